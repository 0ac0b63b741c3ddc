/*
 * Looks up six views by id in the activity's view tree, casts each to its expected type and stores
 * it in the matching activity field; unbind later nulls those same fields. The one-argument
 * constructor searches the window's decor view, so it must run after the activity's content view
 * is set.
 */
package com.belravan.activity;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belravan.R;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.tabs.TabLayout;

/**
 * Binds the group screen's app bar, toolbar, tabs and chat footer views (the bindings of the
 * former GroupChatActivityTabbed$$ViewInjector). viewpager is looked up by hand in onCreate.
 */
public class GroupChatActivityTabbed_ViewBinding implements Unbinder {
  /**
   * Held until unbind; a null here marks the binding as cleared.
   */
  private GroupChatActivityTabbed target;

  @UiThread
  public GroupChatActivityTabbed_ViewBinding(GroupChatActivityTabbed target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public GroupChatActivityTabbed_ViewBinding(GroupChatActivityTabbed target, View source) {
    this.target = target;

    // Each lookup throws if the id is absent from source or the view is not of the given class;
    // the quoted text names the field in that error.
    target.appBarLayout = Utils.findRequiredViewAsType(source, R.id.appBarLayout, "field 'appBarLayout'", AppBarLayout.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.imageShowToolbar, "field 'toolbar'", Toolbar.class);
    target.tabLayout = Utils.findRequiredViewAsType(source, R.id.tabs, "field 'tabLayout'", TabLayout.class);
    target.mActivityGroupChatBoxLinearLayout = Utils.findRequiredViewAsType(source, R.id.activity_group_chat_box, "field 'mActivityGroupChatBoxLinearLayout'", LinearLayout.class);
    target.mRelativeLayoutRecordingLinearLayout = Utils.findRequiredViewAsType(source, R.id.relativeLayoutRecording, "field 'mRelativeLayoutRecordingLinearLayout'", RelativeLayout.class);
    target.mNewMessageAlertTextView = Utils.findRequiredViewAsType(source, R.id.newMessageAlert, "field 'mNewMessageAlertTextView'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    GroupChatActivityTabbed target = this.target;
    // A second unbind on the same binding fails here instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Dropping these references keeps the views from being reached through the activity after
    // teardown.
    target.appBarLayout = null;
    target.toolbar = null;
    target.tabLayout = null;
    target.mActivityGroupChatBoxLinearLayout = null;
    target.mRelativeLayoutRecordingLinearLayout = null;
    target.mNewMessageAlertTextView = null;
  }
}
