/*
 * Binds five views of the group chat activity's layout into its fields when constructed, and
 * clears them again on unbind. The one-argument constructor searches the whole window decor view,
 * so the activity's content view must already be set, or each required lookup fails. Binding and
 * unbinding run on the UI thread, and unbind may run only once per binding.
 */
package com.belravan.activity.chat;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belravan.R;
import com.belravan.utility.CustomViewPager;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.tabs.TabLayout;

public class GroupChatActivityNew_ViewBinding implements Unbinder {
  private GroupChatActivityNew target;

  @UiThread
  public GroupChatActivityNew_ViewBinding(GroupChatActivityNew target) {
    // Delegates to the two-argument constructor, with the decor view as the root for every lookup.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public GroupChatActivityNew_ViewBinding(GroupChatActivityNew target, View source) {
    this.target = target;

    target.appBarLayout = Utils.findRequiredViewAsType(source, R.id.appBarLayout, "field 'appBarLayout'", AppBarLayout.class);
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.viewpager, "field 'viewPager'", CustomViewPager.class);
    target.tabLayout = Utils.findRequiredViewAsType(source, R.id.tabs, "field 'tabLayout'", TabLayout.class);
    target.titleTextView = Utils.findRequiredViewAsType(source, R.id.text_view_title_group, "field 'titleTextView'", TextView.class);
    target.subtitleTextView = Utils.findRequiredViewAsType(source, R.id.text_view_title_no_of_members, "field 'subtitleTextView'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    GroupChatActivityNew target = this.target;
    // A second unbind finds target already null and throws, rather than silently clearing again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling these fields drops the activity's references to its views so they are not held after
    // teardown.
    target.appBarLayout = null;
    target.viewPager = null;
    target.tabLayout = null;
    target.titleTextView = null;
    target.subtitleTextView = null;
  }
}
