/*
 * setValues and hideOnCompletionTick only store state and call invalidate. onDraw then redraws
 * from that state: an arc from the top, clockwise over the percentage, and a label centred in the
 * view.
 */
package com.belravan.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * A ring filled to value of max with the percentage in its middle; a full ring shows a tick
 * instead, unless hideOnCompletionTick(true).
 */
public class CircleProgressStateView extends View {

    private final Paint ring = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint text = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF bounds = new RectF();
    private int value, max;
    private boolean hideTick;

    public CircleProgressStateView(Context context, AttributeSet attrs) {
        super(context, attrs);
        ring.setStyle(Paint.Style.STROKE);
        ring.setStrokeWidth(6);
        text.setTextAlign(Paint.Align.CENTER);
        text.setTextSize(24);
    }

    public void setValues(int value, int max) {
        this.value = value;
        this.max = max;
        invalidate();
    }

    public void hideOnCompletionTick(boolean hide) {
        hideTick = hide;
        invalidate();
    }

    /** The percentage shown (0 when max is 0). */
    public int getPercentage() {
        // Integer division truncates, so 2 of 3 gives 66. A value above max gives more than 100.
        return max == 0 ? 0 : value * 100 / max;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The inset equals the 6 px stroke width, so the stroke, which is centred on the path,
        // stays inside the view.
        bounds.set(6, 6, getWidth() - 6, getHeight() - 6);
        // The arc starts at -90 degrees, which is the top. 25% sweeps 90 degrees clockwise, to the
        // right side.
        canvas.drawArc(bounds, -90, 360f * getPercentage() / 100, false, ring);
        // Only exactly 100 can show the tick; 99 or 101 shows a number with a percent sign.
        String label = getPercentage() == 100 && !hideTick ? "\u2713" : getPercentage() + "%";
        // drawText places text on its baseline, so the +8 px shift roughly centres the 24 px text
        // vertically.
        canvas.drawText(label, getWidth() / 2f, getHeight() / 2f + 8, text);
    }
}
