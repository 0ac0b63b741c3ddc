/*
 * Gson fills each item from the explore reply, and it travels between screens as a Parcelable. The
 * seven fields are parceled as code, name, gpic, id, size, rating and url, with rating as a float,
 * and the Parcel constructor reads them back in that exact order. Moving one field on either side
 * misreads all the fields that follow. The setters change the instance in place, while rating and
 * url can only come from Gson or a parcel.
 */
package com.belravan.model.explore;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/** A featured item or a group of the explore data. */
public class ExploreDataItem implements Parcelable {

    @SerializedName("code")
    private String code;
    @SerializedName("name")
    private String name;
    @SerializedName("gpic")
    private String gpic;
    @SerializedName("_id")
    private String id;
    /**
     * size is kept as the received text, not a number, so nothing here parses or sums it.
     */
    @SerializedName("size")
    private String size;
    /**
     * A primitive float, so an item without a rating reads as 0.0 rather than null.
     */
    @SerializedName("rating")
    private float rating;
    @SerializedName("url")
    private String url;

    /**
     * Empty, so Gson and callers start from null fields and a 0.0 rating.
     */
    public ExploreDataItem() {
    }

    protected ExploreDataItem(Parcel in) {
        code = in.readString();
        name = in.readString();
        gpic = in.readString();
        id = in.readString();
        size = in.readString();
        rating = in.readFloat();
        url = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(code);
        dest.writeString(name);
        dest.writeString(gpic);
        dest.writeString(id);
        dest.writeString(size);
        dest.writeFloat(rating);
        dest.writeString(url);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<ExploreDataItem> CREATOR = new Creator<ExploreDataItem>() {
        @Override
        public ExploreDataItem createFromParcel(Parcel in) {
            return new ExploreDataItem(in);
        }

        @Override
        public ExploreDataItem[] newArray(int size) {
            return new ExploreDataItem[size];
        }
    };

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getGpic() {
        return gpic;
    }

    public void setGpic(String gpic) {
        this.gpic = gpic;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getSize() {
        return size;
    }

    public void setSize(String size) {
        this.size = size;
    }

    public float getRating() {
        return rating;
    }

    public String getUrl() {
        return url;
    }
}
