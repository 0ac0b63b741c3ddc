package com.belravan.controllers;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.afollestad.materialdialogs.MaterialDialog;
import com.belravan.Belravan;
import com.belravan.R;
import com.belravan.activity.GroupChatActivityTabbed;
import com.belravan.activity.NormalGroupShowcaseView;
import com.belravan.activity.PaidGroupShowcaseView;
import com.belravan.activity.PluginPackageSelectActivity;
import com.belravan.exception.GeneralException;
import com.belravan.exception.GenericException;
import com.belravan.helper.OkHttpManager;
import com.belravan.interfaces.JoinGroupCallback;
import com.belravan.interfaces.ServerCallListener;
import com.belravan.jobs.QueryAndCacheGroupPluginsJob;
import com.belravan.model.APIError;
import com.belravan.model.Group;
import com.belravan.model.GroupPluginPackage;
import com.belravan.model.PaidGroup;
import com.belravan.model.PaidGroupSubscriptionManager;
import com.belravan.model.SharedPref;
import com.belravan.model.plugin.PluginBase;
import com.belravan.tokenSecurity.GenericGetTokenUtility;
import com.belravan.tokenSecurity.OnSuccessfulMethodListener;
import com.belravan.tokenSecurity.TokenSecurityUtility;
import com.belravan.utility.CustomLog;
import com.belravan.utility.GenericMethodCallback;
import com.belravan.utility.OnCallbackMethodDynamicListener;
import com.belravan.utility.OnCallbackMethodListener;
import com.belravan.utility.SHA512Helper;
import com.google.gson.Gson;

import java.io.IOException;

import okhttp3.HttpUrl;
import okhttp3.Request;
import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/** Runs the app's server calls and reports their results to a ServerCallListener. */
public class ServerInterface {

    private static final String TAG = "ServerInterface";
    /** The status the server answers when the access token has expired. */
    public static final int TOKEN_EXPIRED = 498;

    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    /**
     * Runs the call; every result reaches the listener on the UI thread. No network:
     * onNoNetworkFound (the call is not sent). 2xx: onSuccess with the raw response. 498: the
     * access token is refreshed, then onTokenRefreshed (the caller issues its call again). An
     * error body with "code" and "message": onFailedCustom. Anything else: onGenericFailure. A
     * call the caller cancelled reports nothing.
     */
    @SuppressWarnings("unchecked")
    public static void doServerCall(final Context context, Call<?> call, final ServerCallListener listener) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (!Belravan.isNetworkAvailable(cm)) {
            MAIN.post(listener::onNoNetworkFound);
            return;
        }
        ((Call<Object>) call).enqueue(new Callback<Object>() {
            @Override
            public void onResponse(Call<Object> call, final Response<Object> response) {
                if (response.isSuccessful()) {
                    MAIN.post(() -> listener.onSuccess(response));
                } else if (response.code() == TOKEN_EXPIRED) {
                    GenericGetTokenUtility.getAccessToken(() -> MAIN.post(listener::onTokenRefreshed), context);
                } else {
                    deliverError(response, listener);
                }
            }

            @Override
            public void onFailure(Call<Object> call, Throwable t) {
                if (call.isCanceled()) {
                    return;
                }
                CustomLog.getInstance().e(TAG, "call failed", t);
                String message = t.getMessage() != null ? t.getMessage() : t.toString();
                MAIN.post(() -> listener.onGenericFailure(new GenericException(message, t)));
            }
        });
    }

    private static void deliverError(Response<?> response, final ServerCallListener listener) {
        String body = null;
        APIError error = null;
        try {
            body = response.errorBody() != null ? response.errorBody().string() : null;
            error = new Gson().fromJson(body, APIError.class);
        } catch (Exception e) {
            CustomLog.getInstance().e(TAG, "unreadable error body", e);
        }
        if (error != null && error.getMessage() != null) {
            final GeneralException exception = new GeneralException(error);
            MAIN.post(() -> listener.onFailedCustom(exception));
        } else {
            final GenericException exception = new GenericException("HTTP " + response.code() + ": " + body, null);
            MAIN.post(() -> listener.onGenericFailure(exception));
        }
    }

    // --- join --- (joinGroup, joinGroupOnServerWithTag, moveToCorrectActivityAfterJoining)

    /**
     * Joins the profile to the group of the code (form-encoded JOIN_GROUP_FORM) and stores the
     * group for it. Joined: onGroupJoined(group, code, the reply's data). A failure:
     * onGroupJoinFailed(title, message, the server's error code or null).
     */
    public static void joinGroup(final Activity activity, final String profileId, final String code, final JoinGroupCallback callback) {
        doServerCall(activity, joinGroupCall(activity, profileId, code), new ServerCallListener() {
            @Override
            public void onSuccess(Response response) {
                JSONObject data;
                Group group;
                Intent paid;
                try {
                    data = new JSONObject(((ResponseBody) response.body()).string()).getJSONObject("data");
                    group = storeJoinedGroup(activity, profileId, data);
                    paid = paidGroupIntent(activity, profileId, group, data);
                } catch (Exception e) {
                    CustomLog.getInstance().e(TAG, "unreadable join reply", e);
                    onGenericFailure(new GenericException(e.getMessage(), e));
                    return;
                }
                if (paid == null) {
                    callback.onGroupJoined(group, code, data);
                } else if (paid.getComponent().getClassName().equals(PaidGroupShowcaseView.class.getName())) {
                    callback.onShowCaseViewNeedsToOpen(paid);
                } else {
                    callback.onPaidGroupBuyNeeded(paid);
                }
            }

            @Override
            public void onTokenRefreshed() {
                joinGroup(activity, profileId, code, callback);
            }

            @Override
            public void onGenericFailure(GenericException e) {
                callback.onGroupJoinFailed(activity.getString(R.string.generic_failed_message_header),
                        activity.getString(R.string.generic_failed_message), null);
            }

            @Override
            public void onFailedCustom(GeneralException e) {
                callback.onGroupJoinFailed(activity.getString(R.string.generic_error_popup_title),
                        e.getError().getMessage(), String.valueOf(e.getError().getCode()));
            }

            @Override
            public void onNoNetworkFound() {
                callback.onGroupJoinFailed(activity.getString(R.string.generic_error_popup_title),
                        activity.getString(R.string.no_internet_found_longer), null);
            }

            @Override
            public void onSpecialSuccess(String arg) {
            }
        });
    }

    /**
     * Joins as joinGroup does and stores the group; the listener gets (false, the reply) or
     * (true, the error message).
     */
    public static void joinGroupOnServerWithTag(final Context context, final String profileId, final String code, final OnCallbackMethodListener listener) {
        doServerCall(context, joinGroupCall(context, profileId, code), new ServerCallListener() {
            @Override
            public void onSuccess(Response response) {
                try {
                    String body = ((ResponseBody) response.body()).string();
                    storeJoinedGroup(context, profileId, new JSONObject(body).getJSONObject("data"));
                    listener.run(false, body);
                } catch (Exception e) {
                    onGenericFailure(new GenericException(e.getMessage(), e));
                }
            }

            @Override
            public void onTokenRefreshed() {
                joinGroupOnServerWithTag(context, profileId, code, listener);
            }

            @Override
            public void onGenericFailure(GenericException e) {
                listener.run(true, e.getMessage());
            }

            @Override
            public void onFailedCustom(GeneralException e) {
                listener.run(true, e.getError().getMessage());
            }

            @Override
            public void onNoNetworkFound() {
                listener.run(true, context.getString(R.string.no_internet_found_longer));
            }

            @Override
            public void onSpecialSuccess(String arg) {
            }
        });
    }

    private static Call<ResponseBody> joinGroupCall(Context context, String profileId, String code) {
        return Belravan.getServer().joinGroup(context.getString(R.string.JOIN_GROUP_FORM),
                TokenSecurityUtility.getAccessToken(context), profileId,
                SHA512Helper.sha512Generator(SharedPref.getAccountId(context)), code);
    }

    /**
     * For a paid group with packages that the profile has not bought (v_subr): the subscription is
     * recorded as not yet made, and the intent of the group's showcase (showcase_url) or of its
     * packages; null for any other group.
     */
    private static Intent paidGroupIntent(Context context, String profileId, Group group, JSONObject data) throws JSONException {
        JSONArray packs = data.optJSONArray("packs");
        if (!data.optBoolean("ispaid", false) || packs == null || packs.length() == 0 || data.optBoolean("v_subr", false)) {
            return null;
        }
        JSONObject groupJson = data.getJSONObject("Group");
        String showcaseUrl = groupJson.getString("showcase_url");
        PaidGroupSubscriptionManager.setCurrentSubscription(context, profileId, group.getId(), showcaseUrl,
                PaidGroupSubscriptionManager.NOT_YET_SUBSCRIBED);
        JSONArray promo = groupJson.getJSONArray("promo_url");
        String[] promoUrls = new String[promo.length()];
        for (int i = 0; i < promoUrls.length; i++) {
            promoUrls[i] = promo.getString(i);
        }
        GroupPluginPackage[] packages = new GroupPluginPackage[packs.length()];
        for (int i = 0; i < packages.length; i++) {
            JSONObject pack = packs.getJSONObject(i);
            packages[i] = new GroupPluginPackage(pack.getString("_id"), pack.getString("package_name"),
                    pack.getString("package_desc"), pack.getString("package_price"), pack.getString("duration_unit"),
                    pack.getString("duration_base"), "2".equals(pack.optString("acc")));
        }
        PaidGroup paidGroup = new PaidGroup();
        paidGroup.setId(packs.getJSONObject(0).getString("plugin_id"));
        paidGroup.setPromoUrls(promoUrls);
        paidGroup.setGroupId(group.getId());
        paidGroup.setGroupPluginPackages(packages);
        paidGroup.setProfileId(profileId);
        paidGroup.setCcDcDisabled(data.has("CC_DC"));
        paidGroup.setGroup(group);
        if (showcaseUrl.isEmpty()) {
            return new Intent(context, PluginPackageSelectActivity.class).putExtra("group_plugin", paidGroup);
        }
        return new Intent(context, PaidGroupShowcaseView.class).putExtra("showcase_url", showcaseUrl)
                .putExtra("group_name", groupJson.getString("name")).putExtra("profile_id", profileId)
                .putExtra("group_plugin", paidGroup).putExtra("group_id", group.getId())
                .putExtra("next_step", PaidGroupShowcaseView.NEXT_STEP_CONTINUE);
    }

    /** Stores the joined group of a join reply's data for the profile, as the join screens do. */
    private static Group storeJoinedGroup(Context context, String profileId, JSONObject data) throws JSONException {
        JSONObject groupJson = data.getJSONObject("Group");
        Group group = Group.fromJson(groupJson.toString());
        SharedPref.setIsGroupPluginEnabled(context, group.getId(), groupJson.optBoolean("plgn", false));
        SharedPref.setGroupMemberType(context, profileId, group.getId(), data.getJSONObject("GroupMember").getInt("type"));
        SharedPref.addGroup(context, profileId, groupJson.toString(), true);
        SharedPref.setGroupPictureUrl(context, group.getId(), groupJson.optString("gpic", ""));
        return group;
    }

    /**
     * After a join: a plugin-enabled group first has its plugins fetched (dialog shown meanwhile;
     * when that fails QueryAndCacheGroupPluginsJob fetches them later), then either way: a non-empty
     * Group.j_promo_url opens NormalGroupShowcaseView, else the group's screen, both with
     * emit_join_group. With a callback it is handed the showcase intent
     * (onShowCaseViewNeedsToOpen) or the joined group (onGroupJoined); without one the activity
     * starts the screen and finishes.
     */
    public static void moveToCorrectActivityAfterJoining(final Activity activity, final JSONObject data, final Group group,
                                                         final String profileId, final String groupId, final MaterialDialog dialog,
                                                         final JoinGroupCallback callback) {
        if (!SharedPref.getIsGroupPluginEnabled(activity, groupId)) {
            MAIN.post(() -> openJoinedGroup(activity, data, group, profileId, callback));
            return;
        }
        MAIN.post(dialog::show);
        silentGroupPluginCall(activity, profileId, groupId, args -> {
            Belravan.getInstance().getJobManager().addJob(new QueryAndCacheGroupPluginsJob(groupId, profileId));
            MAIN.post(() -> {
                dialog.dismiss();
                openJoinedGroup(activity, data, group, profileId, callback);
            });
        }, args -> MAIN.post(() -> {
            dialog.dismiss();
            openJoinedGroup(activity, data, group, profileId, callback);
        }));
    }

    private static void openJoinedGroup(Activity activity, JSONObject data, Group group, String profileId, JoinGroupCallback callback) {
        JSONObject groupJson = data.optJSONObject("Group");
        String promoUrl = groupJson == null ? "" : groupJson.optString("j_promo_url");
        if (!promoUrl.isEmpty()) {
            Intent intent = new Intent(activity, NormalGroupShowcaseView.class);
            intent.putExtra("active_profile_id", profileId);
            Bundle bundle = new Bundle();
            bundle.setClassLoader(Group.class.getClassLoader());
            bundle.putParcelable("GROUP_DETAIL", group);
            intent.putExtra("GROUP_DETAIL_BUNDLE", bundle);
            intent.putExtra("emit_join_group", true);
            intent.putExtra("showcase_url", promoUrl);
            if (callback != null) {
                callback.onShowCaseViewNeedsToOpen(intent);
                return;
            }
            activity.startActivity(intent);
        } else if (callback != null) {
            callback.onGroupJoined(group, null, data);
            return;
        } else {
            activity.startActivity(GroupChatActivityTabbed.getIntent(activity, profileId, group, true, false));
        }
        activity.finish();
    }

    // --- explore --- (fetchHomeGroupSearch, fetchHomeGroupSearchMore, fetchGroupSearchResults, fetchAutoCompleteGroupSearchWithoutDialogs)

    /** The public group store's sections (GROUP_SEARCH_HOME). */
    public static void fetchHomeGroupSearch(Context context, String accountId, OnCallbackMethodListener listener) {
        fetchJson(context, R.string.GROUP_SEARCH_HOME, listener, "a_id", accountId);
    }

    /** A page of one store section, named by its key (the section's "next"). */
    public static void fetchHomeGroupSearchMore(Context context, String key, String accountId, int start, int itemsPerPage,
                                                OnCallbackMethodListener listener) {
        fetchJson(context, R.string.GROUP_SEARCH_MORE, listener, "key", key, "a_id", accountId,
                "start", String.valueOf(start), "ipp", String.valueOf(itemsPerPage));
    }

    /** A page of the groups whose name holds the query. */
    public static void fetchGroupSearchResults(Context context, String query, String accountId, int start, int itemsPerPage,
                                               OnCallbackMethodListener listener) {
        fetchJson(context, R.string.GROUP_SEARCH_RESULTS, listener, "q", query, "a_id", accountId,
                "start", String.valueOf(start), "ipp", String.valueOf(itemsPerPage));
    }

    /** Group names for a partly typed query. */
    public static void fetchAutoCompleteGroupSearchWithoutDialogs(Context context, String accountId, String query,
                                                                  OnCallbackMethodListener listener) {
        fetchJson(context, R.string.GROUP_SEARCH_AUTOCOMPLETE, listener, "a_id", accountId, "q", query);
    }

    /**
     * GETs the path with the query pairs and the access token; the listener gets, on the UI
     * thread, (false, the reply) or (true, a message). 498: the token is refreshed and the call
     * sent again.
     */
    private static void fetchJson(final Context context, final int pathRes, final OnCallbackMethodListener listener,
                                  final String... query) {
        HttpUrl.Builder url = HttpUrl.get(Belravan.apiUrl(context.getString(pathRes))).newBuilder();
        for (int i = 0; i < query.length; i += 2) {
            url.addQueryParameter(query[i], query[i + 1]);
        }
        sendJson(context, new Request.Builder().url(url.build())
                        .header("x-access-token", String.valueOf(TokenSecurityUtility.getAccessToken(context))).build(),
                () -> fetchJson(context, pathRes, listener, query), listener);
    }

    /**
     * Sends the request; the listener gets, on the UI thread, (false, the reply) or (true, a
     * message). 498: the token is refreshed and resend runs.
     */
    private static void sendJson(final Context context, final Request request, final OnSuccessfulMethodListener resend,
                                 final OnCallbackMethodListener listener) {
        if (!Belravan.isNetworkAvailable((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE))) {
            MAIN.post(() -> listener.run(true, context.getString(R.string.no_internet_found_longer)));
            return;
        }
        OkHttpManager.getInstance().getClient().newCall(request).enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(okhttp3.Call call, IOException e) {
                MAIN.post(() -> listener.run(true, e.getMessage()));
            }

            @Override
            public void onResponse(okhttp3.Call call, okhttp3.Response response) throws IOException {
                final String body = response.body().string();
                if (response.code() == TOKEN_EXPIRED) {
                    GenericGetTokenUtility.getAccessToken(resend, context);
                } else {
                    MAIN.post(() -> listener.run(!response.isSuccessful(), body));
                }
            }
        });
    }

    // --- plugins --- (silentGroupPluginCall)

    /**
     * Fetches the group's plugins for the profile (fetchPluginListOfGroup) and keeps the reply's
     * data as the group's plugin cache (SharedPref.getGroupPluginCache). On the UI thread: onSuccess
     * with the cached JSON, or onFailure with a message; an expired token is refreshed and the
     * call sent again.
     */
    public static void silentGroupPluginCall(final Context context, final String profileId, final String groupId,
                                             final GenericMethodCallback onFailure, final GenericMethodCallback onSuccess) {
        doServerCall(context, Belravan.getServer().fetchPluginListOfGroup(context.getString(R.string.GROUP_PLUGIN_LIST),
                TokenSecurityUtility.getAccessToken(context), groupId, profileId), new ServerCallListener() {
            @Override
            public void onSuccess(Response response) {
                String json = ((PluginBase) response.body()).getData().toString();
                SharedPref.setGroupPluginCache(context, profileId, groupId, json);
                onSuccess.run(json);
            }

            @Override
            public void onTokenRefreshed() {
                silentGroupPluginCall(context, profileId, groupId, onFailure, onSuccess);
            }

            @Override
            public void onGenericFailure(GenericException e) {
                onFailure.run(e.getMessage());
            }

            @Override
            public void onFailedCustom(GeneralException e) {
                onFailure.run(e.getError().getMessage());
            }

            @Override
            public void onNoNetworkFound() {
                onFailure.run(context.getString(R.string.no_internet_found_longer));
            }

            @Override
            public void onSpecialSuccess(String arg) {
            }
        });
    }

    // --- wallet --- (getWalletDetails, requestWalletPayment)

    /**
     * GET [WALLET_DETAILS] for the account. On the UI thread: run(false, balance, referral code,
     * "true"/"false" (may a payout be asked), referral text), or run(true) on any failure.
     */
    public static void getWalletDetails(final Activity activity, final String accountId, final OnCallbackMethodDynamicListener listener) {
        fetchJson(activity, R.string.WALLET_DETAILS, (isErrorCase, body) -> {
            JSONObject data = null;
            try {
                data = isErrorCase ? null : new JSONObject(body).getJSONObject("data");
            } catch (JSONException e) {
                CustomLog.getInstance().e(TAG, "unreadable wallet answer", e);
            }
            if (data == null) {
                listener.run(true);
            } else {
                listener.run(false, data.optString("balance"), data.optString("referral_code"),
                        data.optString("request_payment"), data.optString("referral_text"));
            }
        }, "a_id", accountId, "ah", SHA512Helper.sha512Generator(accountId));
    }

    /**
     * POST [WALLET_REQUEST_PAYMENT] for the balance; on the UI thread (false, the reply) or (true,
     * a message). 498: the token is refreshed and the request sent again.
     */
    public static void requestWalletPayment(final Activity activity, final String accountId, final String balance,
                                            final OnCallbackMethodListener listener) {
        String json = String.format("{\"a_id\" : \"%s\",\"amount\" : %s,\"tokn\" : \"%s\",\"ah\" : \"%s\"}", accountId,
                JSONObject.quote(balance), TokenSecurityUtility.getAccessToken(activity), SHA512Helper.sha512Generator(accountId));
        sendJson(activity, new Request.Builder().url(Belravan.apiUrl(activity.getString(R.string.WALLET_REQUEST_PAYMENT)))
                        .post(RequestBody.create(MediaType.parse("application/json; charset=utf-8"), json)).build(),
                () -> requestWalletPayment(activity, accountId, balance, listener), listener);
    }
}
