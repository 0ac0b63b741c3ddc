/*
 * Reports a message's new seen count, keyed by group and message id.
 */
package com.belravan.eventbus;

/** How many members have seen a message. */
public class MessageViewCountUpdatedEvent {
    private final String groupId;
    private final String messageId;
    /**
     * Holds the total number of viewers, not an increment, so subscribers replace the shown count.
     */
    private final int viewCount;

    public MessageViewCountUpdatedEvent(String groupId, String messageId, int viewCount) {
        this.groupId = groupId;
        this.messageId = messageId;
        this.viewCount = viewCount;
    }

    public String getGroupId() {
        return groupId;
    }

    public String getMessageId() {
        return messageId;
    }

    public int getViewCount() {
        return viewCount;
    }
}
