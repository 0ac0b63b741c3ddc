/*
 * Stand-in for the app's backend, which can't be had: a small HTTP server on 127.0.0.1 at the port
 * that the app's string resources name (API_HOST_PORT). It keeps real state in memory and answers
 * each path the app's jobs call from that state; it serves nothing else. Each area of the app adds
 * a Module that registers its paths. Tests start it in-process; the README's start command runs it
 * beside the app.
 */
package com.belravan.stubserver;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;

public class StubServer {

    /** One area's paths and the state that only they use. */
    public interface Module {
        void register(StubServer server);

        /** Forget this module's state (tests call it between runs). */
        default void reset() {
        }
    }

    public interface Route {
        Response handle(Request request) throws Exception;
    }

    /** Every module of the stand-in; an area adds its own here. */
    static List<Module> modules() {
        List<Module> list = new ArrayList<>();
        list.add(new CoreRoutes());
        list.add(new CourseRoutes());
        list.add(new OfflineRoutes());
        list.add(new ChatRoutes());
        list.add(new HomeRoutes());
        list.add(new OnboardingRoutes());
        list.add(new ProfileRoutes());
        list.add(new ExploreRoutes());
        list.add(new PluginRoutes());
        list.add(new QuizRoutes());
        list.add(new PushRoutes());
        return list;
    }

    public static final Gson GSON = new Gson();
    private static StubServer shared;

    private final Map<String, Route> routes = new LinkedHashMap<>();
    private final List<Request> requests = Collections.synchronizedList(new ArrayList<>());
    private final List<Module> modules = modules();
    private final State state = new State(this);
    private int port;

    /** The server of this JVM on the given port, started on first use. */
    public static synchronized StubServer shared(int port) throws IOException {
        if (shared == null) {
            StubServer s = new StubServer();
            s.start(port);
            shared = s;
        }
        return shared;
    }

    public void start(int port) throws IOException {
        this.port = port;
        HttpServer http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 50);
        // After the bind: a module may open its own listener at a port beside this one.
        for (Module m : modules) {
            m.register(this);
        }
        http.createContext("/", this::serve);
        http.setExecutor(Executors.newCachedThreadPool());
        http.start();
        log("stand-in server listening on http://127.0.0.1:" + port);
    }

    public int port() {
        return port;
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + port;
    }

    public State state() {
        return state;
    }

    /** The module of the given class, for tests and other modules that read its state. */
    public <T extends Module> T module(Class<T> type) {
        for (Module m : modules) {
            if (type.isInstance(m)) {
                return type.cast(m);
            }
        }
        throw new IllegalArgumentException("no module " + type.getName());
    }

    /** Forget all state: accounts, groups, messages, and each module's own. */
    public synchronized void reset() {
        state.reset();
        for (Module m : modules) {
            m.reset();
        }
        requests.clear();
    }

    /**
     * Register a route: "POST /REQUEST_OTP_PATH"; a method of "*" takes any; a path segment "{x}"
     * matches any one segment and is handed on as request.pathParam("x").
     */
    public void on(String method, String path, Route route) {
        routes.put(method + " " + path, route);
    }

    public void log(String line) {
        System.out.println("[stub-server] " + line);
    }

    /** Requests received so far, oldest first. */
    public List<Request> requests() {
        synchronized (requests) {
            return new ArrayList<>(requests);
        }
    }

    private void serve(HttpExchange ex) throws IOException {
        Response response;
        try {
            Request request = Request.from(ex);
            requests.add(request);
            Route route = find(request);
            if (route == null) {
                log("404 " + request.method + " " + request.path);
                response = Response.error(404, 404, "no such path");
            } else {
                response = route.handle(request);
            }
        } catch (Exception e) {
            e.printStackTrace();
            response = Response.error(500, 500, String.valueOf(e));
        }
        ex.getResponseHeaders().add("Content-Type", response.contentType);
        ex.sendResponseHeaders(response.status, response.body.length == 0 ? -1 : response.body.length);
        if (response.body.length > 0) {
            try (OutputStream out = ex.getResponseBody()) {
                out.write(response.body);
            }
        }
        ex.close();
    }

    private Route find(Request request) {
        Route exact = routes.get(request.method + " " + request.path);
        if (exact == null) {
            exact = routes.get("* " + request.path);
        }
        if (exact != null) {
            return exact;
        }
        String[] segments = request.path.split("/");
        for (Map.Entry<String, Route> e : routes.entrySet()) {
            String[] key = e.getKey().split(" ", 2);
            if (!key[0].equals("*") && !key[0].equals(request.method)) {
                continue;
            }
            String[] pattern = key[1].split("/");
            if (pattern.length != segments.length) {
                continue;
            }
            Map<String, String> params = new LinkedHashMap<>();
            boolean match = true;
            for (int i = 0; i < pattern.length && match; i++) {
                if (pattern[i].startsWith("{") && pattern[i].endsWith("}")) {
                    params.put(pattern[i].substring(1, pattern[i].length() - 1), segments[i]);
                } else {
                    match = pattern[i].equals(segments[i]);
                }
            }
            if (match) {
                request.pathParams.putAll(params);
                return e.getValue();
            }
        }
        return null;
    }

    /** One request as the route sees it. */
    public static class Request {
        public String method;
        public String path;
        public final Map<String, String> query = new LinkedHashMap<>();
        public final Map<String, String> form = new LinkedHashMap<>();
        public final Map<String, String> headers = new LinkedHashMap<>();
        final Map<String, String> pathParams = new LinkedHashMap<>();
        public byte[] body = new byte[0];
        public String contentType = "";

        static Request from(HttpExchange ex) throws IOException {
            Request r = new Request();
            r.method = ex.getRequestMethod();
            r.path = ex.getRequestURI().getPath();
            parseQuery(ex.getRequestURI().getRawQuery(), r.query);
            for (Map.Entry<String, List<String>> h : ex.getRequestHeaders().entrySet()) {
                r.headers.put(h.getKey().toLowerCase(), h.getValue().get(0));
            }
            r.contentType = r.headers.getOrDefault("content-type", "");
            r.body = readAll(ex.getRequestBody());
            if (r.contentType.startsWith("application/x-www-form-urlencoded")) {
                parseQuery(new String(r.body, StandardCharsets.UTF_8), r.form);
            }
            return r;
        }

        /** A value from the query, the form, or a JSON object body, in that order. */
        public String param(String name) {
            if (query.containsKey(name)) {
                return query.get(name);
            }
            if (form.containsKey(name)) {
                return form.get(name);
            }
            JsonObject json = jsonObject();
            if (json != null && json.has(name) && !json.get(name).isJsonNull()) {
                JsonElement e = json.get(name);
                return e.isJsonPrimitive() ? e.getAsString() : e.toString();
            }
            return null;
        }

        public String pathParam(String name) {
            return pathParams.get(name);
        }

        public String header(String name) {
            return headers.get(name.toLowerCase());
        }

        public String text() {
            return new String(body, StandardCharsets.UTF_8);
        }

        public JsonElement json() {
            String t = text().trim();
            return t.isEmpty() ? null : JsonParser.parseString(t);
        }

        public JsonObject jsonObject() {
            if (!contentType.contains("json")) {
                return null;
            }
            JsonElement e = json();
            return e != null && e.isJsonObject() ? e.getAsJsonObject() : null;
        }

        private static void parseQuery(String raw, Map<String, String> into) throws IOException {
            if (raw == null || raw.isEmpty()) {
                return;
            }
            for (String pair : raw.split("&")) {
                int eq = pair.indexOf('=');
                String k = eq < 0 ? pair : pair.substring(0, eq);
                String v = eq < 0 ? "" : pair.substring(eq + 1);
                into.put(URLDecoder.decode(k, "UTF-8"), URLDecoder.decode(v, "UTF-8"));
            }
        }

        private static byte[] readAll(InputStream in) throws IOException {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[8192];
            int n;
            while ((n = in.read(buf)) > 0) {
                out.write(buf, 0, n);
            }
            return out.toByteArray();
        }
    }

    /** A reply: a status and a body. */
    public static class Response {
        public int status = 200;
        public byte[] body = new byte[0];
        public String contentType = "application/json; charset=utf-8";

        /** 200 with the object as JSON. */
        public static Response json(Object body) {
            return json(200, body);
        }

        public static Response json(int status, Object body) {
            Response r = new Response();
            r.status = status;
            r.body = (body instanceof String ? (String) body : GSON.toJson(body)).getBytes(StandardCharsets.UTF_8);
            return r;
        }

        /** {"success": true, "data": data} */
        public static Response ok(Object data) {
            JsonObject o = new JsonObject();
            o.addProperty("success", true);
            o.add("data", GSON.toJsonTree(data));
            return json(o);
        }

        /** {"success": false, "code": code, "message": message} with the given HTTP status. */
        public static Response error(int status, int code, String message) {
            JsonObject o = new JsonObject();
            o.addProperty("success", false);
            o.addProperty("code", code);
            o.addProperty("message", message);
            return json(status, o);
        }

        public static Response bytes(byte[] body, String contentType) {
            Response r = new Response();
            r.body = body;
            r.contentType = contentType;
            return r;
        }
    }
}
