/*
 * Connects CoursePDFViewActivity to its layout. It looks up five required views by id and stores
 * them in the activity's fields, and it wires the two retry buttons to the activity's retry
 * methods through debouncing click listeners. unbind reverses all of this, clearing the fields and
 * listeners, and may run only once.
 */
package com.belravan.activity.course;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.belravan.R;
import com.github.barteksc.pdfviewer.PDFView;

public class CoursePDFViewActivity_ViewBinding implements Unbinder {
  private CoursePDFViewActivity target;

  /**
   * Holds the no-internet retry button so that unbind can remove its listener.
   */
  private View view7f0a0313;

  private View view7f0a0314;

  @UiThread
  public CoursePDFViewActivity_ViewBinding(CoursePDFViewActivity target) {
    // Uses the window's decor view as the root, so the layout must already be set when this runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CoursePDFViewActivity_ViewBinding(final CoursePDFViewActivity target, View source) {
    this.target = target;

    View view;
    // A required lookup throws when the id is missing or the view has another type, so a layout
    // without one of these views fails at bind time.
    target.noInternetScreen = Utils.findRequiredViewAsType(source, R.id.idNoInternetLayout, "field 'noInternetScreen'", FrameLayout.class);
    target.errorLayout = Utils.findRequiredViewAsType(source, R.id.layout_error_pdf, "field 'errorLayout'", FrameLayout.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.pdfView = Utils.findRequiredViewAsType(source, R.id.pdfView, "field 'pdfView'", PDFView.class);
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progressBar, "field 'progressBar'", ProgressBar.class);
    view = Utils.findRequiredView(source, R.id.idTryAgainBtnNI, "method 'onInternetRetryClick'");
    view7f0a0313 = view;
    // The debouncing listener ignores a second click that arrives in the same burst, so one tap
    // starts only one fetch.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onInternetRetryClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.idTryAgainError, "method 'onErrorTryAgainClick'");
    view7f0a0314 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onErrorTryAgainClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    CoursePDFViewActivity target = this.target;
    // The target is cleared before the fields, so a second unbind call throws instead of running
    // twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.noInternetScreen = null;
    target.errorLayout = null;
    target.toolbar = null;
    target.pdfView = null;
    target.progressBar = null;

    view7f0a0313.setOnClickListener(null);
    view7f0a0313 = null;
    view7f0a0314.setOnClickListener(null);
    view7f0a0314 = null;
  }
}
