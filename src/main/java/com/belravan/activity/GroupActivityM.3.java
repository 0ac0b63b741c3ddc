package com.belravan.activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.util.Log;

import com.afollestad.materialdialogs.MaterialDialog;
import com.belravan.Belravan;
import com.belravan.R;
import com.belravan.interfaces.ActivityStateManager;
import com.belravan.model.ErrorConstants;
import com.belravan.model.Group;
import com.belravan.model.GroupPluginPackage;
import com.belravan.model.HTTPStatusCodes;
import com.belravan.model.PaidGroup;
import com.belravan.model.PaidGroupSubscriptionManager;
import com.belravan.model.SharedPref;
import com.belravan.tokenSecurity.GenericGetTokenUtility;
import com.belravan.tokenSecurity.OnSuccessfulMethodListener;
import com.belravan.tokenSecurity.TokenSecurityUtility;
import com.belravan.utility.Interceptors.HTTPInterceptor;
import com.belravan.utility.SHA512Helper;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;
import java.io.IOException;
import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Joins a group by its code for a given profile, stores what the server returns about the group,
 * then either routes into the paid-group flow or hands off to the normal post-join navigation.
 */
public class GroupActivityM extends ActionBarActivity implements  ActivityStateManager {
    public static final String TAG = GroupActivityM.class.getSimpleName();
    Bitmap bitmap;

    /**
     * The returned dialog is the one every later success and error path dismisses or hides, so
     * callers must keep the reference.
     */
    public MaterialDialog showLoadingNotification() {
        return Belravan.showProgressDialog(
                this,
                getString(R.string.standard_loading_dialog_title),
                getString(R.string.standard_loading_dialog_text)
        );
    }

    private void showDefaultErrorDialog(MaterialDialog dialog) {
        dialog.dismiss();
        Belravan.showErrorDialog(
                this,
                getString(R.string.error_dialog_default_title),
                getString(R.string.error_dialog_default_body),
                getString(R.string.error_dialog_button_default_text),
                null,
                null
        );
    }
    private void showErrorDialog(
            MaterialDialog dialog,
            String error_title,
            String error_body
    ){
        dialog.dismiss();
        Belravan.showErrorDialog(
                this,
                error_title,
                error_body,
                getString(R.string.error_dialog_button_default_text),
                null,
                null
        );
    }
    private void showBannedErrorDialog(MaterialDialog dialog) {
        dialog.hide();
        Belravan.showErrorDialog(
                this,
                getString(R.string.banned_error_dialog_title),
                getString(R.string.banned_error_dialog_body),
                getString(R.string.error_dialog_button_default_text),
                null,
                null
        );
    }
    /**
     * With no network, nothing is sent and no loading dialog is shown; only a snackbar appears.
     */
    public void joinGroupOnServer(final String group_code, final String mJoinerProfileId) {
        MediaType JSON = MediaType.parse("application/json; charset=utf-8");

        ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        if (!Belravan.isNetworkAvailable(connectivityManager)) {
            Belravan.showErrorSnackBar(this, getString(R.string.no_internet_found));
        } else {
            OkHttpClient client = new OkHttpClient()
                    .newBuilder()
                    .connectTimeout(
                            getResources().getInteger(R.integer.http_timeout_connect),
                            TimeUnit.SECONDS
                    )
                    .addNetworkInterceptor(
                            new HTTPInterceptor()
                    )
                    .readTimeout(
                            getResources().getInteger(R.integer.http_timeout_read),
                            TimeUnit.SECONDS
                    )
                    .writeTimeout(
                            getResources().getInteger(R.integer.http_timeout_read),
                            TimeUnit.SECONDS
                    )
                    .build();
            String PROTOCOL = getString(R.string.API_SERVER_PROTOCOL);
            String HOST = getString(R.string.API_SERVER_HOST);
            String PORT = getString(R.string.API_HOST_PORT);
            String API_VERSION = getString(R.string.API_VERSION);
            String PATH = getString(R.string.JOIN_GROUP);
            // Only the SHA-512 hash of the account id is sent, under "ah".
            String a_hid = SHA512Helper.sha512Generator(SharedPref.getAccountId(getApplicationContext()));
            String token = TokenSecurityUtility.getAccessToken(getApplicationContext());


            // May be absent; String.valueOf below turns a missing extra into the four-character
            // string "null", not JSON null.
            String baseLink = getIntent().getStringExtra("group_deep_base_link");

            String url = String.format("%s://%s:%s%s", PROTOCOL,HOST,PORT,PATH);
            // Values are quoted and escaped so that user input cannot break the JSON structure
            String json = String.format("{\"code\":%s,\"p_id\":%s,\"tokn\":%s,\"ah\":%s,\"rf_link\":%s}",
                    JSONObject.quote(String.valueOf(group_code)),
                    JSONObject.quote(String.valueOf(mJoinerProfileId)),
                    JSONObject.quote(String.valueOf(token)),
                    JSONObject.quote(String.valueOf(a_hid)),
                    JSONObject.quote(String.valueOf(baseLink))
            );
            RequestBody body = RequestBody.create(JSON, json);
            Request request = new Request.Builder()
                    .url(url)
                    .post(body)
                    .build();

            // Shown only after the request is fully built, so an exception while building leaves
            // no dialog open.
            final MaterialDialog dialog = showLoadingNotification();

            Call call = client.newCall(request);
            // OkHttp runs these callbacks on a background thread, so every dialog, snackbar and
            // Picasso call below is posted with runOnUiThread.
            call.enqueue(new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    Log.e(TAG, "exception", e);
                    GroupActivityM.this.runOnUiThread(
                            new Runnable() {
                                @Override
                                public void run() {
                                    dialog.dismiss();
                                    showDefaultErrorDialog(dialog);
                                }
                            }
                    );
                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    // The body is read before the try, so only JSON errors fall into the
                    // default-error handler below.
                    String responseJsonData = response.body().string();
                    try {
                        // Parsed before the status check, so error responses must also carry a
                        // JSON body; a non-JSON body of any status ends in the default error
                        // dialog.
                        JSONObject obj = new JSONObject(responseJsonData);

                        if (response.isSuccessful()) {
                            final JSONObject data_obj = obj.getJSONObject("data");
                            String group_json = data_obj.getJSONObject("Group").toString();
                            final Group group = Group.fromJson(group_json);
                            // Group.type is required; if it is missing, getInt throws and the join
                            // ends in the default error dialog even though the server accepted it.
                            Integer gm_type = data_obj.getJSONObject("GroupMember").getInt("type");
                            if (group == null) {
                                Log.e(TAG, "I got an un-parsable JSON from the server!");
                            }
                            final String group_id = data_obj.getJSONObject("Group").getString("_id");
                            // With an empty id, no plugin flag is stored, and the check further
                            // down reads whatever SharedPref returns for an unstored id.
                            if (!group_id.isEmpty()) {
                                SharedPref.setIsGroupPluginEnabled(
                                        GroupActivityM.this,
                                        group_id,
                                        data_obj.getJSONObject("Group").optBoolean("plgn", false)
                                );
                            }

                            SharedPref.setGroupMemberType(GroupActivityM.this, mJoinerProfileId, group.getId(), gm_type);
                            SharedPref.addGroup(GroupActivityM.this, mJoinerProfileId, group_json, true);
                            // Must be stored before the shortcut step, which reads the URL back
                            // from SharedPref; a missing "gpic" is stored as "".
                            SharedPref.setGroupPictureUrl(
                                    GroupActivityM.this,
                                    group.getId(),
                                    data_obj.getJSONObject("Group").optString("gpic", "")
                            );
                            // When the plugin is enabled, the loading dialog is left up here and
                            // is passed on to the later navigation step.
                            if (!SharedPref.getIsGroupPluginEnabled(GroupActivityM.this, group_id)) {
                                GroupActivityM.this.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        dialog.hide();
                                    }
                                });
                            }

                            // Any exception in the paid flow, such as a missing "showcase_url" or
                            // "promo_url", shows the default error and returns, so the shortcut
                            // and normal routing are skipped.
                            try {
                                // The paid flow needs both "ispaid" and a non-empty "packs";
                                // otherwise the join continues as for a free group.
                                if(data_obj.optBoolean("ispaid", false)) {
                                    JSONArray paidPluginPackagesArray = data_obj.getJSONArray("packs");
                                    if(paidPluginPackagesArray.length() > 0){
                                        JSONObject groupObject = data_obj.getJSONObject("Group");
                                        // Read before the subscription check, so even an
                                        // already-subscribed user needs this key or the join
                                        // fails.
                                        String showcaseUrl = groupObject.getString("showcase_url");
                                        if(data_obj.optBoolean("v_subr", false)) {
                                            //User has already subscribed for this plugin. Allow him to enter the group.
                                            Intent intent = new Intent(GroupActivityM.this, GroupChatActivity.class);
                                            intent.putExtra("active_profile_id", mJoinerProfileId);
                                            Bundle b = new Bundle();
                                            b.setClassLoader(Group.class.getClassLoader());
                                            b.putParcelable("GROUP_DETAIL", group);
                                            intent.putExtra("GROUP_DETAIL_BUNDLE", b);
                                            intent.putExtra("emit_join_group", true);
                                            // If GroupChatActivity is already on the back stack,
                                            // the activities above it are cleared instead of a
                                            // second copy being stacked.
                                            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                            startActivity(intent);
                                            finish();
                                            // Every hand-off to another activity finishes this one
                                            // and returns, so nothing after it runs in this
                                            // callback.
                                            return;
                                        }
                                        // Marks the profile as not yet subscribed to this group
                                        // before it is shown the showcase or package selection.
                                        PaidGroupSubscriptionManager.setCurrentSubscription(
                                                GroupActivityM.this,
                                                mJoinerProfileId,
                                                group_id,
                                                showcaseUrl,
                                                PaidGroupSubscriptionManager.NOT_YET_SUBSCRIBED
                                        );
                                        PaidGroup paidGroup = new PaidGroup();
                                        // The plugin id is taken from the first package only; the
                                        // other packages contribute just their own fields.
                                        JSONObject pluginPackageObject = (JSONObject) paidPluginPackagesArray.get(0);
                                        ArrayList<String> promoUrls = new ArrayList<String>();
                                        JSONArray promoUrlsJsonArray = groupObject.getJSONArray("promo_url");
                                        for(int j=0; j < promoUrlsJsonArray.length() ; j++){
                                            promoUrls.add(promoUrlsJsonArray.getString(j));
                                        }
                                        GroupPluginPackage[] groupPluginPackages
                                                = new GroupPluginPackage[paidPluginPackagesArray.length()];
                                        for (int j=0; j<paidPluginPackagesArray.length(); j++) {
                                            JSONObject groupPluginPackageJSONObject = paidPluginPackagesArray.getJSONObject(j);
                                            Boolean isLifeTimePlugin = false;
                                            // Only an "acc" string equal to "2" marks a lifetime
                                            // package; if the key is absent, the package is not
                                            // lifetime.
                                            if(groupPluginPackageJSONObject.has("acc")){
                                                isLifeTimePlugin = groupPluginPackageJSONObject
                                                        .getString("acc")
                                                        .contentEquals("2");
                                            }
                                            groupPluginPackages[j] = new GroupPluginPackage(
                                                    groupPluginPackageJSONObject.getString("_id"),
                                                    groupPluginPackageJSONObject.getString("package_name"),
                                                    groupPluginPackageJSONObject.getString("package_desc"),
                                                    groupPluginPackageJSONObject.getString("package_price"),
                                                    groupPluginPackageJSONObject.getString("duration_unit"),
                                                    groupPluginPackageJSONObject.getString("duration_base"),
                                                    isLifeTimePlugin
                                            );
                                        }
                                        paidGroup.setId(pluginPackageObject.getString("plugin_id"));
                                        paidGroup.setPromoUrls(promoUrls.toArray(new String[promoUrls.size()]));
                                        paidGroup.setGroupId(groupObject.getString("_id"));
                                        paidGroup.setGroupPluginPackages(groupPluginPackages);
                                        paidGroup.setProfileId(mJoinerProfileId);
                                        // Both setGroupId calls take Group._id from the same
                                        // object, so the second writes the same value.
                                        paidGroup.setGroupId(group_id);
                                        // Only the presence of the "CC_DC" key counts here, not
                                        // its value.
                                        paidGroup.setCcDcDisabled(data_obj.has("CC_DC"));
                                        paidGroup.setGroup(group);

                                        // A non-empty showcase URL routes through the showcase
                                        // view first; an empty one goes straight to package
                                        // selection.
                                        if(!showcaseUrl.isEmpty()){
                                            //Show the showcase URL
                                            Intent intent = new Intent(GroupActivityM.this, PaidGroupShowcaseView.class);
                                            intent.putExtra("showcase_url", showcaseUrl);
                                            intent.putExtra("group_name", groupObject.getString("name"));
                                            intent.putExtra("profile_id", mJoinerProfileId);
                                            intent.putExtra("group_plugin", paidGroup);
                                            intent.putExtra("group_id", groupObject.getString("_id"));
                                            intent.putExtra("next_step", PaidGroupShowcaseView.NEXT_STEP_CONTINUE);
                                            startActivity(intent);
                                            finish();
                                            return;
                                        }else{
                                            Intent intent = new Intent(GroupActivityM.this, PluginPackageSelectActivity.class);
                                            intent.putExtra("group_plugin", paidGroup);
                                            startActivity(intent);
                                            finish();
                                            return;
                                        }
                                    }
                                }
                            } catch (Exception e){
                                Log.e(TAG, "exception", e);
                                GroupActivityM.this.runOnUiThread(
                                        new Runnable() {
                                            @Override
                                            public void run() {
                                                showDefaultErrorDialog(dialog);
                                            }
                                        }
                                );
                                return;
                            }
                            // The shortcut is created before routing when the group asks for it; a
                            // missing picture URL or a failed image load still creates it, without
                            // an icon, and routing continues either way.
                            if(data_obj.getJSONObject("Group").optBoolean("i_shrtct", false)) {
                                String imageUrl = SharedPref.getGroupPictureUrl(GroupActivityM.this, group_id);
                                if (imageUrl != null && !imageUrl.isEmpty()) {
                                    GroupActivityM.this.runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            // Picasso's into(Target) must be called on the main
                                            // thread, which is why the load is posted with
                                            // runOnUiThread.
                                            Picasso.with(GroupActivityM.this)
                                                    .load(imageUrl)
                                                    .into(new Target() {
                                                        @Override
                                                        public void onBitmapLoaded(Bitmap bmp, Picasso.LoadedFrom from) {
                                                            // Gives the shortcut code a mutable bitmap of its
                                                            // own instead of the one Picasso delivered.
                                                            Bitmap b = bmp.copy(bmp.getConfig(), true);
                                                            GroupChatActivityBase.createGroupShortcutIcon(GroupActivityM.this, group, mJoinerProfileId, b);
                                                            moveToCorrectActivityAfterJoining(data_obj, group, group_id, mJoinerProfileId, dialog);
                                                        }

                                                        @Override
                                                        public void onBitmapFailed(Drawable errorDrawable) {
                                                            GroupChatActivityBase.createGroupShortcutIcon(GroupActivityM.this, group, mJoinerProfileId, null);
                                                            moveToCorrectActivityAfterJoining(data_obj, group, group_id, mJoinerProfileId, dialog);
                                                        }

                                                        @Override
                                                        public void onPrepareLoad(Drawable placeHolderDrawable) {

                                                        }
                                                    });
                                        }
                                    });
                                }else{
                                    GroupChatActivityBase.createGroupShortcutIcon(GroupActivityM.this, group, mJoinerProfileId, null);
                                    moveToCorrectActivityAfterJoining(data_obj, group, group_id, mJoinerProfileId, dialog);
                                }
                            }else{
                                moveToCorrectActivityAfterJoining(data_obj, group, group_id, mJoinerProfileId, dialog);
                            }
                        } else {
                            // Access token needs refreshing: fetch a new one and retry the join
                            if (response.code() == 498) {
                                GenericGetTokenUtility.getAccessToken(new OnSuccessfulMethodListener() {
                                    @Override
                                    public void run() {
                                        joinGroupOnServer(group_code, mJoinerProfileId);
                                    }
                                }, GroupActivityM.this);
                            }else if(response.code() == HTTPStatusCodes.RETRIES_EXCEEDED){
                                GroupActivityM.this.runOnUiThread(
                                        new Runnable() {
                                            @Override
                                            public void run() {
                                                showErrorDialog(
                                                        dialog,
                                                        getString(R.string.limit_exceeded),
                                                        getString(R.string.limit_exceeded_body)
                                                );
                                            }
                                        }
                                );
                            }
                            else {

                                Log.e(TAG, "Header : "+response.headers().toString()+"Body : "+responseJsonData);
                                // The body's "code" is checked before the banned status, so a
                                // banned response carrying one of these codes shows their message
                                // instead; a body without "code" ends in the default error.
                                if(obj.getInt("code")==ErrorConstants.GROUP_CODE_NOT_FOUND
                                        || obj.getInt("code")==ErrorConstants.INVALID_PARAMETERS) {
                                    GroupActivityM.this.runOnUiThread(
                                            new Runnable() {
                                                @Override
                                                public void run() {
                                                    dialog.dismiss();
                                                    Belravan.showErrorDialog(
                                                            GroupActivityM.this,
                                                            "Error",
                                                            "Uh ho...The group code you entered is invalid.",
                                                            "Ok",
                                                            null,
                                                            null
                                                    );
                                                }
                                            }
                                    );
                                }
                                else
                                if(obj.getInt("code")==ErrorConstants.PROFILE_ALREADY_A_MEMBER){
                                    GroupActivityM.this.runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            dialog.dismiss();
                                            Belravan.showErrorSnackBar(GroupActivityM.this, "You are already a member of this group!");
                                        }
                                    });
                                }
                                else if(response.code() == HTTPStatusCodes.BANNED_GROUP_MEMBER){
                                    GroupActivityM.this.runOnUiThread(
                                            new Runnable() {
                                                @Override
                                                public void run() {
                                                    showBannedErrorDialog(dialog);
                                                }
                                            }
                                    );
                                }
                                else {
                                    GroupActivityM.this.runOnUiThread(
                                            new Runnable() {
                                                @Override
                                                public void run() {
                                                    showDefaultErrorDialog(dialog);
                                                }
                                            }
                                    );
                                }

                                // Ends the callback once the error message is posted.
                                return;
                            }
                        }
                    } catch (JSONException e) {
                        Log.e(TAG, "Header : "+response.headers().toString()+"Body : "+responseJsonData);
                        Log.e(TAG, "exception", e);
                        GroupActivityM.this.runOnUiThread(
                                new Runnable() {
                                    @Override
                                    public void run() {
                                        showDefaultErrorDialog(dialog);
                                    }
                                }
                        );
                    }
                }
            });
        }
    }

}
