package com.belravan.model.mycourses;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/** A combo of courses: its own card and the ids of its courses. */
public class ComboCourse {

    @SerializedName("_id")
    private String id;
    @SerializedName("name")
    private String name;
    @SerializedName("duration")
    private String duration;
    @SerializedName("crs_thumb_url")
    private String crsThumbUrl;
    @SerializedName("child_courses")
    private List<String> childCourses;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getDuration() {
        return duration;
    }

    public String getCrsThumbUrl() {
        return crsThumbUrl;
    }

    public List<String> getChildCourses() {
        return childCourses;
    }
}
