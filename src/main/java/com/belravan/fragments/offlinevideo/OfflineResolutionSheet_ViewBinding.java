/*
 * Fills the title, close icon and RecyclerView fields of an OfflineResolutionSheet from its
 * inflated layout and routes close-icon taps to onImgCloseClick. ButterKnife.bind in setupDialog
 * creates this object, so txtTitle and mRecyclerview are set before setText and initRecyclerView
 * use them. unbind nulls the three fields and removes the click listener; a second call throws
 * IllegalStateException.
 */
package com.belravan.fragments.offlinevideo;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.belravan.R;

public class OfflineResolutionSheet_ViewBinding implements Unbinder {
  private OfflineResolutionSheet target;

  private View view2131362648;

  @UiThread
  public OfflineResolutionSheet_ViewBinding(final OfflineResolutionSheet target, View source) {
    this.target = target;

    View view;
    target.txtTitle = Utils.findRequiredViewAsType(source, R.id.idTitle, "field 'txtTitle'", TextView.class);
    // The close icon is fetched once and cast to ImageView for imgClose. It is also kept in
    // view2131362648 so that unbind can detach its listener.
    view = Utils.findRequiredView(source, R.id.img_close, "field 'imgClose' and method 'onImgCloseClick'");
    target.imgClose = Utils.castView(view, R.id.img_close, "field 'imgClose'", ImageView.class);
    view2131362648 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onImgCloseClick();
      }
    });
    // findRequiredViewAsType throws if res_recyclerview is missing or is not a RecyclerView.
    target.mRecyclerview = Utils.findRequiredViewAsType(source, R.id.res_recyclerview, "field 'mRecyclerview'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    OfflineResolutionSheet target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.txtTitle = null;
    target.imgClose = null;
    target.mRecyclerview = null;

    view2131362648.setOnClickListener(null);
    view2131362648 = null;
  }
}
