/*
 * Models a response that reports the submission state of a project or assignment, three levels
 * deep. The outer level holds the success flag and data, the middle level is a data wrapper, and
 * the inner DataEntity holds an id, a status code and the submitted text and file. Gson fills
 * every level from a key named "data", so callers reach the content through
 * getData().getData().getData(). Any level can be null when its key is absent.
 */
package com.belravan.model.course;

import com.google.gson.annotations.SerializedName;

public class CourseProjectAssStatus {

    /**
     * success is a primitive, so it is false when the response has no "success" key.
     */
    @SerializedName("success")
    private boolean success;
    @SerializedName("data")
    private CourseProjectAssStatusEntity data;

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public void setData(CourseProjectAssStatusEntity data) {
        this.data = data;
    }

    public boolean getSuccess() {
        return success;
    }

    public CourseProjectAssStatusEntity getData() {
        return data;
    }

    public static class CourseProjectAssStatusEntity {

        @SerializedName("data")
        private DataEntity data;

        public void setData(DataEntity data) {
            this.data = data;
        }

        public DataEntity getData() {
            return data;
        }

        public static class DataEntity {
            @SerializedName("_id")
            private String id;
            @SerializedName("stts")
            private int status;
            @SerializedName("data")
            private AssProjectContentEntity data;

            public void setId(String id) {
                this.id = id;
            }

            public void setData(AssProjectContentEntity data) {
                this.data = data;
            }

            public String getId() {
                return id;
            }

            public int getStatus() {
                return status;
            }

            public AssProjectContentEntity getData() {
                return data;
            }

            public static class AssProjectContentEntity {

                @SerializedName("text")
                private String text;
                @SerializedName("file")
                private String file;

                public void setText(String text) {
                    this.text = text;
                }

                public void setFile(String file) {
                    this.file = file;
                }

                public String getText() {
                    return text;
                }

                public String getFile() {
                    return file;
                }
            }
        }
    }
}
