// Stand-in for com.google.android.exoplayer2.source.MediaSource (ExoPlayer, not served): media the
// player reads, and the listeners of its loads.
package com.google.android.exoplayer2.source;

import android.os.Handler;

public interface MediaSource {

    /** Names the piece of media a load belongs to: here always the whole media, by its URI. */
    final class MediaPeriodId {
        public final Object periodUid;

        public MediaPeriodId(Object periodUid) {
            this.periodUid = periodUid;
        }
    }

    void addEventListener(Handler handler, MediaSourceEventListener eventListener);
}
