/*
 * Carries a nullable flag and three strings that Gson reads from the keys named in
 * @SerializedName, and it can travel either through a Parcel via CREATOR or through Java
 * serialization. The @Expose marks matter only when the Gson instance is configured to require
 * them. writeToParcel and the Parcel constructor must keep the same order: the flag byte, then
 * text, btn and the URL string.
 */
package com.belravan.model.course;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class CourseInternship implements Parcelable, Serializable {

    @Expose
    @SerializedName("is_internship")
    private Boolean isInternship;
    @Expose
    @SerializedName("text")
    private String text;
    @Expose
    @SerializedName("btn")
    private String btn;
    @Expose
    @SerializedName("get_url")
    private String getUrl;

    public CourseInternship() {
    }

    protected CourseInternship(Parcel in) {
        byte tmpIsInternship = in.readByte();
        isInternship = tmpIsInternship == 0 ? null : tmpIsInternship == 1;
        text = in.readString();
        btn = in.readString();
        getUrl = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The nullable Boolean is packed as 0 for null, 1 for true and 2 for false; false, for
        // example, writes 2, which the constructor reads back as false because 2 is nonzero but
        // not 1.
        dest.writeByte((byte) (isInternship == null ? 0 : isInternship ? 1 : 2));
        dest.writeString(text);
        dest.writeString(btn);
        dest.writeString(getUrl);
    }



    public static final Creator<CourseInternship> CREATOR = new Creator<CourseInternship>() {
        @Override
        public CourseInternship createFromParcel(Parcel in) {
            return new CourseInternship(in);
        }

        @Override
        public CourseInternship[] newArray(int size) {
            return new CourseInternship[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    public Boolean getInternship() {
        return isInternship;
    }

    public void setInternship(Boolean internship) {
        isInternship = internship;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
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
}
