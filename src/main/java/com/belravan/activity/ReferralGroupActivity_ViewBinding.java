/*
 * Connects ReferralGroupActivity's fields and join-button click to its layout for ButterKnife. The
 * constructor looks up the toolbar, the two text views and the button by id. The button's click is
 * routed to onJoinGroupButtonClick. unbind clears all of these and may run only once.
 */
package com.belravan.activity;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.belravan.R;

public class ReferralGroupActivity_ViewBinding implements Unbinder {
  private ReferralGroupActivity target;

  private View referJoinGroupButton;

  @UiThread
  public ReferralGroupActivity_ViewBinding(ReferralGroupActivity target) {
    // Binds against the whole window by using its decor view as the root.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ReferralGroupActivity_ViewBinding(final ReferralGroupActivity target, View source) {
    this.target = target;

    View view;
    // Each required lookup fails at bind time if the id is missing or the view has the wrong type.
    // The quoted name only labels that error.
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.referGroupToolbar, "field 'mToolbar'", Toolbar.class);
    target.mCodeTextView = Utils.findRequiredViewAsType(source, R.id.referralCodeTextview, "field 'mCodeTextView'", TextView.class);
    target.mGroupNameTagTexView = Utils.findRequiredViewAsType(source, R.id.referralGroupTaglineTextview, "field 'mGroupNameTagTexView'", TextView.class);
    view = Utils.findRequiredView(source, R.id.referJoinGroupButton, "method 'onJoinGroupButtonClick'");
    referJoinGroupButton = view;
    // The debouncing listener drops taps that arrive in quick succession, so one press triggers
    // one call.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onJoinGroupButtonClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ReferralGroupActivity target = this.target;
    // A second unbind throws, because target was set to null by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mToolbar = null;
    target.mCodeTextView = null;
    target.mGroupNameTagTexView = null;

    // The listener is removed so the button no longer holds a reference to the activity.
    referJoinGroupButton.setOnClickListener(null);
    referJoinGroupButton = null;
  }
}
