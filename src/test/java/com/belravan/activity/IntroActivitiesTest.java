/*
 * Runs each of the three role intro screens under Robolectric and checks how many slides each has
 * and that both ways out lead to the OTP onboarding screen. All three tests share one helper. It
 * builds the activity and counts the pager's slides. It then clicks Skip, jumps to the last slide
 * and clicks Done, reading each started intent from the activity's shadow.
 */
package com.belravan.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.belravan.AppTestBase;
import com.belravan.activity.onboarding.OnboardingOtpActivity;
import com.github.paolorotolo.appintro.AppIntro;
import com.github.paolorotolo.appintro.R;

import org.junit.Test;
import org.robolectric.Robolectric;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

public class IntroActivitiesTest extends AppTestBase {

    @Test
    public void o3_teacherIntroShowsFourSlidesThenThePhoneScreen() {
        assertSlidesThenPhoneScreen(TeacherIntroActivity.class, 4);
    }

    @Test
    public void o3_parentIntroShowsThreeSlidesThenThePhoneScreen() {
        assertSlidesThenPhoneScreen(ParentIntroActivity.class, 3);
    }

    @Test
    public void o3_studentIntroShowsThreeSlidesThenThePhoneScreen() {
        assertSlidesThenPhoneScreen(StudentIntroActivity.class, 3);
    }

    /** Started with a plain intent: its slides in the pager; Skip, and Done on the last slide, open the phone screen. */
    private void assertSlidesThenPhoneScreen(Class<? extends AppIntro> intro, int slides) {
        // setup() runs create, start and resume, so the pager and its adapter exist before the
        // slide count is read.
        AppIntro activity = Robolectric.buildActivity(intro, new Intent(app, intro)).setup().get();
        assertEquals(slides, activity.getPager().getAdapter().getCount());

        activity.findViewById(R.id.skip).performClick();
        assertStarted(activity, OnboardingOtpActivity.class);

        // Pager items count from zero, so the last slide is slides - 1, for example index 3 for
        // the teacher's four slides, and Done is expected to be visible only there.
        activity.getPager().setCurrentItem(slides - 1);
        View done = activity.findViewById(R.id.done);
        assertEquals(View.VISIBLE, done.getVisibility());
        done.performClick();
        assertStarted(activity, OnboardingOtpActivity.class);
    }

    private void assertStarted(Activity from, Class<?> screen) {
        // getNextStartedActivity takes the intent off the shadow's queue, so the check after Done
        // sees the intent Done started and not the one Skip left.
        assertEquals(screen.getName(), shadowOf(from).getNextStartedActivity().getComponent().getClassName());
    }
}
