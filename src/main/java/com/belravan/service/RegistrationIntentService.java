/*
 * Gets the Firebase instance-ID push token and registers it with the API server. onCreate takes a
 * partial wake lock and, on Android O and later, moves the service to the foreground.
 * onHandleIntent requests the token asynchronously, and the completion listener sets a flag and
 * calls sendRegistrationToServer. That method posts the token as JSON through OkHttp. The response
 * callback stores the token in SharedPref when the server accepts it or reports it as already
 * registered.
 */
package com.belravan.service;

import android.app.IntentService;
import android.app.Notification;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Build;
import android.os.PowerManager;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.core.app.NotificationCompat;

import com.belravan.Belravan;
import com.belravan.R;
import com.belravan.model.ErrorConstants;
import com.belravan.model.SharedPref;
import com.belravan.utility.Interceptors.HTTPInterceptor;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.InstanceIdResult;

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

public class RegistrationIntentService extends IntentService {

    private static final String TAG = "RegIntentService";

    public RegistrationIntentService() {
        super(TAG);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        Log.d(TAG, "onCreate");
        PowerManager pm = (PowerManager) getSystemService(Context.POWER_SERVICE);
        PowerManager.WakeLock wakeLock = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "Belravan:Wakelock");
        // The timeout bounds the lock: 2 * 60 * 1000 = 120000 ms, so the CPU is kept awake for at
        // most two minutes even if the lock is never released by hand.
        wakeLock.acquire(2 * 60 * 1000L);
        // From Android O, a service started in the foreground must call startForeground promptly.
        // The channel "BelravanNotifications" must already exist, or the notification is not
        // shown.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationCompat.Builder builder = new NotificationCompat.Builder(this, "BelravanNotifications")
                    .setContentTitle("Sync in progress")
                    .setContentText("Running...")
                    .setSmallIcon(R.mipmap.ic_launcher);
            Notification notification = builder.build();
            startForeground(1, notification);
        }
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        // The token fetch is asynchronous, so onHandleIntent returns at once. The listener runs
        // later, on the main thread by default for Task listeners added without an executor.
        FirebaseInstanceId.getInstance().getInstanceId()
                .addOnCompleteListener(new OnCompleteListener<InstanceIdResult>() {
                    @Override
                    public void onComplete(@NonNull Task<InstanceIdResult> task) {
                        if (!task.isSuccessful()) {
                            Log.w(TAG, "getInstanceId failed", task.getException());
                            return;
                        }
                        // Get new Instance ID token
                        if (task.getResult() != null) {
                            String gcm_token = task.getResult().getToken();
                            // This flag is set as soon as a token exists, before the server
                            // answers and whatever that answer is.
                            SharedPref.setGcmTokenAndAidLinkedAmazon(getApplicationContext(), true);
                            sendRegistrationToServer(gcm_token);
                        }
                    }
                });

    }

    private void sendRegistrationToServer(final String gcm_token) {
        ConnectivityManager cm =
                (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no network the token is not sent, and nothing is stored or retried here.
        if (!Belravan.isNetworkAvailable(cm))
            return;
        final MediaType JSON
                = MediaType.parse("application/json; charset=utf-8");
        // Timeouts come from integer resources and are read as seconds. The read-timeout resource
        // is also used for the write timeout.
        OkHttpClient client = (new OkHttpClient()).newBuilder()
                .connectTimeout(getResources().getInteger(R.integer.http_timeout_connect), TimeUnit.SECONDS)
                .addNetworkInterceptor(new HTTPInterceptor())
                .readTimeout(getResources().getInteger(R.integer.http_timeout_read), TimeUnit.SECONDS)
                .writeTimeout(getResources().getInteger(R.integer.http_timeout_read), TimeUnit.SECONDS)
                .build();
        String API_SERVER_PROTOCOL = getString(R.string.API_SERVER_PROTOCOL);
        String API_SERVER_HOST = getString(R.string.API_SERVER_HOST);
        String API_HOST_PORT = getString(R.string.API_HOST_PORT);
        String API_VERSION = getString(R.string.API_VERSION);
        String url = String.format("%s://%s:%s%s", API_SERVER_PROTOCOL, API_SERVER_HOST, API_HOST_PORT, getString(R.string.REGISTER_ORPHAN_TOKEN));
        RequestBody body = RequestBody.create(JSON, String.format("{\"dtkn\":\"%s\",\"dtyp\":\"%s\",\"vrsn\":\"%s\",\"clv\":\"%s\"}", gcm_token, Belravan.TOKEN_DEVICE_TYPE.ANDROID, Belravan.getVersionName(), Belravan.getAndroidVersion()));
        Request request = new okhttp3.Request.Builder()
                .url(url)
                .post(body)
                .build();

        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Log.e(TAG, "Failed to store the token on the server", e);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // A response body can be read only once, so it is buffered into res and then
                // closed. Both branches below use that copy.
                String res = response.body().string();
                response.body().close();
                if (response.isSuccessful()) {
                    SharedPref.setGcmToken(getApplicationContext(), gcm_token);
                    return;
                } else {
                    try {
                        Log.e(TAG, "gcm response" + res);
                        JSONObject json = new JSONObject(res);
                        // A failed response whose JSON code equals TOKEN_IS_ALREADY_REGISTERED
                        // still stores the token. A body that is not JSON, or that has no integer
                        // code, throws JSONException, which is only logged.
                        if (json.getInt("code") == ErrorConstants.TOKEN_IS_ALREADY_REGISTERED)
                            SharedPref.setGcmToken(getApplicationContext(), gcm_token);
                    } catch (JSONException e) {
                        Log.e(TAG, "JSON Parsing exception", e);
                    }
                    Log.e(TAG, "Failed to register token on the server" + res);
                }
            }
        });
    }

}
