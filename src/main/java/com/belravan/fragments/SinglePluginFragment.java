package com.belravan.fragments;

import androidx.fragment.app.Fragment;

/**
 * A plugin page of the group screen (MultiplePluginFragment is one). GroupChatActivityTabbed asks
 * it on Back whether it stepped back within itself.
 */
public class SinglePluginFragment extends Fragment {

    /** False: a list of plugins has nothing to go back to inside the page. */
    public Boolean tryGoingBack() {
        return false;
    }
}
