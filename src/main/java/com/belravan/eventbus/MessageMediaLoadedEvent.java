/*
 * Carries one GroupChat through the EventBus. GroupChatFragment passes it to
 * GroupChatActivityBase.handleMessageMediaLoadedEvent.
 */
package com.belravan.eventbus;

import com.belravan.model.GroupChat;

public class MessageMediaLoadedEvent {
    private GroupChat mGroupChat;

    public GroupChat getGroupChat() {
        return mGroupChat;
    }

    public void setGroupChat(GroupChat groupChat) {
        mGroupChat = groupChat;
    }
}
