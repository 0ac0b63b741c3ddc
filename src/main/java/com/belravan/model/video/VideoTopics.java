/*
 * Target for Gson's parsing of a topics reply: a list of Topic entries, each mapping the short
 * JSON keys "nm", "desc" and "v_url" to a name, a description and a video URL.
 */
package com.belravan.model.video;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/** Reply of getVideoTopics: a chapter's topics, each with its video. */
public class VideoTopics {
    /**
     * Stays null when the reply has no "data" key.
     */
    private List<Topic> data;

    public List<Topic> getData() {
        return data;
    }

    public static class Topic {
        @SerializedName("nm")
        private String name;
        @SerializedName("desc")
        private String desc;
        @SerializedName("v_url")
        private String videoUrl;

        public String getName() {
            return name;
        }

        public String getDesc() {
            return desc;
        }

        public String getVideoUrl() {
            return videoUrl;
        }
    }
}
