/*
 * Hosts the chat message list by delegating almost everything to a GroupChatActivityBase. That
 * base is created in onCreateView from the host activity and a GroupMessageLoadAndSeenHandler
 * owned by the fragment. Lifecycle callbacks, options menu calls, saved state and activity results
 * are forwarded to the base. The fragment is registered on the default EventBus between onStart
 * and onStop, and each onEvent overload passes its event to the base's matching handle method. The
 * base is destroyed and set to null in onDestroyView and rebuilt on the next onCreateView. Most
 * lifecycle steps log a timestamp under the "SpecialLog" tag.
 */
package com.belravan.fragments;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.belravan.R;
import com.belravan.activity.GroupChatActivityBase;
import com.belravan.activity.GroupChatActivityTabbed;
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
import com.belravan.utility.CustomLog;
import com.belravan.utility.GroupChatUtility.GroupMessageLoadAndSeenHandler;

import de.greenrobot.event.EventBus;

/*
Fragment which contains the list of chats in the chat screen
 */
public class GroupChatFragment extends Fragment {

    //the base chat activity where most of the work happens
    private GroupChatActivityBase mGroupChatActivityBase;

    //handle loading messages and marking last seen message as seen
    private GroupMessageLoadAndSeenHandler mGroupMessageLoadAndSeenHandler = new GroupMessageLoadAndSeenHandler();

    /**
     * The process-wide default bus. EventBus finds the public one-argument methods named onEvent
     * when this fragment registers, and calls them on the thread that posted the event.
     */
    private EventBus mEventBus = EventBus.getDefault();

    /**
     * Fragments need a public no-argument constructor so the framework can recreate them after
     * process death or configuration changes.
     */
    public GroupChatFragment() {

    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Millisecond timestamps let the "SpecialLog" entries be ordered across the fragment's
        // lifecycle steps.
        long hereTime = System.currentTimeMillis();
        CustomLog.getInstance().v("SpecialLog", hereTime + " GroupChatFragment onAttach");
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        long hereTime = System.currentTimeMillis();
        CustomLog.getInstance().v("SpecialLog", hereTime + " GroupChatFragment onCreate");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View gRootView = inflater.inflate(R.layout.fragment_group_chat, container, false);
        long hereTime = System.currentTimeMillis();
        CustomLog.getInstance().v("SpecialLog", hereTime + " GroupChatFragment onCreateView");

        //create the chat activity base
        mGroupChatActivityBase = new GroupChatActivityBase(this.getActivity(), mGroupMessageLoadAndSeenHandler);

        //initialize the views and other things required for display of data
        mGroupChatActivityBase.onCreateForFragment(gRootView, savedInstanceState);

        // Enabling the options menu makes onCreateOptionsMenu and onPrepareOptionsMenu run. Both
        // forward to the base, which already exists at this point.
        setHasOptionsMenu(true);

        return gRootView;

    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        long hereTime = System.currentTimeMillis();
        CustomLog.getInstance().v("SpecialLog", hereTime + " GroupChatFragment onActivityCreated");
    }

    @Override
    public void onStart() {
        super.onStart();
        // The base starts before the fragment registers on the bus, so it is ready when the first
        // event arrives.
        mGroupChatActivityBase.onStart();
        // Registration lasts only until onStop, so events posted while the fragment is stopped
        // never reach the base.
        mEventBus.register(this);

        long hereTime = System.currentTimeMillis();
        CustomLog.getInstance().v("SpecialLog", hereTime + " GroupChatFragment onStart");
    }

    //let the hosting activity adjust its footer to this fragment
    @Override
    public void onResume() {
        super.onResume();
        // The base resumes first. The cast that follows requires the host to be
        // GroupChatActivityTabbed; any other host throws ClassCastException here.
        mGroupChatActivityBase.onResume();

        ((GroupChatActivityTabbed) getActivity()).adjustFooterInRelationToFragment();
        long hereTime = System.currentTimeMillis();
        CustomLog.getInstance().v("SpecialLog", hereTime + " GroupChatFragment onResume");
    }

    @Override
    public void onPause() {
        super.onPause();
        mGroupChatActivityBase.onPause();
        long hereTime = System.currentTimeMillis();
        CustomLog.getInstance().v("SpecialLog", hereTime + " GroupChatFragment onPause");
    }

    @Override
    public void onStop() {
        super.onStop();
        mGroupChatActivityBase.onStop();
        // Unregistering here matches the register call in onStart. EventBus throws if the same
        // subscriber is registered twice, so the pair must stay balanced across start and stop
        // cycles.
        mEventBus.unregister(this);
        long hereTime = System.currentTimeMillis();

        CustomLog.getInstance().v("SpecialLog", hereTime + " GroupChatFragment onStop");
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The base's own destroy step runs when the view goes away, not in the fragment's
        // onDestroy.
        mGroupChatActivityBase.onDestroy();
        // The field stays null from here until the next onCreateView. Any forwarding call made in
        // that gap has no base to reach.
        mGroupChatActivityBase = null;

        long hereTime = System.currentTimeMillis();

        CustomLog.getInstance().v("SpecialLog", hereTime + " GroupChatFragment onDestroyView");
    }

    public GroupChatActivityBase getGroupChatActivityBase() {
        return mGroupChatActivityBase;
    }

    /**
     * Replaces the base that all later lifecycle, menu and event calls are forwarded to.
     */
    public void setGroupChatActivityBase(GroupChatActivityBase groupChatActivityBase) {
        mGroupChatActivityBase = groupChatActivityBase;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        // The base adds its own items to the menu after the default handling.
        mGroupChatActivityBase.onCreateOptionsMenu(menu);
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);
        // Runs before each display of the menu, so the base can update item state each time.
        mGroupChatActivityBase.onPrepareOptionsMenu(menu);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Saved state can be requested after onDestroyView has cleared the base, so both the
        // bundle and the base are checked first.
        if (outState != null && mGroupChatActivityBase != null) {
            mGroupChatActivityBase.onSaveInstanceState(outState);
        }

        super.onSaveInstanceState(outState);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Activity results delivered to this fragment are passed on to the base after the default
        // handling.
        mGroupChatActivityBase.onActivityResult(requestCode, resultCode, intent);
    }


    //all the event handlers
    public void onEvent(GroupTypeChangeEvent gGroupTypeChangeEvent) {
        // Every onEvent below is a plain one-line hand-off. The fragment does no filtering or
        // threading of its own, so the base receives each event of these types posted while the
        // fragment is started.
        mGroupChatActivityBase.handleGroupTypeChangeEvent(gGroupTypeChangeEvent);
    }

    public void onEvent(MessageMediaLoadedEvent messageMediaLoadedEvent) {
        mGroupChatActivityBase.handleMessageMediaLoadedEvent(messageMediaLoadedEvent);
    }

    public void onEvent(GroupPicChangeEvent gGroupPicChangeEvent) {
        mGroupChatActivityBase.handleGroupPicChangeEvent(gGroupPicChangeEvent);
    }

    public void onEvent(ShowNotificationToUser gNotificationData) {
        mGroupChatActivityBase.handleShowNotificationToUser(gNotificationData);
    }

    /**
     * Older messages for the top of the list, downward-fetched messages and locally fetched
     * messages each arrive as a separate event type with a separate handler in the base.
     */
    public void onEvent(ReceiveAdditionalMessagesForTop mReceiveAdditionalMessages) {
        mGroupChatActivityBase.handleReceiveAdditionalMessagesForTop(mReceiveAdditionalMessages);
    }

    public void onEvent(ReceiveAdditionaDownwardsFetchedMessages mReceiveAdditionalDownwardFetchedMessages) {
        mGroupChatActivityBase.handleReceiveAdditionaDownwardsFetchedMessages(mReceiveAdditionalDownwardFetchedMessages);
    }

    public void onEvent(ReceiveLocallyFetchedMessagesEvent mReceiveLocallyFetchedMessagesEvent) {
       mGroupChatActivityBase.handleReceiveLocallyFetchedMessagesEvent(mReceiveLocallyFetchedMessagesEvent);
    }

    /**
     * New incoming messages and view-count updates are handled entirely by the base.
     */
    public void onEvent(NewGroupMessageEvent mNewGroupMessageEvent) {
        mGroupChatActivityBase.handleNewGroupMessageEvent(mNewGroupMessageEvent);
    }

    public void onEvent(MessageViewCountUpdatedEvent mMessageViewCountUpdatedEvent) {
        mGroupChatActivityBase.handleMessageViewCountUpdatedEvent(mMessageViewCountUpdatedEvent);
    }

    /**
     * Group name, permission, picture and type changes all reach the base through the same
     * hand-off.
     */
    public void onEvent(GroupNameChangeEvent gNameChangeEvent) {
        mGroupChatActivityBase.handleGroupNameChangeEvent(gNameChangeEvent);
    }

    public void onEvent(GroupPermissionChangeEvent gPermissionChangeEvent) {
       mGroupChatActivityBase.handleGroupPermissionChangeEvent(gPermissionChangeEvent);
    }

    /**
     * Download progress and media status events go straight to the base, which owns the message
     * list they affect.
     */
    public void onEvent(MediaDownloadProgressEvent mediaDownloadProgressEvent) {
        mGroupChatActivityBase.handleMediaDownloadProgressEvent(mediaDownloadProgressEvent);
    }

    public void onEvent(MediaStatusUpdateEvent event) {
        mGroupChatActivityBase.handleMediaStatusUpdateEvent(event);
    }

    /**
     * Send status, upload completion, media updates and content updates for messages are all
     * forwarded without inspection.
     */
    public void onEvent(MessageSentStatusEvent event) {
        mGroupChatActivityBase.handleMessageSentStatusEvent(event);
    }

    public void onEvent(MessageMediaUploadedEvent event) {
        mGroupChatActivityBase.handleMessageMediaUploadedEvent(event);
    }

    public void onEvent(GroupMessageMediaUpdated event) {
        mGroupChatActivityBase.handleGroupMessageMediaUpdated(event);
    }

    public void onEvent(GroupMessageContentUpdatedEvent event) {
        mGroupChatActivityBase.handleGroupMessageContentUpdatedEvent(event);
    }
}
