/*
 * Gives subscribers a bookmark result through isBookmarked, the question or answer concerned, and
 * its list position. All four public constructors pass into the private one, which sets every
 * field. Each one fills either feed or feedAnswer and leaves the other null.
 */
package com.belravan.eventbus;

import com.belravan.model.feed.Feed;
import com.belravan.model.feed.FeedAnswer;

/**
 * Outcome of bookmarking a question (FeedBookmarkService) or an answer (FeedAnswerBookmarkService):
 * whether the bookmark stands now, after a success or a failure (stateKept). One of feed and
 * feedAnswer is set.
 */
public class FeedBookmarkEvent {
    private final boolean bookmarked;
    private final Feed feed;
    private final FeedAnswer feedAnswer;
    private final int position;

    /**
     * Success path for a question, where bookmarked becomes isBookmarked's value and feedAnswer
     * stays null.
     */
    public FeedBookmarkEvent(boolean bookmarked, boolean success, Feed feed, int position, int screenFrom) {
        this(bookmarked, feed, null, position);
    }

    /**
     * Failure path for a question, where stateKept, the state still in force, becomes
     * isBookmarked's value.
     */
    public FeedBookmarkEvent(boolean stateKept, Feed feed, Exception exception, int position, int screenFrom) {
        this(stateKept, feed, null, position);
    }

    public FeedBookmarkEvent(boolean bookmarked, boolean success, FeedAnswer feedAnswer, int position, int screenFrom) {
        this(bookmarked, null, feedAnswer, position);
    }

    /**
     * Failure path for an answer, where feed stays null.
     */
    public FeedBookmarkEvent(boolean stateKept, FeedAnswer feedAnswer, Exception exception, int position, int screenFrom) {
        this(stateKept, null, feedAnswer, position);
    }

    /**
     * Subscribers can tell which item changed by checking which of feed and feedAnswer is
     * non-null.
     */
    private FeedBookmarkEvent(boolean bookmarked, Feed feed, FeedAnswer feedAnswer, int position) {
        this.bookmarked = bookmarked;
        this.feed = feed;
        this.feedAnswer = feedAnswer;
        this.position = position;
    }

    public boolean isBookmarked() {
        return bookmarked;
    }

    public Feed getFeed() {
        return feed;
    }

    public FeedAnswer getFeedAnswer() {
        return feedAnswer;
    }

    public int getPosition() {
        return position;
    }
}
