package com.belravan.eventbus;

/** A group's type changed (who may write); from the real-time connection. */
public class GroupTypeChangeEvent {
    private final String groupId;
    private final int groupType;

    public GroupTypeChangeEvent(String groupId, int groupType) {
        this.groupId = groupId;
        this.groupType = groupType;
    }

    public String getGroupId() {
        return groupId;
    }

    public int getGroupType() {
        return groupType;
    }
}
