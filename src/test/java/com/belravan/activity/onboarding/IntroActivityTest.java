/*
 * Robolectric test that the onboarding intro, opened for a student, goes to the phone-number
 * screen when skip is tapped.
 */
package com.belravan.activity.onboarding;

import android.content.Intent;

import com.belravan.AppTestBase;
import com.belravan.R;

import org.junit.Test;
import org.robolectric.Robolectric;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

public class IntroActivityTest extends AppTestBase {

    @Test
    public void o2_skippingTheIntroOpensThePhoneScreen() {
        Intent intent = new Intent(app, IntroActivity.class).putExtra(IntroActivity.INTENT_KEY_TYPE, IntroActivity.TYPE_STUDENT);
        IntroActivity activity = Robolectric.buildActivity(IntroActivity.class, intent).setup().get();

        activity.findViewById(R.id.btn_skip_onboarding).performClick();

        Intent next = shadowOf(activity).getNextStartedActivity();
        // Only the class of the next started activity is checked, not its extras.
        assertEquals(OnboardingOtpActivity.class.getName(), next.getComponent().getClassName());
    }
}
