package com.belravan.eventbus;

/** A note for the open group's screen (shown as a snackbar). */
public class ShowNotificationToUser {
    private final String groupId;
    private final String message;

    public ShowNotificationToUser(String groupId, String message) {
        this.groupId = groupId;
        this.message = message;
    }

    public String getGroupId() {
        return groupId;
    }

    public String getMessage() {
        return message;
    }
}
