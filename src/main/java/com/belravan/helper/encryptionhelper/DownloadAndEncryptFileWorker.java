/*
 * Runs as a WorkManager task that reads two JSON inputs: the encryption setup and the offline data
 * model. Both are parsed with the same Gson that serializeToJson uses to write them. doWork
 * streams the HTTP response through an AES cipher into the file and reports each change of
 * percent. Only after that stream is closed does it record the key, add the lecture to the offline
 * lists and post the event. Any exception before that point deletes the file and ends in failure.
 */
package com.belravan.helper.encryptionhelper;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.work.Data;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import com.belravan.eventbus.offlinevideo.OfflineLecturesDonwloadedEvent;
import com.belravan.helper.OkHttpManager;
import com.belravan.helper.SnappyDBHelper;
import com.belravan.helper.offlinevideo.OfflineCoursesDataHelper;
import com.belravan.model.offlinevideo.OfflineDataStoreModel;
import com.google.gson.ExclusionStrategy;
import com.google.gson.FieldAttributes;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import javax.crypto.Cipher;
import javax.crypto.CipherOutputStream;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import de.greenrobot.event.EventBus;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Downloads one lecture video and writes it encrypted (AES/CTR with the download's key and IV) to
 * .Belravan/<fileKey>.eck, creating the folder when missing. Progress goes to the work's progress
 * (OfflineConstants.INTENT_KEY, percent) and to a notification. Once the file is complete its key
 * and IV are stored under the file key, the lecture joins the offline lists and
 * OfflineLecturesDonwloadedEvent is posted. A failed download leaves no file.
 */
public class DownloadAndEncryptFileWorker extends Worker {
    /** Input: the encryption setup (url, key, iv, fileKey) as serializeToJson gives it. */
    public static final String KEY_ENCRYPTION = "worker_encryption";

    /** The target file is not carried: it follows from the file key. */
    private static final Gson GSON = new GsonBuilder().setExclusionStrategies(new ExclusionStrategy() {
        // Drops every field declared as File in both directions: such a field is never written,
        // and after reading it keeps its default value.
        @Override
        public boolean shouldSkipField(FieldAttributes f) {
            return f.getDeclaredClass() == File.class;
        }

        @Override
        public boolean shouldSkipClass(Class<?> clazz) {
            return false;
        }
    }).create();

    public DownloadAndEncryptFileWorker(@NonNull Context context, @NonNull WorkerParameters workerParams) {
        super(context, workerParams);
    }

    public static String serializeToJson(InitializeEncryptionObject initializeEncryptionObject) {
        return GSON.toJson(initializeEncryptionObject);
    }

    public static String serializeToJsonOfflineDataStoreModel(OfflineDataStoreModel offlineDataStoreModel) {
        return GSON.toJson(offlineDataStoreModel);
    }

    /**
     * Package-private so DownloadViewModel can read the file key and lecture from the same JSON it
     * hands to the worker.
     */
    static InitializeEncryptionObject deserializeFromJson(String json) {
        return GSON.fromJson(json, InitializeEncryptionObject.class);
    }

    static OfflineDataStoreModel deserializeFromJsonOfflineDataStoreModel(String json) {
        return GSON.fromJson(json, OfflineDataStoreModel.class);
    }

    @NonNull
    @Override
    public Result doWork() {
        // Gson returns null for a null string, so a missing input throws on the next lines, before
        // the try and its cleanup.
        InitializeEncryptionObject encryption = deserializeFromJson(getInputData().getString(KEY_ENCRYPTION));
        OfflineDataStoreModel model = deserializeFromJsonOfflineDataStoreModel(getInputData().getString(OfflineConstants.WORKER_OFFLINE_DATA_STORE));
        File file = EncryptionHelper.getEncryptedVideoFile(encryption.getFileKey());
        file.getParentFile().mkdirs();
        String title = model.getLecture().getNm() != null ? model.getLecture().getNm() : OfflineConstants.TITLE_NOTIFICATION;
        // A given file key always yields the same notification id, so each progress update and the
        // final removal hit one notification.
        int notificationId = encryption.getFileKey().hashCode();
        NotificationHelper notificationHelper = new NotificationHelper(getApplicationContext());
        try (Response response = OkHttpManager.getInstance().getClient().newCall(new Request.Builder().url(encryption.getmUrl()).build()).execute()) {
            // A non-2xx answer goes to the catch below like any other failure, so no partial file
            // is kept.
            if (!response.isSuccessful()) {
                throw new IOException("HTTP " + response.code());
            }
            Cipher cipher = Cipher.getInstance(InitialiazeEncryption.AES_TRANSFORMATION);
            // Uses the same transformation and algorithm constants that EncryptedFileDataSource
            // decrypts with.
            cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(encryption.getKey(), InitialiazeEncryption.AES_ALGORITHM),
                    new IvParameterSpec(encryption.getIv()));
            // contentLength is -1 when the server sends no length, and the loop then reports 0
            // throughout.
            long total = response.body().contentLength();
            try (InputStream in = response.body().byteStream();
                 OutputStream out = new CipherOutputStream(new FileOutputStream(file), cipher)) {
                byte[] buffer = new byte[8192];
                long done = 0;
                int percent = -1;
                int read;
                while ((read = in.read(buffer)) != -1) {
                    out.write(buffer, 0, read);
                    done += read;
                    // Example: a total of 5,000,000 and 1,250,000 done give 25; the product is
                    // taken in long, so it does not overflow.
                    int now = total > 0 ? (int) (done * 100 / total) : 0;
                    // The work's progress and the notification change only when the whole percent
                    // changes, about once per percent, not once per 8 KB buffer.
                    if (now != percent) {
                        percent = now;
                        setProgressAsync(new Data.Builder().putInt(OfflineConstants.INTENT_KEY, percent).build());
                        notificationHelper.createNotification(title, percent, notificationId);
                    }
                }
            }
        } catch (Exception e) {
            // Removes whatever part was written; no key is stored, so no offline entry points at a
            // broken file.
            file.delete();
            notificationHelper.removeNotification(notificationId);
            return Result.failure();
        }
        // Reached only after the cipher stream has closed, so the file holds every encrypted byte
        // before its key is recorded and listeners hear of it.
        SnappyDBHelper.put(encryption.getFileKey(), new EncryptVideoDBModel(encryption.getKey(), encryption.getIv()));
        OfflineCoursesDataHelper.addToDatabase(model);
        notificationHelper.removeNotification(notificationId);
        EventBus.getDefault().post(new OfflineLecturesDonwloadedEvent());
        return Result.success();
    }
}
