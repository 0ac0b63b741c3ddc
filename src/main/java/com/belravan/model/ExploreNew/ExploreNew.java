package com.belravan.model.ExploreNew;

import com.google.gson.annotations.SerializedName;

/** Reply of fetchExploreNew (EXPLORE_NEW): the courses and their slug lists. */
public class ExploreNew {

    @SerializedName("data")
    private Data data;

    public Data getData() {
        return data;
    }
}
