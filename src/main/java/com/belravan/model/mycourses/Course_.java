package com.belravan.model.mycourses;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/** A resume card of My courses. */
public class Course_ {

    @SerializedName("name")
    private String name;
    @SerializedName("course_completion")
    private int courseCompletion;
    @SerializedName("gids")
    private List<String> gids;
    @SerializedName("nenl")
    private Integer nenl;
    @SerializedName("crs_thumb_url")
    private String crsThumbUrl;

    public String getName() {
        return name;
    }

    public int getCourseCompletion() {
        return courseCompletion;
    }

    public List<String> getGids() {
        return gids;
    }

    public Integer getNenl() {
        return nenl;
    }

    public String getCrsThumbUrl() {
        return crsThumbUrl;
    }
}
