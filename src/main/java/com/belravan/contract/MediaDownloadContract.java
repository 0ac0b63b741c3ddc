package com.belravan.contract;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Pair;

/**
 * Download state of a message's media (DownloadSingleFileJob): 1 started, 3 receiving (with its
 * percent), 2 done, -1 failed or cancelled; 0 when the message has no row.
 */
public class MediaDownloadContract {
    public static final String TABLE_NAME = "mediaDownload";
    public static final String MID = "mid", CTYP = "ctyp", STTS = "stts", PRGS = "prgs", SIZE = "size", GID = "gid";

    public static final String CREATE_TABLE = "CREATE TABLE " + TABLE_NAME + " (" + MID + " TEXT PRIMARY KEY, "
            + CTYP + " INTEGER, " + STTS + " INTEGER, " + PRGS + " INTEGER, " + SIZE + " REAL, " + GID + " TEXT)";

    /** Sets the message's state, progress and size (bytes), adding its row if it has none. */
    public static long updateOrInsert(SQLiteDatabase db, String messageId, int contentType, int status,
                                      int progress, double size, String groupId) {
        ContentValues v = new ContentValues();
        v.put(CTYP, contentType);
        v.put(STTS, status);
        v.put(PRGS, progress);
        v.put(SIZE, size);
        v.put(GID, groupId);
        int updated = db.update(TABLE_NAME, v, MID + " = ?", new String[]{messageId});
        if (updated > 0) {
            return updated;
        }
        v.put(MID, messageId);
        return db.insert(TABLE_NAME, null, v) == -1 ? 0 : 1;
    }

    public static int fetchStateValue(SQLiteDatabase db, String messageId) {
        Pair<Integer, Integer> data = fetchMediaData(db, messageId);
        return data == null ? 0 : data.first;
    }

    public static int fetchProgressValue(SQLiteDatabase db, String messageId) {
        Pair<Integer, Integer> data = fetchMediaData(db, messageId);
        return data == null ? 0 : data.second;
    }

    /** (state, progress) of the message, or null when it has no row. */
    public static Pair<Integer, Integer> fetchMediaData(SQLiteDatabase db, String messageId) {
        try (Cursor c = db.query(TABLE_NAME, new String[]{STTS, PRGS}, MID + " = ?", new String[]{messageId}, null, null, null)) {
            return c.moveToFirst() ? new Pair<>(c.getInt(0), c.getInt(1)) : null;
        }
    }
}
