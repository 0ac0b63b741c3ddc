/*
 * Adds the same pixel inset on all four sides of each item.
 */
package com.belravan.helper;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/** Puts the same margin around every item of a list. */
public class RecyclerViewMargin extends RecyclerView.ItemDecoration {

    private final int margin;

    public RecyclerViewMargin(int margin) {
        this.margin = margin;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // Neighbouring items each add their own margin, so the gap between two items is twice the
        // margin; for example, 8 px gives 16 px.
        outRect.set(margin, margin, margin, margin);
    }
}
