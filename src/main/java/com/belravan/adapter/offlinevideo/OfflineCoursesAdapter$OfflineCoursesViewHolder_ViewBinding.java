/*
 * Connects a course row holder to its five views. The constructor finds each view by id in the
 * inflated row and stores it on the holder, failing if one is missing or of the wrong type. unbind
 * clears every field and works only once per binding.
 */
package com.belravan.adapter.offlinevideo;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.cardview.widget.CardView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belravan.R;

public class OfflineCoursesAdapter$OfflineCoursesViewHolder_ViewBinding implements Unbinder {
  private OfflineCoursesAdapter.OfflineCoursesViewHolder target;

  @UiThread
  public OfflineCoursesAdapter$OfflineCoursesViewHolder_ViewBinding(
      OfflineCoursesAdapter.OfflineCoursesViewHolder target, View source) {
    this.target = target;

    // Each lookup names its field in the message, so a failure points to the holder field whose
    // view could not be found.
    target.courseName = Utils.findRequiredViewAsType(source, R.id.idIndividualCourceName, "field 'courseName'", TextView.class);
    target.accessText = Utils.findRequiredViewAsType(source, R.id.idAccessText, "field 'accessText'", TextView.class);
    target.duration = Utils.findRequiredViewAsType(source, R.id.idDuration, "field 'duration'", AppCompatTextView.class);
    target.imageView = Utils.findRequiredViewAsType(source, R.id.idCrsImgIndividual, "field 'imageView'", ImageView.class);
    target.individualCourceItem = Utils.findRequiredViewAsType(source, R.id.idIndividualCourceItem, "field 'individualCourceItem'", CardView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    OfflineCoursesAdapter.OfflineCoursesViewHolder target = this.target;
    // After the first unbind target is null, so a second call ends here with an exception.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.courseName = null;
    target.accessText = null;
    target.duration = null;
    target.imageView = null;
    target.individualCourceItem = null;
  }
}
