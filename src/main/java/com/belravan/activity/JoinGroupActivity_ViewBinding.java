/*
 * Wires JoinGroupActivity to its layout by filling eight view fields and attaching three
 * listeners. Clicks on the search and join buttons go to searchClick and onJoinGroupButtonClick
 * through debouncing listeners. Each touch on the join_group layout goes to baseTouch, whose
 * result decides whether the touch is consumed. The three views that carry listeners are also kept
 * in this object so unbind can detach them after nulling the activity's fields.
 */
package com.belravan.activity;

import android.annotation.SuppressLint;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.alimuzaffar.lib.pin.PinEntryEditText;
import com.belravan.R;

/**
 * Binds the views of JoinGroupActivity, its two button clicks and the touch on join_group.
 */
public class JoinGroupActivity_ViewBinding implements Unbinder {
  private JoinGroupActivity target;

  /**
   * Kept only so unbind can remove the listener set on this view.
   */
  private View view_button_search_in_join;

  private View view_join_group;

  private View view_joinGroupButton;

  @UiThread
  public JoinGroupActivity_ViewBinding(JoinGroupActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  @SuppressLint("ClickableViewAccessibility")
  public JoinGroupActivity_ViewBinding(final JoinGroupActivity target, View source) {
    this.target = target;

    View view;
    // Fetched as a plain View first so the same object can be stored for listener removal and cast
    // separately for the field.
    view = Utils.findRequiredView(source, R.id.button_search_in_join, "field 'searchButton' and method 'searchClick'");
    target.searchButton = Utils.castView(view, R.id.button_search_in_join, "field 'searchButton'", Button.class);
    view_button_search_in_join = view;
    // The debouncing listener ignores repeat clicks that arrive before the first one has been
    // handled, so a quick double tap runs searchClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.searchClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.join_group, "field 'baseLayout' and method 'baseTouch'");
    target.baseLayout = Utils.castView(view, R.id.join_group, "field 'baseLayout'", LinearLayout.class);
    view_join_group = view;
    // onTouch returns baseTouch's result: true consumes the event, false lets the layout's other
    // handling see it.
    view.setOnTouchListener(new View.OnTouchListener() {
      @Override
      public boolean onTouch(View p0, MotionEvent p1) {
        return target.baseTouch();
      }
    });
    // These five views only get fields, with no listener, so unbind has nothing to detach for
    // them.
    target.mCodeEditTextView = Utils.findRequiredViewAsType(source, R.id.textiew_join_group_code, "field 'mCodeEditTextView'", PinEntryEditText.class);
    target.errorText = Utils.findRequiredViewAsType(source, R.id.idErrorText, "field 'errorText'", TextView.class);
    target.errorBalloon = Utils.findRequiredViewAsType(source, R.id.idErrorBalloon, "field 'errorBalloon'", ImageView.class);
    target.label = Utils.findRequiredViewAsType(source, R.id.textView16, "field 'label'", TextView.class);
    target.orLabel = Utils.findRequiredViewAsType(source, R.id.idOrLabel, "field 'orLabel'", TextView.class);
    view = Utils.findRequiredView(source, R.id.joinGroupButton, "field 'joinGroup' and method 'onJoinGroupButtonClick'");
    target.joinGroup = Utils.castView(view, R.id.joinGroupButton, "field 'joinGroup'", Button.class);
    view_joinGroupButton = view;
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
    JoinGroupActivity target = this.target;
    // A second unbind on the same binding fails here instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.searchButton = null;
    target.baseLayout = null;
    target.mCodeEditTextView = null;
    target.errorText = null;
    target.errorBalloon = null;
    target.label = null;
    target.orLabel = null;
    target.joinGroup = null;

    // The listeners capture target, so clearing them stops the views from keeping the activity
    // reachable.
    view_button_search_in_join.setOnClickListener(null);
    view_button_search_in_join = null;
    view_join_group.setOnTouchListener(null);
    view_join_group = null;
    view_joinGroupButton.setOnClickListener(null);
    view_joinGroupButton = null;
  }
}
