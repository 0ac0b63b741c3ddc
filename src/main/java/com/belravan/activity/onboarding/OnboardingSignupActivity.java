/*
 * Signup screen that collects a role (student, teacher or parent), a full name, a child's name for
 * parents only, an email and a password with its confirmation, then asks the server to create a
 * profile. A text watcher on every field calls checkCreateButtonState on each change; that method
 * redraws the password strength meter and enables the create button only when every check passes,
 * and the click handler repeats the same checks before sending. The selected role lives in
 * currentRole, which the three role tiles change by calling setUpBeforeSelection, assigning the
 * role, then setUpAfterSelection. On success the returned profile is stored in shared preferences
 * and the screen hands off to the interests screen with the deep link data from its starting
 * intent.
 */
package com.belravan.activity.onboarding;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.core.widget.NestedScrollView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.belravan.Belravan;
import com.belravan.R;
import com.belravan.activity.BaseActivity;
import com.belravan.controllers.ServerInterface;
import com.belravan.exception.GeneralException;
import com.belravan.exception.GenericException;
import com.belravan.interfaces.ServerCallListener;
import com.belravan.model.ErrorConstants;
import com.belravan.model.SharedPref;
import com.belravan.model.deeplink.DeepLinkData;
import com.belravan.tokenSecurity.TokenSecurityUtility;
import com.belravan.utility.CustomLog;
import com.belravan.utility.Helper;
import com.belravan.utility.SHA512Helper;
import com.belravan.views.HorizontalPasswordStrengthStepsIndicator;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import icepick.State;

import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Response;

public class OnboardingSignupActivity extends BaseActivity {

    /**
     * Names must be shorter than this: isEditTextOutsideBounds rejects a raw length of 50 or more,
     * and the raw length counts surrounding spaces.
     */
    private static final int MAX_LENGTH_NAMES = 50;

    @BindView(R.id.onboarding_signup_layout_container)
    NestedScrollView layoutContainer;

    @BindView(R.id.onboarding_signup_create_profile_button)
    TextView buttonCreateProfile;

    @BindView(R.id.onboarding_signup_name)
    EditText editTextName;

    @BindView(R.id.onboarding_signup_child_name)
    EditText editTextChildName;

    @BindView(R.id.onboarding_signup_email)
    EditText editTextEmail;

    @State
    @Nullable
    DeepLinkData mDeepLinkData;

    @BindView(R.id.onboarding_signup_email_layout)
    TextInputLayout onboardingSignupEmailLayout;

    @BindView(R.id.error_text_top)
    TextView textViewError;

    @BindView(R.id.steps_password_strength)
    HorizontalPasswordStrengthStepsIndicator stepsPasswordStrength;

    @BindView(R.id.onboarding_otp_signup_progress)
    ProgressBar loader;

    @BindView(R.id.onboarding_signup_enter_password)
    TextInputEditText editTextPassword;

    @BindView(R.id.onboarding_signup_confirm_password)
    TextInputEditText editTextConfirmPassword;

    @BindView(R.id.txtPasswordStrength)
    TextView txtPasswordStrength;

    @BindView(R.id.onboarding_signup_confirm_password_layout)
    TextInputLayout editTextLayoutConfirmPassword;

    @BindView(R.id.onboarding_signup_enter_password_layout)
    TextInputLayout editTextLayoutEnteredPassword;

    @BindView(R.id.onboarding_signup_child_name_container)
    TextInputLayout textInputLayoutChild;

    /**
     * Held so onDestroy can cancel the create-profile request if it is still pending.
     */
    private Call<ResponseBody> createProfileCall;

    private Call<ResponseBody> createSignUpPassword;

    /**
     * Alpha for role tiles that are not selected; BRIGHTEN_VIEW below is the alpha for the
     * selected one.
     */
    private final float DIM_VIEW = 0.5f;

    private final float BRIGHTEN_VIEW = 1.0f;

    @BindView(R.id.idStudent)
    LinearLayout chooseStudent;

    @BindView(R.id.idTeacher)
    LinearLayout chooseTeacher;

    @BindView(R.id.idParent)
    LinearLayout chooseParent;

    @State
    int currentRole = -1;//-1 means none selected.

    /**
     * Puts the deep link data under "KEY_DEEP_LINK_DATA", the same key onCreate reads back.
     */
    public static Intent getIntent(@NonNull Context context, DeepLinkData mDeepLinkData) {
        Intent intent = new Intent(context, OnboardingSignupActivity.class);
        intent.putExtra("KEY_DEEP_LINK_DATA", mDeepLinkData);
        return intent;
    }

    @Override
    public void doSomethingBeforeInflatingLayout(Bundle savedInstanceState) {
        //do nothing
    }

    @Override
    public int getLayout() {
        return R.layout.activity_onboarding_signup;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Binding must happen before any bound view is used below.
        ButterKnife.bind(this);

        if (savedInstanceState == null) {
            mDeepLinkData = getIntent().getParcelableExtra("KEY_DEEP_LINK_DATA");
        }
        // All three tiles start dimmed; selecting one brightens only that tile.
        chooseStudent.setAlpha(DIM_VIEW);
        chooseTeacher.setAlpha(DIM_VIEW);
        chooseParent.setAlpha(DIM_VIEW);

        chooseStudent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setUpBeforeSelection();
                currentRole = Belravan.USER_ROLE.STUDENT;
                setUpAfterSelection();
            }
        });
        chooseTeacher.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setUpBeforeSelection();
                currentRole = Belravan.USER_ROLE.TEACHER;
                setUpAfterSelection();
            }
        });
        chooseParent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setUpBeforeSelection();
                currentRole = Belravan.USER_ROLE.PARENT;
                setUpAfterSelection();
            }
        });

        // With no role yet, clicking the student tile picks it through the same listener the user
        // would trigger; setUpBeforeSelection dims nothing because the role is still -1.
        if (currentRole == -1) {
            chooseStudent.performClick();//default.
        } else {
            setUpAfterSelection();
        }

        addListeners();
        try {
            String phoneUserName = null;
            // Prefills the name field with the device owner's profile display name; any failure,
            // such as an empty cursor or a denied query, lands in the outer catch and the name
            // stays blank.
            final Cursor c = getContentResolver().query(ContactsContract.Profile.CONTENT_URI, null, null, null, null);
            if (c != null) {
                try {
                    c.moveToFirst();
                    phoneUserName = c.getString(c.getColumnIndex(ContactsContract.Profile.DISPLAY_NAME));
                } finally {
                    // Closed in finally so the cursor is released even when reading the column
                    // throws.
                    c.close();
                }

                if (!phoneUserName.isEmpty()) {
                    editTextName.setText(phoneUserName);
                }
            }
        } catch (Exception e) {

        }

        // The meter starts empty out of six steps, the same maximum checkCreateButtonState uses.
        stepsPasswordStrength.setProgress(0, 6);

        Helper.closeKeyboard(this, editTextName);
    }

    /**
     * Must run before currentRole changes, because it picks the tile to dim from the old role
     * value.
     */
    public void setUpBeforeSelection() {
        if (currentRole == Belravan.USER_ROLE.STUDENT) {
            chooseStudent.setAlpha(DIM_VIEW);
        } else if (currentRole == Belravan.USER_ROLE.TEACHER) {
            chooseTeacher.setAlpha(DIM_VIEW);
        } else if (currentRole == Belravan.USER_ROLE.PARENT) {
            chooseParent.setAlpha(DIM_VIEW);
        }
    }

    /**
     * Parents get the extra child name field; the button check reruns because that field becomes
     * required or drops out with the role change.
     */
    public void setUpAfterSelection() {
        if (currentRole == Belravan.USER_ROLE.STUDENT) {
            chooseStudent.setAlpha(BRIGHTEN_VIEW);
            textInputLayoutChild.setVisibility(View.GONE);
        } else if (currentRole == Belravan.USER_ROLE.TEACHER) {
            chooseTeacher.setAlpha(BRIGHTEN_VIEW);
            textInputLayoutChild.setVisibility(View.GONE);
        } else if (currentRole == Belravan.USER_ROLE.PARENT) {
            chooseParent.setAlpha(BRIGHTEN_VIEW);
            textInputLayoutChild.setVisibility(View.VISIBLE);
        }
        checkCreateButtonState();
    }

    /**
     * All five fields rerun the button check on every edit, but only name, child name and email
     * scroll the form down on focus.
     */
    private void addListeners() {
        addTextWatcher(editTextName);
        addTextWatcher(editTextChildName);
        addTextWatcher(editTextEmail);

        addFocusListener(editTextName);
        addFocusListener(editTextChildName);
        addFocusListener(editTextEmail);

        addTextWatcher(editTextPassword);
        addTextWatcher(editTextConfirmPassword);

        // Any editor action on the email field is forwarded to the create button, so the
        // keyboard's action key submits the form the same way a tap does.
        editTextEmail.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                buttonCreateProfile.performClick();
                return true;
            }
        });

        // Drops a whole inserted chunk if any character in it is a space character: returning ""
        // discards the insertion and null accepts it, so pasting "ab c" inserts nothing.
        InputFilter filter = (CharSequence source, int sourceStart, int sourceEnd, Spanned dest, int destStart, int destEnd) -> {
            for (int i = sourceStart; i < sourceEnd; i++) {
                if (Character.isSpaceChar(source.charAt(i))) {
                    return "";
                }
            }
            return null;
        };
        // The password field accepts at most 20 characters and no spaces; the confirmation field
        // has no such filters.
        editTextPassword.setFilters(new InputFilter[]{new InputFilter.LengthFilter(20), filter});
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (createProfileCall != null) {
            createProfileCall.cancel();
        }
    }

    @OnClick(R.id.onboarding_signup_create_profile_button)
    void onCreateProfileClick() {
        /**
         * Create profile api
         */
        String accountId = SharedPref.getAccountId(getApplicationContext());
        // Without a stored account id nothing is sent and no error is shown.
        if (accountId == null)
            return;
        // The account id is also sent in hashed form, produced by SHA512Helper.
        String vidyasetuid = SHA512Helper.sha512Generator(accountId);
        final String accessToken = TokenSecurityUtility.getAccessToken(getApplicationContext());

        String path = getString(R.string.PROFILE_CREATE_PATH);

        final String fullname = this.editTextName.getText().toString().trim();
        final String children_names = this.editTextChildName.getText().toString().trim();
        final String userEmail = this.editTextEmail.getText().toString().trim();
        final String password = this.editTextPassword.getText().toString().trim();
        final String confirmPassword = this.editTextConfirmPassword.getText().toString().trim();

        if (currentRole == -1) {
            return;
        }

        // Checks run in order name, child name (parents only), email, password, confirmation; the
        // first failure takes focus and stops. Only the first three set error text here, while
        // password errors come from checkCreateButtonState.
        if (isEditTextOutsideBounds(editTextName, MAX_LENGTH_NAMES)) {
            editTextName.setError(getString(R.string.errorMessageNameCannotBeBlank));
            editTextName.requestFocus();
            return;
        }
        if (currentRole == Belravan.USER_ROLE.PARENT) {
            if (isEditTextOutsideBounds(editTextChildName, MAX_LENGTH_NAMES)) {
                editTextChildName.setError(getString(R.string.errorMessageChildNameCannotBeBlank));
                editTextChildName.requestFocus();
                return;
            }
        }

        if (!userEmail.isEmpty() && Helper.isValidEmailAddress(userEmail)) {

        } else {
            onboardingSignupEmailLayout.setError(getString(R.string.please_provide_a_vaild_email_id));
            editTextEmail.requestFocus();
            return;
        }

        if (!password.isEmpty() && Helper.isValidPassword(password)) {

        } else {
            editTextPassword.requestFocus();
            return;
        }

        // The confirmation must match the password exactly, including case.
        if (!confirmPassword.isEmpty() && confirmPassword.equals(password)) {

        } else {
            editTextConfirmPassword.requestFocus();
            return;
        }
        // The button stops taking clicks until stopLoading, so a second tap cannot send another
        // request while this one is pending.
        startLoading();

        // Child names go to the server only for the parent role; other roles send null even if the
        // hidden field still holds text.
        createProfileCall = Belravan.getServer().createProfile(path, accessToken, accountId, vidyasetuid, fullname, currentRole, userEmail, password,
                currentRole == Belravan.USER_ROLE.PARENT ? children_names : null);
        ServerInterface.doServerCall(this, createProfileCall, new ServerCallListener() {
            @Override
            public void onSuccess(Response obj) {
                try {
                    ResponseBody responseBody = (ResponseBody) obj.body();
                    JSONObject jsonObject = new JSONObject(responseBody.string());
                    // Expects a body shaped like {"data":{"Profile":{"_id":...}}}; a missing key
                    // throws and the catch reports it as a failed profile creation.
                    jsonObject = jsonObject.getJSONObject("data").getJSONObject("Profile");

                    String id = jsonObject.getString("_id");
                    // The single profile is wrapped in a one-element JSON array, the form passed
                    // to SharedPref.addProfile.
                    JSONArray profileArray = new JSONArray();
                    profileArray.put(jsonObject);
                    String account = SharedPref.getAccount(OnboardingSignupActivity.this);
                    // The account id used for storage comes from the stored account JSON, not from
                    // the getAccountId value sent in the request.
                    String accountId = new JSONObject(account).getString("_id");

                    // A profile id already known locally is neither stored again nor made current,
                    // but the flow still moves on to the interests screen.
                    if(!Belravan.fetchExistingProfileIds(OnboardingSignupActivity.this).contains(id)) {
                        Boolean isInserted = SharedPref.addProfile(OnboardingSignupActivity.this, accountId, profileArray.toString());
                        SharedPref.setCurrentProfile(OnboardingSignupActivity.this, id);
                        if (!isInserted) {
                            Log.e(TAG, "Failed to insert the profile into the local shared preferences. What to do?");
                        }
                    }else{
                        Log.v(TAG, "fuck al!");
                    }

                    moveToInterestsActivity();
                } catch (Exception ex) {
                    CustomLog.getInstance().d(TAG, ex.getLocalizedMessage());
                    String message = getString(R.string.failed_profile_create);
                    showErrorMessage(message);
                } finally {
                    // Runs after both success and parse failure, so the button is restored either
                    // way.
                    stopLoading();
                }
            }

            @Override
            public void onTokenRefreshed() {
                // After a token refresh the whole click handler runs again, rereading the token
                // and every field.
                onCreateProfileClick();
            }

            @Override
            public void onSpecialSuccess(String message) {

            }

            @Override
            public void onGenericFailure(GenericException exception) {
                stopLoading();
                showErrorMessage(exception.getLocalizedMessage());
            }

            @Override
            public void onFailedCustom(GeneralException exception) {
                stopLoading();
                // The profile-already-exists error code gets a local message; any other error
                // shows the server's own message.
                if(exception.getError().getCode() == ErrorConstants.PROFILE_ALREADY_EXISTS.intValue()) {
                    showErrorMessage(getString(R.string.profile_already_exists));
                }else {
                    showErrorMessage(exception.getError().getMessage());
                }
            }

            @Override
            public void onNoNetworkFound() {
                stopLoading();
                showErrorMessage(getString(R.string.no_internet_found_longer));
            }
        });
    }

    /**
     * Blanks the button label while the spinner shows and hides any old error.
     */
    private void startLoading() {
        buttonCreateProfile.setClickable(false);
        buttonCreateProfile.setText("");
        loader.setVisibility(View.VISIBLE);
        textViewError.setVisibility(View.GONE);
    }

    /**
     * Restores the label and makes the button both clickable and enabled again.
     */
    private void stopLoading() {
        buttonCreateProfile.setClickable(true);
        buttonCreateProfile.setEnabled(true);
        loader.setVisibility(View.GONE);
        buttonCreateProfile.setText(R.string.sign_up_done);
    }

    /**
     * The error banner pairs with a red status bar; hideError sets it back to the normal dark
     * primary color.
     */
    private void showErrorMessage(String message) {
        textViewError.setVisibility(View.VISIBLE);
        textViewError.setText(message);
        Helper.setStatusBarColor(this, ContextCompat.getColor(this, R.color.md_red_600));
    }

    private void hideError() {
        textViewError.setVisibility(View.GONE);
        textViewError.setText(null);
        Helper.setStatusBarColor(this, ContextCompat.getColor(this, R.color.colorPrimaryDarkNew));
    }

    /**
     * Before leaving, sets the token-expired trigger to "1" and marks the account verified, then
     * finish() removes this screen from the back stack.
     */
    private void moveToInterestsActivity() {
        TokenSecurityUtility.setTokenExpiredTrigger(this,"1");
        SharedPref.setIsAccountVerified(this, true);

        Intent intent = OnboardingInterestsActivity.getIntent(this, mDeepLinkData);

        intent.putExtra("KEY_DEEP_LINK_DATA", mDeepLinkData);
        startActivity(intent);
        finish();
    }

    /**
     * Any edit reruns the button check and clears a visible error banner, including the
     * no-internet message.
     */
    private void addTextWatcher(@NonNull EditText editText) {
        editText.addTextChangedListener(new TextListener() {
            @Override
            void doOnTextChange() {
                checkCreateButtonState();
                if (textViewError.getVisibility() == View.VISIBLE)
                    hideError();
            }
        });
    }

    /**
     * Scrolls on both gaining and losing focus, since hasFocus is ignored.
     */
    private void addFocusListener(@NonNull EditText editText) {
        editText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                scrollToBottom(layoutContainer);
            }
        });
    }

    private void scrollToBottom(NestedScrollView scrollLayout) {
        // Measurement runs 300 ms later, after the view has had time to lay out again.
        scrollLayout.postDelayed(
                new Runnable() {
                    @Override
                    public void run() {
                        // Distance = last child's bottom + bottom padding − (scrollY + height);
                        // for example 1800 + 0 − (600 + 1000) scrolls 200 more pixels.
                        int scrollDistanceToBottom = scrollLayout.getChildAt(scrollLayout.getChildCount() - 1).getBottom() + scrollLayout.getPaddingBottom() - (scrollLayout.getScrollY() + scrollLayout.getHeight());
                        scrollLayout.smoothScrollBy(0, scrollDistanceToBottom);
                    }
                }, 300);
    }

    /**
     * True when the field is blank or has at least maxLength characters. Spaces count toward the
     * maximum, but "   " is out of bounds.
     */
    private boolean isEditTextOutsideBounds(EditText editText, int maxLength) {
        // With maxLength 50: "Ann" passes, any 50-character text fails, and "   " fails because it
        // trims to nothing.
        if (editText.getText().toString().trim().length() > 0 && editText.getText().length() < maxLength) {
            return false;
        } else {
            return true;
        }
    }

    /**
     * The strength meter is redrawn before any early return, so it stays current while other
     * fields are still invalid.
     */
    private void checkCreateButtonState() {
        final String password = this.editTextPassword.getText().toString().trim();
        int passwordStrength = Helper.passwordStrength(password);
        stepsPasswordStrength.setProgress(passwordStrength, 6);

        txtPasswordStrength.setVisibility(passwordStrength > 0 ? View.VISIBLE : View.GONE);
        stepsPasswordStrength.setVisibility(passwordStrength > 0 ? View.VISIBLE : View.GONE);

        // Strength 0–2 reads weak, 3–4 medium, 5 and above strong; at 0 the label and meter are
        // hidden anyway.
        if(passwordStrength <= 2){
            txtPasswordStrength.setText(R.string.password_weak);
        }else if(passwordStrength > 2 && passwordStrength <= 4){
            txtPasswordStrength.setText(R.string.password_medium);
        }else{
            txtPasswordStrength.setText(R.string.password_strong);
        }

        // Each failed check below disables the button and returns, so only the first problem in
        // order shows its field error.
        if(currentRole == -1){
            buttonCreateProfile.setEnabled(false);
            return;
        }

        if (isEditTextOutsideBounds(editTextName, MAX_LENGTH_NAMES)) {
            buttonCreateProfile.setEnabled(false);
            return;
        }
        if (currentRole == Belravan.USER_ROLE.PARENT) {
            if (isEditTextOutsideBounds(editTextChildName, MAX_LENGTH_NAMES)) {
                buttonCreateProfile.setEnabled(false);
                return;
            }
        }

        final String userEmail = this.editTextEmail.getText().toString().trim();
        boolean isEmailValid = Helper.isValidEmailAddress(userEmail);

        // The email error appears live as soon as the name checks pass, even while the email field
        // is still empty.
        if (!userEmail.isEmpty() && isEmailValid) {
            onboardingSignupEmailLayout.setErrorEnabled(false);
        } else {
            onboardingSignupEmailLayout.setErrorEnabled(true);
            buttonCreateProfile.setEnabled(false);
            onboardingSignupEmailLayout.setError(getString(R.string.please_provide_a_vaild_email_id));
            return;
        }
        final String confirmPassword = this.editTextConfirmPassword.getText().toString().trim();
        boolean isPasswordValid = Helper.isValidPassword(password);
        boolean isConfirmPasswordValid = Helper.isValidPassword(confirmPassword);

        // The isPasswordValid computed above is not used here; validity is tested again directly.
        if (!password.isEmpty() && Helper.isValidPassword(password)) {
            editTextLayoutEnteredPassword.setErrorEnabled(false);
        } else {
            editTextLayoutEnteredPassword.setErrorEnabled(true);
            editTextLayoutEnteredPassword.setError("Please enter a valid password");
            buttonCreateProfile.setEnabled(false);
            return;
        }

        if (!confirmPassword.isEmpty() && confirmPassword.equals(password)) {
            editTextLayoutConfirmPassword.setErrorEnabled(false);
        } else {
            editTextLayoutConfirmPassword.setErrorEnabled(true);
            editTextLayoutConfirmPassword.setError("Password doesn't match.");
            buttonCreateProfile.setEnabled(false);
            return;
        }

        // By this point the password is valid and the confirmation equals it; this test also
        // requires isValidPassword on the confirmation itself.
        if (!password.isEmpty() && !confirmPassword.isEmpty() && password.equals(confirmPassword) && isPasswordValid && isConfirmPasswordValid) {
            buttonCreateProfile.setEnabled(true);
        } else {
            buttonCreateProfile.setEnabled(false);
        }
    }

    /**
     * Lets each watcher supply only doOnTextChange, which runs from onTextChanged while the text
     * is changing; the other two callbacks do nothing.
     */
    private abstract static class TextListener implements TextWatcher {
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            doOnTextChange();
        }

        @Override
        public void afterTextChanged(Editable s) {
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        abstract void doOnTextChange();
    }

    /**
     * Shows the no-internet message only when no other error is already on screen, so it never
     * overwrites one.
     */
    @Override
    public void networkUnavailable() {
        super.networkUnavailable();
        if (textViewError.getVisibility() != View.VISIBLE) {
            String message = getString(R.string.no_internet_found_longer);
            showErrorMessage(message);
        }
    }

    /**
     * Hides the banner only when it shows exactly the no-internet text, leaving validation or
     * server errors in place.
     */
    @Override
    public void networkAvailable() {
        super.networkAvailable();

        String message = getString(R.string.no_internet_found_longer);
        if (textViewError.getVisibility() == View.VISIBLE && textViewError.getText().equals(message)) {
            hideError();
        }
    }
}
