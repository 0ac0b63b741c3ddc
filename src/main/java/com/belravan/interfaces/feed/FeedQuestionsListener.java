/*
 * Callbacks from a question feed list: image and item clicks, a feed holding a signed image URL, a
 * create request and an empty-list signal.
 */
package com.belravan.interfaces.feed;

import android.view.View;
import android.widget.ImageView;

import com.belravan.model.feed.Feed;

public interface FeedQuestionsListener extends FeedBaseListener{

    void onImageClick(ImageView iv, Feed feed, int position);

    void onFeedHasSignedImageUrl(int adapterPosition, Feed feed);

    void onNewCreate();

    void onItemClick(int adapterPosition, View feed, Feed feedObj);

    void onNoFeeds();

}
