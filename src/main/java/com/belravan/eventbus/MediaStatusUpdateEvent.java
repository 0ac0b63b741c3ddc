/*
 * Reports a new download state for one message, identified by its group and message ids.
 */
package com.belravan.eventbus;

/** A message's media download changed state (MediaDownloadContract states). */
public class MediaStatusUpdateEvent {
    private final String groupId;
    private final String messageId;
    private final int status;

    public MediaStatusUpdateEvent(String groupId, String messageId, int status) {
        this.groupId = groupId;
        this.messageId = messageId;
        this.status = status;
    }

    public String getGroupId() {
        return groupId;
    }

    public String getMessageId() {
        return messageId;
    }

    public int getStatus() {
        return status;
    }
}
