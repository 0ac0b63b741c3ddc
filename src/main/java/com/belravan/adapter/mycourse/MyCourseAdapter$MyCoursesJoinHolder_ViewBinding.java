/*
 * Finds the footer's join container and its label in the inflated view and stores them on a
 * MyCoursesJoinHolder; unbind clears them.
 */
package com.belravan.adapter.mycourse;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belravan.R;

public class MyCourseAdapter$MyCoursesJoinHolder_ViewBinding implements Unbinder {
  private MyCourseAdapter.MyCoursesJoinHolder target;

  @UiThread
  public MyCourseAdapter$MyCoursesJoinHolder_ViewBinding(MyCourseAdapter.MyCoursesJoinHolder target,
      View source) {
    this.target = target;

    target.join = Utils.findRequiredViewAsType(source, R.id.idJoinCourseCardView, "field 'join'", LinearLayout.class);
    target.join_course = Utils.findRequiredViewAsType(source, R.id.join_course, "field 'join_course'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MyCourseAdapter.MyCoursesJoinHolder target = this.target;
    // Calling unbind twice throws, because the first call nulled target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.join = null;
    target.join_course = null;
  }
}
