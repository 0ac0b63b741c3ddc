/*
 * Reports a sent message's new status, keyed by message and group id.
 */
package com.belravan.eventbus;

import com.belravan.model.GroupChat;

/** A sent message's status changed: 0 sending, 2 on the server, -1 failed. */
public class MessageSentStatusEvent {
    private final String messageId;
    private final String groupId;
    private final int status;

    /**
     * Reads both ids from the message, so groupChat must not be null.
     */
    public MessageSentStatusEvent(GroupChat groupChat, int status) {
        this(groupChat.getId(), groupChat.getGroupId(), status);
    }

    /**
     * The argument order is message id first, then group id.
     */
    public MessageSentStatusEvent(String messageId, String groupId, int status) {
        this.messageId = messageId;
        this.groupId = groupId;
        this.status = status;
    }

    public String getMessageId() {
        return messageId;
    }

    public String getGroupId() {
        return groupId;
    }

    public int getStatus() {
        return status;
    }
}
