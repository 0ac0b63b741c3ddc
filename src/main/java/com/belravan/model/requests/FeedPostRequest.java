package com.belravan.model.requests;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/** A new question (feedId null) or an answer to the question feedId, posted as JSON. */
public class FeedPostRequest {
    @SerializedName("p_id")
    private final String profileId;
    @SerializedName("g_id")
    private final String groupId;
    @SerializedName("f_id")
    private final String feedId;
    @SerializedName("txt")
    private final String text;
    @SerializedName("tags")
    private final List<String> tags;
    /** The mask URL of an uploaded image (FeedImageUploadJob), or null. */
    @SerializedName("img")
    private final String image;

    public FeedPostRequest(String profileId, String groupId, String feedId, String text, List<String> tags, String image) {
        this.profileId = profileId;
        this.groupId = groupId;
        this.feedId = feedId;
        this.text = text;
        this.tags = tags;
        this.image = image;
    }
}
