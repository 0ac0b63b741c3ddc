/*
 * Handles an install broadcast that carries a "referrer" extra. It sets up crash reporting, clears
 * application data, then reads the referrer as a host and path. If the host is in a fixed list, it
 * starts SplashScreenActivity as a VIEW intent with the referrer as its data.
 */
package com.belravan.helper;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;

import com.belravan.Belravan;
import com.belravan.activity.SplashScreenActivity;
import com.belravan.utility.CrashReporterHelper;
import com.belravan.utility.CustomLog;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.Arrays;
import java.util.List;

/**
 * This Broadcast receiver will trigger when the app is installed from playstore from an deep-link url
 */
public class DeepPlayStoreInstallReceiver extends BroadcastReceiver {

    public static final String TAG = DeepPlayStoreInstallReceiver.class.getName();
    @Override
    public void onReceive(Context context, Intent intent) {
        CrashReporterHelper.setUp(context);
        Log.d(TAG,"i am inside DeepPlayStoreInstallReceiver.onReceive before clear data");
        // Data is cleared on every broadcast, before the referrer is checked, so it happens even
        // when no link is opened.
        Belravan.clearApplicationData();
        Log.d(TAG,"i am inside DeepPlayStoreInstallReceiver.onReceive after clear data");
        String referrer = intent.getStringExtra("referrer");
        CustomLog.getInstance().d(TAG,referrer);
        if(referrer == null)return;
        String host = null;
        try {
            URL url = new URL("http://"+referrer);
            host = url.getHost();
        } catch (MalformedURLException e) {
            e.printStackTrace();
        }

        if( host == null)return;
        List<String> hosts = Arrays.asList("sampleapp.example", "www.sampleapp.example","wt.sampleapp.example","short.example","go.example");
        Uri data = Uri.parse("http://" + referrer);

        CustomLog.getInstance().d(TAG,"onReceive: " + host );
        if (hosts.indexOf(host) != -1) {
            // Open app with Group Route
            Intent deepIntent = new Intent(context, SplashScreenActivity.class);
            deepIntent.setAction(Intent.ACTION_VIEW);
            deepIntent.setData(data);
            // NEW_TASK is required to start an activity from a receiver's context.
            deepIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NO_ANIMATION);
            context.startActivity(deepIntent);
        }
    }
}
