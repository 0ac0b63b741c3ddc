package com.belravan.model.notification;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A group as a generic notification names it; screens take it as an extra (GENERIC_GROUP). Its
 * fields come with the code that reads them.
 */
public class GroupGenericData implements Parcelable {

    public GroupGenericData() {
    }

    protected GroupGenericData(Parcel in) {
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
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
}
