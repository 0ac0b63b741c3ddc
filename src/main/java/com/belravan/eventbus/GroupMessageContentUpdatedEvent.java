/*
 * Tells subscribers which message in which group now has new text, carrying that text.
 */
package com.belravan.eventbus;

/** A kept message's text changed. */
public class GroupMessageContentUpdatedEvent {
    /**
     * The group and message ids together locate the message to update.
     */
    private final String groupId;
    private final String messageId;
    private final String textMessage;

    public GroupMessageContentUpdatedEvent(String groupId, String messageId, String textMessage) {
        this.groupId = groupId;
        this.messageId = messageId;
        this.textMessage = textMessage;
    }

    public String getGroupId() {
        return groupId;
    }

    public String getMessageId() {
        return messageId;
    }

    public String getTextMessage() {
        return textMessage;
    }
}
