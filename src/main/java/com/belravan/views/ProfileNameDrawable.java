/*
 * Draws a placeholder avatar sized by its bounds: the background shape fills them and the letter's
 * size follows their height. The letter and colours are fixed at construction. Alpha and
 * colour-filter changes apply to both paints alike.
 */
package com.belravan.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

import androidx.core.content.ContextCompat;

import com.belravan.R;

/** A name's first letter, white on a circle (or a square) of the app's colour: an avatar without a picture. */
public class ProfileNameDrawable extends Drawable {
    private final Paint background = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint letter = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final String initial;
    private final boolean square;

    public ProfileNameDrawable(Context context, String name, boolean square) {
        this.square = square;
        // Uses the first character after trimming, upper-cased in the default locale. A null or
        // blank name gives an empty letter, so only the background is drawn.
        initial = name == null || name.trim().isEmpty() ? "" : name.trim().substring(0, 1).toUpperCase();
        background.setColor(ContextCompat.getColor(context, R.color.colorPrimary));
        letter.setColor(0xFFFFFFFF);
        letter.setTextAlign(Paint.Align.CENTER);
    }

    @Override
    public void draw(Canvas canvas) {
        Rect bounds = getBounds();
        if (square) {
            canvas.drawRect(bounds, background);
        } else {
            // The diameter is the shorter side, so bounds of 100 x 60 draw a 60 px circle centred
            // in them.
            canvas.drawCircle(bounds.exactCenterX(), bounds.exactCenterY(), Math.min(bounds.width(), bounds.height()) / 2f, background);
        }
        // The text size is half the bounds' height, so bounds 96 px tall give 48 px text.
        letter.setTextSize(bounds.height() / 2f);
        // Ascent is negative, so subtracting half of descent plus ascent lowers the baseline until
        // the glyph box is centred on the vertical middle.
        canvas.drawText(initial, bounds.exactCenterX(), bounds.exactCenterY() - (letter.descent() + letter.ascent()) / 2, letter);
    }

    @Override
    public void setAlpha(int alpha) {
        background.setAlpha(alpha);
        letter.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        background.setColorFilter(colorFilter);
        letter.setColorFilter(colorFilter);
    }

    @Override
    public int getOpacity() {
        // Reports translucent because the circle leaves its corners uncovered and alpha can be
        // lowered.
        return PixelFormat.TRANSLUCENT;
    }
}
