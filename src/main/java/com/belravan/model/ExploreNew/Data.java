/*
 * Top-level payload joining the other two types: a map of Course records, the category lists in
 * CoursesByFOSlug and a total count, all filled by Gson from matching JSON keys.
 */
package com.belravan.model.ExploreNew;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.HashMap;

public class Data implements Serializable {

    /**
     * Gson builds this map from the courses JSON object, turning each property name into a key and
     * each value into a Course. It is null if the key is absent.
     */
    @SerializedName("courses")
    @Expose
    private HashMap<String, Course> courses = null;
    @SerializedName("coursesByFOSlug")
    @Expose
    private CoursesByFOSlug coursesByFOSlug;
    @SerializedName("totalCount")
    @Expose
    private Integer totalCount;

    public HashMap<String, Course> getCourses(){
        return courses;
    }

    public void setCourses(HashMap<String, Course> courses) {
        this.courses = courses;
    }

    public CoursesByFOSlug getCoursesByFOSlug() {
        return coursesByFOSlug;
    }

    public void setCoursesByFOSlug(CoursesByFOSlug coursesByFOSlug) {
        this.coursesByFOSlug = coursesByFOSlug;
    }

    public Integer getTotalCount() {
        return totalCount;
    }

    public void setTotalCount(Integer totalCount) {
        this.totalCount = totalCount;
    }

}
