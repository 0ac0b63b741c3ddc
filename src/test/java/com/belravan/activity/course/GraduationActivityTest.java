/*
 * Tests the graduation wizard, a ViewPager whose starting page follows from the graduation details
 * kept on the course stub server. open waits for the pager to get an adapter, page reads its
 * position, and current finds the page fragment that is resumed and visible to the user. answer
 * asserts the page, types into its input and presses next. The tests walk from the rating to the
 * certificate download, upload an identity file through CourseUploadService, and run two uploads
 * in turn, with an EventBus subscriber collecting their events.
 */
package com.belravan.activity.course;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.belravan.CourseTestBase;
import com.belravan.R;
import com.belravan.eventbus.UploadEvent;
import com.belravan.service.CourseUploadService;
import com.belravan.stubserver.CourseRoutes;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import de.greenrobot.event.EventBus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class GraduationActivityTest extends CourseTestBase {

    /** The wizard as the course home opens it, once the details have loaded. */
    private GraduationActivity open() throws Exception {
        GraduationActivity graduation = Robolectric.buildActivity(GraduationActivity.class, GraduationActivity.newInstance(app,
                me.id, group.id, appCourse(course), courseToken(course), appGroup())).setup().get();
        waitFor(() -> ((ViewPager) graduation.findViewById(R.id.viewpager_course_graduation)).getAdapter() != null);
        return graduation;
    }

    private static int page(GraduationActivity graduation) {
        return ((ViewPager) graduation.findViewById(R.id.viewpager_course_graduation)).getCurrentItem();
    }

    /** The view of the wizard's current page. */
    private static Fragment current(GraduationActivity graduation) {
        for (Fragment f : graduation.getSupportFragmentManager().getFragments()) {
            // A ViewPager can keep neighbouring pages resumed, so the user-visible hint picks the
            // page that is shown; if none qualifies, the test fails with an AssertionError.
            if (f.isResumed() && f.getUserVisibleHint()) {
                return f;
            }
        }
        throw new AssertionError("no page shown");
    }

    private void answer(GraduationActivity graduation, int expectedPage, String text) throws Exception {
        assertEquals(expectedPage, page(graduation));
        ((EditText) current(graduation).getView().findViewById(R.id.graduation_input)).setText(text);
        current(graduation).getView().findViewById(R.id.graduation_next).performClick();
    }

    @Test
    public void k22_theStepsReachTheCertificate() throws Exception {
        courseInMyGroup("Algebra", false);
        CourseRoutes.Graduation details = courses().graduation(me.id, course);
        GraduationActivity graduation = open();

        ViewGroup ratings = current(graduation).getView().findViewById(R.id.graduation_nps_ratings);
        // Child 9 of the rating row is tapped, and the stored rating is later expected to be 9.
        ratings.getChildAt(9).performClick();
        waitFor(() -> page(graduation) == 2);
        answer(graduation, 2, "Clear and short");
        waitFor(() -> page(graduation) == 3);
        answer(graduation, 3, "Asha Rao");
        waitFor(() -> page(graduation) == 4);
        answer(graduation, 4, "asha@example.com");
        waitFor(() -> page(graduation) == 6);
        // Each answer is stored in the server's details under its own key: rtng, fdbk, usr_crt_nme
        // and email.
        assertEquals("9", details.details.get("rtng").getAsString());
        assertEquals("Clear and short", details.details.get("fdbk").getAsString());
        assertEquals("Asha Rao", details.details.get("usr_crt_nme").getAsString());
        assertEquals("asha@example.com", details.details.get("email").getAsString());

        // With identity and photo URLs added to the details, a freshly opened wizard starts at
        // page 8, where the graduate button is.
        details.details.addProperty("idnt", server.baseUrl() + "/files/id.png");
        details.details.addProperty("img", server.baseUrl() + "/files/photo.png");
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        GraduationActivity done = open();
        assertEquals(8, page(done));
        current(done).getView().findViewById(R.id.graduation_graduate).performClick();

        waitFor(() -> shadowOf(app).peekNextStartedService() != null);
        Intent download = shadowOf(app).getNextStartedService();
        // The extras are read under their literal keys; the certificate file is named after the
        // course, and its URL ends with the server's certificate path.
        assertEquals("Algebra.pdf", download.getStringExtra("com.belravan.service.extra.EXTRA_FILE_NAME"));
        assertTrue(download.getStringExtra("com.belravan.service.extra.EXTRA_URL").endsWith(details.certificate));
    }

    @Test
    public void k23_anIdentityUploadReachesTheServer() throws Exception {
        courseInMyGroup("Algebra", false);
        CourseRoutes.Graduation details = courses().graduation(me.id, course);
        // Filling in all four answers beforehand makes the wizard open directly at page 6, the
        // upload step.
        details.details.addProperty("rtng", "9");
        details.details.addProperty("fdbk", "Good");
        details.details.addProperty("usr_crt_nme", "Asha Rao");
        details.details.addProperty("email", "asha@example.com");
        GraduationActivity graduation = open();
        assertEquals(6, page(graduation));
        File id = new File(app.getFilesDir(), "card.png");
        try (FileOutputStream out = new FileOutputStream(id)) {
            out.write(new byte[]{1, 2, 3, 4});
        }

        current(graduation).getView().findViewById(R.id.graduation_upload).performClick();
        Intent pick = shadowOf(graduation).getNextStartedActivityForResult().intent;
        // The picker's result is delivered by hand, with a file URI pointing at the four-byte card
        // file.
        shadowOf(graduation).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(id)));
        Intent upload = shadowOf(app).getNextStartedService();
        assertEquals(CourseUploadService.class.getName(), upload.getComponent().getClassName());
        Robolectric.buildIntentService(CourseUploadService.class, upload).create().handleIntent();

        waitFor(() -> details.details.has("idnt") && page(graduation) == 7);
        String url = details.details.get("idnt").getAsString();
        // The stored file is looked up by the last path segment of the URL and must hold the 4
        // bytes that were written.
        assertEquals(4, state().file(url.substring(url.lastIndexOf('/') + 1)).data.length);
    }

    /** Keeps the events of finished uploads. */
    public static class Uploads {
        final List<UploadEvent> finished = Collections.synchronizedList(new ArrayList<>());

        /**
         * EventBus calls onEvent for each UploadEvent posted once this object is registered. Only
         * successful events that carry a message are kept, so the wait below counts finished
         * uploads.
         */
        public void onEvent(UploadEvent event) {
            if (event.isSuccess() && event.getMessage() != null) {
                finished.add(event);
            }
        }
    }

    @Test
    public void k23_twoUploadsHandledOneAfterTheOtherEachReportTheirOwnKind() throws Exception {
        courseInMyGroup("Algebra", false);
        Uploads uploads = new Uploads();
        EventBus.getDefault().register(uploads);
        List<UploadEvent> uploaded = uploads.finished;
        for (String name : new String[]{"card.png", "photo.png"}) {
            try (FileOutputStream out = new FileOutputStream(new File(app.getFilesDir(), name))) {
                out.write(new byte[]{1, 2, 3, 4});
            }
        }
        // Both uploads are queued, with calling types 1 and 2. The service built for the first
        // intent then handles the second intent through onHandleIntent, so a single instance
        // processes both uploads one after the other.
        CourseUploadService.startUpload(app, me.id, group.id, new File(app.getFilesDir(), "card.png").getPath(), 1);
        CourseUploadService.startUpload(app, me.id, group.id, new File(app.getFilesDir(), "photo.png").getPath(), 2);

        CourseUploadService service = Robolectric.buildIntentService(CourseUploadService.class,
                shadowOf(app).getNextStartedService()).create().handleIntent().get();
        ReflectionHelpers.callInstanceMethod(service, "onHandleIntent",
                ReflectionHelpers.ClassParameter.from(Intent.class, shadowOf(app).getNextStartedService()));

        waitFor(() -> uploaded.size() == 2);
        for (UploadEvent event : uploaded) {
            // Each event's message must name the file of its own calling type, the card for type 1
            // and the photo for type 2, so the second upload does not report the first upload's
            // file.
            assertTrue(event.getMessage().contains(event.getCallingType() == 1 ? "card.png" : "photo.png"));
        }
    }
}
