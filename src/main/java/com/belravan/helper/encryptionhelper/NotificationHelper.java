/*
 * Shows and removes download progress notifications. createNotification posts a notification with
 * the title, percent text and progress bar, or replaces the one already showing under that id.
 * Tapping it opens SplashScreenActivity in a fresh task with the id as an extra. The manager is
 * fetched only in createNotification, so removeNotification does nothing on an instance that has
 * not posted yet.
 */
package com.belravan.helper.encryptionhelper;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.util.Log;

import androidx.core.app.NotificationCompat;

import com.belravan.R;
import com.belravan.activity.SplashScreenActivity;

public class NotificationHelper {
    private static final String TAG = "NotificationHelper";
    public static final String NOTIFICATION_CHANNEL_ID = "10001";
    private NotificationManager notificationManager;
    private Context mContext;

    public NotificationHelper(Context context) {
        this.mContext = context;
    }

    public void createNotification(String downloadTitle, int downPercent, int notificationId) {
        Intent notificationIntent = new Intent(mContext, SplashScreenActivity.class);
        notificationIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        notificationIntent.putExtra(OfflineConstants.NOTIFICATION_ID, notificationId);
        // The notification id is the request code, so each notification keeps its own
        // PendingIntent and its own notification id extra.
        PendingIntent intent = PendingIntent.getActivity(mContext, notificationId, notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        notificationManager = (NotificationManager) mContext.getSystemService(Context.NOTIFICATION_SERVICE);

        // Progress is out of 100, so a downPercent of 42 shows "42%" and a bar 42% full.
        // AutoCancel false keeps the notification after a tap.
        NotificationCompat.Builder builder = new NotificationCompat.Builder(mContext, "DEFAULT")
                .setContentTitle(downloadTitle)
                .setContentText(downPercent + "%")
                .setSmallIcon(R.mipmap.logo)
                .setContentIntent(intent) //if clicking right on top of the notification
                .setVibrate(new long[]{0L})
                .setProgress(100, downPercent, false)
                .setAutoCancel(false);

        // From Android O on, the channel is created on every call and replaces the "DEFAULT"
        // channel id given to the builder. Creating a channel that already exists does not make a
        // duplicate.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
            int importance = NotificationManager.IMPORTANCE_DEFAULT;
            NotificationChannel channel = new NotificationChannel(NOTIFICATION_CHANNEL_ID, "Default", importance);
            channel.enableVibration(true);
            channel.setVibrationPattern(new long[]{0L});
            channel.enableLights(false);
            builder.setChannelId(NOTIFICATION_CHANNEL_ID);
            notificationManager.createNotificationChannel(channel);
        }

        notificationManager.notify(notificationId, builder.build());
    }

    public void removeNotification(int noUniqueId) {
        if (notificationManager != null) {
            Log.d(TAG, "doWork: notificationRemove " + noUniqueId);
            notificationManager.cancel(noUniqueId);
        }
    }
}
