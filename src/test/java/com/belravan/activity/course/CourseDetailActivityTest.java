/*
 * Exercises the course item screen for lectures and assignments under Robolectric, backed by the
 * course and offline stub routes from OfflineTestBase. Each test builds a course with two lectures
 * and opens one item with openItem in video or assignment mode. It then drives the player, sheets
 * and buttons, and waits for the effect on the stub servers, the Room note table or the app's job
 * manager. posted searches the recorded course posts, sheet finds an attached dialog fragment by
 * type, and notes reads all Room notes in one blocking read.
 */
package com.belravan.activity.course;

import android.content.Intent;
import android.net.Uri;
import android.widget.EditText;
import android.widget.Spinner;

import androidx.fragment.app.DialogFragment;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.RecyclerView;

import com.belravan.OfflineTestBase;
import com.belravan.R;
import com.belravan.db.Note;
import com.belravan.db.NoteDatabase;
import com.belravan.helper.encryptionhelper.DownloadViewModel;
import com.belravan.helper.encryptionhelper.EncryptedFileDataSource;
import com.belravan.helper.encryptionhelper.EncryptionHelper;
import com.belravan.helper.encryptionhelper.MutableLiveDataModel;
import com.belravan.model.SharedPref;
import com.belravan.model.course.CourseAssignmentPdfLinkProject;
import com.belravan.stubserver.CourseRoutes;
import com.belravan.stubserver.OfflineRoutes;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.DataSpec;

import org.junit.Before;
import org.junit.Test;

import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class CourseDetailActivityTest extends OfflineTestBase {

    /** Room's database stays open from test to test; each starts with no notes. */
    @Before
    public void clearNotes() {
        NoteDatabase.getInstance(app).clearAllTables();
    }

    /**
     * Returns true when any recorded course post went to path and carried value under field. value
     * is the receiver of equals, so a post that lacks the field fails the match instead of
     * throwing.
     */
    private boolean posted(String path, String field, String value) {
        for (CourseRoutes.Post post : courses().posts()) {
            if (post.path.equals(path) && value.equals(post.fields.get(field))) {
                return true;
            }
        }
        return false;
    }

    /**
     * Waits until a fragment of the given type is attached, then returns it cast to
     * DialogFragment. If several of one type are attached, the first one in the manager's list is
     * returned.
     */
    private DialogFragment sheet(CourseDetailActivity screen, Class<?> type) throws Exception {
        waitFor(() -> screen.getSupportFragmentManager().getFragments().stream().anyMatch(type::isInstance));
        return (DialogFragment) screen.getSupportFragmentManager().getFragments().stream().filter(type::isInstance).findFirst().get();
    }

    @Test
    public void k6_lecturePlaysAndAtItsEndItsStatusIsPosted() throws Exception {
        courseWithTwoLectures();
        CourseDetailActivity screen = openItem(numbers.id, CourseDetailActivity.MODE_VIDEO);
        waitFor(() -> screen.exoPlayer != null && screen.exoPlayer.getPlaybackState() == Player.STATE_READY);
        assertEquals(2000, screen.exoPlayer.getDuration());
        assertEquals("Numbers", screen.currentTopicTextView.getText().toString());

        // Idling the main looper for 3 seconds moves the clock past the 2000 ms duration asserted
        // above, so playback reaches its end and the status post can follow.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(3));

        waitFor(() -> posted("/POST_COURSE_LECTURE_STATUS", "lc_id", numbers.id));
        // Index 0 assumes the lecture status is the first post recorded in this test; its chapter
        // id must match the chapter the lecture was added to.
        assertEquals(chapter.id, courses().posts().get(0).fields.get("cp_id"));
        // Once the lecture has ended, the play-next control switches the title to the chapter's
        // other lecture.
        screen.playNextWhenEnd.performClick();
        assertEquals("Letters", screen.currentTopicTextView.getText().toString());
    }

    @Test
    public void k6_aYouTubeLecturePlaysOnTheYouTubePlayerPausesForANoteAndIsDoneAtItsEnd() throws Exception {
        courseWithTwoLectures();
        CourseRoutes.Lecture talk = courses().addLecture(course, chapter, "Talk", "https://www.youtube.com/watch?v=tk1");
        CourseDetailActivity screen = openItem(talk.id, CourseDetailActivity.MODE_VIDEO);
        waitFor(() -> screen.youtubePlayer != null);
        // One second of looper time lets the player advance, which the check that noted is at
        // least 1000 depends on.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1));

        screen.findViewById(R.id.layout_youtube_bookmarks).performClick();
        int noted = screen.youtubePlayer.getCurrentTimeMillis();
        assertTrue(noted >= 1000);
        DialogFragment add = sheet(screen, com.belravan.fragments.courses.notes.AddNotesBookamrkVideoSheet.class);
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(20));
        // The time read when the note sheet opened must be unchanged after 20 seconds of idle
        // time, so the player stays paused while the sheet is up.
        assertEquals(noted, screen.youtubePlayer.getCurrentTimeMillis());
        add.getDialog().findViewById(R.id.btn_note_save).performClick();
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(20));

        waitFor(() -> courses().status(me.id, course, talk.id) == CourseRoutes.DONE);
    }

    @Test
    public void k26_aNotePickedOnAYouTubeLectureMovesThePlayerToItsTime() throws Exception {
        courseWithTwoLectures();
        CourseRoutes.Lecture talk = courses().addLecture(course, chapter, "Talk", "https://www.youtube.com/watch?v=tk1");
        // A bookmark at 5000 ms is put on the offline server before the screen opens, so the notes
        // sheet lists exactly one row.
        offline().addBookmark(account.id, course.id, talk.id, "Talk", 5000, "Main point");
        CourseDetailActivity screen = openItem(talk.id, CourseDetailActivity.MODE_VIDEO);
        waitFor(() -> screen.youtubePlayer != null);
        screen.findViewById(R.id.txtNotes).performClick();
        RecyclerView rows = sheet(screen, com.belravan.fragments.courses.notes.ViewNotesBookmarkSheet.class).getDialog().findViewById(R.id.recycler_view);
        waitFor(() -> rows.getAdapter().getItemCount() == 1);
        // Rows must be laid out before findViewHolderForAdapterPosition can return a holder.
        layOut(rows);
        rows.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.consHolder).performClick();
        int position = screen.youtubePlayer.getCurrentTimeMillis();
        // Picking the note should seek the player to 5000 ms. The bound of 6000 allows up to a
        // second of playback between the seek and the read, and the failure message shows the
        // position that was read.
        assertTrue(position + " ms", position >= 5000 && position < 6000);
    }

    @Test
    public void k7_submittedAssignmentIsReported() throws Exception {
        courseWithTwoLectures();
        CourseRoutes.Item assignment = courses().addAssignment(course, chapter, "Exercises");
        CourseDetailActivity screen = openItem(assignment.id, CourseDetailActivity.MODE_ASSIGNMENT);

        // The start button must launch the assignment screen. The test then answers for that
        // screen with an isSubmitted result that carries back the same parcelled assignment.
        screen.buttonOtherModesStart.performClick();
        Intent opened = shadowOf(screen).getNextStartedActivity();
        assertEquals(CourseAssignmentActivity.class.getName(), opened.getComponent().getClassName());
        CourseAssignmentPdfLinkProject item = opened.getParcelableExtra("KEY_ASSIGNMENT");
        // The result is delivered by hand, because Robolectric records the started activity but
        // does not run it.
        shadowOf(screen).receiveResult(opened, CourseDetailActivity.RESULT_OK, new Intent().putExtra("isSubmitted", true).putExtra("KEY_ASSIGNMENT", (android.os.Parcelable) item));

        // The screen should react to that result by posting the assignment status, with the item's
        // id under ag_id.
        waitFor(() -> posted("/POST_COURSE_LECTURE_ASSIGNMENT_STATUS", "ag_id", assignment.id));
    }

    @Test
    public void v1_v3_v4_downloadWritesAnEncryptedFileThatDecryptsBack() throws Exception {
        courseWithTwoLectures();
        CourseDetailActivity screen = openItem(numbers.id, CourseDetailActivity.MODE_VIDEO);
        List<Long> progress = new ArrayList<>();
        // Every progress value the download view model emits is recorded, so the wait below can
        // see that 100 was reached.
        ViewModelProviders.of(screen).get(DownloadViewModel.class).getDownloadStatus().observeForever((MutableLiveDataModel m) -> progress.add(m.getProgress()));

        screen.findViewById(R.id.txtDownload).performClick();
        DialogFragment resolutions = sheet(screen, com.belravan.fragments.offlinevideo.OfflineResolutionSheet.class);
        RecyclerView list = resolutions.getDialog().findViewById(R.id.res_recyclerview);
        // The list is measured and laid out at 1080 by 1920 so that the three resolution rows get
        // view holders.
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
        assertEquals(3, list.getAdapter().getItemCount());
        // The taps go in order: row 1's list item, then row 2's remember-choice box, then row 2's
        // button. Each 200 ms idle lets the sheet handle one tap before the next, and the saved
        // resolution is afterwards expected to be 720p.
        list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.listItem).performClick();
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(200));
        list.findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.checkRemChoice).performClick();
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(200));
        list.findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.btn).performClick();

        waitFor(() -> downloaded(numbers) && progress.contains(100L));
        assertEquals("720p", SharedPref.getVideoDownloadResoltion(app));
        byte[] source = offline().videoBytes(numbers.url, 720);
        // The stored file has the same length as the source but different bytes, so the encryption
        // keeps the size and no plain copy is written.
        byte[] stored = Files.readAllBytes(EncryptionHelper.getEncryptedVideoFile(numbers.id).toPath());
        assertEquals(source.length, stored.length);
        assertFalse(Arrays.equals(source, stored));
        DataSource decrypted = EncryptedFileDataSource.factory(app, numbers.id).createDataSource();
        // Opening the decrypting source at byte 1234 with unbounded length must report the
        // remaining length. For example, a 10000-byte source gives 8766, so decryption can start
        // in the middle of the file.
        assertEquals(source.length - 1234, decrypted.open(new DataSpec(Uri.EMPTY, 1234, -1, null)));
        byte[] tail = new byte[source.length - 1234];
        int read = 0;
        // read may return fewer bytes than were asked for, so it is called in a loop until the
        // tail buffer is full.
        while (read < tail.length) {
            read += decrypted.read(tail, read, tail.length - read);
        }
        assertArrayEquals(Arrays.copyOfRange(source, 1234, source.length), tail);
        waitFor(() -> screen.downloadBtn.getText().toString().equals(app.getString(R.string.lecture_downloaded)));
    }

    @Test
    public void k26_k27_k28_k29_notesComeFromTheStandInAndChangesReachRoomAndTheStandIn() throws Exception {
        courseWithTwoLectures();
        // One bookmark at 1500 ms with the text Primes is on the offline server before the screen
        // opens.
        offline().addBookmark(account.id, course.id, numbers.id, "Numbers", 1500, "Primes");
        CourseDetailActivity screen = openItem(numbers.id, CourseDetailActivity.MODE_VIDEO);
        waitFor(() -> screen.exoPlayer != null && screen.exoPlayer.getPlaybackState() == Player.STATE_READY);

        // K27: a note at the time mark
        screen.exoPlayer.seekTo(800);
        // The test waits for READY after seeking to 800 ms, so the new note is taken at 800, as
        // the millis assertion below checks.
        waitFor(() -> screen.exoPlayer.getPlaybackState() == Player.STATE_READY);
        screen.findViewById(R.id.exo_bookmark).performClick();
        DialogFragment add = sheet(screen, com.belravan.fragments.courses.notes.AddNotesBookamrkVideoSheet.class);
        ((EditText) add.getDialog().findViewById(R.id.edit_note)).setText("Even numbers");
        add.getDialog().findViewById(R.id.btn_note_save).performClick();
        // Two server bookmarks, one Room note and a non-empty server id on that note show that the
        // add reached both stores and the server's id was written back into Room.
        waitFor(() -> offline().bookmarks().size() == 2 && notes().size() == 1 && !notes().get(0).get_id().isEmpty());
        assertEquals(800, notes().get(0).getMillis());

        // K26: the lecture's notes, as the stand-in has them
        screen.findViewById(R.id.txtNotes).performClick();
        DialogFragment notes = sheet(screen, com.belravan.fragments.courses.notes.ViewNotesBookmarkSheet.class);
        RecyclerView rows = notes.getDialog().findViewById(R.id.recycler_view);
        // Opening the list brings Room up to both notes, the one that existed before included,
        // matching the two rows.
        waitFor(() -> notes().size() == 2 && rows.getAdapter().getItemCount() == 2);

        // K28: edit the first (oldest) note
        rows.measure(0, 0);
        rows.layout(0, 0, 1080, 1920);
        rows.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.img_option).performClick();
        sheet(screen, com.belravan.fragments.offlinevideo.NotesOptionSheet.class).getDialog().findViewById(R.id.cons_edit).performClick();
        DialogFragment edit = sheet(screen, com.belravan.fragments.courses.notes.AddNotesBookamrkVideoSheet.class);
        ((EditText) edit.getDialog().findViewById(R.id.edit_note)).setText("Prime numbers");
        edit.getDialog().findViewById(R.id.btn_note_save).performClick();
        waitFor(() -> offline().bookmarks().stream().anyMatch(b -> b.note.equals("Prime numbers")));

        // K29: delete it
        rows.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.img_option).performClick();
        sheet(screen, com.belravan.fragments.offlinevideo.NotesOptionSheet.class).getDialog().findViewById(R.id.cons_delete).performClick();
        waitFor(() -> offline().bookmarks().size() == 1 && notes().size() == 1 && rows.getAdapter().getItemCount() == 1);
        OfflineRoutes.Bookmark left = offline().bookmarks().get(0);
        assertEquals("Even numbers", left.note);
    }

    @Test
    public void k26_k28_k29_aCourseNoteOfAnotherLectureIsChangedOnItsOwnLecture() throws Exception {
        courseWithTwoLectures();
        // The bookmark belongs to the letters lecture, while the screen is opened on the numbers
        // lecture.
        offline().addBookmark(account.id, course.id, letters.id, "Letters", 1500, "Vowels");
        CourseDetailActivity screen = openItem(numbers.id, CourseDetailActivity.MODE_VIDEO);
        screen.findViewById(R.id.txtNotes).performClick();
        DialogFragment notes = sheet(screen, com.belravan.fragments.courses.notes.ViewNotesBookmarkSheet.class);
        ((Spinner) notes.getDialog().findViewById(R.id.spinner_type)).setSelection(1);
        RecyclerView rows = notes.getDialog().findViewById(R.id.recycler_view);
        waitFor(() -> rows.getAdapter().getItemCount() == 1);
        layOut(rows);

        rows.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.img_option).performClick();
        sheet(screen, com.belravan.fragments.offlinevideo.NotesOptionSheet.class).getDialog().findViewById(R.id.cons_edit).performClick();
        DialogFragment edit = sheet(screen, com.belravan.fragments.courses.notes.AddNotesBookamrkVideoSheet.class);
        ((EditText) edit.getDialog().findViewById(R.id.edit_note)).setText("Long vowels");
        edit.getDialog().findViewById(R.id.btn_note_save).performClick();
        // get(0) is enough because the server holds only that one bookmark.
        waitFor(() -> offline().bookmarks().get(0).note.equals("Long vowels"));
        rows.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.img_option).performClick();
        sheet(screen, com.belravan.fragments.offlinevideo.NotesOptionSheet.class).getDialog().findViewById(R.id.cons_delete).performClick();
        waitFor(() -> offline().bookmarks().isEmpty());

        // Both the edit and the remove request must name the letters lecture in lec_id, not the
        // numbers lecture the screen is showing.
        for (String path : new String[]{"/PUT_UPDATE_BOOKMARK", "/PUT_REM_BOOKMARK"}) {
            assertTrue(path, server.requests().stream().anyMatch(r -> r.path.equals(path) && letters.id.equals(r.param("lec_id"))));
        }
    }

    @Test
    public void k27_k28_aNoteTheStandInFailsToTakeIsSentAgainLater() throws Exception {
        courseWithTwoLectures();
        OfflineRoutes.Bookmark kept = offline().addBookmark(account.id, course.id, numbers.id, "Numbers", 1500, "Primes");
        CourseDetailActivity screen = openItem(numbers.id, CourseDetailActivity.MODE_VIDEO);
        waitFor(() -> screen.exoPlayer != null && screen.exoPlayer.getPlaybackState() == Player.STATE_READY);

        // K27: the stand-in has lost the lecture meanwhile
        course.content.lectures.remove(numbers.id);
        screen.findViewById(R.id.exo_bookmark).performClick();
        DialogFragment add = sheet(screen, com.belravan.fragments.courses.notes.AddNotesBookamrkVideoSheet.class);
        ((EditText) add.getDialog().findViewById(R.id.edit_note)).setText("Even numbers");
        add.getDialog().findViewById(R.id.btn_note_save).performClick();
        waitFor(() -> server.requests().stream().anyMatch(r -> r.path.equals("/POST_ADD_BOOKMARK")));
        waitFor(() -> app.getJobManager().count() == 1);

        // K28: and the note being edited
        screen.findViewById(R.id.txtNotes).performClick();
        RecyclerView rows = sheet(screen, com.belravan.fragments.courses.notes.ViewNotesBookmarkSheet.class).getDialog().findViewById(R.id.recycler_view);
        waitFor(() -> rows.getAdapter().getItemCount() == 1);
        layOut(rows);
        // Changing the kept bookmark's account id makes the edit fail as well, so the job count
        // grows to two.
        kept.accountId = "gone";
        rows.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.img_option).performClick();
        sheet(screen, com.belravan.fragments.offlinevideo.NotesOptionSheet.class).getDialog().findViewById(R.id.cons_edit).performClick();
        DialogFragment edit = sheet(screen, com.belravan.fragments.courses.notes.AddNotesBookamrkVideoSheet.class);
        ((EditText) edit.getDialog().findViewById(R.id.edit_note)).setText("Prime numbers");
        edit.getDialog().findViewById(R.id.btn_note_save).performClick();
        waitFor(() -> server.requests().stream().anyMatch(r -> r.path.equals("/PUT_UPDATE_BOOKMARK")));
        waitFor(() -> app.getJobManager().count() == 2);
    }

    /**
     * Blocks until the Room query for all notes emits, and returns that first list.
     */
    private List<Note> notes() {
        return NoteDatabase.getInstance(app).getNoteDao().getAll().blockingFirst();
    }
}
