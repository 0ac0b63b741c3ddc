/*
 * type, dataId and baseLink are final and fixed by the public constructor, while groupBaseData
 * starts null and is filled later through its setter. The parcel carries all four fields as int,
 * string, string, parcelable, and the Parcel constructor reads them in that order. A null
 * groupBaseData comes back null.
 */
package com.belravan.model.deeplink;

import android.os.Parcel;
import android.os.Parcelable;

import com.belravan.model.groups.GroupBase;

/**
 * A link the app was opened with. Type: 1 group secret, 2 group code, 3 quiz, 4 video, 5 course,
 * 6 quiz chapter, 7 video chapter; dataId is the code or secret; baseLink the link itself.
 */
public class DeepLinkData implements Parcelable {
    private final int type;
    private final String dataId;
    private final String baseLink;
    /**
     * The only mutable field, so a copy parceled before setGroupBaseData keeps null even after the
     * original is updated.
     */
    private GroupBase.Data groupBaseData;

    public DeepLinkData(int type, String dataId, String baseLink) {
        this.type = type;
        this.dataId = dataId;
        this.baseLink = baseLink;
    }

    public int getType() {
        return type;
    }

    public String getDataId() {
        return dataId;
    }

    public String getBaseLink() {
        return baseLink;
    }

    /** The linked group's details, once fetched. */
    public GroupBase.Data getGroupBaseData() {
        return groupBaseData;
    }

    public void setGroupBaseData(GroupBase.Data groupBaseData) {
        this.groupBaseData = groupBaseData;
    }

    protected DeepLinkData(Parcel in) {
        type = in.readInt();
        dataId = in.readString();
        baseLink = in.readString();
        // GroupBase.Data's class loader lets the nested parcelable's Creator be found while
        // unparceling.
        groupBaseData = in.readParcelable(GroupBase.Data.class.getClassLoader());
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(type);
        dest.writeString(dataId);
        dest.writeString(baseLink);
        dest.writeParcelable(groupBaseData, flags);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<DeepLinkData> CREATOR = new Creator<DeepLinkData>() {
        @Override
        public DeepLinkData createFromParcel(Parcel in) {
            return new DeepLinkData(in);
        }

        @Override
        public DeepLinkData[] newArray(int size) {
            return new DeepLinkData[size];
        }
    };
}
