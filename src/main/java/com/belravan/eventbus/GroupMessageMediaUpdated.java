/*
 * Carries the whole message, so subscribers can read its new media file and ids from that one
 * object.
 */
package com.belravan.eventbus;

import com.belravan.model.GroupChat;

/** A message's local media file changed (CompressImageFileJob). */
public class GroupMessageMediaUpdated {
    private final GroupChat groupChat;

    public GroupMessageMediaUpdated(GroupChat groupChat) {
        this.groupChat = groupChat;
    }

    public GroupChat getGroupChat() {
        return groupChat;
    }
}
