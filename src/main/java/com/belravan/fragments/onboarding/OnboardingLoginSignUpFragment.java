/*
 * Drives a phone-number login and sign-up screen. The host builds it with newInstance, which puts
 * the deep link and the mode into the arguments and sets the ErrorListener directly on the
 * instance; onCreateView then fills in the country code from the SIM and the saved mobile number.
 * Text watchers keep the submit button's enabled state in step with both inputs. The submit click
 * either requests an OTP and opens the verify screen, or logs in with a password. A password login
 * reply is stored by storeLoginData, after which moveToProperActivity and fetchInterests send the
 * user to the sign-up, interests or main screen.
 */
package com.belravan.fragments.onboarding;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.belravan.Belravan;
import com.belravan.R;
import com.belravan.activity.GroupActivityMain;
import com.belravan.activity.onboarding.CountryCodeActivity;
import com.belravan.activity.onboarding.OnboardingInterestsActivity;
import com.belravan.activity.onboarding.OnboardingSignupActivity;
import com.belravan.activity.onboarding.OnboardingVerifyActivity;
import com.belravan.controllers.ServerInterface;
import com.belravan.exception.GeneralException;
import com.belravan.exception.GenericException;
import com.belravan.fragments.BaseFragment;
import com.belravan.interfaces.ServerCallListener;
import com.belravan.jobs.RegisterGCMTokenAndAID;
import com.belravan.model.Account;
import com.belravan.model.PaidGroupSubscriptionManager;
import com.belravan.model.Profile;
import com.belravan.model.SharedPref;
import com.belravan.model.deeplink.DeepLinkData;
import com.belravan.model.onboarding.OnboardingAccount;
import com.belravan.model.onboarding.OnboardingAccountBase;
import com.belravan.model.onboarding.UserInterestBase;
import com.belravan.tokenSecurity.GCMAndAIDLinker;
import com.belravan.tokenSecurity.TokenSecurityUtility;
import com.belravan.utility.Helper;
import com.belravan.utility.network.SimpleServerCallListener;
import com.fastaccess.permission.base.callback.OnPermissionCallback;
import com.google.gson.Gson;

import icepick.State;

import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Response;

public class OnboardingLoginSignUpFragment extends BaseFragment implements OnPermissionCallback {
    private static final String ARG_DEEP_LINK = "ARG_DEEP_LINK";
    private static final String ARG_IS_LOGIN = "ARG_IS_LOGIN";
    /**
     * Matched in onActivityResult to recognise the reply from CountryCodeActivity, which
     * onCountrySelectClick starts.
     */
    private static final int REQUEST_CODE_COUNTRY_CODE = 333;
    Activity activity;
    @BindView(R.id.txt_login_via_password)
    TextView txtLoginViaPassword;
    @BindView(R.id.cons_password)
    ConstraintLayout consPassword;
    @BindView(R.id.onboarding_password_error)
    TextView editorPasswordErrorText;
    private static final String[] PERMISSIONS_INTIAL = new String[]{
            "android.permission.READ_CONTACTS", "android.permission.READ_PHONE_STATE"
    };
    /**
     * Set only through setmListener, which newInstance calls, and never placed in the arguments
     * Bundle. showError and hideError call it without a null check, so it must be set before any
     * text edit or request.
     */
    ErrorListener errorListener;
    @BindView(R.id.onboarding_send_otp_button)
    TextView buttonSendOtp;
    @BindView(R.id.onboarding_otp_error)
    TextView editorErrorText;
    @BindView(R.id.onboarding_mobile_edit)
    EditText editTextMobile;
    @BindView(R.id.onboarding_mobile_password_edittext)
    EditText editTextLoginPassword;
    @BindView(R.id.onboarding_otp_country_code)
    TextView textViewCountry;
    @BindView(R.id.onboarding_otp_label)
    TextView textViewHeading;
    @BindView(R.id.onboarding_otp_progress)
    ProgressBar progressBarOtp;
    /**
     * Recomputed from the SIM on every onCreateView call, so a restored value is overwritten
     * there. A country picked later changes only textViewCountry, not this field.
     */
    @State
    String defaultCountryCode;
    private Call<OnboardingAccountBase> requestOtpCall;
    /**
     * Stays -1 until a password login reply has been parsed; parseResponseData then overwrites it
     * with storeLoginData's result.
     */
    private int numberOfProfiles = -1;
    @Nullable
    @State
    DeepLinkData mDeepLinkData;
    private Call<ResponseBody> verifyPasswordCall;
    /**
     * Taken from the arguments in onCreateView. It is only used to decide whether the password
     * block and its toggle are hidden for sign-up.
     */
    private boolean isLogin;

    /**
     * The deep link and the login flag travel in the arguments, but the listener is only assigned
     * to this one instance.
     */
    public static OnboardingLoginSignUpFragment newInstance(
            boolean isLogin,
            DeepLinkData mDeepLinkData,
            ErrorListener errorListener
    ) {
        OnboardingLoginSignUpFragment onboardingLoginSignUpFragment = new OnboardingLoginSignUpFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelable(ARG_DEEP_LINK, mDeepLinkData);
        bundle.putBoolean(ARG_IS_LOGIN, isLogin);
        onboardingLoginSignUpFragment.setArguments(bundle);
        onboardingLoginSignUpFragment.setmListener(errorListener);
        return onboardingLoginSignUpFragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.onboarding_login_fragment, container, false);
        ButterKnife.bind(this, view);
        // The field is replaced only when the arguments actually carry a deep link, so a null
        // argument leaves any existing value in place.
        if (getArguments().getParcelable(ARG_DEEP_LINK) != null) {
            mDeepLinkData = (DeepLinkData) getArguments().getParcelable(ARG_DEEP_LINK);
        }

        isLogin = getArguments().getBoolean(ARG_IS_LOGIN);
        activity = getActivity();
        defaultCountryCode = getCountryZipCode(getActivity());
        textViewCountry.setText(defaultCountryCode);
        initMobileEditText();
        initPasswordEditText();
        // Pre-fills the number from a stored account when it has a non-empty mobile. setText fires
        // the mobile watcher, so the button state is worked out here as well.
        Account account = SharedPref.getParsedAccount(getActivity());
        if (account != null && account.getMobile() != null && !account.getMobile().isEmpty()) {
            editTextMobile.setText(account.getMobile());
        }
        adjustViewForLoginAndSignUp();
        return view;
    }

    private void adjustViewForLoginAndSignUp() {
        // Sign-up mode hides the password block and its toggle. Because enableSendOTPLoginButton
        // only checks the password while that block is visible, a valid phone number alone then
        // enables the button.
        if (!isLogin) {
            consPassword.setVisibility(View.GONE);
            txtLoginViaPassword.setVisibility(View.GONE);
        }
    }

    public void setmListener(ErrorListener errorListener) {
        this.errorListener = errorListener;
    }

    private void initMobileEditText() {
        editTextMobile.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The watcher receives only the changed field, so the other field's current text
                // is read here and both are judged together.
                enableSendOTPLoginButton(s, editTextLoginPassword.getText().toString());
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Any edit clears both inline error texts and tells the host to hide its own
                // error.
                if (editorErrorText.getText() != null) {
                    hideError();
                }
            }
        });

        editTextMobile.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Every keyboard action on the mobile field goes through the send button's click
                // handler, so the same validation and branching apply as for a tap.
                buttonSendOtp.performClick();
                return true;
            }
        });
    }

    private void initPasswordEditText() {
        editTextLoginPassword.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                enableSendOTPLoginButton(editTextMobile.getText().toString(), s);
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (editorErrorText.getText() != null) {
                    hideError();
                }
            }
        });
    }

    /**
     * The button is enabled only for a valid phone number, and while the password block is visible
     * the password must be valid too. For example, a valid number with a short password is enabled
     * when the block is hidden, but disabled when it is shown.
     */
    private void enableSendOTPLoginButton(CharSequence s, CharSequence password) {
        if (Helper.isValidPhone(s)) {
            buttonSendOtp.setEnabled(true);

            boolean isPasswordValid = Helper.isValidPassword(password);

            if (consPassword.getVisibility() == View.VISIBLE) {
                if (isPasswordValid) {
                    buttonSendOtp.setEnabled(true);
                } else {
                    buttonSendOtp.setEnabled(false);
                }
            }
        } else {
            buttonSendOtp.setEnabled(false);
        }
    }

    @OnClick(R.id.txt_login_via_password)
    void onLoginViaPasswordClick() {
        // Switches between OTP and password mode by swapping the block's visibility, the labels
        // and the heading. The button is then rechecked, because the password rule depends on that
        // visibility.
        if (consPassword.getVisibility() == View.VISIBLE) {
            consPassword.setVisibility(View.GONE);
            txtLoginViaPassword.setText(R.string.or_login_via_password);
            buttonSendOtp.setText("Send OTP");
            enableSendOTPLoginButton(editTextMobile.getText().toString(), editTextLoginPassword.getText().toString());
            textViewHeading.setVisibility(View.VISIBLE);
        } else {
            consPassword.setVisibility(View.VISIBLE);
            txtLoginViaPassword.setText(R.string.or_login_via_otp);
            buttonSendOtp.setText("Log In");
            enableSendOTPLoginButton(editTextMobile.getText().toString(), editTextLoginPassword.getText().toString());
            textViewHeading.setVisibility(View.GONE);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // Only an OK result carrying the "countryCodes" extra changes the displayed code.
        // onSubmitMobileForOtpClick reads this text, not defaultCountryCode.
        if (requestCode == REQUEST_CODE_COUNTRY_CODE && resultCode == Activity.RESULT_OK) {
            if (intent.hasExtra("countryCodes")) {
                String countryIS2 = intent.getStringExtra("countryCodes");
                textViewCountry.setText(getSelectedCountryCode(countryIS2));
            }
        }
        super.onActivityResult(requestCode, resultCode, intent);
    }

    @OnClick(R.id.country_code_button)
    void onCountrySelectClick(View view) {
        Intent intent = new Intent(getActivity(), CountryCodeActivity.class);
        startActivityForResult(intent, REQUEST_CODE_COUNTRY_CODE);
    }

    @OnClick(R.id.onboarding_send_otp_button)
    void onSubmitMobileForOtpClick(View button) {
        // Drops the first character of the displayed code, which is expected to be "+": "+91"
        // becomes "91". An empty label would make substring throw.
        String countryCodeWithoutPlus = textViewCountry.getText().toString().substring(1);
        String mobileNumber = editTextMobile.getText().toString().trim();
        String error = validateMobileAndGetError(countryCodeWithoutPlus, mobileNumber);
        if (error != null) {
            showError(error);
        } else {
            // The visibility of the password block, not isLogin, decides whether the request is a
            // password login or an OTP request.
            if (consPassword.getVisibility() == View.VISIBLE) {
                String password = editTextLoginPassword.getText().toString().trim();
                // The trimmed password is checked again here, because a keyboard action can reach
                // this handler whatever the button's state.
                if (password.isEmpty() || !Helper.isValidPassword(password)) {
                    editTextLoginPassword.requestFocus();
                    editorPasswordErrorText.setVisibility(View.VISIBLE);
                    editorPasswordErrorText.setText(getString(R.string.password_empty));
                    return;
                }
                loginWithPassword(countryCodeWithoutPlus, mobileNumber, password);
            } else {
                requestOtpFromServer(countryCodeWithoutPlus, mobileNumber);
            }

        }
    }

    /**
     * Used when a login reply holds no account: it shows the message and re-enables the button so
     * the user can retry.
     */
    private void toggleSendOTPLoginBtn(String message, boolean enable) {
        showError(message);
        buttonSendOtp.setEnabled(enable);
    }

    private void loginWithPassword(String countryCodeWithoutPlus, String mobileNumber, String password) {
        // The button stays disabled while the request runs. Every failure callback, and the
        // parse-failure branch in onSuccess, enables it again.
        buttonSendOtp.setEnabled(false);
        hideError();
        progressBarOtp.setVisibility(View.VISIBLE);
        String urlPath = getString(R.string.LOGIN_PASSWORD_PATH);
        String version = Belravan.getVersionName();
        @Nullable String accountID = SharedPref.getAccountId(getActivity());
        // The device id is derived from the entered mobile number by the application singleton.
        String deviceID = Belravan.getInstance().getDeviceUniqueId(mobileNumber);
        String referral = SharedPref.getCampaignReferral(getActivity());
        String branchCode;
        // A deep link's base link takes precedence over the stored campaign referral. The OTP
        // request applies the same rule.
        if (mDeepLinkData != null) {
            branchCode = mDeepLinkData.getBaseLink();
        } else {
            branchCode = referral;
        }

        // Kept in a field so that cancelRequestOtpCall can cancel it, either from onStop or when a
        // new OTP request starts.
        verifyPasswordCall = Belravan.getServer().verifyPassword(urlPath,
                countryCodeWithoutPlus,
                mobileNumber,
                password,
                deviceID,
                "A",
                Belravan.getAndroidVersion(),
                version,
                branchCode);

        ServerInterface.doServerCall(
                getActivity(),
                verifyPasswordCall,
                new ServerCallListener() {
                    @Override
                    public void onNoNetworkFound() {
                        showError(getString(R.string.no_internet_found_longer));
                        buttonSendOtp.setEnabled(true);
                        progressBarOtp.setVisibility(View.GONE);
                    }

                    @Override
                    public void onGenericFailure(GenericException e) {
                        e.printStackTrace();
                        Log.d(TAG, "onGenericFailure: " + e.getMessage());
                        showError(getString(R.string.generic_failed_message));
                        buttonSendOtp.setEnabled(true);
                        progressBarOtp.setVisibility(View.GONE);
                    }

                    @Override
                    public void onTokenRefreshed() {

                    }

                    @Override
                    public void onSuccess(Response response) {
                        progressBarOtp.setVisibility(View.GONE);
                        Log.d(TAG, "onSuccess: " + response.body());
                        ResponseBody serverResponse = (ResponseBody) response.body();
                        // A null body does nothing beyond hiding the progress bar, which leaves
                        // the button disabled.
                        if (serverResponse != null) {
                            try {
                                // Any exception from parsing or storing, including a missing JSON
                                // key or a failed token save, ends here. The error then goes to
                                // the host listener instead of the inline text.
                                parseResponseData(serverResponse);
                            } catch (Exception e) {
                                e.printStackTrace();
                                errorListener.onShowError(getString(R.string.generic_failed_message));
                                buttonSendOtp.setEnabled(true);
                            }
                        }
                    }

                    @Override
                    public void onFailedCustom(GeneralException generalException) {
                        generalException.printStackTrace();
                        // The server's message is always shown under the password field.
                        editorPasswordErrorText.setVisibility(View.VISIBLE);
                        editorPasswordErrorText.setText(generalException.getError().getMessage());
                        // For error code 320 the password route is closed on this screen: the
                        // toggle is greyed out and disabled, the password block is hidden and the
                        // button is relabelled, so the next submit takes the OTP branch.
                        if (generalException.getError().getCode() == 320) {
                            showError(generalException.getError().getMessage());
                            txtLoginViaPassword.setEnabled(false);
                            txtLoginViaPassword.setAlpha(0.5f);
                            buttonSendOtp.setText("Send OTP");
                            consPassword.setVisibility(View.GONE);
                        }
                        buttonSendOtp.setEnabled(true);
                        progressBarOtp.setVisibility(View.GONE);
                    }

                    @Override
                    public void onSpecialSuccess(String message) {

                    }
                }
        );
    }

    private void requestOtpFromServer(final String countryCodeWithoutPlus, final String mobileNumber) {
        // Cancels any pending OTP or password call first, so only one request from this screen is
        // outstanding. This also covers the retry made from onTokenRefreshed.
        cancelRequestOtpCall();
        buttonSendOtp.setEnabled(false);
        hideError();
        progressBarOtp.setVisibility(View.VISIBLE);
        String urlPath = getString(R.string.REQUEST_OTP_PATH);
        String version = Belravan.getVersionName();
        String savedReferral = SharedPref.getCampaignReferral(getActivity());
        String branchCode;
        if (mDeepLinkData != null) {
            branchCode = mDeepLinkData.getBaseLink();
        } else {
            branchCode = savedReferral;
        }

        requestOtpCall = Belravan.getServer().requestOtp(urlPath,
                countryCodeWithoutPlus,
                mobileNumber,
                version,
                "A",
                branchCode);

        ServerInterface.doServerCall(
                getActivity(),
                requestOtpCall,
                new SimpleServerCallListener<OnboardingAccountBase>(getActivity()) {
                    @Override
                    public void onNoNetworkFound() {
                        showError(getString(R.string.no_internet_found_longer));
                        buttonSendOtp.setEnabled(true);
                        progressBarOtp.setVisibility(View.GONE);
                    }

                    @Override
                    public void onTokenRefreshed() {
                        // After a token refresh the same request is rebuilt and sent again with
                        // the original arguments.
                        requestOtpFromServer(countryCodeWithoutPlus, mobileNumber);
                    }

                    @Override
                    public void onSuccess(OnboardingAccountBase result) {
                        progressBarOtp.setVisibility(View.GONE);
                        OnboardingAccount account = result.getData().getAccount();
                        // A reply without an account closes the host activity instead of opening
                        // verification.
                        if (account == null) {
                            getActivity().finish();
                            return;
                        }
                        openVerifyOtpActivity(account);
                    }

                    @Override
                    public void onError(String errorText, String totalErrorResponse) {
                        showError(errorText);
                        buttonSendOtp.setEnabled(true);
                        progressBarOtp.setVisibility(View.GONE);
                    }
                }
        );
    }

    private void parseResponseData(ResponseBody serverResponse) throws Exception {
        // ResponseBody.string() consumes the body, so the reply text is read exactly once here and
        // then handed to storeLoginData.
        numberOfProfiles = storeLoginData(activity, serverResponse.string());
        // -1 means the reply held no account. The button is re-enabled with an inline message, and
        // the user is not routed anywhere.
        if (numberOfProfiles == -1) {
            toggleSendOTPLoginBtn(getString(R.string.login_password_account_not_exists), true);
            return;
        }
        moveToProperActivity(numberOfProfiles);
    }

    /**
     * Stores what parseResponseData reads (the OTP verification's reply, OnboardingVerifyActivity,
     * has the same form) and gives the number of profiles, or -1 when the reply holds no account.
     */
    public static int storeLoginData(Activity activity, String data) throws Exception {
        JSONObject responseObject = new JSONObject(data);
        // getJSONObject throws when "data" or "account" is missing, so such replies raise an
        // exception rather than return -1.
        JSONObject dataObject = responseObject.getJSONObject("data").getJSONObject("account");

        OnboardingAccount onboardingAccount = new Gson()
                .fromJson(String.valueOf(dataObject), OnboardingAccount.class);
        if (onboardingAccount == null) {
            return -1;
        }


        // The account is saved before its id is read back on the next line. The profiles, the
        // current profile and the group membership below are all stored under that id.
        String onBoardingAccountString = onboardingAccount.toJson();
        SharedPref.setAccount(activity, onBoardingAccountString);
        String accountId = SharedPref.getAccountId(activity);
        JSONArray AccountArray[] = new JSONArray[5];
        // Slot 0 holds the profiles, slot 1 the group memberships and slot 2 the groups.
        // getJSONArray throws if any of these arrays is absent.
        AccountArray[0] = responseObject.getJSONObject("data").getJSONArray("Profile");
        AccountArray[1] = responseObject.getJSONObject("data").getJSONArray("GroupMember");
        AccountArray[2] = responseObject.getJSONObject("data").getJSONArray("Group");
        // The refresh token, access token, secret and if_new_prof value are required and throw if
        // missing, whereas "tim" below is read optionally.
        String refreshToken = responseObject.getJSONObject("data").getString("rt");
        String accessToken = responseObject.getJSONObject("data").getString("at");
        String secret = responseObject.getJSONObject("data").getString("secret");
        int ifNewProf = responseObject.getJSONObject("data").getInt("if_new_prof");

        Boolean refreshTokenStatus = TokenSecurityUtility.setRefreshToken(activity, refreshToken);
        Boolean accessTokenStatus = TokenSecurityUtility.setAccessToken(activity, accessToken);
        Boolean secretStatus = TokenSecurityUtility.setSecret(activity, secret);

        // If any of the three saves fails, parsing stops with an exception. The account saved
        // above stays stored, but the profiles and groups are not written.
        if (!refreshTokenStatus || !accessTokenStatus || !secretStatus) {
            throw new Exception("failed to save tokens into shared preferences!");
        }

        Log.d("if_new_prof", Integer.toString(ifNewProf));
        TokenSecurityUtility.setIfNewProf(activity, Integer.toString(ifNewProf));
        String profileList = AccountArray[0].toString();
        Log.d("Profile List", profileList);
        SharedPref.setProfile(activity, accountId, profileList);

        /* Decide latest profile */
        final Profile[] profiles = SharedPref.getParsedProfiles(activity, accountId);
        // When there are several profiles, the last one in the stored array becomes the current
        // profile. With none, the current profile is left unchanged.
        if (profiles != null && profiles.length > 0) {
            /* Assign last profile as current profile */
            SharedPref.setCurrentProfile(activity, profiles[profiles.length - 1].getId());
        }

        /* Assigning Group profile */
        HashMap<String, String> groupList = new HashMap<>();
        HashMap<String, JSONObject> groupObjectList = new HashMap<>();
        // Groups are indexed by "_id" before the membership loop runs, because that loop looks up
        // each member's group in these two maps.
        for (int i = 0; i < AccountArray[2].length(); i++) {
            String groupId = AccountArray[2].getJSONObject(i).getString("_id");
            groupObjectList.put(groupId, AccountArray[2].getJSONObject(i));
            groupList.put(groupId, AccountArray[2].getJSONObject(i).toString());

            String group_pic = AccountArray[2].getJSONObject(i).getString("gpic");
            SharedPref.setGroupPictureUrl(activity, groupId, group_pic);
            // A group without "plgn" is stored as having its plugin disabled.
            SharedPref.setIsGroupPluginEnabled(activity, groupId, AccountArray[2].getJSONObject(i).optBoolean("plgn", false));
        }

        /* Assigning group members */
        for (int i = 0; i < AccountArray[1].length(); i++) {
            String groupId = AccountArray[1].getJSONObject(i).getString("gid");
            String profileId = AccountArray[1].getJSONObject(i).getString("pid");
            Integer type = AccountArray[1].getJSONObject(i).getInt("type");

            String group = groupList.get(groupId);
            SharedPref.addGroup(activity, profileId, group, true);
            SharedPref.setGroupMemberType(activity, profileId, groupId, type);

            // Subscription state is recorded only for groups whose "req_sub" is true; for other
            // groups no subscription entry is written.
            if (groupObjectList.get(AccountArray[1].getJSONObject(i).getString("gid")).optBoolean("req_sub", false)) {
                String showCaseUrl = groupObjectList.get(AccountArray[1].getJSONObject(i).getString("gid")).optString("showcase_url", "");
                // A missing "sub_ed" gives -1 (not yet subscribed), and a missing "tim" makes the
                // server time 0. For example, sub_ed 1000 with tim 1500 is expired, and sub_ed
                // 2000 with tim 1500 is subscribed.
                long subscriptionEnd = AccountArray[1].getJSONObject(i).optLong("sub_ed", -1);
                long serverTime = responseObject.getJSONObject("data").optLong("tim", 0);
                if (subscriptionEnd == -1) {
                    // yet to subscribed
                    PaidGroupSubscriptionManager.setCurrentSubscription(activity, profileId, groupId, showCaseUrl, PaidGroupSubscriptionManager.NOT_YET_SUBSCRIBED);
                } else if (subscriptionEnd <= serverTime) {
                    // expired
                    PaidGroupSubscriptionManager.setCurrentSubscription(activity, profileId, groupId, showCaseUrl, PaidGroupSubscriptionManager.EXPIRED);
                } else if (subscriptionEnd > serverTime) {
                    // subscribed
                    PaidGroupSubscriptionManager.setCurrentSubscription(activity, profileId, groupId, showCaseUrl, PaidGroupSubscriptionManager.SUBSCRIBED);
                }
            }
        }

        // This is the length of the profile array, which decides the route: 0 goes to sign-up, and
        // more than 0 goes on to the interest check.
        int numberOfProfiles = AccountArray[0].length();
        // The token-linking job is queued in the background only when GCMAndAIDLinker allows it.
        // The count is returned either way.
        if (GCMAndAIDLinker.canLinkGCMAndAID(activity)) {
            Belravan.getInstance().getJobManager().addJobInBackground(new RegisterGCMTokenAndAID());
        }
        return numberOfProfiles;
    }

    private void moveToProperActivity(int numberOfProfiles) {
        // The phone, token-expiry trigger and account-verified flags are written before routing on
        // either branch.
        SharedPref.setIsPhoneNumberVerified(activity, true);

        TokenSecurityUtility.setTokenExpiredTrigger(activity, "1");

        SharedPref.setIsAccountVerified(activity, true);
        if (numberOfProfiles > 0) {
            fetchInterests(0);
        } else {
            // With no profiles the user continues to OnboardingSignupActivity, carrying the deep
            // link.
            activity.finish();
            Intent intent = OnboardingSignupActivity.getIntent(activity, mDeepLinkData);
            startActivity(intent);
        }
    }

    /**
     * Fetches one page of 50 interests starting at the given offset; only offset 0 is requested
     * from this class.
     */
    private void fetchInterests(final int start) {
        String accountId = SharedPref.getAccountId(activity);
        // Without a stored account id no request is made, and nothing else on the screen changes.
        if (accountId == null) {
            return;
        }
        String token = TokenSecurityUtility.getAccessToken(activity);
        String urlPath = getString(R.string.USER_INTEREST_FETCH);
        Call<UserInterestBase> userInterestBaseCall = Belravan.getServer().fetchUserInterests(
                urlPath,
                token,
                accountId,
                start,
                50,
                Helper.getTimeZoneOffset(),
                Locale.getDefault().getLanguage()
        );

        ServerInterface.doServerCall(
                activity,
                userInterestBaseCall,
                new SimpleServerCallListener<UserInterestBase>(activity) {
                    @Override
                    public void onError(String msg, String log) {
                        Log.d(TAG, "onError: " + log);
                        Belravan.showToast(OnboardingLoginSignUpFragment.this.activity, msg);
                        hideLoader();
                        buttonSendOtp.setEnabled(true);
                    }

                    @Override
                    public void onTokenRefreshed() {
                        // After a token refresh the same page is requested again.
                        fetchInterests(start);
                    }

                    @Override
                    public void onSuccess(UserInterestBase result) {
                        hideLoader();
                        Activity activity = OnboardingLoginSignUpFragment.this.activity;
                        List<String> interests = result.getData().getUserInterests();
                        // At least one saved interest leads to the main screen, with the flags
                        // clearing the task so back does not return to onboarding. An empty or
                        // null list leads to interest selection instead.
                        if (interests != null && interests.size() > 0) {
                            SharedPref.setIsInterestTaken(activity, true);
                            activity.finish();
                            Intent intent = new Intent(activity, GroupActivityMain.class);
                            intent.putExtra("KEY_DEEP_LINK_DATA", mDeepLinkData);
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                            startActivity(intent);
                        } else {
                            SharedPref.setIsInterestTaken(activity, false);
                            activity.finish();
                            Intent intent = OnboardingInterestsActivity.getIntent(activity, mDeepLinkData);
                            intent.putExtra("KEY_DEEP_LINK_DATA", mDeepLinkData);
                            startActivity(intent);
                        }
                    }
                }
        );
    }

    private void hideLoader() {
        progressBarOtp.setVisibility(View.GONE);
    }

    /**
     * All six permission callbacks are empty, so permission results never change this screen.
     */
    @Override
    public void onNoPermissionNeeded() {
    }

    @Override
    public void onPermissionPreGranted(@NonNull String permissionName) {

    }

    @Override
    public void onPermissionNeedExplanation(@NonNull String permissionName) {

    }

    @Override
    public void onPermissionReallyDeclined(@NonNull String permissionName) {

    }

    @Override
    public void onPermissionGranted(@NonNull String[] permissionName) {

    }

    @Override
    public void onPermissionDeclined(@NonNull String[] permissionName) {

    }

    private void showError(String errorMessage) {
        // Only the exact no-internet text goes to the host listener; any other message is shown
        // inline under the mobile field.
        if (errorMessage.equals(getString(R.string.no_internet_found_longer))) {
            errorListener.onShowError(errorMessage);
        } else {
            editorErrorText.setVisibility(View.VISIBLE);
            editorErrorText.setText(errorMessage);
        }


    }

    private void hideError() {
        // The host is told to hide its error each time, even when only the inline texts were
        // showing.
        errorListener.onHideError();
        editorErrorText.setVisibility(View.GONE);
        editorErrorText.setText(null);
        editorPasswordErrorText.setVisibility(View.GONE);
    }

    private void openVerifyOtpActivity(OnboardingAccount onboardingAccount) {
        String onBoardingAccountString = onboardingAccount.toJson();
        SharedPref.setAccount(getActivity(), onBoardingAccountString);

        Intent intent = OnboardingVerifyActivity.getIntent(getActivity(), onboardingAccount, mDeepLinkData);
        startActivity(intent);
        getActivity().finish();
    }

    @Override
    public void onStop() {
        super.onStop();
        // A login or OTP request started here is cancelled when the screen stops. The interest
        // request is not held in a field, so it is not cancelled.
        cancelRequestOtpCall();
    }

    private void cancelRequestOtpCall() {
        // Despite its name, this also cancels the password login call.
        if (verifyPasswordCall != null) {
            verifyPasswordCall.cancel();
            verifyPasswordCall = null;
        }
        if (requestOtpCall != null) {
            requestOtpCall.cancel();
            requestOtpCall = null;
        }
    }

    @Nullable
    private String validateMobileAndGetError(String countryCodeWithoutPlus, String mobileNumber) {
        // For code "91" the number must be exactly 10 characters long, so an empty number there
        // gets this message rather than the blank one.
        if (countryCodeWithoutPlus.contentEquals("91") && mobileNumber.length() != 10) {
            return getResources().getString(R.string.indiaPhoneNumberNeedsToBeValid);
        } else if (mobileNumber.isEmpty()) {
            return getResources().getString(R.string.errorMobileCannotBeBlank);
        }
        return null;
    }

    @NonNull
    private String getSelectedCountryCode(@NonNull String source) {
        // Returns the text between the first "(" and the first ")". For example, "Name (+44)"
        // gives "+44"; a string without parentheses makes substring throw.
        return source.substring(source.indexOf("(") + 1, source.indexOf(")"));
    }

    @NonNull
    private String getCountryZipCode(@NonNull Context context) {
        // "+91" is returned when there is no telephony service or when no entry matches.
        String defaultValue = "+91";
        TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        if (telephonyManager == null) {
            return defaultValue;
        }
        // The SIM's ISO code is turned into a country name in the device language. That name is
        // compared with the text before "(" in each CountryCodes entry, and the first match
        // supplies the code found inside the parentheses.
        String country = telephonyManager.getSimCountryIso().toUpperCase();
        String displayCountry = new Locale("", country).getDisplayCountry();
        String[] arrCountries = context.getResources().getStringArray(R.array.CountryCodes);
        for (String value : arrCountries) {
            String[] parts = value.split("[\\(\\)]");
            if (parts[0].trim().equals(displayCountry.trim())) {
                defaultValue = parts[1];
                break;
            }
        }

        return defaultValue;
    }

    public interface ErrorListener {
        void onShowError(String msg);

        void onHideError();
    }
}
