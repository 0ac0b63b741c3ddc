/*
 * Robolectric test of the interests step of onboarding for a signed-in student. The screen loads
 * the stub server's interests as one checkbox each; tapping done with one ticked saves it and
 * opens the group home.
 */
package com.belravan.activity.onboarding;

import android.content.Context;
import android.content.Intent;
import android.widget.CheckBox;
import android.widget.LinearLayout;

import com.belravan.AppTestBase;
import com.belravan.R;
import com.belravan.activity.GroupActivityMain;
import com.belravan.stubserver.OnboardingRoutes;
import com.belravan.stubserver.State;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.Collections;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class OnboardingInterestsActivityTest extends AppTestBase {

    @Test
    public void o12_chosenInterestsAreSavedAndTheHomeOpens() throws Exception {
        State.Account account = signIn(State.STUDENT);
        OnboardingRoutes onboarding = server.module(OnboardingRoutes.class);
        OnboardingInterestsActivity activity = Robolectric.buildActivity(OnboardingInterestsActivity.class,
                OnboardingInterestsActivity.getIntent(app, null)).setup().get();
        LinearLayout list = activity.findViewById(R.id.onboarding_interests_container);
        // The child count matches the interest count only after the asynchronous load, so ticking
        // before that would find no checkbox.
        waitFor(() -> list.getChildCount() == onboarding.interests().size());

        ((CheckBox) list.getChildAt(1)).setChecked(true);
        activity.findViewById(R.id.onboarding_interests_done_button).performClick();

        Intent next = waitForNextStartedActivity();
        assertEquals(GroupActivityMain.class.getName(), next.getComponent().getClassName());
        // Only the second interest was ticked, so the saved list for this account holds just its
        // id.
        assertEquals(Collections.singletonList(onboarding.interests().get(1).id), onboarding.chosenInterests(account.id));
        // The interest_taken flag is also set in the app's local preferences, apart from the
        // server save.
        assertTrue(app.getSharedPreferences("belravan", Context.MODE_PRIVATE).getBoolean("interest_taken", false));
    }
}
