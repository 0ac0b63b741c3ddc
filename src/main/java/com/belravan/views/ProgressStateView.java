package com.belravan.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ProgressBar;

/** A horizontal bar showing a course's completion. */
public class ProgressStateView extends ProgressBar {

    public ProgressStateView(Context context, AttributeSet attrs) {
        super(context, attrs, android.R.attr.progressBarStyleHorizontal);
    }

    /** Shows value on the scale min..max. */
    public void setValues(int value, int min, int max) {
        setMax(max - min);
        setProgress(value - min);
    }
}
