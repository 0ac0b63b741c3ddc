/*
 * Looks up five child views of a notes row by resource id and stores them into the matching fields
 * of the given holder. The constructor fills the fields. unbind() then nulls them along with its
 * own reference to the holder, so each binding can be cleared exactly once.
 */
package com.belravan.adapter.course.notes;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belravan.R;

public class CourseNotesBookmarkAdapter$NotesViewHolder_ViewBinding implements Unbinder {
  private CourseNotesBookmarkAdapter.NotesViewHolder target;

  @UiThread
  public CourseNotesBookmarkAdapter$NotesViewHolder_ViewBinding(
      CourseNotesBookmarkAdapter.NotesViewHolder target, View source) {
    this.target = target;

    // Each lookup throws if source has no view with that id or the view is not of the requested
    // class; the quoted field name goes into that error message.
    target.txtHead = Utils.findRequiredViewAsType(source, R.id.txt_head, "field 'txtHead'", TextView.class);
    target.txtSubhead = Utils.findRequiredViewAsType(source, R.id.txt_subhead, "field 'txtSubhead'", TextView.class);
    target.txtTime = Utils.findRequiredViewAsType(source, R.id.txt_time, "field 'txtTime'", TextView.class);
    target.imgOption = Utils.findRequiredViewAsType(source, R.id.img_option, "field 'imgOption'", ImageView.class);
    target.consHolder = Utils.findRequiredViewAsType(source, R.id.consHolder, "field 'consHolder'", ConstraintLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CourseNotesBookmarkAdapter.NotesViewHolder target = this.target;
    // The holder reference doubles as a "still bound" flag, so a second unbind() call fails here
    // instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.txtHead = null;
    target.txtSubhead = null;
    target.txtTime = null;
    target.imgOption = null;
    target.consHolder = null;
  }
}
