/*
 * Checks the token upgrade screen for a verified account that is written straight into preferences
 * rather than signed in. A tap on its login button starts the phone OTP screen, records that the
 * provisional token notice was acknowledged, and finishes the screen.
 */
package com.belravan.activity;

import android.content.Intent;

import com.belravan.AppTestBase;
import com.belravan.R;
import com.belravan.activity.onboarding.OnboardingOtpActivity;
import com.belravan.model.SharedPref;
import com.belravan.stubserver.State;
import com.belravan.stubserver.StubServer;

import org.junit.Test;
import org.robolectric.Robolectric;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class ProvisionalTokenUpgradeActivityTest extends AppTestBase {

    @Test
    public void s6_accountWithoutTokensIsSentToTheLoginAndAcknowledges() {
        State.Account account = state().createAccount("91", "9876543210");
        SharedPref.setAccount(app, StubServer.GSON.toJson(account));
        SharedPref.setIsAccountVerified(app, true);
        ProvisionalTokenUpgradeActivity activity = Robolectric.buildActivity(ProvisionalTokenUpgradeActivity.class).setup().get();

        activity.findViewById(R.id.provisional_upgrade_login_button).performClick();

        // getNextStartedActivity takes the intent off the queue, so it holds the first screen
        // started after setup.
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(OnboardingOtpActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(SharedPref.getProvisionalTokenAcknowledged(app));
        assertTrue(activity.isFinishing());
    }
}
