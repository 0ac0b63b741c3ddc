/*
 * Binds the project item holder's card, chapter title, expanded card and its layout, progress
 * state view and project icon. Taps on the main card go to the holder's onMainCardClick, with the
 * tapped view passed along. unbind nulls every bound field and removes that single listener, and a
 * second unbind throws.
 */
package com.belravan.adapter.course;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.cardview.widget.CardView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.belravan.R;
import com.belravan.views.CircleProgressStateView;

public class CourseAdapter$CourseProjectViewHolder_ViewBinding implements Unbinder {
  private CourseAdapter.CourseProjectViewHolder target;

  /**
   * Holds the clicked card separately because unbind nulls the holder's mainCardView before it
   * removes the listener.
   */
  private View cardClickView;

  @UiThread
  public CourseAdapter$CourseProjectViewHolder_ViewBinding(
      final CourseAdapter.CourseProjectViewHolder target, View source) {
    this.target = target;

    View view;
    // Construction throws if this id is missing or is not a CardView, and the message names both
    // the field and the click method.
    view = Utils.findRequiredView(source, R.id.card_view_course_chapter, "field 'mainCardView' and method 'onMainCardClick'");
    target.mainCardView = Utils.castView(view, R.id.card_view_course_chapter, "field 'mainCardView'", CardView.class);
    cardClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        // Unlike the other item bindings, this one forwards the tapped view itself, which here is
        // always the main card, since that card is the only view carrying this listener.
        target.onMainCardClick(clicked);
      }
    });
    target.textChapter = Utils.findRequiredViewAsType(source, R.id.textView_course_chapter, "field 'textChapter'", TextView.class);
    target.expandedCardView = Utils.findRequiredViewAsType(source, R.id.expanded_view_course, "field 'expandedCardView'", CardView.class);
    target.expandedLinearLayout = Utils.findRequiredViewAsType(source, R.id.linear_layout_expanded_course, "field 'expandedLinearLayout'", LinearLayout.class);
    target.progressStateView = Utils.findRequiredViewAsType(source, R.id.progress_course_chapter_summary, "field 'progressStateView'", CircleProgressStateView.class);
    target.projectIcon = Utils.findRequiredViewAsType(source, R.id.imageView_project_star, "field 'projectIcon'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // The local copy lets the method detect a repeat call and still clear the fields of the holder
    // it was bound to.
    CourseAdapter.CourseProjectViewHolder target = this.target;
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.target = null;

    target.mainCardView = null;
    target.textChapter = null;
    target.expandedCardView = null;
    target.expandedLinearLayout = null;
    target.progressStateView = null;
    target.projectIcon = null;

    cardClickView.setOnClickListener(null);
    cardClickView = null;
  }
}
