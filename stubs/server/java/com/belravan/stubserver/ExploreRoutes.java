package com.belravan.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Explore and My courses: the explore sections (SEARCH_AUTH_HOME: featured items and the free
 * groups), the courses with their slug lists (EXPLORE_NEW), a profile's courses (MY_COURSES,
 * RESUME_COURSES); the public group store (GROUP_SEARCH_HOME sections, GROUP_SEARCH_MORE pages of
 * one section, GROUP_SEARCH_RESULTS pages of the groups whose name holds the query,
 * GROUP_SEARCH_AUTOCOMPLETE names); and the joins by code of Explore (JOIN_GROUP_FORM, form) and of
 * a link or a referral (JOIN_GROUP, JSON, with rf_link). Groups and members are State's; the join
 * answers as HomeRoutes.join does.
 */
public class ExploreRoutes implements StubServer.Module {

    /** The key of the free groups' section (AllFreeGroups asks for it by name). */
    public static final String FREE_GROUPS = "grp_featured_a_m";
    public static final int INVALID_PARAMETERS = 1001;

    /** A featured item of Explore: a page with its picture, enrolments and rating. */
    public static class Featured {
        @SerializedName("name") public String name;
        @SerializedName("url") public String url;
        @SerializedName("gpic") public String gpic = "";
        @SerializedName("size") public String size = "0";
        @SerializedName("rating") public float rating;
    }

    /** A course (or a combo of courses) with the keys the app's course models read. */
    public static class Course {
        @SerializedName("_id") public String id;
        @SerializedName("name") public String name;
        @SerializedName("u_tag") public String uTag;
        @SerializedName("duration") public String duration = "";
        @SerializedName("crs_thumb_url") public String thumb = "";
        @SerializedName("nenl") public Integer enrolments = 0;
        @SerializedName("nrtg") public Integer ratings = 0;
        @SerializedName("rtg") public String rating = "0";
        /** The course's group (none for a combo). */
        public transient String groupId;
        /** A combo's courses (null for a course). */
        public transient List<String> childCourses;
        public transient boolean free;
    }

    /** A section of the group store: its title and groups. */
    public static class Section {
        public String title;
        public final List<String> groupIds = new ArrayList<>();
    }

    private final List<Featured> featured = new ArrayList<>();
    private final Map<String, Course> courses = new LinkedHashMap<>();
    private final Map<String, Section> sections = new LinkedHashMap<>();
    /** Per profile: course id → completion (%), in the order enrolled. */
    private final Map<String, Map<String, Integer>> enrolments = new LinkedHashMap<>();
    private final Map<String, String> resume = new LinkedHashMap<>();
    /** Per "group id:profile id": the rf_link its JOIN_GROUP carried. */
    private final Map<String, String> joinLinks = new LinkedHashMap<>();

    @Override
    public synchronized void reset() {
        featured.clear();
        courses.clear();
        sections.clear();
        enrolments.clear();
        resume.clear();
        joinLinks.clear();
    }

    public synchronized Featured addFeatured(String name, String url) {
        Featured f = new Featured();
        f.name = name;
        f.url = url;
        featured.add(f);
        return f;
    }

    /** A course with its group; its slug is its name in lower case with dashes. */
    public synchronized Course addCourse(String name, String groupId) {
        Course c = new Course();
        c.id = "crs" + (courses.size() + 1);
        c.name = name;
        c.uTag = name.toLowerCase().replace(' ', '-');
        c.groupId = groupId;
        courses.put(c.id, c);
        return c;
    }

    public synchronized Course addCombo(String name, Course... children) {
        Course c = addCourse(name, null);
        c.childCourses = new ArrayList<>();
        for (Course child : children) {
            c.childCourses.add(child.id);
        }
        return c;
    }

    /** Adds the group to the store section of the key (made with the title if new). */
    public synchronized void addToSection(String key, String title, String groupId) {
        Section s = sections.get(key);
        if (s == null) {
            s = new Section();
            s.title = title;
            sections.put(key, s);
        }
        s.groupIds.add(groupId);
    }

    public synchronized void enrol(String profileId, Course course, int completion) {
        if (!enrolments.containsKey(profileId)) {
            enrolments.put(profileId, new LinkedHashMap<>());
        }
        enrolments.get(profileId).put(course.id, completion);
    }

    public synchronized void setResume(String profileId, Course course) {
        resume.put(profileId, course.id);
    }

    public synchronized String joinLink(String groupId, String profileId) {
        return joinLinks.get(groupId + ":" + profileId);
    }

    @Override
    public void register(StubServer server) {
        final State state = server.state();

        server.on("GET", "/SEARCH_AUTH_HOME", r -> {
            if (state.checkToken(r.header("x-access-token")) == null) {
                return State.tokenExpired();
            }
            JsonArray list = new JsonArray();
            list.add(section("Featured", StubServer.GSON.toJsonTree(featuredCopy())));
            list.add(section("Free groups", groupItems(state, sectionGroups(FREE_GROUPS), 0, Integer.MAX_VALUE)));
            return StubServer.Response.ok(finalOf(list));
        });

        server.on("POST", "/EXPLORE_NEW", r -> {
            if (state.checkToken(r.header("x-access-token")) == null) {
                return State.tokenExpired();
            }
            JsonObject bySlug = new JsonObject();
            JsonArray combos = new JsonArray();
            JsonArray free = new JsonArray();
            synchronized (this) {
                for (Course c : courses.values()) {
                    bySlug.add(c.uTag, StubServer.GSON.toJsonTree(c));
                    if (c.childCourses != null) {
                        combos.add(c.uTag);
                    }
                    if (c.free) {
                        free.add(c.uTag);
                    }
                }
            }
            JsonObject slugs = new JsonObject();
            slugs.add("combos", combos);
            slugs.add("free-courses", free);
            JsonObject data = new JsonObject();
            data.add("courses", bySlug);
            data.add("coursesByFOSlug", slugs);
            data.addProperty("totalCount", bySlug.size());
            return StubServer.Response.ok(data);
        });

        for (String path : new String[]{"/MY_COURSES", "/RESUME_COURSES"}) {
            server.on("POST", path, r -> {
                State.Account account = state.checkToken(r.header("x-access-token"));
                if (account == null) {
                    return State.tokenExpired();
                }
                State.Profile p = state.profile(r.param("pid"));
                if (p == null || !p.accountId.equals(account.id)) {
                    return StubServer.Response.error(400, INVALID_PARAMETERS, "pid is not a profile of the account");
                }
                return StubServer.Response.ok(myCourses(state, p.id));
            });
        }

        server.on("GET", "/GROUP_SEARCH_HOME", r -> {
            if (state.checkToken(r.header("x-access-token")) == null) {
                return State.tokenExpired();
            }
            JsonArray list = new JsonArray();
            for (String key : sectionKeys()) {
                JsonObject s = section(sectionTitle(key), groupItems(state, sectionGroups(key), 0, 10));
                s.addProperty("next", key);
                list.add(s);
            }
            return StubServer.Response.ok(finalOf(list));
        });

        server.on("GET", "/GROUP_SEARCH_MORE", r -> {
            if (state.checkToken(r.header("x-access-token")) == null) {
                return State.tokenExpired();
            }
            JsonObject data = new JsonObject();
            data.add("final", groupItems(state, sectionGroups(r.param("key")), intParam(r, "start"), intParam(r, "ipp")));
            return StubServer.Response.ok(data);
        });

        server.on("GET", "/GROUP_SEARCH_RESULTS", r -> {
            if (state.checkToken(r.header("x-access-token")) == null) {
                return State.tokenExpired();
            }
            List<State.Group> found = matching(state, r.param("q"));
            int start = intParam(r, "start");
            JsonArray groups = new JsonArray();
            for (int i = start; i < found.size() && i < start + intParam(r, "ipp"); i++) {
                State.Group g = found.get(i);
                JsonObject o = new JsonObject();
                o.addProperty("name", g.name);
                o.addProperty("code", g.code);
                o.addProperty("gpic", g.gpic);
                o.addProperty("gid", g.id);
                o.addProperty("total_members", state.membersOfGroup(g.id).size());
                groups.add(o);
            }
            return StubServer.Response.ok(results("groups", groups));
        });

        server.on("GET", "/GROUP_SEARCH_AUTOCOMPLETE", r -> {
            if (state.checkToken(r.header("x-access-token")) == null) {
                return State.tokenExpired();
            }
            JsonArray names = new JsonArray();
            for (State.Group g : matching(state, r.param("q"))) {
                JsonObject o = new JsonObject();
                o.addProperty("key", g.name);
                names.add(o);
            }
            return StubServer.Response.ok(results("autocomplete", names));
        });

        for (String path : new String[]{"/JOIN_GROUP_FORM", "/JOIN_GROUP"}) {
            server.on("POST", path, r -> {
                State.Account account = state.checkToken(r.param("tokn"));
                if (account == null) {
                    return State.tokenExpired();
                }
                State.Profile p = state.profile(r.param("p_id"));
                if (p == null || !p.accountId.equals(account.id) || !State.sha512(account.id).equals(r.param("ah"))) {
                    return StubServer.Response.error(400, INVALID_PARAMETERS, "p_id or ah do not match the token");
                }
                StubServer.Response reply = server.module(HomeRoutes.class).join(state, p.id, r.param("code"));
                State.Group g = state.groupByCode(String.valueOf(r.param("code")));
                if (reply.status == 200 && r.param("rf_link") != null) {
                    synchronized (this) {
                        joinLinks.put(g.id + ":" + p.id, r.param("rf_link"));
                    }
                }
                return reply;
            });
        }
    }

    private synchronized List<Featured> featuredCopy() {
        return new ArrayList<>(featured);
    }

    private synchronized List<String> sectionKeys() {
        return new ArrayList<>(sections.keySet());
    }

    private synchronized String sectionTitle(String key) {
        return sections.get(key).title;
    }

    private synchronized List<String> sectionGroups(String key) {
        Section s = sections.get(key);
        return s == null ? new ArrayList<>() : new ArrayList<>(s.groupIds);
    }

    /** The groups start..start+count-1 as store items: name, code, gpic, _id, size. */
    private static JsonArray groupItems(State state, List<String> groupIds, int start, int count) {
        JsonArray items = new JsonArray();
        for (int i = start; i < groupIds.size() && i - start < count; i++) {
            State.Group g = state.group(groupIds.get(i));
            JsonObject o = new JsonObject();
            o.addProperty("name", g.name);
            o.addProperty("code", g.code);
            o.addProperty("gpic", g.gpic);
            o.addProperty("_id", g.id);
            o.addProperty("size", String.valueOf(state.membersOfGroup(g.id).size()));
            items.add(o);
        }
        return items;
    }

    /** The groups whose name holds the query, ignoring case. */
    private static List<State.Group> matching(State state, String query) {
        List<State.Group> found = new ArrayList<>();
        for (State.Group g : state.groups()) {
            if (query != null && g.name.toLowerCase().contains(query.toLowerCase())) {
                found.add(g);
            }
        }
        return found;
    }

    private static JsonObject section(String name, com.google.gson.JsonElement data) {
        JsonObject s = new JsonObject();
        s.addProperty("name", name);
        s.add("data", data);
        return s;
    }

    /** {"final": {"sections": sections}} */
    private static JsonObject finalOf(JsonArray sections) {
        JsonObject fin = new JsonObject();
        fin.add("sections", sections);
        JsonObject data = new JsonObject();
        data.add("final", fin);
        return data;
    }

    /** {"results": {key: list}} */
    private static JsonObject results(String key, JsonArray list) {
        JsonObject res = new JsonObject();
        res.add(key, list);
        JsonObject data = new JsonObject();
        data.add("results", res);
        return data;
    }

    private static int intParam(StubServer.Request r, String name) {
        return r.param(name) == null ? 0 : Integer.parseInt(r.param(name));
    }

    /**
     * The profile's courses: the resume course's card, the combos holding an enrolled course, the
     * enrolled courses, and the groups of those courses.
     */
    private synchronized JsonObject myCourses(State state, String profileId) {
        Map<String, Integer> mine = enrolments.containsKey(profileId) ? enrolments.get(profileId) : new LinkedHashMap<>();
        JsonArray list = new JsonArray();
        JsonArray groups = new JsonArray();
        for (Map.Entry<String, Integer> e : mine.entrySet()) {
            Course c = courses.get(e.getKey());
            list.add(myCourse(c, e.getValue()));
            State.Group g = state.group(c.groupId);
            JsonObject o = new JsonObject();
            o.addProperty("_id", g.id);
            o.addProperty("code", g.code);
            o.addProperty("name", g.name);
            o.addProperty("act", true);
            groups.add(o);
        }
        JsonArray combos = new JsonArray();
        for (Course c : courses.values()) {
            if (c.childCourses != null && !java.util.Collections.disjoint(c.childCourses, mine.keySet())) {
                JsonObject o = StubServer.GSON.toJsonTree(c).getAsJsonObject();
                o.add("child_courses", StubServer.GSON.toJsonTree(c.childCourses));
                combos.add(o);
            }
        }
        JsonObject data = new JsonObject();
        String cid = resume.get(profileId);
        if (cid != null) {
            JsonObject resumeCourse = new JsonObject();
            resumeCourse.addProperty("cid", cid);
            JsonArray cards = new JsonArray();
            cards.add(myCourse(courses.get(cid), mine.getOrDefault(cid, 0)));
            resumeCourse.add("course", cards);
            data.add("resumeCourse", resumeCourse);
        }
        data.add("comboCourses", combos);
        data.add("courses", list);
        data.add("groups", groups);
        return data;
    }

    /** A course with the profile's completion and its group ids. */
    private static JsonObject myCourse(Course c, int completion) {
        JsonObject o = StubServer.GSON.toJsonTree(c).getAsJsonObject();
        o.addProperty("course_completion", completion);
        JsonArray gids = new JsonArray();
        gids.add(c.groupId);
        o.add("gids", gids);
        return o;
    }
}
