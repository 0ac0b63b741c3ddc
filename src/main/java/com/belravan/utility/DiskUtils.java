package com.belravan.utility;

import android.os.Environment;
import android.os.StatFs;

public class DiskUtils {

    /** Free bytes of external storage (true) or of the internal data partition (false). */
    public static long freeSpace(boolean external) {
        return statFs(external).getAvailableBytes();
    }

    public static long totalSpace(boolean external) {
        return statFs(external).getTotalBytes();
    }

    private static StatFs statFs(boolean external) {
        return new StatFs((external ? Environment.getExternalStorageDirectory() : Environment.getDataDirectory()).getPath());
    }
}
