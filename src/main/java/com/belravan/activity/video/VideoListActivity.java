/*
 * Shows a plugin's video lessons in one list and plays the chosen one in a player above it.
 * onCreate chains two server calls: the registration reply supplies the user whose access token
 * and id the chapters request needs. mRows backs the list for both levels, and whether mTopics is
 * null decides what a tap means. mPlayer exists only while a video is loaded; back presses and the
 * lifecycle callbacks pause, resume or release it.
 */
package com.belravan.activity.video;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.belravan.Belravan;
import com.belravan.R;
import com.belravan.activity.BaseActivity;
import com.belravan.helper.PluginServerCall;
import com.belravan.model.GroupPlugin;
import com.belravan.model.SharedPref;
import com.belravan.model.video.Tutorials;
import com.belravan.model.video.VideoRegister;
import com.belravan.model.video.VideoTopics;
import com.belravan.tokenSecurity.TokenSecurityUtility;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.source.ProgressiveMediaSource;
import com.google.android.exoplayer2.ui.PlayerView;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;

import java.util.ArrayList;
import java.util.List;

/**
 * The video plugin (extra group_plugin): the profile is registered with the video service, then
 * the plugin's chapters list; a chapter lists its topics and a topic plays its video. Back stops
 * the video, then returns from the topics to the chapters.
 */
public class VideoListActivity extends BaseActivity {
    /**
     * Key under which getIntent stores the GroupPlugin and onCreate reads it back.
     */
    private static final String EXTRA_GROUP_PLUGIN = "group_plugin";

    private GroupPlugin mPlugin;
    /**
     * Set by the registration reply; chapter rows appear only after that reply, so it is set by
     * the time a row is tapped.
     */
    private VideoRegister.DataEntity mUser;
    private List<Tutorials.Chapter> mChapters;
    /** The open chapter's topics; null while the chapters show. */
    private List<VideoTopics.Topic> mTopics;
    /**
     * Each row is {title, subtitle}, bound to text1 and text2; chapter rows have an empty
     * subtitle.
     */
    private final List<String[]> mRows = new ArrayList<>();
    private RecyclerView.Adapter<RowHolder> mAdapter;
    private PlayerView mPlayerView;
    /**
     * Non-null only between play and stopVideo; onBackPressed and the lifecycle callbacks test it
     * to tell whether a video is loaded.
     */
    private SimpleExoPlayer mPlayer;
    /** Whether the video was playing when the screen stopped. */
    private boolean mResumeOnStart;

    /**
     * Builds the launch intent; the plugin travels as a parcelable extra.
     */
    public static Intent getIntent(Context context, GroupPlugin groupPlugin) {
        return new Intent(context, VideoListActivity.class).putExtra(EXTRA_GROUP_PLUGIN, groupPlugin);
    }

    @Override
    public int getLayout() {
        return R.layout.activity_video_list;
    }

    @Override
    public void doSomethingBeforeInflatingLayout(Bundle savedInstanceState) {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Read first, because the title, the server calls and the admin check below all use the
        // plugin.
        mPlugin = getIntent().getParcelableExtra(EXTRA_GROUP_PLUGIN);
        changeTitle(mPlugin.getName());
        toolbar.setNavigationIcon(R.mipmap.ic_arrow_back_white_24dp);
        toolbar.setNavigationOnClickListener(v -> onBackPressed());
        mPlayerView = findViewById(R.id.video_player);
        // Rows use the platform's two-line item layout, so the holder finds the platform ids text1
        // and text2.
        mAdapter = new RecyclerView.Adapter<RowHolder>() {
            @Override
            public RowHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                return new RowHolder(LayoutInflater.from(parent.getContext())
                        .inflate(android.R.layout.simple_list_item_2, parent, false));
            }

            @Override
            public void onBindViewHolder(RowHolder holder, int position) {
                holder.name.setText(mRows.get(position)[0]);
                holder.desc.setText(mRows.get(position)[1]);
            }

            @Override
            public int getItemCount() {
                return mRows.size();
            }
        };
        RecyclerView list = findViewById(R.id.video_list);
        list.setLayoutManager(new LinearLayoutManager(this));
        list.setAdapter(mAdapter);

        // Sends "1" when the stored member type for this profile and group equals ADMIN, and "0"
        // otherwise, including when nothing is stored.
        String isAdmin = Belravan.GROUP_MEMBER_TYPE.ADMIN.equals(
                SharedPref.getGroupMemberType(this, mPlugin.getProfileId(), mPlugin.getGroupId())) ? "1" : "0";
        // The tutorials request runs inside the registration callback because it needs mUser's
        // access token and id.
        PluginServerCall.run(this, () -> Belravan.getServer().registerUserForVideo(token(), mPlugin.getProfileId(), isAdmin),
                body -> {
                    mUser = body.getData();
                    PluginServerCall.run(this, () -> Belravan.getServer().getVideoTutorials(token(), mUser.getAccessToken(),
                            mPlugin.getGroupId(), mUser.getId(), mPlugin.getId()), tutorials -> {
                        mChapters = tutorials.getData();
                        showChapters();
                    });
                });
    }

    /**
     * Read afresh on each request rather than cached.
     */
    private String token() {
        return TokenSecurityUtility.getAccessToken(this);
    }

    /**
     * Clearing mTopics puts taps back in chapter mode; the rows are rebuilt in mChapters order, so
     * a row position is a chapter index.
     */
    private void showChapters() {
        mTopics = null;
        mRows.clear();
        for (Tutorials.Chapter chapter : mChapters) {
            mRows.add(new String[]{chapter.getName(), ""});
        }
        mAdapter.notifyDataSetChanged();
    }

    /**
     * A holder that is being removed or is not yet bound reports NO_POSITION, and there is no row
     * to open.
     */
    private void onRowClick(int position) {
        if (position == RecyclerView.NO_POSITION) {
            return;
        }
        // With topics showing, the position indexes mTopics, because the topic rows were built in
        // that order.
        if (mTopics != null) {
            play(mTopics.get(position));
            return;
        }
        // While chapters show, row i is mChapters.get(i).
        PluginServerCall.run(this, () -> Belravan.getServer().getVideoTopics(token(), mUser.getAccessToken(),
                mPlugin.getGroupId(), mUser.getId(), mChapters.get(position).getId(), mPlugin.getId()), body -> {
            // mTopics is set only when the reply arrives, so until then taps are still read as
            // chapter taps.
            mTopics = body.getData();
            mRows.clear();
            for (VideoTopics.Topic topic : mTopics) {
                mRows.add(new String[]{topic.getName(), topic.getDesc()});
            }
            mAdapter.notifyDataSetChanged();
        });
    }

    /**
     * Releases any earlier player first, so one player at most is alive.
     */
    private void play(VideoTopics.Topic topic) {
        stopVideo();
        mPlayer = new SimpleExoPlayer.Builder(this).build();
        mPlayerView.setPlayer(mPlayer);
        mPlayerView.setVisibility(View.VISIBLE);
        // DefaultDataSourceFactory takes the user-agent string as its second argument. Playback
        // starts once the source is prepared, because play-when-ready is set right after.
        mPlayer.prepare(new ProgressiveMediaSource.Factory(new DefaultDataSourceFactory(this, "Belravan"))
                .createMediaSource(Uri.parse(topic.getVideoUrl())));
        mPlayer.setPlayWhenReady(true);
    }

    /**
     * Does nothing when no video is loaded; otherwise it frees the player and hides its view.
     */
    private void stopVideo() {
        if (mPlayer != null) {
            mPlayer.release();
            mPlayer = null;
            mPlayerView.setPlayer(null);
            mPlayerView.setVisibility(View.GONE);
        }
    }

    /**
     * Each press undoes one level: first the video, then the topic list, and only then the screen.
     */
    @Override
    public void onBackPressed() {
        if (mPlayer != null) {
            stopVideo();
        } else if (mTopics != null) {
            showChapters();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Resumes only if the video was playing when the screen stopped; the flag is cleared so a
        // later start does not reuse it.
        if (mPlayer != null && mResumeOnStart) {
            mPlayer.setPlayWhenReady(true);
        }
        mResumeOnStart = false;
    }

    @Override
    protected void onStop() {
        // Records the play state before pausing, so onStart can tell a paused video from one that
        // was playing.
        if (mPlayer != null) {
            mResumeOnStart = mPlayer.getPlayWhenReady();
            mPlayer.setPlayWhenReady(false);
        }
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        // Releases the player when the screen goes away.
        stopVideo();
        super.onDestroy();
    }

    private class RowHolder extends RecyclerView.ViewHolder {
        final TextView name;
        final TextView desc;

        RowHolder(View itemView) {
            super(itemView);
            name = itemView.findViewById(android.R.id.text1);
            desc = itemView.findViewById(android.R.id.text2);
            // The click listener is set once per holder and reads the position at click time, so
            // recycled holders open the row they show now.
            itemView.setOnClickListener(v -> onRowClick(getAdapterPosition()));
        }
    }
}
