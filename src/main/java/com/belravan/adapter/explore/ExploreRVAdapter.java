/*
 * Shows free groups as a vertical list of ExploreDataItem rows, each inflated from
 * row_explore_list_item into an ExploreHorizontalViewHolderFree. A row shows a thumbnail loaded
 * with Glide, the group name and its member count. Tapping the join view reports the row index to
 * the FreeGroupClickListener, and the caller must resolve that index against its own list. The
 * divider under the last row is hidden.
 */
package com.belravan.adapter.explore;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.belravan.R;
import com.belravan.helper.glide.GlideApp;
import com.belravan.holders.exploreNew.ExploreHorizontalViewHolderFree;
import com.belravan.model.explore.ExploreDataItem;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public class ExploreRVAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;
    private List<ExploreDataItem> list;

    private FreeGroupClickListener listener;

    public ExploreRVAdapter(Context context, List<ExploreDataItem> list, FreeGroupClickListener clickListener) {
        this.context = context;
        this.list = list;
        this.listener = clickListener;
    }

    @Override
    public int getItemCount() {
        // Both branches return list.size(); the list must be non-null.
        if (list.size() > 0) {
            return list.size();
        } else {
            return 0;
        }
    }

    @Override
    public void onBindViewHolder(@NotNull RecyclerView.ViewHolder holder, int i) {

        // The font is read from assets on every bind and applied to the title, the member count
        // and, when present, the join label.
        final Typeface regularFont = Typeface.createFromAsset(context.getAssets(), "fonts/SourceSansPro_SemiBold.ttf");
        ExploreHorizontalViewHolderFree exploreHorizontalViewHolder = (ExploreHorizontalViewHolderFree) holder;
        ExploreDataItem exploreItem = list.get(i);
        GlideApp.with(context).load(exploreItem.getGpic()).placeholder(R.drawable.ic_empty_thumbnail).into(exploreHorizontalViewHolder.image);
        exploreHorizontalViewHolder.title.setTypeface(regularFont);
        exploreHorizontalViewHolder.memberCount.setTypeface(regularFont);
        // The join label and the join view may be absent from the layout, so both are null-checked
        // before use.
        if (exploreHorizontalViewHolder.join_group_textview != null) {
            exploreHorizontalViewHolder.join_group_textview.setTypeface(regularFont);

        }
        exploreHorizontalViewHolder.title.setText(exploreItem.getName());
        // For example, a size of 35 shows "35 Members".
        String memberText = exploreItem.getSize() + " Members";
        exploreHorizontalViewHolder.memberCount.setText(memberText);

        if (exploreHorizontalViewHolder.join != null) {
            exploreHorizontalViewHolder.join.setOnClickListener(view -> {
                // The index is the one captured at bind time, not a position looked up when the
                // tap happens.
                listener.onFreeGroupClick(i);
            });
        }

        // The last row has no divider below it.
        if (i == list.size() - 1) {
            exploreHorizontalViewHolder.divider.setVisibility(View.GONE);
        } else {
            // Visibility is restored explicitly, because a recycled holder that last showed the
            // final row would otherwise keep its divider hidden.
            exploreHorizontalViewHolder.divider.setVisibility(View.VISIBLE);
        }
    }

    @NotNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NotNull ViewGroup viewGroup, int i) {
        LayoutInflater layoutInflater = LayoutInflater.from(viewGroup.getContext());
        // One layout serves every row; the viewType argument is not used.
        ViewGroup viewHolder = (ViewGroup) layoutInflater.inflate(R.layout.row_explore_list_item, viewGroup, false);
        return new ExploreHorizontalViewHolderFree(viewHolder);
    }

    public interface FreeGroupClickListener {
        void onFreeGroupClick(int position);
    }
}
