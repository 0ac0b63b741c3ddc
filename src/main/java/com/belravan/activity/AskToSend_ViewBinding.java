/*
 * Binds four view fields of AskToSend, a toolbar, two buttons and an image view, by id under a
 * root view, and nulls them again on unbind.
 */
package com.belravan.activity;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belravan.R;

public class AskToSend_ViewBinding implements Unbinder {
  private AskToSend target;

  @UiThread
  public AskToSend_ViewBinding(AskToSend target) {
    // Uses the activity window's decor view as the root to search.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AskToSend_ViewBinding(AskToSend target, View source) {
    this.target = target;

    // Each lookup throws if the id is absent from the layout or its view has another type.
    target.mGroupChatToolbar = Utils.findRequiredViewAsType(source, R.id.imageShowToolbar, "field 'mGroupChatToolbar'", Toolbar.class);
    target.notsend_imageView = Utils.findRequiredViewAsType(source, R.id.notsend, "field 'notsend_imageView'", Button.class);
    target.send_imageView = Utils.findRequiredViewAsType(source, R.id.send, "field 'send_imageView'", Button.class);
    target.imageView = Utils.findRequiredViewAsType(source, R.id.image_show, "field 'imageView'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AskToSend target = this.target;
    // Unbinding twice throws, because the first call clears the target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mGroupChatToolbar = null;
    target.notsend_imageView = null;
    target.send_imageView = null;
    target.imageView = null;
  }
}
