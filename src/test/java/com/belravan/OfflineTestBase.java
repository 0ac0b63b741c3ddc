package com.belravan;

import android.content.Intent;

import androidx.work.Configuration;
import androidx.work.impl.WorkManagerImpl;
import androidx.work.impl.utils.taskexecutor.WorkManagerTaskExecutor;

import com.belravan.activity.course.CourseDetailActivity;
import com.belravan.helper.SnappyDBHelper;
import com.belravan.helper.encryptionhelper.EncryptionHelper;
import com.belravan.helper.offlinevideo.OfflineCoursesDataHelper;
import com.belravan.model.SharedPref;
import com.belravan.model.course.CourseContent;
import com.belravan.model.offlinevideo.OfflineOtherDetails;
import com.belravan.stubserver.CourseRoutes;
import com.belravan.stubserver.OfflineRoutes;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;

/**
 * Lecture and offline tests: a course with chapter Basics of two lecture videos (2000 bytes,
 * played as 2 s; Numbers in 360p and 720p, Letters in 360p), and a WorkManager of this test
 * (WorkManager's own test hook) for the downloads.
 */
public abstract class OfflineTestBase extends CourseTestBase {

    protected CourseRoutes.Chapter chapter;
    protected CourseRoutes.Lecture numbers, letters;

    @Before
    public void startWorkManager() {
        Configuration config = new Configuration.Builder().build();
        WorkManagerImpl.setDelegate(new WorkManagerImpl(app, config, new WorkManagerTaskExecutor(config.getTaskExecutor()), true));
    }

    @After
    public void stopWorkManager() {
        WorkManagerImpl.setDelegate(null);
    }

    protected OfflineRoutes offline() {
        return server.module(OfflineRoutes.class);
    }

    protected void courseWithTwoLectures() {
        courseInMyGroup("Algebra", false);
        chapter = courses().addChapter(course, "Basics");
        numbers = courses().addLecture(course, chapter, "Numbers", offline().addVideo(2000, 360, 720));
        letters = courses().addLecture(course, chapter, "Letters", offline().addVideo(2000, 360));
    }

    protected CourseContent content() {
        return appContent(course);
    }

    /** The lecture screen as the course home opens an item (with a course token). */
    protected CourseDetailActivity openItem(String contentId, int mode) {
        Intent intent = CourseDetailActivity.newInstance(app, me.id, group.id, appCourse(course), content(), courseToken(course), null, contentId, mode);
        return Robolectric.buildActivity(CourseDetailActivity.class, intent).setup().get();
    }

    /** Downloads the lecture from its screen in the saved quality (360p), until it is stored. */
    protected CourseDetailActivity download(CourseRoutes.Lecture lecture) throws Exception {
        SharedPref.setVideoDownloadResolution(app, "360p");
        CourseDetailActivity screen = openItem(lecture.id, CourseDetailActivity.MODE_VIDEO);
        screen.findViewById(R.id.txtDownload).performClick();
        waitFor(() -> downloaded(lecture));
        return screen;
    }

    /** The lecture is in the offline lists with its file (and the course's profile and group). */
    protected boolean downloaded(CourseRoutes.Lecture lecture) {
        return OfflineCoursesDataHelper.isOfflineLectureAvailable(content().getData().getChapters().get(0), lecture.id)
                && SnappyDBHelper.getObject("encryptOfflineSnappyKey" + course.id, OfflineOtherDetails.class) != null
                && EncryptionHelper.isFileCompleteDownloaded(lecture.id);
    }
}
