/*
 * Connects ScrollMultipleImagePreviewActivityNew's gallery field to its layout for ButterKnife.
 * The one-argument constructor searches the window's decor view, and the other searches the given
 * root. unbind clears the field and throws if it is called a second time.
 */
package com.belravan.activity;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belravan.R;
import com.veinhorn.scrollgalleryview.ScrollGalleryView;

public class ScrollMultipleImagePreviewActivityNew_ViewBinding implements Unbinder {
  private ScrollMultipleImagePreviewActivityNew target;

  @UiThread
  public ScrollMultipleImagePreviewActivityNew_ViewBinding(
      ScrollMultipleImagePreviewActivityNew target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ScrollMultipleImagePreviewActivityNew_ViewBinding(
      ScrollMultipleImagePreviewActivityNew target, View source) {
    this.target = target;

    // Fails at bind time if the id is missing or the view is not a ScrollGalleryView.
    target.scrollGalleryView = Utils.findRequiredViewAsType(source, R.id.scroll_gallery_view, "field 'scrollGalleryView'", ScrollGalleryView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ScrollMultipleImagePreviewActivityNew target = this.target;
    // target is set to null by the first unbind, so a repeated call is rejected.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.scrollGalleryView = null;
  }
}
