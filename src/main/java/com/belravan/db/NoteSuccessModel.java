package com.belravan.db;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/** Reply of getAllNotesBookmarks: the notes and bookmarks in "data". */
public class NoteSuccessModel {
    @SerializedName("data")
    private List<Note> data;

    public List<Note> getData() {
        return data;
    }
}
