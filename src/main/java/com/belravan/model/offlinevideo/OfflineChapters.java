/*
 * Wraps a list of CourseChapterLecture items so it can be read from JSON under the "chapters" key
 * and passed between Android components as a Parcel or through Java serialization. writeToParcel
 * and the Parcel constructor mirror each other, and Android calls CREATOR to rebuild an instance.
 */
package com.belravan.model.offlinevideo;

import android.os.Parcel;
import android.os.Parcelable;

import com.belravan.model.course.CourseChapterLecture;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

public class OfflineChapters implements Parcelable, Serializable {
    @SerializedName("chapters")
    private ArrayList<CourseChapterLecture> chapters;

    /**
     * Leaves chapters null, so getChapters returns null until Gson or the list constructor sets
     * it.
     */
    public OfflineChapters() { }

    public OfflineChapters(ArrayList<CourseChapterLecture> chapters) {
        this.chapters = chapters;
    }

    public ArrayList<CourseChapterLecture> getChapters() {
        return chapters;
    }

    protected OfflineChapters(Parcel in) {
        // Rebuilds each element through CourseChapterLecture.CREATOR; a null list written by
        // writeTypedList comes back as null rather than empty.
        chapters = in.createTypedArrayList(CourseChapterLecture.CREATOR);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeTypedList(chapters);
    }

    public static final Creator<OfflineChapters> CREATOR = new Creator<OfflineChapters>() {
        @Override
        public OfflineChapters createFromParcel(Parcel in) {
            return new OfflineChapters(in);
        }

        @Override
        public OfflineChapters[] newArray(int size) {
            return new OfflineChapters[size];
        }
    };
}
