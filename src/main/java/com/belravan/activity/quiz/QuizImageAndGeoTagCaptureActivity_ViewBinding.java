/*
 * Binds the image and geo-tag capture activity's views by resource id into its fields and wires
 * five clickable views to its handler methods. The one-argument constructor uses the window's
 * decor view as the search root. Each clickable view is also kept here so unbind can detach its
 * listener after clearing the activity's fields. Both imgProfilePic and imgEditImage call
 * ProfileCaptureClick.
 */
package com.belravan.activity.quiz;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.belravan.R;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.floatingactionbutton.ExtendedFloatingActionButton;

public class QuizImageAndGeoTagCaptureActivity_ViewBinding implements Unbinder {
  private QuizImageAndGeoTagCaptureActivity target;

  /**
   * These five fields hold the views that got click listeners, so unbind can remove them.
   */
  private View view7f0a0088;

  private View view7f0a0364;

  private View view7f0a0355;

  private View view7f0a0099;

  private View view7f0a0354;

  @UiThread
  public QuizImageAndGeoTagCaptureActivity_ViewBinding(QuizImageAndGeoTagCaptureActivity target) {
    // The decor view is the window's root, so every view in the activity's layout can be found
    // under it.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public QuizImageAndGeoTagCaptureActivity_ViewBinding(final QuizImageAndGeoTagCaptureActivity target,
      View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is absent or the view is of another type; the quoted
    // text names the field in that error.
    target.txtLocationInfo = Utils.findRequiredViewAsType(source, R.id.txtLocationInfo, "field 'txtLocationInfo'", TextView.class);
    // Found first and then cast, because the same view is needed both for the field and for the
    // click listener.
    view = Utils.findRequiredView(source, R.id.btnGetLocation, "field 'btnGetLocation' and method 'onBtnGetLocationClick'");
    target.btnGetLocation = Utils.castView(view, R.id.btnGetLocation, "field 'btnGetLocation'", MaterialButton.class);
    view7f0a0088 = view;
    // DebouncingOnClickListener suppresses rapid repeat clicks before calling the handler.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBtnGetLocationClick();
      }
    });
    target.txtLocation = Utils.findRequiredViewAsType(source, R.id.txtLocation, "field 'txtLocation'", TextView.class);
    target.txtAddress = Utils.findRequiredViewAsType(source, R.id.txtAddress, "field 'txtAddress'", TextView.class);
    target.imgLocationTick = Utils.findRequiredViewAsType(source, R.id.img_location_tick, "field 'imgLocationTick'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.img_location_refresh, "field 'imgLocationRefresh' and method 'onImgLocationRefreshClick'");
    target.imgLocationRefresh = Utils.castView(view, R.id.img_location_refresh, "field 'imgLocationRefresh'", ImageView.class);
    view7f0a0364 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onImgLocationRefreshClick();
      }
    });
    target.progressImgUpload = Utils.findRequiredViewAsType(source, R.id.progress_img_upload, "field 'progressImgUpload'", ProgressBar.class);
    target.txtImageInfo = Utils.findRequiredViewAsType(source, R.id.txtImageInfo, "field 'txtImageInfo'", TextView.class);
    target.imgProfileTick = Utils.findRequiredViewAsType(source, R.id.img_profile_tick, "field 'imgProfileTick'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.imgProfilePic, "field 'imgProfilePic' and method 'ProfileCaptureClick'");
    target.imgProfilePic = Utils.castView(view, R.id.imgProfilePic, "field 'imgProfilePic'", ImageView.class);
    view7f0a0355 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.ProfileCaptureClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_start_quiz, "field 'fabStartQuiz' and method 'btnStartQuizClicked'");
    target.fabStartQuiz = Utils.castView(view, R.id.btn_start_quiz, "field 'fabStartQuiz'", ExtendedFloatingActionButton.class);
    view7f0a0099 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.btnStartQuizClicked();
      }
    });
    // imgEditImage gets no field, only a listener that calls the same handler as imgProfilePic.
    view = Utils.findRequiredView(source, R.id.imgEditImage, "method 'ProfileCaptureClick'");
    view7f0a0354 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.ProfileCaptureClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    QuizImageAndGeoTagCaptureActivity target = this.target;
    // A second unbind throws, because target is cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields stops the activity from holding views after unbinding.
    target.txtLocationInfo = null;
    target.btnGetLocation = null;
    target.txtLocation = null;
    target.txtAddress = null;
    target.imgLocationTick = null;
    target.imgLocationRefresh = null;
    target.progressImgUpload = null;
    target.txtImageInfo = null;
    target.imgProfileTick = null;
    target.imgProfilePic = null;
    target.fabStartQuiz = null;

    // Removing the listeners breaks the views' references back to the activity through the
    // anonymous listeners.
    view7f0a0088.setOnClickListener(null);
    view7f0a0088 = null;
    view7f0a0364.setOnClickListener(null);
    view7f0a0364 = null;
    view7f0a0355.setOnClickListener(null);
    view7f0a0355 = null;
    view7f0a0099.setOnClickListener(null);
    view7f0a0099 = null;
    view7f0a0354.setOnClickListener(null);
    view7f0a0354 = null;
  }
}
