/*
 * Binds an internship row's views to CourseAdapter.CourseInternShipViewHolder and routes taps on
 * the help text to onTxtHelpClick(). The help view is found once, saved in both the holder and
 * txtHelpClickView, and wrapped in a debouncing listener that ignores taps arriving before the
 * previous tap's re-enable post runs. unbind() nulls the five holder fields, then removes that
 * listener through the saved reference; it may be called only once.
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
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.belravan.R;

public class CourseAdapter$CourseInternShipViewHolder_ViewBinding implements Unbinder {
  private CourseAdapter.CourseInternShipViewHolder target;

  /**
   * Same object as target.txtHelp, kept here because unbind() clears the holder field before
   * detaching the listener.
   */
  private View txtHelpClickView;

  @UiThread
  public CourseAdapter$CourseInternShipViewHolder_ViewBinding(
      final CourseAdapter.CourseInternShipViewHolder target, View view) {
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
    // The btn and idLoader ids are shared with other row layouts in this package, but each lookup
    // is confined to this row's view.
    target.btnInternship = Utils.findRequiredViewAsType(view, R.id.btn, "field 'btnInternship'", Button.class);
    target.loader = Utils.findRequiredViewAsType(view, R.id.idLoader, "field 'loader'", ProgressBar.class);
    target.txtLock = Utils.findRequiredViewAsType(view, R.id.txt_lock, "field 'txtLock'", TextView.class);
    target.imgLock = Utils.findRequiredViewAsType(view, R.id.img_lock, "field 'imgLock'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CourseAdapter.CourseInternShipViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.txtHelp = null;
    target.btnInternship = null;
    target.loader = null;
    target.txtLock = null;
    target.imgLock = null;

    txtHelpClickView.setOnClickListener(null);
    txtHelpClickView = null;
  }
}
