/*
 * Lists a course's live chapters below a single header row. Position 0 is always the up-next
 * header and each later position p shows chapter p - 1, so getItemCount, getItemViewType and
 * onBindViewHolder must keep the same one-row offset. Each chapter row shows its first live
 * lecture's thumbnail, the chapter name and the lecture count. A locked chapter's row is dimmed
 * and shows a lock icon, and taps are reported to the listener with the chapter's list index.
 */
package com.belravan.adapter.course;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.belravan.R;
import com.belravan.helper.glide.GlideApp;
import com.belravan.model.course.CourseLiveChapters;

import java.util.List;

public class CourseLiveChaptersAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>{

    private List<CourseLiveChapters> liveChapters;
    private LiveChapterListener clickListener;
    private Context context;
    /**
     * View-type codes returned by getItemViewType and matched in onCreateViewHolder; any code
     * other than TYPE_UPNEXT inflates a chapter row.
     */
    public static final int TYPE_LIVE=1;
    public static final int TYPE_UPNEXT=2;

    public CourseLiveChaptersAdapter(Context context, List<CourseLiveChapters> list, LiveChapterListener clickListener) {
        this.liveChapters = list;
        this.context = context;
        this.clickListener = clickListener;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = null;
        switch (viewType) {
            case TYPE_UPNEXT:
                itemView = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.item_live_chapters_head, parent, false);
                return new CourseLiveUpNextHolder(itemView);
            default:
                itemView = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.item_course_live_chapters, parent, false);
                return new CourseLiveChapterViewHolder(itemView);
        }

    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
         // Dispatches on the holder class, not on the view type. Chapter rows subtract one to skip
         // the header, so adapter position 3 binds liveChapters index 2.
         if (holder instanceof CourseLiveUpNextHolder) {
             bindLiveUpNextHolder((CourseLiveUpNextHolder) holder, position);
        } else {
            bindCourseLiveChapterHolder((CourseLiveChapterViewHolder)holder,position-1);
        }
    }

    /**
     * The header layout has no bound content, so nothing changes with the position.
     */
    private void bindLiveUpNextHolder(CourseLiveUpNextHolder holder, int position) {
    }

    public void bindCourseLiveChapterHolder(CourseLiveChapterViewHolder holder, final int position) {
        // Needs a non-empty live lecture list, because the thumbnail comes from its first entry.
        // The corners are rounded by the keyline_4x dimension in pixels, and the empty live
        // thumbnail shows while the image loads.
        final CourseLiveChapters liveChapter=liveChapters.get(position);
        GlideApp.with(holder.itemView).load(liveChapter.getLiveLecturesList().get(0).getThumbUrl())
                .transforms(new RoundedCorners(context.getResources().getDimensionPixelSize(R.dimen.keyline_4x)))
                .placeholder(R.drawable.empty_thumb_live)
                .into(holder.imgLive);
        holder.txtChapter.setText(liveChapter.getChapter().getNm());
        // Both texts use the size of the lecture list, so with 3 lectures they read 3 and 3 Live
        // Lecture.
        holder.txtLecCount.setText(String.format("%d", liveChapter.getLiveLecturesList().size()));
        holder.txtLivLec.setText(String.format("%d Live Lecture", liveChapter.getLiveLecturesList().size()));
        // Both branches set the alpha, the enabled state and the lock visibility, so a recycled
        // row never keeps a previous chapter's locked look.
        if (liveChapter.getChapter().isLocked()) {
            holder.consHolder.setAlpha(0.3f);
            holder.consHolder.setEnabled(false);
            holder.imgLock.setVisibility(View.VISIBLE);
        } else {
            holder.consHolder.setAlpha(1.0f);
            holder.consHolder.setEnabled(true);
            holder.imgLock.setVisibility(View.GONE);
        }
        // A new listener is set on every bind and replaces the one left from the row's previous
        // use. It captures this bind's chapter index and chapter, and it is attached whether or
        // not the chapter is locked.
        holder.consHolder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                clickListener.onLiveChapterClick(position,liveChapter);
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list gives zero rows, with no header, while an empty list gives only the header;
        // 3 chapters give 4 rows.
        return liveChapters==null?0:liveChapters.size()+1;
    }

    @Override
    public int getItemViewType(int position) {
        // Must match the offset in onBindViewHolder, where only position 0 is the header.
        if (position == 0) {
            return TYPE_UPNEXT;
        }
        return TYPE_LIVE;
    }

    class CourseLiveUpNextHolder extends RecyclerView.ViewHolder {

        public CourseLiveUpNextHolder(@NonNull View itemView) {
            super(itemView);
            ButterKnife.bind(this,itemView);
        }
    }

    class CourseLiveChapterViewHolder extends RecyclerView.ViewHolder{
        @BindView(R.id.lec_count)
        TextView txtLecCount;
        @BindView(R.id.txt_Chapter)
        TextView txtChapter;
        @BindView(R.id.txt_liv_lec)
        TextView txtLivLec;
        @BindView(R.id.img_live)
        ImageView imgLive;
        @BindView(R.id.cons_holder)
        ConstraintLayout consHolder;
        @BindView(R.id.img_lock)
        ImageView imgLock;

        public CourseLiveChapterViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this,itemView);
        }
    }

    public interface LiveChapterListener {
        void onLiveChapterClick(int position, CourseLiveChapters liveChapters);

    }
}
