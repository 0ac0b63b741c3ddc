/*
 * Creates a profile for the signed-in account. onCreate fills the name, wires the role tiles and,
 * when a role is given, hides the tiles and applies it. chooseRole stores the role, dims the tiles
 * not chosen and shows the child-name field only for a parent. onClickDoneButton checks role, name
 * and, for a parent, child name in that order before createProfileOnServer posts the form. On
 * success the new profile is saved and made current, and the home starts in a cleared task.
 */
package com.belravan.activity;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatEditText;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.afollestad.materialdialogs.MaterialDialog;
import com.belravan.Belravan;
import com.belravan.R;
import com.belravan.controllers.ServerInterface;
import com.belravan.helper.OkHttpManager;
import com.belravan.model.ErrorConstants;
import com.belravan.model.Profile;
import com.belravan.model.SharedPref;
import com.belravan.tokenSecurity.GenericGetTokenUtility;
import com.belravan.tokenSecurity.TokenSecurityUtility;
import com.belravan.utility.SHA512Helper;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Adds a profile to the signed-in account: the role comes from the "add_profile_role_type" extra
 * (Belravan.USER_ROLE) or from the role tiles; the name starts as the "reference_profile"'s; a
 * parent also gives the child's name. The new profile is stored, made current, and the home opens
 * afresh.
 */
public class ProfileCreateActivity extends BaseActivity {

    /**
     * Alpha for the tiles not chosen; the chosen tile keeps full opacity.
     */
    private static final float DIM_VIEW = 0.5f;

    @BindView(R.id.primaryNameTextView)
    AppCompatEditText mPrimaryNameTextView;
    @BindView(R.id.secondaryNameTextView)
    AppCompatEditText mSecondaryNameTextView;
    @BindView(R.id.doneButton)
    FrameLayout doneButton;
    @BindView(R.id.doneButtonText)
    TextView doneButtonText;
    @BindView(R.id.idCloseEditText)
    ImageView closeEditText;
    @BindView(R.id.idStudent)
    LinearLayout chooseStudent;
    @BindView(R.id.idTeacher)
    LinearLayout chooseTeacher;
    @BindView(R.id.idParent)
    LinearLayout chooseParent;
    @BindView(R.id.idChooserLayout)
    LinearLayout chooserLayout;
    @BindView(R.id.idParentLabel)
    TextView parentLabel;
    @BindView(R.id.idStudentLabel)
    TextView studentLabel;
    @BindView(R.id.idTeacherLabel)
    TextView teacherLabel;

    /** The chosen Belravan.USER_ROLE; null until one is chosen. */
    private Integer role;

    @Override
    public int getLayout() {
        return R.layout.activity_profile_create;
    }

    @Override
    public void doSomethingBeforeInflatingLayout(Bundle savedInstanceState) {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
        Intent intent = getIntent();
        // is_mode_add_profile only changes the button label; it defaults to false, which gives the
        // done label.
        doneButtonText.setText(intent.getBooleanExtra("is_mode_add_profile", false)
                ? R.string.profile_create_add : R.string.profile_create_done);
        Profile reference = intent.getParcelableExtra("reference_profile");
        if (reference != null) {
            mPrimaryNameTextView.setText(reference.getProfileName());
        }
        // The clear icon empties only the primary name field.
        closeEditText.setOnClickListener(v -> mPrimaryNameTextView.setText(""));
        chooseStudent.setOnClickListener(v -> chooseRole(Belravan.USER_ROLE.STUDENT));
        chooseTeacher.setOnClickListener(v -> chooseRole(Belravan.USER_ROLE.TEACHER));
        chooseParent.setOnClickListener(v -> chooseRole(Belravan.USER_ROLE.PARENT));
        // The old home's drawer names the role; the tiles are then not offered.
        Integer givenRole = (Integer) intent.getSerializableExtra("add_profile_role_type");
        // A missing extra gives null, so the tiles stay visible and role stays null until the user
        // taps one.
        if (givenRole != null) {
            chooserLayout.setVisibility(View.GONE);
            chooseRole(givenRole);
        }
    }

    private void chooseRole(Integer newRole) {
        role = newRole;
        // equals on the boxed Integer compares values: choosing TEACHER leaves the teacher tile at
        // 1 and the other two at 0.5.
        chooseStudent.setAlpha(role.equals(Belravan.USER_ROLE.STUDENT) ? 1f : DIM_VIEW);
        chooseTeacher.setAlpha(role.equals(Belravan.USER_ROLE.TEACHER) ? 1f : DIM_VIEW);
        chooseParent.setAlpha(role.equals(Belravan.USER_ROLE.PARENT) ? 1f : DIM_VIEW);
        // The child field is hidden for other roles, which matches onClickDoneButton requiring a
        // child name only for a parent.
        mSecondaryNameTextView.setVisibility(role.equals(Belravan.USER_ROLE.PARENT) ? View.VISIBLE : View.GONE);
    }

    void onClickDoneButton(View view) {
        // Both fields are trimmed first, so a name made only of spaces counts as empty.
        String name = mPrimaryNameTextView.getText().toString().trim();
        String childName = mSecondaryNameTextView.getText().toString().trim();
        // Only the first failed check is reported, and nothing is sent until all checks pass.
        if (role == null) {
            Belravan.showErrorSnackBar(this, getString(R.string.profile_create_choose_role));
        } else if (name.isEmpty()) {
            mPrimaryNameTextView.setError(getString(R.string.errorMessageNameCannotBeBlank));
        } else if (role.equals(Belravan.USER_ROLE.PARENT) && childName.isEmpty()) {
            mSecondaryNameTextView.setError(getString(R.string.errorMessageChildNameCannotBeBlank));
        } else {
            createProfileOnServer(name, childName);
        }
    }

    /**
     * POSTs [PROFILE_CREATE_PATH] (tokn, a_id, ah, name, role, and childname for a parent); the
     * answer's data.Profile is added to the stored profiles and made current.
     */
    private void createProfileOnServer(final String name, final String childName) {
        // Without a network the request is not tried and no loading dialog is shown.
        if (!Belravan.isNetworkAvailable((ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE))) {
            Belravan.showErrorSnackBar(this, getString(R.string.no_internet_found_longer));
            return;
        }
        final String accountId = SharedPref.getAccountId(this);
        // The account id is sent both as is and, under ah, as its SHA-512 form; the role goes as
        // its number written out as text.
        FormBody.Builder form = new FormBody.Builder()
                .add("tokn", String.valueOf(TokenSecurityUtility.getAccessToken(this)))
                .add("a_id", accountId)
                .add("ah", SHA512Helper.sha512Generator(accountId))
                .add("name", name)
                .add("role", String.valueOf(role));
        if (role.equals(Belravan.USER_ROLE.PARENT)) {
            form.add("childname", childName);
        }
        String url = String.format("%s://%s:%s%s", getString(R.string.API_SERVER_PROTOCOL), getString(R.string.API_SERVER_HOST),
                getString(R.string.API_HOST_PORT), getString(R.string.PROFILE_CREATE_PATH));
        final MaterialDialog loadingDialog = Belravan.showProgressDialog(this, getString(R.string.standard_loading_dialog_title),
                getString(R.string.standard_loading_dialog_text));
        // enqueue runs the call off the main thread and OkHttp calls back on a background thread,
        // so every view change below goes through runOnUiThread.
        OkHttpManager.getInstance().getClient().newCall(new Request.Builder().url(url).post(form.build()).build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                runOnUiThread(() -> {
                    loadingDialog.dismiss();
                    Belravan.showErrorSnackBar(ProfileCreateActivity.this, getString(R.string.failed_profile_create));
                });
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // The body is read once, before any branch, because an OkHttp response body can be
                // consumed only a single time.
                final String body = response.body().string();
                // On an expired token the lambda given to GenericGetTokenUtility dismisses this
                // dialog and calls createProfileOnServer again, which reads the access token
                // afresh and opens a new dialog.
                if (response.code() == ServerInterface.TOKEN_EXPIRED) {
                    GenericGetTokenUtility.getAccessToken(() -> {
                        loadingDialog.dismiss();
                        createProfileOnServer(name, childName);
                    }, ProfileCreateActivity.this);
                    return;
                }
                runOnUiThread(() -> {
                    loadingDialog.dismiss();
                    try {
                        JSONObject json = new JSONObject(body);
                        if (response.isSuccessful()) {
                            // The created profile is read from data.Profile and passed to
                            // addProfile wrapped in a one-element JSON array; its _id becomes the
                            // current profile.
                            JSONObject profile = json.getJSONObject("data").getJSONObject("Profile");
                            SharedPref.addProfile(ProfileCreateActivity.this, accountId, new JSONArray().put(profile).toString());
                            SharedPref.setCurrentProfile(ProfileCreateActivity.this, profile.getString("_id"));
                            // These flags start the home in a new task and clear the old one, so
                            // Back does not lead back to profile creation or to earlier screens.
                            startActivity(new Intent(ProfileCreateActivity.this, GroupActivityMain.class)
                                    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK));
                            finish();
                        } else {
                            // A failed answer whose code field equals PROFILE_ALREADY_EXISTS gets
                            // its own message; any other code, or none (optInt then gives 0), gets
                            // the general failure.
                            Belravan.showErrorSnackBar(ProfileCreateActivity.this, getString(
                                    ErrorConstants.PROFILE_ALREADY_EXISTS.equals(json.optInt("code"))
                                            ? R.string.profile_already_exists : R.string.failed_profile_create));
                        }
                    } catch (JSONException e) {
                        // A body that is not JSON, or a success without data.Profile, ends here
                        // with the general failure message.
                        Belravan.showErrorSnackBar(ProfileCreateActivity.this, getString(R.string.failed_profile_create));
                    }
                });
            }
        });
    }
}
