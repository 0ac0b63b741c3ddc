/*
 * Does the chat work of a group's Discussion tab for an owner that must drive it: nothing here
 * follows the lifecycle by itself, so onCreateForFragment, onResume, onPause, onDestroy, the menu,
 * permission and activity-result methods, and the handle methods for bus events all need to be
 * called from outside. onCreateForFragment resolves the group and profile, sets up the list and
 * wires the activity's chat box. The first onResume asks the loader for kept messages; its answer
 * lists them and starts the fetch of newer ones. Event handlers drop other groups' events and
 * apply the rest on the main thread, finding rows by message id. Outgoing messages start in
 * newMessage: text goes to GroupMessageHandler, while media is stored and handed to background
 * jobs.
 */
package com.belravan.activity;

import android.Manifest;
import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.media.MediaRecorder;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.belravan.Belravan;
import com.belravan.R;
import com.belravan.adapter.ChatAdapter;
import com.belravan.contract.GroupMessageContract;
import com.belravan.eventbus.GroupMessageContentUpdatedEvent;
import com.belravan.eventbus.GroupMessageMediaUpdated;
import com.belravan.eventbus.GroupNameChangeEvent;
import com.belravan.eventbus.GroupPermissionChangeEvent;
import com.belravan.eventbus.GroupPicChangeEvent;
import com.belravan.eventbus.GroupTypeChangeEvent;
import com.belravan.eventbus.MediaDownloadProgressEvent;
import com.belravan.eventbus.MediaStatusUpdateEvent;
import com.belravan.eventbus.MessageMediaLoadedEvent;
import com.belravan.eventbus.MessageMediaUploadedEvent;
import com.belravan.eventbus.MessageSentStatusEvent;
import com.belravan.eventbus.MessageViewCountUpdatedEvent;
import com.belravan.eventbus.NewGroupMessageEvent;
import com.belravan.eventbus.ReceiveAdditionaDownwardsFetchedMessages;
import com.belravan.eventbus.ReceiveAdditionalMessagesForTop;
import com.belravan.eventbus.ReceiveLocallyFetchedMessagesEvent;
import com.belravan.eventbus.ShowNotificationToUser;
import com.belravan.helper.MessageDbHelper;
import com.belravan.helper.SocketHelper;
import com.belravan.jobs.CompressImageFileJob;
import com.belravan.jobs.DownloadProfileOrGroupPictureJob;
import com.belravan.jobs.UploadAndSendSingleFileJob;
import com.belravan.model.Audio;
import com.belravan.model.GlobalConstantManager;
import com.belravan.model.Group;
import com.belravan.model.GroupChat;
import com.belravan.model.Photo;
import com.belravan.model.Profile;
import com.belravan.model.SharedPref;
import com.belravan.model.share.ShareReceivedData;
import com.belravan.sockethandlers.GroupMessageHandler;
import com.belravan.utility.GroupChatUtility.GroupMessageLoadAndSeenHandler;
import com.belravan.utility.Helper;
import com.fastaccess.permission.base.PermissionHelper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Arrays;

/**
 * The chat engine of a group's Discussion tab (GroupChatFragment): the message list (kept, older
 * and newer pages, new messages), sending text, images and voice notes, the selection of up to
 * ten messages, permissions and the events the fragment passes on. Its host activity is
 * GroupChatActivityTabbed, whose footer holds the chat box.
 */
public class GroupChatActivityBase {
    public static final String TAG = "GroupChatActivityBase";
    /** Permissions to keep and send chat media. */
    public final String[] STORAGE_PERMISSIONS = {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
    /**
     * Asked for before a voice note is recorded.
     */
    private static final String[] RECORD_AUDIO = {Manifest.permission.RECORD_AUDIO};
    /**
     * Request codes of the two startActivityForResult calls; the results arrive at the activity,
     * which must hand them to onActivityResult.
     */
    static final int REQUEST_PICK_IMAGE = 4101, REQUEST_PREVIEW_IMAGES = 4102;
    /** The group whose chat is in front, or null (GroupMessageHandler notifies of the others' messages). */
    public static String shownGroupId;

    private final FragmentActivity mActivity;
    private final GroupMessageLoadAndSeenHandler mLoader;
    private final Handler mMain = new Handler(Looper.getMainLooper());
    private Group mGroup;
    private String mProfileId;
    private Profile mProfile;
    private ChatAdapter mChatAdapter;
    private RecyclerView mRecyclerView;
    private LinearLayoutManager mLayoutManager;
    private View mLoadingView, mChatBox, mRecordingLayout;
    private EditText mChatEditText;
    private TextView mNewMessageAlert, mRecordingTimer;
    private PermissionHelper mPermissionHelper;
    /**
     * Ids of the selected messages in tap order; copying emits them in list order instead.
     */
    private final ArrayList<String> mSelectedMessages = new ArrayList<>();
    private boolean mIsMessageSelected;
    /**
     * mLoadStarted makes the kept-message load happen once per instance; mLoadingOlder blocks a
     * second older-page request until the first answers; mNoOlderMessages, set by an empty answer,
     * stops such requests for good.
     */
    private boolean mLoadStarted, mLoadingOlder, mNoOlderMessages;
    /** What to do once the permission asked for is granted: attach an image or record. */
    private Runnable mAfterPermission;
    private MediaRecorder mRecorder;
    /**
     * Path of the recording under way; stopRecording reads it to send or delete the file.
     */
    String mRecordingPath;
    /**
     * Start of the recording in milliseconds, the base of the on-screen timer.
     */
    private long mRecordingStart;

    public GroupChatActivityBase(FragmentActivity activity, GroupMessageLoadAndSeenHandler loader) {
        mActivity = activity;
        mLoader = loader;
    }

    /** The group the screen was opened for: from a shortcut (stored group) or from the intent. */
    static Group groupOf(Activity activity) {
        Intent intent = activity.getIntent();
        String profileId = intent.getStringExtra("active_profile_id");
        // A missing extra counts as opened directly, so only the shortcut value reads the stored
        // group, and that lookup needs GROUP_DETAIL_ONLY_ID.
        if (intent.getIntExtra(GroupChatActivityTabbed.GROUP_COMING_FROM, GlobalConstantManager.GROUP_OPENED_DIRECTLY)
                == GlobalConstantManager.GROUP_OPENED_FROM_SHORTCUT) {
            return SharedPref.getSpecificGroup(activity, profileId, intent.getStringExtra("GROUP_DETAIL_ONLY_ID"));
        }
        // Otherwise the group travels as a parcelable inside the GROUP_DETAIL_BUNDLE extra.
        return intent.getBundleExtra("GROUP_DETAIL_BUNDLE").getParcelable("GROUP_DETAIL");
    }

    public void onCreateForFragment(View root, Bundle savedInstanceState) {
        mProfileId = mActivity.getIntent().getStringExtra("active_profile_id");
        mGroup = groupOf(mActivity);
        // The profile is read from stored data by account id and the intent's profile id.
        mProfile = SharedPref.getParsedProfileById(mActivity, SharedPref.getAccountId(mActivity), mProfileId);
        ((AppCompatActivity) mActivity).getSupportActionBar().setTitle(mGroup.getName());

        // Whether the own photo exists is checked once, here, and passed to the adapter together
        // with the file.
        File senderPhoto = Belravan.getProfilePicFile(mProfile);
        Belravan.downloadPictureIfMissing(senderPhoto, mProfileId, DownloadProfileOrGroupPictureJob.ContentType.PROFILE_PIC);
        mChatAdapter = new ChatAdapter(mActivity, new ArrayList<GroupChat>(),
                SharedPref.getGroupMemberType(mActivity, mProfileId, mGroup.getId()), mProfile, senderPhoto.exists(), senderPhoto);
        mRecyclerView = root.findViewById(R.id.groupChatRecyclerView);
        mLoadingView = root.findViewById(R.id.loading_view);
        mLayoutManager = new LinearLayoutManager(mActivity);
        // Stacking from the end keeps a short conversation at the bottom, next to the chat box.
        mLayoutManager.setStackFromEnd(true);
        mRecyclerView.setLayoutManager(mLayoutManager);
        mRecyclerView.setAdapter(mChatAdapter);
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // Scrolling up with the first row in view asks for older messages;
                // loadOlderMessages filters out repeats.
                if (dy < 0 && mLayoutManager.findFirstVisibleItemPosition() == 0) {
                    loadOlderMessages();
                }
                // Reaching the last row hides the new-message alert, as a tap on it would.
                if (mLayoutManager.findLastVisibleItemPosition() == mChatAdapter.getItemCount() - 1) {
                    mNewMessageAlert.setVisibility(View.GONE);
                }
            }
        });

        // These views are looked up in the activity, not under root.
        mChatBox = mActivity.findViewById(R.id.activity_group_chat_box);
        mRecordingLayout = mActivity.findViewById(R.id.relativeLayoutRecording);
        mRecordingTimer = mActivity.findViewById(R.id.recordingTimer);
        mChatEditText = mActivity.findViewById(R.id.chat_editText);
        mNewMessageAlert = mActivity.findViewById(R.id.newMessageAlert);
        mActivity.findViewById(R.id.send_chat).setOnClickListener(v -> sendTextMessage());
        // Attaching and recording run only with their permissions; otherwise the action waits in
        // mAfterPermission.
        mActivity.findViewById(R.id.attach_button).setOnClickListener(v -> withPermission(STORAGE_PERMISSIONS, this::pickImage));
        mActivity.findViewById(R.id.record_voice).setOnClickListener(v -> withPermission(RECORD_AUDIO, this::startRecording));
        mActivity.findViewById(R.id.stopRecording).setOnClickListener(v -> stopRecording(true));
        mActivity.findViewById(R.id.dontsend).setOnClickListener(v -> stopRecording(false));
        mNewMessageAlert.setOnClickListener(v -> scrollToBottom());

        // Must be set before sendSharedData, which may ask for permissions.
        mPermissionHelper = PermissionHelper.getInstance(mActivity);
        sendSharedData();
    }

    /**
     * What another app shared into this group (GroupAdapter's extra), sent once as the chat sends
     * its kind: a text as a message, an image as a picked one. The chat sends no documents (kind 3).
     */
    private void sendSharedData() {
        ShareReceivedData share = mActivity.getIntent().getParcelableExtra(ShareReceivedData.EXTRA);
        // Removed right after reading, so a later call on the same intent sends nothing a second
        // time.
        mActivity.getIntent().removeExtra(ShareReceivedData.EXTRA);
        if (share != null && share.getKind() == ShareReceivedData.TEXT) {
            // Content type 1 is text, as in sendTextMessage.
            GroupMessageHandler.sendGroupMessage(newMessage(1, share.getData()), true, true);
        } else if (share != null && share.getKind() == ShareReceivedData.IMAGE) {
            // An image is passed in as if picked: an OK result whose data is the shared URI, so it
            // is copied, previewed and sent like a picked image.
            withPermission(STORAGE_PERMISSIONS, () -> onActivityResult(REQUEST_PICK_IMAGE, Activity.RESULT_OK, new Intent().setData(Uri.parse(share.getData()))));
        }
    }

    public void onStart() {
    }

    /** The kept messages are read once the fragment listens for them (it registers in onStart). */
    public void onResume() {
        // Every resume marks this group as shown and connects or reconnects the socket; only the
        // first one starts the local load.
        shownGroupId = mGroup.getId();
        SocketHelper.getInstance().connectOrReConnectSocket(false);
        if (!mLoadStarted) {
            mLoadStarted = true;
            // Answered by ReceiveLocallyFetchedMessagesEvent, which lists the messages and then
            // asks for newer ones.
            mLoader.loadLocalMessages(mGroup.getId(), mProfileId);
        }
    }

    public void onPause() {
        shownGroupId = null;
    }

    public void onStop() {
    }

    public void onDestroy() {
        if (mRecorder != null) {
            // Leaving mid-recording discards the note: the recorder is released and its file
            // deleted.
            stopRecording(false);
        }
    }

    public void onSaveInstanceState(Bundle outState) {
    }

    /** Back from the Discussion tab (the activity has finished): the groups list. */
    public void onBackPressed() {
        mActivity.startActivity(new Intent(mActivity, GroupActivityM.class));
    }

    // ---------------------------------------------------------------- options menu and selection

    public void onCreateOptionsMenu(Menu menu) {
        mActivity.getMenuInflater().inflate(R.menu.menu_group_chat, menu);
        // Each item handles its own clicks, and returning true consumes the click.
        menu.findItem(R.id.group_members).setOnMenuItemClickListener(item -> openMembers());
        menu.findItem(R.id.copy_messages).setOnMenuItemClickListener(item -> copySelectedMessages());
    }

    public void onPrepareOptionsMenu(Menu menu) {
        // One of the two items shows at a time: members normally, copy while messages are
        // selected.
        menu.findItem(R.id.group_members).setVisible(!mIsMessageSelected);
        menu.findItem(R.id.copy_messages).setVisible(mIsMessageSelected);
    }

    private boolean openMembers() {
        Intent intent = new Intent(mActivity, MemberListActivity.class);
        intent.putExtra("active_profile_id", mProfileId);
        intent.putExtra("group_detail", mGroup);
        intent.putExtra("member_type", SharedPref.getGroupMemberType(mActivity, mProfileId, mGroup.getId()).intValue());
        mActivity.startActivity(intent);
        return true;
    }

    /** Copies the selected messages' texts, in list order, and ends the selection. */
    private boolean copySelectedMessages() {
        StringBuilder text = new StringBuilder();
        // Walks the list, not the selection: with rows A, B, C and B then A selected, the copy is
        // "A", a newline, then "B".
        for (GroupChat chat : mChatAdapter.getGroupChats()) {
            if (mSelectedMessages.contains(chat.getId())) {
                // A newline goes only between texts, none before the first.
                text.append(text.length() == 0 ? "" : "\n").append(chat.getTextMessage());
            }
        }
        ((ClipboardManager) mActivity.getSystemService(Context.CLIPBOARD_SERVICE))
                .setPrimaryClip(ClipData.newPlainText(mGroup.getName(), text));
        // Copying ends the selection: ids cleared, flag off, rows redrawn and the menu rebuilt.
        mSelectedMessages.clear();
        setIsMessageSelected(false);
        mChatAdapter.notifyDataSetChanged();
        resetOptionsMenu();
        return true;
    }

    public void addSelectedMessage(String messageId) {
        mSelectedMessages.add(messageId);
    }

    public void removeSelectedMessage(String messageId) {
        mSelectedMessages.remove(messageId);
    }

    /** The live selection (ChatAdapter reads its size after removing from it). */
    public ArrayList<String> getLocalSelectedMessages() {
        return mSelectedMessages;
    }

    public boolean getIsMessageSelected() {
        return mIsMessageSelected;
    }

    public void setIsMessageSelected(boolean isMessageSelected) {
        mIsMessageSelected = isMessageSelected;
    }

    public void resetOptionsMenu() {
        // Has the activity rebuild its options menu, so the visible items follow the selection
        // flag.
        mActivity.invalidateOptionsMenu();
    }

    // ---------------------------------------------------------------- permissions

    public PermissionHelper getPermissionHelper() {
        return mPermissionHelper;
    }

    /** True when chat media may be kept and sent (storage permissions granted). */
    public boolean getMarshmallowImageSendEnabled() {
        return granted(STORAGE_PERMISSIONS);
    }

    private boolean granted(String[] permissions) {
        // All must be granted; the first one missing gives false.
        for (String p : permissions) {
            if (ContextCompat.checkSelfPermission(mActivity, p) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    /** Runs the action now if the permissions are granted, else asks and runs it once they are. */
    private void withPermission(String[] permissions, Runnable action) {
        if (granted(permissions)) {
            action.run();
        } else {
            // Only one action waits at a time: a later request replaces one still pending.
            mAfterPermission = action;
            mPermissionHelper.request(permissions);
        }
    }

    public void onPermissionGranted(String[] permissionName) {
        if (mAfterPermission != null) {
            // Cleared before running, so an action that asks again can leave its own pending
            // action.
            Runnable action = mAfterPermission;
            mAfterPermission = null;
            action.run();
        }
    }

    public void onPermissionNeedExplanation(String permissionName) {
        mPermissionHelper.requestAfterExplanation(permissionName);
    }

    public void onPermissionReallyDeclined(String permissionName) {
        // The waiting action is dropped, so a later grant runs nothing.
        mAfterPermission = null;
        Belravan.showErrorSnackBar(mActivity, mActivity.getString(R.string.chat_permission_needed));
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // The permission helper only learns the answer if the activity's result is forwarded here.
        mPermissionHelper.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    // ---------------------------------------------------------------- sending

    /** A new message of this profile in this group, not yet sent. */
    private GroupChat newMessage(int contentType, String text) {
        // One timestamp in milliseconds serves both as the message time and as part of its id.
        double time = (double) System.currentTimeMillis();
        GroupChat chat = new GroupChat(R.drawable.ic_cr_group_new, contentType, 1, text, new Photo(null), new Audio(null),
                time, 0, 0, 0, false, null);
        // The id hashes profile id, group id, time and a random whole number below 10000, so two
        // messages made in the same millisecond get different ids unless the random parts match.
        chat.setId(Helper.computeHash(mProfileId + mGroup.getId() + time + Math.floor(Math.random() * 10000.0d)));
        chat.setGroupId(mGroup.getId());
        chat.setProfileId(mProfileId);
        chat.setProfileName(mProfile.getProfileName());
        chat.setSenderProfilePictureUrl(mProfile.getPic());
        chat.setRoleType(mProfile.getRoleType());
        chat.setMemberType(SharedPref.getGroupMemberType(mActivity, mProfileId, mGroup.getId()));
        return chat;
    }

    private void sendTextMessage() {
        // Trimmed, so text of only spaces sends nothing and stays in the field.
        String text = mChatEditText.getText().toString().trim();
        if (!text.isEmpty()) {
            GroupMessageHandler.sendGroupMessage(newMessage(1, text), true, true);
            // Cleared only after a send.
            mChatEditText.setText("");
        }
    }

    /** A media message: kept as sending, shown, then its file is compressed (images) and uploaded by jobs. */
    private void sendMediaMessage(int contentType, String path) {
        GroupChat chat = newMessage(contentType, "");
        chat.setLocalMediaPath(path);
        // Written to the message database before it is shown or any job is queued.
        GroupMessageContract.insertMessage(MessageDbHelper.getInstance().getMyWritableDataBase(), chat);
        showNewMessage(chat);
        // Type 2 (image) goes first to the compress job, with a target file named after the
        // message id; other types, such as the voice note (4), go straight to the upload job.
        if (contentType == 2) {
            Belravan.getInstance().getJobManager().addJobInBackground(new CompressImageFileJob(chat,
                    mediaFile(chat.getId() + ".jpg").getPath(), "jpg"));
        } else {
            Belravan.getInstance().getJobManager().addJobInBackground(new UploadAndSendSingleFileJob(chat));
        }
    }

    private File mediaFile(String name) {
        // One folder per group under the app's private files; mkdirs leaves an existing folder as
        // it is.
        File dir = new File(mActivity.getFilesDir(), "chat/" + mGroup.getId());
        dir.mkdirs();
        return new File(dir, name);
    }

    private void pickImage() {
        // Any app that offers images can answer.
        mActivity.startActivityForResult(new Intent(Intent.ACTION_GET_CONTENT).setType("image/*"), REQUEST_PICK_IMAGE);
    }

    /** A picked image is copied into the app, previewed (ScrollMultipleImagePreviewActivity), then sent. */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A cancelled pick or preview, or no data, ends here.
        if (resultCode != Activity.RESULT_OK || data == null) {
            return;
        }
        if (requestCode == REQUEST_PICK_IMAGE && data.getData() != null) {
            // Copied into the chat folder, so later steps work on a file path rather than on the
            // content URI.
            File copy = mediaFile("picked_" + System.currentTimeMillis() + ".jpg");
            // try-with-resources closes both streams, also when copying fails.
            try (InputStream in = mActivity.getContentResolver().openInputStream(data.getData());
                 OutputStream out = new FileOutputStream(copy)) {
                byte[] buffer = new byte[8192];
                int n;
                // Copies 8 KB at a time until read returns -1 at the end of the stream.
                while ((n = in.read(buffer)) != -1) {
                    out.write(buffer, 0, n);
                }
            } catch (Exception e) {
                Belravan.showErrorSnackBar(mActivity, mActivity.getString(R.string.failed_group_image_processing));
                return;
            }
            Intent preview = new Intent(mActivity, ScrollMultipleImagePreviewActivity.class);
            // The preview takes a list of paths; here the list holds the one copy.
            preview.putStringArrayListExtra(ScrollMultipleImagePreviewActivity.MULTIPLE_IMAGES_PATH, new ArrayList<>(Arrays.asList(copy.getPath())));
            preview.putExtra(ScrollMultipleImagePreviewActivity.MULTIPLE_IMAGES_GROUP_NAME, mGroup.getName());
            mActivity.startActivityForResult(preview, REQUEST_PREVIEW_IMAGES);
        } else if (requestCode == REQUEST_PREVIEW_IMAGES) {
            // Each path the preview sends back becomes its own image message, in the returned
            // order.
            for (String path : data.getStringArrayListExtra(ScrollMultipleImagePreviewActivity.SEND_IMAGES_PATH)) {
                sendMediaMessage(2, path);
            }
        }
    }

    private void startRecording() {
        // Named by the current time, with the 3GP extension of the format set below.
        mRecordingPath = mediaFile(System.currentTimeMillis() + ".3gp").getPath();
        mRecorder = new MediaRecorder();
        // MediaRecorder needs this order: source, then output format, then encoder and file, then
        // prepare and start.
        mRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
        mRecorder.setOutputFormat(MediaRecorder.OutputFormat.THREE_GPP);
        mRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
        mRecorder.setOutputFile(mRecordingPath);
        try {
            mRecorder.prepare();
            mRecorder.start();
        } catch (Exception e) {
            // On failure the recorder is released and cleared, so the screen stays on the chat box
            // and stopRecording does nothing.
            mRecorder.release();
            mRecorder = null;
            Belravan.showErrorSnackBar(mActivity, mActivity.getString(R.string.chat_recording_failed));
            return;
        }
        // Timed from after a successful start; the chat box gives way to the recording bar.
        mRecordingStart = System.currentTimeMillis();
        mChatBox.setVisibility(View.GONE);
        mRecordingLayout.setVisibility(View.VISIBLE);
        // The timer posts itself again each second until stopRecording clears mRecorder.
        mMain.post(mTimer);
    }

    private final Runnable mTimer = new Runnable() {
        @Override
        public void run() {
            if (mRecorder != null) {
                // Whole seconds since the start: 75 s shows as 01:15.
                long seconds = (System.currentTimeMillis() - mRecordingStart) / 1000;
                mRecordingTimer.setText(String.format("%02d:%02d", seconds / 60, seconds % 60));
                mMain.postDelayed(this, 1000);
            }
        }
    };

    /** Ends the recording; send: as a voice message, else the recording is thrown away. */
    private void stopRecording(boolean send) {
        if (mRecorder == null) {
            return;
        }
        try {
            // stop throws when no valid audio was recorded, such as right after start; that note
            // is then discarded.
            mRecorder.stop();
        } catch (RuntimeException e) {
            send = false;
        }
        // Released whether or not stop succeeded, after which the chat box comes back.
        mRecorder.release();
        mRecorder = null;
        mRecordingLayout.setVisibility(View.GONE);
        mChatBox.setVisibility(View.VISIBLE);
        if (send) {
            sendMediaMessage(4, mRecordingPath);
        } else {
            new File(mRecordingPath).delete();
        }
    }

    /** Sent status of a message in the list (ChatAdapter's retry). */
    public void updateSentStatus(String messageId, int status) {
        // Null when the message is not in the list; then nothing changes.
        Integer index = mChatAdapter.getGroupChatIndexById(messageId);
        if (index != null) {
            mChatAdapter.updateGroupChatSentStatus(index, status);
            mChatAdapter.notifyItemChanged(index);
        }
    }

    // ---------------------------------------------------------------- the list

    private boolean isThisGroup(String groupId) {
        return mGroup.getId().equals(groupId);
    }

    private void scrollToBottom() {
        mNewMessageAlert.setVisibility(View.GONE);
        // An empty list has nothing to scroll to; the alert is hidden either way.
        if (mChatAdapter.getItemCount() > 0) {
            mRecyclerView.scrollToPosition(mChatAdapter.getItemCount() - 1);
        }
    }

    /** Adds a message not yet in the list; own ones and those at the bottom scroll, others raise the alert. */
    private void showNewMessage(GroupChat chat) {
        // A message already listed by id is skipped, so the same message delivered twice makes
        // only one row.
        if (mChatAdapter.getGroupChatIndexById(chat.getId()) != null) {
            return;
        }
        // Direction 1 marks own messages, 2 everyone else's.
        chat.setMessageDirectionType(chat.getProfileId().equals(mProfileId) ? 1 : 2);
        // Measured before the insert: with 20 rows and row 19 last in view it is true, so the list
        // scrolls to the new row 20.
        boolean atBottom = mLayoutManager.findLastVisibleItemPosition() >= mChatAdapter.getItemCount() - 1;
        mChatAdapter.newMessage(chat);
        mChatAdapter.notifyItemInserted(mChatAdapter.getItemCount() - 1);
        if (chat.getMessageDirectionType() == 1 || atBottom) {
            scrollToBottom();
        } else {
            mNewMessageAlert.setVisibility(View.VISIBLE);
        }
        // The seen state is updated after each added message.
        mLoader.markLastMessageSeen(mProfileId, mGroup.getId(), mChatAdapter.getGroupChats());
    }

    private void loadOlderMessages() {
        // No request while one is running, after an empty page, or with an empty list.
        if (!mLoadingOlder && !mNoOlderMessages && mChatAdapter.getItemCount() > 0) {
            mLoadingOlder = true;
            // The first listed message's time is passed as the point to load back from.
            mLoader.fetchOlderMessages(mActivity, mGroup.getId(), mProfileId, mChatAdapter.getGroupChats().get(0).getMessageTime());
        }
    }

    /** Runs a handler's work on the main thread (events arrive on their posting thread). */
    private void onMain(Runnable work) {
        // runOnUiThread runs the work at once when already on the main thread, and posts it
        // otherwise.
        mActivity.runOnUiThread(work);
    }

    /** Runs the change on the message's row, if it is in the list. */
    private void onMessage(String groupId, String messageId, final RowChange change) {
        // Other groups' events are dropped before any thread switch.
        if (!isThisGroup(groupId)) {
            return;
        }
        onMain(() -> {
            // The row is looked up when the work runs on the main thread, so it matches the list
            // at that moment.
            Integer index = mChatAdapter.getGroupChatIndexById(messageId);
            if (index != null) {
                change.apply(index);
                mChatAdapter.notifyItemChanged(index);
            }
        });
    }

    private interface RowChange {
        void apply(Integer index);
    }

    // ---------------------------------------------------------------- events (GroupChatFragment)

    public void handleReceiveLocallyFetchedMessagesEvent(ReceiveLocallyFetchedMessagesEvent event) {
        if (!isThisGroup(event.getGroupId())) {
            return;
        }
        onMain(() -> {
            // Kept messages go in front of any rows already present, such as a message sent before
            // the load finished.
            mChatAdapter.getGroupChats().addAll(0, event.getMessages());
            mChatAdapter.notifyDataSetChanged();
            mLoadingView.setVisibility(View.GONE);
            scrollToBottom();
            mLoader.markLastMessageSeen(mProfileId, mGroup.getId(), mChatAdapter.getGroupChats());
            // Newer messages are fetched only after the kept ones show; they arrive as the
            // downwards event, whose duplicates showNewMessage skips.
            mLoader.fetchNewerMessages(mActivity, mGroup.getId(), mProfileId);
        });
    }

    public void handleReceiveAdditionaDownwardsFetchedMessages(ReceiveAdditionaDownwardsFetchedMessages event) {
        if (isThisGroup(event.getGroupId())) {
            onMain(() -> {
                for (GroupChat chat : event.getMessages()) {
                    showNewMessage(chat);
                }
            });
        }
    }

    public void handleReceiveAdditionalMessagesForTop(ReceiveAdditionalMessagesForTop event) {
        if (isThisGroup(event.getGroupId())) {
            onMain(() -> {
                // Cleared so the next scroll up can ask again; an empty page ends older loading
                // for this screen.
                mLoadingOlder = false;
                mNoOlderMessages = event.getMessages().isEmpty();
                mChatAdapter.getGroupChats().addAll(0, event.getMessages());
                mChatAdapter.notifyItemRangeInserted(0, event.getMessages().size());
            });
        }
    }

    public void handleNewGroupMessageEvent(NewGroupMessageEvent event) {
        if (isThisGroup(event.getGroupChat().getGroupId())) {
            onMain(() -> showNewMessage(event.getGroupChat()));
        }
    }

    public void handleMessageViewCountUpdatedEvent(MessageViewCountUpdatedEvent event) {
        onMessage(event.getGroupId(), event.getMessageId(), i -> mChatAdapter.updateGroupChatViewCount(i, event.getViewCount()));
    }

    public void handleMessageSentStatusEvent(MessageSentStatusEvent event) {
        onMessage(event.getGroupId(), event.getMessageId(), i -> mChatAdapter.updateGroupChatSentStatus(i, event.getStatus()));
    }

    public void handleMessageMediaUploadedEvent(MessageMediaUploadedEvent event) {
        onMessage(event.getGroupId(), event.getMessageId(), i -> mChatAdapter.updateImageUploadedStatus(i, 1));
    }

    public void handleGroupMessageMediaUpdated(GroupMessageMediaUpdated event) {
        GroupChat chat = event.getGroupChat();
        onMessage(chat.getGroupId(), chat.getId(), i -> mChatAdapter.updateLocalMediaUrl(i, chat.getLocalMediaPath()));
    }

    public void handleMessageMediaLoadedEvent(MessageMediaLoadedEvent event) {
        GroupChat chat = event.getGroupChat();
        onMessage(chat.getGroupId(), chat.getId(), i -> mChatAdapter.updateLocalMediaUrl(i, chat.getLocalMediaPath()));
    }

    public void handleMediaDownloadProgressEvent(MediaDownloadProgressEvent event) {
        onMessage(event.getGroupId(), event.getMessageId(), i -> {
            // Each progress update also sets the row's progress state to 3.
            mChatAdapter.updateProgressBarState(i, 3);
            mChatAdapter.updateProgressStatus(i, event.getProgress());
        });
    }

    public void handleMediaStatusUpdateEvent(MediaStatusUpdateEvent event) {
        onMessage(event.getGroupId(), event.getMessageId(), i -> mChatAdapter.updateProgressBarState(i, event.getStatus()));
    }

    public void handleGroupMessageContentUpdatedEvent(GroupMessageContentUpdatedEvent event) {
        // Only the text in the list's model changes; the row is then redrawn.
        onMessage(event.getGroupId(), event.getMessageId(), i -> mChatAdapter.getGroupChats().get(i).setTextMessage(event.getTextMessage()));
    }

    public void handleGroupNameChangeEvent(GroupNameChangeEvent event) {
        if (isThisGroup(event.getGroupId())) {
            onMain(() -> {
                // The in-memory group and the title both follow the new name.
                mGroup.setName(event.getName());
                ((AppCompatActivity) mActivity).getSupportActionBar().setTitle(event.getName());
            });
        }
    }

    /** The group's type decides who may write: the screen reads the stored group anew. */
    public void handleGroupTypeChangeEvent(GroupTypeChangeEvent event) {
        if (isThisGroup(event.getGroupId())) {
            onMain(this::refreshFooter);
        }
    }

    /** This profile became admin, member, banned or removed: the chat box follows. */
    public void handleGroupPermissionChangeEvent(GroupPermissionChangeEvent event) {
        // Only changes to this profile in this group matter.
        if (isThisGroup(event.getGroupId()) && event.getProfileId().equals(mProfileId)) {
            onMain(this::refreshFooter);
        }
    }

    /**
     * The stored group replaces the one in the intent's bundle, when both exist, before the host
     * recomputes the footer; the cast requires the host to be GroupChatActivityTabbed.
     */
    private void refreshFooter() {
        Group stored = SharedPref.getSpecificGroup(mActivity, mProfileId, mGroup.getId());
        Bundle bundle = mActivity.getIntent().getBundleExtra("GROUP_DETAIL_BUNDLE");
        if (stored != null && bundle != null) {
            bundle.putParcelable("GROUP_DETAIL", stored);
        }
        ((GroupChatActivityTabbed) mActivity).adjustFooterInRelationToFragment();
    }

    /** The chat shows no group picture. */
    public void handleGroupPicChangeEvent(GroupPicChangeEvent event) {
    }

    public void handleShowNotificationToUser(ShowNotificationToUser event) {
        if (isThisGroup(event.getGroupId())) {
            onMain(() -> Belravan.showErrorSnackBar(mActivity, event.getMessage()));
        }
    }

    // ---------------------------------------------------------------- launcher shortcut

    /** The group's launcher shortcut for the profile (Helper.createGroupShortcutIcon). */
    public static void createGroupShortcutIcon(Activity activity, Group group, String profileId, Bitmap bitmap) {
        Helper.createGroupShortcutIcon(activity, group, profileId, bitmap);
    }
}
