/*
 * Gson fills data from the certificate-status reply, and the Parcelable methods let the whole
 * object be passed between Android components. The outer object parcels only data, as a nested
 * parcelable. Data writes status, onlyCerti and track in that order, and its Parcel constructor
 * reads them back in the same order. Changing one side alone misreads every field after the
 * change.
 */
package com.belravan.model.certificate_status;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * Reply of getCertificateStatus: whether the certificate can be tracked (status), whether the
 * course gives only a certificate (onlyCerti) and the dispatch steps TrackActivity lists.
 */
public class CertificateStatus implements Parcelable {
    private Data data;

    public Data getData() {
        return data;
    }

    public static class Data implements Parcelable {
        /**
         * Boxed Boolean, so a reply without status leaves it null; writeValue and readValue carry
         * that null through the parcel, where a plain byte could not.
         */
        @SerializedName("status")
        private Boolean status;
        @SerializedName("onlyCerti")
        private boolean onlyCerti;
        @SerializedName("track")
        private String[] track;

        public Boolean getStatus() {
            return status;
        }

        public boolean getOnlyCerti() {
            return onlyCerti;
        }

        public String[] getTrack() {
            return track;
        }

        Data(Parcel in) {
            status = (Boolean) in.readValue(Boolean.class.getClassLoader());
            // One byte per flag: true is written as 1, and any nonzero byte reads back as true.
            onlyCerti = in.readByte() != 0;
            track = in.createStringArray();
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeValue(status);
            dest.writeByte((byte) (onlyCerti ? 1 : 0));
            dest.writeStringArray(track);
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

    protected CertificateStatus(Parcel in) {
        // Reads with Data's class loader so the nested Creator can be found; a data written as
        // null comes back null.
        data = in.readParcelable(Data.class.getClassLoader());
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(data, flags);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<CertificateStatus> CREATOR = new Creator<CertificateStatus>() {
        @Override
        public CertificateStatus createFromParcel(Parcel in) {
            return new CertificateStatus(in);
        }

        @Override
        public CertificateStatus[] newArray(int size) {
            return new CertificateStatus[size];
        }
    };
}
