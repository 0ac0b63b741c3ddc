package com.belravan.model.course;

import java.io.Serializable;

/** A chapter's or item's progress in CourseContent (kept in its parcel as a map). */
public class CourseChapterStatus implements Serializable {
    private int status;

    public CourseChapterStatus() {
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
