/*
 * Finds IntroActivity's Next, Finish and Skip buttons, its pager and its dot container under a
 * root view, and stores them in the activity's fields. Each button's taps are routed to
 * onNextClick, onFinishClick or onSkipClick. Every button view is also kept in a field of this
 * binding, so unbind can clear its listener after the activity's fields are nulled. unbind works
 * once; a second call throws.
 */
package com.belravan.activity.onboarding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatButton;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.belravan.R;

public class IntroActivity_ViewBinding implements Unbinder {
  private IntroActivity target;

  private View nextButtonView;

  private View finishButtonView;

  private View skipButtonView;

  @UiThread
  public IntroActivity_ViewBinding(IntroActivity target) {
    // The activity window's decor view is the search root, so the ids must exist in the inflated
    // activity layout.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public IntroActivity_ViewBinding(final IntroActivity target, View source) {
    this.target = target;

    View view;
    // The description string names both the field and the click method, and it appears in the
    // exception thrown when the id is missing.
    view = Utils.findRequiredView(source, R.id.btn_next_onboarding, "field 'mButtonNext' and method 'onNextClick'");
    target.mButtonNext = Utils.castView(view, R.id.btn_next_onboarding, "field 'mButtonNext'", AppCompatButton.class);
    nextButtonView = view;
    // The debouncing listener ignores taps that come in rapid succession, so one double tap does
    // not advance the pager twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // The tapped view is passed through unchanged to the activity's handler.
        target.onNextClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_finish_onboarding, "field 'mButtonFinish' and method 'onFinishClick'");
    target.mButtonFinish = Utils.castView(view, R.id.btn_finish_onboarding, "field 'mButtonFinish'", AppCompatButton.class);
    finishButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onFinishClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_skip_onboarding, "field 'mButtonSkip' and method 'onSkipClick'");
    target.mButtonSkip = Utils.castView(view, R.id.btn_skip_onboarding, "field 'mButtonSkip'", AppCompatButton.class);
    skipButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSkipClick(p0);
      }
    });
    // The pager and dot container have no listener, so they are bound by type and not kept in
    // separate fields.
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.pager_introduction, "field 'mViewPager'", ViewPager.class);
    target.pagerIndicator = Utils.findRequiredViewAsType(source, R.id.viewPagerCountDots, "field 'pagerIndicator'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    IntroActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing the target before the rest makes a repeated unbind fail at the check above rather
    // than null fields twice.
    this.target = null;

    target.mButtonNext = null;
    target.mButtonFinish = null;
    target.mButtonSkip = null;
    target.mViewPager = null;
    target.pagerIndicator = null;

    // Each listener is detached through the binding's own reference, since the activity's button
    // fields are already null here.
    nextButtonView.setOnClickListener(null);
    nextButtonView = null;
    finishButtonView.setOnClickListener(null);
    finishButtonView = null;
    skipButtonView.setOnClickListener(null);
    skipButtonView = null;
  }
}
