// Stand-in for com.google.android.exoplayer2.Player (ExoPlayer, not served): the playback states and
// the listener of player events.
package com.google.android.exoplayer2;

import androidx.annotation.Nullable;

public interface Player {
    int STATE_IDLE = 1;
    int STATE_BUFFERING = 2;
    int STATE_READY = 3;
    int STATE_ENDED = 4;

    interface EventListener {
        default void onTimelineChanged(Timeline timeline, @Nullable Object manifest, int reason) {
        }

        default void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
        }

        default void onRepeatModeChanged(int repeatMode) {
        }

        default void onShuffleModeEnabledChanged(boolean shuffleModeEnabled) {
        }

        default void onSeekProcessed() {
        }
    }
}
