package com.belravan.model.feed;

/** Reply with answers of a question (a page of them, or the one answer a notification names). */
public class AnswerBase {
    private FeedAnswer[] data;

    public FeedAnswer[] getData() {
        return data;
    }
}
