package com.belravan.eventbus;

import com.belravan.model.GroupChat;

import java.util.ArrayList;

/** A page of older messages, fetched when the list reaches its top. */
public class ReceiveAdditionalMessagesForTop {
    private final String groupId;
    private final ArrayList<GroupChat> messages;

    public ReceiveAdditionalMessagesForTop(String groupId, ArrayList<GroupChat> messages) {
        this.groupId = groupId;
        this.messages = messages;
    }

    public String getGroupId() {
        return groupId;
    }

    public ArrayList<GroupChat> getMessages() {
        return messages;
    }
}
