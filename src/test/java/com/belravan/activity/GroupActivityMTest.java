/*
 * Tests the old home screen against the stub server and the app's SharedPref store. The helpers
 * sign in accounts with profiles of given roles and add groups both on the stub server and in the
 * local store, each with a sorting timestamp. They also start the screen and read started intents
 * from the application's shadow. The tests cover the group list and its order, the empty-state and
 * floating buttons, drawer items, and profile switching. They also cover search, re-sorting on
 * EventBus events, one-time notices and the tutorial, token expiry, and joining a stored link
 * code.
 */
package com.belravan.activity;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.belravan.AppTestBase;
import com.belravan.Belravan;
import com.belravan.R;
import com.belravan.activity.onboarding.OnboardingOtpActivity;
import com.belravan.eventbus.GroupListUpdated;
import com.belravan.eventbus.GroupNotificationUpdatedEvent;
import com.belravan.model.Group;
import com.belravan.model.Profile;
import com.belravan.model.SharedPref;
import com.belravan.stubserver.State;
import com.belravan.stubserver.StubServer;
import com.belravan.tokenSecurity.TokenSecurityUtility;
import com.mikepenz.fastadapter.FastAdapter;

import de.greenrobot.event.EventBus;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The old home as the launcher opens it for a verified account with profiles. */
public class GroupActivityMTest extends AppTestBase {

    /**
     * signIn takes one role for each profile to create, and profilesOf returns that account's
     * profiles, which the tests pick by index.
     */
    private List<State.Profile> profiles(int... roles) {
        return state().profilesOf(signIn(roles).id);
    }

    /** A group on the stand-in that the profile is a member of and has stored, with its message time. */
    private State.Group group(State.Profile profile, String name, long messageTime) {
        // The group is created with type 0 on the stub server, and the membership is added there
        // as MEMBER and in the local store through addGroup.
        State.Group g = state().addGroup(name, 0);
        state().addMember(g.id, profile.id, State.MEMBER);
        SharedPref.addGroup(app, profile.id, StubServer.GSON.toJson(g), true);
        // The list is ordered by this timestamp, largest first: in h1, 200 is expected before 100.
        SharedPref.setGroupSortingTimestamp(app, g.id, String.valueOf(messageTime));
        return g;
    }

    private GroupActivityM start() {
        return Robolectric.buildActivity(GroupActivityM.class, new Intent(app, GroupActivityM.class)).setup().get();
    }

    private static List<String> names(GroupActivityM activity) {
        List<String> names = new ArrayList<>();
        for (Group g : activity.mGroupAdapter.getGroups()) {
            names.add(g.getName());
        }
        return names;
    }

    private Intent nextStarted() {
        // This reads from the application's shadow, so starts from any context are seen. Each call
        // removes one intent from the queue, which is why some tests call it once after start() to
        // drop the first.
        return shadowOf(app).getNextStartedActivity();
    }

    private static void assertStarts(Class<?> screen, Intent intent) {
        assertEquals(screen.getName(), intent.getComponent().getClassName());
    }

    /**
     * Walks the view tree depth first and returns the first TextView whose text equals the string.
     * It returns null when nothing matches, which lets tests assert that a tutorial step is gone.
     */
    private static View findText(View view, String text) {
        // contentEquals compares against the CharSequence itself, so styled text also matches.
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = findText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static View decor(GroupActivityM activity) {
        return activity.getWindow().getDecorView();
    }

    /** Clicks the drawer row with the MaterialDrawer identifier. */
    private static void clickDrawerItem(GroupActivityM activity, long identifier) {
        // MaterialDrawer keeps its rows in its own RecyclerView backed by a FastAdapter. The item
        // is looked up by identifier because row positions depend on which items the drawer shows.
        RecyclerView list = activity.findViewById(com.mikepenz.materialdrawer.R.id.material_drawer_recycler_view);
        FastAdapter<?> adapter = (FastAdapter<?>) list.getAdapter();
        for (int pos = 0; pos < adapter.getItemCount(); pos++) {
            if (adapter.getItem(pos).getIdentifier() == identifier) {
                // Scrolling, idling, and then forcing a measure and layout of 800 by 4000 px gives
                // the row a bound holder with no real window; without this,
                // findViewHolderForAdapterPosition returns null.
                list.scrollToPosition(pos);
                shadowOf(getMainLooper()).idle();
                list.measure(View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY),
                        View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
                list.layout(0, 0, 800, 4000);
                list.findViewHolderForAdapterPosition(pos).itemView.performClick();
                // Idling after the click runs any work it posted, so the started intent is queued
                // before the caller reads it.
                shadowOf(getMainLooper()).idle();
                return;
            }
        }
        // Fails with the identifier when the drawer has no such item, instead of failing with a
        // null pointer.
        throw new AssertionError("no drawer item " + identifier);
    }

    @Test
    public void h1_listsTheCurrentProfilesGroupsNewestFirst() {
        // This profile's group has the newest time (900) but must not be listed, because only the
        // current profile's groups are shown.
        List<State.Profile> p = profiles(State.TEACHER, State.STUDENT);
        group(p.get(0), "Other profile's group", 900);
        group(p.get(1), "Older", 100);
        group(p.get(1), "Newer", 200);

        GroupActivityM activity = start();

        assertEquals(View.VISIBLE, activity.mRecyclerView.getVisibility());
        assertEquals(2, activity.mRecyclerView.getAdapter().getItemCount());
        assertEquals(Arrays.asList("Newer", "Older"), names(activity));
    }

    @Test
    public void h12_theOldHomeAsksForItsFourPermissionsInOneRequest() {
        profiles(State.STUDENT);
        GroupActivityM activity = start();
        shadowOf(getMainLooper()).idle();

        // All four permissions are expected in a single request, in this order.
        assertArrayEquals(new String[]{Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE,
                        Manifest.permission.READ_SMS, Manifest.permission.RECORD_AUDIO},
                shadowOf(activity).getLastRequestedPermission().requestedPermissions);
    }

    @Test
    public void h5_emptyListOffersJoinToAStudentAndCreateToATeacher() {
        State.Profile student = profiles(State.STUDENT).get(0);
        GroupActivityM activity = start();
        assertEquals(View.VISIBLE, activity.firstTimeLayout.getVisibility());
        activity.firstTimeCreateButton.performClick();
        // Advancing the looper by 100 ms lets a start that the click posts with a delay run before
        // it is read.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(100));
        Intent join = nextStarted();
        assertStarts(JoinGroupActivity.class, join);
        assertEquals(student.id, join.getStringExtra(JoinGroupActivity.PROFILE_ID));

        // Resetting the stub server and clearing SharedPref lets the teacher case start from
        // nothing within the same test.
        server.reset();
        SharedPref.clear(app);
        State.Profile teacher = profiles(State.TEACHER).get(0);
        activity = start();
        // For a teacher, the same button is expected to read Create Group and to start the create
        // screen.
        assertEquals("Create Group", activity.firstTimeCreateButton.getText().toString());
        activity.firstTimeCreateButton.performClick();
        Intent create = nextStarted();
        assertStarts(CreateGroupActivity.class, create);
        assertEquals(teacher.id, create.getStringExtra(CreateGroupActivity.PROFILE_ID));
    }

    @Test
    public void h6_fabJoinsForEveryoneAndCreatesForATeacher() {
        State.Profile student = profiles(State.STUDENT).get(0);
        group(student, "Maths", 1);
        GroupActivityM activity = start();
        // A student gets no create button; only join is shown.
        assertEquals(View.GONE, activity.findViewById(R.id.fab_create).getVisibility());
        activity.findViewById(R.id.fab_join).performClick();
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(100));
        assertStarts(JoinGroupActivity.class, nextStarted());

        server.reset();
        SharedPref.clear(app);
        State.Profile teacher = profiles(State.TEACHER).get(0);
        group(teacher, "Physics", 1);
        activity = start();
        View create = activity.findViewById(R.id.fab_create);
        assertEquals(View.VISIBLE, create.getVisibility());
        create.performClick();
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(100));
        Intent intent = nextStarted();
        assertStarts(CreateGroupActivity.class, intent);
        assertEquals(teacher.id, intent.getStringExtra(CreateGroupActivity.PROFILE_ID));
    }

    /**
     * The tall screen qualifier gives the drawer room for the layout that clickDrawerItem forces.
     */
    @Test
    @Config(qualifiers = "w400dp-h1400dp")
    public void h8_eachDrawerItemStartsItsScreen() {
        State.Profile student = profiles(State.STUDENT).get(0);
        group(student, "Maths", 1);
        GroupActivityM activity = start();
        // Drops any intent queued by opening the screen, so each later read matches its click.
        nextStarted();

        clickDrawerItem(activity, 3);
        assertStarts(CreateGroupActivity.class, nextStarted());
        clickDrawerItem(activity, 4);
        // Item 4 is checked through the profile extra of the join screen it is expected to start.
        assertEquals(student.id, nextStarted().getStringExtra(JoinGroupActivity.PROFILE_ID));
        clickDrawerItem(activity, 5);
        assertStarts(SearchPublicGroupsActivity.class, nextStarted());
        clickDrawerItem(activity, 6);
        assertStarts(SettingsActivity.class, nextStarted());
        clickDrawerItem(activity, 9);
        // The FAQ item is expected to pass its page in the URL extra.
        assertEquals("http://e.groupapp.example/faq", nextStarted().getStringExtra("URL"));
        clickDrawerItem(activity, 10);
        Intent terms = nextStarted();
        assertStarts(TermsAndHelpActivity.class, terms);
        assertEquals("http://www.groupapp.example/termsofservice.html", terms.getStringExtra("URL"));
        clickDrawerItem(activity, 13);
        assertStarts(WalletActivity.class, nextStarted());

        // Item 12 opens the profile list, whose item 2001 is expected to start profile creation in
        // add mode for the student role, with the current profile as reference, and to finish the
        // home.
        clickDrawerItem(activity, 12);
        clickDrawerItem(activity, 2001);
        Intent add = nextStarted();
        assertStarts(ProfileCreateActivity.class, add);
        assertTrue(add.getBooleanExtra("is_mode_add_profile", false));
        // The cast unboxes the role constant so it compares with the int that getIntExtra returns.
        assertEquals((int) Belravan.USER_ROLE.STUDENT, add.getIntExtra("add_profile_role_type", -1));
        assertEquals(student.id, ((Profile) add.getParcelableExtra("reference_profile")).getId());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void p10_theOldSettingsScreenShowsTheSettingsOfTheCurrentProfile() {
        State.Profile student = profiles(State.STUDENT).get(0);
        // Built without an intent, it must read the current profile, the account's only one.
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        assertEquals(student.name, ((TextView) settings.findViewById(R.id.idProfileName)).getText().toString());
    }

    @Test
    @Config(qualifiers = "w400dp-h1400dp")
    public void p18_rateOpensTheStorePage() {
        group(profiles(State.STUDENT).get(0), "Maths", 1);
        GroupActivityM activity = start();
        nextStarted();
        clickDrawerItem(activity, 7);
        Intent rate = nextStarted();
        assertEquals(Intent.ACTION_VIEW, rate.getAction());
        assertEquals("market://details?id=com.belravan", rate.getDataString());
    }

    @Test
    @Config(qualifiers = "w400dp-h1400dp")
    public void p19_feedbackOpensAMailChooser() {
        group(profiles(State.STUDENT).get(0), "Maths", 1);
        GroupActivityM activity = start();
        nextStarted();
        clickDrawerItem(activity, 8);
        Intent chooser = nextStarted();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // A chooser wraps the real intent in EXTRA_INTENT, so it is unwrapped to check the mail
        // fields.
        Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, mail.getAction());
        assertArrayEquals(new String[]{"hi@exampleapp.example"}, mail.getStringArrayExtra(Intent.EXTRA_EMAIL));
        assertEquals("Feedback ExampleApp " + Belravan.getVersionName(), mail.getStringExtra(Intent.EXTRA_SUBJECT));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void p8_drawerHeaderListsTheProfilesAndTappingAnotherSwitchesToIt() {
        // Three profiles, each with its own group, so a switch can be seen in the list.
        List<State.Profile> p = profiles(State.STUDENT, State.TEACHER, State.PARENT);
        for (State.Profile profile : p) {
            group(profile, "Group of " + profile.name, 1);
        }
        GroupActivityM activity = start();
        nextStarted();
        TextView current = activity.findViewById(com.mikepenz.materialdrawer.R.id.material_drawer_account_header_email);
        // The last profile (index 2) is expected as current in the header, with the other two
        // shown as small icons.
        assertEquals(p.get(2).name, current.getText().toString());
        assertEquals(View.VISIBLE, activity.findViewById(com.mikepenz.materialdrawer.R.id.material_drawer_account_header_small_first).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(com.mikepenz.materialdrawer.R.id.material_drawer_account_header_small_second).getVisibility());

        // Tapping the first small icon must make another profile current and restart the home.
        activity.findViewById(com.mikepenz.materialdrawer.R.id.material_drawer_account_header_small_first).performClick();
        String chosen = SharedPref.getCurrentProfile(app);
        assertNotEquals(p.get(2).id, chosen);
        assertStarts(GroupActivityM.class, nextStarted());

        // A fresh screen must load the chosen profile and list only that profile's group.
        GroupActivityM reloaded = start();
        assertEquals(chosen, reloaded.mActiveProfile.getId());
        assertEquals(Arrays.asList("Group of " + state().profile(chosen).name), names(reloaded));
    }

    @Test
    public void p8_withMoreThanFifteenProfilesTheScreenOpensWithoutAHeaderAndSavesItsState() {
        // new int[16] gives sixteen roles, all 0, so sixteen profiles. The test passes if setup,
        // pause, saving state and stop all run without throwing.
        signIn(new int[16]);
        Robolectric.buildActivity(GroupActivityM.class, new Intent(app, GroupActivityM.class))
                .setup().pause().saveInstanceState(new Bundle()).stop();
    }

    @Test
    public void h9_searchFiltersTheListByNameAndBackRestoresIt() {
        State.Profile teacher = profiles(State.TEACHER).get(0);
        group(teacher, "Maths A", 2);
        group(teacher, "Physics", 1);
        GroupActivityM activity = start();

        // The teacher's screen uses its own search menu ID; the student's is group_search_student.
        shadowOf(activity).clickMenuItem(R.id.group_search_teacher);
        assertEquals(View.VISIBLE, activity.mSearchLayout.getVisibility());
        // The toolbar is hidden as INVISIBLE, so it keeps its space while the search bar shows.
        assertEquals(View.INVISIBLE, activity.mGroupToolbar.getVisibility());
        // "math" matches Maths A but not Physics.
        activity.mSearchEditText.setText("math");
        assertEquals(Arrays.asList("Maths A"), names(activity));

        // Back closes the search and restores the whole list; cancel does the same below, with
        // text still typed.
        activity.mSearchBack.performClick();
        assertEquals(View.GONE, activity.mSearchLayout.getVisibility());
        assertEquals(Arrays.asList("Maths A", "Physics"), names(activity));

        shadowOf(activity).clickMenuItem(R.id.group_search_teacher);
        activity.mSearchEditText.setText("phys");
        activity.mSearchCancel.performClick();
        assertEquals(Arrays.asList("Maths A", "Physics"), names(activity));
    }

    @Test
    public void h10_aNewMessageResortsTheListAndAListChangeReopensTheScreen() {
        State.Profile student = profiles(State.STUDENT).get(0);
        group(student, "First", 200);
        State.Group second = group(student, "Second", 100);
        GroupActivityM activity = start();
        nextStarted();
        assertEquals(Arrays.asList("First", "Second"), names(activity));

        // Giving Second the newest time and posting the event must move it to the top; idling lets
        // the re-sort run first.
        SharedPref.setGroupSortingTimestamp(app, second.id, "300");
        EventBus.getDefault().post(new GroupNotificationUpdatedEvent(second.id));
        shadowOf(getMainLooper()).idle();
        assertEquals(Arrays.asList("Second", "First"), names(activity));

        // A message during a search keeps the search to its matches, and cancel brings back all.
        shadowOf(activity).clickMenuItem(R.id.group_search_student);
        activity.mSearchEditText.setText("fir");
        EventBus.getDefault().post(new GroupNotificationUpdatedEvent(second.id));
        shadowOf(getMainLooper()).idle();
        assertEquals(Arrays.asList("First"), names(activity));
        activity.mSearchCancel.performClick();
        assertEquals(Arrays.asList("Second", "First"), names(activity));

        // A list-change event is expected to finish the screen and start a new one.
        EventBus.getDefault().post(new GroupListUpdated());
        assertTrue(activity.isFinishing());
        assertStarts(GroupActivityM.class, nextStarted());
    }

    @Test
    public void h11_theProfileRestoredNoticeShowsOnce() {
        group(profiles(State.STUDENT).get(0), "Maths", 1);
        // With the flag at "0", the first start must show the notice and set the flag to "1", so
        // the second start shows nothing.
        SharedPref.setIfNewProf(app, "0");
        start();
        MaterialDialog notice = (MaterialDialog) ShadowDialog.getLatestDialog();
        assertEquals(app.getString(R.string.profile_restored_body), notice.getContentView().getText().toString());
        assertEquals("1", SharedPref.getIfNewProf(app));
        notice.dismiss();

        // After the reset, getLatestDialog stays null unless the second start shows a new dialog.
        ShadowDialog.reset();
        start();
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void h13_theFirstRunTutorialShowsOnce() {
        group(profiles(State.STUDENT).get(0), "Maths", 1);
        GroupActivityM activity = start();
        // The tutorial appears after a delay, so the looper is advanced 600 ms before looking for
        // its text.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(600));
        assertNotNull(findText(decor(activity), "Click to know your profile"));
        findText(decor(activity), "GOT IT").performClick();
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(600));
        assertNotNull(findText(decor(activity), "Join Groups to get Started"));
        findText(decor(activity), "GOT IT").performClick();

        // A second start must show no tutorial step, even after 1200 ms.
        activity = start();
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(1200));
        assertNull(findText(decor(activity), "GOT IT"));
    }

    @Test
    public void s7_anExpiredTriggerWithNetworkShowsTheExpiryScreenWhichLeadsToSignIn() {
        group(profiles(State.STUDENT).get(0), "Maths", 1);
        // With this trigger value, opening the screen is expected to start the expiry popup first.
        TokenSecurityUtility.setTokenExpiredTrigger(app, "0");
        // Granted, so no permission request is started after the popup.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.READ_SMS, Manifest.permission.RECORD_AUDIO);
        start();
        assertStarts(RefreshTokenExpiredPopupActivity.class, nextStarted());

        // The popup is built on its own to tap its login button, which must start sign-in and
        // finish the popup.
        RefreshTokenExpiredPopupActivity popup = Robolectric.buildActivity(RefreshTokenExpiredPopupActivity.class).setup().get();
        ((Button) popup.findViewById(R.id.token_expired_login)).performClick();
        assertStarts(OnboardingOtpActivity.class, nextStarted());
        assertTrue(popup.isFinishing());
    }

    @Test
    public void j5_aStoredLinkCodeIsJoinedOnOpeningAndThenRemoved() throws Exception {
        State.Profile student = profiles(State.STUDENT).get(0);
        State.Group linked = state().addGroup("Linked group", 0);
        // The stored code must be cleared on opening, then joined in the background, with the chat
        // opened for the student.
        SharedPref.setDeepGroupCode(app, linked.code);

        start();
        assertNull(SharedPref.getDeepGroupCode(app));
        waitFor(() -> SharedPref.getSpecificGroup(app, student.id, linked.id) != null);
        assertNotNull(state().member(linked.id, student.id));
        // A one-element array lets the lambda keep the intent it polls.
        Intent[] chat = new Intent[1];
        // Each poll removes one intent; an intent with no component does not end the wait, so only
        // a screen start is checked.
        waitFor(() -> (chat[0] = nextStarted()) != null && chat[0].getComponent() != null);
        assertStarts(GroupChatActivityTabbed.class, chat[0]);
        assertEquals(student.id, chat[0].getStringExtra("active_profile_id"));
    }
}
