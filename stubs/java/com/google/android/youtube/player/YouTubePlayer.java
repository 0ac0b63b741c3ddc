// Stand-in for com.google.android.youtube.player.YouTubePlayer (YouTube Android Player API, not
// served): it cannot reach YouTube, so it plays nothing; a loaded video starts at once and its
// position runs with the clock while playing and moves where it is sought; with no YouTube to say
// how long a video is, each lasts LENGTH_MS and then ends (onVideoEnded); it reports no errors.
package com.google.android.youtube.player;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

/**
 * The library's YouTubePlayer is an interface handed out through OnInitializedListener; here it is
 * a class with a package-private constructor.
 */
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

    private static final int LENGTH_MS = 10000;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private PlayerStateChangeListener stateListener;
    private PlaybackEventListener playbackListener;
    private boolean released;
    private boolean started;
    private boolean playing;
    private long positionMs;
    private long playingSinceMs;
    private final Runnable reachEnd = () -> {
        positionMs = LENGTH_MS;
        playing = false;
        if (stateListener != null) {
            stateListener.onVideoEnded();
        }
    };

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
        handler.removeCallbacks(reachEnd);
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
        handler.postDelayed(reachEnd, LENGTH_MS - positionMs);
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
        handler.removeCallbacks(reachEnd);
        if (playbackListener != null) {
            playbackListener.onPaused();
        }
    }

    public void seekToMillis(int millis) {
        checkNotReleased();
        positionMs = Math.max(0, Math.min(millis, LENGTH_MS));
        playingSinceMs = SystemClock.uptimeMillis();
        if (playing) {
            handler.removeCallbacks(reachEnd);
            handler.postDelayed(reachEnd, LENGTH_MS - positionMs);
        }
        if (playbackListener != null) {
            playbackListener.onSeekTo((int) positionMs);
        }
    }

    public int getCurrentTimeMillis() {
        checkNotReleased();
        return (int) (positionMs + (playing ? SystemClock.uptimeMillis() - playingSinceMs : 0));
    }

    public void release() {
        released = true;
        playing = false;
        handler.removeCallbacks(reachEnd);
    }

    private void checkNotReleased() {
        if (released) {
            throw new IllegalStateException("This YouTubePlayer has been released");
        }
    }
}
