/*
 * Connects the course list header holder to its one required text view, and unbind clears that
 * field, throwing if called a second time.
 */
package com.belravan.adapter.offlinevideo;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belravan.R;

public class OfflineCoursesAdapter$OfflineCourseHeadHolder_ViewBinding implements Unbinder {
  private OfflineCoursesAdapter.OfflineCourseHeadHolder target;

  @UiThread
  public OfflineCoursesAdapter$OfflineCourseHeadHolder_ViewBinding(
      OfflineCoursesAdapter.OfflineCourseHeadHolder target, View source) {
    this.target = target;

    target.txtHead = Utils.findRequiredViewAsType(source, R.id.txtHead, "field 'txtHead'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    OfflineCoursesAdapter.OfflineCourseHeadHolder target = this.target;
    // The first unbind nulls target, so this check turns a repeated unbind into an exception.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.txtHead = null;
  }
}
