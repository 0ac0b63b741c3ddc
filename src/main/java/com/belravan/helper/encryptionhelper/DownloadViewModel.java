/*
 * Holds the two JSON strings a download needs, which must be set before startDownload. It merges
 * the WorkInfo of every started work into one LiveData. Each call builds a tagged request,
 * attaches an observer to its WorkInfo and then enqueues it. The observer turns running progress
 * and success into MutableLiveDataModel values until the work finishes.
 */
package com.belravan.helper.encryptionhelper;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MediatorLiveData;
import androidx.work.Data;
import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkInfo;

import com.belravan.Belravan;
import com.belravan.model.course.CourseChapterLecture;

/**
 * Starts encrypted lecture downloads (DownloadAndEncryptFileWorker, one work per download) and
 * tells their progress: one MutableLiveDataModel per change, with the lecture it is for, 100 once
 * the lecture is stored.
 */
public class DownloadViewModel extends AndroidViewModel {
    /**
     * One stream for all downloads; MediatorLiveData watches its sources only while it has an
     * active observer, so progress arrives only while something observes it.
     */
    private final MediatorLiveData<MutableLiveDataModel> downloadStatus = new MediatorLiveData<>();
    private String dataJSON;
    private String offlineDataStoreString;

    public DownloadViewModel(@NonNull Application application) {
        super(application);
    }

    public void setDataJSON(String dataJSON) {
        this.dataJSON = dataJSON;
    }

    public void setOfflineDataStoreString(String offlineDataStoreString) {
        this.offlineDataStoreString = offlineDataStoreString;
    }

    public void startDownload() {
        // Both strings are parsed up front so the observer below can tag every value with the file
        // key and the lecture.
        String fileKey = DownloadAndEncryptFileWorker.deserializeFromJson(dataJSON).getFileKey();
        CourseChapterLecture lecture = DownloadAndEncryptFileWorker.deserializeFromJsonOfflineDataStoreModel(offlineDataStoreString).getLecture();
        OneTimeWorkRequest request = new OneTimeWorkRequest.Builder(DownloadAndEncryptFileWorker.class)
                .setInputData(new Data.Builder()
                        .putString(DownloadAndEncryptFileWorker.KEY_ENCRYPTION, dataJSON)
                        .putString(OfflineConstants.WORKER_OFFLINE_DATA_STORE, offlineDataStoreString)
                        .build())
                .addTag(OfflineConstants.TAG_WORKER_THREAD)
                .build();
        LiveData<WorkInfo> work = Belravan.getWorkManager(getApplication()).getWorkInfoByIdLiveData(request.getId());
        downloadStatus.addSource(work, info -> {
            // WorkInfo can be null while the id is not yet known to WorkManager.
            if (info == null) {
                return;
            }
            if (info.getState().isFinished()) {
                // A finished work stops being watched; FAILED and CANCELLED end here with no value
                // posted.
                downloadStatus.removeSource(work);
            }
            if (info.getState() == WorkInfo.State.SUCCEEDED) {
                // Success is posted as a fixed 100, because a finished work no longer carries its
                // running percent.
                downloadStatus.setValue(new MutableLiveDataModel(100, fileKey, lecture));
            } else if (info.getState() == WorkInfo.State.RUNNING) {
                downloadStatus.setValue(new MutableLiveDataModel(info.getProgress().getInt(OfflineConstants.INTENT_KEY, 0), fileKey, lecture));
            }
        });
        Belravan.getWorkManager(getApplication()).enqueue(request);
    }

    public LiveData<MutableLiveDataModel> getDownloadStatus() {
        return downloadStatus;
    }
}
