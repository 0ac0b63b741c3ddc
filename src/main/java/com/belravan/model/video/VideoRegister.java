/*
 * Holds the registration reply that Gson fills from JSON and lets it pass between Android
 * components as a Parcel. The outer object wraps one DataEntity. Each writeToParcel writes its
 * fields in the same order its Parcel constructor reads them back. The CREATOR fields are what
 * Parcel uses to rebuild either type.
 */
package com.belravan.model.video;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/** Reply of the video/quiz service's user registration: the user's id there, group and token. */
public class VideoRegister implements Parcelable {
    private DataEntity data;

    public DataEntity getData() {
        return data;
    }

    public static class DataEntity implements Parcelable {
        /**
         * Gson reads the JSON key "_id" into id; the other keys map the same way.
         */
        @SerializedName("_id")
        private String id;
        @SerializedName("gid")
        private String gid;
        @SerializedName("access_token")
        private String accessToken;

        public String getId() {
            return id;
        }

        public String getGid() {
            return gid;
        }

        public String getAccessToken() {
            return accessToken;
        }

        /**
         * Reads id, gid and accessToken in the order writeToParcel writes them; changing one order
         * without the other would put values in the wrong fields.
         */
        protected DataEntity(Parcel in) {
            id = in.readString();
            gid = in.readString();
            accessToken = in.readString();
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(id);
            dest.writeString(gid);
            dest.writeString(accessToken);
        }

        @Override
        public int describeContents() {
            return 0;
        }

        public static final Creator<DataEntity> CREATOR = new Creator<DataEntity>() {
            @Override
            public DataEntity createFromParcel(Parcel in) {
                return new DataEntity(in);
            }

            @Override
            public DataEntity[] newArray(int size) {
                return new DataEntity[size];
            }
        };
    }

    protected VideoRegister(Parcel in) {
        // DataEntity's class loader lets readParcelable find its CREATOR; a null data written by
        // writeParcelable comes back as null.
        data = in.readParcelable(DataEntity.class.getClassLoader());
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(data, flags);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<VideoRegister> CREATOR = new Creator<VideoRegister>() {
        @Override
        public VideoRegister createFromParcel(Parcel in) {
            return new VideoRegister(in);
        }

        @Override
        public VideoRegister[] newArray(int size) {
            return new VideoRegister[size];
        }
    };
}
