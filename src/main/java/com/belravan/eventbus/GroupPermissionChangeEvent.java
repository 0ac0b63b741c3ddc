package com.belravan.eventbus;

/** A member's type in a group changed (admin, banned, removed). */
public class GroupPermissionChangeEvent {
    private final String groupId;
    private final String profileId;

    public GroupPermissionChangeEvent(String groupId, String profileId) {
        this.groupId = groupId;
        this.profileId = profileId;
    }

    public String getGroupId() {
        return groupId;
    }

    public String getProfileId() {
        return profileId;
    }
}
