package com.belravan.helper.feed;

/**
 * A feed image for Glide: the image's link is traded for a signed URL at the media token path
 * (FeedTokenModelLoader) before the image is fetched. Equal links are the same image.
 */
public class FeedTokenGlideModel {
    private final String mediaTokenPath;
    private final String accessToken;
    private final String profileId;
    private final String groupId;
    private final String imageLink;

    public FeedTokenGlideModel(String mediaTokenPath, String accessToken, String profileId, String groupId, String imageLink) {
        this.mediaTokenPath = mediaTokenPath;
        this.accessToken = accessToken;
        this.profileId = profileId;
        this.groupId = groupId;
        this.imageLink = imageLink;
    }

    public String getMediaTokenPath() {
        return mediaTokenPath;
    }

    public String getAccessToken() {
        return accessToken;
    }

    public String getProfileId() {
        return profileId;
    }

    public String getGroupId() {
        return groupId;
    }

    public String getImageLink() {
        return imageLink;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof FeedTokenGlideModel && imageLink.equals(((FeedTokenGlideModel) o).imageLink);
    }

    @Override
    public int hashCode() {
        return imageLink.hashCode();
    }
}
