/*
 * Shows a mixed list of course objects followed by one extra footer row that offers to join a
 * course. getItemViewType maps each element to a row type by its runtime class: Course_ is a
 * resume card, ExploreSectionsItem a section header, ComboCourse a combo card and Course an
 * individual card. onCreateViewHolder inflates the matching layout and hands most holders the list
 * and listener. onBindViewHolder then fills the views and sends card clicks to MyCoursesListener.
 * addData replaces the whole list at once.
 */
package com.belravan.adapter.mycourse;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.belravan.R;
import com.belravan.helper.glide.GlideApp;
import com.belravan.holders.mycourses.MyCoursesComboHolder;
import com.belravan.holders.mycourses.MyCoursesIndividualHolder;
import com.belravan.holders.mycourses.MyCoursesResumeHolder;
import com.belravan.holders.mycourses.MyCoursesSectionHolder;
import com.belravan.model.explore.ExploreSectionsItem;
import com.belravan.model.mycourses.ComboCourse;
import com.belravan.model.mycourses.Course;
import com.belravan.model.mycourses.Course_;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;

public class MyCourseAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;

    private MyCoursesListener listener;
    /**
     * Starts empty and never null unless addData is given null. The footer sits at index
     * list.size(), one past the last element.
     */
    private List<Object> list = new ArrayList<>();

    private Typeface fontBold;

    /**
     * Row type ids; they must stay distinct and match the cases in onCreateViewHolder.
     */
    private final int TYPE_RESUME_COURSE = 0;
    private final int TYPE_SECTION_HEADER = 1;
    private final int TYPE_COMBO_COURSE = 2;
    private final int TYPE_INDIVIDUAL_COURSE = 3;
    private final int TYPE_FOOTER=4;
    public MyCourseAdapter(Context context, @NonNull MyCoursesListener listener) {
        this.context = context;
        this.listener = listener;

        // Loaded once here and reused on every bind instead of being read from assets per row.
        fontBold = Typeface.createFromAsset(context.getAssets(), "fonts/SourceSansPro_SemiBold.ttf");

    }


    @NotNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NotNull ViewGroup parent, int viewType) {
        switch (viewType) {
            case TYPE_SECTION_HEADER:
                View sectionHeader = LayoutInflater.from(context).inflate(R.layout.my_course_section_header, parent, false);

                // Holders get the list object current when they are created; addData replaces the
                // field, not that object's contents.
                return new MyCoursesSectionHolder(sectionHeader, list, listener);
            case TYPE_RESUME_COURSE:
                View resumeCourse = LayoutInflater.from(context).inflate(R.layout.resume_course_item, parent, false);

                return new MyCoursesResumeHolder(resumeCourse, list, listener);
            case TYPE_COMBO_COURSE:
                View comboCourse = LayoutInflater.from(context).inflate(R.layout.combo_course_item, parent, false);

                return new MyCoursesComboHolder(comboCourse, list, listener);
            case TYPE_INDIVIDUAL_COURSE:
                View individualCourse = LayoutInflater.from(context).inflate(R.layout.individual_course_item, parent, false);
                return new MyCoursesIndividualHolder(individualCourse, list, listener);
            case TYPE_FOOTER:
                View join = LayoutInflater.from(context).inflate(R.layout.my_course_join_item,parent,false);
                return new MyCoursesJoinHolder(join);
        }
        // Reached only for a type other than 0..4, which getItemViewType never returns.
        return null;

    }

    @Override
    public int getItemViewType(int position) {
        // The empty case matters because getItemCount is then 1, so position 0 is the footer. With
        // three elements the count is 4 and position 3 is the footer. The instanceof checks run in
        // order, so an object matching an earlier type takes that type. Anything unmatched falls
        // to the base method, which returns 0, the resume type; its bind then leaves the row
        // unfilled because the Course_ check fails.
        if(position == list.size() || list.size()==0)
            return TYPE_FOOTER;
        else
        if (list.get(position) instanceof Course_)
            return TYPE_RESUME_COURSE;
        else if (list.get(position) instanceof ExploreSectionsItem)
            return TYPE_SECTION_HEADER;

        else if (list.get(position) instanceof ComboCourse)
            return TYPE_COMBO_COURSE;
        else if (list.get(position) instanceof Course)
            return TYPE_INDIVIDUAL_COURSE;
        else
            return super.getItemViewType(position);
    }


    @Override
    public void onBindViewHolder(@NotNull RecyclerView.ViewHolder holder, int position) {
        // Each branch re-checks the element's class and returns early on a mismatch, so a holder
        // never casts the wrong element.
        if (holder instanceof MyCoursesResumeHolder) {
            if (position == -1) {
                return;
            }
            Course_ resumeCourse = null;
            if (list.get(position) instanceof Course_)
                resumeCourse = (Course_) list.get(position);
            if (resumeCourse == null)
                return;

            ((MyCoursesResumeHolder) holder).coursePercentage.setTypeface(fontBold);
            ((MyCoursesResumeHolder) holder).coursePercentage.setText(resumeCourse.getCourseCompletion() + "%");
            ((MyCoursesResumeHolder) holder).coursePercentageBar.setValues(resumeCourse.getCourseCompletion(), 0, 100);
            ((MyCoursesResumeHolder) holder).courseName.setTypeface(fontBold);
            ((MyCoursesResumeHolder) holder).courseName.setText(resumeCourse.getName());
            ((MyCoursesResumeHolder) holder).prtv.setTypeface(fontBold);
            ((MyCoursesResumeHolder) holder).courseDesc.setText("You are on " + resumeCourse.getName());

            ((MyCoursesResumeHolder) holder).courseDesc.setVisibility(View.GONE);
            // Copied into an effectively final local so the click lambda can capture it.
            Course_ finalResumeCourse = resumeCourse;
            ((MyCoursesResumeHolder) holder).resumeCourseCard.setOnClickListener(view -> {
                // When the gid list is null or empty, or the first gid is null, every listener argument is null.
                if (finalResumeCourse.getGids() != null && finalResumeCourse.getGids().size() > 0 && finalResumeCourse.getGids().get(0) != null)
                    listener.onResumeCardClick(finalResumeCourse.getGids().get(0), finalResumeCourse.getName(),finalResumeCourse.getNenl(),finalResumeCourse.getCrsThumbUrl());
                else
                    listener.onResumeCardClick(null, null,null,null);
            });


        } else if (holder instanceof MyCoursesSectionHolder) {
            if (position == -1)
                return;
            ExploreSectionsItem section = null;
            if (list.get(position) instanceof ExploreSectionsItem)
                section = (ExploreSectionsItem) list.get(position);
            if (section == null)
                return;

            ((MyCoursesSectionHolder) holder).title.setTypeface(fontBold);
            ((MyCoursesSectionHolder) holder).title.setText(section.getName());
        } else if (holder instanceof MyCoursesComboHolder) {
            if (position == -1)
                return;
            ComboCourse combo = null;
            if (list.get(position) instanceof ComboCourse)
                combo = (ComboCourse) list.get(position);
            if (combo == null)
                return;

            // The placeholder shows while the thumbnail loads, or if it cannot be loaded.
            GlideApp.with(context).load(combo.getCrsThumbUrl()).placeholder(R.drawable.ic_empty_thumbnail).into(((MyCoursesComboHolder) holder).comboCourseImage);
            ((MyCoursesComboHolder) holder).courseName.setTypeface(fontBold);
            ((MyCoursesComboHolder) holder).courseName.setText(combo.getName());
            ((MyCoursesComboHolder) holder).comboCourseDuration.setText(combo.getDuration());

            ((MyCoursesComboHolder) holder).comboCourseItem.setOnClickListener(view -> listener.onComboCardClick(position));
            // Size the two stacked background frames to the measured card height once laid out
            ((MyCoursesComboHolder) holder).comboCourseItem.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    // On API 16 and later the listener removes itself and runs once per bind;
                    // below that it stays attached and reruns on every layout pass. Each bind adds
                    // a new listener.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                        ((MyCoursesComboHolder) holder).comboCourseItem.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    }

                    int comboItemHeight = ((MyCoursesComboHolder) holder).comboCourseItem.getMeasuredHeight();
                    FrameLayout.LayoutParams layoutParams1 = (FrameLayout.LayoutParams) ((MyCoursesComboHolder) holder).comboCourseItemBack1.getLayoutParams();
                    // The two back frames are 30 and 60 pixels taller than the card, giving a
                    // stacked look. For a 200 px card they become 230 and 260.
                    layoutParams1.height = comboItemHeight + 30;
                    ((MyCoursesComboHolder) holder).comboCourseItemBack1.setLayoutParams(layoutParams1);

                    FrameLayout.LayoutParams layoutParams2 = (FrameLayout.LayoutParams) ((MyCoursesComboHolder) holder).comboCourseItemBack2.getLayoutParams();
                    layoutParams2.height = comboItemHeight + 60;
                    ((MyCoursesComboHolder) holder).comboCourseItemBack2.setLayoutParams(layoutParams2);
                }
            });
        } else if (holder instanceof MyCoursesIndividualHolder) {
            if (position == -1)
                return;
            Course individual = null;
            if (list.get(position) instanceof Course)
                individual = (Course) list.get(position);

            if (individual == null)
                return;

            GlideApp.with(context).load(individual.getCrsThumbUrl()).placeholder(R.drawable.ic_empty_thumbnail).into(((MyCoursesIndividualHolder) holder).imageView);
            ((MyCoursesIndividualHolder) holder).prtv.setTypeface(fontBold);
            ((MyCoursesIndividualHolder) holder).courseName.setTypeface(fontBold);
            ((MyCoursesIndividualHolder) holder).courseName.setText(individual.getName());
            ((MyCoursesIndividualHolder) holder).duration.setText(individual.getDuration());
            ((MyCoursesIndividualHolder) holder).coursePercentageText.setTypeface(fontBold);
            ((MyCoursesIndividualHolder) holder).coursePercentageText.setText(individual.getCourseCompletion() + "%");
            ((MyCoursesIndividualHolder) holder).coursePercentage.setValues(individual.getCourseCompletion(), 0, 100);


            Course finalIndividual = individual;
            ((MyCoursesIndividualHolder) holder).individualCourceItem.setOnClickListener(view -> {
                // A null or empty gid list sends four nulls. Otherwise the first gid is sent as it
                // is, with no null check on it, unlike the resume card.
                if (finalIndividual.getGids() == null || finalIndividual.getGids().size() <= 0)
                    listener.onIndividualCardClick(null, null,null,null);
                else
                    listener.onIndividualCardClick(finalIndividual.getGids().get(0), finalIndividual.getName(),finalIndividual.getNenl(),finalIndividual.getCrsThumbUrl());
            });
        }
        else if(holder instanceof MyCoursesJoinHolder){
            ((MyCoursesJoinHolder)holder).join_course.setTypeface(fontBold);
            ((MyCoursesJoinHolder)holder).join.setOnClickListener(view -> {
                // The footer is the only row with no data behind it; each bind sets its font and
                // click handler again.
                listener.onJoinCourse();
            });
        }



    }

    @Override
    public int getItemCount() {
        // The extra row is the footer, so the count is at least 1 even with an empty list.
        return list.size()+1;
    }

    /**
     * Stores the given list without copying it and redraws every row, footer included.
     */
    public void addData(List<Object> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    /**
     * A non-static inner class, so it holds a reference to the adapter. Unlike the other holders,
     * it receives neither the list nor the listener.
     */
    public class MyCoursesJoinHolder extends RecyclerView.ViewHolder{

        @BindView(R.id.idJoinCourseCardView)
        LinearLayout join;
        @BindView(R.id.join_course)
        TextView join_course;
        public MyCoursesJoinHolder(View view){
            super(view);
            ButterKnife.bind(this,view);
        }
    }

    /**
     * Resume and individual clicks pass the first gid, name, nenl value and thumbnail URL, or all
     * nulls. Combo clicks pass only the position.
     */
    public interface MyCoursesListener {
        void onComboCardClick(int position);

        void onIndividualCardClick(String gid, String title,Integer nenl,String thumb);

        void onResumeCardClick(String gid, String title,Integer nenl,String thumb);
        public void onJoinCourse();
    }
}
