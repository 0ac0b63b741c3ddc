/*
 * Butter Knife binding for the course selection row holder. The constructor finds the image,
 * title, rating text, rating bar and action button in the row view and stores them on the holder.
 * unbind sets them back to null. Each binding can be cleared only once, because a second unbind
 * finds target already null and throws.
 */
package com.belravan.adapter.course;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belravan.R;
import com.belravan.views.RatingBarVectorFix;

public class CourseSelectAdapter$CourseSelectViewHolder_ViewBinding implements Unbinder {
  private CourseSelectAdapter.CourseSelectViewHolder target;

  @UiThread
  public CourseSelectAdapter$CourseSelectViewHolder_ViewBinding(
      CourseSelectAdapter.CourseSelectViewHolder target, View source) {
    this.target = target;

    target.groupPic = Utils.findRequiredViewAsType(source, R.id.idGroupPic, "field 'groupPic'", ImageView.class);
    target.title = Utils.findRequiredViewAsType(source, R.id.idTitle, "field 'title'", TextView.class);
    target.rating = Utils.findRequiredViewAsType(source, R.id.idRating, "field 'rating'", TextView.class);
    // The rating bar is looked up as RatingBarVectorFix, so the layout must declare that class at
    // this id or binding fails.
    target.ratingBar = Utils.findRequiredViewAsType(source, R.id.idRatingBar, "field 'ratingBar'", RatingBarVectorFix.class);
    target.submitBtn = Utils.findRequiredViewAsType(source, R.id.idSubmitBtn, "field 'submitBtn'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CourseSelectAdapter.CourseSelectViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.groupPic = null;
    target.title = null;
    target.rating = null;
    target.ratingBar = null;
    target.submitBtn = null;
  }
}
