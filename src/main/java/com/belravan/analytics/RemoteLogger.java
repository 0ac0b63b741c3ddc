package com.belravan.analytics;

import org.json.JSONException;
import org.json.JSONObject;

/** Names and data format of the events queued for upload (RemoteLoggerContract). */
public class RemoteLogger {

    public static class REMOTE_LOG_EVENT {
        public static final String PERMISSION = "permission";
    }

    /** The message as a JSON object's text: {"m": message}. */
    public static String convertStringToJSONObjectStringified(String message) {
        try {
            return new JSONObject().put("m", message).toString();
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }
}
