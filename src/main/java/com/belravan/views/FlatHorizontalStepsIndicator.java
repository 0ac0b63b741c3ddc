package com.belravan.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ProgressBar;

/** A flat bar showing how many of a number of steps (instalments) are done. */
public class FlatHorizontalStepsIndicator extends ProgressBar {

    public FlatHorizontalStepsIndicator(Context context, AttributeSet attrs) {
        super(context, attrs, android.R.attr.progressBarStyleHorizontal);
    }

    public void setProgress(int done, int total) {
        setMax(total);
        setProgress(done);
    }
}
