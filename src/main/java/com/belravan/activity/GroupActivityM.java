package com.belravan.activity;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.constraint.ConstraintLayout;
import android.support.v7.app.ActionBarActivity;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import butterknife.InjectView;
import com.belravan.Belravan;
import com.belravan.R;
import com.belravan.adapter.GroupAdapter;
import com.belravan.interfaces.ActivityStateManager;
import com.belravan.model.Group;
import com.belravan.model.Profile;
import com.belravan.model.SharedPref;
import com.mikepenz.materialdrawer.AccountHeader;
import com.mikepenz.materialdrawer.Drawer;

import de.greenrobot.event.EventBus;

import net.i2p.android.ext.floatingactionbutton.FloatingActionButton;
import net.i2p.android.ext.floatingactionbutton.FloatingActionsMenu;

public class GroupActivityM extends ActionBarActivity implements ActivityStateManager {

    private static final String SHOWCASE_ID = "showcase sequence";
    public static final int MY_PERMISSIONS_REQUEST = 1;
    private static final int PROFILE_SETTING=1;
    public static final String TAG = GroupActivityM.class.getSimpleName();
    public static final String ACTIVE_PROFILE = "active_profile";
    public static final String GROUP_NOTIF_DATA = "group_notif_content";
    public static final String GROUP_NOTIF_UPDATED = "com.belravan.GROUP_NOTIF_UPDATED";
    GroupAdapter mGroupAdapter = null;
    boolean mActive=true;

    @InjectView(R.id.imageView_empty_state)
    ImageView emptyImageView;
    @InjectView(R.id.firstTimeLayout)ConstraintLayout firstTimeLayout;
    @InjectView(R.id.recyclerView)
    RecyclerView mRecyclerView;
    RecyclerView.Adapter mAdapter;
    RecyclerView.LayoutManager mLayoutManager;
    @InjectView(R.id.groupToolbar)
    Toolbar mGroupToolbar;
    @InjectView(R.id.empty_view)
    ImageView mEmptyView;
    Profile[] allProfiles;
    Group[] mGroups;
    Profile mActiveProfile;
    Profile p1, p2, p3, p4, p5, p6, p7, p8, p9, p10, p11, p12, p13, p14, p15;
    @InjectView(R.id.fab_menu)
    FloatingActionsMenu fabMenu;
    Bitmap bitmap;
    FloatingActionButton floatingActionButton,floatingActionButton2;
    @InjectView(R.id.search_Edit_Text)EditText mSearchEditText;
    @InjectView(R.id.search_back)ImageView mSearchBack;
    @InjectView(R.id.search_cancel)ImageView mSearchCancel;
    @InjectView(R.id.linearLayoutSearch)LinearLayout mSearchLayout;
    Bundle savedInstance;
    String role_type = "";
    @InjectView(R.id.firstTimeCreateButton)Button firstTimeCreateButton;
    @InjectView(R.id.firstScreenText)TextView firstScreenText;

    String account_id=null;
    private AccountHeader headerResult =  null;
    private Drawer result = null;

    private boolean opened = false;
    private Group[] mSearchGroupSuperArray =null;
    private EventBus mEventBus= EventBus.getDefault() ;
    /**
     * Reloads one group from SharedPref for the active profile and applies its mute flag before
     * handing it to the adapter. Returns false and leaves the adapter untouched when no stored
     * group matches the id. Needs mActiveProfile and mGroupAdapter to be set first.
     */
    private boolean refreshGroup(String groupId) {
        Group g= SharedPref.getParsedGroupAlongwithTinyGroup(this, mActiveProfile.getId(), groupId);
        if(g==null){
            return false;
        }else {
            g.setIsMute(Belravan.isGroupMute(this, mActiveProfile.getId(), groupId));
            mGroupAdapter.updateGroup(g);
            return true;
        }


    }

    /**
     * Replaces the adapter's list with the profile's groups sorted by message timestamp, then
     * overlays any updated group info. Returns false when the profile has no groups, leaving the
     * list as it was.
     */
    public boolean refreshGroups(Profile activeProfile) {

        Group[] groups=activeProfile.getGroups();
        if(groups==null) return false;
        String[] groupIds=new String[groups.length];
        // Ids are gathered after sorting, so groupIds follows the order shown in the list.
        groups= Belravan.sortGroupsByMessageTimestamp(this,groups);

        for (int i = 0; i < groups.length; i++) {
            Group g = groups[i];
            groupIds[i]=g.getId();
        }
        // The full list must reach the adapter before updateGroupInfos runs, so the updates land
        // on the current groups.
        mGroupAdapter.setGroups(groups);
        mGroupAdapter.notifyDataSetChanged();
        Group[] updatedGroups=SharedPref.getUpdatedGroups(this, activeProfile.getId(), groupIds);
        if(updatedGroups!=null) {

            for (int i = 0; i < updatedGroups.length; i++) {
                Group item=updatedGroups[i];
                // The mute flag is set on each updated group before the adapter sees it.
                item.setIsMute(Belravan.isGroupMute(this, activeProfile.getId(), item.getId()));
            }
            mGroupAdapter.updateGroupInfos(updatedGroups);
        }
return true;
    }
}
