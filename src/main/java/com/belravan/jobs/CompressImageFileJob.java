/*
 * Persisted job grouped by the message's group id, so that jobs of one group run one at a time,
 * and tagged with TAG plus the message id. For content type 2, onRun checks the source file,
 * compresses it, verifies the output, stores the new path in the message row and posts
 * GroupMessageMediaUpdated, then adds the upload job. A throw ends the run, and the number of runs
 * is capped by getRetryLimit. onCancel marks the message -1 in the database and posts
 * MessageSentStatusEvent.
 */
package com.belravan.jobs;

import android.content.Context;
import android.util.Log;

import com.belravan.Belravan;
import com.belravan.contract.GroupMessageContract;
import com.belravan.eventbus.GroupMessageMediaUpdated;
import com.belravan.eventbus.MessageSentStatusEvent;
import com.belravan.helper.JobPriority;
import com.belravan.helper.MessageDbHelper;
import com.belravan.model.GroupChat;
import com.belravan.utility.ImageCompression;
import com.path.android.jobqueue.Job;
import com.path.android.jobqueue.Params;

import de.greenrobot.event.EventBus;

import java.io.File;

/**
 * A persisted job that compresses an image message and then queues
 * UploadAndSendSingleFileJob. Messages that are not images skip straight to the upload
 * step.
 */
public class CompressImageFileJob extends Job {
    public static final String TAG = "CompressImageFileJob";
    private static final int PRIORITY = JobPriority.HIGH;
    /**
     * Application context captured when the class loads; only ImageCompression uses it.
     */
    private static Context mContext = Belravan.getInstance().getApplicationContext();
    /**
     * Kept with the persisted job; its local path is updated after compression so the upload job
     * receives the compressed file.
     */
    private GroupChat mGroupChat;
    /**
     * Output path for the compressed image, later written to the message row.
     */
    private final String mCompressedImagePath;
    private final String mFileExtension;

    public CompressImageFileJob(GroupChat groupChat,
                                final String compressedImagePath,
                                final String fileExtension) {
        super(
                new Params(PRIORITY)
                        .persist()
                        .groupBy(groupChat.getGroupId())
                        .addTags(getJobId(groupChat))
        );
        mGroupChat = groupChat;
        mCompressedImagePath = compressedImagePath;
        mFileExtension = fileExtension;
    }

    /**
     * Same string used as the job tag; for example, message id 7 gives CompressImageFileJob7.
     */
    public static String getJobId(GroupChat groupChat) {
        return TAG + groupChat.getId();
    }

    @Override
    public void onAdded() {
        Log.v(TAG, "OnAdded " + getJobId(mGroupChat));
    }

    @Override
    public void onRun() throws Throwable {
        Log.v(TAG, "FirstLine : OnRun " + getJobId(mGroupChat));
        // Compress the image if needed (content type 2 is an image)
        String mediaLocalUri = mGroupChat.getLocalMediaPath();
        if(mGroupChat.getMessageContentType() == 2){
            // File.length() is 0 both for an empty file and for a missing one, so either case
            // fails the run here.
            if(new File(mediaLocalUri).length() == 0){
                throw new Exception("Compressed file blank");
            }

            ImageCompression compressor = new ImageCompression(mContext);
            boolean isCompressed = compressor.compress(mediaLocalUri, mCompressedImagePath);

            if (!isCompressed) {
                throw new Exception("Failed to compress image!");
            }
            // Beyond compress returning true, the output file must exist and hold bytes.
            if(!new File(mCompressedImagePath).exists()){
                throw new Exception("compression improper!");
            }
            else if(new File(mCompressedImagePath).length() == 0){
                throw new Exception("compression improper!");
            }
            // Exactly one updated row counts as success; any other count throws.
            int result = GroupMessageContract.updateMessageLocalUri(MessageDbHelper.getInstance().getWritableDatabase(), mGroupChat.getId(), mCompressedImagePath);
            if (result == 1) {
                //successfully Updated the database
                mGroupChat.setLocalMediaPath(mCompressedImagePath);
                // Posted after the in-memory path changes, so subscribers see the compressed path.
                EventBus.getDefault().post(new GroupMessageMediaUpdated(mGroupChat));
            } else {
                throw new Exception("Failed to update the URL in the database");
            }
        }
        // Added only when the steps above did not throw, so a failed compression never starts an
        // upload.
        Job job = new UploadAndSendSingleFileJob(mGroupChat);
        Belravan.getInstance().getJobManager().addJob(job);
        Log.v(TAG, "LastLine : OnRun " + getJobId(mGroupChat));

    }

    /**
     * Writes -1 to the row and posts the same -1, keeping the database and event subscribers in
     * agreement.
     */
    @Override
    protected void onCancel() {
        // change message status to Unsent
        GroupMessageContract.updateMessageSentStatus(
                MessageDbHelper.getInstance().getMyReadableDataBase(),
                mGroupChat.getId(), -1);
        EventBus.getDefault().post(new MessageSentStatusEvent(mGroupChat, -1));
        Log.v(TAG , "OnCancel " + getJobId(mGroupChat));
    }

    @Override
    public int getRetryLimit() {
        return 2;
    }
}
