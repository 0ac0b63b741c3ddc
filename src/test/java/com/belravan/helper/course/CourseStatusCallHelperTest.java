/*
 * Calls each static post method of CourseStatusCallHelper for a course set up in the user's group.
 * It then checks the paths the server received and the statuses it recorded. The content objects
 * come from the app's parsed course content, so each post carries ids that the server knows. The
 * second test passes an expired course token and expects exactly one re-authentication before the
 * post lands.
 */
package com.belravan.helper.course;

import com.belravan.CourseTestBase;
import com.belravan.model.course.CourseAssignmentPdfLinkProject;
import com.belravan.model.course.CourseChapterLecture;
import com.belravan.model.course.CourseContent;
import com.belravan.model.course.CourseDocumentAsLectures;
import com.belravan.model.course.CourseQuiz;
import com.belravan.stubserver.CourseRoutes;
import com.belravan.stubserver.StubServer;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;

public class CourseStatusCallHelperTest extends CourseTestBase {

    /**
     * Builds an item that has only an _id, through the server's Gson, for pdf and link ids never
     * added to the course.
     */
    private static CourseAssignmentPdfLinkProject item(String id) {
        return StubServer.GSON.fromJson("{\"_id\": \"" + id + "\"}", CourseAssignmentPdfLinkProject.class);
    }

    @Test
    public void k30_eachKindOfStatusIsPosted() throws Exception {
        courseInMyGroup("Algebra", false);
        CourseRoutes.Chapter basics = courses().addChapter(course, "Basics");
        CourseRoutes.Lecture numbers = courses().addLecture(course, basics, "Numbers", "https://vimeo.com/1");
        CourseRoutes.Doc notes = courses().addDocLecture(course, basics, "Notes", 1);
        CourseRoutes.Quiz quiz = courses().addQuiz(course, basics, "Quiz 1");
        CourseRoutes.Item homework = courses().addAssignment(course, basics, "Homework");
        CourseContent content = appContent(course);
        String token = courseToken(course);
        CourseChapterLecture chapter = content.getData().getChapters().get(0);
        CourseChapterLecture lecture = content.getData().getLectures().get(numbers.id);
        // The chapter id is set on the lecture and, below, on the quiz, which ties these posts to
        // Basics.
        lecture.setChapterId(basics.id);
        CourseDocumentAsLectures doc = content.getData().getDocumentAsLectures().get(notes.id);
        CourseQuiz courseQuiz = content.getData().getQuizzes().get(quiz.id);
        courseQuiz.setChapterId(basics.id);
        CourseAssignmentPdfLinkProject assignment = content.getData().getAssignments().get(homework.id);

        CourseStatusCallHelper.postCourseChapterStatus(app, token, me.id, group.id, course.id, chapter);
        CourseStatusCallHelper.postCourseLectureStatus(app, token, me.id, group.id, course.id, lecture);
        // postCourseLectureStatus is also called with the doc, so /POST_COURSE_LECTURE_STATUS
        // appears twice among the eight posts.
        CourseStatusCallHelper.postCourseLectureStatus(app, token, me.id, group.id, course.id, doc);
        CourseStatusCallHelper.postCourseDocumentLectureStatus(app, token, me.id, group.id, course.id, doc);
        CourseStatusCallHelper.postCourseChapterQuizStatus(app, token, me.id, group.id, course.id, courseQuiz);
        CourseStatusCallHelper.postCourseLectureAssignmentStatus(app, token, me.id, group.id, course.id, assignment);
        CourseStatusCallHelper.postCoursePdfStatus(app, token, me.id, group.id, course.id, item("pdf-1"));
        CourseStatusCallHelper.postCourseLinkStatus(app, token, me.id, group.id, course.id, item("link-1"));

        // The posts complete in the background, so the test waits for all eight.
        waitFor(() -> courses().posts().size() == 8);
        List<String> paths = new ArrayList<>();
        for (CourseRoutes.Post post : courses().posts()) {
            paths.add(post.path);
        }
        // Sorting with a null comparator uses natural string order, so the check does not depend
        // on the order in which the posts complete.
        paths.sort(null);
        assertEquals("[/POST_COURSE_CHAPTER_QUIZ_STATUS, /POST_COURSE_CHAPTER_STATUS, /POST_COURSE_DOC_LECTURE_STATUS, "
                + "/POST_COURSE_LECTURE_ASSIGNMENT_STATUS, /POST_COURSE_LECTURE_STATUS, /POST_COURSE_LECTURE_STATUS, "
                + "/POST_COURSE_LINK_STATUS, /POST_COURSE_PDF_STATUS]", paths.toString());
        // The chapter post marks Basics started, the lecture and quiz posts mark them done, and
        // the assignment post marks it submitted.
        assertEquals(CourseRoutes.STARTED, courses().status(me.id, course, basics.id));
        assertEquals(CourseRoutes.DONE, courses().status(me.id, course, numbers.id));
        assertEquals(CourseRoutes.DONE, courses().status(me.id, course, quiz.id));
        assertEquals(CourseRoutes.SUBMITTED, courses().status(me.id, course, homework.id));
    }

    @Test
    public void k30_anExpiredCourseTokenAuthenticatesAgainAndPosts() throws Exception {
        courseInMyGroup("Algebra", false);
        CourseRoutes.Chapter basics = courses().addChapter(course, "Basics");
        CourseChapterLecture chapter = appContent(course).getData().getChapters().get(0);

        CourseStatusCallHelper.postCourseChapterStatus(app, "ct-expired", me.id, group.id, course.id, chapter);

        waitFor(() -> courses().status(me.id, course, basics.id) == CourseRoutes.STARTED);
        // Exactly one authentication request is made for the expired token.
        assertEquals(1, requestsTo("/COURSE_AUTHENTICATION"));
    }
}
