/*
 * Connects CourseHomeFragment's shimmer placeholder, scroll view, list, swipe-refresh layout and
 * support view to the views of an inflated layout. unbind clears all of these fields again and
 * works only once.
 */
package com.belravan.fragments.courses;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belravan.R;
import com.facebook.shimmer.ShimmerFrameLayout;

public class CourseHomeFragment_ViewBinding implements Unbinder {
  /**
   * Holds the target only between construction and unbind; null means the bindings have already
   * been cleared.
   */
  private CourseHomeFragment target;

  @UiThread
  public CourseHomeFragment_ViewBinding(CourseHomeFragment target, View source) {
    this.target = target;

    // Each required lookup throws, naming the field, if the id is missing or the view has another
    // type, so the layout and these fields must stay in step.
    target.shimmerLoader = Utils.findRequiredViewAsType(source, R.id.idShimmerLoader, "field 'shimmerLoader'", ShimmerFrameLayout.class);
    target.shimmerScrollView = Utils.findRequiredViewAsType(source, R.id.shimmer_scrollview, "field 'shimmerScrollView'", NestedScrollView.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view_quiz_topic, "field 'recyclerView'", RecyclerView.class);
    target.swipeLayout = Utils.findRequiredViewAsType(source, R.id.swiperefresh, "field 'swipeLayout'", SwipeRefreshLayout.class);
    target.supportShimmer = Utils.findRequiredView(source, R.id.supportShimmer, "field 'supportShimmer'");
  }

  @Override
  @CallSuper
  public void unbind() {
    CourseHomeFragment target = this.target;
    // A second unbind throws instead of quietly doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Setting the fields to null drops the fragment's references to the views of a layout that is
    // no longer used.
    target.shimmerLoader = null;
    target.shimmerScrollView = null;
    target.recyclerView = null;
    target.swipeLayout = null;
    target.supportShimmer = null;
  }
}
