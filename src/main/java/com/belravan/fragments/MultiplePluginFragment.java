/*
 * Inflates one category tab. It reads the tab's plugins from the arguments, puts their non-empty
 * showcase URLs into a pager, and lists every plugin in a vertical RecyclerView. The layout is
 * built here, without calling the parent's onCreateView.
 */
package com.belravan.fragments;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.belravan.R;
import com.belravan.adapter.PluginListViewAdapter;
import com.belravan.adapter.PluginViewpagerAdapter;
import com.belravan.model.GroupPlugin;

import java.util.ArrayList;

/**
 * One plugin category's tab of the group screen; arguments "groupPlugins" (ArrayList of
 * GroupPlugin) and "groupedTab" (the category). The plugins' showcase images page above the list
 * of plugins; a row opens its plugin.
 */
public class MultiplePluginFragment extends SinglePluginFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_multiple_plugin, container, false);
        // The arguments must hold "groupPlugins", because a missing list leaves plugins null and
        // the loop below throws.
        ArrayList<GroupPlugin> plugins = getArguments().getParcelableArrayList("groupPlugins");

        ArrayList<String> showcaseUrls = new ArrayList<>();
        // Plugins without a showcase URL are skipped, so three plugins with one empty URL give a
        // pager of two pages.
        for (GroupPlugin plugin : plugins) {
            if (!TextUtils.isEmpty(plugin.getShowcaseUrl())) {
                showcaseUrls.add(plugin.getShowcaseUrl());
            }
        }
        ViewPager showcase = view.findViewById(R.id.plugin_showcase_pager);
        showcase.setAdapter(new PluginViewpagerAdapter(getContext(), showcaseUrls));
        // The pager is hidden when no plugin has a showcase image, which leaves only the list.
        showcase.setVisibility(showcaseUrls.isEmpty() ? View.GONE : View.VISIBLE);

        RecyclerView list = view.findViewById(R.id.plugin_list);
        list.setLayoutManager(new LinearLayoutManager(getContext()));
        // The list gets all plugins, including those without showcase images, so a pager page
        // index need not match a list row.
        list.setAdapter(new PluginListViewAdapter(getContext(), plugins));
        return view;
    }
}
