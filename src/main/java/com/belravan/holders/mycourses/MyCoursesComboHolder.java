/*
 * Looks up once the image, name, duration and the three card frames of a combo course row, so each
 * reuse only binds data.
 */
package com.belravan.holders.mycourses;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.belravan.R;
import com.belravan.adapter.mycourse.MyCourseAdapter;

import java.util.List;

/** A combo card: the card over two back frames in a FrameLayout (combo_course_item). */
public class MyCoursesComboHolder extends RecyclerView.ViewHolder {

    public ImageView comboCourseImage;
    public TextView courseName, comboCourseDuration;
    public View comboCourseItem, comboCourseItemBack1, comboCourseItemBack2;

    public MyCoursesComboHolder(View view, List<Object> list, MyCourseAdapter.MyCoursesListener listener) {
        super(view);
        comboCourseImage = view.findViewById(R.id.comboCourseImage);
        courseName = view.findViewById(R.id.courseName);
        comboCourseDuration = view.findViewById(R.id.comboCourseDuration);
        // The front card and both back frames are kept as separate fields; an id missing from the
        // layout leaves its field null.
        comboCourseItem = view.findViewById(R.id.comboCourseItem);
        comboCourseItemBack1 = view.findViewById(R.id.comboCourseItemBack1);
        comboCourseItemBack2 = view.findViewById(R.id.comboCourseItemBack2);
    }
}
