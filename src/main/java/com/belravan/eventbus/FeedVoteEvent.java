package com.belravan.eventbus;

import com.belravan.model.feed.Feed;

/**
 * Outcome of a question vote (FeedUpVoteService): whether the reader's up-vote stands now, after
 * a success (votedNow) or a failure (stateKept).
 */
public class FeedVoteEvent {
    private final boolean upVoted;
    private final Feed feed;
    private final int position;

    public FeedVoteEvent(boolean votedNow, boolean success, Feed feed, int position, int screenFrom) {
        this.upVoted = votedNow;
        this.feed = feed;
        this.position = position;
    }

    public FeedVoteEvent(boolean stateKept, Feed feed, Exception exception, int position, int screenFrom) {
        this(stateKept, false, feed, position, screenFrom);
    }

    public boolean isUpVoted() {
        return upVoted;
    }

    public Feed getFeed() {
        return feed;
    }

    public int getPosition() {
        return position;
    }
}
