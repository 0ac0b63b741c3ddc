/*
 * Fills the five view fields of an ongoing live course item holder from the inflated source view,
 * looking up each one by id and expected type, and clears them again in unbind. No listeners are
 * attached here, so unbinding only clears fields.
 */
package com.belravan.adapter.course;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belravan.R;

public class CourseAdapter$CourseOngoingLiveViewHolder_ViewBinding implements Unbinder {
  private CourseAdapter.CourseOngoingLiveViewHolder target;

  @UiThread
  public CourseAdapter$CourseOngoingLiveViewHolder_ViewBinding(
      CourseAdapter.CourseOngoingLiveViewHolder target, View source) {
    this.target = target;

    target.txtLecture = Utils.findRequiredViewAsType(source, R.id.txt_lecture, "field 'txtLecture'", TextView.class);
    target.txtTopic = Utils.findRequiredViewAsType(source, R.id.txt_topic, "field 'txtTopic'", TextView.class);
    target.idLoader = Utils.findRequiredViewAsType(source, R.id.idLoader, "field 'idLoader'", ProgressBar.class);
    // The button field is read from the generic id btn, so the layout must give the live button
    // that id.
    target.btnLive = Utils.findRequiredViewAsType(source, R.id.btn, "field 'btnLive'", Button.class);
    target.imgLive = Utils.findRequiredViewAsType(source, R.id.img_live, "field 'imgLive'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // The target is copied to a local and the field is nulled first, so a repeated unbind fails at
    // once with IllegalStateException.
    CourseAdapter.CourseOngoingLiveViewHolder target = this.target;
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.target = null;

    target.txtLecture = null;
    target.txtTopic = null;
    target.idLoader = null;
    target.btnLive = null;
    target.imgLive = null;
  }
}
