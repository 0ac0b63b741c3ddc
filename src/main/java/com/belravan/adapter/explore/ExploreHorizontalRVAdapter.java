/*
 * Builds horizontal explore cards in one of three modes, fixed by the type passed to the
 * constructor. Type 3 inflates search_item_grid into an ExploreHorizontalViewHolderFree and
 * expects Course items. Every other type inflates row_explore_grid_item into an
 * ExploreHorizontalViewHolder. Within that second layout, type 1 expects ExploreDataItem and type
 * 2 expects Course. Because the list holds plain Objects, the caller must fill it with the class
 * matching the type, or the casts in onBindViewHolder throw ClassCastException. Taps hand a URL to
 * the ExploreCourseClicksListener.
 */
package com.belravan.adapter.explore;

import android.content.Context;
import android.graphics.Typeface;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.belravan.R;
import com.belravan.helper.glide.GlideApp;
import com.belravan.holders.exploreNew.ExploreHorizontalViewHolder;
import com.belravan.holders.exploreNew.ExploreHorizontalViewHolderFree;
import com.belravan.model.ExploreNew.Course;
import com.belravan.model.explore.ExploreDataItem;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public class ExploreHorizontalRVAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;
    private List<Object> list;
    private ExploreCourseClicksListener listener;
    // 1: groups, 2: courses, 3: search results
    private int type;

    public ExploreHorizontalRVAdapter(Context context, List<Object> list, int type, ExploreCourseClicksListener clicksListener) {
        this.context = context;
        this.list = list;
        this.type = type;
        this.listener = clicksListener;
    }

    @Override
    public int getItemCount() {
        // Both branches yield list.size(), so the result is simply the size; the list must not be
        // null.
        if (list.size() > 0) {
            return list.size();
        } else {
            return 0;
        }
    }

    @Override
    public void onBindViewHolder(@NotNull RecyclerView.ViewHolder holder, int i) {

        // The semibold font is loaded from the app's assets on each bind and applied below.
        final Typeface regularFont = Typeface.createFromAsset(context.getAssets(), "fonts/SourceSansPro_SemiBold.ttf");

        if (type == 3) {
            // onCreateViewHolder picks the holder class from the same type value, so this cast
            // matches the holder built for type 3.
            ExploreHorizontalViewHolderFree exploreHorizontalViewHolder = (ExploreHorizontalViewHolderFree) holder;
            exploreHorizontalViewHolder.title.setTypeface(regularFont);
            Course item = (Course) list.get(i);
            GlideApp.with(context).load(item.getCrsThumbUrl()).placeholder(R.drawable.ic_empty_thumbnail).into(exploreHorizontalViewHolder.image);
            exploreHorizontalViewHolder.title.setText(item.getName());
            // The count is shown with the suffix " Learners", so a value of 120 shows "120
            // Learners"; the grid modes use " Enrollments" instead.
            String memberText = item.getNenl() + " Learners";
            exploreHorizontalViewHolder.memberCount.setText(memberText);

            // The join card is optional in the layout; without it the search card has no click
            // handling.
            if (exploreHorizontalViewHolder.joinCard != null) {
                exploreHorizontalViewHolder.joinCard.setOnClickListener(view -> {
                    // The course URL is the fixed course page prefix followed by the item's UTag
                    // value.
                    listener.onExploreCourseClick("https://www.courses.example/course/" + item.getUTag());
                });
            }
        } else {
            ExploreHorizontalViewHolder exploreHorizontalViewHolder = (ExploreHorizontalViewHolder) holder;
            exploreHorizontalViewHolder.title.setTypeface(regularFont);
            exploreHorizontalViewHolder.memberCount.setTypeface(regularFont);
            // A type other than 1, 2 or 3 reaches neither branch below, so such a card only gets
            // its fonts set.
            if (type == 1) {
                ExploreDataItem item = (ExploreDataItem) list.get(i);
                GlideApp.with(context).load(item.getGpic()).placeholder(R.drawable.ic_empty_thumbnail).into(exploreHorizontalViewHolder.image);
                exploreHorizontalViewHolder.title.setText(item.getName());
                String memberText = item.getSize() + " Enrollments";
                exploreHorizontalViewHolder.memberCount.setText(memberText);
                if (exploreHorizontalViewHolder.ratingBar != null) {
                    // The rating bar is optional in the grid layout, so it is filled only when
                    // present.
                    exploreHorizontalViewHolder.ratingBar.setRating(item.getRating());
                }

                // Group cards link to the URL carried by the item itself, unlike course cards,
                // which build theirs from UTag.
                exploreHorizontalViewHolder.container.setOnClickListener(
                        view -> {
                            listener.onExploreCourseClick(item.getUrl());
                        }
                );

            } else if (type == 2) {
                Course item = (Course) list.get(i);
                Log.d("Items : ", item.getCrsThumbUrl());

                // Only the course mode checks for a missing image view; the group mode above loads
                // into it unconditionally.
                if (exploreHorizontalViewHolder.image != null) {
                    GlideApp.with(context).load(item.getCrsThumbUrl()).placeholder(R.drawable.ic_empty_thumbnail).into(exploreHorizontalViewHolder.image);
                }
                exploreHorizontalViewHolder.title.setText(item.getName());
                String memberText = item.getNenl() + " Enrollments";
                exploreHorizontalViewHolder.memberCount.setText(memberText);
                if (exploreHorizontalViewHolder.ratingBar != null) {
                    // intValue() drops the fraction, so a rating of 4.7 is shown as 4 stars.
                    exploreHorizontalViewHolder.ratingBar.setRating(item.getNrtg().intValue());
                }

                exploreHorizontalViewHolder.container.setOnClickListener(
                        view -> {
                            listener.onExploreCourseClick("https://www.courses.example/course/" + item.getUTag());
                        }
                );
            }
        }
    }

    @NotNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NotNull ViewGroup viewGroup, int i) {
        LayoutInflater layoutInflater = LayoutInflater.from(viewGroup.getContext());
        // The layout depends on the adapter's type, not on the viewType argument, which is
        // ignored; every row in one adapter shares one layout.
        if (type == 3) {
            ViewGroup viewHolder = (ViewGroup) layoutInflater.inflate(R.layout.search_item_grid, viewGroup, false);
            return new ExploreHorizontalViewHolderFree(viewHolder);
        } else {
            ViewGroup viewHolder = (ViewGroup) layoutInflater.inflate(R.layout.row_explore_grid_item, viewGroup, false);
            return new ExploreHorizontalViewHolder(viewHolder);
        }
    }

    /**
     * Receives the full URL of the tapped group or course.
     */
    public interface ExploreCourseClicksListener {
        void onExploreCourseClick(String url);
    }
}
