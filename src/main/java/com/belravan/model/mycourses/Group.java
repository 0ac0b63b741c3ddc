/*
 * A course group read by Gson and Serializable so it can travel as an intent extra; it exposes
 * read-only getters.
 */
package com.belravan.model.mycourses;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/** A group of a course (Serializable: ComboCourseActivity gets them as an extra). */
public class Group implements Serializable {

    @SerializedName("_id")
    private String id;
    @SerializedName("code")
    private String code;
    @SerializedName("name")
    private String name;
    /**
     * A boxed Boolean, so getAct() returns null when the key is missing, and unboxing that result
     * directly would throw.
     */
    @SerializedName("act")
    private Boolean act;

    public String getId() {
        return id;
    }

    public String getCode() {
        return code;
    }

    public String getName() {
        return name;
    }

    public Boolean getAct() {
        return act;
    }
}
