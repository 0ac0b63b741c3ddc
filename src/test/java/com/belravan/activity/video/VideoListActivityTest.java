/*
 * Walks the videos plugin from the chapter list to playback. A chapter with one topic backed by a
 * stored 500-byte file is seeded. The list first shows the chapter; a tap replaces its row with
 * the topic, and a second tap plays the topic in the player view. The activity controller then
 * drives pause and stop, then start and resume, to check that playWhenReady follows the lifecycle,
 * and back press removes the player from the view.
 */
package com.belravan.activity.video;

import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.belravan.PluginTestBase;
import com.belravan.R;
import com.belravan.stubserver.PluginRoutes;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.ui.PlayerView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

public class VideoListActivityTest extends PluginTestBase {

    @Test
    public void g9_chaptersListTheirTopicsAndATopicsVideoPlays() throws Exception {
        signInToGroup();
        PluginRoutes.Plugin videos = plugin("Videos", "Lectures", server.baseUrl());
        String chapter = plugins().addChapter(videos.id, "Motion");
        // putFile stores the bytes and returns what addTopic takes as the topic's video source.
        plugins().addTopic(chapter, "Inertia", "Newton's first law", state().putFile("inertia.mp4", new byte[500], "video/mp4"));
        ActivityController<VideoListActivity> screen = Robolectric.buildActivity(VideoListActivity.class,
                VideoListActivity.getIntent(app, appPlugin(videos, "Videos", false))).setup();
        VideoListActivity activity = screen.get();
        RecyclerView list = activity.findViewById(R.id.video_list);

        waitFor(() -> list.getAdapter().getItemCount() == 1);
        assertEquals("Motion", ((TextView) row(list, 0).findViewById(android.R.id.text1)).getText().toString());
        row(list, 0).performClick();
        // After the chapter tap, row 0 shows the topic instead, so its text is awaited rather than
        // a row count.
        waitFor(() -> "Inertia".equals(((TextView) row(list, 0).findViewById(android.R.id.text1)).getText().toString()));
        row(list, 0).performClick();

        PlayerView player = activity.findViewById(R.id.video_player);
        // A ready state, not just an attached player, is awaited, so the lifecycle checks act on a
        // prepared player.
        waitFor(() -> player.getPlayer() != null && ((SimpleExoPlayer) player.getPlayer()).getPlaybackState() == Player.STATE_READY);
        // Leaving the app pauses the video, and coming back plays it on.
        screen.pause().stop();
        assertFalse(((SimpleExoPlayer) player.getPlayer()).getPlayWhenReady());
        screen.start().resume();
        assertTrue(((SimpleExoPlayer) player.getPlayer()).getPlayWhenReady());
        activity.onBackPressed();
        // Back press leaves the view with no player attached.
        assertNull(player.getPlayer());
    }
}
