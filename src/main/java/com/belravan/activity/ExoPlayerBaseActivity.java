/*
 * Drives one ExoPlayer for a lecture screen and pauses it at question cues. setExoUri and
 * setExoData store the media and the cue list, and initializePlayer then builds and prepares a
 * player with this activity as its state listener. Each state change cancels the pending cue check
 * and posts it again only while the player is ready and playing, so cueCheck polls once a second
 * during playback alone. onStop pauses and remembers whether it was playing, onStart plays on, and
 * releasePlayer (also run on destroy) drops the player and any queued check.
 */
package com.belravan.activity;

import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import com.belravan.R;
import com.belravan.fragments.ivqs.IVQDialog;
import com.belravan.model.course.CourseChapterLecture;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.source.MediaSourceEventListener;
import com.google.android.exoplayer2.source.ProgressiveMediaSource;
import com.google.android.exoplayer2.source.hls.HlsMediaSource;
import com.google.android.exoplayer2.ui.PlayerView;
import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;

import icepick.State;

import org.json.JSONArray;

/**
 * Base of the screens that play a lecture with ExoPlayer: the player view (getExoPlayerLayoutId),
 * its full screen, speed and bookmark controls, the player built for setExoUri's media when
 * shouldInitializePlayer, and its in-video questions: at each cue time of setExoData's lecture the
 * player pauses and the question opens (IVQDialog plays on when it closes).
 */
public abstract class ExoPlayerBaseActivity extends BaseActivity implements Player.EventListener, MediaSourceEventListener {

    /**
     * Null before initializePlayer and after releasePlayer; the methods here check it before use.
     */
    public SimpleExoPlayer exoPlayer;
    protected PlayerView exoPlayerView;
    protected View btnBookmark, fullScreen, speed;
    @State
    protected boolean isFullScreen;

    /**
     * Main-thread handler: cueCheck runs on it, and the media source reports its events through
     * it.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private Uri exoUri;
    private JSONArray cues;
    private CourseChapterLecture cueLecture;
    private String cueToken, cueProfileId;
    /**
     * Index into cues of the next question. It moves forward by one per question shown and goes
     * back to 0 in setExoData or in an initializePlayer that resets position.
     */
    private int nextCue;
    /**
     * Makes onExoVideoLoadingCompleted run once per prepared source: cleared before prepare, set
     * on the first ready state.
     */
    private boolean loadingCompleted;
    /** Whether the video was playing when the screen stopped. */
    private boolean resumeOnStart;

    /**
     * Compares whole seconds played with the next cue. With cuetime 90, a position of 89 900 ms
     * gives 89, so the check runs again a second later; 90 100 ms gives 90, so playback pauses,
     * question 0 opens and nextCue becomes 1. After a question it does not post itself again; the
     * next ready-and-playing state change does.
     */
    private final Runnable cueCheck = new Runnable() {
        @Override
        public void run() {
            if (exoPlayer == null || cues == null || nextCue >= cues.length()) {
                return;
            }
            int cue = cues.optJSONObject(nextCue).optInt("cuetime");
            if (exoPlayer.getCurrentPosition() / 1000 >= cue) {
                exoPlayer.setPlayWhenReady(false);
                showQuestion(nextCue++);
            } else {
                handler.postDelayed(this, 1000);
            }
        }
    };

    protected abstract int getExoPlayerLayoutId();

    protected abstract String getNextTopicText();

    protected abstract int getNextWhenEndId();

    protected abstract int getTickingTextViewId();

    protected abstract int getVideoEndLayoutId();

    protected abstract boolean shouldInitializePlayer();

    protected abstract void onExoVideoLoadingCompleted();

    protected abstract void onPlayerStateChangedCallBack(boolean playWhenReady, int playbackState);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        exoPlayerView = findViewById(getExoPlayerLayoutId());
        btnBookmark = findViewById(R.id.exo_bookmark);
        fullScreen = findViewById(R.id.exo_fullscreen);
        speed = findViewById(R.id.exo_speed);
    }

    public void setExoUri(Uri uri) {
        exoUri = uri;
    }

    /** The lecture's cue times ({"cuetime": seconds}, in its questions' order) and who answers. */
    public void setExoData(JSONArray cues, CourseChapterLecture lecture, String courseToken, String profileId) {
        this.cues = cues;
        cueLecture = lecture;
        cueToken = courseToken;
        cueProfileId = profileId;
        nextCue = 0;
    }

    /** Builds the player for setExoUri's media (HLS or a plain file) and prepares it. */
    protected void initializePlayer(boolean isHls, boolean playWhenReady, boolean resetPosition) {
        // A subclass can refuse; then nothing is built and any current player is kept.
        if (!shouldInitializePlayer()) {
            return;
        }
        // Releasing first means a repeat call replaces the running player rather than adding a
        // second one.
        releasePlayer();
        exoPlayer = new SimpleExoPlayer.Builder(this).build();
        exoPlayerView.setPlayer(exoPlayer);
        exoPlayer.addListener(this);
        DataSource.Factory dataSourceFactory = getDataSourceFactory();
        // HLS streams and single files need different sources; both read through the same data
        // source factory.
        MediaSource mediaSource = isHls ? new HlsMediaSource.Factory(dataSourceFactory).createMediaSource(exoUri)
                : new ProgressiveMediaSource.Factory(dataSourceFactory).createMediaSource(exoUri);
        mediaSource.addEventListener(handler, this);
        // Cleared before prepare so this source's first ready state reports loading completed
        // again.
        loadingCompleted = false;
        exoPlayer.prepare(mediaSource);
        // With resetPosition false nextCue is kept, so questions already asked are skipped.
        if (resetPosition) {
            nextCue = 0;
        }
        exoPlayer.setPlayWhenReady(playWhenReady);
    }

    /** Where the player reads setExoUri's media from: files and the network as they are. */
    protected DataSource.Factory getDataSourceFactory() {
        // Protected so subclasses can supply another factory; the app name string serves as the
        // user agent for network reads.
        return new DefaultDataSourceFactory(this, getString(R.string.app_name));
    }

    public void releasePlayer() {
        handler.removeCallbacks(cueCheck);
        if (exoPlayer != null) {
            exoPlayer.release();
            exoPlayer = null;
        }
    }

    @Override
    public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
        if (playbackState == Player.STATE_READY && !loadingCompleted) {
            loadingCompleted = true;
            onExoVideoLoadingCompleted();
        }
        // Any state other than ready-and-playing, such as paused or buffering, leaves the check
        // cancelled.
        handler.removeCallbacks(cueCheck);
        if (playbackState == Player.STATE_READY && playWhenReady) {
            handler.postDelayed(cueCheck, 1000);
        }
        onPlayerStateChangedCallBack(playWhenReady, playbackState);
    }

    private void showQuestion(int index) {
        // No lecture, no questions, or an index past the question list: no dialog opens.
        if (cueLecture == null || cueLecture.getIvqs() == null || index >= cueLecture.getIvqs().getQues().size()) {
            return;
        }
        new IVQDialog(cueLecture.getIvqs().getQues().get(index), cueToken, cueProfileId, cueLecture.getId())
                .show(getSupportFragmentManager(), "IVQ");
    }

    public void hideSystemUi() {
        // Sticky immersive mode: status and navigation bars stay hidden and a swipe shows them
        // only briefly.
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_FULLSCREEN
                | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
    }

    public void showSystemUi() {
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Plays on only if it was playing when the screen stopped; the flag is then cleared for
        // later starts.
        if (exoPlayer != null && resumeOnStart) {
            exoPlayer.setPlayWhenReady(true);
        }
        resumeOnStart = false;
    }

    @Override
    protected void onStop() {
        if (exoPlayer != null) {
            // Read before pausing, otherwise it would always come out false.
            resumeOnStart = exoPlayer.getPlayWhenReady();
            exoPlayer.setPlayWhenReady(false);
        }
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        releasePlayer();
        super.onDestroy();
    }
}
