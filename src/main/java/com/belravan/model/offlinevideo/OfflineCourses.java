/*
 * Holds a list of Course objects read from the JSON key "course" (singular, unlike the field) and
 * carries it as a Parcel or by Java serialization. writeToParcel and the Parcel constructor mirror
 * each other through writeTypedList and createTypedArrayList, and CREATOR lets Android rebuild it.
 */
package com.belravan.model.offlinevideo;

import android.os.Parcel;
import android.os.Parcelable;

import com.belravan.model.course.Course;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

public class OfflineCourses implements Parcelable, Serializable {
    @SerializedName("course")
    private ArrayList<Course> courses;

    public OfflineCourses(ArrayList<Course> courses) {
        this.courses = courses;
    }

    /**
     * Leaves courses null, so getCourses returns null until a JSON parse or the list constructor
     * sets it.
     */
    public OfflineCourses() { }

    public ArrayList<Course> getCourses() {
        return courses;
    }

    protected OfflineCourses(Parcel in) {
        courses = in.createTypedArrayList(Course.CREATOR);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeTypedList(courses);
    }

    public static final Creator<OfflineCourses> CREATOR = new Creator<OfflineCourses>() {
        @Override
        public OfflineCourses createFromParcel(Parcel in) {
            return new OfflineCourses(in);
        }

        @Override
        public OfflineCourses[] newArray(int size) {
            return new OfflineCourses[size];
        }
    };
}
