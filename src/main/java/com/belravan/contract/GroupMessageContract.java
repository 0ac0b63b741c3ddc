/*
 * Stores group messages in one SQLite table. insertMessage first records the sender through
 * ProfileContract and then adds the row. fetchMessages pages backwards through time and rebuilds
 * GroupChat objects; it marks each one 1 when the reading profile sent it and 2 otherwise.
 * fetchLastMessageTime reads the newest time among rows whose status is 2. The update methods
 * change a single column of one message, matched by MID, and return how many rows changed: 1 when
 * the id exists, 0 when it does not.
 */
package com.belravan.contract;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.belravan.model.Audio;
import com.belravan.model.GroupChat;
import com.belravan.model.Photo;

import java.util.ArrayList;

/**
 * The messages of every group kept on the device, one row per message id. Whether a message was
 * sent or received is decided when it is read, by the profile that reads it.
 */
public class GroupMessageContract {
    public static final String TABLE_NAME = "groupMessages";
    public static final String MID = "mid", GID = "gid", PID = "pid", PNAM = "pnam", PPIC = "ppic",
            ROLE = "role", MTYP = "mtyp", CTYP = "ctyp", BODY = "body", LURI = "luri", TIME = "time",
            STTS = "stts", VC = "vc";

    /**
     * MID is the primary key, so a second message with the same id conflicts on insert. TIME is
     * REAL and is read back as a double.
     */
    public static final String CREATE_TABLE = "CREATE TABLE " + TABLE_NAME + " (" + MID + " TEXT PRIMARY KEY, "
            + GID + " TEXT, " + PID + " TEXT, " + PNAM + " TEXT, " + PPIC + " TEXT, " + ROLE + " INTEGER, "
            + MTYP + " INTEGER, " + CTYP + " INTEGER, " + BODY + " TEXT, " + LURI + " TEXT, " + TIME + " REAL, "
            + STTS + " INTEGER, " + VC + " INTEGER)";

    /**
     * Keeps the message and its sender (ProfileContract, where the picture job finds other members);
     * one already kept (same id) is left as it is. Returns the row id or -1.
     */
    public static long insertMessage(SQLiteDatabase db, GroupChat chat) {
        // The sender is written before the message row, so the profile is updated even when the
        // message itself turns out to be a duplicate and is ignored.
        ProfileContract.updateOrInsert(db, chat.getProfileId(), chat.getProfileName(), chat.getSenderProfilePictureUrl(), chat.getRoleType());
        ContentValues v = new ContentValues();
        v.put(MID, chat.getId());
        v.put(GID, chat.getGroupId());
        v.put(PID, chat.getProfileId());
        v.put(PNAM, chat.getProfileName());
        v.put(PPIC, chat.getSenderProfilePictureUrl());
        v.put(ROLE, chat.getRoleType());
        v.put(MTYP, chat.getMemberType());
        v.put(CTYP, chat.getMessageContentType());
        v.put(BODY, chat.getTextMessage());
        v.put(LURI, chat.getLocalMediaPath());
        v.put(TIME, chat.getMessageTime());
        v.put(STTS, chat.getSentStatus());
        v.put(VC, chat.getTotalViewCount());
        // With CONFLICT_IGNORE the row already stored under that MID is kept unchanged; its body
        // and status are not overwritten.
        return db.insertWithOnConflict(TABLE_NAME, null, v, SQLiteDatabase.CONFLICT_IGNORE);
    }

    /** The latest `limit` messages of the group older than `beforeTime`, oldest first. */
    public static ArrayList<GroupChat> fetchMessages(SQLiteDatabase db, String groupId, String viewerProfileId,
                                                     double beforeTime, int limit) {
        ArrayList<GroupChat> list = new ArrayList<>();
        // DESC with LIMIT picks the newest rows strictly before beforeTime. For example, with
        // times 10, 20, 30 and 40, a beforeTime of 35 and a limit of 2, this returns 30 and then
        // 20.
        try (Cursor c = db.query(TABLE_NAME, null, GID + " = ? AND " + TIME + " < ?",
                new String[]{groupId, String.valueOf(beforeTime)}, null, null, TIME + " DESC", String.valueOf(limit))) {
            while (c.moveToNext()) {
                String pid = c.getString(c.getColumnIndexOrThrow(PID));
                // Only the reader's profile id decides direction: 1 when the PID matches
                // viewerProfileId, otherwise 2. Photo and Audio are built empty, and the media
                // path comes from LURI below.
                GroupChat chat = new GroupChat(0, c.getInt(c.getColumnIndexOrThrow(CTYP)),
                        pid.equals(viewerProfileId) ? 1 : 2, c.getString(c.getColumnIndexOrThrow(BODY)),
                        new Photo(null), new Audio(null), c.getDouble(c.getColumnIndexOrThrow(TIME)),
                        c.getInt(c.getColumnIndexOrThrow(STTS)), c.getInt(c.getColumnIndexOrThrow(VC)), 0, false, null);
                chat.setId(c.getString(c.getColumnIndexOrThrow(MID)));
                chat.setGroupId(groupId);
                chat.setProfileId(pid);
                chat.setProfileName(c.getString(c.getColumnIndexOrThrow(PNAM)));
                chat.setSenderProfilePictureUrl(c.getString(c.getColumnIndexOrThrow(PPIC)));
                chat.setRoleType(c.getInt(c.getColumnIndexOrThrow(ROLE)));
                chat.setMemberType(c.getInt(c.getColumnIndexOrThrow(MTYP)));
                chat.setLocalMediaPath(c.getString(c.getColumnIndexOrThrow(LURI)));
                // Putting each row at the front undoes the DESC order. In the example above the
                // result is 20, 30.
                list.add(0, chat);
            }
        }
        return list;
    }

    /** Time of the group's latest message on the server's clock (sent ones count once sent), or 0. */
    public static double fetchLastMessageTime(SQLiteDatabase db, String groupId) {
        // Only rows with status 2 count. MAX over no rows still gives one row holding NULL, and
        // getDouble reads that NULL as 0.
        try (Cursor c = db.query(TABLE_NAME, new String[]{"MAX(" + TIME + ")"}, GID + " = ? AND " + STTS + " = 2",
                new String[]{groupId}, null, null, null)) {
            return c.moveToFirst() ? c.getDouble(0) : 0;
        }
    }

    public static int updateMessageLocalUri(SQLiteDatabase db, String messageId, String path) {
        return update(db, messageId, LURI, path);
    }

    /**
     * Status is an int, so it gets its own ContentValues instead of going through the text-only
     * update helper.
     */
    public static int updateMessageSentStatus(SQLiteDatabase db, String messageId, int status) {
        ContentValues v = new ContentValues();
        v.put(STTS, status);
        return db.update(TABLE_NAME, v, MID + " = ?", new String[]{messageId});
    }

    public static int updateMessageText(SQLiteDatabase db, String messageId, String text) {
        return update(db, messageId, BODY, text);
    }

    /**
     * Like the status update, this writes an int column and returns 0 when no message has that id.
     */
    public static int updateViewCount(SQLiteDatabase db, String messageId, int viewCount) {
        ContentValues v = new ContentValues();
        v.put(VC, viewCount);
        return db.update(TABLE_NAME, v, MID + " = ?", new String[]{messageId});
    }

    /**
     * Writes one text column (LURI or BODY) of the message whose MID matches.
     */
    private static int update(SQLiteDatabase db, String messageId, String column, String value) {
        ContentValues v = new ContentValues();
        v.put(column, value);
        return db.update(TABLE_NAME, v, MID + " = ?", new String[]{messageId});
    }
}
