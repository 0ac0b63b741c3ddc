package com.belravan.model;

import java.util.ArrayList;

/** One section of the public group store: its title, groups and the key of its full list. */
public class SearchHomePageGroupsBlock {

    private final String title;
    private final ArrayList<SearchHomePageGroupsBlockGroup> groups;
    private final String moreUrl;

    public SearchHomePageGroupsBlock(String title, ArrayList<SearchHomePageGroupsBlockGroup> groups, String moreUrl) {
        this.title = title;
        this.groups = groups;
        this.moreUrl = moreUrl;
    }

    public String getTitle() {
        return title;
    }

    public ArrayList<SearchHomePageGroupsBlockGroup> getSearchHomePageGroupsBlockGroups() {
        return groups;
    }

    public String getMoreUrl() {
        return moreUrl;
    }
}
