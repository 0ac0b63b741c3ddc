/*
 * Binds a kit-delivery row's views to CourseAdapter.CourseKitDeliveryViewHolder and sends
 * debounced taps on the help text to onTxtHelpClick(). The help view serves as both the txtHelp
 * field and the click target. Its reference is kept in txtHelpClickView so unbind() can still
 * remove the listener after the holder's fields are nulled.
 */
package com.belravan.adapter.course;

import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.belravan.R;

public class CourseAdapter$CourseKitDeliveryViewHolder_ViewBinding implements Unbinder {
  private CourseAdapter.CourseKitDeliveryViewHolder target;

  private View txtHelpClickView;

  @UiThread
  public CourseAdapter$CourseKitDeliveryViewHolder_ViewBinding(
      final CourseAdapter.CourseKitDeliveryViewHolder target, View view) {
    this.target = target;

    View view1;
    view1 = Utils.findRequiredView(view, R.id.txt_help, "field 'txtHelp' and method 'onTxtHelpClick'");
    target.txtHelp = Utils.castView(view1, R.id.txt_help, "field 'txtHelp'", TextView.class);
    txtHelpClickView = view1;
    view1.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onTxtHelpClick();
      }
    });
    target.txtDescription = Utils.findRequiredViewAsType(view, R.id.txt_desc, "field 'txtDescription'", TextView.class);
    target.loader = Utils.findRequiredViewAsType(view, R.id.idLoader, "field 'loader'", ProgressBar.class);
    // The holder's field is named btn, matching the id. The view must be a Button or a subclass of
    // it, or the lookup throws.
    target.btn = Utils.findRequiredViewAsType(view, R.id.btn, "field 'btn'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CourseAdapter.CourseKitDeliveryViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.txtHelp = null;
    target.txtDescription = null;
    target.loader = null;
    target.btn = null;

    // Removing the listener drops the captured holder reference, so a recycled or detached row
    // view no longer keeps the holder alive.
    txtHelpClickView.setOnClickListener(null);
    txtHelpClickView = null;
  }
}
