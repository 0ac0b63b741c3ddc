/*
 * Tests how FcmMessageHandler turns each kind of data push into stored state, notifications or
 * started work. Pushes are built either by PushRoutes (feed and generic pushes whose d field is
 * JSON carrying n_id) or by hand through data() with short keys such as t. They are handed
 * straight to onMessageReceived. Notifications are read back by id from the Robolectric shadow of
 * NotificationManager. A tap is imitated by taking the saved intent of the content intent or of an
 * action. Reports of opened notifications are read from PushRoutes and filtered by n_id.
 */
package com.belravan.service;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import androidx.work.WorkInfo;

import com.belravan.Belravan;
import com.belravan.PluginTestBase;
import com.belravan.activity.GroupActivityMain;
import com.belravan.activity.SplashScreenActivity;
import com.belravan.activity.course.CourseHomeActivity;
import com.belravan.fragments.courses.CourseHomeFragment;
import com.belravan.fragments.groups.GroupsFragment;
import com.belravan.model.SharedPref;
import com.belravan.stubserver.PluginRoutes;
import com.belravan.stubserver.PushRoutes;
import com.belravan.stubserver.State;
import com.google.firebase.messaging.RemoteMessage;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class FcmMessageHandlerTest extends PluginTestBase {

    private FcmMessageHandler handler;

    @Before
    public void startHandler() {
        // A new service instance is built before each test, so no handler state carries over
        // between tests.
        handler = Robolectric.buildService(FcmMessageHandler.class).create().get();
    }

    private PushRoutes push() {
        return server.module(PushRoutes.class);
    }

    private static RemoteMessage message(Map<String, String> data) {
        return new RemoteMessage.Builder("belravan@fcm.googleapis.com").setData(data).build();
    }

    /**
     * Takes keys and values alternately, so data("t", "15", "g", id) gives {t=15, g=id}. An odd
     * count throws ArrayIndexOutOfBoundsException on the last key.
     */
    private static Map<String, String> data(String... keysAndValues) {
        Map<String, String> data = new HashMap<>();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            data.put(keysAndValues[i], keysAndValues[i + 1]);
        }
        return data;
    }

    private Notification waitForNotification(int id) throws Exception {
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // Polls the shadow until a notification with this id is there, then reads it again to
        // return it.
        waitFor(() -> shadowOf(manager).getNotification(id) != null);
        return shadowOf(manager).getNotification(id);
    }

    private static List<CharSequence> lines(Notification n) {
        // With no EXTRA_TEXT_LINES the array is null and Arrays.asList throws
        // NullPointerException, which fails the test.
        return Arrays.asList(n.extras.getCharSequenceArray(Notification.EXTRA_TEXT_LINES));
    }

    /** The notification id (n_id) of a push's data. */
    private static String notificationId(Map<String, String> push) throws Exception {
        return new JSONObject(push.get("d")).getString("n_id");
    }

    /** The NOTIFICATION_STATUS reports of the notification (an earlier test's screen may report its own late). */
    private List<Map<String, String>> statusesOf(String notificationId) {
        List<Map<String, String>> mine = new ArrayList<>();
        // Keeps the server's order. A report without n_id never matches, because equals is called
        // on the argument.
        for (Map<String, String> status : push().statuses()) {
            if (notificationId.equals(status.get("n_id"))) {
                mine.add(status);
            }
        }
        return mine;
    }

    private static Intent tap(Notification n) {
        return shadowOf(n.contentIntent).getSavedIntent();
    }

    @Test
    public void n1_feedPushResortsTheGroupAndShowsTheQuestionFromTheStandIn() throws Exception {
        signInToGroup();
        PluginRoutes.Question q = plugins().addQuestion(group.id, otherMember(group, "Asha", State.MEMBER).id, "What is inertia?", null, null);

        // With feedPush given 1, the test expects four things: the group's sorting timestamp is
        // set, the notification is keyed on the question id's hash code and titled with the group
        // name, it lists the question text, and it has two actions.
        handler.onMessageReceived(message(push().feedPush(me.id, 1, q, null, "Asha asked a question")));

        assertTrue(SharedPref.getGroupSortingTimestamp(app, group.id) > 0);
        Notification n = waitForNotification(q.id.hashCode());
        assertEquals("Physics 101", n.extras.getString(Notification.EXTRA_TITLE));
        assertEquals(Arrays.asList((CharSequence) "What is inertia?"), lines(n));
        assertEquals(2, n.actions.length);
        assertEquals(GroupActivityMain.class.getName(), tap(n).getComponent().getClassName());
    }

    @Test
    public void anAnswerPushShowsTheAnswerWithItsVoteReachingTheStandIn() throws Exception {
        signInToGroup();
        PluginRoutes.Question q = plugins().addQuestion(group.id, me.id, "What is inertia?", null, null);
        PluginRoutes.Answer a = plugins().addAnswer(q, otherMember(group, "Asha", State.MEMBER).id, "Resistance to change");

        handler.onMessageReceived(message(push().feedPush(me.id, 3, q, a, "Asha answered")));

        // With an answer in the push, the notification id is the answer id's hash code, not the
        // question's.
        Notification n = waitForNotification(a.id.hashCode());
        assertEquals(Arrays.asList((CharSequence) "Resistance to change"), lines(n));
        Intent upVote = shadowOf(n.actions[0].actionIntent).getSavedIntent();
        // The first action's saved intent is run through FeedUpVoteService. The vote must show up
        // on the server as this profile's id in the answer's upVoters.
        Robolectric.buildIntentService(FeedUpVoteService.class, upVote).create().get().onHandleIntent(upVote);
        waitFor(() -> a.upVoters.contains(me.id));
    }

    @Test
    public void n2_genericPushShowsItsTextAndOpensTheGroupsList() throws Exception {
        signInToGroup();

        Map<String, String> push = push().genericPush(me.id, 11, group, null, "Classes resume Monday", "News from your group");
        handler.onMessageReceived(message(push));

        // Generic pushes are keyed on the hash code of n_id from the push's d JSON, and the tap
        // intent carries that same id.
        Notification n = waitForNotification(notificationId(push).hashCode());
        assertEquals("News from your group", n.extras.getString(Notification.EXTRA_TEXT));
        assertEquals(Arrays.asList((CharSequence) "Classes resume Monday"), lines(n));
        assertEquals(notificationId(push), tap(n).getStringExtra(GroupsFragment.NOTIFICATION_ID_OPENING));
    }

    @Test
    public void aGenericPushAboutACourseOpensTheCoursePageAsLite() throws Exception {
        signInToGroup();

        // A course id in place of null sends the tap to CourseHomeActivity, with the same n_id
        // extra under CourseHomeFragment's key.
        Map<String, String> push = push().genericPush(me.id, 12, group, "course-1", "A new course is out", "News from your group");
        handler.onMessageReceived(message(push));

        Intent tap = tap(waitForNotification(notificationId(push).hashCode()));
        assertEquals(CourseHomeActivity.class.getName(), tap.getComponent().getClassName());
        assertEquals(notificationId(push), tap.getStringExtra(CourseHomeFragment.NOTIFICATION_ID_OPENING));
    }

    @Test
    public void n3_popupPushesStoreAndRemoveTheGroupsPopup() {
        signInToGroup();
        SharedPref.setPopUpWindow(app, "old", group.id, 1);
        SharedPref.setPopUpWindowCache(app, "old", "{\"_id\":\"old\"}");

        // The push with t 15 and f 2 must store the popup as id:flag, giving new:2, and drop the
        // cached body of the earlier popup. The push with t 16 and f 0 below must clear the
        // group's entry.
        handler.onMessageReceived(message(data("t", "15", "p", "new", "g", group.id, "f", "2")));

        assertEquals("new:2", SharedPref.getPopUpWindow(app, group.id));
        // Checks every stored value in the belravan preferences, so the old body must be gone
        // whatever key held it.
        assertFalse(app.getSharedPreferences("belravan", Context.MODE_PRIVATE).getAll().containsValue("{\"_id\":\"old\"}"));
        handler.onMessageReceived(message(data("t", "16", "p", "new", "g", group.id, "f", "0")));
        assertNull(SharedPref.getPopUpWindow(app, group.id));
    }

    @Test
    public void n4_textPushOpensTheStorePageWithALinkAndTheLauncherWithout() throws Exception {
        handler.onMessageReceived(message(data("t", "1", "b", "A new version is out", "l", "1")));
        // Text pushes are expected under ids 0 and then 1. With l=1 the tap opens the market URI
        // of the store page; without it the tap opens SplashScreenActivity.
        Notification store = waitForNotification(0);
        assertEquals("A new version is out", store.extras.getString(Notification.EXTRA_TEXT));
        assertEquals("market://details?id=com.belravan", tap(store).getDataString());

        handler.onMessageReceived(message(data("t", "1", "b", "Welcome back")));
        Notification plain = waitForNotification(1);
        assertEquals("Welcome back", plain.extras.getString(Notification.EXTRA_TEXT));
        assertEquals(SplashScreenActivity.class.getName(), tap(plain).getComponent().getClassName());
    }

    @Test
    public void n5_wakeUpPushStartsTheMessageJobAtMostOncePerCoolingPeriod() throws Exception {
        // A last wake-up time one second ago falls inside the cooling period, so this push must
        // leave the stored time unchanged.
        long justNow = System.currentTimeMillis() - 1000;
        SharedPref.setlastGcmTime(app, justNow);
        handler.onMessageReceived(message(data("t", "2")));
        assertEquals(justNow, SharedPref.getlastGcmTime(app));

        List<WorkInfo> before = Belravan.getWorkManager(app).getWorkInfosForUniqueWork("MessageWorker").get();
        // Zero puts the last time far in the past, so this push must stamp a newer time and
        // replace the unique MessageWorker work. Afterwards there is exactly one entry, and its id
        // differs from any entry there before.
        SharedPref.setlastGcmTime(app, 0);
        handler.onMessageReceived(message(data("t", "2")));

        assertTrue(SharedPref.getlastGcmTime(app) > justNow);
        List<WorkInfo> after = Belravan.getWorkManager(app).getWorkInfosForUniqueWork("MessageWorker").get();
        assertEquals(1, after.size());
        assertFalse(!before.isEmpty() && before.get(0).getId().equals(after.get(0).getId()));
    }

    @Test
    public void n6_newTokenStartsTheDeviceRegistration() {
        handler.onNewToken("token-" + UUID.randomUUID());

        // Only the next started service is checked, and it must be RegistrationIntentService.
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(RegistrationIntentService.class.getName(), started.getComponent().getClassName());
    }

    @Test
    public void n19_openingAFeedNotificationReportsItOpened() throws Exception {
        signInToGroup();
        PluginRoutes.Question q = plugins().addQuestion(group.id, me.id, "What is inertia?", null, null);
        Map<String, String> push = push().feedPush(me.id, 7, q, null, "Your question got a vote");
        handler.onMessageReceived(message(push));
        Notification n = waitForNotification(q.id.hashCode());

        // Building GroupActivityMain from the tap intent imitates opening the notification. The
        // single report for this n_id must carry the account id and actn 1.
        Robolectric.buildActivity(GroupActivityMain.class, tap(n)).setup();

        String id = notificationId(push);
        waitFor(() -> statusesOf(id).size() == 1);
        Map<String, String> status = statusesOf(id).get(0);
        assertEquals(account.id, status.get("a_id"));
        assertEquals("1", status.get("actn"));
    }
}
