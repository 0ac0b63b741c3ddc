/*
 * Binds the signup screen's views onto the activity's fields through Butter Knife. The constructor
 * finds each required view by id under the source view, assigns it to its field and wires one
 * debounced click on the create-profile button. unbind() nulls every field, detaches that listener
 * and throws if bindings were already cleared.
 */
package com.belravan.activity.onboarding;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.core.widget.NestedScrollView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.belravan.R;
import com.belravan.views.HorizontalPasswordStrengthStepsIndicator;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

public class OnboardingSignupActivity_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and nulled by unbind, which uses the null to detect a repeated unbind.
   */
  private OnboardingSignupActivity target;

  /**
   * Kept only so unbind can detach the create-profile button's listener.
   */
  private View createProfileButtonView;

  @UiThread
  public OnboardingSignupActivity_ViewBinding(OnboardingSignupActivity target) {
    // Uses the window's decor view as the root for the id lookups.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public OnboardingSignupActivity_ViewBinding(final OnboardingSignupActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType fails with an exception naming the field when the id is absent or the
    // view is of another type.
    target.layoutContainer = Utils.findRequiredViewAsType(source, R.id.onboarding_signup_layout_container, "field 'layoutContainer'", NestedScrollView.class);
    // The create-profile button is looked up once and serves both as a field and as the click
    // source.
    view = Utils.findRequiredView(source, R.id.onboarding_signup_create_profile_button, "field 'buttonCreateProfile' and method 'onCreateProfileClick'");
    target.buttonCreateProfile = Utils.castView(view, R.id.onboarding_signup_create_profile_button, "field 'buttonCreateProfile'", TextView.class);
    createProfileButtonView = view;
    // Debounced so a quick double tap calls onCreateProfileClick only once; the handler takes no
    // view argument.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCreateProfileClick();
      }
    });
    target.editTextName = Utils.findRequiredViewAsType(source, R.id.onboarding_signup_name, "field 'editTextName'", EditText.class);
    target.editTextChildName = Utils.findRequiredViewAsType(source, R.id.onboarding_signup_child_name, "field 'editTextChildName'", EditText.class);
    target.editTextEmail = Utils.findRequiredViewAsType(source, R.id.onboarding_signup_email, "field 'editTextEmail'", EditText.class);
    target.onboardingSignupEmailLayout = Utils.findRequiredViewAsType(source, R.id.onboarding_signup_email_layout, "field 'onboardingSignupEmailLayout'", TextInputLayout.class);
    target.textViewError = Utils.findRequiredViewAsType(source, R.id.error_text_top, "field 'textViewError'", TextView.class);
    // The password-strength indicator is a custom view, so the layout must declare that exact
    // class for the cast to pass.
    target.stepsPasswordStrength = Utils.findRequiredViewAsType(source, R.id.steps_password_strength, "field 'stepsPasswordStrength'", HorizontalPasswordStrengthStepsIndicator.class);
    target.loader = Utils.findRequiredViewAsType(source, R.id.onboarding_otp_signup_progress, "field 'loader'", ProgressBar.class);
    target.editTextPassword = Utils.findRequiredViewAsType(source, R.id.onboarding_signup_enter_password, "field 'editTextPassword'", TextInputEditText.class);
    target.editTextConfirmPassword = Utils.findRequiredViewAsType(source, R.id.onboarding_signup_confirm_password, "field 'editTextConfirmPassword'", TextInputEditText.class);
    target.txtPasswordStrength = Utils.findRequiredViewAsType(source, R.id.txtPasswordStrength, "field 'txtPasswordStrength'", TextView.class);
    target.editTextLayoutConfirmPassword = Utils.findRequiredViewAsType(source, R.id.onboarding_signup_confirm_password_layout, "field 'editTextLayoutConfirmPassword'", TextInputLayout.class);
    target.editTextLayoutEnteredPassword = Utils.findRequiredViewAsType(source, R.id.onboarding_signup_enter_password_layout, "field 'editTextLayoutEnteredPassword'", TextInputLayout.class);
    target.textInputLayoutChild = Utils.findRequiredViewAsType(source, R.id.onboarding_signup_child_name_container, "field 'textInputLayoutChild'", TextInputLayout.class);
    target.chooseStudent = Utils.findRequiredViewAsType(source, R.id.idStudent, "field 'chooseStudent'", LinearLayout.class);
    target.chooseTeacher = Utils.findRequiredViewAsType(source, R.id.idTeacher, "field 'chooseTeacher'", LinearLayout.class);
    target.chooseParent = Utils.findRequiredViewAsType(source, R.id.idParent, "field 'chooseParent'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    OnboardingSignupActivity target = this.target;
    // Calling unbind twice throws IllegalStateException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.layoutContainer = null;
    target.buttonCreateProfile = null;
    target.editTextName = null;
    target.editTextChildName = null;
    target.editTextEmail = null;
    target.onboardingSignupEmailLayout = null;
    target.textViewError = null;
    target.stepsPasswordStrength = null;
    target.loader = null;
    target.editTextPassword = null;
    target.editTextConfirmPassword = null;
    target.txtPasswordStrength = null;
    target.editTextLayoutConfirmPassword = null;
    target.editTextLayoutEnteredPassword = null;
    target.textInputLayoutChild = null;
    target.chooseStudent = null;
    target.chooseTeacher = null;
    target.chooseParent = null;

    // Detaching the listener stops the button from holding the activity after unbinding.
    createProfileButtonView.setOnClickListener(null);
    createProfileButtonView = null;
  }
}
