/*
 * Builds a new LinearSmoothScroller for each smoothScrollToPosition call and overrides two things
 * on it: the vertical snap and the speed per pixel. The speed comes from the millisPerInch field,
 * which setScrollSpeed replaces.
 */
package com.belravan.utility;

import android.content.Context;
import android.util.DisplayMetrics;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSmoothScroller;
import androidx.recyclerview.widget.RecyclerView;

/** A LinearLayoutManager whose smooth scrolls stop with the target item at the start, at a set speed. */
public class SnappingLinearLayoutManager extends LinearLayoutManager {

    private float millisPerInch = 25f;

    public SnappingLinearLayoutManager(Context context) {
        super(context);
    }

    /** Milliseconds a smooth scroll takes per inch. */
    public void setScrollSpeed(float millisPerInch) {
        this.millisPerInch = millisPerInch;
    }

    @Override
    public void smoothScrollToPosition(RecyclerView recyclerView, RecyclerView.State state, int position) {
        LinearSmoothScroller scroller = new LinearSmoothScroller(recyclerView.getContext()) {
            @Override
            protected int getVerticalSnapPreference() {
                // SNAP_TO_START puts the target's top at the list's top edge. Only the vertical
                // preference is overridden, so horizontal lists keep the default snap.
                return SNAP_TO_START;
            }

            @Override
            protected float calculateSpeedPerPixel(DisplayMetrics displayMetrics) {
                // This returns milliseconds per pixel. At 25 ms per inch on a 480 dpi screen, each
                // pixel takes about 0.052 ms, so an inch scrolls in the same time at any density.
                return millisPerInch / displayMetrics.densityDpi;
            }
        };
        // The target must be set before startSmoothScroll, which hands the scroller to the
        // RecyclerView to run.
        scroller.setTargetPosition(position);
        startSmoothScroll(scroller);
    }
}
