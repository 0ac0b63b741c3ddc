/*
 * Binds a payment-due notice row to CourseAdapter.CourseNotifyDueViewHolder and routes taps on two
 * views to the same onImageDropClick() handler. The first is the drop image, which is also stored
 * in imgDrop; the second is the layout_minimal container, which gets a listener but no field. Each
 * click view is remembered in its own field so unbind() can detach both listeners after clearing
 * the holder's seven fields. The constructor must finish before the holder is used, and unbind()
 * works only once.
 */
package com.belravan.adapter.course;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.belravan.R;

public class CourseAdapter$CourseNotifyDueViewHolder_ViewBinding implements Unbinder {
  private CourseAdapter.CourseNotifyDueViewHolder target;

  private View imgDropClickView;

  private View layoutMinimalClickView;

  @UiThread
  public CourseAdapter$CourseNotifyDueViewHolder_ViewBinding(
      final CourseAdapter.CourseNotifyDueViewHolder target, View view) {
    this.target = target;

    // view1 is reused for both click views. Each value is copied into its own field before the
    // variable is overwritten.
    View view1;
    target.vertView = Utils.findRequiredView(view, R.id.vert_view, "field 'vertView'");
    target.txtHead = Utils.findRequiredViewAsType(view, R.id.txt_head, "field 'txtHead'", TextView.class);
    target.txtSubHead = Utils.findRequiredViewAsType(view, R.id.txt_subhead, "field 'txtSubHead'", TextView.class);
    target.imgHead = Utils.findRequiredViewAsType(view, R.id.img_head, "field 'imgHead'", ImageView.class);
    view1 = Utils.findRequiredView(view, R.id.img_drop, "field 'imgDrop' and method 'onImageDropClick'");
    target.imgDrop = Utils.castView(view1, R.id.img_drop, "field 'imgDrop'", ImageView.class);
    imgDropClickView = view1;
    view1.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onImageDropClick();
      }
    });
    // btnClear and btnPay are only bound to fields; this class attaches no listener to either.
    target.btnClear = Utils.findRequiredViewAsType(view, R.id.btn_clear, "field 'btnClear'", Button.class);
    target.btnPay = Utils.findRequiredViewAsType(view, R.id.btn_pay, "field 'btnPay'", Button.class);
    // No field receives layout_minimal, so its description names only the method. A tap here and a
    // tap on imgDrop both reach onImageDropClick.
    view1 = Utils.findRequiredView(view, R.id.layout_minimal, "method 'onImageDropClick'");
    layoutMinimalClickView = view1;
    view1.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onImageDropClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    CourseAdapter.CourseNotifyDueViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.vertView = null;
    target.txtHead = null;
    target.txtSubHead = null;
    target.imgHead = null;
    target.imgDrop = null;
    target.btnClear = null;
    target.btnPay = null;

    imgDropClickView.setOnClickListener(null);
    imgDropClickView = null;
    layoutMinimalClickView.setOnClickListener(null);
    layoutMinimalClickView = null;
  }
}
