/*
 * Binds the six views of a live chapter row onto the holder by id and expected type: the lecture
 * count, chapter name, live-lecture label, thumbnail, clickable container and lock icon. unbind
 * nulls them all and throws IllegalStateException if the binding has already been cleared.
 */
package com.belravan.adapter.course;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belravan.R;

public class CourseLiveChaptersAdapter$CourseLiveChapterViewHolder_ViewBinding implements Unbinder {
  private CourseLiveChaptersAdapter.CourseLiveChapterViewHolder target;

  @UiThread
  public CourseLiveChaptersAdapter$CourseLiveChapterViewHolder_ViewBinding(
      CourseLiveChaptersAdapter.CourseLiveChapterViewHolder target, View source) {
    this.target = target;

    target.txtLecCount = Utils.findRequiredViewAsType(source, R.id.lec_count, "field 'txtLecCount'", TextView.class);
    target.txtChapter = Utils.findRequiredViewAsType(source, R.id.txt_Chapter, "field 'txtChapter'", TextView.class);
    target.txtLivLec = Utils.findRequiredViewAsType(source, R.id.txt_liv_lec, "field 'txtLivLec'", TextView.class);
    target.imgLive = Utils.findRequiredViewAsType(source, R.id.img_live, "field 'imgLive'", ImageView.class);
    // This view must be a ConstraintLayout. The adapter dims it, disables it and attaches the row
    // tap listener to it, not to the item root.
    target.consHolder = Utils.findRequiredViewAsType(source, R.id.cons_holder, "field 'consHolder'", ConstraintLayout.class);
    target.imgLock = Utils.findRequiredViewAsType(source, R.id.img_lock, "field 'imgLock'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // Reading target into a local before nulling the field lets the method both detect a repeat
    // call and still clear the holder's fields.
    CourseLiveChaptersAdapter.CourseLiveChapterViewHolder target = this.target;
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.target = null;

    target.txtLecCount = null;
    target.txtChapter = null;
    target.txtLivLec = null;
    target.imgLive = null;
    target.consHolder = null;
    target.imgLock = null;
  }
}
