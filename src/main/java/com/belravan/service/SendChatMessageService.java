/*
 * Sends a text reply typed into a group-chat notification, then dismisses that notification.
 * getIntentForChatNotification builds the intent that carries the profile and group ids.
 * onHandleIntent reads the RemoteInput reply and looks up the sender profile for the current
 * account. It then builds a GroupChat with a generated message id and hands it to
 * GroupMessageHandler. In every case it cancels the group's notification and its stored expanded
 * style.
 */
package com.belravan.service;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.core.app.NotificationManagerCompat;
import androidx.core.app.RemoteInput;

import com.belravan.Belravan;
import com.belravan.R;
import com.belravan.model.Audio;
import com.belravan.model.GroupChat;
import com.belravan.model.Photo;
import com.belravan.model.Profile;
import com.belravan.model.SharedPref;
import com.belravan.sockethandlers.GroupMessageHandler;
import com.belravan.utility.Helper;

public class SendChatMessageService extends IntentService {

    public static final String EXTRA_PROFLE_ID = "extra_profile_id";
    public static final String GROUP_DETAIL_ONLY_ID = "GROUP_DETAIL_ONLY_ID";
    private static final String TAG = "com.belravan.service.SendChatMessageService";

    public SendChatMessageService() {
        super("SendChatMessageService");
    }

    public static Intent getIntentForChatNotification(Context context, String profileID, String groupId) {
        Intent intent = new Intent(context, SendChatMessageService.class);
        intent.putExtra(EXTRA_PROFLE_ID, profileID);
        intent.putExtra(GROUP_DETAIL_ONLY_ID, groupId);
        // Intent.filterEquals ignores extras, so using the current millisecond time as the action
        // keeps each intent distinct. Without this, PendingIntents built for different groups
        // could be matched as one and share extras.
        intent.setAction(Long.toString(System.currentTimeMillis()));
        return intent;
    }

    @Override
    protected void onHandleIntent(@Nullable Intent intent) {
        if (intent == null)
            return;
        String profileId = intent.getStringExtra(EXTRA_PROFLE_ID);
        String groupId = intent.getStringExtra(GROUP_DETAIL_ONLY_ID);
        Profile profile = SharedPref.getParsedProfileById(this, SharedPref.getAccountId(this), profileId);
        CharSequence reply = getMessageText(intent);
        // The notification is cancelled whether or not a message is sent, so a missing profile or
        // null reply still clears it.
        if(profile!=null && reply!=null) {
            int roleType = profile.getRoleType();
            String profileName = profile.getProfileName();
            String pic = profile.getPic();
            createAndSendTextMessage(reply.toString(), groupId, profileId, profileName, pic, roleType);
            cancelNotification(groupId);
        }else{
            cancelNotification(groupId);
        }
    }

    private CharSequence getMessageText(Intent intent) {
        Bundle remoteInput = RemoteInput.getResultsFromIntent(intent);
        if (remoteInput != null) {
            // The key must match the result key given when the notification's RemoteInput was
            // built.
            return remoteInput.getCharSequence("key_text_reply");
        }
        return null;
    }

    private void createAndSendTextMessage(String msg, String groupID,
                                          String profileID, String senderProfileName, String senderProfilePictureURL, int roleType) {
        Photo photo = new Photo(null);
        Audio audio = new Audio(null);
        int mMemberType = SharedPref.getGroupMemberType(this, profileID, groupID);
        GroupChat mGroupChat = new GroupChat(R.drawable.ic_cr_group_new, 1, 1, msg.trim(), photo, audio, 0.0d, 0, 0, 0, false, null);
        double messageTime = (double) System.currentTimeMillis();
        String mid = generateMid(messageTime, profileID, groupID);
        mGroupChat.setGroupId(groupID);
        mGroupChat.setProfileId(profileID);
        mGroupChat.setProfileName(senderProfileName);
        mGroupChat.setId(mid);
        mGroupChat.setRoleType(roleType);
        mGroupChat.setMemberType(mMemberType);
        mGroupChat.setMessageTime(messageTime);
        mGroupChat.setSenderProfilePictureUrl(senderProfilePictureURL);
        GroupMessageHandler.sendGroupMessage(mGroupChat, true, true);
    }

    private String generateMid(double time, String senderProfileID, String groupId) {
        // The hash input joins the sender id, the group id, the time as a Double string and a
        // random whole number from 0 to 9999. For example, p1, g1, 1.7E12 and 4821.0 give
        // p1g11.7E124821.0. The random part separates two sends in the same millisecond.
        return Helper.computeHash(senderProfileID + groupId + time + Math.floor(Math.random() * 10000.0d));
    }


    private void cancelNotification(String groupID){
        NotificationManagerCompat notificationManager = NotificationManagerCompat.from(getApplicationContext());
        // Group notifications use the group id's hashCode as their id. Once no expanded styles
        // remain, the summary, keyed by its tag string's hashCode, is cancelled too.
        notificationManager.cancel(groupID.hashCode());
        Belravan.setExpandedNotificationStyle(groupID, null);
        Belravan.removeExpandedNotificationStyle(groupID);
        if (Belravan.getExpandedNotificationStyles().size() == 0)
            notificationManager.cancel("com.belravan.summary".hashCode());
    }
}
