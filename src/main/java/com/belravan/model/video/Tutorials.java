/*
 * A Gson target for the chapter-list reply: a data list of chapters, each an id and a name read
 * from "_id" and "nm". data is null when the key is absent.
 */
package com.belravan.model.video;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/** Reply of getVideoTutorials: the video plugin's chapters. */
public class Tutorials {
    /**
     * Without an annotation, Gson matches this to the key "data" by the field's own name.
     */
    private List<Chapter> data;

    public List<Chapter> getData() {
        return data;
    }

    public static class Chapter {
        @SerializedName("_id")
        private String id;
        @SerializedName("nm")
        private String name;

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }
    }
}
