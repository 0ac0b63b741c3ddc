package com.belravan;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;

import androidx.core.content.FileProvider;

import com.belravan.activity.quiz.QuizImageAndGeoTagCaptureActivity;
import com.belravan.model.SharedPref;
import com.belravan.stubserver.State;
import com.belravan.stubserver.StubServer;
import com.belravan.tokenSecurity.TokenSecurityUtility;
import com.google.firebase.FirebaseApp;
import com.google.firebase.iid.FirebaseInstanceId;

import butterknife.internal.DebouncingOnClickListener;

import de.greenrobot.event.EventBus;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.net.BindException;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.function.Supplier;

import static org.robolectric.Shadows.shadowOf;

/**
 * Base of the app's tests: the running Belravan and the backend stand-in (started once at the
 * port of R.string.API_HOST_PORT, emptied before each test).
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

    protected static StubServer server;
    protected Belravan app;

    /** Starts the stand-in once, empties it and the app's preferences. */
    @Before
    public void setUpAppAndServer() throws Exception {
        app = (Belravan) RuntimeEnvironment.getApplication();
        server = startServer(Integer.parseInt(app.getString(R.string.API_HOST_PORT)));
        server.reset();
        SharedPref.clear(app);
        // ButterKnife takes no click until the main looper has run the re-enable it posts after a
        // click; a test that ended before then would leave clicks off for the next one.
        Field clicksEnabled = DebouncingOnClickListener.class.getDeclaredField("enabled");
        clicksEnabled.setAccessible(true);
        clicksEnabled.setBoolean(null, true);
        // FileProvider keeps the storage roots of the first test that used it
        Field roots = FileProvider.class.getDeclaredField("sCache");
        roots.setAccessible(true);
        ((Map<?, ?>) roots.get(null)).clear();
    }

    /** The shared stand-in; waits (up to 2 min) while another test run holds the port. */
    private static StubServer startServer(int port) throws Exception {
        long end = System.currentTimeMillis() + 120000;
        while (true) {
            try {
                return StubServer.shared(port);
            } catch (BindException busy) {
                if (System.currentTimeMillis() > end) {
                    throw busy;
                }
                Thread.sleep(500);
            }
        }
    }

    /**
     * Stops this test's job queue (its retries would reach later tests) and forgets Firebase,
     * which keeps its apps and token store in statics, and the default event bus; the next test's
     * Belravan starts its own.
     */
    @After
    public void stopJobsAndFirebase() throws Exception {
        app.getJobManager().stop();
        app.getJobManager().clear();
        FirebaseInstanceId.clearInstancesForTest();
        FirebaseApp.clearInstancesForTest();
        // this test's screens, never stopped, stay registered on the old bus
        Field bus = EventBus.class.getDeclaredField("defaultInstance");
        bus.setAccessible(true);
        bus.set(null, null);
    }

    /** The stand-in's shared state (accounts, tokens, profiles, groups, files). */
    protected State state() {
        return server.state();
    }

    /** Idles the main looper until the condition holds; fails after 10 s. */
    protected void waitFor(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("condition not met within 10 s");
            }
            Thread.sleep(20);
        }
    }

    /** Lays the view out on a 1080 x 1920 screen, so a list's rows exist. */
    protected static void layOut(View view) {
        view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 1080, 1920);
    }

    /**
     * The proctored start's selfie: the camera is asked, a picture lands where it was told to write
     * it, and the start button shows. As on a device, the public Pictures directory lies in external
     * storage (Robolectric keeps them apart). Gives the camera's intent.
     */
    protected Intent takeSelfie(QuizImageAndGeoTagCaptureActivity activity) throws Exception {
        return takeSelfie(activity, () -> activity);
    }

    /** As takeSelfie, where the camera's answer reaches the screen that afterCamera gives. */
    protected Intent takeSelfie(QuizImageAndGeoTagCaptureActivity activity, Supplier<QuizImageAndGeoTagCaptureActivity> afterCamera) throws Exception {
        File pictures = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        ShadowEnvironment.setExternalStorageDirectory(pictures.getParentFile().toPath());
        activity.findViewById(R.id.imgEditImage).performClick();
        Intent camera = shadowOf(activity).getNextStartedActivityForResult().intent;
        QuizImageAndGeoTagCaptureActivity back = afterCamera.get();
        Uri output = camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        try (FileOutputStream out = new FileOutputStream(new File(new File(pictures, "Belravan"), output.getLastPathSegment()))) {
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        shadowOf(back).receiveResult(camera, Activity.RESULT_OK, null);
        waitFor(() -> back.findViewById(R.id.btn_start_quiz).getVisibility() == View.VISIBLE);
        return camera;
    }

    /** Idles as waitFor until the app starts an activity; gives that activity's intent. */
    protected Intent waitForNextStartedActivity() throws Exception {
        waitFor(() -> shadowOf(app).peekNextStartedActivity() != null);
        return shadowOf(app).getNextStartedActivity();
    }

    /**
     * A verified account (+91 9876543210) with one profile per role (State.STUDENT, TEACHER,
     * PARENT), on the stand-in and signed in on the app as a password login leaves it: account,
     * tokens, profiles, the last profile current.
     */
    protected State.Account signIn(int... roles) {
        State.Account account = state().createAccount("91", "9876543210");
        account.verified = true;
        State.Tokens tokens = state().issueTokens(account.id);
        for (int role : roles) {
            state().addProfile(account.id, "Profile " + role, role);
        }
        List<State.Profile> profiles = state().profilesOf(account.id);
        SharedPref.setAccount(app, StubServer.GSON.toJson(account));
        TokenSecurityUtility.setAccessToken(app, tokens.access);
        TokenSecurityUtility.setRefreshToken(app, tokens.refresh);
        TokenSecurityUtility.setTokenExpiredTrigger(app, "1");
        SharedPref.setProfile(app, account.id, StubServer.GSON.toJson(profiles));
        if (!profiles.isEmpty()) {
            SharedPref.setCurrentProfile(app, profiles.get(profiles.size() - 1).id);
        }
        SharedPref.setIsAccountVerified(app, true);
        return account;
    }
}
