/*
 * Serves two different layouts with one holder, looking up every id in whichever layout was
 * inflated.
 */
package com.belravan.holders.exploreNew;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.belravan.R;

/**
 * A free course card (search_item_grid: image, title, count, joinCard) or a group row
 * (row_explore_list_item: image, title, count, join, join_group_textview, divider).
 */
public class ExploreHorizontalViewHolderFree extends RecyclerView.ViewHolder {

    public ImageView image;
    public TextView title, memberCount, join_group_textview;
    public View join, joinCard, divider;

    /**
     * An id missing from the inflated layout leaves its field null, so binding code must
     * null-check the fields that only one layout has.
     */
    public ExploreHorizontalViewHolderFree(ViewGroup view) {
        super(view);
        image = view.findViewById(R.id.group_img);
        title = view.findViewById(R.id.group_title);
        memberCount = view.findViewById(R.id.group_member_count);
        join = view.findViewById(R.id.group_join_button);
        joinCard = view.findViewById(R.id.joinCard);
        join_group_textview = view.findViewById(R.id.join_group_textview);
        divider = view.findViewById(R.id.idDivider);
    }
}
