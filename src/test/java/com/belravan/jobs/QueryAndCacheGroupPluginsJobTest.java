/*
 * Tests that a group's plugin list is fetched from the server and cached in SharedPref for each
 * profile and group. One test registers two plugins, sells one on a monthly plan, runs
 * QueryAndCacheGroupPluginsJob and checks the cached JSON. The other calls
 * ServerInterface.silentGroupPluginCall directly with an expired access token and expects only the
 * success callback.
 */
package com.belravan.jobs;

import com.belravan.PluginTestBase;
import com.belravan.controllers.ServerInterface;
import com.belravan.model.SharedPref;

import org.json.JSONObject;
import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class QueryAndCacheGroupPluginsJobTest extends PluginTestBase {

    @Test
    public void g12_afterAJoinTheGroupsPluginsAreCached() throws Exception {
        signInToGroup();
        plugin("Feed", "Questions", server.baseUrl());
        plugins().sell(plugin("Links", "Notes", server.baseUrl()), "Monthly", "99");

        app.getJobManager().addJobInBackground(new QueryAndCacheGroupPluginsJob(group.id, me.id));

        // Waits for the cache entry to appear, then checks its counts: two plugins, one paid
        // plugin and no subscriptions, with Links under key 2 of catg_nm.
        waitFor(() -> SharedPref.getGroupPluginCache(app, me.id, group.id) != null);
        JSONObject cache = new JSONObject(SharedPref.getGroupPluginCache(app, me.id, group.id));
        assertEquals(2, cache.getJSONArray("plugins").length());
        assertEquals("Links", cache.getJSONObject("catg_nm").getString("2"));
        assertEquals(1, cache.getJSONArray("paid_plugins").length());
        assertEquals(0, cache.getJSONArray("subscriptions").length());
    }

    @Test
    public void g12_anExpiredTokenIsRefreshedAndTheCallSucceeds() throws Exception {
        signInToGroup();
        plugin("Feed", "Questions", server.baseUrl());
        state().expireAccessToken(account.id);
        List<String> outcomes = new ArrayList<>();

        ServerInterface.silentGroupPluginCall(app, me.id, group.id, args -> outcomes.add("failure"), args -> outcomes.add("success"));

        waitFor(() -> !outcomes.isEmpty());
        // Comparing the list's text catches a failure callback as well as a missing or repeated
        // success.
        assertEquals("[success]", outcomes.toString());
        assertTrue(SharedPref.getGroupPluginCache(app, me.id, group.id).contains("Questions"));
    }
}
