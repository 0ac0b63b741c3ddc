package com.belravan.model.course;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A course of a group (passed between the course screens as a Parcelable). Its fields come with
 * the code that reads them.
 */
public class Course implements Parcelable {

    protected Course(Parcel in) {
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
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
}
