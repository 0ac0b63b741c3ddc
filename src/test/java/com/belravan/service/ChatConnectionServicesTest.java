/*
 * Tests the chat socket connection opened by MessageService and MessageJobService, and the chat
 * notification with its inline reply. Each test signs in and polls chat().connectedAccounts() for
 * the account id. One test expires the access token first, so connecting needs a refresh. The last
 * test follows a message added on the chat server to the posted notification, then sends a typed
 * reply through SendChatMessageService.
 */
package com.belravan.service;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.core.app.RemoteInput;
import androidx.work.WorkInfo;
import androidx.work.WorkManager;

import com.belravan.ChatTestBase;
import com.belravan.activity.GroupActivityM;
import com.belravan.stubserver.State;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

public class ChatConnectionServicesTest extends ChatTestBase {

    @Test
    public void n9_n10_messageServiceConnectsTheAccountToTheChatSocket() throws Exception {
        signInAs(State.STUDENT);

        Robolectric.buildService(MessageService.class).create().startCommand(0, 1);

        waitFor(() -> chat().connectedAccounts().contains(account.id));
    }

    @Test
    public void anExpiredAccessTokenIsRefreshedAndTheConnectionMadeAgain() throws Exception {
        signInAs(State.STUDENT);
        state().expireAccessToken(account.id);

        Robolectric.buildService(MessageService.class).create().startCommand(0, 1);

        waitFor(() -> chat().connectedAccounts().contains(account.id));
    }

    @Test
    public void n11_stoppedJobServiceRestartsTheConnectionThroughTheReceiver() throws Exception {
        signInAs(State.STUDENT);
        // The job is started with null parameters. The test waits until the account is connected
        // before tearing a service down.
        Robolectric.buildService(MessageJobService.class).create().get().onStartJob(null);
        waitFor(() -> chat().connectedAccounts().contains(account.id));

        // The test expects destroying the service to enqueue the unique work MessageWorker. The
        // wait below needs that work to exist and its first entry to have SUCCEEDED before the
        // connection check repeats.
        Robolectric.buildService(MessageJobService.class).create().destroy();

        waitFor(() -> !WorkManager.getInstance(app).getWorkInfosForUniqueWork("MessageWorker").get().isEmpty()
                && WorkManager.getInstance(app).getWorkInfosForUniqueWork("MessageWorker").get().get(0).getState() == WorkInfo.State.SUCCEEDED);
        waitFor(() -> chat().connectedAccounts().contains(account.id));
    }

    @Test
    public void n18_aMessageOnTheGroupsListIsNotified_andItsInlineReplyReachesTheGroup() throws Exception {
        signInAs(State.STUDENT);
        State.Group group = groupWithMe(2, State.MEMBER);
        State.Profile asha = otherMember(group, "Asha", State.MEMBER);
        // Opening the groups list is what starts the connection in this test. The message is added
        // only after the account is connected.
        Robolectric.buildActivity(GroupActivityM.class, new Intent(app, GroupActivityM.class)).setup();
        waitFor(() -> chat().connectedAccounts().contains(account.id));

        chat().addMessage(group.id, asha.id, 1, "Coming to class?");
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // The notification is posted under the hash code of the group id, so each group maps to
        // one notification id.
        waitFor(() -> shadowOf(manager).getNotification(group.id.hashCode()) != null);
        Notification n = shadowOf(manager).getNotification(group.id.hashCode());
        assertEquals(Arrays.asList((CharSequence) "Asha: Coming to class?"),
                Arrays.asList(n.extras.getCharSequenceArray(Notification.EXTRA_TEXT_LINES)));
        Notification.Action action = n.actions[0];
        assertEquals("key_text_reply", action.getRemoteInputs()[0].getResultKey());
        Intent intent = shadowOf(action.actionIntent).getSavedIntent();
        assertEquals(SendChatMessageService.class.getName(), intent.getComponent().getClassName());
        assertEquals(group.id, intent.getStringExtra(SendChatMessageService.GROUP_DETAIL_ONLY_ID));
        Bundle reply = new Bundle();
        // The reply is padded with spaces, and the message stored on the server is expected to
        // arrive trimmed.
        reply.putCharSequence("key_text_reply", " On my way ");
        RemoteInput.addResultsToIntent(new RemoteInput[]{new RemoteInput.Builder("key_text_reply").build()}, intent, reply);
        // onHandleIntent is called directly with the action's own intent, now carrying the
        // RemoteInput results, so the service reads the reply from it.
        Robolectric.buildIntentService(SendChatMessageService.class, intent).create().get().onHandleIntent(intent);

        waitFor(() -> chat().messages(group.id).size() == 2);
        JsonObject sent = chat().messages(group.id).get(1);
        assertEquals("On my way", sent.get("body").getAsString());
        assertEquals(me.id, sent.get("pid").getAsString());
    }
}
