package com.belravan.model;

/** How the group screen was opened (GroupChatActivityTabbed.GROUP_COMING_FROM). */
public class GlobalConstantManager {
    public static final int GROUP_OPENED_DIRECTLY = 0;
    /** From a launcher shortcut: the intent carries only GROUP_DETAIL_ONLY_ID. */
    public static final int GROUP_OPENED_FROM_SHORTCUT = 1;
}
