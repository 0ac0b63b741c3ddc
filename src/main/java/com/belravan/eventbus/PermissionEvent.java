package com.belravan.eventbus;

import android.Manifest;

/** Runtime permissions a screen asks for together, with the reason shown for each. */
public class PermissionEvent {
    public static final String[] CAMERA_AND_STORAGE_PERMISSION = {Manifest.permission.CAMERA,
            Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
    public static final String[] CAMERA_AND_STORAGE_PERMISSION_TEXT = {"To take your photo",
            "To read the photo taken", "To keep the photo taken"};
}
