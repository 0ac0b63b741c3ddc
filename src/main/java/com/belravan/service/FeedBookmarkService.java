/*
 * Sends add-bookmark and remove-bookmark requests for a feed question from a background
 * IntentService, started either directly by startActionBookmark or by a PendingIntent from
 * buildActionBookmarkIntent. Both routes build an ACTION_BOOKMARK intent that onHandleIntent
 * unpacks and hands to handleActionQuestionBookmark, which picks bookmarkQuestion or
 * removeBookmarkQuestion. Each of those passes a FeedServer call and a listener to
 * ServerInterface.doServerCall. The listener posts a FeedBookmarkEvent on the EventBus for success
 * or failure, shows failure toasts, and on success cancels the feed's notification and its entry
 * in Belravan's expanded-notification store.
 */
package com.belravan.service;

import android.app.IntentService;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.app.NotificationManagerCompat;

import com.belravan.Belravan;
import com.belravan.R;
import com.belravan.controllers.ServerInterface;
import com.belravan.eventbus.FeedBookmarkEvent;
import com.belravan.exception.GeneralException;
import com.belravan.exception.GenericException;
import com.belravan.interfaces.ServerCallListener;
import com.belravan.model.feed.Feed;
import com.belravan.tokenSecurity.TokenSecurityUtility;

import de.greenrobot.event.EventBus;

import retrofit2.Response;

/**
 * An {@link IntentService} subclass for handling asynchronous task requests in
 * a service on a separate handler thread.
 */
public class FeedBookmarkService extends IntentService {
    /**
     * onHandleIntent accepts only this action; an intent with any other action is ignored.
     */
    private static final String ACTION_BOOKMARK = "com.belravan.service.action.BOOKMARK";
    private static final String EXTRA_FEED = "com.belravan.service.extra.feed";
    /**
     * Read back with a default of false, so an intent that lacks this extra is handled as a
     * bookmark removal.
     */
    private static final String EXTRA_DO_BOOKMARK = "com.belravan.service.extra.doupvote";
    private static final String EXTRA_PROFILE_ID = "com.belravan.service.extra.profileId";
    private static final String EXTRA_GROUP_ID = "com.belravan.service.extra.groupId";

    /**
     * The position and screen extras are written only by startActionBookmark; the PendingIntent
     * path leaves them out and the handler falls back to the defaults below.
     */
    private static final String EXTRA_LIST_POSITION = "com.belravan.service.extra.position";
    private static final String EXTRA_SCREEN_FROM = "com.belravan.service.extra.screen.from";


    /**
     * Screen codes are passed in by callers. The service only tests for EXTRA_SCREEN_NO_SCREEN;
     * any other value is just carried into the posted event.
     */
    public static final int EXTRA_SCREEN_LIST = 456;
    public static final int EXTRA_SCREEN_BOOKMARK = 457;
    /**
     * Also the default when EXTRA_SCREEN_FROM is absent. It switches on the progress toast and the
     * removal-failure toasts, so notification-triggered requests get visible feedback.
     */
    public static final int EXTRA_SCREEN_NO_SCREEN = -99;
    public static final int EXTRA_POSITION_INVALID = -100;

    public FeedBookmarkService() {
        super("FeedUpVoteService");
    }


    /**
     * Packs every argument into an ACTION_BOOKMARK intent and starts the service; the request runs
     * later on the IntentService worker through onHandleIntent. A null notificationGroupId is
     * stored as null and then skipped, so the feed keeps its own group id.
     */
    public static void startActionBookmark(@NonNull Context context,
                                           @NonNull String profileId,
                                           @Nullable String notificationGroupId,
                                           @NonNull Feed feed,
                                           int itemListPosition,
                                           int screenFrom,
                                           boolean doBookmark) {
        Intent intent = new Intent(context, FeedBookmarkService.class);
        intent.setAction(ACTION_BOOKMARK);
        intent.putExtra(EXTRA_FEED, feed);
        intent.putExtra(EXTRA_DO_BOOKMARK, doBookmark);
        intent.putExtra(EXTRA_PROFILE_ID, profileId);
        intent.putExtra(EXTRA_GROUP_ID, notificationGroupId);
        intent.putExtra(EXTRA_LIST_POSITION, itemListPosition);
        intent.putExtra(EXTRA_SCREEN_FROM, screenFrom);
        context.startService(intent);
    }


    /**
     * Builds the intent used by notification actions. It carries only the feed, the flag and the
     * profile, so onHandleIntent reads position -100 and screen -99 for it.
     */
    public static PendingIntent buildActionBookmarkIntent(@NonNull Context context,
                                                          @NonNull String profileId,
                                                          @NonNull Feed feed,
                                                          boolean doBookmark) {
        Intent intent = new Intent(context, FeedBookmarkService.class);
        intent.setAction(ACTION_BOOKMARK);
        intent.putExtra(EXTRA_FEED, feed);
        intent.putExtra(EXTRA_DO_BOOKMARK, doBookmark);
        intent.putExtra(EXTRA_PROFILE_ID, profileId);

        // The request code is the feed id hash, the same number the success handlers pass to
        // cancel(). FLAG_CANCEL_CURRENT drops any existing matching PendingIntent first, so the
        // new one holds the current feed and flag.
        return PendingIntent.getService(context,
                feed.getId().hashCode(),
                intent,
                PendingIntent.FLAG_CANCEL_CURRENT);
    }

    /**
     * Handles queued intents one at a time on the worker thread. Null intents and unknown actions
     * fall through with no effect.
     */
    @Override
    protected void onHandleIntent(Intent intent) {
        if (intent != null) {
            final String action = intent.getAction();
            if (ACTION_BOOKMARK.equals(action)) {
                Feed feed = intent.getParcelableExtra(EXTRA_FEED);
                boolean doBookmark = intent.getBooleanExtra(EXTRA_DO_BOOKMARK, false);
                String profileId = intent.getStringExtra(EXTRA_PROFILE_ID);
                String groupId = intent.getStringExtra(EXTRA_GROUP_ID);
                // For an intent from buildActionBookmarkIntent, position resolves to
                // EXTRA_POSITION_INVALID (-100) and screenFrom to EXTRA_SCREEN_NO_SCREEN (-99).
                int position = intent.getIntExtra(EXTRA_LIST_POSITION, EXTRA_POSITION_INVALID);
                int screenFrom = intent.getIntExtra(EXTRA_SCREEN_FROM, EXTRA_SCREEN_NO_SCREEN);


                // Must run before the request is built, because both request methods send
                // feed.getNotificationGroupId() to the server.
                if (groupId != null)
                    feed.setNotificationGroupId(groupId);
                handleActionQuestionBookmark(profileId, feed, position, screenFrom, doBookmark);
            }
        }
    }


    /**
     * Routes on doBookmark. The "Adding"/"Removing" toast appears only when no screen code was
     * given, i.e. the request did not come from a list or bookmark screen.
     */
    private void handleActionQuestionBookmark(@NonNull final String profileId,
                                              @NonNull final Feed feed,
                                              final int positionInList,
                                              final int screenFrom,
                                              boolean doBookmark) {
        if (doBookmark) {
            if (screenFrom == EXTRA_SCREEN_NO_SCREEN)
                Toast.makeText(this, "Adding question to bookmarks", Toast.LENGTH_SHORT).show();
            bookmarkQuestion(profileId, feed, positionInList, screenFrom);

        } else {
            if (screenFrom == EXTRA_SCREEN_NO_SCREEN)
                Toast.makeText(this, "Removing question from bookmarks", Toast.LENGTH_SHORT).show();
            removeBookmarkQuestion(profileId, feed, positionInList, screenFrom);
        }
    }


    /**
     * Reads the access token and the endpoint string, then hands the FeedServer call and a
     * listener to ServerInterface.doServerCall. The method is synchronized on the service
     * instance; Java monitors are reentrant, so a retry on the same thread from onTokenRefreshed
     * does not block.
     */
    private synchronized void bookmarkQuestion(final String profileId, final Feed feed, final int positionInList, final int screenFrom) {
        String accessToken = TokenSecurityUtility.getAccessToken(getApplicationContext());
        String url = getString(R.string.FEED_BOOKMARK_QUESTION);
        ServerInterface.doServerCall(this, Belravan.getFeedServer().bookmarkQuestion(url, accessToken, profileId, feed.getNotificationGroupId(), feed.getId()), new ServerCallListener() {
            @Override
            public void onSuccess(Response response) {
                // Reports the new bookmarked state (true) with the list position and screen code
                // so that subscribers can update the matching row.
                EventBus.getDefault().post(new FeedBookmarkEvent(true, true, feed, positionInList, screenFrom));

                // Notification id is feed.getId().hashCode(), matching the request code in
                // buildActionBookmarkIntent.
                NotificationManagerCompat notificationManagerCompat = NotificationManagerCompat.from(getApplicationContext());
                notificationManagerCompat.cancel(feed.getId().hashCode());
                Belravan.setExpandedNotificationStyle(feed.getId(), null);
                Belravan.removeExpandedNotificationStyle(feed.getId());
                // The feed's entry is removed before the size check, so the summary notification
                // is cancelled only when this was the last stored style.
                if (Belravan.getExpandedNotificationStyles().size() == 0) {
                    // Clear the summary notification
                    NotificationManagerCompat.from(getApplicationContext()).cancel("com.belravan.summary".hashCode());
                }
            }


            @Override
            public void onSpecialSuccess(String message) {

            }

            // Calls the whole method again, which reads the token anew from TokenSecurityUtility,
            // so the retried request carries the refreshed token.
            @Override
            public void onTokenRefreshed() {
                // access token refreshed
                bookmarkQuestion(profileId, feed, positionInList, screenFrom);
            }

            // Failure events carry false, the opposite of the requested add, along with the
            // exception that describes the failure.
            @Override
            public void onGenericFailure(GenericException genericException) {
                // failure
                EventBus.getDefault().post(new FeedBookmarkEvent(false, feed, genericException, positionInList, screenFrom));
                // This failure toast is shown whatever screenFrom is, unlike the removal path,
                // which shows its failure toast only for EXTRA_SCREEN_NO_SCREEN.
                Toast.makeText(FeedBookmarkService.this, "Failed to bookmark question", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onFailedCustom(GeneralException generalException) {
                // error
                EventBus.getDefault().post(new FeedBookmarkEvent(false, feed, generalException, positionInList, screenFrom));
                Toast.makeText(FeedBookmarkService.this, "Failed to bookmark question", Toast.LENGTH_SHORT).show();
            }

            // Wraps the no-internet string resource in a plain Exception so that every failure
            // event carries an exception.
            @Override
            public void onNoNetworkFound() {
                // no network
                Exception exception = new Exception(getString(R.string.no_internet_found_longer));
                EventBus.getDefault().post(new FeedBookmarkEvent(false, feed, exception, positionInList, screenFrom));

                Toast.makeText(FeedBookmarkService.this, "Failed to bookmark question", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Mirrors bookmarkQuestion but calls the removal endpoint; its success and failure events
     * carry the opposite booleans.
     */
    private synchronized void removeBookmarkQuestion(final String profileId, final Feed feed, final int positionInList, final int screenFrom) {
        Log.d("feedVoting", "handleActionQuestionBookmark: false");
        String accessToken = TokenSecurityUtility.getAccessToken(this);
        String url = getString(R.string.FEED_REMOVE_BOOKMARK_QUESTION);
        ServerInterface.doServerCall(this, Belravan.getFeedServer().removeBookmarkQuestion(url, accessToken, profileId, feed.getNotificationGroupId(), feed.getId()), new ServerCallListener() {
            @Override
            public void onSuccess(Response response) {
                // Reports the new state (false) after a successful removal; the notification
                // cleanup that follows is the same as in bookmarkQuestion.
                EventBus.getDefault().post(new FeedBookmarkEvent(false, true, feed, positionInList, screenFrom));

                NotificationManagerCompat notificationManagerCompat = NotificationManagerCompat.from(getApplicationContext());
                notificationManagerCompat.cancel(feed.getId().hashCode());
                Belravan.setExpandedNotificationStyle(feed.getId(), null);
                Belravan.removeExpandedNotificationStyle(feed.getId());
                if (Belravan.getExpandedNotificationStyles().size() == 0) {
                    // Clear the summary notification
                    NotificationManagerCompat.from(getApplicationContext()).cancel("com.belravan.summary".hashCode());
                }

            }

            @Override
            public void onSpecialSuccess(String message) {

            }

            @Override
            public void onTokenRefreshed() {
                // Retries through the same method, which reads the refreshed access token again.
                removeBookmarkQuestion(profileId, feed, positionInList, screenFrom);
            }

            // Failure events here carry true, the state the question had before the removal was
            // attempted.
            @Override
            public void onGenericFailure(GenericException genericException) {
                // failure
                EventBus.getDefault().post(new FeedBookmarkEvent(true, feed, genericException, positionInList, screenFrom));
                // Removal failures toast only when no screen code was given.
                if (screenFrom == EXTRA_SCREEN_NO_SCREEN)
                    Toast.makeText(FeedBookmarkService.this, "Failed to remove question from bookmark", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onFailedCustom(GeneralException generalException) {
                // error
                EventBus.getDefault().post(new FeedBookmarkEvent(true, feed, generalException, positionInList, screenFrom));
                if (screenFrom == EXTRA_SCREEN_NO_SCREEN)
                    Toast.makeText(FeedBookmarkService.this, "Failed to remove question from bookmark", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onNoNetworkFound() {
                // no network
                Exception exception = new Exception(getString(R.string.no_internet_found_longer));
                EventBus.getDefault().post(new FeedBookmarkEvent(true, feed, exception, positionInList, screenFrom));
                if (screenFrom == EXTRA_SCREEN_NO_SCREEN)
                    Toast.makeText(FeedBookmarkService.this, "Failed to remove question from bookmark", Toast.LENGTH_SHORT).show();

            }
        });
    }

}
