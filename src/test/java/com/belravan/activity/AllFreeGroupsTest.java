/*
 * Drives the free groups screen against the stub server. open() seeds a student and three free
 * groups in one Explore section, then waits until all three rows are bound. join() taps the first
 * row, checks that the dialog names the first group, and presses Join. The tests then cover four
 * cases: the search filter, a join that opens the group chat, a join whose dialog is removed
 * before the reply arrives, and a join the server refuses because the profile is already a member.
 */
package com.belravan.activity;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.belravan.AppTestBase;
import com.belravan.R;
import com.belravan.fragments.Dialogs.GroupJoinDialog;
import com.belravan.model.SharedPref;
import com.belravan.stubserver.ExploreRoutes;
import com.belravan.stubserver.State;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/** The free groups list, its local filter, and the join dialog its rows open. */
public class AllFreeGroupsTest extends AppTestBase {

    /**
     * Set by open(); it is the first group added, so it is the first row and the name join()
     * expects in the dialog.
     */
    private State.Group physics;

    /** A student; three free groups; the list as Explore's "see all" opens it. */
    private AllFreeGroups open() throws Exception {
        signIn(State.STUDENT);
        ExploreRoutes explore = server.module(ExploreRoutes.class);
        // The second argument is the group type given to the stub server; all three groups use the
        // same one.
        physics = state().addGroup("Physics club", 2);
        explore.addToSection(ExploreRoutes.FREE_GROUPS, "Free groups", physics.id);
        explore.addToSection(ExploreRoutes.FREE_GROUPS, "Free groups", state().addGroup("Chemistry lab", 2).id);
        explore.addToSection(ExploreRoutes.FREE_GROUPS, "Free groups", state().addGroup("Physics olympiad", 2).id);
        AllFreeGroups activity = Robolectric.buildActivity(AllFreeGroups.class, new Intent(app, AllFreeGroups.class)).setup().get();
        RecyclerView rows = activity.findViewById(R.id.idRecyclerView);
        // Both conditions are needed: the count shows that the network load finished, and a bound
        // holder at position 0 shows that the row is laid out so join() can click it.
        waitFor(() -> rows.getAdapter().getItemCount() == 3 && rows.findViewHolderForAdapterPosition(0) != null);
        return activity;
    }

    /** Taps the first row's join and the dialog's Join. */
    private GroupJoinDialog join(AllFreeGroups activity) throws Exception {
        ((RecyclerView) activity.findViewById(R.id.idRecyclerView)).findViewHolderForAdapterPosition(0).itemView.performClick();
        // The dialog is shown as a fragment, so it is found by its tag once the click has been
        // handled.
        waitFor(() -> activity.getSupportFragmentManager().findFragmentByTag("asd") != null);
        GroupJoinDialog dialog = (GroupJoinDialog) activity.getSupportFragmentManager().findFragmentByTag("asd");
        assertEquals("Physics club", ((TextView) dialog.getDialog().findViewById(R.id.group_title)).getText().toString());
        dialog.getDialog().findViewById(R.id.group_join_button).performClick();
        return dialog;
    }

    @Test
    public void j7_freeGroupsAreListedAndFilteredByName() throws Exception {
        AllFreeGroups activity = open();
        RecyclerView rows = activity.findViewById(R.id.idRecyclerView);

        // Opening the search from the menu shows the field that the filter reads.
        shadowOf(activity).clickMenuItem(R.id.group_search_student);
        // This holds the row bound before filtering, so the tap below lands on a view the filtered
        // list has not yet laid out again.
        View firstRow = rows.findViewHolderForAdapterPosition(0).itemView;
        ((TextView) activity.findViewById(R.id.search_Edit_Text)).setText("PHYSICS");
        // A tap that lands before the filtered rows are laid out has no row, and is ignored.
        firstRow.performClick();
        // No dialog fragment means the stale tap opened nothing.
        assertEquals(null, activity.getSupportFragmentManager().findFragmentByTag("asd"));
        // "PHYSICS" in capitals still matches two of the three names, Physics club and Physics
        // olympiad, so the filter is expected to ignore case.
        assertEquals(2, rows.getAdapter().getItemCount());
        // Cancelling the search must bring back all three rows.
        activity.findViewById(R.id.search_cancel).performClick();
        assertEquals(3, rows.getAdapter().getItemCount());
    }

    @Test
    public void j8_theDialogJoinsAndOpensTheGroup() throws Exception {
        AllFreeGroups activity = open();
        join(activity);

        // The join is answered asynchronously, so the test waits until a started activity is
        // queued.
        waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent chat = shadowOf(activity).getNextStartedActivity();
        assertEquals(GroupChatActivityTabbed.class.getName(), chat.getComponent().getClassName());
        String profileId = SharedPref.getCurrentProfile(app);
        // Both the stub server and the local store must hold the new membership.
        assertNotNull(state().member(physics.id, profileId));
        assertNotNull(SharedPref.getSpecificGroup(app, profileId, physics.id));
    }

    @Test
    public void j8_aJoinAnsweredAfterTheDialogLeftItsScreenOpensNothing() throws Exception {
        AllFreeGroups activity = open();
        GroupJoinDialog dialog = join(activity);
        // commitNow removes the dialog at once, before the join's reply is handled.
        activity.getSupportFragmentManager().beginTransaction().remove(dialog).commitNow();

        String profileId = SharedPref.getCurrentProfile(app);
        // A stored group shows the reply arrived; idling the main looper then runs any work it
        // posted, after which no screen may have been started.
        waitFor(() -> SharedPref.getSpecificGroup(app, profileId, physics.id) != null);
        shadowOf(getMainLooper()).idle();
        assertEquals(null, shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void j8_aRefusedJoinShowsTheServersMessage() throws Exception {
        AllFreeGroups activity = open();
        // Making the profile a member beforehand causes the join to be refused, and the refusal's
        // text is expected in a MaterialDialog with no screen started.
        state().addMember(physics.id, SharedPref.getCurrentProfile(app), State.MEMBER);
        join(activity);

        waitFor(() -> ShadowDialog.getLatestDialog() instanceof MaterialDialog);
        assertEquals("already a member", ((MaterialDialog) ShadowDialog.getLatestDialog()).getContentView().getText().toString());
        assertEquals(null, shadowOf(activity).getNextStartedActivity());
    }
}
