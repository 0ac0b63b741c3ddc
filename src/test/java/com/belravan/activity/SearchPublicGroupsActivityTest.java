/*
 * Drives the public group store and its results screen against groups seeded on the server. seed
 * signs a student in and files n groups under one section. openStore starts the store for that
 * profile and waits until the first section's row exists, which block then reads. The tests cover
 * the section's title and tiles, typed suggestions and the results they open, paging of search
 * results, the section's more screen, and a join confirmed through a dialog.
 */
package com.belravan.activity;

import android.content.Intent;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.belravan.AppTestBase;
import com.belravan.R;
import com.belravan.model.SharedPref;
import com.belravan.stubserver.ExploreRoutes;
import com.belravan.stubserver.State;
import com.belravan.stubserver.StubServer;
import com.squareup.picasso.PicassoProvider;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/** The old public group store: sections, suggestions, paged results, a section's more, joins. */
public class SearchPublicGroupsActivityTest extends AppTestBase {

    /**
     * Set by seed; calls compares every logged request against it, so seed must run first or calls
     * throws on a null id.
     */
    private String accountId;
    private String profileId;

    /** A student signed in; n groups "Physics 1".. in the store section "physics". */
    private void seed(int n) {
        // Picasso.get() takes its context from its provider, which Robolectric does not create.
        Robolectric.setupContentProvider(PicassoProvider.class);
        accountId = signIn(State.STUDENT).id;
        profileId = SharedPref.getCurrentProfile(app);
        for (int i = 1; i <= n; i++) {
            State.Group g = state().addGroup("Physics " + i, 2);
            // Every group goes into the same section, added in the order 1 to n.
            server.module(ExploreRoutes.class).addToSection("physics", "Physics groups", g.id);
        }
    }

    /** The store as the old home's drawer opens it; waits for its sections. */
    private SearchPublicGroupsActivity openStore() throws Exception {
        Intent intent = new Intent(app, SearchPublicGroupsActivity.class).putExtra(SearchPublicGroupsActivity.PROFILE_ID, profileId);
        SearchPublicGroupsActivity activity = Robolectric.buildActivity(SearchPublicGroupsActivity.class, intent).setup().get();
        RecyclerView sections = activity.findViewById(R.id.recyclerViewGroup);
        // Both conditions are needed: the adapter can hold items before the list has laid them
        // out, and block reads the holder at position 0, which is null until then.
        waitFor(() -> sections.getAdapter().getItemCount() > 0 && sections.findViewHolderForAdapterPosition(0) != null);
        return activity;
    }

    private static RecyclerView.ViewHolder block(SearchPublicGroupsActivity activity) {
        return ((RecyclerView) activity.findViewById(R.id.recyclerViewGroup)).findViewHolderForAdapterPosition(0);
    }

    /** This test's calls of the path (a late call of an earlier test's screen names another account). */
    private long calls(String path) {
        // Counts over the server's whole request log, matching both the path and the a_id
        // parameter.
        return server.requests().stream().filter(r -> r.path.equals(path) && accountId.equals(r.param("a_id"))).count();
    }

    @Test
    public void j9_sectionsShowTheirTitleAndGroups() throws Exception {
        seed(3);
        SearchPublicGroupsActivity activity = openStore();

        RecyclerView.ViewHolder block = block(activity);
        assertEquals("Physics groups", ((TextView) block.itemView.findViewById(R.id.titleTag)).getText().toString());
        RecyclerView tiles = block.itemView.findViewById(R.id.appRecyclerView);
        assertEquals(3, tiles.getAdapter().getItemCount());
    }

    @Test
    public void j10_typingSuggestsMatchingGroupNames() throws Exception {
        seed(2);
        // Chemistry does not match the typed text, so only the two Physics groups are suggested.
        state().addGroup("Chemistry", 2);
        SearchPublicGroupsActivity activity = openStore();

        ((TextView) activity.findViewById(R.id.search_edittext)).setText("phys");
        ListView suggestions = activity.findViewById(R.id.search_list_view);
        waitFor(() -> suggestions.getAdapter().getCount() == 2);
        assertEquals("Physics 1", suggestions.getAdapter().getItem(0));

        // A tap on a suggestion's text reaches the list, which opens that suggestion's results.
        layOut(suggestions);
        // A clickable row would take the tap itself and the list's item click would never fire.
        assertFalse(suggestions.getChildAt(0).isClickable());
        // performItemClick hands the row at position 0 to the list's listener, which starts the
        // results screen for that suggestion's text.
        suggestions.performItemClick(suggestions.getChildAt(0), 0, 0);
        Intent results = shadowOf(activity).getNextStartedActivity();
        assertEquals("Physics 1", results.getStringExtra(MoreResultsSearchActivity.SEARCH_QUERY));
    }

    @Test
    public void j11_resultsArePagedAndStopAfterAShortPage() throws Exception {
        seed(13);
        Intent intent = new Intent(app, MoreResultsSearchActivity.class)
                .putExtra(MoreResultsSearchActivity.ACTIVITY_MODE, MoreResultsSearchActivity.MODE_SEARCH_RESULTS)
                .putExtra(MoreResultsSearchActivity.SEARCH_QUERY, "physics")
                .putExtra(MoreResultsSearchActivity.PROFILE_ID, profileId);
        MoreResultsSearchActivity activity = Robolectric.buildActivity(MoreResultsSearchActivity.class, intent).setup().get();
        GridView grid = activity.findViewById(R.id.recommendedGroupsGridView);
        // Of the 13 groups, the first page shows 10.
        waitFor(() -> grid.getCount() == 10);

        // Selecting the last loaded item moves the grid to its end, which asks for the next page;
        // that page brings the remaining 3.
        grid.setSelection(9);
        waitFor(() -> grid.getCount() == 13);
        grid.setSelection(12);
        waitFor(() -> true);
        // The second page held 3, fewer than a full page, so reaching its end must not ask again:
        // the count stays at two requests, one per page.
        assertEquals(2, calls("/GROUP_SEARCH_RESULTS"));
    }

    @Test
    public void j12_moreOpensThePagesOfTheSection() throws Exception {
        seed(12);
        SearchPublicGroupsActivity activity = openStore();

        block(activity).itemView.findViewById(R.id.more_button).performClick();
        Intent more = shadowOf(activity).getNextStartedActivity();
        // The more button starts the results screen in its section mode; the test then opens that
        // same intent itself, as the system would.
        assertEquals(MoreResultsSearchActivity.MODE_MORE_SECTION, more.getStringExtra(MoreResultsSearchActivity.ACTIVITY_MODE));
        MoreResultsSearchActivity results = Robolectric.buildActivity(MoreResultsSearchActivity.class, more).setup().get();
        GridView grid = results.findViewById(R.id.recommendedGroupsGridView);
        waitFor(() -> grid.getCount() == 10);
        // Of the section's 12 groups the first page shows 10, led by Physics 1, the first group
        // seed filed.
        assertEquals("Physics 1", ((TextView) grid.getChildAt(0).findViewById(R.id.group_title)).getText().toString());
    }

    @Test
    public void j13_aTileJoinsItsGroup() throws Exception {
        seed(1);
        SearchPublicGroupsActivity activity = openStore();

        RecyclerView tiles = block(activity).itemView.findViewById(R.id.appRecyclerView);
        // A tile tap asks for confirmation in a dialog; its positive button confirms the join.
        tiles.findViewHolderForAdapterPosition(0).itemView.performClick();
        ((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(DialogAction.POSITIVE).performClick();

        State.Group group = state().groups().get(0);
        // The join completes asynchronously; the group appearing in the profile's stored groups
        // marks its end, after which the server membership is checked.
        waitFor(() -> SharedPref.getSpecificGroup(app, profileId, group.id) != null);
        assertNotNull(state().member(group.id, profileId));
        // The join request is picked by path and by the profile id it carries, and its code
        // parameter must be the group's code.
        StubServer.Request join = server.requests().stream()
                .filter(r -> r.path.equals("/JOIN_GROUP_FORM") && profileId.equals(r.param("p_id"))).findFirst().get();
        assertEquals(group.code, join.param("code"));
    }
}
