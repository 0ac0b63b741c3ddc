/*
 * Decodes a response holding a success flag and a nested data object that describes one
 * assignment's submission: whether to show details, the submitted text and file, a grade, remarks,
 * a status code, and the submission time and date. Gson fills the outer class and its two inner
 * classes by their @SerializedName keys, and the accessors only get and set. Every field is a
 * boxed type or a String, so any of them can be null.
 */
package com.belravan.model.assignment;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class AssignmnetStatus {
    @SerializedName("data")
    @Expose
    private Data data;

    @SerializedName("success")
    @Expose
    private Boolean success;

    public Boolean getSuccess() {
        return success;
    }

    public void setSuccess(Boolean success) {
        this.success = success;
    }

    public Data getData() {
        return data;
    }

    public void setData(Data data) {
        this.data = data;
    }

    /**
     * This inner Data is a different class from com.belravan.model.ExploreNew.Data; inside this
     * file the simple name Data means the inner class. It is non-static, so code that creates it
     * with new needs an enclosing instance, as in outer.new Data().
     */
    public class Data {

        @SerializedName("show_assignment_details")
        @Expose
        private Boolean showAssignmentDetails;

        @SerializedName("assignment_data")
        @Expose
        private AssignmentData assignmentData;
        @SerializedName("grades")
        @Expose
        private Integer grades;
        @SerializedName("remarks")
        @Expose
        private String remarks;
        /**
         * Raw integer code from the JSON; nothing here maps its values to meanings.
         */
        @SerializedName("assignment_status")
        @Expose
        private Integer assignmentStatus;
        /**
         * Time and date arrive as two separate strings and are stored unparsed, so combining or
         * formatting them is left to callers.
         */
        @SerializedName("submission_time")
        @Expose
        private String submissionTime;
        @SerializedName("submission_date")
        @Expose
        private String submissionDate;

        public Boolean getShowAssignmentDetails() {
            return showAssignmentDetails;
        }

        public void setShowAssignmentDetails(Boolean showAssignmentDetails) {
            this.showAssignmentDetails = showAssignmentDetails;
        }

        public AssignmentData getAssignmentData() {
            return assignmentData;
        }

        public void setAssignmentData(AssignmentData assignmentData) {
            this.assignmentData = assignmentData;
        }

        public Integer getGrades() {
            return grades;
        }

        public void setGrades(Integer grades) {
            this.grades = grades;
        }

        public String getRemarks() {
            return remarks;
        }

        public void setRemarks(String remarks) {
            this.remarks = remarks;
        }

        public Integer getAssignmentStatus() {
            return assignmentStatus;
        }

        public void setAssignmentStatus(Integer assignmentStatus) {
            this.assignmentStatus = assignmentStatus;
        }

        public String getSubmissionTime() {
            return submissionTime;
        }

        public void setSubmissionTime(String submissionTime) {
            this.submissionTime = submissionTime;
        }

        public String getSubmissionDate() {
            return submissionDate;
        }

        public void setSubmissionDate(String submissionDate) {
            this.submissionDate = submissionDate;
        }


    }

    /**
     * Holds the submitted text and file reference. Either one may be null when its key is missing,
     * and like Data it is a non-static inner class.
     */
    public class AssignmentData {
        @SerializedName("text")
        @Expose
        private String text;
        @SerializedName("file")
        @Expose
        private String file;

        public String getFile() {
            return file;
        }

        public void setFile(String file) {
            this.file = file;
        }

        public String getText() {
            return text;
        }

        public void setText(String text) {
            this.text = text;
        }

    }
}
