/*
 * Connects a CourseLiveUpNextHolder to its inflated row: the constructor finds the autoplay Switch
 * by id and stores it in the holder's switchAuto field, and unbind clears that field and drops the
 * holder reference.
 */
package com.belravan.adapter.course;

import android.view.View;
import android.widget.Switch;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belravan.R;

public class CourseLiveClassesAdapter$CourseLiveUpNextHolder_ViewBinding implements Unbinder {
  private CourseLiveClassesAdapter.CourseLiveUpNextHolder target;

  @UiThread
  public CourseLiveClassesAdapter$CourseLiveUpNextHolder_ViewBinding(
      CourseLiveClassesAdapter.CourseLiveUpNextHolder target, View source) {
    this.target = target;

    // Throws if the id is missing from the layout or the view is not a Switch.
    target.switchAuto = Utils.findRequiredViewAsType(source, R.id.switch_auto, "field 'switchAuto'", Switch.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CourseLiveClassesAdapter.CourseLiveUpNextHolder target = this.target;
    // Because target is set to null here, a second unbind fails at this check.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.switchAuto = null;
  }
}
