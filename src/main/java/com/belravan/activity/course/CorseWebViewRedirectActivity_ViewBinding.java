/*
 * Binds the course web page screen's web view, progress bar and error panel into the activity's
 * fields, and routes the error panel's retry button to the activity's retry handler. Lookups start
 * from the window decor view unless a root is passed, so the content view must be set first.
 * unbind clears the fields and the retry listener, and it throws if called a second time.
 */
package com.belravan.activity.course;

import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.ContentLoadingProgressBar;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.belravan.R;

public class CorseWebViewRedirectActivity_ViewBinding implements Unbinder {
  private CorseWebViewRedirectActivity target;

  /**
   * Kept so unbind can still reach the retry button and detach its listener after the activity's
   * btnErrRetry field is nulled.
   */
  private View retryClickView;

  @UiThread
  public CorseWebViewRedirectActivity_ViewBinding(CorseWebViewRedirectActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CorseWebViewRedirectActivity_ViewBinding(final CorseWebViewRedirectActivity target,
      View source) {
    this.target = target;

    View view;
    target.webView = Utils.findRequiredViewAsType(source, R.id.webView, "field 'webView'", WebView.class);
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progress_bar, "field 'progressBar'", ContentLoadingProgressBar.class);
    target.layoutErr = Utils.findRequiredViewAsType(source, R.id.layout_err, "field 'layoutErr'", ConstraintLayout.class);
    target.txtErrDes = Utils.findRequiredViewAsType(source, R.id.txt_err_des, "field 'txtErrDes'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btn_err_retry, "field 'btnErrRetry' and method 'onBtnErrRetryClick'");
    target.btnErrRetry = Utils.castView(view, R.id.btn_err_retry, "field 'btnErrRetry'", Button.class);
    retryClickView = view;
    // Clicks are debounced, so a quick second tap on retry is dropped rather than running
    // onBtnErrRetryClick twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBtnErrRetryClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    CorseWebViewRedirectActivity target = this.target;
    // Clearing target before the fields makes any later unbind fail here instead of dereferencing
    // a released binding.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.webView = null;
    target.progressBar = null;
    target.layoutErr = null;
    target.txtErrDes = null;
    target.btnErrRetry = null;

    // Removing the listener drops the anonymous class's reference to the activity, which it
    // captured as the final target parameter.
    retryClickView.setOnClickListener(null);
    retryClickView = null;
  }
}
