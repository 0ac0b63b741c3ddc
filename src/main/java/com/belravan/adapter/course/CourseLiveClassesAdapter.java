/*
 * Feeds a RecyclerView with one autoplay header row followed by one row per live lecture.
 * getItemViewType marks position 0 as the header and every later position as a lecture, and
 * onCreateViewHolder inflates the matching layout and holder. onBindViewHolder routes each holder
 * to the header or lecture binder, shifting the lecture index down by one. Each lecture row gets a
 * past, present or future status from the current clock through getLiveVideoStatus. The
 * adapter-wide playback state set by updatePlayingState decides whether the playing row animates,
 * and row clicks go to the LiveLectureListener with the lecture's list index.
 */
package com.belravan.adapter.course;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.Switch;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.airbnb.lottie.LottieAnimationView;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.belravan.R;
import com.belravan.helper.course.LiveVideoHelper;
import com.belravan.helper.glide.GlideApp;
import com.belravan.model.SharedPref;
import com.belravan.model.course.CourseLiveLectures;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class CourseLiveClassesAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * View types returned by getItemViewType and checked in onCreateViewHolder; TYPE_UPNEXT is
     * used only for position 0.
     */
    public static final int TYPE_LIVE = 1;
    public static final int TYPE_UPNEXT = 2;

    /**
     * Playback states passed to updatePlayingState; this adapter compares only against
     * STATE_PLAYING, so any other value hides the playing animation.
     */
    public static final int STATE_PLAYING = 11;
    public static final int STATE_BUFFERING = 13;
    public static final int STATE_FINISH = 14;
    public static final int STATE_IDLE = 12;

    /**
     * Results of getLiveVideoStatus; bindCourseLiveHolder treats any value other than LIVE_PAST or
     * LIVE_PRESENT as the future case.
     */
    public static final int LIVE_PAST = 112;
    public static final int LIVE_PRESENT = 111;
    public static final int LIVE_FUTURE = 113;
    /**
     * Stored as given rather than copied, so changes the caller makes to this list appear only
     * after the caller triggers a notify.
     */
    private List<CourseLiveLectures> liveLectures;
    private Context context;
    private LiveLectureListener clickListener;
    /**
     * Shared by all rows. It starts at STATE_PLAYING, so a playing lecture's row animates until
     * updatePlayingState reports another state.
     */
    int state = STATE_PLAYING;

    public CourseLiveClassesAdapter(Context context,List<CourseLiveLectures> liveLectures, LiveLectureListener liveLectureListener) {
        this.liveLectures = liveLectures;
        this.context = context;
        this.clickListener = liveLectureListener;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Any view type other than TYPE_UPNEXT gets the lecture layout. The holder chosen below
        // must match the layout chosen here, because each holder binds ids from its own layout.
        int layout = viewType == TYPE_UPNEXT? R.layout.item_live_upnext : R.layout.item_course_live_horiz_list;

        View v = LayoutInflater.from(parent.getContext()).inflate(layout,parent,false);

        return viewType == TYPE_UPNEXT? new CourseLiveUpNextHolder(v) : new CourseLiveViewHolder(v);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {

        // The holder's class, not the position, picks the binder; the header binder takes the
        // position but does not use it.
        if(holder instanceof CourseLiveUpNextHolder){
            bindLiveUpNextHolder((CourseLiveUpNextHolder) holder, position);
        }else{
            // position 0 is the up-next header, so lectures are shifted by one
            bindCourseLiveHolder ((CourseLiveViewHolder)holder, position -1);
        }

    }

    private void bindLiveUpNextHolder(CourseLiveUpNextHolder holder, int position) {
        // Only a stored true is pushed to the switch; a stored false leaves its checked state as
        // it is. The listener is attached after this step, so on first bind, restoring the stored
        // value does not write it back.
        if (SharedPref.isLiveVideoAutoplay(context)){
            holder.switchAuto.setChecked(true);
        }

        holder.switchAuto.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Each toggle writes straight to the stored preference, so the setting outlasts
                // this adapter.
                SharedPref.setLiveVideoAutoplay(context,isChecked);
            }
        });
    }

    public void bindCourseLiveHolder(CourseLiveViewHolder holder, int position) {
        // position is already the lecture index (adapter position minus one), so it indexes the
        // list directly and is later passed to the listener.
        CourseLiveLectures courseLiveLecture = liveLectures.get(position);
        GlideApp.with(holder.itemView)
                .load(courseLiveLecture.getThumbUrl())
                .transforms(new RoundedCorners(context.getResources().getDimensionPixelSize(R.dimen.keyline_4x)))
                .placeholder(R.drawable.empty_thumb_live)
                .into(holder.imgLive);
        // Formatting with %s turns a null name into the text null instead of throwing.
        holder.txtLec.setText(String.format("%s", courseLiveLecture.getNm()));

        long timeInMillis = System.currentTimeMillis();
        long startTimeMillis = courseLiveLecture.getStm();
        // An end time of 0 means none was given, and the lecture is then treated as lasting 15
        // minutes from its start.
        long endTimeMillis = courseLiveLecture.getEtm() == 0 ? startTimeMillis + TimeUnit.MINUTES.toMillis(15) : courseLiveLecture.getEtm();

        // Both patterns use the device's default locale and time zone, so the shown day and clock
        // time follow the phone's settings.
        SimpleDateFormat dateFormat = new SimpleDateFormat("d MMM yyyy");
        SimpleDateFormat timeFormat = new SimpleDateFormat("h:mm a");

        String dateString = dateFormat.format(new Date(startTimeMillis));
        String timeString = timeFormat.format(new Date(startTimeMillis));

        holder.txtDate.setText("Date: "+dateString);
        holder.txtTime.setText("Time: "+timeString);

        holder.txtDesc.setText(courseLiveLecture.getDsc());

        // The status sets the label, enabled state, opacity and lock icon. Past and present rows
        // stay fully opaque and enabled, with Start or Join text. Future rows are dimmed to 0.6
        // alpha, disabled and show the lock.
        int liveVideoStatus = getLiveVideoStatus(courseLiveLecture);
        if(liveVideoStatus  == LIVE_PAST){
            holder.txtClass.setText(Html.fromHtml("<font color='#706A69'>Class: </font>"+"<font color='#0472B7'>Was Live</font>"), TextView.BufferType.SPANNABLE);
            holder.consHolder.setAlpha(1.0f);
            holder.consHolder.setEnabled(true);
            holder.imgPlay.setEnabled(true);
            holder.btn.setEnabled(true);

            holder.btn.setText("Start");
            holder.imgLock.setVisibility(View.GONE);


        }else if(liveVideoStatus == LIVE_PRESENT){
            holder.txtClass.setText(Html.fromHtml("<font color='#706A69'>Class: </font>"+"<font color='#FF5733'>Live Class</font>"), TextView.BufferType.SPANNABLE);
            holder.consHolder.setAlpha(1.0f);
            holder.consHolder.setEnabled(true);
            holder.imgPlay.setEnabled(true);
            holder.btn.setEnabled(true);
            holder.btn.setText("Join");
            holder.imgLock.setVisibility(View.GONE);

        }else {
            holder.txtClass.setText(Html.fromHtml("<font color='#706A69'>Class: </font>"+"<font color='#FF5733'>Live Class</font>"), TextView.BufferType.SPANNABLE);
            holder.consHolder.setAlpha(.6f);
            holder.consHolder.setEnabled(false);
            holder.imgPlay.setEnabled(false);
            holder.btn.setVisibility(View.INVISIBLE);

            holder.imgLock.setVisibility(View.VISIBLE);


        }
        // A playing lecture overrides the status styling: the card is dimmed and disabled, the
        // lock is hidden and the darker background is applied. The animation stays visible only
        // while the adapter state is STATE_PLAYING. Because rows are recycled, the else branch
        // must reset the animation and background, or a reused view would keep them.
        if(courseLiveLecture.isPlaying()) {

            holder.consHolder.setAlpha(.6f);
            holder.consHolder.setEnabled(false);
            holder.imgPlay.setEnabled(false);
            holder.btn.setVisibility(View.INVISIBLE);

            holder.imgLock.setVisibility(View.INVISIBLE);
            holder.animPlaying.setVisibility(View.VISIBLE);

            holder.consItemView.setBackgroundColor(context.getResources().getColor(R.color.dark_5));
            if(state == STATE_PLAYING){
                holder.animPlaying.setVisibility(View.VISIBLE);
            }else{
                holder.animPlaying.setVisibility(View.GONE);
            }

        }else{
            holder.animPlaying.setVisibility(View.GONE);
            holder.consItemView.setBackgroundColor(context.getResources().getColor(R.color.dark_15));

        }
        // These run after every branch above, so whatever status was applied, each lecture row
        // ends with the button invisible and the class label gone.
        holder.btn.setVisibility(View.INVISIBLE);
        holder.txtClass.setVisibility(View.GONE);

        // The tick reflects LiveVideoHelper's watched record for this lecture id and is rechecked
        // on every bind.
        if (LiveVideoHelper.isVideoWatched(context, courseLiveLecture.getId())) {
            holder.imgTick.setVisibility(View.VISIBLE);

        } else {
            holder.imgTick.setVisibility(View.GONE);
        }

        // All three click targets report the same lecture index and item captured at bind time.
        // Rebinding the row replaces these listeners with current values.
        holder.consHolder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clickListener.onLiveLectureClick(position, courseLiveLecture);
            }
        });

        holder.btn.setOnClickListener((view) -> {
            clickListener.onLiveLectureClick(position, courseLiveLecture);
        });

        holder.imgPlay.setOnClickListener((view) -> {
            clickListener.onLiveLectureClick(position, courseLiveLecture);
        });
    }


    @Override
    public int getItemCount() {
        // Counts the header plus each lecture: a list of 3 gives 4 rows, an empty list gives only
        // the header, and a null list gives no rows at all, header included.
        return liveLectures == null ? 0 : liveLectures.size()+1;
    }

    class CourseLiveViewHolder extends RecyclerView.ViewHolder{

        @BindView(R.id.txt_lec)
        TextView txtLec;

        @BindView(R.id.txt_class)
        TextView txtClass;

        @BindView(R.id.txt_date)
        TextView txtDate;

        @BindView(R.id.txt_time)
        TextView txtTime;

        @BindView(R.id.txt_desc)
        TextView txtDesc;

        @BindView(R.id.img_play)
        ImageView imgPlay;

        @BindView(R.id.img_live)
        ImageView imgLive;

        @BindView(R.id.cons_holder)
        ConstraintLayout consHolder;

        @BindView(R.id.img_lock)
        ImageView imgLock;

        @BindView(R.id.idbtn)
        TextView btn;

        @BindView(R.id.anim_playing)
        LottieAnimationView animPlaying;

        @BindView(R.id.itemview)
        ConstraintLayout consItemView;

        @BindView(R.id.img_tick)
        ImageView imgTick;

        public CourseLiveViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this,itemView);
        }

    }

    /**
     * Holds the single autoplay switch shown at position 0.
     */
    class CourseLiveUpNextHolder extends RecyclerView.ViewHolder{
        @BindView(R.id.switch_auto)
        Switch switchAuto;
        public CourseLiveUpNextHolder(@NonNull View itemView) {
            super(itemView);
            ButterKnife.bind(this,itemView);
        }
    }

    /**
     * Rebinds every row, not only the playing one, because the new state reaches the animation's
     * visibility only when a row is rebound.
     */
    public void updatePlayingState(int state){
        this.state = state;
        notifyDataSetChanged();
    }
    /**
     * Receives the lecture's index in the adapter's list, not its RecyclerView position, together
     * with the lecture itself.
     */
    public interface LiveLectureListener {
        void onLiveLectureClick(int position, CourseLiveLectures liveLecture);
    }

    /**
     * Classifies a lecture against the current clock, using the same 15-minute default end as the
     * row binder when the end time is 0. For example, a start of 1,000,000 ms with end 0 gives an
     * end of 1,900,000. A clock of 900,000 then gives LIVE_FUTURE, 1,500,000 or exactly 1,900,000
     * gives LIVE_PRESENT, and 2,000,000 gives LIVE_PAST.
     */
    public int getLiveVideoStatus(CourseLiveLectures courseLiveLecture){
        long timeInMillis = System.currentTimeMillis();
        long startTimeMillis = courseLiveLecture.getStm();
        long endTimeMillis = courseLiveLecture.getEtm() == 0 ? startTimeMillis + TimeUnit.MINUTES.toMillis(15) : courseLiveLecture.getEtm();

        SimpleDateFormat dateFormat = new SimpleDateFormat("d MMM yyyy");
        SimpleDateFormat timeFormat = new SimpleDateFormat("h:mm a");
        String dateString = dateFormat.format(new Date(startTimeMillis));
        String timeString = timeFormat.format(new Date(startTimeMillis));
        if (endTimeMillis < timeInMillis) {
            return LIVE_PAST;
        } else if (timeInMillis >= startTimeMillis && timeInMillis <= endTimeMillis) {
            return LIVE_PRESENT;
        }
        return LIVE_FUTURE;
    }

    @Override
    public int getItemViewType(int position) {
        // Only the first position is the header, so lecture rows start at 1, matching the
        // minus-one shift in onBindViewHolder.
        if(position ==0){
            return TYPE_UPNEXT;
        }else{
            return TYPE_LIVE;
        }
    }
}
