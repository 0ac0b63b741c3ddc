/*
 * Lets a user join a group by its code and then opens that group's chat. onCreate picks the
 * joining profile from an intent extra or from the stored current profile, and fills in the code
 * and group name from extras. A tap on the join button calls joinGroupOnServer, which POSTs the
 * code, profile id, access token and hashed account id. A success stores the group in SharedPref
 * and moves on to the chat screen. An expired token leads to a token refresh and the same request
 * again. Other outcomes show a dialog or snackbar. joinGroupRequestCheck blocks a second request
 * while one is running, and active stops dialogs from appearing while the activity is stopped.
 */
package com.belravan.activity;

import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Build;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.afollestad.materialdialogs.MaterialDialog;
import com.belravan.Belravan;
import com.belravan.R;
import com.belravan.controllers.ServerInterface;
import com.belravan.model.ErrorConstants;
import com.belravan.model.Group;
import com.belravan.model.HTTPStatusCodes;
import com.belravan.model.SharedPref;
import com.belravan.tokenSecurity.GenericGetTokenUtility;
import com.belravan.tokenSecurity.OnSuccessfulMethodListener;
import com.belravan.tokenSecurity.TokenSecurityUtility;
import com.belravan.utility.SHA512Helper;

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

public class ReferralGroupActivity extends BaseActivity {
    /**
     * Intent extra key for the id of the joining profile. When the extra is absent, onCreate falls
     * back to the stored current profile.
     */
    public static String PROFILE_ID = "profile_id";
    /**
     * Profile that joins the group. It is sent as p_id, and after a successful join it is used as
     * the SharedPref key for the group data.
     */
    String mJoinerProfileId = null;
    /**
     * True when a join request may start. onJoinGroupButtonClick clears it; the failure branches
     * and onBackPressed set it back to true. The token-refresh branch leaves it false, so the user
     * cannot start a second request while the retry runs.
     */
    boolean joinGroupRequestCheck = true;
    String account_id = null;
    /**
     * True between onStart and onStop. Callbacks that arrive after the screen has stopped check it
     * and skip their dialogs.
     */
    boolean active;
    @BindView(R.id.referGroupToolbar)
    Toolbar mToolbar;
    @BindView(R.id.referralCodeTextview)
    TextView mCodeTextView;
    @BindView(R.id.referralGroupTaglineTextview)
    TextView mGroupNameTagTexView;

    @Override
    protected void onResume() {
        super.onResume();

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
        // An explicit profile id in the intent takes priority over the stored current profile.
        if (getIntent().getStringExtra(PROFILE_ID) != null) {
            this.mJoinerProfileId = getIntent().getStringExtra(PROFILE_ID);
        } else {
            account_id = SharedPref.getAccountId(this);
            String cur_profile = SharedPref.getCurrentProfile(this);
            // Reads the account id and current profile from SharedPref, then resolves the full
            // profile to get its id.
            this.mJoinerProfileId = SharedPref.getParsedProfileById(this, account_id, cur_profile).getId();
        }
        if (getIntent().getStringExtra("groupname") != null) {
            // Example: the extra "Chess" gives the tagline "Join the Chess group".
            mGroupNameTagTexView.setText("Join the " + getIntent().getStringExtra("groupname") + " group");
        }
        if (getIntent().getStringExtra("groupcode") != null) {
            // The code is only prefilled here; the button accepts it only if its length matches
            // group_code_max_length.
            mCodeTextView.setText(getIntent().getStringExtra("groupcode"));
        }
        mToolbar.setTitle(getString(R.string.join_group_toolbar_title));
        mToolbar.setTitleTextColor(getResources().getColor(R.color.colorWhite));
        mToolbar.setNavigationIcon(getResources().getDrawable(R.mipmap.ic_arrow_back_white_24dp));
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        // setStatusBarColor exists only from API 21. The translucent flag is cleared so that the
        // colour is actually drawn.
        if (Build.VERSION.SDK_INT >= 21) {
            Window window = this.getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.setStatusBarColor(getResources().getColor(R.color.colorPrimaryDark));
        }
    }

    @Override
    public void onBackPressed() {
        joinGroupRequestCheck = true;
        Intent upIntent = new Intent(this, GroupActivityMain.class);
        upIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(upIntent);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_join_group, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle action bar item clicks here.
        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id == R.id.action_settings) {
            // The settings item is consumed without doing anything.
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Called with the in-flight guard already cleared. Checks connectivity, builds and sends the
     * join request, and handles every reply on OkHttp's background thread. Work that touches the
     * UI is pushed through runOnUiThread.
     */
    public void joinGroupOnServer(String profileId, final String groupCode) {
        final MediaType JSON = MediaType.parse("application/json; charset=utf-8");
        // When offline, no request is made: a snackbar is shown and the guard is reset so the user
        // can try again.
        if (!Belravan.isNetworkAvailable((ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE))) {
            Belravan.showErrorSnackBar(ReferralGroupActivity.this, getString(R.string.no_internet_found));
            joinGroupRequestCheck = true;
            return;
        }
        // A new client is built on every call. Timeouts are in seconds, taken from integer
        // resources, and the write timeout reuses the read value.
        final OkHttpClient client = new OkHttpClient().newBuilder()
                .connectTimeout(getResources().getInteger(R.integer.http_timeout_connect), TimeUnit.SECONDS)
                .readTimeout(getResources().getInteger(R.integer.http_timeout_read), TimeUnit.SECONDS)
                .writeTimeout(getResources().getInteger(R.integer.http_timeout_read), TimeUnit.SECONDS).build();
        final String protocol = getString(R.string.API_SERVER_PROTOCOL);
        final String hostUrl = getString(R.string.API_SERVER_HOST);
        final String port = getString(R.string.API_HOST_PORT);
        final String versionUrl = getString(R.string.API_VERSION);
        final String joinGroupUrl = getString(R.string.JOIN_GROUP);
        // The account id is sent only as its SHA-512 hash.
        String hashedAccountId = SHA512Helper.sha512Generator(SharedPref.getAccountId(getApplicationContext()));
        String accessToken = TokenSecurityUtility.getAccessToken(getApplicationContext());
        final String url = String.format("%s://%s:%s%s", protocol, hostUrl, port, joinGroupUrl);
        String jsonString = String.format("{\"code\":\"%s\",\"p_id\":\"%s\",\"tokn\":\"%s\",\"ah\":\"%s\"}"
                , groupCode, profileId, accessToken, hashedAccountId);
        RequestBody body = RequestBody.create(JSON, jsonString);
        final Request request = new Request.Builder()
                .url(url)
                .post(body)
                .build();
        // The loading dialog is shown before the request is queued. Each outcome branch is
        // responsible for closing it.
        final MaterialDialog dialog = showLoadingNotification();
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(final Call call, IOException e) {
                // Error
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // A transport failure such as a timeout or no route: re-enable the button,
                        // close the spinner, and show the generic error only if the screen is
                        // still visible.
                        joinGroupRequestCheck = true;
                        dialog.dismiss();
                        if (!active) {
                            return;
                        }
                        showDefaultErrorDialog(dialog);
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // Do something with the response
                String resBody = response.body().string();
                response.body().close();
                try {
                    // The body is parsed as JSON whatever the HTTP status. A body that is not JSON
                    // ends in the JSONException handler and shows the generic error.
                    final JSONObject json = new JSONObject(resBody);
                    if (response.isSuccessful()) {
                        // A successful reply must contain data.Group and data.GroupMember.type. If
                        // either is missing, JSONException is thrown.
                        JSONObject data = json.getJSONObject("data");
                        final String groupJson = data.getJSONObject("Group").toString();
                        Group group = Group.fromJson(groupJson);
                        Integer type = data.getJSONObject("GroupMember").getInt("type");
                        // The member type and the group are stored under the joining profile and
                        // the group id, so that later screens can read them.
                        SharedPref.setGroupMemberType(ReferralGroupActivity.this, mJoinerProfileId, group.getId(), type);
                        SharedPref.addGroup(ReferralGroupActivity.this, mJoinerProfileId, groupJson, true);
                        SharedPref.setGroupPictureUrl(ReferralGroupActivity.this, group.getId(),
                                (data.getJSONObject("Group").optString("gpic", "")));
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                dialog.dismiss();
                            }
                        });
                        // The chat screen is started and this activity is finished straight from
                        // the callback thread. Only the dialog dismissal is posted to the UI
                        // thread.
                        Intent intent = GroupChatActivityTabbed.getIntent(ReferralGroupActivity.this, mJoinerProfileId, group, true, false);
                        startActivity(intent);
                        finish();
                    } else {
                        // Expired token: close the spinner, fetch a new token, and let the
                        // listener call joinGroupOnServer again with the same profile and code.
                        if (response.code() == ServerInterface.TOKEN_EXPIRED) {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    dialog.dismiss();
                                }
                            });
                            OnSuccessfulMethodListener joinListener = new OnSuccessfulMethodListener() {
                                @Override
                                public void run() {
                                    joinGroupOnServer(profileId, groupCode);
                                }
                            };
                            GenericGetTokenUtility.getAccessToken(joinListener, ReferralGroupActivity.this);
                        } else if (response.code() == HTTPStatusCodes.RETRIES_EXCEEDED) {
                            // The server refused because of too many attempts, so a limit-exceeded
                            // dialog is shown and the button is re-enabled.
                            joinGroupRequestCheck = true;
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    showErrorDialog(dialog, getString(R.string.limit_exceeded),
                                            getString(R.string.limit_exceeded_body));
                                }
                            });
                        } else {
                            joinGroupRequestCheck = true;
                            // Here the code field in the JSON body decides the message, not the
                            // HTTP status. A body without a code field throws and falls to the
                            // generic error.
                            if (json.getInt("code") == ErrorConstants.GROUP_CODE_NOT_FOUND ||
                                    json.getInt("code") == ErrorConstants.INVALID_PARAMETERS) {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        dialog.dismiss();
                                        Belravan.showErrorDialog(ReferralGroupActivity.this, "Error", "Uh ho...The group code you entered is invalid.", "Ok", null, null);
                                    }
                                });
                            } else if (json.getInt("code") == ErrorConstants.PROFILE_ALREADY_A_MEMBER) {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        dialog.dismiss();
                                        Belravan.showErrorSnackBar(ReferralGroupActivity.this, "You are already a member of this group!");
                                    }
                                });
                            } else if (response.code() == HTTPStatusCodes.BANNED_GROUP_MEMBER) {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        if (!active) {
                                            return;
                                        }
                                        showBannedErrorDialog(dialog);
                                    }
                                });
                            } else {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        if (!active) {
                                            return;
                                        }
                                        showDefaultErrorDialog(dialog);
                                    }
                                });
                            }
                        }
                    }
                } catch (JSONException e) {
                    // Any malformed reply, whether or not the request succeeded, ends here with
                    // the generic error.
                    joinGroupRequestCheck = true;
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (!active) {
                                return;
                            }
                            showDefaultErrorDialog(dialog);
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
    public int getLayout() {
        return R.layout.activity_referral_group;
    }

    /**
     * Returns the dialog so that each response branch can dismiss it.
     */
    public MaterialDialog showLoadingNotification() {
        return Belravan.showProgressDialog(this,
                getString(R.string.standard_loading_dialog_title),
                getString(R.string.standard_loading_dialog_text));
    }

    private void showDefaultErrorDialog(MaterialDialog dialog) {
        // The spinner is dismissed before the active check, so it is closed even when the error
        // dialog is skipped.
        dialog.dismiss();
        if (!active) {
            return;
        }
        Belravan.showErrorDialog(ReferralGroupActivity.this,
                getString(R.string.error_dialog_default_title),
                getString(R.string.error_dialog_default_body),
                getString(R.string.error_dialog_button_default_text), null, null);
    }

    private void showBannedErrorDialog(MaterialDialog dialog) {
        dialog.dismiss();
        if (!active) {
            return;
        }
        Belravan.showErrorDialog(ReferralGroupActivity.this,
                getString(R.string.banned_error_dialog_title),
                getString(R.string.banned_error_dialog_body),
                getString(R.string.error_dialog_button_default_text), null, null);
    }

    @OnClick(R.id.referJoinGroupButton)
    public void onJoinGroupButtonClick(View view) {
        // Both conditions must hold. For example, if group_code_max_length is 6, a 5-character
        // code does nothing and no request is made.
        if (joinGroupRequestCheck && mCodeTextView.getText().length() == getResources().getInteger(R.integer.group_code_max_length)) {
            joinGroupRequestCheck = false;
            joinGroupOnServer(mJoinerProfileId, mCodeTextView.getText().toString());
        }
    }

    @Override
    protected void onStart() {
        // Marked active before the super call, so active is already true while super.onStart runs.
        active = true;
        super.onStart();
    }

    @Override
    protected void onStop() {
        // Cleared before the super call, so callbacks arriving after this point skip their
        // dialogs.
        active = false;
        super.onStop();
    }

    /**
     * Unlike showDefaultErrorDialog and showBannedErrorDialog, this helper shows its dialog
     * without checking active.
     */
    private void showErrorDialog(MaterialDialog dialog, String errorTitle, String errorMessage) {
        dialog.dismiss();
        Belravan.showErrorDialog(ReferralGroupActivity.this,
                errorTitle,
                errorMessage,
                getString(R.string.error_dialog_button_default_text), null, null);
    }
}
