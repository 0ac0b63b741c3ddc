/*
 * A single shared logger whose d, v and e methods pass the tag and message straight to
 * android.util.Log at debug, verbose and error level.
 */
package com.belravan.utility;

import android.util.Log;

/** The app's log: one instance, writing to logcat. */
public class CustomLog {

    private static final CustomLog INSTANCE = new CustomLog();

    public static CustomLog getInstance() {
        return INSTANCE;
    }

    public void d(String tag, String message) {
        Log.d(tag, message);
    }

    public void v(String tag, String message) {
        Log.v(tag, message);
    }

    public void e(String tag, String message, Throwable throwable) {
        Log.e(tag, message, throwable);
    }
}
