/*
 * Reports download progress for one message, identified by group and message id.
 */
package com.belravan.eventbus;

/** Percent of a message's media downloaded so far. */
public class MediaDownloadProgressEvent {
    private final String groupId;
    private final String messageId;
    /**
     * The progress is a percentage, so 50 means half of the media has been downloaded.
     */
    private final int progress;

    public MediaDownloadProgressEvent(String groupId, String messageId, int progress) {
        this.groupId = groupId;
        this.messageId = messageId;
        this.progress = progress;
    }

    public String getGroupId() {
        return groupId;
    }

    public String getMessageId() {
        return messageId;
    }

    public int getProgress() {
        return progress;
    }
}
