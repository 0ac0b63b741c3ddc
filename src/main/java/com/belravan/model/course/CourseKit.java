/*
 * Stores a kit entry that Gson parses from the JSON keys named in @SerializedName: a nullable
 * requested flag plus seven strings, with the id, the URLs, the status text and the date all kept
 * as raw strings. It implements both Parcelable and Serializable. The Parcel path runs through
 * CREATOR and the protected constructor, which reads the fields in exactly the order writeToParcel
 * writes them, starting with id. The public no-arg constructor lets Gson or callers create an
 * empty instance and fill it through the setters.
 */
package com.belravan.model.course;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class CourseKit implements Parcelable, Serializable {

    @SerializedName("requested")
    private Boolean requested;
    @SerializedName("dsc")
    private String dsc;
    @SerializedName("btn")
    private String btn;
    @SerializedName("get_url")
    private String getUrl;
    @SerializedName("view_details_url")
    private String viewDetailsUrl;
    @SerializedName("_id")
    private String id;
    @SerializedName("status_text")
    private String statusText;
    @SerializedName("date")
    private String date;

    public CourseKit() {
    }

    protected CourseKit(Parcel in) {
        id = in.readString();
        byte tmpRequested = in.readByte();
        // Decodes the three-state byte: 0 gives null, 1 gives true, and any other value, such as
        // the 2 written for false, gives false.
        requested = tmpRequested == 0 ? null : tmpRequested == 1;
        dsc = in.readString();
        btn = in.readString();
        getUrl = in.readString();
        viewDetailsUrl = in.readString();
        statusText = in.readString();
        date = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // id is written before the flag, which is not the declaration order; a new field must be
        // inserted at the same position in both this method and the constructor.
        dest.writeString(id);
        // null maps to 0, true to 1 and false to 2, so a missing requested value stays null after
        // unparcelling rather than turning into false.
        dest.writeByte((byte) (requested == null ? 0 : requested ? 1 : 2));
        dest.writeString(dsc);
        dest.writeString(btn);
        dest.writeString(getUrl);
        dest.writeString(viewDetailsUrl);
        dest.writeString(statusText);
        dest.writeString(date);
    }

    public static final Creator<CourseKit> CREATOR = new Creator<CourseKit>() {
        @Override
        public CourseKit createFromParcel(Parcel in) {
            return new CourseKit(in);
        }

        @Override
        public CourseKit[] newArray(int size) {
            return new CourseKit[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public Boolean getRequested() {
        return requested;
    }

    public void setRequested(Boolean requested) {
        this.requested = requested;
    }

    public String getDsc() {
        return dsc;
    }

    public void setDsc(String dsc) {
        this.dsc = dsc;
    }

    public String getBtn() {
        return btn;
    }

    public void setBtn(String btn) {
        this.btn = btn;
    }

    public String getGetUrl() {
        return getUrl;
    }

    public void setGetUrl(String getUrl) {
        this.getUrl = getUrl;
    }

    public String getViewDetailsUrl() {
        return viewDetailsUrl;
    }

    public void setViewDetailsUrl(String viewDetailsUrl) {
        this.viewDetailsUrl = viewDetailsUrl;
    }

    public String getStatusText() {
        return statusText;
    }

    public void setStatusText(String statusText) {
        this.statusText = statusText;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }
}
