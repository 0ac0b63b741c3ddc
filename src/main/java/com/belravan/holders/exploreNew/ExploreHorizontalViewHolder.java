/*
 * Looks up the card's image, title, member count and rating views once, so each reuse only binds
 * data.
 */
package com.belravan.holders.exploreNew;

import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.belravan.R;

/** A featured or combo card (row_explore_grid_item). */
public class ExploreHorizontalViewHolder extends RecyclerView.ViewHolder {

    public ImageView image;
    public TextView title, memberCount;
    public RatingBar ratingBar;
    public ViewGroup container;

    public ExploreHorizontalViewHolder(ViewGroup view) {
        super(view);
        image = view.findViewById(R.id.image);
        title = view.findViewById(R.id.title);
        memberCount = view.findViewById(R.id.memberCount);
        ratingBar = view.findViewById(R.id.ratingBar);
        // The root view itself; any id missing from the inflated layout leaves its field null.
        container = view;
    }
}
