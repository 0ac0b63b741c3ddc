/*
 * Robolectric tests of the Feed plugin's question list: listing and posting questions, up-voting
 * and undoing the vote, and attaching an image to a new question. Each test signs in and builds
 * the plugin record pointing at the stub server, then builds the list screen from it. Small
 * helpers return the recycler and the text of a view in a given row. Checks compare what the
 * screen shows with the stub server's stored questions, waiting for asynchronous loads and running
 * queued intent services by hand.
 */
package com.belravan.activity.feed;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.belravan.PluginTestBase;
import com.belravan.R;
import com.belravan.model.GroupPlugin;
import com.belravan.service.FeedUpVoteService;
import com.belravan.stubserver.PluginRoutes;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Collections;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class FeedListActivityTest extends PluginTestBase {

    /**
     * Set by signInWithFeed and read by open, so open must be called after it.
     */
    private GroupPlugin feedPlugin;

    private void signInWithFeed() {
        signInToGroup();
        feedPlugin = appPlugin(plugin("Feed", "Questions", server.baseUrl()), "Feed", false);
    }

    private FeedListActivity open() {
        return Robolectric.buildActivity(FeedListActivity.class, FeedListActivity.getIntent(app, feedPlugin)).setup().get();
    }

    private RecyclerView list(Activity activity) {
        return activity.findViewById(R.id.feed_list);
    }

    /**
     * Reads the text of the view with the given id in the row at position; that row must already
     * be loaded.
     */
    private String text(Activity activity, int position, int id) throws Exception {
        return ((TextView) row(list(activity), position).findViewById(id)).getText().toString();
    }

    @Test
    public void g4_theFeedListsTheGroupsQuestionsAndPostsOne() throws Exception {
        signInWithFeed();
        plugins().addQuestion(group.id, me.id, "What is inertia?", Collections.singletonList("physics"), null);
        FeedListActivity activity = open();
        waitFor(() -> list(activity).getAdapter().getItemCount() == 1);
        assertEquals("What is inertia?", text(activity, 0, R.id.feed_text));

        ((EditText) activity.findViewById(R.id.feed_question_input)).setText("Why is the sky blue?");
        ((EditText) activity.findViewById(R.id.feed_tag_input)).setText("optics");
        // Adding the tag before posting attaches it to the new question; the one-tag check below
        // depends on this order.
        activity.findViewById(R.id.feed_tag_add).performClick();
        activity.findViewById(R.id.feed_post).performClick();

        waitFor(() -> list(activity).getAdapter().getItemCount() == 2);
        // The new question is at row 0 on screen, so newest comes first, while the server list
        // holds it at index 1 after the seeded question.
        assertEquals("Why is the sky blue?", text(activity, 0, R.id.feed_text));
        List<PluginRoutes.Question> questions = plugins().questionsOf(group.id);
        assertEquals(me.id, questions.get(1).profileId);
        assertEquals(1, questions.get(1).tagIds.size());
    }

    @Test
    public void g5_anUpVoteAndItsUndo() throws Exception {
        signInWithFeed();
        PluginRoutes.Question question = plugins().addQuestion(group.id, me.id, "What is inertia?", null, null);
        FeedListActivity activity = open();
        waitFor(() -> list(activity).getAdapter().getItemCount() == 1);

        // Two clicks on the same button: the first votes (true), the second undoes it (false),
        // each checked on the label and the server record.
        for (boolean up : new boolean[]{true, false}) {
            row(list(activity), 0).findViewById(R.id.feed_upvote).performClick();
            Robolectric.buildIntentService(FeedUpVoteService.class, shadowOf(app).getNextStartedService()).create().handleIntent();
            // After the vote the label reads Up-voted with a count of 1; after the undo it reads
            // Up-vote with 0.
            String label = up ? "Up-voted (1)" : "Up-vote (0)";
            waitFor(() -> text(activity, 0, R.id.feed_upvote).equals(label));
            assertEquals(up, question.upVoters.contains(me.id));
        }
    }

    @Test
    public void g8_aQuestionsImageUploadsAndThePostNamesIt() throws Exception {
        signInWithFeed();
        FeedListActivity activity = open();
        // A 40x30 JPEG written to the cache dir gives the picker result a real file to upload.
        File picked = new File(app.getCacheDir(), "photo.jpg");
        try (FileOutputStream out = new FileOutputStream(picked)) {
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        activity.findViewById(R.id.feed_attach_image).performClick();
        // The attach tap starts a picker; answering that intent with RESULT_OK and the file URI
        // acts as the user's pick.
        shadowOf(activity).receiveResult(shadowOf(activity).getNextStartedActivity(), Activity.RESULT_OK,
                new Intent().setData(Uri.fromFile(picked)));
        ((EditText) activity.findViewById(R.id.feed_question_input)).setText("What is this?");

        // Post is clicked again on each poll until a question reaches the server; a click made
        // before the image is ready may not create one.
        waitFor(() -> {
            activity.findViewById(R.id.feed_post).performClick();
            return !plugins().questionsOf(group.id).isEmpty();
        });
        String image = plugins().questionsOf(group.id).get(0).image;
        assertTrue(image.startsWith("feedmedia/"));
        // The image value is a feedmedia/ prefix plus the stored file's key; stripping the prefix
        // finds the uploaded bytes in the stub state.
        assertTrue(state().file(image.substring("feedmedia/".length())).data.length > 0);
    }
}
