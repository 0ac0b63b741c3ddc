/*
 * Binds UpdateProfileNameActivity's toolbar and name EditText from a layout into its fields, and
 * nulls them on unbind.
 */
package com.belravan.activity;

import android.view.View;
import android.widget.EditText;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belravan.R;

public class UpdateProfileNameActivity_ViewBinding implements Unbinder {
  private UpdateProfileNameActivity target;

  @UiThread
  public UpdateProfileNameActivity_ViewBinding(UpdateProfileNameActivity target) {
    // Without an explicit source, views are looked up under the window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public UpdateProfileNameActivity_ViewBinding(UpdateProfileNameActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws when the id is missing or has the wrong type; the quoted field
    // text is used in that error.
    target.mMemberListToolbar = Utils.findRequiredViewAsType(source, R.id.updateUpdateNameToolbar, "field 'mMemberListToolbar'", Toolbar.class);
    target.etGroupName = Utils.findRequiredViewAsType(source, R.id.etGroupName, "field 'etGroupName'", EditText.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    UpdateProfileNameActivity target = this.target;
    // Guards against a second unbind: target is cleared immediately after, so a repeat call
    // throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mMemberListToolbar = null;
    target.etGroupName = null;
  }
}
