/*
 * Exercises the My courses tab of the main home. seed() enrols the current profile in four
 * courses, each with its own group, combines two of them, makes Art the resume course and makes
 * the profile a member of Art's group both on the server and in local storage. openMyCourses()
 * opens the home, selects the tab by its label and waits for the seven-row list. click() scrolls
 * to a row, clicks a card inside it and returns the intent that was started. The tests check the
 * row view types, the screen or dialog each card opens, and the profile id sent with /MY_COURSES.
 */
package com.belravan.fragments.mycourses;

import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.belravan.AppTestBase;
import com.belravan.R;
import com.belravan.activity.GroupActivityMain;
import com.belravan.activity.GroupChatActivityTabbed;
import com.belravan.activity.mycourse.ComboCourseActivity;
import com.belravan.model.SharedPref;
import com.belravan.stubserver.ExploreRoutes;
import com.belravan.stubserver.State;
import com.belravan.stubserver.StubServer;
import com.belravan.tokenSecurity.TokenSecurityUtility;
import com.google.android.material.tabs.TabLayout;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.time.Duration;
import java.util.List;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * My courses: Art (resumed, its group joined), Biology (group not joined) and a combo of Python
 * and Data science.
 */
public class MyCoursesFragmentTest extends AppTestBase {

    /**
     * The profile id, read after sign-in. It is used for enrolment, for membership and for
     * checking the request parameter.
     */
    private String profileId;
    /**
     * Set by openMyCourses(). click() reads started activities from this activity, so
     * openMyCourses must run first.
     */
    private GroupActivityMain home;

    private void seed() {
        signIn(State.STUDENT);
        profileId = SharedPref.getCurrentProfile(app);
        ExploreRoutes explore = server.module(ExploreRoutes.class);
        State.Group art = state().addGroup("Art group", 2);
        ExploreRoutes.Course artCourse = explore.addCourse("Art", art.id);
        ExploreRoutes.Course python = explore.addCourse("Python", state().addGroup("Python group", 2).id);
        ExploreRoutes.Course data = explore.addCourse("Data science", state().addGroup("Data group", 2).id);
        ExploreRoutes.Course biology = explore.addCourse("Biology", state().addGroup("Biology group", 2).id);
        explore.addCombo("Python and data", python, data);
        // All four courses are enrolled, including the two in the combo. Even so, only Art and
        // Biology are listed as single courses, as e4's view types show.
        for (ExploreRoutes.Course c : new ExploreRoutes.Course[]{artCourse, biology, python, data}) {
            explore.enrol(profileId, c, 40);
        }
        explore.setResume(profileId, artCourse);
        // Membership is recorded on the server and in the local group store, so the Art card
        // counts as joined. Biology has neither, so its card offers the join dialog in e5.
        state().addMember(art.id, profileId, State.MEMBER);
        SharedPref.addGroup(app, profileId, StubServer.GSON.toJson(art), true);
    }

    /** The main home on its My courses tab; waits for the list. */
    private RecyclerView openMyCourses() throws Exception {
        home = Robolectric.buildActivity(GroupActivityMain.class, new Intent(app, GroupActivityMain.class)).setup().get();
        TabLayout tabs = home.findViewById(R.id.home_tabs);
        for (int i = 0; i < tabs.getTabCount(); i++) {
            // The tab is found by comparing its text with the string resource rather than by
            // index. If no tab matches, none is selected.
            if (app.getString(R.string.home_tab_my_courses).equals(String.valueOf(tabs.getTabAt(i).getText()))) {
                tabs.getTabAt(i).select();
            }
        }
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(600));
        RecyclerView list = home.findViewById(R.id.idMyCrsRecyclerView);
        // The seven rows are the resume row, two headers, the combo, Art, Biology and the footer.
        waitFor(() -> list.getAdapter().getItemCount() == 7);
        return list;
    }

    /** Clicks the card (id) of the row at the position; gives the screen it started. */
    private Intent click(RecyclerView list, int position, int card) throws Exception {
        // The view scrolls first so that the row gets bound. A holder for an off-screen row is
        // null.
        list.scrollToPosition(position);
        waitFor(() -> list.findViewHolderForAdapterPosition(position) != null);
        list.findViewHolderForAdapterPosition(position).itemView.findViewById(card).performClick();
        // Returns null when the click started no activity. For example, Biology's card shows a
        // dialog instead.
        return shadowOf(home).getNextStartedActivity();
    }

    @Test
    public void e4_resumeComboAndSingleCoursesAreListed() throws Exception {
        seed();
        RecyclerView list = openMyCourses();

        // Collects the adapter's view type for each of the seven positions, in order.
        int[] types = new int[7];
        for (int i = 0; i < 7; i++) {
            types[i] = list.getAdapter().getItemViewType(i);
        }
        // resume, header, combo, header, Art, Biology, footer
        assertEquals("[0, 1, 2, 1, 3, 3, 4]", java.util.Arrays.toString(types));
        list.scrollToPosition(1);
        waitFor(() -> list.findViewHolderForAdapterPosition(1) != null);
        // The header at position 1 is a bare TextView whose text is the section title.
        assertEquals("Combo Courses", ((TextView) list.findViewHolderForAdapterPosition(1).itemView).getText().toString());
        // this test's first call (a late call of an earlier test's screen carries another token)
        String token = TokenSecurityUtility.getAccessToken(app);
        // The profile id is sent as "pid" on the first /MY_COURSES request that carries this
        // test's access token. get() throws if there is no such request.
        assertEquals(profileId, server.requests().stream().filter(r -> r.path.equals("/MY_COURSES") && token.equals(r.header("x-access-token")))
                .findFirst().get().param("pid"));
    }

    @Test
    public void e5_aJoinedCourseOpensItsGroupAndAnotherOffersTheJoin() throws Exception {
        seed();
        RecyclerView list = openMyCourses();

        // Position 0 is Art's resume row. Art's group is joined, so the card opens the group chat.
        Intent chat = click(list, 0, R.id.resumeCourseCard);
        assertEquals(GroupChatActivityTabbed.class.getName(), chat.getComponent().getClassName());
        // Position 5 is Biology, whose group is not joined, so the join dialog is expected instead
        // of a new screen.
        click(list, 5, R.id.individualCourceItem);
        waitFor(() -> home.getSupportFragmentManager().findFragmentByTag("asd") != null);
    }

    @Test
    @SuppressWarnings("unchecked")
    public void e6_aComboOpensItsCourses() throws Exception {
        seed();
        RecyclerView list = openMyCourses();

        // Position 2 is the combo row.
        Intent combo = click(list, 2, R.id.comboCourseItem);
        assertEquals(ComboCourseActivity.class.getName(), combo.getComponent().getClassName());
        assertEquals("Python and data", combo.getStringExtra("title"));
        // The "courses" extra is a serialized list that holds the combo's two courses.
        assertEquals(2, ((List<Object>) combo.getSerializableExtra("courses")).size());
        ComboCourseActivity activity = Robolectric.buildActivity(ComboCourseActivity.class, combo).setup().get();
        RecyclerView courses = activity.findViewById(R.id.idComboCoursesRecyclerView);
        waitFor(() -> courses.findViewHolderForAdapterPosition(0) != null);
        assertEquals("Python", ((TextView) courses.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.courseName)).getText().toString());
        // Python's group is not joined, so clicking its row is expected to show the join dialog.
        courses.findViewHolderForAdapterPosition(0).itemView.performClick();
        waitFor(() -> activity.getSupportFragmentManager().findFragmentByTag("asd") != null);
    }

    @Test
    public void e7_theFooterOpensExplore() throws Exception {
        seed();
        RecyclerView list = openMyCourses();

        // Position 6 is the footer, which reopens the home on Explore through the same
        // "active_profile" extra.
        Intent explore = click(list, 6, R.id.idJoinCourseCardView);
        assertEquals(GroupActivityMain.class.getName(), explore.getComponent().getClassName());
        assertEquals("explore", explore.getStringExtra("active_profile"));
    }
}
