/*
 * Tests the role-choice screen under Robolectric. The role tests go through pickRoleAndStart: it
 * selects a spinner position, taps the start button and returns the Intent the screen launched.
 * They then check the target screen, its extras and the signup role saved in SharedPref. One test
 * instead checks the permissions the screen asks for when it opens.
 */
package com.belravan.activity;

import android.Manifest;
import android.content.Intent;

import com.belravan.AppTestBase;
import com.belravan.R;
import com.belravan.activity.onboarding.IntroActivity;
import com.belravan.activity.onboarding.OnboardingOtpActivity;
import com.belravan.model.SharedPref;

import org.junit.Test;
import org.robolectric.Robolectric;

import android.widget.Spinner;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

public class MainActivityTest extends AppTestBase {

    /** Picks the spinner row at the position and taps Get Started; gives the screen started. */
    private Intent pickRoleAndStart(int position) {
        // setup() takes the activity through create, start and resume, so its views exist and can
        // be clicked.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        Spinner spinner = activity.findViewById(R.id.spinner);
        spinner.setSelection(position);
        // Runs the queued main-thread work so the new selection is delivered before the button is
        // clicked.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        activity.findViewById(R.id.getStartButton).performClick();
        // Returns null when nothing was started, so a missing launch fails the caller with a
        // NullPointerException.
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void o1_teacherRoleOpensTheTeacherIntro() {
        // The test expects spinner position 2 to be the teacher role.
        Intent next = pickRoleAndStart(2);

        assertEquals(IntroActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(IntroActivity.TYPE_TEACHER, next.getIntExtra(IntroActivity.INTENT_KEY_TYPE, 0));
        assertEquals("Teacher", SharedPref.getSignupProfileRole(app));
    }

    @Test
    public void o1_theRoleScreenAsksForAccountsAndPhoneStateInOneRequest() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Idles the looper so a request posted after setup is recorded before it is read.
        shadowOf(android.os.Looper.getMainLooper()).idle();

        // assertArrayEquals checks order too, so both permissions must arrive in one request and
        // in this order.
        assertArrayEquals(new String[]{Manifest.permission.GET_ACCOUNTS, Manifest.permission.READ_PHONE_STATE},
                shadowOf(activity).getLastRequestedPermission().requestedPermissions);
    }

    @Test
    public void o4_otherRoleSignsUpAsStudentOnThePhoneScreen() {
        // Position 3 is expected to sign up as a student and go to the phone screen rather than
        // the intro.
        Intent next = pickRoleAndStart(3);

        assertEquals(OnboardingOtpActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("Student", SharedPref.getSignupProfileRole(app));
    }
}
