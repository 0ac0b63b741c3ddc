/*
 * Robolectric tests of the group chat screen, GroupChatActivityTabbed, run against the chat server
 * state reached through chat(), state() and server. Each test signs in, builds a group with
 * groupWithMe (plus other members and messages where needed), opens the screen with open(), and
 * then checks rows, the adapter's list, the local message table or what the server received.
 * keep() writes messages straight into the device's message table, so the screen reads them from
 * local storage. Many results arrive on background threads, so checks wait with waitFor instead of
 * asserting at once.
 */
package com.belravan.activity;

import android.Manifest;
import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import com.belravan.Belravan;
import com.belravan.ChatTestBase;
import com.belravan.R;
import com.belravan.adapter.ChatAdapter;
import com.belravan.contract.GroupMessageContract;
import com.belravan.contract.MediaDownloadContract;
import com.belravan.eventbus.ReceiveAdditionalMessagesForTop;
import com.belravan.helper.MessageDbHelper;
import com.belravan.model.Audio;
import com.belravan.model.Group;
import com.belravan.model.GroupChat;
import com.belravan.model.Photo;
import com.belravan.model.SharedPref;
import com.belravan.stubserver.State;
import com.belravan.stubserver.StubServer;
import com.belravan.utility.DownloadCallHolder;
import com.google.android.material.tabs.TabLayout;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.UUID;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class GroupChatActivityTabbedTest extends ChatTestBase {

    /**
     * Passed to groupWithMe as the group's kind; the tests show a plain member of a ONE_WAY group
     * has no input, while a TWO_WAY member does.
     */
    private static final int ONE_WAY = 1, TWO_WAY = 2;
    /**
     * Counts the messages keep() has written in this test, so each one gets a timestamp one
     * millisecond later than the one before.
     */
    private int kept;

    private GroupChatActivityTabbed open(State.Group group) throws Exception {
        // getIntent is built from the group as stored in SharedPref for this profile, so the group
        // must already be stored there.
        GroupChatActivityTabbed activity = Robolectric.buildActivity(GroupChatActivityTabbed.class,
                GroupChatActivityTabbed.getIntent(app, me.id, SharedPref.getSpecificGroup(app, me.id, group.id))).setup().get();
        // Callers rely on this wait before reading rows; messages that arrive later still need
        // their own waitFor.
        waitFor(() -> activity.findViewById(R.id.loading_view).getVisibility() == View.GONE);
        return activity;
    }

    private ChatAdapter adapter(Activity activity) {
        return (ChatAdapter) ((RecyclerView) activity.findViewById(R.id.groupChatRecyclerView)).getAdapter();
    }

    /** The row of the message at the position, laid out. */
    private View row(Activity activity, int position) {
        RecyclerView list = activity.findViewById(R.id.groupChatRecyclerView);
        // Scrolling first brings the position into the laid-out window; without it, rows beyond
        // the first screen have no view holder.
        list.scrollToPosition(position);
        layOut(list);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /** A message kept on the device, as one sent or received earlier. */
    private GroupChat keep(State.Group group, State.Profile from, int contentType, String body, String localPath, int sentStatus) {
        // Timestamps start a minute in the past and rise by one per kept message: the third kept
        // message sits at now − 60000 + 2 ms.
        GroupChat chat = new GroupChat(0, contentType, 1, body, new Photo(null), new Audio(null),
                (double) System.currentTimeMillis() - 60000 + (kept++), sentStatus, 0, 0, false, null);
        // A random id keeps each kept message distinct; the cancel test also looks up its download
        // call by this id.
        chat.setId(UUID.randomUUID().toString());
        chat.setGroupId(group.id);
        chat.setProfileId(from.id);
        chat.setProfileName(from.name);
        chat.setLocalMediaPath(localPath);
        // Written straight into the local database, so the screen finds the message without the
        // server ever having it.
        GroupMessageContract.insertMessage(MessageDbHelper.getInstance().getMyWritableDataBase(), chat);
        return chat;
    }

    private File png() throws Exception {
        File file = new File(app.getCacheDir(), "photo.png");
        // A 64×48 bitmap filled with one colour and written as a PNG gives a real image file that
        // the attach and retry paths can decode.
        Bitmap bitmap = Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(0xff3366cc);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    private void grantMediaPermissions() {
        // The storage and audio permissions are granted on the shadow application, so the screen's
        // media actions do not stop at a permission request.
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.RECORD_AUDIO);
    }

    @Test
    public void c1_aStoredPluginListWithoutPluginsOpensDiscussionAlone() throws Exception {
        signInAs(State.STUDENT);
        State.Group group = groupWithMe(ONE_WAY, State.MEMBER);
        // A stored plugin list in which every collection is empty; with it the screen shows only
        // the Discussion tab.
        SharedPref.setGroupPluginCache(app, me.id, group.id,
                "{\"paid_plugins\":[],\"plugin_promos\":{},\"packages\":{},\"subscriptions\":[],\"catg_nm\":{}}");

        TabLayout tabs = open(group).findViewById(R.id.tabs);
        assertEquals(1, tabs.getTabCount());
    }

    @Test
    public void c1_openingAGroupShowsDiscussionAndHidesTheInputOfANonAdminInAOneWayGroup() throws Exception {
        signInAs(State.STUDENT);
        State.Group group = groupWithMe(ONE_WAY, State.MEMBER);

        GroupChatActivityTabbed activity = open(group);

        TabLayout tabs = activity.findViewById(R.id.tabs);
        assertEquals(1, tabs.getTabCount());
        assertEquals("Discussion", tabs.getTabAt(0).getText().toString());
        assertEquals("Physics 101", ((Toolbar) activity.findViewById(R.id.imageShowToolbar)).getTitle().toString());
        // A plain member of a ONE_WAY group gets no chat box.
        assertEquals(View.GONE, activity.findViewById(R.id.activity_group_chat_box).getVisibility());
        ((Toolbar) activity.findViewById(R.id.imageShowToolbar)).getMenu().performIdentifierAction(R.id.group_members, 0);
        Intent members = shadowOf(activity).getNextStartedActivity();
        assertEquals(MemberListActivity.class.getName(), members.getComponent().getClassName());
        assertEquals(group.id, ((Group) members.getParcelableExtra("group_detail")).getId());
    }

    @Test
    public void chatBoxShowsForAdminsAndTwoWayMembers_notForBannedOnes() throws Exception {
        signInAs(State.STUDENT);
        // Three separate screens: a ONE_WAY admin and a TWO_WAY member both see the chat box,
        // while a BANNED member of a TWO_WAY group does not.
        assertEquals(View.VISIBLE, open(groupWithMe(ONE_WAY, State.ADMIN)).findViewById(R.id.activity_group_chat_box).getVisibility());
        assertEquals(View.VISIBLE, open(groupWithMe(TWO_WAY, State.MEMBER)).findViewById(R.id.activity_group_chat_box).getVisibility());
        assertEquals(View.GONE, open(groupWithMe(TWO_WAY, State.BANNED)).findViewById(R.id.activity_group_chat_box).getVisibility());
    }

    @Test
    public void c2_n10_messagesOfAnotherMemberAppear_earlierOnesFromAPageAndNewOnesLive() throws Exception {
        signInAs(State.STUDENT);
        State.Group group = groupWithMe(TWO_WAY, State.MEMBER);
        State.Profile asha = otherMember(group, "Asha", State.MEMBER);
        // Seeded on the server before opening, so it has to come in with the first page.
        chat().addMessage(group.id, asha.id, 1, "Homework is on page 12");

        GroupChatActivityTabbed activity = open(group);
        waitFor(() -> adapter(activity).getItemCount() == 1);
        // Waits until the account is connected to the chat server, so the next message is expected
        // to arrive live rather than with the page.
        waitFor(() -> chat().connectedAccounts().contains(account.id));
        chat().addMessage(group.id, asha.id, 1, "See you tomorrow");

        waitFor(() -> adapter(activity).getItemCount() == 2);
        assertEquals("Homework is on page 12", text(row(activity, 0), R.id.textChatTextView));
        assertEquals("See you tomorrow", text(row(activity, 1), R.id.textChatTextView));
        assertEquals("Asha", text(row(activity, 1), R.id.senderNameText));
        // Both messages are also stored locally; fetchMessages with Double.MAX_VALUE as the upper
        // time and a limit of 20 returns both.
        assertEquals(2, GroupMessageContract.fetchMessages(MessageDbHelper.getInstance().getMyReadableDataBase(),
                group.id, me.id, Double.MAX_VALUE, 20).size());
    }

    @Test
    public void n15_theSendersPictureLandsForTheirRow() throws Exception {
        signInAs(State.STUDENT);
        State.Group group = groupWithMe(TWO_WAY, State.MEMBER);
        State.Profile teacher = otherMember(group, "Mr Rao", State.MEMBER);
        // The exact bytes the downloaded picture file must match.
        byte[] jpeg = {(byte) 0xff, (byte) 0xd8, 4, 5, 6, (byte) 0xff, (byte) 0xd9};
        teacher.pic = state().putFile("rao.jpg", jpeg, "image/jpeg");
        chat().addMessage(group.id, teacher.id, 1, "Test on Monday");

        GroupChatActivityTabbed activity = open(group);
        waitFor(() -> adapter(activity).getItemCount() == 1);
        // Lays the row out so it is bound; the sender's picture is expected to download after
        // that.
        row(activity, 0);
        File picture = Belravan.getProfilePicFile(teacher.pic);
        // The file may exist before it is fully written, so the wait is on its length, 7 bytes
        // here.
        waitFor(() -> picture.length() == jpeg.length);
        assertArrayEquals(jpeg, Files.readAllBytes(picture.toPath()));
    }

    @Test
    public void olderMessagesComeFromTheStandInWhenTheListReachesItsTop() throws Exception {
        signInAs(State.STUDENT);
        State.Group group = groupWithMe(TWO_WAY, State.MEMBER);
        State.Profile asha = otherMember(group, "Asha", State.MEMBER);
        for (int i = 0; i < 25; i++) {
            chat().addMessage(group.id, asha.id, 1, "message " + i);
        }
        GroupChatActivityTabbed activity = open(group);
        // 25 server messages against a first page of 20 leave messages 5 to 24 on screen, so the
        // top row is message 5.
        waitFor(() -> adapter(activity).getItemCount() == 20);
        assertEquals("message 5", adapter(activity).getGroupChats().get(0).getTextMessage());

        RecyclerView list = activity.findViewById(R.id.groupChatRecyclerView);
        // Laying out the last row and then scrolling far upward reaches the top of the list.
        row(activity, 19);
        list.scrollBy(0, -100000);

        // The other 5 arrive at the top, making 25 with message 0 first.
        waitFor(() -> adapter(activity).getItemCount() == 25);
        assertEquals("message 0", adapter(activity).getGroupChats().get(0).getTextMessage());
    }

    @Test
    public void c3_aSentTextReachesTheStandInAndShowsAsSent() throws Exception {
        signInAs(State.STUDENT);
        State.Group group = groupWithMe(TWO_WAY, State.MEMBER);
        GroupChatActivityTabbed activity = open(group);

        ((EditText) activity.findViewById(R.id.chat_editText)).setText("  Is the test on Friday?  ");
        activity.findViewById(R.id.send_chat).performClick();

        waitFor(() -> chat().messages(group.id).size() == 1);
        assertEquals("Is the test on Friday?", chat().messages(group.id).get(0).get("body").getAsString());
        // The only message sits at index 0 and must reach sent status 2.
        waitFor(() -> adapter(activity).getGroupChats().get(0).getSentStatus() == 2);
        // The input is cleared after sending.
        assertEquals("", ((EditText) activity.findViewById(R.id.chat_editText)).getText().toString());
    }

    @Test
    public void c4_c16_anImageIsPreviewedCompressedUploadedAndTheMessageCarriesItsUrl() throws Exception {
        signInAs(State.STUDENT);
        grantMediaPermissions();
        State.Group group = groupWithMe(TWO_WAY, State.MEMBER);
        GroupChatActivityTabbed activity = open(group);

        activity.findViewById(R.id.attach_button).performClick();
        // The attach button starts a picker for a result with ACTION_GET_CONTENT; the test answers
        // it with the PNG's file Uri.
        Intent pick = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(png())));
        // The picked image goes to a preview screen started for a result; the test builds that
        // screen, taps send_image and hands its result code and intent back to the chat.
        Intent previewIntent = shadowOf(activity).getNextStartedActivityForResult().intent;
        ScrollMultipleImagePreviewActivity preview = Robolectric.buildActivity(ScrollMultipleImagePreviewActivity.class, previewIntent).setup().get();
        // The preview's subtitle is the group name.
        assertEquals("Physics 101", ((Toolbar) preview.findViewById(R.id.multiple_images_toolbar)).getSubtitle().toString());
        shadowOf(preview).clickMenuItem(R.id.send_image);
        shadowOf(activity).receiveResult(previewIntent, shadowOf(preview).getResultCode(), shadowOf(preview).getResultIntent());

        waitFor(() -> chat().messages(group.id).size() == 1);
        JsonObject sent = chat().messages(group.id).get(0);
        // The server records this image message with content type 2.
        assertEquals(2, sent.get("ctyp").getAsInt());
        String url = sent.get("body").getAsString();
        // The body is a URL under the server's /files/ path, and its last segment names the file
        // stored in the server state.
        assertTrue(url.startsWith(server.baseUrl() + "/files/"));
        assertNotNull(state().file(url.substring(url.lastIndexOf('/') + 1)));
        waitFor(() -> adapter(activity).getGroupChats().get(0).getSentStatus() == 2);
        // The local copy ends in .jpg even though a PNG was picked.
        assertTrue(adapter(activity).getGroupChats().get(0).getLocalMediaPath().endsWith(".jpg"));
    }

    @Test
    public void c5_aVoiceNoteIsRecordedUploadedAndSent() throws Exception {
        signInAs(State.STUDENT);
        grantMediaPermissions();
        State.Group group = groupWithMe(TWO_WAY, State.MEMBER);
        GroupChatActivityTabbed activity = open(group);

        activity.findViewById(R.id.record_voice).performClick();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.relativeLayoutRecording).getVisibility());
        byte[] recording = "3gp-audio-bytes".getBytes();
        // The test writes the audio bytes itself at the activity's mRecordingPath before stopping,
        // so the upload carries known content to compare afterwards.
        Files.write(new File(activity.getGroupChatActivityBase().mRecordingPath).toPath(), recording);
        activity.findViewById(R.id.stopRecording).performClick();

        // After stopping, the chat box is shown again.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.activity_group_chat_box).getVisibility());
        waitFor(() -> chat().messages(group.id).size() == 1);
        JsonObject sent = chat().messages(group.id).get(0);
        // The voice note is recorded as content type 4 with a .3gp URL, and the stored file's
        // bytes must equal what was written.
        assertEquals(4, sent.get("ctyp").getAsInt());
        String url = sent.get("body").getAsString();
        assertTrue(url.endsWith(".3gp"));
        assertArrayEquals(recording, state().file(url.substring(url.lastIndexOf('/') + 1)).data);
    }

    @Test
    public void c6_aFailedImageSendIsRetriedFromItsRow() throws Exception {
        signInAs(State.STUDENT);
        grantMediaPermissions();
        State.Group group = groupWithMe(TWO_WAY, State.MEMBER);
        // An image of mine kept with sent status −1 and a local path; the test expects its row to
        // show the retry button.
        keep(group, me, 2, "", png().getPath(), -1);
        GroupChatActivityTabbed activity = open(group);

        View retry = row(activity, 0).findViewById(R.id.downloadButton);
        assertEquals(View.VISIBLE, retry.getVisibility());
        // Retrying sends the image as content type 2, and the message reaches status 2.
        retry.performClick();

        waitFor(() -> chat().messages(group.id).size() == 1);
        waitFor(() -> adapter(activity).getGroupChats().get(0).getSentStatus() == 2);
        assertEquals(2, chat().messages(group.id).get(0).get("ctyp").getAsInt());
    }

    @Test
    public void c7_aReceivedImageDownloads() throws Exception {
        signInAs(State.STUDENT);
        grantMediaPermissions();
        State.Group group = groupWithMe(TWO_WAY, State.MEMBER);
        State.Profile asha = otherMember(group, "Asha", State.MEMBER);
        byte[] image = "image-bytes".getBytes();
        // The body is the URL returned by putFile, so the row has to download it.
        chat().addMessage(group.id, asha.id, 2, state().putFile("board.jpg", image, "image/jpeg"));
        GroupChatActivityTabbed activity = open(group);
        waitFor(() -> adapter(activity).getItemCount() == 1);

        row(activity, 0).findViewById(R.id.downloadButton).performClick();

        // Completion shows up as a local media path on the adapter's message, and that file must
        // hold the served bytes.
        waitFor(() -> adapter(activity).getGroupChats().get(0).getLocalMediaPath() != null);
        assertArrayEquals(image, Files.readAllBytes(new File(adapter(activity).getGroupChats().get(0).getLocalMediaPath()).toPath()));
    }

    @Test
    public void c7_cancellingADownloadStopsIt() throws Exception {
        signInAs(State.STUDENT);
        grantMediaPermissions();
        State.Group group = groupWithMe(TWO_WAY, State.MEMBER);
        State.Profile asha = otherMember(group, "Asha", State.MEMBER);
        CountDownLatch release = new CountDownLatch(1);
        // The handler blocks for up to 10 seconds on the latch, keeping the download open long
        // enough to cancel it.
        server.on("GET", "/files/slow.jpg", r -> {
            release.await(10, TimeUnit.SECONDS);
            return StubServer.Response.bytes("late".getBytes(), "image/jpeg");
        });
        // Kept with the slow URL as its body and no local path, so the row offers a download.
        GroupChat received = keep(group, asha, 2, server.baseUrl() + "/files/slow.jpg", null, 2);
        GroupChatActivityTabbed activity = open(group);
        try {
            row(activity, 0).findViewById(R.id.downloadButton).performClick();
            // Waits until a call is registered under the message id and the row reports progress
            // above 0, so the cancel hits a running download.
            waitFor(() -> DownloadCallHolder.getInstance().getDownloadCallByTag(received.getId()) != null
                    && adapter(activity).getGroupChats().get(0).getDownloadStatus() > 0);

            // Tapping the image of a downloading row opens a dialog; its positive button cancels
            // the download.
            row(activity, 0).findViewById(R.id.imageChatImageView).performClick();
            ShadowAlertDialog.getLatestAlertDialog().getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();

            // Cancellation is recorded as state −1 for the message in the media download table.
            waitFor(() -> MediaDownloadContract.fetchStateValue(MessageDbHelper.getInstance().getMyReadableDataBase(), received.getId()) == -1);
            waitFor(() -> row(activity, 0).findViewById(R.id.downloadButton).getVisibility() == View.VISIBLE);
            assertEquals(null, adapter(activity).getGroupChats().get(0).getLocalMediaPath());
        } finally {
            // Releasing the latch in finally lets the blocked server handler return even when an
            // assertion fails.
            release.countDown();
        }
    }

    @Test
    public void c8_tappingAnImageOpensTheViewerWithTheChatsImages() throws Exception {
        signInAs(State.STUDENT);
        State.Group group = groupWithMe(TWO_WAY, State.MEMBER);
        String path = png().getPath();
        // The message keeps both a server URL and a local path, so the row shows the image without
        // downloading it.
        keep(group, me, 2, server.baseUrl() + "/files/photo.png", path, 2);
        GroupChatActivityTabbed activity = open(group);

        row(activity, 0).findViewById(R.id.imageChatImageView).performClick();

        Intent viewerIntent = shadowOf(activity).getNextStartedActivity();
        assertEquals(ScrollMultipleImagePreviewActivityNew.class.getName(), viewerIntent.getComponent().getClassName());
        // The viewer receives the local path under the imagePosition key.
        assertEquals(path, viewerIntent.getStringExtra("imagePosition"));
        ScrollMultipleImagePreviewActivityNew viewer = Robolectric.buildActivity(ScrollMultipleImagePreviewActivityNew.class, viewerIntent).setup().get();
        assertEquals("Physics 101", ((Toolbar) viewer.findViewById(R.id.toolbar)).getSubtitle().toString());
        // This chat holds one image, so the gallery pager has one page.
        assertEquals(1, viewer.scrollGalleryView.getViewPager().getAdapter().getCount());
    }

    /** The row of a kept voice message of 5 s, in its group's opened screen. */
    private View voiceMessageRow() throws Exception {
        signInAs(State.STUDENT);
        State.Group group = groupWithMe(TWO_WAY, State.MEMBER);
        File audio = new File(app.getCacheDir(), "note.3gp");
        Files.write(audio.toPath(), "3gp".getBytes());
        // Registers the file with ShadowMediaPlayer as 5000 ms long with no preparation delay, so
        // the player reports that length.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(audio.getPath()), new ShadowMediaPlayer.MediaInfo(5000, 0));
        keep(group, me, 4, server.baseUrl() + "/files/note.3gp", audio.getPath(), 2);
        return row(open(group), 0);
    }

    @Test
    public void c9_aVoiceMessagePlaysAndPauses() throws Exception {
        View row = voiceMessageRow();
        row.findViewById(R.id.play).performClick();
        // Tapping play swaps in the pause button, and tapping pause swaps play back.
        assertEquals(View.VISIBLE, row.findViewById(R.id.pause).getVisibility());
        row.findViewById(R.id.pause).performClick();
        assertEquals(View.VISIBLE, row.findViewById(R.id.play).getVisibility());
    }

    @Test
    public void c9_aDraggedVoiceMessagePlaysOnFromThereAndItsEndBringsBackPlay() throws Exception {
        View row = voiceMessageRow();
        row.findViewById(R.id.play).performClick();

        SeekBar seekBar = row.findViewById(R.id.media_seekbar);
        // Setting the progress and calling onStopTrackingTouch mimics a drag that ends at 3000 ms.
        seekBar.setProgress(3000);
        shadowOf(seekBar).getOnSeekBarChangeListener().onStopTrackingTouch(seekBar);
        // After 1.5 s more, playback continues from the dragged point: pause still shows and
        // progress is past 3000.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(1500));
        assertEquals(View.VISIBLE, row.findViewById(R.id.pause).getVisibility());
        assertTrue(seekBar.getProgress() > 3000);

        // Four more seconds run past the 5000 ms end (3000 + 1500 + 4000 = 8500), so play shows
        // again.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(4));
        assertEquals(View.VISIBLE, row.findViewById(R.id.play).getVisibility());
    }

    @Test
    public void c2_olderPagesShowEachMessageInItsOwnLayout() throws Exception {
        signInAs(State.STUDENT);
        State.Group group = groupWithMe(TWO_WAY, State.MEMBER);
        keep(group, me, 1, "hello", null, 2);
        GroupChatActivityTabbed activity = open(group);

        for (int type : new int[]{5, 1, 5}) {
            ArrayList<GroupChat> older = new ArrayList<>();
            // Each pass keeps one older message and hands it to
            // handleReceiveAdditionalMessagesForTop, which places it above the rest; laying out
            // row 0 binds the newly added row.
            older.add(keep(group, me, type, "older " + type, null, 2));
            activity.getGroupChatActivityBase().handleReceiveAdditionalMessagesForTop(new ReceiveAdditionalMessagesForTop(group.id, older));
            shadowOf(getMainLooper()).idle();
            row(activity, 0);
        }

        // Types 5, 1 and 5 are added on top of the first type 1 message, so the rows read 5, 1, 5,
        // 1; only the type 1 rows carry chatImageLayout.
        assertNull(row(activity, 0).findViewById(R.id.chatImageLayout));
        assertNotNull(row(activity, 1).findViewById(R.id.chatImageLayout));
        assertNull(row(activity, 2).findViewById(R.id.chatImageLayout));
        assertNotNull(row(activity, 3).findViewById(R.id.chatImageLayout));
    }

    @Test
    public void c10_selectionStopsAtTenAndCopiesTheSelectedTexts() throws Exception {
        signInAs(State.STUDENT);
        State.Group group = groupWithMe(TWO_WAY, State.MEMBER);
        State.Profile asha = otherMember(group, "Asha", State.MEMBER);
        // Eleven messages, one more than the selection accepts.
        for (int i = 0; i < 11; i++) {
            keep(group, asha, 1, "line " + i, null, 2);
        }
        GroupChatActivityTabbed activity = open(group);

        for (int i = 0; i < 11; i++) {
            // Long-clicking each text selects it, and the eleventh is refused, leaving 10
            // selected.
            row(activity, i).findViewById(R.id.textChatTextView).performLongClick();
        }

        assertEquals(10, activity.getGroupChatActivityBase().getLocalSelectedMessages().size());
        ((Toolbar) activity.findViewById(R.id.imageShowToolbar)).getMenu().performIdentifierAction(R.id.copy_messages, 0);
        String copied = ((ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE)).getPrimaryClip().getItemAt(0).getText().toString();
        assertTrue(copied.startsWith("line 0\nline 1") && copied.endsWith("line 9"));
        assertEquals(false, activity.getGroupChatActivityBase().getIsMessageSelected());
    }

    @Test
    public void c11_anAdminSeesWhoHasSeenAMessage() throws Exception {
        signInAs(State.TEACHER);
        State.Group group = groupWithMe(ONE_WAY, State.ADMIN);
        State.Profile asha = otherMember(group, "Asha", State.MEMBER);
        GroupChatActivityTabbed activity = open(group);
        waitFor(() -> chat().connectedAccounts().contains(account.id));
        // The admin's own message, added through the server while connected, so it arrives live.
        JsonObject message = chat().addMessage(group.id, me.id, 1, "Read chapter 3");
        waitFor(() -> adapter(activity).getItemCount() == 1);

        // The other member marks the message as seen at that message's own time.
        chat().seen(group.id, asha.id, message.get("time").getAsDouble());

        // The viewed count on the row rises to 1.
        waitFor(() -> "1".equals(text(row(activity, 0), R.id.viewedStatusTextView)));
        row(activity, 0).findViewById(R.id.viewedStatusTextView).performClick();
        // Tapping the count starts SeenListActivity, which is built here from the started intent.
        Intent seenIntent = shadowOf(activity).getNextStartedActivity();
        SeenListActivity seen = Robolectric.buildActivity(SeenListActivity.class, seenIntent).setup().get();
        RecyclerView list = seen.findViewById(R.id.seenRecyclerView);
        waitFor(() -> list.getAdapter().getItemCount() == 1);
        // The seen list is measured and laid out by hand at 1080×1920 so its first row gets a view
        // holder.
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
        assertEquals("Asha", text(list.findViewHolderForAdapterPosition(0).itemView, R.id.primaryName));
    }
}
