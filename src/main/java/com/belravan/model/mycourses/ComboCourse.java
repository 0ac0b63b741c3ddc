package com.belravan.model.mycourses;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/** A combo of courses: its own card and the ids of its courses. */
public class ComboCourse extends Course {

    @SerializedName("child_courses")
    private List<String> childCourses;

    public List<String> getChildCourses() {
        return childCourses;
    }
}
