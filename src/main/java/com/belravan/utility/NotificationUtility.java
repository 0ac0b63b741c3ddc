package com.belravan.utility;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;
import androidx.core.app.RemoteInput;

import com.belravan.Belravan;
import com.belravan.R;
import com.belravan.activity.GroupActivityMain;
import com.belravan.activity.GroupChatActivityTabbed;
import com.belravan.activity.course.CourseHomeActivity;
import com.belravan.controllers.ServerInterface;
import com.belravan.fragments.groups.GroupsFragment;
import com.belravan.interfaces.ServerCallListener;
import com.belravan.model.Group;
import com.belravan.model.GroupChat;
import com.belravan.model.SharedPref;
import com.belravan.model.feed.Feed;
import com.belravan.model.feed.FeedAnswer;
import com.belravan.model.notification.GenericNotification;
import com.belravan.model.notification.NotificationModel;
import com.belravan.service.FeedAnswerBookmarkService;
import com.belravan.service.FeedBookmarkService;
import com.belravan.service.FeedUpVoteService;
import com.belravan.service.SendChatMessageService;
import com.belravan.tokenSecurity.TokenSecurityUtility;
import com.belravan.utility.network.SimpleServerCallListener;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import okhttp3.ResponseBody;

/**
 * The app's notifications, on its one channel (R.string.notificationChannelId2). Each is posted as
 * its item's id hashCode (a question, an answer, a group) with the lines shown for that item so far
 * (Belravan's expanded styles), under one summary; the feed services and SendChatMessageService
 * cancel them by the same ids.
 */
public class NotificationUtility {

    private static final String SUMMARY = "com.belravan.summary";
    private static final String KEY_TEXT_REPLY = "key_text_reply";

    /** A feed push shown from its own text (feed types 6 and 7); a tap opens the groups list. */
    public static void showSimpleFeedNotification(Context context, NotificationModel model) {
        String id = model.getFeedData().getFeedDataId();
        show(context, id, builder(context, model, openGroups(context, model), id), model.getMessage());
    }

    /** The questions a feed push names, each with an up-vote and a bookmark action. */
    public static void buildQuestionFeedNotification(Context context, NotificationModel model, Feed[] feeds) {
        String profileId = model.getFeedData().getProfileId();
        for (Feed feed : feeds) {
            NotificationCompat.Builder builder = builder(context, model, openGroups(context, model), feed.getId());
            if (!feed.isUpVoted()) {
                builder.addAction(0, context.getString(R.string.push_upvote), FeedUpVoteService.buildActionUpVoteIntent(context, profileId, feed, true));
            }
            if (!feed.isBookmarked()) {
                builder.addAction(0, context.getString(R.string.push_bookmark), FeedBookmarkService.buildActionBookmarkIntent(context, profileId, feed, true));
            }
            show(context, feed.getId(), builder, feed.getText());
        }
    }

    /** The answers a feed push names (to its question, d_id), each with an up-vote and a bookmark action. */
    public static void buildAnswerFeedNotification(Context context, NotificationModel model, FeedAnswer[] answers) {
        NotificationModel.FeedNotificationEntity data = model.getFeedData();
        JsonObject question = new JsonObject();
        question.addProperty("_id", data.getFeedDataId());
        question.addProperty("g_id", data.getGroupId());
        Feed feed = new Gson().fromJson(question, Feed.class);
        for (FeedAnswer answer : answers) {
            NotificationCompat.Builder builder = builder(context, model, openGroups(context, model), answer.getId());
            if (!answer.isUpVoted()) {
                builder.addAction(0, context.getString(R.string.push_upvote), FeedUpVoteService.buildAnswerActionUpVoteIntent(context, data.getProfileId(), feed, answer, true));
            }
            if (!answer.isBookmarked()) {
                builder.addAction(0, context.getString(R.string.push_bookmark), FeedAnswerBookmarkService.buildActionBookmarkIntent(context, data.getProfileId(), feed, answer, true));
            }
            show(context, answer.getId(), builder, answer.getText());
        }
    }

    /** A generic push: a tap opens its course (joined or not) or else the groups list. */
    public static void buildGenericNotification(Context context, NotificationModel model, GenericNotification.Data data) {
        NotificationModel.FeedNotificationEntity entity = model.getFeedData();
        Intent tap = openGroups(context, model);
        if (data.getCourseId() != null) {
            boolean joined = SharedPref.getSpecificGroup(context, entity.getProfileId(), entity.getGroupId()) != null;
            tap = CourseHomeActivity.newInstanceLite(context, entity.getProfileId(), entity.getGroupId(), data.getCourseId(), joined,
                    data.getGroup().getCode(), data.getGroup(), entity.getFeedNotificationId());
        }
        show(context, entity.getFeedNotificationId(), builder(context, model, tap, entity.getFeedNotificationId()), data.getText());
    }

    /**
     * A message of the group for the profile, with an inline reply (SendChatMessageService); a tap
     * opens the group.
     */
    public static void showChatNotification(Context context, String profileId, GroupChat chat) {
        String groupId = chat.getGroupId();
        Group group = SharedPref.getSpecificGroup(context, profileId, groupId);
        PendingIntent reply = PendingIntent.getService(context, groupId.hashCode(),
                SendChatMessageService.getIntentForChatNotification(context, profileId, groupId), PendingIntent.FLAG_UPDATE_CURRENT);
        NotificationCompat.Builder builder = builder(context, group.getName(), chat.getTextMessage(),
                GroupChatActivityTabbed.getIntent(context, profileId, group), groupId)
                .addAction(new NotificationCompat.Action.Builder(0, context.getString(R.string.push_reply), reply)
                        .addRemoteInput(new RemoteInput.Builder(KEY_TEXT_REPLY).setLabel(context.getString(R.string.push_reply)).build())
                        .build());
        show(context, groupId, builder, chat.getProfileName() + ": " + chat.getTextMessage());
    }

    /**
     * Tells the server (NOTIFICATION_STATUS) that the notification of the id was opened (actn 1)
     * or not (0); nothing more happens either way.
     */
    public static void sendNotificationOpenStatusIfAvailable(final Context context, final String notificationId, final boolean opened) {
        ServerCallListener listener = new SimpleServerCallListener<ResponseBody>(context) {
            @Override
            public void onSuccess(ResponseBody result) {
            }

            @Override
            public void onError(String message, String detail) {
                CustomLog.getInstance().d("NotificationUtility", "open status not sent: " + detail);
            }

            @Override
            public void onTokenRefreshed() {
                sendNotificationOpenStatusIfAvailable(context, notificationId, opened);
            }
        };
        ServerInterface.doServerCall(context, Belravan.getServer().postNotificationStatus(context.getString(R.string.NOTIFICATION_STATUS),
                TokenSecurityUtility.getAccessToken(context), notificationId, SharedPref.getAccountId(context), opened ? 1 : 0), listener);
    }

    /** The groups list, which reports the notification opened (GroupsFragment). */
    private static Intent openGroups(Context context, NotificationModel model) {
        return new Intent(context, GroupActivityMain.class)
                .putExtra(GroupsFragment.NOTIFICATION_ID_OPENING, model.getFeedData().getFeedNotificationId());
    }

    private static NotificationCompat.Builder builder(Context context, NotificationModel model, Intent tap, String id) {
        return builder(context, model.getName(), model.getMessage(), tap, id);
    }

    private static NotificationCompat.Builder builder(Context context, String title, String text, Intent tap, String id) {
        return new NotificationCompat.Builder(context, context.getString(R.string.notificationChannelId2))
                .setSmallIcon(R.mipmap.notification_icon)
                .setWhen(System.currentTimeMillis()).setAutoCancel(true)
                .setContentTitle(title)
                .setContentText(text)
                .setContentIntent(PendingIntent.getActivity(context, id.hashCode(), tap, PendingIntent.FLAG_UPDATE_CURRENT));
    }

    /** Posts the item's notification with the line added to its lines, and the summary over all. */
    private static void show(Context context, String id, NotificationCompat.Builder builder, String line) {
        NotificationCompat.InboxStyle style = Belravan.getExpandedNotificationStyles().get(id);
        if (style == null) {
            style = new NotificationCompat.InboxStyle();
        }
        Belravan.setExpandedNotificationStyle(id, style.addLine(line));
        NotificationManagerCompat manager = NotificationManagerCompat.from(context);
        manager.notify(id.hashCode(), builder.setStyle(style).setGroup(SUMMARY).build());
        manager.notify(SUMMARY.hashCode(), new NotificationCompat.Builder(context, context.getString(R.string.notificationChannelId2))
                .setSmallIcon(R.mipmap.notification_icon)
                .setContentTitle(context.getString(R.string.your_notif_title))
                .setGroup(SUMMARY).setGroupSummary(true).setAutoCancel(true)
                .build());
    }
}
