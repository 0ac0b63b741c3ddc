/*
 * Binds six view fields of a GroupChatActivityTabbed to views in its layout and clears them again.
 * inject finds each view by id in source and casts it to the field's type. reset sets the same six
 * fields back to null.
 */
package com.belravan.activity;

import android.support.design.widget.AppBarLayout;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.belravan.R;

public class GroupChatActivityTabbed$$ViewInjector<T extends com.belravan.activity.GroupChatActivityTabbed> implements ButterKnife.Injector<T> {
  /**
   * Each field takes two calls: findRequiredView locates the view in source by id, then castView
   * converts it to the field's type. The quoted field name is passed along so that a failed lookup
   * or cast can name the field that could not be bound.
   */
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.appBarLayout, "field 'appBarLayout'");
    target.appBarLayout = finder.castView(view, R.id.appBarLayout, "field 'appBarLayout'");
    // The toolbar field takes the view with id imageShowToolbar, which matches the @BindView on
    // that field in the activity.
    view = finder.findRequiredView(source, R.id.imageShowToolbar, "field 'toolbar'");
    target.toolbar = finder.castView(view, R.id.imageShowToolbar, "field 'toolbar'");
    view = finder.findRequiredView(source, R.id.tabs, "field 'tabLayout'");
    target.tabLayout = finder.castView(view, R.id.tabs, "field 'tabLayout'");
    view = finder.findRequiredView(source, R.id.activity_group_chat_box, "field 'mActivityGroupChatBoxLinearLayout'");
    target.mActivityGroupChatBoxLinearLayout = finder.castView(view, R.id.activity_group_chat_box, "field 'mActivityGroupChatBoxLinearLayout'");
    view = finder.findRequiredView(source, R.id.relativeLayoutRecording, "field 'mRelativeLayoutRecordingLinearLayout'");
    target.mRelativeLayoutRecordingLinearLayout = finder.castView(view, R.id.relativeLayoutRecording, "field 'mRelativeLayoutRecordingLinearLayout'");
    view = finder.findRequiredView(source, R.id.newMessageAlert, "field 'mNewMessageAlertTextView'");
    target.mNewMessageAlertTextView = finder.castView(view, R.id.newMessageAlert, "field 'mNewMessageAlertTextView'");
  }

  /**
   * Nulls exactly the six fields that inject set. viewPager is not among them because it is never
   * injected.
   */
  @Override public void reset(T target) {
    target.appBarLayout = null;
    target.toolbar = null;
    target.tabLayout = null;
    target.mActivityGroupChatBoxLinearLayout = null;
    target.mRelativeLayoutRecordingLinearLayout = null;
    target.mNewMessageAlertTextView = null;
  }
}
