package com.belravan.eventbus;

/** A member's type in a group changed (admin, banned, removed). */
public class GroupPermissionChangeEvent {
    private final String groupId;
    private final String profileId;
    private final int memberType;

    public GroupPermissionChangeEvent(String groupId, String profileId, int memberType) {
        this.groupId = groupId;
        this.profileId = profileId;
        this.memberType = memberType;
    }

    public String getGroupId() {
        return groupId;
    }

    public String getProfileId() {
        return profileId;
    }

    public int getMemberType() {
        return memberType;
    }
}
