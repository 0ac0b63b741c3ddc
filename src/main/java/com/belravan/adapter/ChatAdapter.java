/*
 * Renders a group conversation, an ArrayList of GroupChat items, as RecyclerView rows, picking a
 * notification, received or sent layout from a view type that packs each message's content type
 * and direction. ChatViewHolder.bindChat does the per-row work: a date header, then text, image or
 * audio views whose upload and download controls read state from the local message database and
 * queue or cancel jobs on the application's job manager. Selection mode and the selected ids live
 * in the hosting activity's GroupChatActivityBase, reached by casting the context. The update
 * methods change items in place without notifying, so callers must request redraws.
 */
package com.belravan.adapter;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.os.AsyncTask;
import android.os.Handler;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.belravan.CircleTransform;
import com.belravan.Belravan;
import com.belravan.R;
import com.belravan.activity.ScrollMultipleImagePreviewActivityNew;
import com.belravan.activity.SeenListActivity;
import com.belravan.analytics.GoogleAnalytics;
import com.belravan.contract.GroupMessageContract;
import com.belravan.contract.MediaDownloadContract;
import com.belravan.contract.MediaUploadContract;
import com.belravan.helper.DbHelperFunctions;
import com.belravan.helper.MessageDbHelper;
import com.belravan.interfaces.GroupChatActivityBaseInterface;
import com.belravan.jobs.CompressImageFileJob;
import com.belravan.jobs.DownloadProfileOrGroupPictureJob;
import com.belravan.jobs.DownloadSingleFileJob;
import com.belravan.jobs.UploadAndSendSingleFileJob;
import com.belravan.model.GroupChat;
import com.belravan.model.Profile;
import com.belravan.utility.DownloadCallHolder;
import com.belravan.utility.UploadCallHolder;
import com.github.lzyzsd.circleprogress.DonutProgress;
import com.path.android.jobqueue.CancelResult;
import com.path.android.jobqueue.TagConstraint;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.TimeZone;

public class ChatAdapter extends RecyclerView.Adapter<ChatAdapter.ChatViewHolder> {
    public static final String TAG = ChatAdapter.class.getSimpleName();
    /** Above every message direction, so a view type splits back into content type and direction. */
    private static final int VIEW_TYPE_KINDS = 100;
    /**
     * The message list, held by reference as passed in; setGroupChats swaps it, and rows are read
     * from it by position, so any outside change to its size must be followed by a matching notify
     * call before the RecyclerView asks for those positions.
     */
    private ArrayList<GroupChat> mGroupChats;
    private Context mContext;
    /**
     * Membership of the active user in this group; bindChat compares it with the admin member type
     * to decide whether the seen-list controls appear on a row.
     */
    private Integer mMembershipType;
    /**
     * Active user's profile; its id goes into every DownloadSingleFileJob queued from a row and
     * into the SeenListActivity extras.
     */
    private Profile mActiveProfile;
    /**
     * The same object as mContext, kept already cast to Activity.
     */
    private Activity mActivity;
    private Boolean mIsSenderProfilePicValid;
    private File mIsSenderProfilePic;

    /**
     * The context must be an Activity that also implements GroupChatActivityBaseInterface and
     * extends AppCompatActivity. It is cast to all three, and a context missing any of them throws
     * ClassCastException.
     */
    public ChatAdapter(Context context, ArrayList<GroupChat> groupChats,
                       Integer member_type, Profile active_profile,
                       Boolean sender_photo_validity, File sender_photo) {
        mContext = context;
        mGroupChats = groupChats;
        mActivity = (Activity) mContext;
        mMembershipType = member_type;
        mActiveProfile = active_profile;
        mIsSenderProfilePicValid = sender_photo_validity;
        mIsSenderProfilePic = sender_photo;
    }

    /**
     * Selection state is owned by the activity's GroupChatActivityBase, not by the adapter, so
     * these three helpers forward to it; selected messages are identified by their id strings.
     */
    private void addSelectedMessages(String message){
        ((GroupChatActivityBaseInterface)mContext).getGroupChatActivityBase().addSelectedMessage(message);
    }

    private void removeSelectedMessage(String message){
        ((GroupChatActivityBaseInterface)mContext).getGroupChatActivityBase().removeSelectedMessage(message);
    }

    private ArrayList<String> getSelectedMessages(){
        return ((GroupChatActivityBaseInterface)mContext).getGroupChatActivityBase().getLocalSelectedMessages();
    }

    public  ArrayList<GroupChat> getGroupChats(){
        return mGroupChats;
    }

    public void setGroupChats(ArrayList<GroupChat> list){
        mGroupChats = list;
    }

    /**
     * Removes items from the front one at a time until the original count is gone, then sends a
     * single range-removed notification covering all of them; with an empty list the loop does
     * nothing and the notification covers zero items.
     */
    public void clearAdapter(){
        int size = mGroupChats.size();
        for(int i=0;i<size;i++){
            mGroupChats.remove(0);
        }
        notifyItemRangeRemoved(0, size);
    }

    /**
     * Scans from the last item backwards and returns the first index whose id matches, so with
     * duplicate ids the later one wins; returns null, not -1, when nothing matches, and the update
     * methods below unbox their Integer index, so passing that null on to them throws
     * NullPointerException.
     */
    public Integer getGroupChatIndexById(String chat_id){
        for(int i=mGroupChats.size()-1;i>=0;i--){
            if(mGroupChats.get(i).getId().contentEquals(chat_id))
                return i;
        }
        return null;
    }

    /**
     * Rewrites the item in place according to its current content type: type 1 only gets its text
     * replaced by user_message_id, types 2 and 4 also take the new content type, and any other
     * type is left untouched; nothing is notified, so the row keeps its old look until the caller
     * asks for a redraw.
     */
    public void updateGroupMessage(Integer index,String user_message_id,Integer message_content_type){
        GroupChat groupChat=mGroupChats.get(index);
        if(mGroupChats.get(index).getMessageContentType()==1){
            groupChat.setTextMessage(user_message_id);
        }
        else if(mGroupChats.get(index).getMessageContentType()==2)
        {
            groupChat.setMessageContentType(message_content_type);
            groupChat.setTextMessage(user_message_id);
        }
        else if(mGroupChats.get(index).getMessageContentType()==4)
        {
            groupChat.setMessageContentType(message_content_type);
            groupChat.setTextMessage(user_message_id);
        }

    }

    /**
     * Like the setters below, changes one field of the item at the index and does not notify;
     * bindChat reads the same field the next time the row is bound.
     */
    public void updateLocalMediaUrl(Integer index,String localMediaUrl){
        mGroupChats.get(index).setLocalMediaPath(localMediaUrl);
    }

    public void updateGroupChatSentStatus(Integer index,Integer sentStatus){
        mGroupChats.get(index).setSentStatus(sentStatus);

    }

    public void updateImageUploadedStatus(Integer index,Integer status){
        mGroupChats.get(index).setIsImageUploaded(status);
    }

    /**
     * The stored value feeds mProgressBar or mProgressBarAudio during binding; for example, 40
     * draws the donut at 40.
     */
    public void updateProgressStatus(Integer index,Integer progressStatus){
        mGroupChats.get(index).setDownloadProgress(progressStatus);
    }

    public int getProgressUpdate(Integer index){
        return mGroupChats.get(index).getDownloadProgress();
    }

    /**
     * The download status drives the received-media controls in bindChat: 0 or -1 shows the
     * download button, 3 shows the determinate donut, and any other value shows the indeterminate
     * spinner.
     */
    public void updateProgressBarState(Integer index,Integer download_status){
        mGroupChats.get(index).setDownloadStatus(download_status);
    }

    public void updateGroupChatViewCount(Integer index,Integer viewcount){
        mGroupChats.get(index).setTotalViewCount(viewcount);
    }

    /**
     * Appends at the end without notifying; the caller must follow with notifyItemInserted for the
     * new last position.
     */
    public void newMessage(GroupChat groupChat) {
        mGroupChats.add(groupChat);
    }

    @Override
    public int getItemViewType(int position) {
        // The view type carries the message's content type and direction, which decide its
        // layout, so a holder is only reused for a message of the same kind.
        GroupChat chat = mGroupChats.get(position);
        // Example: a received image, content type 2 and direction 2, gives 202, and
        // onCreateViewHolder splits 202 back into 2 and 2; the split only holds while the
        // direction value stays between 0 and 99.
        return chat.getMessageContentType() * VIEW_TYPE_KINDS + chat.getMessageDirectionType();
    }

    @Override
    public ChatViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Integer division and remainder undo the packing done in getItemViewType.
        Integer message_type = viewType / VIEW_TYPE_KINDS;
        Integer direction_type = viewType % VIEW_TYPE_KINDS;
        View view;
        // Content types 5 and 8 are shown as notifications
        if (message_type == 5
                || message_type == 8) {
            view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.chat_list_item_notification, parent, false);
        } else if (direction_type == 2) {
            view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.chat_list_item_received, parent, false);
        } else {
            view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.chat_list_item_sent, parent, false);
        }
        ChatViewHolder viewHolder = new ChatViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(ChatViewHolder chatViewHolder, int i) {
        // The previous row's date is passed in so the holder can decide whether this row starts a
        // new day; row 0 gets null and so shows the header.
        GroupChat chat = mGroupChats.get(i);
        // An exception while binding is logged and swallowed so one bad message does not stop the
        // list; the row may then show views left over from whatever it displayed before.
        try {
            if (i != 0) {
                chatViewHolder.bindChat(chat, mGroupChats.get(i - 1).getDate(), i);
            } else {
                chatViewHolder.bindChat(chat, null, i);
            }
        } catch (FileNotFoundException e) {
            Log.e(TAG, "Was not able to find the file, while rendering");
            e.printStackTrace();
        }catch (Exception e) {
            e.printStackTrace();
            Log.e(TAG, "Chat rendering crash!", e);
        }
    }

    /**
     * Returns a new Date set to the current moment.
     */
    public Date getDate() {
        SimpleDateFormat sdf = new SimpleDateFormat("EEE, MMM d, ''yy");
        sdf.setTimeZone(TimeZone.getDefault());

        Date msgDate = new Date();
        msgDate.setTime(msgDate.getTime());
        return msgDate;

    }

    @Override
    public int getItemCount() {
        return mGroupChats.size();
    }

    /**
     * Collects, in list order, the local paths of image messages (content type 2) whose file still
     * exists; for example, with images at positions 3 and 7 where only the file of 7 is on disk,
     * the result holds just that path. The image preview activity receives this list alongside the
     * tapped path.
     */
    public ArrayList<String> getImagesAlreadyLoaded(){
        //returns paths of images already loaded before in group
        ArrayList<String> imagePaths = new ArrayList<>();
        for(int i=0;i<mGroupChats.size();i++){
            if(mGroupChats.get(i).getMessageContentType() == 2){
                String path = mGroupChats.get(i).getLocalMediaPath();
                if(path != null){
                    if(new File(path).exists()){
                        imagePaths.add(path);
                    }
                }
            }
        }
        return imagePaths;

    }

    /**
     * Holder whose root must be a FrameLayout; the cast in the constructor throws
     * ClassCastException for any other root view.
     */
    public static class HeaderFooterViewHolder extends RecyclerView.ViewHolder {
        FrameLayout base;

        public HeaderFooterViewHolder(View itemView) {
            super(itemView);
            base = (FrameLayout) itemView;
        }
    }

    /**
     * Cancels a received media download off the UI thread. It expects one Object array laid out as
     * message, indeterminate ProgressBar, DonutProgress, then the download button, and casts each
     * slot in that order.
     */
    private class CancelJobHandler extends AsyncTask<Object[], Void, Void> {

        @Override
        protected Void doInBackground(Object[]... params) {
            final GroupChat groupChat = (GroupChat) params[0][0];
            final ProgressBar dummyProgressBar = (ProgressBar) params[0][1];
            final DonutProgress mProgressBar = (DonutProgress) params[0][2];
            final ImageButton downloadOrUploadButton = (ImageButton) params[0][3];

            // A live network call registered under this message id is cancelled first, then any
            // queued job carrying the same job id tag, so neither the transfer nor its queued job
            // keeps running.
            if(DownloadCallHolder.getInstance().getDownloadCallByTag(groupChat.getId())!=null){
                DownloadCallHolder.getInstance().getDownloadCallByTag(groupChat.getId()).cancel();
                Belravan.getInstance().getJobManager().cancelJobs(TagConstraint.ANY, DownloadSingleFileJob.getJobId(groupChat));
                ((Activity)mContext).runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        dummyProgressBar.setVisibility(View.GONE);
                        mProgressBar.setVisibility(View.GONE);
                        downloadOrUploadButton.setVisibility(View.VISIBLE);
                    }
                });
            }else{
                // With no live call registered, the download is recorded in MediaDownloadContract
                // for this message and its group with the fixed values shown, on the writable
                // database.
                MediaDownloadContract.updateOrInsert(MessageDbHelper.getInstance().getMyWritableDataBase(),
                        groupChat.getId(), 2,
                        -1, 0, 0.0,groupChat.getGroupId());
            }

            return null;
        }
    }



    /**
     * One row of the list: the constructor caches the child views, bindChat fills them for a
     * message, and the holder itself is the long-click listener that toggles selection through the
     * view tag, which bindChat sets to the message id.
     */
    public class ChatViewHolder extends RecyclerView.ViewHolder implements View.OnLongClickListener {
        LinearLayout mAudioLinearLayout;
        ImageView mPlayButton;
        ImageView mPauseButton;
        SeekBar mAudioSeekBar;
        /**
         * One player per holder, created on the first audio bind and reset on later ones, so a
         * recycled holder reuses it instead of making another.
         */
        MediaPlayer mAudioPlayer;
        TextView mAudioTime;
        LinearLayout dateView;
        TextView datetextView;
        TextView senderNameTextView;
        ImageView senderProfileImageView;
        ImageView imageChatImageView;
        TextView textChatTextView;
        ImageView sentIconImageView;
        TextView timeTextView;
        TextView timexTextView;
        RelativeLayout textMessageRelativeLayout;
        TextView viewedStatusTextView;
        ImageView likeButtonImageView;
        TextView likeCountTextView;
        DonutProgress mProgressBar;
        DonutProgress mProgressBarAudio;
        ImageView sideImage;
        RelativeLayout chatImageLayout;
        ImageView imageSideImage;
        TextView imageDateTextView;
        RelativeLayout audioOverlayLayout;
        TextView audioTimeTextView;
        TextView senderNameText;
        TextView senderAudioName;
        ImageView audioSideImage;
        ImageView viewedIconImageView;
        LinearLayout seenListLayerLayout;
        FrameLayout playPauseLayout;
        FrameLayout seekBarLayout;
        FrameLayout imageFrameLayout;
        RelativeLayout textMessageInnerLayout;
        TextView adminLabelTextView;
        TextView adminLabelAudio;
        TextView adminLabelImageView;
        ImageButton downloadOrUploadButton;
        ImageButton cancelButton;
        ImageButton audioDownloadButton;
        ProgressBar dummyProgressBar;
        ProgressBar dummyAudioProgressBar;

        /**
         * findViewById returns null for an id missing from the inflated layout, so any of these
         * fields is null whenever its view is absent from this row's layout, and code touching a
         * field relies on that layout having it.
         */
        public ChatViewHolder(View itemView) {
            super(itemView);

            senderNameTextView = (TextView) itemView.findViewById(R.id.senderNameTextView);
            mAudioLinearLayout = (LinearLayout) itemView.findViewById(R.id.audioLinearLayout);
            mPlayButton = (ImageView) itemView.findViewById(R.id.play);
            mPauseButton = (ImageView) itemView.findViewById(R.id.pause);
            mAudioSeekBar = (SeekBar) itemView.findViewById(R.id.media_seekbar);
            mAudioTime = (TextView) itemView.findViewById(R.id.played_time);
            dateView = (LinearLayout) itemView.findViewById(R.id.dateView);
            datetextView = (TextView) itemView.findViewById(R.id.dateTextView);
            senderProfileImageView = (ImageView) itemView.findViewById(R.id.senderProfileImageView);
            imageChatImageView = (ImageView) itemView.findViewById(R.id.imageChatImageView);
            textChatTextView = (TextView) itemView.findViewById(R.id.textChatTextView);
            sentIconImageView = (ImageView) itemView.findViewById(R.id.sentIconImageView);
            timeTextView = (TextView) itemView.findViewById(R.id.timeTextView);
            textMessageRelativeLayout = (RelativeLayout) itemView.findViewById(R.id.textMessageRelativeLayout);
            viewedStatusTextView = (TextView) itemView.findViewById(R.id.viewedStatusTextView);
            likeButtonImageView = (ImageView) itemView.findViewById(R.id.likeButtonImageView);
            likeCountTextView = (TextView) itemView.findViewById(R.id.likeCountTextView);
            mProgressBar = (DonutProgress) itemView.findViewById(R.id.camera_progress);
            mProgressBarAudio = (DonutProgress) itemView.findViewById(R.id.audioprogressbar);
            sideImage = (ImageView) itemView.findViewById(R.id.sideImage);
            chatImageLayout = (RelativeLayout) itemView.findViewById(R.id.chatImageLayout);
            imageSideImage = (ImageView) itemView.findViewById(R.id.imageSideImage);
            imageDateTextView = (TextView) itemView.findViewById(R.id.imageDateTextView);
            audioOverlayLayout = (RelativeLayout) itemView.findViewById(R.id.audioOverlayLayout);
            audioTimeTextView = (TextView) itemView.findViewById(R.id.audioTimeTextView);
            audioSideImage = (ImageView) itemView.findViewById(R.id.audioSideImage);
            senderNameText = (TextView) itemView.findViewById(R.id.senderNameText);
            senderAudioName = (TextView) itemView.findViewById(R.id.senderNameAudio);
            viewedIconImageView = (ImageView) itemView.findViewById(R.id.viewedIconImageView);
            seenListLayerLayout = (LinearLayout) itemView.findViewById(R.id.seenListLayerLayout);
            imageFrameLayout = (FrameLayout) itemView.findViewById(R.id.frameLayout);
            textMessageInnerLayout = (RelativeLayout) itemView.findViewById(R.id.textMessageInnerLayout);
            adminLabelTextView = (TextView) itemView.findViewById(R.id.adminTextLabel);
            adminLabelAudio = (TextView) itemView.findViewById(R.id.audioAdminLabel);
            adminLabelImageView = (TextView) itemView.findViewById(R.id.imageAdminLabel);
            downloadOrUploadButton = (ImageButton) itemView.findViewById(R.id.downloadButton);
            timexTextView = (TextView) itemView.findViewById(R.id.timexTextView);
            cancelButton = (ImageButton) itemView.findViewById(R.id.cancel_download);
            dummyProgressBar = (ProgressBar) itemView.findViewById(R.id.dummyProgressBar);
            dummyAudioProgressBar = (ProgressBar) itemView.findViewById(R.id.dummyAudioProgressBar);
            audioDownloadButton = (ImageButton) itemView.findViewById(R.id.audioDownloadButton);
            playPauseLayout  = (FrameLayout)itemView.findViewById(R.id.play_pause_layout);
            seekBarLayout = (FrameLayout)itemView.findViewById(R.id.seekbar_layout);

        }

        /**
         * Uses the deprecated Date getters, which read the default time zone. Returns true when
         * the year is greater, when the month number is greater regardless of year, or when the
         * month is the same and the day is later. Example: previous 31 January and current 1
         * February pass on the month test; two messages on 5 March fail all three and share one
         * header.
         */
        private boolean isDateInflection(Date current_date, Date previous_date) {
            return (current_date.getYear() > previous_date.getYear())
                    || (current_date.getMonth() > previous_date.getMonth())
                    || ((current_date.getDate() > previous_date.getDate()) &&
                        current_date.getMonth() == previous_date.getMonth());
        }

        /**
         * True when day of month, month and year all match in the default time zone; bindChat uses
         * it to label the header as today.
         */
        private boolean areDatesEqual(Date date1, Date date2) {
            return (date1.getDate() == date2.getDate()) && (date1.getMonth() == date2.getMonth()) &&
                    (date1.getYear() == date2.getYear());
        }


        /**
         * Fills every view for one message at the adapter position; previous_date is null for the
         * first row.
         */
        public void bindChat(final GroupChat groupChat, Date previous_date, final int position) throws FileNotFoundException {
            //Setting the Date TextView content

            if (previous_date == null || isDateInflection(groupChat.getDate(), previous_date)) {
                // Compared with the device clock, so a header reading today turns into the date
                // string once the day changes and the row is rebound.
                Date today_date = new Date();
                if (areDatesEqual(groupChat.getDate(), today_date)) {
                    dateView.setVisibility(View.VISIBLE);
                    datetextView.setText(mContext.getString(R.string.chat_grouping_today));
                } else {
                    dateView.setVisibility(View.VISIBLE);
                    // getDateString supplies the label for any other day.
                    datetextView.setText(groupChat.getDateString());
                }
            } else {
                // Hidden explicitly because a recycled holder may still show a header from the row
                // it displayed before.
                dateView.setVisibility(View.GONE);
            }
            // Content types 5 and 8 are notifications, 2 image, 1 text, 4 audio
            if (groupChat.getMessageContentType() == 5
                    || groupChat.getMessageContentType() == 8) {
                // Notification rows get only this text and the date header; everything below, from
                // selection highlighting to the seen-list listeners, sits in the else branch and
                // is skipped for them.
                textChatTextView.setText(groupChat.getTextMessage());
            } else {
                //ImageView:-
                if (groupChat.getMessageContentType() == 2) {

                    //VisibIlity settings for Audio layer
                    audioOverlayLayout.setVisibility(View.GONE);
                    // The tag carries the message id because onLongClick reads the tag of the view
                    // it receives to know which message to add or remove.
                    chatImageLayout.setVisibility(View.VISIBLE);
                    imageChatImageView.setVisibility(View.VISIBLE);
                    chatImageLayout.setTag(groupChat.getId());

                    chatImageLayout.setOnLongClickListener(this);
                    // A tap opens the multi-image preview only when the image exists locally; in
                    // selection mode the tap is turned into a long click, so tapping toggles
                    // selection as elsewhere in the list.
                    chatImageLayout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            if(groupChat.getLocalMediaPath() != null) {
                                if (((GroupChatActivityBaseInterface) mContext).getGroupChatActivityBase().getIsMessageSelected()) {
                                    chatImageLayout.performLongClick();
                                } else {
                                    Intent i = new Intent(mContext, ScrollMultipleImagePreviewActivityNew.class);
                                    // imagePosition carries the tapped image's own path, next to
                                    // the list of every loaded image path; the action bar title
                                    // goes along as the group name.
                                    i.putExtra("imagePosition", groupChat.getLocalMediaPath());
                                    i.putStringArrayListExtra(ScrollMultipleImagePreviewActivityNew.MULTIPLE_IMAGES_PATH, getImagesAlreadyLoaded());
                                    i.putExtra("groupName", ((AppCompatActivity)mContext).getSupportActionBar().getTitle());
                                    mContext.startActivity(i);
                                }
                            }
                        }
                    });
                    // The row itself only reacts while selection mode is on, forwarding to the
                    // image area's long click so a tap anywhere on the row toggles it.
                    itemView.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View view) {
                            if(((GroupChatActivityBaseInterface)mContext).getGroupChatActivityBase().getIsMessageSelected()){
                                chatImageLayout.performLongClick();
                            }

                        }

                    });

                    // A long press anywhere on the row is routed to the image area, whose listener
                    // is the holder, and returning true consumes the event.
                    itemView.setOnLongClickListener(new View.OnLongClickListener() {
                        @Override
                        public boolean onLongClick(View view) {
                            chatImageLayout.performLongClick();
                            return true;
                        }
                    });

                    imageChatImageView.setTag(groupChat.getId());
                    textMessageRelativeLayout.setVisibility(View.GONE);
                    String image_filename = groupChat.getLocalMediaPath();
                    mAudioLinearLayout.setVisibility(View.GONE);
                    // The screen width sets the image size: Picasso's resize with height 0 keeps
                    // the aspect ratio, so on a 1080-pixel-wide screen a 4000 by 3000 photo is
                    // decoded at 540 by 405.
                    DisplayMetrics displaymetrics = new DisplayMetrics();
                    ((Activity) mContext).getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
                    int screen_width = displaymetrics.widthPixels;
                    // Direction type 1 is a sent message
                    if (groupChat.getMessageDirectionType() == 1) {


                        mProgressBar.setVisibility(View.GONE);


                        // Sent status 2 means the message reached the server
                        if (groupChat.getSentStatus() == 2) {

                            // A sent message with a local file simply shows it and hides the
                            // transfer controls.
                            if (groupChat.getLocalMediaPath() != null) {

                                dummyProgressBar.setVisibility(View.GONE);
                                Picasso.get()
                                        .load("file://" + image_filename)
                                        .resize(screen_width / 2, 0)
                                        .into(imageChatImageView);
                                cancelButton.setVisibility(View.GONE);
                                downloadOrUploadButton.setVisibility(View.GONE);


                            } else {
                                // A sent message without a local copy shows the placeholder, and
                                // the stored media state decides the rest: 0 or -1 offers the
                                // download button, any other value hides it and shows the spinner.
                                dummyProgressBar.setVisibility(View.GONE);
                                Picasso.get()
                                        .load(R.drawable.placeholder_poster_2)
                                        .resize(screen_width / 2, 0)
                                        .into(imageChatImageView);

                                int media_state = DbHelperFunctions.fetchMediaState(groupChat);
                                if (media_state == 0 || media_state == -1) {
                                    downloadOrUploadButton.setVisibility(View.VISIBLE);
                                } else {
                                    downloadOrUploadButton.setVisibility(View.GONE);
                                    dummyProgressBar.setVisibility(View.VISIBLE);
                                    final SQLiteDatabase db = MessageDbHelper.getInstance().getReadableDatabase();

                                    if (groupChat.getSentStatus() != 2 &&
                                            (MediaUploadContract.fetchStateValue(db, groupChat.getId()) != 3))
                                    {

                                        cancelButton.setVisibility(View.VISIBLE);
                                        //Handling Cancel Upload
                                        cancelButton.setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View view) {
                                                if (MediaUploadContract.fetchStateValue(db, groupChat.getId())
                                                        == 3) {
                                                    //Msg Already Sent!
                                                    cancelButton.setVisibility(View.GONE);
                                                } else {
                                                    if (UploadCallHolder.getInstance().getChatMediaTokenByTag(groupChat.getId()) != null
                                                            || UploadCallHolder.getInstance().getAmazonUploadTokenByTag(groupChat.getId()) != null) {
                                                        if (UploadCallHolder.getInstance().getChatMediaTokenByTag(groupChat.getId()) != null) {
                                                            UploadCallHolder.getInstance().
                                                                    getChatMediaTokenByTag(groupChat.getId()).cancel();
                                                        }
                                                        if (UploadCallHolder.getInstance().getAmazonUploadTokenByTag(groupChat.getId()) != null) {
                                                            UploadCallHolder.getInstance().
                                                                    getAmazonUploadTokenByTag(groupChat.getId()).cancel();
                                                        }
                                                    }
                                                    //Delete that job
                                                    Belravan.getInstance().getJobManager().cancelJobsInBackground(new CancelResult.AsyncCancelCallback() {
                                                        @Override
                                                        public void onCancelled(CancelResult cancelResult) {
                                                            if (cancelResult.getCancelledJobs().size() > 0) {
                                                            }
                                                        }
                                                    }, TagConstraint.ANY, UploadAndSendSingleFileJob.getJobId(groupChat));
                                                }
                                            }
                                        });

                                    }

                                    if (groupChat.getSentStatus() != 2 &&
                                            (MediaUploadContract.fetchStateValue(db, groupChat.getId()) == 3)) {
                                        cancelButton.setVisibility(View.GONE);
                                    }
                                }
                                // A tap first requests the storage permissions, then queues a
                                // DownloadSingleFileJob only when getMarshmallowImageSendEnabled
                                // reports true; otherwise the tap ends after the request and the
                                // views stay as they were.
                                downloadOrUploadButton.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        ((GroupChatActivityBaseInterface)mContext).getGroupChatActivityBase().getPermissionHelper().request(((GroupChatActivityBaseInterface) mContext).getGroupChatActivityBase().STORAGE_PERMISSIONS);
                                        if (((GroupChatActivityBaseInterface)mContext).getGroupChatActivityBase().getMarshmallowImageSendEnabled()) {
                                            Belravan.getInstance().getJobManager().addJobInBackground(
                                                    new DownloadSingleFileJob(groupChat, mActiveProfile.getId()));
                                            dummyProgressBar.setVisibility(View.VISIBLE);
                                            downloadOrUploadButton.setVisibility(View.GONE);
                                            cancelButton.setVisibility(View.GONE);
                                        }
                                    }
                                });
                            }
                        } else {
                            // A sent message not yet at the server is drawn from its local file
                            // with the spinner running and image clicks disabled; the later step
                            // for sent status -1 hides the spinner again.
                            downloadOrUploadButton.setVisibility(View.GONE);
                            dummyProgressBar.setVisibility(View.VISIBLE);
                            imageChatImageView.setClickable(false);
                            Picasso.get()
                                    .load("file://" + image_filename)
                                    .placeholder(Drawable.createFromPath("file://" + image_filename))
                                    .resize(screen_width / 2, 0)
                                    .into(imageChatImageView);

                            // The database handle is captured by the cancel listener, which
                            // re-reads the upload state at tap time rather than relying on the
                            // state seen during binding.
                            final SQLiteDatabase db = MessageDbHelper.getInstance().getReadableDatabase();

                            // The cancel button appears only while the upload state is not 3, the
                            // value the listener treats as already sent.
                            if (groupChat.getSentStatus() != 2 &&
                                    (MediaUploadContract.fetchStateValue(db, groupChat.getId()) != 3)) {

                                cancelButton.setVisibility(View.VISIBLE);
                                //Handling Cancel Upload
                                cancelButton.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        if (MediaUploadContract.fetchStateValue(db, groupChat.getId())
                                                == 3) {
                                            //Msg Already Sent!
                                            cancelButton.setVisibility(View.GONE);
                                        } else {
                                            if (UploadCallHolder.getInstance().getChatMediaTokenByTag(groupChat.getId()) != null
                                                    || UploadCallHolder.getInstance().getAmazonUploadTokenByTag(groupChat.getId()) != null) {
                                                if (UploadCallHolder.getInstance().getChatMediaTokenByTag(groupChat.getId()) != null) {
                                                    UploadCallHolder.getInstance().
                                                            getChatMediaTokenByTag(groupChat.getId()).cancel();
                                                }
                                                if (UploadCallHolder.getInstance().getAmazonUploadTokenByTag(groupChat.getId()) != null) {
                                                    UploadCallHolder.getInstance().
                                                            getAmazonUploadTokenByTag(groupChat.getId()).cancel();
                                                }
                                            }
                                            //Delete that job
                                            Belravan.getInstance().getJobManager().cancelJobsInBackground(new CancelResult.AsyncCancelCallback() {
                                                @Override
                                                public void onCancelled(CancelResult cancelResult) {
                                                    if (cancelResult.getCancelledJobs().size() > 0) {
                                                    }
                                                }
                                            }, TagConstraint.ANY, UploadAndSendSingleFileJob.getJobId(groupChat));
                                        }


                                    }
                                });


                            }

                            // When the upload state already reads 3, the cancel button is hidden
                            // even though the item's sent status is not 2.
                            if (groupChat.getSentStatus() != 2 &&
                                    (MediaUploadContract.fetchStateValue(db, groupChat.getId()) == 3)) {
                                cancelButton.setVisibility(View.GONE);
                            }


                        }

                    } else {

                        // For a received image with a local path, existence is checked on the path
                        // computed for the compressed download file, the first element of the
                        // returned array, while the picture itself loads from the stored local
                        // path.
                        File file = null;
                        if (groupChat.getLocalMediaPath() != null) {
                            String[] image_file_path_and_timestamp = Belravan.computePathForCompressedImageFileForDownload(groupChat);
                            String complete_file_path = image_file_path_and_timestamp[0];
                            file = new File(complete_file_path);
                        }
                        if (groupChat.getLocalMediaPath() != null) {


                            mProgressBar.setVisibility(View.GONE);
                            dummyProgressBar.setVisibility(View.GONE);
                            downloadOrUploadButton.setVisibility(View.GONE);
                            cancelButton.setVisibility(View.GONE);
                            // Image clicks stay disabled unless that file is found, so a missing
                            // file does not open the preview.
                            imageChatImageView.setEnabled(false);
                            if (file.getAbsoluteFile().exists()) {
                                Picasso.get()
                                        .load("file://" + image_filename)
                                        .placeholder(R.drawable.placeholder_poster_2)
                                        .resize(screen_width / 2, 0)
                                        .into(imageChatImageView);
                                imageChatImageView.setEnabled(true);

                            } else {
                                // A missing file shows the not-found picture, with the poster
                                // placeholder while it loads.
                                Picasso.get()
                                        .load(R.drawable.placeholder_image_not_found)
                                        .placeholder(R.drawable.placeholder_poster_2)
                                        .resize(screen_width / 2, 0)
                                        .into(imageChatImageView);
                                imageChatImageView.setEnabled(false);
                            }

                        } else {
                            // A received image without a local copy follows the download flow:
                            // stored download state, a cancel dialog while a download is active,
                            // and the download button otherwise.
                            mProgressBar.setVisibility(View.GONE);
                            imageChatImageView.setEnabled(false);
                            // With a positive download status the image becomes clickable, and
                            // outside selection mode a tap asks whether to cancel the download.
                            if(groupChat.getDownloadStatus() > 0){
                                imageChatImageView.setEnabled(true);
                                //Handling Cancel Download

                                imageChatImageView.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        if(((GroupChatActivityBaseInterface)mContext).getGroupChatActivityBase().getIsMessageSelected()){
                                            imageChatImageView.performLongClick();
                                        }
                                        else {

                                            AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(mContext);
                                            alertDialogBuilder.setMessage("Are you sure you want to cancel it?");
                                            alertDialogBuilder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {


                                                @Override
                                                public void onClick(DialogInterface arg0, int arg1) {

                                                    // The four objects are wrapped in a two-level array
                                                    // because the task's parameter type is Object[] and
                                                    // execute takes a varargs of it; CancelJobHandler
                                                    // reads them back from the first element in this
                                                    // order.
                                                    new CancelJobHandler().execute(new Object[][]{{groupChat, dummyProgressBar, mProgressBar, downloadOrUploadButton}});
                                                }
                                            });

                                            alertDialogBuilder.setNegativeButton("No", new DialogInterface.OnClickListener() {
                                                @Override
                                                public void onClick(DialogInterface dialog, int which) {
                                                    dialog.dismiss();
                                                }
                                            });


                                            final AlertDialog alertDialog = alertDialogBuilder.create();
                                            alertDialog.show();

                                        }
                                    }
                                });
                            }

                            // Download status and progress are refreshed from
                            // MediaDownloadContract on every bind, overriding the item's values,
                            // so rows rebound after scrolling match the database; a null pair
                            // keeps what the item already holds.
                            Pair<Integer, Integer> pair = MediaDownloadContract.fetchMediaData(MessageDbHelper.getInstance().getReadableDatabase()
                                    , groupChat.getId());
                            if (pair != null) {
                                groupChat.setDownloadStatus(pair.first);
                                groupChat.setDownloadProgress(pair.second);
                            }

                            dummyProgressBar.setVisibility(View.GONE);

                            // Example: a stored pair of 3 and 40 hides the button and shows the
                            // donut, which the step below sets to 40; a status of 1 shows the
                            // indeterminate spinner instead.
                            if (groupChat.getDownloadStatus() == 0
                                    || groupChat.getDownloadStatus() == -1) {
                                downloadOrUploadButton.setVisibility(View.VISIBLE);
                            } else {
                                downloadOrUploadButton.setVisibility(View.GONE);
                                if (groupChat.getDownloadStatus() == 3) {
                                    //Means Download is on going
                                    mProgressBar.setVisibility(View.VISIBLE);
                                    dummyProgressBar.setVisibility(View.GONE);

                                } else {
                                    //Means Download just started and progress is not yet updated.
                                    dummyProgressBar.setVisibility(View.VISIBLE);
                                    mProgressBar.setVisibility(View.GONE);

                                }

                            }

                            // Same permission-then-queue sequence as for sent images; the
                            // indicator shown afterwards depends on the item's download status
                            // read at tap time.
                            downloadOrUploadButton.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    ((GroupChatActivityBaseInterface)mContext).getGroupChatActivityBase().getPermissionHelper().request(((GroupChatActivityBaseInterface) mContext).getGroupChatActivityBase().STORAGE_PERMISSIONS);
                                    if (((GroupChatActivityBaseInterface)mContext).getGroupChatActivityBase().getMarshmallowImageSendEnabled()) {

                                        Belravan.getInstance().getJobManager().addJobInBackground(
                                                new DownloadSingleFileJob(groupChat, mActiveProfile.getId()));
                                        if (groupChat.getDownloadStatus() == 3) {
                                            //Means Download is on going
                                            mProgressBar.setVisibility(View.VISIBLE);
                                            dummyProgressBar.setVisibility(View.GONE);

                                        } else {
                                            //Means Download just started and progress is not yet updated.
                                            dummyProgressBar.setVisibility(View.VISIBLE);
                                            mProgressBar.setVisibility(View.GONE);


                                        }
                                        downloadOrUploadButton.setVisibility(View.GONE);
                                    }
                                }
                            });

                            Picasso.get()
                                    .load("file://" + image_filename)
                                    .resize(screen_width / 2, 0)
                                    .placeholder(R.drawable.placeholder_poster_2)
                                    .into(imageChatImageView);

                            // The donut is given the stored progress even while hidden, so it
                            // already holds the latest value whenever it is visible.
                            mProgressBar.setProgress(groupChat.getDownloadProgress());


                        }
                    }


                    // With a local path, a tap on the image opens the preview or toggles selection
                    // in selection mode, and a long press goes to the holder's selection handler.
                    if (image_filename != null) {
                        imageChatImageView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                if(((GroupChatActivityBaseInterface)mContext).getGroupChatActivityBase().getIsMessageSelected()){
                                    imageChatImageView.performLongClick();
                                }
                                else {
                                    Intent i = new Intent(mContext, ScrollMultipleImagePreviewActivityNew.class);
                                    i.putExtra("imagePosition", groupChat.getLocalMediaPath());
                                    i.putStringArrayListExtra(ScrollMultipleImagePreviewActivityNew.MULTIPLE_IMAGES_PATH, getImagesAlreadyLoaded());
                                    i.putExtra("groupName", ((AppCompatActivity) mContext).getSupportActionBar().getTitle());
                                    mContext.startActivity(i);
                                }
                            }
                        });
                        imageChatImageView.setOnLongClickListener(this);
                    }

                    // Footer shared by image rows: the message time, the like count and the view
                    // count, with the counts turned into strings for setText.
                    imageDateTextView.setText(groupChat.getFormattedTime().toString());
                    likeCountTextView.setText(new Integer(groupChat.getTotalLikes()).toString());
                    viewedStatusTextView.setText(Integer.valueOf(groupChat.getTotalViewCount()).toString());


                }

                //Text View
                else if (groupChat.getMessageContentType() == 1) {
                    // Text rows follow the image pattern: the row and the text view forward taps
                    // to the text view's long click in selection mode, and long presses reach the
                    // holder through the text view, whose tag is the message id.
                    textChatTextView.setVisibility(View.VISIBLE);
                    itemView.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View view) {
                            if(((GroupChatActivityBaseInterface)mContext).getGroupChatActivityBase().getIsMessageSelected()){
                                textChatTextView.performLongClick();
                            }

                        }

                    });

                    itemView.setOnLongClickListener(new View.OnLongClickListener() {
                        @Override
                        public boolean onLongClick(View view) {
                            textChatTextView.performLongClick();
                            return true;
                        }
                    });

                    textChatTextView.setOnLongClickListener(this);
                    textChatTextView.setTag(groupChat.getId());

                    chatImageLayout.setVisibility(View.GONE);

                    textChatTextView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            if(((GroupChatActivityBaseInterface)mContext).getGroupChatActivityBase().getIsMessageSelected()){
                                textChatTextView.performLongClick();
                            }
                        }
                    });

                    audioOverlayLayout.setVisibility(View.GONE);
                    // This text is set again by the hyperlink step near the end of bindChat, which
                    // decides what finally shows.
                    textChatTextView.setText(groupChat.getTextMessage());
                    timeTextView.setText(groupChat.getFormattedTime().toString());
                    likeCountTextView.setText(new Integer(groupChat.getTotalLikes()).toString());
                    viewedStatusTextView.setText(Integer.valueOf(groupChat.getTotalViewCount()).toString());


                }
                else if (groupChat.getMessageContentType() == 4) {
                    // An array makes the play state mutable from the anonymous listeners below;
                    // they only read and write element 0, as a flag that tells the one-second
                    // ticker whether to keep going.
                    final boolean[] keepTicking = new boolean[getItemCount()];
                    for(int i=0;i<getItemCount();i++){
                        keepTicking[position] = false;
                    }
                    audioOverlayLayout.setVisibility(View.VISIBLE);
                    itemView.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View view) {
                            if(((GroupChatActivityBaseInterface)mContext).getGroupChatActivityBase().getIsMessageSelected()){
                                audioOverlayLayout.performLongClick();
                            }

                        }

                    });

                    itemView.setOnLongClickListener(new View.OnLongClickListener() {
                        @Override
                        public boolean onLongClick(View view) {
                            audioOverlayLayout.performLongClick();
                            return true;
                        }
                    });
                    audioOverlayLayout.setOnLongClickListener(this);
                    audioOverlayLayout.setTag(groupChat.getId());
                    audioOverlayLayout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            if(((GroupChatActivityBaseInterface)mContext).getGroupChatActivityBase().getIsMessageSelected()){
                                audioOverlayLayout.performLongClick();
                            }
                        }
                    });
                    imageChatImageView.setVisibility(View.GONE);
                    textMessageRelativeLayout.setVisibility(View.GONE);
                    mAudioSeekBar.setEnabled(true);
                    sideImage.setVisibility(View.GONE);
                    chatImageLayout.setVisibility(View.GONE);
                    // The holder keeps one MediaPlayer, reset on every bind. prepare() runs
                    // synchronously on the UI thread.
                    if (mAudioPlayer == null) mAudioPlayer = new MediaPlayer(); else mAudioPlayer.reset();
                    // The final alias lets the listeners below capture the player.
                    final MediaPlayer player = mAudioPlayer;
                    if (groupChat.getLocalMediaPath() != null) {
                        mProgressBarAudio.setVisibility(View.GONE);
                        dummyAudioProgressBar.setVisibility(View.GONE);
                        mPlayButton.setVisibility(View.VISIBLE);
                        mPauseButton.setVisibility(View.GONE);
                        audioDownloadButton.setVisibility(View.GONE);
                        try {
                            // setDataSource and prepare run synchronously on the local file; on
                            // IOException bindChat returns at once, so selection highlighting,
                            // sender details, the sent icon and seen-list setup are skipped for
                            // this row.
                            player.setDataSource(groupChat.getLocalMediaPath());
                            player.prepare();
                            // The seek bar's range is the duration in milliseconds, so its
                            // progress equals the player position one to one.
                            mAudioSeekBar.setMax(player.getDuration());
                            // At the natural end the next tick stops the ticker and brings back Play.
                            player.setOnCompletionListener(mp -> keepTicking[0] = false);
                            // Created during binding on the main thread, so its posted callbacks
                            // run on the UI thread and may touch the views.
                            final Handler seekHandler = new Handler();
                            // Play starts the player, raises the flag, swaps to the pause button
                            // and starts the ticker chain with an immediate update.
                            mPlayButton.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    GoogleAnalytics.trackAudioPlay(mContext);
                                    player.start();
                                    keepTicking[0] = true;
                                    mPlayButton.setVisibility(View.GONE);
                                    mPauseButton.setVisibility(View.VISIBLE);
                                    seekUpdation();
                                }

                                // Moves the seek bar and clock to the player's position, then
                                // posts run to fire again after 1000 ms; run calls back here while
                                // the flag is up, so the two keep each other going.
                                public void seekUpdation() {
                                    int currentTime = player.getCurrentPosition();
                                    mAudioSeekBar.setProgress(currentTime);
                                    // Whole seconds: for example, 125,000 ms becomes 125 s, shown
                                    // as 02:05.
                                    long secs = currentTime / 1000;
                                    int mins = (int) (secs / 60);
                                    secs = secs % 60;

                                    mAudioTime.setText(String.format("%02d:%02d", mins, secs));
                                    seekHandler.postDelayed(run, 1000);

                                }

                                // With the flag down, the player is stopped and prepared again,
                                // which the MediaPlayer state machine requires before start can
                                // follow stop; the controls then show Play and the clock returns
                                // to zero.
                                Runnable run = new Runnable() {
                                    public void run() {
                                        if (keepTicking[0] == true)
                                            seekUpdation();
                                        else {
                                            player.stop();
                                            try {
                                                player.prepare();
                                            } catch (IOException e) {
                                                // If re-preparing fails the ticker ends here and the
                                                // buttons keep their current state.
                                                return;
                                            }

                                            mPlayButton.setVisibility(View.VISIBLE);
                                            mPauseButton.setVisibility(View.GONE);
                                            mAudioTime.setText("00" + ":" + "00");
                                        }

                                    }
                                };
                            });
                            // A progress value within the last 40 ms is treated as the end of the
                            // track. Example: with a duration of 30,000 ms, progress from 29,961
                            // to 29,999 resets the bar and clock, lowers the flag and shows Play,
                            // so the ticker's next run stops the player.
                            mAudioSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                                @Override
                                public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                                    if(progress<player.getDuration() && progress>player.getDuration()-40){
                                        // setProgress(0) re-enters this listener with progress 0,
                                        // which takes the else branch and raises the flag, so the
                                        // flag is lowered only after that call.
                                        mAudioSeekBar.setProgress(0);
                                        mAudioTime.setText("00" + ":" + "00");
                                        keepTicking[0] = false;
                                        mPauseButton.setVisibility(View.GONE);
                                        mPlayButton.setVisibility(View.VISIBLE);
                                    }
                                    else {
                                        // Any other change, including the ticker's own setProgress
                                        // calls and user drags, raises the flag.
                                        keepTicking[0] = true;
                                    }

                                }

                                @Override
                                public void onStartTrackingTouch(SeekBar seekBar) {
                                    seekUpdationOnDrag(seekBar);
                                }

                                @Override
                                public void onStopTrackingTouch(SeekBar seekBar) {
                                    // Releasing the thumb seeks the player to the chosen
                                    // millisecond.
                                    player.seekTo(seekBar.getProgress());
                                }

                                public void seekUpdationOnDrag(SeekBar seekBar) {
                                    int currentTime = player.getCurrentPosition();
                                    mAudioSeekBar.setProgress(currentTime);
                                    long secs = currentTime / 1000;
                                    int mins = (int) (secs / 60);
                                    secs = secs % 60;

                                    mAudioTime.setText(String.format("%02d:%02d", mins, secs));
                                }
                            });

                            // Pause only pauses the player and syncs the bar; the flag is left up,
                            // so the ticker keeps rescheduling itself while paused.
                            mPauseButton.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    player.pause();
                                    mAudioSeekBar.setProgress(player.getCurrentPosition());
                                    mPauseButton.setVisibility(View.GONE);
                                    mPlayButton.setVisibility(View.VISIBLE);
                                }

                            });
                        } catch (IOException e) {
                            return;
                        }

                    } else {
                        // Without a local file no playback is offered; the stored media state
                        // decides between the download button for 0 or -1 and a progress
                        // indicator, which the item's download status picks: 3 for the donut,
                        // anything else for the spinner.
                        mProgressBarAudio.setVisibility(View.GONE);
                        mPauseButton.setVisibility(View.GONE);
                        mPlayButton.setVisibility(View.GONE);
                        dummyAudioProgressBar.setVisibility(View.GONE);

                        if (DbHelperFunctions.fetchMediaState(groupChat) == 0
                                || DbHelperFunctions.fetchMediaState(groupChat) == -1) {
                            audioDownloadButton.setVisibility(View.VISIBLE);
                        } else {
                            audioDownloadButton.setVisibility(View.GONE);
                            if (groupChat.getDownloadStatus() == 3) {
                                //Means Download is on going
                                mProgressBarAudio.setVisibility(View.VISIBLE);
                                dummyAudioProgressBar.setVisibility(View.GONE);

                            } else {
                                //Means Download just started and progress is not yet updated.
                                dummyAudioProgressBar.setVisibility(View.VISIBLE);
                                mProgressBarAudio.setVisibility(View.GONE);


                            }

                        }

                        // Same permission-then-queue sequence as for images, switching to the
                        // audio indicators.
                        audioDownloadButton.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                ((GroupChatActivityBaseInterface)mContext).getGroupChatActivityBase().getPermissionHelper().request(((GroupChatActivityBaseInterface) mContext).getGroupChatActivityBase().STORAGE_PERMISSIONS);
                                if (((GroupChatActivityBaseInterface)mContext).getGroupChatActivityBase().getMarshmallowImageSendEnabled()) {

                                    Belravan.getInstance().getJobManager().addJobInBackground(
                                            new DownloadSingleFileJob(groupChat, mActiveProfile.getId()));
                                    if (groupChat.getDownloadStatus() == 3) {
                                        //Means Download is on going
                                        mProgressBarAudio.setVisibility(View.VISIBLE);
                                        dummyAudioProgressBar.setVisibility(View.GONE);

                                    } else {
                                        //Means Download just started and progress is not yet updated.
                                        dummyAudioProgressBar.setVisibility(View.VISIBLE);
                                        mProgressBarAudio.setVisibility(View.GONE);


                                    }
                                    audioDownloadButton.setVisibility(View.GONE);
                                }
                            }
                        });
                        // Fills the audio donut with the stored progress.
                        mProgressBarAudio.setProgress(groupChat.getDownloadProgress());
                    }
                    viewedStatusTextView.setText(Integer.valueOf(groupChat.getTotalViewCount()).toString());
                    audioTimeTextView.setText(groupChat.getFormattedTime().toString());
                    likeCountTextView.setText(new Integer(groupChat.getTotalLikes()).toString());
                    viewedStatusTextView.setText(Integer.valueOf(groupChat.getTotalViewCount()).toString());
                }

                // The highlight applies only while selection mode is on and this message id is in
                // the activity's selected list; the else branch resets the touched backgrounds so
                // a recycled holder does not keep another row's highlight.
                if(((GroupChatActivityBaseInterface)mContext).getGroupChatActivityBase().getIsMessageSelected()
                        && getSelectedMessages().contains(groupChat.getId())){
                    // A fixed ARGB colour string is parsed here for the row and for the first
                    // admin label found.
                    itemView.setBackgroundColor(Color.parseColor("#AAB6D8E0"));
                    // The else-if chain colours only the first admin label field that is not null,
                    // checked in text, audio, image order.
                    if(adminLabelTextView != null){
                        adminLabelTextView.setBackgroundColor(Color.parseColor("#AAB6D8E0"));
                    }
                    else if(adminLabelAudio != null){
                        adminLabelAudio.setBackgroundColor(Color.parseColor("#AAB6D8E0"));
                    }
                    else if(adminLabelImageView != null){
                        adminLabelImageView.setBackgroundColor(Color.parseColor("#AAB6D8E0"));
                    }
                    // Direction type 2 is a received message
                    if(groupChat.getMessageDirectionType() == 2) {
                        textMessageInnerLayout.setBackgroundColor(Color.parseColor("#AAB6D8E0"));
                        sideImage.setBackgroundResource(R.drawable.corner_new_blue);
                        audioSideImage.setBackgroundResource(R.drawable.corner_new_blue);
                        imageSideImage.setBackgroundResource(R.drawable.corner_new_blue);
                    }else{
                        sideImage.setBackgroundResource(R.drawable.corner_new_blue_s);
                        audioSideImage.setBackgroundResource(R.drawable.corner_new_blue_s);
                        imageSideImage.setBackgroundResource(R.drawable.corner_new_blue_s);
                    }
                    // Content-specific containers take the highlight colour resource on top of the
                    // row colour.
                    if(groupChat.getMessageContentType() == 4){
                        playPauseLayout.setBackgroundColor(mContext.getResources().getColor(R.color.message_highlight));
                        seekBarLayout.setBackgroundColor(mContext.getResources().getColor(R.color.message_highlight));
                        audioOverlayLayout.setBackgroundColor(mContext.getResources().getColor(R.color.message_highlight));
                        mAudioLinearLayout.setBackgroundColor(mContext.getResources().getColor(R.color.message_highlight));
                    }
                    else if(groupChat.getMessageContentType() == 1){
                        textChatTextView.setBackgroundColor(mContext.getResources().getColor(R.color.message_highlight));
                    }
                    else if(groupChat.getMessageContentType() == 2){
                        chatImageLayout.setBackgroundColor(mContext.getResources().getColor(R.color.message_highlight));
                        imageFrameLayout.setBackgroundColor(mContext.getResources().getColor(R.color.message_highlight));
                    }

                }
                else{
                    // Same null-first order as the highlight branch, restoring the admin_bck
                    // background.
                    if(adminLabelTextView != null){
                        adminLabelTextView.setBackgroundResource(R.drawable.admin_bck);
                    }
                    else if(adminLabelAudio != null){
                        adminLabelAudio.setBackgroundResource(R.drawable.admin_bck);
                    }
                    else if(adminLabelImageView != null){
                        adminLabelImageView.setBackgroundResource(R.drawable.admin_bck);
                    }
                    itemView.setBackgroundColor(mContext.getResources().getColor(R.color.message_unselect));
                    if(groupChat.getMessageContentType() == 4){
                        playPauseLayout.setBackgroundColor(mContext.getResources().getColor(R.color.message_unselect));
                        seekBarLayout.setBackgroundColor(mContext.getResources().getColor(R.color.message_unselect));
                        audioOverlayLayout.setBackgroundColor(mContext.getResources().getColor(R.color.message_unselect));

                        mAudioLinearLayout.setBackgroundColor(mContext.getResources().getColor(R.color.message_unselect));
                    }

                    else if(groupChat.getMessageContentType() == 2){
                        chatImageLayout.setBackgroundColor(mContext.getResources().getColor(R.color.message_unselect));
                        imageFrameLayout.setBackgroundColor(mContext.getResources().getColor(R.color.message_unselect));
                    }

                    // Received rows get the plain corner drawables and the unselected text colour;
                    // sent rows get the _s corner variants and the sent-message text background.
                    if(groupChat.getMessageDirectionType() == 2) {
                        sideImage.setBackgroundResource(R.drawable.corner_new);
                        audioSideImage.setBackgroundResource(R.drawable.corner_new);
                        imageSideImage.setBackgroundResource(R.drawable.corner_new);
                        textChatTextView.setBackgroundColor(mContext.getResources().getColor(R.color.message_unselect));
                    }else{
                        sideImage.setBackgroundResource(R.drawable.corner_new_s);
                        audioSideImage.setBackgroundResource(R.drawable.corner_new_s);
                        imageSideImage.setBackgroundResource(R.drawable.corner_new_s);
                        textChatTextView.setBackgroundResource(R.drawable.chat_sentmsg_background);
                    }


                }

                // Received rows start from the default avatar so a recycled holder does not keep
                // showing the previous sender, then the picture file is fetched if missing and
                // loaded into a circle when a file is returned.
                if (groupChat.getMessageDirectionType() == 2) {
                    //Setting sender profile picture
                    senderProfileImageView.setImageResource(R.drawable.avatar_profile);
                    File file = Belravan.getProfilePicFile(groupChat.getSenderProfilePictureUrl());
                    Belravan.downloadPictureIfMissing(file, groupChat.getProfileId(), DownloadProfileOrGroupPictureJob.ContentType.PROFILE_PIC);
                    if (file != null) {
                        Picasso.get()
                                .load("file://" + file.getAbsolutePath())
                                .resize(mContext.getResources().getInteger(R.integer.chat_adapter_profile_pic), 0)
                                .transform(new CircleTransform())
                                .placeholder(R.drawable.avatar_profile)
                                .error(R.drawable.avatar_profile)
                                .into(senderProfileImageView);

                    }
                    // Admin senders show the admin label in all three variants; each of the three
                    // views must exist in the received layout, since a call on a null field throws
                    // NullPointerException.
                    if (groupChat.getMemberType() == Belravan.GROUP_MEMBER_TYPE.ADMIN.intValue()) {
                        adminLabelTextView.setVisibility(View.VISIBLE);
                        adminLabelAudio.setVisibility(View.VISIBLE);
                        adminLabelImageView.setVisibility(View.VISIBLE);
                    } else {
                        adminLabelTextView.setVisibility(View.GONE);
                        adminLabelAudio.setVisibility(View.GONE);
                        adminLabelImageView.setVisibility(View.GONE);
                    }
                    // Role backgrounds are applied only when the message is not selected, so they
                    // do not replace the selection highlight set above.
                    if(!getSelectedMessages().contains(groupChat.getId())) {
                        if (groupChat.getRoleType() == Belravan.USER_ROLE.TEACHER.intValue()) {
                            textMessageInnerLayout.setBackgroundResource(R.drawable.chat_text_bck_teacher);
                            imageFrameLayout.setBackgroundResource(R.drawable.chat_text_bck_teacher);
                            mAudioLinearLayout.setBackgroundResource(R.drawable.chat_text_bck_teacher);
                        } else if (groupChat.getRoleType() == Belravan.USER_ROLE.PARENT.intValue()) {
                            textMessageInnerLayout.setBackgroundResource(R.drawable.chat_text_bck_parent);
                            imageFrameLayout.setBackgroundResource(R.drawable.chat_text_bck_parent);
                            mAudioLinearLayout.setBackgroundResource(R.drawable.chat_text_bck_parent);
                        } else if (groupChat.getRoleType() == Belravan.USER_ROLE.STUDENT.intValue()) {
                            textMessageInnerLayout.setBackgroundResource(R.drawable.chat_text_bck_student);
                            imageFrameLayout.setBackgroundResource(R.drawable.chat_text_bck_student);
                            mAudioLinearLayout.setBackgroundResource(R.drawable.chat_text_bck_student);
                        } else {
                            textMessageInnerLayout.setBackgroundResource(R.drawable.chat_text_bck_default);
                            imageFrameLayout.setBackgroundResource(R.drawable.chat_text_bck_default);
                            mAudioLinearLayout.setBackgroundResource(R.drawable.chat_text_bck_default);
                        }
                    }

                }

                //Setting the sent Icon imageview
                if (groupChat.getMessageDirectionType() == 1) {

                    // The sent status picks the status icon; statuses other than 0, 2 and -1 leave
                    // whatever icon the holder showed before.
                    if (groupChat.getSentStatus() == 0) {
                        //Uploading
                        sentIconImageView.setImageResource(R.mipmap.ic_cloud_upload_18dp);
                    } else if (groupChat.getSentStatus() == 2) {
                        //Sent to Server
                        sentIconImageView.setImageResource(R.mipmap.checkmark);
                        timexTextView.setVisibility(View.VISIBLE);
                        viewedStatusTextView.setVisibility(View.VISIBLE);
                        viewedIconImageView.setVisibility(View.VISIBLE);
                    } else if (groupChat.getSentStatus() == -1) {
                        //Error in Sending
                        sentIconImageView.setImageResource(R.mipmap.message_not_sent_icon);
                        // A failed send hides the timing, view count and progress views and offers
                        // a retry through an up arrow.
                        timexTextView.setVisibility(View.GONE);
                        mProgressBar.setVisibility(View.GONE);
                        dummyProgressBar.setVisibility(View.GONE);
                        viewedStatusTextView.setVisibility(View.GONE);
                        viewedIconImageView.setVisibility(View.GONE);

                        // Image retry: the picture is redrawn from the local file, and a tap after
                        // the permission request resets the sent status to 0 in the database and
                        // in the activity, then queues CompressImageFileJob with the file
                        // extension.
                        if (groupChat.getMessageContentType() == 2) {
                            downloadOrUploadButton.setVisibility(View.VISIBLE);
                            downloadOrUploadButton.setBackgroundResource(R.drawable.up_arrow);
                            cancelButton.setVisibility(View.GONE);
                            DisplayMetrics displaymetrics = new DisplayMetrics();
                            ((Activity) mContext).getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
                            int screen_width = displaymetrics.widthPixels;
                            Picasso.get()
                                    .load("file://" + groupChat.getLocalMediaPath())
                                    .placeholder(Drawable.createFromPath("file://" + groupChat.getLocalMediaPath()))
                                    .resize(screen_width / 2, 0)
                                    .into(imageChatImageView);

                            downloadOrUploadButton.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    ((GroupChatActivityBaseInterface)mContext).getGroupChatActivityBase().getPermissionHelper().request(((GroupChatActivityBaseInterface) mContext).getGroupChatActivityBase().STORAGE_PERMISSIONS);
                                    if (((GroupChatActivityBaseInterface)mContext).getGroupChatActivityBase().getMarshmallowImageSendEnabled()) {
                                        // The status is re-read at tap time, so only an item that
                                        // still reads -1 is retried.
                                        if (groupChat.getSentStatus() == -1) {
                                            downloadOrUploadButton.setVisibility(View.INVISIBLE);
                                            dummyProgressBar.setVisibility(View.VISIBLE);
                                            cancelButton.setVisibility(View.VISIBLE);
                                            GroupMessageContract.updateMessageSentStatus(MessageDbHelper.getInstance().getMyReadableDataBase(),
                                                    groupChat.getId(), 0);
                                            ((GroupChatActivityBaseInterface)mContext).getGroupChatActivityBase().updateSentStatus(groupChat.getId(), 0);
                                            // The extension is the text after the last dot:
                                            // "a/b.photo.jpg" splits into three parts and yields
                                            // "jpg"; a path without a dot yields the whole path.
                                            String[] image_parts = groupChat.getLocalMediaPath().split("\\.");
                                            Belravan.getInstance().getJobManager().addJobInBackground(
                                                    new CompressImageFileJob(groupChat, groupChat.getLocalMediaPath(),
                                                            image_parts[image_parts.length - 1]));
                                        }
                                    }
                                }
                            });
                        }
                        else if(groupChat.getMessageContentType() == 4){
                            // Audio retry hides Play, shows the up arrow, and on tap resets the
                            // sent status, then queues UploadAndSendSingleFileJob directly, with
                            // no compression step.
                            audioDownloadButton.setVisibility(View.VISIBLE);
                            mPlayButton.setVisibility(View.GONE);
                            audioDownloadButton.setBackgroundResource(R.drawable.up_arrow);
                            audioDownloadButton.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    ((GroupChatActivityBaseInterface)mContext).getGroupChatActivityBase().getPermissionHelper().request(((GroupChatActivityBaseInterface) mContext).getGroupChatActivityBase().STORAGE_PERMISSIONS);
                                    if (((GroupChatActivityBaseInterface)mContext).getGroupChatActivityBase().getMarshmallowImageSendEnabled()) {
                                        // The button hides and the spinner shows before the status
                                        // check, so the controls switch on any tap that passes the
                                        // enabled check.
                                        audioDownloadButton.setVisibility(View.INVISIBLE);
                                        dummyAudioProgressBar.setVisibility(View.VISIBLE);
                                        if (groupChat.getSentStatus() == -1) {
                                            GroupMessageContract.updateMessageSentStatus(MessageDbHelper.getInstance().getMyReadableDataBase(),
                                                    groupChat.getId(), 0);
                                            ((GroupChatActivityBaseInterface)mContext).getGroupChatActivityBase().updateSentStatus(groupChat.getId(), 0);
                                            Belravan.getInstance().getJobManager().addJobInBackground(
                                                    new UploadAndSendSingleFileJob(groupChat));
                                        }
                                    }
                                }
                            });
                        }


                    }

                    //Setting the like icon imageview
                    if (groupChat.getIsLiked() == 1) {
                        likeButtonImageView.setImageResource(R.mipmap.like_pressed);
                    } else if (groupChat.getIsLiked() == 0) {
                        likeButtonImageView.setImageResource(R.mipmap.like_unpressed);
                    }

                } else {
                    // An empty sender name hides the generic name view but keeps its space; text
                    // and audio rows write into their own name views and remove the generic one,
                    // and image rows use the generic one.
                    if (groupChat.getProfileName().isEmpty()) {
                        senderNameTextView.setVisibility(View.INVISIBLE);
                    } else if (groupChat.getMessageContentType() == 1) {
                        senderNameTextView.setVisibility(View.GONE);
                        senderNameText.setText(groupChat.getProfileName());
                    } else if (groupChat.getMessageContentType() == 4){
                        senderNameTextView.setVisibility(View.GONE);
                        senderAudioName.setText(groupChat.getProfileName());

                    }
                    else {
                        senderNameTextView.setText(groupChat.getProfileName());
                    }

                }

                //Setting the seen list visibility
                if (groupChat.getMessageDirectionType() == 2) {
                    if (mMembershipType == Belravan.GROUP_MEMBER_TYPE.ADMIN) {
                        seenListLayerLayout.setVisibility(View.VISIBLE);
                    } else {
                        seenListLayerLayout.setVisibility(View.GONE);

                    }

                } else {

                    if (mMembershipType == Belravan.GROUP_MEMBER_TYPE.ADMIN) {
                        seenListLayerLayout.setVisibility(View.VISIBLE);
                    } else {
                        viewedStatusTextView.setVisibility(View.GONE);
                        viewedIconImageView.setVisibility(View.GONE);
                        timexTextView.setVisibility(View.GONE);

                    }
                }
                //Setting Hyperlinks.
                if (groupChat.isSpanable == false) {
                    textChatTextView.setText(groupChat.getTextMessage());
                } else {
                    textChatTextView.setText(TextUtils.concat(groupChat.getSpannableStringL(),
                            groupChat.getSpannableStringC(),
                            groupChat.getSpannableStringR()));
                }
                // Like controls are hidden unconditionally.
                likeButtonImageView.setVisibility(View.GONE);
                likeCountTextView.setVisibility(View.GONE);

                // The viewed icon, the view count and the timing view open SeenListActivity with
                // the same three extras: active profile id, group id and message id.
                viewedIconImageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        Intent intent = new Intent(mContext, SeenListActivity.class);
                        intent.putExtra("seen_pid", mActiveProfile.getId());
                        intent.putExtra("seen_gid", groupChat.getGroupId());
                        intent.putExtra("seen_mid", groupChat.getId());
                        mContext.startActivity(intent);

                    }
                });

                viewedStatusTextView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        Intent intent = new Intent(mContext, SeenListActivity.class);
                        intent.putExtra("seen_pid", mActiveProfile.getId());
                        intent.putExtra("seen_gid", groupChat.getGroupId());
                        intent.putExtra("seen_mid", groupChat.getId());
                        mContext.startActivity(intent);

                    }
                });

                timexTextView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        Intent intent = new Intent(mContext, SeenListActivity.class);
                        intent.putExtra("seen_pid", mActiveProfile.getId());
                        intent.putExtra("seen_gid", groupChat.getGroupId());
                        intent.putExtra("seen_mid", groupChat.getId());
                        mContext.startActivity(intent);

                    }
                });

            }

        }

        /**
         * Toggles the message whose id is the tag of the long-pressed view. Removing it rebinds
         * every row so highlights follow the selected list, and clears selection mode when the
         * list read at the start is empty afterwards. Adding sets selection mode, adds the id and
         * highlights this holder's views directly without a rebind. The options menu is reset
         * after either path.
         */
        @Override
        public boolean onLongClick(View view) {
            final ArrayList<String> selectedMessages=getSelectedMessages();
            if(selectedMessages.contains(view.getTag())){
                removeSelectedMessage((String) view.getTag());
                if(selectedMessages.size() == 0) {
                    ((GroupChatActivityBaseInterface) mContext).getGroupChatActivityBase().setIsMessageSelected(false);
                }
                notifyDataSetChanged();
            }

            else {
                // With ten already selected, a snackbar explains the limit and the press is
                // consumed without adding or resetting the menu, so at most ten messages can be
                // selected.
                if(selectedMessages.size() == 10){
                    Belravan.showErrorSnackBar((Activity)mContext,mContext.getString(R.string.only_ten_messages));
                    return true;
                }
                ((GroupChatActivityBaseInterface)mContext).getGroupChatActivityBase().setIsMessageSelected(true);
                addSelectedMessages((String)view.getTag());
                if(textMessageInnerLayout != null) {
                    textMessageInnerLayout.setBackgroundColor(mContext.getResources().getColor(R.color.message_highlight));
                }
                if(adminLabelTextView != null){
                    adminLabelTextView.setBackgroundColor(mContext.getResources().getColor(R.color.message_highlight));
                }
                else if(adminLabelAudio != null){
                    adminLabelAudio.setBackgroundColor(mContext.getResources().getColor(R.color.message_highlight));
                }
                else if(adminLabelImageView != null){
                    adminLabelImageView.setBackgroundColor(mContext.getResources().getColor(R.color.message_highlight));
                }
                playPauseLayout.setBackgroundColor(mContext.getResources().getColor(R.color.message_highlight));
                seekBarLayout.setBackgroundColor(mContext.getResources().getColor(R.color.message_highlight));
                itemView.setBackgroundColor(mContext.getResources().getColor(R.color.message_highlight));
                mAudioLinearLayout.setBackgroundColor(mContext.getResources().getColor(R.color.message_highlight));
                imageFrameLayout.setBackgroundColor(mContext.getResources().getColor(R.color.message_highlight));
                // Received and sent rows are told apart by whether the side image currently shows
                // the corner_new drawable, comparing constant states, and the matching blue corner
                // variant is applied to all three side images.
                if(sideImage.getBackground().getConstantState().equals(mContext.getResources().getDrawable(R.drawable.corner_new)
                        .getConstantState())) {
                    sideImage.setBackgroundResource(R.drawable.corner_new_blue);
                    audioSideImage.setBackgroundResource(R.drawable.corner_new_blue);
                    imageSideImage.setBackgroundResource(R.drawable.corner_new_blue);
                }else {
                    sideImage.setBackgroundResource(R.drawable.corner_new_blue_s);
                    audioSideImage.setBackgroundResource(R.drawable.corner_new_blue_s);
                    imageSideImage.setBackgroundResource(R.drawable.corner_new_blue_s);
                }
                view.setBackgroundColor(mContext.getResources().getColor(R.color.message_highlight));

            }
            ((GroupChatActivityBaseInterface)mContext).getGroupChatActivityBase().resetOptionsMenu();
            return true;
        }
    }

}
