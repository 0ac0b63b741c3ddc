/*
 * Shows topics as one flat list, with the open topic's tests inserted right after its row, using
 * one row layout for both kinds. Positions are mapped to topics or tests from the open topic's
 * index and the number of tests, and clicks go to the Listener. Callers replace the lists through
 * setTopics and openTopic, each of which redraws the whole list.
 */
package com.belravan.activity.quiz;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.belravan.R;
import com.belravan.model.quiz.QuizCategoryEntity;
import com.belravan.model.quiz.QuizTest;

import java.util.ArrayList;
import java.util.List;

/** A quiz plugin's topics (quiz_topic_item rows), the open topic followed by its tests. */
class QuizTopicAdapter extends RecyclerView.Adapter<QuizTopicAdapter.Holder> {

    interface Listener {
        void onTopicClick(QuizCategoryEntity topic);

        void onTestClick(QuizCategoryEntity topic, QuizTest.TestDataEntity.TestsEntity test);
    }

    private final Listener mListener;
    private final List<QuizCategoryEntity> mTopics = new ArrayList<>();
    private final List<QuizTest.TestDataEntity.TestsEntity> mTests = new ArrayList<>();
    /**
     * Null when no topic is open. Its index in mTopics, found with equals, fixes where the tests
     * are inserted.
     */
    private QuizCategoryEntity mOpenTopic;

    QuizTopicAdapter(Listener listener) {
        mListener = listener;
    }

    /** Shows the topics, none open. */
    void setTopics(List<QuizCategoryEntity> topics) {
        mTopics.clear();
        mTopics.addAll(topics);
        // Any previously open topic is dropped together with the old list.
        openTopic(null, new ArrayList<>());
    }

    /** Shows the tests under the topic (null: closes the open one). */
    void openTopic(QuizCategoryEntity topic, List<QuizTest.TestDataEntity.TestsEntity> tests) {
        mOpenTopic = topic;
        mTests.clear();
        mTests.addAll(tests);
        notifyDataSetChanged();
    }

    QuizCategoryEntity getOpenTopic() {
        return mOpenTopic;
    }

    /** The position's test, or null for a topic row. */
    private QuizTest.TestDataEntity.TestsEntity testAt(int position) {
        // Example: topics [A,B,C] with B open (index 1) and 2 tests. Positions 2 and 3 give tests
        // 0 and 1, while positions 0, 1 and 4 give null. With no open topic, indexOf returns -1
        // and every row is a topic.
        int open = mTopics.indexOf(mOpenTopic);
        return open >= 0 && position > open && position <= open + mTests.size() ? mTests.get(position - open - 1) : null;
    }

    private QuizCategoryEntity topicAt(int position) {
        int open = mTopics.indexOf(mOpenTopic);
        // Positions after the open topic skip its tests: in the same example, position 4 maps to
        // 4-2=2, which is topic C. This is called only when testAt returned null, so test
        // positions never reach it.
        return mTopics.get(open >= 0 && position > open ? position - mTests.size() : position);
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(parent.getContext()).inflate(R.layout.quiz_topic_item, parent, false));
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        // Text and click listeners are set on every bind, because holders are reused between topic
        // rows and test rows.
        QuizTest.TestDataEntity.TestsEntity test = testAt(position);
        if (test != null) {
            holder.name.setText(test.getName());
            // For a test the second line holds its description; for a topic it holds the test
            // count.
            holder.second.setText(test.getDesc());
            holder.attempts.setText(holder.itemView.getContext().getString(R.string.quiz_attempts_count, test.getAttemptCount()));
            holder.itemView.setOnClickListener(v -> mListener.onTestClick(mOpenTopic, test));
        } else {
            QuizCategoryEntity topic = topicAt(position);
            holder.name.setText(topic.getName());
            holder.second.setText(holder.itemView.getContext().getString(R.string.quiz_tests_count, topic.getTestCount()));
            holder.attempts.setText(holder.itemView.getContext().getString(R.string.quiz_attempts_count, topic.getAttemptCount()));
            holder.itemView.setOnClickListener(v -> mListener.onTopicClick(topic));
        }
    }

    @Override
    public int getItemCount() {
        // Test rows are counted only while a topic is open, since every shown close passes an
        // empty list.
        return mTopics.size() + mTests.size();
    }

    static class Holder extends RecyclerView.ViewHolder {
        final TextView name, second, attempts;

        Holder(View itemView) {
            super(itemView);
            name = itemView.findViewById(R.id.text_quiz_topic_name);
            second = itemView.findViewById(R.id.text_quiz_topic_tests);
            attempts = itemView.findViewById(R.id.text_quiz_topic_attempts);
        }
    }
}
