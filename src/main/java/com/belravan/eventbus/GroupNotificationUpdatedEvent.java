package com.belravan.eventbus;

/**
 * A group's notification preview or unseen count changed (service.FcmMessageHandler,
 * sockethandlers.GroupMessageHandler): its row is refreshed and the list re-sorted.
 */
public class GroupNotificationUpdatedEvent {
    private final String groupId;

    public GroupNotificationUpdatedEvent(String groupId) {
        this.groupId = groupId;
    }

    public String getGroupId() {
        return groupId;
    }
}
