package com.belravan.model.mycourses;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/** The course to resume: its id and the card(s) shown for it. */
public class ResumeCourse {

    @SerializedName("cid")
    private String cid;
    @SerializedName("course")
    private List<Course_> course;

    public String getCid() {
        return cid;
    }

    public List<Course_> getCourse() {
        return course;
    }
}
