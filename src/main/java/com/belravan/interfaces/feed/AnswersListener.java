/*
 * Callbacks from rows of FeedAnswer items. Upvote, downvote, bookmark, remove-bookmark, image,
 * item and options clicks carry the adapter position, a view and the answer. The read-less hook
 * takes only a position, and the payload hook takes a position and an object.
 */
package com.belravan.interfaces.feed;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.belravan.model.feed.FeedAnswer;

public interface AnswersListener {

    void onAnswerBookmarkClick(int position, View view, FeedAnswer answer);

    void onAnswerDownvoteClick(int position, View view, FeedAnswer answer);

    void onAnswerImageClick(int position, ImageView imageView, FeedAnswer answer);

    void onAnswerItemClick(int position, View view, FeedAnswer answer);

    /**
     * Passes the comment-count TextView first, ahead of the position.
     */
    void onAnswerLoadRepliesClick(TextView commentCount, int position, FeedAnswer answer);

    void onAnswerOptionsClick(int adapterPosition, View view, FeedAnswer answer);

    void onAnswerReadLess(int position);

    void onAnswerRemoveBookmarkClick(int position, View view, FeedAnswer answer);

    void onAnswerUpVoteClick(int position, View view, FeedAnswer answer);

    void onNotifyPayload(int position, Object object);
}
