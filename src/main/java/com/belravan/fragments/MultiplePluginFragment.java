package com.belravan.fragments;

import androidx.fragment.app.Fragment;

/**
 * One plugin category's tab of the group screen; arguments "groupPlugins" (ArrayList of
 * GroupPlugin) and "groupedTab" (the category). Minimal form for the group screen; the plugins
 * area completes it.
 */
public class MultiplePluginFragment extends Fragment {
}
