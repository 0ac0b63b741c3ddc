/*
 * Receives Firebase push messages and routes each one by its "t" data key. Feed (10) and generic
 * (11) pushes build a NotificationModel and either show it at once or fetch details from the
 * server first. Popup pushes (15, 16) update the per-group popup cache in SharedPref, and a text
 * push with a "b" key posts a notification. A "2" ping starts the message job at most once per
 * cooling period. On a successful fetch, fetchNotificationDetailsFromServer parses the body with a
 * date-aware Gson and dispatches by feed type to one of three builders, which pass the parsed data
 * to NotificationUtility.
 */
package com.belravan.service;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.util.Log;

import androidx.core.app.NotificationCompat;
import androidx.core.content.ContextCompat;

import com.belravan.Belravan;
import com.belravan.R;
import com.belravan.activity.SplashScreenActivity;
import com.belravan.controllers.ServerInterface;
import com.belravan.eventbus.GroupNotificationUpdatedEvent;
import com.belravan.exception.GeneralException;
import com.belravan.exception.GenericException;
import com.belravan.interfaces.ServerCallListener;
import com.belravan.model.SharedPref;
import com.belravan.model.feed.AnswerBase;
import com.belravan.model.feed.FeedBase;
import com.belravan.model.feed.FeedImageLink;
import com.belravan.model.notification.GenericNotification;
import com.belravan.model.notification.NotificationModel;
import com.belravan.tokenSecurity.TokenSecurityUtility;
import com.belravan.utility.ImprovedDateTypeAdapter;
import com.belravan.utility.NotificationUtility;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import de.greenrobot.event.EventBus;

import java.io.IOException;
import java.util.Date;
import java.util.Map;

import okhttp3.ResponseBody;

import retrofit2.Response;

/**
 * Message handler for Firebase Cloud Messaging.
 */
public class FcmMessageHandler extends FirebaseMessagingService {
    
    /**
     * String values of "t", compared with contentEquals in the text-push and ping branches, which
     * run only after the numeric checks below have failed.
     */
    public final static String GENERIC_GCM_PUSH = "1";
    public final static String SERVICE_AWAKER = "2";
    /**
     * Numeric "t" values, matched first in onMessageReceived after Integer.parseInt; any other
     * value falls through to the string-based branches.
     */
    private static final int GCM_TYPE_FEED = 10;
    private static final int GCM_TYPE_GENERIC = 11;
    private static final int GCM_TYPE_POPUP_ADD = 15;
    private static final int GCM_TYPE_POPUP_REMOVE = 16;

    /**
     * These are instance fields, not locals; link is reset for each text push.
     */
    String type = null;
    /**
     * Set only in the "b" branch and read when that branch builds the notification text.
     */
    String messageBody = null;
    String link = null;


    /**
     * Called when a new FCM token is generated.
     *
     * @param token The new token.
     */
    @Override
    public void onNewToken(String token) {
        super.onNewToken(token);
        // A new token is sent by running the registration service again; ContextCompat uses
        // startForegroundService on API 26 and later and plain startService below that.
        ContextCompat.startForegroundService(this, new Intent(this, RegistrationIntentService.class));
    }

    /**
     * Called when message is received.
     *
     * @param remoteMessage Object representing the message received from Firebase Cloud Messaging.
     */
    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        remoteMessage.getFrom();

        // Check if message contains a data payload.
        Map<String, String> gcmMessageData = remoteMessage.getData();
        // A message without a data map returns here, before the debug key dump at the end.
        if (gcmMessageData == null) {
            return;
        }

        // Read once per message; it gates both the dropped-ping log and the key dump after the
        // branches.
        Boolean debugtoken = Belravan.isDebuggingAccountID(SharedPref.getAccountId(Belravan.getInstance().getApplicationContext()));

        //if feed gcm, show notification
        if (gcmMessageData.containsKey("t") && Integer.parseInt(gcmMessageData.get("t").toString()) == GCM_TYPE_FEED) {
            // Each branch condition parses "t" again, so a non-numeric "t" throws
            // NumberFormatException in the first condition before any later branch is tried.
            int notificationType = Integer.parseInt(gcmMessageData.get("t").toString());
            NotificationModel notificationModel = new NotificationModel();
            // The "m", "r", "n" and "d" keys are read without a containsKey check; only "i" is
            // checked first.
            String message = (gcmMessageData.get("m").toString());
            String route = (gcmMessageData.get("r").toString());
            String name = (gcmMessageData.get("n").toString());
            String image = null;
            if (gcmMessageData.containsKey("i")) {

                // The "i" value is JSON, and only its link is kept as the notification image.
                FeedImageLink feedImageLink = (new Gson().fromJson(gcmMessageData.get("i").toString(), FeedImageLink.class));
                image = feedImageLink.getLink();
            }

            NotificationModel.FeedNotificationEntity data = (new Gson().fromJson(gcmMessageData.get("d").toString(), NotificationModel.FeedNotificationEntity.class));
            notificationModel.setMessage(message);
            notificationModel.setFeedData(data);
            notificationModel.setNotificationType(10);
            notificationModel.setRoute(route);
            notificationModel.setName(name);
            notificationModel.setImage(image);

            // The group's sorting timestamp and the event are posted before the notification is
            // shown or fetched, so they happen even if the server fetch later fails.
            SharedPref.setGroupSortingTimestamp(this, data.getGroupId(), Long.toString(System.currentTimeMillis()));
            EventBus.getDefault().post(new GroupNotificationUpdatedEvent(data.getGroupId()));
            // Feed types 7 and 6 are shown from the payload alone. Every other type goes to the
            // server, where handleNotificationTypes builds a notification only for types 1 to 5
            // and 11 to 17.
            if (notificationModel.getFeedData().getFeedType() == 7 || notificationModel.getFeedData().getFeedType() == 6) {
                NotificationUtility.showSimpleFeedNotification(this, notificationModel);
            } else {
//                fetch feed from server
                fetchNotificationDetailsFromServer(notificationModel, notificationType);
            }


        } else if (gcmMessageData.containsKey("t") && Integer.parseInt(gcmMessageData.get("t").toString()) == GCM_TYPE_GENERIC) {
//            show generic notification
            int notificationType = Integer.parseInt(gcmMessageData.get("t").toString());
            // Built like the feed branch, but always fetched and without the sorting timestamp or
            // event; passing type 11 makes the fetch use the route as the whole endpoint.
            NotificationModel notificationModel = new NotificationModel();
            String message = (gcmMessageData.get("m").toString());
            String route = (gcmMessageData.get("r").toString());
            String name = (gcmMessageData.get("n").toString());
            String image = null;
            if (gcmMessageData.containsKey("i")) {

                FeedImageLink feedImageLink = (new Gson().fromJson(gcmMessageData.get("i").toString(), FeedImageLink.class));
                image = feedImageLink.getLink();
            }

            NotificationModel.FeedNotificationEntity data = (new Gson().fromJson(gcmMessageData.get("d").toString(), NotificationModel.FeedNotificationEntity.class));
            notificationModel.setMessage(message);
            notificationModel.setFeedData(data);
            notificationModel.setNotificationType(10);
            notificationModel.setRoute(route);
            notificationModel.setName(name);
            notificationModel.setImage(image);

//fetch details from the server
            fetchNotificationDetailsFromServer(notificationModel, notificationType);


        } else if (gcmMessageData.containsKey("t") && (Integer.parseInt(gcmMessageData.get("t").toString()) == GCM_TYPE_POPUP_ADD || Integer.parseInt(gcmMessageData.get("t").toString()) == GCM_TYPE_POPUP_REMOVE)) {
            // Popup pushes carry the popup id in "p", the group id in "g" and a numeric flag in
            // "f".
            String popupId = gcmMessageData.get("p").toString();
            if (popupId == null) {
                return;
            }
            String groupId = gcmMessageData.get("g").toString();
            if (groupId == null) {
                return;
            }
            int flag = Integer.parseInt(gcmMessageData.get("f").toString());
            int notificationType = Integer.parseInt(gcmMessageData.get("t").toString());

            // The cached value for the group is split on ':' and its first field is taken as the
            // popup id. For example, a cached "abc:1" and an incoming popup "xyz" remove the cache
            // for "abc" before the new state is written.
            String cachedPopupsAndFlags = SharedPref.getPopUpWindow(getApplicationContext(), groupId);
            if (cachedPopupsAndFlags != null) {
                String[] popupInfo = cachedPopupsAndFlags.split(":");
                String cachedPopupId = popupInfo[0];
                if (!cachedPopupId.equals(popupId)) {
                    SharedPref.removePopUpWindowCache(getApplicationContext(), cachedPopupId);
                }
            }

            // Type 15 stores the popup for the group with its flag, and type 16 removes the
            // group's entry; both run after the cleanup above.
            if (notificationType == GCM_TYPE_POPUP_ADD) {
                SharedPref.setPopUpWindow(getApplicationContext(), popupId, groupId, flag);
            } else if (notificationType == GCM_TYPE_POPUP_REMOVE) {
                SharedPref.removePopUpWindow(getApplicationContext(), groupId);
            }

        } else if (gcmMessageData.containsKey("b") && gcmMessageData.containsKey("t")) {
            // Reached only when "t" is none of 10, 11, 15 or 16. Only a "t" of "1" posts a
            // notification.
            messageBody = gcmMessageData.get("b").toString();
            type = gcmMessageData.get("t").toString();
            if (type.contentEquals(GENERIC_GCM_PUSH)) {
                // Reset on each push so that a link kept from an earlier push on this instance
                // cannot carry over into one without "l".
                link = null;
                if (gcmMessageData.containsKey("l")) {
                    link = gcmMessageData.get("l").toString();
                }
                // Any "l" value selects this branch, and the intent built here always opens the
                // app's store listing.
                if (link != null) {
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.setData(Uri.parse("market://details?id=com.belravan"));
                    // Request code 0 with FLAG_CANCEL_CURRENT cancels an earlier matching pending
                    // intent, so only the latest push's intent stays live.
                    PendingIntent resultPendingIntent = PendingIntent.getActivity(
                            getApplicationContext(),
                            0,
                            intent,
                            PendingIntent.FLAG_CANCEL_CURRENT
                    );
                    Resources res = getApplicationContext().getResources();

                    String NOTIFICATION_CHANNEL_ID = getApplicationContext().getString(R.string.notificationChannelId2);
                    // The channel is registered before the builder uses its id; on API 26 and
                    // later, a notification posted to a channel that does not exist is not shown.
                    NotificationManager notificationManager = createNotificationChannel(NOTIFICATION_CHANNEL_ID, getApplicationContext());

                    NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(
                            getApplicationContext(), NOTIFICATION_CHANNEL_ID);

                    notificationBuilder.setContentIntent(resultPendingIntent)
                            .setSmallIcon(R.mipmap.notification_icon)
                            .setWhen(System.currentTimeMillis()).setAutoCancel(true)
                            .setContentTitle(
                                    res.getString(R.string.your_notif_title))
                            .setContentText(
                                    messageBody);
                    // Store-link notifications use id 0 and splash ones use id 1, so each kind
                    // replaces only the previous one of the same kind.
                    notificationManager.notify(0, notificationBuilder.build());
                } else {
                    // Without a link, tapping the notification opens the splash screen.
                    Intent intent = new Intent(getApplicationContext(), SplashScreenActivity.class);
                    PendingIntent resultPendingIntent = PendingIntent.getActivity(
                            getApplicationContext(),
                            0,
                            intent,
                            PendingIntent.FLAG_CANCEL_CURRENT
                    );

                    // Define notification channel ID
                    String NOTIFICATION_CHANNEL_ID = getApplicationContext().getString(R.string.notificationChannelId2);
                    // Get notification manager instance
                    NotificationManager notificationManager = createNotificationChannel(NOTIFICATION_CHANNEL_ID, getApplicationContext());

                    Resources res = getApplicationContext().getResources();
                    NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(
                            getApplicationContext(), NOTIFICATION_CHANNEL_ID);

                    notificationBuilder.setContentIntent(resultPendingIntent)
                            .setSmallIcon(R.mipmap.notification_icon)
                            .setWhen(System.currentTimeMillis()).setAutoCancel(true)
                            .setContentTitle(
                                    res.getString(R.string.your_notif_title))
                            .setContentText(
                                    messageBody);
                    notificationManager.notify(1, notificationBuilder.build());
                }
            }


        } else if (gcmMessageData.containsKey("t")) {
            // Any other "t" with no "b" key ends here; only "2" is acted on.
            type = gcmMessageData.get("t").toString();
            if (type.contentEquals(SERVICE_AWAKER)) {
//            just so that we don't spam the service too much
                if (System.currentTimeMillis() - SharedPref.getlastGcmTime(this) < getResources().getInteger(R.integer.gcm_service_ping_cooling_period)) {
                    if (debugtoken) {
                        Log.d(FcmMessageHandler.class.getSimpleName(), "Dropped a ping! " + System.currentTimeMillis() + " - " + SharedPref.getlastGcmTime(this));
                    }
                    return;
                }

                // The time is stored before the job starts, so a ping that arrives while the job
                // runs is also throttled.
                SharedPref.setlastGcmTime(this, System.currentTimeMillis());

                Belravan.setAndRunMessageJob(this);
            }
        }

        // For debug accounts, every non-null key and value is logged, for each message that did
        // not return early.
        if (debugtoken) {
            for (Object key : gcmMessageData.keySet()) {
                Object value = gcmMessageData.get(key.toString());
                if (value instanceof Long) {
                    Log.d(FcmMessageHandler.class.getSimpleName(), key.toString() + " - " + ((Long) value).intValue());
                } else if (value != null) {
                    Log.d(FcmMessageHandler.class.getSimpleName(), key.toString() + " - " + value);
                }
            }
        }
    }

    /**
     * Returns the system NotificationManager. On API 26 and later it first registers a
     * high-importance channel with a blue light under the given id; the platform accepts repeated
     * registration of an existing id, so this runs before every text notification.
     */
    public static NotificationManager createNotificationChannel(String channelID, Context context) {
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            String CHANNEL_ID = channelID;
            String CHANNEL_NAME = "Belravan";
            String CHANNEL_DESCRIPTION = "Notifications";
            int importance = NotificationManager.IMPORTANCE_HIGH;
            NotificationChannel mChannel = new NotificationChannel(CHANNEL_ID, CHANNEL_NAME, importance);
            mChannel.setDescription(CHANNEL_DESCRIPTION);
            mChannel.enableLights(true);
            mChannel.setLightColor(Color.BLUE);
            notificationManager.createNotificationChannel(mChannel);
        }
        return notificationManager;
    }

    private void fetchNotificationDetailsFromServer(NotificationModel notificationModel, int notificationType) {
        // Feed pushes append the route to the read-specific endpoint string, while generic pushes
        // (type 11) use the route itself as the endpoint.
        String endUrl = getString(R.string.FEED_NOTIFICATION_READ_SPECIFIC) + notificationModel.getRoute();
        if (notificationType == GCM_TYPE_GENERIC) {
            endUrl = notificationModel.getRoute();
        }

        final NotificationModel.FeedNotificationEntity feedNotificationEntitiy = notificationModel.getFeedData();
        String token = TokenSecurityUtility.getAccessToken(this);
        String profileId = notificationModel.getFeedData().getProfileId();
        // The request sends the notification id, data id, feed type and profile id taken from the
        // payload's "d" entity; the listener below handles the reply.
        ServerInterface.doServerCall(this, Belravan.getServer().fetchSpecificNotification(endUrl, token, feedNotificationEntitiy.getFeedNotificationId(), feedNotificationEntitiy.getFeedDataId(), feedNotificationEntitiy.getFeedType(), profileId), new ServerCallListener() {
            @Override
            public void onNoNetworkFound() {

            }

            @Override
            public void onSuccess(Response response) {
                // The body is read as a raw string so that the parser can be chosen by feed type
                // afterwards.
                ResponseBody body = (ResponseBody) response.body();
                if (body == null)
                    return;
                try {
                    String rawResponseBody = body.string();

                    GsonBuilder gsonBuilder = new GsonBuilder();
                    // Dates in the response go through ImprovedDateTypeAdapter rather than Gson's
                    // default date parsing.
                    gsonBuilder.registerTypeAdapter(Date.class, new ImprovedDateTypeAdapter());
                    Gson gson = gsonBuilder.create();
                    int feedType = notificationModel.getFeedData().getFeedType();
//                process the raw data with specific feed type

                    handleNotificationTypes(rawResponseBody, gson, feedType, notificationModel);
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onTokenRefreshed() {
                // The whole request is rebuilt after a token refresh, so the access token is read
                // again.
                fetchNotificationDetailsFromServer(notificationModel, notificationType);
            }

            @Override
            public void onGenericFailure(GenericException e) {
                // Failures are only logged, and no notification is shown for them.
                Log.d("gcmFeedNotification", "onGenericFailure() called with: e = [" + e.getMessage() + "]");
            }

            @Override
            public void onFailedCustom(GeneralException e) {
                Log.d("gcmFeedNotification", "onFailedCustom() called with: e = [" + e.getMessage() + "]");
            }

            @Override
            public void onSpecialSuccess(String data) {

            }
        });
    }

    private void handleNotificationTypes(String rawResponseBody, Gson gson, int feedType, NotificationModel notificationModel) {

        // Types 1 and 2 parse as FeedBase, 3 to 5 as AnswerBase, and 11 to 17 as
        // GenericNotification; any other type shows nothing.
        switch (feedType) {
            case (2):
            case (1):
                buildFeedQuestionNotification(rawResponseBody, gson, notificationModel);
                break;
            case (3):
            case (4):
            case (5):
                buildFeedAnswerNotification(rawResponseBody, gson, notificationModel);
                break;
            case (11):
            case (12):
            case (13):
            case (14):
            case (15):
            case (16):
            case (17):
                buildGenericNotification(rawResponseBody, gson, notificationModel);
                break;
        }
    }

    private void buildGenericNotification(String rawResponseBody, Gson gson, NotificationModel notificationModel) {
        //parse the data
        GenericNotification serverResponse = gson.fromJson(rawResponseBody, GenericNotification.class);

        //pass it to the util
        if (serverResponse != null) {
            // Gson's fromJson returns null for an empty body, and this check skips the
            // notification in that case.
            NotificationUtility.buildGenericNotification(FcmMessageHandler.this, notificationModel, serverResponse.getData());
        }
    }


    /**
     * Answer responses go to the answers' builder, with AnswerBase data instead of FeedBase.
     */
    private void buildFeedAnswerNotification(String rawResponseBody, Gson gson, NotificationModel notificationModel) {
        //parse the data
        AnswerBase serverResponse = gson.fromJson(rawResponseBody, AnswerBase.class);

        //pass it to the util
        if (serverResponse != null) {
            NotificationUtility.buildAnswerFeedNotification(FcmMessageHandler.this, notificationModel, serverResponse.getData());
        }
    }

    /**
     * Question types parse the response as FeedBase and pass its data to the question builder.
     */
    private void buildFeedQuestionNotification(String rawResponseBody, Gson gson, NotificationModel notificationModel) {
//        parse the data
        FeedBase serverResponse = gson.fromJson(rawResponseBody, FeedBase.class);

//        pass it to the util
        if (serverResponse != null) {
            NotificationUtility.buildQuestionFeedNotification(FcmMessageHandler.this, notificationModel, serverResponse.getData());
        }
    }


}
