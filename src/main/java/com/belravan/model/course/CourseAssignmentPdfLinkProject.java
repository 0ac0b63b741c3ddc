package com.belravan.model.course;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

/** Part of CourseContent (kept in its parcel as a list and as a map); its fields come with the code that reads them. */
public class CourseAssignmentPdfLinkProject implements Parcelable, Serializable {

    public CourseAssignmentPdfLinkProject() {
    }

    protected CourseAssignmentPdfLinkProject(Parcel in) {
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<CourseAssignmentPdfLinkProject> CREATOR = new Creator<CourseAssignmentPdfLinkProject>() {
        @Override
        public CourseAssignmentPdfLinkProject createFromParcel(Parcel in) {
            return new CourseAssignmentPdfLinkProject(in);
        }

        @Override
        public CourseAssignmentPdfLinkProject[] newArray(int size) {
            return new CourseAssignmentPdfLinkProject[size];
        }
    };
}
