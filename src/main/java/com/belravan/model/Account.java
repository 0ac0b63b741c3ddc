package com.belravan.model;

import com.google.gson.annotations.SerializedName;

/** The signed-in account as SharedPref stores it (the onboarding account JSON). */
public class Account {
    @SerializedName("_id")
    private String id;
    @SerializedName("m")
    private String mobile;

    public String getId() {
        return id;
    }

    public String getMobile() {
        return mobile;
    }
}
