/*
 * Reacts to the add-note sheet shown over a paused lecture video: save and cancel both resume
 * playback, on the ExoPlayer when typeBookmark equals the activity's TYPE_BOOKMARK_EXO and on the
 * YouTube player otherwise. On save it also stores the note through the activity's note DAO and
 * queues a job on the app's job manager. The note given at construction decides between an insert
 * with an add job and an update with an update job.
 */
package com.belravan.activity.course;

import com.belravan.Belravan;
import com.belravan.R;
import com.belravan.db.Note;
import com.belravan.fragments.courses.notes.AddNotesBookamrkVideoSheet;
import com.belravan.jobs.PostAddBookmarkNoteJob;
import com.belravan.jobs.UpdateBookmarkNoteJob;
import com.belravan.model.course.CourseChapterLecture;
import com.belravan.utility.TimestampUtils;

class BookmarkNoteListener implements AddNotesBookamrkVideoSheet.AddNotesListener {
    /**
     * Compared against TYPE_BOOKMARK_EXO in both callbacks; any other value selects the YouTube
     * player.
     */
    final int typeBookmark;
    final CourseDetailActivity detailActivity;
    final Note note;
    BookmarkNoteListener(CourseDetailActivity detailActivity, int type, Note note){
        this.detailActivity = detailActivity;
        this.typeBookmark = type;
        this.note = note;
    }
    @Override
    public void onSave(CourseChapterLecture lecture, long time, String note) {
        if (typeBookmark == detailActivity.TYPE_BOOKMARK_EXO) {
            detailActivity.exoPlayer.setPlayWhenReady(true);
        } else {
            detailActivity.youtubePlayer.play();
        }

        // A note without a server id is new; otherwise the existing one is updated
        if(this.note.get_id() == null || this.note.get_id().isEmpty()) {
            // The local copy is built with an empty id and the current time formatted by
            // TimestampUtils as ISO 8601.
            Note notee = new Note("", lecture.getId(), time, note, lecture.getNm(), TimestampUtils.getISO8601StringForCurrentDate());
            detailActivity.noteDatabase.getNoteDao().insert(notee);
            Belravan.getInstance().getJobManager().addJob(new PostAddBookmarkNoteJob(detailActivity.groupId, detailActivity.profileId, detailActivity.course.getId(), lecture.getChapterId(), lecture.getId(), time, note));
        }else{
            // Only the text changes on the stored note; the new time goes into the update job but
            // is not set on the note.
            this.note.setNoteString(note);
            detailActivity.noteDatabase.getNoteDao().update(this.note);
            Belravan.getInstance().getJobManager().addJob(new UpdateBookmarkNoteJob(detailActivity.groupId, detailActivity.profileId, detailActivity.course.getId(), lecture.getChapterId(), lecture.getId(), time,note, this.note.get_id()));
        }
        Belravan.showSuccessSnackBar(detailActivity, detailActivity.getString(R.string.saved_bookmark));
    }

    @Override
    public void onCancel() {
        if (typeBookmark == detailActivity.TYPE_BOOKMARK_EXO) {
            detailActivity.exoPlayer.setPlayWhenReady(true);
        } else {
            detailActivity.youtubePlayer.play();
        }
    }
}
