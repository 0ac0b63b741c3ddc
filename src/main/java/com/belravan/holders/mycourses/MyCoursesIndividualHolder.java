/*
 * Looks up once the views of one course card (image, texts, the ProgressStateView and the root
 * item) so each reuse only binds data.
 */
package com.belravan.holders.mycourses;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.belravan.R;
import com.belravan.adapter.mycourse.MyCourseAdapter;
import com.belravan.views.ProgressStateView;

import java.util.List;

/** The card of one course (individual_course_item). */
public class MyCoursesIndividualHolder extends RecyclerView.ViewHolder {

    public ImageView imageView;
    public TextView prtv, courseName, duration, coursePercentageText;
    public ProgressStateView coursePercentage;
    public View individualCourceItem;

    /**
     * Only looks up views; an id absent from the inflated layout leaves its field null.
     */
    public MyCoursesIndividualHolder(View view, List<Object> list, MyCourseAdapter.MyCoursesListener listener) {
        super(view);
        imageView = view.findViewById(R.id.imageView);
        prtv = view.findViewById(R.id.prtv);
        courseName = view.findViewById(R.id.courseName);
        duration = view.findViewById(R.id.duration);
        coursePercentageText = view.findViewById(R.id.coursePercentageText);
        // Progress has two views: coursePercentageText for the number and this ProgressStateView
        // for the bar.
        coursePercentage = view.findViewById(R.id.coursePercentage);
        individualCourceItem = view.findViewById(R.id.individualCourceItem);
    }
}
