package com.belravan.tokenSecurity;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.belravan.Belravan;
import com.belravan.R;
import com.belravan.helper.OkHttpManager;
import com.belravan.model.SharedPref;
import com.belravan.utility.CustomLog;
import com.belravan.utility.SHA512Helper;

import org.json.JSONObject;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * Renews the access token with the refresh token (POST {a_id, rt, ah} to REFRESH_ACCESS_TOKEN,
 * answer data.at). A refused refresh token (401) sets the token-expired trigger to "0", which
 * makes the home screen ask the user to sign in again.
 */
public class GenericGetTokenUtility {

    private static final String TAG = "GenericGetTokenUtility";
    private static final int REFRESH_TOKEN_REFUSED = 401;

    private static Request buildRequest(Context context) throws Exception {
        String accountId = SharedPref.getAccountId(context);
        JSONObject body = new JSONObject()
                .put("a_id", accountId)
                .put("rt", TokenSecurityUtility.getRefreshToken(context))
                .put("ah", SHA512Helper.sha512Generator(accountId));
        return new Request.Builder().url(Belravan.apiUrl(context.getString(R.string.REFRESH_ACCESS_TOKEN)))
                .post(RequestBody.create(MediaType.parse("application/json; charset=utf-8"), body.toString()))
                .build();
    }

    /** Stores the new token from the answer; true when there was one. */
    private static boolean handleResponse(Context context, Response response) throws Exception {
        String text = response.body().string();
        response.body().close();
        if (response.isSuccessful()) {
            TokenSecurityUtility.setAccessToken(context, new JSONObject(text).getJSONObject("data").getString("at"));
            return true;
        }
        CustomLog.getInstance().d(TAG, "refresh refused: " + response.code() + " " + text);
        if (response.code() == REFRESH_TOKEN_REFUSED) {
            TokenSecurityUtility.setTokenExpiredTrigger(context, "0");
        }
        return false;
    }

    /** Refreshes in the background; on success runs the listener on the main thread. */
    public static void getAccessToken(final OnSuccessfulMethodListener listener, final Context context) {
        final Context app = context.getApplicationContext();
        Request request;
        try {
            request = buildRequest(app);
        } catch (Exception e) {
            CustomLog.getInstance().e(TAG, "cannot build the refresh request", e);
            return;
        }
        OkHttpManager.getInstance().getClient().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                CustomLog.getInstance().e(TAG, "refresh failed", e);
            }

            @Override
            public void onResponse(Call call, Response response) {
                try {
                    if (handleResponse(app, response)) {
                        new Handler(Looper.getMainLooper()).post(listener::run);
                    }
                } catch (Exception e) {
                    CustomLog.getInstance().e(TAG, "unreadable refresh answer", e);
                }
            }
        });
    }

    /** Refreshes on the calling (job) thread; true when a new token is stored. */
    public static boolean getAccessTokenForJob(Context context) {
        try {
            return handleResponse(context, OkHttpManager.getInstance().getClient().newCall(buildRequest(context)).execute());
        } catch (Exception e) {
            CustomLog.getInstance().e(TAG, "refresh failed", e);
            return false;
        }
    }
}
