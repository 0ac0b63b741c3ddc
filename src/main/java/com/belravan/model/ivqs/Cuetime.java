package com.belravan.model.ivqs;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/** The time (seconds into the lecture) at which an in-video question shows. */
public class Cuetime implements Serializable {
    @SerializedName("cuetime")
    private int cueTime;

    public int getCueTime() {
        return cueTime;
    }
}
