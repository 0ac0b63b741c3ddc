/*
 * Hosts the quiz home screen: a bottom navigation bar whose items swap child fragments into one
 * content container, namely a topics list, a score web view and a leaderboard web view, plus an
 * admin topics page. newInstance puts the profile, group and plugin ids and the group plugin into
 * arguments, which onCreate reads back. The topics child reports the admin identifier and user
 * bundle through onAdminStatusChange, and the score and leaderboard pages are built with them. The
 * selected item and the bar's visibility are @State fields so they survive recreation. Child
 * fragments are tagged by page prefix plus plugin and group ids so an existing one is reused.
 */
package com.belravan.activity.quiz;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.belravan.R;
import com.belravan.fragments.BaseFragment;
import com.belravan.model.GroupPlugin;
import com.belravan.model.video.VideoRegister;
import com.google.android.material.bottomnavigation.BottomNavigationView;

import icepick.State;

/**
 * Fragment to show Home Screen of Quiz with Bottom Navigation
 */
public class QuizHomeFragment extends BaseFragment implements QuizTopicsFragment.onAdminStatusChangeListener, QuizWebViewFragment.onTestEventListener {

    public static final String GROUP_ID = "group_id";
    public static final String PLUGIN_ID = "plugin_id";
    public static final String PROFILE_ID = "profile_id";
    public static final String GROUP_PARCEL = "group_parcel";
    /**
     * NAV_TOPIC, NAV_SCORE, NAV_LEADERBOARD and NAV_ADMIN prefix the child fragment tags built in
     * the changeNavigationTo methods.
     */
    public static final String NAV_HOME = "nav_home";
    public static final String NAV_TOPIC = "nav_topic";
    public static final String NAV_TESTS = "nav_tests";
    public static final String NAV_WEB = "nav_web";
    public static final String NAV_SCORE = "nav_score";
    public static final String NAV_LEADERBOARD = "nav_leader_board";
    public static final String NAV_ADMIN = "nav_admin";
    @State
    String groupId, pluginId, profileId, mIdentifier;
    @State
    VideoRegister userBundle;
    @State
    GroupPlugin groupPlugin;
    @State
    boolean isBottomBarVisible;
    /**
     * Menu item id of the last tab chosen, with -1 meaning none yet; onViewCreated uses it to
     * reselect the tab after recreation.
     */
    @State
    int seletectedItem;
    private BottomNavigationView bottomNavigationView;
    private BottomNavigationView.OnNavigationItemSelectedListener mOnNavigationItemSelectedListener = new BottomNavigationView.OnNavigationItemSelectedListener() {

        @Override
        public boolean onNavigationItemSelected(@NonNull MenuItem item) {
            // Recorded before the switch, so even an id with no case here is what gets saved and
            // reselected later.
            seletectedItem = item.getItemId();
            switch (item.getItemId()) {
                case R.id.navigation_quiz_topics:
                    changeNavigationToTopics();
                    return true;
                case R.id.navigation_quiz_score:
                    changeNavigationToScore();
                    return true;
                case R.id.navigation_quiz_leaderboard:
                    changeNavigationToLeaderBoard();
                    return true;
            }
            // Returning false for an unknown item tells the bar not to show it as selected.
            return false;
        }
    };

    public QuizHomeFragment() {
    }

    public static QuizHomeFragment newInstance(String profileId, String activeGroupId, String activePluginId, GroupPlugin active_plugin) {
        QuizHomeFragment fragment = new QuizHomeFragment();
        Bundle bundle = new Bundle();
        bundle.putString(PROFILE_ID, profileId);
        bundle.putString(PLUGIN_ID, activePluginId);
        bundle.putString(GROUP_ID, activeGroupId);
        bundle.putParcelable(GROUP_PARCEL, active_plugin);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments are read on every onCreate, so these four fields always come from the
        // arguments when they exist.
        if (getArguments() != null) {
            profileId = getArguments().getString(PROFILE_ID);
            groupId = getArguments().getString(GROUP_ID);
            pluginId = getArguments().getString(PLUGIN_ID);
            groupPlugin = getArguments().getParcelable(GROUP_PARCEL);
        }
        // Defaults apply only when there is no saved state; on recreation the saved selection and
        // visibility are kept.
        if (savedInstanceState == null) {
            //first launch
            seletectedItem = -1;
            isBottomBarVisible = true;
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_quiz_home, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        bottomNavigationView = view.findViewById(R.id.navigation);
        bottomNavigationView.setOnNavigationItemSelectedListener(mOnNavigationItemSelectedListener);
        // Reapplies the visibility tracked by onTestStarted and onTestStopped, so a recreated view
        // still hides the bar during a test.
        if (isBottomBarVisible) bottomNavigationView.setVisibility(View.VISIBLE);
        else bottomNavigationView.setVisibility(View.GONE);
        // setSelectedItemId fires the listener, which loads that tab's page; with no prior
        // selection the topics page loads directly without going through the bar.
        if (seletectedItem != -1)
            bottomNavigationView.setSelectedItemId(seletectedItem);
        else changeNavigationToTopics();

    }

    @Override
    public void onResume() {
        super.onResume();
        if (getActivity() == null) return;
        // Makes the activity rebuild its options menu each time this fragment resumes.
        getActivity().invalidateOptionsMenu();
    }

    private void changeNavigationToTopics() {
        // The tag joins prefix, pluginId and groupId, e.g. "nav_topic" + "p1" + "g1" gives
        // "nav_topicp1g1". When a match exists nothing is committed, so that fragment stays as it
        // is.
        QuizTopicsFragment page2 = (QuizTopicsFragment) getChildFragmentManager().findFragmentByTag(NAV_TOPIC + pluginId + groupId);
        if (page2 == null) {
            // Passes this fragment as the admin-status listener, which is how mIdentifier and
            // userBundle get filled.
            page2 = QuizTopicsFragment.newInstance(groupPlugin, this);
            getChildFragmentManager().beginTransaction().replace(R.id.content_quiz, page2, NAV_TOPIC + pluginId + groupId).commit();
        }
    }

    private void changeNavigationToScore() {
        QuizWebViewFragment page2 = (QuizWebViewFragment) getChildFragmentManager().findFragmentByTag(NAV_SCORE + pluginId + groupId);
        if (page2 == null) {
            // Reuses a tagged fragment or builds one from the current identifier and user bundle,
            // which stay null until onAdminStatusChange has run. Unlike the topics page, the
            // replace below runs in both cases.
            page2 = QuizWebViewFragment.newInstance(profileId, groupId, pluginId, 189, null, null, userBundle, mIdentifier, groupPlugin);
        }
        getChildFragmentManager().beginTransaction().replace(R.id.content_quiz, page2, NAV_SCORE + pluginId + groupId).commit();

    }

    private void changeNavigationToLeaderBoard() {
        QuizWebViewFragment page2 = (QuizWebViewFragment) getChildFragmentManager().findFragmentByTag(NAV_LEADERBOARD + pluginId + groupId);
        if (page2 == null) {
            page2 = QuizWebViewFragment.newInstance(profileId, groupId, pluginId, 489, null, null, userBundle, mIdentifier, groupPlugin);
        }
        getChildFragmentManager().beginTransaction().replace(R.id.content_quiz, page2, NAV_LEADERBOARD + pluginId + groupId).commit();

    }

    /**
     * Package-private and not reached from the bottom bar listener. Like score and leaderboard, it
     * reuses or creates the page and always replaces the container.
     */
    void changeNavigationToAdmin() {
        QuizAdminTopicFragment page2 = (QuizAdminTopicFragment) getChildFragmentManager().findFragmentByTag(NAV_ADMIN + pluginId + groupId);
        if (page2 == null) {
            page2 = QuizAdminTopicFragment.newInstance(profileId, groupId, pluginId, userBundle);
        }
        getChildFragmentManager().beginTransaction().replace(R.id.content_quiz, page2, NAV_ADMIN + pluginId + groupId).commit();

    }

    @Override
    public void onAdminStatusChange(boolean isAdmin, String identifier, VideoRegister bundle) {
        // Only the identifier and bundle are kept; isAdmin is not stored.
        mIdentifier = identifier;
        userBundle = bundle;
    }

    /**
     * Back handling runs in three steps: pop the child back stack if it has entries, else return
     * to the topics tab, else return false so the caller handles back.
     */
    public boolean onBackPressed() {

        if (getChildFragmentManager().getBackStackEntryCount() > 0) {
            getChildFragmentManager().popBackStack();
            return true;
        }
        // Selecting topics through the bar runs the listener, which loads the topics page.
        if (bottomNavigationView.getSelectedItemId() != R.id.navigation_quiz_topics) {
            bottomNavigationView.setSelectedItemId(R.id.navigation_quiz_topics);
            return true;
        }
        return false;
    }

    @Override
    public void onTestStarted() {
        bottomNavigationView.setVisibility(View.GONE);
        // The flag mirrors the visibility so it is saved and reapplied when the view is rebuilt.
        isBottomBarVisible = false;
    }

    @Override
    public void onTestStopped() {
        bottomNavigationView.setVisibility(View.VISIBLE);
        isBottomBarVisible = true;

    }
}
