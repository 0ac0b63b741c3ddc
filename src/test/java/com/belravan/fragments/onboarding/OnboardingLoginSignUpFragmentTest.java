/*
 * Tests the Log In and Sign Up tabs of the phone-number screen. tab() grants the contacts and
 * phone-state permissions, launches the OTP activity, idles, and returns the root view of the
 * fragment at the given index. The sign-up tests check the OTP request and the number validation.
 * The log-in tests seed an account with accountWithPassword(), then logInWithPassword() switches
 * to password mode and submits. Results are read from the started activity, the server's state and
 * SharedPref.
 */
package com.belravan.fragments.onboarding;

import android.Manifest;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.belravan.AppTestBase;
import com.belravan.R;
import com.belravan.activity.GroupActivityMain;
import com.belravan.activity.onboarding.OnboardingInterestsActivity;
import com.belravan.activity.onboarding.OnboardingOtpActivity;
import com.belravan.activity.onboarding.OnboardingVerifyActivity;
import com.belravan.model.SharedPref;
import com.belravan.stubserver.OnboardingRoutes;
import com.belravan.stubserver.State;
import com.belravan.tokenSecurity.TokenSecurityUtility;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.Collections;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The Log In (0) and Sign Up (1) tabs of the phone screen. */
public class OnboardingLoginSignUpFragmentTest extends AppTestBase {

    private View tab(int position) {
        // The permissions are granted before the activity is built, so they are already in place
        // when it starts.
        shadowOf(app).grantPermissions(Manifest.permission.READ_CONTACTS, Manifest.permission.READ_PHONE_STATE);
        OnboardingOtpActivity activity = Robolectric.buildActivity(OnboardingOtpActivity.class,
                OnboardingOtpActivity.getIntent(app, null)).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        // Relies on the order of the fragment manager's list: index 0 is Log In and index 1 is
        // Sign Up.
        return activity.getSupportFragmentManager().getFragments().get(position).requireView();
    }

    /** An account with a password and a student profile, as the sign-up leaves it on the stand-in. */
    private State.Account accountWithPassword() {
        State.Account account = state().createAccount("91", "9876543210");
        // The account is marked verified and given a password directly, so no sign-up flow has to
        // run first.
        account.verified = true;
        account.password = "secret1";
        state().addProfile(account.id, "Asha", State.STUDENT);
        return account;
    }

    private View logInWithPassword(String password) {
        View tab = tab(0);
        // Switches the tab to password mode. The idle lets the switch finish before text is
        // entered.
        tab.findViewById(R.id.txt_login_via_password).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ((EditText) tab.findViewById(R.id.onboarding_mobile_edit)).setText("9876543210");
        ((EditText) tab.findViewById(R.id.onboarding_mobile_password_edittext)).setText(password);
        // The same button submits in both OTP mode and password mode.
        tab.findViewById(R.id.onboarding_send_otp_button).performClick();
        return tab;
    }

    @Test
    public void o7_otpRequestForAValidNumberOpensTheOtpCheck() throws Exception {
        View tab = tab(1);
        ((EditText) tab.findViewById(R.id.onboarding_mobile_edit)).setText("9876543210");
        tab.findViewById(R.id.onboarding_send_otp_button).performClick();

        Intent next = waitForNextStartedActivity();
        assertEquals(OnboardingVerifyActivity.class.getName(), next.getComponent().getClassName());
        State.Account account = state().accountByPhone("91", "9876543210");
        assertNotNull(state().otp(account.id));
        // The account id is stored locally as soon as the OTP is requested.
        assertEquals(account.id, SharedPref.getAccountId(app));
    }

    @Test
    public void o7_emptyOrNineDigitIndianNumberIsRefused() {
        View tab = tab(1);
        EditText mobile = tab.findViewById(R.id.onboarding_mobile_edit);
        TextView error = tab.findViewById(R.id.onboarding_otp_error);
        String message = app.getString(R.string.indiaPhoneNumberNeedsToBeValid);

        // Nine digits is one short of the ten used in the valid case, so the error message must
        // appear.
        mobile.setText("987654321");
        tab.findViewById(R.id.onboarding_send_otp_button).performClick();
        assertEquals(message, error.getText().toString());

        // Runs the main-thread work queued by the first attempt before the second attempt.
        shadowOf(Looper.getMainLooper()).idle();
        mobile.setText("");
        // The keyboard's Done action is a second submit path, and it goes through the same check.
        mobile.onEditorAction(EditorInfo.IME_ACTION_DONE);
        assertEquals(message, error.getText().toString());
        // No account is created for the refused nine-digit number.
        assertNull(state().accountByPhone("91", "987654321"));
    }

    @Test
    public void o9_passwordLoginStoresTheAccountAndChecksInterests() throws Exception {
        State.Account account = accountWithPassword();

        logInWithPassword("secret1");

        Intent next = waitForNextStartedActivity();
        assertEquals(OnboardingInterestsActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(SharedPref.getIsAccountVerified(app));
        // The stored access token must match the one the server issued for this account.
        assertEquals(state().tokens(account.id).access, TokenSecurityUtility.getAccessToken(app));
        // The account's first profile becomes the current profile.
        assertEquals(state().profilesOf(account.id).get(0).id, SharedPref.getCurrentProfile(app));
    }

    @Test
    public void o9_accountWithoutPasswordSwitchesToOtp() throws Exception {
        // This account has no password and is not verified.
        state().createAccount("91", "9876543210");

        View tab = logInWithPassword("secret1");

        // When the server reports no password, the password section hides, the password option is
        // disabled and the button reads "Send OTP" again.
        waitFor(() -> tab.findViewById(R.id.cons_password).getVisibility() == View.GONE);
        assertFalse(tab.findViewById(R.id.txt_login_via_password).isEnabled());
        assertEquals("Send OTP", ((TextView) tab.findViewById(R.id.onboarding_send_otp_button)).getText().toString());
        assertFalse(SharedPref.getIsAccountVerified(app));
    }

    @Test
    public void o10_accountWithInterestsGoesToTheHome() throws Exception {
        State.Account account = accountWithPassword();
        OnboardingRoutes onboarding = server.module(OnboardingRoutes.class);
        // Choosing one interest, the first one offered, is enough to send the login to the home
        // instead of the interests screen.
        onboarding.chooseInterests(account.id, Collections.singletonList(onboarding.interests().get(0).id));

        logInWithPassword("secret1");

        Intent next = waitForNextStartedActivity();
        assertEquals(GroupActivityMain.class.getName(), next.getComponent().getClassName());
    }
}
