/*
 * Tests the proctored start screen that comes before a quiz test. Once built, the screen asks for
 * a test instance for the registered user; location and a selfie are then gathered before the
 * start is posted. proctoredStart seeds a topic and a test and builds the screen's intent, passing
 * models converted from the route objects through GSON. The cases cover the full start, a refused
 * instance that closes the screen with a toast, and a selfie taken while the activity is rebuilt.
 */
package com.belravan.activity.quiz;

import android.Manifest;
import android.content.Intent;
import android.location.Location;
import android.provider.MediaStore;
import android.view.View;

import com.belravan.R;
import com.belravan.model.quiz.QuizCategoryEntity;
import com.belravan.model.quiz.QuizTest;
import com.belravan.stubserver.QuizRoutes;
import com.belravan.stubserver.State;
import com.belravan.stubserver.StubServer;
import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;


import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class QuizImageAndGeoTagCaptureActivityTest extends QuizTestBase {

    /**
     * The proctored start of the test "Linear equations" in the topic "Algebra" for the user, with
     * the topic and test as the topics page has them.
     */
    private Intent proctoredStart(QuizRoutes.User user) {
        // Each call adds a new topic and test, so a test that calls it once has exactly one of
        // each.
        QuizRoutes.Topic algebra = quizzes().addTopic(quiz.id, "Algebra", "");
        QuizRoutes.Test linear = quizzes().addTest(algebra.id, "Linear equations", "");
        // The route Topic and Test are serialised and parsed back as the app's QuizCategoryEntity
        // and TestsEntity, the types the screen takes. userBundle carries the user's id, group id
        // and token from registration.
        return QuizImageAndGeoTagCaptureActivity.newInstance(app, me.id, group.id, quiz.id, 789,
                StubServer.GSON.fromJson(StubServer.GSON.toJson(algebra), QuizCategoryEntity.class),
                StubServer.GSON.fromJson(StubServer.GSON.toJson(linear), QuizTest.TestDataEntity.TestsEntity.class),
                userBundle(user), me.id, plugin);
    }

    @Test
    public void q4_proctoredStartPostsTheInstanceTheSelfieAndTheLocation() throws Exception {
        signInToQuiz(State.MEMBER);
        QuizRoutes.User user = quizzes().register(me.id, group.id, quiz.id);
        // Camera and storage are granted before the screen is built, so its checks during setup
        // find them granted.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        QuizImageAndGeoTagCaptureActivity activity = Robolectric.buildActivity(QuizImageAndGeoTagCaptureActivity.class, proctoredStart(user)).setup().get();
        // Setup alone sends the instance request; waiting for one stored instance makes sure it
        // has landed before the location and selfie steps.
        waitFor(() -> quizzes().instances().size() == 1);

        // the device's fused location (Play services is not on the test device) has a fix
        Location fix = new Location("fused");
        fix.setLatitude(12.5);
        fix.setLongitude(77.5);
        // Assigning the screen's own field after setup makes the location button use this client.
        // Its getLastLocation returns an already completed Task holding the fix at 12.5, 77.5.
        activity.mFusedLocationClient = new FusedLocationProviderClient(activity) {
            @Override
            public Task<Location> getLastLocation() {
                return Tasks.forResult(fix);
            }
        };
        // Location permissions are granted only now, just before the button needs them.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        activity.findViewById(R.id.btnGetLocation).performClick();
        // The location text is shown once the fix has been read.
        waitFor(() -> activity.findViewById(R.id.txtLocation).getVisibility() == View.VISIBLE);

        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, takeSelfie(activity).getAction());

        // Earlier started activities, such as the camera, are cleared so the next one read is the
        // one the start button launches.
        shadowOf(app).clearNextStartedActivities();
        activity.findViewById(R.id.btn_start_quiz).performClick();
        Intent test = waitForNextStartedActivity();
        assertEquals(QuizWebViewActivity.class.getName(), test.getComponent().getClassName());
        QuizRoutes.Instance started = quizzes().instances().get(0);
        assertTrue(started.started);
        // The instance's image is a path; the part after its last slash names the file in the
        // server state, which must hold a non-empty upload.
        assertTrue(state().file(started.image.substring(started.image.lastIndexOf('/') + 1)).data.length > 0);
        // The coordinates reach the server as strings equal to the fix's values.
        assertEquals("12.5", started.lat);
        assertEquals("77.5", started.lon);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void q4_aRefusedInstanceClosesTheScreen() throws Exception {
        signInToQuiz(State.MEMBER);
        // another plugin's user: the stand-in has no such test for it
        QuizRoutes.User stranger = quizzes().register(me.id, group.id, "another-plugin");
        QuizImageAndGeoTagCaptureActivity activity = Robolectric.buildActivity(QuizImageAndGeoTagCaptureActivity.class,
                proctoredStart(stranger)).setup().get();

        // On refusal the screen finishes itself, shows the toast checked below, and leaves no
        // instance stored.
        waitFor(activity::isFinishing);
        assertEquals("Failed to create the instance.", ShadowToast.getTextOfLatestToast());
        assertTrue(quizzes().instances().isEmpty());
    }

    @Test
    public void q4_aSelfieTakenWhileTheScreenWasRebuiltStillLands() throws Exception {
        signInToQuiz(State.MEMBER);
        QuizRoutes.User user = quizzes().register(me.id, group.id, quiz.id);
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        ActivityController<QuizImageAndGeoTagCaptureActivity> screen = Robolectric.buildActivity(QuizImageAndGeoTagCaptureActivity.class,
                proctoredStart(user)).setup();
        waitFor(() -> quizzes().instances().size() == 1);

        // The system may rebuild the screen while the camera is in front.
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, takeSelfie(screen.get(), () -> screen.recreate().get()).getAction());
    }
}
