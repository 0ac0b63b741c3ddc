/*
 * Shows a group's members: onCreate reads the profile id and Group from the intent, sets the
 * collapsing toolbar's title and cached picture, and gives MemberAdapter an empty list with the
 * cached description. fetchMembers then GETs the members and replaces the adapter's rows and
 * description. Each admin action method posts one change through changeMember and, on success,
 * calls fetchMembers again, so the list shows the server's state. mActiveProfileId and mGroup are
 * set in onCreate before any request, because params reads both.
 */
package com.belravan.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;

import com.afollestad.materialdialogs.MaterialDialog;
import com.belravan.Belravan;
import com.belravan.R;
import com.belravan.adapter.MemberAdapter;
import com.belravan.helper.glide.GlideApp;
import com.belravan.model.Group;
import com.belravan.model.Member;
import com.belravan.model.SharedPref;
import com.belravan.utility.GroupChatUtility;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * A group's members with its description card (MemberAdapter); an admin changes members from a
 * row's long-press menu. Extras: active_profile_id, group_detail (Group), member_type.
 */
public class MemberListActivity extends BaseActivity {
    ImageView mToolbarImage;
    Toolbar mMemberListToolbar;
    AppBarLayout mAppBarLayout;
    CollapsingToolbarLayout mCollapsingToolbarLayout;
    RecyclerView mRecyclerView;
    FrameLayout bottomProgressFrameLayout;
    FrameLayout middleProgressFrameLayout;

    private String mActiveProfileId;
    private Group mGroup;
    /**
     * Created in onCreate with no rows; fetchMembers refills it after every load.
     */
    private MemberAdapter mAdapter;

    @Override
    public int getLayout() {
        return R.layout.activity_member_list;
    }

    @Override
    public void doSomethingBeforeInflatingLayout(Bundle savedInstanceState) {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
        mActiveProfileId = getIntent().getStringExtra("active_profile_id");
        // The Group must be present, because its name and id are read straight away and by every
        // request through params.
        mGroup = getIntent().getParcelableExtra("group_detail");
        setSupportActionBar(mMemberListToolbar);
        mMemberListToolbar.setNavigationIcon(R.mipmap.ic_arrow_back_white_24dp);
        mMemberListToolbar.setNavigationOnClickListener(v -> finish());
        mCollapsingToolbarLayout.setTitle(mGroup.getName());
        GlideApp.with(this).load(SharedPref.getGroupPictureUrl(this, mGroup.getId())).placeholder(R.drawable.avatar_group).into(mToolbarImage);
        // The adapter starts with no members and the description cached in SharedPref, so the card
        // shows before the network answers; member_type is 0 when the extra is absent.
        mAdapter = new MemberAdapter(this, mActiveProfileId, getIntent().getIntExtra("member_type", 0), mGroup.getId(),
                new ArrayList<Member>(), SharedPref.getGroupDescription(this, mGroup.getId()), mGroup);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerView.setAdapter(mAdapter);
        fetchMembers();
    }

    /** The members and description from the server; the viewer's own row reads "You" (MemberAdapter's test for it). */
    private void fetchMembers() {
        // The centre spinner covers the whole load and is hidden first in the callback, so it
        // clears on both success and failure.
        middleProgressFrameLayout.setVisibility(View.VISIBLE);
        GroupChatUtility.callAsync(this, "GET", R.string.GROUP_MEMBERS, params(null), data -> {
            middleProgressFrameLayout.setVisibility(View.GONE);
            if (data == null) {
                Belravan.showDefaultErrorDialog(this);
                return;
            }
            // Gson parses members into Member objects, and the viewer's own row is renamed before
            // it reaches the adapter.
            Member[] members = new Gson().fromJson(data.optJSONArray("members").toString(), Member[].class);
            for (Member m : members) {
                // Matches by profile id: with the active id "p1", the member whose id is "p1" is
                // shown as You and every other name is kept.
                if (m.getProfileId().equals(mActiveProfileId)) {
                    m.setName("You");
                }
            }
            // Clearing before adding means a reload after an admin action replaces the rows
            // instead of appending a second copy of each member.
            mAdapter.clearAdapter();
            mAdapter.addNewMembers(members);
            mAdapter.setDescription(data.optString("desc"));
            mAdapter.notifyDataSetChanged();
        });
    }

    /**
     * Builds the request fields in insertion order: p_id and g_id are always sent, and m_pid only
     * for a member action, so the list GET passes null to leave it out.
     */
    private Map<String, String> params(String memberProfileId) {
        Map<String, String> params = new LinkedHashMap<>();
        params.put("p_id", mActiveProfileId);
        params.put("g_id", mGroup.getId());
        if (memberProfileId != null) {
            params.put("m_pid", memberProfileId);
        }
        return params;
    }

    /**
     * The five admin entry points differ only in the path resource they hand to changeMember.
     */
    public void makeGroupAdmin(String activeProfileId, String memberProfileId, String groupId) {
        changeMember(R.string.GROUP_MAKE_ADMIN, memberProfileId);
    }

    public void removeGroupAdmin(String activeProfileId, String memberProfileId, String groupId) {
        changeMember(R.string.GROUP_REMOVE_ADMIN, memberProfileId);
    }

    public void banUserOnServer(String activeProfileId, String memberProfileId, String groupId) {
        changeMember(R.string.GROUP_BAN_MEMBER, memberProfileId);
    }

    public void unbanUserOnServer(String activeProfileId, String memberProfileId, String groupId) {
        changeMember(R.string.GROUP_UNBAN_MEMBER, memberProfileId);
    }

    public void deleteUserOnServer(String activeProfileId, String memberProfileId, String groupId) {
        changeMember(R.string.GROUP_DELETE_MEMBER, memberProfileId);
    }

    /** An admin action on a member, then the list anew. */
    private void changeMember(int pathRes, String memberProfileId) {
        // The progress dialog stays up until the POST answers and is dismissed before either
        // outcome is handled.
        MaterialDialog dialog = Belravan.showProgressDialog(this, getString(R.string.standard_loading_dialog_title),
                getString(R.string.standard_loading_dialog_text));
        GroupChatUtility.callAsync(this, "POST", pathRes, params(memberProfileId), data -> {
            dialog.dismiss();
            if (data == null) {
                Belravan.showDefaultErrorDialog(this);
            } else {
                // On success the whole list is fetched again instead of editing the changed row
                // locally, so the roles and bans on screen come from the server.
                fetchMembers();
            }
        });
    }
}
