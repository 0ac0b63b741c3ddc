package com.belravan.eventbus;

import com.belravan.model.GroupChat;

import java.util.ArrayList;

/** Messages newer than the last one kept, fetched when the group opens. */
public class ReceiveAdditionaDownwardsFetchedMessages {
    private final String groupId;
    private final ArrayList<GroupChat> messages;

    public ReceiveAdditionaDownwardsFetchedMessages(String groupId, ArrayList<GroupChat> messages) {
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
