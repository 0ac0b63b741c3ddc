/*
 * Holds the single title view of a My courses section header, looked up once so each reuse only
 * sets its text.
 */
package com.belravan.holders.mycourses;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.belravan.R;
import com.belravan.adapter.mycourse.MyCourseAdapter;

import java.util.List;

/** A section title of My courses (my_course_section_header). */
public class MyCoursesSectionHolder extends RecyclerView.ViewHolder {

    public TextView title;

    public MyCoursesSectionHolder(View view, List<Object> list, MyCourseAdapter.MyCoursesListener listener) {
        super(view);
        title = view.findViewById(R.id.title);
    }
}
