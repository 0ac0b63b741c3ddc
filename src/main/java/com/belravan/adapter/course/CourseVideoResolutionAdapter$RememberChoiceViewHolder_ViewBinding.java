/*
 * Connects the five view fields of a RememberChoiceViewHolder to child views of its row layout by
 * resource id, and clears them again. The constructor finds each id inside the given source view
 * and casts it to the field's widget type. unbind drops the holder reference and then nulls every
 * field, so it can run only once.
 */
package com.belravan.adapter.course;

import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belravan.R;

public class CourseVideoResolutionAdapter$RememberChoiceViewHolder_ViewBinding implements Unbinder {
  private CourseVideoResolutionAdapter.RememberChoiceViewHolder target;

  @UiThread
  public CourseVideoResolutionAdapter$RememberChoiceViewHolder_ViewBinding(CourseVideoResolutionAdapter.RememberChoiceViewHolder target,
      View source) {
    this.target = target;

    // findRequiredViewAsType throws, naming the quoted field, when the id is missing from source
    // or the view has a different type.
    target.checkRemChoice = Utils.findRequiredViewAsType(source, R.id.checkRemChoice, "field 'checkRemChoice'", CheckBox.class);
    target.checkAlwaysAsk = Utils.findRequiredViewAsType(source, R.id.checkAlwaysAsk, "field 'checkAlwaysAsk'", CheckBox.class);
    target.txtNoRes = Utils.findRequiredViewAsType(source, R.id.txt_no_res, "field 'txtNoRes'", TextView.class);
    target.txtNoResDetail = Utils.findRequiredViewAsType(source, R.id.txt_no_res_detail, "field 'txtNoResDetail'", TextView.class);
    target.btn = Utils.findRequiredViewAsType(source, R.id.btn, "field 'btn'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CourseVideoResolutionAdapter.RememberChoiceViewHolder target = this.target;
    // A second unbind sees target already null and throws rather than clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.checkRemChoice = null;
    target.checkAlwaysAsk = null;
    target.txtNoRes = null;
    target.txtNoResDetail = null;
    target.btn = null;
  }
}
