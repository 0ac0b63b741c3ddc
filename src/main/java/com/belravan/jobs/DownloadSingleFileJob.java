/*
 * Runs as a persistent, network-requiring queue job that streams a message's media into a .part
 * file, renames it to the target and records the local path on the message. Every state change
 * goes through setState, which writes MediaDownloadContract and posts a MediaStatusUpdateEvent.
 * Each new percent also posts a MediaDownloadProgressEvent. A throw is retried with backoff, and
 * onCancel records status -1.
 */
package com.belravan.jobs;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.belravan.Belravan;
import com.belravan.contract.GroupMessageContract;
import com.belravan.contract.MediaDownloadContract;
import com.belravan.eventbus.MediaDownloadProgressEvent;
import com.belravan.eventbus.MediaStatusUpdateEvent;
import com.belravan.eventbus.MessageMediaLoadedEvent;
import com.belravan.helper.JobPriority;
import com.belravan.helper.MessageDbHelper;
import com.belravan.helper.OkHttpManager;
import com.belravan.model.GroupChat;
import com.belravan.utility.DownloadCallHolder;
import com.path.android.jobqueue.Job;
import com.path.android.jobqueue.Params;
import com.path.android.jobqueue.RetryConstraint;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.Call;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Downloads a received message's media (the url in its text) to
 * Belravan.computePathForCompressedImageFileForDownload, keeping its state and progress in
 * MediaDownloadContract. The live call is in DownloadCallHolder so a row can cancel it; the tag
 * from getJobId lets the queue cancel the job.
 */
public class DownloadSingleFileJob extends Job {
    public static final String TAG = DownloadSingleFileJob.class.getSimpleName();
    private static final int PRIORITY = JobPriority.MID;
    private final GroupChat mGroupChat;

    /** profileId: the profile whose chat asked for it (the media url needs no more). */
    public DownloadSingleFileJob(GroupChat groupChat, String profileId) {
        // persist() keeps the job, with its GroupChat, across restarts; the tag from getJobId
        // allows cancelling it per message.
        super(new Params(PRIORITY).requireNetwork().persist().addTags(getJobId(groupChat)));
        mGroupChat = groupChat;
    }

    public static String getJobId(GroupChat groupChat) {
        // For message id 42 the tag is DownloadSingleFileJob42, one per message.
        return TAG + groupChat.getId();
    }

    @Override
    public void onAdded() {
        // Written when the queue accepts the job, before any network work, with progress 0.
        setState(1, 0);
    }

    @Override
    public void onRun() throws Throwable {
        Context context = Belravan.getInstance();
        File target = new File(Belravan.computePathForCompressedImageFileForDownload(mGroupChat)[0]);
        // Bytes go to the target path plus .part and become the target only through the rename
        // below, so a partial download never sits at the target path; a new run's FileOutputStream
        // truncates any old .part.
        File partial = new File(target.getPath() + ".part");
        Call call = OkHttpManager.getInstance().getClient().newCall(new Request.Builder().url(mGroupChat.getTextMessage()).build());
        // Registered before execute so the running call can be found by message id; the finally
        // below removes it on every exit.
        DownloadCallHolder.getInstance().addDownloadCall(mGroupChat.getId(), call);
        try (Response response = call.execute()) {
            if (!response.isSuccessful()) {
                throw new Exception("Download failed: HTTP " + response.code());
            }
            long total = response.body().contentLength();
            long done = 0;
            int percent = -1;
            byte[] buffer = new byte[8192];
            try (InputStream in = response.body().byteStream(); OutputStream out = new FileOutputStream(partial)) {
                int n;
                while ((n = in.read(buffer)) != -1) {
                    out.write(buffer, 0, n);
                    done += n;
                    // Example: a total of 800,000 with 200,000 done gives 25; with no known length
                    // the percent stays 0.
                    int now = total > 0 ? (int) (done * 100 / total) : 0;
                    if (now != percent) {
                        percent = now;
                        setState(3, percent);
                        EventBus.getDefault().post(new MediaDownloadProgressEvent(mGroupChat.getGroupId(), mGroupChat.getId(), percent));
                    }
                }
            }
        } finally {
            DownloadCallHolder.getInstance().removeDownloadCall(mGroupChat.getId());
        }
        // A failed rename throws, which sends the job to shouldReRunOnThrowable like a failed
        // download.
        if (!partial.renameTo(target)) {
            throw new Exception("Could not keep the downloaded file");
        }
        SQLiteDatabase db = MessageDbHelper.getInstance().getMyWritableDataBase();
        GroupMessageContract.updateMessageLocalUri(db, mGroupChat.getId(), target.getPath());
        setState(2, 100);
        // Also set on the in-memory message, so listeners to the event see the new path without
        // reading the database.
        mGroupChat.setLocalMediaPath(target.getPath());
        MessageMediaLoadedEvent event = new MessageMediaLoadedEvent();
        event.setGroupChat(mGroupChat);
        EventBus.getDefault().post(event);
    }

    /** Writes the state and announces it (MediaStatusUpdateEvent). */
    private void setState(int status, int progress) {
        // Every call both upserts this message's row and posts the status, so the database and
        // listeners change together.
        MediaDownloadContract.updateOrInsert(MessageDbHelper.getInstance().getMyWritableDataBase(), mGroupChat.getId(),
                mGroupChat.getMessageContentType(), status, progress, 0.0, mGroupChat.getGroupId());
        EventBus.getDefault().post(new MediaStatusUpdateEvent(mGroupChat.getGroupId(), mGroupChat.getId(), status));
    }

    @Override
    protected void onCancel() {
        // Marks the row with status -1 when the queue cancels the job.
        setState(-1, 0);
    }

    @Override
    protected RetryConstraint shouldReRunOnThrowable(Throwable throwable, int runCount, int maxRunCount) {
        // A cancelled job stops at once; otherwise the next run waits a backoff that starts at 100
        // ms and doubles with each run.
        return isCancelled() ? RetryConstraint.CANCEL : RetryConstraint.createExponentialBackoff(runCount, 100);
    }

    @Override
    public int getRetryLimit() {
        return 2;
    }
}
