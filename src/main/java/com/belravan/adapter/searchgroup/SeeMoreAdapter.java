/*
 * Shows a list of groups as rows of the row_explore_list_item layout, each with a picture, name
 * and member count, and passes each tap to the listener along with the row's position. The list is
 * the caller's own list, held by reference. add and clear change it and then notify the
 * RecyclerView, so rows on screen stay in step with it.
 */
package com.belravan.adapter.searchgroup;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.belravan.R;
import com.belravan.helper.ParcelableHelper;
import com.belravan.helper.glide.GlideApp;
import com.belravan.holders.exploreNew.ExploreHorizontalViewHolderFree;

import java.util.ArrayList;

/** Group search results of Explore (row_explore_list_item); a tap goes to the listener. */
public class SeeMoreAdapter extends RecyclerView.Adapter<ExploreHorizontalViewHolderFree> {

    private final Context context;
    /**
     * Kept by reference, so if the caller changes the list directly rather than through add or
     * clear, it has to notify the adapter itself.
     */
    private final ArrayList<ParcelableHelper> list;
    private final onRecommendedGroupsClickListener listener;

    public SeeMoreAdapter(Context context, ArrayList<ParcelableHelper> list, onRecommendedGroupsClickListener listener) {
        this.context = context;
        this.list = list;
        this.listener = listener;
    }

    public void add(ParcelableHelper item) {
        list.add(item);
        // The item was just appended, so its index is size - 1. With 3 items the new one lands at
        // index 3 and only that row is inserted.
        notifyItemInserted(list.size() - 1);
    }

    public void clear() {
        list.clear();
        // Every row goes at once, so a full refresh is sent rather than a per-row removal.
        notifyDataSetChanged();
    }

    public ParcelableHelper getItem(int position) {
        return list.get(position);
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    @NonNull
    @Override
    public ExploreHorizontalViewHolderFree onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ExploreHorizontalViewHolderFree((ViewGroup) LayoutInflater.from(context)
                .inflate(R.layout.row_explore_list_item, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ExploreHorizontalViewHolderFree holder, int position) {
        ParcelableHelper item = list.get(position);
        // The placeholder drawable shows while Glide is loading the group picture.
        GlideApp.with(context).load(item.getImageURl()).placeholder(R.drawable.ic_empty_thumbnail).into(holder.image);
        holder.title.setText(item.getGroupName());
        // The group size fills the argument of the explore_group_members format string.
        holder.memberCount.setText(context.getString(R.string.explore_group_members, item.getGroupSize()));
        holder.itemView.setOnClickListener(v -> {
            // The position is read when the tap happens, not taken from the bind argument, because
            // later adds can move the row. NO_POSITION means the row is no longer tied to an item,
            // so the tap is dropped.
            int clicked = holder.getAdapterPosition();
            if (clicked != RecyclerView.NO_POSITION) {
                listener.onItemClick(clicked, v);
            }
        });
    }

    public interface onRecommendedGroupsClickListener {
        void onItemClick(int position, android.view.View view);
    }
}
