/*
 * A course as Gson parses it, with its JSON keys mapped through @SerializedName, which screens
 * pass to one another as a Parcelable. writeToParcel writes six strings and then iPaid and
 * adaptive_course as one byte each. The Parcel constructor reads them back in that exact order. A
 * field added to one of them must go in the same slot of the other, or every later field is read
 * from the wrong position.
 */
package com.belravan.model.course;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/** A course of a group (passed between the course screens as a Parcelable). */
public class Course implements Parcelable {

    @SerializedName("_id")
    private String id;
    @SerializedName("name")
    private String name;
    @SerializedName("img")
    private String courseImage;
    @SerializedName("rtg")
    private String ratings;
    @SerializedName("duration")
    private String duration;
    @SerializedName("web_url")
    private String courseWebUrl;
    @SerializedName("i_paid")
    private boolean iPaid;
    @SerializedName("adaptive_course")
    private boolean adaptive_course;

    /**
     * Left empty, so fields stay null or false until Gson or a parcel fills them.
     */
    public Course() {
    }

    protected Course(Parcel in) {
        id = in.readString();
        name = in.readString();
        courseImage = in.readString();
        ratings = in.readString();
        duration = in.readString();
        courseWebUrl = in.readString();
        // Any nonzero byte reads as true; writeToParcel only writes 1 or 0.
        iPaid = in.readByte() != 0;
        adaptive_course = in.readByte() != 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(name);
        dest.writeString(courseImage);
        dest.writeString(ratings);
        dest.writeString(duration);
        dest.writeString(courseWebUrl);
        dest.writeByte((byte) (iPaid ? 1 : 0));
        dest.writeByte((byte) (adaptive_course ? 1 : 0));
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<Course> CREATOR = new Creator<Course>() {
        @Override
        public Course createFromParcel(Parcel in) {
            return new Course(in);
        }

        @Override
        public Course[] newArray(int size) {
            return new Course[size];
        }
    };

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getCourseImage() {
        return courseImage;
    }

    public String getRatings() {
        return ratings;
    }

    public String getDuration() {
        return duration;
    }

    public String getCourseWebUrl() {
        return courseWebUrl;
    }

    /**
     * Reports the i_paid flag, which is false when the key is absent because that is the primitive
     * default.
     */
    public boolean isiPaid() {
        return iPaid;
    }

    public boolean isAdaptive_course() {
        return adaptive_course;
    }
}
