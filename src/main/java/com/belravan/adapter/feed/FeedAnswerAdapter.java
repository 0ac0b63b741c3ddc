/*
 * Binds a question's answers by overriding FeedBaseAdapter's per-item hooks and adding an up-vote
 * and a bookmark to each row. There is no image link, time or token model for answers, so those
 * hooks return null and the setter does nothing. Each toggle asks the AnswersListener for the
 * opposite of the answer's state at click time.
 */
package com.belravan.adapter.feed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.belravan.R;
import com.belravan.helper.feed.FeedTokenGlideModel;
import com.belravan.holders.feed.BaseFeedViewHolder;
import com.belravan.interfaces.feed.AnswersListener;
import com.belravan.model.feed.FeedAnswer;

import java.util.Date;
import java.util.List;

/** A question's answers: the post, the up-vote (with the count) and the bookmark, each a toggle. */
public class FeedAnswerAdapter extends FeedBaseAdapter<FeedAnswer> {
    private final List<FeedAnswer> answers;
    private final AnswersListener listener;

    public FeedAnswerAdapter(Context context, String profileId, String groupId, List<FeedAnswer> answers, AnswersListener listener) {
        super(context, profileId, groupId);
        this.answers = answers;
        this.listener = listener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new AnswerViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.feed_answer_item, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);
        FeedAnswer answer = answers.get(position);
        AnswerViewHolder answerHolder = (AnswerViewHolder) holder;
        // The same vote count is formatted into either the voted or the not-voted string.
        answerHolder.upVote.setText(mContext.getString(answer.isUpVoted() ? R.string.feed_upvoted : R.string.feed_upvote, answer.getUpVotes()));
        // The bookmark label is chosen from the answer's current flag.
        answerHolder.bookmark.setText(answer.isBookmarked() ? R.string.feed_bookmarked : R.string.feed_bookmark);
    }

    @Override
    public int getItemCount() {
        return answers.size();
    }

    @Override
    protected String getFullText(int position, int manipulatedPosition, FeedAnswer item) {
        return item.getText();
    }

    @Override
    protected String getProfileName(int position, int manipulatedPosition, FeedAnswer item) {
        return item.getProfileName();
    }

    @Override
    protected String getImageLink(int position, int manipulatedPosition, FeedAnswer item) {
        // Answers carry no image link.
        return null;
    }

    @Override
    protected Date getCreationTime(int position, int manipulatedPosition, FeedAnswer item) {
        return item.getCreatedAt();
    }

    @Override
    protected String getTime(int position, int manipulatedPosition, FeedAnswer item) {
        return null;
    }

    @Override
    protected String getProfilePic(int position, int manipulatedPosition, FeedAnswer item) {
        return item.getProfilePic();
    }

    @Override
    protected boolean isAllowedToManipulatePost(int position, int manipulatedPosition, FeedAnswer item) {
        // Answers are never offered for editing or removal here.
        return false;
    }

    @Override
    protected FeedTokenGlideModel getTokenGlideModel(int position, int manipulatedPosition, FeedAnswer item) {
        // No token model is kept for answers, and the setter below ignores the one it receives.
        return null;
    }

    @Override
    protected void setTokenGlideModel(int position, int manipulatedPosition, FeedAnswer item, FeedTokenGlideModel feedTokenGlideModel) {
    }

    @Override
    protected FeedAnswer getItem(int position, int manipulatedPosition) {
        // Positions are not remapped (see getManipulatedPosition), so this indexes answers
        // directly.
        return answers.get(manipulatedPosition);
    }

    @Override
    protected int getManipulatedPosition(int position) {
        return position;
    }

    class AnswerViewHolder extends BaseFeedViewHolder {
        final TextView upVote;
        final TextView bookmark;

        AnswerViewHolder(View itemView) {
            super(itemView);
            upVote = itemView.findViewById(R.id.answer_upvote);
            bookmark = itemView.findViewById(R.id.answer_bookmark);
            // An up-voted answer calls onAnswerDownvoteClick, and any other calls
            // onAnswerUpVoteClick.
            upVote.setOnClickListener(v -> {
                FeedAnswer answer = answers.get(getAdapterPosition());
                if (answer.isUpVoted()) {
                    listener.onAnswerDownvoteClick(getAdapterPosition(), v, answer);
                } else {
                    listener.onAnswerUpVoteClick(getAdapterPosition(), v, answer);
                }
            });
            // A bookmarked answer calls onAnswerRemoveBookmarkClick, and any other calls
            // onAnswerBookmarkClick.
            bookmark.setOnClickListener(v -> {
                FeedAnswer answer = answers.get(getAdapterPosition());
                if (answer.isBookmarked()) {
                    listener.onAnswerRemoveBookmarkClick(getAdapterPosition(), v, answer);
                } else {
                    listener.onAnswerBookmarkClick(getAdapterPosition(), v, answer);
                }
            });
        }
    }
}
