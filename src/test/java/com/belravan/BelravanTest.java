/*
 * Checks that starting the application leaves its singletons ready: the app instance, the job
 * manager, Firebase, the message database with its profiles and customLoggerData tables, and the
 * six API servers. The servers are checked by calling the same oembed endpoint on each one. The
 * stub server's request log is then read back to see which path prefix each call used. This proves
 * that each base URL points at its own section of the stub server.
 */
package com.belravan;

import android.database.Cursor;

import com.belravan.helper.MessageDbHelper;
import com.belravan.interfaces.ServerApiDefinitionInterface;
import com.belravan.stubserver.StubServer;
import com.google.firebase.FirebaseApp;
import com.google.firebase.messaging.FirebaseMessaging;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;

public class BelravanTest extends AppTestBase {

    @Test
    public void s1_appStart_setsInstanceJobsDatabaseFirebaseAndServersOnStandIn() throws Exception {
        // `app` and `server` come from AppTestBase, and the application this test runs with must
        // be the same object the static accessor hands out.
        assertSame(app, Belravan.getInstance());
        assertNotNull(app.getJobManager());
        assertNotNull(FirebaseApp.getInstance());
        assertNotNull(FirebaseMessaging.getInstance());
        // A null account ID must be accepted and reported as not a debugging account.
        assertFalse(Belravan.isDebuggingAccountID(null));
        // sqlite_master lists the database's tables, so counting the rows for both names shows
        // that both tables were created, whatever their order; try-with-resources closes the
        // cursor.
        try (Cursor c = MessageDbHelper.getInstance().getReadableDatabase().rawQuery(
                "SELECT name FROM sqlite_master WHERE name IN ('profiles', 'customLoggerData')", null)) {
            assertEquals(2, c.getCount());
        }

        // each server resolves the same relative path under its own prefix on the stand-in
        ServerApiDefinitionInterface[] servers = {Belravan.getServer(), Belravan.getCourseServer(),
                Belravan.getFeedServer(), Belravan.getQuizServer(), Belravan.getVimeoServerID(),
                Belravan.getVimeoServerDetails()};
        // execute() runs each call synchronously, so all six requests are logged before the loop
        // below reads them.
        for (ServerApiDefinitionInterface s : servers) {
            s.fetchVimeoVideoId("x").execute();
        }
        List<String> paths = new ArrayList<>();
        for (StubServer.Request r : server.requests()) {
            // Matching on the path ending and the url parameter "x" skips any other request the
            // app made while starting.
            if (r.path.endsWith("oembed.json") && "x".equals(r.param("url"))) {
                paths.add(r.path);
            }
        }
        // The order follows the servers array, so a server with a wrong prefix shows up as a wrong
        // or swapped entry.
        assertEquals(Arrays.asList("/api/api/oembed.json", "/course/api/oembed.json",
                "/feed/api/oembed.json", "/quiz/api/oembed.json", "/vimeo/api/oembed.json",
                "/vimeo-player/api/oembed.json"), paths);
    }
}
