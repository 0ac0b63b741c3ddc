/*
 * Bound and started service that ties the message socket to its own lifetime. Binding while an
 * account is stored, or any start command, connects or reconnects the socket. onDestroy destroys
 * the socket and broadcasts the start action. LocalBinder gives in-process clients a direct
 * reference to the running instance.
 */
package com.belravan.service;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;
import android.util.Log;

import com.belravan.Belravan;
import com.belravan.helper.SocketHelper;
import com.belravan.model.SharedPref;
import com.path.android.jobqueue.JobManager;

public class MessageService extends Service {
    final String TAG = MessageService.class.getSimpleName();
    final String SERVICE_START_INTENT_NAME = "com.belravan.start";
    private final IBinder mBinder = new LocalBinder();
    JobManager mJobManager;


    public MessageService() {
        SocketHelper.setUp();
    }

    @Override
    public IBinder onBind(Intent intent) {
        // With no stored account id the binder is still returned, but no socket connection is
        // attempted.
        if (SharedPref.getAccountId(getApplicationContext()) == null)
            return mBinder;
        SocketHelper.getInstance().connectOrReConnectSocket(false);
        Log.v(TAG,"OnBind");
        return mBinder;
    }


    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        SocketHelper.getInstance().connectOrReConnectSocket(false);
        Belravan.getInstance().tryQueueingRemoteLogPushJob();
        // START_STICKY makes the system recreate the service after it is killed. The intent passed
        // on restart may be null, which does no harm because this method never reads it.
        return START_STICKY;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        mJobManager = Belravan.getInstance().getJobManager();
        Log.v(TAG, "onCreate service");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        SocketHelper.getInstance().destroy();
        Intent restartBroadcast = new Intent(SERVICE_START_INTENT_NAME);
        sendBroadcast(restartBroadcast);
        Log.v(TAG, "onDestroy service");
    }

    public class LocalBinder extends Binder {
        public MessageService getServiceInstance() {
            return MessageService.this;
        }
    }

}
