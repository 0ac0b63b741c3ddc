/*
 * Covers the member side of the quiz home: the topic list, opening a topic to reach its tests,
 * starting a test, and the score and leaderboard pages. Each test signs in to a group with a quiz
 * plugin, seeds topics, tests or taken tests through the quiz routes, and builds QuizHomeActivity
 * from homeIntent(). It then waits for the topic adapter to reach the expected count before
 * reading rows. The score and leaderboard checks read the URL the web view last loaded and fetch
 * it over HTTP to inspect the served page.
 */
package com.belravan.activity.quiz;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import com.belravan.R;
import com.belravan.model.quiz.QuizTest;
import com.belravan.stubserver.QuizRoutes;
import com.belravan.stubserver.State;
import com.google.android.material.bottomnavigation.BottomNavigationView;

import org.junit.Test;
import org.robolectric.Robolectric;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class QuizHomeActivityTest extends QuizTestBase {

    @Test
    public void q1_quizPluginOpensOnItsTopics() throws Exception {
        signInToQuiz(State.MEMBER);
        quizzes().addTopic(quiz.id, "Algebra", "Equations");
        QuizHomeActivity activity = Robolectric.buildActivity(QuizHomeActivity.class, homeIntent()).setup().get();
        RecyclerView list = activity.findViewById(R.id.recycler_view_quiz_topic);

        // Rows are read only after the adapter holds the seeded topic, since the list fills after
        // setup.
        waitFor(() -> list.getAdapter().getItemCount() == 1);
        assertEquals("Algebra", name(row(list, 0)));
        BottomNavigationView nav = activity.findViewById(R.id.navigation);
        // On open, the topics item is the selected one and the bottom bar is visible to a member.
        assertEquals(R.id.navigation_quiz_topics, nav.getSelectedItemId());
        assertEquals(View.VISIBLE, nav.getVisibility());
        // a plain member gets no admin page
        assertNull(((Toolbar) activity.findViewById(R.id.toolbar)).getMenu().findItem(R.id.action_quiz_admin));
    }

    @Test
    public void q2_aTopicListsItsTestsAndATestStartsTheProctoredStep() throws Exception {
        signInToQuiz(State.MEMBER);
        QuizRoutes.Topic algebra = quizzes().addTopic(quiz.id, "Algebra", "Equations");
        quizzes().addTopic(quiz.id, "Geometry", "Shapes");
        QuizRoutes.Test linear = quizzes().addTest(algebra.id, "Linear equations", "Ten questions");
        QuizHomeActivity activity = Robolectric.buildActivity(QuizHomeActivity.class, homeIntent()).setup().get();
        RecyclerView list = activity.findViewById(R.id.recycler_view_quiz_topic);
        waitFor(() -> list.getAdapter().getItemCount() == 2);
        // One test under Algebra gives the label "1 tests"; the word is not made singular for a
        // count of one.
        assertEquals("1 tests", ((TextView) row(list, 0).findViewById(R.id.text_quiz_topic_tests)).getText().toString());

        row(list, 0).performClick();
        // Clicking Algebra expands it in place, growing the list from 2 rows to 3. Its test is
        // inserted right after it at position 1, and Geometry moves to 2.
        waitFor(() -> list.getAdapter().getItemCount() == 3);
        assertEquals("Linear equations", name(row(list, 1)));
        assertEquals("Geometry", name(row(list, 2)));
        row(list, 1).performClick();

        Intent start = waitForNextStartedActivity();
        assertEquals(QuizImageAndGeoTagCaptureActivity.class.getName(), start.getComponent().getClassName());
        // The started intent carries the chosen test as a parcelable under KEY_TEST, and its id
        // must be the seeded test's id.
        assertEquals(linear.id, ((QuizTest.TestDataEntity.TestsEntity) start.getParcelableExtra(QuizImageAndGeoTagCaptureActivity.KEY_TEST)).getId());
    }

    @Test
    public void q3_scoreAndLeaderboardPagesShowTheTestsTaken() throws Exception {
        signInToQuiz(State.MEMBER);
        QuizRoutes.Test linear = quizzes().addTest(quizzes().addTopic(quiz.id, "Algebra", "").id, "Linear equations", "");
        QuizHomeActivity activity = Robolectric.buildActivity(QuizHomeActivity.class, homeIntent()).setup().get();
        RecyclerView list = activity.findViewById(R.id.recycler_view_quiz_topic);
        waitFor(() -> list.getAdapter().getItemCount() == 1);
        // The registration and the started instance are added after the list has loaded; the pages
        // fetched below must count this one taken test.
        QuizRoutes.User user = quizzes().register(me.id, group.id, quiz.id);
        quizzes().start(quizzes().newInstance(user, linear), "selfie.jpg", "12.5", "77.5");
        BottomNavigationView nav = activity.findViewById(R.id.navigation);

        nav.setSelectedItemId(R.id.navigation_quiz_score);
        shadowOf(Looper.getMainLooper()).idle();
        // Under Robolectric the web view only records the URL it was asked to load, so the test
        // takes that URL and fetches the page itself.
        String score = shadowOf((WebView) activity.findViewById(R.id.quiz_web_view)).getLastLoadedUrl();
        // The score URL must carry mode=189, unlike the leaderboard's mode=489 checked below.
        assertTrue(score.contains("mode=189"));
        assertTrue(fetch(score).contains("Tests taken: 1"));

        nav.setSelectedItemId(R.id.navigation_quiz_leaderboard);
        shadowOf(Looper.getMainLooper()).idle();
        String board = shadowOf((WebView) activity.findViewById(R.id.quiz_web_view)).getLastLoadedUrl();
        assertTrue(board.contains("mode=489"));
        // The leaderboard must list the single taken test against the registered profile's entry.
        assertTrue(fetch(board).contains("<li>Profile 0: 1 tests</li>"));
    }
}
