/*
 * Lists offline courses under a single header row. Position 0 is the header, and each later
 * position maps to the course one index lower. getItemCount, getItemViewType and onBindViewHolder
 * all rely on that one-slot offset. Each course row loads its image through Glide and shows the
 * name in the bold font plus the duration. It reports clicks to the listener by course index, not
 * adapter position.
 */
package com.belravan.adapter.offlinevideo;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.belravan.R;
import com.belravan.helper.glide.GlideApp;
import com.belravan.model.course.Course;

import java.util.ArrayList;

public class OfflineCoursesAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public static final int TYPE_HEAD = 1;
    public static final int TYPE_COURSE = 2;
    private ArrayList<Course> courses;
    private Context context;
    private OfflineCoursesListener listener;
    private Typeface fontBold;

    public OfflineCoursesAdapter(ArrayList<Course> courses, Context context, OfflineCoursesListener listener) {
        this.courses = courses;
        this.context = context;
        this.listener = listener;

        // Loaded once per adapter and reused for every course name.
        fontBold = Typeface.createFromAsset(context.getAssets(), "fonts/SourceSansPro_SemiBold.ttf");

    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Every type other than TYPE_HEAD gets a course row, which matches the two values
        // getItemViewType returns.
        if (viewType == TYPE_HEAD) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_offline_courses_head, parent, false);
            return new OfflineCourseHeadHolder(view);
        } else {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.offline_courses_item, parent, false);
            return new OfflineCoursesViewHolder(view);
        }

    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof OfflineCourseHeadHolder) {
            bindHeadHolder((OfflineCourseHeadHolder) holder, position);
        } else {
            // Removes the header slot, so adapter position 3 binds courses.get(2).
            binCoursesHolder((OfflineCoursesViewHolder) holder, position - 1);
        }
    }


    private void bindHeadHolder(OfflineCourseHeadHolder holder, int position) {
        // The header text is fixed and does not depend on position.
        holder.txtHead.setText("Courses");
    }

    private void binCoursesHolder(OfflineCoursesViewHolder holder, int position) {
        Course course = courses.get(position);
        // A null image URL is replaced by an empty string before loading, and the placeholder is
        // shown while the image loads.
        GlideApp.with(context)
                .load(course.getCourseImage() == null ? "" : course.getCourseImage())
                .placeholder(R.drawable.ic_empty_thumbnail)
                .into(holder.imageView);

        holder.courseName.setTypeface(fontBold);
        holder.courseName.setText(course.getName());
        holder.duration.setText(course.getDuration());
        holder.individualCourceItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes the course index, already shifted past the header, as captured at bind
                // time.
                listener.onOfflineCoursesClick(position);
            }
        });
    }

    @Override
    public int getItemCount() {
        // An empty list shows nothing, not even the header; otherwise there is one header plus one
        // row per course, so 4 courses make 5 items.
        return courses.size() > 0 ? courses.size() + 1 : 0;
    }

    @Override
    public int getItemViewType(int position) {
        // Only position 0 is the header; every later position is a course row.
        if (position == 0) {
            return TYPE_HEAD;
        } else {
            return TYPE_COURSE;
        }
    }


    public interface OfflineCoursesListener {
        void onOfflineCoursesClick(int position);
    }


    class OfflineCoursesViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.idIndividualCourceName)
        public TextView courseName;
        @BindView(R.id.idAccessText)
        public TextView accessText;
        @BindView(R.id.idDuration)
        public AppCompatTextView duration;
        @BindView(R.id.idCrsImgIndividual)
        public ImageView imageView;
        @BindView(R.id.idIndividualCourceItem)
        public CardView individualCourceItem;


        public OfflineCoursesViewHolder(@NonNull View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

    }

    class OfflineCourseHeadHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.txtHead)
        TextView txtHead;

        public OfflineCourseHeadHolder(@NonNull View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
