/*
 * Shows a list of GroupPlugin entries, one row each with name, description and thumbnail, and
 * routes a tap on a row to a screen. The screen is chosen from the plugin's course URL, its paid
 * and subscribed flags, and its category name. The adapter shares the caller's list, and addPlugin
 * and clear change it in place without notifying the RecyclerView, so the caller must request the
 * redraw. Each holder keeps the plugin it was last bound to, and onClick reads that plugin
 * together with the adapter's context.
 */
package com.belravan.adapter;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Build;
import android.view.ContextMenu;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.belravan.Belravan;
import com.belravan.R;
import com.belravan.activity.PluginPackageSelectActivity;
import com.belravan.activity.GeneralWebViewActivity;
import com.belravan.activity.feed.FeedListActivity;
import com.belravan.activity.plugins.CourseWebActivity;
import com.belravan.activity.quiz.QuizHomeActivity;
import com.belravan.activity.video.VideoListActivity;
import com.belravan.model.GroupPlugin;
import com.belravan.service.LogSessionService;
import com.squareup.picasso.Picasso;

import java.util.List;

public class PluginListViewAdapter extends RecyclerView.Adapter<PluginListViewAdapter.PluginViewHolder> {

    /**
     * The caller's list is held by reference, not copied, so outside changes and addPlugin/clear
     * appear on the next refresh.
     */
    private List<GroupPlugin> mGroupPluginInfo;
    private Context mContext;

    /**
     * No notify call is made here; the caller must follow up, for example with
     * notifyItemInserted(getItemCount() - 1).
     */
    public void addPlugin(GroupPlugin pl) {
        mGroupPluginInfo.add(pl);
    }

    public void clear(){
        mGroupPluginInfo.clear();
    }

    @Override
    public PluginViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.plugin_list_item, parent, false);
        return new PluginViewHolder(view);
    }


    @Override
    public void onBindViewHolder(PluginViewHolder holder, int position) {
        // Guards against a position past the end if the list shrank without a notify; such a row
        // keeps whatever it showed before.
        if (position < mGroupPluginInfo.size()) {
            holder.bind(mGroupPluginInfo.get(position));
        }
    }

    @Override
    public int getItemCount() {
        return mGroupPluginInfo.size();
    }


    public class PluginViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnCreateContextMenuListener, View.OnLongClickListener, DialogInterface.OnKeyListener {
        private GroupPlugin mGroupPlugin;
        private TextView mTitleTextView;
        private TextView mSecondaryTextView;
        private ImageView mPluginQuizImage;

        public PluginViewHolder(View itemView) {
            super(itemView);
            itemView.setOnClickListener(this);
            mTitleTextView = (TextView) itemView.findViewById(R.id.plugin_title);
            mSecondaryTextView = (TextView) itemView.findViewById(R.id.plugin_secondaryText);
            mPluginQuizImage = (ImageView) itemView.findViewById(R.id.plugin_Image);
        }

        @Override
        public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {

        }

        @Override
        public boolean onLongClick(View v) {
            return false;
        }

        /**
         * The plugin is stored so onClick acts on the row's current data after recycling; Picasso
         * loads the thumbnail asynchronously.
         */
        public void bind(GroupPlugin pl) {
            mGroupPlugin = pl;
            mTitleTextView.setText(pl.getName());
            mSecondaryTextView.setText(pl.getDesc());
            Picasso.get().load(pl.getThumbUrl()).into(mPluginQuizImage);
        }


        @Override
        public void onClick(View v) {

            // The click is logged before any branch runs, tagged "groupId:pluginId"; for example,
            // group 12 and plugin 7 give "12:7".
            LogSessionService.startActionLog(mContext, "pluginClick", mGroupPlugin.getName(), mGroupPlugin.getGroupId() + ":" + mGroupPlugin.getId());

            // A course URL opens the course web screen unless the plugin is both paid and
            // subscribed; a free plugin with a URL lands here even when subscribed.
            if (mGroupPlugin.getPluginCourseUrl() != null && (!mGroupPlugin.getIsPaidPlugin() || !mGroupPlugin.getIsPluginSubscribed())) {
                Intent intent = CourseWebActivity.openIntent(mContext, mGroupPlugin);
                mContext.startActivity(intent);
            } else if (mGroupPlugin.getIsPaidPlugin() && (!mGroupPlugin.getIsPaidPlugin() || !mGroupPlugin.getIsPluginSubscribed())) {
                Intent intent = new Intent(mContext, PluginPackageSelectActivity.class);
                intent.putExtra("group_plugin", mGroupPlugin);
                mContext.startActivity(intent);
            } else {

                // Free or subscribed plugins need a connection; when offline, an error dialog
                // names the plugin and nothing is opened.
                ConnectivityManager cmn = (ConnectivityManager) mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
                if (!Belravan.isNetworkAvailable(cmn)) {
                    String message = "You need to be online to access " + mGroupPlugin.getName();

                    Belravan.showErrorDialog(mContext, mContext.getString(R.string.generic_failed_message_header), message,
                            mContext.getString(R.string.generic_failed_dialog_button_default_text), null,
                            new MaterialDialog.ButtonCallback() {

                                @Override
                                public void onPositive(MaterialDialog dialog) {
                                    super.onPositive(dialog);
                                }
                            });
                    return;
                }


                // Category matching ignores case. "feed" must match exactly, while video and quiz
                // only need to appear in the name, tested in that order. For example, "Video Quiz"
                // opens the video list on API 16 or later and the quiz home below that. A null
                // category name throws here.
                if (mGroupPlugin.getCategoryName().toLowerCase().equals("feed")) {
                    Intent intent = FeedListActivity.getIntent(mContext, mGroupPlugin);
                    mContext.startActivity(intent);

                } else if (mGroupPlugin.getCategoryName().toLowerCase().contains("video") && Build.VERSION.SDK_INT >= 16) {
                    Intent intent = VideoListActivity.getIntent(mContext, mGroupPlugin);
                    mContext.startActivity(intent);

                } else if (mGroupPlugin.getCategoryName().toLowerCase().contains("quiz")) {
                    Intent intent = new Intent(mContext, QuizHomeActivity.class);
                    intent.putExtra("profile_id", mGroupPlugin.getProfileId());
                    intent.putExtra("group_id", mGroupPlugin.getGroupId());
                    intent.putExtra("plugin_id", mGroupPlugin.getId());
                    intent.putExtra("group_parcel", mGroupPlugin);
                    mContext.startActivity(intent);
                } else {
                    Intent intent = new Intent(mContext, GeneralWebViewActivity.class);
                    intent.putExtra("profile_id", mGroupPlugin.getProfileId());
                    intent.putExtra("group_id", mGroupPlugin.getGroupId());
                    intent.putExtra("load_url", mGroupPlugin.getHomeUrl());
                    intent.putExtra("plugin_id", mGroupPlugin.getId());
                    mContext.startActivity(intent);
                }

            }

        }

        /**
         * All rows are redrawn when Back reaches a dialog that uses this listener; returning false
         * leaves the key to the dialog's normal handling.
         */
        @Override
        public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
            if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
                notifyDataSetChanged();
            }
            return false;
        }
    }


    /**
     * Both arguments are kept by reference; the list must be non-null, because every list method
     * dereferences it.
     */
    public PluginListViewAdapter(Context context, List<GroupPlugin> gPlgInfoArraylist) {
        mGroupPluginInfo = gPlgInfoArraylist;
        mContext = context;
    }
}
