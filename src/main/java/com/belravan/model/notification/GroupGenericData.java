/*
 * Minimal group data, filled either by Gson from a reply or by the public constructor, and
 * Parcelable so it can move between components. The parcel constructor reads id, code, name and
 * desc in the same order writeToParcel writes them, so the two must be changed together.
 */
package com.belravan.model.notification;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/** A group as a notification or a link names it: enough to show it and join it by its code. */
public class GroupGenericData implements Parcelable {
    @SerializedName("_id")
    private String id;
    @SerializedName("code")
    private String code;
    @SerializedName("name")
    private String name;
    @SerializedName("desc")
    private String desc;

    /**
     * Builds one from values already at hand rather than from JSON; each argument is stored as
     * given, null included.
     */
    public GroupGenericData(String id, String code, String name, String desc) {
        this.id = id;
        this.code = code;
        this.name = name;
        this.desc = desc;
    }

    protected GroupGenericData(Parcel in) {
        id = in.readString();
        code = in.readString();
        name = in.readString();
        desc = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order of these four writes defines the parcel layout that the Parcel constructor
        // reads back.
        dest.writeString(id);
        dest.writeString(code);
        dest.writeString(name);
        dest.writeString(desc);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<GroupGenericData> CREATOR = new Creator<GroupGenericData>() {
        @Override
        public GroupGenericData createFromParcel(Parcel in) {
            return new GroupGenericData(in);
        }

        @Override
        public GroupGenericData[] newArray(int size) {
            return new GroupGenericData[size];
        }
    };

    public String getId() {
        return id;
    }

    public String getCode() {
        return code;
    }

    public String getName() {
        return name;
    }

    public String getDesc() {
        return desc;
    }
}
