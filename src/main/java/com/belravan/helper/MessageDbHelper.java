/*
 * Wraps SQLiteOpenHelper around one file, belravan.db, and creates the profile, remote logger,
 * group message, media upload and media download tables when that file is first opened.
 * getInstance hands out one shared helper, clear closes the helper and deletes the file, and the
 * two getters return the connections the rest of the app reads and writes through.
 */
package com.belravan.helper;

import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.belravan.Belravan;
import com.belravan.contract.GroupMessageContract;
import com.belravan.contract.MediaDownloadContract;
import com.belravan.contract.MediaUploadContract;
import com.belravan.contract.ProfileContract;
import com.belravan.contract.RemoteLoggerContract;

/** The app's local SQLite database: one helper for the running application. */
public class MessageDbHelper extends SQLiteOpenHelper {

    public static final String DATABASE_NAME = "belravan.db";
    /**
     * onCreate runs only when the file does not exist yet; an existing file at this version is
     * opened as it is.
     */
    public static final int DATABASE_VERSION = 1;

    private static MessageDbHelper instance;
    private final Belravan app;

    private MessageDbHelper(Belravan app) {
        super(app, DATABASE_NAME, null, DATABASE_VERSION);
        this.app = app;
    }

    public static synchronized MessageDbHelper getInstance() {
        // A new helper is built when the application object has changed, so the helper never holds
        // an earlier Belravan as its context.
        if (instance == null || instance.app != Belravan.getInstance()) {
            instance = new MessageDbHelper(Belravan.getInstance());
        }
        return instance;
    }

    /** Closes and deletes the database (Belravan.clearApplicationData); the next use starts empty. */
    public static synchronized void clear() {
        if (instance != null) {
            instance.close();
            instance = null;
        }
        // The file is deleted even when no helper was ever opened.
        Belravan.getInstance().deleteDatabase(DATABASE_NAME);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // SQLiteOpenHelper runs onCreate inside one transaction, so a failing statement leaves
        // none of these tables behind.
        db.execSQL(ProfileContract.CREATE_TABLE);
        db.execSQL(RemoteLoggerContract.CREATE_TABLE);
        db.execSQL(GroupMessageContract.CREATE_TABLE);
        db.execSQL(MediaUploadContract.CREATE_TABLE);
        db.execSQL(MediaDownloadContract.CREATE_TABLE);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    public SQLiteDatabase getMyReadableDataBase() {
        return getReadableDatabase();
    }

    public SQLiteDatabase getMyWritableDataBase() {
        return getWritableDatabase();
    }
}
