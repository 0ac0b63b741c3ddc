/*
 * Binds the OTP screen's views onto the activity's fields through Butter Knife. The constructor
 * looks up each required view by id under the source view and assigns it. It also wires debounced
 * clicks for the send button and the country-code layout. unbind() nulls those fields and detaches
 * both listeners, and it must be called at most once.
 */
package com.belravan.activity.onboarding;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.belravan.R;
import com.belravan.fragments.onboarding.WrapContentViewPager;
import com.google.android.material.tabs.TabLayout;

public class OnboardingOtpActivity_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and nulled by unbind, which uses the null to reject a second call.
   */
  private OnboardingOtpActivity target;

  /**
   * Kept only so unbind can remove the send button's click listener.
   */
  private View sendOtpButtonView;

  /**
   * Kept only so unbind can remove the country-code layout's click listener; this view has no
   * field on the activity.
   */
  private View countryCodeLayoutView;

  @UiThread
  public OnboardingOtpActivity_ViewBinding(OnboardingOtpActivity target) {
    // Searches from the window's decor view, so the ids are looked up across the whole window.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public OnboardingOtpActivity_ViewBinding(final OnboardingOtpActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is missing or the view has another type; the quoted
    // description is used in that exception's message.
    target.textViewCountry = Utils.findRequiredViewAsType(source, R.id.onboarding_otp_country_code, "field 'textViewCountry'", TextView.class);
    target.editorErrorText = Utils.findRequiredViewAsType(source, R.id.onboarding_otp_error, "field 'editorErrorText'", TextView.class);
    target.textViewError = Utils.findRequiredViewAsType(source, R.id.error_text_top, "field 'textViewError'", TextView.class);
    target.progressBarOtp = Utils.findRequiredViewAsType(source, R.id.onboarding_otp_progress, "field 'progressBarOtp'", ProgressBar.class);
    target.editTextMobile = Utils.findRequiredViewAsType(source, R.id.onboarding_mobile_edit, "field 'editTextMobile'", EditText.class);
    // The send button is both a field and a click target, so it is found once, then cast for the
    // field and kept for the listener.
    view = Utils.findRequiredView(source, R.id.onboarding_send_otp_button, "field 'buttonSendOtp' and method 'onSubmitMobileForOtpClick'");
    target.buttonSendOtp = Utils.castView(view, R.id.onboarding_send_otp_button, "field 'buttonSendOtp'", TextView.class);
    sendOtpButtonView = view;
    // DebouncingOnClickListener drops rapid repeat taps, so a double tap sends the request only
    // once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSubmitMobileForOtpClick(p0);
      }
    });
    target.deepLinkDescription = Utils.findRequiredViewAsType(source, R.id.textView_join_description, "field 'deepLinkDescription'", TextView.class);
    target.textViewHeading = Utils.findRequiredViewAsType(source, R.id.onboarding_otp_label, "field 'textViewHeading'", TextView.class);
    target.tabLogin = Utils.findRequiredViewAsType(source, R.id.tab_login, "field 'tabLogin'", TabLayout.class);
    target.deepLinkGroupImage = Utils.findRequiredViewAsType(source, R.id.imageView_deep_sign_group, "field 'deepLinkGroupImage'", ImageView.class);
    target.viewPagerContainer = Utils.findRequiredViewAsType(source, R.id.viewpager_container, "field 'viewPagerContainer'", WrapContentViewPager.class);
    target.deepLinkTitle = Utils.findRequiredViewAsType(source, R.id.textView_join_group_name, "field 'deepLinkTitle'", TextView.class);
    target.deepLinkLayout = Utils.findRequiredViewAsType(source, R.id.onboarding_deep_link_layout, "field 'deepLinkLayout'", LinearLayout.class);
    target.logoImage = Utils.findRequiredViewAsType(source, R.id.onboarding_belravan_logo, "field 'logoImage'", ImageView.class);
    // This layout is bound only for its click, to open the country selection, and is not stored on
    // the activity.
    view = Utils.findRequiredView(source, R.id.onboarding_otp_country_code_layout, "method 'onCountrySelectClick'");
    countryCodeLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCountrySelectClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    OnboardingOtpActivity target = this.target;
    // A second unbind throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.textViewCountry = null;
    target.editorErrorText = null;
    target.textViewError = null;
    target.progressBarOtp = null;
    target.editTextMobile = null;
    target.buttonSendOtp = null;
    target.deepLinkDescription = null;
    target.textViewHeading = null;
    target.tabLogin = null;
    target.deepLinkGroupImage = null;
    target.viewPagerContainer = null;
    target.deepLinkTitle = null;
    target.deepLinkLayout = null;
    target.logoImage = null;

    // Removing the listeners stops the views from keeping references to the activity after
    // unbinding.
    sendOtpButtonView.setOnClickListener(null);
    sendOtpButtonView = null;
    countryCodeLayoutView.setOnClickListener(null);
    countryCodeLayoutView = null;
  }
}
