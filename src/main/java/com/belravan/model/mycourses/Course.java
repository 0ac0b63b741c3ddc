/*
 * One course the profile has, read by Gson from the server's keys and Serializable so it can be
 * passed whole as an intent extra. It has getters only, so its fields are set by deserialization
 * alone.
 */
package com.belravan.model.mycourses;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/** A course the profile has (Serializable: ComboCourseActivity gets them as an extra). */
public class Course implements Serializable {

    @SerializedName("_id")
    private String id;
    @SerializedName("name")
    private String name;
    @SerializedName("duration")
    private String duration;
    /**
     * A plain int, so a missing key reads as 0.
     */
    @SerializedName("course_completion")
    private int courseCompletion;
    @SerializedName("gids")
    private List<String> gids;
    /**
     * Boxed Integer, so unlike the int field it stays null when the key is absent.
     */
    @SerializedName("nenl")
    private Integer nenl;
    @SerializedName("crs_thumb_url")
    private String crsThumbUrl;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getDuration() {
        return duration;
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
