/*
 * Connects the four view fields of a ResolutionViewHolder to child views of its row layout by
 * resource id, and clears them again. The constructor looks up each id in the source view and
 * casts it to the expected widget type. unbind releases the holder and nulls those fields.
 */
package com.belravan.adapter.course;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belravan.R;

public class CourseVideoResolutionAdapter$ResolutionViewHolder_ViewBinding implements Unbinder {
  private CourseVideoResolutionAdapter.ResolutionViewHolder target;

  @UiThread
  public CourseVideoResolutionAdapter$ResolutionViewHolder_ViewBinding(CourseVideoResolutionAdapter.ResolutionViewHolder target, View source) {
    this.target = target;

    target.listItem = Utils.findRequiredViewAsType(source, R.id.listItem, "field 'listItem'", LinearLayout.class);
    // Field names differ from the ids here: itemTxt uses idItem and itemSub uses idSubItem.
    target.itemTxt = Utils.findRequiredViewAsType(source, R.id.idItem, "field 'itemTxt'", TextView.class);
    target.itemSub = Utils.findRequiredViewAsType(source, R.id.idSubItem, "field 'itemSub'", TextView.class);
    target.radioRes = Utils.findRequiredViewAsType(source, R.id.radio_res, "field 'radioRes'", RadioButton.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CourseVideoResolutionAdapter.ResolutionViewHolder target = this.target;
    // Clearing works only once; a repeated call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.listItem = null;
    target.itemTxt = null;
    target.itemSub = null;
    target.radioRes = null;
  }
}
