/*
 * Binds the join-group screen's toolbar, three text views, scroll layout and join button into
 * DeepJoinGroupActivity's fields, and routes taps on that button to onJoinGroupButtonClick. The
 * constructor looks up each id under the given root view and fails at once if a view is absent or
 * of the wrong type. The button view is also kept in its own field so unbind can detach its
 * listener after the activity's fields are nulled. unbind may run only once per binding; a second
 * call throws.
 */
package com.belravan.activity;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;
import androidx.core.widget.NestedScrollView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.belravan.R;

public class DeepJoinGroupActivity_ViewBinding implements Unbinder {
  private DeepJoinGroupActivity target;

  private View joinGroupButtonView;

  @UiThread
  public DeepJoinGroupActivity_ViewBinding(DeepJoinGroupActivity target) {
    // With no root given, the activity window's decor view is searched, so every id must exist
    // somewhere in the activity's window.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public DeepJoinGroupActivity_ViewBinding(final DeepJoinGroupActivity target, View source) {
    this.target = target;

    View view;
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.joinGroupToolbar, "field 'mToolbar'", Toolbar.class);
    target.mGroupCodeTextView = Utils.findRequiredViewAsType(source, R.id.textiew_join_group_code, "field 'mGroupCodeTextView'", TextView.class);
    target.mGroupNameTextView = Utils.findRequiredViewAsType(source, R.id.textView_join_group_name, "field 'mGroupNameTextView'", TextView.class);
    target.mGroupDescTextView = Utils.findRequiredViewAsType(source, R.id.textView_join_description, "field 'mGroupDescTextView'", TextView.class);
    target.baseLayout = Utils.findRequiredViewAsType(source, R.id.join_group, "field 'baseLayout'", NestedScrollView.class);
    view = Utils.findRequiredView(source, R.id.joinGroupButton, "field 'joinGroup' and method 'onJoinGroupButtonClick'");
    target.joinGroup = Utils.castView(view, R.id.joinGroupButton, "field 'joinGroup'", Button.class);
    // The activity's joinGroup field is nulled in unbind before the listener is removed, so the
    // binding needs its own reference to the button.
    joinGroupButtonView = view;
    // Butter Knife's debouncing listener drops repeat taps that arrive in quick succession, so the
    // join action is not fired twice by a double tap.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onJoinGroupButtonClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    DeepJoinGroupActivity target = this.target;
    // The target is cleared just below, so any second unbind lands here and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mToolbar = null;
    target.mGroupCodeTextView = null;
    target.mGroupNameTextView = null;
    target.mGroupDescTextView = null;
    target.baseLayout = null;
    target.joinGroup = null;

    // Removing the listener stops the button from calling back into an activity whose fields are
    // already null.
    joinGroupButtonView.setOnClickListener(null);
    joinGroupButtonView = null;
  }
}
