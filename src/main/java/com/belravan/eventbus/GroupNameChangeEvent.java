/*
 * Carries a group's id with its new name, for subscribers to update what they show.
 */
package com.belravan.eventbus;

/** A group was renamed. */
public class GroupNameChangeEvent {
    private final String groupId;
    private final String name;

    public GroupNameChangeEvent(String groupId, String name) {
        this.groupId = groupId;
        this.name = name;
    }

    public String getGroupId() {
        return groupId;
    }

    public String getName() {
        return name;
    }
}
