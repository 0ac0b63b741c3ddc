/*
 * Drives offline downloading from the course home list. The chapter download icon, confirmed
 * through the offline prompt, must store every lecture. A single lecture's download control,
 * confirmed the same way, then deletes only that lecture. A chapter naming a lecture the course
 * lacks still downloads the rest. A last case calls addToDatabase from many threads at once and
 * checks that no record is lost. The helpers share the home and list fields, so showCourseHome has
 * to run before any row lookup or confirm.
 */
package com.belravan.fragments.courses;

import android.Manifest;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import com.belravan.OfflineTestBase;
import com.belravan.R;
import com.belravan.activity.course.CourseHomeActivity;
import com.belravan.fragments.offlinevideo.OfflineDialogPrompt;
import com.belravan.helper.encryptionhelper.EncryptionHelper;
import com.belravan.helper.offlinevideo.OfflineCoursesDataHelper;
import com.belravan.model.SharedPref;
import com.belravan.model.course.CourseChapterLecture;
import com.belravan.model.offlinevideo.OfflineDataStoreModel;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CyclicBarrier;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class CourseHomeDownloadsTest extends OfflineTestBase {

    private CourseHomeActivity home;
    private RecyclerView list;

    /**
     * Split into two steps so that a test can change the chapter after the course is built but
     * before the screen opens.
     */
    private void openCourseHome() throws Exception {
        courseWithTwoLectures();
        showCourseHome();
    }

    private void showCourseHome() throws Exception {
        // Storage permissions are granted and a resolution is stored before the activity is
        // created, so the download path starts from these settings rather than from defaults.
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        SharedPref.setVideoDownloadResolution(app, "360p");
        home = openHome(course);
        list = list(home);
        // Polls until all three rows exist, so row(list, 1) below resolves to the chapter row.
        waitFor(() -> list.getAdapter().getItemCount() == 3);
    }

    private void confirm() throws Exception {
        // The prompt is added asynchronously, so it is polled for. Continue is then clicked on the
        // first OfflineDialogPrompt found. The same helper confirms both downloads and deletions.
        waitFor(() -> home.getSupportFragmentManager().getFragments().stream().anyMatch(f -> f instanceof OfflineDialogPrompt));
        DialogFragment prompt = (DialogFragment) home.getSupportFragmentManager().getFragments().stream().filter(f -> f instanceof OfflineDialogPrompt).findFirst().get();
        prompt.getDialog().findViewById(R.id.btnContinue).performClick();
    }

    @Test
    public void v2_v5_chapterDownloadStoresEachLectureAndALectureDownloadCanBeDeleted() throws Exception {
        openCourseHome();
        row(list, 1).findViewById(R.id.img_chapter_download).performClick();
        confirm();
        waitFor(() -> downloaded(numbers) && downloaded(letters));

        row(list, 1).findViewById(R.id.card_view_course_chapter).performClick();
        waitFor(() -> ((ViewGroup) row(list, 1).findViewById(R.id.linear_layout_expanded_course)).getChildCount() >= 2);
        ViewGroup rows = row(list, 1).findViewById(R.id.linear_layout_expanded_course);
        View first = null;
        // Not every child of the expanded list has a download view, so the loop stops at the first
        // child that does. If none has one, first stays null and the click below throws.
        for (int i = 0; i < rows.getChildCount() && first == null; i++) {
            first = rows.getChildAt(i).findViewById(R.id.expanded_view_course_download);
        }
        first.performClick();
        confirm();
        // Deleting removes both the encrypted file and the offline record for that lecture, while
        // its sibling stays downloaded.
        assertFalse(EncryptionHelper.getEncryptedVideoFile(numbers.id).exists());
        assertFalse(OfflineCoursesDataHelper.isOfflineLectureAvailable(content().getData().getChapters().get(0), numbers.id));
        assertTrue(downloaded(letters));
    }

    /** Workers that finish together each add their lecture (DownloadAndEncryptFileWorker's last step). */
    @Test
    public void v2_aChapterNamingALectureTheCourseLacksStillDownloadsTheRest() throws Exception {
        courseWithTwoLectures();
        // Appends an id the course content does not contain; the chapter download must skip it and
        // still finish both real lectures.
        chapter.lectures.add("lecture-not-in-the-course");
        showCourseHome();
        row(list, 1).findViewById(R.id.img_chapter_download).performClick();
        confirm();
        waitFor(() -> downloaded(numbers) && downloaded(letters));
    }

    @Test
    public void v2_lecturesAddedTogetherAreAllKept() throws Exception {
        courseWithTwoLectures();
        CourseChapterLecture basics = content().getData().getChapters().get(0);
        // 8 workers times 10 rounds gives 80 records expected at the end.
        int workers = 8, rounds = 10;
        for (int round = 0; round < rounds; round++) {
            // A new barrier each round holds all eight threads until the last arrives, so their
            // addToDatabase calls overlap as much as possible.
            CyclicBarrier together = new CyclicBarrier(workers);
            List<Thread> threads = new ArrayList<>();
            for (int i = 0; i < workers; i++) {
                CourseChapterLecture lecture = new CourseChapterLecture();
                lecture.setId("lecture" + round + "-" + i);
                // Ids such as "lecture3-5" are distinct across all rounds, so a count below 80 can
                // only mean lost writes, not merged duplicates.
                OfflineDataStoreModel model = new OfflineDataStoreModel(lecture, basics, appCourse(course), me.id, group.id, lecture.getId(), null);
                threads.add(new Thread(() -> {
                    try {
                        together.await();
                    } catch (Exception e) {
                        // Runnable cannot throw checked exceptions, so barrier failures are
                        // rethrown unchecked.
                        throw new IllegalStateException(e);
                    }
                    OfflineCoursesDataHelper.addToDatabase(model);
                }));
            }
            for (Thread thread : threads) {
                thread.start();
            }
            for (Thread thread : threads) {
                // Joining every thread before the next round keeps rounds from overlapping and
                // ensures all writes are done before counting.
                thread.join();
            }
        }
        // Every record was added under the same chapter, basics, so its lecture list must hold all
        // 80.
        assertEquals(workers * rounds, OfflineCoursesDataHelper.getLectures(basics).size());
    }
}
