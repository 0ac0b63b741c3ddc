/*
 * Tells subscribers which message's media finished uploading, by group and message id.
 */
package com.belravan.eventbus;

/** A message's media is on the server (UploadAndSendSingleFileJob). */
public class MessageMediaUploadedEvent {
    private final String groupId;
    private final String messageId;

    public MessageMediaUploadedEvent(String groupId, String messageId) {
        this.groupId = groupId;
        this.messageId = messageId;
    }

    public String getGroupId() {
        return groupId;
    }

    public String getMessageId() {
        return messageId;
    }
}
