// Stand-in for com.google.android.exoplayer2.upstream.DataSource (ExoPlayer, not served): what the
// stand-in player reads media through; the app's own data sources implement it.
package com.google.android.exoplayer2.upstream;

import android.net.Uri;

import androidx.annotation.Nullable;

import java.io.IOException;

public interface DataSource {

    interface Factory {
        DataSource createDataSource();
    }

    void addTransferListener(TransferListener transferListener);

    /** Opens the data at dataSpec.position; returns the bytes that remain, or C.LENGTH_UNSET. */
    long open(DataSpec dataSpec) throws IOException;

    /** Returns the number of bytes read, or C.RESULT_END_OF_INPUT at the end. */
    int read(byte[] buffer, int offset, int readLength) throws IOException;

    @Nullable
    Uri getUri();

    void close() throws IOException;
}
