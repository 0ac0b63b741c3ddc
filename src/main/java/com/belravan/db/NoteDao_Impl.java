/*
 * Implements NoteDao on top of a RoomDatabase. The constructor prepares one insert adapter, two
 * delete-or-update adapters and one shared delete statement, all bound to the same database. Each
 * write method calls assertNotSuspendingTransaction, begins a transaction, runs its statement,
 * marks success and always ends the transaction in finally, so an exception from the statement
 * rolls the change back. Reads build a RoomSQLiteQuery and wrap a Callable in an RxJava Flowable
 * or Single; the SQL runs only when that callable is invoked. Each row is mapped to a Note by
 * column name, with null checks on the string columns.
 */
package com.belravan.db;

import android.database.Cursor;

import androidx.room.EmptyResultSetException;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.RxRoom;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import io.reactivex.Flowable;
import io.reactivex.Single;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

@SuppressWarnings({"unchecked", "deprecation"})
public final class NoteDao_Impl implements NoteDao {
    // The database that every adapter and statement below is bound to, and on which the
    // transactions are opened.
    private final RoomDatabase __db;

    // Binds a Note's fields to the INSERT statement and runs it.
    private final EntityInsertionAdapter<Note> __insertionAdapterOfNote;

    private final EntityDeletionOrUpdateAdapter<Note> __deletionAdapterOfNote;

    // Shares the delete adapter's type, but binds eight values: all seven columns plus the id in
    // the WHERE clause.
    private final EntityDeletionOrUpdateAdapter<Note> __updateAdapterOfNote;

    // A reusable compiled statement for deleteById; each acquire must be matched by a release.
    private final SharedSQLiteStatement __preparedStmtOfDeleteById;

    public NoteDao_Impl(RoomDatabase __db) {
        this.__db = __db;
        this.__insertionAdapterOfNote = new EntityInsertionAdapter<Note>(__db) {
            @Override
            public String createQuery() {
                // nullif(?, 0) turns an id of 0 into NULL, so SQLite assigns a new rowid for a new
                // note, while a nonzero id is inserted as given. Example: id 0 is stored under a
                // generated id, and id 5 is stored as 5. OR ABORT makes an insert with an existing
                // id fail and throw.
                return "INSERT OR ABORT INTO `notes` (`id`,`_id`,`lecId`,`millis`,`noteString`,`lecutureName`,`updatedAt`) VALUES (nullif(?, 0),?,?,?,?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, Note value) {
                // Placeholder indexes follow the column list: 1 id, 2 _id, 3 lecId, 4 millis, 5
                // noteString, 6 lecutureName, 7 updatedAt.
                stmt.bindLong(1, value.getId());
                // Null strings go through bindNull, because the framework's bindString rejects
                // null.
                if (value.get_id() == null) {
                    stmt.bindNull(2);
                } else {
                    stmt.bindString(2, value.get_id());
                }
                if (value.getLecId() == null) {
                    stmt.bindNull(3);
                } else {
                    stmt.bindString(3, value.getLecId());
                }
                // millis and id are primitive fields, so they are bound without a null check.
                stmt.bindLong(4, value.getMillis());
                if (value.getNoteString() == null) {
                    stmt.bindNull(5);
                } else {
                    stmt.bindString(5, value.getNoteString());
                }
                if (value.getLecutureName() == null) {
                    stmt.bindNull(6);
                } else {
                    stmt.bindString(6, value.getLecutureName());
                }
                if (value.getUpdatedAt() == null) {
                    stmt.bindNull(7);
                } else {
                    stmt.bindString(7, value.getUpdatedAt());
                }
            }
        };
        this.__deletionAdapterOfNote = new EntityDeletionOrUpdateAdapter<Note>(__db) {
            @Override
            public String createQuery() {
                // Deletion matches only the local id; the other fields of the Note passed in are
                // ignored.
                return "DELETE FROM `notes` WHERE `id` = ?";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, Note value) {
                stmt.bindLong(1, value.getId());
            }
        };
        this.__updateAdapterOfNote = new EntityDeletionOrUpdateAdapter<Note>(__db) {
            @Override
            public String createQuery() {
                // Every column, including id, is rewritten from the Note, and the row is chosen by
                // its current id. A Note whose id matches no row changes nothing.
                return "UPDATE OR ABORT `notes` SET `id` = ?,`_id` = ?,`lecId` = ?,`millis` = ?,`noteString` = ?,`lecutureName` = ?,`updatedAt` = ? WHERE `id` = ?";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, Note value) {
                stmt.bindLong(1, value.getId());
                if (value.get_id() == null) {
                    stmt.bindNull(2);
                } else {
                    stmt.bindString(2, value.get_id());
                }
                if (value.getLecId() == null) {
                    stmt.bindNull(3);
                } else {
                    stmt.bindString(3, value.getLecId());
                }
                stmt.bindLong(4, value.getMillis());
                if (value.getNoteString() == null) {
                    stmt.bindNull(5);
                } else {
                    stmt.bindString(5, value.getNoteString());
                }
                if (value.getLecutureName() == null) {
                    stmt.bindNull(6);
                } else {
                    stmt.bindString(6, value.getLecutureName());
                }
                if (value.getUpdatedAt() == null) {
                    stmt.bindNull(7);
                } else {
                    stmt.bindString(7, value.getUpdatedAt());
                }
                // The eighth placeholder is the WHERE id, bound from the same getId value as the
                // first.
                stmt.bindLong(8, value.getId());
            }
        };
        // Unlike the adapters, this statement defines only its SQL, and deleteById binds the
        // argument itself.
        this.__preparedStmtOfDeleteById = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                final String _query = "DELETE FROM notes WHERE lecId = ?";
                return _query;
            }
        };
    }

    @Override
    public void insert(Note notes) {
        // Checks that no suspending transaction is open on this thread before a blocking
        // transaction starts.
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        try {
            // If the insert throws, setTransactionSuccessful is skipped and endTransaction rolls
            // the change back.
            __insertionAdapterOfNote.insert(notes);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public void delete(Note notes) {
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        try {
            __deletionAdapterOfNote.handle(notes);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public void delete(Note... notes) {
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        try {
            // Runs the DELETE once per element inside this one transaction, so either all the
            // deletes commit or an exception rolls them all back.
            __deletionAdapterOfNote.handleMultiple(notes);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public void update(Note notes) {
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        try {
            // Runs the UPDATE once for this Note within the transaction.
            __updateAdapterOfNote.handle(notes);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public void deleteById(String lecId) {
        __db.assertNotSuspendingTransaction();
        // acquire hands out the shared compiled statement. It is given back by release in the
        // finally block, after endTransaction, on both success and failure.
        final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteById.acquire();
        int _argIndex = 1;
        // A null lecId is bound as NULL, and lecId = NULL matches no row in SQL, so passing null
        // deletes nothing.
        if (lecId == null) {
            _stmt.bindNull(_argIndex);
        } else {
            _stmt.bindString(_argIndex, lecId);
        }
        __db.beginTransaction();
        try {
            // Runs the DELETE; the count of deleted rows is not passed back to the caller.
            _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
            __preparedStmtOfDeleteById.release(_stmt);
        }
    }

    @Override
    public Flowable<List<Note>> getAll() {
        final String _sql = "SELECT * FROM notes";
        // The query has no arguments, so it is acquired with zero bind slots.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        // createFlowable runs the callable again whenever the notes table is reported as changed
        // and emits a fresh list each time. The false argument means the query is not wrapped in a
        // transaction.
        return RxRoom.createFlowable(__db, false, new String[]{"notes"}, new Callable<List<Note>>() {
            @Override
            public List<Note> call() throws Exception {
                // The cursor is closed in the finally block whether the mapping succeeds or
                // throws.
                final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
                try {
                    // Column positions are resolved once by name before the loop.
                    // getColumnIndexOrThrow throws if a column is missing, so a schema without one
                    // of these names fails here instead of reading the wrong column.
                    final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
                    final int _cursorIndexOfId_ = CursorUtil.getColumnIndexOrThrow(_cursor, "_id");
                    final int _cursorIndexOfLecId = CursorUtil.getColumnIndexOrThrow(_cursor, "lecId");
                    final int _cursorIndexOfMillis = CursorUtil.getColumnIndexOrThrow(_cursor, "millis");
                    final int _cursorIndexOfNoteString = CursorUtil.getColumnIndexOrThrow(_cursor, "noteString");
                    final int _cursorIndexOfLecutureName = CursorUtil.getColumnIndexOrThrow(_cursor, "lecutureName");
                    final int _cursorIndexOfUpdatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "updatedAt");
                    // Sized to the row count, so an empty table gives an empty list, not null.
                    final List<Note> _result = new ArrayList<Note>(_cursor.getCount());
                    // The cursor starts before the first row, so the first moveToNext lands on row
                    // 0, and the loop ends after the last row.
                    while (_cursor.moveToNext()) {
                        final Note _item;
                        final String _tmpId_;
                        // Each string column is checked with isNull so that a stored NULL becomes
                        // a Java null.
                        if (_cursor.isNull(_cursorIndexOfId_)) {
                            _tmpId_ = null;
                        } else {
                            _tmpId_ = _cursor.getString(_cursorIndexOfId_);
                        }
                        final String _tmpLecId;
                        if (_cursor.isNull(_cursorIndexOfLecId)) {
                            _tmpLecId = null;
                        } else {
                            _tmpLecId = _cursor.getString(_cursorIndexOfLecId);
                        }
                        final long _tmpMillis;
                        _tmpMillis = _cursor.getLong(_cursorIndexOfMillis);
                        final String _tmpNoteString;
                        if (_cursor.isNull(_cursorIndexOfNoteString)) {
                            _tmpNoteString = null;
                        } else {
                            _tmpNoteString = _cursor.getString(_cursorIndexOfNoteString);
                        }
                        final String _tmpLecutureName;
                        if (_cursor.isNull(_cursorIndexOfLecutureName)) {
                            _tmpLecutureName = null;
                        } else {
                            _tmpLecutureName = _cursor.getString(_cursorIndexOfLecutureName);
                        }
                        final String _tmpUpdatedAt;
                        if (_cursor.isNull(_cursorIndexOfUpdatedAt)) {
                            _tmpUpdatedAt = null;
                        } else {
                            _tmpUpdatedAt = _cursor.getString(_cursorIndexOfUpdatedAt);
                        }
                        // The constructor takes the six non-id fields, so the local id is read and
                        // set separately through setId.
                        _item = new Note(_tmpId_,_tmpLecId,_tmpMillis,_tmpNoteString,_tmpLecutureName,_tmpUpdatedAt);
                        final int _tmpId;
                        _tmpId = _cursor.getInt(_cursorIndexOfId);
                        _item.setId(_tmpId);
                        _result.add(_item);
                    }
                    return _result;
                } finally {
                    _cursor.close();
                }
            }

            @Override
            protected void finalize() {
                _statement.release();
            }
        });
    }

    @Override
    public Single<Note> getPresentNote(String lecId, long millis) {
        final String _sql = "SELECT * FROM notes WHERE lecId = ? and millis = ?";
        // Two bind slots: slot 1 for lecId and slot 2 for millis.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
        int _argIndex = 1;
        // As in deleteById, a null lecId binds NULL and cannot match any row, which leads to the
        // empty-result error below.
        if (lecId == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, lecId);
        }
        _argIndex = 2;
        _statement.bindLong(_argIndex, millis);
        // createSingle runs the callable when the Single is subscribed and emits either its result
        // or its exception as an error.
        return RxRoom.createSingle(new Callable<Note>() {
            @Override
            public Note call() throws Exception {
                final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
                try {
                    final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
                    final int _cursorIndexOfId_ = CursorUtil.getColumnIndexOrThrow(_cursor, "_id");
                    final int _cursorIndexOfLecId = CursorUtil.getColumnIndexOrThrow(_cursor, "lecId");
                    final int _cursorIndexOfMillis = CursorUtil.getColumnIndexOrThrow(_cursor, "millis");
                    final int _cursorIndexOfNoteString = CursorUtil.getColumnIndexOrThrow(_cursor, "noteString");
                    final int _cursorIndexOfLecutureName = CursorUtil.getColumnIndexOrThrow(_cursor, "lecutureName");
                    final int _cursorIndexOfUpdatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "updatedAt");
                    final Note _result;
                    // Only the first row is mapped. If two notes share the same lecId and millis,
                    // the second one is ignored.
                    if(_cursor.moveToFirst()) {
                        final String _tmp_id;
                        if (_cursor.isNull(_cursorIndexOfId_)) {
                            _tmp_id = null;
                        } else {
                            _tmp_id = _cursor.getString(_cursorIndexOfId_);
                        }
                        final String _tmpLecId;
                        if (_cursor.isNull(_cursorIndexOfLecId)) {
                            _tmpLecId = null;
                        } else {
                            _tmpLecId = _cursor.getString(_cursorIndexOfLecId);
                        }
                        final long _tmpMillis;
                        _tmpMillis = _cursor.getLong(_cursorIndexOfMillis);
                        final String _tmpNoteString;
                        if (_cursor.isNull(_cursorIndexOfNoteString)) {
                            _tmpNoteString = null;
                        } else {
                            _tmpNoteString = _cursor.getString(_cursorIndexOfNoteString);
                        }
                        final String _tmpLecutureName;
                        if (_cursor.isNull(_cursorIndexOfLecutureName)) {
                            _tmpLecutureName = null;
                        } else {
                            _tmpLecutureName = _cursor.getString(_cursorIndexOfLecutureName);
                        }
                        final String _tmpUpdatedAt;
                        if (_cursor.isNull(_cursorIndexOfUpdatedAt)) {
                            _tmpUpdatedAt = null;
                        } else {
                            _tmpUpdatedAt = _cursor.getString(_cursorIndexOfUpdatedAt);
                        }
                        _result = new Note(_tmp_id,_tmpLecId,_tmpMillis,_tmpNoteString,_tmpLecutureName,_tmpUpdatedAt);
                        final int _tmpId;
                        _tmpId = _cursor.getInt(_cursorIndexOfId);
                        _result.setId(_tmpId);
                    } else {
                        _result = null;
                    }
                    // An RxJava Single cannot emit null, so an empty result becomes an
                    // EmptyResultSetException carrying the SQL text, which subscribers receive as
                    // an error.
                    if(_result == null) {
                        throw new EmptyResultSetException("Query returned empty result set: " + _statement.getSql());
                    }
                    return _result;
                } finally {
                    _cursor.close();
                }
            }

            @Override
            protected void finalize() {
                _statement.release();
            }
        });
    }
}
