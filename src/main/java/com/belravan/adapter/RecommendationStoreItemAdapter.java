/*
 * Shows a row of groups, each with its name, member count and image, and asks the user to confirm
 * before joining one. onCreateViewHolder inflates a row and the ViewHolder looks up its views.
 * onBindViewHolder fills those views and then calls bind, which attaches the click handler that
 * opens the join dialog. On "Yes", the profile id and the group's code are sent through
 * ServerInterface. The adapter keeps the caller's list itself rather than a copy.
 */
package com.belravan.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.belravan.R;
import com.belravan.controllers.ServerInterface;
import com.belravan.model.SearchHomePageGroupsBlockGroup;
import com.belravan.utility.OnCallbackMethodListener;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class RecommendationStoreItemAdapter extends RecyclerView.Adapter<RecommendationStoreItemAdapter.ViewHolder> {

    /**
     * Groups shown in this row, read by position in both binding and the join dialog.
     */
    private ArrayList<SearchHomePageGroupsBlockGroup> mData;
    private Context mContext;

    /**
     * Profile id sent with every join request made from this row.
     */
    private String mProfileId;



    /**
     * Stores the caller's list as is, so later edits to that list are what getItemCount and
     * binding see.
     */
    public RecommendationStoreItemAdapter(Context context, String profileId, ArrayList<SearchHomePageGroupsBlockGroup> data) {
        mContext = context;
        mData = data;
        mProfileId = profileId;
    }


    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // viewType is ignored here, so every row uses the same layout even though getItemViewType
        // returns distinct values.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.recommendation_store_list_item_tab, parent, false);
        ViewHolder viewHolder = new ViewHolder(view);

        return viewHolder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        holder.mGroupTitle.setText(mData.get(position).getGroupName());
        holder.mGroupMemberCount.setText(mData.get(position).getTotalGroupMember());
        String imageUrl = mData.get(position).getGroupImg();
        // A missing image covers three cases: a null URL, an empty string, or the literal text
        // "null". Any of these falls through to the bundled drawable.
        if (imageUrl != null && !imageUrl.isEmpty() && !imageUrl.contentEquals("null")) {
            Picasso.get().load(imageUrl).into(holder.mGroupImage);
        } else {
            //set default image
            Picasso.get().load(R.drawable.cc).into(holder.mGroupImage);
        }
        // bind runs after the views are filled. It sets a new listener on the same item view,
        // which replaces the one set in the ViewHolder constructor.
        holder.bind(position);

    }


    /**
     * Returning the position makes each row its own view type, so a holder is only reused for the
     * position it was created for.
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
        TextView mGroupTitle, mGroupMemberCount;
        ImageView mGroupImage;
        View mView;


        public ViewHolder(View itemView) {
            super(itemView);
            mView = itemView;
            mGroupTitle = (TextView) itemView.findViewById(R.id.group_title);
            mGroupMemberCount = (TextView) itemView.findViewById(R.id.group_member_count);
            mGroupImage = (ImageView) itemView.findViewById(R.id.group_img);


            //Handle some events here like a button or any OnClick here

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    //Handle a onclick event here
                    Integer position = getLayoutPosition();


                }
            });
        }

        /**
         * The position is captured when the row is bound, and the dialog's Yes handler reads mData
         * at that index later. This relies on the list not shifting between binding and the tap.
         */
        public void bind(final Integer position) {

            mView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // A fresh dialog is built on every tap, with only a positive button.
                    MaterialDialog.Builder builder = new MaterialDialog.Builder(mContext)
                        .title("Join Group")
                        .content("Do you want to join the group?")
                        .positiveText("Yes");
                    builder.onPositive(new MaterialDialog.SingleButtonCallback() {
                        @Override
                        public void onClick(MaterialDialog materialDialog, DialogAction dialogAction) {
                            // Sends the group code of the tapped row. The callback body is empty,
                            // so neither success nor failure changes anything on screen.
                            ServerInterface.joinGroupOnServerWithTag(mContext, mProfileId, mData.get(position).getGroupCode(), new OnCallbackMethodListener() {
                                @Override
                                public void run(Boolean isFailure, String json) {

                                }
                            });
                        }
                    });
                    MaterialDialog dialog = builder.build();
                    dialog.show();
                }
            });
        }
    }
}
