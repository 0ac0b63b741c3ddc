/*
 * Holds the offered interests and each account's chosen interest ids in two maps under the
 * object's lock, seeded with the five first interests by the constructor and by reset; accounts,
 * OTPs, tokens, profiles and groups live in the server's State. The OTP check and the password
 * login both finish in loginData, which issues fresh tokens and asks ChatRoutes for each group's
 * view. Interest fetch clamps start and ipp to the list, so start 3 and ipp 5 over five interests
 * give the last two. Submitting interests needs a non-empty list of known ids and replaces the
 * earlier choice.
 */
package com.belravan.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * Paths of onboarding and login by phone: the OTP request, check, resend and call
 * (REQUEST_OTP_PATH, VERIFY_OTP_PATH, RESEND_OTP_PATH, REQUEST_OTP_ON_CALL_PATH), the password
 * login (LOGIN_PASSWORD_PATH), the first profile (PROFILE_CREATE_PATH), the interests
 * (USER_INTEREST_FETCH, USER_INTEREST_SUBMIT) and the group a link points at
 * (GROUP_SHARE_DETAIL_FROM_LINK). The OTP check and the password login answer alike: the account, its
 * profiles, their memberships and groups, and new tokens.
 */
public class OnboardingRoutes implements StubServer.Module {

    /** The "code" of the error replies (the app's ErrorConstants, and 320: log in by OTP). */
    public static final int INVALID_PARAMETERS = 1001;
    public static final int PROFILE_ALREADY_EXISTS = 1003;
    public static final int GROUP_CODE_NOT_FOUND = 1004;
    public static final int WRONG_OTP = 1006;
    public static final int WRONG_PASSWORD = 1007;
    public static final int LOGIN_BY_OTP = 320;

    /** The interests offered at first; tests and the start command find these. */
    private static final String[] FIRST_INTERESTS = {"Mathematics", "Science", "English", "Computers", "Music"};

    public static class Interest {
        @SerializedName("_id") public String id;
        @SerializedName("nm") public String name;
        @SerializedName("tim") public long time;
    }

    private final Map<String, Interest> interests = new LinkedHashMap<>();
    private final Map<String, List<String>> chosenInterests = new LinkedHashMap<>();

    public OnboardingRoutes() {
        reset();
    }

    @Override
    public synchronized void reset() {
        interests.clear();
        chosenInterests.clear();
        for (String name : FIRST_INTERESTS) {
            addInterest(name);
        }
    }

    public synchronized Interest addInterest(String name) {
        Interest interest = new Interest();
        interest.id = State.id();
        interest.name = name;
        interest.time = System.currentTimeMillis();
        interests.put(interest.id, interest);
        return interest;
    }

    public synchronized List<Interest> interests() {
        return new ArrayList<>(interests.values());
    }

    private synchronized List<String> interestIds() {
        return new ArrayList<>(interests.keySet());
    }

    /** The interest ids the account chose (empty when none). */
    public synchronized List<String> chosenInterests(String accountId) {
        List<String> ids = chosenInterests.get(accountId);
        return ids == null ? new ArrayList<String>() : new ArrayList<>(ids);
    }

    /** The account's interests from now on (USER_INTEREST_SUBMIT). */
    public synchronized void chooseInterests(String accountId, List<String> interestIds) {
        chosenInterests.put(accountId, new ArrayList<>(interestIds));
    }

    private static StubServer.Response invalid(String message) {
        return StubServer.Response.error(400, INVALID_PARAMETERS, message);
    }

    /** The reply of the OTP check and the password login; the account gets new tokens. */
    private static JsonObject loginData(State state, ChatRoutes chat, State.Account account) {
        State.Tokens tokens = state.issueTokens(account.id);
        List<State.Profile> profiles = state.profilesOf(account.id);
        JsonArray members = new JsonArray();
        // A group of two of the account's profiles is listed once, with the later one's unseen count.
        Map<String, JsonObject> groups = new LinkedHashMap<>();
        for (State.Profile profile : profiles) {
            for (State.Member member : state.membersOfProfile(profile.id)) {
                members.add(StubServer.GSON.toJsonTree(member));
                groups.put(member.groupId, chat.groupOf(state.group(member.groupId), profile.id));
            }
        }
        JsonObject data = new JsonObject();
        data.add("account", StubServer.GSON.toJsonTree(account));
        data.add("Profile", StubServer.GSON.toJsonTree(profiles));
        data.add("GroupMember", members);
        data.add("Group", StubServer.GSON.toJsonTree(groups.values()));
        data.addProperty("rt", tokens.refresh);
        data.addProperty("at", tokens.access);
        data.addProperty("secret", UUID.randomUUID().toString());
        // 0: the account's profiles were there before (the app says they were restored)
        data.addProperty("if_new_prof", profiles.isEmpty() ? 1 : 0);
        data.addProperty("tim", System.currentTimeMillis());
        return data;
    }

    private static JsonObject accountData(State.Account account) {
        JsonObject data = new JsonObject();
        data.add("Account", StubServer.GSON.toJsonTree(account));
        return data;
    }

    @Override
    public void register(StubServer server) {
        final State state = server.state();

        server.on("POST", "/REQUEST_OTP_PATH", r -> {
            String countryCode = r.param("c_code");
            String mobile = r.param("p_no");
            if (countryCode == null || countryCode.isEmpty() || mobile == null || mobile.isEmpty()) {
                return invalid("c_code or p_no missing");
            }
            State.Account account = state.createAccount(countryCode, mobile);
            state.issueOtp(account.id);
            return StubServer.Response.ok(accountData(account));
        });

        server.on("POST", "/RESEND_OTP_PATH", r -> {
            State.Account account = state.account(r.param("aid"));
            if (account == null) {
                return invalid("unknown account");
            }
            state.issueOtp(account.id);
            return StubServer.Response.ok(accountData(account));
        });

        server.on("POST", "/REQUEST_OTP_ON_CALL_PATH", r -> {
            State.Account account = state.account(r.param("a_id"));
            if (account == null) {
                return invalid("unknown account");
            }
            server.log("calling +" + account.countryCode + " " + account.mobile + " to say the OTP");
            state.issueOtp(account.id);
            return StubServer.Response.ok(new JsonObject());
        });

        server.on("POST", "/VERIFY_OTP_PATH", r -> {
            State.Account account = state.account(r.param("aid"));
            if (account == null) {
                return invalid("unknown account");
            }
            String otp = state.otp(account.id);
            if (otp == null || !otp.equals(r.param("otp"))) {
                return StubServer.Response.error(400, WRONG_OTP, "The OTP is not correct");
            }
            account.verified = true;
            return StubServer.Response.ok(loginData(state, server.module(ChatRoutes.class), account));
        });

        server.on("POST", "/LOGIN_PASSWORD_PATH", r -> {
            State.Account account = state.accountByPhone(String.valueOf(r.param("c_code")), String.valueOf(r.param("p_no")));
            if (account == null || account.password == null) {
                return StubServer.Response.error(403, LOGIN_BY_OTP, "This account has no password: please log in with OTP");
            }
            if (!account.password.equals(r.param("password"))) {
                return StubServer.Response.error(401, WRONG_PASSWORD, "The number or the password is not correct");
            }
            return StubServer.Response.ok(loginData(state, server.module(ChatRoutes.class), account));
        });

        server.on("POST", "/PROFILE_CREATE_PATH", r -> {
            State.Account account = state.checkToken(r.param("tokn"));
            if (account == null) {
                return State.tokenExpired();
            }
            String name = r.param("name");
            if (!account.id.equals(r.param("a_id")) || !State.sha512(account.id).equals(r.param("ah"))
                    || name == null || name.isEmpty() || r.param("role") == null) {
                return invalid("a_id, ah, name or role wrong");
            }
            int role = Integer.parseInt(r.param("role"));
            for (State.Profile p : state.profilesOf(account.id)) {
                if (p.role == role) {
                    return StubServer.Response.error(409, PROFILE_ALREADY_EXISTS, "A profile with this role exists");
                }
            }
            State.Profile profile = state.addProfile(account.id, name, role);
            if (r.param("childname") != null) {
                profile.childName = r.param("childname");
            }
            if (r.param("password") != null) {
                account.password = r.param("password");
            }
            JsonObject data = new JsonObject();
            data.add("Profile", StubServer.GSON.toJsonTree(profile));
            return StubServer.Response.ok(data);
        });

        server.on("GET", "/USER_INTEREST_FETCH", r -> {
            State.Account account = state.checkToken(r.param("tokn"));
            if (account == null) {
                return State.tokenExpired();
            }
            if (!account.id.equals(r.param("a_id"))) {
                return invalid("a_id does not match the token");
            }
            List<Interest> all = interests();
            int start = Math.min(Integer.parseInt(r.param("start")), all.size());
            int end = Math.min(start + Integer.parseInt(r.param("ipp")), all.size());
            JsonObject data = new JsonObject();
            data.add("interests", StubServer.GSON.toJsonTree(all.subList(start, end)));
            data.add("user_interests", StubServer.GSON.toJsonTree(chosenInterests(account.id)));
            return StubServer.Response.ok(data);
        });

        server.on("POST", "/USER_INTEREST_SUBMIT", r -> {
            State.Account account = state.checkToken(r.param("tokn"));
            if (account == null) {
                return State.tokenExpired();
            }
            JsonObject body = r.jsonObject();
            if (!account.id.equals(r.param("a_id")) || body == null || !body.has("intrsts")) {
                return invalid("a_id or intrsts missing");
            }
            List<String> ids = new ArrayList<>();
            for (JsonElement e : body.getAsJsonArray("intrsts")) {
                ids.add(e.getAsString());
            }
            if (ids.isEmpty() || !interestIds().containsAll(ids)) {
                return invalid("no interest chosen, or an unknown one");
            }
            chooseInterests(account.id, ids);
            return StubServer.Response.ok(new JsonObject());
        });

        server.on("POST", "/GROUP_SHARE_DETAIL_FROM_LINK", r -> {
            String code = r.param("code");
            State.Group group = code != null ? state.groupByCode(code) : r.param("sec") != null ? state.groupBySecret(r.param("sec")) : null;
            if (group == null) {
                return StubServer.Response.error(404, GROUP_CODE_NOT_FOUND, "No group has this link");
            }
            JsonObject data = new JsonObject();
            data.add("Group", StubServer.GSON.toJsonTree(group));
            return StubServer.Response.ok(data);
        });
    }
}
