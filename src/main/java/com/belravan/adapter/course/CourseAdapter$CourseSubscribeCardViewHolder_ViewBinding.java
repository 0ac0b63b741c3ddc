/*
 * Looks up the subscribe card's group picture, title, rating text, rating bar and submit view by
 * id and type and stores them on the holder. unbind sets all five back to null and refuses to run
 * twice.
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

public class CourseAdapter$CourseSubscribeCardViewHolder_ViewBinding implements Unbinder {
  private CourseAdapter.CourseSubscribeCardViewHolder target;

  @UiThread
  public CourseAdapter$CourseSubscribeCardViewHolder_ViewBinding(
      CourseAdapter.CourseSubscribeCardViewHolder target, View source) {
    this.target = target;

    target.groupPic = Utils.findRequiredViewAsType(source, R.id.idGroupPic, "field 'groupPic'", ImageView.class);
    target.title = Utils.findRequiredViewAsType(source, R.id.idTitle, "field 'title'", TextView.class);
    target.rating = Utils.findRequiredViewAsType(source, R.id.idRating, "field 'rating'", TextView.class);
    // The view with this id must be the app's RatingBarVectorFix view, otherwise the typed lookup
    // throws.
    target.ratingBar = Utils.findRequiredViewAsType(source, R.id.idRatingBar, "field 'ratingBar'", RatingBarVectorFix.class);
    // Submit is bound as a TextView, so any TextView subclass with this id, such as a Button,
    // satisfies the lookup.
    target.submitBtn = Utils.findRequiredViewAsType(source, R.id.idSubmitBtn, "field 'submitBtn'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // Nulling the field first turns a second unbind into an IllegalStateException.
    CourseAdapter.CourseSubscribeCardViewHolder target = this.target;
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.target = null;

    target.groupPic = null;
    target.title = null;
    target.rating = null;
    target.ratingBar = null;
    target.submitBtn = null;
  }
}
