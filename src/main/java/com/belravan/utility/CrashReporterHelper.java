package com.belravan.utility;

import android.content.Context;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.Date;

/**
 * Keeps a local crash log: an uncaught exception's stack trace is appended to files/crash.log,
 * then the handler that was there before runs. No outside service.
 */
public class CrashReporterHelper {

    private static boolean installed;

    public static synchronized void setUp(Context context) {
        if (installed) {
            return;
        }
        installed = true;
        final File log = new File(context.getApplicationContext().getFilesDir(), "crash.log");
        final Thread.UncaughtExceptionHandler previous = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler((thread, e) -> {
            try (PrintWriter out = new PrintWriter(new FileWriter(log, true))) {
                out.println(new Date() + " " + thread.getName());
                e.printStackTrace(out);
            } catch (IOException ignored) {
                // the log is best effort; the previous handler still runs
            }
            if (previous != null) {
                previous.uncaughtException(thread, e);
            }
        });
    }
}
