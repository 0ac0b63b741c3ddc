/*
 * Uploads one local file for a course group in the background and reports progress and outcome
 * through a status-bar notification and EventBus UploadEvents. startUpload packs the file path,
 * profile id, group id and calling type into an intent; onHandleIntent unpacks it and
 * handleActionDownload shows an ongoing notification keyed by the file name's hash.
 * getTokenForUploadingFile asks the course server for a signed URL and a mask URL, then
 * uploadFileToAmazonServer PUTs the file to the signed URL with OkHttp. On success the mask URL is
 * stored in SharedPref and posted. On failure the notification is replaced and a failed event is
 * posted. An expired token makes the failed step run again.
 */
package com.belravan.service;

import android.app.IntentService;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.media.RingtoneManager;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.app.NotificationCompat;
import androidx.core.content.ContextCompat;

import com.chuckerteam.chucker.api.ChuckerInterceptor;
import com.belravan.Belravan;
import com.belravan.R;
import com.belravan.controllers.ServerInterface;
import com.belravan.eventbus.UploadEvent;
import com.belravan.exception.GeneralException;
import com.belravan.exception.GenericException;
import com.belravan.helper.MimeHelper;
import com.belravan.interfaces.ServerCallListener;
import com.belravan.model.MediaToken;
import com.belravan.model.SharedPref;
import com.belravan.tokenSecurity.GenericGetTokenUtility;
import com.belravan.tokenSecurity.OnSuccessfulMethodListener;
import com.belravan.tokenSecurity.TokenSecurityUtility;
import com.belravan.utility.CountingFileRequestBody;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Response;

/**
 * An {@link IntentService} subclass for handling asynchronous task requests in
 * a service on a separate handler thread.
 */
public class CourseUploadService extends IntentService {

    private static final String TAG = CourseUploadService.class.getName();

    /**
     * onHandleIntent acts only on intents with this action and ignores all others.
     */
    private static final String ACTION_UPLOAD = "com.belravan.service.action.UPLOAD";

    private static final String EXTRA_FILE_PATH = "com.belravan.service.extra.EXTRA_FILE_PATH";
    private static final String EXTRA_PROFILE_ID = "com.belravan.service.extra.EXTRA_PROFILE_ID";
    private static final String EXTRA_CALLING_TYPE = "com.belravan.service.extra.EXTRA_CALLING_TYPE";
    private static final String EXTRA_GROUP_ID = "com.belravan.service.extra.EXTRA_GROUP_ID";
    private String groupId;
    private String profileId;
    private int callingType;
    /**
     * Shared by every notification update, including the ones from the asynchronous callbacks. It
     * is assigned in handleActionDownload, which runs before any of them.
     */
    private NotificationManager notificationManger;

    public CourseUploadService() {
        super("CourseUploadService");
    }


    /**
     * callingType is passed unchanged into every UploadEvent and into the SharedPref key, so
     * subscribers can tell which caller an event belongs to. IntentService handles queued intents
     * one at a time, but the HTTP work is asynchronous, so uploads can still overlap.
     */
    public static void startUpload(Context context, String profileId, String groupId, String filePath, int callingType) {
        Intent intent = new Intent(context, CourseUploadService.class);
        intent.setAction(ACTION_UPLOAD);
        intent.putExtra(EXTRA_FILE_PATH, filePath);
        intent.putExtra(EXTRA_PROFILE_ID, profileId);
        intent.putExtra(EXTRA_GROUP_ID, groupId);
        intent.putExtra(EXTRA_CALLING_TYPE, callingType);
        context.startService(intent);
    }


    @Override
    public void onStart(@Nullable Intent intent, int startId) {
        super.onStart(intent, startId);

    }

    @Override
    protected void onHandleIntent(Intent intent) {
        if (intent != null) {
            final String action = intent.getAction();
            if (ACTION_UPLOAD.equals(action)) {
                final String filePath = intent.getStringExtra(EXTRA_FILE_PATH);
                // These fields are overwritten by every handled intent, so the asynchronous
                // callbacks below get this intent's values as parameters.
                profileId = intent.getStringExtra(EXTRA_PROFILE_ID);
                groupId = intent.getStringExtra(EXTRA_GROUP_ID);
                // Falls back to -1 when the caller supplied no calling type.
                callingType = intent.getIntExtra(EXTRA_CALLING_TYPE, -1);
                handleActionDownload(filePath, profileId, groupId, callingType);
            }
        }
    }


    /**
     * Handle action Download in the provided background thread with the provided
     * parameters.
     */
    private void handleActionDownload(String filePath, String profileId, final String groupId, int callingType) {
        // The last path segment becomes the display name, so "/sdcard/docs/notes.pdf" gives
        // "notes.pdf". A path with no slash is used whole.
        String[] fileNameSplit = filePath.split("/");
        String localFileName = fileNameSplit[fileNameSplit.length - 1];
        final NotificationCompat.Builder builder = startNotification(true, "Uploading " + localFileName, 0);
        notificationManger = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        // Every later update for this upload reuses localFileName.hashCode() as the id, so it
        // replaces this notification instead of adding one. Two uploads with the same file name
        // share a single notification.
        notificationManger.notify(localFileName.hashCode(), builder.build());
        //get token and get mask url and upload to the server
        getTokenForUploadingFile(filePath, profileId, groupId, callingType, localFileName, builder);

    }

    private void getTokenForUploadingFile(String filePath, String profileId, final String groupId, final int callingType, final String localFileName, final NotificationCompat.Builder builder) {
        String accessToken = TokenSecurityUtility.getAccessToken(getApplicationContext());
        String getMediaUploadTokenEndPoint = getString(R.string.COURSE_GET_MEDIA_UPLOAD_TOKEN);
        // The text after the last dot is the extension, so "notes.pdf" gives "pdf". A name without
        // a dot is used whole as the extension.
        String[] splitFileName = localFileName.split("\\.");
        final String formatExt = splitFileName[splitFileName.length - 1];
        // The server-side name gets the profile id and a nanoTime stamp, as in
        // "p7_123456789_notes.pdf", so repeated uploads of one file get distinct names.
        String originalFileName = profileId + "_" + System.nanoTime() + "_" + localFileName;
        MediaType mediaType = MimeHelper.parseMime(formatExt);
        ServerInterface.doServerCall(this, Belravan.getCourseServer().getUploadCourseAttachmentToken(getMediaUploadTokenEndPoint,
                accessToken, profileId, groupId, originalFileName, mediaType.type(), formatExt),
                new ServerCallListener() {

                    @Override
                    public void onSuccess(Response response) {
                        MediaToken mediaToken = (MediaToken) response.body();
                        // An empty body updates the notification and posts a failed UploadEvent.
                        if (mediaToken == null) {
                            startEndingNotification("Failed to upload " + localFileName, localFileName);
                            EventBus.getDefault().post(new UploadEvent(callingType, false, "Failed to upload " + localFileName));
                            return;
                        }
                        // The signed URL is used only as the PUT target. The mask URL is what gets
                        // stored and reported once the upload completes.
                        String url = mediaToken.getData().getSignedUrl();
                        String maskUrl = mediaToken.getData().getMaskUrl();
                        uploadFileToAmazonServer(url, maskUrl, filePath, formatExt, localFileName, builder, profileId, groupId, callingType);
                    }

                    @Override
                    public void onSpecialSuccess(String result) {
                    }

                    @Override
                    public void onTokenRefreshed() {
                        // The token request is sent again with the same arguments after
                        // ServerInterface refreshes the access token.
                        getTokenForUploadingFile(filePath, profileId, groupId, callingType, localFileName, builder);
                    }

                    @Override
                    public void onGenericFailure(GenericException e) {
                        Log.d(TAG, "onGenericFailure: " + e.getLocalizedMessage());
                        startEndingNotification("Failed to upload " + localFileName + " - " + e.getMessage(), localFileName);
                        EventBus.getDefault().post(new UploadEvent(callingType, false, e.getMessage()));
                    }

                    @Override
                    public void onFailedCustom(GeneralException e) {
                        Log.d(TAG, "onFailedCustom: " + e.getError().getMessage());
                        startEndingNotification("Failed to upload " + localFileName, localFileName);
                        EventBus.getDefault().post(new UploadEvent(callingType, false, e.getMessage()));
                    }

                    @Override
                    public void onNoNetworkFound() {
                        startEndingNotification("Failed to upload " + localFileName, localFileName);
                        EventBus.getDefault().post(new UploadEvent(callingType, false, "No Network"));
                    }
                });
    }

    /**
     * Holds the most recent upload call; each new upload overwrites it.
     */
    Call call;

    private void uploadFileToAmazonServer(final String uploadUrl, final String maskUrl, final String filePath, final String fileExtension,
                                          final String fileName, final NotificationCompat.Builder builder,
                                          final String profileId, final String groupId, final int callingType) {
        // These extras are attached to both progress events and the completion event, so
        // subscribers can tell which file they describe.
        final Bundle bundle = new Bundle();
        bundle.putString("file_name", fileName);
        bundle.putString("file_ext", fileExtension);
        final File fileToUpload = new File(filePath);
        MediaType mediaType = MimeHelper.parseMime(fileExtension);
        HttpLoggingInterceptor interceptor = new HttpLoggingInterceptor();
        interceptor.setLevel(HttpLoggingInterceptor.Level.BODY);
        // The timeouts come from integer resources and are read as seconds. The write timeout
        // reuses the read-timeout resource.
        OkHttpClient okHttpClient = new OkHttpClient().newBuilder()
                .connectTimeout(getResources().getInteger(R.integer.http_timeout_connect), TimeUnit.SECONDS)
                .addNetworkInterceptor(interceptor)
                .addInterceptor(new ChuckerInterceptor(getApplicationContext()))
                .readTimeout(getResources().getInteger(R.integer.http_timeout_read), TimeUnit.SECONDS)
                .writeTimeout(getResources().getInteger(R.integer.http_timeout_read), TimeUnit.SECONDS)
                .build();
        // The length is read once, before sending, and is the denominator for every progress
        // percentage.
        long fileLength = fileToUpload.length();
        CountingFileRequestBody requestBody = new CountingFileRequestBody(fileToUpload, mediaType.type(), new CountingFileRequestBody.ProgressListener() {
            @Override
            public void transferred(long num) {
                // Progress is published only while something subscribes to UploadEvent and the
                // network is reported available. Otherwise the notification is cancelled, but the
                // request body keeps being written.
                if (EventBus.getDefault().hasSubscriberForEvent(UploadEvent.class) &&
                        Belravan.isNetworkAvailable((ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE))) {
                    // With 2,500,000 of 10,000,000 bytes sent, this gives 0.25 × 100 = 25.
                    int progress = (int) ((double) num / (double) fileLength * 100.0);
                    UploadEvent event = new UploadEvent(callingType, true, progress);
                    event.setExtras(bundle);
                    EventBus.getDefault().post(event);
                    // The builder from handleActionDownload is reused, so the ongoing notification
                    // updates in place.
                    builder.setProgress(100, progress, false);
                    notificationManger.notify(fileName.hashCode(), builder.build());
                } else {
                    hideNotification(CourseUploadService.this, fileName.hashCode());
                }
            }
        });

        // The value is built as type/subtype from the parsed MIME type, such as "application/pdf".
        String mediaContentType = mediaType.type() + "/" + mediaType.subtype();
        Request request = new Request.Builder()
                .url(uploadUrl)
                .addHeader("Content-type", mediaContentType)
                .put(requestBody)
                .build();

        call = okHttpClient.newCall(request);
        // The callbacks run on an OkHttp thread after onHandleIntent has already returned. They
        // use the callingType, groupId and profileId of the upload's own intent.
        call.enqueue(new Callback() {
            @Override
            public void onFailure(@NonNull Call call, @NonNull IOException e) {
                Log.e(TAG, "Failed to upload the media on media server", e);
                String message = "Failed to upload " + fileName;
                startEndingNotification(message, fileName);
                EventBus.getDefault().post(new UploadEvent(callingType, false, e.getMessage()));
            }

            @Override
            public void onResponse(Call call, okhttp3.Response response) throws IOException {
                // The body is read fully before closing so its text can be logged and posted in
                // the failure event.
                String responseString = response.body().string();
                response.body().close();

                if (response.isSuccessful()) {
                    sendStatusForUploadCompleteOnServer(filePath, maskUrl, fileName, bundle, profileId, groupId, callingType);
                }


                else if (response.code() == ServerInterface.TOKEN_EXPIRED) {
                    GenericGetTokenUtility.getAccessToken(new OnSuccessfulMethodListener() {
                        @Override
                        public void run() {
                            uploadFileToAmazonServer(uploadUrl, maskUrl, filePath, fileExtension, fileName, builder, profileId, groupId, callingType);
                        }
                    }, CourseUploadService.this);
                } else {
                    Log.e(TAG, "Failed to upload the media on media server" + responseString);
                    startEndingNotification("Failed to upload " + fileName, fileName);
                    EventBus.getDefault().post(new UploadEvent(callingType, false, responseString));
                }
            }
        });

    }


    /**
     * Builds a finished notification with progress 100 that is not ongoing. Posting it under the
     * file name's hash id replaces the progress notification.
     */
    private void startEndingNotification(String message, String fileName) {
        final NotificationCompat.Builder builder = startNotification(false, message, 100);
        notificationManger.notify(fileName.hashCode(), builder.build());
    }

    /**
     * Runs on the OkHttp callback thread after a successful PUT. It finishes the notification,
     * saves the mask URL and then posts the success event.
     */
    private void sendStatusForUploadCompleteOnServer(String filePath, String maskUrl, String fileName, Bundle bundle,
                                                     String profileId, String groupId, int callingType) {
        startEndingNotification(fileName + " upload complete", fileName);
        // The mask URL is stored under the group id, profile id and calling type of this upload.
        SharedPref.setUploadMaskUrl(CourseUploadService.this, groupId, profileId, callingType, maskUrl);
        UploadEvent uploadEvent = new UploadEvent(callingType, true, maskUrl);
        uploadEvent.setExtras(bundle);
        EventBus.getDefault().post(uploadEvent);
    }

    @NonNull
    private NotificationCompat.Builder startNotification(boolean isOngoing, String message, int progress) {
        NotificationCompat.Builder mBuilder =
                new NotificationCompat.Builder(getApplicationContext());
        mBuilder.setContentTitle("Belravan");
        mBuilder.setContentText(message);
        mBuilder.setNumber(101);
        mBuilder.setSmallIcon(R.mipmap.notification_icon);
        mBuilder.setAutoCancel(true);
        mBuilder.setColor(ContextCompat.getColor(this, R.color.colorPrimary));
        mBuilder.setCategory(NotificationCompat.CATEGORY_PROGRESS);
        // All upload notifications share one group key, and each is marked as the group summary.
        mBuilder.setGroupSummary(true);
        mBuilder.setOnlyAlertOnce(true);
        mBuilder.setGroup("belravan-upload");
        mBuilder.setProgress(100, progress, false);
        mBuilder.setPriority(NotificationCompat.PRIORITY_DEFAULT);
        mBuilder.setOngoing(isOngoing);
        // The default notification sound and a 200 ms vibration are set here. setOnlyAlertOnce
        // keeps repeated progress updates on the same id from alerting again.
        mBuilder.setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION));
        mBuilder.setVibrate(new long[]{0, 200});
        final Notification notification = mBuilder.build();
        notification.flags |= Notification.FLAG_SHOW_LIGHTS;
        notification.flags = Notification.FLAG_SHOW_LIGHTS | notification.flags;
        notification.flags |= Notification.FLAG_AUTO_CANCEL;
        return mBuilder;
    }

    /**
     * Static, so it can cancel an upload notification by id from any Context. It does nothing if
     * the notification service is unavailable.
     */
    public static void hideNotification(Context context, int notificationId) {
        final NotificationManager mNotificationManager = (NotificationManager)
                context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (mNotificationManager != null) {
            mNotificationManager.cancel(notificationId);
        }
    }


}
