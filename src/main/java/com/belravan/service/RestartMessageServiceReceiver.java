package com.belravan.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.belravan.Belravan;

/**
 * Restarts the chat connection's keeper (Belravan.setAndRunMessageJob) when MessageService or
 * MessageJobService is destroyed: they broadcast "com.belravan.start".
 */
public class RestartMessageServiceReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        Belravan.setAndRunMessageJob(context);
    }
}
