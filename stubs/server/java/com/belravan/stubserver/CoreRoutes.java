package com.belravan.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Paths of the app's core: device tokens (REGISTER_ORPHAN_TOKEN, LINK_AID_WITH_TOKEN), remote
 * logs (CLIENT_LOG_SUBMIT), session events (/api/logger/log), the token refresh
 * (REFRESH_ACCESS_TOKEN), the plugin upgrade (UPGRADE_PLUGIN_CALL) and the files State holds
 * (/files/{name}).
 */
public class CoreRoutes implements StubServer.Module {

    /** The "code" of a device token registered before (the app's ErrorConstants). */
    public static final int TOKEN_IS_ALREADY_REGISTERED = 1002;
    public static final int INVALID_PARAMETERS = 1001;

    /** A device token as the app registered it: dtkn, dtyp, vrsn, clv. */
    public static class DeviceToken {
        public String token, deviceType, version, androidVersion;
        /** The account it is linked with, or null. */
        public String accountId;
    }

    /** One uploaded log event: the account, its time, name and data. */
    public static class LogEvent {
        public String accountId;
        public long time;
        public String event;
        public JsonElement data;
    }

    private final Map<String, DeviceToken> deviceTokens = new LinkedHashMap<>();
    private final List<LogEvent> logs = new ArrayList<>();
    private final List<Map<String, String>> sessionEvents = new ArrayList<>();
    private final Set<String> pluginUpgraded = new HashSet<>();

    @Override
    public synchronized void reset() {
        deviceTokens.clear();
        logs.clear();
        sessionEvents.clear();
        pluginUpgraded.clear();
    }

    public synchronized DeviceToken deviceToken(String token) {
        return deviceTokens.get(token);
    }

    /** Registers a device token as REGISTER_ORPHAN_TOKEN does (tests seed one with it). */
    public synchronized DeviceToken addDeviceToken(String token, String deviceType, String version, String androidVersion) {
        DeviceToken d = new DeviceToken();
        d.token = token;
        d.deviceType = deviceType;
        d.version = version;
        d.androidVersion = androidVersion;
        deviceTokens.put(token, d);
        return d;
    }

    public synchronized List<LogEvent> logs() {
        return new ArrayList<>(logs);
    }

    /** Session events as received: s_id, e, b, rf, u. */
    public synchronized List<Map<String, String>> sessionEvents() {
        return new ArrayList<>(sessionEvents);
    }

    public synchronized boolean isPluginUpgraded(String accountId) {
        return pluginUpgraded.contains(accountId);
    }

    @Override
    public void register(StubServer server) {
        final State state = server.state();

        server.on("POST", "/REGISTER_ORPHAN_TOKEN", r -> {
            String token = r.param("dtkn");
            if (token == null || token.isEmpty() || token.equals("null")) {
                return StubServer.Response.error(400, INVALID_PARAMETERS, "dtkn missing");
            }
            if (deviceToken(token) != null) {
                return StubServer.Response.error(409, TOKEN_IS_ALREADY_REGISTERED, "token is already registered");
            }
            addDeviceToken(token, r.param("dtyp"), r.param("vrsn"), r.param("clv"));
            return StubServer.Response.ok(new JsonObject());
        });

        server.on("POST", "/LINK_AID_WITH_TOKEN", r -> {
            State.Account account = state.checkToken(r.param("tokn"));
            if (account == null) {
                return State.tokenExpired();
            }
            if (!account.id.equals(r.param("aid")) || !State.sha512(account.id).equals(r.param("ah"))) {
                return StubServer.Response.error(400, INVALID_PARAMETERS, "aid or ah do not match the token");
            }
            synchronized (this) {
                DeviceToken d = deviceTokens.get(r.param("dtkn"));
                if (d == null) {
                    return StubServer.Response.error(400, INVALID_PARAMETERS, "unknown device token");
                }
                d.accountId = account.id;
            }
            return StubServer.Response.ok(new JsonObject());
        });

        server.on("POST", "/CLIENT_LOG_SUBMIT", r -> {
            State.Account account = state.checkToken(r.header("x-access-token"));
            if (account == null) {
                return State.tokenExpired();
            }
            JsonObject body = r.jsonObject();
            if (body == null || !account.id.equals(r.param("a_id")) || !body.has("dt")) {
                return StubServer.Response.error(400, INVALID_PARAMETERS, "a_id or dt missing");
            }
            JsonArray dt = body.getAsJsonArray("dt");
            synchronized (this) {
                for (JsonElement e : dt) {
                    JsonObject o = e.getAsJsonObject();
                    LogEvent event = new LogEvent();
                    event.accountId = account.id;
                    event.time = o.get("t").getAsLong();
                    event.event = o.get("e").getAsString();
                    event.data = o.get("d");
                    logs.add(event);
                }
            }
            return StubServer.Response.ok(new JsonObject());
        });

        server.on("POST", "/api/logger/log", r -> {
            Map<String, String> event = new LinkedHashMap<>();
            for (String key : new String[]{"s_id", "e", "b", "rf", "u"}) {
                event.put(key, r.param(key));
            }
            synchronized (this) {
                sessionEvents.add(Collections.unmodifiableMap(event));
            }
            return StubServer.Response.ok(new JsonObject());
        });

        server.on("POST", "/REFRESH_ACCESS_TOKEN", r -> {
            String accountId = r.param("a_id");
            String access = accountId == null ? null : state.refresh(accountId, r.param("rt"));
            if (access == null) {
                return StubServer.Response.error(401, 401, "refresh token refused");
            }
            JsonObject data = new JsonObject();
            data.addProperty("at", access);
            return StubServer.Response.ok(data);
        });

        server.on("POST", "/UPGRADE_PLUGIN_CALL", r -> {
            State.Account account = state.checkToken(r.param("tokn"));
            if (account == null) {
                return State.tokenExpired();
            }
            synchronized (this) {
                pluginUpgraded.add(account.id);
            }
            return StubServer.Response.ok(new JsonObject());
        });

        server.on("GET", "/files/{name}", r -> {
            State.StoredFile f = state.file(r.pathParam("name"));
            return f == null ? StubServer.Response.error(404, 404, "no such file")
                    : StubServer.Response.bytes(f.data, f.contentType);
        });
    }
}
