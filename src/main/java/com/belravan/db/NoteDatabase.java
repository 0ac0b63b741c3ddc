package com.belravan.db;

import android.content.Context;

import androidx.room.Database;
import androidx.room.Room;
import androidx.room.RoomDatabase;

import com.belravan.helper.encryptionhelper.OfflineConstants;

/**
 * The lecture notes and bookmarks kept on the device (file notes.db). Its callers read and write
 * on the main thread (the notes sheet, the player's add-note listener), so main-thread queries are
 * allowed.
 */
@Database(entities = {Note.class}, version = 1, exportSchema = false)
public abstract class NoteDatabase extends RoomDatabase {

    private static NoteDatabase instance;

    public abstract NoteDao getNoteDao();

    public static synchronized NoteDatabase getInstance(Context context) {
        if (instance == null) {
            instance = Room.databaseBuilder(context.getApplicationContext(), NoteDatabase.class, OfflineConstants.NOTES_DATABASE)
                    .allowMainThreadQueries()
                    .build();
        }
        return instance;
    }
}
