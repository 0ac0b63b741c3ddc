// Stand-in for com.google.android.exoplayer2.upstream.DataSpec (ExoPlayer, not served): where and
// from which byte a DataSource reads.
package com.google.android.exoplayer2.upstream;

import android.net.Uri;

import androidx.annotation.Nullable;

public final class DataSpec {
    public final Uri uri;
    public final long position;
    public final long length;
    @Nullable
    public final String key;

    public DataSpec(Uri uri, long position, long length, @Nullable String key) {
        this.uri = uri;
        this.position = position;
        this.length = length;
        this.key = key;
    }
}
