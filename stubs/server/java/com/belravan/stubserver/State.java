package com.belravan.stubserver;

import com.google.gson.annotations.SerializedName;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * The stand-in's shared state: what more than one area reads (accounts, OTPs, tokens, profiles,
 * groups, members, files). Each area keeps what only it uses in its own Module. Objects carry the
 * JSON names the app's models read, so a route can answer with them as they are.
 */
public class State {

    /** Access tokens live an hour, refresh tokens thirty days. */
    public static final long ACCESS_LIFETIME_MS = 60 * 60 * 1000L;
    public static final long REFRESH_LIFETIME_MS = 30L * 24 * 60 * 60 * 1000L;
    /** HTTP status the app reads as "access token expired". */
    public static final int TOKEN_EXPIRED = 498;
    /** Group member types (the app's Belravan.GROUP_MEMBER_TYPE); 0 is a plain member. */
    public static final int MEMBER = 0, ADMIN = 1, BANNED = 2, DELETED = 3;
    /** Profile roles (Belravan.USER_ROLE). */
    public static final int STUDENT = 0, TEACHER = 1, PARENT = 2;

    public static class Account {
        @SerializedName("_id") public String id;
        @SerializedName("ccod") public String countryCode;
        @SerializedName("m") public String mobile;
        @SerializedName("vrfy") public boolean verified;
        public transient String password;
    }

    public static class Tokens {
        public String accountId;
        public String access;
        public long accessExpiry;
        public String refresh;
        public long refreshExpiry;
    }

    public static class Profile {
        @SerializedName("_id") public String id;
        @SerializedName("aid") public String accountId;
        @SerializedName("nam") public String name;
        @SerializedName("cnam") public String childName = "";
        @SerializedName("role") public int role;
        @SerializedName("ppic") public String pic = "";
    }

    public static class Group {
        @SerializedName("_id") public String id;
        @SerializedName("code") public String code;
        public transient String secret;
        @SerializedName("name") public String name;
        @SerializedName("desc") public String desc = "";
        @SerializedName("gpic") public String gpic = "";
        @SerializedName("type") public int type;
        @SerializedName("plgn") public boolean plugins;
    }

    public static class Member {
        @SerializedName("gid") public String groupId;
        @SerializedName("pid") public String profileId;
        @SerializedName("type") public int type;
    }

    /** A file the stand-in serves at /files/{name}. */
    public static class StoredFile {
        public byte[] data;
        public String contentType;
    }

    private final StubServer server;
    private final SecureRandom random = new SecureRandom();
    private final Map<String, Account> accounts = new LinkedHashMap<>();
    private final Map<String, String> otps = new LinkedHashMap<>();
    private final Map<String, Tokens> tokens = new LinkedHashMap<>();
    private final Map<String, Profile> profiles = new LinkedHashMap<>();
    private final Map<String, Group> groups = new LinkedHashMap<>();
    private final List<Member> members = new ArrayList<>();
    private final Map<String, StoredFile> files = new LinkedHashMap<>();

    State(StubServer server) {
        this.server = server;
    }

    synchronized void reset() {
        accounts.clear();
        otps.clear();
        tokens.clear();
        profiles.clear();
        groups.clear();
        members.clear();
        files.clear();
    }

    /** A new random id, as the backend makes them. */
    static String id() {
        return UUID.randomUUID().toString().replace("-", "").substring(0, 24);
    }

    // ---------------------------------------------------------------- accounts, OTPs, tokens

    /** The account of the phone number, made (unverified) if there is none. */
    public synchronized Account createAccount(String countryCode, String mobile) {
        Account a = accountByPhone(countryCode, mobile);
        if (a == null) {
            a = new Account();
            a.id = id();
            a.countryCode = countryCode;
            a.mobile = mobile;
            accounts.put(a.id, a);
        }
        return a;
    }

    public synchronized Account accountByPhone(String countryCode, String mobile) {
        for (Account a : accounts.values()) {
            if (a.countryCode.equals(countryCode) && a.mobile.equals(mobile)) {
                return a;
            }
        }
        return null;
    }

    public synchronized Account account(String accountId) {
        return accounts.get(accountId);
    }

    /** A new 6-digit OTP for the account; printed in the log (it stands in for the SMS). */
    public synchronized String issueOtp(String accountId) {
        String otp = String.format("%06d", random.nextInt(1000000));
        otps.put(accountId, otp);
        server.log("OTP for account " + accountId + ": " + otp);
        return otp;
    }

    public synchronized String otp(String accountId) {
        return otps.get(accountId);
    }

    /** New access and refresh tokens for the account (replacing any earlier ones). */
    public synchronized Tokens issueTokens(String accountId) {
        Tokens t = new Tokens();
        t.accountId = accountId;
        t.access = "at-" + id();
        t.accessExpiry = System.currentTimeMillis() + ACCESS_LIFETIME_MS;
        t.refresh = "rt-" + id();
        t.refreshExpiry = System.currentTimeMillis() + REFRESH_LIFETIME_MS;
        tokens.put(accountId, t);
        return t;
    }

    public synchronized Tokens tokens(String accountId) {
        return tokens.get(accountId);
    }

    /** The account a valid access token belongs to; null when unknown or expired (answer 498). */
    public synchronized Account checkToken(String accessToken) {
        for (Tokens t : tokens.values()) {
            if (t.access.equals(accessToken) && t.accessExpiry > System.currentTimeMillis()) {
                return accounts.get(t.accountId);
            }
        }
        return null;
    }

    /** A new access token for a valid refresh token of the account; null when refused. */
    public synchronized String refresh(String accountId, String refreshToken) {
        Tokens t = tokens.get(accountId);
        if (t == null || !t.refresh.equals(refreshToken) || t.refreshExpiry <= System.currentTimeMillis()) {
            return null;
        }
        t.access = "at-" + id();
        t.accessExpiry = System.currentTimeMillis() + ACCESS_LIFETIME_MS;
        return t.access;
    }

    /** Makes the account's access token expired (the next call with it gets 498). */
    public synchronized void expireAccessToken(String accountId) {
        tokens.get(accountId).accessExpiry = 0;
    }

    /** The reply to a call with an unknown or expired access token. */
    public static StubServer.Response tokenExpired() {
        return StubServer.Response.error(TOKEN_EXPIRED, TOKEN_EXPIRED, "access token expired");
    }

    /** The "ah" the app sends: SHA-512 of the account id, lower-case hex. */
    public static String sha512(String text) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("SHA-512").digest(text.getBytes(StandardCharsets.UTF_8))) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    // ---------------------------------------------------------------- profiles, groups, members

    public synchronized Profile addProfile(String accountId, String name, int role) {
        Profile p = new Profile();
        p.id = id();
        p.accountId = accountId;
        p.name = name;
        p.role = role;
        profiles.put(p.id, p);
        return p;
    }

    public synchronized Profile profile(String profileId) {
        return profiles.get(profileId);
    }

    public synchronized List<Profile> profilesOf(String accountId) {
        List<Profile> list = new ArrayList<>();
        for (Profile p : profiles.values()) {
            if (p.accountId.equals(accountId)) {
                list.add(p);
            }
        }
        return list;
    }

    public synchronized void removeProfile(String profileId) {
        profiles.remove(profileId);
    }

    /** A new group with a fresh 6-character code and a 24-character link secret. */
    public synchronized Group addGroup(String name, int type) {
        Group g = new Group();
        g.id = id();
        do {
            StringBuilder code = new StringBuilder();
            for (int i = 0; i < 6; i++) {
                code.append("ABCDEFGHJKLMNPQRSTUVWXYZ23456789".charAt(random.nextInt(32)));
            }
            g.code = code.toString();
        } while (groupByCode(g.code) != null);
        g.secret = id();
        g.name = name;
        g.type = type;
        groups.put(g.id, g);
        return g;
    }

    public synchronized Group group(String groupId) {
        return groups.get(groupId);
    }

    /** Every group, oldest first. */
    public synchronized List<Group> groups() {
        return new ArrayList<>(groups.values());
    }

    public synchronized Group groupByCode(String code) {
        for (Group g : groups.values()) {
            if (g.code.equalsIgnoreCase(code)) {
                return g;
            }
        }
        return null;
    }

    public synchronized Group groupBySecret(String secret) {
        for (Group g : groups.values()) {
            if (g.secret.equals(secret)) {
                return g;
            }
        }
        return null;
    }

    /** Adds the profile to the group with the type, or changes its type if it is a member. */
    public synchronized Member addMember(String groupId, String profileId, int type) {
        Member m = member(groupId, profileId);
        if (m == null) {
            m = new Member();
            m.groupId = groupId;
            m.profileId = profileId;
            members.add(m);
        }
        m.type = type;
        return m;
    }

    public synchronized Member member(String groupId, String profileId) {
        for (Member m : members) {
            if (m.groupId.equals(groupId) && m.profileId.equals(profileId)) {
                return m;
            }
        }
        return null;
    }

    public synchronized List<Member> membersOfProfile(String profileId) {
        List<Member> list = new ArrayList<>();
        for (Member m : members) {
            if (m.profileId.equals(profileId)) {
                list.add(m);
            }
        }
        return list;
    }

    public synchronized List<Member> membersOfGroup(String groupId) {
        List<Member> list = new ArrayList<>();
        for (Member m : members) {
            if (m.groupId.equals(groupId)) {
                list.add(m);
            }
        }
        return list;
    }

    // ---------------------------------------------------------------- files (pictures, web pages)

    /** Keeps the file and gives the URL the stand-in serves it at. */
    public synchronized String putFile(String name, byte[] data, String contentType) {
        StoredFile f = new StoredFile();
        f.data = data;
        f.contentType = contentType;
        files.put(name, f);
        return server.baseUrl() + "/files/" + name;
    }

    public synchronized StoredFile file(String name) {
        return files.get(name);
    }
}
