package com.belravan.model.gpl;

import com.belravan.model.course.Course;
import com.belravan.model.course.CoursePackage;
import com.google.gson.annotations.SerializedName;

import java.util.HashMap;
import java.util.List;

/**
 * A group's course plugin data, as the group's plugin cache and a join's "gpldata" hold it: the
 * courses, their packages by course id, and the courses the profile is subscribed to (by id).
 */
public class GPLData {
    @SerializedName("courses")
    private List<Course> courses;
    @SerializedName("course_packages")
    private HashMap<String, List<CoursePackage>> coursePackages;
    @SerializedName("course_status")
    private HashMap<String, Boolean> courseStatus;

    public List<Course> getCourses() {
        return courses;
    }

    public HashMap<String, List<CoursePackage>> getCoursePackages() {
        return coursePackages;
    }

    public HashMap<String, Boolean> getCourseStatus() {
        return courseStatus;
    }
}
