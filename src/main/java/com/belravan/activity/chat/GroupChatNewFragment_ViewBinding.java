/*
 * Binds the group chat fragment's message list, text box, recording controls and alert views from
 * an inflated view into its fields. It also wires four of those views to click handlers on the
 * fragment. This object keeps its own references to the four clickable views so unbind can detach
 * their listeners after it clears the fragment's fields. Only a source view is taken, so the
 * caller supplies the root to search. unbind may run only once.
 */
package com.belravan.activity.chat;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.belravan.R;
import com.belravan.views.RecordCircleBeatsView;

public class GroupChatNewFragment_ViewBinding implements Unbinder {
  private GroupChatNewFragment target;

  /**
   * Held only so unbind can remove the record button's listener; the other three click-view fields
   * serve the same purpose for their buttons.
   */
  private View recordVoiceClickView;

  private View stopRecordingClickView;

  private View dontSendClickView;

  private View sendChatClickView;

  @UiThread
  public GroupChatNewFragment_ViewBinding(final GroupChatNewFragment target, View source) {
    this.target = target;

    // Reused for each clickable view. It is looked up untyped first so the same object can be cast
    // into a field and also given a listener.
    View view;
    target.mGroupChatRecyclerView = Utils.findRequiredViewAsType(source, R.id.groupChatRecyclerView, "field 'mGroupChatRecyclerView'", RecyclerView.class);
    target.mMessageLoadingView = Utils.findRequiredViewAsType(source, R.id.loading_view, "field 'mMessageLoadingView'", LinearLayout.class);
    target.mRecordingTimerTextView = Utils.findRequiredViewAsType(source, R.id.recordingTimer, "field 'mRecordingTimerTextView'", TextView.class);
    target.mRecordingDisplayTextView = Utils.findRequiredViewAsType(source, R.id.recordingDisplay, "field 'mRecordingDisplayTextView'", TextView.class);
    // The description string names both the field and the handler method, and it shows up in the
    // exception text if the id is missing from the layout.
    view = Utils.findRequiredView(source, R.id.record_voice, "field 'mRecordVoiceImageButton' and method 'onRecordVoiceClick'");
    // castView fails if the found view is not an ImageButton, so the layout's widget type and this
    // field's type must agree.
    target.mRecordVoiceImageButton = Utils.castView(view, R.id.record_voice, "field 'mRecordVoiceImageButton'", ImageButton.class);
    recordVoiceClickView = view;
    // The debouncing listener ignores a click that arrives while an earlier debounced click is
    // still being handled, so a quick double tap reaches onRecordVoiceClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Only this handler receives the clicked view; the stop, don't-send and send handlers take
        // no argument.
        target.onRecordVoiceClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.stopRecording, "field 'mStopSendRecordingButton' and method 'stopRecordingClick'");
    target.mStopSendRecordingButton = Utils.castView(view, R.id.stopRecording, "field 'mStopSendRecordingButton'", ImageView.class);
    stopRecordingClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.stopRecordingClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.dontsend, "field 'mDontSendAudioButton' and method 'dontSendRecordingClick'");
    target.mDontSendAudioButton = Utils.castView(view, R.id.dontsend, "field 'mDontSendAudioButton'", ImageView.class);
    dontSendClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.dontSendRecordingClick();
      }
    });
    // The text box and attach button are bound without click handlers here, so any clicks on them
    // must be wired elsewhere.
    target.mChatMessageEditText = Utils.findRequiredViewAsType(source, R.id.chat_editText, "field 'mChatMessageEditText'", EditText.class);
    view = Utils.findRequiredView(source, R.id.send_chat, "field 'mSendChatButton' and method 'onSendButtonClick'");
    target.mSendChatButton = Utils.castView(view, R.id.send_chat, "field 'mSendChatButton'", ImageButton.class);
    sendChatClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSendButtonClick();
      }
    });
    target.mAttachButton = Utils.findRequiredViewAsType(source, R.id.attach_button, "field 'mAttachButton'", ImageButton.class);
    target.mChatBoxLayout = Utils.findRequiredViewAsType(source, R.id.activity_group_chat_box, "field 'mChatBoxLayout'", LinearLayout.class);
    target.mRecordCircleBeats = Utils.findRequiredViewAsType(source, R.id.record_circle_beats, "field 'mRecordCircleBeats'", RecordCircleBeatsView.class);
    target.newMessageAlert = Utils.findRequiredViewAsType(source, R.id.newMessageAlert, "field 'newMessageAlert'", AppCompatTextView.class);
    target.alertTextView = Utils.findRequiredViewAsType(source, R.id.chat_error_text, "field 'alertTextView'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    GroupChatNewFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mGroupChatRecyclerView = null;
    target.mMessageLoadingView = null;
    target.mRecordingTimerTextView = null;
    target.mRecordingDisplayTextView = null;
    target.mRecordVoiceImageButton = null;
    target.mStopSendRecordingButton = null;
    target.mDontSendAudioButton = null;
    target.mChatMessageEditText = null;
    target.mSendChatButton = null;
    target.mAttachButton = null;
    target.mChatBoxLayout = null;
    target.mRecordCircleBeats = null;
    target.newMessageAlert = null;
    target.alertTextView = null;

    // Listeners are removed through the stored references because the fragment's fields were
    // nulled just above. Each anonymous listener captures the fragment, so leaving one in place
    // would keep the fragment reachable from its view.
    recordVoiceClickView.setOnClickListener(null);
    recordVoiceClickView = null;
    stopRecordingClickView.setOnClickListener(null);
    stopRecordingClickView = null;
    dontSendClickView.setOnClickListener(null);
    dontSendClickView = null;
    sendChatClickView.setOnClickListener(null);
    sendChatClickView = null;
  }
}
