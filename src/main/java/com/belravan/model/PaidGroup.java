/*
 * Pairs a group on sale with its packages, its promo URLs and the profile that would join it, and
 * moves all of this through a Parcel. It implements PaidGroupOrPlugin with the same accessors
 * GroupPlugin has, and adds the full Group. The Parcel constructor reads the fields in
 * writeToParcel's order, with the nested group last.
 */
package com.belravan.model;

import android.os.Parcel;

import com.belravan.interfaces.PaidGroupOrPlugin;

/** A paid group on sale: its packages and promo pages, for the joining profile. */
public class PaidGroup implements PaidGroupOrPlugin {
    /**
     * groupId is stored apart from group; nothing here keeps it equal to group's id.
     */
    private String id, groupId, profileId;
    private String[] promoUrls;
    private Boolean ccDcDisabled;
    private GroupPluginPackage[] groupPluginPackages;
    /**
     * Parcelled as a nested Parcelable; a null group is written and read back as null.
     */
    private Group group;

    public PaidGroup() {
    }

    protected PaidGroup(Parcel in) {
        id = in.readString();
        groupId = in.readString();
        profileId = in.readString();
        promoUrls = in.createStringArray();
        ccDcDisabled = (Boolean) in.readValue(Boolean.class.getClassLoader());
        groupPluginPackages = in.createTypedArray(GroupPluginPackage.CREATOR);
        // Group's class loader lets the Parcel find Group's CREATOR for the nested object.
        group = in.readParcelable(Group.class.getClassLoader());
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(groupId);
        dest.writeString(profileId);
        dest.writeStringArray(promoUrls);
        dest.writeValue(ccDcDisabled);
        dest.writeTypedArray(groupPluginPackages, flags);
        // This last write matches the last read in the Parcel constructor; a new field must go in
        // the same position in both.
        dest.writeParcelable(group, flags);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<PaidGroup> CREATOR = new Creator<PaidGroup>() {
        @Override
        public PaidGroup createFromParcel(Parcel in) {
            return new PaidGroup(in);
        }

        @Override
        public PaidGroup[] newArray(int size) {
            return new PaidGroup[size];
        }
    };

    @Override
    public String getId() {
        return id;
    }

    @Override
    public void setId(String id) {
        this.id = id;
    }

    @Override
    public String getGroupId() {
        return groupId;
    }

    @Override
    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    @Override
    public String getProfileId() {
        return profileId;
    }

    @Override
    public void setProfileId(String profileId) {
        this.profileId = profileId;
    }

    @Override
    public String[] getPromoUrls() {
        return promoUrls;
    }

    @Override
    public void setPromoUrls(String[] promoUrls) {
        this.promoUrls = promoUrls;
    }

    @Override
    public Boolean getCcDcDisabled() {
        return ccDcDisabled;
    }

    @Override
    public void setCcDcDisabled(Boolean ccDcDisabled) {
        this.ccDcDisabled = ccDcDisabled;
    }

    @Override
    public GroupPluginPackage[] getGroupPluginPackages() {
        return groupPluginPackages;
    }

    @Override
    public void setGroupPluginPackages(GroupPluginPackage[] groupPluginPackages) {
        this.groupPluginPackages = groupPluginPackages;
    }

    public Group getGroup() {
        return group;
    }

    public void setGroup(Group group) {
        this.group = group;
    }
}
