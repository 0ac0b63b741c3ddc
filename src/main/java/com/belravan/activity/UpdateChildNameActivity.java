/*
 * Lets the user change a child name for a profile and sends the change to the server. onCreate
 * decodes a Profile from the "gson" intent extra and fills the edit box with the child name for a
 * parent role, or the profile name otherwise. It also wires the toolbar's update item to
 * changeChildNameOnServer. That method checks connectivity, builds a JSON PUT with the access
 * token and a hashed account id, and sends it asynchronously with OkHttp while a loading dialog is
 * shown. Callbacks arrive off the main thread, so each dialog and snackbar change is posted back
 * with runOnUiThread. On success the cached profile list for the account is patched and saved
 * before the screen closes.
 */
package com.belravan.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.afollestad.materialdialogs.MaterialDialog;
import com.belravan.Belravan;
import com.belravan.R;
import com.belravan.controllers.ServerInterface;
import com.belravan.model.Profile;
import com.belravan.model.SharedPref;
import com.belravan.tokenSecurity.GenericGetTokenUtility;
import com.belravan.tokenSecurity.OnSuccessfulMethodListener;
import com.belravan.tokenSecurity.TokenSecurityUtility;
import com.belravan.utility.SHA512Helper;
import com.google.android.material.textfield.TextInputLayout;
import com.google.gson.Gson;

import java.io.IOException;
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

public class UpdateChildNameActivity extends BaseActivity {
    public static final String TAG = "UpdateChildNameActivity";
    @BindView(R.id.updateUpdateNameToolbar)
    Toolbar mMemberListToolbar;
    @BindView(R.id.etGroupName)
    EditText etGroupName;
    @BindView(R.id.groupNameContainer)
    TextInputLayout mGroupNameContainer;
    /**
     * Profile decoded from the intent. The update item, the request body and the token-refresh
     * retry all read its ids and names.
     */
    private Profile mProfile;

    @Override
    public int getLayout() {
        return R.layout.activity_update_profile_name;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Looks up the three annotated views in the activity's content, so the layout must already
        // be set here; every later step in onCreate uses these fields.
        ButterKnife.bind(this);
        Intent i = getIntent();
        // The caller must pass the profile as JSON under the "gson" extra; if the intent has no
        // extras at all, getExtras() returns null and this line throws.
        mProfile = new Gson().fromJson(i.getExtras().getString("gson"), Profile.class);

        mMemberListToolbar.setTitleTextColor(getResources().getColor(R.color.colorWhite));
        mMemberListToolbar.setTitle("Enter new name");
        mGroupNameContainer.setHint("Enter your kid's name");
        setSupportActionBar(mMemberListToolbar);
        mMemberListToolbar.setNavigationIcon(R.mipmap.ic_arrow_back_white_24dp_compressed);

        mMemberListToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                closeKeyboard();
                finish();
            }
        });

        //Change statusbar color to the dark primary color
        if (Build.VERSION.SDK_INT >= 21) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.setStatusBarColor(getResources().getColor(R.color.colorPrimaryDark));
        }

        // A parent role edits the child name, any other role starts from the profile name.
        // setSelection with the text length puts the cursor at the end, e.g. "Mia" gives position
        // 3.
        if(mProfile.getRoleType() == Belravan.USER_ROLE.PARENT){
            etGroupName.setText(mProfile.getChildName());
            etGroupName.setSelection(mProfile.getChildName().length());
        }
        else{
            etGroupName.setText(mProfile.getProfileName());
            etGroupName.setSelection(mProfile.getProfileName().length());
        }

        mMemberListToolbar.setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener(){
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                int id = item.getItemId();

                if (id == R.id.action_update) {

                    // The blank check trims, but the text sent is the raw field, so " Mia " goes
                    // to the server with its spaces while "   " is rejected with a toast.
                    if (etGroupName.getText().toString().trim().equals("")) {
                            Toast.makeText(getApplicationContext(), getResources().getText(R.string.non_empty_subject), Toast.LENGTH_LONG).show();
                        } else {
                        changeChildNameOnServer(mProfile.getAccountId(),mProfile.getId(),etGroupName.getText().toString());
                    }
                    // Returning true marks the update item as handled; any other item id falls
                    // through to false.
                    return true;
                }
                return false;

            }
        });
    }

    public void changeChildNameOnServer(final String aId, final String pId, final String childName) {

        final MediaType JSON = MediaType.parse("application/json; charset=utf-8");

        ConnectivityManager cm =
                (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);

        // Returns before the loading dialog exists, so nothing needs dismissing on this path.
        if (!Belravan.isNetworkAvailable(cm)) {
            Belravan.showErrorSnackBar(this, "No connection!");
            return;
        }

        // Timeouts come from integer resources and are read as seconds; the write timeout reuses
        // the read-timeout value.
        OkHttpClient client = new OkHttpClient().newBuilder()
                .connectTimeout(getResources().getInteger(R.integer.http_timeout_connect), TimeUnit.SECONDS)
                .readTimeout(getResources().getInteger(R.integer.http_timeout_read), TimeUnit.SECONDS)
                .writeTimeout(getResources().getInteger(R.integer.http_timeout_read), TimeUnit.SECONDS)
                .build();

        // read the server configuration from the string resources
        final String protocol = getString(R.string.API_SERVER_PROTOCOL);
        final String host = getString(R.string.API_SERVER_HOST);
        final String port = getString(R.string.API_HOST_PORT);
        final String apiVersion = getString(R.string.API_VERSION);
        final String API_PROFILE_NAME_CHANGE = getString(R.string.PROFILE_NAME_CHILD_EDIT);

        // ah is the helper's digest of the stored account id and tk is the stored access token;
        // both travel in the JSON body, not in headers.
        String ah = SHA512Helper.sha512Generator(SharedPref.getAccountId(getApplicationContext()));
        String tk = TokenSecurityUtility.getAccessToken(getApplicationContext());

        //construct the API URL
        String url = String.format("%s://%s:%s%s", protocol, host, port, API_PROFILE_NAME_CHANGE);

        // JSONObject.quote escapes both names and adds their own surrounding quotes, which is
        // why those placeholders have no quotes in the template. The "name" field carries the
        // existing profile name, not the edited text.
        RequestBody body = RequestBody.create(JSON, String.format("{\"p_id\" : \"%s\",\"a_id\" : " +
                        "\"%s\",\"name\" : %s,\"childname\" : %s,\"tokn\" : \"%s\",\"ah\" : \"%s\"}",
                pId, aId, JSONObject.quote(mProfile.getProfileName()), JSONObject.quote(childName), tk, ah));

        // Also hides the keyboard. From here on, every exit path must dismiss this dialog.
        final MaterialDialog dialog = showLoadingNotification();

        // The cached profiles are read before the request is sent, and the success path edits this
        // snapshot. A null result aborts before any network call is made.
        final Profile[] profiles = SharedPref.getParsedProfiles(this,aId);

        if (profiles == null) {
            dialog.dismiss();
            Belravan.showErrorSnackBar(this, getString(R.string.profile_name_change_error));
            return;
        }
        Request request = new Request.Builder()
                .url(url)
                .put(body)
                .build();

        // enqueue returns at once; onFailure and onResponse run on an OkHttp worker thread, which
        // is why each UI change below goes through runOnUiThread.
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(final Call call, IOException e) {
                // Error
                Log.e(TAG, "exception", e);

                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        dialog.dismiss();
                        Belravan.showErrorSnackBar(UpdateChildNameActivity.this, getString(R.string.profile_name_change_error));
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                try {
                    // The body can be read only once, so it is kept as a string for logging and
                    // JSON parsing before the body is closed.
                    String responseData = response.body().string();
                    Log.i("responseData", responseData);
                    response.body().close();

                    // isSuccessful covers 2xx codes only; any other code goes to the token-expiry
                    // check or the generic error snackbar.
                    if (response.isSuccessful()) {

                        // Valid response
                        JSONObject jsonObject = new JSONObject(responseData);
                        // getBoolean throws JSONException when "success" is missing or not a
                        // boolean, which lands in the JSON catch block and shows the error
                        // snackbar.
                        if (jsonObject.getBoolean("success")) {

                            for (int i = 0;i<profiles.length;i++){
                                // The cached profile whose id equals the current profile's id
                                // gets the new child name.
                                if(profiles[i].getId().equals(mProfile.getId())){
                                    profiles[i].setChildName(childName);
                                }
                            }
                            // The whole array is serialised and written back under the account id,
                            // replacing the stored list for that account.
                            SharedPref.setProfile(UpdateChildNameActivity.this, aId, Profile.arrayToJson(profiles));

                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    dialog.dismiss();
                                    Belravan.showErrorSnackBar(UpdateChildNameActivity.this,getString(R.string.profile_name_success));
                                    // Closes the screen only after a confirmed success; every
                                    // error path leaves it open so the user can try again.
                                    finish();
                                }
                            });
                        } else {

                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    dialog.dismiss();
                                    Belravan.showErrorSnackBar(UpdateChildNameActivity.this, getString(R.string.profile_name_change_error));
                                }
                            });
                        }

                    } else {
                        // 498: access token expired, refresh it and retry
                        if (response.code() == ServerInterface.TOKEN_EXPIRED) {
                            // This dialog is closed before the refresh because the retry call
                            // opens its own loading dialog.
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    dialog.dismiss();
                                }
                            });
                            GenericGetTokenUtility.getAccessToken(new OnSuccessfulMethodListener() {
                                @Override
                                public void run() {
                                    // The retry reads the ids from mProfile again and takes the
                                    // name from the edit box as it is now, rather than from the
                                    // childName argument.
                                    changeChildNameOnServer(mProfile.getAccountId(), mProfile.getId(), etGroupName.getText().toString());
                                }
                            }, UpdateChildNameActivity.this);
                        } else {

                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    dialog.dismiss();
                                    Belravan.showErrorSnackBar(UpdateChildNameActivity.this, getString(R.string.profile_name_change_error));
                                }
                            });
                        }
                    }
                } catch (IOException e) {
                    // An unreadable body ends the same way as a network failure: the dialog closes
                    // and the error snackbar shows.
                    Log.e(TAG, "exception", e);
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            dialog.dismiss();
                            Belravan.showErrorSnackBar(UpdateChildNameActivity.this, getString(R.string.profile_name_change_error));
                        }
                    });
                }catch (JSONException e) {
                    Log.e(TAG, "exception", e);
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            dialog.dismiss();
                            Belravan.showErrorSnackBar(UpdateChildNameActivity.this, getString(R.string.profile_name_change_error));
                        }
                    });
                }
            }
        });
    }

    @Override
    public void doSomethingBeforeInflatingLayout(Bundle savedInstanceState) {

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_update_title, menu);
        // The inflated menu holds the update item handled by the toolbar listener set in onCreate.
        return super.onCreateOptionsMenu(menu);
    }

    private MaterialDialog showLoadingNotification() {
        closeKeyboard();
        return Belravan.showProgressDialog(this, getString(R.string.standard_loading_dialog_title),
                getString(R.string.standard_loading_dialog_text));
    }

    private void closeKeyboard() {
        //Close the keyboard
        InputMethodManager imm = (InputMethodManager) getSystemService(Activity.INPUT_METHOD_SERVICE);
        // Uses the edit box's window token, so the field must already be bound when this runs.
        imm.hideSoftInputFromWindow(etGroupName.getWindowToken(), 0);
    }

    private void showDefaultErrorDialog(MaterialDialog loadingDialog) {
        loadingDialog.dismiss();
        Belravan.showErrorDialog(this, getString(R.string.error_dialog_default_title),
                getString(R.string.error_dialog_default_body),
                getString(R.string.error_dialog_button_default_text),
                null,
                null);
    }
}
