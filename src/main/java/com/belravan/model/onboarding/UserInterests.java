/*
 * One interest entry with the JSON keys "tim", "_id" and "nm", parceled so that it can travel
 * between components. writeToParcel and the Parcel constructor handle the fields in the order tim,
 * id, nm, and CREATOR rebuilds an entry from that layout.
 */
package com.belravan.model.onboarding;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class UserInterests implements Parcelable {

    /**
     * A long, so a missing "tim" key leaves 0 rather than null.
     */
    @SerializedName("tim")
    private long tim;

    @SerializedName("_id")
    private String id;

    @SerializedName("nm")
    private String nm;

    public void setTim(long tim) {
        this.tim = tim;
    }

    public long getTim() {
        return tim;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getId() {
        return id;
    }

    public void setNm(String nm) {
        this.nm = nm;
    }

    public String getNm() {
        return nm;
    }

    /**
     * Even the numeric tim is wrapped in quotes. For example, tim 5 with id "a" and a null nm
     * prints UserInterests{tim = '5',_id = 'a',nm = 'null'}.
     */
    @Override
    public String toString() {
        return
                "UserInterests{" +
                        "tim = '" + tim + '\'' +
                        ",_id = '" + id + '\'' +
                        ",nm = '" + nm + '\'' +
                        "}";
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The long goes first and must be read first; reading a string before it would misalign
        // every later value.
        dest.writeLong(this.tim);
        dest.writeString(this.id);
        dest.writeString(this.nm);
    }

    public UserInterests() {
    }

    protected UserInterests(Parcel in) {
        this.tim = in.readLong();
        this.id = in.readString();
        this.nm = in.readString();
    }

    public static final Parcelable.Creator<UserInterests> CREATOR = new Parcelable.Creator<UserInterests>() {
        @Override
        public UserInterests createFromParcel(Parcel source) {
            return new UserInterests(source);
        }

        @Override
        public UserInterests[] newArray(int size) {
            return new UserInterests[size];
        }
    };
}
