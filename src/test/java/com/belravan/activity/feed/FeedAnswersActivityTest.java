/*
 * Robolectric tests of the Feed plugin's question screen, run against the stub server's plugin
 * routes. Each test signs in to a group and seeds one question. It then builds the feed list,
 * waits for that row, taps it and builds the answers screen from the intent the tap started. The
 * list screen is kept in a field so the bookmark test can return to it. Bookmark taps only start
 * an intent service, so each test runs that service by hand, then waits for the label and checks
 * the server's question record.
 */
package com.belravan.activity.feed;

import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.belravan.PluginTestBase;
import com.belravan.R;
import com.belravan.service.FeedAnswerBookmarkService;
import com.belravan.service.FeedBookmarkService;
import com.belravan.stubserver.PluginRoutes;

import org.junit.Test;
import org.robolectric.Robolectric;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class FeedAnswersActivityTest extends PluginTestBase {

    /**
     * Stub server record of the seeded question; the assertions read its bookmarkers and answers
     * after the screen acts, so it must reflect what the server stored.
     */
    private PluginRoutes.Question question;
    /**
     * Kept so the bookmark test can switch the still-open list screen to its bookmarks view.
     */
    private FeedListActivity feed;

    /** The feed with one question, and that question opened from its row. */
    private FeedAnswersActivity openQuestion() throws Exception {
        signInToGroup();
        question = plugins().addQuestion(group.id, me.id, "What is inertia?", null, null);
        feed = Robolectric.buildActivity(FeedListActivity.class, FeedListActivity.getIntent(app,
                appPlugin(plugin("Feed", "Questions", server.baseUrl()), "Feed", false))).setup().get();
        RecyclerView questions = feed.findViewById(R.id.feed_list);
        // The list loads asynchronously, so the row must exist before it is looked up and clicked.
        waitFor(() -> questions.getAdapter().getItemCount() == 1);
        row(questions, 0).performClick();
        // The row tap starts the answers screen through the application, so its intent comes from
        // the app shadow and is handed to a newly built activity.
        Intent opened = shadowOf(app).getNextStartedActivity();
        return Robolectric.buildActivity(FeedAnswersActivity.class, opened).setup().get();
    }

    @Test
    public void g6_aQuestionIsBookmarkedAndListsAmongTheBookmarks() throws Exception {
        FeedAnswersActivity activity = openQuestion();
        TextView bookmark = activity.findViewById(R.id.feed_question_bookmark);

        bookmark.performClick();
        // The tap only starts the bookmark service, which Robolectric does not run; building and
        // handling the next started service intent here is what lets the label change.
        Robolectric.buildIntentService(FeedBookmarkService.class, shadowOf(app).getNextStartedService()).create().handleIntent();

        waitFor(() -> bookmark.getText().toString().equals("Bookmarked"));
        assertTrue(question.bookmarkers.contains(me.id));
        // A second question that is not bookmarked makes the count of one below show the bookmarks
        // filter excludes it.
        plugins().addQuestion(group.id, me.id, "Not bookmarked", null, null);
        feed.findViewById(R.id.feed_show_bookmarks).performClick();
        RecyclerView bookmarked = feed.findViewById(R.id.feed_list);
        waitFor(() -> bookmarked.getAdapter().getItemCount() == 1);
        assertEquals("What is inertia?", ((TextView) row(bookmarked, 0).findViewById(R.id.feed_text)).getText().toString());
    }

    @Test
    public void g7_anAnswerIsPostedAndBookmarked() throws Exception {
        FeedAnswersActivity activity = openQuestion();
        RecyclerView answers = activity.findViewById(R.id.answer_list);
        ((EditText) activity.findViewById(R.id.answer_input)).setText("Resistance to change of motion");
        activity.findViewById(R.id.answer_post).performClick();
        waitFor(() -> answers.getAdapter().getItemCount() == 1);

        row(answers, 0).findViewById(R.id.answer_bookmark).performClick();
        // Answer bookmarks go through their own intent service, run by hand in the same way.
        Robolectric.buildIntentService(FeedAnswerBookmarkService.class, shadowOf(app).getNextStartedService()).create().handleIntent();

        waitFor(() -> ((TextView) row(answers, 0).findViewById(R.id.answer_bookmark)).getText().toString().equals("Bookmarked"));
        assertEquals("Resistance to change of motion", question.answers.get(0).text);
        assertTrue(question.answers.get(0).bookmarkers.contains(me.id));
    }
}
