// Stand-in for com.google.android.exoplayer2.upstream.TransferListener (ExoPlayer, not served): the
// stand-in player attaches no transfer listeners, so it has no methods.
package com.google.android.exoplayer2.upstream;

public interface TransferListener {
}
