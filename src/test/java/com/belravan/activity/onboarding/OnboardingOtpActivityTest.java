/*
 * Robolectric tests of the phone-number step of onboarding: picking a country code from the
 * country list, and showing the group being joined when the screen opens from a group link. The
 * country test runs the picker as its own built activity, reads its result intent and passes it
 * straight to the sign-up fragment.
 */
package com.belravan.activity.onboarding;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.belravan.AppTestBase;
import com.belravan.R;
import com.belravan.model.SharedPref;
import com.belravan.model.deeplink.DeepLinkData;
import com.belravan.stubserver.State;

import org.junit.Test;
import org.robolectric.Robolectric;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

public class OnboardingOtpActivityTest extends AppTestBase {

    @Test
    public void o5_o6_phoneScreenTakesTheCountryPickedFromTheList() {
        OnboardingOtpActivity activity = Robolectric.buildActivity(OnboardingOtpActivity.class,
                OnboardingOtpActivity.getIntent(app, null)).setup().get();
        // Fragments are added asynchronously; idling the main looper makes both present before
        // they are counted and indexed.
        shadowOf(Looper.getMainLooper()).idle();
        // The second of the two fragments holds the country field used below.
        Fragment signUp = activity.getSupportFragmentManager().getFragments().get(1);
        assertEquals(2, activity.getSupportFragmentManager().getFragments().size());

        signUp.requireView().findViewById(R.id.onboarding_otp_country_container).performClick();
        Intent pick = shadowOf(activity).getNextStartedActivityForResult().intent;
        CountryCodeActivity countries = Robolectric.buildActivity(CountryCodeActivity.class, pick).setup().get();
        RecyclerView list = countries.findViewById(R.id.listView);
        // A manual measure and a tall layout make the recycler bind row 1 so it can be clicked.
        list.measure(0, 0);
        list.layout(0, 0, 1000, 4000);
        list.findViewHolderForAdapterPosition(1).itemView.performClick();
        Intent result = shadowOf(countries).getResultIntent();
        assertEquals("Argentina (+54)", result.getStringExtra("countryCodes"));

        // The picker ran as a separately built activity, so the fragment receives its result
        // through this direct call.
        signUp.onActivityResult(333, Activity.RESULT_OK, result);
        assertEquals("+54", ((TextView) signUp.requireView().findViewById(R.id.onboarding_otp_country_code)).getText().toString());
    }

    @Test
    public void o13_o14_groupLinkShowsTheGroupBeingJoined() throws Exception {
        State.Group group = state().addGroup("Physics 101", 0);
        DeepLinkData link = new DeepLinkData(2, group.code, "/g/" + group.code);

        OnboardingOtpActivity activity = Robolectric.buildActivity(OnboardingOtpActivity.class,
                OnboardingOtpActivity.getIntent(app, link)).setup().get();

        TextView title = activity.findViewById(R.id.textView_join_group_name);
        // The name comes from the server's group record and is shown upper-cased in the join line.
        waitFor(() -> title.getText().toString().equals("You are joining PHYSICS 101"));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.onboarding_deep_link_layout).getVisibility());
        // The link's group code is also kept in shared preferences.
        assertEquals(group.code, SharedPref.getDeepGroupCode(app));
    }
}
