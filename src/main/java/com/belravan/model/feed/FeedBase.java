package com.belravan.model.feed;

/** Reply with feed questions (a page of a list, or the one question a notification names). */
public class FeedBase {
    private Feed[] data;

    public Feed[] getData() {
        return data;
    }
}
