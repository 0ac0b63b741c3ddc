/*
 * Room entity for the notes table: each field becomes a column named after the field, and the Gson
 * @SerializedName keys map the same fields to JSON names. Room builds a Note from a row through
 * the six-argument constructor and then sets the local id through setId.
 */
package com.belravan.db;

import androidx.room.Entity;
import androidx.room.PrimaryKey;

import com.google.gson.annotations.SerializedName;

@Entity(tableName = "notes")
public class Note {

    /**
     * Local row key. With autoGenerate, an id of 0 means unassigned, so inserting a Note whose id
     * is 0 lets SQLite choose the value.
     */
    @PrimaryKey(autoGenerate = true)
    private int id;

    /**
     * A string key kept apart from the local id; in JSON it appears under the name _id.
     */
    @SerializedName("_id")
    private String _id;

    @SerializedName("lec_id")
    private String lecId;

    /**
     * Together with lecId, this is the value getPresentNote matches on.
     */
    @SerializedName("millis")
    private long millis;

    @SerializedName("note")
    private String noteString;

    @SerializedName("lec_name")
    private String lecutureName;

    @SerializedName("updatedAt")
    private String updatedAt;

    /**
     * The local id is not a parameter, so a new Note starts with id 0 until Room or setId assigns
     * one.
     */
    public Note(String _id, String lecId, long millis, String noteString, String lecutureName, String updatedAt) {
        this._id = _id;
        this.lecId = lecId;
        this.millis = millis;
        this.noteString = noteString;
        this.lecutureName = lecutureName;
        this.updatedAt = updatedAt;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getLecId() {
        return lecId;
    }

    public void setLecId(String lecId) {
        this.lecId = lecId;
    }

    public long getMillis() {
        return millis;
    }

    public void setMillis(long millis) {
        this.millis = millis;
    }

    public String getNoteString() {
        return noteString;
    }

    public void setNoteString(String noteString) {
        this.noteString = noteString;
    }

    public String get_id() {
        return _id;
    }

    public void set_id(String _id) {
        this._id = _id;
    }

    public String getLecutureName() {
        return lecutureName;
    }

    public void setLecutureName(String lecutureName) {
        this.lecutureName = lecutureName;
    }

    public String getUpdatedAt() {
        return updatedAt;
    }

    public void setUpdatedAt(String updatedAt) {
        this.updatedAt = updatedAt;
    }

}
