package com.belravan.utility;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.belravan.Belravan;
import com.belravan.R;
import com.belravan.contract.GroupMessageContract;
import com.belravan.controllers.ServerInterface;
import com.belravan.eventbus.ReceiveAdditionaDownwardsFetchedMessages;
import com.belravan.eventbus.ReceiveAdditionalMessagesForTop;
import com.belravan.eventbus.ReceiveLocallyFetchedMessagesEvent;
import com.belravan.helper.MessageDbHelper;
import com.belravan.helper.OkHttpManager;
import com.belravan.model.GroupChat;
import com.belravan.model.SharedPref;
import com.belravan.sockethandlers.GroupMessageHandler;
import com.belravan.tokenSecurity.GenericGetTokenUtility;
import com.belravan.tokenSecurity.TokenSecurityUtility;

import de.greenrobot.event.EventBus;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.Request;
import okhttp3.Response;

/** The chat's plain HTTP calls (message pages, seen lists, members) and its message loading. */
public class GroupChatUtility {
    private static final String TAG = "GroupChatUtility";
    private static final ExecutorService EXECUTOR = Executors.newSingleThreadExecutor();
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    public interface Callback {
        /** The reply's "data", or null when the call failed. */
        void onResult(JSONObject data);
    }

    /** call() off the main thread; the callback runs on the main thread. */
    public static void callAsync(final Context context, final String method, final int pathRes,
                                 final Map<String, String> params, final Callback callback) {
        EXECUTOR.execute(() -> {
            JSONObject data = call(context, method, pathRes, params);
            MAIN.post(() -> callback.onResult(data));
        });
    }

    /**
     * Calls the endpoint of the path resource with the params (GET: as the query, POST: as a form)
     * plus the access token "tokn" and the account hash "ah"; an expired token (498) is refreshed
     * and the call made once more. Returns the reply's "data", or null on failure.
     */
    public static JSONObject call(Context context, String method, int pathRes, Map<String, String> params) {
        try {
            for (int attempt = 0; attempt < 2; attempt++) {
                Map<String, String> all = new LinkedHashMap<>(params);
                all.put("tokn", TokenSecurityUtility.getAccessToken(context));
                all.put("ah", SHA512Helper.sha512Generator(SharedPref.getAccountId(context)));
                HttpUrl.Builder url = HttpUrl.get(Belravan.apiUrl(context.getString(pathRes))).newBuilder();
                FormBody.Builder form = new FormBody.Builder();
                for (Map.Entry<String, String> e : all.entrySet()) {
                    if (method.equals("GET")) {
                        url.addQueryParameter(e.getKey(), e.getValue());
                    } else {
                        form.add(e.getKey(), e.getValue());
                    }
                }
                Request.Builder request = new Request.Builder().url(url.build());
                if (!method.equals("GET")) {
                    request.post(form.build());
                }
                try (Response response = OkHttpManager.getInstance().getClient().newCall(request.build()).execute()) {
                    if (response.code() == ServerInterface.TOKEN_EXPIRED && attempt == 0 && GenericGetTokenUtility.getAccessTokenForJob(context)) {
                        continue;
                    }
                    if (!response.isSuccessful()) {
                        CustomLog.getInstance().d(TAG, "HTTP " + response.code() + " from " + context.getString(pathRes));
                        return null;
                    }
                    return new JSONObject(response.body().string()).getJSONObject("data");
                }
            }
        } catch (Exception e) {
            CustomLog.getInstance().e(TAG, "call failed", e);
        }
        return null;
    }

    /**
     * Loads a group's messages for the chat screen: those kept on the device, pages from the
     * server, and marks what the profile has seen. Results arrive as events.
     */
    public static class GroupMessageLoadAndSeenHandler {
        public static final int PAGE = 20;
        private double mLastSeenTime;

        /** The latest page kept on the device (ReceiveLocallyFetchedMessagesEvent). */
        public void loadLocalMessages(final String groupId, final String profileId) {
            EXECUTOR.execute(() -> EventBus.getDefault().post(new ReceiveLocallyFetchedMessagesEvent(groupId,
                    GroupMessageContract.fetchMessages(MessageDbHelper.getInstance().getMyReadableDataBase(),
                            groupId, profileId, Double.MAX_VALUE, PAGE))));
        }

        /** Messages newer than the last one kept, from the server (ReceiveAdditionaDownwardsFetchedMessages). */
        public void fetchNewerMessages(final Context context, final String groupId, final String profileId) {
            EXECUTOR.execute(() -> {
                double after = GroupMessageContract.fetchLastMessageTime(MessageDbHelper.getInstance().getMyReadableDataBase(), groupId);
                ArrayList<GroupChat> page = fetchPage(context, groupId, profileId, "after", after);
                if (page != null) {
                    EventBus.getDefault().post(new ReceiveAdditionaDownwardsFetchedMessages(groupId, page));
                }
            });
        }

        /** The page before beforeTime: kept ones, else the server's (ReceiveAdditionalMessagesForTop). */
        public void fetchOlderMessages(final Context context, final String groupId, final String profileId, final double beforeTime) {
            EXECUTOR.execute(() -> {
                ArrayList<GroupChat> page = GroupMessageContract.fetchMessages(MessageDbHelper.getInstance().getMyReadableDataBase(),
                        groupId, profileId, beforeTime, PAGE);
                if (page.isEmpty()) {
                    page = fetchPage(context, groupId, profileId, "before", beforeTime);
                }
                EventBus.getDefault().post(new ReceiveAdditionalMessagesForTop(groupId, page == null ? new ArrayList<GroupChat>() : page));
            });
        }

        /** Tells the server the profile has seen up to the latest received message, once per message. */
        public void markLastMessageSeen(String profileId, String groupId, ArrayList<GroupChat> chats) {
            for (int i = chats.size() - 1; i >= 0; i--) {
                GroupChat chat = chats.get(i);
                if (chat.getMessageDirectionType() == 2) {
                    if (chat.getMessageTime() > mLastSeenTime) {
                        mLastSeenTime = chat.getMessageTime();
                        GroupMessageHandler.sendSeen(profileId, groupId, mLastSeenTime);
                    }
                    return;
                }
            }
        }

        /** A page from the server (oldest first), kept on the device; null when the call failed. */
        private ArrayList<GroupChat> fetchPage(Context context, String groupId, String profileId, String side, double time) {
            Map<String, String> params = new LinkedHashMap<>();
            params.put("p_id", profileId);
            params.put("g_id", groupId);
            params.put(side, String.valueOf(time));
            params.put("lmt", String.valueOf(PAGE));
            JSONObject data = call(context, "GET", R.string.CHAT_MESSAGES, params);
            if (data == null) {
                return null;
            }
            ArrayList<GroupChat> page = new ArrayList<>();
            try {
                JSONArray messages = data.getJSONArray("messages");
                for (int i = 0; i < messages.length(); i++) {
                    GroupChat chat = GroupChat.fromJson(messages.getJSONObject(i), profileId);
                    GroupMessageContract.insertMessage(MessageDbHelper.getInstance().getMyWritableDataBase(), chat);
                    page.add(chat);
                }
            } catch (Exception e) {
                CustomLog.getInstance().e(TAG, "unreadable page", e);
                return null;
            }
            return page;
        }
    }
}
