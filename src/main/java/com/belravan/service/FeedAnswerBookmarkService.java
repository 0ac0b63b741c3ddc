/*
 * Bookmarks or unbookmarks a feed answer on the IntentService worker thread, started either from a
 * screen through startActionBookmark or from a notification action through
 * buildActionBookmarkIntent. onHandleIntent unpacks the extras, copies an optional group id onto
 * the feed, and handleActionAnswerBookmark chooses the add or remove call. Both calls post a
 * FeedBookmarkEvent carrying the list position and source screen. On success, both cancel the
 * answer's notification and, once no expanded notification styles remain, the summary
 * notification. A token refresh repeats the same call.
 */
package com.belravan.service;

import android.app.IntentService;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import androidx.core.app.NotificationManagerCompat;

import com.belravan.Belravan;
import com.belravan.R;
import com.belravan.controllers.ServerInterface;
import com.belravan.eventbus.FeedBookmarkEvent;
import com.belravan.exception.GeneralException;
import com.belravan.exception.GenericException;
import com.belravan.interfaces.ServerCallListener;
import com.belravan.model.feed.Feed;
import com.belravan.model.feed.FeedAnswer;
import com.belravan.tokenSecurity.TokenSecurityUtility;

import de.greenrobot.event.EventBus;

import retrofit2.Response;

/**
 * An {@link IntentService} subclass for handling asynchronous task requests in
 * a service on a separate handler thread.
 */
public class FeedAnswerBookmarkService extends IntentService {
    /**
     * The action and extra keys are shared by both intent builders and onHandleIntent; extras
     * missing from an intent fall back to the defaults below.
     */
    private static final String ACTION_BOOKMARK = "com.belravan.service.action.feed.answer.BOOKMARK";
    private static final String EXTRA_DO_BOOKMARK = "com.belravan.service.extra.feed.answer.do.bookmark";
    private static final String EXTRA_FEED_ANSWER = "com.belravan.service.extra.feed.answer.feed.answer";
    private static final String EXTRA_FEED = "com.belravan.service.extra.feed.answer.feed";
    private static final String EXTRA_SCREEN_FROM = "com.belravan.service.extra.feed.answer.screen.from";
    private static final String EXTRA_LIST_POSITION = "com.belravan.service.feed.answer.extra.position";
    private static final String EXTRA_PROFILE_ID = "com.belravan.service.extra.feed.answer.profileId";
    private static final String EXTRA_GROUP_ID = "com.belravan.service.extra.feed.answer.groupId";

    /**
     * Defaults for intents that lack a position or screen, as notification intents do;
     * EXTRA_SCREEN_NO_SCREEN turns on the progress toasts and the remove-failure toasts.
     */
    public static final int EXTRA_POSITION_INVALID = -100;
    public static final int EXTRA_SCREEN_NO_SCREEN = -99;
    /**
     * Source-screen codes, passed through unchanged in each FeedBookmarkEvent.
     */
    public static final int EXTRA_SCREEN_LIST = 456;
    public static final int EXTRA_SCREEN_BOOKMARK = 457;
    public static final int EXTRA_SCREEN_FOLLOWS = 458;

    /**
     * IntentService handles the queued intents one at a time on a worker thread, and this name
     * labels that thread.
     */
    public FeedAnswerBookmarkService() {
        super("FeedAnswerBookmarkService");
    }

    /**
     * Puts every extra on the intent, so the group id, position and screen reach the handler
     * exactly as given.
     */
    public static void startActionBookmark(Context context, String profileId, String groupId, Feed feed, FeedAnswer feedAnswer, int listPosition, int screenFrom, boolean doBookmark) {
        Intent intent = new Intent(context, FeedAnswerBookmarkService.class);
        intent.setAction(ACTION_BOOKMARK);
        intent.putExtra(EXTRA_FEED, feed);
        intent.putExtra(EXTRA_FEED_ANSWER, feedAnswer);
        intent.putExtra(EXTRA_DO_BOOKMARK, doBookmark);
        intent.putExtra(EXTRA_PROFILE_ID, profileId);
        intent.putExtra(EXTRA_GROUP_ID, groupId);
        intent.putExtra(EXTRA_LIST_POSITION, listPosition);
        intent.putExtra(EXTRA_SCREEN_FROM, screenFrom);
        context.startService(intent);
    }

    /**
     * This variant is for notification actions. It carries no group id, position or screen, so
     * onHandleIntent falls back to the defaults. The request code is the answer id's hashCode, so a
     * later intent for the same answer cancels the earlier one.
     */
    public static PendingIntent buildActionBookmarkIntent(Context context, String profileId, Feed feed, FeedAnswer feedAnswer, boolean doBookmark) {
        Intent intent = new Intent(context, FeedAnswerBookmarkService.class);
        intent.setAction(ACTION_BOOKMARK);
        intent.putExtra(EXTRA_FEED, feed);
        intent.putExtra(EXTRA_FEED_ANSWER, feedAnswer);
        intent.putExtra(EXTRA_DO_BOOKMARK, doBookmark);
        intent.putExtra(EXTRA_PROFILE_ID, profileId);
        // The same hashCode is the notification id cancelled on success, so the action and its
        // notification share one key.
        PendingIntent pendingIntent = PendingIntent.getService(context, feedAnswer.getId().hashCode(), intent, PendingIntent.FLAG_CANCEL_CURRENT);
        return pendingIntent;
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        // A null intent or any other action is ignored.
        if (intent != null) {
            final String action = intent.getAction();
            if (ACTION_BOOKMARK.equals(action)) {
                final Feed feed = intent.getParcelableExtra(EXTRA_FEED);
                final FeedAnswer feedAnswer = intent.getParcelableExtra(EXTRA_FEED_ANSWER);
                final boolean doBookmark = intent.getBooleanExtra(EXTRA_DO_BOOKMARK, false);
                final String profileId = intent.getStringExtra(EXTRA_PROFILE_ID);
                final String groupId = intent.getStringExtra(EXTRA_GROUP_ID);
                final int listPosition = intent.getIntExtra(EXTRA_LIST_POSITION, EXTRA_POSITION_INVALID);
                final int screenFrom = intent.getIntExtra(EXTRA_SCREEN_FROM, EXTRA_SCREEN_NO_SCREEN);
                // Only overwritten when the extra is present, so a feed from a notification keeps
                // the group id it was parcelled with.
                if (groupId != null) {
                    feed.setNotificationGroupId(groupId);
                }
                handleActionAnswerBookmark(profileId, feed, feedAnswer, listPosition, screenFrom, doBookmark);
            }
        }
    }

    /**
     * Handle action in the provided background thread with the provided
     * parameters.
     */
    private void handleActionAnswerBookmark(final String profileId, final Feed feed, final FeedAnswer feedAnswer, final int listPosition, final int screenFrom, final boolean doBookmark) {
        // Only requests with no screen show a progress toast; requests from a screen get just the
        // posted event.
        if (doBookmark) {
            if (screenFrom == EXTRA_SCREEN_NO_SCREEN) {
                Toast.makeText(FeedAnswerBookmarkService.this, "Bookmarking this answer", Toast.LENGTH_SHORT).show();
            }
            bookmarkAnswer(profileId, feed, feedAnswer, listPosition, screenFrom);
        } else {
            if (screenFrom == EXTRA_SCREEN_NO_SCREEN) {
                Toast.makeText(FeedAnswerBookmarkService.this, "Removing answer from bookmarks", Toast.LENGTH_SHORT).show();
            }
            removeBookmarkAnswer(profileId, feed, feedAnswer, listPosition, screenFrom);
        }
    }

    /**
     * Synchronized on the service instance, so this method and removeBookmarkAnswer never issue
     * their calls at the same time.
     */
    private synchronized void bookmarkAnswer(String profileId, final Feed feed, final FeedAnswer feedAnswer, final int listPosition, int screenFrom) {
        String accesstoken = TokenSecurityUtility.getAccessToken(getApplicationContext());
        String endUrl = getString(R.string.FEED_BOOKMARK_ANSWER);
        // The group id comes from the feed, which onHandleIntent may have just set from the group
        // id extra.
        ServerInterface.doServerCall(this, Belravan.getFeedServer().bookmarkAnswer(endUrl, accesstoken, profileId, feed.getNotificationGroupId(), feed.getId(), feedAnswer.getId()), new ServerCallListener() {
            @Override
            public void onNoNetworkFound() {
                // The first argument is false here and true on the remove path, the opposite of
                // each path's success value, so it carries the bookmark state left after a
                // failure.
                Exception e = new Exception(getString(R.string.no_internet_found_longer));
                EventBus.getDefault().post(new FeedBookmarkEvent(false, feedAnswer, e, listPosition, screenFrom));
                // Bookmark failure toasts show for every screen, while the remove path shows them
                // only when there is no screen.
                Toast.makeText(FeedAnswerBookmarkService.this, "Failed to bookmark answer", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onSuccess(Response response) {
                EventBus.getDefault().post(new FeedBookmarkEvent(true, true, feedAnswer, listPosition, screenFrom));
//                remove notification
                NotificationManagerCompat notificationManager = NotificationManagerCompat.from(getApplicationContext());
                // The answer id's hashCode is used as the notification id, the same value as the
                // pending intent's request code.
                notificationManager.cancel(feedAnswer.getId().hashCode());

//                remove from expandable notification list
                Belravan.setExpandedNotificationStyle(feedAnswer.getId(), null);
                // The answer's entry is cleared and then removed before the size check below, so
                // this answer no longer counts.
                Belravan.removeExpandedNotificationStyle(feedAnswer.getId());

//                        remove the summary if not required
                if (Belravan.getExpandedNotificationStyles().size() == 0) {
                    // The summary id is the hashCode of a fixed string. It is cancelled only when
                    // no expanded styles remain: with two answers notified, the first bookmark
                    // keeps the summary and the second cancels it.
                    notificationManager.cancel("com.belravan.summary".hashCode());
                }
            }

            @Override
            public void onTokenRefreshed() {
                // Retries with the same arguments after a token refresh, and the access token is
                // read again inside.
                bookmarkAnswer(profileId, feed, feedAnswer, listPosition, screenFrom);
            }

            @Override
            public void onGenericFailure(GenericException e) {
                EventBus.getDefault().post(new FeedBookmarkEvent(false, feedAnswer, e, listPosition, screenFrom));
                Toast.makeText(FeedAnswerBookmarkService.this, "Failed to bookmark answer", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onFailedCustom(GeneralException e) {
                EventBus.getDefault().post(new FeedBookmarkEvent(false, feedAnswer, e, listPosition, screenFrom));
                Toast.makeText(FeedAnswerBookmarkService.this, "Failed to bookmark answer", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onSpecialSuccess(String message) {

            }
        });
    }

    /**
     * Mirrors bookmarkAnswer against the remove endpoint; it differs in the event's first argument
     * and in showing failure toasts only when there is no screen.
     */
    private synchronized void removeBookmarkAnswer(String profileId, final Feed feed, final FeedAnswer feedAnswer, final int listPosition, int screenFrom) {
        String accesstoken = TokenSecurityUtility.getAccessToken(this);
        String endUrl = getString(R.string.FEED_REMOVE_BOOKMARK_ANSWER);
        ServerInterface.doServerCall(this, Belravan.getFeedServer().removeBookmarkAnswer(endUrl, accesstoken, profileId, feed.getNotificationGroupId(), feed.getId(), feedAnswer.getId()), new ServerCallListener() {
            @Override
            public void onNoNetworkFound() {
                Exception e = new Exception(getString(R.string.no_internet_found_longer));
                EventBus.getDefault().post(new FeedBookmarkEvent(true, feedAnswer, e, listPosition, screenFrom));
                if (screenFrom == EXTRA_SCREEN_NO_SCREEN) {
                    Toast.makeText(FeedAnswerBookmarkService.this, "Failed to remove answer from bookmark", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onSuccess(Response response) {
                // The first argument is false (no longer bookmarked); the second is true here, as
                // in the bookmark path's success event.
                EventBus.getDefault().post(new FeedBookmarkEvent(false, true, feedAnswer, listPosition, screenFrom));
//                        remove notification
                NotificationManagerCompat notificationManager = NotificationManagerCompat.from(getApplicationContext());
                notificationManager.cancel(feedAnswer.getId().hashCode());

//                        remove from expandable notification list
                Belravan.setExpandedNotificationStyle(feedAnswer.getId(), null);
                Belravan.removeExpandedNotificationStyle(feedAnswer.getId());

//                        remove the summary if not required
                if (Belravan.getExpandedNotificationStyles().size() == 0) {
                    notificationManager.cancel("com.belravan.summary".hashCode());
                }
            }

            @Override
            public void onTokenRefreshed() {
                removeBookmarkAnswer(profileId, feed, feedAnswer, listPosition, screenFrom);
            }

            @Override
            public void onGenericFailure(GenericException e) {
                EventBus.getDefault().post(new FeedBookmarkEvent(true, feedAnswer, e, listPosition, screenFrom));
                if (screenFrom == EXTRA_SCREEN_NO_SCREEN) {
                    Toast.makeText(FeedAnswerBookmarkService.this, "Failed to remove answer from bookmark", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailedCustom(GeneralException e) {
                EventBus.getDefault().post(new FeedBookmarkEvent(true, feedAnswer, e, listPosition, screenFrom));
                if (screenFrom == EXTRA_SCREEN_NO_SCREEN) {
                    Toast.makeText(FeedAnswerBookmarkService.this, "Failed to remove answer from bookmark", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onSpecialSuccess(String data) {

            }
        });
    }

}
