/*
 * Exercises the course home screen end to end against a stub server. It covers the chapter list
 * and progress, the subscribe card, opening from a group link or from a group not yet joined,
 * resuming, switching courses, expanding chapters, and the document, quiz and project items. It
 * also covers payment, due notices, help requests and certificate tracking. Each test seeds the
 * server through courses() and state(), opens CourseHomeActivity, then polls the RecyclerView with
 * waitFor because content arrives asynchronously. Follow-on screens are built by hand with
 * Robolectric from the intent the app recorded as started, since nothing launches them
 * automatically.
 */
package com.belravan.fragments.courses;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.RatingBar;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import com.belravan.CourseTestBase;
import com.belravan.R;
import com.belravan.activity.course.CorseWebViewRedirectActivity;
import com.belravan.activity.course.CourseAssignmentActivity;
import com.belravan.activity.course.CourseDetailActivity;
import com.belravan.activity.course.CourseHomeActivity;
import com.belravan.activity.course.CoursePDFViewActivity;
import com.belravan.activity.course.CoursePaymentResultActivity;
import com.belravan.activity.course.TrackActivity;
import com.belravan.activity.quiz.QuizImageAndGeoTagCaptureActivity;
import com.belravan.activity.quiz.QuizWebViewActivity;
import com.belravan.model.notification.GroupGenericData;
import com.belravan.stubserver.ChatRoutes;
import com.belravan.stubserver.CourseRoutes;
import com.belravan.stubserver.QuizRoutes;
import com.belravan.stubserver.State;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

public class CourseHomeFragmentTest extends CourseTestBase {

    /**
     * Filled by openSubscribedCourse or openCourseWithQuizAndProject, and read only by tests that
     * call the matching helper; otherwise they stay null.
     */
    private CourseRoutes.Chapter basics;
    private CourseRoutes.Lecture numbers, letters;
    private CourseRoutes.Quiz quiz;
    private CourseRoutes.Item project;

    /** A subscribed course: chapter Basics with two lectures, the first watched, and chapter Equations. */
    private CourseHomeActivity openSubscribedCourse() {
        courseInMyGroup("Algebra", true);
        basics = courses().addChapter(course, "Basics");
        numbers = courses().addLecture(course, basics, "Numbers", "https://vimeo.com/1");
        letters = courses().addLecture(course, basics, "Letters", "https://vimeo.com/2");
        courses().addChapter(course, "Equations");
        courses().subscribe(me.id, course);
        // Only Numbers is marked done, so one of two lectures is watched. k1 reads this as "50%",
        // and k4 expects Letters as the next lecture.
        courses().markDone(me.id, course, numbers.id);
        return openHome(course);
    }

    /** A free course: chapter Basics with a quiz, chapter Equations with a project; its list once shown. */
    private RecyclerView openCourseWithQuizAndProject() throws Exception {
        courseInMyGroup("Algebra", false);
        basics = courses().addChapter(course, "Basics");
        quiz = courses().addQuiz(course, basics, "Check");
        // The Equations chapter is created inline, and the project is attached to it.
        project = courses().addProject(course, courses().addChapter(course, "Equations"), "Calculator");
        RecyclerView list = list(openHome(course));
        // Waits for all five rows; k15 expects the project row at index 3.
        waitFor(() -> list.getAdapter().getItemCount() == 5);
        return list;
    }

    private static String text(View row, int id) {
        // Fails with a NullPointerException if the id is not in the row, because findViewById then
        // yields null.
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /** The rows of a chapter's expanded list. */
    private static ViewGroup subRows(View chapterRow) {
        return chapterRow.findViewById(R.id.linear_layout_expanded_course);
    }

    /**
     * Builds a notice map and appends it to the course content, so it must be called before the
     * home screen opens. The pay_url points at the stub server's "/files/pay", and status_text is
     * what k20 later finds in the mail subject. LinkedHashMap keeps the keys in insertion order.
     */
    private Map<String, Object> notification(String type) {
        Map<String, Object> n = new LinkedHashMap<>();
        n.put("type", type);
        n.put("isAvailable", true);
        n.put("color_state", 2);
        n.put("head_text", "Fees due");
        n.put("sub_text", "Pay before Friday");
        n.put("pay_url", server.baseUrl() + "/files/pay");
        n.put("status_text", "Ask for more time");
        course.content.notifications.add(n);
        return n;
    }

    @Test
    public void k1_aSubscribedProfileSeesChaptersAndProgress() throws Exception {
        RecyclerView list = list(openSubscribedCourse());

        waitFor(() -> list.getAdapter().getItemCount() == 4);
        assertEquals("Algebra", text(row(list, 0), R.id.idCourseName));
        assertEquals("50%", text(row(list, 0), R.id.course_card_completion_percentage));
        // Chapters are numbered from 1 in list order, with " . " between the number and the name.
        assertEquals("1 . Basics", text(row(list, 1), R.id.textView_course_chapter));
        assertEquals("2 . Equations", text(row(list, 2), R.id.textView_course_chapter));
    }

    @Test
    public void k1_anUnsubscribedProfileGetsTheSubscribeCardAndNoContent() throws Exception {
        courseInMyGroup("Algebra", true);
        courses().addChapter(course, "Basics");

        RecyclerView list = list(openHome(course));

        waitFor(() -> list.getAdapter().getItemCount() == 2);
        assertEquals("Subscribe", text(row(list, 1), R.id.idSubmitBtn));
        // An unsubscribed profile must trigger neither the authentication nor the content request,
        // so the two counters must sum to zero.
        assertEquals(0, requestsTo("/COURSE_AUTHENTICATION") + requestsTo("/COURSE_CONTENT"));
    }

    @Test
    public void k2_aCourseFromALinkLoadsFromTheGroupsPluginData() throws Exception {
        courseInMyGroup("Algebra", false);
        courses().addChapter(course, "Basics");
        cachePluginData();

        // Built from newInstanceLite, as a link would open it, instead of through openHome. The
        // list must still fill from the cached plugin data and set the title.
        CourseHomeActivity home = Robolectric.buildActivity(CourseHomeActivity.class, CourseHomeActivity.newInstanceLite(app,
                me.id, group.id, course.id, true, group.code, null, null)).setup().get();

        RecyclerView list = list(home);
        // The adapter can still be null when polling starts, so it is checked before counting.
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 3);
        assertEquals("1 . Basics", text(row(list, 1), R.id.textView_course_chapter));
        assertEquals("Algebra", home.getSupportActionBar().getTitle().toString());
    }

    @Test
    public void j19_aCoursePageOfAGroupNotJoinedOffersToJoinIt() throws Exception {
        signInAs(State.STUDENT);
        group = state().addGroup("Maths club", ChatRoutes.TWO_WAY);
        course = courses().addCourse(group.id, "course-plugin", "Algebra", false);
        // Passing group details makes the join sheet appear right after setup, so it is looked up
        // without waiting.
        GroupGenericData generic = new GroupGenericData(group.id, group.code, group.name, "All about numbers");

        CourseHomeActivity home = Robolectric.buildActivity(CourseHomeActivity.class, CourseHomeActivity.newInstanceLite(app,
                me.id, group.id, course.id, false, group.code, generic, null)).setup().get();

        DialogFragment sheet = (DialogFragment) home.getSupportFragmentManager().findFragmentByTag("JoinGroupBottomSheet");
        assertEquals("Maths club", text(sheet.getView(), R.id.join_group_name));
        sheet.getView().findViewById(R.id.join_group_button).performClick();
        // Waits for both outcomes of the join: the server membership exists and the sheet has been
        // dismissed.
        waitFor(() -> state().member(group.id, me.id) != null && !sheet.isAdded());
        RecyclerView list = list(home);
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 2);
        assertEquals("Algebra", home.getSupportActionBar().getTitle().toString());
    }

    @Test
    public void k4_resumeOpensTheNextLectureNotWatched() throws Exception {
        RecyclerView list = list(openSubscribedCourse());
        waitFor(() -> list.getAdapter().getItemCount() == 4);

        // With Numbers done, the header button resumes at Letters and opens the detail screen in
        // mode 1.
        row(list, 0).findViewById(R.id.btn).performClick();

        Intent opened = shadowOf(app).getNextStartedActivity();
        assertEquals(CourseDetailActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals(letters.id, opened.getStringExtra(CourseDetailActivity.KEY_CONTENT_ID));
        assertEquals(1, opened.getIntExtra(CourseDetailActivity.KEY_MODE, 0));
    }

    @Test
    public void k5_switchingToAnotherCourseShowsIt() throws Exception {
        courseInMyGroup("Algebra", false);
        courses().addChapter(course, "Basics");
        CourseRoutes.Course geometry = courses().addCourse(group.id, "course-plugin", "Geometry", false);
        courses().addChapter(geometry, "Angles");
        CourseHomeActivity home = openHome(course);
        RecyclerView list = list(home);
        waitFor(() -> list.getAdapter().getItemCount() == 3);

        row(list, 0).findViewById(R.id.btn_courses_switch).performClick();
        // Runs pending transactions so the dialog fragment is attached before it is looked up by
        // tag.
        home.getSupportFragmentManager().executePendingTransactions();
        DialogFragment dialog = (DialogFragment) home.getSupportFragmentManager().findFragmentByTag("CourseSelectDialog");
        RecyclerView choices = dialog.getView().findViewById(R.id.idRecyclerView);
        // Lets posted main-thread work run for 100 ms before polling the choices list.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(100));
        waitFor(() -> choices.getAdapter().getItemCount() == 2);
        assertEquals(4.5f, ((RatingBar) row(choices, 1).findViewById(R.id.idRatingBar)).getRating(), 0.01f);
        // Picks the second choice, Geometry, whose row shows a 4.5 rating.
        row(choices, 1).findViewById(R.id.idSubmitBtn).performClick();

        waitFor(() -> "Geometry".equals(String.valueOf(home.getSupportActionBar().getTitle())));
        // The list is looked up again after the switch, and it must now show Geometry's Angles
        // chapter as "1 . Angles".
        RecyclerView switched = list(home);
        waitFor(() -> switched.getAdapter().getItemCount() == 3 && "1 . Angles".equals(text(row(switched, 1), R.id.textView_course_chapter)));
    }

    @Test
    public void k10_expandingAChapterPostsItsStatus() throws Exception {
        RecyclerView list = list(openSubscribedCourse());
        waitFor(() -> list.getAdapter().getItemCount() == 4);

        row(list, 1).findViewById(R.id.card_view_course_chapter).performClick();

        // Expanding a chapter must post STARTED for it on the server, show the expanded area and
        // list both of its lectures.
        waitFor(() -> courses().status(me.id, course, basics.id) == CourseRoutes.STARTED);
        assertEquals(View.VISIBLE, row(list, 1).findViewById(R.id.expanded_view_course).getVisibility());
        assertEquals(2, subRows(row(list, 1)).getChildCount());
    }

    @Test
    public void k9_aDocumentLectureOpensThePdfAndPostsItsStatus() throws Exception {
        courseInMyGroup("Algebra", false);
        CourseRoutes.Chapter chapter = courses().addChapter(course, "Basics");
        CourseRoutes.Doc notes = courses().addDocLecture(course, chapter, "Notes", 3);
        RecyclerView list = list(openHome(course));
        waitFor(() -> list.getAdapter().getItemCount() == 3);
        row(list, 1).findViewById(R.id.card_view_course_chapter).performClick();
        waitFor(() -> subRows(row(list, 1)).getChildCount() == 1);

        subRows(row(list, 1)).getChildAt(0).findViewById(R.id.expanded_view_course_base).performClick();
        Intent detail = shadowOf(app).getNextStartedActivity();
        // A document lecture opens the detail screen in mode 6. Building that screen from its
        // intent in turn starts the PDF viewer, which is then built from the next recorded intent.
        assertEquals(6, detail.getIntExtra(CourseDetailActivity.KEY_MODE, 0));
        Robolectric.buildActivity(CourseDetailActivity.class, detail).setup();
        CoursePDFViewActivity pdf = Robolectric.buildActivity(CoursePDFViewActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();

        // Opening the PDF must mark the lecture DONE, show the viewer, hide the progress bar and
        // leave the error layout hidden.
        waitFor(() -> courses().status(me.id, course, notes.id) == CourseRoutes.DONE);
        waitFor(() -> pdf.findViewById(R.id.pdfView).getVisibility() == View.VISIBLE
                && pdf.findViewById(R.id.progressBar).getVisibility() == View.GONE);
        assertEquals(View.GONE, pdf.findViewById(R.id.layout_error_pdf).getVisibility());
    }

    @Test
    public void k8_aChapterQuizShowsItsTestPageAndIsReportedOnReturn() throws Exception {
        RecyclerView list = openCourseWithQuizAndProject();
        row(list, 1).findViewById(R.id.card_view_course_chapter).performClick();
        waitFor(() -> subRows(row(list, 1)).getChildCount() == 1);
        subRows(row(list, 1)).getChildAt(0).findViewById(R.id.expanded_view_course_base).performClick();
        CourseDetailActivity detail = Robolectric.buildActivity(CourseDetailActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();

        detail.findViewById(R.id.button_start_content_course).performClick();
        // The start intent is polled for because it is launched asynchronously, unlike the intents
        // read directly with getNextStartedActivity.
        Intent start = waitForNextStartedActivity();
        QuizImageAndGeoTagCaptureActivity proctor = Robolectric.buildActivity(QuizImageAndGeoTagCaptureActivity.class, start).setup().get();
        // Waits until the stub server has created an instance for this quiz's testId.
        waitFor(() -> server.module(QuizRoutes.class).instances().stream().anyMatch(i -> i.testId.equals(quiz.testId)));
        // the selfie (the start needs no location fix)
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        takeSelfie(proctor);
        // Clears the recorded intents so that the next one waited for is the quiz page, not
        // something started while taking the selfie.
        shadowOf(app).clearNextStartedActivities();
        proctor.findViewById(R.id.btn_start_quiz).performClick();

        QuizWebViewActivity page = Robolectric.buildActivity(QuizWebViewActivity.class, waitForNextStartedActivity()).setup().get();
        // Fetches the URL last given to the WebView and checks that the served page carries the
        // quiz title as its heading.
        URL url = new URL(shadowOf((WebView) page.findViewById(R.id.quiz_web_view)).getLastLoadedUrl());
        assertTrue(new String(url.openStream().readAllBytes(), StandardCharsets.UTF_8).contains("<h1>Check</h1>"));
        // A cancelled result returned to the detail screen must still report the quiz as DONE.
        shadowOf(detail).receiveResult(start, Activity.RESULT_CANCELED, null);
        waitFor(() -> courses().status(me.id, course, quiz.id) == CourseRoutes.DONE);
    }

    @Test
    public void k15_aProjectOpensFromItsRowAndItsAnswerIsHeld() throws Exception {
        RecyclerView list = openCourseWithQuizAndProject();
        assertEquals("Calculator", text(row(list, 3), R.id.textView_course_chapter));

        row(list, 3).findViewById(R.id.card_view_course_chapter).performClick();
        // A project row opens the assignment screen directly, without the detail screen in
        // between.
        CourseAssignmentActivity screen = Robolectric.buildActivity(CourseAssignmentActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
        View start = screen.findViewById(R.id.container_course_upload_assignment);
        // The upload entry appears only after the screen has loaded, so its visibility is polled
        // before clicking.
        waitFor(() -> start.getVisibility() == View.VISIBLE);
        start.performClick();
        ((EditText) screen.findViewById(R.id.course_upload_form_text)).setText("A four-function calculator");
        screen.findViewById(R.id.course_upload_form_submit).performClick();

        waitFor(() -> courses().submission(me.id, project.id) != null);
        // The server must hold exactly the typed answer text.
        assertEquals("A four-function calculator", courses().submission(me.id, project.id).text);
    }

    @Test
    public void k16_subscribingStaysUnpaidAndShowsTheFailure() throws Exception {
        courseInMyGroup("Algebra", true);
        courses().addChapter(course, "Basics");
        courses().addPackage(course, "Monthly", "499", "1", "m");
        CourseHomeActivity home = openHome(course);
        RecyclerView list = list(home);
        waitFor(() -> list.getAdapter().getItemCount() == 2);

        row(list, 1).findViewById(R.id.idSubmitBtn).performClick();
        home.getSupportFragmentManager().executePendingTransactions();
        DialogFragment sheet = (DialogFragment) home.getSupportFragmentManager().findFragmentByTag("CoursePaymentSheet");
        RecyclerView packages = sheet.getView().findViewById(R.id.payment_packages);
        assertEquals("Month", text(row(packages, 0), R.id.subTitle));
        sheet.getView().findViewById(R.id.payment_pay).performClick();

        // Paying goes straight to the result screen with PAYMENT_RESULT false. The default is
        // true, so a missing extra would fail this check.
        Intent result = shadowOf(app).getNextStartedActivity();
        assertEquals(CoursePaymentResultActivity.class.getName(), result.getComponent().getClassName());
        assertFalse(result.getBooleanExtra(CoursePaymentResultActivity.PAYMENT_RESULT, true));
        // A failed payment must leave course_status in the group's plugin data empty, meaning no
        // subscription was recorded.
        assertEquals(0, courses().gplData(group.id, me.id).getAsJsonObject("course_status").size());
    }

    @Test
    public void k19_aDueNoticeOpensItsPaymentPage() throws Exception {
        courseInMyGroup("Algebra", false);
        courses().addChapter(course, "Basics");
        Map<String, Object> due = notification("due");
        RecyclerView list = list(openHome(course));
        // Four rows are awaited here, where a one-chapter course without a notice fills three
        // elsewhere in this class.
        waitFor(() -> list.getAdapter().getItemCount() == 4);

        // img_drop is clicked on the notice before its pay button.
        row(list, 0).findViewById(R.id.img_drop).performClick();
        row(list, 0).findViewById(R.id.btn_pay).performClick();

        Intent page = shadowOf(app).getNextStartedActivity();
        assertEquals(due.get("pay_url"), page.getStringExtra(CorseWebViewRedirectActivity.URL));
        CorseWebViewRedirectActivity redirect = Robolectric.buildActivity(CorseWebViewRedirectActivity.class, page).setup().get();
        // The pay URL must reach the redirect screen unchanged, both in the intent extra and as
        // the URL its WebView loads.
        assertEquals(due.get("pay_url"), shadowOf((WebView) redirect.findViewById(R.id.webView)).getLastLoadedUrl());
    }

    @Test
    public void k20_askingForHelpWritesTheSupportMail() throws Exception {
        courseInMyGroup("Algebra", false);
        courses().addChapter(course, "Basics");
        notification("request");
        CourseHomeActivity home = openHome(course);
        RecyclerView list = list(home);
        waitFor(() -> list.getAdapter().getItemCount() == 4);

        row(list, 0).findViewById(R.id.img_info).performClick();
        // The help request opens a sheet whose typed message feeds the mail body.
        row(list, 0).findViewById(R.id.btn_request).performClick();
        home.getSupportFragmentManager().executePendingTransactions();
        DialogFragment sheet = (DialogFragment) home.getSupportFragmentManager().findFragmentByTag("CourseNeedHelpSheet");
        ((EditText) sheet.getView().findViewById(R.id.help_message)).setText("Two more weeks please");
        sheet.getView().findViewById(R.id.help_send).performClick();

        Intent mail = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, mail.getAction());
        // The mail goes to a single fixed support address. Its subject carries the notice's
        // status_text, and its body carries the typed message.
        assertEquals(Arrays.asList("support@learnhub.example"), Arrays.asList(mail.getStringArrayExtra(Intent.EXTRA_EMAIL)));
        assertTrue(mail.getStringExtra(Intent.EXTRA_SUBJECT).contains("Ask for more time"));
        assertTrue(mail.getStringExtra(Intent.EXTRA_TEXT).contains("Two more weeks please"));
    }

    @Test
    public void k25_aFinishedCoursesCertificateIsTracked() throws Exception {
        courseInMyGroup("Algebra", true);
        CourseRoutes.Chapter chapter = courses().addChapter(course, "Basics");
        CourseRoutes.Lecture only = courses().addLecture(course, chapter, "Numbers", "https://vimeo.com/1");
        courses().subscribe(me.id, course);
        courses().markDone(me.id, course, only.id);
        // With the only lecture done, the course counts as finished, and the tracking steps make
        // the header button read as the track certificate action.
        courses().setTracking(me.id, course, Arrays.asList("Printed", "Sent by post"));
        RecyclerView list = list(openHome(course));
        waitFor(() -> getString(R.string.track_certificate).equals(text(row(list, 0), R.id.btn)));

        row(list, 0).findViewById(R.id.btn).performClick();

        TrackActivity track = Robolectric.buildActivity(TrackActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
        // The steps are shown one per line, in the order they were set.
        assertEquals("Printed\nSent by post", text(track.getWindow().getDecorView(), R.id.track_steps));
    }

    /**
     * Resolves a string resource through the test application, for comparison with on-screen text.
     */
    private String getString(int id) {
        return app.getString(id);
    }
}
