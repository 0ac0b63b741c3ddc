/*
 * Binds feed questions by overriding FeedBaseAdapter's per-item hooks and adding the vote count,
 * the answer count and the tags to each row. Positions are not remapped, so every hook reads the
 * list by the plain position. Clicks go to a FeedsListener, and which vote call is made depends on
 * the question's current vote state.
 */
package com.belravan.adapter.feed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.belravan.R;
import com.belravan.helper.feed.FeedTokenGlideModel;
import com.belravan.holders.feed.BaseFeedViewHolder;
import com.belravan.interfaces.feed.FeedsListener;
import com.belravan.model.feed.Feed;

import java.util.Date;
import java.util.List;

/**
 * The feed's questions: the post, its tags, the up-vote (with the count) and the number of
 * answers. Tapping the up-vote votes or takes the vote back; tapping the row opens the question.
 */
public class FeedAdapter extends FeedBaseAdapter<Feed> {
    private final List<Feed> feeds;
    private final FeedsListener listener;
    private final TagsAdapter.TagsClickListener tagsListener;

    public FeedAdapter(Context context, String profileId, String groupId, List<Feed> feeds, FeedsListener listener,
                       TagsAdapter.TagsClickListener tagsListener) {
        super(context, profileId, groupId);
        this.feeds = feeds;
        this.listener = listener;
        this.tagsListener = tagsListener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new FeedViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.feed_question_item, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The base class binds its shared parts first, then this adds the question-only fields.
        super.onBindViewHolder(holder, position);
        Feed feed = feeds.get(position);
        FeedViewHolder feedHolder = (FeedViewHolder) holder;
        // The same count is formatted into either the voted or the not-voted string.
        feedHolder.upVote.setText(mContext.getString(feed.isUpVoted() ? R.string.feed_upvoted : R.string.feed_upvote, feed.getUpVotes()));
        feedHolder.answers.setText(mContext.getString(R.string.feed_answer_count, feed.getAnswerCount()));
        // A new TagsAdapter is built on each bind, so the tag row always matches the bound
        // question.
        feedHolder.tags.setAdapter(new TagsAdapter(feed.getTags(), tagsListener, false));
    }

    @Override
    public int getItemCount() {
        return feeds.size();
    }

    @Override
    protected String getFullText(int position, int manipulatedPosition, Feed item) {
        return item.getText();
    }

    @Override
    protected String getProfileName(int position, int manipulatedPosition, Feed item) {
        return item.getProfileName();
    }

    @Override
    protected String getImageLink(int position, int manipulatedPosition, Feed item) {
        return item.getImageLink();
    }

    @Override
    protected Date getCreationTime(int position, int manipulatedPosition, Feed item) {
        return item.getCreatedAt();
    }

    @Override
    protected String getTime(int position, int manipulatedPosition, Feed item) {
        // A null time is returned for every question.
        return null;
    }

    @Override
    protected String getProfilePic(int position, int manipulatedPosition, Feed item) {
        return item.getProfilePic();
    }

    @Override
    protected boolean isAllowedToManipulatePost(int position, int manipulatedPosition, Feed item) {
        // Questions are never offered for editing or removal here.
        return false;
    }

    @Override
    protected FeedTokenGlideModel getTokenGlideModel(int position, int manipulatedPosition, Feed item) {
        return item.getTokenGlideModel();
    }

    @Override
    protected void setTokenGlideModel(int position, int manipulatedPosition, Feed item, FeedTokenGlideModel feedTokenGlideModel) {
        item.setTokenGlideModel(feedTokenGlideModel);
    }

    @Override
    protected Feed getItem(int position, int manipulatedPosition) {
        // manipulatedPosition equals position here (see getManipulatedPosition), so this indexes
        // feeds directly.
        return feeds.get(manipulatedPosition);
    }

    @Override
    protected int getManipulatedPosition(int position) {
        return position;
    }

    class FeedViewHolder extends BaseFeedViewHolder {
        final TextView upVote;
        final TextView answers;
        final RecyclerView tags;

        FeedViewHolder(View itemView) {
            super(itemView);
            upVote = itemView.findViewById(R.id.feed_upvote);
            answers = itemView.findViewById(R.id.feed_answer_count);
            tags = itemView.findViewById(R.id.feed_tags);
            tags.setLayoutManager(new LinearLayoutManager(itemView.getContext(), LinearLayoutManager.HORIZONTAL, false));
            // Reads the vote state at click time: an up-voted question calls onFeedUnFollow, and
            // any other calls onFeedFollow.
            upVote.setOnClickListener(v -> {
                Feed feed = feeds.get(getAdapterPosition());
                if (feed.isUpVoted()) {
                    listener.onFeedUnFollow(getAdapterPosition(), v, feed);
                } else {
                    listener.onFeedFollow(getAdapterPosition(), v, feed);
                }
            });
            // A row tap passes the question with a null fourth argument.
            itemView.setOnClickListener(v -> listener.onItemClick(getAdapterPosition(), v, feeds.get(getAdapterPosition()), null));
        }
    }
}
