package com.belravan.model.notification;

import com.google.gson.annotations.SerializedName;

/** Reply with the details of a generic notification (feed types 11-17). */
public class GenericNotification {
    private Data data;

    public Data getData() {
        return data;
    }

    /** Its text, its group, and the course it opens (none: the groups list). */
    public static class Data {
        @SerializedName("txt")
        private String text;
        @SerializedName("grp")
        private GroupGenericData group;
        @SerializedName("crs_id")
        private String courseId;

        public String getText() {
            return text;
        }

        public GroupGenericData getGroup() {
            return group;
        }

        public String getCourseId() {
            return courseId;
        }
    }
}
