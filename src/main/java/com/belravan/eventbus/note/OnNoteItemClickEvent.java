package com.belravan.eventbus.note;

import com.belravan.db.Note;

/** A note row was tapped in the notes sheet; the player seeks to the note's time. */
public class OnNoteItemClickEvent {
    private final Note note;

    public OnNoteItemClickEvent(Note note) {
        this.note = note;
    }

    public Note getNote() {
        return note;
    }
}
