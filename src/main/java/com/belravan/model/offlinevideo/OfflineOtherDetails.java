/*
 * Carries a profile id and a group id as one value that can be parceled or serialized. The two
 * strings are written and read in the order profileId, groupId. There are no setters, so values
 * come only from the two-argument constructor or a Parcel.
 */
package com.belravan.model.offlinevideo;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

public class OfflineOtherDetails implements Parcelable, Serializable{
    private String profileId, groupId;

    public OfflineOtherDetails() { }

    public OfflineOtherDetails(String profileId, String groupId) {
        this.profileId = profileId;
        this.groupId = groupId;
    }

    /**
     * The order must match writeToParcel. Swapping these reads would return the group id as the
     * profile id, because both are plain strings. Null strings round-trip as null.
     */
    protected OfflineOtherDetails(Parcel in) {
        profileId = in.readString();
        groupId = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(profileId);
        dest.writeString(groupId);
    }

    public static final Creator<OfflineOtherDetails> CREATOR = new Creator<OfflineOtherDetails>() {
        @Override
        public OfflineOtherDetails createFromParcel(Parcel in) {
            return new OfflineOtherDetails(in);
        }

        @Override
        public OfflineOtherDetails[] newArray(int size) {
            return new OfflineOtherDetails[size];
        }
    };

    public String getProfileId() {
        return profileId;
    }

    public String getGroupId() {
        return groupId;
    }
}
