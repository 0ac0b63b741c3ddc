package com.belravan.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.annotations.SerializedName;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;

/**
 * Paths of the lecture videos and their notes: the lecture videos as the app's video hosts give
 * them (the API's record, through CourseRoutes' /videos/{id}; the video id of a lecture URL:
 * /vimeo/api/oembed.json; the renditions of a video, each a file the stand-in serves:
 * /vimeo-player/video/{id}/config), and the notes and
 * bookmarks a profile keeps at time marks of a course's lectures (GET_BOOKMARKS,
 * GET_COURSE_BOOKMARK, POST_ADD_BOOKMARK, PUT_UPDATE_BOOKMARK, PUT_REM_BOOKMARK), called with the
 * course token of COURSE_AUTHENTICATION (CourseRoutes).
 */
public class OfflineRoutes implements StubServer.Module {

    /** A note or bookmark, with the keys the app reads. */
    public static class Bookmark {
        @SerializedName("_id") public String id;
        @SerializedName("lec_id") public String lectureId;
        @SerializedName("millis") public long millis;
        @SerializedName("note") public String note;
        @SerializedName("lec_name") public String lectureName;
        @SerializedName("updatedAt") public String updatedAt;
        public transient String accountId, courseId;
    }

    private StubServer server;
    private State state;
    /** Rendition files of a video id: height to file name. */
    private final Map<String, Map<Integer, String>> videos = new LinkedHashMap<>();
    private final Map<String, Bookmark> bookmarks = new LinkedHashMap<>();

    @Override
    public synchronized void reset() {
        videos.clear();
        bookmarks.clear();
    }

    // ---------------------------------------------------------------- videos (tests add them)

    /**
     * A lecture video in the given heights, each a file of length bytes (the player takes a byte
     * for 1 ms; each rendition's bytes differ); gives the lecture URL that names it.
     */
    public synchronized String addVideo(int length, int... heights) {
        String videoId = String.valueOf(100000 + videos.size());
        Map<Integer, String> files = new LinkedHashMap<>();
        for (int height : heights) {
            byte[] data = new byte[length];
            for (int i = 0; i < length; i++) {
                data[i] = (byte) (i * 31 + height);
            }
            String name = "video-" + videoId + "-" + height + ".mp4";
            state.putFile(name, data, "video/mp4");
            files.put(height, name);
        }
        videos.put(videoId, files);
        return "https://vimeo.com/" + videoId;
    }

    /** The bytes of a video's rendition. */
    public byte[] videoBytes(String url, int height) {
        String name;
        synchronized (this) {
            name = videos.get(url.substring(url.lastIndexOf('/') + 1)).get(height);
        }
        return state.file(name).data;
    }

    /**
     * The Vimeo API's record of a lecture video (CourseRoutes' /videos/{id} asks): one the app's
     * account may only embed, so it has no files and the app looks the video up in the player
     * config. Null for an unknown id.
     */
    public synchronized JsonObject videoRecord(String videoId) {
        if (!videos.containsKey(videoId)) {
            return null;
        }
        JsonObject embed = new JsonObject();
        embed.addProperty("html", "<iframe src=\"https://player.vimeo.com/video/" + videoId + "\"></iframe>");
        JsonObject video = new JsonObject();
        video.addProperty("uri", "/videos/" + videoId);
        video.add("embed", embed);
        return video;
    }

    // ---------------------------------------------------------------- what the app kept

    public synchronized List<Bookmark> bookmarks() {
        return new ArrayList<>(bookmarks.values());
    }

    /** A note the profile's account keeps on the server (as added from another device). */
    public synchronized Bookmark addBookmark(String accountId, String courseId, String lectureId, String lectureName, long millis, String note) {
        Bookmark b = new Bookmark();
        b.id = State.id();
        b.accountId = accountId;
        b.courseId = courseId;
        b.lectureId = lectureId;
        b.lectureName = lectureName;
        b.millis = millis;
        b.note = note;
        b.updatedAt = now();
        bookmarks.put(b.id, b);
        return b;
    }

    private static String now() {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'");
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        return format.format(new Date());
    }

    // ---------------------------------------------------------------- routes

    @Override
    public void register(StubServer server) {
        this.server = server;
        this.state = server.state();

        server.on("GET", "/vimeo/api/oembed.json", r -> {
            String url = r.param("url");
            String videoId = url == null ? null : url.substring(url.lastIndexOf('/') + 1);
            synchronized (this) {
                if (videoId == null || !videos.containsKey(videoId)) {
                    return StubServer.Response.error(404, 404, "no such video");
                }
            }
            JsonObject o = new JsonObject();
            o.addProperty("video_id", Long.parseLong(videoId));
            return StubServer.Response.json(o);
        });

        server.on("GET", "/vimeo-player/video/{id}/config", r -> {
            JsonArray progressive = new JsonArray();
            synchronized (this) {
                Map<Integer, String> files = videos.get(r.pathParam("id"));
                if (files == null) {
                    return StubServer.Response.error(404, 404, "no such video");
                }
                for (Map.Entry<Integer, String> f : files.entrySet()) {
                    JsonObject file = new JsonObject();
                    file.addProperty("height", f.getKey());
                    file.addProperty("width", f.getKey() * 16 / 9);
                    file.addProperty("url", server.baseUrl() + "/files/" + f.getValue());
                    progressive.add(file);
                }
            }
            JsonObject files = new JsonObject();
            files.add("progressive", progressive);
            JsonObject request = new JsonObject();
            request.add("files", files);
            JsonObject config = new JsonObject();
            config.add("request", request);
            return StubServer.Response.json(config);
        });

        bookmarkCall("POST", "/GET_BOOKMARKS", (owner, r) -> StubServer.Response.ok(list(owner, r.param("lec_id"))));
        bookmarkCall("POST", "/GET_COURSE_BOOKMARK", (owner, r) -> StubServer.Response.ok(list(owner, null)));

        bookmarkCall("POST", "/POST_ADD_BOOKMARK", (owner, r) -> {
            CourseRoutes.Lecture lecture = server.module(CourseRoutes.class).course(owner[2]).content.lectures.get(r.param("lec_id"));
            if (lecture == null) {
                return StubServer.Response.error(404, 404, "no such lecture");
            }
            Bookmark b = addBookmark(owner[0], owner[2], lecture.id, lecture.name, Long.parseLong(r.param("millis")), r.param("note"));
            JsonObject data = new JsonObject();
            data.addProperty("bkmrk_id", b.id);
            return StubServer.Response.ok(data);
        });

        bookmarkCall("PUT", "/PUT_UPDATE_BOOKMARK", (owner, r) -> {
            synchronized (this) {
                Bookmark b = own(owner, r.param("bkmrk_id"));
                if (b == null) {
                    return StubServer.Response.error(404, 404, "no such bookmark");
                }
                b.millis = Long.parseLong(r.param("millis"));
                b.note = r.param("note");
                b.updatedAt = now();
            }
            return StubServer.Response.ok(new JsonObject());
        });

        bookmarkCall("PUT", "/PUT_REM_BOOKMARK", (owner, r) -> {
            synchronized (this) {
                if (own(owner, r.param("bkmrk_id")) == null) {
                    return StubServer.Response.error(404, 404, "no such bookmark");
                }
                bookmarks.remove(r.param("bkmrk_id"));
            }
            return StubServer.Response.ok(new JsonObject());
        });
    }

    private interface BookmarkCall {
        StubServer.Response handle(String[] owner, StubServer.Request request) throws Exception;
    }

    /** A call with the course token of the account's course (c_id and a_id must match it). */
    private void bookmarkCall(String method, String path, BookmarkCall call) {
        server.on(method, path, r -> {
            String[] owner = server.module(CourseRoutes.class).tokenOwner(r.header("x-access-crs-token"));
            if (owner == null) {
                return State.tokenExpired();
            }
            if (!owner[0].equals(r.param("a_id")) || !owner[2].equals(r.param("c_id"))) {
                return StubServer.Response.error(400, CourseRoutes.INVALID_PARAMETERS, "a_id or c_id do not match");
            }
            return call.handle(owner, r);
        });
    }

    private synchronized Bookmark own(String[] owner, String bookmarkId) {
        Bookmark b = bookmarkId == null ? null : bookmarks.get(bookmarkId);
        return b != null && b.accountId.equals(owner[0]) && b.courseId.equals(owner[2]) ? b : null;
    }

    /** The account's notes of the course, of one lecture when lectureId is given. */
    private synchronized List<Bookmark> list(String[] owner, String lectureId) {
        List<Bookmark> list = new ArrayList<>();
        for (Bookmark b : bookmarks.values()) {
            if (b.accountId.equals(owner[0]) && b.courseId.equals(owner[2]) && (lectureId == null || lectureId.equals(b.lectureId))) {
                list.add(b);
            }
        }
        return list;
    }
}
