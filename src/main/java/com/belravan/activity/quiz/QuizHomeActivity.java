/*
 * Hosts the quiz plugin's home fragment and titles the toolbar with the plugin's name. The
 * toolbar's back arrow uses the same back handling as the back key. The home fragment is added
 * once under TAG_HOME and found again by that tag, so menu and back handling reach the restored
 * instance after recreation. The admin menu item appears only for a group admin whose home
 * fragment already holds a user bundle, and the menu is rebuilt whenever it is invalidated.
 */
package com.belravan.activity.quiz;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import com.belravan.Belravan;
import com.belravan.R;
import com.belravan.activity.BaseActivity;
import com.belravan.model.GroupPlugin;
import com.belravan.model.SharedPref;

/**
 * The quiz plugin's screen; PluginListViewAdapter starts it with the extras profile_id, group_id,
 * plugin_id and group_parcel (the GroupPlugin). It hosts QuizHomeFragment, hands it the back key,
 * and gives a group's admin the quiz's admin page in its menu once the topics page has registered
 * the user with the quiz.
 */
public class QuizHomeActivity extends BaseActivity {
    private static final String TAG_HOME = "quiz_home";

    private String mProfileId, mGroupId;

    @Override
    public int getLayout() {
        return R.layout.activity_quiz_home;
    }

    @Override
    public void doSomethingBeforeInflatingLayout(Bundle savedInstanceState) {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mProfileId = getIntent().getStringExtra(QuizHomeFragment.PROFILE_ID);
        mGroupId = getIntent().getStringExtra(QuizHomeFragment.GROUP_ID);
        GroupPlugin plugin = getIntent().getParcelableExtra(QuizHomeFragment.GROUP_PARCEL);
        changeTitle(plugin.getName());
        toolbar.setNavigationIcon(R.mipmap.ic_arrow_back_white_24dp);
        toolbar.setNavigationOnClickListener(v -> onBackPressed());
        // The fragment is added only on first creation. After recreation the fragment manager
        // restores it, and adding it again would stack a second copy.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().replace(R.id.quiz_home_container,
                    QuizHomeFragment.newInstance(mProfileId, mGroupId,
                            getIntent().getStringExtra(QuizHomeFragment.PLUGIN_ID), plugin), TAG_HOME).commit();
        }
    }

    private QuizHomeFragment home() {
        return (QuizHomeFragment) getSupportFragmentManager().findFragmentByTag(TAG_HOME);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // The cached member type must equal ADMIN and the home fragment's user bundle must be set;
        // until then the menu stays empty.
        if (Belravan.GROUP_MEMBER_TYPE.ADMIN.equals(SharedPref.getGroupMemberType(this, mProfileId, mGroupId))
                && home() != null && home().userBundle != null) {
            getMenuInflater().inflate(R.menu.menu_quiz_home, menu);
        }
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.action_quiz_admin) {
            // home() is non-null here, because the item exists only when onCreateOptionsMenu found
            // the fragment.
            home().changeNavigationToAdmin();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        // The fragment gets the back press first. The activity's default runs when no fragment is
        // found or the fragment returns false.
        if (home() == null || !home().onBackPressed()) {
            super.onBackPressed();
        }
    }
}
