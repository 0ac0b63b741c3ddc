/*
 * Drives the assignment screen under Robolectric against the course stub server. answerForm builds
 * a course with one chapter and one assignment, opens the screen for that assignment, opens the
 * answer form and types an answer; both tests then press submit. The first test checks the
 * server's copy of the answer, the answer shown on screen, the posted status and the result handed
 * back to the caller. The second test puts an old course token into the screen before submitting
 * and checks that a submission still arrives.
 */
package com.belravan.activity.course;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.belravan.CourseTestBase;
import com.belravan.R;
import com.belravan.model.course.CourseAssignmentPdfLinkProject;
import com.belravan.stubserver.CourseRoutes;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.util.ReflectionHelpers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class CourseAssignmentActivityTest extends CourseTestBase {

    /**
     * Set by answerForm; the tests use its id to look up the submission and status on the server.
     */
    private CourseRoutes.Item homework;

    /** An assignment's screen with its answer form open and "x = 4" typed in. */
    private CourseAssignmentActivity answerForm() throws Exception {
        courseInMyGroup("Algebra", false);
        CourseRoutes.Chapter chapter = courses().addChapter(course, "Basics");
        homework = courses().addAssignment(course, chapter, "Homework 1");
        // The app-side assignment is read from the course content under the new item's id, so the
        // screen gets the same object the course home would pass it.
        CourseAssignmentPdfLinkProject item = appContent(course).getData().getAssignments().get(homework.id);
        CourseAssignmentActivity assignment = Robolectric.buildActivity(CourseAssignmentActivity.class, CourseAssignmentActivity.newInstance(app,
                me.id, group.id, appCourse(course), courseToken(course), appGroup(), item, true)).setup().get();
        View start = assignment.findViewById(R.id.container_course_upload_assignment);
        // The upload container is clicked only after it has become visible, so the click lands on
        // a screen that has loaded the assignment.
        waitFor(() -> start.getVisibility() == View.VISIBLE);

        start.performClick();
        ((EditText) assignment.findViewById(R.id.course_upload_form_text)).setText("x = 4");
        return assignment;
    }

    @Test
    public void k15_anAssignmentIsSubmittedAndItsStatusPosted() throws Exception {
        CourseAssignmentActivity assignment = answerForm();
        assignment.findViewById(R.id.course_upload_form_submit).performClick();

        waitFor(() -> assignment.findViewById(R.id.assignment_last_card).getVisibility() == View.VISIBLE);
        assertEquals("x = 4", courses().submission(me.id, homework.id).text);
        assertEquals("x = 4", ((TextView) assignment.findViewById(R.id.idMyAssignment)).getText().toString());
        // The status gets its own wait instead of an assertion right after the card appears.
        waitFor(() -> courses().status(me.id, course, homework.id) == CourseRoutes.SUBMITTED);
        assertEquals(Activity.RESULT_OK, shadowOf(assignment).getResultCode());
        assertTrue(shadowOf(assignment).getResultIntent().getBooleanExtra(CourseAssignmentActivity.IS_SUBMITTED, false));
    }

    @Test
    public void k15_anAnswerSentWithAnOutdatedCourseTokenIsSentAgain() throws Exception {
        CourseAssignmentActivity assignment = answerForm();
        // Overwrites the screen's private courseToken field so the first submit goes out with a
        // token the server should treat as outdated; the test passes only if a submission is
        // stored anyway.
        ReflectionHelpers.setField(assignment, "courseToken", "outdated");
        assignment.findViewById(R.id.course_upload_form_submit).performClick();

        waitFor(() -> courses().submission(me.id, homework.id) != null);
    }
}
