/*
 * Job-scheduler entry point that keeps the message socket alive on API 21 and later. onCreate
 * prepares SocketHelper and caches the shared job manager. Each started job connects or reconnects
 * the socket and tries to queue the remote-log push. On destruction the service tears the socket
 * down and broadcasts the start action.
 */
package com.belravan.service;

import android.app.job.JobParameters;
import android.app.job.JobService;
import android.content.Intent;

import androidx.annotation.RequiresApi;

import com.belravan.Belravan;
import com.belravan.helper.SocketHelper;
import com.belravan.utility.CustomLog;
import com.path.android.jobqueue.JobManager;

@RequiresApi(21)
public class MessageJobService extends JobService {
    final String SERVICE_START_INTENT_NAME = "com.belravan.start";
    JobManager mJobManager;

    @Override
    public void onCreate() {
        super.onCreate();
        CustomLog.getInstance().d("MessageService", "In Message Job Service: onCreate");
        SocketHelper.setUp();
        mJobManager = Belravan.getInstance().getJobManager();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        CustomLog.getInstance().d("MessageService", "In Message Job Service: onDestroy");
        reConnectService();
    }

    @RequiresApi(23)
    @Override
    public boolean onStartJob(JobParameters params) {
        CustomLog.getInstance().d("MessageService", "In Message Job Service: onStartJob");
        SocketHelper.getInstance().connectOrReConnectSocket(false);
        Belravan.getInstance().tryQueueingRemoteLogPushJob();
        // Returning true tells the scheduler that work is still running, so the job stays active
        // until jobFinished is called or the system stops it.
        return true;
    }

    @Override
    public boolean onStopJob(JobParameters params) {
        CustomLog.getInstance().d("MessageService", "In Message Job Service: onStopJob");
        // Returning true asks the scheduler to reschedule the job after the system stops it.
        return true;
    }

    public void reConnectService() {
        CustomLog.getInstance().d("MessageService", "In Message Job Service: reConnectService");
        SocketHelper.getInstance().destroy();
        Intent restartBroadcast = new Intent(SERVICE_START_INTENT_NAME);
        sendBroadcast(restartBroadcast);
    }
}
