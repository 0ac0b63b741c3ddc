/*
 * Binds an OnboardingLoginSignUpFragment's mobile-number, OTP and password views from a layout
 * root through ButterKnife. Debounced listeners route clicks on the send-OTP button, the
 * login-via-password text and the country-code container to the fragment's handlers. The binding
 * also keeps these three clickable views so unbind can detach their listeners. The country
 * container is kept only here, since no fragment field is assigned from it. unbind nulls the ten
 * view fields on the fragment and the three stored views, and it throws if called a second time.
 */
package com.belravan.fragments.onboarding;

import android.view.View;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.belravan.R;

public class OnboardingLoginSignUpFragment_ViewBinding implements Unbinder {
  /**
   * Cleared by unbind, and a null value marks the bindings as already released.
   */
  private OnboardingLoginSignUpFragment target;

  private View view2131361979;

  private View view2131362364;

  /**
   * The only reference to the country-code container, which is bound solely for its click handler.
   */
  private View view2131362144;

  @UiThread
  public OnboardingLoginSignUpFragment_ViewBinding(final OnboardingLoginSignUpFragment target,
      View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is missing or the view is not of the given class, so
    // a layout lacking any of these views fails here rather than on later use.
    target.editorErrorText = Utils.findRequiredViewAsType(source, R.id.onboarding_otp_error, "field 'editorErrorText'", TextView.class);
    target.editTextMobile = Utils.findRequiredViewAsType(source, R.id.onboarding_mobile_edit, "field 'editTextMobile'", EditText.class);
    target.textViewCountry = Utils.findRequiredViewAsType(source, R.id.onboarding_otp_country_code, "field 'textViewCountry'", TextView.class);
    target.textViewHeading = Utils.findRequiredViewAsType(source, R.id.onboarding_otp_label, "field 'textViewHeading'", TextView.class);
    view = Utils.findRequiredView(source, R.id.onboarding_send_otp_button, "field 'buttonSendOtp' and method 'onSubmitMobileForOtpClick'");
    target.buttonSendOtp = Utils.castView(view, R.id.onboarding_send_otp_button, "field 'buttonSendOtp'", TextView.class);
    view2131361979 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        // The clicked view is passed through, whereas onLoginViaPasswordClick takes no argument.
        target.onSubmitMobileForOtpClick(clicked);
      }
    });
    target.progressBarOtp = Utils.findRequiredViewAsType(source, R.id.onboarding_otp_progress, "field 'progressBarOtp'", ProgressBar.class);
    view = Utils.findRequiredView(source, R.id.txt_login_via_password, "field 'txtLoginViaPassword' and method 'onLoginViaPasswordClick'");
    target.txtLoginViaPassword = Utils.castView(view, R.id.txt_login_via_password, "field 'txtLoginViaPassword'", TextView.class);
    view2131362364 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onLoginViaPasswordClick();
      }
    });
    target.consPassword = Utils.findRequiredViewAsType(source, R.id.cons_password, "field 'consPassword'", ConstraintLayout.class);
    target.editTextLoginPassword = Utils.findRequiredViewAsType(source, R.id.onboarding_mobile_password_edittext, "field 'editTextLoginPassword'", EditText.class);
    target.editorPasswordErrorText = Utils.findRequiredViewAsType(source, R.id.onboarding_password_error, "field 'editorPasswordErrorText'", TextView.class);
    // The description names only the method because no field is assigned from this view.
    view = Utils.findRequiredView(source, R.id.onboarding_otp_country_container, "method 'onCountrySelectClick'");
    view2131362144 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onCountrySelectClick(clicked);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    OnboardingLoginSignUpFragment target = this.target;
    // Guards against a double unbind. From here on the binding no longer holds the fragment.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.editorErrorText = null;
    target.editTextMobile = null;
    target.textViewCountry = null;
    target.textViewHeading = null;
    target.buttonSendOtp = null;
    target.progressBarOtp = null;
    target.txtLoginViaPassword = null;
    target.consPassword = null;
    target.editTextLoginPassword = null;
    target.editorPasswordErrorText = null;

    // Removing the listeners drops the anonymous classes that capture the fragment, so views
    // outliving the binding no longer call it.
    view2131361979.setOnClickListener(null);
    view2131361979 = null;
    view2131362364.setOnClickListener(null);
    view2131362364 = null;
    view2131362144.setOnClickListener(null);
    view2131362144 = null;
  }
}
