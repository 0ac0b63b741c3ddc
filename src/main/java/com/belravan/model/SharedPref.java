/*
 * Persists the app's state in one private SharedPreferences file reached through prefs(), which
 * every accessor calls. Plain values sit under fixed keys; per-entity values append an account,
 * profile or group id, or a profile_group pair, to a prefix. Profile and group lists are stored as
 * JSON arrays and edited by reading the array, matching entries by "_id" through indexOf, and
 * writing it back whole; getParsedProfiles joins the two stores by attaching each profile's
 * groups. Each write is committed before its method returns.
 */
package com.belravan.model;

import android.content.Context;
import android.content.SharedPreferences;

import com.belravan.Belravan;
import com.belravan.jobs.DownloadProfileOrGroupPictureJob;
import com.google.gson.Gson;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/**
 * The app's one preference store. Each value has one key, shared by its setter and its getter.
 * Profiles and groups are kept as the server's JSON: a profile array per account, a group array
 * per profile.
 */
public class SharedPref {

    /**
     * Name of the single preferences file; every key below lives in it, so clear() erases all of
     * them at once, device id and tokens included.
     */
    private static final String STORE = "belravan";

    private static final String ACCOUNT = "account";
    private static final String ACCOUNT_VERIFIED = "account_verified";
    private static final String PHONE_VERIFIED = "phone_verified";
    /**
     * Prefix keys get ids appended: the account "a1" keeps its profiles under "profiles_a1".
     */
    private static final String PROFILES = "profiles_";          // + account id
    private static final String CURRENT_PROFILE = "current_profile";
    private static final String SIGNUP_ROLE = "signup_profile_role";
    private static final String NEW_ONBOARDING = "new_onboarding_enabled";
    private static final String INTEREST_TAKEN = "interest_taken";
    private static final String IF_NEW_PROF = "if_new_prof";
    private static final String ACCESS_TOKEN = "access_token";
    private static final String REFRESH_TOKEN = "refresh_token";
    private static final String SECRET = "secret";
    private static final String PROVISIONAL_ACKNOWLEDGED = "provisional_token_acknowledged";
    private static final String TOKEN_EXPIRED_TRIGGER = "token_expired_trigger";
    private static final String GCM_TOKEN = "gcm_token";
    private static final String GCM_AID_LINKED = "gcm_aid_linked";
    private static final String GCM_AID_LINKED_AMAZON = "gcm_aid_linked_amazon";
    private static final String PLAY_SERVICES = "play_services_available";
    private static final String LAST_GCM_TIME = "last_gcm_time";
    private static final String PLUGIN_UPGRADE_DONE = "plugin_upgrade_done";
    /**
     * Holds the UUID made by getDeviceId.
     */
    private static final String DEVICE_ID = "device_id";
    private static final String LOG_PUSHER_TIME = "log_pusher_time";
    private static final String CAMPAIGN_REFERRAL = "campaign_referral";
    private static final String DEEP_GROUP_CODE = "deep_group_code";
    /**
     * One JSON group array per profile, edited whole by addGroup and setGroups.
     */
    private static final String GROUPS = "groups_";              // + profile id
    /**
     * pid_gid keys join profile and group id with "_": profile "p1" in group "g9" gives
     * "member_type_p1_g9".
     */
    private static final String MEMBER_TYPE = "member_type_";    // + pid_gid
    private static final String GROUP_PIC = "group_pic_";        // + gid
    private static final String GROUP_PLUGIN = "group_plugin_";  // + gid
    private static final String GROUP_PLUGIN_CACHE = "group_plugin_cache_"; // + pid_gid
    private static final String GROUP_DESC = "group_desc_";      // + gid
    private static final String GROUP_SUBSCRIPTION = "group_subscription_"; // + pid_gid
    private static final String GROUP_SHOWCASE = "group_showcase_"; // + pid_gid
    private static final String GROUP_SORT_TIME = "group_sort_time_"; // + gid
    private static final String GROUP_MUTE = "group_mute_";      // + pid_gid
    /**
     * POPUP maps a group id to its popup, while POPUP_CACHE maps a popup id to that popup's JSON.
     */
    private static final String POPUP = "popup_";                // + gid
    private static final String POPUP_CACHE = "popup_cache_";    // + popup id
    private static final String EXPLORE_DATA = "explore_data";
    private static final String EXPLORE_DATA_V2 = "explore_data_v2";
    private static final String EXPLORE_TIME = "explore_data_time";
    private static final String EXPLORE_TIME_V2 = "explore_data_time_v2";
    private static final String EXPLORE_NEW_INTENT = "explore_new_intent";
    private static final String MY_COURSES = "my_courses_";      // + pid
    private static final String MY_COURSES_TIME = "my_courses_time_"; // + pid
    private static final String RESUME_COURSES = "resume_courses";
    private static final String RESUME_COURSES_TIME = "resume_courses_time";
    private static final String LIVE_WATCHED = "live_video_watched";
    private static final String LIVE_AUTOPLAY = "live_video_autoplay";
    private static final String VIDEO_RESOLUTION = "video_download_resolution";
    /**
     * Group, profile and calling type joined with "_", for example "upload_mask_url_g9_p1_2".
     */
    private static final String UPLOAD_MASK_URL = "upload_mask_url_"; // + gid_pid_type
    private static final String IMAGE_WIFI = "image_wifi", IMAGE_DATA = "image_data", AUDIO_WIFI = "audio_wifi",
            AUDIO_DATA = "audio_data", DOC_WIFI = "doc_wifi", DOC_DATA = "doc_data";

    /** The application's store, whichever context the caller holds (jobs keep a static one). */
    private static SharedPreferences prefs(Context context) {
        // Uses the app singleton when it exists, else the caller's application context; both open
        // the same file, and the fallback needs a non-null context.
        Context app = Belravan.getInstance() != null ? Belravan.getInstance() : context.getApplicationContext();
        return app.getSharedPreferences(STORE, Context.MODE_PRIVATE);
    }

    /**
     * The default comes back only for an absent key; since putString with null removes a key,
     * storing null brings the default back, so setCurrentProfile(null) makes getCurrentProfile
     * return "0".
     */
    private static String get(Context context, String key, String def) {
        return prefs(context).getString(key, def);
    }

    private static void put(Context context, String key, String value) {
        // commit() writes synchronously, so every setter built on these helpers blocks its thread
        // until the file is written; its success flag is dropped.
        prefs(context).edit().putString(key, value).commit();
    }

    private static void putBoolean(Context context, String key, boolean value) {
        prefs(context).edit().putBoolean(key, value).commit();
    }

    private static void remove(Context context, String key) {
        prefs(context).edit().remove(key).commit();
    }

    /** Forgets everything (Belravan.clearApplicationData). */
    public static void clear(Context context) {
        // Afterwards getDeviceId makes a new id, isProfileInitialized returns false and every
        // getter falls back to its default.
        prefs(context).edit().clear().commit();
    }

    // ---------------------------------------------------------------- account

    /** The account JSON (OnboardingAccount: _id, ccod, m, vrfy). */
    public static String getAccount(Context context) {
        // The raw JSON text, null before setAccount; getParsedAccount and getAccountId parse it
        // again on each call.
        return get(context, ACCOUNT, null);
    }

    public static void setAccount(Context context, String accountJson) {
        put(context, ACCOUNT, accountJson);
    }

    public static Account getParsedAccount(Context context) {
        String json = getAccount(context);
        // Returns null when no account is stored; text that is not valid JSON makes Gson throw
        // JsonSyntaxException.
        return json == null ? null : new Gson().fromJson(json, Account.class);
    }

    /** The "_id" of the stored account, or null when none is stored. */
    public static String getAccountId(Context context) {
        Account account = getParsedAccount(context);
        return account == null ? null : account.getId();
    }

    /**
     * Boolean flags here and below default to false until their setter runs, except where a getter
     * names another default.
     */
    public static boolean getIsAccountVerified(Context context) {
        return prefs(context).getBoolean(ACCOUNT_VERIFIED, false);
    }

    public static void setIsAccountVerified(Context context, boolean verified) {
        putBoolean(context, ACCOUNT_VERIFIED, verified);
    }

    public static void setIsPhoneNumberVerified(Context context, boolean verified) {
        putBoolean(context, PHONE_VERIFIED, verified);
    }

    public static String getSignupProfileRole(Context context) {
        return get(context, SIGNUP_ROLE, "");
    }

    public static void setSignupProfileRole(Context context, String role) {
        put(context, SIGNUP_ROLE, role);
    }

    public static boolean isNewOnboardingEnabled(Context context) {
        // Defaults to true while the key has never been written.
        return prefs(context).getBoolean(NEW_ONBOARDING, true);
    }

    public static void setIsInterestTaken(Context context, boolean taken) {
        putBoolean(context, INTEREST_TAKEN, taken);
    }

    /** "0" right after the server restored the profiles (TokenSecurityUtility.setIfNewProf), else "1". */
    public static String getIfNewProf(Context context) {
        return get(context, IF_NEW_PROF, "1");
    }

    public static void setIfNewProf(Context context, String value) {
        put(context, IF_NEW_PROF, value);
    }

    // ---------------------------------------------------------------- tokens (TokenSecurityUtility)

    public static String getAccessToken(Context context) {
        return get(context, ACCESS_TOKEN, null);
    }

    public static void setAccessToken(Context context, String token) {
        put(context, ACCESS_TOKEN, token);
    }

    public static String getRefreshToken(Context context) {
        return get(context, REFRESH_TOKEN, null);
    }

    public static void setRefreshToken(Context context, String token) {
        put(context, REFRESH_TOKEN, token);
    }

    public static void setSecret(Context context, String secret) {
        put(context, SECRET, secret);
    }

    public static boolean getProvisionalTokenAcknowledged(Context context) {
        return prefs(context).getBoolean(PROVISIONAL_ACKNOWLEDGED, false);
    }

    public static void setProvisionalTokenAcknowledged(Context context, boolean acknowledged) {
        putBoolean(context, PROVISIONAL_ACKNOWLEDGED, acknowledged);
    }

    /** "1" while the refresh token is good; "0" once the server refused it. */
    public static String getTokenExpiredTrigger(Context context) {
        return get(context, TOKEN_EXPIRED_TRIGGER, "1");
    }

    public static void setTokenExpiredTrigger(Context context, String value) {
        put(context, TOKEN_EXPIRED_TRIGGER, value);
    }

    // ---------------------------------------------------------------- profiles

    /** True once a profile list is stored for the account (even an empty one). */
    public static boolean isProfileInitialized(Context context, String accountId) {
        // Tests key presence only: a stored "[]" counts as initialized even though it holds no
        // profile.
        return prefs(context).contains(PROFILES + accountId);
    }

    /** Stores the account's profiles: a JSON array of the server's profile objects. */
    public static void setProfile(Context context, String accountId, String profilesJsonArray) {
        // Replaces the whole list; addProfile and deleteProfile come through here after editing a
        // parsed copy.
        put(context, PROFILES + accountId, profilesJsonArray);
    }

    /** Adds the profiles of the JSON array whose _id is not stored yet; false if none was added. */
    public static Boolean addProfile(Context context, String accountId, String profilesJsonArray) {
        try {
            // A missing list starts as an empty array, so the first call creates the key.
            JSONArray stored = new JSONArray(get(context, PROFILES + accountId, "[]"));
            JSONArray added = new JSONArray(profilesJsonArray);
            boolean inserted = false;
            for (int i = 0; i < added.length(); i++) {
                JSONObject p = added.getJSONObject(i);
                // stored grows inside the loop, so an id repeated within the input is added once:
                // stored [a] plus input [a, b, b] gives [a, b] and returns true.
                if (indexOf(stored, p.getString("_id")) < 0) {
                    stored.put(p);
                    inserted = true;
                }
            }
            // Written back even when nothing was inserted.
            setProfile(context, accountId, stored.toString());
            return inserted;
        } catch (JSONException e) {
            // Bad JSON or an element without a string "_id" lands here before the write, so the
            // stored list is left as it was.
            return false;
        }
    }

    public static boolean deleteProfile(Context context, String accountId, String profileId) {
        try {
            JSONArray stored = new JSONArray(get(context, PROFILES + accountId, "[]"));
            // Only the first entry with this id is removed.
            int index = indexOf(stored, profileId);
            if (index < 0) {
                // Unknown id: nothing is written, the group list included.
                return false;
            }
            stored.remove(index);
            setProfile(context, accountId, stored.toString());
            // The profile's group list goes with it; other per-profile keys such as member type,
            // mute and course cache stay.
            remove(context, GROUPS + profileId);
            return true;
        } catch (JSONException e) {
            return false;
        }
    }

    private static int indexOf(JSONArray array, String id) throws JSONException {
        for (int i = 0; i < array.length(); i++) {
            // optString gives "" for an object with no "_id", so such entries never match a real
            // id; an element that is not an object throws JSONException.
            if (id.equals(array.getJSONObject(i).optString("_id"))) {
                return i;
            }
        }
        return -1;
    }

    /** The account's profiles, each with its stored groups; null when none are stored. */
    public static Profile[] getParsedProfiles(Context context, String accountId) {
        // null, not an empty array, when the account never had a list stored.
        String json = get(context, PROFILES + accountId, null);
        if (json == null) {
            return null;
        }
        // Gson leaves groups null because the field is transient; the loop fills each profile from
        // its own group key.
        Profile[] profiles = new Gson().fromJson(json, Profile[].class);
        for (Profile p : profiles) {
            Group[] groups = getParsedGroupsOnly(context, p.getId());
            // A profile with no stored groups gets an empty array, so getGroups() on these
            // profiles is never null.
            p.setGroups(groups == null ? new Group[0] : groups);
        }
        return profiles;
    }

    public static Profile getParsedProfileById(Context context, String accountId, String profileId) {
        // Parses the profiles and all their group lists again on each call; null means no list is
        // stored or no id matches.
        Profile[] profiles = getParsedProfiles(context, accountId);
        if (profiles != null) {
            for (Profile p : profiles) {
                if (p.getId().equals(profileId)) {
                    return p;
                }
            }
        }
        return null;
    }

    /** The id of the profile in use, "0" when none is chosen. */
    public static String getCurrentProfile(Context context) {
        return get(context, CURRENT_PROFILE, "0");
    }

    public static void setCurrentProfile(Context context, String profileId) {
        put(context, CURRENT_PROFILE, profileId);
    }

    // ---------------------------------------------------------------- push / registration

    public static String getGcmToken(Context context) {
        return get(context, GCM_TOKEN, null);
    }

    public static void setGcmToken(Context context, String token) {
        put(context, GCM_TOKEN, token);
    }

    public static boolean getGcmTokenAndAidLinked(Context context) {
        return prefs(context).getBoolean(GCM_AID_LINKED, false);
    }

    public static void setGcmTokenAndAidLinked(Context context, boolean linked) {
        putBoolean(context, GCM_AID_LINKED, linked);
    }

    public static void setGcmTokenAndAidLinkedAmazon(Context context, boolean linked) {
        putBoolean(context, GCM_AID_LINKED_AMAZON, linked);
    }

    public static void setAreGooglePlayServiceAvailable(Context context, boolean available) {
        putBoolean(context, PLAY_SERVICES, available);
    }

    public static long getlastGcmTime(Context context) {
        return prefs(context).getLong(LAST_GCM_TIME, 0);
    }

    public static void setlastGcmTime(Context context, long time) {
        prefs(context).edit().putLong(LAST_GCM_TIME, time).commit();
    }

    public static boolean getIsPluginUpgradeDone(Context context) {
        return prefs(context).getBoolean(PLUGIN_UPGRADE_DONE, false);
    }

    public static void setIsPluginUpgradeDone(Context context, boolean done) {
        putBoolean(context, PLUGIN_UPGRADE_DONE, done);
    }

    /** A random id of this installation, made on first use. */
    public static String getDeviceId(Context context) {
        // Created lazily and persisted, so it stays the same across launches until clear() removes
        // it.
        String id = get(context, DEVICE_ID, null);
        if (id == null) {
            id = UUID.randomUUID().toString();
            put(context, DEVICE_ID, id);
        }
        return id;
    }

    public static long getLogPusherTime(Context context) {
        return prefs(context).getLong(LOG_PUSHER_TIME, 0);
    }

    public static void setLogPusherTime(Context context, long time) {
        prefs(context).edit().putLong(LOG_PUSHER_TIME, time).commit();
    }

    // ---------------------------------------------------------------- deep link / referral

    public static String getCampaignReferral(Context context) {
        return get(context, CAMPAIGN_REFERRAL, null);
    }

    public static String getDeepGroupCode(Context context) {
        // null before any code is set and again after removeDeepGroupCode.
        return get(context, DEEP_GROUP_CODE, null);
    }

    public static void setDeepGroupCode(Context context, String code) {
        put(context, DEEP_GROUP_CODE, code);
    }

    public static void removeDeepGroupCode(Context context) {
        remove(context, DEEP_GROUP_CODE);
    }

    // ---------------------------------------------------------------- groups

    /** Stores a group (server JSON) for the profile; an existing one with its _id is replaced when overwrite. */
    public static void addGroup(Context context, String profileId, String groupJson, boolean overwrite) {
        try {
            // The profile's group array, or an empty one when none is stored yet.
            JSONArray stored = new JSONArray(get(context, GROUPS + profileId, "[]"));
            JSONObject group = new JSONObject(groupJson);
            int index = indexOf(stored, group.getString("_id"));
            if (index < 0) {
                stored.put(group);
            } else if (overwrite) {
                // Replaces at the same index, so the updated group keeps its place in the list.
                stored.put(index, group);
            }
            // Saved even when overwrite is false and the group already existed, which leaves the
            // list unchanged.
            setGroups(context, profileId, stored.toString());
        } catch (JSONException e) {
            // Unlike addProfile, malformed group JSON or a missing "_id" is thrown as an unchecked
            // exception, and nothing is saved.
            throw new IllegalArgumentException(e);
        }
    }

    public static void setGroups(Context context, String profileId, String groupsJsonArray) {
        put(context, GROUPS + profileId, groupsJsonArray);
    }

    /** The profile's groups, or null when none are stored. */
    public static Group[] getParsedGroupsOnly(Context context, String profileId) {
        String json = get(context, GROUPS + profileId, null);
        // null only when the key is absent; a stored "[]" gives an empty array.
        return json == null ? null : new Gson().fromJson(json, Group[].class);
    }

    public static Group getSpecificGroup(Context context, String profileId, String groupId) {
        Group[] groups = getParsedGroupsOnly(context, profileId);
        if (groups != null) {
            for (Group g : groups) {
                // The first group with this id wins; each call parses the whole stored list again.
                if (g.getId().equals(groupId)) {
                    return g;
                }
            }
        }
        return null;
    }

    /** The stored group, freshly read (for one row of a list). */
    public static Group getParsedGroupAlongwithTinyGroup(Context context, String profileId, String groupId) {
        return getSpecificGroup(context, profileId, groupId);
    }

    /** The stored groups of the given ids, freshly read, in the given order. */
    public static Group[] getUpdatedGroups(Context context, String profileId, String[] groupIds) {
        // Groups come back in groupIds order and unknown ids are skipped, so ids [g1, gX, g2] with
        // gX not stored give [g1, g2]; each lookup parses the stored list again.
        List<Group> found = new ArrayList<>();
        for (String id : groupIds) {
            Group g = getSpecificGroup(context, profileId, id);
            if (g != null) {
                found.add(g);
            }
        }
        return found.toArray(new Group[0]);
    }

    public static Integer getGroupMemberType(Context context, String profileId, String groupId) {
        // 0 when never set for this profile and group pair.
        return prefs(context).getInt(MEMBER_TYPE + profileId + "_" + groupId, 0);
    }

    public static void setGroupMemberType(Context context, String profileId, String groupId, Integer type) {
        // type is unboxed for putInt, so it must not be null.
        prefs(context).edit().putInt(MEMBER_TYPE + profileId + "_" + groupId, type).commit();
    }

    public static String getGroupPictureUrl(Context context, String groupId) {
        return get(context, GROUP_PIC + groupId, null);
    }

    public static void setGroupPictureUrl(Context context, String groupId, String url) {
        put(context, GROUP_PIC + groupId, url);
        // After storing the url, asks Belravan to fetch the group picture into its file when that
        // file is missing.
        Belravan.downloadPictureIfMissing(Belravan.getGroupPicFile(context, groupId), groupId,
                DownloadProfileOrGroupPictureJob.ContentType.GROUP_PIC);
    }

    public static boolean getIsGroupPluginEnabled(Context context, String groupId) {
        return prefs(context).getBoolean(GROUP_PLUGIN + groupId, false);
    }

    public static void setIsGroupPluginEnabled(Context context, String groupId, boolean enabled) {
        putBoolean(context, GROUP_PLUGIN + groupId, enabled);
    }

    /** The group's plugin list JSON as last fetched, or null. */
    public static String getGroupPluginCache(Context context, String profileId, String groupId) {
        // Keyed by profile and group, unlike the plugin flag, which is per group only.
        return get(context, GROUP_PLUGIN_CACHE + profileId + "_" + groupId, null);
    }

    public static void setGroupPluginCache(Context context, String profileId, String groupId, String json) {
        put(context, GROUP_PLUGIN_CACHE + profileId + "_" + groupId, json);
    }

    /** PaidGroupSubscriptionManager's state of a paid group for the profile, with its showcase page. */
    public static void setGroupSubscription(Context context, String profileId, String groupId, String showcaseUrl, int state) {
        // Both values go through one editor and one commit, so the state and the showcase url are
        // saved together.
        prefs(context).edit().putInt(GROUP_SUBSCRIPTION + profileId + "_" + groupId, state)
                .putString(GROUP_SHOWCASE + profileId + "_" + groupId, showcaseUrl).commit();
    }

    public static String getGroupDescription(Context context, String groupId) {
        return get(context, GROUP_DESC + groupId, null);
    }

    /**
     * Per group only, shared by every profile that has the group.
     */
    public static void setGroupDescription(Context context, String groupId, String description) {
        put(context, GROUP_DESC + groupId, description);
    }

    public static long getGroupSortingTimestamp(Context context, String groupId) {
        // Stored as text by the setter and parsed here; "0" when unset, and text that is not a
        // decimal long makes parseLong throw NumberFormatException.
        return Long.parseLong(get(context, GROUP_SORT_TIME + groupId, "0"));
    }

    public static void setGroupSortingTimestamp(Context context, String groupId, String millis) {
        // Takes the millis as a string of digits, the form the getter parses.
        put(context, GROUP_SORT_TIME + groupId, millis);
    }

    public static boolean getIsGroupMute(Context context, String profileId, String groupId) {
        return prefs(context).getBoolean(GROUP_MUTE + profileId + "_" + groupId, false);
    }

    public static void setIsGroupMute(Context context, String profileId, String groupId, boolean mute) {
        // Mute is per profile and group, so muting a group in one profile leaves the same group
        // unmuted in the others.
        putBoolean(context, GROUP_MUTE + profileId + "_" + groupId, mute);
    }

    /** The group's popup as "popupId:flag", or null. */
    public static String getPopUpWindow(Context context, String groupId) {
        return get(context, POPUP + groupId, null);
    }

    public static void setPopUpWindow(Context context, String popupId, String groupId, int flag) {
        // Packs id and flag into one value: popup "p7" with flag 1 is stored as "p7:1", the form
        // getPopUpWindow returns.
        put(context, POPUP + groupId, popupId + ":" + flag);
    }

    public static void removePopUpWindow(Context context, String groupId) {
        // Clears only the group's pointer; the popup's cached JSON is removed separately through
        // removePopUpWindowCache.
        remove(context, POPUP + groupId);
    }

    public static void setPopUpWindowCache(Context context, String popupId, String json) {
        // Keyed by popup id, not by group id.
        put(context, POPUP_CACHE + popupId, json);
    }

    public static void removePopUpWindowCache(Context context, String popupId) {
        remove(context, POPUP_CACHE + popupId);
    }

    // ---------------------------------------------------------------- media auto-download ("1" / "0")

    public static String getImageWifiConnectivityCheck(Context context) {
        // Defaults: auto-download on Wi-Fi is "1" (on) and on mobile data "0" (off), the same for
        // images, audio and documents.
        return get(context, IMAGE_WIFI, "1");
    }

    public static void setImageWifiConnectivityCheck(Context context, String value) {
        put(context, IMAGE_WIFI, value);
    }

    public static String getImageDataConnectivityCheck(Context context) {
        return get(context, IMAGE_DATA, "0");
    }

    public static void setImageDataConnectivityCheck(Context context, String value) {
        put(context, IMAGE_DATA, value);
    }

    public static String getAudioWifiConnectivityCheck(Context context) {
        return get(context, AUDIO_WIFI, "1");
    }

    public static void setAudioWifiConnectivityCheck(Context context, String value) {
        put(context, AUDIO_WIFI, value);
    }

    public static String getAudioDataConnectivityCheck(Context context) {
        return get(context, AUDIO_DATA, "0");
    }

    public static void setAudioDataConnectivityCheck(Context context, String value) {
        put(context, AUDIO_DATA, value);
    }

    public static String getDocWifiConnectivityCheck(Context context) {
        return get(context, DOC_WIFI, "1");
    }

    public static void setDocWifiConnectivityCheck(Context context, String value) {
        put(context, DOC_WIFI, value);
    }

    public static String getDocDataConnectivityCheck(Context context) {
        return get(context, DOC_DATA, "0");
    }

    public static void setDocDataConnectivityCheck(Context context, String value) {
        put(context, DOC_DATA, value);
    }

    // ---------------------------------------------------------------- caches ("" when empty)

    public static String getExploreData(Context context) {
        // Every cache getter below returns "" when nothing is stored, so an empty string marks a
        // missing cache, never null.
        return get(context, EXPLORE_DATA, "");
    }

    public static void setExploreData(Context context, String json) {
        put(context, EXPLORE_DATA, json);
    }

    public static String getExploreDataV2(Context context) {
        return get(context, EXPLORE_DATA_V2, "");
    }

    public static void setExploreDataV2(Context context, String json) {
        put(context, EXPLORE_DATA_V2, json);
    }

    public static String getExploreDataFetchTime(Context context) {
        return get(context, EXPLORE_TIME, "");
    }

    public static void setExploreDataFetchTime(Context context, String millis) {
        // The fetch time has its own key and its own setter, so data and time are written in two
        // separate commits.
        put(context, EXPLORE_TIME, millis);
    }

    public static String getExploreDataFetchTimeV2(Context context) {
        return get(context, EXPLORE_TIME_V2, "");
    }

    public static void setExploreDataFetchTimeV2(Context context, String millis) {
        put(context, EXPLORE_TIME_V2, millis);
    }

    public static void setExploreNewIntent(Context context, String json) {
        put(context, EXPLORE_NEW_INTENT, json);
    }

    public static String getExploreNewIntent(Context context) {
        return get(context, EXPLORE_NEW_INTENT, "");
    }

    public static String getMyCoursesData(Context context, String profileId) {
        // Per-profile cache: each profile has its own course JSON and fetch time.
        return get(context, MY_COURSES + profileId, "");
    }

    public static void setMyCoursesData(Context context, String json, String profileId) {
        put(context, MY_COURSES + profileId, json);
    }

    public static String getMyCoursesDataFetchTime(Context context, String profileId) {
        return get(context, MY_COURSES_TIME + profileId, "");
    }

    public static void setMyCoursesDataFetchTime(Context context, String millis, String profileId) {
        put(context, MY_COURSES_TIME + profileId, millis);
    }

    public static String getResumeCoursesData(Context context) {
        // Resume courses form one cache for all profiles, unlike my courses.
        return get(context, RESUME_COURSES, "");
    }

    public static void setResumeCoursesData(Context context, String json) {
        put(context, RESUME_COURSES, json);
    }

    public static String getResumeCoursesDataFetchTime(Context context) {
        return get(context, RESUME_COURSES_TIME, "");
    }

    public static void setResumeCoursesDataFetchTime(Context context, String millis) {
        put(context, RESUME_COURSES_TIME, millis);
    }

    public static String getLiveVideoWatchedStatusJSON(Context context) {
        // One JSON text for every live video, replaced whole on each set.
        return get(context, LIVE_WATCHED, "");
    }

    public static void setLiveVideoWatchedStatusJSON(Context context, String json) {
        put(context, LIVE_WATCHED, json);
    }

    public static boolean isLiveVideoAutoplay(Context context) {
        return prefs(context).getBoolean(LIVE_AUTOPLAY, false);
    }

    public static void setLiveVideoAutoplay(Context context, boolean autoplay) {
        putBoolean(context, LIVE_AUTOPLAY, autoplay);
    }

    /** The remembered download quality ("720p"), "" to ask each time. */
    public static String getVideoDownloadResoltion(Context context) {
        return get(context, VIDEO_RESOLUTION, "");
    }

    public static void setVideoDownloadResolution(Context context, String resolution) {
        put(context, VIDEO_RESOLUTION, resolution);
    }

    public static void setUploadMaskUrl(Context context, String groupId, String profileId, int callingType, String maskUrl) {
        // Each group, profile and calling type triple keeps its own url; a later call for the same
        // three replaces it.
        put(context, UPLOAD_MASK_URL + groupId + "_" + profileId + "_" + callingType, maskUrl);
    }
}
