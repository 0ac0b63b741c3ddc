/*
 * Looks up once the views of the resume card: the percentage as text and as a ProgressStateView
 * bar, the course name and description, prtv and the card root.
 */
package com.belravan.holders.mycourses;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.belravan.R;
import com.belravan.adapter.mycourse.MyCourseAdapter;
import com.belravan.views.ProgressStateView;

import java.util.List;

/** The card of the course to resume (resume_course_item). */
public class MyCoursesResumeHolder extends RecyclerView.ViewHolder {

    public TextView coursePercentage, courseName, prtv, courseDesc;
    public ProgressStateView coursePercentageBar;
    public View resumeCourseCard;

    /**
     * An id absent from the inflated layout leaves its field null, so binding code should check
     * before use.
     */
    public MyCoursesResumeHolder(View view, List<Object> list, MyCourseAdapter.MyCoursesListener listener) {
        super(view);
        coursePercentage = view.findViewById(R.id.coursePercentage);
        coursePercentageBar = view.findViewById(R.id.coursePercentageBar);
        courseName = view.findViewById(R.id.courseName);
        prtv = view.findViewById(R.id.prtv);
        courseDesc = view.findViewById(R.id.courseDesc);
        resumeCourseCard = view.findViewById(R.id.resumeCourseCard);
    }
}
