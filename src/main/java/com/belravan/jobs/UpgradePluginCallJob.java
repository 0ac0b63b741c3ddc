/*
 * Posts a one-time request asking the server to upgrade the account's group plugins. It runs as a
 * job that is persisted and waits for a network connection. Each run builds a fresh body from the
 * stored account id, the current access token and an SHA-512 hash of the account id. A 2xx reply
 * sets the plugin-upgrade-done flag in SharedPref. Any other outcome throws, which hands control
 * to shouldReRunOnThrowable. A 498 reply first refreshes the token, and because the body is
 * rebuilt from TokenSecurityUtility on every run, the next attempt carries the new token.
 */
package com.belravan.jobs;

import android.content.Context;

import com.belravan.Belravan;
import com.belravan.R;
import com.belravan.controllers.ServerInterface;
import com.belravan.helper.JobPriority;
import com.belravan.helper.OkHttpManager;
import com.belravan.model.SharedPref;
import com.belravan.tokenSecurity.GenericGetTokenUtility;
import com.belravan.tokenSecurity.TokenSecurityUtility;
import com.belravan.utility.SHA512Helper;
import com.path.android.jobqueue.Job;
import com.path.android.jobqueue.Params;
import com.path.android.jobqueue.RetryConstraint;

import org.json.JSONObject;

import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * Asks the server once to bring the account's group plugins up to the current version (POST
 * {a_id, tokn, ah} to UPGRADE_PLUGIN_CALL), then marks the upgrade done so the launcher does not
 * queue it again.
 */
public class UpgradePluginCallJob extends Job {

    public static final String TAG = UpgradePluginCallJob.class.getSimpleName();

    public UpgradePluginCallJob() {
        // persist() keeps the queued job across process restarts, and requireNetwork() holds it
        // back until a connection is available.
        super(new Params(JobPriority.MID).requireNetwork().persist());
    }

    @Override
    public void onAdded() {
    }

    @Override
    public void onRun() throws Throwable {
        Context context = getApplicationContext();
        String accountId = SharedPref.getAccountId(context);
        // With no account id there is nothing to upgrade yet, so throwing sends the job to the
        // retry policy instead of posting a body with a null id.
        if (accountId == null) {
            throw new Exception("No AID Registered as of yet!");
        }
        JSONObject body = new JSONObject()
                .put("a_id", accountId)
                .put("tokn", TokenSecurityUtility.getAccessToken(context))
                .put("ah", SHA512Helper.sha512Generator(accountId));
        Request request = new Request.Builder().url(Belravan.apiUrl(context.getString(R.string.UPGRADE_PLUGIN_CALL)))
                .post(RequestBody.create(MediaType.parse("application/json; charset=utf-8"), body.toString()))
                .build();
        Response response = OkHttpManager.getInstance().getClient().newCall(request).execute();
        // Only the status code is used, so the body is closed at once; this releases the
        // connection back to the OkHttp client.
        response.body().close();
        if (response.isSuccessful()) {
            SharedPref.setIsPluginUpgradeDone(context, true);
            return;
        }
        // 498: a new token is fetched and the retry sends it.
        if (response.code() == ServerInterface.TOKEN_EXPIRED) {
            GenericGetTokenUtility.getAccessTokenForJob(context);
        }
        // Throwing rather than returning leaves the done flag unset and lets the queue run the job
        // again.
        throw new Exception("Plugin upgrade not done: HTTP " + response.code());
    }

    @Override
    protected void onCancel() {
    }

    @Override
    protected RetryConstraint shouldReRunOnThrowable(Throwable throwable, int runCount, int maxRunCount) {
        if (runCount > maxRunCount) {
            return RetryConstraint.CANCEL;
        }
        // The delay before the next run grows exponentially with runCount from a 1000 ms base.
        return RetryConstraint.createExponentialBackoff(runCount, 1000);
    }

    @Override
    protected int getRetryLimit() {
        // The queue passes this limit to shouldReRunOnThrowable as maxRunCount.
        return 5;
    }
}
