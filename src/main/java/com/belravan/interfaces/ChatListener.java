/*
 * Callbacks a chat message list sends to its host, each naming the row's adapter position and
 * usually a View and the row's GroupChat. Text rows report read more, read less and link clicks.
 * Image and document rows report click, long click, download or upload, and cancel. Audio rows add
 * play, pause and seek-bar hooks that pass the row's SeekBar.
 */
package com.belravan.interfaces;

import android.view.View;
import android.widget.SeekBar;

import com.belravan.model.GroupChat;

public interface ChatListener {

    void onItemClick(int position, View view, GroupChat groupChat);

    void onProfileNameClick(int position, View view, GroupChat groupChat);

    void onItemSeenClick(int position, View view, GroupChat groupChat);

    void onTextReadMoreClick(int position, View view, GroupChat groupChat);

    void onTextReadLessClick(int position, View view, GroupChat groupChat);

    void onTextLinkButtonClick(int position, View view, GroupChat groupChat);

    void onImageClick(int position, View view, GroupChat groupChat);

    void onImageLongClick(int position, View view, GroupChat groupChat);

    void onImageDownloadUploadClick(int position, View view, GroupChat groupChat);

    void onImageCancelClick(int position, View view, GroupChat groupChat);

    void onDocsClick(int position, View view, GroupChat groupChat);

    void onDocsLongClick(int position, View view, GroupChat groupChat);

    void onDocsDownloadUploadClick(int position, View view, GroupChat groupChat);

    void onDocsCancelClick(int position, View view, GroupChat groupChat);

    void onItemLongClick(int position, View view, GroupChat groupChat);

    // Audio messages
    void onAudioDownloadUploadClick(int position, View view, GroupChat groupChat);

    void onAudioCancelClick(int position, View view, GroupChat groupChat);

    /**
     * Play and pause pass the SeekBar second, while the seek-bar touch and change hooks pass it
     * after the GroupChat.
     */
    void onAudioPlayClick(int position, SeekBar seekBar, GroupChat groupChat);

    void onAudioSeekBarStartTouch(int position, GroupChat groupChat, SeekBar seekBar);

    void onAudioSeekBarEndTouch(int position, GroupChat groupChat, SeekBar seekBar);

    void onAudioSeekBarChanged(int position, GroupChat groupChat, SeekBar seekBar, int progress, boolean fromUser);

    void onAudioPauseClick(int position, SeekBar seekBar, GroupChat groupChat);

    /**
     * Takes only a position, with no view or message.
     */
    void onAudioMediaProgressChange(int position);
}
