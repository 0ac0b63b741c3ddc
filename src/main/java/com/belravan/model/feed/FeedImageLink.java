package com.belravan.model.feed;

/** A push's image ("i"). */
public class FeedImageLink {
    private String link;

    public String getLink() {
        return link;
    }
}
