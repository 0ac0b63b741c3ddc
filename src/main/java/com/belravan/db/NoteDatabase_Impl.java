/*
 * Supplies the SQLite layer behind NoteDatabase for the single notes table. createOpenHelper hands
 * Room an open callback whose delegate creates, drops and checks that table against the identity
 * hash "notes-1". onOpen then keeps the opened database and starts the invalidation tracker built
 * by createInvalidationTracker. getNoteDao lazily makes one NoteDao_Impl bound to this instance,
 * and clearAllTables empties the table and compacts the file.
 */
package com.belravan.db;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

/**
 * Room's implementation of NoteDatabase, in the form room-compiler 2.2.5 gives it (the build runs
 * no annotation processor): the notes table, its invalidation tracker and the DAO.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class NoteDatabase_Impl extends NoteDatabase {
    // Volatile so the unlocked first check in getNoteDao sees a fully built DAO that another
    // thread has published.
    private volatile NoteDao _noteDao;

    @Override
    protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
        // The 1 given to the delegate must equal the version in the @Database annotation, and
        // "notes-1" passed after the delegate must equal the hash written into room_master_table
        // below, or a later open treats the schema as different.
        final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(1) {
            @Override
            public void createAllTables(SupportSQLiteDatabase _db) {
                // Column names, types and NOT NULL flags must match onValidateSchema exactly,
                // including the spelling lecutureName, or validation fails on the next open.
                _db.execSQL("CREATE TABLE IF NOT EXISTS `notes` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `_id` TEXT, `lecId` TEXT, `millis` INTEGER NOT NULL, `noteString` TEXT, `lecutureName` TEXT, `updatedAt` TEXT)");
                // Room keeps the schema identity in row 42 of this table, and RoomOpenHelper
                // compares it with the expected hash each time the file is opened.
                _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
                _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, 'notes-1')");
            }

            @Override
            public void dropAllTables(SupportSQLiteDatabase _db) {
                // Only the notes table is dropped, and room_master_table stays.
                _db.execSQL("DROP TABLE IF EXISTS `notes`");
            }

            @Override
            protected void onCreate(SupportSQLiteDatabase _db) {
            }

            @Override
            public void onOpen(SupportSQLiteDatabase _db) {
                // mDatabase must be set before the tracker starts, because the tracker's work runs
                // against this open database.
                mDatabase = _db;
                internalInitInvalidationTracker(_db);
            }

            @Override
            public void onPreMigrate(SupportSQLiteDatabase _db) {
            }

            @Override
            public void onPostMigrate(SupportSQLiteDatabase _db) {
            }

            // Builds the schema the code expects and compares it with what SQLite reports for the
            // existing file.
            @Override
            protected RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase _db) {
                final HashMap<String, TableInfo.Column> _columnsNotes = new HashMap<String, TableInfo.Column>(7);
                // The 1 marks id as the first and only primary-key column, and every other column
                // passes 0.
                _columnsNotes.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsNotes.put("_id", new TableInfo.Column("_id", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsNotes.put("lecId", new TableInfo.Column("lecId", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsNotes.put("millis", new TableInfo.Column("millis", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsNotes.put("noteString", new TableInfo.Column("noteString", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsNotes.put("lecutureName", new TableInfo.Column("lecutureName", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsNotes.put("updatedAt", new TableInfo.Column("updatedAt", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                final TableInfo _infoNotes = new TableInfo("notes", _columnsNotes, new HashSet<TableInfo.ForeignKey>(0), new HashSet<TableInfo.Index>(0));
                final TableInfo _existingNotes = TableInfo.read(_db, "notes");
                // Any difference in a column's name, type, NOT NULL flag or key position makes the
                // comparison fail, for example millis stored as nullable.
                if (!_infoNotes.equals(_existingNotes)) {
                    // A false result stops the open, and its message shows the expected and found
                    // tables side by side.
                    return new RoomOpenHelper.ValidationResult(false, "notes(com.belravan.db.Note).\n Expected:\n" + _infoNotes + "\n Found:\n" + _existingNotes);
                }
                return new RoomOpenHelper.ValidationResult(true, null);
            }
        }, "notes-1", "notes-1");
        // The name comes from the Room builder, so the same file is opened each time.
        final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
                .name(configuration.name)
                .callback(_openCallback)
                .build();
        return configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    }

    @Override
    protected InvalidationTracker createInvalidationTracker() {
        final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
        final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
        // notes is the only observed table, and there are no shadow or view tables to map.
        return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "notes");
    }

    @Override
    public void clearAllTables() {
        // clearAllTables refuses to run on the main thread, even though the database builder
        // allows main-thread queries.
        super.assertNotMainThread();
        final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
        try {
            super.beginTransaction();
            _db.execSQL("DELETE FROM `notes`");
            super.setTransactionSuccessful();
        } finally {
            // endTransaction sits in finally so the transaction closes even when the DELETE
            // throws.
            super.endTransaction();
            // Flushes the write-ahead log into the main file before VACUUM rebuilds it.
            _db.query("PRAGMA wal_checkpoint(FULL)").close();
            // SQLite cannot VACUUM inside a transaction, so the step is skipped while an outer
            // transaction is still open.
            if (!_db.inTransaction()) {
                _db.execSQL("VACUUM");
            }
        }
    }

    @Override
    public NoteDao getNoteDao() {
        // Double-checked locking means later calls skip the lock once the DAO exists.
        if (_noteDao != null) {
            return _noteDao;
        }
        synchronized (this) {
            if (_noteDao == null) {
                _noteDao = new NoteDao_Impl(this);
            }
            return _noteDao;
        }
    }
}
