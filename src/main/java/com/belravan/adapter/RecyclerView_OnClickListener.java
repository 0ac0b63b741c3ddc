/*
 * Declares a callback for item clicks that reports the tapped view and its position.
 */
package com.belravan.adapter;

import android.view.View;

public class RecyclerView_OnClickListener {
    public interface OnClickListener {
        void OnItemClick(View view, int position);
    }
}
