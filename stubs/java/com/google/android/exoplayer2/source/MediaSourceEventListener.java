// Stand-in for com.google.android.exoplayer2.source.MediaSourceEventListener (ExoPlayer, not served):
// events of a media source's loads; the stand-in source reports load started, completed and error.
package com.google.android.exoplayer2.source;

import androidx.annotation.Nullable;

import com.google.android.exoplayer2.upstream.DataSpec;

import java.io.IOException;

public interface MediaSourceEventListener {

    /** What a load reads, and how many bytes it has read. */
    final class LoadEventInfo {
        public final DataSpec dataSpec;
        public final long bytesLoaded;

        public LoadEventInfo(DataSpec dataSpec, long bytesLoaded) {
            this.dataSpec = dataSpec;
            this.bytesLoaded = bytesLoaded;
        }
    }

    /** The kind of media loaded; the stand-in does not tell kinds apart. */
    final class MediaLoadData {
    }

    default void onMediaPeriodCreated(int windowIndex, MediaSource.MediaPeriodId mediaPeriodId) {
    }

    default void onMediaPeriodReleased(int windowIndex, MediaSource.MediaPeriodId mediaPeriodId) {
    }

    default void onLoadStarted(int windowIndex, @Nullable MediaSource.MediaPeriodId mediaPeriodId,
                               LoadEventInfo loadEventInfo, MediaLoadData mediaLoadData) {
    }

    default void onLoadCompleted(int windowIndex, @Nullable MediaSource.MediaPeriodId mediaPeriodId,
                                 LoadEventInfo loadEventInfo, MediaLoadData mediaLoadData) {
    }

    default void onLoadCanceled(int windowIndex, @Nullable MediaSource.MediaPeriodId mediaPeriodId,
                                LoadEventInfo loadEventInfo, MediaLoadData mediaLoadData) {
    }

    default void onLoadError(int windowIndex, @Nullable MediaSource.MediaPeriodId mediaPeriodId,
                             LoadEventInfo loadEventInfo, MediaLoadData mediaLoadData, IOException error,
                             boolean wasCanceled) {
    }

    default void onReadingStarted(int windowIndex, MediaSource.MediaPeriodId mediaPeriodId) {
    }

    default void onUpstreamDiscarded(int windowIndex, MediaSource.MediaPeriodId mediaPeriodId,
                                     MediaLoadData mediaLoadData) {
    }

    default void onDownstreamFormatChanged(int windowIndex, @Nullable MediaSource.MediaPeriodId mediaPeriodId,
                                           MediaLoadData mediaLoadData) {
    }
}
