/*
 * Shows the chapter names of one CourseContent as a list of quiz-topic rows. No rows exist until
 * swapAdapter supplies content: getItemCount reports zero while the content is null, while its
 * data is null, or while both its chapters and its projects are null. Each row binds the chapter
 * at its own position, and a tap passes the row's position, view and chapter to the listener given
 * at construction.
 */
package com.belravan.adapter.course;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.belravan.R;
import com.belravan.model.course.CourseChapterLecture;
import com.belravan.model.course.CourseContent;

public class CourseChapterAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private CourseContent courseContent;
    private CourseChapterContentClickListener clickListener;
    private Context context;

    public CourseChapterAdapter(Context context, CourseChapterContentClickListener clickListener) {
        this.context = context;
        this.clickListener = clickListener;
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.quiz_topic_item, parent, false);
        return new CourseChapterViewHolder(itemView);
    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The position maps straight into the chapters list, and getItemCount never exceeds that
        // list's size, so positions stay in range.
        CourseChapterLecture chapterTopic= courseContent.getData().getChapters().get(position);
        bindChaptersHolder((CourseChapterViewHolder)holder,chapterTopic);
    }

    private void bindChaptersHolder(CourseChapterViewHolder holder, CourseChapterLecture chapterTopic) {
        holder.topic.setText(chapterTopic.getNm());
    }


    /**
     * Replaces all the content and redraws every row, with no change events for single items.
     */
    public void swapAdapter(CourseContent courseContent) {
        this.courseContent = courseContent;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        CourseContent.CourseData courseData = courseContent == null ? null : courseContent.getData();

        // Projects only count toward validity and never add rows.
        boolean valid = courseContent != null && courseData != null &&
                (courseData.getChapters() != null || courseData.getProjects() != null);

        if (!valid)
            return valid ? 1 : 0;

        // Starting at one and subtracting one at the end gives exactly the chapter count. For 5
        // chapters, 1 + 5 = 6 and 6 - 1 = 5 rows; with chapters null but projects set, 1 - 1 = 0.
        int count = 1;
        if (courseData.getChapters() != null)
            count += courseData.getChapters().size();

        return count - 1;
    }

    class CourseChapterViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {


        @BindView(R.id.text_quiz_topic_name)
        TextView topic;
        @BindView(R.id.text_quiz_topic_tests)
        TextView testCount;
        @BindView(R.id.text_quiz_topic_attempts)
        TextView attemptCount;

        public CourseChapterViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            // The whole row is the click target, and onClick below handles the tap.
            itemView.setOnClickListener(this);

        }

        @Override
        public void onClick(View view) {
            // The chapter is read from the current content at click time, so after a swap the tap
            // returns the new content's chapter at that position. With no listener, a tap throws
            // an Error instead of being ignored.
            if (clickListener != null) {
                clickListener.onLectureClick(getAdapterPosition(),view, courseContent.getData().getChapters().get(getAdapterPosition()));
            } else {
                throw new ExceptionInInitializerError("Click LinkedInBottomListener not Initialized");
            }
        }
    }

    public interface CourseChapterContentClickListener {
        void onLectureClick(int position, View view, CourseChapterLecture chapter);

    }
}
