/*
 * Lists the interests the server offers as checkboxes and submits the ticked ones. onCreate
 * disables the done button and fetches. When the account already has interests it goes straight
 * home, otherwise it adds one checkbox per interest. Each checkbox change re-enables the button
 * only while at least one box is ticked. Both server calls retry themselves after a token refresh.
 * Success ends in goHome, which replaces the task with the home screen.
 */
package com.belravan.activity.onboarding;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.belravan.Belravan;
import com.belravan.R;
import com.belravan.activity.BaseActivity;
import com.belravan.activity.GroupActivityMain;
import com.belravan.controllers.ServerInterface;
import com.belravan.model.SharedPref;
import com.belravan.model.deeplink.DeepLinkData;
import com.belravan.model.onboarding.UserInterestBase;
import com.belravan.model.onboarding.UserInterestPostBody;
import com.belravan.model.onboarding.UserInterests;
import com.belravan.tokenSecurity.TokenSecurityUtility;
import com.belravan.utility.Helper;
import com.belravan.utility.network.SimpleServerCallListener;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import okhttp3.ResponseBody;

/**
 * Lists the interests the server offers; the ones ticked are sent and the user goes on to the
 * home. An account that chose its interests before goes on at once, as after the password login.
 */
public class OnboardingInterestsActivity extends BaseActivity {

    /**
     * Carried through unchanged to the home screen's intent in goHome.
     */
    private DeepLinkData mDeepLinkData;
    private LinearLayout interestsContainer;
    private TextView buttonDone;
    private TextView textViewError;
    private ProgressBar progressBar;

    public static Intent getIntent(Context context, DeepLinkData deepLinkData) {
        Intent intent = new Intent(context, OnboardingInterestsActivity.class);
        intent.putExtra("KEY_DEEP_LINK_DATA", deepLinkData);
        return intent;
    }

    @Override
    public int getLayout() {
        return R.layout.activity_onboarding_interests;
    }

    @Override
    public void doSomethingBeforeInflatingLayout(Bundle savedInstanceState) {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mDeepLinkData = getIntent().getParcelableExtra("KEY_DEEP_LINK_DATA");
        interestsContainer = findViewById(R.id.onboarding_interests_container);
        buttonDone = findViewById(R.id.onboarding_interests_done_button);
        textViewError = findViewById(R.id.onboarding_interests_error);
        progressBar = findViewById(R.id.onboarding_interests_progress);
        // Stays disabled until at least one checkbox is ticked, so an empty selection is never
        // submitted.
        buttonDone.setEnabled(false);
        buttonDone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submitInterests();
            }
        });
        fetchInterests();
    }

    private void fetchInterests() {
        progressBar.setVisibility(View.VISIBLE);
        // Requests offset 0 and count 50, so at most the first 50 interests are offered.
        ServerInterface.doServerCall(this, Belravan.getServer().fetchUserInterests(getString(R.string.USER_INTEREST_FETCH),
                TokenSecurityUtility.getAccessToken(this), SharedPref.getAccountId(this), 0, 50, Helper.getTimeZoneOffset(),
                Locale.getDefault().getLanguage()), new SimpleServerCallListener<UserInterestBase>(this) {
            @Override
            public void onSuccess(UserInterestBase result) {
                progressBar.setVisibility(View.GONE);
                List<String> chosen = result.getData().getUserInterests();
                // A non-empty list of already chosen interests skips this screen; a null or empty
                // list builds the checkboxes.
                if (chosen != null && !chosen.isEmpty()) {
                    goHome();
                    return;
                }
                for (UserInterests interest : result.getData().getInterests()) {
                    CheckBox checkBox = new CheckBox(OnboardingInterestsActivity.this);
                    checkBox.setText(interest.getNm());
                    // The interest id is stored as the view tag and read back by
                    // checkedInterestIds.
                    checkBox.setTag(interest.getId());
                    checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                        @Override
                        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                            // All boxes are recounted on every change instead of tracking a
                            // running count.
                            buttonDone.setEnabled(!checkedInterestIds().isEmpty());
                        }
                    });
                    interestsContainer.addView(checkBox);
                }
            }

            @Override
            public void onError(String message, String detail) {
                progressBar.setVisibility(View.GONE);
                showError(message);
            }

            @Override
            public void onTokenRefreshed() {
                // Retries the whole fetch with the refreshed token.
                fetchInterests();
            }
        });
    }

    private List<String> checkedInterestIds() {
        List<String> ids = new ArrayList<>();
        for (int i = 0; i < interestsContainer.getChildCount(); i++) {
            // Every child is cast to CheckBox, so the container must hold only the checkboxes
            // added in onSuccess.
            CheckBox checkBox = (CheckBox) interestsContainer.getChildAt(i);
            if (checkBox.isChecked()) {
                ids.add((String) checkBox.getTag());
            }
        }
        return ids;
    }

    private void submitInterests() {
        // Disabled while the request runs so it cannot be sent twice; only onError enables it
        // again, and success leaves the screen.
        buttonDone.setEnabled(false);
        progressBar.setVisibility(View.VISIBLE);
        textViewError.setVisibility(View.GONE);
        // The token is read when the body is built, so the retry after a refresh carries the new
        // token.
        UserInterestPostBody body = new UserInterestPostBody(TokenSecurityUtility.getAccessToken(this),
                SharedPref.getAccountId(this), checkedInterestIds());
        ServerInterface.doServerCall(this, Belravan.getServer().submitUserInterests(getString(R.string.USER_INTEREST_SUBMIT), body),
                new SimpleServerCallListener<ResponseBody>(this) {
                    @Override
                    public void onSuccess(ResponseBody result) {
                        goHome();
                    }

                    @Override
                    public void onError(String message, String detail) {
                        progressBar.setVisibility(View.GONE);
                        buttonDone.setEnabled(true);
                        showError(message);
                    }

                    @Override
                    public void onTokenRefreshed() {
                        // Rebuilds and resends the body with the refreshed token.
                        submitInterests();
                    }
                });
    }

    private void goHome() {
        // Records that interests have been taken before leaving this screen.
        SharedPref.setIsInterestTaken(this, true);
        Intent intent = new Intent(this, GroupActivityMain.class);
        intent.putExtra("KEY_DEEP_LINK_DATA", mDeepLinkData);
        // Starts home in a cleared task and finishes here, so back cannot return to onboarding.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
        finish();
    }

    private void showError(String message) {
        textViewError.setVisibility(View.VISIBLE);
        textViewError.setText(message);
    }
}
