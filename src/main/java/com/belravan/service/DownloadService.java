/*
 * Downloads a file from a URL into the app's documents storage directory, then opens it in
 * whatever app handles its type. startDownload checks the storage permission: without it, it shows
 * a permission dialog on an activity; with it, it shows a progress dialog, keeps it in a static
 * field and starts the service. For each start, onStart rebuilds the shared static HTTP client,
 * and onHandleIntent cleans the file name, posts an ongoing notification and subscribes to
 * downloadFile on an IO scheduler. The observable writes the body to disk, decoding a base64 data
 * URL when the response begins with one, dismisses the dialog and emits the file. Every
 * notification uses the file name's hash as its id, so later ones replace earlier ones for the
 * same name.
 */
package com.belravan.service;

import android.Manifest;
import android.app.IntentService;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.util.Base64;
import android.util.Log;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.NotificationCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.afollestad.materialdialogs.MaterialDialog;
import com.chuckerteam.chucker.api.ChuckerInterceptor;
import com.belravan.Belravan;
import com.belravan.R;
import com.belravan.fragments.PermissionDialogFragment;
import com.belravan.helper.MimeHelper;
import com.belravan.model.SharedPref;
import com.fastaccess.permission.base.PermissionHelper;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.internal.schedulers.IoScheduler;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.util.regex.Pattern;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;
import okhttp3.logging.HttpLoggingInterceptor;

import okio.BufferedSink;
import okio.Okio;

public class DownloadService extends IntentService {
    private static final String ACTION_DOWNLOAD = "com.belravan.service.action.DOWNLOAD";
    private static final String EXTRA_URL = "com.belravan.service.extra.EXTRA_URL";
    private static final String EXTRA_FILE_NAME = "com.belravan.service.extra.EXTRA_FILE_NAME";
    private static final String TAG = "DownloadService";
    /**
     * Replaced in onStart on every service start; downloadFile uses whichever client is current
     * when it is subscribed, which is a default client before any onStart.
     */
    private static OkHttpClient CLIENT = new OkHttpClient();
    /**
     * Matches a prefix such as "data:image/png;base64," (any case, optional whitespace after the
     * comma); the lazy groups each need at least one character.
     */
    private static final Pattern DATA_URL_PATTERN = Pattern.compile(
            "^data:(.+?)/(.+?);base64,\\s*", Pattern.CASE_INSENSITIVE);
    /**
     * Parallel to mRequiredPermissionText by index; both arrays go to the permission dialog
     * together.
     */
    private static final String[] mRequiredPermission = {
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
    };
    private static final String[] mRequiredPermissionText = {
            "STORAGE"
    };
    /**
     * Shared between startDownload, which sets it on the calling activity, and the download
     * observable, which dismisses it; it becomes null when the context is not an activity.
     */
    private static MaterialDialog dialog;

    public DownloadService() {
        super("DownloadService");
    }

    public static void startDownload(Context context, String url, String fileName) {
        boolean hasPermission = PermissionHelper.isPermissionGranted(context, mRequiredPermission[0]);
        // With no permission and a context that is not an activity, nothing happens: no dialog, no
        // service and no notification.
        if (!hasPermission) {
            if (context instanceof AppCompatActivity) {
                showPermissionDialog((AppCompatActivity) context);
            }
        } else {
            dialog = context instanceof AppCompatActivity
                    ? Belravan.showProgressDialog((AppCompatActivity) context, "Downloading", "Please wait...")
                    : null;
            Intent intent = new Intent(context, DownloadService.class);
            intent.setAction(ACTION_DOWNLOAD);
            intent.putExtra(EXTRA_URL, url);
            intent.putExtra(EXTRA_FILE_NAME, fileName);
            // The service receives this intent in onStart, then onHandleIntent on its worker
            // thread.
            context.startService(intent);

        }
    }

    /**
     * The storage directory is resolved when this method is called, but the request runs only on
     * subscription. The one-element array lets the anonymous subscriber replace the file name.
     */
    public static Observable<File> downloadFile(String url, String fileName) throws Exception {
        File directory = Belravan.getDocumentsStorageDirectory();
        String[] filename = new String[]{fileName};
        return Observable.create(new ObservableOnSubscribe<File>() {
            @Override
            public void subscribe(ObservableEmitter<File> emitter) throws Exception {
                Request request = new Request.Builder().url(url).build();
                Log.d(TAG, "subscribe: " + url);
                try {
                    // If the subscriber is already disposed, no request is made and nothing is
                    // emitted.
                    if (!emitter.isDisposed()) {
                        Response response = CLIENT.newCall(request).execute();
                        if (response == null || response.body() == null) {
                            emitter.onError(new Exception("Response is null"));
                            return;
                        }
                        // peekBody copies up to 2048 bytes without consuming the body, so the same
                        // body can still be streamed or read in full below; the copy is used only
                        // for the data URL check.
                        String bodyStart = response.peekBody(2048).string();
                        ResponseBody body = response.body();
                        Log.d(TAG, "getFileExtensionFromFileName: " +getFileExtensionFromFileName(filename[0]));
                        // For a "psd" name or a name with no extension, the text before the first
                        // dot is kept and the extension from the Content-Type is added. For
                        // example, "scan" becomes "scan." plus that extension, and "a.b.psd"
                        // becomes "a." plus it, dropping "b".
                        if (getFileExtensionFromFileName(filename[0]).equalsIgnoreCase("psd") || getFileExtensionFromFileName(filename[0]).isEmpty()) {
                            String extension = MimeHelper.getExtensionFromMediaType(body.contentType());
                            String[] filesnames = filename[0].split("\\.");
                            filename[0] = filesnames[0] + "." + extension;
                        }
                        File file = new File(directory.getPath() + "/" + filename[0]);
                        // Comparing canonical paths rejects names such as "../x" that would
                        // resolve outside the directory; the IOException reaches the catch below
                        // and becomes onError.
                        if (!isInsideDirectory(directory, file)) {
                            throw new IOException("Invalid file name: " + filename[0]);
                        }
                        BufferedSink sink = Okio.buffer(Okio.sink(file));
                        try {
                        // The server may answer with a base64 data URL instead of the raw bytes
                        if (isBase64Encoded(bodyStart)) {
                            String base64str = body.string();
                            // Decodes the text after the first comma. If there is no comma,
                            // indexOf gives -1, the start becomes 0, and the whole body is
                            // decoded.
                            String decoded = base64str.substring(base64str.indexOf(",") + 1);
                            sink.writeAll(Okio.buffer(Okio.source(new ByteArrayInputStream(Base64.decode(decoded, Base64.DEFAULT)))));
                        } else {

                            sink.writeAll(body.source());
                        }
                        } finally {
                            // Runs even when writing fails, so the file sink and the HTTP response
                            // are both released before the exception propagates.
                            sink.close();
                            response.close();
                        }
                        if (dialog != null && dialog.isShowing()) {
                            dialog.dismiss();
                        }
                        if (file.exists()) {
                            emitter.onNext(file);
                            emitter.onComplete();
                        } else {
                            emitter.onError(new IOException("File was not downloaded"));
                        }
                    }
                } catch (IOException e) {
                    emitter.onError(e);
                    if (dialog != null) {
                        dialog.dismiss();
                        // The toast is posted to the main looper because this code runs on the IO
                        // thread and a Toast needs a Looper thread.
                        new Handler(Looper.getMainLooper()).post(() -> Toast.makeText(dialog.getContext(), dialog.getContext().getString(R.string.something_wrong), Toast.LENGTH_SHORT).show());
                    }
                    e.printStackTrace();
                }
            }
        });
    }

    private static boolean isInsideDirectory(File directory, File file) throws IOException {
        String base = directory.getCanonicalPath();
        // Appending the separator stops a sibling such as "/docs2/a" from passing as inside
        // "/docs".
        String prefix = base.endsWith(File.separator) ? base : base + File.separator;
        return file.getCanonicalPath().startsWith(prefix);
    }

    public static boolean isBase64Encoded(String url) {
        // The cheap startsWith test runs before the regex, and the regex's ^ anchors find to the
        // start of the text.
        return url.startsWith("data:") && DATA_URL_PATTERN.matcher(url).find();
    }

    /**
     * Returns the lowercased text after the last dot, or an empty string when there is no dot.
     */
    private static String getFileExtensionFromFileName(String fileName) {
        // Examples: "photo.JPG" gives "jpg" and "a.tar.gz" gives "gz". For "name.", split drops
        // the trailing empty piece, so "name" is returned.
        if (!fileName.contains(".")) {
            return "";
        }
        String[] fileNames_ = fileName.split("\\.");
        return fileNames_[fileNames_.length - 1].toLowerCase();
    }


    @Override
    public void onStart(@Nullable Intent intent, int startId) {
        super.onStart(intent, startId);
        OkHttpClient.Builder builder = new OkHttpClient.Builder().followRedirects(true).followSslRedirects(true);
        // Full request and response bodies are logged only for accounts that
        // Belravan.isDebuggingAccountID accepts; Chucker is added in every case.
        if (Belravan.isDebuggingAccountID(SharedPref.getAccountId(Belravan.getInstance().getApplicationContext()))) {
            HttpLoggingInterceptor logging = new HttpLoggingInterceptor();
            logging.setLevel(HttpLoggingInterceptor.Level.BODY);
            builder.addInterceptor(logging);
        }
        builder.addInterceptor(new ChuckerInterceptor(getApplicationContext()));
        CLIENT = builder.build();
    }


    @Override
    protected void onHandleIntent(@Nullable Intent intent) {
        if (intent != null) {
            final String action = intent.getAction();
            if (ACTION_DOWNLOAD.equals(action)) {
                String fileUrl = intent.getStringExtra(EXTRA_URL);
                String fileName = intent.getStringExtra(EXTRA_FILE_NAME);
                // Cleaning happens before truncation, so 'my "big" file.pdf' becomes
                // "my-big-file.pdf", which is 15 characters and not shortened.
                fileName = fileName.replace(" ", "-").replace("\"", "");
                if (fileName.length() >= 20) {
                    int minimumStartPostition = fileName.length() - 19;
                    // Keeps the tail of the name, so the extension stays at the end. For a
                    // 25-character name, the start is 25 - 19 = 6 and substring(6) keeps the last
                    // 19 characters.
                    fileName = fileName.substring(minimumStartPostition);
                }
                // An IOException and any other exception lead to failure notifications with
                // different texts under the same notification id.
                try {
                    handleActionDownload(fileUrl, fileName);
                } catch (IOException e) {
                    Log.d(TAG, "onHandleIntent: " + e.getLocalizedMessage());
                    startNotification(fileName, false, "Need permission to Downlaod " + fileName);
                } catch (Exception e) {

                    Log.d(TAG, "onHandleIntent: " + e.getMessage());
                    startNotification(fileName, false, "Failed to Downlaod " + fileName);
                }
            }
        }
    }

    private void handleActionDownload(String fileUrl, String fileName) throws Exception {
        // The ongoing notification's id is fileName.hashCode(), so the cancel on success and the
        // failure notice below both act on this same entry.
        NotificationManager notificationManger = startNotification(fileName, true, "Downloading " + fileName);
        // subscribe returns at once, so onHandleIntent can finish while the download still runs on
        // the IO thread; the callbacks run on the main thread.
        downloadFile(fileUrl, fileName)
                .subscribeOn(new IoScheduler())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<File>() {
                    @Override
                    public void accept(File file) throws Exception {
                        Intent intent = new Intent(Intent.ACTION_VIEW);
                        // The authority string must match a FileProvider declared for the app, or
                        // getUriForFile throws.
                        Uri uri = FileProvider.getUriForFile(DownloadService.this, "com.belravan.provider", file);
                        // Takes the last dot-separated piece in lower case, the same rule as
                        // getFileExtensionFromFileName, so the MIME type follows any rename made
                        // in downloadFile.
                        String extension = file.getName().split("\\.")[file.getName().split("\\.").length - 1].toLowerCase();
                        intent.setDataAndType(uri, MimeHelper.parseMime(extension).toString());
                        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        PackageManager packageManager = DownloadService.this.getPackageManager();
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        // The viewer starts only if some activity can handle the type; the file
                        // stays saved and the notification is cancelled either way.
                        if (intent.resolveActivity(packageManager) != null) {
                            startActivity(intent);
                        }
                        if (notificationManger != null) {
                            notificationManger.cancel(fileName.hashCode());
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // Posting with the same id replaces the ongoing progress notification with
                        // a non-ongoing failure message.
                        if (notificationManger != null) {
                            Log.d(TAG, "accept: " + throwable.getMessage());
                            startNotification(fileName, false, "Failed to Download " + fileName);
                        }
                    }
                });
    }

    @Nullable
    private NotificationManager startNotification(String fileName, boolean ongoing, String text) {
        Notification notification;
        NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(getApplicationContext(), "10001");
        notificationBuilder.setContentTitle("Belravan");
        notificationBuilder.setContentText(text);
        notificationBuilder.setNumber(101);
        notificationBuilder.setSmallIcon(R.mipmap.notification_icon);
        notificationBuilder.setAutoCancel(true);
        notificationBuilder.setColor(ContextCompat.getColor(this, R.color.colorPrimary));
        notificationBuilder.setCategory(NotificationCompat.CATEGORY_PROGRESS);
        notificationBuilder.setGroupSummary(true);
        notificationBuilder.setOnlyAlertOnce(true);
        notificationBuilder.setGroup("belravan-download");
        if (ongoing) {
            notificationBuilder.setProgress(0, 0, true);
        }
        notificationBuilder.setPriority(NotificationCompat.PRIORITY_HIGH);
        notificationBuilder.setOngoing(ongoing);
        notificationBuilder.setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION));
        notificationBuilder.setVibrate(new long[]{0, 200});
        notification = notificationBuilder.build();
        notification.flags |= Notification.FLAG_SHOW_LIGHTS;
        notification.flags |= Notification.PRIORITY_HIGH;
        notification.flags |= Notification.FLAG_AUTO_CANCEL;
        NotificationManager notificationManger = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        // From Android O on, notifications need a channel; creating channel "10001" again on later
        // calls is allowed and does not duplicate it.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
            NotificationChannel notificationChannel = new NotificationChannel("10001", "Default", NotificationManager.IMPORTANCE_HIGH);
            notificationChannel.enableVibration(true);
            notificationChannel.setVibrationPattern(new long[]{0, 200});
            notificationChannel.enableLights(true);
            notificationChannel.setImportance(NotificationManager.IMPORTANCE_HIGH);
            notificationBuilder.setChannelId("10001");
            notificationManger.createNotificationChannel(notificationChannel);
        }
        if (notificationManger != null) {
            notificationManger.notify(fileName.hashCode(), notification);
        }
        Log.d(TAG, "startNotification: ");
        return notificationManger;
    }

    private String fileExt(String url) {
        if (url.contains("?")) {
            url = url.substring(0, url.indexOf("?"));
        }
        if (url.lastIndexOf(".") == -1) {
            return null;
        } else {
            String ext = url.substring(url.lastIndexOf(".") + 1);
            if (ext.contains("%")) {
                ext = ext.substring(0, ext.indexOf("%"));
            }
            if (ext.contains("/")) {
                ext = ext.substring(0, ext.indexOf("/"));
            }
            return ext.toLowerCase();
        }
    }


    private static void showPermissionDialog(AppCompatActivity activity) {
        if (activity == null) {
            return;
        }
        // Any earlier dialog with the same tag is removed in this transaction, so only one
        // permission dialog is shown; show(ft, tag) adds the new one and commits.
        final FragmentTransaction ft = activity.getSupportFragmentManager().beginTransaction();
        Fragment prev = activity.getSupportFragmentManager().findFragmentByTag("permissiondialog");
        if (prev != null) {
            ft.remove(prev);
        }
        ft.addToBackStack(null);
        PermissionDialogFragment.newInstance(mRequiredPermission, mRequiredPermissionText).show(ft, "permissiondialog");
    }

    private static void hidePermissionDialog(AppCompatActivity activity) {
        if (activity == null) {
            return;
        }
        // Removes the tagged dialog and commits without adding to the back stack.
        final FragmentTransaction ft = activity.getSupportFragmentManager().beginTransaction();
        Fragment prev = activity.getSupportFragmentManager().findFragmentByTag("permissiondialog");
        if (prev != null) {
            ft.remove(prev);
        }
        ft.commit();
    }
}
