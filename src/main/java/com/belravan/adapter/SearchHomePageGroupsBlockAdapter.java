/*
 * Shows a vertical list of titled blocks, each holding a horizontal row of groups and a "more"
 * button. Binding a block creates a RecommendationStoreItemAdapter for that block's groups and
 * attaches it to the nested RecyclerView with a horizontal layout manager. The more button opens
 * MoreResultsSearchActivity in its "more section" mode, passing the block's title and more URL.
 * The same profile id is passed to every nested adapter and to the launched activity.
 */
package com.belravan.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.belravan.R;
import com.belravan.activity.MoreResultsSearchActivity;
import com.belravan.model.SearchHomePageGroupsBlock;

import java.util.ArrayList;

public class SearchHomePageGroupsBlockAdapter extends RecyclerView.Adapter<SearchHomePageGroupsBlockAdapter.ViewHolder> {

    /**
     * The caller's list of blocks, shared by reference; addGroupsBlock appends to it directly.
     */
    private ArrayList<SearchHomePageGroupsBlock> mData;
    private Context mContext;
    private String mProfileId;


    /**
     * Keeps the caller's list rather than a copy.
     */
    public SearchHomePageGroupsBlockAdapter(Context context, String profileId, ArrayList<SearchHomePageGroupsBlock> data) {
        this.mContext = context;
        this.mProfileId = profileId;
        this.mData = data;
    }


    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.recommendation_store_list_item, parent, false);
        ViewHolder viewHolder = new ViewHolder(view);

        return viewHolder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        holder.bind(position);
    }


    /**
     * Appends without calling any notify method, so the RecyclerView shows the new block only
     * after the caller notifies this adapter.
     */
    public void addGroupsBlock(SearchHomePageGroupsBlock searchHomePageGroupsBlock) {
        mData.add(searchHomePageGroupsBlock);
    }

    /**
     * Each position becomes its own view type, so a block's holder is only reused for that same
     * position.
     */
    @Override
    public int getItemViewType(int position) {
        return position;
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }


    public class ViewHolder extends RecyclerView.ViewHolder {
        RecyclerView mAppRecyclerView;
        TextView mTitle;
        Button mMoreButton;

        public ViewHolder(View itemView) {
            super(itemView);
            mAppRecyclerView = (RecyclerView) itemView.findViewById(R.id.appRecyclerView);
            mTitle = (TextView) itemView.findViewById(R.id.titleTag);
            mMoreButton = (Button) itemView.findViewById(R.id.more_button);
        }

        /**
         * Every bind builds a new inner adapter and layout manager for the nested list, replacing
         * whatever the holder had before.
         */
        public void bind(final int position) {
            //set recycler view according to item position
            mTitle.setText(mData.get(position).getTitle());
            // The nested adapter receives the block's own group list, so joins from that row use
            // that block's groups.
            RecommendationStoreItemAdapter mRecommendationStoreItemAdapter = new RecommendationStoreItemAdapter(mContext, mProfileId, mData.get(position).getSearchHomePageGroupsBlockGroups());
            // Fixed size tells the nested RecyclerView that adapter content changes do not alter
            // its own size.
            mAppRecyclerView.setHasFixedSize(true);
            mAppRecyclerView.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false));
            mAppRecyclerView.setAdapter(mRecommendationStoreItemAdapter);
            mMoreButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position captured at bind time picks which block's title and more URL
                    // are sent. The mode extra tells the activity to show one section's further
                    // results.
                    Intent intentRecommendedGroups = new Intent(mContext, MoreResultsSearchActivity.class);
                    intentRecommendedGroups.putExtra(MoreResultsSearchActivity.PROFILE_ID, mProfileId);
                    intentRecommendedGroups.putExtra(MoreResultsSearchActivity.ACTIVITY_TITLE, mData.get(position).getTitle());
                    intentRecommendedGroups.putExtra(MoreResultsSearchActivity.ACTIVITY_MODE, MoreResultsSearchActivity.MODE_MORE_SECTION);
                    intentRecommendedGroups.putExtra(MoreResultsSearchActivity.SECTION_MORE_URL, mData.get(position).getMoreUrl());
                    mContext.startActivity(intentRecommendedGroups);
                }
            });
        }
    }
}
