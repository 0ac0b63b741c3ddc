/*
 * Checks that the quiz web page opened after a proctored start shows the started test. A topic, a
 * test, a registered user and a started instance are seeded first. QuizWebViewActivity is then
 * built from its newInstance intent with GSON-converted models, and the URL the web view last
 * loaded is fetched to check its heading and instance id.
 */
package com.belravan.activity.quiz;

import android.webkit.WebView;

import com.belravan.R;
import com.belravan.model.quiz.QuizCategoryEntity;
import com.belravan.model.quiz.QuizTest;
import com.belravan.stubserver.QuizRoutes;
import com.belravan.stubserver.State;
import com.belravan.stubserver.StubServer;

import org.junit.Test;
import org.robolectric.Robolectric;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class QuizWebViewActivityTest extends QuizTestBase {

    @Test
    public void q5_testPageOpensWithTheStartedInstance() throws Exception {
        signInToQuiz(State.MEMBER);
        QuizRoutes.Topic algebra = quizzes().addTopic(quiz.id, "Algebra", "");
        QuizRoutes.Test linear = quizzes().addTest(algebra.id, "Linear equations", "Ten questions");
        QuizRoutes.User user = quizzes().register(me.id, group.id, quiz.id);
        QuizRoutes.Instance instance = quizzes().newInstance(user, linear);
        // The start is recorded before the screen is built, so the page is served for an instance
        // that has already begun.
        quizzes().start(instance, "selfie.jpg", "12.5", "77.5");

        // as QuizImageAndGeoTagCaptureActivity starts it once the start is posted
        QuizWebViewActivity activity = Robolectric.buildActivity(QuizWebViewActivity.class, QuizWebViewActivity.newInstance(app,
                me.id, group.id, quiz.id, 789, StubServer.GSON.fromJson(StubServer.GSON.toJson(algebra), QuizCategoryEntity.class),
                StubServer.GSON.fromJson(StubServer.GSON.toJson(linear), QuizTest.TestDataEntity.TestsEntity.class),
                userBundle(user), me.id, plugin)).setup().get();

        // The page is fetched from the loaded URL directly, because the web view only records what
        // it was asked to load.
        String page = fetch(shadowOf((WebView) activity.findViewById(R.id.quiz_web_view)).getLastLoadedUrl());
        assertTrue(page.contains("<h1>Linear equations</h1>"));
        // The page must name this seeded instance by its id.
        assertTrue(page.contains("Instance " + instance.id));
    }
}
