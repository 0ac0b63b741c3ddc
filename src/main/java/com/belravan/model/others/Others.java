/*
 * A lecture resource read by Gson that is both Parcelable and Serializable, so it can go into a
 * parcel or an intent extra either way. typ tells the kind of resource and url where it is.
 * Writing and reading keep the order id, nm, dsc, typ, url, so both sides must change together. No
 * getter exposes the id, which only travels through the parcel.
 */
package com.belravan.model.others;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * A resource of a lecture in CourseContent's "others" map: typ 1 pdf, 2 link, 3 psd (kept in its
 * parcel as a map, handed to the resource sheets as a list).
 */
public class Others implements Parcelable, Serializable {

    @SerializedName("_id")
    private String id;
    @SerializedName("nm")
    private String nm;
    @SerializedName("dsc")
    private String dsc;
    @SerializedName("typ")
    private int typ;
    @SerializedName("url")
    private String url;

    protected Others(Parcel in) {
        id = in.readString();
        nm = in.readString();
        dsc = in.readString();
        // typ sits between dsc and url as an int; reordering it on only one side would push the
        // url string into the wrong field.
        typ = in.readInt();
        url = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(nm);
        dest.writeString(dsc);
        dest.writeInt(typ);
        dest.writeString(url);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<Others> CREATOR = new Creator<Others>() {
        @Override
        public Others createFromParcel(Parcel in) {
            return new Others(in);
        }

        @Override
        public Others[] newArray(int size) {
            return new Others[size];
        }
    };

    public String getNm() {
        return nm;
    }

    public String getDsc() {
        return dsc;
    }

    public int getTyp() {
        return typ;
    }

    public String getUrl() {
        return url;
    }
}
