package com.belravan.eventbus;

/** A group's picture was saved anew (jobs.DownloadProfileOrGroupPictureJob). */
public class GroupPicChangeEvent {
    private final String groupId;

    public GroupPicChangeEvent(String groupId) {
        this.groupId = groupId;
    }

    public String getGroupId() {
        return groupId;
    }
}
