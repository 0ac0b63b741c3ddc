/*
 * Connects MyCoursesFragment to its inflated layout. It looks up each view by id and stores it in
 * the fragment's fields, and it wires the two retry buttons to tryAgainNI and tryAgainSWW through
 * debouncing click listeners. unbind clears those fields and listeners and can run only once.
 */
package com.belravan.fragments.mycourses;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.belravan.R;
import com.facebook.shimmer.ShimmerFrameLayout;

public class MyCoursesFragment_ViewBinding implements Unbinder {
  private MyCoursesFragment target;

  /**
   * The retry buttons are kept so that unbind can remove their listeners.
   */
  private View view7f0a0313;

  private View view7f0a0315;

  @UiThread
  public MyCoursesFragment_ViewBinding(final MyCoursesFragment target, View source) {
    this.target = target;

    View view;
    // Each lookup is required: a missing id or a wrong view type throws, and the message names the
    // field.
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.idMyCrsRecyclerView, "field 'recyclerView'", RecyclerView.class);
    target.noInternetLayout = Utils.findRequiredViewAsType(source, R.id.idNoInternetLayout, "field 'noInternetLayout'", FrameLayout.class);
    target.somethingWrong = Utils.findRequiredViewAsType(source, R.id.idSomethingWrong, "field 'somethingWrong'", FrameLayout.class);
    target.shimmerLoader = Utils.findRequiredViewAsType(source, R.id.idShimmerLoader, "field 'shimmerLoader'", ShimmerFrameLayout.class);
    target.normalLayout = Utils.findRequiredViewAsType(source, R.id.idNormalLayout, "field 'normalLayout'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.idTryAgainBtnNI, "method 'tryAgainNI'");
    view7f0a0313 = view;
    // Debouncing drops taps that come in quick succession after the first, so a burst of taps
    // starts one retry.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.tryAgainNI();
      }
    });
    view = Utils.findRequiredView(source, R.id.idTryAgainSWW, "method 'tryAgainSWW'");
    view7f0a0315 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.tryAgainSWW();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    MyCoursesFragment target = this.target;
    // A second unbind throws, because the first one sets target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.noInternetLayout = null;
    target.somethingWrong = null;
    target.shimmerLoader = null;
    target.normalLayout = null;

    view7f0a0313.setOnClickListener(null);
    view7f0a0313 = null;
    view7f0a0315.setOnClickListener(null);
    view7f0a0315 = null;
  }
}
