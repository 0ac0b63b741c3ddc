/*
 * Handles incoming push messages by branching on the "t" key. Type "1" with a body "b" posts a
 * notification, and type "2" without "b" starts MessageService, subject to a cooling period kept
 * in SharedPref. When "l" is present the notification opens the store page; otherwise it opens
 * SplashScreenActivity. In debug builds, or for accounts Belravan flags as debugging, the
 * payload's keys and values are logged at the end unless a throttled ping returned early.
 */
package com.belravan.service;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.belravan.BuildConfig;
import com.belravan.Belravan;
import com.belravan.R;
import com.belravan.activity.SplashScreenActivity;
import com.belravan.model.SharedPref;
import com.google.android.gms.gcm.GcmListenerService;

import java.util.Set;

public class GcmMessageHandler extends GcmListenerService {
    /**
     * Message type codes, matched against the "t" value with contentEquals.
     */
    public static final String GENERIC_GCM_PUSH = "1";
    public static final String SERVICE_AWAKER = "2";
    /**
     * These fields keep the last message's values on the service instance between calls; link is
     * reset for each generic push so a previous "l" cannot leak into the next one.
     */
    String messageType = null;
    String messageBody = null;
    String link = null;


    @Override
    public void onMessageReceived(String from, Bundle data) {
        String accountId = SharedPref.getAccountId(Belravan.getInstance().getApplicationContext());

        // Computed once and reused both for throttled-ping logging and for the final payload dump.
        Boolean isAccountDebuggable = Belravan.isDebuggingAccountID(accountId);

        // Captured before branching so the debug dump can list every key received.
        Set<String> map = data.keySet();
        // Only messages carrying both a body and a type can produce a notification; a body without
        // "t" matches neither branch.
        if (data.containsKey("b") && data.containsKey("t")) {
            messageBody = data.get("b").toString();
            messageType = data.get("t").toString();
            // Any other type value arriving with a body is ignored apart from debug logging.
            if (messageType.contentEquals(GENERIC_GCM_PUSH)) {
                Intent notificationIntent;
                link = null;
                if (data.containsKey("l")) {
                    link = data.get("l").toString();
                }
                if (link != null) {
                    notificationIntent = new Intent(Intent.ACTION_VIEW);
                    notificationIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    // Only the presence of "l" matters here; the target is always the store page
                    // for com.belravan.
                    notificationIntent.setData(Uri.parse("market://details?id="+ "com.belravan"));
                    // Request code 0 with FLAG_IMMUTABLE, so the pending intent cannot be altered
                    // by whoever fires it.
                    PendingIntent contentIntent = PendingIntent.getActivity(getApplicationContext(), 0, notificationIntent,
                            PendingIntent.FLAG_IMMUTABLE);
                    NotificationManager nm = (NotificationManager) getApplicationContext()
                            .getSystemService(Context.NOTIFICATION_SERVICE);
                    Resources res = getApplicationContext().getResources();
                    Notification.Builder builder = new Notification.Builder(getApplicationContext());

                    builder.setContentIntent(contentIntent)
                            .setSmallIcon(R.mipmap.notification_icon)
                            .setWhen(System.currentTimeMillis())
                            .setAutoCancel(true)
                            .setContentTitle(res.getString(R.string.your_notif_title))
                            .setContentText(messageBody);
                    Notification n = builder.build();

                    // Notification id 0 means each post replaces the one currently shown rather
                    // than stacking.
                    nm.notify(0, n);
                } else {
                    // Without a link, tapping the notification opens the app's splash screen.
                    notificationIntent = new Intent(getApplicationContext(), SplashScreenActivity.class);
                }

                PendingIntent contentIntent = PendingIntent.getActivity(getApplicationContext(), 0, notificationIntent,
                        PendingIntent.FLAG_IMMUTABLE);
                NotificationManager nm = (NotificationManager) getApplicationContext()
                        .getSystemService(Context.NOTIFICATION_SERVICE);
                Resources res = getApplicationContext().getResources();
                Notification.Builder builder = new Notification.Builder(getApplicationContext());

                builder.setContentIntent(contentIntent)
                        .setSmallIcon(R.mipmap.notification_icon)
                        .setWhen(System.currentTimeMillis())
                        .setAutoCancel(true)
                        .setContentTitle(res.getString(R.string.your_notif_title))
                        .setContentText(messageBody);
                Notification n = builder.build();

                nm.notify(0, n);

            }
        } else if (data.containsKey("t")) {
            // Reached only when "t" is present without "b".
            messageType = data.get("t").toString();

            if (messageType.contentEquals(SERVICE_AWAKER)) {
                // Elapsed milliseconds since the last accepted ping, compared to a resource limit;
                // e.g. a stored time of 1,000,000 and now 1,030,000 gives 30,000, which is dropped
                // if the cooling period is larger.
                if ((System.currentTimeMillis() - SharedPref.getlastGcmTime(this)) < getResources().getInteger(R.integer.gcm_service_ping_cooling_period)) {
                    // Both paths drop the ping; only debug builds or debugging accounts also log
                    // it.
                    if (!BuildConfig.BUILD_TYPE.equals("debug") && !isAccountDebuggable)
                        return;

                    Log.d("GcmMessageHandler", "Dropped a ping! " + System.currentTimeMillis() + " - " + SharedPref.getlastGcmTime(this));
                    return;
                }

                // Stored only for accepted pings, so the cooling window counts from the last ping
                // that got through.
                SharedPref.setlastGcmTime(this, System.currentTimeMillis());

                // Wake up the service.
                Intent intent = new Intent(this, MessageService.class);
                Bundle bundle = new Bundle();
                // Tags the start request with a one-element "from" array naming its source.
                bundle.putStringArray("from", new String[]{"gcm"});
                intent.putExtras(bundle);
                startService(intent);
            }
        }

        // Dropped pings never reach this point, since they return above.
        if (BuildConfig.BUILD_TYPE.equals("debug") || isAccountDebuggable) {
            // Log all the notification data received. IMPORTANT for debugging.
            Log.d("GcmMessageHandler", TextUtils.join(",", map.toArray(new String[map.size()])));

            for (String key : data.keySet()) {
                Object value = data.get(key);
                if (value instanceof Long) {
                    // Long values are narrowed to int, so a value of 4294967297 would log as 1.
                    Log.d("GcmMessageHandler", key + " - " + ((Long) value).intValue() + "");
                } else {
                    Log.d("GcmMessageHandler", key + " - " + ((String) value).toString());
                }
            }
        }
    }
}
