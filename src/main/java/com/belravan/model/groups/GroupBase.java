/*
 * Types the group-link lookup reply as a BaseResponse whose payload is Data: the group, the name
 * of the linked item and a paid flag. Data and GroupBase are both Parcelable. GroupBase's parcel
 * constructor passes all reading to the BaseResponse(Parcel) constructor and adds no fields of its
 * own. Data reads group, name and paid in the same order its writeToParcel writes them.
 */
package com.belravan.model.groups;

import android.os.Parcel;
import android.os.Parcelable;

import com.belravan.model.BaseResponse;
import com.belravan.model.Group;
import com.google.gson.annotations.SerializedName;

/** Reply of the group-link lookups (GROUP_SHARE_DETAIL_*): the group and the linked item. */
public class GroupBase extends BaseResponse<GroupBase.Data> {

    public static class Data implements Parcelable {
        @SerializedName("Group")
        private Group group;
        /** Name of the linked course, video or quiz. */
        @SerializedName("data_name")
        private String dataName;
        @SerializedName("paid")
        private boolean paid;

        public Group getGroup() {
            return group;
        }

        public String getDataName() {
            return dataName;
        }

        public boolean isPaid() {
            return paid;
        }

        protected Data(Parcel in) {
            // The group is read with Group's own class loader so the nested Parcelable can be
            // rebuilt; this read must stay first to match writeToParcel.
            group = in.readParcelable(Group.class.getClassLoader());
            dataName = in.readString();
            // paid travels as one byte, and any nonzero value reads as true.
            paid = in.readByte() != 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // The write flags are passed on so the nested group is written under the same flags as
            // this object.
            dest.writeParcelable(group, flags);
            dest.writeString(dataName);
            dest.writeByte((byte) (paid ? 1 : 0));
        }

        @Override
        public int describeContents() {
            return 0;
        }

        public static final Creator<Data> CREATOR = new Creator<Data>() {
            @Override
            public Data createFromParcel(Parcel in) {
                return new Data(in);
            }

            @Override
            public Data[] newArray(int size) {
                return new Data[size];
            }
        };
    }

    protected GroupBase(Parcel in) {
        // Every field comes from the superclass reading the parcel.
        super(in);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<GroupBase> CREATOR = new Creator<GroupBase>() {
        @Override
        public GroupBase createFromParcel(Parcel in) {
            return new GroupBase(in);
        }

        @Override
        public GroupBase[] newArray(int size) {
            return new GroupBase[size];
        }
    };
}
