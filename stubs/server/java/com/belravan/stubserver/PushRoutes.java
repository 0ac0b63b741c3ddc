package com.belravan.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Push notifications as the backend keeps them: each push it sends to a profile (the data FCM
 * hands the app) is kept under its n_id with what it is about; the app reads its details
 * (FEED_NOTIFICATION_READ_SPECIFIC + a feed push's route; a generic push's route is the whole
 * path) and reports it opened (NOTIFICATION_STATUS).
 */
public class PushRoutes implements StubServer.Module {

    /** A feed push's route (after FEED_NOTIFICATION_READ_SPECIFIC) and a generic push's (whole). */
    public static final String FEED_ROUTE = "/feed", GENERIC_ROUTE = "/GENERIC_NOTIFICATION_READ";

    /** A sent push: about a question (and one of its answers), or a group with its course and text. */
    public static class Notification {
        public String id, profileId, groupId, dataId, answerId, courseId, text;
    }

    private StubServer server;
    private final Map<String, Notification> notifications = new LinkedHashMap<>();
    /** NOTIFICATION_STATUS as received: n_id, a_id, actn. */
    private final List<Map<String, String>> statuses = new ArrayList<>();

    @Override
    public synchronized void reset() {
        notifications.clear();
        statuses.clear();
    }

    public synchronized List<Map<String, String>> statuses() {
        return new ArrayList<>(statuses);
    }

    /** A feed push (t 10) to the profile about the question (feed types 1, 2, 6, 7) or the answer (3-5). */
    public Map<String, String> feedPush(String profileId, int feedType, PluginRoutes.Question q, PluginRoutes.Answer a, String message) {
        Notification n = new Notification();
        n.profileId = profileId;
        n.groupId = q.groupId;
        n.dataId = q.id;
        n.answerId = a == null ? null : a.id;
        return push("10", n, feedType, FEED_ROUTE, message);
    }

    /** A generic push (t 11, feed type 11-17) to the profile about the group, opening the course (or none). */
    public Map<String, String> genericPush(String profileId, int feedType, State.Group g, String courseId, String text, String message) {
        Notification n = new Notification();
        n.profileId = profileId;
        n.groupId = g.id;
        n.dataId = g.id;
        n.courseId = courseId;
        n.text = text;
        return push("11", n, feedType, GENERIC_ROUTE, message);
    }

    private synchronized Map<String, String> push(String t, Notification n, int feedType, String route, String message) {
        n.id = State.id();
        notifications.put(n.id, n);
        JsonObject d = new JsonObject();
        d.addProperty("n_id", n.id);
        d.addProperty("p_id", n.profileId);
        d.addProperty("g_id", n.groupId);
        d.addProperty("d_id", n.dataId);
        d.addProperty("type", feedType);
        Map<String, String> data = new HashMap<>();
        data.put("t", t);
        data.put("m", message);
        data.put("r", route);
        data.put("n", server.state().group(n.groupId).name);
        data.put("d", d.toString());
        return data;
    }

    @Override
    public void register(StubServer server) {
        this.server = server;
        State state = server.state();
        StubServer.Route read = r -> {
            State.Account account = state.checkToken(r.header("x-access-token"));
            if (account == null) {
                return State.tokenExpired();
            }
            Notification n;
            synchronized (this) {
                n = notifications.get(r.param("n_id"));
            }
            State.Profile p = state.profile(r.param("p_id"));
            if (n == null || p == null || !p.accountId.equals(account.id) || !n.profileId.equals(p.id)) {
                return StubServer.Response.error(404, 404, "no such notification");
            }
            int type = Integer.parseInt(r.param("type"));
            if (type >= 11) {
                State.Group g = state.group(n.groupId);
                JsonObject group = new JsonObject();
                group.addProperty("_id", g.id);
                group.addProperty("code", g.code);
                group.addProperty("name", g.name);
                group.addProperty("desc", g.desc);
                JsonObject data = new JsonObject();
                data.addProperty("txt", n.text);
                data.add("grp", group);
                data.addProperty("crs_id", n.courseId);
                return StubServer.Response.ok(data);
            }
            PluginRoutes plugins = server.module(PluginRoutes.class);
            JsonArray data = new JsonArray();
            for (PluginRoutes.Question q : plugins.questionsOf(n.groupId)) {
                if (!q.id.equals(r.param("d_id"))) {
                    continue;
                }
                if (type <= 2) {
                    data.add(plugins.view(q, p.id));
                }
                for (PluginRoutes.Answer a : q.answers) {
                    if (type > 2 && a.id.equals(n.answerId)) {
                        data.add(plugins.view(a, p.id));
                    }
                }
            }
            return StubServer.Response.ok(data);
        };
        server.on("POST", "/FEED_NOTIFICATION_READ_SPECIFIC" + FEED_ROUTE, read);
        server.on("POST", GENERIC_ROUTE, read);

        server.on("POST", "/NOTIFICATION_STATUS", r -> {
            if (state.checkToken(r.header("x-access-token")) == null) {
                return State.tokenExpired();
            }
            Map<String, String> status = new HashMap<>();
            for (String key : new String[]{"n_id", "a_id", "actn"}) {
                status.put(key, r.param(key));
            }
            synchronized (this) {
                statuses.add(status);
            }
            return StubServer.Response.ok(new JsonObject());
        });
    }
}
