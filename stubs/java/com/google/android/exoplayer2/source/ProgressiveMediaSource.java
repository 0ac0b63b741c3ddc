// Stand-in for com.google.android.exoplayer2.source.ProgressiveMediaSource (ExoPlayer, not served):
// media at one URI, read through a DataSource from the given factory.
package com.google.android.exoplayer2.source;

import android.net.Uri;
import android.os.Handler;
import android.util.Pair;

import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.DataSpec;

import java.io.IOException;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Each load is reported to listeners as window 0, with the URI as period UID and an empty
 * MediaLoadData, where the library fills MediaLoadData with the data type, track format and media
 * times of the load.
 */
public class ProgressiveMediaSource implements MediaSource {
    private final Uri uri;
    private final DataSource.Factory dataSourceFactory;
    private final List<Pair<Handler, MediaSourceEventListener>> listeners = new CopyOnWriteArrayList<>();

    protected ProgressiveMediaSource(Uri uri, DataSource.Factory dataSourceFactory) {
        this.uri = uri;
        this.dataSourceFactory = dataSourceFactory;
    }

    public static final class Factory {
        private final DataSource.Factory dataSourceFactory;

        public Factory(DataSource.Factory dataSourceFactory) {
            this.dataSourceFactory = dataSourceFactory;
        }

        public ProgressiveMediaSource createMediaSource(Uri uri) {
            return new ProgressiveMediaSource(uri, dataSourceFactory);
        }
    }

    @Override
    public void addEventListener(Handler handler, MediaSourceEventListener eventListener) {
        listeners.add(Pair.create(handler, eventListener));
    }

    /**
     * For the stand-in player: reads the media from byte {@code position} to its end through a new
     * DataSource (open, read, close) and returns the number of bytes read.
     */
    public long read(long position) throws IOException {
        DataSpec dataSpec = new DataSpec(uri, position, C.LENGTH_UNSET, null);
        MediaPeriodId id = new MediaPeriodId(uri);
        MediaSourceEventListener.MediaLoadData data = new MediaSourceEventListener.MediaLoadData();
        dispatch(l -> l.onLoadStarted(0, id, new MediaSourceEventListener.LoadEventInfo(dataSpec, 0), data));
        DataSource dataSource = dataSourceFactory.createDataSource();
        long bytes = 0;
        try {
            dataSource.open(dataSpec);
            byte[] buffer = new byte[8192];
            for (int n; (n = dataSource.read(buffer, 0, buffer.length)) != C.RESULT_END_OF_INPUT; ) {
                bytes += n;
            }
        } catch (IOException e) {
            long loaded = bytes;
            dispatch(l -> l.onLoadError(0, id, new MediaSourceEventListener.LoadEventInfo(dataSpec, loaded), data, e, false));
            throw e;
        } finally {
            dataSource.close();
        }
        long loaded = bytes;
        dispatch(l -> l.onLoadCompleted(0, id, new MediaSourceEventListener.LoadEventInfo(dataSpec, loaded), data));
        return bytes;
    }

    private interface Event {
        void sendTo(MediaSourceEventListener listener);
    }

    private void dispatch(Event event) {
        for (Pair<Handler, MediaSourceEventListener> listener : listeners) {
            listener.first.post(() -> event.sendTo(listener.second));
        }
    }
}
