/*
 * Binds a graduation row's views to CourseAdapter.CourseGraduationViewHolder and forwards taps on
 * the help text to its onTxtHelpClick(). The help view is looked up once and stored both in the
 * holder and in txtHelpClickView. unbind() uses txtHelpClickView to remove the listener after
 * nulling the holder's fields, since the anonymous listener otherwise keeps the holder reachable
 * from the view.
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

public class CourseAdapter$CourseGraduationViewHolder_ViewBinding implements Unbinder {
  private CourseAdapter.CourseGraduationViewHolder target;

  private View txtHelpClickView;

  @UiThread
  public CourseAdapter$CourseGraduationViewHolder_ViewBinding(
      final CourseAdapter.CourseGraduationViewHolder target, View view) {
    this.target = target;

    View view1;
    view1 = Utils.findRequiredView(view, R.id.txt_help, "field 'txtHelp' and method 'onTxtHelpClick'");
    target.txtHelp = Utils.castView(view1, R.id.txt_help, "field 'txtHelp'", TextView.class);
    txtHelpClickView = view1;
    view1.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        // The tapped view is not passed on, because onTxtHelpClick takes no arguments.
        target.onTxtHelpClick();
      }
    });
    target.txtGrad = Utils.findRequiredViewAsType(view, R.id.txt_grad, "field 'txtGrad'", TextView.class);
    target.imgLock = Utils.findRequiredViewAsType(view, R.id.img_lock, "field 'imgLock'", ImageView.class);
    target.loader = Utils.findRequiredViewAsType(view, R.id.idLoader, "field 'loader'", ProgressBar.class);
    target.btnGrad = Utils.findRequiredViewAsType(view, R.id.btn, "field 'btnGrad'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CourseAdapter.CourseGraduationViewHolder target = this.target;
    // Clearing target first means a repeated unbind() throws here rather than touching
    // txtHelpClickView, which is already null by then.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.txtHelp = null;
    target.txtGrad = null;
    target.imgLock = null;
    target.loader = null;
    target.btnGrad = null;

    txtHelpClickView.setOnClickListener(null);
    txtHelpClickView = null;
  }
}
