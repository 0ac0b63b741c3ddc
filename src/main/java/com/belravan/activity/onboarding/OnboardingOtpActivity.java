/*
 * Collects a country code and mobile number, asks the server to send a one-time password, and on
 * success stores the returned account and opens the verification screen. onCreate takes the
 * country code from the SIM and the deep-link data from the launch intent only on a fresh start,
 * then wires the input, the logo and a login/sign-up pager whose fragments report errors back
 * here. With deep-link data, fetchGroupNameAndPhoto fills the join banner, and its failures and
 * paid-content case end in closeActivityAndRemoveDeepLink, which restarts this screen without the
 * link.
 */
package com.belravan.activity.onboarding;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.text.style.StyleSpan;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.afollestad.materialdialogs.MaterialDialog;
import com.belravan.Belravan;
import com.belravan.R;
import com.belravan.activity.BaseActivity;
import com.belravan.adapter.SectionsPagerAdapter;
import com.belravan.controllers.ServerInterface;
import com.belravan.exception.GeneralException;
import com.belravan.exception.GenericException;
import com.belravan.fragments.PermissionDialogFragment;
import com.belravan.fragments.onboarding.OnboardingLoginSignUpFragment;
import com.belravan.fragments.onboarding.WrapContentViewPager;
import com.belravan.helper.glide.GlideApp;
import com.belravan.interfaces.ServerCallListener;
import com.belravan.model.Account;
import com.belravan.model.SharedPref;
import com.belravan.model.deeplink.DeepLinkData;
import com.belravan.model.groups.GroupBase;
import com.belravan.model.onboarding.OnboardingAccount;
import com.belravan.model.onboarding.OnboardingAccountBase;
import com.belravan.utility.Helper;
import com.belravan.utility.network.SimpleServerCallListener;
import com.fastaccess.permission.base.callback.OnPermissionCallback;
import com.google.android.material.tabs.TabLayout;

import icepick.State;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import me.everything.android.ui.overscroll.OverScrollDecoratorHelper;

import retrofit2.Call;
import retrofit2.Response;

/**
 * Implements the fragments' ErrorListener so both pager tabs show and clear errors through the
 * same two error views as this screen.
 */
public class OnboardingOtpActivity extends BaseActivity implements OnPermissionCallback, OnboardingLoginSignUpFragment.ErrorListener {

    /**
     * Requested together in showPermissionDialog; nothing is requested if every entry is already
     * granted.
     */
    private static final String[] PERMISSIONS_INTIAL = {Manifest.permission.READ_CONTACTS,
            Manifest.permission.READ_PHONE_STATE};

    /**
     * Identifies the CountryCodeActivity result in onActivityResult; other request codes pass
     * straight to super.
     */
    private static final int REQUEST_CODE_COUNTRY_CODE = 333;

    @BindView(R.id.onboarding_otp_country_code)
    TextView textViewCountry;
    @BindView(R.id.onboarding_otp_error)
    TextView editorErrorText;
    @BindView(R.id.error_text_top)
    TextView textViewError;
    @BindView(R.id.onboarding_otp_progress)
    ProgressBar progressBarOtp;
    @BindView(R.id.onboarding_mobile_edit)
    EditText editTextMobile;
    @BindView(R.id.onboarding_send_otp_button)
    TextView buttonSendOtp;
    @BindView(R.id.textView_join_description)
    TextView deepLinkDescription;
    @BindView(R.id.onboarding_otp_label)
    TextView textViewHeading;
    @BindView(R.id.tab_login)
    TabLayout tabLogin;
    @BindView(R.id.imageView_deep_sign_group)
    ImageView deepLinkGroupImage;
    @BindView(R.id.viewpager_container)
    WrapContentViewPager viewPagerContainer;
    @BindView(R.id.textView_join_group_name)
    TextView deepLinkTitle;
    @BindView(R.id.onboarding_deep_link_layout)
    LinearLayout deepLinkLayout;
    @BindView(R.id.onboarding_belravan_logo)
    ImageView logoImage;
    /**
     * Full display height in pixels, captured in onCreate and used only by the logo layout
     * listener to pick a logo variant.
     */
    private int screenHeight;
    /**
     * Set from the launch intent on a fresh start and restored from saved state otherwise; null
     * means a normal launch with no join banner and no group fetch.
     */
    @Nullable
    @State
    DeepLinkData mDeepLinkData;
    /**
     * Holds the SIM-derived code such as "+12" including the plus sign, because
     * onSubmitMobileForOtpClick strips the first character.
     */
    @State
    String defaultCountryCode;
    /**
     * The in-flight OTP request; kept so a new request, onStop or a retry can cancel it, and reset
     * to null once cancelled.
     */
    private Call<OnboardingAccountBase> requestOtpCall;
    private SectionsPagerAdapter mSectionsPagerAdapter;

    /**
     * A static factory that overloads the instance getIntent(); onCreate's no-argument call still
     * reads the intent this activity was started with.
     */
    public static Intent getIntent(Context context, DeepLinkData deepLinkData) {
        Intent intent = new Intent(context, OnboardingOtpActivity.class);
        intent.putExtra("KEY_DEEP_LINK_DATA", deepLinkData);
        // CLEAR_TASK together with NEW_TASK starts this screen in a fresh task with the previous
        // task's activities removed, so back leaves the app.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        return intent;
    }

    @Override
    public void doSomethingBeforeInflatingLayout(Bundle savedInstanceState) {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Binding needs the content view, so it must follow super.onCreate; every @BindView field
        // is null before this line.
        ButterKnife.bind(this);
        DisplayMetrics displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        screenHeight = displayMetrics.heightPixels;
        // Request contact and phone read permissions
        showPermissionDialog(this);

        // On recreation these fields are not read again here, so a country picked by the user and
        // group data set on the deep link are not overwritten by the SIM value or the original
        // intent.
        if (savedInstanceState == null) {
            // Get default country code from the SIM country
            defaultCountryCode = getCountryZipCode(this);

            // Retrieve any deeplink data that may have come
            mDeepLinkData = getIntent().getParcelableExtra("KEY_DEEP_LINK_DATA");
        }

        // Populate and configure edit texts
        textViewCountry.setText(defaultCountryCode);
        initMobileEditText();

        // Prefills the number from a stored account when it has a non-empty mobile; setText also
        // fires the text watcher, so the send button's enabled state follows the prefilled value.
        Account account = SharedPref.getParsedAccount(this);
        if (account != null && account.getMobile() != null && !account.getMobile().isEmpty()) {
            editTextMobile.setText(account.getMobile());
        }

        handleDeepLinkViews();

        // Pick the logo variant that fits the laid-out logo height
        logoImage.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom,
                                       int oldLeft, int oldTop, int oldRight, int oldBottom) {
                // Runs on every layout change. With screenHeight 2000, a logo up to 100 px tall
                // gets the text logo, up to 500 px the mipmap logo, and anything taller the white
                // logo.
                if (logoImage.getHeight() <= screenHeight * 0.05) {
                    logoImage.setImageResource(R.drawable.ic_belravan_text_logo);
                } else if (logoImage.getHeight() <= screenHeight * 0.25) {
                    logoImage.setImageResource(R.mipmap.logo);
                } else {
                    logoImage.setImageResource(R.drawable.ic_logo_white);
                }
            }
        });

        handleViewPager();
    }

    /**
     * Builds the two tabs in order, login first, each fragment given the same deep-link data and
     * this activity as its error listener.
     */
    private void handleViewPager() {
        mSectionsPagerAdapter = new SectionsPagerAdapter(getSupportFragmentManager());
        mSectionsPagerAdapter.addFragment(OnboardingLoginSignUpFragment.newInstance(true, mDeepLinkData, this), "Log In");
        mSectionsPagerAdapter.addFragment(OnboardingLoginSignUpFragment.newInstance(false, mDeepLinkData, this), "Sign Up");
        viewPagerContainer.setAdapter(mSectionsPagerAdapter);
        // The overscroll decorator is applied only on API 14 and above.
        if (android.os.Build.VERSION.SDK_INT >= 14) {
            OverScrollDecoratorHelper.setUpOverScroll(viewPagerContainer);
        }
        tabLogin.setupWithViewPager(viewPagerContainer);
    }

    /**
     * Swaps the logo for the join banner whenever deep-link data exists and starts the group fetch
     * that fills it in later.
     */
    private void handleDeepLinkViews() {
        // Setup UI elements for deep link and configure UI for that
        if (mDeepLinkData != null) {
            logoImage.setVisibility(View.GONE);
            deepLinkLayout.setVisibility(View.VISIBLE);
            fetchGroupNameAndPhoto();
        }

        // Show the id of the group being joined
        if (mDeepLinkData != null && mDeepLinkData.getType() == 2) {
            // "You are joining" is 15 characters, so index 15 is the newline. For id "AB" the
            // 18-character text gets gray on 0 to 15 and bold, 1.5 times size on 15 to 18. On
            // success fetchGroupNameAndPhoto replaces this title with the group name.
            String youAreJoinig = "You are joining\n" + mDeepLinkData.getDataId();
            Spannable span = new SpannableString(youAreJoinig);
            span.setSpan(new StyleSpan(Typeface.BOLD), 15, youAreJoinig.length(), 0);
            span.setSpan(new RelativeSizeSpan(1.5f), 15, youAreJoinig.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            span.setSpan(new ForegroundColorSpan(Color.GRAY), 0, 15, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            deepLinkTitle.setText(span);
        }
    }

    private void initMobileEditText() {
        editTextMobile.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The send button is enabled only while Helper.isValidPhone accepts the current
                // text, re-evaluated on every change.
                if (Helper.isValidPhone(s)) {
                    buttonSendOtp.setEnabled(true);
                } else {
                    buttonSendOtp.setEnabled(false);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Any edit clears both error views and restores the status bar color, so a shown
                // error disappears as soon as the user types.
                if (textViewError.getVisibility() == View.VISIBLE || editorErrorText.getText() != null) {
                    hideError();
                }
            }
        });

        // Any keyboard action, whatever its id, is routed to the send button and reported as
        // handled, so Enter submits like a tap.
        editTextMobile.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                buttonSendOtp.performClick();
                return true;
            }
        });
    }

    @Override
    public int getLayout() {
        return R.layout.activity_onboarding_otp;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The picker returns its choice in the "countryCodes" extra in the same "Name (+code)"
        // shape, and only the part in parentheses is shown; a result without that extra leaves the
        // current code.
        if (requestCode == REQUEST_CODE_COUNTRY_CODE && resultCode == Activity.RESULT_OK) {
            if (data.hasExtra("countryCodes")) {
                String country = data.getStringExtra("countryCodes");
                textViewCountry.setText(getSelectedCountryCode(country));
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @OnClick(R.id.onboarding_otp_country_code_layout)
    void onCountrySelectClick(View view) {
        Intent intent = new Intent(this, CountryCodeActivity.class);
        startActivityForResult(intent, REQUEST_CODE_COUNTRY_CODE);
    }

    /**
     * Validation here runs on the stripped code, and only when it returns null does the request go
     * out.
     */
    @OnClick(R.id.onboarding_send_otp_button)
    void onSubmitMobileForOtpClick(View view) {
        // Drops the first character of the shown code, the plus sign, so "+12" is sent as "12".
        String countryCode = textViewCountry.getText().toString().substring(1);
        String mobileNumber = editTextMobile.getText().toString().trim();

        String error = validateMobileAndGetError(countryCode, mobileNumber);
        if (error != null) {
            showError(error);
            return;
        }

        requestOtpFromServer(countryCode, mobileNumber);
    }

    /**
     * Cancels any earlier request first, then disables the button and shows the spinner until a
     * callback re-enables or hides them; only success keeps the button disabled, since the screen
     * then finishes.
     */
    private void requestOtpFromServer(final String countryCodeWithoutPlus, final String mobileNumber) {
        cancelRequestOtpCall();

        // show progress, disable submit button
        buttonSendOtp.setEnabled(false);
        hideError();
        progressBarOtp.setVisibility(View.VISIBLE);

        String action = getString(R.string.REQUEST_OTP_PATH);
        String clientVersion = Belravan.getVersionName();

        String campaignName = SharedPref.getCampaignReferral(this);

        // The deep link's base link takes priority; without deep-link data the stored campaign
        // referral is sent in the same argument.
        String baseLink = mDeepLinkData != null ? mDeepLinkData.getBaseLink() : campaignName;

        requestOtpCall = Belravan.getServer().
                requestOtp(action, countryCodeWithoutPlus, mobileNumber, clientVersion,"A", baseLink);
        ServerInterface.doServerCall(this, requestOtpCall, new SimpleServerCallListener<OnboardingAccountBase>(this) {
            @Override
            public void onTokenRefreshed() {
                // After a token refresh the same request is issued again with the same country
                // code and number, which also cancels the call being replaced.
                requestOtpFromServer(countryCodeWithoutPlus, mobileNumber);
            }

            @Override
            public void onError(String message, String stringCode) {
                showError(message);
                buttonSendOtp.setEnabled(true);
                progressBarOtp.setVisibility(View.GONE);
            }

            @Override
            public void onNoNetworkFound() {
                showError(getString(R.string.no_internet_found_longer));
                buttonSendOtp.setEnabled(true);
                progressBarOtp.setVisibility(View.GONE);
            }

            @Override
            public void onSuccess(OnboardingAccountBase baseAccount) {
                progressBarOtp.setVisibility(View.GONE);

                // A response without an account finishes this screen instead of moving on to
                // verification.
                OnboardingAccount account = baseAccount.getData().getAccount();
                if (account == null) {
                    finish();
                    return;
                }

                openVerifyOtpActivity(account);
            }
        });
    }

    @Override
    public void onShowError(String errorMessage) {
        showError(errorMessage);
    }

    @Override
    public void onHideError() {
        hideError();
    }

    /**
     * Routes by message text: only the exact no-internet string goes to the top banner and turns
     * the status bar red; every other message goes to the text under the input.
     */
    private void showError(String errorMessage) {

        if (errorMessage.equals(getString(R.string.no_internet_found_longer))) {
            textViewError.setVisibility(View.VISIBLE);
            textViewError.setText(errorMessage);
            Helper.setStatusBarColor(this, ContextCompat.getColor(this, R.color.md_red_600));
        } else {
            editorErrorText.setVisibility(View.VISIBLE);
            editorErrorText.setText(errorMessage);
        }


    }

    /**
     * Clears both error views and resets the status bar color, whichever of them was showing.
     */
    private void hideError() {

        textViewError.setVisibility(View.GONE);
        textViewError.setText(null);
        Helper.setStatusBarColor(this, ContextCompat.getColor(this, R.color.colorPrimaryDarkNew));

        editorErrorText.setVisibility(View.GONE);
        editorErrorText.setText(null);


    }

    /**
     * Stores the account as JSON before starting the verify screen, then finishes this one so back
     * does not return to number entry.
     */
    private void openVerifyOtpActivity(OnboardingAccount accountToVerify) {
        SharedPref.setAccount(OnboardingOtpActivity.this, accountToVerify.toJson());

        startActivity(OnboardingVerifyActivity.getIntent(this, accountToVerify, mDeepLinkData));
        finish();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Cancels the pending OTP request when the screen stops, so its callbacks do not update
        // views of a stopped screen.
        cancelRequestOtpCall();
    }

    @Override
    public void networkUnavailable() {
        super.networkUnavailable();
        // Shows the no-internet banner only if the top banner is not already visible, which avoids
        // redundant resets of text and status bar color.
        if (textViewError.getVisibility() != View.VISIBLE) {
            showError(getString(R.string.no_internet_found_longer));
        }
    }

    @Override
    public void networkAvailable() {
        super.networkAvailable();
        final String slowConnectionMessage = getString(R.string.no_internet_found_longer);
        // Hides errors only when the top banner shows exactly the no-internet message; hideError
        // also clears the text under the input.
        if (textViewError.getVisibility() == View.VISIBLE && textViewError.getText().equals(slowConnectionMessage)) {
            hideError();
        }
    }

    private void cancelRequestOtpCall() {
        if (requestOtpCall != null) {
            requestOtpCall.cancel();
            requestOtpCall = null;
        }
    }

    /**
     * Returns the first matching message or null when valid. For country "12" an empty number
     * gives the blank-number message; for country "91" the ten-digit check comes first, so an
     * empty or 9-digit number gets that message instead.
     */
    @Nullable
    private String validateMobileAndGetError(String countryCode, String mobileNumber) {
        if (countryCode.contentEquals("91") && mobileNumber.length() != 10) {
            return getResources().getString(R.string.indiaPhoneNumberNeedsToBeValid);
        }

        if (mobileNumber.isEmpty()) {
            return getResources().getString(R.string.errorMobileCannotBeBlank);
        }

        return null;
    }

    /**
     * Expects "(" before ")". For "Xland (+12)", "(" sits at 6 and ")" at 10, so substring(7, 10)
     * returns "+12".
     */
    @NonNull
    private String getSelectedCountryCode(@NonNull String countryCode) {
        int startIndex = countryCode.indexOf("(") + 1;
        int endIndex = countryCode.indexOf(")");
        return countryCode.substring(startIndex, endIndex);
    }

    /**
     * Falls back to "+91" when there is no telephony service or no entry matches the SIM country.
     */
    @NonNull
    private String getCountryZipCode(@NonNull Context context) {
        String CountryID;
        String CountryZipCode = "+91";

        TelephonyManager manager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        if (manager == null) return CountryZipCode;

        // Builds a Locale from the SIM's ISO country and compares its display name, which is in
        // the device's default language, with the names in the CountryCodes array.
        CountryID = manager.getSimCountryIso().toUpperCase();
        String[] rl = context.getResources().getStringArray(R.array.CountryCodes);
        for (String aRl : rl) {
            // Splitting "Xland (+12)" on parentheses gives "Xland " and "+12"; the trimmed name is
            // compared and the second part, plus sign included, becomes the result.
            String[] g = aRl.split("[\\(\\)]");
            if (g[0].trim().equals(new Locale("", CountryID).getDisplayCountry().trim())) {
                CountryZipCode = g[1];
                break;
            }
        }


        return CountryZipCode;
    }

    /**
     * Requests both permissions at once with request code 1, only on API 23 and above and only
     * when not all of them are already granted.
     */
    public void showPermissionDialog(@NonNull AppCompatActivity appCompatActivity) {
        if (PermissionDialogFragment.arePermissionsGranted(appCompatActivity, PERMISSIONS_INTIAL)) {
            return;
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            requestPermissions(OnboardingOtpActivity.PERMISSIONS_INTIAL, 1);
        }
    }

    /**
     * Removes the fragment tagged "permissiondialog" if one is attached; the commit runs either
     * way, and a null activity is ignored.
     */
    private static void hidePermissionDialog(AppCompatActivity appCompatActivity) {
        if (appCompatActivity == null) return;

        FragmentTransaction fragmentTransaction = appCompatActivity.getSupportFragmentManager().beginTransaction();
        final Fragment current = appCompatActivity.getSupportFragmentManager().findFragmentByTag("permissiondialog");
        if (current != null) {
            fragmentTransaction.remove(current);
        }
        // Allowing state loss lets this run from a network callback that may arrive after the
        // activity's state has been saved.
        fragmentTransaction.commitAllowingStateLoss();
    }


    /**
     * The permission callback methods below are implemented without any action, so grants and
     * refusals do not change this screen.
     */
    @Override
    public void onNoPermissionNeeded() {

    }

    @Override
    public void onPermissionPreGranted(@NonNull String permissionName) {

    }

    @Override
    public void onPermissionGranted(@NonNull String[] permissionName) {

    }

    @Override
    public void onPermissionDeclined(@NonNull String[] permissionName) {

    }

    @Override
    public void onPermissionNeedExplanation(@NonNull String permissionName) {

    }

    @Override
    public void onPermissionReallyDeclined(@NonNull String permissionName) {

    }

    /**
     * Shows a progress dialog, chooses the server action by deep-link type, and fills the banner
     * from the returned group. Every failure path offers only closing, which restarts without the
     * link; no network additionally offers a retry that calls this method again.
     */
    private void fetchGroupNameAndPhoto() {

        if (mDeepLinkData == null) return;

        final MaterialDialog materialDialog = Belravan.buildProgressDialogWithFinishActivity(OnboardingOtpActivity.this, "Loading", "Please wait");
        materialDialog.show();

        // The FLAG_DEBUGGABLE bit of the installed application chooses which of the two header
        // sets goes into the option map sent with the request.
        boolean isDebuggable = (0 != (getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE));

        Map<String, String> optionMap = new HashMap<>();

        if (isDebuggable) {
            optionMap.put("x-app-id", "YOUR_DEBUG_APP_ID");
            optionMap.put("x-app-vrsn", "7.2.000");
            optionMap.put("x-app-sec", "YOUR_DEBUG_APP_SECRET");
        } else {
            optionMap.put("x-app-id", "YOUR_RELEASE_APP_ID");
            optionMap.put("x-app-vrsn", "7.4");
            optionMap.put("x-app-sec", "YOUR_RELEASE_APP_SECRET");
        }

        // Types 1 and 2 share the link-detail action, but type 2 passes the id as the first id
        // argument and type 1 as the second; types 3 to 7 each use their own action with the id
        // second. Any other type leaves the call null.
        Call<GroupBase> groupDetailsCall = null;
        if (mDeepLinkData.getType() == 2) {
            String action = getString(R.string.GROUP_SHARE_DETAIL_FROM_LINK);
            groupDetailsCall = Belravan.getServer().groupDetailsShareLink(action, optionMap, mDeepLinkData.getDataId(), null);
        } else if (mDeepLinkData.getType() == 1) {
            String action = getString(R.string.GROUP_SHARE_DETAIL_FROM_LINK);
            groupDetailsCall = Belravan.getServer().groupDetailsShareLink(action, optionMap, null, mDeepLinkData.getDataId());
        } else if (mDeepLinkData.getType() == 3) {
            String action = getString(R.string.GROUP_SHARE_DETAIL_QUIZ);
            groupDetailsCall = Belravan.getServer().groupDetailsShareLink(action, optionMap, null, mDeepLinkData.getDataId());
        } else if (mDeepLinkData.getType() == 4) {
            String action = getString(R.string.GROUP_SHARE_DETAIL_VIDEO);
            groupDetailsCall = Belravan.getServer().groupDetailsShareLink(action, optionMap, null, mDeepLinkData.getDataId());
        } else if (mDeepLinkData.getType() == 5) {
            String action = getString(R.string.GROUP_SHARE_DETAIL_COURSE);
            groupDetailsCall = Belravan.getServer().groupDetailsShareLink(action, optionMap, null, mDeepLinkData.getDataId());
        } else if (mDeepLinkData.getType() == 6) {
            String action = getString(R.string.GROUP_SHARE_DETAIL_QUIZ_CHAPTER);
            groupDetailsCall = Belravan.getServer().groupDetailsShareLink(action, optionMap, null, mDeepLinkData.getDataId());
        } else if (mDeepLinkData.getType() == 7) {
            String action = getString(R.string.GROUP_SHARE_DETAIL_VIDEO_CHAPTER);
            groupDetailsCall = Belravan.getServer().groupDetailsShareLink(action, optionMap, null, mDeepLinkData.getDataId());
        }
        ServerInterface.doServerCall(OnboardingOtpActivity.this, groupDetailsCall, new ServerCallListener() {
            @Override
            public void onSuccess(Response response) {

                // Leaves early if the activity is finishing, or destroyed on API 17 and above,
                // where isDestroyed exists; in that case the progress dialog is not dismissed
                // here.
                if (isFinishing()) return;
                if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN_MR1) {
                    if (isDestroyed())
                        return;
                }
                materialDialog.dismiss();

                GroupBase groupInfo = (GroupBase) response.body();
                // An empty body returns after dismissing the progress dialog, leaving the banner
                // with its earlier title and no description or picture.
                if (groupInfo == null) return;

                String groupName = groupInfo.getData().getGroup().getName();
                String groupCode = groupInfo.getData().getGroup().getCode();
                String groupDescription = groupInfo.getData().getGroup().getDesc();

                // Storing the group data on the @State object carries it through recreation, and
                // the group code is saved to SharedPref, where closeActivityAndRemoveDeepLink
                // removes it.
                mDeepLinkData.setGroupBaseData(groupInfo.getData());
                SharedPref.setDeepGroupCode(OnboardingOtpActivity.this, groupCode);
                String join = "You are joining " + groupName.toUpperCase();
                // The description depends on the type: group links show the group's own
                // description, content links format a string resource with the returned item name.
                // The title line below replaces the "You are joining" span set earlier.
                if (mDeepLinkData.getType() == 2 || mDeepLinkData.getType() == 1) {
                    deepLinkDescription.setText(groupDescription);
                } else if (mDeepLinkData.getType() == 5) {
                    deepLinkDescription.setText(String.format(getString(R.string.course_join_deep_link), mDeepLinkData.getGroupBaseData().getDataName()));
                } else if (mDeepLinkData.getType() == 4) {
                    deepLinkDescription.setText(String.format(getString(R.string.video_deep_link_desc), mDeepLinkData.getGroupBaseData().getDataName()));
                } else if (mDeepLinkData.getType() == 3) {
                    deepLinkDescription.setText(String.format(getString(R.string.quiz_deep_link_desc), mDeepLinkData.getGroupBaseData().getDataName()));
                } else if (mDeepLinkData.getType() == 6) {
                    deepLinkDescription.setText(String.format(getString(R.string.quiz_chapter_deep_link_desc), mDeepLinkData.getGroupBaseData().getDataName()));
                } else if (mDeepLinkData.getType() == 7) {
                    deepLinkDescription.setText(String.format(getString(R.string.video_chapter_deep_link_desc), mDeepLinkData.getGroupBaseData().getDataName()));
                }
                deepLinkTitle.setText(join);

                String coverImageURL = groupInfo.getData().getGroup().getGpic();
                if (coverImageURL != null) {
                    GlideApp.with(OnboardingOtpActivity.this).load(coverImageURL).circleCrop().into(deepLinkGroupImage);
                }

                // Only quiz, video and chapter types (3, 4, 6, 7) are checked for paid content;
                // paid course or group links go through unchanged.
                if (mDeepLinkData.getType() == 4 || mDeepLinkData.getType() == 3 || mDeepLinkData.getType() == 6 || mDeepLinkData.getType() == 7) {
                    if (mDeepLinkData.getGroupBaseData().isPaid()) {
                        // Paid content can't be opened from a deep link: tell the user and drop the link
                        hidePermissionDialog(OnboardingOtpActivity.this);
                        Belravan.showErrorDialog(OnboardingOtpActivity.this,
                                "Error", getString(R.string.restricted_content_deep_link, groupCode), "OK", null, new MaterialDialog.ButtonCallback() {
                                    @Override
                                    public void onPositive(MaterialDialog dialog) {
                                        super.onPositive(dialog);
                                        closeActivityAndRemoveDeepLink();
                                    }
                                }, new DialogInterface.OnCancelListener() {
                                    @Override
                                    public void onCancel(DialogInterface dialog) {
                                        closeActivityAndRemoveDeepLink();
                                    }
                                });
                    }
                }
            }

            @Override
            public void onTokenRefreshed() {
                // Dismisses this dialog before the retry, because the retried fetch shows a new
                // progress dialog of its own.
                materialDialog.dismiss();
                fetchGroupNameAndPhoto();
            }

            @Override
            public void onGenericFailure(GenericException exception) {
                // Shows the exception's own message, whereas onFailedCustom below shows a generic
                // title and message.
                if (isFinishing()) return;
                if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN_MR1) {
                    if (isDestroyed())
                        return;
                }

                Log.d(TAG, "onGenericFailure: " + exception.getMessage());
                materialDialog.dismiss();

                Belravan.showErrorDialog(OnboardingOtpActivity.this,
                        "Error", exception.getMessage(), "OK", null, new MaterialDialog.ButtonCallback() {
                            @Override
                            public void onPositive(MaterialDialog dialog) {
                                super.onPositive(dialog);
                                closeActivityAndRemoveDeepLink();
                            }
                        }, new DialogInterface.OnCancelListener() {
                            @Override
                            public void onCancel(DialogInterface dialog) {
                                closeActivityAndRemoveDeepLink();
                            }
                        });
            }

            @Override
            public void onFailedCustom(GeneralException exception) {
                if (isFinishing()) return;
                if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN_MR1) {
                    if (isDestroyed())
                        return;
                }
                materialDialog.dismiss();

                Log.d(TAG, "onFailedCustom: " + exception.getMessage());

                Belravan.showErrorDialog(OnboardingOtpActivity.this,
                        getString(R.string.generic_error_popup_title), getString(R.string.generic_failed_message), "OK", null, new MaterialDialog.ButtonCallback() {
                            @Override
                            public void onPositive(MaterialDialog dialog) {
                                super.onPositive(dialog);
                                closeActivityAndRemoveDeepLink();
                            }
                        }, new DialogInterface.OnCancelListener() {
                            @Override
                            public void onCancel(DialogInterface dialog) {
                                closeActivityAndRemoveDeepLink();
                            }
                        });
            }

            @Override
            public void onNoNetworkFound() {
                if (isFinishing()) return;
                if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN_MR1) {
                    if (isDestroyed())
                        return;
                }
                materialDialog.dismiss();

                // Retry restarts the whole fetch, including a new progress dialog, while Close or
                // cancelling restarts the screen without the link.
                Belravan.showErrorDialog(OnboardingOtpActivity.this,
                        "Error", getString(R.string.no_internet_found_longer), "Retry", "Close", new MaterialDialog.ButtonCallback() {
                            @Override
                            public void onPositive(MaterialDialog dialog) {
                                super.onPositive(dialog);
                                fetchGroupNameAndPhoto();
                            }

                            @Override
                            public void onNegative(MaterialDialog dialog) {
                                super.onNegative(dialog);
                                closeActivityAndRemoveDeepLink();
                            }
                        }, new DialogInterface.OnCancelListener() {
                            @Override
                            public void onCancel(DialogInterface dialog) {
                                closeActivityAndRemoveDeepLink();
                            }
                        });
            }

            @Override
            public void onSpecialSuccess(String specialErrorMessage) {
                // Only logged; the progress dialog stays open on this path.
                Log.d(TAG, "onSpecialSuccess: " + specialErrorMessage);
            }
        });
    }

    /**
     * The new intent carries no deep-link extra, so the restarted screen has null deep-link data
     * and shows the logo instead of the banner; finish() removes this instance.
     */
    private void closeActivityAndRemoveDeepLink() {
        // Remove deep link info and restart this activity without it
        SharedPref.removeDeepGroupCode(OnboardingOtpActivity.this);
        Intent intent = new Intent(OnboardingOtpActivity.this, OnboardingOtpActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
        finish();
    }
}
