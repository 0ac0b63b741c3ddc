/*
 * Butter Knife binding for the resource row holder. The constructor finds the four row views in
 * the inflated source view and stores them on the holder, and unbind clears them again. The
 * holder's views can be used only after this constructor has run.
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

public class CourseResourcesAdapter$ResourcesViewHolder_ViewBinding implements Unbinder {
  private CourseResourcesAdapter.ResourcesViewHolder target;

  @UiThread
  public CourseResourcesAdapter$ResourcesViewHolder_ViewBinding(
      CourseResourcesAdapter.ResourcesViewHolder target, View source) {
    this.target = target;

    // Each lookup throws an exception naming the field if the id is missing from the layout or the
    // view is not of the given class.
    target.title = Utils.findRequiredViewAsType(source, R.id.course_resourse_text, "field 'title'", TextView.class);
    target.icon = Utils.findRequiredViewAsType(source, R.id.course_resourse_icon, "field 'icon'", ImageButton.class);
    target.pdfIcon = Utils.findRequiredViewAsType(source, R.id.course_resourse_icon_pdf, "field 'pdfIcon'", ImageButton.class);
    target.psdIcon = Utils.findRequiredViewAsType(source, R.id.course_resourse_icon_psd, "field 'psdIcon'", ImageButton.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CourseResourcesAdapter.ResourcesViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first means a second unbind call hits the check above and throws instead of
    // running twice.
    this.target = null;

    target.title = null;
    target.icon = null;
    target.pdfIcon = null;
    target.psdIcon = null;
  }
}
