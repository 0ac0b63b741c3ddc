/*
 * Binds the views of a course notify-request item onto the holder's fields and sends taps on two
 * views, the info image and the minimal layout, to the holder's onImageInfoClick. The constructor
 * looks up each view by id in the source view and throws if one is missing or has the wrong type.
 * unbind reverses this by nulling the holder's fields and detaching both click listeners, and it
 * may run only once per binding.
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

public class CourseAdapter$CourseNotifyRequestViewHolder_ViewBinding implements Unbinder {
  private CourseAdapter.CourseNotifyRequestViewHolder target;

  /**
   * Kept here as well as on the holder so that unbind can still detach the listener after the
   * holder's imgInfo field is nulled.
   */
  private View imgInfoView;

  /**
   * The minimal layout has no holder field, so this reference is the only way unbind can reach its
   * listener.
   */
  private View layoutMinimalView;

  @UiThread
  public CourseAdapter$CourseNotifyRequestViewHolder_ViewBinding(
      final CourseAdapter.CourseNotifyRequestViewHolder target, View source) {
    this.target = target;

    View view;
    target.vertView = Utils.findRequiredView(source, R.id.vert_view, "field 'vertView'");
    target.txtHead = Utils.findRequiredViewAsType(source, R.id.txt_head, "field 'txtHead'", TextView.class);
    target.imgHead = Utils.findRequiredViewAsType(source, R.id.img_head, "field 'imgHead'", ImageView.class);
    // Looked up first as a plain View so one lookup serves both the typed field and the click
    // wiring. The description names both uses, so a missing id reports each of them.
    view = Utils.findRequiredView(source, R.id.img_info, "field 'imgInfo' and method 'onImageInfoClick'");
    target.imgInfo = Utils.castView(view, R.id.img_info, "field 'imgInfo'", ImageView.class);
    imgInfoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onImageInfoClick();
      }
    });
    target.txtInfo = Utils.findRequiredViewAsType(source, R.id.txt_info, "field 'txtInfo'", TextView.class);
    target.btnRequest = Utils.findRequiredViewAsType(source, R.id.btn_request, "field 'btnRequest'", Button.class);
    target.txtRequest = Utils.findRequiredViewAsType(source, R.id.txtRequested, "field 'txtRequest'", TextView.class);
    // A second tap target that calls the same handler as the info image, so a tap on either view
    // has the same effect.
    view = Utils.findRequiredView(source, R.id.layout_minimal, "method 'onImageInfoClick'");
    layoutMinimalView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onImageInfoClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // The field is nulled before the views are touched, so a second unbind call hits the null
    // check and throws.
    CourseAdapter.CourseNotifyRequestViewHolder target = this.target;
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.target = null;

    target.vertView = null;
    target.txtHead = null;
    target.imgHead = null;
    target.imgInfo = null;
    target.txtInfo = null;
    target.btnRequest = null;
    target.txtRequest = null;

    imgInfoView.setOnClickListener(null);
    imgInfoView = null;
    layoutMinimalView.setOnClickListener(null);
    layoutMinimalView = null;
  }
}
