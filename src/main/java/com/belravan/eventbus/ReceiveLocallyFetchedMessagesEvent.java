/*
 * Delivers the locally stored messages of one group as a single list.
 */
package com.belravan.eventbus;

import com.belravan.model.GroupChat;

import java.util.ArrayList;

/** The messages kept on the device, read when the group opens. */
public class ReceiveLocallyFetchedMessagesEvent {
    /**
     * Subscribers check groupId so that only the screen of that group takes the list.
     */
    private final String groupId;
    private final ArrayList<GroupChat> messages;

    public ReceiveLocallyFetchedMessagesEvent(String groupId, ArrayList<GroupChat> messages) {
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
