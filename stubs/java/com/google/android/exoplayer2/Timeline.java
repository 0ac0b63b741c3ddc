// Stand-in for com.google.android.exoplayer2.Timeline (ExoPlayer, not served): named by a listener
// method only; the stand-in player reports no timeline.
package com.google.android.exoplayer2;

public abstract class Timeline {
}
