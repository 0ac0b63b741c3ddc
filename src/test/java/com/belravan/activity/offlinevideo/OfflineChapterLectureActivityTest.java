/*
 * Robolectric tests of the offline chapters screen for a course whose two lectures, numbers and
 * letters, have been downloaded and saved by the offline data helper. The screen is built from the
 * first stored course. lectureRows lays out the recycler and returns the lecture rows of chapter
 * 0, and sheet waits for a fragment of a given type and returns the newest one. The tests cover
 * playing a downloaded lecture with no server calls and showing it as watched, and deleting
 * selected lectures. They also cover a chapter tick not outliving delete mode, and the settings
 * sheets for quality and delete-all.
 */
package com.belravan.activity.offlinevideo;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import com.belravan.OfflineTestBase;
import com.belravan.R;
import com.belravan.activity.course.CourseDetailActivity;
import com.belravan.fragments.offlinevideo.OfflineDialogPrompt;
import com.belravan.fragments.offlinevideo.OfflineResolutionSheet;
import com.belravan.fragments.offlinevideo.OfflineSettingsSheet;
import com.belravan.helper.encryptionhelper.EncryptionHelper;
import com.belravan.helper.offlinevideo.OfflineCoursesDataHelper;
import com.belravan.model.SharedPref;
import com.belravan.model.course.Course;
import com.belravan.stubserver.CourseRoutes;
import com.google.android.exoplayer2.Player;


import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.fakes.RoboMenuItem;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class OfflineChapterLectureActivityTest extends OfflineTestBase {

    /** Both lectures downloaded; the offline chapters screen of the course, laid out. */
    private OfflineChapterLectureActivity downloadedCourse() throws Exception {
        courseWithTwoLectures();
        // Downloads both lectures so the stored course and its encrypted files exist before the
        // screen is built.
        download(numbers);
        download(letters);
        Course stored = OfflineCoursesDataHelper.getCourses().get(0);
        return Robolectric.buildActivity(OfflineChapterLectureActivity.class, OfflineChapterLectureActivity.newInstance(app, stored)).setup().get();
    }

    /** The lecture rows of the first chapter (dividers left out). */
    private static List<View> lectureRows(OfflineChapterLectureActivity screen) {
        RecyclerView list = screen.findViewById(R.id.recyclerview);
        // Without a layout pass the recycler has no view holders, and
        // findViewHolderForAdapterPosition would return null.
        layOut(list);
        ViewGroup rows = list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.linear_layout_expanded_course);
        List<View> lectures = new ArrayList<>();
        for (int i = 0; i < rows.getChildCount(); i++) {
            // Lecture rows are found by their base view, so an index in the returned list is
            // lecture order, not child position.
            if (rows.getChildAt(i).findViewById(R.id.expanded_view_course_base) != null) {
                lectures.add(rows.getChildAt(i));
            }
        }
        return lectures;
    }

    private <T> T sheet(AppCompatActivity screen, Class<T> type) throws Exception {
        waitFor(() -> screen.getSupportFragmentManager().getFragments().stream().anyMatch(type::isInstance));
        // reduce keeps the last match, so if a sheet of the same type was shown before, the newest
        // instance is returned.
        return type.cast(screen.getSupportFragmentManager().getFragments().stream().filter(type::isInstance).reduce((a, b) -> b).get());
    }

    @Test
    public void v7_v10_v11_downloadedLecturePlaysDecryptedAndIsReportedWatched() throws Exception {
        OfflineChapterLectureActivity screen = downloadedCourse();
        List<View> rows = lectureRows(screen);
        assertEquals(2, rows.size());
        assertEquals("Numbers", ((TextView) rows.get(0).findViewById(R.id.expanded_view_course_text)).getText().toString());
        assertEquals(View.GONE, rows.get(0).findViewById(R.id.expanded_view_course_complete_tick).getVisibility());

        rows.get(0).findViewById(R.id.expanded_view_course_base).performClick();
        Intent opened = shadowOf(screen).getNextStartedActivity();
        // Opened from the offline screen, the player gets no course token extra.
        assertEquals(null, opened.getStringExtra(CourseDetailActivity.KEY_COURSE_TOKEN));
        // Clearing the recorded requests here lets the empty check below show that offline
        // playback made no server calls.
        server.reset();
        CourseDetailActivity player = Robolectric.buildActivity(CourseDetailActivity.class, opened).setup().get();
        // The player must decrypt and prepare the local file before it is ready; the 2000 ms
        // duration matches the downloaded clip.
        waitFor(() -> player.exoPlayer != null && player.exoPlayer.getPlaybackState() == Player.STATE_READY);
        assertEquals(2000, player.exoPlayer.getDuration());
        assertTrue(myRequests().isEmpty());

        // Advancing the main looper three seconds, past the 2000 ms duration, lets playback go on
        // before the watched flag is polled.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(3));
        waitFor(() -> OfflineCoursesDataHelper.getLectures(content().getData().getChapters().get(0)).get(0).isWatchedOffline());
        // onRefresh rereads the stored lectures so the row can show the completed tick.
        screen.onRefresh();
        assertEquals(View.VISIBLE, lectureRows(screen).get(0).findViewById(R.id.expanded_view_course_complete_tick).getVisibility());
    }

    @Test
    public void v9_selectedLecturesAreDeletedWithTheirFiles() throws Exception {
        OfflineChapterLectureActivity screen = downloadedCourse();
        // The delete option puts the screen in delete mode, where a lecture tap selects it rather
        // than opening the player.
        shadowOf(screen).clickMenuItem(R.id.action_option_delete);
        lectureRows(screen).get(1).findViewById(R.id.expanded_view_course_base).performClick();
        shadowOf(screen).clickMenuItem(R.id.action_menu_delete);
        // Delete asks for confirmation in a dialog fragment; the files are removed after Continue.
        sheet(screen, OfflineDialogPrompt.class).getDialog().findViewById(R.id.btnContinue).performClick();

        // Only the tapped second lecture, letters, loses its file; numbers keeps its completed
        // download.
        assertFalse(EncryptionHelper.getEncryptedVideoFile(letters.id).exists());
        assertFalse(EncryptionHelper.isFileCompleteDownloaded(letters.id));
        assertTrue(EncryptionHelper.isFileCompleteDownloaded(numbers.id));
        // The looper is advanced 300 ms before counting rows so the list can rebind without the
        // deleted lecture.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(300));
        assertEquals(1, lectureRows(screen).size());
    }

    @Test
    public void v9_aChapterTickedBeforeLeavingDeleteModeIsNotSelectedOnReturn() throws Exception {
        OfflineChapterLectureActivity screen = downloadedCourse();
        shadowOf(screen).clickMenuItem(R.id.action_option_delete);
        RecyclerView list = screen.findViewById(R.id.recyclerview);
        layOut(list);
        // The chapter checkbox is ticked in delete mode, then the back press leaves that mode.
        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.checkbox_chapter).performClick();
        screen.onBackPressed();
        shadowOf(screen).clickMenuItem(R.id.action_option_delete);
        // Idling lets the reopened delete mode bind its rows before a lecture is tapped.
        shadowOf(getMainLooper()).idle();
        lectureRows(screen).get(1).findViewById(R.id.expanded_view_course_base).performClick();
        shadowOf(screen).clickMenuItem(R.id.action_menu_delete);
        sheet(screen, OfflineDialogPrompt.class).getDialog().findViewById(R.id.btnContinue).performClick();

        // Numbers surviving shows the earlier chapter tick did not carry into the second delete
        // mode; only the tapped lecture went.
        assertFalse(EncryptionHelper.isFileCompleteDownloaded(letters.id));
        assertTrue(EncryptionHelper.isFileCompleteDownloaded(numbers.id));
    }

    @Test
    public void v13_savingTheQualityWithAskEachTimeTickedKeepsAskingEachTime() throws Exception {
        OfflineChapterLectureActivity screen = downloadedCourse();
        // An empty stored resolution is what the settings sheet shows as Ask each time.
        SharedPref.setVideoDownloadResolution(app, "");
        shadowOf(screen).clickMenuItem(R.id.action_option_settings);
        sheet(screen, OfflineSettingsSheet.class).getDialog().findViewById(R.id.cons_quality).performClick();
        RecyclerView list = sheet(screen, OfflineResolutionSheet.class).getDialog().findViewById(R.id.res_recyclerview);
        layOut(list);
        // The list is laid out, the looper advanced 500 ms, and laid out again so the holder at
        // position 5 exists before its button is tapped.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(500));
        layOut(list);
        list.findViewHolderForAdapterPosition(5).itemView.findViewById(R.id.btn).performClick();
        // With no quality row tapped first, saving keeps the empty value, so the app still asks
        // each time.
        assertEquals("", SharedPref.getVideoDownloadResoltion(app));
    }

    @Test
    public void v12_v13_v14_settingsShowTheQualityAndStorageSetTheQualityAndDeleteAll() throws Exception {
        OfflineChapterLectureActivity screen = downloadedCourse();
        SharedPref.setVideoDownloadResolution(app, "");
        shadowOf(screen).clickMenuItem(R.id.action_option_settings);
        OfflineSettingsSheet settings = sheet(screen, OfflineSettingsSheet.class);
        assertEquals("Ask each time", ((TextView) settings.getDialog().findViewById(R.id.txt_quality)).getText().toString());
        // The storage line reads 0 MB even with both short test clips stored.
        assertEquals("0 MB used", ((TextView) settings.getDialog().findViewById(R.id.txt_used)).getText().toString());

        settings.getDialog().findViewById(R.id.cons_quality).performClick();
        OfflineResolutionSheet quality = sheet(screen, OfflineResolutionSheet.class);
        RecyclerView list = quality.getDialog().findViewById(R.id.res_recyclerview);
        layOut(list);
        // Row 3 is the quality picked; the value saved for it is 720p, as asserted below.
        list.findViewHolderForAdapterPosition(3).itemView.findViewById(R.id.listItem).performClick();
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(500));
        layOut(list);
        list.findViewHolderForAdapterPosition(5).itemView.findViewById(R.id.btn).performClick();
        assertEquals("720p", SharedPref.getVideoDownloadResoltion(app));

        shadowOf(screen).clickMenuItem(R.id.action_option_settings);
        // Delete all goes through the same confirmation prompt, then removes both encrypted files
        // and every stored course.
        sheet(screen, OfflineSettingsSheet.class).getDialog().findViewById(R.id.cons_delete_all).performClick();
        sheet(screen, OfflineDialogPrompt.class).getDialog().findViewById(R.id.btnContinue).performClick();
        assertFalse(EncryptionHelper.getEncryptedVideoFile(numbers.id).exists());
        assertFalse(EncryptionHelper.getEncryptedVideoFile(letters.id).exists());
        assertTrue(OfflineCoursesDataHelper.getCourses().isEmpty());
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(300));
        // With no stored course left, the screen shows its no-downloads view.
        assertEquals(View.VISIBLE, screen.findViewById(R.id.idNoDownloadedVid).getVisibility());
    }
}
