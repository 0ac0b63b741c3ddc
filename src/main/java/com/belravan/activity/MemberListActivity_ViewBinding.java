/*
 * Connects the seven view fields of MemberListActivity to views found by id and sets them to null
 * again on unbind. These are the toolbar image, the toolbar, the app bar, the collapsing toolbar,
 * the list and two progress containers. The one-argument constructor searches the window's decor
 * view.
 */
package com.belravan.activity;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belravan.R;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;

public class MemberListActivity_ViewBinding implements Unbinder {
  private MemberListActivity target;

  @UiThread
  public MemberListActivity_ViewBinding(MemberListActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MemberListActivity_ViewBinding(MemberListActivity target, View source) {
    this.target = target;

    // Some field names differ from their ids: mToolbarImage comes from bgheader,
    // bottomProgressFrameLayout from progress and middleProgressFrameLayout from centerProgress.
    // Each lookup throws if the id is missing or the view is of another type.
    target.mToolbarImage = Utils.findRequiredViewAsType(source, R.id.bgheader, "field 'mToolbarImage'", ImageView.class);
    target.mMemberListToolbar = Utils.findRequiredViewAsType(source, R.id.memberListToolbar, "field 'mMemberListToolbar'", Toolbar.class);
    target.mAppBarLayout = Utils.findRequiredViewAsType(source, R.id.appBarLayout, "field 'mAppBarLayout'", AppBarLayout.class);
    target.mCollapsingToolbarLayout = Utils.findRequiredViewAsType(source, R.id.collapsing_toolbar, "field 'mCollapsingToolbarLayout'", CollapsingToolbarLayout.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.contactRecyclerView, "field 'mRecyclerView'", RecyclerView.class);
    target.bottomProgressFrameLayout = Utils.findRequiredViewAsType(source, R.id.progress, "field 'bottomProgressFrameLayout'", FrameLayout.class);
    target.middleProgressFrameLayout = Utils.findRequiredViewAsType(source, R.id.centerProgress, "field 'middleProgressFrameLayout'", FrameLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MemberListActivity target = this.target;
    // A second unbind throws because the first one drops the target reference before clearing the
    // fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Once this runs, all seven fields are null, so the activity must not use them afterwards.
    target.mToolbarImage = null;
    target.mMemberListToolbar = null;
    target.mAppBarLayout = null;
    target.mCollapsingToolbarLayout = null;
    target.mRecyclerView = null;
    target.bottomProgressFrameLayout = null;
    target.middleProgressFrameLayout = null;
  }
}
