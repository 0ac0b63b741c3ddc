// Stand-in for com.google.android.exoplayer2.ExoPlaybackException (ExoPlayer, not served): a failure
// to read the media; the cause is the source's IOException.
package com.google.android.exoplayer2;

import java.io.IOException;

public final class ExoPlaybackException extends Exception {
    ExoPlaybackException(IOException cause) {
        super(cause);
    }
}
