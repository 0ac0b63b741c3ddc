package com.belravan.utility;

import android.content.Context;

import com.belravan.Belravan;
import com.belravan.R;
import com.belravan.controllers.ServerInterface;
import com.belravan.interfaces.ServerCallListener;
import com.belravan.model.SharedPref;
import com.belravan.tokenSecurity.TokenSecurityUtility;
import com.belravan.utility.network.SimpleServerCallListener;

import okhttp3.ResponseBody;

/** The app's notifications. */
public class NotificationUtility {

    /**
     * Tells the server (NOTIFICATION_STATUS) that the notification of the id was opened (actn 1)
     * or not (0); nothing more happens either way.
     */
    public static void sendNotificationOpenStatusIfAvailable(final Context context, final String notificationId, final boolean opened) {
        ServerCallListener listener = new SimpleServerCallListener<ResponseBody>(context) {
            @Override
            public void onSuccess(ResponseBody result) {
            }

            @Override
            public void onError(String message, String detail) {
                CustomLog.getInstance().d("NotificationUtility", "open status not sent: " + detail);
            }

            @Override
            public void onTokenRefreshed() {
                sendNotificationOpenStatusIfAvailable(context, notificationId, opened);
            }
        };
        ServerInterface.doServerCall(context, Belravan.getServer().postNotificationStatus(context.getString(R.string.NOTIFICATION_STATUS),
                TokenSecurityUtility.getAccessToken(context), notificationId, SharedPref.getAccountId(context), opened ? 1 : 0), listener);
    }
}
