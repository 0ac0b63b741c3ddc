/*
 * Verifies the one-time code the user types for an onboarding account, and can also have the code
 * sent again or delivered by a phone call. The account and deep-link data arrive as intent extras
 * built by getIntent. Every server call shares one loading state, which disables the verify
 * button, and one error line. A successful verification stores the reply through
 * OnboardingLoginSignUpFragment.storeLoginData, whose returned profile count lets moveOn pick the
 * next screen before this one closes. Each call repeats itself when its listener reports a
 * refreshed token.
 */
package com.belravan.activity.onboarding;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.belravan.Belravan;
import com.belravan.R;
import com.belravan.activity.BaseActivity;
import com.belravan.controllers.ServerInterface;
import com.belravan.fragments.onboarding.OnboardingLoginSignUpFragment;
import com.belravan.model.SharedPref;
import com.belravan.model.deeplink.DeepLinkData;
import com.belravan.model.onboarding.OnboardingAccount;
import com.belravan.model.onboarding.OnboardingAccountBase;
import com.belravan.tokenSecurity.TokenSecurityUtility;
import com.belravan.utility.network.SimpleServerCallListener;

import java.util.Locale;

import okhttp3.ResponseBody;

/**
 * Takes the OTP sent to the account's number (or sends it again, or by a call) and verifies it.
 * The reply is stored as the password login stores its own; then a new account creates its first
 * profile and an account with profiles goes on to its interests.
 */
public class OnboardingVerifyActivity extends BaseActivity {

    /**
     * Extra key for the account. The deep-link extra uses the literal "KEY_DEEP_LINK_DATA" in both
     * getIntent and onCreate, so those two strings must stay equal.
     */
    private static final String KEY_ACCOUNT = "KEY_ACCOUNT";

    /**
     * Read once in onCreate. Its id and mobile go into every server call, so the activity needs
     * this extra to be present.
     */
    private OnboardingAccount account;
    private DeepLinkData mDeepLinkData;
    private EditText editTextOtp;
    private TextView textViewError;
    private TextView buttonVerify;
    private ProgressBar progressBar;

    /**
     * Builds the launch intent; the account and deep-link data travel as parcelables and are read
     * back in onCreate.
     */
    public static Intent getIntent(Context context, OnboardingAccount account, DeepLinkData deepLinkData) {
        Intent intent = new Intent(context, OnboardingVerifyActivity.class);
        intent.putExtra(KEY_ACCOUNT, account);
        intent.putExtra("KEY_DEEP_LINK_DATA", deepLinkData);
        return intent;
    }

    @Override
    public int getLayout() {
        return R.layout.activity_onboarding_verify;
    }

    @Override
    public void doSomethingBeforeInflatingLayout(Bundle savedInstanceState) {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        account = getIntent().getParcelableExtra(KEY_ACCOUNT);
        mDeepLinkData = getIntent().getParcelableExtra("KEY_DEEP_LINK_DATA");
        editTextOtp = findViewById(R.id.onboarding_verify_otp_edit);
        textViewError = findViewById(R.id.onboarding_verify_error);
        buttonVerify = findViewById(R.id.onboarding_verify_button);
        progressBar = findViewById(R.id.onboarding_verify_progress);
        TextView label = findViewById(R.id.onboarding_verify_label);
        // Fills the label with the country code and mobile number the code was sent to.
        label.setText(getString(R.string.onboarding_verify_label, account.getCountryCode(), account.getMobile()));

        buttonVerify.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                verifyOtp();
            }
        });
        findViewById(R.id.onboarding_verify_resend).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                resendOtp();
            }
        });
        findViewById(R.id.onboarding_verify_call).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                requestOtpOnCall();
            }
        });
    }

    private void verifyOtp() {
        // The input is trimmed, so blank input such as "   " becomes "" and shows the empty-code
        // error without any server call.
        String otp = editTextOtp.getText().toString().trim();
        if (otp.isEmpty()) {
            showError(getString(R.string.onboarding_verify_otp_empty));
            return;
        }
        showLoading(true);
        // The device id is derived from the account's mobile. The request also carries the account
        // id, the fixed "A" field and the OS and app versions.
        ServerInterface.doServerCall(this, Belravan.getServer().verifyOtp(getString(R.string.VERIFY_OTP_PATH), otp,
                account.getId(), Belravan.getInstance().getDeviceUniqueId(account.getMobile()), "A",
                Belravan.getAndroidVersion(), Belravan.getVersionName()), new SimpleServerCallListener<ResponseBody>(this) {
            @Override
            public void onSuccess(ResponseBody result) {
                int numberOfProfiles;
                // storeLoginData parses the body and returns the profile count, or -1 when it
                // fails. A read or parse exception is folded into the same -1, so both failures
                // take the error path.
                try {
                    numberOfProfiles = OnboardingLoginSignUpFragment.storeLoginData(OnboardingVerifyActivity.this, result.string());
                } catch (Exception e) {
                    numberOfProfiles = -1;
                }
                if (numberOfProfiles == -1) {
                    // Reuses onError so the spinner is hidden and the generic message shown, and
                    // the user stays on this screen to try again.
                    onError(getString(R.string.generic_failed_message), null);
                    return;
                }
                // Loading is not cleared here because moveOn finishes this activity.
                moveOn(numberOfProfiles);
            }

            @Override
            public void onError(String message, String detail) {
                showLoading(false);
                showError(message);
            }

            @Override
            public void onTokenRefreshed() {
                // After a token refresh the whole verification runs again, reading the code from
                // the field anew.
                verifyOtp();
            }
        });
    }

    /** Marks the account verified as the password login does, then opens the next screen. */
    private void moveOn(int numberOfProfiles) {
        // The verified flags and the token trigger are written before the next screen starts, so
        // that screen already sees them.
        SharedPref.setIsPhoneNumberVerified(this, true);
        TokenSecurityUtility.setTokenExpiredTrigger(this, "1");
        SharedPref.setIsAccountVerified(this, true);
        // Any positive count (for example 2 profiles) goes to interests, and 0 goes to signup to
        // create the first profile. -1 never arrives here because onSuccess stops it.
        if (numberOfProfiles > 0) {
            startActivity(OnboardingInterestsActivity.getIntent(this, mDeepLinkData));
        } else {
            startActivity(OnboardingSignupActivity.getIntent(this, mDeepLinkData));
        }
        // Finishing removes code entry from the back stack, so pressing back on the next screen
        // does not return here.
        finish();
    }

    private void resendOtp() {
        showLoading(true);
        // Resending authenticates with the stored access token and the account id. Success shows a
        // toast and leaves any typed code in place.
        ServerInterface.doServerCall(this, Belravan.getServer().resendOtp(getString(R.string.RESEND_OTP_PATH),
                TokenSecurityUtility.getAccessToken(this), account.getId()), new SimpleServerCallListener<OnboardingAccountBase>(this) {
            @Override
            public void onSuccess(OnboardingAccountBase result) {
                showLoading(false);
                Belravan.showToast(OnboardingVerifyActivity.this, getString(R.string.onboarding_verify_otp_resent));
            }

            @Override
            public void onError(String message, String detail) {
                showLoading(false);
                showError(message);
            }

            @Override
            public void onTokenRefreshed() {
                resendOtp();
            }
        });
    }

    private void requestOtpOnCall() {
        showLoading(true);
        // Asks for the code by phone call in the device's default language, for example "en" for
        // an English locale.
        ServerInterface.doServerCall(this, Belravan.getServer().requestOtpOnCall(getString(R.string.REQUEST_OTP_ON_CALL_PATH),
                account.getId(), Belravan.getInstance().getDeviceUniqueId(account.getMobile()), Belravan.getVersionName(), "A",
                Locale.getDefault().getLanguage()), new SimpleServerCallListener<ResponseBody>(this) {
            @Override
            public void onSuccess(ResponseBody result) {
                showLoading(false);
                Belravan.showToast(OnboardingVerifyActivity.this, getString(R.string.onboarding_verify_otp_call));
            }

            @Override
            public void onError(String message, String detail) {
                showLoading(false);
                showError(message);
            }

            @Override
            public void onTokenRefreshed() {
                requestOtpOnCall();
            }
        });
    }

    /**
     * Only the verify button is disabled, so resend and call stay clickable while a request runs.
     * Starting a load hides an old error, but ending one does not bring it back.
     */
    private void showLoading(boolean loading) {
        buttonVerify.setEnabled(!loading);
        progressBar.setVisibility(loading ? View.VISIBLE : View.GONE);
        if (loading) {
            textViewError.setVisibility(View.GONE);
        }
    }

    private void showError(String message) {
        textViewError.setVisibility(View.VISIBLE);
        textViewError.setText(message);
    }
}
