/*
 * The top-level reply read by Gson: a success flag and a Data holding the resume course, the combo
 * courses, the plain courses and the groups. The data object and each of its lists are null
 * whenever the server leaves out their key.
 */
package com.belravan.model.mycourses;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/** Reply of fetchMyCourses (MY_COURSES, RESUME_COURSES): the profile's courses and their groups. */
public class MyCourseResponse {

    /**
     * Boxed, so a missing success key gives null rather than false.
     */
    @SerializedName("success")
    private Boolean success;
    @SerializedName("data")
    private Data data;

    public Boolean getSuccess() {
        return success;
    }

    public Data getData() {
        return data;
    }

    public static class Data {
        @SerializedName("resumeCourse")
        private ResumeCourse resumeCourse;
        /**
         * Combo courses come as their own Course subclass list, apart from the plain courses.
         */
        @SerializedName("comboCourses")
        private List<ComboCourse> comboCourses;
        @SerializedName("courses")
        private List<Course> courses;
        @SerializedName("groups")
        private List<Group> groups;

        public ResumeCourse getResumeCourse() {
            return resumeCourse;
        }

        public List<ComboCourse> getComboCourses() {
            return comboCourses;
        }

        public List<Course> getCourses() {
            return courses;
        }

        public List<Group> getGroups() {
            return groups;
        }
    }
}
