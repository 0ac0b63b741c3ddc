package com.belravan.activity;

import android.content.Intent;
import android.widget.TextView;

import com.belravan.AppTestBase;
import com.belravan.R;
import com.belravan.model.SharedPref;
import com.belravan.stubserver.State;

import org.junit.Test;
import org.robolectric.Robolectric;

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

        activity.findViewById(R.id.referJoinGroupButton).performClick();
        waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);

        assertEquals(GroupChatActivityTabbed.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        String profileId = SharedPref.getCurrentProfile(app);
        assertNotNull(state().member(group.id, profileId));
        assertNotNull(SharedPref.getSpecificGroup(app, profileId, group.id));
    }
}
