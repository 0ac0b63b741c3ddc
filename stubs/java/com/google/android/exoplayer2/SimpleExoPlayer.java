// Stand-in for com.google.android.exoplayer2.SimpleExoPlayer (ExoPlayer, not served). It decodes
// nothing: preparing or seeking reads the media from that position to its end through the media
// source's DataSource (off the main thread), taking one byte for one millisecond of playback. Then
// it is READY; while playWhenReady the position runs with the clock (times the speed) and the player
// turns ENDED at the end, also at once when a seek reaches the end. Listeners hear of each state
// change and seek on the main thread; a read error leaves it IDLE.
package com.google.android.exoplayer2;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import androidx.annotation.Nullable;

import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.source.ProgressiveMediaSource;

import java.io.IOException;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Duration is not parsed from the media but derived from byte counts: a read from p ms that yields
 * b bytes gives p + b ms, so a seek to 5000 that reads 3000 bytes gives 8000, and it is
 * C.TIME_UNSET until the first read finishes.
 */
public class SimpleExoPlayer implements Player {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<EventListener> listeners = new CopyOnWriteArrayList<>();
    private ProgressiveMediaSource mediaSource;
    private PlaybackParameters playbackParameters = PlaybackParameters.DEFAULT;
    private boolean playWhenReady;
    private int state = STATE_IDLE;
    private long durationMs = C.TIME_UNSET;
    private long positionMs;
    private long positionClockMs;
    private final Runnable reachEnd = () -> {
        positionMs = durationMs;
        setState(STATE_ENDED);
    };

    private SimpleExoPlayer() {
    }

    public static final class Builder {
        /**
         * The context is ignored here; the library's builder uses it to create the renderers and
         * other components of the player.
         */
        public Builder(Context context) {
        }

        public SimpleExoPlayer build() {
            return new SimpleExoPlayer();
        }
    }

    public void addListener(EventListener listener) {
        listeners.add(listener);
    }

    public void prepare(MediaSource mediaSource) {
        this.mediaSource = (ProgressiveMediaSource) mediaSource;
        read(0, false);
    }

    public void setPlayWhenReady(boolean playWhenReady) {
        takePosition();
        this.playWhenReady = playWhenReady;
        for (EventListener listener : listeners) {
            listener.onPlayerStateChanged(playWhenReady, state);
        }
        scheduleEnd();
    }

    public boolean getPlayWhenReady() {
        return playWhenReady;
    }

    public int getPlaybackState() {
        return state;
    }

    public void seekTo(long positionMs) {
        handler.removeCallbacks(reachEnd);
        this.positionMs = positionMs;
        positionClockMs = SystemClock.uptimeMillis();
        if (mediaSource != null) {
            read(positionMs, true);
        }
    }

    public void seekToDefaultPosition() {
        seekTo(0);
    }

    public long getCurrentPosition() {
        if (state != STATE_READY || !playWhenReady) {
            return positionMs;
        }
        long played = (long) ((SystemClock.uptimeMillis() - positionClockMs) * playbackParameters.speed);
        return Math.min(durationMs, positionMs + played);
    }

    public long getDuration() {
        return durationMs;
    }

    public void setPlaybackParameters(@Nullable PlaybackParameters playbackParameters) {
        takePosition();
        this.playbackParameters = playbackParameters != null ? playbackParameters : PlaybackParameters.DEFAULT;
        scheduleEnd();
    }

    public PlaybackParameters getPlaybackParameters() {
        return playbackParameters;
    }

    public void stop() {
        takePosition();
        handler.removeCallbacks(reachEnd);
        mediaSource = null;
        setState(STATE_IDLE);
    }

    public void release() {
        stop();
        listeners.clear();
    }

    private void read(final long fromMs, final boolean seek) {
        final ProgressiveMediaSource source = mediaSource;
        setState(STATE_BUFFERING);
        new Thread(() -> {
            try {
                final long bytes = source.read(fromMs);
                handler.post(() -> {
                    if (source == mediaSource) {
                        durationMs = fromMs + bytes;
                        positionMs = fromMs;
                        setState(STATE_READY);
                        if (seek) {
                            for (EventListener listener : listeners) {
                                listener.onSeekProcessed();
                            }
                        }
                    }
                });
            } catch (IOException e) {
                handler.post(() -> {
                    if (source == mediaSource) {
                        setState(STATE_IDLE);
                    }
                });
            }
        }).start();
    }

    private void setState(int newState) {
        takePosition();
        state = newState;
        for (EventListener listener : listeners) {
            listener.onPlayerStateChanged(playWhenReady, state);
        }
        if (state == STATE_READY && positionMs >= durationMs) {
            setState(STATE_ENDED);
        } else {
            scheduleEnd();
        }
    }

    private void takePosition() {
        positionMs = getCurrentPosition();
        positionClockMs = SystemClock.uptimeMillis();
    }

    private void scheduleEnd() {
        handler.removeCallbacks(reachEnd);
        if (state == STATE_READY && playWhenReady) {
            handler.postDelayed(reachEnd, (long) ((durationMs - positionMs) / playbackParameters.speed));
        }
    }
}
