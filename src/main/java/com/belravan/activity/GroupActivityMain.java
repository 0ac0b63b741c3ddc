/*
 * Hosts the home tabs in one container and routes back presses and search-bar input to whichever
 * fragment is shown. onCreate builds the tab table, binds the search controls, adds the tabs
 * without selecting any and, on a first creation only, selects the requested tab, which runs
 * showTab through the listener. showTab closes search, drops both listeners and swaps in a new
 * fragment, which must set them again through the setters. While started, the activity is on the
 * EventBus; network callbacks add the offline fragment once, then only show or hide its container.
 */
package com.belravan.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import androidx.fragment.app.Fragment;

import com.belravan.R;
import com.belravan.activity.offlinevideo.OfflineCoursesFragment;
import com.belravan.eventbus.offlinevideo.OnGoToGroupsEvent;
import com.belravan.fragments.explore.ExploreFragment;
import com.belravan.fragments.groups.GroupsFragment;
import com.belravan.fragments.mycourses.MyCoursesFragment;
import com.belravan.fragments.settings.SettingsFragment;
import com.belravan.model.deeplink.DeepLinkData;
import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;
import java.util.List;

import de.greenrobot.event.EventBus;

/**
 * The main home: one tab shown at a time (Groups first), a search bar that drives the shown tab,
 * and back handed to it. Extras: active_profile="explore" opens the Explore tab; HANDLE_BACK
 * makes back return to the screen that opened this one (COMING_FROM, sent with it, is not read);
 * KEY_DEEP_LINK_DATA, a group link, opens its join screen. Shares (SEND) reach GroupsFragment.
 * Without network the downloaded courses (OfflineCoursesFragment) cover the tab; its
 * OnGoToGroupsEvent, or the network coming back, uncovers it.
 */
public class GroupActivityMain extends BaseActivity {

    public static final String HANDLE_BACK = "HANDLE_BACK";
    public static final String ACTIVE_PROFILE = "active_profile";
    public static final String KEY_DEEP_LINK_DATA = "KEY_DEEP_LINK_DATA";
    public static final String TAB_GROUPS = "groups";
    public static final String TAB_EXPLORE = "explore";

    /** The shown tab takes back presses. */
    public interface OnBackPressedListener {
        void doBack();
    }

    /** The shown tab follows the search bar. */
    public interface OnSearchControlListener {
        void onSearchBack();

        void onSearchCancel();

        void onEditorAction(String text);

        void onTextChanged(CharSequence s, int start, int before, int count);
    }

    /**
     * One home tab: a key matched against the active_profile extra, a title string resource, and
     * the fragment class instantiated each time the tab is selected.
     */
    private static class Tab {
        final String key;
        final int title;
        final Class<? extends Fragment> fragment;

        Tab(String key, int title, Class<? extends Fragment> fragment) {
            this.key = key;
            this.title = title;
            this.fragment = fragment;
        }
    }

    /**
     * List order is the TabLayout order; showTab and the offline event use positions into it.
     */
    private final List<Tab> tabs = new ArrayList<>();
    /**
     * Set by the shown fragment; null means back goes to the default handling.
     */
    private OnBackPressedListener onBackPressedListener;
    private OnSearchControlListener onSearchControlListener;
    private View searchLayout;
    private EditText searchEditText;

    @Override
    public int getLayout() {
        return R.layout.activity_group_main;
    }

    @Override
    public void doSomethingBeforeInflatingLayout(Bundle savedInstanceState) {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Groups must stay first, because the offline list's event selects position 0.
        tabs.add(new Tab(TAB_GROUPS, R.string.home_tab_groups, GroupsFragment.class));
        tabs.add(new Tab(TAB_EXPLORE, R.string.home_tab_explore, ExploreFragment.class));
        tabs.add(new Tab("my_courses", R.string.home_tab_my_courses, MyCoursesFragment.class));
        tabs.add(new Tab("settings", R.string.home_tab_settings, SettingsFragment.class));
        bindSearchControls();

        TabLayout tabLayout = findViewById(R.id.home_tabs);
        // Stays 0 (Groups) when the extra is missing or matches no key; "explore" gives 1.
        int selected = 0;
        for (int i = 0; i < tabs.size(); i++) {
            // Added unselected so nothing is shown before the listener exists; the pick happens
            // through select() below.
            tabLayout.addTab(tabLayout.newTab().setText(tabs.get(i).title), false);
            if (tabs.get(i).key.equals(getIntent().getStringExtra(ACTIVE_PROFILE))) {
                selected = i;
            }
        }
        // Only a new selection swaps the fragment; reselecting the shown tab changes nothing.
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                showTab(tab.getPosition());
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });
        // On recreation the fragment manager brings back the shown fragment, so no tab is selected
        // here and the deep link is not opened again.
        if (savedInstanceState == null) {
            tabLayout.getTabAt(selected).select();
            openGroupLink(getIntent().getParcelableExtra(KEY_DEEP_LINK_DATA));
        }
    }

    /** A group link the user came in with (through onboarding) opens its join screen. */
    private void openGroupLink(DeepLinkData link) {
        // Only types 1 and 2 open a join screen: 2 sends the id as the group code, 1 as the group
        // secret; any other type, or no link, does nothing.
        if (link != null && (link.getType() == 1 || link.getType() == 2)) {
            Intent join = new Intent(this, DeepJoinGroupActivity.class);
            join.putExtra(link.getType() == 2 ? SplashScreenActivity.KEY_GROUP_CODE : SplashScreenActivity.KEY_GROUP_SECRET, link.getDataId());
            join.putExtra(SplashScreenActivity.KEY_BASE_LINK, link.getBaseLink());
            startActivity(join);
        }
    }

    /** The tab's fragment replaces the shown one; it registers itself as the listeners. */
    private void showTab(int position) {
        // Closed first so text typed for the old tab is cleared and not fed to the new one.
        closeSearch();
        // Cleared before the swap so a fragment that sets no listener leaves none of the previous
        // tab's behind.
        onBackPressedListener = null;
        onSearchControlListener = null;
        // A fresh instance from the fragment factory by class name each time; nothing of the old
        // tab's fragment is kept.
        Fragment fragment = getSupportFragmentManager().getFragmentFactory()
                .instantiate(getClassLoader(), tabs.get(position).fragment.getName());
        getSupportFragmentManager().beginTransaction().replace(R.id.home_tab_container, fragment).commitNow();
    }

    private void bindSearchControls() {
        searchLayout = findViewById(R.id.linearLayoutSearch);
        searchEditText = findViewById(R.id.search_Edit_Text);
        findViewById(R.id.search_back).setOnClickListener(v -> {
            // The listener hears of it before closeSearch empties the field, so it can still read
            // the text.
            if (onSearchControlListener != null) onSearchControlListener.onSearchBack();
            closeSearch();
        });
        findViewById(R.id.search_cancel).setOnClickListener(v -> {
            if (onSearchControlListener != null) onSearchControlListener.onSearchCancel();
            closeSearch();
        });
        searchEditText.setOnEditorActionListener((v, actionId, event) -> {
            // Only the search key with a listener is consumed; other actions fall through to the
            // default.
            if (actionId == EditorInfo.IME_ACTION_SEARCH && onSearchControlListener != null) {
                onSearchControlListener.onEditorAction(v.getText().toString());
                return true;
            }
            return false;
        });
        searchEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (searchLayout.getVisibility() == View.VISIBLE && onSearchControlListener != null) {
                    onSearchControlListener.onTextChanged(s, start, before, count);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    private void closeSearch() {
        // Hidden before the text is cleared, so the watcher's visibility test drops the empty-text
        // change.
        searchLayout.setVisibility(View.GONE);
        toolbar.setVisibility(View.VISIBLE);
        searchEditText.setText("");
        hideKeyboard();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_home, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.home_search) {
            // INVISIBLE, unlike GONE, keeps the toolbar's space in the layout.
            toolbar.setVisibility(View.INVISIBLE);
            searchLayout.setVisibility(View.VISIBLE);
            searchEditText.requestFocus();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    public void setOnBackPressedListener(OnBackPressedListener listener) {
        onBackPressedListener = listener;
    }

    public void setOnSearchControlListener(OnSearchControlListener listener) {
        onSearchControlListener = listener;
    }

    @Override
    public void onBackPressed() {
        // Order: an open search closes first; then HANDLE_BACK, or a tab without a listener, gets
        // the default back; otherwise the shown tab handles it.
        if (searchLayout.getVisibility() == View.VISIBLE) {
            // performClick runs the cancel handler, so the tab is told of the cancel just as on a
            // tap.
            findViewById(R.id.search_cancel).performClick();
        } else if (getIntent().getBooleanExtra(HANDLE_BACK, false) || onBackPressedListener == null) {
            super.onBackPressed();
        } else {
            onBackPressedListener.doBack();
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Registered only between onStart and onStop, so OnGoToGroupsEvent is handled only while
        // the screen is started.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void networkUnavailable() {
        super.networkUnavailable();
        // The offline fragment is added once; later calls only make its container visible again.
        if (getSupportFragmentManager().findFragmentById(R.id.home_offline_container) == null) {
            getSupportFragmentManager().beginTransaction().add(R.id.home_offline_container, new OfflineCoursesFragment()).commitNow();
        }
        findViewById(R.id.home_offline_container).setVisibility(View.VISIBLE);
    }

    @Override
    public void networkAvailable() {
        super.networkAvailable();
        // Only hidden: the offline fragment stays added for the next loss of network.
        findViewById(R.id.home_offline_container).setVisibility(View.GONE);
    }

    /** The offline list's "go to groups": the Groups tab (the first). */
    public void onEventMainThread(OnGoToGroupsEvent event) {
        // Both the offline cover and the tab change: the container goes and Groups is selected,
        // and if Groups is already shown, reselecting it does nothing.
        findViewById(R.id.home_offline_container).setVisibility(View.GONE);
        ((TabLayout) findViewById(R.id.home_tabs)).getTabAt(0).select();
    }

    @Override
    public void onContextMenuClosed(Menu menu) {
        super.onContextMenuClosed(menu);
        // Only GroupsFragment is told; other tabs get nothing.
        Fragment shown = getSupportFragmentManager().findFragmentById(R.id.home_tab_container);
        if (shown instanceof GroupsFragment) {
            ((GroupsFragment) shown).onContextMenuClosed();
        }
    }
}
