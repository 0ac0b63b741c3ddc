/*
 * Gson fills data from the progress reply. status maps each key to a CourseChapterStatus, cperc
 * maps each key to a percentage kept as text, and perc and perc_str give the whole course's
 * figure. The getters return the maps themselves, so changes a caller makes are seen by every
 * other holder.
 */
package com.belravan.model.course;

import com.google.gson.annotations.SerializedName;

import java.util.HashMap;

/** Reply of getCourseProgress: the status of each item, each chapter's and the course's percentage. */
public class CourseStatus {
    private Data data;

    public Data getData() {
        return data;
    }

    public static class Data {
        @SerializedName("status")
        private HashMap<String, CourseChapterStatus> status;
        @SerializedName("cperc")
        private HashMap<String, String> chapterPercentages;
        @SerializedName("perc")
        private String percentage;
        @SerializedName("perc_str")
        private String percentageString;

        public HashMap<String, CourseChapterStatus> getStatus() {
            return status;
        }

        public HashMap<String, String> getChapterPercentages() {
            return chapterPercentages;
        }

        public String getPercentage() {
            return percentage;
        }

        public String getPercentageString() {
            return percentageString;
        }
    }
}
