package com.belravan.contract;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

/**
 * Upload state of a message's media (UploadAndSendSingleFileJob): 1 queued, 2 upload url
 * received, 3 uploaded, -1 failed; 0 when the message has no row.
 */
public class MediaUploadContract {
    public static final String TABLE_NAME = "mediaUpload";
    public static final String MID = "mid", CTYP = "ctyp", STTS = "stts", GID = "gid";

    public static final String CREATE_TABLE = "CREATE TABLE " + TABLE_NAME + " (" + MID + " TEXT PRIMARY KEY, "
            + CTYP + " INTEGER, " + STTS + " INTEGER, " + GID + " TEXT)";

    /** Sets the message's state, adding its row if it has none; returns the rows written (1). */
    public static long updateOrInsert(SQLiteDatabase db, String messageId, int contentType, int status, String groupId) {
        ContentValues v = new ContentValues();
        v.put(CTYP, contentType);
        v.put(STTS, status);
        v.put(GID, groupId);
        int updated = db.update(TABLE_NAME, v, MID + " = ?", new String[]{messageId});
        if (updated > 0) {
            return updated;
        }
        v.put(MID, messageId);
        return db.insert(TABLE_NAME, null, v) == -1 ? 0 : 1;
    }

    public static int fetchStateValue(SQLiteDatabase db, String messageId) {
        try (Cursor c = db.query(TABLE_NAME, new String[]{STTS}, MID + " = ?", new String[]{messageId}, null, null, null)) {
            return c.moveToFirst() ? c.getInt(0) : 0;
        }
    }
}
