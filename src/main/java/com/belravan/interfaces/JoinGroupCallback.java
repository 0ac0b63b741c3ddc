package com.belravan.interfaces;

import android.content.Intent;

import com.belravan.model.Group;

import org.json.JSONObject;

/**
 * Results of a join-group attempt. The paid, showcase and already-subscribed cases hand back an
 * Intent for the caller to start.
 */
public interface JoinGroupCallback {
    void onGroupJoined(Group group, String token, JSONObject requestPostBody);

    void onPaidGroupBuyNeeded(Intent intent);

    void onShowCaseViewNeedsToOpen(Intent intent);

    void onGroupJoinFailed(String groupId, String errorMessage, String tokenExpiryLocalDatetime);

    void onAlreadySubscribed(Intent intent, Group mGroup, JSONObject body);
}
