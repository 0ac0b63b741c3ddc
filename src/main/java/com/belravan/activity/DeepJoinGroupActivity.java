/*
 * Handles a group share link: it either routes the user straight into a group they already belong
 * to, or shows the group's name, code, description and picture and joins it on request. onCreate
 * reads the code, secret and base link from the intent and checks the locally cached groups.
 * Otherwise it inflates the layout and calls fetchGroupNameAndPhoto, whose success handler
 * replaces the code with the server's. The join button calls joinGroupOnServer, which posts to the
 * join endpoint and, on success, stores the group locally. It then picks the next screen: a paid
 * showcase or package picker, a promo showcase, or the group chat. The active flag, kept by
 * onStart and onStop, gates most error dialogs raised from network callbacks.
 */
package com.belravan.activity;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatDrawableManager;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.afollestad.materialdialogs.MaterialDialog;
import com.belravan.Belravan;
import com.belravan.R;
import com.belravan.controllers.ServerInterface;
import com.belravan.exception.GeneralException;
import com.belravan.exception.GenericException;
import com.belravan.interfaces.ServerCallListener;
import com.belravan.jobs.QueryAndCacheGroupPluginsJob;
import com.belravan.model.ErrorConstants;
import com.belravan.model.Group;
import com.belravan.model.GroupPluginPackage;
import com.belravan.model.HTTPStatusCodes;
import com.belravan.model.PaidGroup;
import com.belravan.model.PaidGroupSubscriptionManager;
import com.belravan.model.SharedPref;
import com.belravan.model.groups.GroupBase;
import com.belravan.tokenSecurity.GenericGetTokenUtility;
import com.belravan.tokenSecurity.OnSuccessfulMethodListener;
import com.belravan.tokenSecurity.TokenSecurityUtility;
import com.belravan.utility.CrashReporterHelper;
import com.belravan.utility.CustomLog;
import com.belravan.utility.GenericMethodCallback;
import com.belravan.utility.Interceptors.HTTPInterceptor;
import com.belravan.utility.SHA512Helper;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Response;

public class DeepJoinGroupActivity extends AppCompatActivity{
    public static final String TAG = DeepJoinGroupActivity.class.getSimpleName();
    public static String PROFILE_ID = "profile_id";
    @BindView(R.id.joinGroupToolbar)
    Toolbar mToolbar;
    @BindView(R.id.textiew_join_group_code)
    TextView mGroupCodeTextView;
    @BindView(R.id.textView_join_group_name)
    TextView mGroupNameTextView;
    @BindView(R.id.textView_join_description)
    TextView mGroupDescTextView;
    @BindView(R.id.join_group)
    NestedScrollView baseLayout;
    @BindView(R.id.joinGroupButton)
    Button joinGroup;
    /**
     * Group code taken from the link. It is null when the link carried only a secret, and it is
     * overwritten with the server's code once the detail lookup succeeds. Its value is sent as the
     * code in the join request.
     */
    private String mDeepGroupCode;
    /**
     * Alternate key for the detail lookup, used only when no code was supplied. It plays no part
     * in joining.
     */
    private String mDeepGroupSecret;
    /**
     * Id of the current profile, resolved once in onCreate. It is the owner of every cached group,
     * plugin and member-type entry written here, and the joiner in the request body.
     */
    String mJoinerProfileId;
    /**
     * Set false when a join request is sent, and true again on back press and on error responses
     * other than token expiry.
     */
    boolean joinGroupRequestCheck = true;
    /**
     * Account id read from SharedPref. Together with the current profile key, it is used to look
     * up the joining profile.
     */
    String account_id = null;
    /**
     * True between onStart and onStop. Network callbacks check it so that error dialogs are raised
     * only while the screen is started.
     */
    boolean active;
    /**
     * Link the user arrived through, sent as rf_link in the join body. When it is null,
     * String.valueOf turns it into the four-letter text null before quoting.
     */
    private String mBaseLink;
    /**
     * Kept in a field because Picasso holds its Target only weakly. A local anonymous Target could
     * be garbage collected before the bitmap arrives, and the shortcut and navigation would then
     * never run.
     */
    private Target mShortcutTarget;

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        CrashReporterHelper.setUp(DeepJoinGroupActivity.this);
        account_id=SharedPref.getAccountId(this);
        // Resolves the current profile before any branch below, because both the membership check
        // and the join request key on it. The chained getId assumes the lookup returns a profile.
        mJoinerProfileId=SharedPref.getParsedProfileById(DeepJoinGroupActivity.this, account_id, SharedPref.getCurrentProfile(this)).getId();

        // A link may carry a code, a secret or both. The detail lookup prefers the code.
        mDeepGroupCode = getIntent().getStringExtra("group_code_deep");
        mDeepGroupSecret = getIntent().getStringExtra(("group_secret_deep"));
        mBaseLink = getIntent().getStringExtra("group_deep_base_link");


        // Fast path: with a code already known, a locally cached membership skips the layout and
        // forwards to the group. The return keeps setContentView and the detail request from
        // running.
        if(mDeepGroupCode != null) {
            Group existing_group = checkIfGroupIsAlreadyJoined();
            if(existing_group != null) {
                openExistingGroup(this, existing_group);
                return;
            }
        }
        // Views are inflated and bound only when a lookup is needed. The bound fields stay null on
        // the fast path above, so nothing on that path may touch them.
        setContentView(R.layout.activity_deep_join_group);
        ButterKnife.bind(this);

        // Clearing the transformation method shows the button label exactly as written, instead of
        // through the default all-caps transformation.
        joinGroup.setTransformationMethod(null);
        setSupportActionBar(mToolbar);
        // Replaces the up arrow with a cancel icon. Tapping it reaches onOptionsItemSelected and
        // from there onBackPressed.
        Drawable cancelIcon = AppCompatDrawableManager.get().getDrawable(this, R.drawable.ic_cancel_vector);
        getSupportActionBar().setHomeAsUpIndicator(cancelIcon);
        // setStatusBarColor exists only from API 21. Older devices keep the theme's status bar.
        if (Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            // draw the status bar background and clear FLAG_TRANSLUCENT_STATUS flag:
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);

            // finally change the color
            window.setStatusBarColor(getResources().getColor(R.color.colorPrimaryDark));
        }
        // The lookup may resolve a code from a secret, find the group already joined and forward
        // to it, or fill in the name, code, description and picture views.
        fetchGroupNameAndPhoto();
    }

    /**
     * Scans the profile's cached groups in order and returns the first one whose code equals
     * mDeepGroupCode. It returns null when nothing is cached or nothing matches. Example: cached
     * codes A1, B2 and C3 with mDeepGroupCode B2 return the second group after two comparisons.
     */
    private Group checkIfGroupIsAlreadyJoined() {
        Group[] grps = SharedPref.getParsedGroupsOnly(this, mJoinerProfileId);

        if(grps != null) {
            for(Group group : grps) {
                if(group.getCode().equals(mDeepGroupCode)) {
                    return group;
                }
            }
        }
        return null;
    }

    /**
     * Opens a group the profile already belongs to. Groups with plugins enabled open tabbed. If
     * their plugin cache is empty, a progress dialog is shown while silentGroupPluginCall runs.
     * Either of its two callbacks hides the dialog and opens the group the same way, so a failed
     * plugin load only delays entry and never blocks it.
     */
    private void openExistingGroup(final Context mContext, final Group mGroup) {

        if(SharedPref.getIsGroupPluginEnabled(mContext, mGroup.getId())) {

            String group_plugin_cache = SharedPref.getGroupPluginCache(mContext, mJoinerProfileId, mGroup.getId());
            if(group_plugin_cache == null) {
                // The cast requires mContext to be an Activity; both callers in this class pass
                // the activity itself.
                final MaterialDialog dialog = Belravan.showProgressDialog((Activity) mContext, mContext.getResources().getString(R.string.setting_up_plugins_title),
                        mContext.getResources().getString(R.string.setting_up_plugins_body));

                // The first callback only adds a log line before doing what the second does. In
                // both, only the dialog hide is posted to the UI thread, and navigation starts at
                // once without waiting for it.
                ServerInterface.silentGroupPluginCall(mContext, mJoinerProfileId, mGroup.getId(), new GenericMethodCallback() {

                    @Override
                    public void run(Object... payloads) {
                        ((Activity)mContext).runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                dialog.hide();
                            }
                        });
                        CustomLog.getInstance().d(TAG, "Failed to load G_PL for opening group");
                        moveToGroupChatActivity(mContext, mGroup, true);
                    }
                }, new GenericMethodCallback() {

                    @Override
                    public void run(Object... payloads) {
                        ((Activity)mContext).runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                dialog.hide();
                            }
                        });
                        moveToGroupChatActivity(mContext, mGroup, true);
                    }
                });
            } else {
                // Plugins are already cached, so the group opens tabbed with no network call.
                moveToGroupChatActivity(mContext, mGroup, true);
            }
        } else {
            // Plugins are disabled for this group, so it takes the non-tabbed branch.
            moveToGroupChatActivity(mContext, mGroup, false);
        }
    }

    /**
     * Dispatches on isTabbed to one of the two launchers below. Each launcher finishes this
     * screen.
     */
    private void moveToGroupChatActivity(Context mContext, Group mGroup, boolean isTabbed) {
        if(isTabbed)
            openGroupChatTabbedActivity(mContext, mGroup);
        else
            openGroupChatActivity(mContext, mGroup);
    }

    /**
     * The group travels as a Parcelable inside a nested bundle under GROUP_DETAIL_BUNDLE, with the
     * profile id alongside. SINGLE_TOP reuses an instance already at the top of the stack. finish
     * removes this screen, so back from the chat does not return here.
     */
    private void openGroupChatActivity(Context mContext, Group mGroup) {
        Intent intent = new Intent(mContext, GroupChatActivityTabbed.class);
        intent.putExtra("active_profile_id", mJoinerProfileId);
        Bundle b = new Bundle();
        b.setClassLoader(Group.class.getClassLoader());
        b.putParcelable("GROUP_DETAIL", mGroup);
        intent.putExtra("GROUP_DETAIL_BUNDLE", b);
        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        mContext.startActivity(intent);
        finish();
    }

    /**
     * Same extras and flags as the launcher above. The group goes in as GROUP_DETAIL inside
     * GROUP_DETAIL_BUNDLE, so a receiver must read both keys.
     */
    private void openGroupChatTabbedActivity(Context mContext, Group mGroup) {
        Intent intent = new Intent(mContext, GroupChatActivityTabbed.class);
        intent.putExtra("active_profile_id", mJoinerProfileId);
        Bundle b = new Bundle();
        b.setClassLoader(Group.class.getClassLoader());
        b.putParcelable("GROUP_DETAIL", mGroup);
        intent.putExtra("GROUP_DETAIL_BUNDLE", b);
        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        mContext.startActivity(intent);
        finish();
    }

    @Override
    protected void onStart() {
        // Marks the screen as started before anything else runs. Each start is then reported as a
        // screen view under the full class name.
        active = true;
        super.onStart();
        Belravan.getInstance().trackScreenView(getClass().getName());
    }

    @Override
    protected void onStop() {
        // Cleared on stop, so responses that arrive while the screen is hidden skip their dialogs.
        active = false;
        super.onStop();
    }

    @Override
    public void onBackPressed() {
        // Back and the cancel icon both finish here without opening any other screen, leaving
        // whatever is below in the stack.
        joinGroupRequestCheck = true;
        finish();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        final boolean val;
        // Only the home item is handled. Every other item falls through to the default handling,
        // and its result is returned unchanged.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            val = true;
        } else {
            val = super.onOptionsItemSelected(item);
        }
        return val;
    }

    /**
     * Requests the group's public details from the share-link endpoint, behind a progress dialog.
     * On success it either reroutes an existing member or fills the views. A refreshed token and
     * the no-network Retry button both call this method again. The other failures offer only a way
     * out to GroupActivityM.
     */
    private void fetchGroupNameAndPhoto() {
        // Built and shown before the request, so every callback below must dismiss it.
        final MaterialDialog dialog = Belravan.buildProgressDialogWithFinishActivity(this, "Loading", "Please wait");
        dialog.show();
        Call<GroupBase> call = null;
        // Reads the debuggable bit from the installed application's flags, so the header set
        // follows how the build was made rather than a code constant.
        boolean debuggable = ((0 != (getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE)));
        Map<String, String> requestHeaders = new HashMap<>();
        // Both header sets carry an app id, a version and an app secret. Only the set chosen by
        // the debuggable bit is sent.
        if(debuggable) {
            requestHeaders.put("x-app-id", "YOUR_DEBUG_APP_ID");
            requestHeaders.put("x-app-vrsn", "7.2.000");
            requestHeaders.put("x-app-sec", "YOUR_DEBUG_APP_SECRET");

        } else {
            requestHeaders.put("x-app-id", "YOUR_RELEASE_APP_ID");
            requestHeaders.put("x-app-vrsn", "7.4");
            requestHeaders.put("x-app-sec", "YOUR_RELEASE_APP_SECRET");
        }
        // The code wins over the secret. With neither extra present, call stays null and is passed
        // to doServerCall as it is.
        if(mDeepGroupCode != null) {
            call = Belravan.getServer().groupDetailsShareLink(getString(R.string.GROUP_SHARE_DETAIL_FROM_LINK), requestHeaders, mDeepGroupCode, null);
        } else if(mDeepGroupSecret != null) {
            call = Belravan.getServer().groupDetailsShareLink(getString(R.string.GROUP_SHARE_DETAIL_FROM_LINK), requestHeaders, null, mDeepGroupSecret);
        }

        ServerInterface.doServerCall(this, call, new ServerCallListener() {
            @Override
            public void onSuccess(Response response) {
                dialog.dismiss();
                // The body is cast to GroupBase and read through data and group. The returned code
                // replaces mDeepGroupCode, so the membership check and the later join use the
                // server's value even for a secret-only link.
                final GroupBase object = (GroupBase) response.body();
                final String gName = object.getData().getGroup().getName();
                final String gCode = object.getData().getGroup().getCode();
                final String gDesc = object.getData().getGroup().getDesc();
                mDeepGroupCode = gCode;
                // Checked again here because a secret-only link could not be matched in onCreate
                // before the code was known.
                Group existing_group = checkIfGroupIsAlreadyJoined();
                if(existing_group != null) {
                    openExistingGroup(DeepJoinGroupActivity.this, existing_group);
                } else {
                    mGroupNameTextView.setText(gName);
                    mGroupCodeTextView.setText(String.format(Locale.getDefault(), "Group Code: %s", gCode));
                    // With no description, the text view is removed and the button is re-anchored
                    // under the code text, so no gap is left where the description would sit.
                    if (gDesc == null || gDesc.isEmpty()) {
                        mGroupDescTextView.setVisibility(View.GONE);
                        ConstraintLayout.LayoutParams mParams = (ConstraintLayout.LayoutParams) joinGroup.getLayoutParams();
                        mParams.topToBottom = mGroupCodeTextView.getId();
                        joinGroup.setLayoutParams(mParams);
                        joinGroup.requestLayout();
                    } else {
                        mGroupDescTextView.setText(gDesc);
                    }
                    // Loaded only when a URL is present. The placeholder avatar shows while
                    // downloading, and the image is resized to 260 by 260 with a center crop into
                    // the round view.
                    final String gpic = object.getData().getGroup().getGpic();
                    if (gpic != null && !gpic.isEmpty()) {
                        final CircleImageView groupImage = (CircleImageView) findViewById(R.id.imageView_deep_sign_group);
                        Picasso.get().load(gpic).resize(260, 260).placeholder(R.drawable.avatar_group).centerCrop().into(groupImage);
                    }
                }
            }

            @Override
            public void onTokenRefreshed() {
                // The token was renewed, so this dialog closes and the whole lookup runs again
                // with a new one.
                dialog.dismiss();
                fetchGroupNameAndPhoto();
            }

            @Override
            public void onGenericFailure(GenericException e) {
                // Server-reported error: its own message is shown. Confirming or cancelling the
                // dialog both open GroupActivityM in a new task and close this screen.
                Log.d(TAG, "onGenericFailure: "+e.getMessage());
                dialog.dismiss();
                Belravan.showErrorDialog(DeepJoinGroupActivity.this, "Error",
                        e.getMessage(), "OK", null, new MaterialDialog.ButtonCallback() {
                            @Override
                            public void onPositive(MaterialDialog dialog) {
                                super.onPositive(dialog);
                                Intent i=new Intent(DeepJoinGroupActivity.this,GroupActivityM.class);
                                i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                startActivity(i);
                                finish();
                            }
                        }, new DialogInterface.OnCancelListener() {
                            @Override
                            public void onCancel(DialogInterface dialog) {

                                Intent i=new Intent(DeepJoinGroupActivity.this,GroupActivityM.class);
                                i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                startActivity(i);
                                finish();
                            }
                        });
            }

            @Override
            public void onFailedCustom(GeneralException e) {
                // Same exits as above, but the dialog uses the generic title and message, while
                // this exception's text only goes to the log.
                dialog.dismiss();
                Log.d(TAG, "onFailedCustom: "+e.getMessage());
                Belravan.showErrorDialog(DeepJoinGroupActivity.this, getString(R.string.generic_error_popup_title),
                        getString(R.string.generic_failed_message), "OK", null, new MaterialDialog.ButtonCallback() {
                            @Override
                            public void onPositive(MaterialDialog dialog) {
                                super.onPositive(dialog);
                                Intent i=new Intent(DeepJoinGroupActivity.this,GroupActivityM.class);
                                i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                startActivity(i);
                                finish();
                            }
                        }, new DialogInterface.OnCancelListener() {
                            @Override
                            public void onCancel(DialogInterface dialog) {

                                Intent i=new Intent(DeepJoinGroupActivity.this,GroupActivityM.class);
                                i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                startActivity(i);
                                finish();
                            }
                        });
            }

            @Override
            public void onNoNetworkFound() {
                // Retry repeats the whole lookup. Close or cancel leaves for GroupActivityM in a
                // new task.
                dialog.dismiss();
                Belravan.showErrorDialog(DeepJoinGroupActivity.this, "Error",
                        "Internet not available", "Retry", "Close", new MaterialDialog.ButtonCallback() {
                            @Override
                            public void onPositive(MaterialDialog dialog) {
                                super.onPositive(dialog);
                                fetchGroupNameAndPhoto();
                            }

                            @Override
                            public void onNegative(MaterialDialog dialog) {
                                super.onNegative(dialog);
                                Intent i=new Intent(DeepJoinGroupActivity.this,GroupActivityM.class);
                                i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                startActivity(i);
                                finish();
                            }
                        }, new DialogInterface.OnCancelListener() {
                            @Override
                            public void onCancel(DialogInterface dialog) {

                                Intent i=new Intent(DeepJoinGroupActivity.this,GroupActivityM.class);
                                i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                startActivity(i);
                                finish();
                            }
                        });
            }

            @Override
            public void onSpecialSuccess(String msg) {
                // Only logs the message and takes no other action.
                Log.d(TAG, "onSpecialSuccess: "+msg);
            }
        });
    }

    /**
     * Posts the join request straight through OkHttp, with timeouts taken from integer resources.
     * The body carries the group code, the joiner profile id, the access token, a SHA-512 hash of
     * the account id and the referral link. OkHttp runs the callback on a background thread, so
     * dialog and view changes inside it are posted with runOnUiThread. On token expiry this method
     * calls itself again with the same arguments.
     */
    public void joinGroupOnServer(final String pid, final String group_code) {
        final MediaType MEDIA_TYPE_JSON = MediaType.parse("application/json; charset=utf-8");
        // Offline taps stop here with a snackbar; no request is built and no dialog is shown.
        if (!Belravan.isNetworkAvailable((ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE))) {
            Belravan.showErrorSnackBar(this, getString(R.string.no_internet_found));
        } else {
            // A fresh client is built on every call. The write timeout reuses the read-timeout
            // resource.
            OkHttpClient http_client = new OkHttpClient().newBuilder()
                    .connectTimeout(getResources().getInteger(R.integer.http_timeout_connect), TimeUnit.SECONDS)
                    .addNetworkInterceptor(new HTTPInterceptor())
                    .readTimeout(getResources().getInteger(R.integer.http_timeout_read), TimeUnit.SECONDS)
                    .writeTimeout(getResources().getInteger(R.integer.http_timeout_read), TimeUnit.SECONDS)
                    .build();

            String PROTOCOL = getString(R.string.API_SERVER_PROTOCOL);
            String HOST = getString(R.string.API_SERVER_HOST);
            String PORT = getString(R.string.API_HOST_PORT);
            getString(R.string.API_VERSION);
            String PATH = getString(R.string.JOIN_GROUP);
            // Only the hash of the account id goes into the body, never the raw id.
            String a_hid = SHA512Helper.sha512Generator(SharedPref.getAccountId(getApplicationContext()));
            String token = TokenSecurityUtility.getAccessToken(getApplicationContext());

            String url = String.format("%s://%s:%s%s",
                    PROTOCOL, HOST, PORT, PATH);
            // values are quoted and escaped so that none of them can alter the JSON structure
            String json = String.format("{\"code\":%s,\"p_id\":%s,\"tokn\":%s,\"ah\":%s,\"rf_link\":%s}",
                    JSONObject.quote(String.valueOf(group_code)), JSONObject.quote(String.valueOf(pid)),
                    JSONObject.quote(String.valueOf(token)), JSONObject.quote(String.valueOf(a_hid)),
                    JSONObject.quote(String.valueOf(mBaseLink)));
            RequestBody body = RequestBody.create(MEDIA_TYPE_JSON, json);
            Request request = new Request.Builder().url(url).post(body).build();
            // Created before enqueueing so every branch of the callback can hide or dismiss this
            // same dialog.
            final MaterialDialog dialog = showLoadingNotification();
            final okhttp3.Call call = http_client.newCall(request);
            call.enqueue(new okhttp3.Callback() {
                @Override
                public void onFailure(okhttp3.Call call, final IOException e) {
                    // Transport failure, such as a timeout or no connection: the dialog is
                    // dismissed, and the default error is shown only while the screen is active.
                    Log.e(TAG, "exception", e);
                    DeepJoinGroupActivity.this.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            dialog.dismiss();
                            if (active) {
                                showDefaultErrorDialog(dialog);
                            }
                        }
                    });

                }

                @Override
                public void onResponse(okhttp3.Call call, final okhttp3.Response response) throws IOException {
                    // The whole body is read as text before the status is checked, so error
                    // responses are parsed as JSON too. A body that is not a JSON object goes to
                    // the outer JSONException handler.
                    String responseJsonData = response.body().string();
                    try {
                        final JSONObject obj = new JSONObject(responseJsonData);
                        // Non-success statuses are sorted here, and every branch returns. Only
                        // successful responses reach the data parsing below.
                        if (!response.isSuccessful()) {
                            final int response_code = response.code();
                            // 498: access token expired, refresh it and retry
                            if (response_code == ServerInterface.TOKEN_EXPIRED) {
                                // When the new token arrives, the old dialog is dismissed and the
                                // request is rebuilt from scratch, reading the token and the
                                // hashed account id again.
                                GenericGetTokenUtility.getAccessToken(new OnSuccessfulMethodListener() {
                                    @Override
                                    public void run() {
                                        DeepJoinGroupActivity.this.runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                dialog.dismiss();
                                            }
                                        });
                                        joinGroupOnServer(pid, group_code);
                                    }
                                }, DeepJoinGroupActivity.this);
                                return;
                            }
                            // Too many attempts: a limit-exceeded title and body are shown through
                            // showErrorDialog, which does not check active.
                            if (response_code == HTTPStatusCodes.RETRIES_EXCEEDED) {
                                joinGroupRequestCheck = true;
                                DeepJoinGroupActivity.this.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        showErrorDialog(dialog,getString(R.string.limit_exceeded),
                                                getString(R.string.limit_exceeded_body));
                                    }
                                });
                                return;
                            } else {
                                joinGroupRequestCheck = true;
                                Log.e(TAG, "Header : " + response.headers().toString() + "Body : " + responseJsonData);
                                // The integer code in the body tells a bad code or bad parameters
                                // apart from an existing membership. A ban is told apart by the
                                // HTTP status instead. A body without an integer code throws to
                                // the outer handler.
                                if (obj.getInt("code") == ErrorConstants.GROUP_CODE_NOT_FOUND.intValue() || obj.getInt("code") == ErrorConstants.INVALID_PARAMETERS.intValue()) {
                                    DeepJoinGroupActivity.this.runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            dialog.dismiss();
                                            Belravan.showErrorDialog(DeepJoinGroupActivity.this, "Error",
                                                    "Uh ho...The group code you entered is invalid.", "Ok", null, null);
                                        }
                                    });

                                    return;
                                } else if (obj.getInt("code") == ErrorConstants.PROFILE_ALREADY_A_MEMBER.intValue()) {
                                    DeepJoinGroupActivity.this.runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            dialog.dismiss();
                                            Belravan.showErrorSnackBar(DeepJoinGroupActivity.this, "You are already a member of this group!");
                                        }
                                    });
                                    return;
                                } else if (response.code() == HTTPStatusCodes.BANNED_GROUP_MEMBER) {
                                    DeepJoinGroupActivity.this.runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            if (active)
                                                showBannedErrorDialog(dialog);
                                        }
                                    });

                                    return;
                                } else {
                                    DeepJoinGroupActivity.this.runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            if (active)
                                                showDefaultErrorDialog(dialog);
                                        }
                                    });

                                    return;
                                }
                            }
                        }

                        try {
                            // Expects data.Group and data.GroupMember.type in the body. A missing
                            // key throws JSONException and reaches the inner handler's default
                            // error.
                            final JSONObject data_obj = obj.getJSONObject("data");
                            String group_json = data_obj.getJSONObject("Group").toString();
                            final Group group = Group.fromJson(group_json);
                            Integer gm_type = data_obj.getJSONObject("GroupMember").getInt("type");
                            // A null group is logged and shown as the default error.
                            if (group == null) {
                                Log.e(TAG, "I got an un-parsable JSON from the server!");
                                DeepJoinGroupActivity.this.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        if (active)
                                            showDefaultErrorDialog(dialog);
                                    }
                                });
                                return;
                            }
                            // The id is taken from the raw JSON. The plugin flag is stored only
                            // for a non-empty id, and defaults to false when plgn is absent.
                            final String group_id = data_obj.getJSONObject("Group").getString("_id");

                            if (!group_id.isEmpty()) {
                                SharedPref.setIsGroupPluginEnabled(DeepJoinGroupActivity.this, group_id, data_obj.getJSONObject("Group").optBoolean("plgn", false));
                            }
                            // Stores the member type, the group itself and its picture URL under
                            // the joining profile before any navigation, so later screens find the
                            // new group in SharedPref. The URL is stored as empty text when gpic
                            // is absent.
                            SharedPref.setGroupMemberType(DeepJoinGroupActivity.this, mJoinerProfileId, group.getId(), gm_type);
                            SharedPref.addGroup(DeepJoinGroupActivity.this, mJoinerProfileId, group_json, true);
                            SharedPref.setGroupPictureUrl(DeepJoinGroupActivity.this, group.getId(), data_obj.getJSONObject("Group").optString("gpic", ""));

                            // Without plugins, the loading dialog is hidden now. With plugins, it
                            // stays, because moveToCorrectActivityAfterJoining shows it again
                            // during the plugin call.
                            if (!SharedPref.getIsGroupPluginEnabled(DeepJoinGroupActivity.this, group_id)) {
                                DeepJoinGroupActivity.this.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        dialog.hide();
                                    }
                                });
                            }

                            try {
                                // Paid handling runs only when ispaid is true and at least one
                                // package exists. Otherwise, and also when any exception is thrown
                                // inside this block, control continues to the free-group path
                                // below.
                                boolean isPaid = data_obj.optBoolean("ispaid", false);
                                if (isPaid) {
                                    JSONArray paidPluginPackagesArray = data_obj.getJSONArray("packs");
                                    if (paidPluginPackagesArray.length() > 0) {
                                        JSONObject groupObject = data_obj.getJSONObject("Group");
                                        String showcaseUrl = groupObject.getString("showcase_url");
                                        // Every paid path below finishes, so the loading dialog closes first.
                                        DeepJoinGroupActivity.this.runOnUiThread(dialog::dismiss);
                                        // When v_subr is true, the user goes straight into the
                                        // tabbed chat with emit_join_group set. NEW_TASK with
                                        // CLEAR_TOP clears anything above an existing chat
                                        // instance, and no subscription state is written.
                                        boolean vSubr = data_obj.optBoolean("v_subr", false);
                                        if (vSubr) {
                                            Intent intent = new Intent(DeepJoinGroupActivity.this, GroupChatActivityTabbed.class);
                                            intent.putExtra("active_profile_id", mJoinerProfileId);
                                            Bundle b = new Bundle();
                                            b.setClassLoader(Group.class.getClassLoader());
                                            b.putParcelable("GROUP_DETAIL", group);
                                            intent.putExtra("GROUP_DETAIL_BUNDLE", b);
                                            intent.putExtra("emit_join_group", true);
                                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                            startActivity(intent);
                                            finish();
                                            return;
                                        }
                                        // Otherwise the subscription is recorded as
                                        // NOT_YET_SUBSCRIBED, together with the showcase URL,
                                        // before the user is sent to view or pick a package.
                                        PaidGroupSubscriptionManager.setCurrentSubscription(DeepJoinGroupActivity.this,
                                                mJoinerProfileId, group_id, showcaseUrl, PaidGroupSubscriptionManager.NOT_YET_SUBSCRIBED);
                                        PaidGroup paidGroup = new PaidGroup();
                                        // The first package supplies the plugin id for PaidGroup.
                                        // Every package in the array is converted in the loop
                                        // below.
                                        JSONObject jObjPluginPackage = (JSONObject) paidPluginPackagesArray.get(0);
                                        ArrayList<String> promoUrls = new ArrayList<>();
                                        JSONArray promoUrlsAray = groupObject.getJSONArray("promo_url");
                                        for (int i = 0; i < promoUrlsAray.length(); i++) {
                                            promoUrls.add(promoUrlsAray.getString(i));
                                        }
                                        GroupPluginPackage[] groupPackages = new GroupPluginPackage[paidPluginPackagesArray.length()];
                                        for (int i = 0; i < paidPluginPackagesArray.length(); i++) {
                                            JSONObject jsonObject1 = paidPluginPackagesArray.getJSONObject(i);
                                            // isLifeTime is true only when acc exists and equals
                                            // the text 2. Example: acc "2" gives true, while acc
                                            // "1" or no acc gives false.
                                            Boolean isLifeTime = jsonObject1.has("acc") && jsonObject1.getString("acc").contentEquals("2");
                                            groupPackages[i] = new GroupPluginPackage(jsonObject1.getString("_id"), jsonObject1.getString("package_name"),
                                                    jsonObject1.getString("package_desc"), jsonObject1.getString("package_price"), jsonObject1.getString("duration_unit"),
                                                    jsonObject1.getString("duration_base"), isLifeTime);
                                        }

                                        paidGroup.setId(jObjPluginPackage.getString("plugin_id"));
                                        paidGroup.setPromoUrls(promoUrls.toArray(new String[promoUrls.size()]));
                                        paidGroup.setGroupId(groupObject.getString("_id"));
                                        paidGroup.setGroupPluginPackages(groupPackages);

                                        paidGroup.setProfileId(mJoinerProfileId);
                                        paidGroup.setGroupId(group_id);
                                        // Set to true whenever the CC_DC key is present, whatever
                                        // its value; only the key's absence gives false.
                                        paidGroup.setCcDcDisabled(data_obj.has("CC_DC"));
                                        paidGroup.setGroup(group);
                                        // A non-empty showcase URL opens the showcase first,
                                        // carrying NEXT_STEP_CONTINUE and the paid group. An empty
                                        // one goes straight to package selection with only the
                                        // paid group.
                                        if (!showcaseUrl.isEmpty()) {
                                            Intent intent = new Intent(DeepJoinGroupActivity.this, PaidGroupShowcaseView.class);
                                            intent.putExtra("showcase_url", showcaseUrl);
                                            intent.putExtra("group_name", groupObject.getString("name"));
                                            intent.putExtra("profile_id", mJoinerProfileId);
                                            intent.putExtra("group_plugin", paidGroup);
                                            intent.putExtra("group_id", groupObject.getString("_id"));
                                            intent.putExtra("next_step", PaidGroupShowcaseView.NEXT_STEP_CONTINUE);
                                            startActivity(intent);
                                            finish();
                                        } else {
                                            Intent intent = new Intent(DeepJoinGroupActivity.this, PluginPackageSelectActivity.class);
                                            intent.putExtra("group_plugin", paidGroup);
                                            startActivity(intent);
                                            finish();
                                        }

                                        return;
                                    }
                                }
                            } catch (Exception e) {

                            }

                            // A group flagged i_shrtct gets a home-screen shortcut before
                            // navigation. Its picture URL is read back from the value stored in
                            // SharedPref just above.
                            boolean i_shrtct = data_obj.getJSONObject("Group").optBoolean("i_shrtct", false);
                            if (i_shrtct) {
                                final String imageUrl = SharedPref.getGroupPictureUrl(DeepJoinGroupActivity.this, group_id);
                                if (imageUrl != null && !imageUrl.isEmpty()) {
                                    // Picasso's into(Target) must be called on the main thread, so
                                    // the Target is created and the load started there. Navigation
                                    // then continues from the Target's callbacks.
                                    DeepJoinGroupActivity.this.runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            mShortcutTarget = new Target() {
                                                @Override
                                                public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
                                                    // The loaded bitmap is copied into a mutable one
                                                    // before it is passed to the shortcut builder,
                                                    // leaving Picasso's own bitmap untouched.
                                                    Bitmap mutableBitmap = bitmap.copy(bitmap.getConfig(), true);
                                                    GroupChatActivityBase.createGroupShortcutIcon(DeepJoinGroupActivity.this, group, mJoinerProfileId, mutableBitmap);
                                                    moveToCorrectActivityAfterJoining(data_obj, group, group_id, dialog);
                                                }

                                                @Override
                                                public void onBitmapFailed(Exception e, Drawable errorDrawable) {
                                                    // A failed download still creates the shortcut, only
                                                    // without an image, so the user still moves on.
                                                    GroupChatActivityBase.createGroupShortcutIcon(DeepJoinGroupActivity.this, group, mJoinerProfileId, null);
                                                    moveToCorrectActivityAfterJoining(data_obj, group, group_id, dialog);
                                                }

                                                @Override
                                                public void onPrepareLoad(Drawable placeHolderDrawable) {

                                                }
                                            };
                                            Picasso.get().load(imageUrl).into(mShortcutTarget);
                                        }
                                    });
                                } else {
                                    // No stored picture URL: the shortcut is created without an
                                    // image, and navigation follows at once.
                                    GroupChatActivityBase.createGroupShortcutIcon(DeepJoinGroupActivity.this, group, mJoinerProfileId, null);
                                    moveToCorrectActivityAfterJoining(data_obj, group, group_id, dialog);
                                }
                            } else {
                                moveToCorrectActivityAfterJoining(data_obj, group, group_id, dialog);
                            }
                        } catch (JSONException e) {
                            // Inner handler: the success body lacks one of the expected keys, or a
                            // value has the wrong type.
                            Log.e(TAG, "Header : " + response.headers().toString() + "Body : " + responseJsonData);
                            Log.e(TAG, "exception", e);
                            DeepJoinGroupActivity.this.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    if (active)
                                        showDefaultErrorDialog(dialog);
                                }
                            });
                        }
                    } catch (JSONException e) {
                        // Outer handler: the body is not a JSON object, or an error response has
                        // no integer code.
                        Log.e(TAG, "Header : " + response.headers().toString() + "Body : " + responseJsonData);
                        Log.e(TAG, "exception", e);
                        DeepJoinGroupActivity.this.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (active)
                                    showDefaultErrorDialog(dialog);
                            }
                        });
                    }
                }
            });
        }
    }


    /**
     * Final routing after a join. With plugins enabled, it shows the loading dialog again, runs
     * silentGroupPluginCall and routes from either callback; the first callback also queues a
     * QueryAndCacheGroupPluginsJob. Without plugins, it routes at once. In every path, a non-empty
     * j_promo_url opens NormalGroupShowcaseView with that URL, and otherwise the tabbed chat
     * opens. Both destinations get emit_join_group set.
     */
    private void moveToCorrectActivityAfterJoining(final JSONObject data_obj, final Group group, final String group_id, final MaterialDialog dialog) {
        if (SharedPref.getIsGroupPluginEnabled(this, group_id)) {
            SharedPref.getGroupPluginCache(this, mJoinerProfileId, group_id);
            this.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    dialog.show();
                }
            });
            ServerInterface.silentGroupPluginCall(this, mJoinerProfileId, group.getId(), new GenericMethodCallback() {

                @Override
                public void run(Object... payloads) {
                    Belravan.getInstance().getJobManager().addJob(new QueryAndCacheGroupPluginsJob(group_id, mJoinerProfileId));
                    DeepJoinGroupActivity.this.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            dialog.hide();
                        }
                    });
                    String promo_url = null;
                    try {
                        // optString returns empty text when j_promo_url is absent. promo_url stays
                        // null only if reading the Group object throws, and both cases go to the
                        // chat.
                        promo_url = data_obj.getJSONObject("Group").optString("j_promo_url");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    if (promo_url != null && !promo_url.isEmpty()) {
                        Intent intent = new Intent(DeepJoinGroupActivity.this, NormalGroupShowcaseView.class);
                        intent.putExtra("active_profile_id", mJoinerProfileId);
                        Bundle b = new Bundle();
                        b.setClassLoader(Group.class.getClassLoader());
                        b.putParcelable("GROUP_DETAIL", group);
                        intent.putExtra("GROUP_DETAIL_BUNDLE", b);
                        intent.putExtra("emit_join_group", true);
                        intent.putExtra("showcase_url", promo_url);
                        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                        startActivity(intent);
                        finish();
                    } else {
                        Intent intent = new Intent(DeepJoinGroupActivity.this, GroupChatActivityTabbed.class);
                        intent.putExtra("active_profile_id", mJoinerProfileId);
                        Bundle b = new Bundle();
                        b.setClassLoader(Group.class.getClassLoader());
                        b.putParcelable("GROUP_DETAIL", group);
                        intent.putExtra("GROUP_DETAIL_BUNDLE", b);
                        intent.putExtra("emit_join_group", true);
                        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                        startActivity(intent);
                        finish();
                    }

                }
            }, new GenericMethodCallback() {

                @Override
                public void run(Object... payloads) {
                    DeepJoinGroupActivity.this.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            dialog.hide();
                        }
                    });
                    String promo_url = null;
                    try {
                        promo_url = data_obj.getJSONObject("Group").optString("j_promo_url");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    if (promo_url != null && !promo_url.isEmpty()) {
                        Intent intent = new Intent(DeepJoinGroupActivity.this, NormalGroupShowcaseView.class);
                        intent.putExtra("active_profile_id", mJoinerProfileId);
                        Bundle b = new Bundle();
                        b.setClassLoader(Group.class.getClassLoader());
                        b.putParcelable("GROUP_DETAIL", group);
                        intent.putExtra("GROUP_DETAIL_BUNDLE", b);
                        intent.putExtra("emit_join_group", true);
                        intent.putExtra("showcase_url", promo_url);
                        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                        startActivity(intent);
                        finish();
                    } else {
                        Intent intent = new Intent(DeepJoinGroupActivity.this, GroupChatActivityTabbed.class);
                        intent.putExtra("active_profile_id", mJoinerProfileId);
                        Bundle b = new Bundle();
                        b.setClassLoader(Group.class.getClassLoader());
                        b.putParcelable("GROUP_DETAIL", group);
                        intent.putExtra("GROUP_DETAIL_BUNDLE", b);
                        intent.putExtra("emit_join_group", true);
                        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                        startActivity(intent);
                        finish();
                    }
                }
            });
        } else {
            String promo_url = null;
            try {
                promo_url = data_obj.getJSONObject("Group").optString("j_promo_url");
            } catch (JSONException e) {
                e.printStackTrace();
            }
            if (promo_url != null && !promo_url.isEmpty()) {
                Intent intent = new Intent(DeepJoinGroupActivity.this, NormalGroupShowcaseView.class);
                intent.putExtra("active_profile_id", mJoinerProfileId);
                Bundle b = new Bundle();
                b.setClassLoader(Group.class.getClassLoader());
                b.putParcelable("GROUP_DETAIL", group);
                intent.putExtra("GROUP_DETAIL_BUNDLE", b);
                intent.putExtra("emit_join_group", true);
                intent.putExtra("showcase_url", promo_url);
                intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                startActivity(intent);
                finish();
            } else {
                Intent intent = new Intent(DeepJoinGroupActivity.this, GroupChatActivityTabbed.class);
                intent.putExtra("active_profile_id", mJoinerProfileId);
                Bundle b = new Bundle();
                b.setClassLoader(Group.class.getClassLoader());
                b.putParcelable("GROUP_DETAIL", group);
                intent.putExtra("GROUP_DETAIL_BUNDLE", b);
                intent.putExtra("emit_join_group", true);
                // This branch alone uses CLEAR_TOP rather than SINGLE_TOP, so if a chat instance
                // already exists lower in the stack, the screens above it are cleared.
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                finish();
            }
        }
    }

    /**
     * Uses the code text view's window token to hide the keyboard, so it relies on the layout
     * having been bound first.
     */
    private void closeKeyboard() {
        InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        inputMethodManager.hideSoftInputFromWindow(mGroupCodeTextView.getWindowToken(), 0);

    }

    @OnClick(R.id.joinGroupButton)
    public void onJoinGroupButtonClick() {
        // Joins with the profile resolved in onCreate and the current code, which the detail
        // lookup may have replaced with the server's.
        joinGroupOnServer(mJoinerProfileId, mDeepGroupCode);
        joinGroupRequestCheck = false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Any touch not consumed by a child view closes the keyboard and is reported as handled.
        closeKeyboard();
        return true;
    }

    /**
     * Closes the keyboard, then returns the progress dialog that is already showing, so the caller
     * can hide or dismiss it later.
     */
    public MaterialDialog showLoadingNotification() {
        closeKeyboard();
        return Belravan.showProgressDialog(this, getString(R.string.standard_loading_dialog_title), getString(R.string.standard_loading_dialog_text));
    }

    /**
     * Hides the loading dialog rather than dismissing it. The default error is shown only while
     * the screen is active.
     */
    private void showDefaultErrorDialog(final MaterialDialog dialog) {
        dialog.hide();
        if (active)
            Belravan.showErrorDialog(this, getString(R.string.error_dialog_default_title), getString(R.string.error_dialog_default_body), getString(R.string.error_dialog_button_default_text), null, null);
    }

    /**
     * Same pattern as above, with the banned title and body.
     */
    private void showBannedErrorDialog(final MaterialDialog dialog) {
        dialog.hide();
        if (active)
            Belravan.showErrorDialog(this, getString(R.string.banned_error_dialog_title), getString(R.string.banned_error_dialog_body), getString(R.string.error_dialog_button_default_text), null, null);
    }

    /**
     * Unlike the two methods above, this one shows its dialog without checking active.
     */
    private void showErrorDialog(final MaterialDialog dialog, final String title, final String message) {
        dialog.hide();
        Belravan.showErrorDialog(this, title, message, getString(R.string.error_dialog_button_default_text), null, null);
    }

}
