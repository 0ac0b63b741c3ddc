package com.belravan.model.explore;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/** One section of the explore data: its name and items (also a header row of My courses). */
public class ExploreSectionsItem {

    @SerializedName("name")
    private String name;
    @SerializedName("data")
    private List<ExploreDataItem> data;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public List<ExploreDataItem> getData() {
        return data;
    }
}
