/*
 * Groups a lecture, its chapter and its course into one parcelable and serializable value that
 * offers getters only. The three objects are written and read as nested Parcelables in the fixed
 * order lecture, chapter, course.
 */
package com.belravan.model.offlinevideo;

import android.os.Parcel;
import android.os.Parcelable;

import com.belravan.model.course.Course;
import com.belravan.model.course.CourseChapterLecture;

import java.io.Serializable;

public class OfflineDeleteModel implements Parcelable, Serializable {
    /**
     * lecture and chapter share the CourseChapterLecture type, so the constructor argument order
     * and the Parcel order are all that keep them apart.
     */
    private CourseChapterLecture lecture;
    private CourseChapterLecture chapter;
    private Course course;

    public OfflineDeleteModel() { }

    public OfflineDeleteModel(CourseChapterLecture lecture, CourseChapterLecture chapter, Course course) {
        this.lecture = lecture;
        this.chapter = chapter;
        this.course = course;
    }

    /**
     * Must read in the same order that writeToParcel writes. Each nested object is rebuilt with
     * its own class's loader, and a null field written by writeParcelable reads back as null.
     */
    protected OfflineDeleteModel(Parcel in) {
        lecture = in.readParcelable(CourseChapterLecture.class.getClassLoader());
        chapter = in.readParcelable(CourseChapterLecture.class.getClassLoader());
        course = in.readParcelable(Course.class.getClassLoader());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(lecture, flags);
        dest.writeParcelable(chapter, flags);
        dest.writeParcelable(course, flags);
    }

    public static final Creator<OfflineDeleteModel> CREATOR = new Creator<OfflineDeleteModel>() {
        @Override
        public OfflineDeleteModel createFromParcel(Parcel in) {
            return new OfflineDeleteModel(in);
        }

        @Override
        public OfflineDeleteModel[] newArray(int size) {
            return new OfflineDeleteModel[size];
        }
    };

    public CourseChapterLecture getLecture() {
        return lecture;
    }

    public CourseChapterLecture getChapter() {
        return chapter;
    }

    public Course getCourse() {
        return course;
    }
}
