/*
 * Parcelable getters and setters for a paid group or plugin: its own id, group id, profile id,
 * promo URLs, a CcDcDisabled flag and a GroupPluginPackage array, so an instance can be put in a
 * Parcel between Android components.
 */
package com.belravan.interfaces;

import android.os.Parcelable;

import com.belravan.model.GroupPluginPackage;

public interface PaidGroupOrPlugin extends Parcelable {
    String getId();
    void setId(String id);

    String getGroupId();

    void setGroupId(String groupId);

    String getProfileId();

    void setProfileId(String profileId);

    String[] getPromoUrls();

    void setPromoUrls(String[] promoUrls);

    Boolean getCcDcDisabled();

    void setCcDcDisabled(Boolean ccDcDisabled);

    GroupPluginPackage[] getGroupPluginPackages();

    void setGroupPluginPackages(GroupPluginPackage[] groupPluginPackages);

}
