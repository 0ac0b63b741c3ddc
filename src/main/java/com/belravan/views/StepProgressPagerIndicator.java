package com.belravan.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ProgressBar;

/** A bar showing how far (in percent) a step-by-step pager has come. */
public class StepProgressPagerIndicator extends ProgressBar {

    public StepProgressPagerIndicator(Context context, AttributeSet attrs) {
        super(context, attrs, android.R.attr.progressBarStyleHorizontal);
        setMax(100);
    }
}
