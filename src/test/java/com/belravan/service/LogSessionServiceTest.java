/*
 * Tests that a session event logged through LogSessionService reaches the server with all its
 * fields. After startActionLog, the test takes the next started service intent, runs it through a
 * built IntentService, and then waits for CoreRoutes to record exactly one event.
 */
package com.belravan.service;

import android.content.Intent;

import com.belravan.AppTestBase;
import com.belravan.Belravan;
import com.belravan.model.SharedPref;
import com.belravan.stubserver.CoreRoutes;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

public class LogSessionServiceTest extends AppTestBase {

    @Test
    public void n13_sessionEventReachesStandIn() throws Exception {
        LogSessionService.startActionLog(app, "pluginClick", "https://page.example/x", "group");
        Intent started = shadowOf(app).getNextStartedService();

        Robolectric.buildIntentService(LogSessionService.class, started).create().handleIntent();

        CoreRoutes core = server.module(CoreRoutes.class);
        waitFor(() -> core.sessionEvents().size() == 1);
        Map<String, String> event = core.sessionEvents().get(0);
        assertEquals("pluginClick", event.get("e"));
        // s_id must match Belravan.getSessionId, and b must hold the device id from SharedPref.
        assertEquals(Belravan.getSessionId(), event.get("s_id"));
        assertEquals(SharedPref.getDeviceId(app), event.get("b"));
        assertEquals("group", event.get("rf"));
        assertEquals("https://page.example/x", event.get("u"));
    }
}
