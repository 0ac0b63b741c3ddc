/*
 * Wires three views of UpdateGroupNameActivity (a description EditText, an update FrameLayout and
 * its TextView label) from a layout into the activity's fields, and clears those fields again on
 * unbind.
 */
package com.belravan.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belravan.R;

public class UpdateGroupNameActivity_ViewBinding implements Unbinder {
  private UpdateGroupNameActivity target;

  @UiThread
  public UpdateGroupNameActivity_ViewBinding(UpdateGroupNameActivity target) {
    // With no source view given, the window's decor view is the root searched for the bound ids,
    // so the activity's content must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public UpdateGroupNameActivity_ViewBinding(UpdateGroupNameActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType fails if the id is absent or the view has another type, naming the
    // field from the quoted description in its error.
    target.etGroupDesc = Utils.findRequiredViewAsType(source, R.id.descriptionEditTextview, "field 'etGroupDesc'", EditText.class);
    target.updateButton = Utils.findRequiredViewAsType(source, R.id.updateButton, "field 'updateButton'", FrameLayout.class);
    target.updateButtonText = Utils.findRequiredViewAsType(source, R.id.updateButtonText, "field 'updateButtonText'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    UpdateGroupNameActivity target = this.target;
    // Unbinding is one-shot: target is nulled right after this check, so a second call throws
    // instead of clearing again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.etGroupDesc = null;
    target.updateButton = null;
    target.updateButtonText = null;
  }
}
