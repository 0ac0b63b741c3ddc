package com.belravan.eventbus;

/** A group's type changed (who may write); from the real-time connection. */
public class GroupTypeChangeEvent {
    private final String groupId;

    public GroupTypeChangeEvent(String groupId) {
        this.groupId = groupId;
    }

    public String getGroupId() {
        return groupId;
    }
}
