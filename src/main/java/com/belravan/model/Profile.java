/*
 * Holds one profile as Gson reads it from the stored server array, and carries it between Android
 * components as a Parcelable. The groups field is skipped by Gson and filled by SharedPref from
 * its separate group store, yet it does travel inside a Parcel. writeToParcel and the Parcel
 * constructor must list the fields in the same order; arrayToJson produces the JSON form that
 * SharedPref stores.
 */
package com.belravan.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;

/**
 * One profile of an account, with the server's JSON names (SharedPref keeps the server's array).
 * Its groups come from SharedPref's group store, not from the JSON.
 */
public class Profile implements Parcelable {
    @SerializedName("_id")
    private String id;
    @SerializedName("aid")
    private String accountId;
    @SerializedName("nam")
    private String profileName;
    @SerializedName("cnam")
    private String childName;
    @SerializedName("role")
    private Integer roleType;
    @SerializedName("ppic")
    private String pic;
    @SerializedName("phn")
    private String phoneNumber;
    /**
     * transient, so Gson neither reads nor writes it: a freshly parsed profile has null groups
     * until setGroups is called.
     */
    private transient Group[] groups;

    /**
     * accountId, childName, phoneNumber and groups stay null with this constructor.
     */
    public Profile(String id, String profileName, int roleType, String pic) {
        this.id = id;
        this.profileName = profileName;
        this.roleType = roleType;
        this.pic = pic;
    }

    public Profile(String id, String accountId, String profileName, String childName, Integer roleType, Group[] groups) {
        this.id = id;
        this.accountId = accountId;
        this.profileName = profileName;
        this.childName = childName;
        this.roleType = roleType;
        this.groups = groups;
    }

    /**
     * Gson leaves out the transient groups, so the result has the same shape as the per-account
     * profile array SharedPref keeps.
     */
    public static String arrayToJson(Profile[] profiles) {
        return new Gson().toJson(profiles);
    }

    public String getId() {
        return id;
    }

    public String getAccountId() {
        return accountId;
    }

    public String getProfileName() {
        return profileName;
    }

    public void setProfileName(String profileName) {
        this.profileName = profileName;
    }

    public String getChildName() {
        return childName;
    }

    public void setChildName(String childName) {
        this.childName = childName;
    }

    /** Belravan.USER_ROLE: 1 teacher, 2 parent, else student. */
    public Integer getRoleType() {
        return roleType;
    }

    public String getPic() {
        return pic;
    }

    public void setPic(String pic) {
        this.pic = pic;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public void setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }

    public Group[] getGroups() {
        return groups;
    }

    public void setGroups(Group[] groups) {
        this.groups = groups;
    }

    /** The role's name for the drawer header. */
    public String getRoleTypeForSidebar(Profile profile) {
        // Reads the argument's role, not this object's; a null role counts as 0, so role 2 gives
        // "Parent" and a null role gives "Student".
        int role = profile.getRoleType() == null ? 0 : profile.getRoleType();
        return role == 1 ? "Teacher" : role == 2 ? "Parent" : "Student";
    }

    protected Profile(Parcel in) {
        id = in.readString();
        accountId = in.readString();
        profileName = in.readString();
        childName = in.readString();
        // readValue pairs with the writeValue in writeToParcel, so a null role comes back null
        // instead of being forced to an int.
        roleType = (Integer) in.readValue(Integer.class.getClassLoader());
        pic = in.readString();
        phoneNumber = in.readString();
        // Group must be Parcelable with a CREATOR; a null array written by writeTypedArray reads
        // back as null.
        groups = in.createTypedArray(Group.CREATOR);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(accountId);
        dest.writeString(profileName);
        dest.writeString(childName);
        dest.writeValue(roleType);
        dest.writeString(pic);
        dest.writeString(phoneNumber);
        dest.writeTypedArray(groups, flags);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<Profile> CREATOR = new Creator<Profile>() {
        @Override
        public Profile createFromParcel(Parcel in) {
            return new Profile(in);
        }

        @Override
        public Profile[] newArray(int size) {
            return new Profile[size];
        }
    };
}
