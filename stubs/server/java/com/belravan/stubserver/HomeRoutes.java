package com.belravan.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Joining a group by code (JOIN_GROUP_FULL_GPL: not found, already a member, banned, too many
 * wrong codes, paid groups with their packages) and creating one
 * (CREATE_GROUP: the creator becomes its admin). Groups and members are State's; what a join
 * reply tells beyond them (paid packages, showcase and join pages, shortcut, subscriptions) is
 * kept here; its "gpldata" is CourseRoutes' course data of the group.
 */
public class HomeRoutes implements StubServer.Module {

    /** The app's ErrorConstants. */
    public static final int INVALID_PARAMETERS = 1001, GROUP_CODE_NOT_FOUND = 1004, PROFILE_ALREADY_A_MEMBER = 1005;
    /** The app's HTTPStatusCodes. */
    public static final int BANNED_GROUP_MEMBER = 403, RETRIES_EXCEEDED = 429;
    /** Wrong codes a profile may try; after them every join is refused. */
    public static final int MAX_WRONG_CODES = 5;

    /** One package a paid group is sold in (the keys JoinGroupActivity reads). */
    public static class Pack {
        public String _id, package_name, package_desc, package_price, duration_unit, duration_base, plugin_id;
        /** "2": card payment. */
        public String acc;
    }

    /** What the join reply says of a group beyond State's fields. */
    public static class Extras {
        public boolean paid;
        public List<Pack> packs = new ArrayList<>();
        public String showcaseUrl = "";
        public boolean shortcut;
        public String joinPromoUrl = "";
    }

    private StubServer server;
    private final Map<String, Extras> extras = new HashMap<>();
    private final Map<String, Integer> wrongCodes = new HashMap<>();
    private final Set<String> subscriptions = new HashSet<>();

    @Override
    public synchronized void reset() {
        extras.clear();
        wrongCodes.clear();
        subscriptions.clear();
    }

    /** The group's extras, made when first asked for (tests set paid groups up through it). */
    public synchronized Extras extras(String groupId) {
        Extras e = extras.get(groupId);
        if (e == null) {
            e = new Extras();
            extras.put(groupId, e);
        }
        return e;
    }

    /** Records a paid subscription (billing answers unpaid: only tests call this). */
    public synchronized void subscribe(String profileId, String groupId) {
        subscriptions.add(profileId + ":" + groupId);
    }

    public synchronized boolean isSubscribed(String profileId, String groupId) {
        return subscriptions.contains(profileId + ":" + groupId);
    }

    @Override
    public void register(StubServer server) {
        this.server = server;
        final State state = server.state();

        server.on("POST", "/JOIN_GROUP_FULL_GPL", r -> {
            State.Profile p = profileOf(state, r);
            if (p == null) {
                return refused(state, r);
            }
            return join(state, p.id, r.param("code"));
        });

        server.on("POST", "/CREATE_GROUP", r -> {
            State.Profile p = profileOf(state, r);
            if (p == null) {
                return refused(state, r);
            }
            String name = r.param("name") == null ? "" : r.param("name").trim();
            if (name.isEmpty()) {
                return StubServer.Response.error(400, INVALID_PARAMETERS, "name missing");
            }
            if (name.length() > ChatRoutes.MAX_GROUP_NAME) {
                return StubServer.Response.error(400, ChatRoutes.NAME_TOO_LONG, "group name too long");
            }
            State.Group g = state.addGroup(name, ChatRoutes.TWO_WAY);
            State.Member m = state.addMember(g.id, p.id, State.ADMIN);
            JsonObject data = new JsonObject();
            data.add("Group", groupJson(g, p.id));
            data.add("GroupMember", StubServer.GSON.toJsonTree(m));
            return StubServer.Response.ok(data);
        });
    }

    /** The profile of p_id when the token is valid, the profile the account's, and ah its hash. */
    private State.Profile profileOf(State state, StubServer.Request r) {
        State.Account account = state.checkToken(r.param("tokn"));
        State.Profile p = account == null ? null : state.profile(r.param("p_id"));
        if (p == null || !p.accountId.equals(account.id) || !State.sha512(account.id).equals(r.param("ah"))) {
            return null;
        }
        return p;
    }

    private StubServer.Response refused(State state, StubServer.Request r) {
        return state.checkToken(r.param("tokn")) == null ? State.tokenExpired()
                : StubServer.Response.error(400, INVALID_PARAMETERS, "p_id or ah do not match the token");
    }

    /** The reply to the profile's join by code (the form-encoded join may answer with it too). */
    public StubServer.Response join(State state, String profileId, String code) {
        synchronized (this) {
            if (wrongCodes.getOrDefault(profileId, 0) >= MAX_WRONG_CODES) {
                return StubServer.Response.error(RETRIES_EXCEEDED, RETRIES_EXCEEDED, "too many wrong codes");
            }
        }
        State.Group g = code == null || code.length() != 6 ? null : state.groupByCode(code);
        if (g == null) {
            synchronized (this) {
                wrongCodes.put(profileId, wrongCodes.getOrDefault(profileId, 0) + 1);
            }
            return StubServer.Response.error(404, GROUP_CODE_NOT_FOUND, "no group has this code");
        }
        State.Member m = state.member(g.id, profileId);
        if (m != null && m.type == State.BANNED) {
            return StubServer.Response.error(BANNED_GROUP_MEMBER, BANNED_GROUP_MEMBER, "banned from the group");
        }
        if (m != null && m.type != State.DELETED) {
            return StubServer.Response.error(409, PROFILE_ALREADY_A_MEMBER, "already a member");
        }
        m = state.addMember(g.id, profileId, State.MEMBER);
        Extras e = extras(g.id);
        JsonObject data = new JsonObject();
        data.add("Group", groupJson(g, profileId));
        data.add("GroupMember", StubServer.GSON.toJsonTree(m));
        data.addProperty("ispaid", e.paid);
        data.add("packs", StubServer.GSON.toJsonTree(e.packs));
        data.addProperty("v_subr", isSubscribed(profileId, g.id));
        data.addProperty("gpldata", server.module(CourseRoutes.class).gplData(g.id, profileId).toString());
        return StubServer.Response.ok(data);
    }

    /** The member's group (ChatRoutes.groupOf) with the join reply's own keys. */
    private JsonObject groupJson(State.Group g, String profileId) {
        Extras e = extras(g.id);
        JsonObject o = server.module(ChatRoutes.class).groupOf(g, profileId);
        o.addProperty("showcase_url", e.showcaseUrl);
        o.add("promo_url", new JsonArray());
        o.addProperty("i_shrtct", e.shortcut);
        o.addProperty("j_promo_url", e.joinPromoUrl);
        return o;
    }
}
