/*
 * Shows a group's member list in a RecyclerView, optionally headed by a group description card,
 * and lets an admin act on other members from a long-press menu. One test, isAdmin or a non-empty
 * description, decides both the row count and the view types: it decides whether position 0 is the
 * header and whether member rows shift down by one. isAdmin is recomputed from the member list in
 * the constructor and after addNewMembers, while the menu and the header's edit action are gated
 * by the membership type passed in by the caller. Confirmed actions are forwarded to the hosting
 * MemberListActivity, and profile screens are opened with a Profile serialized to JSON.
 */
package com.belravan.adapter;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.belravan.Belravan;
import com.belravan.R;
import com.belravan.activity.ExternalProfileView;
import com.belravan.activity.MemberListActivity;
import com.belravan.activity.ProfileView;
import com.belravan.activity.UpdateGroupNameActivity;
import com.belravan.helper.glide.GlideApp;
import com.belravan.model.Group;
import com.belravan.model.Member;
import com.belravan.model.Profile;
import com.belravan.model.SharedPref;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Collections;

import org.jetbrains.annotations.NotNull;

public class MemberAdapter extends RecyclerView.Adapter<MemberAdapter.ViewHolder> {
    /**
     * View-type codes returned by getItemViewType and checked in onCreateViewHolder and
     * onBindViewHolder; DESCRIPTION is only ever returned for position 0.
     */
    private final int DESCRIPTION = 0, MEMBERS = 1;
    private String mActiveProfileId, mActiveGroupId, mDescription;
    /**
     * Membership type of the viewing user as given by the caller; it alone gates the long-press
     * menu and the header's edit action, independently of isAdmin.
     */
    private int mCurrentMemberType;
    private Context mContext;
    private ArrayList<Member> mMembers;
    private Group mActiveGroup;
    private char mAlpha;
    private int counter;
    /**
     * Derived by findIsAdmin from the active profile's own entry in mMembers; it controls whether
     * the header row exists, not who may use the admin menu.
     */
    private boolean isAdmin = false;

    public MemberAdapter(Context context, String activeProfileId, int currentMemberType, String activeGroupId, ArrayList<Member> members, String mDescription, Group activeGroup) {
        mContext = context;
        mMembers = members;
        mActiveProfileId = activeProfileId;
        mCurrentMemberType = currentMemberType;
        mActiveGroupId = activeGroupId;
        counter = 0;
        this.mDescription = mDescription;
        this.mActiveGroup = activeGroup;
        // Must run after mMembers and mActiveProfileId are set, since it searches the list for the
        // active profile.
        findIsAdmin();
    }

    @NotNull
    @Override
    public MemberAdapter.ViewHolder onCreateViewHolder(@NotNull ViewGroup parent, int viewType) {

        // Header rows get the description card layout; every other view type gets a member row
        // layout.
        if (viewType == DESCRIPTION) {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.description_card, parent, false);

            return new DescriptionViewHolder(view);
        }

        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.seen_list_item, parent, false);

        return new MemberViewHolder(view);
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {

        public ViewHolder(View itemView) {
            super(itemView);
        }

    }

    /**
     * Appends to the backing list and rechecks admin status, but sends no change notification of
     * its own.
     */
    public void addNewMembers(Member[] members) {
        Collections.addAll(mMembers, members);
        findIsAdmin();
    }

    private void findIsAdmin() {
        // Probe carrying only the active profile id; the search relies on Member.equals matching
        // this probe against full list entries.
        Member temp = new Member(null, null, 0, 0, mActiveProfileId, null);
        int position = -1;
        // Scans the whole list without stopping, so if several entries match, the last one wins.
        for (int i = 0; i < mMembers.size(); i++) {
            if (mMembers.get(i).equals(temp)) {
                position = i;
            }
        }

        // If the active profile is not in the list, isAdmin keeps its previous value, which starts
        // as false.
        if (mMembers.size() > 0)
            if (position != -1)
                isAdmin = mMembers.get(position).getMembershipType() == Belravan.GROUP_MEMBER_TYPE.ADMIN.intValue();
    }

    public void clearAdapter() {
        // Size is captured first because the list shrinks while removing; removing index 0 each
        // time empties it front to back before a single range notification.
        int size = mMembers.size();
        for (int i = 0; i < size; i++) {
            mMembers.remove(0);
        }
        notifyItemRangeRemoved(0, size);
    }


    /**
     * <h1>Member View Holder</h1>
     * Handles display of one group member
     */
    public class MemberViewHolder extends ViewHolder {
        public ImageView avatarImageView, iconIdentifier;
        public TextView contactName, contactSecondaryName, memberTypeLabel;
        /**
         * Member last bound by bindMember; the long-press and view-profile handlers read it, so it
         * always reflects the row this recycled holder currently shows.
         */
        public Member mMember;

        public MemberViewHolder(View view) {
            super(view);

            avatarImageView = view.findViewById(R.id.avatarImageView);
            contactName = view.findViewById(R.id.primaryName);
            contactSecondaryName = view.findViewById(R.id.secondaryName);
            iconIdentifier = view.findViewById(R.id.iconIdentifier);
            memberTypeLabel = view.findViewById(R.id.memberTypeLabelTextView);

            //Implement on LongPress menu
            view.setOnLongClickListener(v -> {
                // Only a viewer whose given membership type is admin gets a menu; returning false
                // leaves the long press unconsumed.
                if (mCurrentMemberType != Belravan.GROUP_MEMBER_TYPE.ADMIN.intValue()) {
                    return false;
                }

                // The viewer's own row never gets a menu. Options depend on the target's
                // membership: admins can be demoted, banned members unbanned, everyone else
                // promoted, banned or deleted, and every list offers view profile and cancel.
                if (!mMember.getProfileId().equals(mActiveProfileId)) {
                    Member member = mMember;
                    //If this member is admin already then set menu as Remove Admin, View Profile or Cancel
                    if (member.getMembershipType() == Belravan.GROUP_MEMBER_TYPE.ADMIN.intValue()) {
                        CharSequence options[] = new CharSequence[]{mContext.getString(R.string.memberlist_popup_remove_admin), mContext.getString(R.string.memberlist_popup_view_profile), mContext.getString((R.string.memberlist_popup_cancel))};

                        showPopupMenu(options, member);
                    } else if (member.getMembershipType() == Belravan.GROUP_MEMBER_TYPE.BANNED.intValue()) {
                        CharSequence options[] = new CharSequence[]{mContext.getString(R.string.memberlist_popup_unban_user), mContext.getString(R.string.memberlist_popup_view_profile), mContext.getString(R.string.memberlist_popup_cancel)};

                        showPopupMenu(options, member);

                    } else {
                        CharSequence options[] = new CharSequence[]{mContext.getString(R.string.memberlist_popup_make_admin), mContext.getString(R.string.memberlist_popup_view_profile), mContext.getString(R.string.memberlist_popup_ban_user), mContext.getString(R.string.memberlist_popup_delete_user), mContext.getString(R.string.memberlist_popup_cancel)};

                        showPopupMenu(options, member);
                    }

                }
                // Returns false even after a menu was shown, so the long press is still reported
                // as not handled.
                return false;
            });

        }

        public void showPopupMenu(CharSequence[] options, Member member) {
            // The option array and target member are captured so the click handler can map the
            // tapped index back to its label and member.
            DialogInterface.OnClickListener onClickListener = (dialog, position) -> onClickHandler(options, dialog, position, member);
            new AlertDialog.Builder(mContext)
                    .setItems(options, onClickListener)
                    .show();
        }

        public void onClickHandler(CharSequence[] options, DialogInterface dialog, int position, Member member) {

            // Actions are identified by comparing the tapped label with the string resources, so
            // each option label must be distinct text. Example: for a banned member the array is
            // unban, view profile, cancel, so position 0 matches the unban branch.
            if (options[position].equals(mContext.getString(R.string.memberlist_popup_make_admin))) {
                // The list dialog is closed before the confirmation opens; the server request is
                // made only when the confirmation's positive button is pressed.
                dialog.dismiss();
                //Handle Make Admin Action
                MaterialDialog makeAdminDialog = new MaterialDialog.Builder(mContext)

                        .title(mContext.getString(R.string.confirm))
                        .content(mContext.getString(R.string.grant_admin_confirmation))
                        .positiveText(mContext.getString(R.string.grant_admin_agree_text))
                        .negativeText(mContext.getString(R.string.grant_admin_disagree_text))
                        .onPositive((dialog1, which) -> ((MemberListActivity) mContext).makeGroupAdmin(mActiveProfileId, member.getProfileId(), mActiveGroupId)).build();

                makeAdminDialog.show();

            } else if (options[position].equals(mContext.getString(R.string.memberlist_popup_remove_admin))) {
                // Each confirmation callback casts mContext to MemberListActivity, so the adapter
                // must be built with that activity as its context.
                dialog.dismiss();
                //Handle Remove Admin Action
                MaterialDialog removeAdminDialog = new MaterialDialog.Builder(mContext)
                        .title(mContext.getString(R.string.confirm))
                        .content(mContext.getString(R.string.remove_admin_confirmation))
                        .positiveText(mContext.getString(R.string.remove_admin_agree_text))
                        .negativeText(mContext.getString(R.string.grant_admin_disagree_text))
                        .onPositive((dialog1, which) -> ((MemberListActivity) mContext).removeGroupAdmin(mActiveProfileId, member.getProfileId(), mActiveGroupId)).build();

                removeAdminDialog.show();

            } else if (options[position].equals(mContext.getString(R.string.memberlist_popup_ban_user))) {
                // Ban, unban and delete reuse the remove-admin agree text and the grant-admin
                // disagree text for their buttons.
                dialog.dismiss();
                //Handle Ban User Action
                MaterialDialog banUserDialog = new MaterialDialog.Builder(mContext)
                        .title(mContext.getString(R.string.confirm))
                        .content(mContext.getString(R.string.ban_user_confirmation))
                        .positiveText(mContext.getString(R.string.remove_admin_agree_text))
                        .negativeText(mContext.getString(R.string.grant_admin_disagree_text))
                        .onPositive((dialog1, which) -> ((MemberListActivity) mContext).banUserOnServer(mActiveProfileId, member.getProfileId(), mActiveGroupId)).build();

                banUserDialog.show();

            } else if (options[position].equals(mContext.getString(R.string.memberlist_popup_unban_user))) {
                dialog.dismiss();
                //Handle Unban User Action

                MaterialDialog unbanUserDialog = new MaterialDialog.Builder(mContext)
                        .title(mContext.getString(R.string.confirm))
                        .content(mContext.getString(R.string.unban_user_confirmation))
                        .positiveText(mContext.getString(R.string.remove_admin_agree_text))
                        .negativeText(mContext.getString(R.string.grant_admin_disagree_text))
                        .onPositive((dialog1, which) -> ((MemberListActivity) mContext).unbanUserOnServer(mActiveProfileId, member.getProfileId(), mActiveGroupId)).build();

                unbanUserDialog.show();

            } else if (options[position].equals(mContext.getString(R.string.memberlist_popup_delete_user))) {
                dialog.dismiss();
                //Handle Delete User Action

                MaterialDialog deleteUserDialog = new MaterialDialog.Builder(mContext)
                        .title(mContext.getString(R.string.confirm))
                        .content(mContext.getString(R.string.delete_user_confirmation))
                        .positiveText(mContext.getString(R.string.remove_admin_agree_text))
                        .negativeText(mContext.getString(R.string.grant_admin_disagree_text))
                        .onPositive((dialog1, which) -> ((MemberListActivity) mContext).deleteUserOnServer(mActiveProfileId, member.getProfileId(), mActiveGroupId)).build();

                deleteUserDialog.show();
            } else if (options[position].equals(mContext.getString(R.string.memberlist_popup_view_profile))) {
                // Whether to open the own profile or an external one is decided by comparing the
                // display name with the literal "You".
                if (mMember.getName().equals("You")) {
                    Intent intent = new Intent(mContext, ProfileView.class);
                    Bundle bundle = new Bundle();
                    // The own profile is loaded from shared preferences by account id and profile
                    // id and passed to ProfileView as JSON under the "gson" key.
                    Profile profile = SharedPref.getParsedProfileById(mContext, SharedPref.getAccountId(mContext), mMember.getProfileId());
                    String jsonProfile = new Gson().toJson(profile);
                    bundle.putString("gson", jsonProfile);
                    intent.putExtras(bundle);
                    mContext.startActivity(intent);
                } else {
                    Gson gson = new Gson();
                    Intent intent = new Intent(mContext, ExternalProfileView.class);
                    Bundle bundle = new Bundle();
                    // Other members get a Profile assembled from the row's fields, with an empty
                    // second argument and no groups, plus phone number and picture, and it is sent
                    // to ExternalProfileView under the same "gson" key.
                    Profile profile = new Profile(mMember.getProfileId(), "", mMember.getName(), mMember.getSecondaryName(), mMember.getProfileType(), new Group[0]);
                    profile.setPhoneNumber(mMember.getPhoneNumber());
                    profile.setPic(mMember.getProfilePic());
                    String jsonProfile = gson.toJson(profile);
                    bundle.putString("gson", jsonProfile);
                    intent.putExtras(bundle);
                    mContext.startActivity(intent);
                }

            } else {
                // Cancel, or any label matching no branch, only closes the list dialog.
                dialog.dismiss();
            }
        }

        public void bindMember(Member member) {
            mMember = member;
            contactName.setText(member.getName());
            // Cancels any Glide load still aimed at this recycled view, so a previous row's
            // picture cannot land on top of this member's avatar resource.
            GlideApp.with(mContext).clear(avatarImageView);
            avatarImageView.setImageResource(member.getAvatar());

            //Member type label
            String memberTypeLabel = getMemberTypeLabelText(member.getMembershipType());
            // A null label, returned for members that are neither admin nor banned, hides the
            // label with GONE so it takes no space.
            if (memberTypeLabel != null) {
                this.memberTypeLabel.setVisibility(View.VISIBLE);
                this.memberTypeLabel.setText(memberTypeLabel);
            } else {
                this.memberTypeLabel.setVisibility(View.GONE);
            }

            //Profile type icon
            String profileTypeLabel = getProfileTypeLabel(member.getProfileType());
            if (profileTypeLabel != null) {
                // The switch matches the localized label text against the literals "Student" and
                // "Teacher", so it depends on those resources' wording; any other non-null label,
                // including parent, gets the parent icon.
                switch (profileTypeLabel) {
                    case "Student":
                        iconIdentifier.setBackgroundResource(R.drawable.ic_sm_s);
                        break;
                    case "Teacher":
                        iconIdentifier.setBackgroundResource(R.drawable.ic_sm);
                        break;
                    default:
                        iconIdentifier.setBackgroundResource(R.drawable.ic_sm_p);
                        break;
                }
            }

            // Only parent profiles show the second line, built as the suffix resource followed by
            // the secondary name; other types hide it and clear its text so recycled rows keep no
            // stale text.
            if (member.getProfileType() == Belravan.USER_ROLE.PARENT.intValue()) {
                this.contactSecondaryName.setVisibility(View.VISIBLE);
                this.contactSecondaryName.setText(mContext.getString(R.string.groupmember_parent_profile_name_suffix) + member.getSecondaryName());
            } else {
                this.contactSecondaryName.setVisibility(View.GONE);
                this.contactSecondaryName.setText("");
            }

            // With an empty picture URL the avatar resource set above stays; otherwise Glide
            // replaces it with a circle-cropped remote image, showing the empty-profile
            // placeholder while loading.
            if (!member.getProfilePic().equals("")) {
                GlideApp
                        .with(mContext)
                        .load(member.getProfilePic())
                        .circleCrop()
                        .placeholder(R.drawable.ic_empty_profile)
                        .into(avatarImageView);
            }
        }

        /**
         * Returns null for types other than admin and banned, which bindMember treats as no label.
         */
        private String getMemberTypeLabelText(Integer membershipType) {
            String memberTypeLabelText = null;

            if (membershipType.equals(Belravan.GROUP_MEMBER_TYPE.ADMIN)) {
                memberTypeLabelText = mContext.getString(R.string.groupmember_type_label_admin);
            } else if (membershipType.equals(Belravan.GROUP_MEMBER_TYPE.BANNED)) {
                memberTypeLabelText = mContext.getString(R.string.groupmember_type_label_banned);
            }

            return memberTypeLabelText;
        }

        /**
         * Maps a profile type to its localized label, or null for any other type.
         */
        private String getProfileTypeLabel(Integer profileType) {
            String profileTypeLabel = null;

            if (profileType.equals(Belravan.USER_ROLE.TEACHER)) {
                profileTypeLabel = mContext.getString(R.string.groupmember_list_label_teacher);
            } else if (profileType.equals(Belravan.USER_ROLE.PARENT)) {
                profileTypeLabel = mContext.getString(R.string.groupmember_list_label_parent);
            } else if (profileType.equals(Belravan.USER_ROLE.STUDENT)) {
                profileTypeLabel = mContext.getString(R.string.groupmember_list_label_student);
            }

            return profileTypeLabel;
        }
    }

    @Override
    public void onBindViewHolder(@NotNull ViewHolder holder, int position) {
        if (holder.getItemViewType() == DESCRIPTION) {
            DescriptionViewHolder descriptionHolder = (DescriptionViewHolder) holder;
            // An empty description is replaced by the default message and stored back, so once the
            // header has been bound isDescriptionNotEmpty stays true and the header keeps being
            // counted.
            if (mDescription == null || mDescription.isEmpty()) {
                mDescription = mContext.getString(R.string.group_desc_message);
            }

            descriptionHolder.description.setText(mDescription);

        } else {
            int finalPosition = position;
            // Member rows shift down one when the header exists. Example: a header with three
            // members gives four rows, and position 2 binds mMembers.get(1).
            if (isAdmin || isDescriptionNotEmpty()) {
                finalPosition = position - 1;
            }

            ((MemberViewHolder) holder).bindMember(mMembers.get(finalPosition));
        }
    }

    @Override
    public int getItemCount() {
        // Must use the same condition as getItemViewType and onBindViewHolder, or positions and
        // list indices fall out of step.
        if (isAdmin || isDescriptionNotEmpty()) {
            return mMembers.size() + 1;
        }
        return mMembers.size();
    }

    private boolean isDescriptionNotEmpty() {
        return mDescription != null && !mDescription.isEmpty();
    }

    public class DescriptionViewHolder extends ViewHolder {
        TextView description;

        public DescriptionViewHolder(View itemView) {
            super(itemView);
            description = itemView.findViewById(R.id.descriptionCardview);

            itemView.setOnClickListener(v -> {

                // Only admins, by the given membership type, can open the edit screen, which
                // receives the profile id, group, member type, group name and current description
                // as extras.
                if (mCurrentMemberType == Belravan.GROUP_MEMBER_TYPE.ADMIN.intValue()) {

                    Intent updateGroupName = new Intent(v.getContext(), UpdateGroupNameActivity.class);

                    updateGroupName.putExtra("active_profile_id", mActiveProfileId);

                    updateGroupName.putExtra("group_detail", mActiveGroup);
                    updateGroupName.putExtra("member_type", mCurrentMemberType);
                    updateGroupName.putExtra("title", mActiveGroup.getName());
                    updateGroupName.putExtra("description", mDescription);
                    v.getContext().startActivity(updateGroupName);

                }


            });


        }
    }

    @Override
    public int getItemViewType(int position) {
        // Position 0 is the header only when the header exists; every other position is a member
        // row.
        if ((isAdmin || isDescriptionNotEmpty()) && position == 0) {
            return DESCRIPTION;
        } else {
            return MEMBERS;
        }
    }

    /**
     * Re-binds row 0, which holds the description card when the header is shown.
     */
    public void setDescription(String description) {
        mDescription = description;
        notifyItemChanged(0);
    }
}
