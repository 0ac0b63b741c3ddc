/*
 * Binds the seven @BindView fields of AllFreeGroups to views found by id under a root view, and
 * clears them again on unbind.
 */
package com.belravan.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belravan.R;
import com.facebook.shimmer.ShimmerFrameLayout;

public class AllFreeGroups_ViewBinding implements Unbinder {
  private AllFreeGroups target;

  @UiThread
  public AllFreeGroups_ViewBinding(AllFreeGroups target) {
    // Without an explicit root, views are searched under the activity window's decor view, so the
    // content layout must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AllFreeGroups_ViewBinding(AllFreeGroups target, View source) {
    this.target = target;

    // findRequiredViewAsType throws IllegalStateException naming the field when the id is missing
    // or the view has another type.
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.idRecyclerView, "field 'recyclerView'", RecyclerView.class);
    target.mSearchLayout = Utils.findRequiredViewAsType(source, R.id.linearLayoutSearch, "field 'mSearchLayout'", LinearLayout.class);
    target.mSearchBack = Utils.findRequiredViewAsType(source, R.id.search_back, "field 'mSearchBack'", ImageView.class);
    target.mSearchCancel = Utils.findRequiredViewAsType(source, R.id.search_cancel, "field 'mSearchCancel'", ImageView.class);
    target.mSearchEditText = Utils.findRequiredViewAsType(source, R.id.search_Edit_Text, "field 'mSearchEditText'", EditText.class);
    target.shimmerLoader = Utils.findRequiredViewAsType(source, R.id.idShimmerLoader, "field 'shimmerLoader'", ShimmerFrameLayout.class);
    target.normalLayout = Utils.findRequiredViewAsType(source, R.id.idNormalLayout, "field 'normalLayout'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AllFreeGroups target = this.target;
    // A second unbind call throws, since the first one drops the target reference.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulls each bound field so the activity no longer holds its views after unbind.
    target.recyclerView = null;
    target.mSearchLayout = null;
    target.mSearchBack = null;
    target.mSearchCancel = null;
    target.mSearchEditText = null;
    target.shimmerLoader = null;
    target.normalLayout = null;
  }
}
