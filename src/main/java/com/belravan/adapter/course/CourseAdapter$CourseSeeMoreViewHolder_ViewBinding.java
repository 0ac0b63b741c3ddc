/*
 * Binds the see-more text button of a course list item and forwards its taps to the holder's
 * onBtnSeeMoreClick. unbind undoes both steps and throws if the binding was already cleared.
 */
package com.belravan.adapter.course;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.belravan.R;

public class CourseAdapter$CourseSeeMoreViewHolder_ViewBinding implements Unbinder {
  private CourseAdapter.CourseSeeMoreViewHolder target;

  /**
   * Kept so the listener can still be removed after the holder's txtBtnSeeMore is nulled.
   */
  private View seeMoreView;

  @UiThread
  public CourseAdapter$CourseSeeMoreViewHolder_ViewBinding(
      final CourseAdapter.CourseSeeMoreViewHolder target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.textView_button_see_more, "field 'txtBtnSeeMore' and method 'onBtnSeeMoreClick'");
    target.txtBtnSeeMore = Utils.castView(view, R.id.textView_button_see_more, "field 'txtBtnSeeMore'", TextView.class);
    seeMoreView = view;
    // The debouncing listener drops any further tap that arrives before the main thread runs the
    // re-enable step posted by the first tap, so a quick double tap fires the action once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onBtnSeeMoreClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    CourseAdapter.CourseSeeMoreViewHolder target = this.target;
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.target = null;

    target.txtBtnSeeMore = null;

    seeMoreView.setOnClickListener(null);
    seeMoreView = null;
  }
}
