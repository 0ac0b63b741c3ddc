package com.belravan.activity;

import android.net.ConnectivityManager;
import android.os.Bundle;
import android.util.Log;
import android.widget.EditText;

import com.afollestad.materialdialogs.MaterialDialog;
import com.belravan.Belravan;
import com.belravan.R;
import com.belravan.controllers.ServerInterface;
import com.belravan.model.Group;
import com.belravan.model.Profile;
import com.belravan.model.SharedPref;
import com.belravan.tokenSecurity.GenericGetTokenUtility;
import com.belravan.tokenSecurity.TokenSecurityUtility;
import com.belravan.utility.Interceptors.HTTPInterceptor;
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

/**
 * Creates a group for the profile (extra PROFILE_ID, else the current one) with the name typed:
 * the server makes the profile its admin; the group is stored for the profile like a joined one
 * and its screen opens.
 */
public class CreateGroupActivity extends BaseActivity {
    public static final String PROFILE_ID = "profile_id";
    /** The server's code of a name it refuses as too long. */
    private static final int NAME_TOO_LONG = 40000;

    private String mProfileId;
    private EditText mNameEditText;
    private boolean active;

    @Override
    public int getLayout() {
        return R.layout.activity_create_group;
    }

    @Override
    public void doSomethingBeforeInflatingLayout(Bundle savedInstanceState) {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mProfileId = getIntent().getStringExtra(PROFILE_ID);
        if (mProfileId == null) {
            Profile profile = SharedPref.getParsedProfileById(this, SharedPref.getAccountId(this), SharedPref.getCurrentProfile(this));
            if (profile != null)
                mProfileId = profile.getId();
        }
        toolbar.setNavigationOnClickListener(v -> finish());
        mNameEditText = findViewById(R.id.create_group_name);
        findViewById(R.id.create_group_button).setOnClickListener(v -> {
            String name = mNameEditText.getText().toString().trim();
            if (name.isEmpty()) {
                mNameEditText.setError(getString(R.string.home_group_name_needed));
            } else {
                createGroupOnServer(name);
            }
        });
    }

    @Override
    protected void onStart() {
        active = true;
        super.onStart();
    }

    @Override
    protected void onStop() {
        active = false;
        super.onStop();
    }

    /** Posts {name, p_id, tokn, ah} to CREATE_GROUP; 498 refreshes the token and posts again. */
    void createGroupOnServer(final String name) {
        if (!Belravan.isNetworkAvailable((ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE))) {
            Belravan.showErrorSnackBar(this, getString(R.string.no_internet_found));
            return;
        }
        OkHttpClient httpClient = new OkHttpClient().newBuilder().connectTimeout(getResources().getInteger(R.integer.http_timeout_connect), TimeUnit.SECONDS)
                .addNetworkInterceptor(new HTTPInterceptor())
                .readTimeout(getResources().getInteger(R.integer.http_timeout_read), TimeUnit.SECONDS)
                .writeTimeout(getResources().getInteger(R.integer.http_timeout_read), TimeUnit.SECONDS).build();
        String apiAddress = String.format("%s://%s:%s%s",
                getString(R.string.API_SERVER_PROTOCOL),
                getString(R.string.API_SERVER_HOST),
                getString(R.string.API_HOST_PORT),
                getString(R.string.CREATE_GROUP));
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"),
                String.format("{\"name\":%s,\"p_id\":%s,\"tokn\":%s,\"ah\":%s}",
                        JSONObject.quote(name), JSONObject.quote(String.valueOf(mProfileId)),
                        JSONObject.quote(String.valueOf(TokenSecurityUtility.getAccessToken(getApplicationContext()))),
                        JSONObject.quote(SHA512Helper.sha512Generator(SharedPref.getAccountId(this)))));
        hideKeyboard();
        final MaterialDialog dialog = Belravan.showProgressDialog(this, getString(R.string.standard_loading_dialog_title), getString(R.string.standard_loading_dialog_text));
        httpClient.newCall(new Request.Builder().url(apiAddress).post(body).build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Log.e(TAG, "exception", e);
                runOnUiThread(() -> showDefaultErrorDialog(dialog));
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String responseBody = response.body() == null ? "" : response.body().string();
                if (response.code() == ServerInterface.TOKEN_EXPIRED) {
                    runOnUiThread(dialog::dismiss);
                    GenericGetTokenUtility.getAccessToken(() -> runOnUiThread(() -> createGroupOnServer(name)), CreateGroupActivity.this);
                    return;
                }
                try {
                    JSONObject responseObject = new JSONObject(responseBody);
                    if (!response.isSuccessful()) {
                        final boolean tooLong = responseObject.optInt("code") == NAME_TOO_LONG;
                        runOnUiThread(() -> {
                            if (tooLong) {
                                dialog.dismiss();
                                mNameEditText.setError(getString(R.string.group_name_max_length));
                            } else {
                                showDefaultErrorDialog(dialog);
                            }
                        });
                        return;
                    }
                    JSONObject data = responseObject.getJSONObject("data");
                    JSONObject groupJson = data.getJSONObject("Group");
                    final Group group = Group.fromJson(groupJson.toString());
                    SharedPref.setIsGroupPluginEnabled(CreateGroupActivity.this, group.getId(), groupJson.optBoolean("plgn", false));
                    SharedPref.setGroupMemberType(CreateGroupActivity.this, mProfileId, group.getId(), data.getJSONObject("GroupMember").getInt("type"));
                    SharedPref.addGroup(CreateGroupActivity.this, mProfileId, groupJson.toString(), true);
                    SharedPref.setGroupPictureUrl(CreateGroupActivity.this, group.getId(), groupJson.optString("gpic", ""));
                    runOnUiThread(() -> {
                        dialog.dismiss();
                        startActivity(GroupChatActivityTabbed.getIntent(CreateGroupActivity.this, mProfileId, group));
                        finish();
                    });
                } catch (JSONException e) {
                    Log.e(TAG, "Body : " + responseBody, e);
                    runOnUiThread(() -> showDefaultErrorDialog(dialog));
                }
            }
        });
    }

    private void showDefaultErrorDialog(MaterialDialog dialog) {
        dialog.dismiss();
        if (active) Belravan.showErrorDialog(this, getString(R.string.error_dialog_default_title), getString(R.string.error_dialog_default_body), getString(R.string.error_dialog_button_default_text), null, null);
    }
}
