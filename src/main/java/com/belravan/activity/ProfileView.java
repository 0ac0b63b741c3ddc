/*
 * Shows one profile and lets the user rename it (plus a child name for the parent role), replace
 * or remove its picture, delete it, or open the profile list. The profile comes from a JSON "gson"
 * extra or from SharedPref, and onResume reloads it from SharedPref and resets the edit baselines.
 * Each server action checks connectivity, shows a progress dialog and sends a request carrying the
 * access token. On a token-expired status it refreshes the token and reruns itself; on success it
 * rewrites the cached profile array in SharedPref and, for name and picture changes, posts sticky
 * EventBus events. A new picture goes through pick, crop, downscale and compress on a worker
 * thread, then signed-URL fetch, upload, acknowledgement and local rename, each step starting the
 * next from its callback.
 */
package com.belravan.activity;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.afollestad.materialdialogs.MaterialDialog;
import com.chuckerteam.chucker.api.ChuckerInterceptor;
import com.belravan.Belravan;
import com.belravan.R;
import com.belravan.adapter.PictureUtils;
import com.belravan.analytics.GoogleAnalytics;
import com.belravan.controllers.ServerInterface;
import com.belravan.eventbus.ProfileNameChangeEvent;
import com.belravan.eventbus.ProfilePicChangeEvent;
import com.belravan.fragments.Dialogs.EditProfilePic;
import com.belravan.fragments.Dialogs.GenericDialog;
import com.belravan.helper.glide.GlideApp;
import com.belravan.model.Group;
import com.belravan.model.Profile;
import com.belravan.model.SharedPref;
import com.belravan.tokenSecurity.GenericGetTokenUtility;
import com.belravan.tokenSecurity.TokenSecurityUtility;
import com.belravan.utility.SHA512Helper;
import com.fastaccess.permission.base.PermissionHelper;
import com.fastaccess.permission.base.callback.OnPermissionCallback;
import com.google.gson.Gson;
import com.soundcloud.android.crop.Crop;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Also implements OnPermissionCallback, so the PermissionHelper created in onCreate reports
 * permission outcomes to the callback methods at the end of the class.
 */
public class ProfileView extends BaseActivity implements OnPermissionCallback {


    /**
     * Log tag used by most of the log calls below; a few calls use their own literal tags instead.
     */
    public static final String TAG = "ProfileView";
    /**
     * Static, so it is shared by every instance of the activity. It is set to 1 when the device
     * runs below Android M or when a grant or pre-grant callback arrives, and it is never reset to
     * 0 here.
     */
    static int mIsPermissionGivenForMarshmallow = 0;
    /**
     * Request code for the gallery picker. onActivityResult compares it with Crop.REQUEST_CROP to
     * tell the two results apart, so the two values must differ.
     */
    public static int REQUEST_IMAGE_FILE = 1;
    /**
     * One AlertDialog reused by both permission prompts and created on first need. Each prompt
     * overwrites the message and positive button the other one set.
     */
    AlertDialog mBuilder;
    /**
     * Profile on screen. It is replaced in onResume, and the picture flows change its picture URL
     * in place.
     */
    Profile mProfile;
    Typeface fontBold;
    /**
     * Filled by getAllProfiles; keeps its previous value when the account JSON cannot be parsed.
     */
    Profile[] allProfiles;
    /**
     * Path of the image file at the current step of the picture pipeline. It is set first to the
     * picker output file, then to the cropped file, then to the compressed temporary file. The
     * acknowledgement step renames the file at this path. onSaveInstanceState stores it under
     * "filename".
     */
    String mSavedProfileImage;
    /**
     * Numeric role of the loaded profile. The parent value enables the child-name field and its
     * validation.
     */
    int role_type;
    /**
     * True while the name fields are editable. The edit label reads "Save" in that state and
     * "Edit" otherwise.
     */
    boolean modeEdit = false;
    /**
     * Trimmed names loaded in onResume. A save sends a request only for a field whose trimmed text
     * differs from its baseline.
     */
    String nameBeforeEdit = "";
    String childNameBeforeEdit = "";
    @BindView(R.id.idSwitchProfile)
    FrameLayout switchProfile;
    @BindView(R.id.deleteProfileButton)
    Button deleteProfileButton;
    @BindView(R.id.idChildName)
    EditText childName;
    @BindView(R.id.idChildNameLabel)
    TextView childNameLabel;
    private PermissionHelper permissionHelper;
    @BindView(R.id.imgProfilePic)
    ImageView mProfileImageView;
    @BindView(R.id.imgEditImage)
    ImageButton btnEditImage;
    @BindView(R.id.idProfileName)
    EditText profileName;
    @BindView(R.id.idEdit)
    TextView edit;

    /**
     * This function gets called on the creation of this activity.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Every @BindView field is null until this call, so all view access below must come after
        // it.
        ButterKnife.bind(this);
        changeTitle("Profile");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // Keeps the soft keyboard hidden when the screen opens, even though the name fields are
        // EditTexts.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        Bundle extras = getIntent().getExtras();
        // The font must be loaded before setTypeFace, which applies it to the name fields, the
        // edit label and the delete button.
        fontBold = Typeface.createFromAsset(getAssets(), "fonts/SourceSansPro_SemiBold.ttf");
        setTypeFace();
        Gson gson = new Gson();
        // Lookup order is the "gson" extra, parsed with Gson, then the current profile from
        // SharedPref. If both give null, onCreate returns early, so no click listeners are
        // attached and the edit, delete and switch controls do nothing.
        if (extras != null) {
            String profileGson = extras.getString("gson");
            mProfile = gson.fromJson(profileGson, Profile.class);
        }
        if (mProfile == null) {
            mProfile = getProfile();
        }
        if (mProfile == null) {
            return;
        }
        setPic();
        mProfileImageView.setOnClickListener((v) -> selectImage());
        // Copied once here. onResume later reloads mProfile but does not refresh this field.
        role_type = mProfile.getRoleType();
        if (role_type == Belravan.USER_ROLE.PARENT.intValue()) {
            childName.setText(mProfile.getChildName());
            childName.setVisibility(View.VISIBLE);
            childNameLabel.setVisibility(View.VISIBLE);
        }
        // The edit label toggles edit mode. The first tap enables both fields, focuses the main
        // name and opens the keyboard. The second tap validates. An empty main name shows a toast
        // and stays in edit mode. For a parent, an empty child name also stays in edit mode. A
        // changed child name is sent with caller "child", then a changed main name with caller
        // "main". If both changed, two requests are in flight at once.
        edit.setOnClickListener(v -> {
            GoogleAnalytics.trackProfileNameEdit(this);
            if (modeEdit) {
                if (!profileName.getText().toString().trim().isEmpty()) {
                    if (role_type == Belravan.USER_ROLE.PARENT.intValue()) {
                        if (childName.getText().toString().trim().isEmpty()) {
                            Belravan.showToast(this, "Child Name can not be empty");
                            return;
                        }
                        // Compares against the baseline set in onResume, so an unchanged child
                        // name causes no request. Example: baseline "Ana" and field " Ana " trim
                        // to the same value, so nothing is sent.
                        if (!childNameBeforeEdit.equals(childName.getText().toString().trim()))
                            changeProfileNameOnServer(mProfile.getAccountId(), mProfile.getId(), childName.getText().toString().trim(), "child");
                    }
                    modeEdit = false;
                    edit.setText("Edit");
                    profileName.setEnabled(false);
                    childName.setEnabled(false);
                    if (!nameBeforeEdit.equals(profileName.getText().toString().trim()))
                        changeProfileNameOnServer(mProfile.getAccountId(), mProfile.getId(), profileName.getText().toString().trim(), "main");
                } else Belravan.showToast(this, "Name can not be empty");
            } else {
                modeEdit = true;
                edit.setText("Save");
                profileName.setEnabled(true);
                profileName.requestFocus();
                childName.setEnabled(true);
                openKeyboard();
            }
        });

        permissionHelper = PermissionHelper.getInstance(this);
        // Runtime permissions only exist from Android M onward, so older devices count as already
        // granted.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            mIsPermissionGivenForMarshmallow = 1;
        }
        btnEditImage.setOnClickListener((v) -> selectImage());
        // Deletion needs a non-null id and a true result from checkIfCanDeleteProfile. That check
        // shows its own explanation dialog when it refuses, so nothing else happens here in that
        // case.
        deleteProfileButton.setOnClickListener(v -> {
            if (mProfile.getId() != null) {
                if (checkIfCanDeleteProfile(mProfile.getId())) {
                    GenericDialog mDialog = GenericDialog.newDoubleButtonDialog("Delete Profile?",
                            getResources().getString(R.string.profile_delete_msg), "Cancel", "Delete");
                    mDialog.setButtonClickListener(new GenericDialog.OnDualButtonClickListener() {
                        @Override
                        public void genericRightButtonClick(Dialog dialog) {
                            // The right button is "Delete" and starts the server call. The left
                            // "Cancel" button only dismisses the dialog.
                            deleteProfileOnServer(mProfile.getAccountId(), mProfile.getId());
                        }

                        @Override
                        public void genericLeftButtonClick(Dialog dialog) {
                            dialog.dismiss();
                        }
                    });
                    mDialog.show(getSupportFragmentManager(), "JORDAN");
                }
            }
        });
        switchProfile.setOnClickListener(v1 -> startActivity(new Intent(ProfileView.this, ProfileListActivity.class)));
    }

    /**
     * Reads the stored account id and current profile id from SharedPref and returns the parsed
     * profile that matches both.
     */
    private Profile getProfile() {
        String accountId = SharedPref.getAccountId(this);
        String profId = SharedPref.getCurrentProfile(this);
        return SharedPref.getParsedProfileById(this, accountId, profId);
    }

    /**
     * Requires fontBold to be set first; onCreate calls it right after loading the font.
     */
    private void setTypeFace() {
        profileName.setTypeface(fontBold);
        childName.setTypeface(fontBold);
        edit.setTypeface(fontBold);
        deleteProfileButton.setTypeface(fontBold);
    }

    /**
     * This function loads the profile Pic of the user.
     */
    private void setPic() {
        // Glide loads the URL asynchronously and crops it to a circle. The empty-profile drawable
        // shows while loading and also when loading fails, which covers the empty URL stored after
        // a removal.
        if (mProfile != null) {
            String url = mProfile.getPic();
            GlideApp.with(this)
                    .load(url)
                    .placeholder(R.drawable.ic_empty_profile_white)
                    .error(R.drawable.ic_empty_profile_white)
                    .circleCrop()
                    .into(mProfileImageView);
        }
    }

    /**
     * This function is called when the profile Pic gets changed.
     */
    public void onEvent(ProfilePicChangeEvent profilePicChangeEvent) {
        // Only events whose profile id matches the shown profile update it. Other profiles'
        // picture changes are ignored.
        if (profilePicChangeEvent.getPid().equals(mProfile.getId())) {
            mProfile.setPic(profilePicChangeEvent.getPicUrl());
            setPic();
        }
    }

    /**
     * This function contains the network calls for changing the profile name.
     */
    public void changeProfileNameOnServer(String account_id, String profile_id, String name, String caller) {
        // caller "main" targets the PROFILE_NAME_EDIT path with JSON key "name". Any other caller
        // value targets PROFILE_NAME_CHILD_EDIT with key "childname". Without a connection it
        // returns before any dialog or request is created. Chucker records the HTTP exchange for
        // in-app inspection.
        MediaType JSON
                = MediaType.parse("application/json; charset=utf-8");
        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        if (!Belravan.isNetworkAvailable(cm)) {
            Belravan.showErrorSnackBar(this, "No connection!");
            return;
        }
        OkHttpClient client = new OkHttpClient().newBuilder()
                .connectTimeout(getResources().getInteger(R.integer.http_timeout_connect), TimeUnit.SECONDS)
                .addInterceptor(new ChuckerInterceptor(this))
                .readTimeout(getResources().getInteger(R.integer.http_timeout_read), TimeUnit.SECONDS)
                .writeTimeout(getResources().getInteger(R.integer.http_timeout_read), TimeUnit.SECONDS)
                .build();
        String protocol = getString(R.string.API_SERVER_PROTOCOL);
        String host = getString(R.string.API_SERVER_HOST);
        String port = getString(R.string.API_HOST_PORT);
        String path = caller.equals("main") ? getString(R.string.PROFILE_NAME_EDIT) : getString(R.string.PROFILE_NAME_CHILD_EDIT);
        String token = TokenSecurityUtility.getAccessToken(getApplicationContext());
        String url = String.format("%s://%s:%s%s", protocol, host, port, path);
        // The user-entered name is quoted and escaped as a JSON string
        String json = caller.equals("main") ? String.format("{\"p_id\" : \"%s\",\"a_id\" : \"%s\",\"name\" : %s,\"tokn\" : \"%s\"}", profile_id, account_id, JSONObject.quote(name), token) :
                String.format("{\"p_id\" : \"%s\",\"a_id\" : \"%s\",\"childname\" : %s,\"tokn\" : \"%s\"}", profile_id, account_id, JSONObject.quote(name), token);
        RequestBody body = RequestBody.create(JSON, json);

        // Also hides the keyboard. Every outcome below dismisses this dialog on the UI thread,
        // including the token-refresh path before it retries.
        MaterialDialog loadingDialog = showLoadingNotification();

        // The cached profiles are read before any request is sent. A missing cache aborts without
        // a network call. After a successful response the cache is read again, updated and written
        // back.
        Profile[] profiles = SharedPref.getParsedProfiles(this, account_id);
        if (profiles == null) {
            loadingDialog.dismiss();
            Belravan.showErrorSnackBar(this, getString(R.string.profile_name_change_error));
            return;
        }

        // The PUT is enqueued, so the callbacks run on an OkHttp background thread. For that
        // reason all dialog and snackbar work below is posted with runOnUiThread.
        client.newCall(new Request.Builder().url(url).put(body).build()).enqueue(new Callback() {

            /**
             * Called when the request could not be executed.
             */
            @Override
            public void onFailure(Call call, IOException e) {
                Log.e(TAG, "exception", e);
                runOnUiThread(() -> {
                    loadingDialog.dismiss();
                    Belravan.showErrorSnackBar(ProfileView.this, getString(R.string.profile_name_change_error));
                });

            }

             /**
              * Gets called on the response being passed.
              */
             @Override
             public void onResponse(Call call, Response response) {
                 try {
                     // A response body can be consumed only once, so it is read into a string
                     // before the status is inspected.
                     String responseData = response.body().string();
                     Log.i("responseData", responseData);
                     response.body().close();
                     if (response.isSuccessful()) {
                         JSONObject responseJSON = new JSONObject(responseData);
                         // getBoolean throws JSONException when "success" is missing or not a
                         // boolean. The catch below turns that into the generic error snackbar.
                         boolean success = responseJSON.getBoolean("success");
                         if (success) {
                             // Locks on the class object because a save can have both the main and
                             // the child request in flight. Each one re-reads, edits and rewrites
                             // the same cached array, and the lock stops one write from erasing
                             // the other.
                             synchronized (ProfileView.class) {
                             Profile[] latest = SharedPref.getParsedProfiles(ProfileView.this, account_id);
                             // If SharedPref now returns null, the array read before the request
                             // is used, so the update is still written back.
                             Profile[] current = latest != null ? latest : profiles;
                             for (Profile profile : current) {
                                 if (profile.getId().equals(mProfile.getId())) {
                                     if (caller.equals("main")) {
                                         profile.setProfileName(name);
                                         // Sticky posting keeps the last name event, so a
                                         // subscriber that registers later still gets the new
                                         // name. Only the main-name branch posts an event.
                                         EventBus.getDefault().postSticky(new ProfileNameChangeEvent(mProfile.getId(), name));
                                     } else {
                                         // Besides the child name, the entry's main name is set to
                                         // the current trimmed text of the name field, so the
                                         // cached entry matches what the screen shows.
                                         profile.setProfileName(profileName.getText().toString().trim());
                                         profile.setChildName(name);
                                     }
                                 }
                             }
                             SharedPref.setProfile(ProfileView.this, account_id, Profile.arrayToJson(current));
                             }
                             runOnUiThread(() -> {
                                 loadingDialog.dismiss();
                                 // The success text is shown through the same snackbar helper the
                                 // error paths use, with the success string.
                                 Belravan.showErrorSnackBar(ProfileView.this, getString(R.string.profile_name_success));
                             });
                         } else {
                             runOnUiThread(() -> {
                                 loadingDialog.dismiss();
                                 Belravan.showErrorSnackBar(ProfileView.this, getString(R.string.profile_name_change_error));
                             });
                         }

                     } else if (response.code() == ServerInterface.TOKEN_EXPIRED) {
                         runOnUiThread(loadingDialog::dismiss);
                         GenericGetTokenUtility.getAccessToken(() -> changeProfileNameOnServer(mProfile.getAccountId(),
                                 mProfile.getId(), name, caller), ProfileView.this);
                     } else {
                         runOnUiThread(() -> {
                             loadingDialog.dismiss();
                             Belravan.showErrorSnackBar(ProfileView.this, getString(R.string.profile_name_change_error));
                         });

                     }
                 } catch (IOException e) {
                     Log.e(TAG, "exception", e);
                     runOnUiThread(() -> {
                         loadingDialog.dismiss();
                         Belravan.showErrorSnackBar(ProfileView.this, getString(R.string.profile_name_change_error));
                     });
                 } catch (JSONException e) {
                     Log.e(TAG, "exception", e);
                     runOnUiThread(() -> {
                         loadingDialog.dismiss();
                         Belravan.showErrorSnackBar(ProfileView.this, getString(R.string.profile_name_change_error));
                     });
                 }
             }
         });
    }

    /**
     * Closes the keyboard first so it does not cover the progress dialog.
     */
    private MaterialDialog showLoadingNotification() {
        closeKeyboard();
        return Belravan.showProgressDialog(this, getString(R.string.standard_loading_dialog_title),
                getString(R.string.standard_loading_dialog_text));
    }

    @Override
    protected void onResume() {
        super.onResume();
        mProfile = SharedPref.getParsedProfileById(this, SharedPref.getAccountId(this), SharedPref.getCurrentProfile(this));
        if (mProfile != null) {
            profileName.setText(mProfile.getProfileName().trim());
            nameBeforeEdit = mProfile.getProfileName().trim();
            // The child name and its baseline are loaded only when the role type equals the PARENT
            // constant.
            if (mProfile.getRoleType().equals(Belravan.USER_ROLE.PARENT)) {
                childName.setText(mProfile.getChildName().trim());
                childNameBeforeEdit = mProfile.getChildName().trim();
            }
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        //noinspection SimplifiableIfStatement
        if (id == android.R.id.home) {
            // The action-bar up arrow behaves like the back key.
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }


    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Keeps the in-progress image path across activity recreation under the key "filename".
        outState.putString("filename", mSavedProfileImage);
    }

    /**
     * Returns the file URI for creating a new, empty file
     *
     * @return FileUri
     */
    private Uri getOutputMediaFileUri() {
        return Uri.fromFile(getOutputMediaFile());
    }

    /**
     * Builds a new timestamped file path in the cache and returns the file object
     *
     * @return FileObject
     */
    private File getOutputMediaFile() {
        // Uses a "Belravan" folder in the app's cache directory and creates it when it is missing.
        // It returns null only when mkdirs fails.
        File mediaStorageDir = new File(getCacheDir(), "Belravan");
        if (!mediaStorageDir.exists() && !mediaStorageDir.mkdirs()) {
            Log.e("Belravan", "failed to create directory");
            return null;
        }
        // The pattern gives an eight-digit date, an underscore and a six-digit time with second
        // precision. Two calls within the same second therefore produce the same file name.
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
        File mediaFile = new File(mediaStorageDir.getPath() + File.separator + "IMG_" + timeStamp + ".jpg");
        // Side effect: records the new path in mSavedProfileImage before returning the file.
        mSavedProfileImage = mediaStorageDir.getPath() + File.separator + "IMG_" + timeStamp + ".jpg";
        return mediaFile;
    }

    /**
     * This function closes the keyboard.
     */
    public void closeKeyboard() {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // Any view's window token works for hiding. The main name field is used because it is
        // always bound.
        imm.hideSoftInputFromWindow(profileName.getWindowToken(), 0);
    }

    /**
     * Opens the keyboard
     */
    public void openKeyboard() {
        InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        // toggleSoftInput flips the current state. If the keyboard is already visible, this call
        // hides it instead.
        inputMethodManager.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Hides the keyboard so it does not stay open over the next screen.
        closeKeyboard();

    }

    @Override
    public int getLayout() {
        // Layout resource id supplied to the base activity for this screen.
        return R.layout.actvity_profile_view_internal;
    }

    @Override
    public void doSomethingBeforeInflatingLayout(Bundle bundle) {

    }

    /**
     * Progress dialog for picture removal; it closes the keyboard first, like the other dialog
     * helpers.
     */
    public MaterialDialog showProfilePicRemovingDialog() {
        closeKeyboard();
        return Belravan.showProgressDialog(this, getString(R.string.removing_profile_pic),
                getString(R.string.standard_loading_dialog_text));
    }

    /**
     * Progress dialog kept open through the whole upload chain until its final success or failure.
     */
    public MaterialDialog showProfilePicUploadingDialog() {
        closeKeyboard();
        return Belravan.showProgressDialog(this, getString(R.string.setting_profile_pic),
                getString(R.string.standard_loading_dialog_text));
    }

    /**
     * This function is used to edit the profile pic of the user.
     */
    private void selectImage() {
        // Does nothing without a profile. The picture counts as missing when it is null, empty or
        // the literal text "null", and then EditProfilePic is built with true.
        if (mProfile == null) return;
        EditProfilePic editProfilePic;
        if (mProfile.getPic() == null || mProfile.getPic().isEmpty() || mProfile.getPic().equals("null"))
            editProfilePic = new EditProfilePic(true);
        else
            editProfilePic = new EditProfilePic(false);

        editProfilePic.setOnPhotoEditListener(new EditProfilePic.EditPhotoListener() {
            @Override
            public void choosePhoto(Dialog dialog) {
                GoogleAnalytics.trackChangeProfilePicture(ProfileView.this);
                // ACTION_PICK asks a gallery app for an image. The size, aspect and output extras
                // are hints that the chosen app may ignore. Building EXTRA_OUTPUT also creates a
                // timestamped path in mSavedProfileImage. The result comes back in
                // onActivityResult under REQUEST_IMAGE_FILE.
                Intent select_photo_intent = new Intent(Intent.ACTION_PICK);
                select_photo_intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/jpg");
                select_photo_intent.putExtra("outputX", getResources().getInteger(R.integer.profile_pic_capture_size));
                select_photo_intent.putExtra("outputY", getResources().getInteger(R.integer.profile_pic_capture_size));
                select_photo_intent.putExtra("aspectX", 1);
                select_photo_intent.putExtra("aspectY", 1);
                select_photo_intent.putExtra(MediaStore.EXTRA_OUTPUT, getOutputMediaFileUri());
                select_photo_intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
                startActivityForResult(select_photo_intent, REQUEST_IMAGE_FILE);
                dialog.dismiss();
            }

            @Override
            public void removePhoto(Dialog dialog) {
                // Starts the removal request and closes the chooser at once. The removal shows its
                // own progress dialog.
                removeProfilePicFromServer(mProfile.getAccountId(), mProfile.getId());
                dialog.dismiss();
            }
        });
        editProfilePic.show(getSupportFragmentManager(), "EPP");
    }

    /**
     * This function is called when the result of the activity selecting the image is passed.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The permission helper gets every result first, before the null-data check, so its own
        // requests are never lost. A result with no Intent, such as a cancelled picker, stops
        // here.
        super.onActivityResult(requestCode, resultCode, data);
        permissionHelper.onActivityForResult(requestCode);
        if (data == null) {
            return;
        }
        Uri selectedImageUri = data.getData();

        if (requestCode == REQUEST_IMAGE_FILE) {
            // The picked image goes to the cropper. The cropped result returns with
            // Crop.REQUEST_CROP and is handled in the branch below.
            beginCrop(data.getData());
        } else if (requestCode == Crop.REQUEST_CROP) {
            // If cropping gives no output Uri, the Uri from the result Intent is used instead.
            Uri croppedUri = handleCrop(resultCode, data);
            if (croppedUri != null) {
                selectedImageUri = croppedUri;
            }
            if (resultCode == RESULT_OK) {

                // For the cropper's file Uri this is the path of the "cropped" cache file set in
                // beginCrop.
                mSavedProfileImage = selectedImageUri.getPath();
                if (mSavedProfileImage != null) {
                    File file = new File(mSavedProfileImage);
                    // File.length returns 0 both for an empty file and for a missing one, so both
                    // cases show the empty-file dialog and stop.
                    if (file.length() == 0) {
                        Belravan.showErrorDialog(ProfileView.this, getString(R.string.empty_file_header), getString(R.string.empty_file_message), getString(R.string.empty_file_positive), null, null);
                        return;
                    } else if (mSavedProfileImage.endsWith("gif")) {
                        Belravan.showErrorDialog(ProfileView.this, getString(R.string.empty_file_header), getString(R.string.gif_format_error), getString(R.string.empty_file_positive), null, null);
                        return;
                    }
                }

                // The dialog opens before the connectivity check, so that check must dismiss it
                // when there is no connection.
                MaterialDialog waitingDialog = showProfilePicUploadingDialog();

                ConnectivityManager cm =
                        (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);

                if (!Belravan.isNetworkAvailable(cm)) {
                    waitingDialog.dismiss();
                    Belravan.showErrorSnackBar(ProfileView.this, getString(R.string.no_internet_found_longer));
                    return;
                }

                // The decode and compress run on a new thread to keep the UI thread free. The
                // first decode with inJustDecodeBounds reads only the image size. PictureUtils
                // turns that size and the target size into inSampleSize. BitmapFactory then
                // decodes every Nth pixel; for example, 4 turns a 4000x3000 image into 1000x750.
                new Thread(() -> {
                    BitmapFactory.Options options = new BitmapFactory.Options();
                    options.inJustDecodeBounds = true;

                    BitmapFactory.decodeFile(mSavedProfileImage, options);

                    options.inSampleSize =
                            PictureUtils.calculateInSampleSize(options,
                                    getResources().getInteger(R.integer.profile_pic_capture_size),
                                    getResources()
                                            .getInteger(R.integer.profile_pic_capture_size));
                    options.inJustDecodeBounds = false;

                    // decodeFile returns null for data it cannot decode. The compress call below
                    // then throws, and the general catch turns that into the processing-failed
                    // snackbar.
                    Bitmap bmp = BitmapFactory.decodeFile(mSavedProfileImage, options);
                    try {
                        // The temporary file is per profile id. It is deleted and recreated so the
                        // JPEG is written into an empty file.
                        File profilePicFile = Belravan.getTemporaryProfilePicFile(this, mProfile.getId());
                        profilePicFile.delete();
                        profilePicFile.createNewFile();
                        // try-with-resources closes the stream even when compress throws.
                        try (FileOutputStream fos = new FileOutputStream(profilePicFile)) {
                            bmp.compress(Bitmap.CompressFormat.JPEG,
                                    getResources().getInteger(R.integer.jpeg_quality), fos);
                        }
                        // A bitmap with zero row bytes shows the compressed-size dialog, but the
                        // upload still proceeds afterwards.
                        if (bmp.getRowBytes() == 0) {
                            Belravan.showErrorDialog(ProfileView.this, getString(R.string.empty_file_header), getString(R.string.compressed_size_error), getString(R.string.empty_file_positive), null, null);
                        }

                        // From here on, mSavedProfileImage names the compressed temporary file.
                        // The later steps read the field, not a parameter.
                        mSavedProfileImage =
                                Belravan.getTemporaryProfilePicFile(this, mProfile.getId()).getAbsolutePath();
                        // Continues on this worker thread. The next step makes its own network
                        // check and posts its UI work with runOnUiThread.
                        getPicUploadTokenAndProceedFurther(mProfile.getId(), waitingDialog);
                    } catch (Exception e) {
                        // Any exception while processing removes the temporary file, closes the
                        // dialog and shows the processing error.
                        deleteIfExists();
                        runOnUiThread(() -> {
                            waitingDialog.dismiss();
                            Belravan.showErrorSnackBar(ProfileView.this, getString(R.string.failed_profile_image_processing));
                        });
                    }
                }).start();
            }
        }
    }

    /**
     * If the temporary file exists, it deletes it.
     */
    private boolean deleteIfExists() {
        File profilePicFile = Belravan.getTemporaryProfilePicFile(this, mProfile.getId());
        if (profilePicFile.exists()) {
            return profilePicFile.delete();
        }
        return true;
    }

    /**
     * Called when the user wants to remove the profile Pic.
     */
    private void removeProfilePicFromServer(String account_id, String profile_id) {
        MaterialDialog loadingDialog = showProfilePicRemovingDialog();

        OkHttpClient client = new OkHttpClient().newBuilder()
                .connectTimeout(getResources().getInteger(R.integer.http_timeout_connect),
                        TimeUnit.SECONDS)
                .readTimeout(getResources().getInteger(R.integer.http_timeout_read), TimeUnit.SECONDS)
                .writeTimeout(getResources().getInteger(R.integer.http_timeout_read), TimeUnit.SECONDS)
                .build();
        MediaType JSON
                = MediaType.parse("application/json; charset=utf-8");
        String protocol = getString(R.string.API_SERVER_PROTOCOL);
        String host = getString(R.string.API_SERVER_HOST);
        String port = getString(R.string.API_HOST_PORT);
        String path = getString(R.string.PROFILEPIC_REMOVE);
        String accountId = SharedPref.getAccountId(getApplicationContext());
        String accountHash = SHA512Helper.sha512Generator(accountId);
        String token = TokenSecurityUtility.getAccessToken(getApplicationContext());
        String url = String.format("%s://%s:%s%s", protocol, host, port, path);
        String json = String.format("{\"a_id\" : \"%s\",\"p_id\" : \"%s\",\"tokn\" : \"%s\",\"ah\":\"%s\"}",
                account_id, profile_id, token, accountHash);
        RequestBody body = RequestBody.create(JSON, json);

        client.newCall(new Request.Builder().url(url).put(body).build())
                .enqueue(new Callback() {
                    @Override
                    public void onFailure(Call call, IOException e) {
                        runOnUiThread(() -> {
                            loadingDialog.dismiss();
                            Belravan.showErrorSnackBar(ProfileView.this,
                                    getString(R.string.failed_profile_image_removal));
                        });
                    }

                    @Override
                    public void onResponse(Call call, Response response) {
                        // The body is not needed, so the response is closed first. isSuccessful
                        // reads only the status code, which stays available after closing.
                        response.close();
                        if (response.isSuccessful()) {
                            // An empty string stands for "no picture", both in the cache and in
                            // mProfile. setPic then shows the placeholder, and selectImage treats
                            // the picture as missing.
                            Profile[] profiles =
                                    SharedPref.getParsedProfiles(ProfileView.this, mProfile.getAccountId());
                            if (profiles != null) {
                                for (Profile profile : profiles) {
                                    if (profile.getId().equals(mProfile.getId())) {
                                        profile.setPic("");
                                    }
                                }
                                SharedPref.setProfile(ProfileView.this, mProfile.getAccountId(),
                                        Profile.arrayToJson(profiles));
                            }
                            runOnUiThread(() -> {
                                mProfile.setPic("");
                                // Posts the now-empty URL as a sticky event so other screens
                                // showing this profile drop the old picture as well.
                                EventBus.getDefault()
                                        .postSticky(new ProfilePicChangeEvent(mProfile.getId(), mProfile.getPic()));
                                setPic();
                                loadingDialog.dismiss();
                            });
                        } else {
                            Log.e(TAG, "Failed to remove the media from profile on server");
                            runOnUiThread(() -> {
                                loadingDialog.dismiss();
                                Belravan.showErrorSnackBar(ProfileView.this,
                                        getString(R.string.failed_profile_image_removal));
                            });
                        }
                    }
                });
    }

    /**
     * To get the signed upload URL for the profile Pic.
     */
    private void getPicUploadTokenAndProceedFurther(String pid, MaterialDialog waitingDialog) {
        // Runs on the worker thread started in onActivityResult, or on an OkHttp thread when
        // retried after a token refresh. Without a connection it closes the dialog, removes the
        // temporary file and stops.
        ConnectivityManager cm =
                (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);

        if (!Belravan.isNetworkAvailable(cm)) {
            runOnUiThread(() -> {
                waitingDialog.dismiss();
                Belravan.showErrorSnackBar(ProfileView.this, getString(R.string.no_internet_found_longer));
            });
            deleteIfExists();
            return;
        }

        OkHttpClient client = new OkHttpClient().newBuilder()
                .connectTimeout(getResources().getInteger(R.integer.http_timeout_connect),
                        TimeUnit.SECONDS)
                .readTimeout(getResources().getInteger(R.integer.http_timeout_read), TimeUnit.SECONDS)
                .writeTimeout(getResources().getInteger(R.integer.http_timeout_read), TimeUnit.SECONDS)
                .build();
        String protocol = getString(R.string.API_SERVER_PROTOCOL);
        String host = getString(R.string.API_SERVER_HOST);
        String port = getString(R.string.API_HOST_PORT);
        String path = getString(R.string.PROFILEPIC_UPLOAD);
        String accountId = SharedPref.getAccountId(getApplicationContext());
        String accountHash = SHA512Helper.sha512Generator(accountId);
        String token = TokenSecurityUtility.getAccessToken(getApplicationContext());
        String url = String.format("%s://%s:%s%s?p_id=%s&tokn=%s&ah=%s", protocol, host, port,
                path, pid, token, accountHash);
        Request uploadRequest = new Request.Builder().url(url).build();
        client.newCall(uploadRequest).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Log.e(TAG, "exception", e);
                runOnUiThread(() -> {
                    waitingDialog.dismiss();
                    deleteIfExists();
                    Belravan.showErrorSnackBar(ProfileView.this,
                            getString(R.string.failed_profile_image_processing));
                });
            }

            @Override
            public void onResponse(Call call, Response response) {
                try {
                    String response_data = response.body().string();
                    response.body().close();
                    if (response.isSuccessful()) {
                        JSONObject jsonObject = new JSONObject(response_data);

                        // The response's "data" object must hold signed_url, mask_url and
                        // filename. Any missing key throws JSONException and leads to the
                        // processing error. signed_url is the upload target, mask_url becomes the
                        // stored picture URL, and filename is used for the local rename.
                        String upload_delete_url =
                                jsonObject.getJSONObject("data").getString("signed_url");
                        String url = jsonObject.getJSONObject("data").getString("mask_url");
                        String fileName = jsonObject.getJSONObject("data").getString("filename");
                        // The extension is the text after the last dot of the temporary path; for
                        // example, "/a/b/tmp.jpg" gives "jpg". It chooses the upload's media type
                        // through Belravan.getMediaType.
                        String split[] = mSavedProfileImage.split("\\.");
                        String extension = split[split.length - 1];
                        uploadPicToServerAndProceed(mProfile.getAccountId(), mProfile.getId(), url, fileName,
                                upload_delete_url, mSavedProfileImage, waitingDialog, Belravan.getMediaType(extension));
                    } else if (response.code() == ServerInterface.TOKEN_EXPIRED) {
                        // After a token refresh the same step runs again with the same dialog,
                        // which stays open across the retry.
                        GenericGetTokenUtility.getAccessToken(() -> {
                            getPicUploadTokenAndProceedFurther(pid, waitingDialog);
                        }, ProfileView.this);
                    } else {
                        deleteIfExists();
                        runOnUiThread(() -> {
                            waitingDialog.dismiss();
                            Belravan.showErrorSnackBar(ProfileView.this,
                                    getString(R.string.failed_profile_image_processing));
                        });
                    }
                } catch (IOException e) {
                    Log.e(TAG, "exception", e);
                    deleteIfExists();
                    runOnUiThread(() -> {
                        waitingDialog.dismiss();
                        Belravan.showErrorSnackBar(ProfileView.this,
                                getString(R.string.failed_profile_image_processing));
                    });
                } catch (JSONException e) {
                    Log.e(TAG, "exception", e);
                    deleteIfExists();
                    runOnUiThread(() -> {
                        waitingDialog.dismiss();
                        Belravan.showErrorSnackBar(ProfileView.this,
                                getString(R.string.failed_profile_image_processing));
                    });
                }
            }

        });
    }

    /**
     * To upload the pic to the server and proceed after that.
     */
    private void uploadPicToServerAndProceed(String account_id, String profile_id, String mask_url, String file_name, String signedUrl,
                                             String filePath, MaterialDialog waitingDialog, MediaType type) {
        // A plain client with default timeouts and no interceptor. The signed URL is used exactly
        // as received, and no token is added to this request.
        OkHttpClient client = new OkHttpClient();

        // The body streams the temporary file named by filePath, with the media type picked from
        // its extension.
        final RequestBody requestBody = RequestBody.create(type, new File(filePath));

        client.newCall(new Request.Builder()
                .url(signedUrl)
                .put(requestBody).build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Log.e(TAG, "Failed to upload the media on media server", e);
                deleteIfExists();
                runOnUiThread(() -> {
                    waitingDialog.dismiss();
                    Belravan.showErrorSnackBar(ProfileView.this,
                            getString(R.string.failed_profile_image_processing));
                });
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // The body is read before the status check so it can be added to the failure log.
                String response_data = response.body().string();
                response.body().close();
                if (response.isSuccessful()) {
                    // The upload worked, so the server is now told the picture URL (mask_url) and
                    // file name. The dialog stays open for that step.
                    sendUploadAcknowledgementToServer(account_id, profile_id, file_name, mask_url, waitingDialog);
                } else {
                    Log.e(TAG, "Failed to upload the media on media server" + response_data);
                    deleteIfExists();
                    runOnUiThread(() -> {
                        waitingDialog.dismiss();
                        Belravan.showErrorSnackBar(ProfileView.this,
                                getString(R.string.failed_profile_image_processing));
                    });
                }
            }
        });
    }

    /**
     * To send the acknowledgement to the server
     */
    private void sendUploadAcknowledgementToServer(String account_id, String profile_id, String file_name, final String ppic_url, MaterialDialog waitingDialog) {
        // The last step of the upload chain: a PUT whose "ppic" field is the mask URL. Only after
        // it succeeds is the picture saved locally and shown.
        OkHttpClient client = new OkHttpClient().newBuilder()
                .connectTimeout(getResources().getInteger(R.integer.http_timeout_connect),
                        TimeUnit.SECONDS)
                .readTimeout(getResources().getInteger(R.integer.http_timeout_read), TimeUnit.SECONDS)
                .writeTimeout(getResources().getInteger(R.integer.http_timeout_read), TimeUnit.SECONDS)
                .build();
        MediaType JSON
                = MediaType.parse("application/json; charset=utf-8");
        String protocol = getString(R.string.API_SERVER_PROTOCOL);
        String host = getString(R.string.API_SERVER_HOST);
        String port = getString(R.string.API_HOST_PORT);
        String path = getString(R.string.PROFILEPIC_UPLOAD_ACKNOWLEDGEMENT);
        String accountId = SharedPref.getAccountId(getApplicationContext());
        String accountHash = SHA512Helper.sha512Generator(accountId);
        String token = TokenSecurityUtility.getAccessToken(getApplicationContext());
        String url = String.format("%s://%s:%s%s", protocol, host, port, path);
        String jsonBody = String.format("{\"a_id\" : \"%s\",\"p_id\" : \"%s\",\"ppic\" : \"%s\",\"tokn\" : \"%s\",\"ah\":\"%s\"}",
                account_id, profile_id, ppic_url, token, accountHash);
        RequestBody body = RequestBody.create(JSON, jsonBody);
        Request request = new Request.Builder().url(url).put(body).build();
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                deleteIfExists();
                runOnUiThread(() -> {
                    waitingDialog.dismiss();
                    Belravan.showErrorSnackBar(ProfileView.this,
                            getString(R.string.failed_profile_image_processing));
                });
            }

            @Override
            public void onResponse(Call call, Response response) {
                response.close();
                if (response.isSuccessful()) {
                    File file = new File(mSavedProfileImage);
                    // Replaces the last path segment with the server's file name. Example:
                    // "/a/b/tmp.jpg" splits into "", "a", "b", "tmp.jpg", and with file_name
                    // "f.jpg" the join gives "/a/b/f.jpg". The empty first element restores the
                    // leading slash.
                    String split[] = mSavedProfileImage.split("/");
                    split[split.length - 1] = file_name;
                    String newPath =
                            TextUtils.join("/", split);
                    // If the rename fails, the cache and mProfile are not updated and the
                    // processing error is shown, even though the server already accepted the
                    // picture.
                    if (file.renameTo(new File(newPath))) {
                        Profile[] profiles =
                                SharedPref.getParsedProfiles(ProfileView.this, mProfile.getAccountId());
                        if (profiles != null) {
                            for (Profile profile : profiles) {
                                if (profile.getId().equals(mProfile.getId())) {
                                    profile.setPic(ppic_url);
                                }
                            }
                            SharedPref.setProfile(ProfileView.this, mProfile.getAccountId(),
                                    Profile.arrayToJson(profiles));
                        }
                        // mProfile is updated on the callback thread before the UI post, so setPic
                        // inside the posted block loads the new URL.
                        mProfile.setPic(ppic_url);
                        runOnUiThread(() -> {
                            waitingDialog.dismiss();
                            setPic();
                            EventBus.getDefault()
                                    .postSticky(new ProfilePicChangeEvent(mProfile.getId(), mProfile.getPic()));
                        });
                    } else {
                        deleteIfExists();
                        runOnUiThread(() -> {
                            waitingDialog.dismiss();
                            Belravan.showErrorSnackBar(ProfileView.this,
                                    getString(R.string.failed_profile_image_processing));
                        });
                    }
                } else if (response.code() == ServerInterface.TOKEN_EXPIRED) {
                    // After a token refresh the acknowledgement is sent again with the same
                    // arguments and the same open dialog.
                    GenericGetTokenUtility.getAccessToken(() -> {
                        sendUploadAcknowledgementToServer(account_id, profile_id, file_name, ppic_url, waitingDialog);
                    }, ProfileView.this);
                } else {
                    Log.e(TAG, "Failed to upload the media on media server");
                    deleteIfExists();
                    runOnUiThread(() -> {
                        waitingDialog.dismiss();
                        Belravan.showErrorSnackBar(ProfileView.this,
                                getString(R.string.failed_profile_image_processing));
                    });
                }

            }
        });
    }

    /**
     * This function checks if it is possible to delete a profile or not.
     */
    public Boolean checkIfCanDeleteProfile(String profile_id) {
        Boolean canDelete = false;
        String account_id = SharedPref.getAccountId(this);
        Profile[] profiles =
                SharedPref.getParsedProfiles(this, account_id);
        if (profiles != null && profiles.length == 1) {
            // runOnUiThread runs the block at once when called on the UI thread, so the dialog
            // shows before this method returns false.
            runOnUiThread(() -> {
                GenericDialog mDialog = GenericDialog.newSingleButtonDialog(
                        getString(R.string.cannot_delete_profile_title),
                        getString(R.string.last_profile_cannot_delete_body),
                        getString(R.string.dialog_ok_button_text));
                mDialog.setButtonClickListener(Dialog::dismiss);
                mDialog.show(getSupportFragmentManager(), "CDP");
            });
            return canDelete;
        }
        Group[] groups = SharedPref.getParsedGroupsOnly(this, profile_id);
        if (groups == null || groups.length == 0) {
            canDelete = true;
        } else {
            runOnUiThread(() -> {
                GenericDialog mDialog = GenericDialog.newSingleButtonDialog(
                        getString(R.string.cannot_delete_profile_title),
                        getString(R.string.group_already_joined_body),
                        getString(R.string.dialog_ok_button_text));
                mDialog.setButtonClickListener(Dialog::dismiss);
                mDialog.show(getSupportFragmentManager(), "CDP");
            });

        }
        return canDelete;
    }

    /**
     * This function deletes the profile on the server.
     */
    public void deleteProfileOnServer(String account_id, String profile_id) {
        // Unlike the other calls it uses POST. Without a connection it returns before building the
        // request or showing a dialog.
        MediaType JSON
                = MediaType.parse("application/json; charset=utf-8");
        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        if (!Belravan.isNetworkAvailable(cm)) {
            Belravan.showErrorSnackBar(this, "No connection!");
            return;
        }
        OkHttpClient client = new OkHttpClient().newBuilder()
                .connectTimeout(getResources().getInteger(R.integer.http_timeout_connect), TimeUnit.SECONDS)
                .readTimeout(getResources().getInteger(R.integer.http_timeout_read), TimeUnit.SECONDS)
                .writeTimeout(getResources().getInteger(R.integer.http_timeout_read), TimeUnit.SECONDS)
                .build();

        String protocol = getString(R.string.API_SERVER_PROTOCOL);
        String host = getString(R.string.API_SERVER_HOST);
        String port = getString(R.string.API_HOST_PORT);
        String path = getString(R.string.PROFILE_DELETE);
        String accountId = SharedPref.getAccountId(getApplicationContext());
        String accountHash = SHA512Helper.sha512Generator(accountId);
        String token = TokenSecurityUtility.getAccessToken(getApplicationContext());
        String url = String.format("%s://%s:%s%s", protocol, host, port, path);

        String json = String.format("{\"a_id\" : \"%s\",\"p_id\" : \"%s\",\"tokn\" : \"%s\",\"ah\":\"%s\"}", account_id, profile_id, token, accountHash);
        RequestBody body = RequestBody.create(JSON, json);

        MaterialDialog loadingDialog = Belravan.showProgressDialog(this, getString(R.string.standard_loading_dialog_title),
                getString(R.string.standard_loading_dialog_text));
        client.newCall(new Request.Builder().url(url).post(body).build()).enqueue(new Callback() {
            /**
             * Called when the request could not be executed.
             */
            @Override
            public void onFailure(Call call, IOException e) {
                Log.e(TAG, "exception", e);
                runOnUiThread(() -> {
                    loadingDialog.dismiss();
                    Belravan.showErrorSnackBar(ProfileView.this, getString(R.string.profile_delete_error));
                });

            }

            /**
             * Gets called on the response
             */
            @Override
            public void onResponse(Call call, Response response) {
                try {
                    String responseData = response.body().string();
                    response.body().close();
                    if (response.isSuccessful()) {
                        JSONObject responseJSON = new JSONObject(responseData);
                        boolean success = responseJSON.getBoolean("success");
                        if (success) {
                            // The local entry is removed only after the server reports success.
                            // The last element of the re-read profile array then becomes the
                            // current profile; if the array is [A, C], C is chosen. Then the group
                            // screen opens and this activity finishes.
                            boolean entryDeleted = SharedPref.deleteProfile(ProfileView.this, account_id, profile_id);
                            if (entryDeleted) {
                                Profile[] allProfiles = getAllProfiles();
                                SharedPref.setCurrentProfile(ProfileView.this, allProfiles[allProfiles.length - 1].getId());
                                runOnUiThread(loadingDialog::dismiss);
                                Intent intent = new Intent(ProfileView.this, GroupActivityMain.class);
                                startActivity(intent);
                                finish();
                            }
                        } else {
                            runOnUiThread(() -> {
                                loadingDialog.dismiss();
                                Belravan.showErrorSnackBar(ProfileView.this, getString(R.string.profile_delete_error));
                            });

                        }
                    } else if (response.code() == ServerInterface.TOKEN_EXPIRED) {
                        runOnUiThread(loadingDialog::dismiss);
                        // On token expiry the dialog closes and the deletion reruns with the same
                        // ids after the token refresh.
                        GenericGetTokenUtility.getAccessToken(() -> deleteProfileOnServer(account_id, profile_id), ProfileView.this);
                    } else {
                        runOnUiThread(() -> {
                            loadingDialog.dismiss();
                            Belravan.showErrorSnackBar(ProfileView.this, getString(R.string.profile_delete_error));
                        });
                    }
                } catch (IOException e) {
                    Log.e(TAG, "exception", e);
                    runOnUiThread(() -> {
                        loadingDialog.dismiss();
                        Belravan.showErrorSnackBar(ProfileView.this, getString(R.string.profile_delete_error));
                    });
                } catch (JSONException e) {
                    Log.e(TAG, "exception", e);
                    runOnUiThread(() -> {
                        loadingDialog.dismiss();
                        Belravan.showErrorSnackBar(ProfileView.this, getString(R.string.profile_delete_error));
                    });
                }
            }
        });

    }

    /**
     * To get all the possible profiles of the user
     */
    public Profile[] getAllProfiles() {
        // Takes the account id from the "_id" field of the stored account JSON, loads that
        // account's profiles into allProfiles and returns them. On a JSONException the stack trace
        // is printed and the field's earlier value is returned, which is null if it was never set.
        String accountString = SharedPref.getAccount(this);
        JSONObject accountObj = null;
        try {
            accountObj = new JSONObject(accountString);
            String account_id = accountObj.getString("_id");
            allProfiles = SharedPref.getParsedProfiles(this, account_id);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return allProfiles;
    }

    /**
     * begins the cropping of the image.
     */
    public void beginCrop(Uri source) {
        // Every crop writes to the same "cropped" file in the cache directory, overwriting the
        // last one. asSquare locks the crop to 1:1, and the result returns to onActivityResult
        // with Crop.REQUEST_CROP.
        Uri outputUri = Uri.fromFile(new File(getCacheDir(), "cropped"));
        Crop.of(source, outputUri).asSquare().start(this);
    }

    /**
     * This function gets called when the user crops the image.
     */
    private Uri handleCrop(int resultCode, Intent result) {
        // Gives the cropper's output Uri only for RESULT_OK, and null otherwise.
        if (resultCode == RESULT_OK) {
            return Crop.getOutput(result);
        } else {
            return null;
        }
    }

    /**
     * This function gets called when the permission is granted.
     */
    @Override
    public void onPermissionGranted(@NonNull String[] permissionName) {
        // Marks the permission as given and logs the granted names.
        mIsPermissionGivenForMarshmallow = 1;
        Log.i("onPermissionGranted", "Permission(s) " + Arrays.toString(permissionName) + " Granted");
    }

    /**
     * This function gets called when the permission is declined.
     */
    @Override
    public void onPermissionDeclined(@NonNull String[] permissionName) {
        // Only logs the declined names; the flag is left as it was.
        Log.i("onPermissionDeclined", "Permission(s) " + Arrays.toString(permissionName) + " Denied");
    }

    /**
     * This function gets called when the permission is Pre granted.
     */
    @Override
    public void onPermissionPreGranted(@NonNull String permissionName) {
        mIsPermissionGivenForMarshmallow = 1;
        Log.i("onPermissionPreGranted", "Permission" + permissionName + " Granted");
    }

    /**
     * This function gets called when the permission needs an explanation.
     */
    @Override
    public void onPermissionNeedExplanation(@NonNull String permissionName) {
        // Shows the shared dialog with an explanation whose "Request" button asks the helper to
        // request the permission again.
        AlertDialog mDialog = getAlertDialog(permissionName);
        mDialog.show();
    }

    /**
     * This function gets called when permission discarded really.
     */
    @Override
    public void onPermissionReallyDeclined(@NonNull String permissionName) {
        // Sets the shared dialog's message and OK button, replacing what getAlertDialog set. OK
        // opens this app's details page in system settings. If no activity handles that screen, it
        // falls back to the general applications settings list.
        Log.i("onPermReallyDeclined", "Permission" + permissionName + " Really Declined");
        if (mBuilder == null)
            mBuilder = new AlertDialog.Builder(this).setTitle("Permission Required").create();

        mBuilder.setMessage("To upload image, select Permissions and enable Storage Permission");
        mBuilder.setButton(AlertDialog.BUTTON_POSITIVE, "OK", (f, d) -> {
            try {
                Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                intent.setData(Uri.parse("package:" + getPackageName()));
                startActivity(intent);
            } catch (ActivityNotFoundException e) {
                startActivity(new Intent(Settings.ACTION_MANAGE_APPLICATIONS_SETTINGS));
            }
        });
        mBuilder.show();

    }

    /**
     * Called when no permission needed.
     */
    @Override
    public void onNoPermissionNeeded() {
        Log.i("onNoPermissionNeeded", "Got All Permissions");
    }

    /**
     * To return the appropriate alert dialogue
     */
    public AlertDialog getAlertDialog(String permissionName) {
        // Creates the shared dialog on first use. Every call resets its message and its "Request"
        // button to the given permission name.
        if (null == mBuilder)
            mBuilder = new AlertDialog.Builder(this).setTitle("Permission Required").create();

        mBuilder.setButton(AlertDialog.BUTTON_POSITIVE, "Request", (f, d) -> permissionHelper.requestAfterExplanation(permissionName));
        mBuilder.setMessage("Please enable 'Storage Permission' to upload your image");
        return mBuilder;
    }

    /**
     * This function gets called when the result comes from the request permission.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Passes the system result to the helper, which then calls the matching
        // OnPermissionCallback method above.
        permissionHelper.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }
}
