/*
 * Callbacks from reply rows: add, hide and load-more replies, image and options clicks pass a
 * position, a view and a FeedAnswer, while the read-less and payload hooks pass only a position
 * and an object.
 */
package com.belravan.interfaces.feed;

import android.view.View;
import android.widget.ImageView;

import com.belravan.model.feed.FeedAnswer;

public interface CommentsListener {

    void onAddReplyClick(int position, View view, FeedAnswer answer);

    void onHideRepliesClick(int position, View reply, FeedAnswer reply1);

    void onLoadMoreRepliesClick(int position, View reply, FeedAnswer reply1);

    void onNotifyPayload(int position, Object object);

    void onRepliesImageClick(int position, ImageView replyImage, FeedAnswer reply1);

    void onRepliesOptionsClick(int position, View view, FeedAnswer answer);

    void onRepliesReadLess(int position);
}
