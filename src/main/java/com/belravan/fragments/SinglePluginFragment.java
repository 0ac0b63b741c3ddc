package com.belravan.fragments;

import androidx.fragment.app.Fragment;

/**
 * A plugin page of the group screen that can step back within itself (GroupChatActivityTabbed's
 * Back). Minimal form for the group screen; the plugins area completes it.
 */
public class SinglePluginFragment extends Fragment {

    /** False when there is nothing to go back to inside the page. */
    public Boolean tryGoingBack() {
        return false;
    }
}
