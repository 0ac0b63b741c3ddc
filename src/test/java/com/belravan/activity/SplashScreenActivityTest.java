/*
 * Starts the launcher as the system would, either from the launcher intent or from a browsable
 * VIEW of a link resolved through the package manager, then checks which screen it starts next.
 * Routing follows what sign-in left in preferences: no account reaches the role screen after the
 * splash delay, and a verified account with profiles reaches the old home. An account without
 * profiles or a stored profile list reaches the role screen, and one without tokens reaches the
 * token upgrade. Group links reach the join screen or the OTP sign-up, carrying the link.
 */
package com.belravan.activity;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.belravan.AppTestBase;
import com.belravan.R;
import com.belravan.activity.onboarding.IntroActivity;
import com.belravan.activity.onboarding.OnboardingInterestsActivity;
import com.belravan.activity.onboarding.OnboardingOtpActivity;
import com.belravan.activity.onboarding.OnboardingSignupActivity;
import com.belravan.activity.onboarding.OnboardingVerifyActivity;
import com.belravan.fragments.groups.GroupsFragment;
import com.belravan.model.SharedPref;
import com.belravan.model.deeplink.DeepLinkData;
import com.belravan.stubserver.ChatRoutes;
import com.belravan.stubserver.CoreRoutes;
import com.belravan.stubserver.State;
import com.belravan.tokenSecurity.TokenSecurityUtility;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The launcher, started as the system starts it: from the home screen or for a group link. */
public class SplashScreenActivityTest extends AppTestBase {

    /** The app's MAIN/LAUNCHER activity, started as the home screen starts it. */
    private SplashScreenActivity launch() {
        // start builds SplashScreenActivity whatever component the intent names; the intent
        // matters for the action, category and data the activity reads.
        return start(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
    }

    /** The app's activity for a VIEW of the link, started as a browser starts it. */
    private SplashScreenActivity open(String link) {
        Intent view = new Intent(Intent.ACTION_VIEW, Uri.parse(link)).addCategory(Intent.CATEGORY_BROWSABLE)
                .setPackage(app.getPackageName());
        // resolveActivity picks the activity whose intent filter takes this VIEW; it returns null,
        // and this line throws, if no filter matches the link. setPackage keeps other apps out of
        // the match.
        return start(view.setClassName(app, app.getPackageManager().resolveActivity(view, 0).activityInfo.name));
    }

    private static SplashScreenActivity start(Intent intent) {
        return Robolectric.buildActivity(SplashScreenActivity.class, intent).setup().get();
    }

    /** Opens the next screen the app starts, checked to be the one expected, as the system would. */
    private <T extends Activity> T follow(Class<T> screen) throws Exception {
        Intent intent = waitForNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        // The intent is handed to a fresh activity of the expected class, and the main looper is
        // idled so work posted during setup has run before the test uses it.
        T activity = Robolectric.buildActivity(screen, intent).setup().get();
        shadowOf(getMainLooper()).idle();
        return activity;
    }

    private static Intent next(Activity activity, Class<?> expected) {
        // getNextStartedActivity removes the intent from the queue, so each call sees the next
        // screen started.
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(expected.getName(), next.getComponent().getClassName());
        return next;
    }

    private boolean playServicesFlag(boolean unset) {
        // The default is returned only when the key is absent, so a caller passing true and
        // getting false knows the app wrote false.
        return app.getSharedPreferences("belravan", Context.MODE_PRIVATE).getBoolean("play_services_available", unset);
    }

    @Test
    public void s2_freshInstallShowsTheSplashForASecondThenTheRoleScreen() {
        SplashScreenActivity splash = launch();
        assertEquals(app.getString(R.string.belravan), ((TextView) splash.findViewById(R.id.belravanTextView)).getText().toString());

        // At 900 ms nothing has started; after 100 ms more, at one second, the role screen has.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(900));
        assertNull(shadowOf(splash).getNextStartedActivity());
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(100));
        next(splash, MainActivity.class);
        assertTrue(splash.isFinishing());
    }

    @Test
    public void s2_verifiedWithProfilesOpensTheOldHome() {
        signIn(State.STUDENT);
        SplashScreenActivity splash = launch();
        next(splash, GroupActivityM.class);
        assertTrue(splash.isFinishing());
    }

    @Test
    public void s2_verifiedWithoutProfilesOpensTheRoleScreen() {
        signIn();
        SplashScreenActivity splash = launch();
        next(splash, MainActivity.class);
        assertTrue(splash.isFinishing());
    }

    @Test
    public void s2_verifiedWithNoProfileListStoredOpensTheRoleScreen() {
        State.Account account = signIn();
        // commit writes synchronously, so the profile list is gone before the splash reads
        // preferences.
        app.getSharedPreferences("belravan", Context.MODE_PRIVATE).edit().remove("profiles_" + account.id).commit();
        SplashScreenActivity splash = launch();
        next(splash, MainActivity.class);
        assertTrue(splash.isFinishing());
    }

    @Test
    public void s6_verifiedWithoutTokensOpensTheTokenUpgrade() {
        signIn(State.STUDENT);
        // Clearing both tokens after sign-in leaves a verified account without tokens.
        TokenSecurityUtility.setAccessToken(app, null);
        TokenSecurityUtility.setRefreshToken(app, null);
        SplashScreenActivity splash = launch();
        next(splash, ProvisionalTokenUpgradeActivity.class);
        assertTrue(splash.isFinishing());
    }

    @Test
    public void s3_aLinkWithoutAPathOpensTheAppAsUsual() {
        signIn(State.STUDENT);
        // A link to the bare host routes as a normal launch, here to the old home.
        next(open("https://sampleapp.example"), GroupActivityM.class);
    }

    @Test
    public void s3_j3_groupLinkOfASignedInUserOpensItsJoinScreen() {
        signIn(State.STUDENT);
        SplashScreenActivity splash = open("https://sampleapp.example/g/AB12CD");

        Intent join = next(splash, DeepJoinGroupActivity.class);
        // The code comes from the path after /g/, no secret is set for a code link, and the base
        // link is the link's path alone.
        assertEquals("AB12CD", join.getStringExtra(SplashScreenActivity.KEY_GROUP_CODE));
        assertNull(join.getStringExtra(SplashScreenActivity.KEY_GROUP_SECRET));
        assertEquals("/g/AB12CD", join.getStringExtra(SplashScreenActivity.KEY_BASE_LINK));
    }

    @Test
    public void s3_o13_groupLinkOfANewUserOpensTheSignUpWithTheLinksGroup() {
        String secret = "5ff1e68c9f1413c76651739c";
        SplashScreenActivity splash = open("http://go.example/g/" + secret);
        // The signed-out route waits out the same one-second delay as a fresh launch.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(1000));

        DeepLinkData link = next(splash, OnboardingOtpActivity.class).getParcelableExtra("KEY_DEEP_LINK_DATA");
        assertEquals(1, link.getType());
        // The data id is the last path segment and the base link is the path, as with a code link.
        assertEquals(secret, link.getDataId());
        assertEquals("/g/" + secret, link.getBaseLink());
    }

    @Test
    public void s5_n8_n14_withPlayServicesAsRobolectricAnswersTheTokenIsLinkedAndPluginsUpgraded() throws Exception {
        State.Account account = signIn(State.STUDENT);
        CoreRoutes core = server.module(CoreRoutes.class);
        core.addDeviceToken("device-token-5", "1", "13.2", "15");
        SharedPref.setGcmToken(app, "device-token-5");

        launch();

        // Without a shadow, Robolectric's Play services check does not answer SUCCESS, so this is
        // the route without Play services.
        assertNotEquals(ConnectionResult.SUCCESS, GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(app));
        // Read with true as the default, false here shows the app stored the flag as false.
        assertFalse(playServicesFlag(true));
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        // The device token registered on the server before launch must become linked to the
        // signed-in account, and the plugin upgrade must be recorded both on the server and in
        // preferences.
        waitFor(() -> account.id.equals(core.deviceToken("device-token-5").accountId));
        waitFor(() -> core.isPluginUpgraded(account.id) && SharedPref.getIsPluginUpgradeDone(app));
    }

    @Test
    public void wholePath_freshInstallToAMessageInAGroupJoinedByCode() throws Exception {
        // A teacher account with its own phone number administers the group, so the group has an
        // admin before the new user joins by its code.
        State.Profile teacher = state().addProfile(state().createAccount("91", "9000000001").id, "Teacher", State.TEACHER);
        State.Group group = state().addGroup("Maths 8", 2);
        state().addMember(group.id, teacher.id, State.ADMIN);
        // Granted up front so screens along the path find these permissions already given.
        shadowOf(app).grantPermissions(Manifest.permission.GET_ACCOUNTS, Manifest.permission.READ_CONTACTS, Manifest.permission.READ_PHONE_STATE);

        launch();
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(1000));
        MainActivity roles = follow(MainActivity.class);
        ((Spinner) roles.findViewById(R.id.spinner)).setSelection(0);
        // Idling lets the spinner's selection listener run before the start button is tapped.
        shadowOf(getMainLooper()).idle();
        roles.findViewById(R.id.getStartButton).performClick();

        follow(IntroActivity.class).findViewById(R.id.btn_skip_onboarding).performClick();

        OnboardingOtpActivity phone = follow(OnboardingOtpActivity.class);
        // The OTP screen's second fragment is the sign-up tab, whose view holds the phone field
        // and send button.
        View signUpTab = phone.getSupportFragmentManager().getFragments().get(1).requireView();
        ((EditText) signUpTab.findViewById(R.id.onboarding_mobile_edit)).setText("9876543210");
        signUpTab.findViewById(R.id.onboarding_send_otp_button).performClick();

        OnboardingVerifyActivity verify = follow(OnboardingVerifyActivity.class);
        State.Account account = state().accountByPhone("91", "9876543210");
        ((EditText) verify.findViewById(R.id.onboarding_verify_otp_edit)).setText(state().otp(account.id));
        verify.findViewById(R.id.onboarding_verify_button).performClick();

        OnboardingSignupActivity profile = follow(OnboardingSignupActivity.class);
        ((EditText) profile.findViewById(R.id.onboarding_signup_name)).setText("Asha");
        ((EditText) profile.findViewById(R.id.onboarding_signup_email)).setText("asha@example.com");
        ((EditText) profile.findViewById(R.id.onboarding_signup_enter_password)).setText("Secret12");
        ((EditText) profile.findViewById(R.id.onboarding_signup_confirm_password)).setText("Secret12");
        shadowOf(getMainLooper()).idle();
        profile.findViewById(R.id.onboarding_signup_create_profile_button).performClick();

        OnboardingInterestsActivity interests = follow(OnboardingInterestsActivity.class);
        LinearLayout choices = interests.findViewById(R.id.onboarding_interests_container);
        // The interest checkboxes arrive asynchronously; the first is checked once any are shown.
        waitFor(() -> choices.getChildCount() > 0);
        ((CheckBox) choices.getChildAt(0)).setChecked(true);
        interests.findViewById(R.id.onboarding_interests_done_button).performClick();

        GroupActivityMain home = follow(GroupActivityMain.class);
        assertTrue(home.getSupportFragmentManager().findFragmentById(R.id.home_tab_container) instanceof GroupsFragment);
        home.findViewById(R.id.firstTimeCreateButton).performClick();
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(100));

        JoinGroupActivity join = follow(JoinGroupActivity.class);
        ((EditText) join.findViewById(R.id.textiew_join_group_code)).setText(group.code);
        join.findViewById(R.id.joinGroupButton).performClick();

        GroupChatActivityTabbed chat = follow(GroupChatActivityTabbed.class);
        // The profile made during sign-up is the account's first; its name is the one typed, and
        // it joined as a plain member rather than an admin.
        State.Profile me = state().profilesOf(account.id).get(0);
        assertEquals("Asha", me.name);
        assertEquals(State.MEMBER, state().member(group.id, me.id).type);
        // Sending waits until the chat has finished loading; the server must then hold exactly one
        // message in the group, with the typed body.
        waitFor(() -> chat.findViewById(R.id.loading_view).getVisibility() == View.GONE);
        ((EditText) chat.findViewById(R.id.chat_editText)).setText("Hello, class");
        chat.findViewById(R.id.send_chat).performClick();
        ChatRoutes messages = server.module(ChatRoutes.class);
        waitFor(() -> messages.messages(group.id).size() == 1);
        assertEquals("Hello, class", messages.messages(group.id).get(0).get("body").getAsString());
    }
}
