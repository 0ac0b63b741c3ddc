/*
 * Drives the Explore tab of the main home under Robolectric against the test server. seed() signs
 * in a student and registers a featured item, a two-course combo, a free course and a free group.
 * openExplore() launches the home with the "active_profile" extra set to "explore" and idles the
 * main looper, and waitForSections() then waits until the featured list has bound its first row.
 * Each test inspects or clicks the bound RecyclerViews and checks the activity started, the stored
 * preferences or the server's request log. seed() must run before calls(), because calls() reads
 * the account that seed() stores.
 */
package com.belravan.fragments.explore;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.belravan.AppTestBase;
import com.belravan.R;
import com.belravan.activity.CatalogueActivity;
import com.belravan.activity.GroupActivityMain;
import com.belravan.activity.GroupChatActivityTabbed;
import com.belravan.fragments.Dialogs.GroupJoinDialog;
import com.belravan.model.SharedPref;
import com.belravan.stubserver.ExploreRoutes;
import com.belravan.stubserver.State;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.time.Duration;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The Explore tab: its sections, a course's page, the catalogue and the group search. */
public class ExploreFragmentTest extends AppTestBase {

    /**
     * Set by seed(). calls() filters the request log by this account's id, so calling it without
     * seed() throws a NullPointerException.
     */
    private State.Account account;
    /**
     * The group placed in the free-groups section. The search test joins it and checks the
     * membership by this id.
     */
    private State.Group physics;

    /** A student; a featured item, a combo of two courses, a free course, a free group. */
    private void seed() {
        account = signIn(State.STUDENT);
        ExploreRoutes explore = server.module(ExploreRoutes.class);
        explore.addFeatured("Robotics bootcamp", "https://www.courses.example/course/robotics");
        // Python and Data science are each created as a course of their own and also passed in as
        // the parts of the combo.
        explore.addCombo("Python and data", explore.addCourse("Python", null), explore.addCourse("Data science", null));
        // The course is marked free after it is created, which puts it in the free row that e1
        // counts.
        explore.addCourse("Maths basics", null).free = true;
        physics = state().addGroup("Physics club", 2);
        explore.addToSection(ExploreRoutes.FREE_GROUPS, "Free groups", physics.id);
    }

    /** The main home opened on Explore, as the join screen's explore button opens it. */
    private GroupActivityMain openExplore() throws Exception {
        Intent intent = new Intent(app, GroupActivityMain.class).putExtra("active_profile", "explore");
        GroupActivityMain activity = Robolectric.buildActivity(GroupActivityMain.class, intent).setup().get();
        // Idling 400 ms of looper time runs posted and delayed main-thread work. Server replies
        // may still be pending at this point, which is why callers follow with waitForSections.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(400));
        return activity;
    }

    private static RecyclerView list(GroupActivityMain activity, int id) {
        return activity.findViewById(id);
    }

    /** Waits for the featured row and lays the page out. */
    private void waitForSections(GroupActivityMain activity) throws Exception {
        // Both checks are needed. The adapter can be set before any data arrives, and
        // findViewHolderForAdapterPosition returns null until layout has bound that row.
        waitFor(() -> list(activity, R.id.idFeaturedRecyclerView).getAdapter() != null
                && list(activity, R.id.idFeaturedRecyclerView).findViewHolderForAdapterPosition(0) != null);
    }

    /** This test's calls of the path (a late call of an earlier test's screen names another account). */
    private long calls(String path) {
        // Counts only requests whose path matches exactly and whose "a_id" parameter equals this
        // account's id. It returns 0 when none match.
        return server.requests().stream().filter(r -> r.path.equals(path) && account.id.equals(r.param("a_id"))).count();
    }

    @Test
    public void e1_sectionsComeFromTheStandInAndTheCacheServesThemOffline() throws Exception {
        seed();
        GroupActivityMain activity = openExplore();
        waitForSections(activity);

        assertEquals(1, list(activity, R.id.idComboRecyclerView).getAdapter().getItemCount());
        assertEquals(1, list(activity, R.id.idFreeRecyclerView).getAdapter().getItemCount());
        assertEquals(1, list(activity, R.id.idFreeGRecyclerView).getAdapter().getItemCount());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.idSeeAllFreeGroups).getVisibility());
        // The explore response is kept in shared preferences as text, so the featured title must
        // appear in it.
        assertTrue(SharedPref.getExploreData(app).contains("Robotics bootcamp"));

        // Clearing the active network info makes the connectivity manager report no connection.
        // The second open must therefore fill its sections from the cached data.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        GroupActivityMain offline = openExplore();
        waitForSections(offline);
        // The no-internet layout stays hidden because the cached sections are shown.
        assertEquals(View.GONE, offline.findViewById(R.id.idNoInternetLayout).getVisibility());
        // The count is exactly one because the first open made the request and the offline open
        // added none.
        assertEquals(1, calls("/SEARCH_AUTH_HOME"));
    }

    @Test
    public void e2_aFeaturedItemAndACourseOpenTheirPages() throws Exception {
        seed();
        GroupActivityMain activity = openExplore();
        waitForSections(activity);

        list(activity, R.id.idFeaturedRecyclerView).findViewHolderForAdapterPosition(0).itemView.performClick();
        // The featured link opens with a utm_source query appended to the seeded URL.
        assertEquals("https://www.courses.example/course/robotics?utm_source=featured_android",
                shadowOf(activity).getNextStartedActivity().getDataString());
        list(activity, R.id.idComboRecyclerView).findViewHolderForAdapterPosition(0).itemView.performClick();
        // The combo's page is expected under the same base, with its title as the slug ("Python
        // and data" becomes python-and-data) and the same query.
        assertEquals("https://www.courses.example/course/python-and-data?utm_source=featured_android",
                shadowOf(activity).getNextStartedActivity().getDataString());
    }

    @Test
    public void e3_theCatalogueListsEveryCourse() throws Exception {
        seed();
        GroupActivityMain activity = openExplore();
        waitForSections(activity);

        activity.findViewById(R.id.idViewCatalogue).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(CatalogueActivity.class.getName(), next.getComponent().getClassName());
        // The catalogue is built from the captured intent, so it runs with exactly the extras the
        // Explore screen set.
        CatalogueActivity catalogue = Robolectric.buildActivity(CatalogueActivity.class, next).setup().get();
        // Four rows are expected from seed's data.
        assertEquals(4, ((RecyclerView) catalogue.findViewById(R.id.idCatalogueRecyclerView)).getAdapter().getItemCount());
    }

    @Test
    public void j14_searchFindsAGroupThatTheDialogJoins() throws Exception {
        seed();
        GroupActivityMain activity = openExplore();
        waitForSections(activity);

        EditText search = activity.findViewById(R.id.search_Edit_Text);
        search.setText("phys");
        // This sends the keyboard's search action. setText alone leaves the search unstarted.
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        RecyclerView results = list(activity, R.id.recommendedGroupsGridView);
        waitFor(() -> results.findViewHolderForAdapterPosition(0) != null);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.idSearchLayout).getVisibility());

        results.findViewHolderForAdapterPosition(0).itemView.performClick();
        // The join dialog is looked up by the tag "asd", the tag under which the screen adds it.
        waitFor(() -> activity.getSupportFragmentManager().findFragmentByTag("asd") != null);
        GroupJoinDialog dialog = (GroupJoinDialog) activity.getSupportFragmentManager().findFragmentByTag("asd");
        dialog.getDialog().findViewById(R.id.group_join_button).performClick();

        // The started activity is waited for because joining goes through a server call before the
        // chat opens.
        Intent chat = waitForNextStartedActivity();
        assertEquals(GroupChatActivityTabbed.class.getName(), chat.getComponent().getClassName());
        // The membership is checked both on the server and in the group stored locally under the
        // current profile.
        assertNotNull(state().member(physics.id, SharedPref.getCurrentProfile(app)));
        assertNotNull(SharedPref.getSpecificGroup(app, SharedPref.getCurrentProfile(app), physics.id));

        // Cancelling the search is expected to hide the results and restore the normal layout.
        activity.findViewById(R.id.search_cancel).performClick();
        assertEquals(View.GONE, activity.findViewById(R.id.idSearchLayout).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.idNormalLayout).getVisibility());
    }
}
