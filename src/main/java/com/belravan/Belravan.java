package com.belravan;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.widget.Toast;

import androidx.core.app.NotificationCompat;
import androidx.core.content.ContextCompat;
import androidx.work.ExistingWorkPolicy;
import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkManager;

import com.afollestad.materialdialogs.MaterialDialog;
import com.belravan.helper.MessageDbHelper;
import com.belravan.helper.MimeHelper;
import com.belravan.helper.SocketHelper;
import com.belravan.helper.OkHttpManager;
import com.belravan.interfaces.ServerApiDefinitionInterface;
import com.belravan.jobs.DownloadProfileOrGroupPictureJob;
import com.belravan.jobs.MessageWorker;
import com.belravan.jobs.PushRemoteLogToServerJob;
import com.belravan.model.Group;
import com.belravan.model.GroupChat;
import com.belravan.model.Profile;
import com.belravan.model.SharedPref;
import com.belravan.service.FcmMessageHandler;
import com.belravan.utility.CustomLog;
import com.belravan.utility.Helper;
import com.belravan.utility.ImprovedDateTypeAdapter;
import com.github.moduth.blockcanary.BlockCanary;
import com.google.android.material.snackbar.Snackbar;
import com.google.firebase.FirebaseApp;
import com.google.firebase.FirebaseOptions;
import com.google.gson.GsonBuilder;
import com.squareup.picasso.Picasso;
import com.path.android.jobqueue.JobManager;
import com.path.android.jobqueue.config.Configuration;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import okhttp3.MediaType;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * The application: the job queue, the local database, the backend's Retrofit services and the
 * small helpers (dialogs, files, constants) the whole app uses.
 */
public class Belravan extends Application {

    private static final String TAG = "Belravan";

    /** Accounts whose tokens and pushes are logged; none are configured. */
    private static final Set<String> DEBUGGING_ACCOUNT_IDS = Collections.emptySet();

    private static Belravan instance;
    /** The name of a picture file whose url is empty. */
    private static final String NO_PICTURE = "none";
    private static final Set<String> checkedPictures = Collections.synchronizedSet(new HashSet<>());
    private static String sessionId;
    private static final Map<String, NotificationCompat.InboxStyle> expandedNotificationStyles =
            Collections.synchronizedMap(new HashMap<String, NotificationCompat.InboxStyle>());
    private static ServerApiDefinitionInterface server, courseServer, feedServer, quizServer,
            vimeoServerId, vimeoServerDetails;

    private JobManager jobManager;

    /** Profile roles as the server stores them (Profile.getRoleType()). */
    public static class USER_ROLE {
        public static final Integer STUDENT = 0;
        public static final Integer TEACHER = 1;
        public static final Integer PARENT = 2;
    }

    /** A profile's membership in a group (SharedPref.getGroupMemberType); 0 is a plain member. */
    public static class GROUP_MEMBER_TYPE {
        public static final Integer ADMIN = 1;
        public static final Integer BANNED = 2;
        public static final Integer DELETED = 3;
    }

    /** The "dtyp" sent with a device token. */
    public static class TOKEN_DEVICE_TYPE {
        public static final Integer ANDROID = 1;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Jobs read the instance in their static initialisers, so it is set before anything else.
        instance = this;
        sessionId = UUID.randomUUID().toString();
        jobManager = new JobManager(this, new Configuration.Builder(this).build());
        MessageDbHelper.getInstance().getWritableDatabase();
        SocketHelper.setUp();
        // Picasso.get() takes its context from a library provider that no merged manifest declares.
        try {
            Picasso.setSingletonInstance(new Picasso.Builder(this).build());
        } catch (IllegalStateException alreadySet) {
            // a Picasso of an earlier start of the application in this process
        }
        BlockCanary.install(this, new AppBlockCanaryContext()).start();
        // Library manifests are not merged, so Firebase is started here with local options.
        if (FirebaseApp.getApps(this).isEmpty()) {
            FirebaseApp.initializeApp(this, new FirebaseOptions.Builder()
                    .setApplicationId("1:100000000000:android:0000000000000000")
                    .setApiKey("AIzaLocalPlaceholderKey0000000000000000")
                    .setProjectId("belravan-local")
                    .setGcmSenderId("100000000000")
                    .build());
        }
        // The app's one channel (RegistrationIntentService's, the pushes' and NotificationUtility's).
        FcmMessageHandler.createNotificationChannel(getString(R.string.notificationChannelId2), this);
    }

    public static Belravan getInstance() {
        return instance;
    }

    public JobManager getJobManager() {
        return jobManager;
    }

    // ---------------------------------------------------------------- servers

    /** The backend's address (API_SERVER_PROTOCOL, _HOST, API_HOST_PORT) followed by the path. */
    public static String apiUrl(String path) {
        return String.format("%s://%s:%s%s", instance.getString(R.string.API_SERVER_PROTOCOL),
                instance.getString(R.string.API_SERVER_HOST), instance.getString(R.string.API_HOST_PORT), path);
    }

    private static ServerApiDefinitionInterface build(String prefix) {
        return new Retrofit.Builder()
                .baseUrl(apiUrl(prefix))
                .client(OkHttpManager.getInstance().getClient())
                .addConverterFactory(GsonConverterFactory.create(new GsonBuilder()
                        .registerTypeAdapter(java.util.Date.class, new ImprovedDateTypeAdapter()).create()))
                .build()
                .create(ServerApiDefinitionInterface.class);
    }

    /** The app's backend; relative paths (e.g. "logger/log") resolve under /api/. */
    public static synchronized ServerApiDefinitionInterface getServer() {
        if (server == null) server = build("/api/");
        return server;
    }

    public static synchronized ServerApiDefinitionInterface getCourseServer() {
        if (courseServer == null) courseServer = build("/course/");
        return courseServer;
    }

    public static synchronized ServerApiDefinitionInterface getFeedServer() {
        if (feedServer == null) feedServer = build("/feed/");
        return feedServer;
    }

    public static synchronized ServerApiDefinitionInterface getQuizServer() {
        if (quizServer == null) quizServer = build("/quiz/");
        return quizServer;
    }

    /** Vimeo's id lookup (api/oembed.json). */
    public static synchronized ServerApiDefinitionInterface getVimeoServerID() {
        if (vimeoServerId == null) vimeoServerId = build("/vimeo/");
        return vimeoServerId;
    }

    /** Vimeo's player config (video/{id}/config). */
    public static synchronized ServerApiDefinitionInterface getVimeoServerDetails() {
        if (vimeoServerDetails == null) vimeoServerDetails = build("/vimeo-player/");
        return vimeoServerDetails;
    }

    // ---------------------------------------------------------------- device and session

    public static String getVersionName() {
        return BuildConfig.VERSION_NAME;
    }

    public static String getAndroidVersion() {
        return Build.VERSION.RELEASE;
    }

    public static String getSessionId() {
        return sessionId;
    }

    /** A stable id of this device for the given seed (an account id, or the mobile number at login). */
    public String getDeviceUniqueId(String seed) {
        String androidId = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
        return UUID.nameUUIDFromBytes((androidId + ":" + seed).getBytes(StandardCharsets.UTF_8)).toString();
    }

    public static Boolean isDebuggingAccountID(String accountId) {
        return accountId != null && DEBUGGING_ACCOUNT_IDS.contains(accountId);
    }

    public static boolean isNetworkAvailable(ConnectivityManager connectivityManager) {
        NetworkInfo info = connectivityManager == null ? null : connectivityManager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    public static MediaType getMediaType(String extension) {
        return MimeHelper.parseMime(extension);
    }

    public static String sha256(String text) {
        return Helper.computeHash(text);
    }

    public static int pxToDp(int px) {
        return Math.round(px / instance.getResources().getDisplayMetrics().density);
    }

    public static void runOnUiThread(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }

    public void trackScreenView(String screenName) {
        CustomLog.getInstance().d(TAG, "screen " + screenName);
    }

    public void trackScreenView(String screenName, Activity activity) {
        trackScreenView(screenName);
    }

    // ---------------------------------------------------------------- background work

    /** Queues the upload of the stored remote logs, at most once per remote_log_push_interval. */
    public void tryQueueingRemoteLogPushJob() {
        if (System.currentTimeMillis() - SharedPref.getLogPusherTime(this)
                < getResources().getInteger(R.integer.remote_log_push_interval)) {
            return;
        }
        getJobManager().addJobInBackground(new PushRemoteLogToServerJob());
    }

    /**
     * Contact sync needs the contacts permission and a signed-in account. The app names no
     * endpoint to sync to, so this only finds out whether a sync could run.
     */
    public void tryIfContactSyncPossible() {
        boolean possible = ContextCompat.checkSelfPermission(this, Manifest.permission.READ_CONTACTS)
                == PackageManager.PERMISSION_GRANTED && SharedPref.getAccountId(this) != null;
        CustomLog.getInstance().d(TAG, "contact sync possible: " + possible);
    }

    /**
     * Wakes the chat connection (jobs.MessageWorker on WorkManager, started here on first use)
     * after a wake-up push (FcmMessageHandler, type 2) or when its service stopped.
     */
    public static void setAndRunMessageJob(Context context) {
        getWorkManager(context).enqueueUniqueWork("MessageWorker", ExistingWorkPolicy.REPLACE, new OneTimeWorkRequest.Builder(MessageWorker.class).build());
    }

    /** The app's WorkManager, started here on first use (once per process; a second start throws). */
    public static WorkManager getWorkManager(Context context) {
        synchronized (Belravan.class) {
            try {
                return WorkManager.getInstance(context);
            } catch (IllegalStateException notStarted) {
                WorkManager.initialize(context.getApplicationContext(), new androidx.work.Configuration.Builder().build());
                return WorkManager.getInstance(context);
            }
        }
    }

    public static Map<String, NotificationCompat.InboxStyle> getExpandedNotificationStyles() {
        return expandedNotificationStyles;
    }

    public static void setExpandedNotificationStyle(String id, NotificationCompat.InboxStyle style) {
        expandedNotificationStyles.put(id, style);
    }

    public static void removeExpandedNotificationStyle(String id) {
        expandedNotificationStyles.remove(id);
    }

    /** Wipes the app's stored state: preferences, the local database and the files of the app. */
    public static void clearApplicationData() {
        SharedPref.clear(instance);
        MessageDbHelper.clear();
        File[] files = instance.getFilesDir().listFiles();
        if (files != null) {
            for (File f : files) {
                deleteRecursively(f);
            }
        }
        deleteRecursively(instance.getCacheDir());
    }

    private static void deleteRecursively(File file) {
        File[] children = file.listFiles();
        if (children != null) {
            for (File c : children) {
                deleteRecursively(c);
            }
        }
        file.delete();
    }

    // ---------------------------------------------------------------- profiles and groups

    public static List<String> fetchExistingProfileIds(Context context) {
        List<String> ids = new ArrayList<>();
        Profile[] profiles = SharedPref.getParsedProfiles(context, SharedPref.getAccountId(context));
        if (profiles != null) {
            for (Profile p : profiles) {
                ids.add(p.getId());
            }
        }
        return ids;
    }

    /** The groups, latest message first (SharedPref.setGroupSortingTimestamp). */
    public static Group[] sortGroupsByMessageTimestamp(final Context context, Group[] groups) {
        if (groups == null) {
            return null;
        }
        Group[] sorted = Arrays.copyOf(groups, groups.length);
        Arrays.sort(sorted, new Comparator<Group>() {
            @Override
            public int compare(Group a, Group b) {
                return Long.compare(SharedPref.getGroupSortingTimestamp(context, b.getId()),
                        SharedPref.getGroupSortingTimestamp(context, a.getId()));
            }
        });
        return sorted;
    }

    public static boolean isGroupMute(Context context, String profileId, String groupId) {
        return SharedPref.getIsGroupMute(context, profileId, groupId);
    }

    // ---------------------------------------------------------------- files (all in the app's files dir)

    private static File dir(String name) {
        File dir = new File(instance.getFilesDir(), name);
        dir.mkdirs();
        return dir;
    }

    private static String lastSegment(String url) {
        String[] parts = url.split("/");
        return parts[parts.length - 1];
    }

    /** The cached copy of a profile picture; named as the picture's url ends. */
    public static File getProfilePicFile(String picUrl) {
        return new File(dir("pictures/profile"), picUrl == null || picUrl.isEmpty() ? NO_PICTURE : lastSegment(picUrl));
    }

    public static File getProfilePicFile(Profile profile) {
        return getProfilePicFile(profile.getPic());
    }

    /**
     * Queues DownloadProfileOrGroupPictureJob (id, content type GROUP_PIC or PROFILE_PIC) when the
     * picture's cached file is missing, looked at once for each file (the chat calls it on every row
     * bound); a new url names a new file.
     */
    public static void downloadPictureIfMissing(File file, String id, String contentType) {
        if (!file.getName().equals(NO_PICTURE) && checkedPictures.add(file.getPath()) && !file.exists()) {
            instance.getJobManager().addJobInBackground(new DownloadProfileOrGroupPictureJob(id, contentType));
        }
    }

    /** The cached copy of a group picture; named as its url (SharedPref.getGroupPictureUrl) ends. */
    public static File getGroupPicFile(Context context, String groupId) {
        String url = SharedPref.getGroupPictureUrl(context, groupId);
        return new File(dir("pictures/group/" + groupId), url == null || url.isEmpty() ? NO_PICTURE : lastSegment(url));
    }

    public static File getTemporaryProfilePicFile(Context context, String profileId) {
        return new File(dir("temp"), "profile_" + profileId + ".jpg");
    }

    public static File getTemporaryQuestionPicFile(Context context, String groupId) {
        return new File(dir("temp"), "question_" + groupId + ".jpg");
    }

    /** Where a chat message's media is kept: {path, message time}; named by the message id and the extension of its url. */
    public static String[] computePathForCompressedImageFileForDownload(GroupChat chat) {
        String[] parts = lastSegment(chat.getTextMessage()).split("\\.");
        return new String[]{new File(dir("chat/" + chat.getGroupId()), chat.getId() + "." + parts[parts.length - 1]).getPath(),
                String.valueOf((long) chat.getMessageTime())};
    }

    public static File getWebViewCacheDirectory() {
        return dir("webcache");
    }

    public static File getDocumentsStorageDirectory() {
        return dir("documents");
    }

    /** True when the file holds a whole JPEG: it starts with FF D8 and ends with FF D9. */
    public static boolean checkJPGFileValidity(File file) {
        long length = file.length();
        if (length < 4) {
            return false;
        }
        try (InputStream in = new FileInputStream(file)) {
            byte[] head = new byte[2];
            byte[] tail = new byte[2];
            if (in.read(head) != 2 || in.skip(length - 4) != length - 4 || in.read(tail) != 2) {
                return false;
            }
            return (head[0] & 0xff) == 0xff && (head[1] & 0xff) == 0xd8
                    && (tail[0] & 0xff) == 0xff && (tail[1] & 0xff) == 0xd9;
        } catch (Exception e) {
            return false;
        }
    }

    // ---------------------------------------------------------------- dialogs, toasts, snackbars

    public static void showToast(Context context, String message) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }

    public static void showErrorSnackBar(Activity activity, String message) {
        Snackbar bar = Snackbar.make(activity.findViewById(android.R.id.content), message, Snackbar.LENGTH_LONG);
        bar.getView().setBackgroundColor(ContextCompat.getColor(activity, R.color.md_red_600));
        bar.show();
    }

    public static void showSuccessSnackBar(Activity activity, String message) {
        Snackbar.make(activity.findViewById(android.R.id.content), message, Snackbar.LENGTH_LONG).show();
    }

    /** A spinning progress dialog, shown; the caller dismisses it. */
    public static MaterialDialog showProgressDialog(Activity activity, String title, String content) {
        return new MaterialDialog.Builder(activity)
                .title(title)
                .content(content)
                .progress(true, 0)
                .cancelable(false)
                .show();
    }

    /** A progress dialog, not yet shown, whose back key finishes the activity. */
    public static MaterialDialog buildProgressDialogWithFinishActivity(final Activity activity, String title, String content) {
        return new MaterialDialog.Builder(activity)
                .title(title)
                .content(content)
                .progress(true, 0)
                .cancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        activity.finish();
                    }
                })
                .build();
    }

    public static MaterialDialog showErrorDialog(Context context, String title, String content, String positive) {
        return showErrorDialog(context, title, content, positive, null, null, null);
    }

    public static MaterialDialog showErrorDialog(Context context, String title, String content, String positive,
                                                 String negative, MaterialDialog.ButtonCallback callback) {
        return showErrorDialog(context, title, content, positive, negative, callback, null);
    }

    public static MaterialDialog showErrorDialog(Context context, String title, String content, String positive,
                                                 String negative, MaterialDialog.ButtonCallback callback,
                                                 DialogInterface.OnCancelListener cancelListener) {
        MaterialDialog.Builder builder = new MaterialDialog.Builder(context)
                .title(title)
                .content(content)
                .positiveText(positive);
        if (negative != null) {
            builder.negativeText(negative);
        }
        if (callback != null) {
            builder.callback(callback);
        }
        if (cancelListener != null) {
            builder.cancelListener(cancelListener);
        }
        return builder.show();
    }

    public static void showDefaultErrorDialog(Activity activity) {
        showErrorDialog(activity, activity.getString(R.string.error_dialog_default_title),
                activity.getString(R.string.error_dialog_default_body),
                activity.getString(R.string.error_dialog_button_default_text));
    }

    /** A one-button error dialog, not yet shown. */
    public static MaterialDialog buildErrorDialog(Activity activity, String title, String content,
                                                  MaterialDialog.SingleButtonCallback onPositive) {
        return new MaterialDialog.Builder(activity)
                .title(title)
                .content(content)
                .positiveText(activity.getString(R.string.error_dialog_button_default_text))
                .onPositive(onPositive)
                .build();
    }
}
