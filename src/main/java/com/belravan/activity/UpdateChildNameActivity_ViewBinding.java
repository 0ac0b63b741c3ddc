/*
 * Binds the three views of UpdateChildNameActivity by id and clears them again. The one-argument
 * constructor searches the window's decor view, and each lookup throws with a message naming the
 * field when the view is missing or of another type. unbind sets every field to null.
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
import com.google.android.material.textfield.TextInputLayout;

public class UpdateChildNameActivity_ViewBinding implements Unbinder {
  private UpdateChildNameActivity target;

  @UiThread
  public UpdateChildNameActivity_ViewBinding(UpdateChildNameActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public UpdateChildNameActivity_ViewBinding(UpdateChildNameActivity target, View source) {
    this.target = target;

    target.mMemberListToolbar = Utils.findRequiredViewAsType(source, R.id.updateUpdateNameToolbar, "field 'mMemberListToolbar'", Toolbar.class);
    target.etGroupName = Utils.findRequiredViewAsType(source, R.id.etGroupName, "field 'etGroupName'", EditText.class);
    target.mGroupNameContainer = Utils.findRequiredViewAsType(source, R.id.groupNameContainer, "field 'mGroupNameContainer'", TextInputLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    UpdateChildNameActivity target = this.target;
    // A second unbind call finds target already null and throws, so each binding can be cleared
    // only once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mMemberListToolbar = null;
    target.etGroupName = null;
    target.mGroupNameContainer = null;
  }
}
