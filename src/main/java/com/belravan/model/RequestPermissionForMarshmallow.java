package com.belravan.model;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Build;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

/** Asks for one runtime permission at a time (API 23+), if not granted yet; the answer reaches the activity with request code 1. */
public class RequestPermissionForMarshmallow {
    public static final int REQUEST_CODE = 1;
    private final int sdkInt;
    private final Activity activity;

    public RequestPermissionForMarshmallow(int sdkInt, Activity activity) {
        this.sdkInt = sdkInt;
        this.activity = activity;
    }

    private void ask(String permission) {
        if (sdkInt >= Build.VERSION_CODES.M
                && ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(activity, new String[]{permission}, REQUEST_CODE);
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
