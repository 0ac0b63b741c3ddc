package com.belravan.model;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

/**
 * Asks for runtime permissions (API 23+) not granted yet. Android takes one request at a time, so
 * the permissions asked in one pass of the main loop go out together as one request; the answer
 * reaches the activity with request code 1.
 */
public class RequestPermissionForMarshmallow {
    public static final int REQUEST_CODE = 1;
    private final int sdkInt;
    private final Activity activity;
    private final List<String> pending = new ArrayList<>();

    public RequestPermissionForMarshmallow(int sdkInt, Activity activity) {
        this.sdkInt = sdkInt;
        this.activity = activity;
    }

    private void ask(String permission) {
        if (sdkInt >= Build.VERSION_CODES.M
                && ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
            if (pending.isEmpty()) {
                new Handler(Looper.getMainLooper()).post(() -> {
                    ActivityCompat.requestPermissions(activity, pending.toArray(new String[0]), REQUEST_CODE);
                    pending.clear();
                });
            }
            pending.add(permission);
        }
    }

    public void askForAccountsPermission() {
        ask(Manifest.permission.GET_ACCOUNTS);
    }

    public void askForPhoneStatePermission() {
        ask(Manifest.permission.READ_PHONE_STATE);
    }

    public void askForCameraPermission() {
        ask(Manifest.permission.CAMERA);
    }

    public void askForReadExternalPermission() {
        ask(Manifest.permission.READ_EXTERNAL_STORAGE);
    }

    public void askForSmsPermission() {
        ask(Manifest.permission.READ_SMS);
    }

    public void askForRecordAudioPermission() {
        ask(Manifest.permission.RECORD_AUDIO);
    }
}
