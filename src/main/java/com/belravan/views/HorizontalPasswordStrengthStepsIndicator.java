/*
 * setProgress stores the filled step count and the number of segments, then asks for a redraw.
 * onDraw splits the width into max equal segments separated by 4 px gaps. It fills the first step
 * of them in one colour chosen from the filled fraction.
 */
package com.belravan.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/** A row of max equal steps, the first step of them filled: red while weak, amber, then green. */
public class HorizontalPasswordStrengthStepsIndicator extends View {

    private static final float GAP_PX = 4f;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int step;
    private int max = 1;

    public HorizontalPasswordStrengthStepsIndicator(Context context) {
        super(context);
    }

    public HorizontalPasswordStrengthStepsIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setProgress(int step, int max) {
        this.step = step;
        // Keeping at least one segment stops the width division in onDraw from dividing by zero.
        this.max = Math.max(max, 1);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // For example, 400 px wide with 4 segments leaves (400 - 12) / 4 = 97 px per segment.
        float width = (getWidth() - GAP_PX * (max - 1)) / max;
        // The colour is chosen by thirds of max. Step 1 of 4 (3 <= 4) is red, 2 of 4 (6 <= 8) is
        // amber, and 3 of 4 (9 > 8) is green. Step 0 fills nothing.
        int filled = step * 3 <= max ? Color.RED : step * 3 <= max * 2 ? Color.rgb(255, 160, 0) : Color.rgb(67, 160, 71);
        for (int i = 0; i < max; i++) {
            // Segments at or past step stay light grey. A step above max fills every segment.
            paint.setColor(i < step ? filled : Color.LTGRAY);
            float left = i * (width + GAP_PX);
            canvas.drawRect(left, 0, left + width, getHeight(), paint);
        }
    }
}
