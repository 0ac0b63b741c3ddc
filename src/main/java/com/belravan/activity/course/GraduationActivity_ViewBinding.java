/*
 * Binds GraduationActivity's view pager, step indicator and previous button from a root view and
 * routes the button's clicks to onPreviousButtonClick through a debouncing listener. unbind
 * reverses this once: it nulls the three fields and detaches the listener.
 */
package com.belravan.activity.course;

import android.view.View;
import android.widget.Button;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.belravan.R;
import com.belravan.views.StepProgressPagerIndicator;

public class GraduationActivity_ViewBinding implements Unbinder {
  private GraduationActivity target;

  private View previousButtonView;

  @UiThread
  public GraduationActivity_ViewBinding(GraduationActivity target) {
    // Uses the activity's decor view as the root, so the activity's content view must be set
    // before this runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public GraduationActivity_ViewBinding(final GraduationActivity target, View source) {
    this.target = target;

    View view;
    // Throws if the id is missing or has the wrong type; the quoted text names the field in that
    // error.
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.viewpager_course_graduation, "field 'viewPager'", ViewPager.class);
    target.pagerIndicatorSteps = Utils.findRequiredViewAsType(source, R.id.viewPagerCountDotsSteps, "field 'pagerIndicatorSteps'", StepProgressPagerIndicator.class);
    view = Utils.findRequiredView(source, R.id.button_graduation_previous, "field 'previousButton' and method 'onPreviousButtonClick'");
    target.previousButton = Utils.castView(view, R.id.button_graduation_previous, "field 'previousButton'", Button.class);
    // Kept only so unbind can remove the click listener later.
    previousButtonView = view;
    // The debouncing listener ignores a second click that arrives before the first has been
    // handled, so a rapid double tap calls the handler once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onPreviousButtonClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    GraduationActivity target = this.target;
    // unbind is single-use; a second call fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields so the check above catches any repeat call.
    this.target = null;

    target.viewPager = null;
    target.pagerIndicatorSteps = null;
    target.previousButton = null;

    previousButtonView.setOnClickListener(null);
    previousButtonView = null;
  }
}
