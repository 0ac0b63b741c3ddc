/*
 * Lists the user's profiles as cards showing name, role label, round avatar and the summed pending
 * notification count of the profile's groups. Tapping a card stores that profile as current in
 * SharedPref, then starts GroupActivityMain for a result, which only works when the adapter's
 * context is an Activity. Holders get their views through ButterKnife. The constructor loads a
 * semi-bold font once, and every bind reuses it.
 */
package com.belravan.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.belravan.Belravan;
import com.belravan.R;
import com.belravan.activity.GroupActivityMain;
import com.belravan.helper.glide.GlideApp;
import com.belravan.model.Group;
import com.belravan.model.Profile;
import com.belravan.model.SharedPref;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public class ProfileListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;
    private List<Profile> profiles;
    private Typeface fontBold;

    public ProfileListAdapter(Context context, List<Profile> profiles) {
        this.context = context;
        this.profiles = profiles;

        // The font is loaded once here rather than per row; if the asset is missing,
        // Typeface.createFromAsset throws and construction fails.
        fontBold = Typeface.createFromAsset(context.getAssets(), "fonts/SourceSansPro_SemiBold.ttf");
    }

    @Override
    public int getItemCount() {
        return profiles.size() > 0 ? profiles.size() : 0;
    }

    @Override
    public void onBindViewHolder(@NotNull RecyclerView.ViewHolder holder, int position) {
        ProfileListViewHolder pHolder = (ProfileListViewHolder) holder;
        pHolder.primaryName.setTypeface(fontBold);
        pHolder.primaryName.setText(profiles.get(position).getProfileName());
        pHolder.profileTypeLabel.setText(getProfileTypeLabel(profiles.get(position).getRoleType()));
        GlideApp.with(context).load(profiles.get(position).getPic()).placeholder(R.drawable.ic_empty_profile).circleCrop().error(R.drawable.ic_empty_profile).into(pHolder.avatarImageView);

        // The lambda captures the position at bind time and indexes profiles when tapped, so the
        // list must still hold an entry there.
        pHolder.container.setOnClickListener(v -> {
            SharedPref.setCurrentProfile(context, profiles.get(position).getId());

            // A non-Activity context or a failed start is swallowed here; the profile has already
            // been saved as current by then.
            try {
                Intent intent = new Intent(context, GroupActivityMain.class);
                ((Activity) context).startActivityForResult(intent, 0);
                ((Activity) context).overridePendingTransition(0, 0);

            } catch (Exception ignored) {
            }
        });
        // Null groups are skipped, so counts 3, null and 2 show "5"; the array itself must be
        // non-null.
        final Group[] groups = profiles.get(position).getGroups();
        int noti = 0;
        for (final Group group : groups) {
            if (group != null) {
                noti += group.getPendingNotificationCount();
            }
        }
        pHolder.currentNotifCountTextView.setTypeface(fontBold);
        pHolder.currentNotifCountTextView.setText(String.valueOf(noti));
    }

    /**
     * Roles are matched with equals, so boxed values compare by value. A null role throws, and an
     * unknown role returns null, which setText shows as empty text.
     */
    private String getProfileTypeLabel(Integer profileType) {

        if (profileType.equals(Belravan.USER_ROLE.TEACHER)) {
            return context.getString(R.string.groupmember_list_label_teacher);
        } else if (profileType.equals(Belravan.USER_ROLE.PARENT)) {
            return context.getString(R.string.groupmember_list_label_parent);
        } else if (profileType.equals(Belravan.USER_ROLE.STUDENT)) {
            return context.getString(R.string.groupmember_list_label_student);
        }
        return null;
    }

    @NotNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NotNull ViewGroup parent, int viewType) {
        ViewGroup v = (ViewGroup) LayoutInflater.from(parent.getContext()).inflate(R.layout.member_list_item, parent, false);
        return new ProfileListViewHolder(v);
    }

    public class ProfileListViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.primaryName)
        TextView primaryName;
        @BindView(R.id.profileTypeLabel)
        TextView profileTypeLabel;
        @BindView(R.id.avatarImageView)
        ImageView avatarImageView;
        @BindView(R.id.idProfileContainer)
        CardView container;
        @BindView(R.id.currentNotifCountTextView)
        TextView currentNotifCountTextView;

        public ProfileListViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

}
