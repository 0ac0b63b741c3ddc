/*
 * Results of a group join: joined with group, code and JSON, failure with title, message and code,
 * or an Intent to open.
 */
package com.belravan.interfaces;

import android.content.Intent;

import com.belravan.model.Group;

import org.json.JSONObject;

public interface JoinGroupCallback {
    void onGroupJoined(Group group, String code, JSONObject data);

    void onPaidGroupBuyNeeded(Intent intent);

    void onShowCaseViewNeedsToOpen(Intent intent);

    void onGroupJoinFailed(String title, String errorMessage, String errorCode);

    void onAlreadySubscribed(Intent intent, Group group, JSONObject data);
}
