/*
 * Carries one group plugin with its packages and promo URLs, and moves it between screens through
 * a Parcel. The @Override accessors belong to PaidGroupOrPlugin, which PaidGroup also implements,
 * so code can treat either the same way. The Parcel constructor must read in exactly the order
 * writeToParcel writes. getPluginCourseUrl derives a course link from homeUrl.
 */
package com.belravan.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.belravan.interfaces.PaidGroupOrPlugin;

/** One plugin of a group, as GroupChatActivityTabbed reads it from the plugin cache. */
public class GroupPlugin implements PaidGroupOrPlugin {
    /**
     * These nine strings are parcelled in this declared order; reordering writeToParcel or the
     * Parcel constructor alone would shift every value after the change.
     */
    private String homeUrl, name, id, desc, thumbUrl, showcaseUrl, categoryName, profileId, groupId;
    /**
     * Boxed so it can be null; writeValue and readValue keep the null through a Parcel.
     */
    private Boolean ccDcDisabled;
    /**
     * writeStringArray and createStringArray keep a null array null.
     */
    private String[] promoUrls;
    private boolean isPaidPlugin, isPluginSubscribed;
    /**
     * Written with writeTypedArray and rebuilt with GroupPluginPackage.CREATOR.
     */
    private GroupPluginPackage[] groupPluginPackages;

    public GroupPlugin() {
    }

    protected GroupPlugin(Parcel in) {
        homeUrl = in.readString();
        name = in.readString();
        id = in.readString();
        desc = in.readString();
        thumbUrl = in.readString();
        showcaseUrl = in.readString();
        categoryName = in.readString();
        profileId = in.readString();
        groupId = in.readString();
        ccDcDisabled = (Boolean) in.readValue(Boolean.class.getClassLoader());
        promoUrls = in.createStringArray();
        // Each boolean travels as one byte, 1 for true; any non-zero byte reads back as true.
        isPaidPlugin = in.readByte() != 0;
        isPluginSubscribed = in.readByte() != 0;
        groupPluginPackages = in.createTypedArray(GroupPluginPackage.CREATOR);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(homeUrl);
        dest.writeString(name);
        dest.writeString(id);
        dest.writeString(desc);
        dest.writeString(thumbUrl);
        dest.writeString(showcaseUrl);
        dest.writeString(categoryName);
        dest.writeString(profileId);
        dest.writeString(groupId);
        dest.writeValue(ccDcDisabled);
        dest.writeStringArray(promoUrls);
        dest.writeByte((byte) (isPaidPlugin ? 1 : 0));
        dest.writeByte((byte) (isPluginSubscribed ? 1 : 0));
        // flags is passed on to each package's writeToParcel.
        dest.writeTypedArray(groupPluginPackages, flags);
    }

    @Override
    public int describeContents() {
        // 0 means no file descriptors are written.
        return 0;
    }

    public static final Creator<GroupPlugin> CREATOR = new Creator<GroupPlugin>() {
        @Override
        public GroupPlugin createFromParcel(Parcel in) {
            return new GroupPlugin(in);
        }

        @Override
        public GroupPlugin[] newArray(int size) {
            return new GroupPlugin[size];
        }
    };

    public String getHomeUrl() {
        return homeUrl;
    }

    /** A course plugin's home page is a course page (".../course/{course id}"); other plugins have none. */
    public String getPluginCourseUrl() {
        // Returns homeUrl unchanged when it contains "/course/", else null. For example,
        // ".../course/42" is returned, while ".../quiz/7" or a null homeUrl gives null.
        return homeUrl != null && homeUrl.contains("/course/") ? homeUrl : null;
    }

    public void setHomeUrl(String homeUrl) {
        this.homeUrl = homeUrl;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    @Override
    public String getId() {
        return id;
    }

    @Override
    public void setId(String id) {
        this.id = id;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getThumbUrl() {
        return thumbUrl;
    }

    public void setThumbUrl(String thumbUrl) {
        this.thumbUrl = thumbUrl;
    }

    public String getShowcaseUrl() {
        return showcaseUrl;
    }

    public void setShowcaseUrl(String showcaseUrl) {
        this.showcaseUrl = showcaseUrl;
    }

    public String getCategoryName() {
        return categoryName;
    }

    public void setCategoryName(String categoryName) {
        this.categoryName = categoryName;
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
    public String getGroupId() {
        return groupId;
    }

    @Override
    public void setGroupId(String groupId) {
        this.groupId = groupId;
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
    public String[] getPromoUrls() {
        return promoUrls;
    }

    @Override
    public void setPromoUrls(String[] promoUrls) {
        this.promoUrls = promoUrls;
    }

    public boolean getIsPaidPlugin() {
        return isPaidPlugin;
    }

    public void setIsPaidPlugin(boolean isPaidPlugin) {
        this.isPaidPlugin = isPaidPlugin;
    }

    public boolean getIsPluginSubscribed() {
        return isPluginSubscribed;
    }

    public void setIsPluginSubscribed(boolean isPluginSubscribed) {
        this.isPluginSubscribed = isPluginSubscribed;
    }

    @Override
    public GroupPluginPackage[] getGroupPluginPackages() {
        return groupPluginPackages;
    }

    @Override
    public void setGroupPluginPackages(GroupPluginPackage[] groupPluginPackages) {
        this.groupPluginPackages = groupPluginPackages;
    }
}
