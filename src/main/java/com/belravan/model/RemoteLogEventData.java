/*
 * A log event queued for upload: name, time, account and JSON payload, plus the store's row id and
 * an attempt count, both null until set. getEventDataAsJSONObject parses the text again on every
 * call, so each call returns a new, independent object.
 */
package com.belravan.model;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.Serializable;

/**
 * One queued log event (RemoteLoggerContract row). Serializable, since PushRemoteLogToServerJob
 * is a persisted job that holds its last batch; the data is kept as JSON text for that reason.
 */
public class RemoteLogEventData implements Serializable {
    private Integer id;
    private final String eventName;
    private final long timestamp;
    private final String accountId;
    private final String data;
    private Integer attemptCount;

    public RemoteLogEventData(String eventName, long timestamp, String accountId, String jsonData) {
        this.eventName = eventName;
        this.timestamp = timestamp;
        this.accountId = accountId;
        this.data = jsonData;
    }

    /**
     * The row id is set after delegating; the four-argument constructor leaves it null.
     * data.toString() throws NullPointerException when data is null.
     */
    public RemoteLogEventData(Integer id, String eventName, Long timestamp, String accountId, JSONObject data) {
        this(eventName, timestamp, accountId, data.toString());
        this.id = id;
    }

    public Integer getId() {
        return id;
    }

    public String getEventName() {
        return eventName;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public String getAccountId() {
        return accountId;
    }

    public JSONObject getEventDataAsJSONObject() {
        try {
            return new JSONObject(data);
        } catch (JSONException e) {
            // Text that is not valid JSON surfaces as an unchecked IllegalStateException wrapping
            // the JSONException.
            throw new IllegalStateException(e);
        }
    }

    public Integer getAttemptCount() {
        return attemptCount;
    }

    public void setAttemptCount(Integer attemptCount) {
        this.attemptCount = attemptCount;
    }
}
