package com.belravan.model.course;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

/** Part of CourseContent (kept in its parcel as a list and as a map); its fields come with the code that reads them. */
public class CourseChapterLecture implements Parcelable, Serializable {

    public CourseChapterLecture() {
    }

    protected CourseChapterLecture(Parcel in) {
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<CourseChapterLecture> CREATOR = new Creator<CourseChapterLecture>() {
        @Override
        public CourseChapterLecture createFromParcel(Parcel in) {
            return new CourseChapterLecture(in);
        }

        @Override
        public CourseChapterLecture[] newArray(int size) {
            return new CourseChapterLecture[size];
        }
    };
}
