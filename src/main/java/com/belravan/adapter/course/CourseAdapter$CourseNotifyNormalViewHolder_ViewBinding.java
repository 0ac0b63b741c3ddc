/*
 * Binds an informational notice row to CourseAdapter.CourseNotifyNormalViewHolder. Debounced taps
 * on both the info image and the layout_minimal container go to the holder's ImgInfoClick(). The
 * info image is stored in both imgInfo and imgInfoClickView, while layout_minimal is held only in
 * layoutMinimalClickView. unbind() nulls the five holder fields first, then detaches both
 * listeners through the saved references, so the anonymous listeners no longer keep the holder
 * reachable.
 */
package com.belravan.adapter.course;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.belravan.R;

public class CourseAdapter$CourseNotifyNormalViewHolder_ViewBinding implements Unbinder {
  private CourseAdapter.CourseNotifyNormalViewHolder target;

  /**
   * Both saved click views must be non-null when unbind() runs, which holds once the constructor
   * has completed.
   */
  private View imgInfoClickView;

  private View layoutMinimalClickView;

  @UiThread
  public CourseAdapter$CourseNotifyNormalViewHolder_ViewBinding(
      final CourseAdapter.CourseNotifyNormalViewHolder target, View view) {
    this.target = target;

    View view1;
    target.vertView = Utils.findRequiredView(view, R.id.vert_view, "field 'vertView'");
    target.txtHead = Utils.findRequiredViewAsType(view, R.id.txt_head, "field 'txtHead'", TextView.class);
    target.imgHead = Utils.findRequiredViewAsType(view, R.id.img_head, "field 'imgHead'", ImageView.class);
    view1 = Utils.findRequiredView(view, R.id.img_info, "field 'imgInfo' and method 'ImgInfoClick'");
    target.imgInfo = Utils.castView(view1, R.id.img_info, "field 'imgInfo'", ImageView.class);
    imgInfoClickView = view1;
    view1.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.ImgInfoClick();
      }
    });
    target.txtInfo = Utils.findRequiredViewAsType(view, R.id.txt_info, "field 'txtInfo'", TextView.class);
    // Reusing view1 is fine because the info image was already saved in imgInfoClickView above.
    view1 = Utils.findRequiredView(view, R.id.layout_minimal, "method 'ImgInfoClick'");
    layoutMinimalClickView = view1;
    view1.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.ImgInfoClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    CourseAdapter.CourseNotifyNormalViewHolder target = this.target;
    // A second unbind() throws here before touching the click views, which the first call already
    // set to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.vertView = null;
    target.txtHead = null;
    target.imgHead = null;
    target.imgInfo = null;
    target.txtInfo = null;

    imgInfoClickView.setOnClickListener(null);
    imgInfoClickView = null;
    layoutMinimalClickView.setOnClickListener(null);
    layoutMinimalClickView = null;
  }
}
