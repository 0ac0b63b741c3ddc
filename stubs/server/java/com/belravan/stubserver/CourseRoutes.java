package com.belravan.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.annotations.SerializedName;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Paths of the courses: the courses of a group's course plugin with their chapters and lectures
 * (video, live, document, quiz, assignment), projects, resources, packages and subscriptions; the course
 * token (COURSE_AUTHENTICATION, HTTP 250 when a paid course is not subscribed) that every other
 * course call carries as x-access-crs-token; content, progress and the status posts
 * (POST_COURSE_*); certificate status, graduation details and the certificate; media URLs of the
 * files it serves (COURSE_GET_MEDIA_URL); upload tokens and the signed uploads
 * (COURSE_GET_MEDIA_UPLOAD_TOKEN, PUT /COURSE_UPLOAD/{name}); assignment and project submissions;
 * in-video question answers; and the Vimeo API's video record of a lecture (/videos/{id}).
 * Buying a package is not here: the app's payment stand-in answers unpaid.
 */
public class CourseRoutes implements StubServer.Module {

    /** HTTP status of COURSE_AUTHENTICATION for a paid course the profile is not subscribed to. */
    public static final int NOT_SUBSCRIBED = 250;
    public static final int INVALID_PARAMETERS = 1001;
    /** Item status values of the progress: started (a chapter), submitted (an assignment), done. */
    public static final int STARTED = 2, SUBMITTED = 3, DONE = 4;

    public static class Course {
        @SerializedName("_id") public String id;
        @SerializedName("name") public String name;
        @SerializedName("img") public String img = "";
        @SerializedName("rtg") public String rating = "4.5";
        @SerializedName("duration") public String duration = "";
        @SerializedName("web_url") public String webUrl = "";
        @SerializedName("i_paid") public boolean paid;
        @SerializedName("adaptive_course") public boolean adaptive;
        public transient String groupId, pluginId;
        /** The topic of the quiz stand-in that holds the tests of the course's quizzes. */
        public transient QuizRoutes.Topic quizTopic;
        public final transient Content content = new Content();
        public final transient List<Package> packages = new ArrayList<>();
    }

    /** CourseContent's data, as the app reads it (progress is added per profile). */
    public static class Content {
        @SerializedName("chapters") public final List<Chapter> chapters = new ArrayList<>();
        @SerializedName("lectures") public final Map<String, Lecture> lectures = new LinkedHashMap<>();
        @SerializedName("quizzes") public final Map<String, Quiz> quizzes = new LinkedHashMap<>();
        @SerializedName("assignments") public final Map<String, Item> assignments = new LinkedHashMap<>();
        @SerializedName("pdfs") public final Map<String, Item> pdfs = new LinkedHashMap<>();
        @SerializedName("links") public final Map<String, Item> links = new LinkedHashMap<>();
        @SerializedName("documentAsLectures") public final Map<String, Doc> docs = new LinkedHashMap<>();
        @SerializedName("projects") public final List<Item> projects = new ArrayList<>();
        @SerializedName("others") public final Map<String, Other> others = new LinkedHashMap<>();
        @SerializedName("livlec") public final Map<String, List<Live>> live = new LinkedHashMap<>();
        @SerializedName("emistatus") public final List<Object> emi = new ArrayList<>();
        @SerializedName("notification") public final List<Object> notifications = new ArrayList<>();
        @SerializedName("ongoing") public final List<Live> ongoing = new ArrayList<>();
        @SerializedName("kit") public final List<Object> kit = new ArrayList<>();
        @SerializedName("internship") public final List<Object> internship = new ArrayList<>();
        @SerializedName("app_upgrade") public boolean appUpgrade;
    }

    public static class Chapter {
        @SerializedName("_id") public String id;
        @SerializedName("nm") public String name;
        @SerializedName("lec") public final List<String> lectures = new ArrayList<>();
        @SerializedName("quiz") public final List<String> quizzes = new ArrayList<>();
        @SerializedName("asgn") public final List<String> assignments = new ArrayList<>();
        @SerializedName("doc_lecs") public final List<String> docs = new ArrayList<>();
        @SerializedName("lnk") public final List<String> links = new ArrayList<>();
        @SerializedName("pdf") public final List<String> pdfs = new ArrayList<>();
    }

    public static class Lecture {
        @SerializedName("_id") public String id;
        @SerializedName("nm") public String name;
        @SerializedName("url") public String url;
        @SerializedName("vid_len") public String length = "00:10";
        @SerializedName("quiz") public final List<String> quizzes = new ArrayList<>();
        @SerializedName("asgn") public final List<String> assignments = new ArrayList<>();
        @SerializedName("ivqs") public Ivqs ivqs;
    }

    public static class Ivqs {
        @SerializedName("cuetime") public final List<Cue> cues = new ArrayList<>();
        @SerializedName("ques") public final List<Question> questions = new ArrayList<>();
    }

    public static class Cue {
        @SerializedName("cuetime") public int seconds;
    }

    public static class Question {
        @SerializedName("_id") public String id;
        @SerializedName("qus") public String text;
        @SerializedName("opts") public List<String> options;
        public transient String answer;
    }

    /** A quiz: a test (tid) of a quiz plugin (plid) of the group (gid) on the quiz stand-in. */
    public static class Quiz {
        @SerializedName("id") public String id;
        @SerializedName("nm") public String name;
        @SerializedName("gid") public String groupId;
        @SerializedName("plid") public String pluginId;
        @SerializedName("tid") public String testId;
    }

    /** An assignment, pdf, link or project. */
    public static class Item {
        @SerializedName("_id") public String id;
        @SerializedName("nm") public String name;
        @SerializedName("url") public String url = "";
        @SerializedName("chpid") public String chapterId;
    }

    public static class Doc {
        @SerializedName("_id") public String id;
        @SerializedName("nm") public String name;
        @SerializedName("dsc") public String desc = "";
        @SerializedName("file") public String file;
        @SerializedName("cid") public String chapterId;
        @SerializedName("act") public Boolean active = true;
    }

    /** A resource of a live lecture: typ 1 pdf, 2 link, 3 psd. */
    public static class Other {
        @SerializedName("_id") public String id;
        @SerializedName("nm") public String name;
        @SerializedName("dsc") public String desc = "";
        @SerializedName("typ") public int type;
        @SerializedName("url") public String url;
    }

    public static class Live {
        @SerializedName("_id") public String id;
        @SerializedName("nm") public String name;
        @SerializedName("dsc") public String desc = "";
        @SerializedName("stm") public long start;
        @SerializedName("etm") public long end;
        @SerializedName("url") public String url;
        @SerializedName("chpid") public String chapterId;
        @SerializedName("cid") public String courseId;
        @SerializedName("pdf") public final List<String> pdfs = new ArrayList<>();
        @SerializedName("lnk") public final List<String> links = new ArrayList<>();
    }

    public static class Package {
        @SerializedName("_id") public String id;
        @SerializedName("name") public String name;
        @SerializedName("desc") public String desc = "";
        @SerializedName("price") public String price;
        @SerializedName("unit") public String unit;
        @SerializedName("base") public String base;
        @SerializedName("course_id") public String courseId;
        @SerializedName("g_pl") public final List<Map<String, String>> groupPlugins = new ArrayList<>();
    }

    /** A status post as received: its path and fields. */
    public static class Post {
        public String path;
        public final Map<String, String> fields = new LinkedHashMap<>();
    }

    /** What a profile gave the graduation of a course (the details' JSON keys). */
    public static class Graduation {
        public final JsonObject details = new JsonObject();
        public JsonObject address;
        public String certificate;
    }

    /** An assignment's or project's submission: text and the attached file's URL. */
    public static class Submission {
        public String text, file, date;
    }

    private static class Session {
        String accountId, profileId, courseId;
    }

    private StubServer server;
    private State state;
    private final Map<String, Course> courses = new LinkedHashMap<>();
    /** "profileId|courseId" */
    private final Set<String> subscriptions = new LinkedHashSet<>();
    private final Map<String, Session> sessions = new LinkedHashMap<>();
    /** Item statuses by "profileId|courseId", then item id. */
    private final Map<String, Map<String, Integer>> progress = new LinkedHashMap<>();
    private final List<Post> posts = new ArrayList<>();
    private final Map<String, Graduation> graduations = new LinkedHashMap<>();
    /** Submissions by "profileId|itemId". */
    private final Map<String, Submission> submissions = new LinkedHashMap<>();
    private final Map<String, String> ivqAnswers = new LinkedHashMap<>();
    /** Signed upload names and their signatures. */
    private final Map<String, String> uploads = new LinkedHashMap<>();
    /** Certificate tracking steps by "profileId|courseId". */
    private final Map<String, List<String>> tracking = new LinkedHashMap<>();

    @Override
    public synchronized void reset() {
        courses.clear();
        subscriptions.clear();
        sessions.clear();
        progress.clear();
        posts.clear();
        graduations.clear();
        submissions.clear();
        ivqAnswers.clear();
        uploads.clear();
        tracking.clear();
    }

    // ---------------------------------------------------------------- courses (tests build them)

    /** A course of the group's course plugin. */
    public synchronized Course addCourse(String groupId, String pluginId, String name, boolean paid) {
        Course c = new Course();
        c.id = State.id();
        c.name = name;
        c.groupId = groupId;
        c.pluginId = pluginId;
        c.paid = paid;
        c.webUrl = server.baseUrl() + "/course/" + c.id;
        courses.put(c.id, c);
        return c;
    }

    public synchronized Course course(String courseId) {
        return courses.get(courseId);
    }

    public synchronized Chapter addChapter(Course course, String name) {
        Chapter ch = new Chapter();
        ch.id = State.id();
        ch.name = name;
        course.content.chapters.add(ch);
        return ch;
    }

    public synchronized Lecture addLecture(Course course, Chapter chapter, String name, String url) {
        Lecture l = new Lecture();
        l.id = State.id();
        l.name = name;
        l.url = url;
        course.content.lectures.put(l.id, l);
        chapter.lectures.add(l.id);
        return l;
    }

    /** A document lecture whose file (a PDF of the given pages) the stand-in serves. */
    public synchronized Doc addDocLecture(Course course, Chapter chapter, String name, int pages) {
        Doc d = new Doc();
        d.id = State.id();
        d.name = name;
        d.chapterId = chapter.id;
        d.file = "course-doc-" + d.id + ".pdf";
        state.putFile(d.file, pdf(pages), "application/pdf");
        course.content.docs.put(d.id, d);
        chapter.docs.add(d.id);
        return d;
    }

    public synchronized Item addAssignment(Course course, Chapter chapter, String name) {
        Item a = new Item();
        a.id = State.id();
        a.name = name;
        a.chapterId = chapter.id;
        course.content.assignments.put(a.id, a);
        chapter.assignments.add(a.id);
        return a;
    }

    /** A project of the course (with the chapter it belongs to). */
    public synchronized Item addProject(Course course, Chapter chapter, String name) {
        Item p = new Item();
        p.id = State.id();
        p.name = name;
        p.chapterId = chapter.id;
        course.content.projects.add(p);
        return p;
    }

    /** A quiz of the chapter: a test of the course's quiz plugin (its first quiz makes it) in the group. */
    public synchronized Quiz addQuiz(Course course, Chapter chapter, String name) {
        QuizRoutes quizzes = server.module(QuizRoutes.class);
        if (course.quizTopic == null) {
            course.quizTopic = quizzes.addTopic(State.id(), course.name, "");
        }
        Quiz q = new Quiz();
        q.id = State.id();
        q.name = name;
        q.groupId = course.groupId;
        q.pluginId = course.quizTopic.pluginId;
        q.testId = quizzes.addTest(course.quizTopic.id, name, "").id;
        course.content.quizzes.put(q.id, q);
        chapter.quizzes.add(q.id);
        return q;
    }

    /**
     * A live lecture of the chapter at start (ms); its recording is the Vimeo video whose record
     * /videos/{id} gives, a file of the given length in bytes (the player takes a byte for 1 ms).
     */
    public synchronized Live addLiveLecture(Course course, Chapter chapter, String name, long start, int lengthMs) {
        Live l = new Live();
        l.id = State.id();
        l.name = name;
        l.start = start;
        l.end = start + 60 * 60 * 1000L;
        l.chapterId = chapter.id;
        l.courseId = course.id;
        l.url = "https://vimeo.com/" + l.id;
        state.putFile("live-" + l.id + ".mp4", new byte[lengthMs], "video/mp4");
        course.content.live.computeIfAbsent(chapter.id, k -> new ArrayList<>()).add(l);
        return l;
    }

    /** A resource of a live lecture: typ 1 pdf (a file the stand-in serves), 2 a link. */
    public synchronized Other addResource(Course course, Live lecture, String name, int type) {
        Other o = new Other();
        o.id = State.id();
        o.name = name;
        o.type = type;
        if (type == 2) {
            o.url = server.baseUrl() + "/files/none";
        } else {
            o.url = "course-res-" + o.id + ".pdf";
            state.putFile(o.url, pdf(1), "application/pdf");
        }
        course.content.others.put(o.id, o);
        (type == 2 ? lecture.links : lecture.pdfs).add(o.id);
        return o;
    }

    /** An in-video question of the lecture at the cue (seconds), answered right by answer. */
    public synchronized Question addQuestion(Lecture lecture, int cueSeconds, String text, String answer, List<String> options) {
        if (lecture.ivqs == null) {
            lecture.ivqs = new Ivqs();
        }
        Cue cue = new Cue();
        cue.seconds = cueSeconds;
        Question q = new Question();
        q.id = State.id();
        q.text = text;
        q.options = options;
        q.answer = answer;
        lecture.ivqs.cues.add(cue);
        lecture.ivqs.questions.add(q);
        return q;
    }

    /** A package of the paid course, sold through the group's course plugin. */
    public synchronized Package addPackage(Course course, String name, String price, String unit, String base) {
        Package p = new Package();
        p.id = State.id();
        p.name = name;
        p.price = price;
        p.unit = unit;
        p.base = base;
        p.courseId = course.id;
        Map<String, String> gpl = new LinkedHashMap<>();
        gpl.put("g", course.groupId);
        gpl.put("p", course.pluginId);
        p.groupPlugins.add(gpl);
        course.packages.add(p);
        return p;
    }

    public synchronized void subscribe(String profileId, Course course) {
        subscriptions.add(profileId + "|" + course.id);
    }

    /** The certificate's dispatch steps as TrackActivity lists them (tracking is then on). */
    public synchronized void setTracking(String profileId, Course course, List<String> steps) {
        tracking.put(profileId + "|" + course.id, steps);
    }

    /**
     * The group's course plugin data (the group's plugin cache and a join's "gpldata" hold it):
     * courses, course_packages, course_status (the ones the profile is subscribed to).
     */
    public synchronized JsonObject gplData(String groupId, String profileId) {
        JsonArray list = new JsonArray();
        JsonObject packages = new JsonObject();
        JsonObject status = new JsonObject();
        for (Course c : courses.values()) {
            if (c.groupId.equals(groupId)) {
                list.add(StubServer.GSON.toJsonTree(c));
                packages.add(c.id, StubServer.GSON.toJsonTree(c.packages));
                if (subscriptions.contains(profileId + "|" + c.id)) {
                    status.addProperty(c.id, true);
                }
            }
        }
        JsonObject data = new JsonObject();
        data.add("courses", list);
        data.add("course_packages", packages);
        data.add("course_status", status);
        return data;
    }

    /** Marks the item done for the profile, as its status post would. */
    public synchronized void markDone(String profileId, Course course, String itemId) {
        statuses(profileId, course.id).put(itemId, DONE);
    }

    /** A course token for the profile, as COURSE_AUTHENTICATION gives one. */
    public synchronized String issueToken(String accountId, String profileId, Course course) {
        Session s = new Session();
        s.accountId = accountId;
        s.profileId = profileId;
        s.courseId = course.id;
        String token = "ct-" + State.id();
        sessions.put(token, s);
        return token;
    }

    // ---------------------------------------------------------------- what the app sent

    public synchronized List<Post> posts() {
        return new ArrayList<>(posts);
    }

    /** The status of the item (chapter, lecture, ...) for the profile, 0 when none. */
    public synchronized int status(String profileId, Course course, String itemId) {
        return statuses(profileId, course.id).getOrDefault(itemId, 0);
    }

    /** The course's progress for the profile in percent (done items of all items). */
    private synchronized int percentage(String profileId, Course course) {
        List<String> items = new ArrayList<>();
        for (Chapter ch : course.content.chapters) {
            items.addAll(items(ch));
        }
        return percent(statuses(profileId, course.id), items);
    }

    public synchronized Graduation graduation(String profileId, Course course) {
        return graduations.computeIfAbsent(profileId + "|" + course.id, k -> new Graduation());
    }

    public synchronized Submission submission(String profileId, String itemId) {
        return submissions.get(profileId + "|" + itemId);
    }

    /** The answer the profile gave to the question, or null. */
    public synchronized String ivqAnswer(String profileId, Question question) {
        return ivqAnswers.get(profileId + "|" + question.id);
    }

    // ---------------------------------------------------------------- routes

    @Override
    public void register(StubServer server) {
        this.server = server;
        this.state = server.state();

        server.on("POST", "/COURSE_AUTHENTICATION", r -> {
            State.Account account = state.checkToken(r.header("x-access-token"));
            if (account == null) {
                return State.tokenExpired();
            }
            State.Profile p = state.profile(r.param("p_id"));
            Course c = course(r.param("crs_id"));
            if (p == null || !p.accountId.equals(account.id) || c == null || !account.id.equals(r.param("a_id"))) {
                return StubServer.Response.error(400, INVALID_PARAMETERS, "crs_id, a_id or p_id do not match");
            }
            synchronized (this) {
                if (c.paid && !subscriptions.contains(p.id + "|" + c.id)) {
                    return StubServer.Response.error(NOT_SUBSCRIBED, NOT_SUBSCRIBED, "COURSE_NOT_SUBSCRIBED");
                }
                JsonObject data = new JsonObject();
                data.addProperty("at", issueToken(account.id, p.id, c));
                return StubServer.Response.ok(data);
            }
        });

        courseCall("/COURSE_CONTENT", (s, c, r) -> StubServer.Response.ok(content(s.profileId, c)));

        courseCall("/COURSE_PROGRESS", (s, c, r) -> StubServer.Response.ok(progressJson(s.profileId, c)));

        courseCall("/COURSE_CERTIFICATE_STATUS", (s, c, r) -> {
            JsonObject data = new JsonObject();
            List<String> steps;
            synchronized (this) {
                steps = tracking.get(s.profileId + "|" + c.id);
            }
            data.addProperty("status", steps != null);
            data.addProperty("onlyCerti", !c.paid);
            data.add("track", StubServer.GSON.toJsonTree(steps == null ? new ArrayList<String>() : steps));
            return StubServer.Response.ok(data);
        });

        // The status posts: each records the post and marks its item.
        statusPost("/POST_COURSE_CHAPTER_STATUS", "cp_id", STARTED);
        statusPost("/POST_COURSE_LECTURE_STATUS", "lc_id", DONE);
        statusPost("/POST_COURSE_DOC_LECTURE_STATUS", "doc_lec_id", DONE);
        statusPost("/POST_COURSE_PDF_STATUS", "pd_id", DONE);
        statusPost("/POST_COURSE_LINK_STATUS", "ln_id", DONE);
        statusPost("/POST_COURSE_LECTURE_QUIZ_STATUS", "qz_id", DONE);
        statusPost("/POST_COURSE_CHAPTER_QUIZ_STATUS", "qz_id", DONE);
        statusPost("/POST_COURSE_LECTURE_ASSIGNMENT_STATUS", "ag_id", SUBMITTED);

        courseCall("/POST_COURSE_CHAPTER_ASSIGNMENT_STATUS", (s, c, r) -> {
            record(r, s, c, r.param("ag_id"), SUBMITTED);
            Submission sub = submission(s.profileId, r.param("ag_id"));
            JsonObject data = new JsonObject();
            data.addProperty("show_assignment_details", sub != null);
            data.add("assignment_data", StubServer.GSON.toJsonTree(sub));
            data.addProperty("assignment_status", SUBMITTED);
            data.addProperty("submission_date", sub == null ? null : sub.date);
            return StubServer.Response.ok(data);
        });

        courseCall("/GET_ASSIGNMENT_DETAILS", (s, c, r) -> StubServer.Response.ok(submissionJson(s, r.param("ag_id"))));
        courseCall("/GET_PROJECT_DETAILS", (s, c, r) -> project(c, r.param("pj_id")) == null ? noProject()
                : StubServer.Response.ok(submissionJson(s, r.param("pj_id"))));

        courseCall("/SUBMIT_COURSE_ASSIGNMENT_PROJECT", (s, c, r) -> {
            JsonObject body = r.json().getAsJsonObject();
            String itemId = body.has("ag_id") ? body.get("ag_id").getAsString() : body.get("pj_id").getAsString();
            if (!body.has("ag_id") && project(c, itemId) == null) {
                return noProject();
            }
            JsonObject dt = body.getAsJsonObject("dt");
            Submission sub = new Submission();
            sub.text = dt.has("text") ? dt.get("text").getAsString() : null;
            sub.file = dt.has("file") ? dt.get("file").getAsString() : null;
            sub.date = new java.text.SimpleDateFormat("d MMM yyyy").format(new java.util.Date());
            synchronized (this) {
                submissions.put(s.profileId + "|" + itemId, sub);
            }
            return StubServer.Response.ok(new JsonObject());
        });

        courseCall("/GET_GRADUATION_DETAIL", (s, c, r) -> StubServer.Response.ok(graduationJson(s.profileId, c)));

        courseCall("/POST_GRADUATION_DETAIL", (s, c, r) -> {
            JsonObject body = r.json().getAsJsonObject();
            synchronized (this) {
                Graduation g = graduation(s.profileId, c);
                for (String key : new String[]{"email", "fdbk", "rtng", "img", "npsv", "r_dsp", "usr_crt_nme"}) {
                    if (body.has(key) && !body.get(key).isJsonNull()) {
                        g.details.add(key, body.get(key));
                    }
                }
                if (body.has("idntf")) {
                    g.details.add("idnt", body.get("idntf"));
                }
                if (body.has("adrs1")) {
                    g.address = new JsonObject();
                    for (String key : new String[]{"adrs1", "adrs2", "adrs_cty", "adrs_ste", "adrs_cnty", "adrs_p_code"}) {
                        if (body.has(key)) {
                            g.address.add(key, body.get(key));
                        }
                    }
                    g.details.addProperty("adrs", body.get("adrs1").getAsString());
                }
            }
            return StubServer.Response.ok(new JsonObject());
        });

        courseCall("/APPLY_GRADUATION_CERTIFICATE", (s, c, r) -> {
            Graduation g;
            synchronized (this) {
                g = graduation(s.profileId, c);
                if (!g.details.has("usr_crt_nme") || !g.details.has("email")) {
                    return StubServer.Response.error(400, INVALID_PARAMETERS, "graduation details missing");
                }
                g.certificate = "certificate-" + State.id() + ".pdf";
            }
            JsonObject data = new JsonObject();
            data.addProperty("crtf_file", state.putFile(g.certificate, pdf(1), "application/pdf"));
            return StubServer.Response.ok(data);
        });

        server.on("POST", "/IVQ_USER_RESPONSE", r -> {
            Session s = session(r.header("x-access-token"));
            if (s == null) {
                return State.tokenExpired();
            }
            Question q = question(r.param("qus_id"));
            if (q == null) {
                return StubServer.Response.error(404, INVALID_PARAMETERS, "no such question");
            }
            JsonArray answers = JsonParser.parseString(r.param("qus_res")).getAsJsonArray();
            String answer = answers.size() == 0 ? null : answers.get(0).getAsString();
            synchronized (this) {
                ivqAnswers.put(s.profileId + "|" + q.id, answer);
            }
            JsonObject data = new JsonObject();
            data.addProperty("correct", q.answer.equals(answer));
            return StubServer.Response.ok(data);
        });

        server.on("GET", "/COURSE_GET_MEDIA_URL", r -> {
            if (state.checkToken(r.header("x-access-token")) == null) {
                return State.tokenExpired();
            }
            String name = r.param("m_url");
            if (name == null || state.file(name) == null) {
                return StubServer.Response.error(404, INVALID_PARAMETERS, "no such media");
            }
            JsonObject data = new JsonObject();
            data.addProperty("signed_url", server.baseUrl() + "/files/" + name);
            data.addProperty("file_name", name);
            return StubServer.Response.ok(data);
        });

        server.on("GET", "/COURSE_GET_MEDIA_UPLOAD_TOKEN", r -> {
            if (state.checkToken(r.header("x-access-token")) == null) {
                return State.tokenExpired();
            }
            String name = r.param("nm") + "." + r.param("ftype");
            String signature = State.id();
            synchronized (this) {
                uploads.put(name, signature);
            }
            JsonObject data = new JsonObject();
            data.addProperty("signed_url", server.baseUrl() + "/COURSE_UPLOAD/" + name + "?sig=" + signature);
            data.addProperty("mask_url", server.baseUrl() + "/files/" + name);
            return StubServer.Response.ok(data);
        });

        server.on("PUT", "/COURSE_UPLOAD/{name}", r -> {
            String name = r.pathParam("name");
            synchronized (this) {
                if (r.param("sig") == null || !r.param("sig").equals(uploads.remove(name))) {
                    return StubServer.Response.error(403, 403, "not a signed upload");
                }
            }
            state.putFile(name, r.body, r.contentType);
            return StubServer.Response.json(new JsonObject());
        });

        // The Vimeo API's record of a live lecture's video: one file, the recording.
        server.on("GET", "/videos/{id}", r -> {
            String name = "live-" + r.pathParam("id") + ".mp4";
            if (state.file(name) == null) {
                JsonObject lecture = server.module(OfflineRoutes.class).videoRecord(r.pathParam("id"));
                return lecture != null ? StubServer.Response.json(lecture) : StubServer.Response.error(404, 404, "no such video");
            }
            // The record built here holds only "uri" and one "files" entry with a fixed "sd"
            // quality, a fixed 640x360 size and a link to the served recording, and the request's
            // authorization is never checked; the Vimeo API's video records carry many more
            // fields, such as name and duration, and its calls require an access token.
            JsonObject file = new JsonObject();
            file.addProperty("quality", "sd");
            file.addProperty("link", server.baseUrl() + "/files/" + name);
            file.addProperty("width", 640);
            file.addProperty("height", 360);
            JsonArray files = new JsonArray();
            files.add(file);
            JsonObject video = new JsonObject();
            video.addProperty("uri", "/videos/" + r.pathParam("id"));
            video.add("files", files);
            return StubServer.Response.json(video);
        });
    }

    private interface CourseCall {
        StubServer.Response handle(Session session, Course course, StubServer.Request request) throws Exception;
    }

    /** A POST carrying the course token; the session's course is the call's. */
    private void courseCall(String path, CourseCall call) {
        server.on("POST", path, r -> {
            Session s = session(r.header("x-access-crs-token"));
            if (s == null) {
                return State.tokenExpired();
            }
            return call.handle(s, course(s.courseId), r);
        });
    }

    private void statusPost(String path, String itemField, int status) {
        courseCall(path, (s, c, r) -> {
            record(r, s, c, r.param(itemField), status);
            return StubServer.Response.ok(new JsonObject());
        });
    }

    private synchronized void record(StubServer.Request r, Session s, Course c, String itemId, int status) {
        Post post = new Post();
        post.path = r.path;
        post.fields.putAll(r.form);
        posts.add(post);
        Map<String, Integer> statuses = statuses(s.profileId, c.id);
        statuses.put(itemId, Math.max(status, statuses.getOrDefault(itemId, 0)));
    }

    /** The account, profile and course ids of a course token (for other modules' course calls), or null. */
    public synchronized String[] tokenOwner(String courseToken) {
        Session s = session(courseToken);
        return s == null ? null : new String[]{s.accountId, s.profileId, s.courseId};
    }

    /** Whether the course token was issued since the last reset. */
    public boolean issued(String courseToken) {
        return session(courseToken) != null;
    }

    private synchronized Session session(String courseToken) {
        return courseToken == null ? null : sessions.get(courseToken);
    }

    private synchronized Item project(Course course, String id) {
        for (Item p : course.content.projects) {
            if (p.id.equals(id)) {
                return p;
            }
        }
        return null;
    }

    private static StubServer.Response noProject() {
        return StubServer.Response.error(404, INVALID_PARAMETERS, "no such project");
    }

    private synchronized Map<String, Integer> statuses(String profileId, String courseId) {
        return progress.computeIfAbsent(profileId + "|" + courseId, k -> new LinkedHashMap<>());
    }

    private synchronized Question question(String id) {
        for (Course c : courses.values()) {
            for (Lecture l : c.content.lectures.values()) {
                if (l.ivqs != null) {
                    for (Question q : l.ivqs.questions) {
                        if (q.id.equals(id)) {
                            return q;
                        }
                    }
                }
            }
        }
        return null;
    }

    /** The items of the chapter that count for progress. */
    private static List<String> items(Chapter ch) {
        List<String> items = new ArrayList<>(ch.lectures);
        items.addAll(ch.docs);
        items.addAll(ch.quizzes);
        items.addAll(ch.assignments);
        return items;
    }

    /** The done (or submitted) items of the items in percent, 0 for none. */
    private static int percent(Map<String, Integer> statuses, List<String> items) {
        int done = 0;
        for (String item : items) {
            done += statuses.getOrDefault(item, 0) >= SUBMITTED ? 1 : 0;
        }
        return items.isEmpty() ? 0 : done * 100 / items.size();
    }

    private synchronized JsonObject progressJson(String profileId, Course course) {
        Map<String, Integer> s = statuses(profileId, course.id);
        JsonObject status = new JsonObject();
        for (Map.Entry<String, Integer> e : s.entrySet()) {
            JsonObject o = new JsonObject();
            o.addProperty("status", e.getValue());
            status.add(e.getKey(), o);
        }
        JsonObject chapters = new JsonObject();
        for (Chapter ch : course.content.chapters) {
            chapters.addProperty(ch.id, String.valueOf(percent(s, items(ch))));
        }
        int percentage = percentage(profileId, course);
        JsonObject data = new JsonObject();
        data.add("status", status);
        data.add("cperc", chapters);
        data.addProperty("perc", String.valueOf(percentage));
        data.addProperty("perc_str", percentage + "% complete");
        return data;
    }

    /** CourseContent's data for the profile: the course's content with the profile's progress. */
    public synchronized JsonObject content(String profileId, Course course) {
        JsonObject data = StubServer.GSON.toJsonTree(course.content).getAsJsonObject();
        for (Map.Entry<String, JsonElement> e : progressJson(profileId, course).entrySet()) {
            data.add(e.getKey(), e.getValue());
        }
        data.addProperty("crtf_eligible", percentage(profileId, course) == 100);
        return data;
    }

    private synchronized JsonObject submissionJson(Session s, String itemId) {
        Submission sub = submission(s.profileId, itemId);
        JsonObject inner = new JsonObject();
        inner.addProperty("_id", itemId);
        inner.addProperty("stts", sub == null ? 0 : SUBMITTED);
        inner.add("data", StubServer.GSON.toJsonTree(sub));
        JsonObject data = new JsonObject();
        data.add("data", inner);
        return data;
    }

    private synchronized JsonObject graduationJson(String profileId, Course course) {
        Graduation g = graduation(profileId, course);
        JsonObject keys = new JsonObject();
        keys.addProperty("certification-name", course.name);
        keys.addProperty("certification-license-number", profileId + "-" + course.id);
        keys.addProperty("certification-does-not-expire", true);
        keys.addProperty("certification-url", course.webUrl);
        JsonArray options = new JsonArray();
        for (String o : new String[]{"Too fast", "Too slow", "Not enough practice"}) {
            options.add(o);
        }
        JsonObject data = new JsonObject();
        data.addProperty("i_paid", course.paid);
        data.addProperty("intrstr", "Course team");
        data.add("details", g.details);
        data.add("linked_keys", keys);
        data.add("nps", options);
        data.add("address", g.address);
        return data;
    }

    /** A small PDF with the given number of pages. */
    static byte[] pdf(int pages) {
        StringBuilder b = new StringBuilder("%PDF-1.4\n1 0 obj << /Type /Catalog /Pages 2 0 R >> endobj\n");
        b.append("2 0 obj << /Type /Pages /Count ").append(pages).append(" >> endobj\n");
        for (int i = 0; i < pages; i++) {
            b.append(3 + i).append(" 0 obj << /Type /Page /Parent 2 0 R >> endobj\n");
        }
        return b.append("%%EOF\n").toString().getBytes(StandardCharsets.ISO_8859_1);
    }
}
