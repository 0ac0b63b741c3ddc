/*
 * Pairs one CourseChapterLecture with a list of CourseLiveLectures, set either by the two-argument
 * constructor or through the setters. Neither the constructor nor the setters copy the list, so
 * the object and the caller share it. In a Parcel the chapter is written with writeParcelable and
 * the list with writeTypedList, and the protected constructor reads them back in that order.
 */
package com.belravan.model.course;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;
import java.util.List;

public class CourseLiveChapters implements Parcelable, Serializable {
    private CourseChapterLecture chapter;
    private List<CourseLiveLectures> liveLecturesList;

    public CourseLiveChapters(CourseChapterLecture chapter, List<CourseLiveLectures> liveLecturesList) {
        this.chapter = chapter;
        this.liveLecturesList = liveLecturesList;
    }

    public CourseLiveChapters() {
    }

    protected CourseLiveChapters(Parcel in) {
        chapter = in.readParcelable(CourseChapterLecture.class.getClassLoader());
        // createTypedArrayList rebuilds each lecture through CourseLiveLectures.CREATOR into a new
        // ArrayList, or returns null when a null list was written.
        liveLecturesList = in.createTypedArrayList(CourseLiveLectures.CREATOR);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(chapter, flags);
        // writeTypedList writes the list size and then each element's own fields, and it must
        // follow the chapter to match the read order.
        dest.writeTypedList(liveLecturesList);
    }



    public static final Creator<CourseLiveChapters> CREATOR = new Creator<CourseLiveChapters>() {
        @Override
        public CourseLiveChapters createFromParcel(Parcel in) {
            return new CourseLiveChapters(in);
        }

        @Override
        public CourseLiveChapters[] newArray(int size) {
            return new CourseLiveChapters[size];
        }
    };

    public CourseChapterLecture getChapter() {
        return chapter;
    }

    public void setChapter(CourseChapterLecture chapter) {
        this.chapter = chapter;
    }

    public List<CourseLiveLectures> getLiveLecturesList() {
        return liveLecturesList;
    }

    public void setLiveLecturesList(List<CourseLiveLectures> liveLecturesList) {
        this.liveLecturesList = liveLecturesList;
    }
}
