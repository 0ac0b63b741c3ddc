/*
 * Robolectric tests of the profile sign-up step: a first student profile, a parent profile with a
 * child's name, the message when a student profile already exists, and keeping the parent choice
 * when the activity is recreated. The helpers fill name, email and matching passwords, idle the
 * main looper, then tap create. Results are checked in the stub server state and in shared
 * preferences.
 */
package com.belravan.activity.onboarding;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.belravan.AppTestBase;
import com.belravan.R;
import com.belravan.model.SharedPref;
import com.belravan.stubserver.State;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

public class OnboardingSignupActivityTest extends AppTestBase {

    /** Fills the form as a student (the role picked at first) and taps Sign up; gives the screen. */
    private OnboardingSignupActivity signUpAsStudent() {
        OnboardingSignupActivity activity = Robolectric.buildActivity(OnboardingSignupActivity.class,
                OnboardingSignupActivity.getIntent(app, null)).setup().get();
        signUp(activity, "Asha", "asha@example.com");
        return activity;
    }

    /** Fills the name, email and password of the form in the role picked and taps Sign up. */
    private static void signUp(OnboardingSignupActivity activity, String name, String email) {
        ((EditText) activity.findViewById(R.id.onboarding_signup_name)).setText(name);
        ((EditText) activity.findViewById(R.id.onboarding_signup_email)).setText(email);
        ((EditText) activity.findViewById(R.id.onboarding_signup_enter_password)).setText("Secret12");
        ((EditText) activity.findViewById(R.id.onboarding_signup_confirm_password)).setText("Secret12");
        // Idling runs the form's pending main-thread work before the create tap.
        shadowOf(Looper.getMainLooper()).idle();
        activity.findViewById(R.id.onboarding_signup_create_profile_button).performClick();
    }

    @Test
    public void o11_firstProfileIsCreatedAndMadeCurrent() throws Exception {
        // Signed in with no role given, the account has no profile yet, so this sign-up makes its
        // first one.
        State.Account account = signIn();

        signUpAsStudent();

        // After a first profile the flow goes on to the interests step.
        Intent next = waitForNextStartedActivity();
        assertEquals(OnboardingInterestsActivity.class.getName(), next.getComponent().getClassName());
        State.Profile profile = state().profilesOf(account.id).get(0);
        assertEquals("Asha", profile.name);
        assertEquals(State.STUDENT, profile.role);
        // The new profile's id is stored locally as the current profile.
        assertEquals(profile.id, SharedPref.getCurrentProfile(app));
    }

    @Test
    public void o11_aParentsChildNameIsSentWithTheProfile() throws Exception {
        State.Account account = signIn();
        OnboardingSignupActivity activity = Robolectric.buildActivity(OnboardingSignupActivity.class,
                OnboardingSignupActivity.getIntent(app, null)).setup().get();
        // Choosing parent lets the child-name field be filled before the shared helper taps
        // create.
        activity.findViewById(R.id.idParent).performClick();
        ((EditText) activity.findViewById(R.id.onboarding_signup_child_name)).setText("Meena");
        signUp(activity, "Ravi", "ravi@example.com");

        waitForNextStartedActivity();
        State.Profile profile = state().profilesOf(account.id).get(0);
        assertEquals(State.PARENT, profile.role);
        assertEquals("Meena", profile.childName);
    }

    @Test
    public void o11_secondProfileOfTheSameRoleShowsItsMessage() throws Exception {
        // The account already has a student profile, so a second student sign-up is refused.
        State.Account account = signIn(State.STUDENT);

        TextView error = signUpAsStudent().findViewById(R.id.error_text_top);

        waitFor(() -> error.getText().toString().equals(app.getString(R.string.profile_already_exists)));
        // The count stays at one, so no duplicate profile was stored.
        assertEquals(1, state().profilesOf(account.id).size());
    }

    @Test
    public void o11_aParentRoleChosenBeforeARotationIsKept() {
        ActivityController<OnboardingSignupActivity> screen = Robolectric.buildActivity(OnboardingSignupActivity.class,
                OnboardingSignupActivity.getIntent(app, null)).setup();
        screen.get().findViewById(R.id.idParent).performClick();
        // recreate destroys and rebuilds the activity as a rotation would; the child-name
        // container still being visible shows the parent role was restored.
        screen.recreate();
        assertEquals(View.VISIBLE, screen.get().findViewById(R.id.onboarding_signup_child_name_container).getVisibility());
    }
}
