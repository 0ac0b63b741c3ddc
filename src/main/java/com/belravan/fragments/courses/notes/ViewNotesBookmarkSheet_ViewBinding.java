/*
 * Fills the sheet's view fields from its inflated layout and wires the close button; unbind clears
 * them again. The constructor looks up each required view by id and casts it to the field's type.
 * It attaches a debouncing click listener to img_close that calls onCloseClick.
 */
package com.belravan.fragments.courses.notes;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.belravan.R;

public class ViewNotesBookmarkSheet_ViewBinding implements Unbinder {
  private ViewNotesBookmarkSheet target;

  /**
   * Kept so that unbind can detach the close listener after the target's field has been cleared.
   */
  private View imgCloseView;

  @UiThread
  public ViewNotesBookmarkSheet_ViewBinding(final ViewNotesBookmarkSheet target, View source) {
    this.target = target;

    View view;
    // findRequiredView fails when the id is absent from the layout; the description string names
    // the field and method for that error.
    view = Utils.findRequiredView(source, R.id.img_close, "field 'imgClose' and method 'onCloseClick'");
    target.imgClose = Utils.castView(view, R.id.img_close, "field 'imgClose'", ImageView.class);
    imgCloseView = view;
    // The debouncing listener ignores taps that arrive in quick succession, so a burst of taps
    // calls onCloseClick only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onCloseClick();
      }
    });
    target.txtCourse = Utils.findRequiredViewAsType(source, R.id.txt_course, "field 'txtCourse'", TextView.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
    target.layoutNothing = Utils.findRequiredViewAsType(source, R.id.layout_nothing, "field 'layoutNothing'", ConstraintLayout.class);
    target.txtNothing = Utils.findRequiredViewAsType(source, R.id.txt_nothing, "field 'txtNothing'", TextView.class);
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progress_bar, "field 'progressBar'", ProgressBar.class);
    target.spinnerType = Utils.findRequiredViewAsType(source, R.id.spinner_type, "field 'spinnerType'", Spinner.class);
    target.spinnerSort = Utils.findRequiredViewAsType(source, R.id.spinner_sort, "field 'spinnerSort'", Spinner.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ViewNotesBookmarkSheet target = this.target;
    // A second unbind throws, because target has already been set to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imgClose = null;
    target.txtCourse = null;
    target.recyclerView = null;
    target.layoutNothing = null;
    target.txtNothing = null;
    target.progressBar = null;
    target.spinnerType = null;
    target.spinnerSort = null;

    // Detaching the listener drops its reference to the target sheet.
    imgCloseView.setOnClickListener(null);
    imgCloseView = null;
  }
}
