/*
 * Shows the chapters of one offline course as expandable cards, each listing its lectures with a
 * checkbox that appears in delete mode. Each bind rebuilds a card's lecture rows from
 * OfflineCoursesDataHelper.getLectures. The first time a position is bound, it also applies the
 * default expansion from isExpandToggle, recording the position in expandToggledArray. Checked
 * chapters and lectures are collected in deleteMap, keyed by lecture id, which callers read
 * through getDeleteMap. A chapter card click flips the chapter's expanded flag, while a lecture
 * click toggles its checkbox in delete mode or reaches the listener.
 */
package com.belravan.adapter.offlinevideo;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Typeface;
import android.util.Log;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.belravan.R;
import com.belravan.helper.offlinevideo.OfflineCoursesDataHelper;
import com.belravan.model.course.Course;
import com.belravan.model.course.CourseChapterLecture;
import com.belravan.model.offlinevideo.OfflineDeleteModel;

import java.util.ArrayList;
import java.util.HashMap;

public class OfflineChapterLectureAdapter extends RecyclerView.Adapter<OfflineChapterLectureAdapter.ViewHolder> {
    private static final String TAG = "OfflineChapterLectureAd";
    private ArrayList<CourseChapterLecture> chapters;
    private Context context;
    /**
     * Default expansion used the first time each position is bound; true means chapters start
     * expanded.
     */
    private boolean isExpandToggle = true;
    /**
     * Positions whose default expansion has already been applied, so later rebinds keep the user's
     * toggles; setExpandToggle clears it.
     */
    private SparseBooleanArray expandToggledArray = new SparseBooleanArray();
    /**
     * Checked state of each chapter checkbox by position, so a reused holder shows its own
     * chapter's state.
     */
    private SparseBooleanArray checkedChapterArray = new SparseBooleanArray();
    /**
     * Top padding of the chapter card as inflated, taken from the first holder.
     */
    private int cardPaddingTop = -1;
    private OfflineChapterLectureListener listener;
    private Course course;
    private boolean inDeleteMode;
    /**
     * Lectures chosen for deletion, keyed by lecture id, so checking the same lecture twice keeps
     * a single entry.
     */
    private HashMap<String, OfflineDeleteModel> deleteMap = new HashMap<>();
    private Typeface fontBold;


    /**
     * Does not notify the adapter, so rows on screen keep their checkbox visibility until they are
     * rebound.
     */
    public void setInDeleteMode(boolean inDeleteMode) {
        this.inDeleteMode = inDeleteMode;
    }

    public HashMap<String, OfflineDeleteModel> getDeleteMap() {
        return deleteMap;
    }

    /**
     * Clearing the chapter states means each later bind finds its chapter unchecked and removes
     * that chapter's lectures from the new map.
     */
    public void setDeleteMap(HashMap<String, OfflineDeleteModel> deleteMap) {
        this.deleteMap = deleteMap;
        checkedChapterArray.clear();
    }


    public OfflineChapterLectureAdapter(ArrayList<CourseChapterLecture> chapters, Course course, Context context, OfflineChapterLectureListener listener) {
        this.chapters = chapters;
        this.course = course;
        this.context = context;
        this.listener = listener;

        fontBold = Typeface.createFromAsset(context.getAssets(), "fonts/SourceSansPro_SemiBold.ttf");

    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.offline_chapter_item, parent, false);

        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, final int position) {
        CourseChapterLecture chapterLecture = chapters.get(position);
        // A null chapter leaves the holder showing whatever it was last bound to.
        if (chapterLecture == null) {
            return;
        }
        // Numbering starts at 1: position 0 shows "1. " followed by the chapter name.
        holder.textChapter.setText((position + 1) + ". " + chapterLecture.getNm());
        holder.textChapter.setTypeface(fontBold);
        holder.checboxChapter.setVisibility(inDeleteMode ? View.VISIBLE : View.GONE);

        if (!chapterLecture.isExpanded()) {
            holder.expandedCardView.setVisibility(View.GONE);
        } else {
            holder.expandedCardView.setVisibility(View.VISIBLE);
        }
        // Runs once per position until expandToggledArray is cleared; with isExpandToggle true,
        // position 2's first bind expands and animates it, and later binds only follow the stored
        // flag.
        if (!expandToggledArray.get(position)) {
            expandToggledArray.put(position, true);
            if (isExpandToggle) {
                chapterLecture.setExpanded(true);
                holder.expandedCardView.setVisibility(View.VISIBLE);
                expandView(holder.mainCardView, holder.expandedCardView, holder.expandedLinearLayout);
            } else {
                chapterLecture.setExpanded(false);
                holder.expandedCardView.setVisibility(View.GONE);
                // shrinkView ends by requesting a rebind of this position, which skips this block
                // because the position is already recorded.
                shrinkView(holder.mainCardView, holder.expandedCardView, position, holder.expandedLinearLayout);
            }
        }

        // Rows are rebuilt on every bind because a reused holder still contains the rows of its
        // previous chapter.
        holder.expandedLinearLayout.removeAllViews();
        // Detaching first stops setChecked from firing the old listener and writing this state
        // under the previous position.
        holder.checboxChapter.setOnCheckedChangeListener(null);
        holder.checboxChapter.setChecked(checkedChapterArray.get(position));
        holder.checboxChapter.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                checkedChapterArray.put(position, isChecked);
                // The rebind recreates the lecture rows with boxes matching the chapter box and
                // updates deleteMap for every lecture in the chapter.
                notifyItemChanged(position, true);
            }
        });
        for (CourseChapterLecture lecture : OfflineCoursesDataHelper.getLectures(chapterLecture)) {

            // Every bind sets each lecture box and its deleteMap entry to the chapter box state,
            // so a rebind replaces single-lecture choices.
            addLectureViews(holder, lecture, chapterLecture, position, holder.checboxChapter.isChecked(), inDeleteMode);
            addToDeleteHasMap(holder.checboxChapter.isChecked(), lecture, chapterLecture);
        }

    }

    private void addLectureViews(ViewHolder holder, final CourseChapterLecture lecture, final CourseChapterLecture chapterLecture, final int position, boolean isAllChecked, boolean isInDeleteMode) {
        View lectureView = LayoutInflater.from(context).inflate(R.layout.offline_lecture_item, holder.expandedLinearLayout, false);
        View divider = LayoutInflater.from(context).inflate(R.layout.item_divider_course, holder.expandedLinearLayout, false);
        if (lecture == null) {
            return;
        }
        ImageView imageView = lectureView.findViewById(R.id.expanded_view_course_icon);
        ImageView imageViewTick = lectureView.findViewById(R.id.expanded_view_course_complete_tick);
        TextView textView = lectureView.findViewById(R.id.expanded_view_course_text);
        ConstraintLayout lectureItemBase = lectureView.findViewById(R.id.expanded_view_course_base);
        TextView timeView = lectureView.findViewById(R.id.expanded_view_course_time);
        AppCompatCheckBox checkBoxLecture = lectureView.findViewById(R.id.checkbox_lecture);

        textView.setText(lecture.getNm());
        timeView.setText(lecture.getVideoLength() == null ? "" : lecture.getVideoLength());
        imageView.setImageResource(R.drawable.ic_offline_play);
        // In delete mode the checkbox takes the place of the tick and duration; the duration goes
        // INVISIBLE, so its space in the row stays.
        if (isInDeleteMode) {
            imageViewTick.setVisibility(View.GONE);
            timeView.setVisibility(View.INVISIBLE);
            checkBoxLecture.setVisibility(View.VISIBLE);
        } else {
            if (lecture.isWatchedOffline()) {
                imageViewTick.setImageResource(R.drawable.ic_done_tick_filled);
                imageViewTick.setVisibility(View.VISIBLE);
                timeView.setVisibility(View.INVISIBLE);
            } else {
                imageViewTick.setVisibility(View.GONE);
                timeView.setVisibility(View.VISIBLE);
                imageViewTick.setImageResource(R.drawable.circle_without_selected_state);
            }
            checkBoxLecture.setVisibility(View.GONE);
        }
        // Set before the listener is attached, so this initial state does not touch deleteMap;
        // onBindViewHolder syncs the map itself.
        checkBoxLecture.setChecked(isAllChecked);
        // A divider precedes every row except the first, so three lectures get two dividers.
        if (holder.expandedLinearLayout.getChildCount() != 0) {
            holder.expandedLinearLayout.addView(divider);
        }
        holder.expandedLinearLayout.addView(lectureView);
        checkBoxLecture.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                addToDeleteHasMap(isChecked, lecture, chapterLecture);

            }
        });

        // With no listener set, clicks do nothing, including the delete-mode checkbox toggle.
        lectureItemBase.setOnClickListener(v -> {
            if (listener != null) {
                if (isInDeleteMode) {
                    // toggle fires the checkbox listener above, which adds or removes the lecture
                    // in deleteMap.
                    checkBoxLecture.toggle();
                } else {
                    listener.onOfflineChapterLectureClick(position, chapterLecture, lecture);
                }
            }
        });

    }

    /**
     * Clearing the record and rebinding every row applies the new default to every chapter and
     * overrides the user's own expansions.
     */
    public void setExpandToggle(boolean isExpandToggle) {
        this.isExpandToggle = isExpandToggle;
        expandToggledArray.clear();
        notifyDataSetChanged();
    }

    private void addToDeleteHasMap(boolean isChecked, CourseChapterLecture lecture, CourseChapterLecture chapterLecture) {
        if (isChecked) {
            deleteMap.put(lecture.getId(), new OfflineDeleteModel(lecture, chapterLecture, course));
        } else {
            deleteMap.remove(lecture.getId());
        }
    }

    @Override
    public int getItemCount() {
        return chapters.size();
    }


    private void expandView(final View mainCard, final View view, final LinearLayout linearLayout) {
        // The target is a quarter of the inflated top padding, so 48 becomes 12; with duration 0
        // the update jumps straight to that padding and full scale.
        ValueAnimator paddingAnimator = ValueAnimator.ofInt(mainCard.getPaddingTop(), cardPaddingTop / 4);
        paddingAnimator.setDuration(0);
        // A top pivot makes the expanded card grow downward from the chapter header.
        view.setPivotY(0);
        paddingAnimator.addUpdateListener(animation -> {
            int animatedValue = (int) animation.getAnimatedValue();
            // Top and bottom padding both take the animated value, and left and right stay as they
            // are.
            mainCard.setPadding(mainCard.getPaddingLeft(), animatedValue, mainCard.getPaddingRight(), animatedValue);
            view.setScaleY(animation.getAnimatedFraction());
        });
        paddingAnimator.start();
        linearLayout.setLayoutAnimation(AnimationUtils.loadLayoutAnimation(context, R.anim.layout_animation_fall_down));
        linearLayout.scheduleLayoutAnimation();
    }

    private void shrinkView(final View mainCard, final View view, final int position, final LinearLayout linearLayout) {

        // The reverse of expandView: vertical padding back to the inflated value (10 px to 40 px)
        // and the card scales down to 0, also with duration 0.
        ValueAnimator paddingAnimator = ValueAnimator.ofInt(mainCard.getPaddingTop(), cardPaddingTop);
        paddingAnimator.setDuration(0);
        view.setPivotY(0);
        paddingAnimator.addUpdateListener(animation -> {
            int animatedValue = (int) animation.getAnimatedValue();
            view.setScaleY(1 - animation.getAnimatedFraction());
            mainCard.setPadding(mainCard.getPaddingLeft(), animatedValue, mainCard.getPaddingRight(), animatedValue);
        });
        paddingAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                // onBindViewHolder here ignores the payload, so this is a full rebind that applies
                // the collapsed flag and hides the expanded card.
                notifyItemChanged(position, false);
            }
        });
        paddingAnimator.start();

    }


    public interface OfflineChapterLectureListener {
        void onOfflineChapterLectureClick(int parentPosition, CourseChapterLecture chapter, CourseChapterLecture lecture);
    }

    class ViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.card_view_course_chapter)
        CardView mainCardView;
        @BindView(R.id.textView_course_chapter)
        TextView textChapter;
        @BindView(R.id.expanded_view_course)
        CardView expandedCardView;
        @BindView(R.id.linear_layout_expanded_course)
        LinearLayout expandedLinearLayout;
        @BindView(R.id.checkbox_chapter)
        AppCompatCheckBox checboxChapter;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);

            ButterKnife.bind(this, itemView);
            // Read once, from the first holder, before any bind has changed card padding through
            // expandView or shrinkView.
            if (cardPaddingTop < 0) {
                cardPaddingTop = mainCardView.getPaddingTop();
            }
        }

        @OnClick(R.id.card_view_course_chapter)
        void onMainCardClick(View view) {

            // A holder with no adapter position, such as one being removed, ignores the click.
            if (getAdapterPosition() == RecyclerView.NO_POSITION) return;
            try {
                CourseChapterLecture lecture = chapters.get(getAdapterPosition());
                // On collapse, the flag is flipped before shrinkView so its closing rebind sees a
                // collapsed chapter; on expand, the card animates first and then a rebind shows
                // its lecture rows.
                if (lecture.isExpanded()) {
                    lecture.toggleExpanded();
                    shrinkView(mainCardView, expandedCardView, getAdapterPosition(), expandedLinearLayout);
                } else {
                    expandView(mainCardView, expandedCardView, expandedLinearLayout);
                    lecture.toggleExpanded();
                    notifyItemChanged(getAdapterPosition(), true);
                }

            } catch (Exception e) {
                // Any failure, such as a position past the end of chapters, is logged at debug
                // level and the click is dropped.
                Log.d("CourseAdapter", "onMainCardClick: " + e.getMessage());
            }
        }
    }

}
