package com.belravan.analytics;

import android.content.Context;

import com.belravan.utility.CustomLog;

/**
 * The app's analytics wrapper. Its analytics backend can't be had here, so each event is only
 * written to the local log.
 */
public class GoogleAnalytics {

    private static final String TAG = "GoogleAnalytics";

    public static void trackAudioPlay(Context context) {
        track("audio_play");
    }

    public static void trackChangeProfilePicture(Context context) {
        track("change_profile_picture");
    }

    public static void trackGroupChatOpening(Context context) {
        track("group_chat_opening");
    }

    public static void trackProfileNameEdit(Context context) {
        track("profile_name_edit");
    }

    private static void track(String event) {
        CustomLog.getInstance().d(TAG, "event: " + event);
    }
}
