package com.belravan.model;

import com.belravan.R;
import com.google.gson.annotations.SerializedName;

/**
 * A member of a group as the member and seen lists show it. Two members are equal when they are
 * the same profile.
 */
public class Member {
    @SerializedName("nam")
    private String name;
    @SerializedName("cnam")
    private String secondaryName;
    @SerializedName("type")
    private int membershipType;
    @SerializedName("role")
    private int profileType;
    @SerializedName("pid")
    private String profileId;
    @SerializedName("ppic")
    private String profilePic;
    @SerializedName("phn")
    private String phoneNumber;

    public Member(String name, String secondaryName, int membershipType, int profileType, String profileId, String profilePic) {
        this.name = name;
        this.secondaryName = secondaryName;
        this.membershipType = membershipType;
        this.profileType = profileType;
        this.profileId = profileId;
        this.profilePic = profilePic;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getSecondaryName() {
        return secondaryName;
    }

    public int getMembershipType() {
        return membershipType;
    }

    public int getProfileType() {
        return profileType;
    }

    public String getProfileId() {
        return profileId;
    }

    /** "" for a profile without a picture. */
    public String getProfilePic() {
        return profilePic;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    /** The picture shown until the profile picture loads. */
    public int getAvatar() {
        return R.drawable.avatar_profile;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof Member && profileId != null && profileId.equals(((Member) o).profileId);
    }

    @Override
    public int hashCode() {
        return profileId == null ? 0 : profileId.hashCode();
    }
}
