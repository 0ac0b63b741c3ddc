package com.belravan.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.annotations.SerializedName;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

/**
 * Paths of the quiz plugin: a profile's registration with a plugin's quiz (QUIZ_REGISTER), the
 * plugin's topics and a topic's tests (QUIZ_TOPICS, QUIZ_TESTS), the group admin's lists and
 * additions (QUIZ_ADMIN_*), the proctored start of a test (QUIZ_IMAGE_AND_GEO_INSTANCE,
 * QUIZ_IMAGE_UPLOAD, QUIZ_IMAGE_AND_GEO_POST) and the pages the app's web views load
 * (QUIZ_WEB_PAGE: score 189, leaderboard 489, test 789; plain HTML). A test counts as taken once
 * its start is posted with the selfie and location.
 */
public class QuizRoutes implements StubServer.Module {
    public static final int MODE_SCORE = 189, MODE_LEADERBOARD = 489, MODE_TEST = 789;

    public static class Topic {
        @SerializedName("_id") public String id;
        @SerializedName("nm") public String name;
        @SerializedName("desc") public String desc;
        public transient String pluginId;
    }

    public static class Test {
        @SerializedName("_id") public String id;
        @SerializedName("nm") public String name;
        @SerializedName("desc") public String desc;
        public transient String topicId;
    }

    /** A profile registered with a plugin's quiz; it calls with its id and token. */
    public static class User {
        public String id, profileId, groupId, pluginId, token;
    }

    /** A user's start of a test: the selfie's URL and the location once posted. */
    public static class Instance {
        public String id, userId, testId, image, lat, lon;
        public boolean started;
    }

    private StubServer server;
    private final Map<String, Topic> topics = new LinkedHashMap<>();
    private final Map<String, Test> tests = new LinkedHashMap<>();
    private final Map<String, User> users = new LinkedHashMap<>();
    private final Map<String, Instance> instances = new LinkedHashMap<>();

    @Override
    public synchronized void reset() {
        topics.clear();
        tests.clear();
        users.clear();
        instances.clear();
    }

    public synchronized Topic addTopic(String pluginId, String name, String desc) {
        Topic t = new Topic();
        t.id = State.id();
        t.pluginId = pluginId;
        t.name = name;
        t.desc = desc;
        topics.put(t.id, t);
        return t;
    }

    public synchronized Test addTest(String topicId, String name, String desc) {
        Test t = new Test();
        t.id = State.id();
        t.topicId = topicId;
        t.name = name;
        t.desc = desc;
        tests.put(t.id, t);
        return t;
    }

    /** The profile's user of the plugin's quiz, made on its first registration. */
    public synchronized User register(String profileId, String groupId, String pluginId) {
        for (User u : users.values()) {
            if (u.profileId.equals(profileId) && u.pluginId.equals(pluginId)) {
                return u;
            }
        }
        User u = new User();
        u.id = State.id();
        u.profileId = profileId;
        u.groupId = groupId;
        u.pluginId = pluginId;
        u.token = "qt-" + State.id();
        users.put(u.id, u);
        return u;
    }

    public synchronized Instance newInstance(User u, Test test) {
        Instance i = new Instance();
        i.id = State.id();
        i.userId = u.id;
        i.testId = test.id;
        instances.put(i.id, i);
        return i;
    }

    /** The test is taken: its start is posted with the selfie and the location. */
    public synchronized void start(Instance i, String image, String lat, String lon) {
        i.image = image;
        i.lat = lat;
        i.lon = lon;
        i.started = true;
    }

    public synchronized List<Topic> topicsOf(String pluginId) {
        List<Topic> list = new ArrayList<>();
        for (Topic t : topics.values()) {
            if (t.pluginId.equals(pluginId)) {
                list.add(t);
            }
        }
        return list;
    }

    public synchronized List<Test> testsOf(String topicId) {
        List<Test> list = new ArrayList<>();
        for (Test t : tests.values()) {
            if (t.topicId.equals(topicId)) {
                list.add(t);
            }
        }
        return list;
    }

    public synchronized List<Instance> instances() {
        return new ArrayList<>(instances.values());
    }

    /** The tests the user has taken (started with selfie and location). */
    private int taken(User u, String topicId, String testId) {
        int n = 0;
        for (Instance i : instances.values()) {
            Test t = tests.get(i.testId);
            if (i.started && i.userId.equals(u.id) && (topicId == null || t.topicId.equals(topicId))
                    && (testId == null || t.id.equals(testId)) && topics.get(t.topicId).pluginId.equals(u.pluginId)) {
                n++;
            }
        }
        return n;
    }

    private JsonArray topicList(User u) {
        JsonArray out = new JsonArray();
        for (Topic t : topicsOf(u.pluginId)) {
            JsonObject o = StubServer.GSON.toJsonTree(t).getAsJsonObject();
            o.addProperty("tst_cnt", testsOf(t.id).size());
            o.addProperty("atmpt_cnt", taken(u, t.id, null));
            out.add(o);
        }
        return out;
    }

    /** {"tests": [...]} of the topic, or null when the topic is not the user's plugin's. */
    private JsonObject testList(User u, String topicId) {
        Topic topic = topics.get(topicId);
        if (topic == null || !topic.pluginId.equals(u.pluginId)) {
            return null;
        }
        JsonArray out = new JsonArray();
        for (Test t : testsOf(topicId)) {
            JsonObject o = StubServer.GSON.toJsonTree(t).getAsJsonObject();
            o.addProperty("atmpt_cnt", taken(u, null, t.id));
            out.add(o);
        }
        JsonObject data = new JsonObject();
        data.add("tests", out);
        return data;
    }

    private State.Account account(StubServer.Request r) {
        String token = r.header("x-access-token");
        return token == null ? null : server.state().checkToken(token);
    }

    /** The quiz user the id names, if the token is its. */
    private synchronized User user(String userId, String token) {
        User u = userId == null ? null : users.get(userId);
        return u != null && u.token.equals(token) ? u : null;
    }

    private boolean isAdmin(User u) {
        State.Member m = server.state().member(u.groupId, u.profileId);
        return m != null && m.type == State.ADMIN;
    }

    private interface UserRoute {
        StubServer.Response handle(StubServer.Request r, User u);
    }

    /** A form route of a quiz user (id in userField, token in tokn); admin routes want the group's admin. */
    private void onUser(String path, String userField, boolean admin, UserRoute route) {
        server.on("POST", path, r -> {
            if (account(r) == null) {
                return State.tokenExpired();
            }
            User u = user(r.param(userField), r.param("tokn"));
            if (u == null) {
                return StubServer.Response.error(403, 403, "not a quiz user");
            }
            if (admin && !isAdmin(u)) {
                return StubServer.Response.error(403, 403, "not the group's admin");
            }
            synchronized (this) {
                return route.handle(r, u);
            }
        });
    }

    /** The parts of a multipart/form-data body by name, each as its bytes came. */
    private static Map<String, byte[]> parts(StubServer.Request r) {
        String boundary = "--" + r.contentType.substring(r.contentType.indexOf("boundary=") + 9);
        Map<String, byte[]> parts = new LinkedHashMap<>();
        for (String part : new String(r.body, StandardCharsets.ISO_8859_1).split(Pattern.quote(boundary))) {
            int start = part.indexOf("\r\n\r\n");
            int name = part.indexOf("name=\"");
            if (start < 0 || name < 0 || name > start) {
                continue;
            }
            parts.put(part.substring(name + 6, part.indexOf('"', name + 6)),
                    part.substring(start + 4, part.length() - 2).getBytes(StandardCharsets.ISO_8859_1));
        }
        return parts;
    }

    private static String text(Map<String, byte[]> parts, String name) {
        return parts.containsKey(name) ? new String(parts.get(name), StandardCharsets.UTF_8) : null;
    }

    private static String escape(String s) {
        return s == null ? "" : s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }

    private static StubServer.Response page(int status, String title, String body) {
        StubServer.Response r = StubServer.Response.bytes(("<html><head><title>" + escape(title) + "</title></head><body><h1>"
                + escape(title) + "</h1>" + body + "</body></html>").getBytes(StandardCharsets.UTF_8), "text/html; charset=utf-8");
        r.status = status;
        return r;
    }

    /** The page of the mode for the user: the tests taken, the plugin's users by tests taken, or the test started. */
    private synchronized StubServer.Response webPage(StubServer.Request r, User u) {
        int mode = Integer.parseInt(r.param("mode"));
        StringBuilder body = new StringBuilder();
        if (mode == MODE_SCORE) {
            body.append("<p>Tests taken: ").append(taken(u, null, null)).append("</p><ul>");
            for (Instance i : instances.values()) {
                if (i.started && i.userId.equals(u.id) && topics.get(tests.get(i.testId).topicId).pluginId.equals(u.pluginId)) {
                    body.append("<li>").append(escape(tests.get(i.testId).name)).append("</li>");
                }
            }
            return page(200, "Your score", body.append("</ul>").toString());
        }
        if (mode == MODE_LEADERBOARD) {
            List<User> board = new ArrayList<>();
            for (User other : users.values()) {
                if (other.pluginId.equals(u.pluginId)) {
                    board.add(other);
                }
            }
            board.sort((a, b) -> taken(b, null, null) - taken(a, null, null));
            body.append("<ol>");
            for (User other : board) {
                State.Profile p = server.state().profile(other.profileId);
                body.append("<li>").append(escape(p != null ? p.name : other.profileId)).append(": ")
                        .append(taken(other, null, null)).append(" tests</li>");
            }
            return page(200, "Leaderboard", body.append("</ol>").toString());
        }
        if (mode == MODE_TEST) {
            Instance started = null;
            for (Instance i : instances.values()) {
                if (i.started && i.userId.equals(u.id) && i.testId.equals(r.param("test_id"))) {
                    started = i;
                }
            }
            if (started == null) {
                return page(403, "Test not started", "<p>Start the test with your photo and location first.</p>");
            }
            Test t = tests.get(started.testId);
            return page(200, t.name, "<p>" + escape(t.desc) + "</p><p>Instance " + started.id + "</p>");
        }
        return page(404, "No such page", "");
    }

    @Override
    public void register(StubServer server) {
        this.server = server;
        final State state = server.state();

        server.on("POST", "/QUIZ_REGISTER", r -> {
            State.Account account = account(r);
            if (account == null) {
                return State.tokenExpired();
            }
            State.Profile profile = state.profile(r.param("p_id"));
            if (profile == null || !profile.accountId.equals(account.id) || state.member(r.param("g_id"), profile.id) == null) {
                return StubServer.Response.error(403, 403, "not a member of the group");
            }
            User user = register(profile.id, r.param("g_id"), r.param("pl_id"));
            JsonObject data = new JsonObject();
            data.addProperty("_id", user.id);
            data.addProperty("gid", user.groupId);
            data.addProperty("access_token", user.token);
            return StubServer.Response.ok(data);
        });

        onUser("/QUIZ_TOPICS", "user_id", false, (r, u) -> {
            JsonArray all = topicList(u);
            JsonArray page = new JsonArray();
            int first = Integer.parseInt(r.param("first"));
            for (int i = first; i < all.size() && page.size() < Integer.parseInt(r.param("ipp")); i++) {
                page.add(all.get(i));
            }
            return StubServer.Response.ok(page);
        });

        onUser("/QUIZ_TESTS", "user_id", false, (r, u) -> {
            JsonObject data = testList(u, r.param("catg_id"));
            return data == null ? StubServer.Response.error(404, 404, "no such topic") : StubServer.Response.ok(data);
        });

        onUser("/QUIZ_ADMIN_TOPICS", "u_id", true, (r, u) -> StubServer.Response.ok(topicList(u)));

        onUser("/QUIZ_ADMIN_TESTS", "u_id", true, (r, u) -> {
            JsonObject data = testList(u, r.param("catg_id"));
            return data == null ? StubServer.Response.error(404, 404, "no such topic") : StubServer.Response.ok(data);
        });

        onUser("/QUIZ_ADMIN_ADD_TOPIC", "u_id", true, (r, u) -> StubServer.Response.ok(addTopic(u.pluginId, r.param("nm"), r.param("desc"))));

        onUser("/QUIZ_ADMIN_ADD_TESTS", "u_id", true, (r, u) -> {
            Topic topic = topics.get(r.param("catg_id"));
            if (topic == null || !topic.pluginId.equals(u.pluginId)) {
                return StubServer.Response.error(404, 404, "no such topic");
            }
            return StubServer.Response.ok(addTest(topic.id, r.param("nm"), r.param("desc")));
        });

        onUser("/QUIZ_IMAGE_AND_GEO_INSTANCE", "user_id", false, (r, u) -> {
            Test test = tests.get(r.param("test_id"));
            if (test == null || !topics.get(test.topicId).pluginId.equals(u.pluginId)) {
                return StubServer.Response.error(404, 404, "no such test");
            }
            JsonObject data = new JsonObject();
            data.addProperty("id", newInstance(u, test).id);
            return StubServer.Response.ok(data);
        });

        server.on("POST", "/QUIZ_IMAGE_UPLOAD", r -> {
            if (account(r) == null) {
                return State.tokenExpired();
            }
            Map<String, byte[]> parts = parts(r);
            if (user(text(parts, "user_id"), text(parts, "tokn")) == null) {
                return StubServer.Response.error(403, 403, "not a quiz user");
            }
            if (!parts.containsKey("file")) {
                return StubServer.Response.error(400, 400, "no file");
            }
            JsonObject data = new JsonObject();
            data.addProperty("url", state.putFile("quiz-" + State.id() + ".jpg", parts.get("file"), "image/jpeg"));
            return StubServer.Response.ok(data);
        });

        onUser("/QUIZ_IMAGE_AND_GEO_POST", "user_id", false, (r, u) -> {
            Instance i = instances.get(r.param("user_test_id"));
            if (i == null || !i.userId.equals(u.id) || !i.testId.equals(r.param("test_id"))) {
                return StubServer.Response.error(404, 404, "no such instance");
            }
            start(i, r.param("cam_img"), r.param("lat"), r.param("long"));
            return StubServer.Response.ok(new JsonObject());
        });

        server.on("GET", "/QUIZ_WEB_PAGE", r -> {
            User u = user(r.param("user_id"), r.param("tokn"));
            return u == null ? page(403, "Not registered", "<p>Open the quiz from its group first.</p>") : webPage(r, u);
        });
    }
}
