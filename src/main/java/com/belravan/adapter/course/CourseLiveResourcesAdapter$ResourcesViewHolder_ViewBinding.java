/*
 * Attaches a ResourcesViewHolder to its row. The constructor looks up the title text, the icon
 * ImageButton and the description text by id and stores them in the holder. unbind nulls those
 * three fields and the holder reference, after which another unbind throws.
 */
package com.belravan.adapter.course;

import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belravan.R;

public class CourseLiveResourcesAdapter$ResourcesViewHolder_ViewBinding implements Unbinder {
  private CourseLiveResourcesAdapter.ResourcesViewHolder target;

  @UiThread
  public CourseLiveResourcesAdapter$ResourcesViewHolder_ViewBinding(
      CourseLiveResourcesAdapter.ResourcesViewHolder target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing or the view has a different class.
    target.title = Utils.findRequiredViewAsType(source, R.id.course_resourse_text, "field 'title'", TextView.class);
    target.icon = Utils.findRequiredViewAsType(source, R.id.course_resourse_icon, "field 'icon'", ImageButton.class);
    target.txtResDesc = Utils.findRequiredViewAsType(source, R.id.course_resourse_desc, "field 'txtResDesc'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CourseLiveResourcesAdapter.ResourcesViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.title = null;
    target.icon = null;
    target.txtResDesc = null;
  }
}
