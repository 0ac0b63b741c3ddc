/*
 * Reads a plugin and a feed question from the Intent, shows the question, and loads its answers
 * into a list that it shares with the adapter. Posting a non-blank answer sends it and then
 * reloads the whole list. Bookmark results come back as FeedBookmarkEvent through EventBus, which
 * is registered only between onStart and onStop; they update the question label or the matching
 * answer row. Votes are sent through a PendingIntent from FeedUpVoteService and shown on the row
 * straight away.
 */
package com.belravan.activity.feed;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.belravan.Belravan;
import com.belravan.R;
import com.belravan.activity.BaseActivity;
import com.belravan.adapter.feed.FeedAnswerAdapter;
import com.belravan.eventbus.FeedBookmarkEvent;
import com.belravan.helper.PluginServerCall;
import com.belravan.interfaces.feed.AnswersListener;
import com.belravan.model.GroupPlugin;
import com.belravan.model.feed.Feed;
import com.belravan.model.feed.FeedAnswer;
import com.belravan.model.requests.FeedPostRequest;
import com.belravan.service.FeedAnswerBookmarkService;
import com.belravan.service.FeedBookmarkService;
import com.belravan.service.FeedUpVoteService;
import com.belravan.tokenSecurity.TokenSecurityUtility;
import com.belravan.utility.Helper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

import de.greenrobot.event.EventBus;

/**
 * A feed question (extras group_plugin, feed) with its answers: the question can be bookmarked
 * (FeedBookmarkService), an answer posted, up-voted (FeedUpVoteService) or bookmarked
 * (FeedAnswerBookmarkService).
 */
public class FeedAnswersActivity extends BaseActivity implements AnswersListener {
    private static final String EXTRA_GROUP_PLUGIN = "group_plugin";
    private static final String EXTRA_FEED = "feed";
    /**
     * load passes 0 and this size as its paging arguments and requests no further page.
     */
    private static final int PAGE_SIZE = 50;

    private GroupPlugin mPlugin;
    private Feed mFeed;
    /**
     * Handed to the adapter; it is cleared and refilled in place, never reassigned, and each
     * change is followed by a notify call on the adapter.
     */
    private final List<FeedAnswer> mAnswers = new ArrayList<>();
    private FeedAnswerAdapter mAdapter;
    private TextView mBookmark;
    private EditText mAnswerInput;

    public static Intent getIntent(Context context, GroupPlugin groupPlugin, Feed feed) {
        return new Intent(context, FeedAnswersActivity.class).putExtra(EXTRA_GROUP_PLUGIN, groupPlugin).putExtra(EXTRA_FEED, feed);
    }

    @Override
    public int getLayout() {
        return R.layout.activity_feed_answers;
    }

    @Override
    public void doSomethingBeforeInflatingLayout(Bundle savedInstanceState) {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mPlugin = getIntent().getParcelableExtra(EXTRA_GROUP_PLUGIN);
        mFeed = getIntent().getParcelableExtra(EXTRA_FEED);
        changeTitle(mPlugin.getName());
        toolbar.setNavigationIcon(R.mipmap.ic_arrow_back_white_24dp);
        // The toolbar's back arrow ends the screen.
        toolbar.setNavigationOnClickListener(v -> finish());
        ((TextView) findViewById(R.id.feed_question_text)).setText(mFeed.getText());
        mBookmark = findViewById(R.id.feed_question_bookmark);
        // The label starts from the bookmark flag on the feed from the Intent; afterwards only
        // onEventMainThread changes it.
        mBookmark.setText(mFeed.isBookmarked() ? R.string.feed_bookmarked : R.string.feed_bookmark);
        // Asks for the opposite of the current state; the label stays as it is until a
        // FeedBookmarkEvent reports the result, and the question is not a list row, so the
        // position is passed as invalid.
        mBookmark.setOnClickListener(v -> FeedBookmarkService.startActionBookmark(this, mPlugin.getProfileId(), mPlugin.getGroupId(),
                mFeed, FeedBookmarkService.EXTRA_POSITION_INVALID, FeedBookmarkService.EXTRA_SCREEN_LIST, !mFeed.isBookmarked()));

        mAdapter = new FeedAnswerAdapter(this, mPlugin.getProfileId(), mPlugin.getGroupId(), mAnswers, this);
        RecyclerView list = findViewById(R.id.answer_list);
        list.setLayoutManager(new LinearLayoutManager(this));
        list.setAdapter(mAdapter);
        mAnswerInput = findViewById(R.id.answer_input);
        findViewById(R.id.answer_post).setOnClickListener(v -> postAnswer());
        load();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Events are delivered only while the screen is started; a bookmark result posted while it
        // is stopped does not reach this activity.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onStop() {
        EventBus.getDefault().unregister(this);
        super.onStop();
    }

    private void load() {
        PluginServerCall.run(this, () -> Belravan.getFeedServer().fetchAnswersForFeed(getString(R.string.FEED_ANSWERS),
                TokenSecurityUtility.getAccessToken(this), mPlugin.getProfileId(), mPlugin.getGroupId(), mFeed.getId(),
                0, PAGE_SIZE, Helper.getTimeZoneOffset(), Locale.getDefault().getLanguage()), body -> {
            // Clearing before adding makes every load a full replacement, so reloading after a
            // post does not duplicate existing answers.
            mAnswers.clear();
            Collections.addAll(mAnswers, body.getData());
            mAdapter.notifyDataSetChanged();
        });
    }

    private void postAnswer() {
        // Surrounding whitespace is trimmed, so input made only of spaces sends nothing.
        String text = mAnswerInput.getText().toString().trim();
        if (text.isEmpty()) {
            return;
        }
        FeedPostRequest request = new FeedPostRequest(mPlugin.getProfileId(), mPlugin.getGroupId(), mFeed.getId(), text, null, null);
        PluginServerCall.run(this, () -> Belravan.getFeedServer().postAnswer(getString(R.string.FEED_POST_ANSWER),
                TokenSecurityUtility.getAccessToken(this), request), body -> {
            // After a successful post the input is emptied and the list is fetched again from the
            // start, which picks up the new answer.
            mAnswerInput.setText("");
            load();
        });
    }

    public void onEventMainThread(FeedBookmarkEvent event) {
        // An event may be about the question, an answer, or both; the label changes only when the
        // event's feed id equals this question's id.
        if (event.getFeed() != null && event.getFeed().getId().equals(mFeed.getId())) {
            mFeed.setBookmarked(event.isBookmarked());
            mBookmark.setText(mFeed.isBookmarked() ? R.string.feed_bookmarked : R.string.feed_bookmark);
        }
        // The row is updated only if the position is in range and the answer there has the event's
        // id; for example, if a reload has put a different answer at position 3, an event for
        // position 3 is ignored.
        int position = event.getPosition();
        if (event.getFeedAnswer() != null && position >= 0 && position < mAnswers.size()
                && mAnswers.get(position).getId().equals(event.getFeedAnswer().getId())) {
            mAnswers.get(position).setBookmarked(event.isBookmarked());
            mAdapter.notifyItemChanged(position);
        }
    }

    /** Answer votes report no outcome, so the row shows the vote at once. */
    private void voteAnswer(int position, FeedAnswer answer, boolean doUpVote) {
        // If the PendingIntent has been cancelled, the method returns before touching the row, so
        // the row shows a vote only when one was sent.
        try {
            FeedUpVoteService.buildAnswerActionUpVoteIntent(this, mPlugin.getProfileId(), mFeed, answer, doUpVote).send();
        } catch (PendingIntent.CanceledException e) {
            return;
        }
        answer.setUpVoted(doUpVote);
        mAdapter.notifyItemChanged(position);
    }

    @Override
    public void onAnswerUpVoteClick(int position, View view, FeedAnswer answer) {
        // Up-votes and down-votes share voteAnswer; a down-vote passes false for doUpVote.
        voteAnswer(position, answer, true);
    }

    @Override
    public void onAnswerDownvoteClick(int position, View view, FeedAnswer answer) {
        voteAnswer(position, answer, false);
    }

    @Override
    public void onAnswerBookmarkClick(int position, View view, FeedAnswer answer) {
        // Only asks for the bookmark; the row changes when the resulting FeedBookmarkEvent arrives
        // in onEventMainThread.
        FeedAnswerBookmarkService.startActionBookmark(this, mPlugin.getProfileId(), mPlugin.getGroupId(), mFeed, answer,
                position, FeedAnswerBookmarkService.EXTRA_SCREEN_LIST, true);
    }

    @Override
    public void onAnswerRemoveBookmarkClick(int position, View view, FeedAnswer answer) {
        // Same path as adding a bookmark, with false asking for removal.
        FeedAnswerBookmarkService.startActionBookmark(this, mPlugin.getProfileId(), mPlugin.getGroupId(), mFeed, answer,
                position, FeedAnswerBookmarkService.EXTRA_SCREEN_LIST, false);
    }

    @Override
    public void onAnswerImageClick(int position, ImageView imageView, FeedAnswer answer) {
    }

    @Override
    public void onAnswerItemClick(int position, View view, FeedAnswer answer) {
    }

    @Override
    public void onAnswerLoadRepliesClick(TextView commentCount, int position, FeedAnswer answer) {
    }

    @Override
    public void onAnswerOptionsClick(int adapterPosition, View view, FeedAnswer answer) {
    }

    @Override
    public void onAnswerReadLess(int position) {
    }

    /**
     * Passes the payload on, so the adapter can rebind just part of the row instead of redrawing
     * it whole.
     */
    @Override
    public void onNotifyPayload(int position, Object object) {
        mAdapter.notifyItemChanged(position, object);
    }
}
