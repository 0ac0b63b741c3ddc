/*
 * Supplies a feed list with optional tags, empty text and count text, each nullable, and receives
 * link clicks by position.
 */
package com.belravan.interfaces.feed;

import androidx.annotation.Nullable;

import com.belravan.model.feed.Tag;

import java.util.List;

public interface FeedsGenericsListener {

    @Nullable
    List<Tag> getFeedTags();

    @Nullable
    String getEmptyText();

    @Nullable
    String getNumberCountText();

    void onLinkClick(int position, String link);
}
