/*
 * Declares the Room operations on the notes table: insert, update and delete by local id, a bulk
 * delete by lecId, and two RxJava reads, one a stream of all notes and one a single lookup by
 * lecId and millis.
 */
package com.belravan.db;

import androidx.room.Dao;
import androidx.room.Delete;
import androidx.room.Insert;
import androidx.room.Query;
import androidx.room.Update;

import io.reactivex.Flowable;
import io.reactivex.Single;

import java.util.List;

@Dao
public interface NoteDao {

    @Insert
    void insert(Note notes);

    @Delete
    void delete(Note notes);

    @Delete
    void delete(Note... notes);

    @Update
    void update(Note notes);

    /**
     * Removes every note with that lecId, not just one.
     */
    @Query("DELETE FROM notes WHERE lecId = :lecId")
    void deleteById(String lecId);

    @Query("SELECT * FROM notes")
    Flowable<List<Note>> getAll();

    /**
     * The Single fails with EmptyResultSetException when no row matches.
     */
    @Query("SELECT * FROM notes WHERE lecId = :lecId and millis = :millis")
    Single<Note> getPresentNote(String lecId, long millis);

}
