package com.belravan.eventbus;

import com.belravan.model.GroupChat;

/** A message arrived, or this device sent one. */
public class NewGroupMessageEvent {
    private final GroupChat groupChat;

    public NewGroupMessageEvent(GroupChat groupChat) {
        this.groupChat = groupChat;
    }

    public GroupChat getGroupChat() {
        return groupChat;
    }
}
