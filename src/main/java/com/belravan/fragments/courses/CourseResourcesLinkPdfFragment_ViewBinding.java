/*
 * Uses ButterKnife to bind the resource sheet fragment's fields to views in an inflated layout,
 * sends clicks on the close icon to the fragment, and undoes all of this on unbind. The
 * constructor finds each required view by id. A missing view or a view of the wrong type causes a
 * failure that names the field description given here. unbind clears every bound field and removes
 * the click listener, and it may run only once.
 */
package com.belravan.fragments.courses;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.belravan.R;

public class CourseResourcesLinkPdfFragment_ViewBinding implements Unbinder {
  private CourseResourcesLinkPdfFragment target;

  /**
   * Keeps the close view so unbind can take its click listener off again.
   */
  private View view7f0a0358;

  @UiThread
  public CourseResourcesLinkPdfFragment_ViewBinding(final CourseResourcesLinkPdfFragment target,
      View source) {
    this.target = target;

    View view;
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.generic_list, "field 'recyclerView'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.img_close, "field 'imgClose' and method 'onImageCloseClick'");
    target.imgClose = Utils.castView(view, R.id.img_close, "field 'imgClose'", ImageView.class);
    view7f0a0358 = view;
    // ButterKnife's debouncing listener passes the click to onImageCloseClick, which dismisses the
    // dialog.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onImageCloseClick();
      }
    });
    target.layoutNothing = Utils.findRequiredViewAsType(source, R.id.layout_nothing, "field 'layoutNothing'", ConstraintLayout.class);
    target.txtNothing = Utils.findRequiredViewAsType(source, R.id.txt_nothing, "field 'txtNothing'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CourseResourcesLinkPdfFragment target = this.target;
    // A second call throws, because the first call sets target to null just below.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.imgClose = null;
    target.layoutNothing = null;
    target.txtNothing = null;

    // Removing the listener stops later clicks from reaching a fragment whose bindings are gone.
    view7f0a0358.setOnClickListener(null);
    view7f0a0358 = null;
  }
}
