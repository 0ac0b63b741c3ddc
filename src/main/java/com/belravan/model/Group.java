/*
 * Represents a group parsed by Gson from the server's JSON and passed between screens as a
 * Parcelable. fromJson and toJSON use the @SerializedName keys. isMute is transient, so it is
 * neither read from nor written to JSON, but it does survive parcelling. The Parcel constructor
 * must read the fields in exactly the order writeToParcel writes them.
 */
package com.belravan.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;

/** A group as the server sends it (SharedPref keeps the server's JSON per profile). */
public class Group implements Parcelable {

    public static class GROUP_TYPE {
        /** Members may write; in other groups only admins do. */
        public static final int TWO_WAY = 2;
    }

    @SerializedName("_id")
    private String id;
    @SerializedName("code")
    private String code;
    @SerializedName("name")
    private String name;
    @SerializedName("desc")
    private String desc;
    @SerializedName("gpic")
    private String gpic;
    /**
     * Compared with GROUP_TYPE.TWO_WAY; stays 0 when the JSON has no "type" key.
     */
    @SerializedName("type")
    private int groupType;
    /**
     * Boxed so that a missing "act" stays null; writeValue and readValue carry the null through a
     * Parcel.
     */
    @SerializedName("act")
    private Boolean act;
    @SerializedName("p_cnt")
    private int pendingNotificationCount;
    /**
     * Set only on the device through setIsMute or the constructor.
     */
    private transient boolean isMute;

    public Group() {
    }

    /**
     * groupType and pendingNotificationCount stay 0 in groups built with this constructor.
     */
    public Group(String id, String code, String name, Boolean act, String gpic, String desc, boolean isMute) {
        this.id = id;
        this.code = code;
        this.name = name;
        this.act = act;
        this.gpic = gpic;
        this.desc = desc;
        this.isMute = isMute;
    }

    public static Group fromJson(String json) {
        return new Gson().fromJson(json, Group.class);
    }

    /**
     * Writes a JSON array with the server's keys that fromJson can read element by element; isMute
     * is left out.
     */
    public static String toJSON(Group[] groups) {
        return new Gson().toJson(groups);
    }

    public String getId() {
        return id;
    }

    public String getCode() {
        return code;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDesc() {
        return desc;
    }

    public String getGpic() {
        return gpic;
    }

    public int getGroupType() {
        return groupType;
    }

    public int getPendingNotificationCount() {
        return pendingNotificationCount;
    }

    public void setIsMute(boolean isMute) {
        this.isMute = isMute;
    }

    public boolean getIsMute() {
        return isMute;
    }

    protected Group(Parcel in) {
        id = in.readString();
        code = in.readString();
        name = in.readString();
        desc = in.readString();
        gpic = in.readString();
        groupType = in.readInt();
        act = (Boolean) in.readValue(Boolean.class.getClassLoader());
        pendingNotificationCount = in.readInt();
        isMute = in.readByte() != 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(code);
        dest.writeString(name);
        dest.writeString(desc);
        dest.writeString(gpic);
        dest.writeInt(groupType);
        dest.writeValue(act);
        dest.writeInt(pendingNotificationCount);
        dest.writeByte((byte) (isMute ? 1 : 0));
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<Group> CREATOR = new Creator<Group>() {
        @Override
        public Group createFromParcel(Parcel in) {
            return new Group(in);
        }

        @Override
        public Group[] newArray(int size) {
            return new Group[size];
        }
    };
}
