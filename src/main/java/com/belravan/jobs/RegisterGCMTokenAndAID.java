/*
 * A job that posts the stored GCM token, account id, device and version details, and access token
 * to the link endpoint over the network, and then records in shared preferences whether the link
 * succeeded. Queuing the job also asks SocketHelper to connect or reconnect its socket. onRun
 * throws when either value is missing or when the response is not successful, so the job keeps
 * retrying, starting from a 1 s backoff, for up to 100 retries. onCancel then stores the linked
 * flag as false.
 */
package com.belravan.jobs;

import android.content.Context;
import android.os.Build;
import android.util.Log;

import com.belravan.Belravan;
import com.belravan.R;
import com.belravan.helper.JobPriority;
import com.belravan.helper.SocketHelper;
import com.belravan.model.SharedPref;
import com.belravan.tokenSecurity.TokenSecurityUtility;
import com.belravan.utility.Interceptors.HTTPInterceptor;
import com.belravan.utility.SHA512Helper;
import com.path.android.jobqueue.Job;
import com.path.android.jobqueue.Params;
import com.path.android.jobqueue.RetryConstraint;

import java.util.concurrent.TimeUnit;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/*
    Links the GCM Token with the AID on the server.
    Please make sure AID & GCM Token is present in shared preference
 */

public class RegisterGCMTokenAndAID extends Job {

    // This tag is used for debugging
    public static final String TAG = RegisterGCMTokenAndAID.class.getSimpleName();

    /**
     * High priority, so the job queue favours this job over the low and mid priority jobs.
     */
    public static final int PRIORITY = JobPriority.HIGH;

    public RegisterGCMTokenAndAID() {
        super(new Params(PRIORITY).requireNetwork().persist());
    }

    @Override
    public void onAdded() {
        // Runs when the job is queued, before any network work, so the socket connection attempt
        // does not wait for onRun.
        SocketHelper.getInstance().connectOrReConnectSocket(false);
    }

    @Override
    public void onRun() throws Throwable {
        Log.v(TAG, "onRun");

        /*
            - If GCM TOKEN is present or not
            - If Account Id is present or not
         */

        if(SharedPref.getGcmToken(Belravan.getInstance().getApplicationContext()) == null){
            // Throwing instead of returning keeps the job alive, so it retries until a token has
            // been stored.
            throw new Exception("No GCM Registered as of yet!");
        }

        if(SharedPref.getAccountId(Belravan.getInstance().getApplicationContext()) == null){
            throw new Exception("No AID Registered as of yet!");
        }

        Context context = Belravan.getInstance().getApplicationContext();
        String gcmToken = SharedPref.getGcmToken(Belravan.getInstance().getApplicationContext());
        String accountId = SharedPref.getAccountId(Belravan.getInstance().getApplicationContext());

        final MediaType JSON
                = MediaType.parse("application/json; charset=utf-8");
        Log.e("Build Version", Integer.toString(Build.VERSION.SDK_INT));
        // The timeouts here are a fixed 150 s each rather than the values from resources.
        OkHttpClient client = new OkHttpClient().newBuilder()
                // already using internet on the job.
                .connectTimeout(150, TimeUnit.SECONDS)
                .addNetworkInterceptor(new HTTPInterceptor())
                .readTimeout(150, TimeUnit.SECONDS)
                .writeTimeout(150, TimeUnit.SECONDS)
                .build();

        String protocol = context.getString(R.string.API_SERVER_PROTOCOL);
        String host = context.getString(R.string.API_SERVER_HOST);
        String port = context.getString(R.string.API_HOST_PORT);
        context.getString(R.string.API_VERSION);
        String linkAidPath = context.getString(R.string.LINK_AID_WITH_TOKEN);

        // SHA512 hash of the account id
        String encodedAid = SHA512Helper.sha512Generator(SharedPref.getAccountId(getApplicationContext()));
        String at;
        // Fetch access token
        at = TokenSecurityUtility.getAccessToken(getApplicationContext());

        String updateNanoApiUrl = String.format("%s://%s:%s%s",
                protocol,
                host,
                port,
                linkAidPath);

        // Body keys and values: aid is the account id, dtkn the GCM token, dtyp the device type,
        // vrsn the app version name, clv the Android version, tokn the access token and ah the
        // hashed account id; unlike other requests, the access token travels in the body, not in a
        // header.
        RequestBody body = RequestBody.create(JSON,
                String.format("{\"aid\":\"%s\",\"dtkn\":\"%s\",\"dtyp\":\"%s\",\"vrsn\":\"%s\",\"clv\":\"%s\",\"tokn\":\"%s\",\"ah\":\"%s\"}",
                        accountId,
                        gcmToken,
                        Belravan.TOKEN_DEVICE_TYPE.ANDROID,
                        Belravan.getVersionName(),
                        Belravan.getAndroidVersion(),
                        at,
                        encodedAid));

        Request request = new Request.Builder()
                .url(updateNanoApiUrl)
                .post(body)
                .build();
        Response response = client.newCall(request).execute();
        response.body().close(); // Doing this because our response is JSONObject and we do not need it here
        // Any non-2xx code is logged and turned into an exception, so the linked flag stays
        // unchanged and the job retries.
        if (!response.isSuccessful()) {
            Log.d("HTTP Status Code", Integer.toString(response.code()) + " ");
            Log.d("HTTP Response", response.toString() + " ");
            throw new Exception("Not able to link AID & Token as of yet!");
        } else {
            // This flag is set true only after a successful response.
            SharedPref.setGcmTokenAndAidLinked(Belravan.getInstance().getApplicationContext(), true);
        }
    }

    @Override
    protected void onCancel() {
        Log.v(TAG, "onCancel");
        // After retries run out, the flag is stored as false, so the link is recorded as not made.
        SharedPref.setGcmTokenAndAidLinked(Belravan.getInstance().getApplicationContext(), false);
    }

    @Override
    protected RetryConstraint shouldReRunOnThrowable(Throwable throwable, int runCount, int maxRunCount) {
        Log.v(TAG, "shouldReRunOnThrowable");
        if (runCount > maxRunCount) {

            // Cancels once the run count passes the maximum; otherwise the delay starts at 1000 ms
            // and grows exponentially with runCount.
            return RetryConstraint.CANCEL;
        }
        // We can make backoff initial seconds constant
        // Same is applicable in other jobs
        long initialBackOff = 1000;

        // TODO- add a random backoff
        return RetryConstraint.createExponentialBackoff(runCount, initialBackOff);


    }

    @Override
    protected int getRetryLimit() {
        // Up to 100 retries, far more than the other jobs allow.
        return 100;
    }
}
