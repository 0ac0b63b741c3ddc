// Stand-in for com.google.android.youtube.player.YouTubePlayer (YouTube Android Player API, not
// served): it cannot reach YouTube, so it plays nothing; a loaded video starts at once and its
// position runs with the clock while playing; it never ends and reports no errors.
package com.google.android.youtube.player;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

public class YouTubePlayer {

    public interface Provider {
    }

    public interface OnInitializedListener {
        void onInitializationSuccess(Provider provider, YouTubePlayer player, boolean wasRestored);

        void onInitializationFailure(Provider provider, YouTubeInitializationResult result);
    }

    public interface PlayerStateChangeListener {
        void onLoading();

        void onLoaded(String videoId);

        void onAdStarted();

        void onVideoStarted();

        void onVideoEnded();

        void onError(ErrorReason reason);
    }

    public interface PlaybackEventListener {
        void onPlaying();

        void onPaused();

        void onStopped();

        void onBuffering(boolean isBuffering);

        void onSeekTo(int newPositionMillis);
    }

    public enum ErrorReason {
    }

    private final Handler handler = new Handler(Looper.getMainLooper());
    private PlayerStateChangeListener stateListener;
    private PlaybackEventListener playbackListener;
    private boolean released;
    private boolean started;
    private boolean playing;
    private long positionMs;
    private long playingSinceMs;

    YouTubePlayer() {
    }

    public void setPlayerStateChangeListener(PlayerStateChangeListener listener) {
        stateListener = listener;
    }

    public void setPlaybackEventListener(PlaybackEventListener listener) {
        playbackListener = listener;
    }

    public void loadVideo(final String videoId) {
        checkNotReleased();
        playing = started = false;
        positionMs = 0;
        handler.post(() -> {
            if (released) {
                return;
            }
            if (stateListener != null) {
                stateListener.onLoading();
                stateListener.onLoaded(videoId);
            }
            play();
        });
    }

    public void play() {
        checkNotReleased();
        if (playing) {
            return;
        }
        playing = true;
        playingSinceMs = SystemClock.uptimeMillis();
        if (!started) {
            started = true;
            if (stateListener != null) {
                stateListener.onVideoStarted();
            }
        }
        if (playbackListener != null) {
            playbackListener.onPlaying();
        }
    }

    public void pause() {
        checkNotReleased();
        if (!playing) {
            return;
        }
        positionMs = getCurrentTimeMillis();
        playing = false;
        if (playbackListener != null) {
            playbackListener.onPaused();
        }
    }

    public int getCurrentTimeMillis() {
        checkNotReleased();
        return (int) (positionMs + (playing ? SystemClock.uptimeMillis() - playingSinceMs : 0));
    }

    public void release() {
        released = true;
        playing = false;
    }

    private void checkNotReleased() {
        if (released) {
            throw new IllegalStateException("This YouTubePlayer has been released");
        }
    }
}
