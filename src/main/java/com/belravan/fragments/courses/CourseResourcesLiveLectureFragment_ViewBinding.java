/*
 * Connects the fragment's view fields to the views in the inflated sheet layout and wires the
 * close button, then clears them again on unbind. The constructor looks up four views by id,
 * failing with a message that names the field if a view is missing or of the wrong type, and sets
 * a debounced click listener that calls onImageCloseClick. unbind nulls the fields and the
 * listener. A second call to unbind throws, because the target has already been cleared.
 */
package com.belravan.fragments.courses;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.belravan.R;

public class CourseResourcesLiveLectureFragment_ViewBinding implements Unbinder {
  private CourseResourcesLiveLectureFragment target;

  /**
   * Kept so that unbind can remove the click listener set on it.
   */
  private View imgCloseView;

  @UiThread
  public CourseResourcesLiveLectureFragment_ViewBinding(
      final CourseResourcesLiveLectureFragment target, View source) {
    this.target = target;

    View view;
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.generic_list, "field 'recyclerView'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.img_close, "field 'imgClose' and method 'onImageCloseClick'");
    target.imgClose = Utils.castView(view, R.id.img_close, "field 'imgClose'", ImageView.class);
    imgCloseView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onImageCloseClick();
      }
    });
    target.layoutNothing = Utils.findRequiredViewAsType(source, R.id.layout_nothing, "field 'layoutNothing'", ConstraintLayout.class);
    target.txtNothing = Utils.findRequiredViewAsType(source, R.id.txt_nothing, "field 'txtNothing'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CourseResourcesLiveLectureFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.imgClose = null;
    target.layoutNothing = null;
    target.txtNothing = null;

    imgCloseView.setOnClickListener(null);
    imgCloseView = null;
  }
}
