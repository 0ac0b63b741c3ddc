/*
 * WorkManager work that reconnects the socket through SocketHelper and tries to queue the
 * remote-log push job, then reports success so WorkManager does not retry it.
 */
package com.belravan.jobs;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import com.belravan.Belravan;
import com.belravan.helper.SocketHelper;

public class MessageWorker extends Worker {
    public MessageWorker(@NonNull Context appContext, @NonNull WorkerParameters workerParams) {
        super(appContext, workerParams);
    };

    @NonNull
    @Override
    public Result doWork() {

        SocketHelper.getInstance().connectOrReConnectSocket(false);
        Belravan.getInstance().tryQueueingRemoteLogPushJob();
        return Result.success();
    }
}
