/*
 * Wraps a list of CourseChapterLecture items read from the JSON key "lectures" and passes it as a
 * Parcel or by Java serialization. writeToParcel stores the list with writeTypedList, and the
 * Parcel constructor, which CREATOR invokes, rebuilds each element through
 * CourseChapterLecture.CREATOR.
 */
package com.belravan.model.offlinevideo;

import android.os.Parcel;
import android.os.Parcelable;

import com.belravan.model.course.CourseChapterLecture;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

public class OfflineLectures implements Parcelable, Serializable {
    @SerializedName("lectures")
    private ArrayList<CourseChapterLecture> lectures;

    public OfflineLectures() { }

    public OfflineLectures(ArrayList<CourseChapterLecture> lectures) {
        this.lectures = lectures;
    }

    /**
     * A null list written earlier reads back as null, not as an empty list, so callers of
     * getLectures see null in that case.
     */
    protected OfflineLectures(Parcel in) {
        lectures = in.createTypedArrayList(CourseChapterLecture.CREATOR);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeTypedList(lectures);
    }

    public static final Creator<OfflineLectures> CREATOR = new Creator<OfflineLectures>() {
        @Override
        public OfflineLectures createFromParcel(Parcel in) {
            return new OfflineLectures(in);
        }

        @Override
        public OfflineLectures[] newArray(int size) {
            return new OfflineLectures[size];
        }
    };

    public ArrayList<CourseChapterLecture> getLectures() {
        return lectures;
    }
}
