/*
 * Small static Android utilities: a short vibration, a long snackbar on the activity's content
 * view, a fixed list of resolution entries, and a recursive disk-usage total in mebibytes.
 */
package com.belravan.helper.offlinevideo;

import android.app.Activity;
import android.content.Context;
import android.os.Vibrator;

import com.belravan.helper.encryptionhelper.VideoFileModel;
import com.google.android.material.snackbar.Snackbar;

import java.io.File;
import java.util.ArrayList;

public class OfflineHelperFunction {

    public static void hapticFeedBack(Context ctx) {
        Vibrator v = (Vibrator) ctx.getSystemService(Context.VIBRATOR_SERVICE);
        // Vibrates for 50 milliseconds.
        v.vibrate(50);
    }

    public static void showSnackBar(Activity activity, String mess) {
        Snackbar.make(activity.getWindow().getDecorView().findViewById(android.R.id.content), mess, Snackbar.LENGTH_LONG).show();
    }

    public static ArrayList<VideoFileModel> getVideoResolutionList() {
        // Yields five entries, one per height in ascending order, with the remaining constructor
        // arguments zero or empty.
        int[] videoRes = {240, 360, 540, 720, 1080};
        ArrayList<VideoFileModel> resolutionList = new ArrayList<>();
        for (int res : videoRes) {
            resolutionList.add(new VideoFileModel(res, 0, "", "", 0L));
        }
        return resolutionList;
    }

    public static long getOfflineDownloadsFolderSize(File dir) {
        // Bytes are summed first and divided once at the end, so the result is whole mebibytes
        // rounded down. For example, 3,000,000 bytes gives 2, and anything under 1,048,576 bytes
        // gives 0.
        long size = 0;
        if (dir.isDirectory()) {
            for (File file : dir.listFiles()) {
                if (file.isFile()) {
                    size += file.length();
                } else
                    size += getFolderSizeBytes(file);
            }
        } else if (dir.isFile()) {
            size += dir.length();
        }
        return size / (1024 * 1024);
    }

    /**
     * Returns the raw byte count of a file or of everything below a directory; a path that is
     * neither adds nothing.
     */
    private static long getFolderSizeBytes(File dir) {
        long size = 0;
        if (dir.isDirectory()) {
            for (File file : dir.listFiles()) {
                size += getFolderSizeBytes(file);
            }
        } else if (dir.isFile()) {
            size += dir.length();
        }
        return size;
    }

}
