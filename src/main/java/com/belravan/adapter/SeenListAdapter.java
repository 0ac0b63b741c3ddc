/*
 * Shows a seen list of group members, each with name, avatar, an admin or banned label, a role
 * icon and, for parents, a secondary name. The constructor shares the caller's member list.
 * addNewMembers appends to it without notifying, while clearAdapter empties it and reports the
 * removed range. Each holder rebinds its member's label, secondary name and avatar from scratch,
 * so recycled rows do not keep an earlier member's values there.
 */
package com.belravan.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.belravan.CircleTransform;
import com.belravan.Belravan;
import com.belravan.R;
import com.belravan.model.Member;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class SeenListAdapter extends RecyclerView.Adapter<SeenListAdapter.MemberViewHolder> {

    private Context mContext;
    private ArrayList<Member> mMembers;
    private int counter;
    private String mActiveProfileId;
    private String mActiveGroupId;
    private String mActiveMessageId;

    public SeenListAdapter(Context _context, String _mActiveProfileId, String _mActiveGroupId, String _mActiveMessageId, ArrayList<Member> _members) {
        mContext = _context;
        mMembers = _members;
        mActiveProfileId = _mActiveProfileId;
        mActiveGroupId = _mActiveGroupId;
        mActiveMessageId = _mActiveMessageId;
        counter = 0;
    }


    /*
     * On creating the view holder, this method is called. Here we inflate the layout
     * that needs to be bound.
     */
    @Override
    public MemberViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.seen_list_item, parent, false);
        MemberViewHolder memberViewHolder = new MemberViewHolder(view);
        return memberViewHolder;

    }

    /**
     * Members are appended in order without a notify call, so the caller must refresh; a null
     * array throws.
     */
    public void addNewMembers(Member[] _members) {

        for (int i = 0; i < _members.length; i++) {
            mMembers.add(_members[i]);
        }
    }

    /**
     * This method removes all members from the list and notifies the removal.
     */
    public void clearAdapter() {
        // The size is captured before removal so the notify reports the original range. For
        // example, 4 members means index 0 is removed four times, then positions 0 to 3 are
        // reported removed.
        int mListSize = mMembers.size();

        for (int i = 0; i < mListSize; i++) {
            mMembers.remove(0);
        }
        notifyItemRangeRemoved(0, mListSize);
    }

    /*
     * Called by the RecyclerView to display data at a specified position by binding
     * data to the view holder.
     */
    @Override
    public void onBindViewHolder(MemberViewHolder holder, int position) {
        holder.bindMember(mMembers.get(position));
    }

    /*
     * Returns the size/length of the data-structure to be displayed.
     */
    @Override
    public int getItemCount() {
        return mMembers.size();
    }


    /*
     * For caching the views for a data item, the ViewHolder pattern is used.
     */
    public class MemberViewHolder extends RecyclerView.ViewHolder {

        public TextView contactName;
        public TextView contactSecondaryName;
        public ImageView avatarImageView;
        public ImageView iconIdentifier;
        public TextView memberTypeLabel;
        public Member mMember;

        public MemberViewHolder(View _view) {
            super(_view);

            avatarImageView = (ImageView) _view.findViewById(R.id.avatarImageView);
            contactName = (TextView) _view.findViewById(R.id.primaryName);
            contactSecondaryName = (TextView) _view.findViewById(R.id.secondaryName);
            iconIdentifier = (ImageView) _view.findViewById(R.id.iconIdentifier);
            memberTypeLabel = (TextView) _view.findViewById(R.id.memberTypeLabelTextView);
        }

        public void bindMember(Member _member) {

            mMember = _member;
            contactName.setText(_member.getName());
            // Any Picasso load still pending for this recycled view is cancelled, so an earlier
            // member's picture cannot land after the new avatar is set.
            Picasso.get().cancelRequest(avatarImageView);
            avatarImageView.setImageResource(_member.getAvatar());

            // Admin and banned members get a visible label; any other membership type hides it and
            // frees its space.
            String label = getMemberTypeLabelText(_member.getMembershipType());

            memberTypeLabel.setVisibility(View.VISIBLE);
            if (label != null) {
                memberTypeLabel.setVisibility(View.VISIBLE);
                memberTypeLabel.setText(label);
            } else {
                memberTypeLabel.setVisibility(View.GONE);
            }

            // The helper returns localized label text, which is then compared with "T" and "S".
            // Any other non-null label gets the parent icon, and a null label leaves the previous
            // icon in place.
            String profileType = getProfileTypeLabel(_member.getProfileType());
            if (profileType != null) {
                if (profileType.contentEquals("T")) {
                    iconIdentifier.setBackgroundResource(R.drawable.ic_sm);
                } else if (profileType.contentEquals("S")) {
                    iconIdentifier.setBackgroundResource(R.drawable.ic_sm_s);
                } else {
                    iconIdentifier.setBackgroundResource(R.drawable.ic_sm_p);
                }
            }

            // Only parent profiles show the secondary name, prefixed with the localized suffix
            // string; other profiles hide it and clear its text.
            if (_member.getProfileType() == Belravan.USER_ROLE.PARENT.intValue()) {

                contactSecondaryName.setVisibility(View.VISIBLE);
                contactSecondaryName.setText(mContext.getString(R.string.groupmember_parent_profile_name_suffix) + _member.getSecondaryName());

            } else {

                contactSecondaryName.setVisibility(View.GONE);
                contactSecondaryName.setText("");
            }

            // An empty URL keeps the avatar resource set above. Otherwise Picasso loads the
            // picture at the configured width, with height 0 to keep the aspect ratio, and passes
            // it through CircleTransform. The profile avatar shows while loading and on failure. A
            // null URL throws here.
            if (!_member.getProfilePic().equals("")) {


                int size = mContext.getResources().getInteger(R.integer.group_adapter_profile_pic);
                Picasso.get()
                        .load(_member.getProfilePic())
                        .resize(size, 0)
                        .transform(new CircleTransform())
                        .error(R.drawable.avatar_profile)
                        .placeholder(R.drawable.avatar_profile)
                        .into(avatarImageView);

            }
        }

        private String getMemberTypeLabelText(Integer memberType) {

            if (memberType == Belravan.GROUP_MEMBER_TYPE.ADMIN) {
                return mContext.getString(R.string.groupmember_type_label_admin);
            } else if (memberType == Belravan.GROUP_MEMBER_TYPE.BANNED) {
                return mContext.getString(R.string.groupmember_type_label_banned);
            }

            return null;
        }

        /**
         * Maps a role to its localized label, or to null for any other role; bindMember turns that
         * label into the role icon.
         */
        private String getProfileTypeLabel(Integer profileType) {

            if (profileType == Belravan.USER_ROLE.TEACHER) {
                return mContext.getString(R.string.groupmember_list_label_teacher);
            } else if (profileType == Belravan.USER_ROLE.PARENT) {
                return mContext.getString(R.string.groupmember_list_label_parent);
            } else if (profileType == Belravan.USER_ROLE.STUDENT) {
                return mContext.getString(R.string.groupmember_list_label_student);
            }
            return null;
        }

    }
}
