/*
 * Drives the quiz admin page as an admin. The toolbar's admin item is awaited before it is
 * clicked. A topic is added through the name field, and selecting its row enables adding a test
 * under it. Each step is checked both in the list rows and in the quiz routes' store, and tapping
 * the test row opens its question form.
 */
package com.belravan.activity.quiz;

import android.os.Looper;
import android.widget.EditText;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import com.belravan.R;
import com.belravan.stubserver.QuizRoutes;
import com.belravan.stubserver.State;

import org.junit.Test;
import org.robolectric.Robolectric;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

public class QuizAdminTopicFragmentTest extends QuizTestBase {

    @Test
    public void q6_anAdminAddsATopicAndATestOfIt() throws Exception {
        signInToQuiz(State.ADMIN);
        QuizHomeActivity activity = Robolectric.buildActivity(QuizHomeActivity.class, homeIntent()).setup().get();
        Toolbar toolbar = activity.findViewById(R.id.toolbar);
        // The menu may be filled only after setup, so clicking at once could find no admin item.
        waitFor(() -> toolbar.getMenu().findItem(R.id.action_quiz_admin) != null);
        shadowOf(activity).clickMenuItem(R.id.action_quiz_admin);
        // Idling the main looper lets the work queued by the menu click run, so the admin views
        // exist before they are looked up.
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView list = activity.findViewById(R.id.quiz_admin_list);
        EditText name = activity.findViewById(R.id.quiz_admin_name);

        name.setText("Algebra");
        activity.findViewById(R.id.quiz_admin_add_topic).performClick();
        waitFor(() -> list.getAdapter().getItemCount() == 1);
        assertEquals("Algebra", name(row(list, 0)));
        // The stored topic supplies the id used below to check that the new test is filed under
        // Algebra.
        QuizRoutes.Topic algebra = quizzes().topicsOf(quiz.id).get(0);

        row(list, 0).performClick();
        waitFor(() -> activity.findViewById(R.id.quiz_admin_add_test).isEnabled());
        name.setText("Linear equations");
        activity.findViewById(R.id.quiz_admin_add_test).performClick();
        // After the test is added the list holds two rows: the topic at 0 and its test at 1.
        waitFor(() -> list.getAdapter().getItemCount() == 2);
        assertEquals("Linear equations", name(row(list, 1)));
        assertEquals("Linear equations", quizzes().testsOf(algebra.id).get(0).name);

        // a test opens its question form
        row(list, 1).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertNotNull(activity.findViewById(R.id.quiz_question_edittext));
    }
}
