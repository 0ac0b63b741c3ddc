package com.belravan.model.course;

/** Reply of authenticateCourse: data.at is the course token (header x-access-crs-token). */
public class CourseAuth {
    private Data data;

    public Data getData() {
        return data;
    }

    public static class Data {
        private String at;

        public String getAt() {
            return at;
        }
    }
}
