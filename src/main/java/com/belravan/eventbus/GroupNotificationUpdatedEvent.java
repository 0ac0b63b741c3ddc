package com.belravan.eventbus;

/** A group's notification preview changed (service.FcmMessageHandler): its row is refreshed and the list re-sorted. */
public class GroupNotificationUpdatedEvent {
    private final String groupId;

    public GroupNotificationUpdatedEvent(String groupId) {
        this.groupId = groupId;
    }

    public String getGroupId() {
        return groupId;
    }
}
