/*
 * Exercises the join-by-code screen end to end against a local stub server whose State holds
 * accounts, profiles, groups and members. Each test first seeds a teacher's group and a signed-in
 * student. It then types a code and taps Join through join and type, and waits for the next
 * started activity or the last dialog. Results are checked in three places: membership in server
 * state, what SharedPref saved on the device, and the screens opened next, such as showcase,
 * package list, payment result and chat. The paid-group tests change per-group extras on
 * HomeRoutes, and one flips a static PaymentGateway flag by reflection and restores it in finally.
 */
package com.belravan.activity;

import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ShortcutManager;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.belravan.AppTestBase;
import com.belravan.Belravan;
import com.belravan.R;
import com.belravan.activity.course.CoursePaymentResultActivity;
import com.belravan.eventbus.GroupPicChangeEvent;
import com.belravan.fragments.explore.ExploreFragment;
import com.belravan.model.SharedPref;
import com.belravan.payment.PaymentGateway;
import com.belravan.stubserver.ChatRoutes;
import com.belravan.stubserver.HomeRoutes;
import com.belravan.stubserver.State;
import com.belravan.stubserver.StubServer;

import de.greenrobot.event.EventBus;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.concurrent.Callable;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class JoinGroupActivityTest extends AppTestBase {

    /**
     * These fields are filled by teacherGroupAndStudent, which every test that reads them calls
     * first.
     */
    private State.Account account;
    private State.Profile teacher, student;
    private State.Group group;

    /** A teacher's group on the stand-in and a signed-in student. */
    private void teacherGroupAndStudent() {
        // The teacher's account is created only in server state. account is the one signIn
        // returns, and student is taken as that account's first profile.
        teacher = state().addProfile(state().createAccount("91", "9000000001").id, "Teacher", State.TEACHER);
        group = state().addGroup("Maths 8", 2);
        state().addMember(group.id, teacher.id, State.ADMIN);
        account = signIn(State.STUDENT);
        student = state().profilesOf(account.id).get(0);
    }

    private HomeRoutes home() {
        return server.module(HomeRoutes.class);
    }

    /** The join screen as the groups list opens it, the code typed and Join tapped. */
    private JoinGroupActivity join(String code) {
        // PROFILE_ID says which profile joins, and the later SharedPref lookups are keyed by that
        // same student.id.
        Intent intent = new Intent(app, JoinGroupActivity.class).putExtra(JoinGroupActivity.PROFILE_ID, student.id);
        return type(Robolectric.buildActivity(JoinGroupActivity.class, intent).setup().get(), code);
    }

    /**
     * Static and separate from join so that a test can retype a code on the same activity after a
     * dialog, as the wrong-code loop does.
     */
    private static JoinGroupActivity type(JoinGroupActivity activity, String code) {
        ((EditText) activity.findViewById(R.id.textiew_join_group_code)).setText(code);
        activity.findViewById(R.id.joinGroupButton).performClick();
        return activity;
    }

    /** The content of the dialog shown last once it is not the loading one. */
    private String dialogContent() throws Exception {
        // The cast assumes the latest dialog is a MaterialDialog, and the lambda rereads it on
        // each call because a new dialog can replace the old one.
        Callable<MaterialDialog> latest = () -> (MaterialDialog) ShadowDialog.getLatestDialog();
        // Polls until a dialog exists whose text is not the loading text, so the answer that
        // replaces the loading dialog is read, not the spinner.
        waitFor(() -> latest.call() != null && latest.call().getContentView().getText().toString()
                .equals(app.getString(R.string.standard_loading_dialog_text)) == false);
        return latest.call().getContentView().getText().toString();
    }

    @Test
    public void j1_aValidCodeJoinsAndTheGroupIsListed() throws Exception {
        teacherGroupAndStudent();
        join(group.code);

        // The join completes asynchronously, so the test waits for the chat intent before it
        // checks server and device state.
        Intent chat = waitForNextStartedActivity();
        assertEquals(GroupChatActivityTabbed.class.getName(), chat.getComponent().getClassName());
        // The default false makes the check fail when the extra is missing.
        assertTrue(chat.getBooleanExtra("emit_join_group", false));
        assertEquals(State.MEMBER, state().member(group.id, student.id).type);
        assertEquals("Maths 8", SharedPref.getSpecificGroup(app, student.id, group.id).getName());

        // This home screen is built after the join, so a list of exactly 1 item means the joined
        // group was stored once for the student.
        GroupActivityMain home = Robolectric.buildActivity(GroupActivityMain.class, new Intent(app, GroupActivityMain.class)).setup().get();
        assertEquals(1, ((androidx.recyclerview.widget.RecyclerView) home.findViewById(R.id.recyclerView)).getAdapter().getItemCount());
    }

    /** The old home's first group row laid out: its unseen-count badge, or null when hidden. */
    private String badge() {
        GroupActivityMain home = Robolectric.buildActivity(GroupActivityMain.class, new Intent(app, GroupActivityMain.class)).setup().get();
        androidx.recyclerview.widget.RecyclerView list = home.findViewById(R.id.recyclerView);
        // Lays out the list first. Without that, findViewHolderForAdapterPosition(0) has no bound
        // row to return.
        layOut(list);
        TextView pending = list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.home_group_pending);
        // A hidden badge gives null instead of its old text, which lets the test tell a seen group
        // from a count.
        return pending.getVisibility() == View.VISIBLE ? pending.getText().toString() : null;
    }

    @Test
    public void h1_theUnseenMessagesOfAJoinedGroupAreCountedUntilTheyAreSeen() throws Exception {
        teacherGroupAndStudent();
        // Two messages are posted before the join, so both count as unseen and the badge and the
        // profile list's count are each expected to read "2".
        server.module(ChatRoutes.class).addMessage(group.id, teacher.id, 1, "Homework is on page 12");
        server.module(ChatRoutes.class).addMessage(group.id, teacher.id, 1, "See you tomorrow");
        join(group.code);
        Intent chat = waitForNextStartedActivity();

        assertEquals("2", badge());
        ProfileListActivity profiles = Robolectric.buildActivity(ProfileListActivity.class).setup().get();
        assertEquals("2", ((TextView) profiles.findViewById(R.id.currentNotifCountTextView)).getText().toString());

        // Opens the chat with the intent the join started. The test then waits until the stored
        // pending count is 0 before it expects the badge to be hidden.
        Robolectric.buildActivity(GroupChatActivityTabbed.class, chat).setup();
        waitFor(() -> SharedPref.getSpecificGroup(app, student.id, group.id).getPendingNotificationCount() == 0);
        assertNull(badge());
    }

    /** Collects the groups whose picture was announced (GroupPicChangeEvent). */
    public static class PictureListener {
        /**
         * A CopyOnWriteArrayList, because events can be added on another thread while waitFor
         * reads the list from the test thread.
         */
        final java.util.List<String> groupIds = new java.util.concurrent.CopyOnWriteArrayList<>();

        /**
         * greenrobot EventBus finds this handler by the method name onEvent and its parameter
         * type, so renaming it stops delivery.
         */
        public void onEvent(GroupPicChangeEvent event) {
            groupIds.add(event.getGroupId());
        }
    }

    @Test
    public void n15_theJoinedGroupsPictureAndTheJoinersOwnLandAndTheListIsToldToRedraw() throws Exception {
        teacherGroupAndStudent();
        // Both pictures get the same bytes. The wait compares the saved profile picture's length
        // with this array's length, 7, and the final checks compare content.
        byte[] jpeg = {(byte) 0xff, (byte) 0xd8, 1, 2, 3, (byte) 0xff, (byte) 0xd9};
        group.gpic = state().putFile("maths8.jpg", jpeg, "image/jpeg");
        student.pic = state().putFile("student_n15.jpg", jpeg, "image/jpeg");
        // Saves the student's profiles, now carrying the pic reference, on the device, where the
        // app can read the joiner's own picture name.
        SharedPref.setProfile(app, account.id, StubServer.GSON.toJson(state().profilesOf(account.id)));
        PictureListener listener = new PictureListener();
        // Registered before the join so no announcement is missed. It is unregistered in finally
        // so a failing wait does not leave the listener on the default bus.
        EventBus.getDefault().register(listener);
        try {
            join(group.code);
            Robolectric.buildActivity(GroupChatActivityTabbed.class, waitForNextStartedActivity()).setup();

            File profilePicture = Belravan.getProfilePicFile(student.pic);
            // File.length() is 0 for a file that does not exist, so this waits until the profile
            // picture is there with all 7 bytes and the group's picture event has arrived.
            waitFor(() -> listener.groupIds.contains(group.id) && profilePicture.length() == jpeg.length);
        } finally {
            EventBus.getDefault().unregister(listener);
        }
        assertArrayEquals(jpeg, Files.readAllBytes(Belravan.getGroupPicFile(app, group.id).toPath()));
        assertArrayEquals(jpeg, Files.readAllBytes(Belravan.getProfilePicFile(student.pic).toPath()));
    }

    @Test
    public void j1_anExpiredTokenIsRefreshedAndTheJoinSentAgain() throws Exception {
        teacherGroupAndStudent();
        // The first join call is refused for the expired token. Reaching the chat and a MEMBER row
        // then shows the token was refreshed and the join sent again.
        state().expireAccessToken(account.id);

        join(group.code);
        assertEquals(GroupChatActivityTabbed.class.getName(), waitForNextStartedActivity().getComponent().getClassName());
        assertEquals(State.MEMBER, state().member(group.id, student.id).type);
        // The loading dialog of the refused first try does not stay on screen.
        shadowOf(getMainLooper()).idle();
        assertTrue(ShadowDialog.getShownDialogs().stream().noneMatch(Dialog::isShowing));
    }

    @Test
    public void j1_anUnknownCodeShowsTheNotFoundDialog() throws Exception {
        teacherGroupAndStudent();
        join("ZZZZ99");

        // "ZZZZ99" matches no group, so along with the not-found text, nothing is saved and
        // getParsedGroupsOnly for the student stays null.
        assertEquals(app.getString(R.string.group_not_found_error), dialogContent());
        assertNull(SharedPref.getParsedGroupsOnly(app, student.id));
    }

    @Test
    public void j1_aSecondJoinSaysAlreadyAMember() throws Exception {
        teacherGroupAndStudent();
        state().addMember(group.id, student.id, State.MEMBER);
        JoinGroupActivity activity = join(group.code);

        // First waits until the loading dialog is dismissed. The already-member answer comes as a
        // snackbar, not a dialog, so its view is polled separately.
        waitFor(() -> ShadowDialog.getLatestDialog() != null && !ShadowDialog.getLatestDialog().isShowing());
        waitFor(() -> activity.findViewById(com.google.android.material.R.id.snackbar_text) != null);
        assertEquals("You are already a member of this group!",
                ((TextView) activity.findViewById(com.google.android.material.R.id.snackbar_text)).getText().toString());
    }

    @Test
    public void j1_aBannedMemberSeesTheBannedDialog() throws Exception {
        teacherGroupAndStudent();
        state().addMember(group.id, student.id, State.BANNED);
        join(group.code);

        assertEquals(app.getString(R.string.banned_error_dialog_body), dialogContent());
        // The ban must survive the attempt: the member row stays BANNED instead of becoming a
        // membership.
        assertEquals(State.BANNED, state().member(group.id, student.id).type);
    }

    @Test
    public void j1_tooManyWrongCodesAreRefused() throws Exception {
        teacherGroupAndStudent();
        JoinGroupActivity activity = join("ZZZZ90");
        // Each pass reads the current answer dialog and types the next code. With MAX_WRONG_CODES
        // as 3, ZZZZ90, ZZZZ91 and ZZZZ92 are sent wrong, and the real code follows as the fourth
        // try.
        for (int i = 1; i <= HomeRoutes.MAX_WRONG_CODES; i++) {
            dialogContent();
            type(activity, i < HomeRoutes.MAX_WRONG_CODES ? "ZZZZ9" + i : group.code);
        }

        // The real code, sent after the limit of wrong codes is reached, is answered with the
        // limit dialog and creates no membership.
        assertEquals(app.getString(R.string.limit_exceeded_body), dialogContent());
        assertNull(state().member(group.id, student.id));
    }

    @Test
    public void j2_theExploreButtonOpensTheExploreTab() {
        teacherGroupAndStudent();
        Intent intent = new Intent(app, JoinGroupActivity.class).putExtra(JoinGroupActivity.PROFILE_ID, student.id);
        JoinGroupActivity activity = Robolectric.buildActivity(JoinGroupActivity.class, intent).setup().get();

        activity.findViewById(R.id.button_search_in_join).performClick();
        // The explore button starts the home screen with TAB_EXPLORE under the ACTIVE_PROFILE key
        // and HANDLE_BACK true. That intent is then built to show ExploreFragment, and back
        // finishes it.
        Intent home = shadowOf(activity).getNextStartedActivity();
        assertEquals(GroupActivityMain.class.getName(), home.getComponent().getClassName());
        assertEquals(GroupActivityMain.TAB_EXPLORE, home.getStringExtra(GroupActivityMain.ACTIVE_PROFILE));
        assertTrue(home.getBooleanExtra(GroupActivityMain.HANDLE_BACK, false));
        GroupActivityMain main = Robolectric.buildActivity(GroupActivityMain.class, home).setup().get();
        assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.home_tab_container) instanceof ExploreFragment);
        main.onBackPressed();
        assertTrue(main.isFinishing());
    }

    /** Makes the group paid with one package; the showcase page given or none. */
    private void paid(String showcaseUrl) {
        // Changes in place the extras object HomeRoutes keeps for the group, so the app's later
        // requests see them. One pack is added, which the buy flow expects as one radio button.
        HomeRoutes.Extras extras = home().extras(group.id);
        extras.paid = true;
        extras.showcaseUrl = showcaseUrl;
        HomeRoutes.Pack pack = new HomeRoutes.Pack();
        pack._id = "pk1";
        pack.package_name = "Term";
        pack.package_desc = "All lessons";
        pack.package_price = "499";
        pack.duration_unit = "months";
        pack.duration_base = "3";
        pack.plugin_id = "pl1";
        extras.packs.add(pack);
    }

    @Test
    public void j15_aPaidGroupWithAShowcaseOpensIt_continueLeadsToThePackages() throws Exception {
        teacherGroupAndStudent();
        // A non-empty showcase URL sends the paid join to PaidGroupShowcaseView first, and its
        // continue button leads on to the package list.
        paid(server.baseUrl() + "/files/showcase.html");
        join(group.code);
        Intent showcase = waitForNextStartedActivity();

        assertEquals(PaidGroupShowcaseView.class.getName(), showcase.getComponent().getClassName());
        assertEquals("Maths 8", showcase.getStringExtra("group_name"));
        PaidGroupShowcaseView view = Robolectric.buildActivity(PaidGroupShowcaseView.class, showcase).setup().get();
        view.findViewById(R.id.showcase_continue).performClick();
        assertEquals(PluginPackageSelectActivity.class.getName(), shadowOf(view).getNextStartedActivity().getComponent().getClassName());
    }

    /** The result screen Buy on the paid group's packages leads to. */
    private CoursePaymentResultActivity buy() throws Exception {
        teacherGroupAndStudent();
        // An empty showcase URL makes the join lead straight to PluginPackageSelectActivity, as
        // the next assertion expects.
        paid("");
        join(group.code);
        Intent packages = waitForNextStartedActivity();
        assertEquals(PluginPackageSelectActivity.class.getName(), packages.getComponent().getClassName());
        PluginPackageSelectActivity screen = Robolectric.buildActivity(PluginPackageSelectActivity.class, packages).setup().get();
        assertEquals(1, ((RadioGroup) screen.findViewById(R.id.package_list)).getChildCount());
        screen.findViewById(R.id.package_buy).performClick();
        // The intent Buy started is built into the result screen directly, so the result shown
        // follows PaymentGateway's static paid flag.
        return Robolectric.buildActivity(CoursePaymentResultActivity.class, shadowOf(screen).getNextStartedActivity()).setup().get();
    }

    private static String resultText(CoursePaymentResultActivity result) {
        return ((TextView) result.findViewById(R.id.payment_result_text)).getText().toString();
    }

    @Test
    public void j16_k17_aPaidGroupOpensItsPackages_buyingStaysUnpaid_andTheFailureLeadsBackToThem() throws Exception {
        CoursePaymentResultActivity result = buy();

        assertEquals(app.getString(R.string.payment_failed), resultText(result));
        // With the flag at its unpaid default, the server records no subscription and Done leads
        // back to the package list.
        assertFalse(home().isSubscribed(student.id, group.id));
        result.findViewById(R.id.donePaymentButton).performClick();
        assertEquals(PluginPackageSelectActivity.class.getName(), shadowOf(result).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void j16_k17_aPaymentSwitchedToPaidShowsTheSuccessAndOpensTheGroup() throws Exception {
        // Switched before buy() and restored to false in finally, so a failing assertion cannot
        // leave later tests seeing paid.
        setPaid(true);
        try {
            CoursePaymentResultActivity result = buy();

            assertEquals(app.getString(R.string.payment_successful), resultText(result));
            result.findViewById(R.id.donePaymentButton).performClick();
            assertEquals(GroupChatActivityTabbed.class.getName(), shadowOf(result).getNextStartedActivity().getComponent().getClassName());
        } finally {
            setPaid(false);
        }
    }

    /** The payment stand-in answers unpaid; only this test switches it. */
    private static void setPaid(boolean paid) throws Exception {
        // setBoolean(null, ...) works only while the field is static. A renamed or instance field
        // makes these reflective calls throw.
        Field answer = PaymentGateway.class.getDeclaredField("paid");
        answer.setAccessible(true);
        answer.setBoolean(null, paid);
    }

    @Test
    public void j17_aGroupWithAJoinPageShowsItBeforeItsScreen() throws Exception {
        teacherGroupAndStudent();
        // A join page URL sends a free group through NormalGroupShowcaseView. Continue then opens
        // the chat with the same emit_join_group flag a direct join sets.
        home().extras(group.id).joinPromoUrl = server.baseUrl() + "/files/welcome.html";
        join(group.code);
        Intent showcase = waitForNextStartedActivity();

        assertEquals(NormalGroupShowcaseView.class.getName(), showcase.getComponent().getClassName());
        NormalGroupShowcaseView view = Robolectric.buildActivity(NormalGroupShowcaseView.class, showcase).setup().get();
        view.findViewById(R.id.showcase_continue).performClick();
        Intent chat = shadowOf(view).getNextStartedActivity();
        assertEquals(GroupChatActivityTabbed.class.getName(), chat.getComponent().getClassName());
        assertTrue(chat.getBooleanExtra("emit_join_group", false));
    }

    @Test
    public void j18_aGroupThatAsksForItPutsAShortcutOnTheLauncher() throws Exception {
        teacherGroupAndStudent();
        // With the shortcut flag set on the group's extras, the join is expected to pin exactly
        // one launcher shortcut whose intent carries the group id under GROUP_DETAIL_ONLY_ID.
        home().extras(group.id).shortcut = true;
        join(group.code);
        waitForNextStartedActivity();

        ShortcutManager shortcuts = app.getSystemService(ShortcutManager.class);
        assertEquals(1, shortcuts.getPinnedShortcuts().size());
        assertEquals(group.id, shortcuts.getPinnedShortcuts().get(0).getIntent().getStringExtra("GROUP_DETAIL_ONLY_ID"));
    }
}
