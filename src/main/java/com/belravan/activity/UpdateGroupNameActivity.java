/*
 * Edits a group's name and description and saves them on the server. populate reads the active
 * profile id, the group, the member type and the current title and description from the intent,
 * then fills both fields. It wires watchers that switch the update button on and off as the text
 * changes. The button calls changeGroupDetailOnServer only when a trimmed value differs from its
 * starting value. That method hands a Retrofit call and a ServerCallListener to
 * ServerInterface.doServerCall, whose callbacks close the loading dialog. On success they update
 * the cached description and group list, then reopen MemberListActivity with the edited group.
 */
package com.belravan.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.afollestad.materialdialogs.MaterialDialog;
import com.belravan.Belravan;
import com.belravan.R;
import com.belravan.controllers.ServerInterface;
import com.belravan.exception.GeneralException;
import com.belravan.exception.GenericException;
import com.belravan.interfaces.ServerCallListener;
import com.belravan.model.Group;
import com.belravan.model.SharedPref;
import com.belravan.tokenSecurity.TokenSecurityUtility;
import com.belravan.utility.SHA512Helper;

import retrofit2.Response;

public class UpdateGroupNameActivity extends BaseActivity {
    public static final String TAG = "UpdateGroupNameActivity";
    /**
     * Unlike the annotated fields, the toolbar and name field are assigned by findViewById inside
     * populate, so they are null until populate runs.
     */
    Toolbar mMemberListToolbar;

    EditText etGroupName;
    @BindView(R.id.descriptionEditTextview)
    EditText etGroupDesc;
    @BindView(R.id.updateButtonText)
    TextView updateButtonText;
    @BindView(R.id.updateButton)
    FrameLayout updateButton;

    private String mActiveProfileId;
    private Integer mCurrentMemberType;
    private Group mActiveGroup;

    /**
     * Starting title and description. The click handler and the description watcher compare
     * against them; populate replaces null with an empty string so those comparisons cannot hit
     * null.
     */
    private String mCurrentDescription;
    private String mTitle;

    @Override
    public int getLayout() {
        return R.layout.activity_update_group_name;
    }

    @Override
    public void doSomethingBeforeInflatingLayout(Bundle savedInstanceState) {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
        populate();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    private void populate() {
        Intent i = getIntent();
        mActiveProfileId = i.getStringExtra("active_profile_id");
        mActiveGroup = i.getParcelableExtra("group_detail");
        // Defaults to 0 when absent and is only passed on unchanged to MemberListActivity after a
        // successful save.
        mCurrentMemberType = i.getIntExtra("member_type", 0);
        mTitle = i.getStringExtra("title");
        if (mTitle == null){
            mTitle = "";
        }
        mCurrentDescription = i.getStringExtra("description");
        // A description equal to the group_desc_message text is treated as no description, so the
        // field starts blank instead of holding that text.
        if(mCurrentDescription == null || mCurrentDescription.equals(getString(R.string.group_desc_message))){
            mCurrentDescription = "";
        }
        etGroupDesc.setText(mCurrentDescription);

        mMemberListToolbar = (Toolbar) findViewById(R.id.updateUpdateNameToolbar);
        mMemberListToolbar.setTitleTextColor(getResources().getColor(R.color.colorWhite));

        if(Build.VERSION.SDK_INT >= 21) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.setStatusBarColor(getResources().getColor(R.color.colorPrimaryDark));
        }

        etGroupName = (EditText) findViewById(R.id.etGroupName);
        etGroupName.setText(mTitle);
        etGroupName.setSelection(mTitle.length());
        // Losing focus hides the keyboard; the description field below does the same.
        etGroupName.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {
                if(!b){
                    closeKeyboard();
                }
            }
        });

        etGroupDesc.setText(mCurrentDescription);
        etGroupDesc.setSelection(mCurrentDescription.length());
        etGroupDesc.setOnFocusChangeListener((view, b) -> {
            if (!b) {
                closeKeyboard();
            }
        });
        mMemberListToolbar.setTitle("Enter new details");
        setSupportActionBar(mMemberListToolbar);
        mMemberListToolbar.setNavigationIcon(R.drawable.ic_close_white_24dp);

        mMemberListToolbar.setNavigationOnClickListener(view -> finish());

        updateButtonText.setTypeface(fontBold);

        // Starts disabled, so nothing can be sent until a text watcher enables the button.
        updateButton.setEnabled(false);
        updateButton.setOnClickListener(view -> {
            String name = etGroupName.getText().toString().trim();
            String description = etGroupDesc.getText().toString().trim();

            // A blank or spaces-only name puts an error on the field and sends nothing.
            if (name.isEmpty()) {
                etGroupName.setError(getResources().getString(R.string.non_empty_subject));
                return;
            }
            else {
                // Sends only when something changed: with title "Team", name "Team" and an
                // unchanged description, no call is made, yet the button is still disabled.
                if (!name.contentEquals(mTitle) || !description.contentEquals(mCurrentDescription)) {
                    changeGroupDetailOnServer(description, name);
                }
                updateButton.setEnabled(false);
            }
        });

        etGroupName.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // Any non-empty raw text enables the button, even text equal to the title or only
                // spaces; the click handler then filters those cases.
                if (charSequence.toString().length() > 0) {
                    updateButton.setEnabled(true);
                } else {
                    updateButton.setEnabled(false);
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

        etGroupDesc.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // Example: with the name "Team" unchanged, typing "a" as a description enables the
                // button. Deleting it back to the starting "" disables it again, because both
                // trimmed values then equal the starting ones. Other cases leave the button state
                // as it was.
                if (charSequence.toString().length() > 0 && etGroupName.getText().toString().length() != 0) {
                    updateButton.setEnabled(true);
                } else if (etGroupName.getText().toString().length() == 0 ||
                        (etGroupName.getText().toString().trim().contentEquals(mTitle) &&
                                etGroupDesc.getText().toString().trim().contentEquals(mCurrentDescription))) {
                      updateButton.setEnabled(false);
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {
            }
        });
    }

    private MaterialDialog showLoadingNotification() {
        closeKeyboard();
        return Belravan.showProgressDialog(this, getString(R.string.standard_loading_dialog_title),
                getString(R.string.standard_loading_dialog_text));
    }

    private void closeKeyboard() {
        //Close the keyboard
        InputMethodManager imm = (InputMethodManager) getSystemService(Activity.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(etGroupName.getWindowToken(), 0);
    }

    private void showErrorDialog(String title, String message) {

        Belravan.showErrorDialog(this, title,
                message,
                getString(R.string.error_dialog_button_default_text),
                null,null);
    }

    public void changeGroupDetailOnServer(final String newGroupDesc, final String newName) {

        // The loading dialog also hides the keyboard; every listener callback below dismisses it.
        final MaterialDialog dialog = showLoadingNotification();

        String tk = TokenSecurityUtility.getAccessToken(getApplicationContext());
        String ah = SHA512Helper.sha512Generator(SharedPref.getAccountId(getApplicationContext()));

        String CHANGE_GROUP_DETAILS = getString(R.string.CHANGE_GROUP_DETAILS);

        // The group id comes from the parcelable group and the profile id from the intent, along
        // with the access token and the hashed account id.
        ServerInterface.doServerCall(this, Belravan.getServer().changeGroupDetails(CHANGE_GROUP_DETAILS,
                tk, mActiveGroup.getId(), mActiveProfileId, ah, newGroupDesc, newName), new ServerCallListener() {

            @Override
            public void onSuccess(Response serverResponse) {

                dialog.dismiss();

                // Each cached value is rewritten only when its argument is non-null.
                if (newGroupDesc != null){
                    SharedPref.setGroupDescription(UpdateGroupNameActivity.this, mActiveGroup.getId(), newGroupDesc);
                }

                if (newName != null) {

                    Group[] groups = SharedPref.getParsedGroupsOnly(UpdateGroupNameActivity.this, mActiveProfileId);
                    // When no cached groups are found, an error dialog shows and the screen stays
                    // open without navigating, even though the server reported success.
                    if (groups == null) {
                        showErrorDialog("Error", getString(R.string.failed_detail_change_error));
                        return;
                    }

                    // Every cached group whose id matches is renamed, then the array is saved
                    // back. mActiveGroup is renamed too, so the extra passed on below carries the
                    // new name.
                    for (Group g : groups) {
                        if (g.getId().contentEquals(mActiveGroup.getId())) {
                            g.setName(newName);
                        }
                    }

                    SharedPref.setGroups(UpdateGroupNameActivity.this, mActiveProfileId, Group.toJSON(groups));
                    mActiveGroup.setName(newName);
                }
                // Reopens the member list with the same three extras this screen received and
                // finishes this one.
                Intent intent = new Intent(UpdateGroupNameActivity.this, MemberListActivity.class);
                intent.putExtra("active_profile_id", mActiveProfileId);
                intent.putExtra("group_detail", mActiveGroup);
                intent.putExtra("member_type", mCurrentMemberType);
                startActivity(intent);
                finish();
            }

            @Override
            public void onTokenRefreshed() {
                // The old dialog is closed before the repeated call, which opens a new one and
                // sends the same values with the refreshed token.
                dialog.dismiss();
                changeGroupDetailOnServer(newGroupDesc, newName);
            }

            @Override
            public void onGenericFailure(GenericException e) {
                showErrorDialog("Error", e.getMessage());
                dialog.dismiss();
                // Failures re-enable the button, which the click handler had disabled, so the user
                // can send again.
                updateButton.setEnabled(true);
            }

            @Override
            public void onFailedCustom(GeneralException e) {

                dialog.dismiss();
                updateButton.setEnabled(true);

                // Server error code 40000 is shown as the group-name length message on the name
                // field; any other code shows a generic error dialog.
                if (e.getError().getCode() == 40000){
                    etGroupName.setError(getString(R.string.group_name_max_length));
                }
                else {
                    showErrorDialog("Error", getString(R.string.failed_group_detail_change_error));
                }
            }

            @Override
            public void onNoNetworkFound() {
                dialog.dismiss();
                updateButton.setEnabled(true);
                Belravan.showErrorSnackBar(UpdateGroupNameActivity.this, getString(R.string.no_internet_found_longer));
            }

            @Override
            public void onSpecialSuccess(String responseData) {
                // Only the dialog is closed here: the screen stays open and the button keeps the
                // disabled state the click handler set.
                dialog.dismiss();
            }
        });
    }
}
