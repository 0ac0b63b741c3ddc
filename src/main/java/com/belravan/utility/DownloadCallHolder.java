/*
 * One shared map from message id to the OkHttp Call fetching that message's media.
 */
package com.belravan.utility;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import okhttp3.Call;

/** The media downloads in flight (DownloadSingleFileJob), by message id, so they can be cancelled. */
public class DownloadCallHolder {
    private static final DownloadCallHolder INSTANCE = new DownloadCallHolder();
    /**
     * ConcurrentHashMap lets threads add, remove and look up calls at the same time; it rejects
     * null ids and calls, and a second add for an id replaces the first.
     */
    private final Map<String, Call> calls = new ConcurrentHashMap<>();

    public static DownloadCallHolder getInstance() {
        return INSTANCE;
    }

    public void addDownloadCall(String messageId, Call call) {
        calls.put(messageId, call);
    }

    public void removeDownloadCall(String messageId) {
        calls.remove(messageId);
    }

    public Call getDownloadCallByTag(String messageId) {
        return calls.get(messageId);
    }
}
