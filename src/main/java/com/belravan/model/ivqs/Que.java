package com.belravan.model.ivqs;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/** An in-video question: its text and the options the user picks from. */
public class Que implements Serializable {
    @SerializedName("_id")
    private String id;
    @SerializedName("qus")
    private String qus;
    @SerializedName("opts")
    private List<String> opts;

    public String getId() {
        return id;
    }

    public String getQus() {
        return qus;
    }

    public List<String> getOpts() {
        return opts;
    }
}
