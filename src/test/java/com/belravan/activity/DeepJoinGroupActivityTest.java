/*
 * Tests the screen a group link opens. seed() signs in a student and adds a group with a
 * description to the stub server. open() starts the screen with the group's secret and the full
 * link as extras, then waits until the group name is filled in. The tests check the preview texts
 * and that a group already stored opens its chat at once and finishes the screen. They also check
 * that joining stores the group, opens the chat and sends the full link to the stub server.
 */
package com.belravan.activity;

import android.content.Intent;
import android.widget.TextView;

import com.belravan.AppTestBase;
import com.belravan.R;
import com.belravan.model.SharedPref;
import com.belravan.stubserver.ExploreRoutes;
import com.belravan.stubserver.State;
import com.belravan.stubserver.StubServer;

import org.junit.Test;
import org.robolectric.Robolectric;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A group link: the preview of a group not joined, the join, and a group already joined. */
public class DeepJoinGroupActivityTest extends AppTestBase {

    /**
     * The base of the link; the group's secret is appended to form the link the join is expected
     * to send.
     */
    private static final String LINK = "https://www.sampleapp.example/g/";
    private State.Group group;

    private void seed() {
        signIn(State.STUDENT);
        group = state().addGroup("Physics club", 2);
        // The description is set on the stub server's group object after addGroup, so the preview
        // is expected to show it.
        group.desc = "Weekly problems";
    }

    /** The screen as the launcher starts it for a link holding the secret. */
    private DeepJoinGroupActivity open() throws Exception {
        // Both extras use the launcher's keys, and the link ends with the same secret, so the
        // preview and the join refer to one group.
        Intent intent = new Intent(app, DeepJoinGroupActivity.class)
                .putExtra(SplashScreenActivity.KEY_GROUP_SECRET, group.secret)
                .putExtra(SplashScreenActivity.KEY_BASE_LINK, LINK + group.secret);
        DeepJoinGroupActivity activity = Robolectric.buildActivity(DeepJoinGroupActivity.class, intent).setup().get();
        TextView name = activity.findViewById(R.id.textView_join_group_name);
        // The name is filled in only once the preview reply arrives, so a non-empty name means the
        // screen is ready.
        waitFor(() -> name.getText().length() > 0);
        return activity;
    }

    private static String text(DeepJoinGroupActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void j3_aLinkShowsThePreviewOfItsGroup() throws Exception {
        seed();
        DeepJoinGroupActivity activity = open();

        assertEquals("Physics club", text(activity, R.id.textView_join_group_name));
        // The view ID is used with its spelling as it stands.
        assertEquals("Group Code: " + group.code, text(activity, R.id.textiew_join_group_code));
        assertEquals("Weekly problems", text(activity, R.id.textView_join_description));
    }

    @Test
    public void j3_aGroupAlreadyJoinedOpensAtOnce() throws Exception {
        seed();
        // Storing the group for the current profile makes it already joined; this case passes only
        // the group code, not the secret.
        SharedPref.addGroup(app, SharedPref.getCurrentProfile(app), StubServer.GSON.toJson(group), true);
        Intent intent = new Intent(app, DeepJoinGroupActivity.class).putExtra(SplashScreenActivity.KEY_GROUP_CODE, group.code);
        DeepJoinGroupActivity activity = Robolectric.buildActivity(DeepJoinGroupActivity.class, intent).setup().get();

        // No wait is needed because the chat is expected to start during setup, with no network
        // reply.
        assertEquals(GroupChatActivityTabbed.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void j4_joiningSendsTheLinkAndOpensTheGroup() throws Exception {
        seed();
        DeepJoinGroupActivity activity = open();

        activity.findViewById(R.id.joinGroupButton).performClick();
        waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);

        Intent chat = shadowOf(activity).getNextStartedActivity();
        assertEquals(GroupChatActivityTabbed.class.getName(), chat.getComponent().getClassName());
        String profileId = SharedPref.getCurrentProfile(app);
        assertNotNull(SharedPref.getSpecificGroup(app, profileId, group.id));
        // joinLink reads back what the stub server recorded for this group and profile, which must
        // be the whole link.
        assertEquals(LINK + group.secret, server.module(ExploreRoutes.class).joinLink(group.id, profileId));
    }
}
