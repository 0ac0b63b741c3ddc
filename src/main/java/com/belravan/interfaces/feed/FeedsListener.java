/*
 * Callbacks from a feed list to its host. Image, follow, unfollow, options and item clicks pass
 * the adapter position, a view and the Feed. The read-less, payload, create and empty-list hooks
 * carry less.
 */
package com.belravan.interfaces.feed;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.Nullable;
import androidx.collection.ArrayMap;

import com.belravan.model.feed.Feed;

public interface FeedsListener {

    void onNotifyPayload(int position, Object payload);

    void onFeedImageClick(int adapterPosition, View shared, ImageView feedImage, Feed feed);

    void onFeedReadLessClicked(int position, Feed feed);

    void onFeedFollow(int adapterPosition, View feedFollowBtn, Feed feed);

    void onFeedUnFollow(int adapterPosition, View feedFollowBtn, Feed feed);

    void onFeedOptionsClick(int adapterPosition, View feedScmBtn, Feed feed);

    void onNewCreate();

    /**
     * The map of extra shared views keyed by string may be null.
     */
    void onItemClick(int adapterPosition, View shared, Feed feedObj, @Nullable ArrayMap<String, View> externalSharedViewsMap);

    void onNoFeeds();
}
