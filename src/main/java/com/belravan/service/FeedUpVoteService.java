/*
 * Sends question up-votes and down-votes, and answer up-votes and down-votes, from a background
 * IntentService. startActionUpVote, buildActionUpVoteIntent and buildAnswerActionUpVoteIntent
 * create intents with one of two actions, and onHandleIntent routes them to the question or the
 * answer handler. Each vote method passes a FeedServer call and a listener to
 * ServerInterface.doServerCall. On success the listener cancels the related notification and its
 * entry in Belravan's expanded-notification store. Question votes also post a FeedVoteEvent on the
 * EventBus; answer votes give feedback only through toasts.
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
import com.belravan.eventbus.FeedVoteEvent;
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
public class FeedUpVoteService extends IntentService {
    /**
     * The two accepted actions: ACTION_UPVOTE for question votes and ACTION_UPVOTE_ANSWER for
     * answer votes. Any other action is ignored.
     */
    private static final String ACTION_UPVOTE = "com.belravan.service.action.UPVOTE";
    private static final String EXTRA_FEED = "com.belravan.service.extra.feed";
    /**
     * Read back with a default of false, so an intent that lacks this extra is treated as a
     * down-vote.
     */
    private static final String EXTRA_DO_UPVOTE = "com.belravan.service.extra.doupvote";
    private static final String EXTRA_PROFILE_ID = "com.belravan.service.extra.profileId";
    private static final String EXTRA_GROUP_ID = "com.belravan.service.extra.groupId";
    /**
     * Written only by buildAnswerActionUpVoteIntent and read only in the answer branch of
     * onHandleIntent.
     */
    private static final String EXTRA_ANSWER = "com.belravan.service.extra.feed.answer";
    private static final String ACTION_UPVOTE_ANSWER = "com.belravan.service.action.UPVOTE.ANSWER";

    /**
     * Position and screen extras are set only by startActionUpVote; the other builders leave them
     * out.
     */
    private static final String EXTRA_LIST_POSITION = "com.belravan.service.extra.position";
    private static final String EXTRA_SCREEN_FROM = "com.belravan.service.extra.screen.from";


    /**
     * Screen codes supplied by callers. Only EXTRA_SCREEN_NO_SCREEN changes behaviour, by enabling
     * the progress toasts and the down-vote failure toasts. It is also the default when the extra
     * is missing.
     */
    public static final int EXTRA_SCREEN_LIST = 456;
    public static final int EXTRA_SCREEN_BOOKMARK = 457;
    public static final int EXTRA_SCREEN_NO_SCREEN = -99;
    public static final int EXTRA_POSITION_INVALID = -100;

    public FeedUpVoteService() {
        super("FeedUpVoteService");
    }


    /**
     * Packs every argument into an ACTION_UPVOTE intent and starts the service, so the vote runs
     * on the worker thread. A null notificationGroupId leaves the feed's own group id in place.
     */
    public static void startActionUpVote(@NonNull Context context,
                                         @NonNull String profileId,
                                         @Nullable String notificationGroupId,
                                         @NonNull Feed feed,
                                         int itemListPosition,
                                         int screenFrom,
                                         boolean doUpVote) {
        Intent intent = new Intent(context, FeedUpVoteService.class);
        intent.setAction(ACTION_UPVOTE);
        intent.putExtra(EXTRA_FEED, feed);
        intent.putExtra(EXTRA_DO_UPVOTE, doUpVote);
        intent.putExtra(EXTRA_PROFILE_ID, profileId);
        intent.putExtra(EXTRA_GROUP_ID, notificationGroupId);
        intent.putExtra(EXTRA_LIST_POSITION, itemListPosition);
        intent.putExtra(EXTRA_SCREEN_FROM, screenFrom);
        context.startService(intent);
    }


    /**
     * Builds the notification-action intent for a question vote. Position and screen are absent,
     * so the handler sees -100 and -99 and shows progress toasts.
     */
    public static PendingIntent buildActionUpVoteIntent(@NonNull Context context,
                                                        @NonNull String profileId,
                                                        @NonNull Feed feed,
                                                        boolean doUpVote) {
        Intent intent = new Intent(context, FeedUpVoteService.class);
        intent.setAction(ACTION_UPVOTE);
        intent.putExtra(EXTRA_FEED, feed);
        intent.putExtra(EXTRA_DO_UPVOTE, doUpVote);
        intent.putExtra(EXTRA_PROFILE_ID, profileId);
        // Categories count in intent equality, so a category such as
        // "com.belravan.service.extra.doupvote.true" keeps the up and down intents for one feed
        // apart even though they share the request code.
        intent.addCategory(EXTRA_DO_UPVOTE + "." + doUpVote);

        // The request code is the feed id hash, matching the notification id cancelled on success.
        // FLAG_CANCEL_CURRENT replaces an earlier intent for the same feed and vote direction.
        return PendingIntent.getService(context,
                feed.getId().hashCode(),
                intent,
                PendingIntent.FLAG_CANCEL_CURRENT);
    }

    /**
     * Builds the notification-action intent for an answer vote. The request code is the answer id
     * hash, the same id the answer success handlers cancel.
     */
    public static PendingIntent buildAnswerActionUpVoteIntent(@NonNull Context context,
                                                              @NonNull String profileId,
                                                              @NonNull Feed feed,
                                                              @NonNull FeedAnswer feedAnswer,
                                                              boolean doUpVote) {
        Intent intent = new Intent(context, FeedUpVoteService.class);
        intent.setAction(ACTION_UPVOTE_ANSWER);
        intent.putExtra(EXTRA_FEED, feed);
        intent.putExtra(EXTRA_ANSWER, feedAnswer);
        intent.putExtra(EXTRA_DO_UPVOTE, doUpVote);
        intent.putExtra(EXTRA_PROFILE_ID, profileId);

        return PendingIntent.getService(context,
                feedAnswer.getId().hashCode(),
                intent,
                PendingIntent.FLAG_CANCEL_CURRENT);
    }

    /**
     * Processes intents one at a time on the worker thread; a null intent or an unrecognised
     * action does nothing.
     */
    @Override
    protected void onHandleIntent(Intent intent) {
        if (intent != null) {
            final String action = intent.getAction();
            if (ACTION_UPVOTE.equals(action)) {
                Feed feed = intent.getParcelableExtra(EXTRA_FEED);
                boolean doUpVote = intent.getBooleanExtra(EXTRA_DO_UPVOTE, false);
                String profileId = intent.getStringExtra(EXTRA_PROFILE_ID);
                String groupId = intent.getStringExtra(EXTRA_GROUP_ID);
                // For intents from buildActionUpVoteIntent these resolve to EXTRA_POSITION_INVALID
                // (-100) and EXTRA_SCREEN_NO_SCREEN (-99).
                int position = intent.getIntExtra(EXTRA_LIST_POSITION, EXTRA_POSITION_INVALID);
                int screenFrom = intent.getIntExtra(EXTRA_SCREEN_FROM, EXTRA_SCREEN_NO_SCREEN);

                // Applied before voting because both question request methods send
                // feed.getNotificationGroupId() to the server.
                if (groupId != null)
                    feed.setNotificationGroupId(groupId);
                handleActionQuestionUpVote(profileId, feed, position, screenFrom, doUpVote);
            } else if (ACTION_UPVOTE_ANSWER.equals(action)) {
                // The answer branch reads no group id, position or screen; answer votes use the
                // feed as it was parcelled.
                Feed feed = intent.getParcelableExtra(EXTRA_FEED);
                FeedAnswer feedAnswer = intent.getParcelableExtra(EXTRA_ANSWER);
                boolean doUpVote = intent.getBooleanExtra(EXTRA_DO_UPVOTE, false);
                String profileId = intent.getStringExtra(EXTRA_PROFILE_ID);
                handleActionAnswerUpVote(profileId, feed, feedAnswer, doUpVote);
            }
        }
    }

    /**
     * Chooses the up or down answer request. The progress toast is always shown here because
     * answer intents carry no screen code.
     */
    private void handleActionAnswerUpVote(@NonNull final String profileId,
                                          @NonNull final Feed feed,
                                          @NonNull final FeedAnswer feedAnswer,
                                          boolean doUpVote) {
        if (doUpVote) {
            Toast.makeText(this, "Up voting answer", Toast.LENGTH_SHORT).show();
            upVoteAnswer(profileId, feed, feedAnswer);
        } else {
            Toast.makeText(this, "Down voting answer", Toast.LENGTH_SHORT).show();
            downVoteAnswer(profileId, feed, feedAnswer);
        }
    }

    /**
     * The token read here is used only by the down-vote path; upVoteQuestion reads its own token.
     */
    private void handleActionQuestionUpVote(@NonNull final String profileId,
                                            @NonNull final Feed feed,
                                            final int positionInList,
                                            final int screenFrom,
                                            boolean doUpVote) {
        String accessToken = TokenSecurityUtility.getAccessToken(getApplicationContext());
        if (doUpVote) {

            if (screenFrom == EXTRA_SCREEN_NO_SCREEN)
                Toast.makeText(this, "Up voting question", Toast.LENGTH_SHORT).show();

            upVoteQuestion(profileId, feed, positionInList, screenFrom);

        } else {

            if (screenFrom == EXTRA_SCREEN_NO_SCREEN)
                Toast.makeText(this, "Down voting question", Toast.LENGTH_SHORT).show();

            downVoteQuestion(profileId, accessToken, feed, positionInList, screenFrom);
        }
    }


    /**
     * Reads the token and the endpoint string, then hands the FeedServer call and a listener to
     * ServerInterface.doServerCall. The method is synchronized on the service instance, and the
     * reentrant monitor lets a retry on the same thread proceed.
     */
    private synchronized void upVoteQuestion(final String profileId, final Feed feed, final int positionInList, final int screenFrom) {
        Log.d("feedVoting", "handleActionQuestionUpVote: true");
        String accessToken = TokenSecurityUtility.getAccessToken(this);
        String url = getString(R.string.FEED_FOLLOW_QUESTION);
        ServerInterface.doServerCall(this, Belravan.getFeedServer().upVoteQuestion(url, accessToken, profileId, feed.getNotificationGroupId(), feed.getId()), new ServerCallListener() {
            @Override
            public void onSuccess(Response response) {
                // Posts the new vote state (true) with the position and screen code so that
                // subscribers can update the matching row.
                EventBus.getDefault().post(new FeedVoteEvent(true, true, feed, positionInList, screenFrom));

                // Cancels the notification whose id is the feed id hash, as used for the request
                // code in buildActionUpVoteIntent. The feed's style is then removed before the
                // count check, so the summary is cleared only when nothing remains.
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

            // Re-runs the method, which reads the token again, so the retried request uses the
            // refreshed token.
            @Override
            public void onTokenRefreshed() {
                // access token refreshed
                upVoteQuestion(profileId, feed, positionInList, screenFrom);
            }

            // Failure events carry false, the opposite of the requested up-vote, plus the
            // exception.
            @Override
            public void onGenericFailure(GenericException genericException) {
                // failure
                EventBus.getDefault().post(new FeedVoteEvent(false, feed, genericException, positionInList, screenFrom));
                // Up-vote failure toasts are unconditional, while down-vote failure toasts depend
                // on screenFrom.
                Toast.makeText(FeedUpVoteService.this, "Failed to upvote question", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onFailedCustom(GeneralException generalException) {
                // error
                EventBus.getDefault().post(new FeedVoteEvent(false, feed, generalException, positionInList, screenFrom));
                Toast.makeText(FeedUpVoteService.this, "Failed to upvote question", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onNoNetworkFound() {
                // no network
                Exception exception = new Exception(getString(R.string.no_internet_found_longer));
                EventBus.getDefault().post(new FeedVoteEvent(false, feed, exception, positionInList, screenFrom));

                Toast.makeText(FeedUpVoteService.this, "Failed to upvote question", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Answer votes post no EventBus event. Success clears the notification keyed by the answer id,
     * and failure only shows a toast.
     */
    private synchronized void upVoteAnswer(final String profileId, final Feed feed, final FeedAnswer feedAnswer) {
        String accessToken = TokenSecurityUtility.getAccessToken(getApplicationContext());
        String url = getString(R.string.FEED_UPVOTE_ANSWER);
        ServerInterface.doServerCall(this, Belravan.getFeedServer().upVoteFeedAnswer(url, accessToken, profileId, feed.getNotificationGroupId(), feed.getId(), feedAnswer.getId()), new ServerCallListener() {
            @Override
            public void onSuccess(Response response) {

                NotificationManagerCompat notificationManagerCompat = NotificationManagerCompat.from(getApplicationContext());
                // Uses feedAnswer.getId().hashCode(), matching the request code chosen in
                // buildAnswerActionUpVoteIntent, not the feed id.
                notificationManagerCompat.cancel(feedAnswer.getId().hashCode());
                Belravan.setExpandedNotificationStyle(feedAnswer.getId(), null);
                Belravan.removeExpandedNotificationStyle(feedAnswer.getId());
                if (Belravan.getExpandedNotificationStyles().size() == 0) {
                    // Clear the summary notification
                    NotificationManagerCompat.from(getApplicationContext()).cancel("com.belravan.summary".hashCode());
                }

            }

            @Override
            public void onSpecialSuccess(String message) {

            }

            // Retries with the same arguments; the method fetches the token again on entry.
            @Override
            public void onTokenRefreshed() {
                // access token refreshed
                upVoteAnswer(profileId, feed, feedAnswer);
            }

            // The three answer failure callbacks only show a toast; no state is reported to
            // subscribers.
            @Override
            public void onGenericFailure(GenericException genericException) {
                // failure
                Toast.makeText(FeedUpVoteService.this, "Failed to upvote answer", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onFailedCustom(GeneralException generalException) {
                // error
                Toast.makeText(FeedUpVoteService.this, "Failed to upvote answer", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onNoNetworkFound() {
                // no network
                Toast.makeText(FeedUpVoteService.this, "Failed to upvote answer", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Unlike the other vote methods, this one takes the access token as a parameter instead of
     * reading it.
     */
    private synchronized void downVoteQuestion(final String profileId, final String accessToken, final Feed feed, final int positionInList, final int screenFrom) {
        Log.d("feedVoting", "handleActionQuestionUpVote: false");
        String url = getString(R.string.FEED_UNFOLLOW_QUESTION);
        ServerInterface.doServerCall(this, Belravan.getFeedServer().downVoteQuestion(url, accessToken, profileId, feed.getNotificationGroupId(), feed.getId()), new ServerCallListener() {
            @Override
            public void onSuccess(Response response) {
                // Posts the new state (false) after a successful down-vote; the notification
                // cleanup that follows matches upVoteQuestion.
                EventBus.getDefault().post(new FeedVoteEvent(false, true, feed, positionInList, screenFrom));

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
                // The token parameter still holds the value from before the refresh, so it is read
                // again here and passed to the retry.
                String accessToken = TokenSecurityUtility.getAccessToken(FeedUpVoteService.this);
                downVoteQuestion(profileId, accessToken, feed, positionInList, screenFrom);
            }

            // Failure events carry true, the state before the down-vote was attempted.
            @Override
            public void onGenericFailure(GenericException genericException) {
                // failure
                EventBus.getDefault().post(new FeedVoteEvent(true, feed, genericException, positionInList, screenFrom));

                // Down-vote failure toasts are shown only when no screen code was given.
                if (screenFrom == EXTRA_SCREEN_NO_SCREEN)
                    Toast.makeText(FeedUpVoteService.this, "Failed to downvote question", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onFailedCustom(GeneralException generalException) {
                // error
                EventBus.getDefault().post(new FeedVoteEvent(true, feed, generalException, positionInList, screenFrom));

                if (screenFrom == EXTRA_SCREEN_NO_SCREEN)
                    Toast.makeText(FeedUpVoteService.this, "Failed to downvote question", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onNoNetworkFound() {
                // no network
                Exception exception = new Exception(getString(R.string.no_internet_found_longer));
                EventBus.getDefault().post(new FeedVoteEvent(true, feed, exception, positionInList, screenFrom));
                if (screenFrom == EXTRA_SCREEN_NO_SCREEN)
                    Toast.makeText(FeedUpVoteService.this, "Failed to downvote question", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Mirrors upVoteAnswer with the down-vote endpoint. Success clears the answer's notification,
     * and failures only toast.
     */
    private synchronized void downVoteAnswer(final String profileId, final Feed feed, final FeedAnswer feedAnswer) {
        String accessToken = TokenSecurityUtility.getAccessToken(getApplicationContext());
        String url = getString(R.string.FEED_DOWNVOTE_ANSWER);
        ServerInterface.doServerCall(this, Belravan.getFeedServer().downVoteFeedAnswer(url, accessToken, profileId, feed.getNotificationGroupId(), feed.getId(), feedAnswer.getId()), new ServerCallListener() {
            @Override
            public void onSuccess(Response response) {
                NotificationManagerCompat notificationManagerCompat = NotificationManagerCompat.from(getApplicationContext());
                // Notification id is the answer id hash, the same id used when the answer
                // PendingIntent was created.
                notificationManagerCompat.cancel(feedAnswer.getId().hashCode());
                Belravan.setExpandedNotificationStyle(feedAnswer.getId(), null);
                Belravan.removeExpandedNotificationStyle(feedAnswer.getId());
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
                // Retries through the same method, which reads the refreshed token on entry.
                downVoteAnswer(profileId, feed, feedAnswer);
            }

            @Override
            public void onGenericFailure(GenericException genericException) {
                // failure
                Toast.makeText(FeedUpVoteService.this, "Failed to downvote answer", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onFailedCustom(GeneralException generalException) {
                // error
                Toast.makeText(FeedUpVoteService.this, "Failed to downvote answer", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onNoNetworkFound() {
                // no network
                Toast.makeText(FeedUpVoteService.this, "Failed to downvote answer", Toast.LENGTH_SHORT).show();
            }
        });
    }

}
