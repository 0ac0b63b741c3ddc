/*
 * Binds a profile's groups to rows and keeps the array that the rows read. The update methods swap
 * or patch that array. Taps go through openGroup, which ignores them while the owning screen is
 * inactive and attaches a pending share only to the next group opened. The long-press menu writes
 * the mute flag to SharedPref and to the group object.
 */
package com.belravan.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.belravan.Belravan;
import com.belravan.R;
import com.belravan.activity.GroupChatActivityTabbed;
import com.belravan.helper.glide.GlideApp;
import com.belravan.interfaces.ActivityStateManager;
import com.belravan.model.Group;
import com.belravan.model.Profile;
import com.belravan.model.SharedPref;
import com.belravan.model.share.ShareReceivedData;

import java.io.File;

/**
 * The rows of a profile's groups: picture, name, mute mark and pending count. A tap opens the
 * group's screen (carrying a pending share, once); a long press offers to mute or unmute it.
 */
public class GroupAdapter extends RecyclerView.Adapter<GroupAdapter.GroupViewHolder> {

    private final Context context;
    private final Profile profile;
    private final ActivityStateManager stateManager;
    private Group[] groups;
    private ShareReceivedData shareData;

    /** The owner is the context when it is an ActivityStateManager (the old home). */
    public GroupAdapter(Context context, Profile profile, boolean active) {
        // When the context is not an ActivityStateManager the owner is null, and openGroup then
        // takes every tap.
        this(context, profile, active, context instanceof ActivityStateManager ? (ActivityStateManager) context : null);
    }

    /** Taps are taken only while the owner is active. */
    public GroupAdapter(Context context, Profile profile, boolean active, ActivityStateManager owner) {
        this.context = context;
        this.profile = profile;
        this.stateManager = owner;
        // A null profile or null group array gives an empty array, so the list shows no rows
        // instead of failing.
        this.groups = profile == null || profile.getGroups() == null ? new Group[0] : profile.getGroups();
    }

    public Group[] getGroups() {
        return groups;
    }

    public void setGroups(Group[] groups) {
        this.groups = groups;
    }

    /** The groups shown now (a search result, or the whole list again). */
    public void updateGroups(Group[] groups) {
        this.groups = groups;
    }

    public void updateGroupsNull() {
        this.groups = new Group[0];
    }

    /** Replaces the row of the group with the same id. */
    public void updateGroup(Group group) {
        // Every entry whose id matches is replaced and refreshed, so duplicates in the array are
        // all updated.
        for (int i = 0; i < groups.length; i++) {
            if (groups[i].getId().equals(group.getId())) {
                groups[i] = group;
                notifyItemChanged(i);
            }
        }
    }

    /** Replaces the rows of the given groups (freshly stored copies). */
    public void updateGroupInfos(Group[] updated) {
        for (Group group : updated) {
            updateGroup(group);
        }
    }

    /** What the next tapped group receives (GroupsFragment reads it from a share intent). */
    public void setShareExtraData(ShareReceivedData shareData) {
        this.shareData = shareData;
    }

    @NonNull
    @Override
    public GroupViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new GroupViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.row_group, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull GroupViewHolder holder, int position) {
        final Group group = groups[position];
        holder.name.setText(group.getName());
        // The mute mark follows the group object's flag. The menu below reads the stored flag
        // instead.
        holder.mute.setVisibility(group.getIsMute() ? View.VISIBLE : View.GONE);
        int pending = group.getPendingNotificationCount();
        // The pending count is shown only when it is above zero.
        holder.pending.setVisibility(pending > 0 ? View.VISIBLE : View.GONE);
        holder.pending.setText(String.valueOf(pending));
        File picture = Belravan.getGroupPicFile(context, group.getId());
        // Only a picture file already on disk is loaded; otherwise Glide receives null and shows
        // the group placeholder.
        GlideApp.with(context).load(picture.exists() ? picture : null).placeholder(R.drawable.avatar_group)
                .error(R.drawable.avatar_group).circleCrop().into(holder.picture);

        holder.itemView.setOnClickListener(v -> openGroup(group));
        holder.itemView.setOnCreateContextMenuListener((menu, v, menuInfo) -> {
            // The menu offers the opposite of the stored state: a muted group offers unmute (mute
            // is false), and an unmuted one offers mute.
            final boolean mute = !Belravan.isGroupMute(context, profile.getId(), group.getId());
            menu.setHeaderTitle(group.getName());
            menu.add(mute ? R.string.home_mute_group : R.string.home_unmute_group).setOnMenuItemClickListener(item -> {
                SharedPref.setIsGroupMute(context, profile.getId(), group.getId(), mute);
                group.setIsMute(mute);
                return true;
            });
        });
    }

    private void openGroup(Group group) {
        // With an owner that is not active, the tap is dropped.
        if (stateManager != null && !stateManager.getActive()) {
            return;
        }
        Intent intent = GroupChatActivityTabbed.getIntent(context, profile.getId(), group);
        if (shareData != null) {
            intent.putExtra(ShareReceivedData.EXTRA, shareData);
            // Cleared after the first use, so a share goes to only one group.
            shareData = null;
        }
        context.startActivity(intent);
    }

    @Override
    public int getItemCount() {
        return groups.length;
    }

    static class GroupViewHolder extends RecyclerView.ViewHolder {
        final ImageView picture;
        final TextView name;
        final ImageView mute;
        final TextView pending;

        GroupViewHolder(View itemView) {
            super(itemView);
            picture = itemView.findViewById(R.id.home_group_picture);
            name = itemView.findViewById(R.id.home_group_name);
            mute = itemView.findViewById(R.id.home_group_mute);
            pending = itemView.findViewById(R.id.home_group_pending);
        }
    }
}
