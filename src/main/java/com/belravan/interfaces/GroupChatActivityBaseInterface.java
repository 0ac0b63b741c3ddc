/*
 * Lets an implementer expose a GroupChatActivityBase instance to callers.
 */
package com.belravan.interfaces;

import com.belravan.activity.GroupChatActivityBase;

public interface GroupChatActivityBaseInterface {
    GroupChatActivityBase getGroupChatActivityBase();
}
