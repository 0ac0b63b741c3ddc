package com.belravan.model.notification;

import com.google.gson.annotations.SerializedName;

/**
 * A push about the feed or a generic item (FcmMessageHandler): its text "m", name "n", route "r"
 * and what it is about "d".
 */
public class NotificationModel {
    private String message;
    private String name;
    private String route;
    private String image;
    private int notificationType;
    private FeedNotificationEntity feedData;

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getRoute() {
        return route;
    }

    public void setRoute(String route) {
        this.route = route;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public void setNotificationType(int notificationType) {
        this.notificationType = notificationType;
    }

    public FeedNotificationEntity getFeedData() {
        return feedData;
    }

    public void setFeedData(FeedNotificationEntity feedData) {
        this.feedData = feedData;
    }

    /**
     * The push's "d": the notification (n_id), the profile it is for, the group, and the item it
     * is about (d_id: a question, also for answer notifications) with its feed type.
     */
    public static class FeedNotificationEntity {
        @SerializedName("n_id")
        private String feedNotificationId;
        @SerializedName("p_id")
        private String profileId;
        @SerializedName("g_id")
        private String groupId;
        @SerializedName("d_id")
        private String feedDataId;
        @SerializedName("type")
        private int feedType;

        public String getFeedNotificationId() {
            return feedNotificationId;
        }

        public String getProfileId() {
            return profileId;
        }

        public String getGroupId() {
            return groupId;
        }

        public String getFeedDataId() {
            return feedDataId;
        }

        public int getFeedType() {
            return feedType;
        }
    }
}
