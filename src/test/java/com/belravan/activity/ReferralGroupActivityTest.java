/*
 * Checks joining from a group referral. Given a group code and name as extras, the screen shows a
 * tagline built from the name. Once the device is online, its join button adds the signed-in
 * profile to the group on the server, stores the group locally and opens the group's tabbed chat.
 */
package com.belravan.activity;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.widget.TextView;

import com.belravan.AppTestBase;
import com.belravan.R;
import com.belravan.model.SharedPref;
import com.belravan.stubserver.State;

import org.junit.Test;
import org.robolectric.Robolectric;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

public class ReferralGroupActivityTest extends AppTestBase {

    @Test
    public void j6_aReferredGroupIsJoinedAndOpened() throws Exception {
        signIn(State.STUDENT);
        State.Group group = state().addGroup("Physics club", 2);
        Intent intent = new Intent(app, ReferralGroupActivity.class)
                .putExtra("groupcode", group.code).putExtra("groupname", group.name);
        ReferralGroupActivity activity = Robolectric.buildActivity(ReferralGroupActivity.class, intent).setup().get();
        assertEquals("Join the Physics club group",
                ((TextView) activity.findViewById(R.id.referralGroupTaglineTextview)).getText().toString());

        // A tap while offline leaves the button working for when the connection is back.
        ConnectivityManager connectivity = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // The active network is saved before it is cleared so it can be put back; a null active
        // network makes the app see itself offline.
        NetworkInfo online = connectivity.getActiveNetworkInfo();
        shadowOf(connectivity).setActiveNetworkInfo(null);
        activity.findViewById(R.id.referJoinGroupButton).performClick();
        shadowOf(connectivity).setActiveNetworkInfo(online);
        // Runs whatever the offline tap posted to the main thread before the second tap.
        shadowOf(getMainLooper()).idle();
        activity.findViewById(R.id.referJoinGroupButton).performClick();
        // The join goes through the server without blocking the click, so the test waits until a
        // started activity is queued rather than reading it at once.
        waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);

        assertEquals(GroupChatActivityTabbed.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        String profileId = SharedPref.getCurrentProfile(app);
        // Both the server's membership and the locally stored group must exist for the profile.
        assertNotNull(state().member(group.id, profileId));
        assertNotNull(SharedPref.getSpecificGroup(app, profileId, group.id));
    }
}
