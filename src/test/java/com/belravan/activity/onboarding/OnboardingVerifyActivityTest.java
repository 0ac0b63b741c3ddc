/*
 * Checks the one-time-password step of onboarding. An account and its OTP are created in the
 * server state. The account is converted through GSON into the app's OnboardingAccount, saved in
 * SharedPref, and used to build the verify screen. A wrong code must show the error view and leave
 * both the server-side account and the app's verified flag false. The issued code must then open
 * the signup screen, mark both as verified, and store the access token the server state issued for
 * that account.
 */
package com.belravan.activity.onboarding;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.belravan.AppTestBase;
import com.belravan.R;
import com.belravan.model.SharedPref;
import com.belravan.model.onboarding.OnboardingAccount;
import com.belravan.stubserver.State;
import com.belravan.stubserver.StubServer;
import com.belravan.tokenSecurity.TokenSecurityUtility;

import org.junit.Test;
import org.robolectric.Robolectric;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class OnboardingVerifyActivityTest extends AppTestBase {

    @Test
    public void o8_wrongOtpIsRefusedAndTheRightOneGoesOnToTheFirstProfile() throws Exception {
        State.Account account = state().createAccount("91", "9876543210");
        String otp = state().issueOtp(account.id);
        // Serialising the server's account and parsing it back as OnboardingAccount gives the app
        // the account's fields without building the model by hand.
        OnboardingAccount requested = StubServer.GSON.fromJson(StubServer.GSON.toJson(account), OnboardingAccount.class);
        // The account is saved before setup(), so the screen starts with it already stored.
        SharedPref.setAccount(app, requested.toJson());
        OnboardingVerifyActivity activity = Robolectric.buildActivity(OnboardingVerifyActivity.class,
                OnboardingVerifyActivity.getIntent(app, requested, null)).setup().get();
        EditText otpEdit = activity.findViewById(R.id.onboarding_verify_otp_edit);
        View error = activity.findViewById(R.id.onboarding_verify_error);

        // Picks a code that is certain to differ from the issued one. If the issued OTP is 000000
        // the wrong code is 111111; otherwise it is 000000.
        otpEdit.setText(otp.equals("000000") ? "111111" : "000000");
        activity.findViewById(R.id.onboarding_verify_button).performClick();
        // Waiting on the error view lets the verify request finish before the two flags are read.
        waitFor(() -> error.getVisibility() == View.VISIBLE);
        assertFalse(account.verified);
        assertFalse(SharedPref.getIsAccountVerified(app));

        otpEdit.setText(otp);
        activity.findViewById(R.id.onboarding_verify_button).performClick();
        Intent next = waitForNextStartedActivity();
        assertEquals(OnboardingSignupActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(account.verified);
        assertTrue(SharedPref.getIsAccountVerified(app));
        // The token stored on the device must equal the one the server state holds for this
        // account, not merely be present.
        assertEquals(state().tokens(account.id).access, TokenSecurityUtility.getAccessToken(app));
    }
}
