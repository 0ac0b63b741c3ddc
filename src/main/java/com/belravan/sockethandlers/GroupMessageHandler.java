package com.belravan.sockethandlers;

import android.database.sqlite.SQLiteDatabase;

import com.belravan.Belravan;
import com.belravan.activity.GroupChatActivityBase;
import com.belravan.contract.GroupMessageContract;
import com.belravan.eventbus.GroupNameChangeEvent;
import com.belravan.eventbus.GroupNotificationUpdatedEvent;
import com.belravan.eventbus.GroupPermissionChangeEvent;
import com.belravan.eventbus.GroupTypeChangeEvent;
import com.belravan.eventbus.MessageSentStatusEvent;
import com.belravan.eventbus.MessageViewCountUpdatedEvent;
import com.belravan.eventbus.NewGroupMessageEvent;
import com.belravan.helper.MessageDbHelper;
import com.belravan.helper.SocketHelper;
import com.belravan.model.GroupChat;
import com.belravan.model.SharedPref;
import com.belravan.utility.CustomLog;
import com.belravan.utility.NotificationUtility;

import de.greenrobot.event.EventBus;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Group messages over the real-time connection (SocketHelper). Frames are JSON objects with a type
 * "t". Sent: "msg" (a message), "seen" (a profile has seen a group up to a time). Received: "msg",
 * "ack" (a sent message is on the server), "views" (a message's seen count), "group" (a group's
 * details or the member's unseen count changed), "member" (a member's type changed).
 */
public class GroupMessageHandler {
    private static final String TAG = "GroupMessageHandler";

    /** Keeps a new message as sending (saveLocally), shows it in an open chat (showInChat), and sends it. */
    public static void sendGroupMessage(GroupChat chat, boolean saveLocally, boolean showInChat) {
        if (saveLocally) {
            GroupMessageContract.insertMessage(MessageDbHelper.getInstance().getMyWritableDataBase(), chat);
        }
        if (showInChat) {
            EventBus.getDefault().post(new NewGroupMessageEvent(chat));
        }
        sendGroupMessageEvent(chat);
    }

    /** Sends a kept message; the server's "ack" marks it sent. One that can't be sent is marked failed. */
    public static void sendGroupMessageEvent(GroupChat chat) {
        boolean queued;
        try {
            queued = SocketHelper.getInstance().send(new JSONObject().put("t", "msg").put("msg", chat.toJson()).toString());
        } catch (JSONException e) {
            queued = false;
        }
        if (!queued) {
            GroupMessageContract.updateMessageSentStatus(MessageDbHelper.getInstance().getMyWritableDataBase(), chat.getId(), -1);
            EventBus.getDefault().post(new MessageSentStatusEvent(chat, -1));
        }
    }

    /** Tells the server the profile has seen the group's messages up to the given time. */
    public static void sendSeen(String profileId, String groupId, double time) {
        try {
            SocketHelper.getInstance().send(new JSONObject().put("t", "seen").put("pid", profileId)
                    .put("gid", groupId).put("time", time).toString());
        } catch (JSONException e) {
            CustomLog.getInstance().e(TAG, "seen not sent", e);
        }
    }

    /** One frame from the server: kept, then announced on the event bus. */
    public static void onSocketMessage(String text) {
        Belravan app = Belravan.getInstance();
        SQLiteDatabase db = MessageDbHelper.getInstance().getMyWritableDataBase();
        EventBus bus = EventBus.getDefault();
        try {
            JSONObject o = new JSONObject(text);
            String groupId = o.optString("gid");
            switch (o.getString("t")) {
                case "msg":
                    GroupChat chat = GroupChat.fromJson(o.getJSONObject("msg"), null);
                    if (GroupMessageContract.insertMessage(db, chat) != -1) {
                        SharedPref.setGroupSortingTimestamp(app, chat.getGroupId(), String.valueOf((long) chat.getMessageTime()));
                        bus.post(new NewGroupMessageEvent(chat));
                        // another profile's message to a group of the current profile whose chat is not in front
                        String profileId = SharedPref.getCurrentProfile(app);
                        if (!chat.getGroupId().equals(GroupChatActivityBase.shownGroupId) && !chat.getProfileId().equals(profileId)
                                && SharedPref.getSpecificGroup(app, profileId, chat.getGroupId()) != null) {
                            NotificationUtility.showChatNotification(app, profileId, chat);
                        }
                    }
                    break;
                case "ack":
                    GroupMessageContract.updateMessageSentStatus(db, o.getString("mid"), 2);
                    bus.post(new MessageSentStatusEvent(o.getString("mid"), groupId, 2));
                    break;
                case "views":
                    GroupMessageContract.updateViewCount(db, o.getString("mid"), o.getInt("vc"));
                    bus.post(new MessageViewCountUpdatedEvent(groupId, o.getString("mid"), o.getInt("vc")));
                    break;
                case "group":
                    JSONObject group = o.getJSONObject("group");
                    SharedPref.addGroup(app, o.getString("pid"), group.toString(), true);
                    bus.post(new GroupNameChangeEvent(group.getString("_id"), group.getString("name")));
                    bus.post(new GroupTypeChangeEvent(group.getString("_id")));
                    bus.post(new GroupNotificationUpdatedEvent(group.getString("_id")));
                    break;
                case "member":
                    SharedPref.setGroupMemberType(app, o.getString("pid"), groupId, o.getInt("type"));
                    bus.post(new GroupPermissionChangeEvent(groupId, o.getString("pid")));
                    break;
                default:
                    CustomLog.getInstance().d(TAG, "unknown frame " + text);
            }
        } catch (JSONException e) {
            CustomLog.getInstance().e(TAG, "unreadable frame " + text, e);
        }
    }
}
