/*
 * Runs the live class screen against the course stub routes. liveClasses seeds two past live
 * classes in one chapter and sets chapter, first and second, so it must run before open.
 * openScreen builds the screen's intent from the app-side course content, the way the course home
 * would. The tests cover autoplay to the next class, an in-video question that is answered and
 * that survives a rebuild, and a class resource that is downloaded through DownloadService or
 * dropped when its sheet is removed.
 */
package com.belravan.activity.course;

import android.Manifest;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.view.View;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import com.belravan.Belravan;
import com.belravan.CourseTestBase;
import com.belravan.R;
import com.belravan.helper.course.LiveVideoHelper;
import com.belravan.model.SharedPref;
import com.belravan.model.course.CourseChapterLecture;
import com.belravan.model.course.CourseContent;
import com.belravan.model.course.CourseLiveLectures;
import com.belravan.service.DownloadService;
import com.belravan.stubserver.CourseRoutes;
import com.google.android.exoplayer2.Player;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.time.Duration;
import java.util.Arrays;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class CourseLiveClassActivityTest extends CourseTestBase {

    private CourseRoutes.Chapter chapter;
    private CourseRoutes.Live first, second;

    /** Two past live classes of a chapter; the first's recording lasts lengthMs. */
    private void liveClasses(int lengthMs) {
        courseInMyGroup("Algebra", false);
        chapter = courses().addChapter(course, "Basics");
        first = courses().addLiveLecture(course, chapter, "Class 1", 1000, lengthMs);
        second = courses().addLiveLecture(course, chapter, "Class 2", 2000, 1000);
    }

    /** The live class as the course home opens it (contentId: the lecture whose questions it asks). */
    private CourseLiveClassActivity open(CourseRoutes.Live live, String contentId) {
        return openScreen(live, contentId).get();
    }

    private ActivityController<CourseLiveClassActivity> openScreen(CourseRoutes.Live live, String contentId) {
        CourseContent content = appContent(course);
        CourseChapterLecture appChapter = content.getData().getChapters().get(0);
        CourseLiveLectures appLive = null;
        // Picks the app's live lecture whose id matches. If none matches, appLive stays null and
        // the intent carries null; if ids repeat, the last match wins.
        for (CourseLiveLectures l : content.getData().getLivlec().get(chapter.id)) {
            appLive = l.getId().equals(live.id) ? l : appLive;
        }
        Intent intent = CourseLiveClassActivity.newInstance(app, me.id, group.id, appCourse(course), content, appLive,
                courseToken(course), appGroup(), contentId, appChapter, CourseLiveClassActivity.MODE_VIDEO);
        // setup() runs create, start and resume, so the controller holds a visible screen.
        return Robolectric.buildActivity(CourseLiveClassActivity.class, intent).setup();
    }

    /** Plays the class up to its question at second 1. */
    private void playToTheQuestion(CourseLiveClassActivity live) throws Exception {
        // The test waits until play is requested, the player is ready and the video view is shown
        // before idling, so the one second of looper time is spent playing.
        waitFor(() -> live.exoPlayer != null && live.exoPlayer.getPlayWhenReady() && live.exoPlayer.getPlaybackState() == Player.STATE_READY
                && live.findViewById(R.id.video_view_exo).getVisibility() == View.VISIBLE);
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    /** Taps the class's resources; gives the sheet that opens. */
    private static DialogFragment openResources(CourseLiveClassActivity live) {
        live.findViewById(R.id.layout_res_down).performClick();
        // Pending transactions are run so the sheet added by the tap is already in the fragment
        // list; the last fragment in that list is taken to be the sheet.
        live.getSupportFragmentManager().executePendingTransactions();
        return (DialogFragment) live.getSupportFragmentManager().getFragments().get(live.getSupportFragmentManager().getFragments().size() - 1);
    }

    @Test
    public void k11_withAutoplayOnTheNextClassPlaysAfterTheCountdown() throws Exception {
        // A 300 ms recording ends within the first second of idle time, so the end layout shows
        // and the class is marked as watched.
        liveClasses(300);
        SharedPref.setLiveVideoAutoplay(app, true);
        CourseLiveClassActivity live = open(first, null);

        waitFor(() -> live.exoPlayer != null && live.findViewById(R.id.video_view_exo).getVisibility() == View.VISIBLE);
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(View.VISIBLE, live.findViewById(R.id.idVideoEndLayout).getVisibility());
        assertTrue(LiveVideoHelper.isVideoWatched(app, first.id));
        // Six more seconds let the autoplay countdown run out; the next class must then be started
        // and this screen must be finishing.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(6));

        Intent next = shadowOf(app).getNextStartedActivity();
        CourseLiveLectures nextLecture = next.getParcelableExtra(CourseLiveClassActivity.KEY_COURSE_LIVE);
        assertEquals(second.id, nextLecture.getId());
        assertTrue(live.isFinishing());
    }

    @Test
    public void k21_anInVideoQuestionIsAnsweredOnTheServer() throws Exception {
        // A 5000 ms recording is still playing when the question comes up at second 1.
        liveClasses(5000);
        CourseRoutes.Lecture lecture = courses().addLecture(course, chapter, "Numbers", "https://vimeo.com/1");
        CourseRoutes.Question question = courses().addQuestion(lecture, 1, "2 + 2?", "4", Arrays.asList("3", "4"));
        CourseLiveClassActivity live = open(first, lecture.id);

        playToTheQuestion(live);
        // The question dialog is found by its IVQ tag.
        DialogFragment ivq = (DialogFragment) live.getSupportFragmentManager().findFragmentByTag("IVQ");
        assertEquals("2 + 2?", ((TextView) ivq.getView().findViewById(R.id.ivq_question)).getText().toString());
        ((RadioGroup) ivq.getView().findViewById(R.id.ivq_options)).check(1);
        ivq.getView().findViewById(R.id.ivq_submit).performClick();

        TextView result = ivq.getView().findViewById(R.id.ivq_result);
        waitFor(() -> result.getVisibility() == View.VISIBLE);
        assertEquals(app.getString(R.string.ivq_correct), result.getText().toString());
        assertEquals("4", courses().ivqAnswer(me.id, question));
        // A second press on submit, once the result shows, must resume playback.
        ivq.getView().findViewById(R.id.ivq_submit).performClick();
        waitFor(() -> live.exoPlayer.getPlayWhenReady());
    }

    @Test
    public void k21_aQuestionOpenWhenTheScreenIsRebuiltIsAskedAgain() throws Exception {
        liveClasses(5000);
        CourseRoutes.Lecture lecture = courses().addLecture(course, chapter, "Numbers", "https://vimeo.com/1");
        CourseRoutes.Question question = courses().addQuestion(lecture, 1, "2 + 2?", "4", Arrays.asList("3", "4"));
        ActivityController<CourseLiveClassActivity> screen = openScreen(first, lecture.id);
        playToTheQuestion(screen.get());

        // recreate() destroys the activity and builds a new one; the question must be shown again
        // in the new instance under the same tag.
        screen.recreate();
        shadowOf(getMainLooper()).idle();

        DialogFragment ivq = (DialogFragment) screen.get().getSupportFragmentManager().findFragmentByTag("IVQ");
        assertEquals("2 + 2?", ((TextView) ivq.getView().findViewById(R.id.ivq_question)).getText().toString());
        ((RadioGroup) ivq.getView().findViewById(R.id.ivq_options)).check(1);
        ivq.getView().findViewById(R.id.ivq_submit).performClick();
        waitFor(() -> courses().ivqAnswer(me.id, question) != null);
        assertEquals("4", courses().ivqAnswer(me.id, question));
    }

    @Test
    public void k12_aClassResourceIsDownloadedAndOpened() throws Exception {
        liveClasses(300);
        courses().addResource(course, first, "Worksheet", 1);
        // Grants storage access and registers an activity that views PDF files, so the view intent
        // for the saved file resolves.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        ComponentName viewer = new ComponentName("com.example.pdf", "com.example.pdf.Viewer");
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(viewer);
        IntentFilter pdfs = new IntentFilter(Intent.ACTION_VIEW);
        pdfs.addCategory(Intent.CATEGORY_DEFAULT);
        pdfs.addDataType("application/pdf");
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(viewer, pdfs);
        CourseLiveClassActivity live = open(first, null);
        waitFor(() -> live.exoPlayer != null);

        DialogFragment sheet = openResources(live);
        RecyclerView resources = sheet.getDialog().findViewById(R.id.generic_list);
        row(resources, 0).performClick();

        waitFor(() -> shadowOf(app).peekNextStartedService() != null);
        Intent download = shadowOf(app).getNextStartedService();
        // The queued download intent is handled in place by building the IntentService directly.
        Robolectric.buildIntentService(DownloadService.class, download).create().handleIntent();
        Intent opened = waitForNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, opened.getAction());
        // The saved file is handed to the viewer as a content URI from the app's provider
        // authority, not as a file path.
        assertEquals("content", opened.getData().getScheme());
        assertEquals("com.belravan.provider", opened.getData().getAuthority());
        File saved = new File(Belravan.getDocumentsStorageDirectory(), "Worksheet.pdf");
        assertTrue(saved.length() > 0);
    }

    @Test
    public void k12_aResourceAnsweredAfterItsSheetWasSwipedAwayIsLetGo() throws Exception {
        liveClasses(300);
        courses().addResource(course, first, "Worksheet", 1);
        CourseLiveClassActivity live = open(first, null);
        waitFor(() -> live.exoPlayer != null);
        DialogFragment sheet = openResources(live);
        View resource = row(sheet.getDialog().findViewById(R.id.generic_list), 0);
        // Earlier authentication requests are counted first, so the wait below sees the new
        // request that the tap starts.
        long asked = server.requests().stream().filter(r -> r.path.equals("/COURSE_AUTHENTICATION")).count();
        resource.performClick();

        // The sheet is removed right after the tap, before the authentication reply can arrive.
        live.getSupportFragmentManager().beginTransaction().remove(sheet).commitNow();
        waitFor(() -> server.requests().stream().filter(r -> r.path.equals("/COURSE_AUTHENTICATION")).count() > asked);
        // A short real sleep followed by an idle lets a late reply reach the main thread; the
        // removed sheet must not come back.
        Thread.sleep(300);
        shadowOf(getMainLooper()).idle();
        assertTrue(live.getSupportFragmentManager().getFragments().stream().noneMatch(f -> f == sheet));
    }
}
