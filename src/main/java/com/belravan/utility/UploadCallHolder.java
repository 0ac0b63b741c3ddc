/*
 * A single process-wide instance holds two maps from message id to OkHttp Call, one for each
 * upload stage. Each map has its own put, remove and lookup. The holder only stores calls; it
 * never cancels or removes them by itself.
 */
package com.belravan.utility;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import okhttp3.Call;

/**
 * The upload calls in flight (UploadAndSendSingleFileJob), by message id, so a row's cancel button
 * can cancel them: the upload-url request and the upload itself.
 */
public class UploadCallHolder {
    private static final UploadCallHolder INSTANCE = new UploadCallHolder();
    /**
     * Concurrent maps let threads add, remove and look up calls without corrupting the maps. A
     * null id or call throws NullPointerException.
     */
    private final Map<String, Call> chatMediaTokenCalls = new ConcurrentHashMap<>();
    private final Map<String, Call> uploadMediaCalls = new ConcurrentHashMap<>();

    public static UploadCallHolder getInstance() {
        return INSTANCE;
    }

    public void addToGetChatMediaTokenMap(String messageId, Call call) {
        // A second put for the same message id replaces the earlier call, which can then no longer
        // be reached here.
        chatMediaTokenCalls.put(messageId, call);
    }

    public void removeFromGetChatMediaTokenMap(String messageId) {
        chatMediaTokenCalls.remove(messageId);
    }

    public Call getChatMediaTokenByTag(String messageId) {
        // Returns null when no call is stored for the id, for example after
        // removeFromGetChatMediaTokenMap.
        return chatMediaTokenCalls.get(messageId);
    }

    public void addToAmazonUploadMediaMap(String messageId, Call call) {
        uploadMediaCalls.put(messageId, call);
    }

    public void removeFromAmazonUploadMediaMap(String messageId) {
        uploadMediaCalls.remove(messageId);
    }

    public Call getAmazonUploadTokenByTag(String messageId) {
        // Reads the upload map, not the token map, despite the name; it returns null when nothing
        // is stored.
        return uploadMediaCalls.get(messageId);
    }
}
