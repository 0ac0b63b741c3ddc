/*
 * Renames a profile. onCreate parses the profile from the intent's "gson" extra and prefills the
 * name field. The toolbar's update action rejects a blank name or calls changeProfileNameOnServer.
 * That method PUTs a JSON body with OkHttp. On success it renames the matching profile in the
 * SharedPref cache and finishes. On a token-expired status it gets a new token and calls itself
 * again. Callbacks run off the UI thread, so every branch goes through runOnUiThread to dismiss
 * the progress dialog and show a snackbar.
 */
package com.belravan.activity;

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

public class UpdateProfileNameActivity extends BaseActivity {
    public static final String TAG = "UpdateProfileNameActivity";
    @BindView(R.id.updateUpdateNameToolbar)
    Toolbar mMemberListToolbar;
    @BindView(R.id.etGroupName)
    EditText etGroupName;
    /**
     * The profile being edited; its account id and id feed the request, the cache match on success
     * and the token-expired retry.
     */
    private Profile mProfile;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Binds the annotated toolbar and edit field; both stay null until this runs, so it must
        // precede every use below.
        ButterKnife.bind(this);
        Intent intent = getIntent();
        Gson g = new Gson();
        // The profile arrives as a JSON string under the "gson" extra and is turned back into a
        // Profile with Gson.
        mProfile = g.fromJson(intent.getExtras().getString("gson"), Profile.class);
        mMemberListToolbar.setTitleTextColor(getResources().getColor(R.color.colorWhite));
        mMemberListToolbar.setTitle("Enter new name");
        setSupportActionBar(mMemberListToolbar);
        mMemberListToolbar.setNavigationIcon(R.mipmap.ic_arrow_back_white_24dp_compressed);
        mMemberListToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The keyboard is hidden before finishing so it does not linger over the previous
                // screen.
                closeKeyboard();
                finish();
            }
        });

        // From API 21 the window draws its own status bar background, and it is painted with the
        // dark primary colour.
        if (Build.VERSION.SDK_INT >= 21) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.setStatusBarColor(getResources().getColor(R.color.colorPrimaryDark));
        }
        etGroupName.setText(mProfile.getProfileName());
        // Puts the caret after the prefilled name; for a name "Home" (length 4) it lands after the
        // "e".
        etGroupName.setSelection(mProfile.getProfileName().length());
        etGroupName.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Losing focus hides the soft keyboard; gaining focus leaves it alone.
                if (!hasFocus) {
                    closeKeyboard();
                }
            }
        });
        mMemberListToolbar.setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                if (item.getItemId() == R.id.action_update) {
                    // Only this check trims, so a whitespace-only name such as "   " is rejected.
                    // The value sent on the next branch is the untrimmed text.
                    if (etGroupName.getText().toString().trim().equals("")) {
                        Toast toast = Toast.makeText(getApplicationContext(), getResources().getText(R.string.non_empty_subject), Toast.LENGTH_LONG);
                        toast.show();
                    } else {
                        changeProfileNameOnServer(mProfile.getAccountId(), mProfile.getId(), etGroupName.getText().toString());
                    }
                    // Returning true consumes the update item; any other item returns false so
                    // default menu handling still runs.
                    return true;
                } else {
                    return false;
                }
            }
        });
    }

    @Override
    public int getLayout() {
        // Layout resource this activity reports through getLayout.
        return R.layout.activity_update_profile_name;
    }

    @Override
    public void doSomethingBeforeInflatingLayout(Bundle savedInstanceState) {

    }

    /**
     * Sends the new name for profileId under accountId and reports the outcome with a snackbar;
     * name is also the value written into the cache on success.
     */
    public void changeProfileNameOnServer(final String accountId, final String profileId, final String name) {
        MediaType MEDIA_TYPE = MediaType.parse("application/json; charset=utf-8");
        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        // Without a network it returns before any client or dialog exists, so there is nothing to
        // dismiss.
        if (!Belravan.isNetworkAvailable(cm)) {
            Belravan.showErrorSnackBar(UpdateProfileNameActivity.this, "No connection!");
            return;
        }

        // Timeouts come from integer resources read as seconds; the write timeout reuses the read
        // value.
        OkHttpClient httpClient = new OkHttpClient().newBuilder()
                .connectTimeout(getResources().getInteger(R.integer.http_timeout_connect), TimeUnit.SECONDS)
                .readTimeout(getResources().getInteger(R.integer.http_timeout_read), TimeUnit.SECONDS)
                .writeTimeout(getResources().getInteger(R.integer.http_timeout_read), TimeUnit.SECONDS)
                .build();

        String apiProtocol = getString(R.string.API_SERVER_PROTOCOL);
        String apiHost = getString(R.string.API_SERVER_HOST);
        String apiPort = getString(R.string.API_HOST_PORT);
        getString(R.string.API_VERSION);
        String apiPath = getString(R.string.PROFILE_NAME_EDIT);
        // The "ah" field carries the output of SHA512Helper.sha512Generator on the account id
        // stored in SharedPref, not the accountId parameter.
        String aHash = SHA512Helper.sha512Generator(SharedPref.getAccountId(getApplicationContext()));
        String tokn = TokenSecurityUtility.getAccessToken(getApplicationContext());
        String apiUri = String.format("%s://%s:%s%s", apiProtocol, apiHost, apiPort, apiPath);
        // The user-entered name is JSON-escaped (quotes included) before being embedded
        String body = String.format("{\"p_id\" : \"%s\",\"a_id\" : \"%s\",\"name\" : %s,\"tokn\" : \"%s\",\"ah\" : \"%s\"}", profileId, accountId, JSONObject.quote(name), tokn, aHash);
        final RequestBody requestBody = RequestBody.create(MEDIA_TYPE, body);
        // The dialog is shown before the cache check, so the null-cache branch below must dismiss
        // it itself.
        final MaterialDialog dialog = showLoadingNotification();
        // Cached profiles for this account are read before the request; the same array is edited
        // and written back when the server reports success.
        final Profile[] profile = SharedPref.getParsedProfiles(this, accountId);
        if(profile == null) {
            dialog.dismiss();
            Belravan.showErrorSnackBar(this, getString(R.string.profile_name_change_error));
            return;
        }

        final Request request = new Request.Builder()
                .url(apiUri)
                .put(requestBody)
                .build();
        // enqueue returns at once and runs the callbacks on an OkHttp background thread, which is
        // why all UI work below is posted with runOnUiThread.
        httpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, final IOException e) {
                Log.e(TAG, "exception", e);
                UpdateProfileNameActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        dialog.dismiss();
                        Belravan.showErrorSnackBar(UpdateProfileNameActivity.this, getString(R.string.profile_name_change_error));
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                try {
                    // The body is read once into a string and then closed; a body can only be
                    // consumed once.
                    final String responseData = response.body().string();
                    Log.i("responseData", responseData);
                    response.body().close();
                    // Success needs both an HTTP 2xx status and a JSON "success" of true. A
                    // missing key or a non-JSON body throws JSONException, which is handled below
                    // with the same error snackbar.
                    if (response.isSuccessful()) {
                        JSONObject jsonObject = new JSONObject(responseData);
                        boolean success = jsonObject.getBoolean("success");
                        if (success) {
                            // The cached profile whose id equals the edited profile's id gets
                            // the new name.
                            for (int i = 0; i < profile.length; i++) {
                                if (profile[i].getId().equals(mProfile.getId()))
                                    profile[i].setProfileName(name);
                            }
                            // The cache is saved on the background thread before the UI runnable
                            // finishes the activity, so a screen shown afterwards that reads
                            // SharedPref sees the new name.
                            SharedPref.setProfile(UpdateProfileNameActivity.this, accountId, Profile.arrayToJson(profile));
                            UpdateProfileNameActivity.this.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    dialog.dismiss();
                                    Belravan.showErrorSnackBar(UpdateProfileNameActivity.this, getString(R.string.profile_name_success));
                                    UpdateProfileNameActivity.this.finish();
                                }
                            });
                        } else {
                            UpdateProfileNameActivity.this.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    dialog.dismiss();
                                    Belravan.showErrorSnackBar(UpdateProfileNameActivity.this, getString(R.string.profile_name_change_error));
                                }
                            });
                        }
                    } else {
                        int responseCode = response.code();
                        // On TOKEN_EXPIRED the dialog is dismissed, a fresh token is fetched, and
                        // the whole method reruns. The rerun uses mProfile's ids and the field's
                        // current text, and shows its own new dialog.
                        if (responseCode == ServerInterface.TOKEN_EXPIRED) {
                            UpdateProfileNameActivity.this.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    dialog.dismiss();
                                }
                            });
                            GenericGetTokenUtility.getAccessToken(new OnSuccessfulMethodListener() {
                                @Override
                                public void run() {
                                    changeProfileNameOnServer(mProfile.getAccountId(), mProfile.getId(), etGroupName.getText().toString());
                                }
                            }, UpdateProfileNameActivity.this);
                        } else {
                            UpdateProfileNameActivity.this.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    dialog.dismiss();
                                    Belravan.showErrorSnackBar(UpdateProfileNameActivity.this, getString(R.string.profile_name_change_error));
                                }
                            });
                        }
                    }
                } catch (IOException e) {
                    Log.e(TAG, "exception", e);
                    UpdateProfileNameActivity.this.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            dialog.dismiss();
                            Belravan.showErrorSnackBar(UpdateProfileNameActivity.this, getString(R.string.profile_name_change_error));
                        }
                    });
                } catch (JSONException e) {
                    Log.e(TAG, "exception", e);
                    UpdateProfileNameActivity.this.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            dialog.dismiss();
                            Belravan.showErrorSnackBar(UpdateProfileNameActivity.this, getString(R.string.profile_name_change_error));
                        }
                    });
                }
            }
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_update_title, menu);
        return super.onCreateOptionsMenu(menu);
    }

    /**
     * Hides the keyboard, then shows the loading dialog. Every exit of changeProfileNameOnServer
     * after this point dismisses the dialog it returns.
     */
    private MaterialDialog showLoadingNotification() {
        closeKeyboard();
        return Belravan.showProgressDialog(UpdateProfileNameActivity.this, getString(R.string.standard_loading_dialog_title), getString(R.string.standard_loading_dialog_text));
    }

    private void closeKeyboard() {
        // Close keyboard
        InputMethodManager imm = (InputMethodManager)this.getSystemService(Context.INPUT_METHOD_SERVICE);
        // The keyboard is hidden through the name field's window token, so the field must be
        // bound.
        imm.hideSoftInputFromWindow(etGroupName.getWindowToken(), 0);
    }

    /**
     * Dismisses the given dialog first, then shows the default error dialog with no button
     * callbacks.
     */
    private void showDefaultErrorDialog(MaterialDialog dialog) {
        // Display error
        dialog.dismiss();
        Belravan.showErrorDialog(UpdateProfileNameActivity.this,getString(R.string.error_dialog_default_title),getString(R.string.error_dialog_default_body),getString(R.string.error_dialog_button_default_text),
                null,
                null);
    }
}
