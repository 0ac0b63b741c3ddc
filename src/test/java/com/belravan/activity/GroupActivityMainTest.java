/*
 * Robolectric tests of the home screen, GroupActivityMain. Each test signs in, seeds groups into
 * both the server state and SharedPref with stored(), opens the activity through open(), and then
 * reads laid-out rows through list(), row(), name() and pending(). Row order follows the sorting
 * timestamp stored per group, so a larger value sorts higher. Connectivity is switched through
 * network(), which sets the shadow's active network and also broadcasts the change. Row helpers
 * must run after open() has idled the main looper.
 */
package com.belravan.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.belravan.OfflineTestBase;
import com.belravan.R;
import com.belravan.activity.offlinevideo.OfflineChapterLectureActivity;
import com.belravan.eventbus.GroupNotificationUpdatedEvent;
import com.belravan.fragments.groups.GroupsFragment;
import com.belravan.model.SharedPref;
import com.belravan.model.deeplink.DeepLinkData;
import com.belravan.service.MessageService;
import com.belravan.stubserver.ChatRoutes;
import com.belravan.stubserver.State;
import com.belravan.stubserver.StubServer;
import com.google.android.material.bottomsheet.BottomSheetBehavior;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.fakes.RoboMenuItem;

import java.time.Duration;

import de.greenrobot.event.EventBus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class GroupActivityMainTest extends OfflineTestBase {

    /** A group of the stand-in kept for the profile as a join keeps it, its last message at the time. */
    private State.Group stored(String name, long lastMessage) {
        // The group is kept in the server state, with me added as MEMBER, and also in SharedPref,
        // so screens reading either source find the same group.
        State.Group g = state().addGroup(name, 2);
        state().addMember(g.id, me.id, State.MEMBER);
        SharedPref.addGroup(app, me.id, StubServer.GSON.toJson(g), true);
        // The timestamp is stored as a string and the list sorts on it: in h3, Physics at 2000
        // lands above Maths at 1000.
        SharedPref.setGroupSortingTimestamp(app, g.id, String.valueOf(lastMessage));
        return g;
    }

    private GroupActivityMain open(Intent intent) {
        // setup() drives create, start and resume and makes the window visible; idling then runs
        // whatever the activity posted to the main looper before the test reads views.
        GroupActivityMain activity = Robolectric.buildActivity(GroupActivityMain.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    private GroupActivityMain open() {
        return open(new Intent(app, GroupActivityMain.class));
    }

    /** The list laid out, so its rows exist. */
    private static RecyclerView list(Activity activity) {
        RecyclerView list = activity.findViewById(R.id.recyclerView);
        // findViewHolderForAdapterPosition returns null for positions that were never laid out, so
        // row() depends on this layout pass.
        layOut(list);
        return list;
    }

    private static View row(Activity activity, int position) {
        // A position outside the laid-out range gives a null holder, and so a NullPointerException
        // here.
        return list(activity).findViewHolderForAdapterPosition(position).itemView;
    }

    private static String name(Activity activity, int position) {
        return ((TextView) row(activity, position).findViewById(R.id.home_group_name)).getText().toString();
    }

    /** The connection set (null: none), as the connectivity broadcast tells the screen. */
    private void network(NetworkInfo info) {
        // A null NetworkInfo leaves no active network.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(info);
        // Setting the shadow alone changes nothing on screen; the broadcast plus the idle lets the
        // activity's receiver run before the test checks views.
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void h2_homeShowsTheGroupsTabAndTheSearchBar() {
        signInAs(State.STUDENT);
        GroupActivityMain activity = open();

        // No tab extra is passed here, and the groups fragment is expected in the tab container.
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.home_tab_container)
                instanceof com.belravan.fragments.groups.GroupsFragment);
        // Calls the menu handler directly with a RoboMenuItem that carries only the search id,
        // without inflating any toolbar menu.
        activity.onOptionsItemSelected(new RoboMenuItem(R.id.home_search));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.linearLayoutSearch).getVisibility());
    }

    @Test
    public void h2_aGroupLinkBroughtThroughOnboardingOpensItsJoinScreen() {
        signInAs(State.STUDENT);
        Intent intent = new Intent(app, GroupActivityMain.class)
                .putExtra(GroupActivityMain.KEY_DEEP_LINK_DATA, new DeepLinkData(2, "AB12CD", "https://sampleapp.example/AB12CD"));
        GroupActivityMain activity = open(intent);

        // The join screen is started during setup, so it is already the next started activity once
        // open() returns.
        Intent join = shadowOf(activity).getNextStartedActivity();
        assertEquals(DeepJoinGroupActivity.class.getName(), join.getComponent().getClassName());
        assertEquals("AB12CD", join.getStringExtra(SplashScreenActivity.KEY_GROUP_CODE));
    }

    @Test
    public void h3_listShowsTheProfilesGroupsNewestMessageFirstWithMuteFlags() {
        signInAs(State.STUDENT);
        State.Group older = stored("Maths", 1000);
        stored("Physics", 2000);
        // Only the older group is muted, so the mute icon is hidden on Physics at row 0 and shown
        // on Maths at row 1.
        SharedPref.setIsGroupMute(app, me.id, older.id, true);
        GroupActivityMain activity = open();

        assertEquals(2, list(activity).getAdapter().getItemCount());
        assertEquals("Physics", name(activity, 0));
        assertEquals("Maths", name(activity, 1));
        assertEquals(View.GONE, row(activity, 0).findViewById(R.id.home_group_mute).getVisibility());
        assertEquals(View.VISIBLE, row(activity, 1).findViewById(R.id.home_group_mute).getVisibility());
    }

    @Test
    public void h4_aRowOpensTheGroupsScreen_longPressMutesIt() {
        signInAs(State.STUDENT);
        State.Group group = stored("Maths", 1000);
        GroupActivityMain activity = open();

        row(activity, 0).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(GroupChatActivityTabbed.class.getName(), next.getComponent().getClassName());
        // The chat screen receives the signed-in profile id under active_profile_id.
        assertEquals(me.id, next.getStringExtra("active_profile_id"));

        row(activity, 0).performLongClick();
        android.app.AlertDialog menu = (android.app.AlertDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog();
        // Item 0 of the long-press dialog's list is the choice this test expects to mute the
        // group; the idle lets the click's work finish before SharedPref and the row are checked.
        shadowOf(menu.getListView()).performItemClick(0);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(SharedPref.getIsGroupMute(app, me.id, group.id));
        // row() lays the list out again, so the icon reflects the rebound row.
        assertEquals(View.VISIBLE, row(activity, 0).findViewById(R.id.home_group_mute).getVisibility());
    }

    @Test
    public void h5_emptyListOffersJoinToAStudentAndCreateToATeacher() {
        signInAs(State.STUDENT);
        GroupActivityMain activity = open();
        // With no groups stored, the first-time layout is shown.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.firstTimeLayout).getVisibility());
        // For a student this button leads to joining, not creating.
        activity.findViewById(R.id.firstTimeCreateButton).performClick();
        // Advances the main looper by 100 ms so delayed work posted by the click runs before the
        // started intent is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        Intent join = shadowOf(activity).getNextStartedActivity();
        assertEquals(JoinGroupActivity.class.getName(), join.getComponent().getClassName());
        assertEquals(me.id, join.getStringExtra(JoinGroupActivity.PROFILE_ID));

        // Signing in again as a teacher and opening a fresh activity covers the other branch of
        // the same button.
        signInAs(State.TEACHER);
        activity = open();
        Button create = activity.findViewById(R.id.firstTimeCreateButton);
        assertEquals("Create Group", create.getText().toString());
        create.performClick();
        assertEquals(CreateGroupActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void h6_theSheetOffersJoinAndCreate() {
        signInAs(State.TEACHER);
        stored("Maths", 1000);
        GroupActivityMain activity = open();
        View sheet = activity.findViewById(R.id.bottom_sheet_groups);

        // fab_menu expands the bottom sheet; the idle lets the state change settle before
        // getState() is read.
        activity.findViewById(R.id.fab_menu).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(BottomSheetBehavior.STATE_EXPANDED, BottomSheetBehavior.from(sheet).getState());
        activity.findViewById(R.id.fab_join).performClick();
        assertEquals(JoinGroupActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        // The sheet is opened again before fab_create is tapped.
        activity.findViewById(R.id.fab_menu).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        activity.findViewById(R.id.fab_create).performClick();
        Intent create = shadowOf(activity).getNextStartedActivity();
        assertEquals(CreateGroupActivity.class.getName(), create.getComponent().getClassName());
        assertEquals(me.id, create.getStringExtra(CreateGroupActivity.PROFILE_ID));
    }

    @Test
    public void h9_searchFiltersTheGroupsByName() {
        signInAs(State.STUDENT);
        stored("Maths 8", 1000);
        stored("Physics", 2000);
        GroupActivityMain activity = open();

        activity.onOptionsItemSelected(new RoboMenuItem(R.id.home_search));
        ((EditText) activity.findViewById(R.id.search_Edit_Text)).setText("math");
        assertEquals(1, list(activity).getAdapter().getItemCount());
        assertEquals("Maths 8", name(activity, 0));

        // Cancelling restores both groups and hides the search bar.
        activity.findViewById(R.id.search_cancel).performClick();
        assertEquals(2, list(activity).getAdapter().getItemCount());
        assertEquals(View.GONE, activity.findViewById(R.id.linearLayoutSearch).getVisibility());
    }

    @Test
    public void h10_aNewMessageMovesItsGroupToTheTop() {
        signInAs(State.STUDENT);
        State.Group maths = stored("Maths", 1000);
        stored("Physics", 2000);
        GroupActivityMain activity = open();

        // Maths at 3000 now outranks Physics at 2000; posting GroupNotificationUpdatedEvent with
        // its id and idling lets the open screen re-sort, putting Maths at row 0.
        SharedPref.setGroupSortingTimestamp(app, maths.id, "3000");
        EventBus.getDefault().post(new GroupNotificationUpdatedEvent(maths.id));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Maths", name(activity, 0));
    }

    private static String pending(Activity activity, int position) {
        TextView pending = row(activity, position).findViewById(R.id.home_group_pending);
        // Returns null when the badge is hidden, so callers can test for "no count" without
        // reading stale text.
        return pending.getVisibility() == View.VISIBLE ? pending.getText().toString() : null;
    }

    @Test
    public void h3_p7_messagesFromOthersRaiseTheRowsCountOnTheOpenListUntilTheChatIsRead() throws Exception {
        signInAs(State.STUDENT);
        // Bio 11 at 2000 sorts above Chem 10 at 1000, so position 0 is the Bio row throughout this
        // test.
        State.Group bio = stored("Bio 11", 2000);
        stored("Chem 10", 1000);
        State.Profile asha = otherMember(bio, "Asha", State.MEMBER);
        // This message is already on the server before the screen opens, and no count shows for it
        // yet.
        chat().addMessage(bio.id, asha.id, 1, "Kept while away");
        GroupActivityMain activity = open();
        assertNull(pending(activity, 0));

        // Starting MessageService (flags 0, start id 1) is what lets the waiting message raise the
        // Bio row's count to 1.
        Robolectric.buildService(MessageService.class).create().startCommand(0, 1);
        waitFor(() -> "1".equals(pending(activity, 0)));
        // A second message while the list is open raises the same row to 2 without reopening the
        // screen.
        chat().addMessage(bio.id, asha.id, 1, "Lab at ten");
        waitFor(() -> "2".equals(pending(activity, 0)));
        ProfileListActivity profiles = Robolectric.buildActivity(ProfileListActivity.class).setup().get();
        // The profile list shows the same total of 2 for this profile.
        assertEquals("2", ((TextView) profiles.findViewById(R.id.currentNotifCountTextView)).getText().toString());

        row(activity, 0).performClick();
        // Setting up the chat from the intent the row started clears the badge, after which
        // pending() returns null.
        Robolectric.buildActivity(GroupChatActivityTabbed.class, shadowOf(activity).getNextStartedActivity()).setup();
        waitFor(() -> pending(activity, 0) == null);
    }

    @Test
    public void h14_lowStorageShowsItsWarning() {
        signInAs(State.STUDENT);
        // registerStats gives external storage 100 blocks with 4 free and 4 available, which the
        // screen reports with its low-storage warning.
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 100, 4, 4);
        GroupActivityMain activity = open();

        TextView warning = activity.findViewById(R.id.error_text);
        assertEquals(View.VISIBLE, warning.getVisibility());
        assertEquals(app.getString(R.string.storage_low_error), warning.getText().toString());
    }

    @Test
    public void h15_aSharedTextReachesTheTappedGroup() throws Exception {
        signInAs(State.STUDENT);
        State.Group maths = stored("Maths", 1000);
        // The shared text travels in EXTRA_TEXT on the intent that opens the home screen; it
        // reaches a group only after a row is tapped and that chat is set up.
        Intent share = new Intent(app, GroupActivityMain.class).setAction(Intent.ACTION_SEND).setType("text/plain")
                .putExtra(Intent.EXTRA_TEXT, "see page 12");
        GroupActivityMain activity = open(share);

        row(activity, 0).performClick();
        Robolectric.buildActivity(GroupChatActivityTabbed.class, shadowOf(activity).getNextStartedActivity()).setup();
        ChatRoutes chat = server.module(ChatRoutes.class);
        // The server must record exactly one message for Maths, carrying the shared text as its
        // body.
        waitFor(() -> chat.messages(maths.id).size() == 1);
        assertEquals("see page 12", chat.messages(maths.id).get(0).get("body").getAsString());
    }

    @Test
    public void v6_withoutNetworkTheDownloadedCoursesCoverTheTabAndOpen() throws Exception {
        // courseWithTwoLectures() and download(numbers) prepare downloaded content for the offline
        // tab to list; this test does not call signInAs.
        courseWithTwoLectures();
        download(numbers);
        GroupActivityMain activity = open();
        // The current network info is saved before going offline, so network(online) can restore
        // it at the end.
        NetworkInfo online = ((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        network(null);

        View offline = activity.findViewById(R.id.home_offline_container);
        assertEquals(View.VISIBLE, offline.getVisibility());
        // Position 1 of the offline list is expected to be the Algebra course row.
        View course = row((RecyclerView) offline.findViewById(R.id.recyclerview), 1);
        assertEquals("Algebra", ((TextView) course.findViewById(R.id.idIndividualCourceName)).getText().toString());
        course.performClick();
        assertEquals(OfflineChapterLectureActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        network(online);
        assertEquals(View.GONE, offline.getVisibility());
    }

    @Test
    public void v6_withNoDownloadsTheOfflineListsButtonBringsBackTheGroupsTab() {
        signInAs(State.STUDENT);
        // Opens on the tab given by TAB_EXPLORE under the ACTIVE_PROFILE key, so the final check
        // proves the button switches back to the groups tab.
        GroupActivityMain activity = open(new Intent(app, GroupActivityMain.class).putExtra(GroupActivityMain.ACTIVE_PROFILE, GroupActivityMain.TAB_EXPLORE));
        network(null);

        View offline = activity.findViewById(R.id.home_offline_container);
        assertEquals(View.VISIBLE, offline.findViewById(R.id.idNoDownloadedVid).getVisibility());
        // With nothing downloaded, btn_no_down hides the offline cover and brings back
        // GroupsFragment.
        offline.findViewById(R.id.btn_no_down).performClick();
        assertEquals(View.GONE, offline.getVisibility());
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.home_tab_container) instanceof GroupsFragment);
    }

    @Test
    public void h16_withoutProfilesTheAppIsClearedAndRestarts() {
        // An account with no profiles is stored directly, without signInAs.
        State.Account account = state().createAccount("91", "9876543210");
        SharedPref.setAccount(app, StubServer.GSON.toJson(account));
        GroupActivityMain activity = open();

        // The screen restarts at the splash screen, finishes itself and clears the stored account,
        // so getAccount returns null.
        assertEquals(SplashScreenActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());
        assertNull(SharedPref.getAccount(app));
    }
}
