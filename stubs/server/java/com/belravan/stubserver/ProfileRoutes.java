package com.belravan.stubserver;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * Profiles and the wallet: rename and child rename (PROFILE_NAME_EDIT, PROFILE_NAME_CHILD_EDIT),
 * the picture (PROFILEPIC_UPLOAD gives a signed url, PUT /PROFILEPIC_FILE/{name} stores the file,
 * then /files/{name} serves it; PROFILEPIC_UPLOAD_ACKNOWLEDGEMENT makes it the picture;
 * PROFILEPIC_REMOVE), PROFILE_DELETE, and the account's wallet (WALLET_DETAILS: balance, referral
 * code, whether a payout may be asked; WALLET_REQUEST_PAYMENT pays the whole balance out). A
 * profile added to an account is OnboardingRoutes' PROFILE_CREATE_PATH.
 */
public class ProfileRoutes implements StubServer.Module {

    /** A payout may be asked from this balance on. */
    public static final double MIN_PAYOUT = 100;

    /** An account's wallet; its code is what friends enter when they join. */
    public static class Wallet {
        public double balance;
        public String referralCode;
        public final List<Double> payouts = new ArrayList<>();
    }

    private final Map<String, Wallet> wallets = new LinkedHashMap<>();
    /** Picture uploads asked for: file name -> {profile id, signature}. */
    private final Map<String, String[]> uploads = new LinkedHashMap<>();

    @Override
    public synchronized void reset() {
        wallets.clear();
        uploads.clear();
    }

    /** The account's wallet, opened empty with a code on first use. */
    public synchronized Wallet wallet(String accountId) {
        Wallet w = wallets.get(accountId);
        if (w == null) {
            w = new Wallet();
            w.referralCode = "BV" + accountId.substring(0, 6).toUpperCase();
            wallets.put(accountId, w);
        }
        return w;
    }

    /** The caller's profile named by p_id, when tokn is valid, a_id (if sent) is its account and ah (if sent) matches. */
    private static State.Profile own(State state, StubServer.Request r, String token) {
        State.Account account = state.checkToken(token);
        State.Profile p = account == null || r.param("p_id") == null ? null : state.profile(r.param("p_id"));
        boolean matches = p != null && p.accountId.equals(account.id)
                && (r.param("a_id") == null || r.param("a_id").equals(account.id))
                && (r.param("ah") == null || r.param("ah").equals(State.sha512(account.id)));
        return matches ? p : null;
    }

    private static StubServer.Response refused(State state, String token) {
        return state.checkToken(token) == null ? State.tokenExpired()
                : StubServer.Response.error(400, CoreRoutes.INVALID_PARAMETERS, "not a profile of this account");
    }

    private static String blankToNull(String s) {
        return s == null || s.trim().isEmpty() ? null : s.trim();
    }

    @Override
    public void register(StubServer server) {
        final State state = server.state();

        server.on("PUT", "/PROFILE_NAME_EDIT", r -> {
            State.Profile p = own(state, r, r.param("tokn"));
            if (p == null) {
                return refused(state, r.param("tokn"));
            }
            String name = blankToNull(r.param("name"));
            if (name == null) {
                return StubServer.Response.error(400, CoreRoutes.INVALID_PARAMETERS, "name missing");
            }
            p.name = name;
            return StubServer.Response.ok(p);
        });

        server.on("PUT", "/PROFILE_NAME_CHILD_EDIT", r -> {
            State.Profile p = own(state, r, r.param("tokn"));
            if (p == null) {
                return refused(state, r.param("tokn"));
            }
            String childName = blankToNull(r.param("childname"));
            if (p.role != State.PARENT || childName == null) {
                return StubServer.Response.error(400, CoreRoutes.INVALID_PARAMETERS, "not a parent profile, or childname missing");
            }
            p.childName = childName;
            return StubServer.Response.ok(p);
        });

        server.on("GET", "/PROFILEPIC_UPLOAD", r -> {
            State.Profile p = own(state, r, r.param("tokn"));
            if (p == null) {
                return refused(state, r.param("tokn"));
            }
            String name = p.id + "_" + UUID.randomUUID().toString().replace("-", "").substring(0, 8) + ".jpg";
            String signature = UUID.randomUUID().toString();
            synchronized (this) {
                uploads.put(name, new String[]{p.id, signature});
            }
            JsonObject data = new JsonObject();
            data.addProperty("signed_url", server.baseUrl() + "/PROFILEPIC_FILE/" + name + "?sig=" + signature);
            data.addProperty("mask_url", server.baseUrl() + "/files/" + name);
            data.addProperty("filename", name);
            return StubServer.Response.ok(data);
        });

        server.on("PUT", "/PROFILEPIC_FILE/{name}", r -> {
            String name = r.pathParam("name");
            synchronized (this) {
                String[] upload = uploads.get(name);
                if (upload == null || !upload[1].equals(r.param("sig"))) {
                    return StubServer.Response.error(403, 403, "bad signature");
                }
            }
            if (r.body.length == 0) {
                return StubServer.Response.error(400, CoreRoutes.INVALID_PARAMETERS, "empty file");
            }
            state.putFile(name, r.body, r.contentType);
            return StubServer.Response.bytes(new byte[0], "text/plain");
        });

        server.on("PUT", "/PROFILEPIC_UPLOAD_ACKNOWLEDGEMENT", r -> {
            State.Profile p = own(state, r, r.param("tokn"));
            if (p == null) {
                return refused(state, r.param("tokn"));
            }
            String ppic = r.param("ppic");
            String name = ppic == null ? "" : ppic.substring(ppic.lastIndexOf('/') + 1);
            synchronized (this) {
                String[] upload = uploads.get(name);
                if (upload == null || !upload[0].equals(p.id) || state.file(name) == null
                        || !ppic.equals(server.baseUrl() + "/files/" + name)) {
                    return StubServer.Response.error(400, CoreRoutes.INVALID_PARAMETERS, "no such upload");
                }
                uploads.remove(name);
            }
            p.pic = ppic;
            return StubServer.Response.ok(p);
        });

        server.on("PUT", "/PROFILEPIC_REMOVE", r -> {
            State.Profile p = own(state, r, r.param("tokn"));
            if (p == null) {
                return refused(state, r.param("tokn"));
            }
            p.pic = "";
            return StubServer.Response.ok(p);
        });

        server.on("POST", "/PROFILE_DELETE", r -> {
            State.Profile p = own(state, r, r.param("tokn"));
            if (p == null) {
                return refused(state, r.param("tokn"));
            }
            if (state.profilesOf(p.accountId).size() == 1) {
                return StubServer.Response.error(400, CoreRoutes.INVALID_PARAMETERS, "the last profile cannot be deleted");
            }
            for (State.Member m : state.membersOfProfile(p.id)) {
                if (m.type != State.DELETED) {
                    return StubServer.Response.error(400, CoreRoutes.INVALID_PARAMETERS, "the profile is in groups");
                }
            }
            state.removeProfile(p.id);
            return StubServer.Response.ok(new JsonObject());
        });

        server.on("GET", "/WALLET_DETAILS", r -> {
            State.Account account = state.checkToken(r.header("x-access-token"));
            if (account == null) {
                return State.tokenExpired();
            }
            if (!account.id.equals(r.param("a_id")) || !State.sha512(account.id).equals(r.param("ah"))) {
                return StubServer.Response.error(400, CoreRoutes.INVALID_PARAMETERS, "a_id or ah do not match the token");
            }
            JsonObject data = new JsonObject();
            synchronized (this) {
                Wallet w = wallet(account.id);
                data.addProperty("balance", String.valueOf(w.balance));
                data.addProperty("referral_code", w.referralCode);
                data.addProperty("request_payment", w.balance >= MIN_PAYOUT);
                data.addProperty("referral_text", "Friends who join with code " + w.referralCode
                        + " add to your balance. A payout can be asked from " + MIN_PAYOUT + " on.");
            }
            return StubServer.Response.ok(data);
        });

        server.on("POST", "/WALLET_REQUEST_PAYMENT", r -> {
            State.Account account = state.checkToken(r.param("tokn"));
            if (account == null) {
                return State.tokenExpired();
            }
            if (!account.id.equals(r.param("a_id")) || !State.sha512(account.id).equals(r.param("ah"))) {
                return StubServer.Response.error(400, CoreRoutes.INVALID_PARAMETERS, "a_id or ah do not match the token");
            }
            synchronized (this) {
                Wallet w = wallet(account.id);
                double amount;
                try {
                    amount = Double.parseDouble(r.param("amount"));
                } catch (RuntimeException e) {
                    amount = -1;
                }
                if (w.balance < MIN_PAYOUT || amount != w.balance) {
                    return StubServer.Response.error(400, CoreRoutes.INVALID_PARAMETERS, "no payout for this amount");
                }
                w.payouts.add(amount);
                w.balance = 0;
            }
            JsonObject data = new JsonObject();
            data.addProperty("message", "payout requested");
            return StubServer.Response.ok(data);
        });
    }
}
