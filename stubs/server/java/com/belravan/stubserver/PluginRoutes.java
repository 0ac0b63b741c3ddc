/*
 * Keeps plugins, categories, subscriptions, feed questions, tags, pending uploads and video
 * chapters in collections under the object's lock; register must run before addPlugin or
 * addShowcase, which store images through the server it saves. Every route but the upload PUT
 * resolves an account from the x-access-token header, that parameter or tokn, and otherwise
 * answers State.tokenExpired(). Categories are numbered from 1 in order of first use. Feeds walk a
 * group's questions newest first, skip start matches and stop at ipp. An image name is signed by
 * FEEDMEDIA_UPLOAD, used up by one PUT, and then FEED_MEDIA_TOKEN gives its file URL.
 */
package com.belravan.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.Base64;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Paths of the group plugins: a group's plugins with their categories, paid flags, packages and
 * the profile's subscriptions (GROUP_PLUGIN_LIST); the feed plugin's questions, answers, tags,
 * votes, bookmarks and images (FEED_*, FEEDMEDIA_UPLOAD, FEED_MEDIA_TOKEN); the video plugin's
 * users, chapters and topics (/api/user/register, /api/userchapter/g_uchp,
 * /api/userchaptertopic/g_tpc). GROUP_PLUGIN_LIST also carries CourseRoutes' course data.
 * Billing is not here: a subscription is only made by subscribe.
 */
public class PluginRoutes implements StubServer.Module {

    /** A 1x1 PNG: the thumbnails and showcase images of the plugins. */
    private static final byte[] PNG = Base64.getDecoder().decode(
            "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mNk+M9QDwADhgGAWjR9awAAAABJRU5ErkJggg==");

    public static class Plugin {
        @SerializedName("_id") public String id;
        @SerializedName("name") public String name;
        @SerializedName("desc") public String desc = "";
        @SerializedName("home_url") public String homeUrl;
        @SerializedName("thumb_url") public String thumbUrl;
        /** "" for none. */
        @SerializedName("showcase_url") public String showcaseUrl = "";
        @SerializedName("catg") public int category;
        public transient String groupId;
        public transient boolean paid;
        public final transient List<Package> packages = new ArrayList<>();
    }

    public static class Package {
        @SerializedName("_id") public String id;
        @SerializedName("package_name") public String name;
        @SerializedName("package_desc") public String desc = "";
        @SerializedName("package_price") public String price;
        @SerializedName("duration_unit") public String durationUnit;
        @SerializedName("duration_base") public String durationBase;
        /** "2": lifetime. */
        @SerializedName("acc") public String access = "1";
    }

    /** A feed question; votes and bookmarks are the profiles' that gave them. */
    public static class Question {
        public String id, groupId, profileId, text, image;
        public long created;
        public final List<String> tagIds = new ArrayList<>();
        public final Set<String> upVoters = new HashSet<>();
        public final Set<String> bookmarkers = new HashSet<>();
        public final List<Answer> answers = new ArrayList<>();
    }

    public static class Answer {
        public String id, profileId, text;
        public long created;
        public final Set<String> upVoters = new HashSet<>();
        public final Set<String> bookmarkers = new HashSet<>();
    }

    public static class Topic {
        public String name, desc, videoUrl;
    }

    private StubServer server;
    private final List<Plugin> plugins = new ArrayList<>();
    /** Category names by number (catg_nm). */
    private final List<String> categories = new ArrayList<>();
    /** "profileId/pluginId" */
    private final Set<String> subscriptions = new HashSet<>();
    private final Map<String, Question> questions = new LinkedHashMap<>();
    /** Tag texts by id, each tag in one group ("groupId/text" by id). */
    private final Map<String, String> tags = new LinkedHashMap<>();
    private final Set<String> pendingUploads = new HashSet<>();
    /** Video service users: profile id by user id, and the user's token. */
    private final Map<String, String> videoUsers = new LinkedHashMap<>();
    private final Map<String, String> videoTokens = new LinkedHashMap<>();
    /** Chapter names by id, and their plugin. */
    private final Map<String, String> chapters = new LinkedHashMap<>();
    private final Map<String, String> chapterPlugins = new LinkedHashMap<>();
    private final Map<String, List<Topic>> topics = new LinkedHashMap<>();

    @Override
    public synchronized void reset() {
        plugins.clear();
        categories.clear();
        subscriptions.clear();
        questions.clear();
        tags.clear();
        pendingUploads.clear();
        videoUsers.clear();
        videoTokens.clear();
        chapters.clear();
        chapterPlugins.clear();
        topics.clear();
    }

    // ---------------------------------------------------------------- plugins

    /** A plugin of the group in the category (named as the tab shows it); the group gets plugins on. */
    public synchronized Plugin addPlugin(String groupId, String category, String name, String homeUrl) {
        Plugin p = new Plugin();
        p.id = State.id();
        p.groupId = groupId;
        p.name = name;
        p.homeUrl = homeUrl;
        p.thumbUrl = server.state().putFile("plugin-" + p.id + ".png", PNG, "image/png");
        if (!categories.contains(category)) {
            categories.add(category);
        }
        p.category = categories.indexOf(category) + 1;
        plugins.add(p);
        State.Group group = server.state().group(groupId);
        if (group != null) {
            group.plugins = true;
        }
        return p;
    }

    /** Gives the plugin a showcase image. */
    public synchronized void addShowcase(Plugin plugin) {
        plugin.showcaseUrl = server.state().putFile("showcase-" + plugin.id + ".png", PNG, "image/png");
    }

    /** Makes the plugin paid, sold in one package. */
    public synchronized Package sell(Plugin plugin, String packageName, String price) {
        Package pack = new Package();
        pack.id = State.id();
        pack.name = packageName;
        pack.price = price;
        pack.durationUnit = "month";
        pack.durationBase = "1";
        plugin.paid = true;
        plugin.packages.add(pack);
        return pack;
    }

    public synchronized void subscribe(String profileId, String pluginId) {
        subscriptions.add(profileId + "/" + pluginId);
    }

    private synchronized JsonObject pluginList(String groupId, String profileId) {
        JsonArray list = new JsonArray();
        JsonArray paid = new JsonArray();
        JsonObject packages = new JsonObject();
        JsonArray subscribed = new JsonArray();
        for (Plugin p : plugins) {
            if (!p.groupId.equals(groupId)) {
                continue;
            }
            list.add(StubServer.GSON.toJsonTree(p));
            if (p.paid) {
                paid.add(p.id);
                packages.add(p.id, StubServer.GSON.toJsonTree(p.packages));
            }
            if (subscriptions.contains(profileId + "/" + p.id)) {
                subscribed.add(p.id);
            }
        }
        JsonObject names = new JsonObject();
        for (int i = 0; i < categories.size(); i++) {
            names.addProperty(String.valueOf(i + 1), categories.get(i));
        }
        JsonObject data = new JsonObject();
        data.add("plugins", list);
        data.add("paid_plugins", paid);
        data.add("plugin_promos", new JsonObject());
        data.add("packages", packages);
        data.add("subscriptions", subscribed);
        data.add("catg_nm", names);
        return data;
    }

    // ---------------------------------------------------------------- feed

    /** A question as the group's member asked it (tests seed one with it); tags by text. */
    public synchronized Question addQuestion(String groupId, String profileId, String text, List<String> tagTexts, String image) {
        Question q = new Question();
        q.id = State.id();
        q.groupId = groupId;
        q.profileId = profileId;
        q.text = text;
        q.image = image;
        q.created = System.currentTimeMillis();
        if (tagTexts != null) {
            for (String tagText : tagTexts) {
                q.tagIds.add(tagId(groupId, tagText));
            }
        }
        questions.put(q.id, q);
        return q;
    }

    public synchronized List<Question> questionsOf(String groupId) {
        List<Question> list = new ArrayList<>();
        for (Question q : questions.values()) {
            if (q.groupId.equals(groupId)) {
                list.add(q);
            }
        }
        return list;
    }

    public synchronized Answer addAnswer(Question question, String profileId, String text) {
        Answer a = new Answer();
        a.id = State.id();
        a.profileId = profileId;
        a.text = text;
        a.created = System.currentTimeMillis();
        question.answers.add(a);
        return a;
    }

    private String tagId(String groupId, String text) {
        String key = groupId + "/" + text;
        for (Map.Entry<String, String> e : tags.entrySet()) {
            if (e.getValue().equals(key)) {
                return e.getKey();
            }
        }
        String id = State.id();
        tags.put(id, key);
        return id;
    }

    private void author(JsonObject o, String profileId) {
        State.Profile p = server.state().profile(profileId);
        o.addProperty("p_nm", p != null ? p.name : "");
        o.addProperty("p_pic", p != null && !p.pic.isEmpty() ? p.pic : null);
    }

    /** The question as the reader sees it (its own vote and bookmark); PushRoutes sends it too. */
    synchronized JsonObject view(Question q, String readerId) {
        JsonObject o = new JsonObject();
        o.addProperty("_id", q.id);
        o.addProperty("g_id", q.groupId);
        author(o, q.profileId);
        o.addProperty("txt", q.text);
        o.addProperty("img", q.image);
        o.addProperty("c_at", q.created);
        JsonArray tagArray = new JsonArray();
        for (String tagId : q.tagIds) {
            JsonObject t = new JsonObject();
            t.addProperty("_id", tagId);
            t.addProperty("tag", tags.get(tagId).substring(q.groupId.length() + 1));
            tagArray.add(t);
        }
        o.add("tags", tagArray);
        o.addProperty("up_c", q.upVoters.size());
        o.addProperty("is_up", q.upVoters.contains(readerId));
        o.addProperty("is_bm", q.bookmarkers.contains(readerId));
        o.addProperty("ans_c", q.answers.size());
        return o;
    }

    synchronized JsonObject view(Answer a, String readerId) {
        JsonObject o = new JsonObject();
        o.addProperty("_id", a.id);
        author(o, a.profileId);
        o.addProperty("txt", a.text);
        o.addProperty("c_at", a.created);
        o.addProperty("up_c", a.upVoters.size());
        o.addProperty("is_up", a.upVoters.contains(readerId));
        o.addProperty("is_bm", a.bookmarkers.contains(readerId));
        return o;
    }

    /** The group's questions newest first that pass the filter, paged by start and ipp. */
    private synchronized JsonArray feed(StubServer.Request r, QuestionFilter filter) {
        String reader = r.param("p_id");
        List<Question> list = questionsOf(r.param("g_id"));
        JsonArray out = new JsonArray();
        int skip = Integer.parseInt(r.param("start"));
        for (int i = list.size() - 1; i >= 0 && out.size() < Integer.parseInt(r.param("ipp")); i--) {
            if (filter.keep(list.get(i), reader) && skip-- <= 0) {
                out.add(view(list.get(i), reader));
            }
        }
        return out;
    }

    private interface QuestionFilter {
        boolean keep(Question q, String readerId);
    }

    private interface QuestionChange {
        void apply(Question q, String profileId, String answerId);
    }

    /** A vote or bookmark route: the form names the question (f_id) and maybe the answer. */
    private void change(String path, String answerField, QuestionChange change) {
        server.on("POST", path, r -> {
            if (account(r) == null) {
                return State.tokenExpired();
            }
            synchronized (this) {
                Question q = questions.get(r.param("f_id"));
                if (q == null || !q.groupId.equals(r.param("g_id"))) {
                    return StubServer.Response.error(404, 404, "no such question");
                }
                change.apply(q, r.param("p_id"), answerField == null ? null : r.param(answerField));
            }
            return StubServer.Response.ok(new JsonObject());
        });
    }

    private static Answer answer(Question q, String answerId) {
        for (Answer a : q.answers) {
            if (a.id.equals(answerId)) {
                return a;
            }
        }
        throw new IllegalArgumentException("no such answer " + answerId);
    }

    // ---------------------------------------------------------------- video

    public synchronized String addChapter(String pluginId, String name) {
        String id = State.id();
        chapters.put(id, name);
        chapterPlugins.put(id, pluginId);
        topics.put(id, new ArrayList<>());
        return id;
    }

    public synchronized void addTopic(String chapterId, String name, String desc, String videoUrl) {
        Topic t = new Topic();
        t.name = name;
        t.desc = desc;
        t.videoUrl = videoUrl;
        topics.get(chapterId).add(t);
    }

    private State.Account account(StubServer.Request r) {
        String token = r.header("x-access-token");
        if (token == null) {
            token = r.param("x-access-token");
        }
        if (token == null) {
            token = r.param("tokn");
        }
        return token == null ? null : server.state().checkToken(token);
    }

    /** The video user of the request (user_id with its token in tokn), or null. */
    private synchronized String videoUser(StubServer.Request r) {
        String user = r.param("user_id");
        return user != null && videoTokens.containsKey(user) && videoTokens.get(user).equals(r.param("tokn")) ? user : null;
    }

    @Override
    public void register(StubServer server) {
        this.server = server;
        final State state = server.state();

        server.on("POST", "/GROUP_PLUGIN_LIST", r -> {
            if (account(r) == null) {
                return State.tokenExpired();
            }
            JsonObject data = pluginList(r.param("g_id"), r.param("p_id"));
            for (Map.Entry<String, JsonElement> e : server.module(CourseRoutes.class).gplData(r.param("g_id"), r.param("p_id")).entrySet()) {
                data.add(e.getKey(), e.getValue());
            }
            return StubServer.Response.ok(data);
        });

        server.on("POST", "/FEED_FETCH", r -> account(r) == null ? State.tokenExpired()
                : StubServer.Response.ok(feed(r, (q, reader) -> true)));
        server.on("POST", "/FEED_MY_BOOKMARKS", r -> account(r) == null ? State.tokenExpired()
                : StubServer.Response.ok(feed(r, (q, reader) -> q.bookmarkers.contains(reader))));
        server.on("POST", "/FEED_TAG_DETAIL", r -> account(r) == null ? State.tokenExpired()
                : StubServer.Response.ok(feed(r, (q, reader) -> q.tagIds.contains(r.param("tg_id")))));

        server.on("POST", "/FEED_ANSWERS", r -> {
            if (account(r) == null) {
                return State.tokenExpired();
            }
            synchronized (this) {
                Question q = questions.get(r.param("f_id"));
                if (q == null) {
                    return StubServer.Response.error(404, 404, "no such question");
                }
                JsonArray out = new JsonArray();
                for (Answer a : q.answers) {
                    out.add(view(a, r.param("p_id")));
                }
                return StubServer.Response.ok(out);
            }
        });

        server.on("POST", "/FEED_POST_QUESTION", r -> {
            if (account(r) == null) {
                return State.tokenExpired();
            }
            JsonObject body = r.jsonObject();
            List<String> tagTexts = new ArrayList<>();
            if (body.has("tags")) {
                for (JsonElement t : body.getAsJsonArray("tags")) {
                    tagTexts.add(t.getAsString());
                }
            }
            Question q = addQuestion(r.param("g_id"), r.param("p_id"), r.param("txt"), tagTexts, r.param("img"));
            synchronized (this) {
                return StubServer.Response.ok(view(q, q.profileId));
            }
        });

        server.on("POST", "/FEED_POST_ANSWER", r -> {
            if (account(r) == null) {
                return State.tokenExpired();
            }
            synchronized (this) {
                Question q = questions.get(r.param("f_id"));
                if (q == null) {
                    return StubServer.Response.error(404, 404, "no such question");
                }
                return StubServer.Response.ok(view(addAnswer(q, r.param("p_id"), r.param("txt")), r.param("p_id")));
            }
        });

        change("/FEED_FOLLOW_QUESTION", null, (q, p, a) -> q.upVoters.add(p));
        change("/FEED_UNFOLLOW_QUESTION", null, (q, p, a) -> q.upVoters.remove(p));
        change("/FEED_BOOKMARK_QUESTION", null, (q, p, a) -> q.bookmarkers.add(p));
        change("/FEED_REMOVE_BOOKMARK_QUESTION", null, (q, p, a) -> q.bookmarkers.remove(p));
        change("/FEED_UPVOTE_ANSWER", "cm_id", (q, p, a) -> answer(q, a).upVoters.add(p));
        change("/FEED_DOWNVOTE_ANSWER", "cm_id", (q, p, a) -> answer(q, a).upVoters.remove(p));
        change("/FEED_BOOKMARK_ANSWER", "c_id", (q, p, a) -> answer(q, a).bookmarkers.add(p));
        change("/FEED_REMOVE_BOOKMARK_ANSWER", "c_id", (q, p, a) -> answer(q, a).bookmarkers.remove(p));

        // An image is uploaded to a one-time signed URL and then named by its mask URL.
        server.on("GET", "/FEEDMEDIA_UPLOAD", r -> {
            if (account(r) == null) {
                return State.tokenExpired();
            }
            String name = "feed-" + State.id() + "." + r.param("file_type");
            synchronized (this) {
                pendingUploads.add(name);
            }
            JsonObject data = new JsonObject();
            data.addProperty("signed_url", server.baseUrl() + "/FEEDMEDIA_PUT/" + name);
            data.addProperty("mask_url", "feedmedia/" + name);
            return StubServer.Response.ok(data);
        });

        server.on("PUT", "/FEEDMEDIA_PUT/{name}", r -> {
            String name = r.pathParam("name");
            synchronized (this) {
                if (!pendingUploads.remove(name)) {
                    return StubServer.Response.error(403, 403, "no upload was signed for " + name);
                }
            }
            state.putFile(name, r.body, r.contentType);
            return StubServer.Response.ok(new JsonObject());
        });

        server.on("GET", "/FEED_MEDIA_TOKEN", r -> {
            if (account(r) == null) {
                return State.tokenExpired();
            }
            String mask = r.param("m_url");
            String name = mask == null ? null : mask.substring(mask.indexOf('/') + 1);
            if (name == null || !mask.startsWith("feedmedia/") || state.file(name) == null) {
                return StubServer.Response.error(404, 404, "no such medium");
            }
            JsonObject data = new JsonObject();
            data.addProperty("signed_url", server.baseUrl() + "/files/" + name);
            data.addProperty("file_name", name);
            return StubServer.Response.ok(data);
        });

        server.on("POST", "/api/user/register", r -> {
            if (account(r) == null) {
                return State.tokenExpired();
            }
            JsonObject data = new JsonObject();
            synchronized (this) {
                String user = null;
                for (Map.Entry<String, String> e : videoUsers.entrySet()) {
                    if (e.getValue().equals(r.param("user_idnt"))) {
                        user = e.getKey();
                    }
                }
                if (user == null) {
                    user = State.id();
                    videoUsers.put(user, r.param("user_idnt"));
                    videoTokens.put(user, "vt-" + State.id());
                }
                data.addProperty("_id", user);
                data.addProperty("access_token", videoTokens.get(user));
            }
            return StubServer.Response.ok(data);
        });

        server.on("POST", "/api/userchapter/g_uchp", r -> {
            if (account(r) == null) {
                return State.tokenExpired();
            }
            if (videoUser(r) == null) {
                return StubServer.Response.error(403, 403, "not a video user");
            }
            JsonArray out = new JsonArray();
            synchronized (this) {
                for (Map.Entry<String, String> e : chapters.entrySet()) {
                    if (chapterPlugins.get(e.getKey()).equals(r.param("pl_id"))) {
                        JsonObject c = new JsonObject();
                        c.addProperty("_id", e.getKey());
                        c.addProperty("nm", e.getValue());
                        out.add(c);
                    }
                }
            }
            return StubServer.Response.ok(out);
        });

        server.on("POST", "/api/userchaptertopic/g_tpc", r -> {
            if (account(r) == null) {
                return State.tokenExpired();
            }
            if (videoUser(r) == null) {
                return StubServer.Response.error(403, 403, "not a video user");
            }
            JsonArray out = new JsonArray();
            synchronized (this) {
                List<Topic> list = topics.get(r.param("chap_id"));
                if (list == null) {
                    return StubServer.Response.error(404, 404, "no such chapter");
                }
                for (Topic t : list) {
                    JsonObject o = new JsonObject();
                    o.addProperty("nm", t.name);
                    o.addProperty("desc", t.desc);
                    o.addProperty("v_url", t.videoUrl);
                    out.add(o);
                }
            }
            return StubServer.Response.ok(out);
        });
    }
}
