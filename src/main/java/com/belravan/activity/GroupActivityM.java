package com.belravan.activity;

import android.annotation.TargetApi;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.media.ThumbnailUtils;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.view.ViewCompat;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import butterknife.BindView;
import butterknife.ButterKnife;
import com.afollestad.materialdialogs.MaterialDialog;
import com.belravan.Belravan;
import com.belravan.R;
import com.belravan.adapter.GroupAdapter;
import com.belravan.controllers.ServerInterface;
import com.belravan.eventbus.GroupListUpdated;
import com.belravan.eventbus.GroupNotificationUpdatedEvent;
import com.belravan.eventbus.GroupPicChangeEvent;
import com.belravan.helper.MessageDbHelper;
import com.belravan.helper.SocketHelper;
import com.belravan.interfaces.ActivityStateManager;
import com.belravan.jobs.DownloadProfileOrGroupPictureJob;
import com.belravan.jobs.QueryAndCacheGroupPluginsJob;
import com.belravan.model.ErrorConstants;
import com.belravan.model.Group;
import com.belravan.model.GroupPluginPackage;
import com.belravan.model.HTTPStatusCodes;
import com.belravan.model.PaidGroup;
import com.belravan.model.PaidGroupSubscriptionManager;
import com.belravan.model.Profile;
import com.belravan.model.RequestPermissionForMarshmallow;
import com.belravan.model.SharedPref;
import com.belravan.tokenSecurity.GenericGetTokenUtility;
import com.belravan.tokenSecurity.OnSuccessfulMethodListener;
import com.belravan.tokenSecurity.TokenSecurityUtility;
import com.belravan.utility.CrashReporterHelper;
import com.belravan.utility.CustomLog;
import com.belravan.utility.GenericMethodCallback;
import com.belravan.utility.Interceptors.HTTPInterceptor;
import com.belravan.utility.SHA512Helper;
import com.mikepenz.materialdrawer.AccountHeader;
import com.mikepenz.materialdrawer.AccountHeaderBuilder;
import com.mikepenz.materialdrawer.Drawer;
import com.mikepenz.materialdrawer.DrawerBuilder;
import com.mikepenz.materialdrawer.holder.BadgeStyle;
import com.mikepenz.materialdrawer.holder.StringHolder;
import com.mikepenz.materialdrawer.model.DividerDrawerItem;
import com.mikepenz.materialdrawer.model.PrimaryDrawerItem;
import com.mikepenz.materialdrawer.model.ProfileDrawerItem;
import com.mikepenz.materialdrawer.model.ProfileSettingDrawerItem;
import com.mikepenz.materialdrawer.model.SecondaryDrawerItem;
import com.mikepenz.materialdrawer.model.interfaces.IDrawerItem;
import com.mikepenz.materialdrawer.model.interfaces.IProfile;
import com.mikepenz.materialdrawer.util.RecyclerViewCacheUtil;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;
import de.greenrobot.event.EventBus;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.concurrent.TimeUnit;
import net.i2p.android.ext.floatingactionbutton.FloatingActionButton;
import net.i2p.android.ext.floatingactionbutton.FloatingActionsMenu;
import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import uk.co.deanwild.materialshowcaseview.MaterialShowcaseSequence;
import uk.co.deanwild.materialshowcaseview.MaterialShowcaseView;
import uk.co.deanwild.materialshowcaseview.ShowcaseConfig;

/**
 * Home screen listing the groups of the active profile. It builds the navigation drawer with an
 * account header sized to the number of profiles, shows an empty state when the profile has no
 * groups, and offers join/create actions through a floating action menu.
 */
@SuppressWarnings("unchecked")
public class GroupActivityM extends AppCompatActivity implements ActivityStateManager {
    private static final String SHOWCASE_ID = "showcase sequence";
    public static final int MY_PERMISSIONS_REQUEST = 1;
    private static final int PROFILE_SETTING=1;
    public static final String TAG = GroupActivityM.class.getSimpleName();
    public static final String ACTIVE_PROFILE = "active_profile";
    public static final String GROUP_NOTIF_DATA = "group_notif_content";
    public static final String GROUP_NOTIF_UPDATED = "com.belravan.GROUP_NOTIF_UPDATED";
    GroupAdapter mGroupAdapter = null;
    boolean mActive=true;

    @BindView(R.id.imageView_empty_state)
    ImageView emptyImageView;
    @BindView(R.id.firstTimeLayout)ConstraintLayout firstTimeLayout;
    @BindView(R.id.recyclerView)
    RecyclerView mRecyclerView;
    RecyclerView.Adapter mAdapter;
    RecyclerView.LayoutManager mLayoutManager;
    @BindView(R.id.groupToolbar)
    Toolbar mGroupToolbar;
    @BindView(R.id.empty_view)
    ImageView mEmptyView;
    Profile[] allProfiles;
    /**
     * Unfiltered group list. The search back button restores the adapter from this array.
     */
    Group[] mGroups;
    Profile mActiveProfile;
    /**
     * Read by the click listeners when a click arrives, not when the header is built, so the
     * latest header method to run decides which profile each identifier switches to.
     */
    Profile p1, p2, p3, p4, p5, p6, p7, p8, p9, p10, p11, p12, p13, p14, p15;
    @BindView(R.id.fab_menu)
    FloatingActionsMenu fabMenu;
    Bitmap bitmap;
    FloatingActionButton floatingActionButton,floatingActionButton2;
    @BindView(R.id.search_Edit_Text)EditText mSearchEditText;
    @BindView(R.id.search_back)ImageView mSearchBack;
    @BindView(R.id.search_cancel)ImageView mSearchCancel;
    @BindView(R.id.linearLayoutSearch)LinearLayout mSearchLayout;
    /**
     * Kept so the drawer can restore its own state from it once it is built further down.
     */
    Bundle savedInstance;
    String role_type = "";
    @BindView(R.id.firstTimeCreateButton)Button firstTimeCreateButton;
    @BindView(R.id.firstScreenText)TextView firstScreenText;

    /**
     * Every profile lookup in this class uses this same account id.
     */
    String account_id=null;
    //save our header or result
    private AccountHeader headerResult =  null;
    private Drawer result = null;

    /**
     * True while the three "Join as" sub-items (ids 2000-2002) are inserted under drawer item 12;
     * flipped on every click of that item.
     */
    private boolean opened = false;
    /**
     * Snapshot of the adapter's groups, taken at the first search after the list was last
     * reloaded. Later searches filter this
     * array rather than the adapter's current contents, so narrowing a query never searches
     * already-filtered results.
     */
    private Group[] mSearchGroupSuperArray =null;
    private EventBus mEventBus= EventBus.getDefault() ;
    private Target mShortcutTarget;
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
        mSearchGroupSuperArray = null;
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


    /**
     * Only suppresses lint for API 23 calls; the permission helper gets the runtime SDK level and
     * decides itself.
     */
    @Override
    @TargetApi(Build.VERSION_CODES.M)
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set up before any other work in onCreate so that later failures are reported.
        CrashReporterHelper.setUp(this);
        savedInstance = savedInstanceState;


        setContentView(R.layout.activity_group);

        int currentapiVersion = Build.VERSION.SDK_INT;
        RequestPermissionForMarshmallow marshPermission =
                new RequestPermissionForMarshmallow(currentapiVersion,this);
        marshPermission.askForCameraPermission();
        marshPermission.askForReadExternalPermission();
        marshPermission.askForSmsPermission();
        marshPermission.askForRecordAudioPermission();

        //check if user have expired version of application or not
        String token_expire_trigger_new = TokenSecurityUtility.
                getTokenExpireTriggerUtility(getApplicationContext());
        // A trigger of "0" marks an expired app version; the popup appears only when a network is
        // available.
        if(token_expire_trigger_new.contentEquals("0")) {
            //fetch if internet is available or not , show expiration popup only if internet is connected
            ConnectivityManager connectivityManager =  (ConnectivityManager) getSystemService
                    (Context.CONNECTIVITY_SERVICE);
            if(Belravan.isNetworkAvailable(connectivityManager)) {
                showExpiredPopup();
            }
        }

        String new_profile_created = SharedPref.getIfNewProf(getApplicationContext());
        // "0" means a profile was just recreated. The flag is set to "1" straight after, so the
        // restore dialog shows only once.
        if(new_profile_created.contentEquals("0"))
        {
            TokenSecurityUtility.getInstance().showProfileRestoredDialog(this);
            SharedPref.setIfNewProf(getApplicationContext(),"1");
        }



        // Must run after setContentView and before any @BindView field is touched; until then
        // those fields are null.
        ButterKnife.bind(this);
        // Drops the button's default text transformation, so the label shows exactly as set.
        firstTimeCreateButton.setTransformationMethod(null);
        ViewCompat.setAlpha(emptyImageView, 0.5f);


        mGroupToolbar.setTitle(getString(R.string.group_activity_toolbar_title)); // setting up the custom toolbar configurations
        setSupportActionBar(mGroupToolbar);
        mGroupToolbar.setTitleTextColor(getResources().getColor(R.color.colorWhite));
        mGroupToolbar.showOverflowMenu();



        bindSearchControls();


        Intent intent = getIntent();
        Bundle b = intent.getExtras();

        // loading the data into the recycler view
        if (b != null && b.containsKey("CURRENT_PROFILE")) {
            // When launched with CURRENT_PROFILE, the active profile is taken from that extra.
            account_id = SharedPref.getAccountId(this);
            Object currentProfileExtra = b.get("CURRENT_PROFILE");
            mActiveProfile = currentProfileExtra instanceof Profile ? (Profile) currentProfileExtra
                    : SharedPref.getParsedProfileById(this, account_id, String.valueOf(currentProfileExtra));
            mGroupAdapter = new GroupAdapter(this, mActiveProfile, mActive);
        } else { // simple navigation
            account_id = SharedPref.getAccountId(this);
            Profile[] profiles = SharedPref.getParsedProfiles(this, account_id);

            //if a profile is already set then show that profile, else show latest profile
            if(SharedPref.getCurrentProfile(this)!="0")
            {
                // The stored current-profile id takes priority over the newest profile.
                mGroupAdapter = new GroupAdapter(this, SharedPref.getParsedProfileById(this, account_id, SharedPref.getCurrentProfile(this)), mActive);
                mActiveProfile = SharedPref.getParsedProfileById(this, account_id, SharedPref.getCurrentProfile(this));
            }
            else {
                // With no current profile stored, the last entry of the parsed array is used. The
                // array must hold at least one profile here, or the index is -1.
                mGroupAdapter = new GroupAdapter(this, profiles[profiles.length - 1], mActive);
                mActiveProfile = SharedPref.getParsedProfileById(this, account_id, profiles[profiles.length - 1].getId());
                // Stored as current so that later launches take the branch above.
                SharedPref.setCurrentProfile(this, profiles[profiles.length - 1].getId());
            }
        }

        if (mGroupAdapter != null) { // pre-check
            mRecyclerView.setAdapter(mGroupAdapter);
        }
        registerForContextMenu(mRecyclerView);

        // Lets the list skip relayout of its own bounds when items change; its size must not
        // depend on the adapter's content.
        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());

        // if no groups are found then display empty state buttons
        if (mActiveProfile.getGroups().length == 0) {
            showEmptyStateView();

            if(getRoleType(mActiveProfile)=="Student" || getRoleType(mActiveProfile)=="Parent") {
                firstTimeCreateButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Handler handler = new Handler();

                        // Define the code block to be executed
                        Runnable runnableCode = new Runnable() {
                            @Override
                            public void run() {
                                Intent intent = new Intent(GroupActivityM.this, JoinGroupActivity.class);
                                // Attach the profile id with intent, so that we can differentiate it later
                                if (mActiveProfile.getId() != null && intent != null) {
                                    intent.putExtra(JoinGroupActivity.PROFILE_ID, mActiveProfile.getId());
                                }
                                startActivity(intent);
                            }
                        };

                        // Start the initial runnable task, which will execute the block of code first after the passed delay
                        handler.postDelayed(runnableCode, 100);


                    }
                });
            }
            else
            {
                firstTimeCreateButton.setText("Create Group");
                firstScreenText.setText("Create a group to get started");
                firstTimeCreateButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent intent = new Intent(GroupActivityM.this, CreateGroupActivity.class);
                        // Attach the profile id with intent, so that we can differentiate it later
                        if (mActiveProfile.getId() != null && intent != null) {
                            intent.putExtra(CreateGroupActivity.PROFILE_ID, mActiveProfile.getId());
                        }
                        Log.e("Active Id", mActiveProfile.getId());
                        startActivity(intent);

                    }
                });

            }

        } else {
            hideEmptyStateAndShowList();
        }

        // Runs after the adapter is attached so the list shows the loaded groups.
        fillGroups(mGroupAdapter);

        // get an array of profiles
        Profile[] profiles = getAllProfiles();
        int numberOfProfiles = profiles.length;

        SQLiteDatabase db = MessageDbHelper.getInstance().getMyWritableDataBase();
        db.getVersion();

        // Only counts 1 to 15 have a header builder. For 0 or more than 15 profiles headerResult
        // stays null, and the drawer is built with that null header.
        switch (numberOfProfiles) {
            case 1:
                headerResult = oneProfilesHeader();
                break;
            case 2:
                headerResult = twoProfilesHeader();
                break;
            case 3:
                headerResult = threeProfilesHeader();
                break;
            case 4:
                headerResult = fourProfilesHeader();
                break;
            case 5:
                headerResult = fiveProfilesHeader();
                break;
            case 6:
                headerResult = sixProfilesHeader();
                break;
            case 7:
                headerResult = sevenProfilesHeader();
                break;
            case 8:
                headerResult = eightProfilesHeader();
                break;
            case 9:
                headerResult = nineProfilesHeader();
                break;
            case 10:
                headerResult = tenProfilesHeader();
                break;
            case 11:
                headerResult = elevenProfilesHeader();
                break;
            case 12:
                headerResult = twelveProfilesHeader();
                break;
            case 13:
                headerResult = thriteenProfilesHeader();
                break;
            case 14:
                headerResult = fourteenProfilesHeader();
                break;
            case 15:
                headerResult = fifteenProfilesHeader();
                break;
            default:

                break;
        }


        // Each identifier below must match a branch in the click listener. The sub-item ids
        // 2000-2002 must not clash with these. withSelectable(false) keeps the item from staying
        // highlighted after the action.
        result = new DrawerBuilder()
                // intilalize the drawer builder
                .withActivity(this)
                // definiing combining of toolbar
                .withToolbar(mGroupToolbar)
                // assign stable id to recycler view for better performance
                .withHasStableIds(true)
                // assigning the account header at the top
                .withAccountHeader(headerResult)
                // defining the drawer with its contents
                .addDrawerItems(
                        new PrimaryDrawerItem()
                                .withName(R.string.drawer_item_dashboard)
                                .withIcon(getResources().getDrawable(R.drawable.dash))
                                .withIdentifier(1).withSelectable(false),
                        new PrimaryDrawerItem()
                                .withName(R.string.drawer_item_create_group)
                                .withIcon(getResources().getDrawable(R.drawable.creategroupg))
                                .withIdentifier(3).withSelectable(false),
                        new PrimaryDrawerItem()
                                .withName(R.string.drawer_item_join_group)
                                .withIcon(getResources().getDrawable(R.drawable.joingroupg))
                                .withIdentifier(4).withSelectable(false),
                        new PrimaryDrawerItem().withName(R.string.drawer_item_create_profile)
                                .withIcon(getResources().getDrawable(R.drawable.createprofile))
                                .withIdentifier(12).withSelectable(false).withBadgeStyle(new BadgeStyle().withBadgeBackground(getResources().getDrawable(R.drawable.ddown))),
                        new DividerDrawerItem(),
                        new PrimaryDrawerItem()
                                .withName(R.string.drawer_item_search_groups)
                                .withIcon(getResources().getDrawable(R.drawable.recommendgrps))
                                .withIdentifier(5).withSelectable(false),
                        new DividerDrawerItem(),
                        new PrimaryDrawerItem()
                                .withName("Settings")//TODO replace this string with resources
                                .withIcon(getResources().getDrawable(R.drawable.dummy))
                                .withIdentifier(6).withSelectable(false),
                        new PrimaryDrawerItem()
                                .withName(R.string.walletString)
                                .withIcon(getResources().getDrawable(R.drawable.wallet_icon))
                                .withIdentifier(13).withSelectable(false),
                        new PrimaryDrawerItem()
                                .withName(R.string.drawer_item_rate)
                                .withIcon(getResources().getDrawable(R.drawable.rate))
                                .withIdentifier(7).withSelectable(false),
                        new PrimaryDrawerItem()
                                .withName(R.string.drawer_item_feedback)
                                .withIcon(getResources().getDrawable(R.drawable.sendfeedback))
                                .withIdentifier(8).withTag("Bullhorn"),
                        new PrimaryDrawerItem()
                                .withName(R.string.drawer_item_helpme)
                                .withIcon(getResources().getDrawable(R.drawable.hlp))
                                .withIdentifier(9).withTag("Bullhorn"),
                        new DividerDrawerItem(),
                        new SecondaryDrawerItem()
                                .withName(R.string.drawer_item_terms)
                                .withIdentifier(10)
                                .withTag("Bullhorn")
                )
                // define the drawer items click listener
                .withOnDrawerItemClickListener(new Drawer.OnDrawerItemClickListener() {
                    @Override
                    public boolean onItemClick(View view, int position, IDrawerItem drawerItem) {
                        Intent intent = null;
                        if (drawerItem != null) {
                            // Identifier 2 is handled with dashboard (1), although no item with id
                            // 2 is added here.
                            if (drawerItem.getIdentifier() == 1 || drawerItem.getIdentifier() == 2) {
                                // dashboard: nothing to open
                            } else if (drawerItem.getIdentifier() == 3) {
                                // create group
                                intent = new Intent(GroupActivityM.this, CreateGroupActivity.class);
                                // Attach the profile id with intent, so that we can differentiate it later
                                if (mActiveProfile.getId() != null && intent != null) {
                                    intent.putExtra(CreateGroupActivity.PROFILE_ID, mActiveProfile.getId());
                                }
                                startActivity(intent);
                            } else if (drawerItem.getIdentifier() == 4) {
                                //join the group
                                intent = new Intent(GroupActivityM.this, JoinGroupActivity.class);
                                // Attach the profile id with intent, so that we can differentiate it later
                                if (mActiveProfile.getId() != null && intent != null) {
                                    intent.putExtra(JoinGroupActivity.PROFILE_ID, mActiveProfile.getId());
                                }
                                startActivity(intent);
                            } else if (drawerItem.getIdentifier() == 5) {
                                // set the active profile id before starting the activity
                                intent = new Intent(GroupActivityM.this, SearchPublicGroupsActivity.class);
                                // Attach the profile id with intent, so that we can differentiate it later
                                if (mActiveProfile.getId() != null && intent != null) {
                                    intent.putExtra(SearchPublicGroupsActivity.PROFILE_ID, mActiveProfile.getId());
                                }
                                startActivity(intent);
                            } else if (drawerItem.getIdentifier() == 6) {
                                // settings
                                intent = new Intent(GroupActivityM.this, SettingsActivity.class);
                                startActivity(intent);
                            } else if (drawerItem.getIdentifier() == 7) {
                                // rate the app
                                Uri uri = Uri.parse("market://details?id=com.belravan");
                                Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
                                // NO_HISTORY keeps the store page off the back stack; NEW_DOCUMENT
                                // with MULTIPLE_TASK opens it as a separate task.
                                goToMarket.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY |
                                        Intent.FLAG_ACTIVITY_NEW_DOCUMENT |
                                        Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
                                try {
                                    startActivity(goToMarket);
                                } catch (ActivityNotFoundException e) {
                                    startActivity(new Intent(Intent.ACTION_VIEW,
                                            Uri.parse("http://play.google.com/store/apps/details?id=" + getApplicationContext().getPackageName())));
                                }
                            } else if (drawerItem.getIdentifier() == 8) {
                                // send feedback
                                sendFeedBackEmail();
                            } else if (drawerItem.getIdentifier() == 9) {
                                // help
                                intent = new Intent(GroupActivityM.this, TermsAndHelpActivity.class);
                                intent.putExtra("URL", "http://e.groupapp.example/faq");
                                startActivity(intent);
                            } else if (drawerItem.getIdentifier() == 10) {
                                // terms and conditions
                                intent = new Intent(GroupActivityM.this, TermsAndHelpActivity.class);
                                intent.putExtra("URL", "http://www.groupapp.example/termsofservice.html");
                                startActivity(intent);
                            } else if (drawerItem.getIdentifier() == 12) {
                                // create profile: toggle the role sub-items below this item
                                if (opened) {
                                    result.removeItems(2000, 2001, 2002);
                                } else {
                                    int cur_pos = result.getPosition(drawerItem);
                                    // Inserting at the item's own position puts the three role
                                    // items around "create profile" instead of at the end of the
                                    // list.
                                    result.addItemsAtPosition(cur_pos,
                                            new SecondaryDrawerItem().withName("Join as Teacher").withLevel(2).withIcon(getResources().getDrawable(R.drawable.ic_sm)).withIdentifier(2000),
                                            new SecondaryDrawerItem().withName("Join as Student").withLevel(2).withIcon(getResources().getDrawable(R.drawable.ic_sm_s)).withIdentifier(2001),
                                            new SecondaryDrawerItem().withName("Join as Parent").withLevel(2).withIcon(getResources().getDrawable(R.drawable.ic_sm_p)).withIdentifier(2002)
                                    );
                                }
                                opened = !opened;
                                // Returning true consumes the click, so the drawer stays open with
                                // the sub-items visible; every other branch returns false and the
                                // drawer closes.
                                return true;
                            } else if (drawerItem.getIdentifier() == 20) {

                            } else if (drawerItem.getIdentifier() == 2000) {
                                intent = new Intent(GroupActivityM.this, ProfileCreateActivity.class);
                                // Each role item opens profile creation in add mode, passing the
                                // current profile as the reference. This screen is then finished,
                                // so going back does not land on the old list.
                                intent.putExtra("is_mode_add_profile", true);
                                intent.putExtra("add_profile_role_type", Belravan.USER_ROLE.TEACHER);
                                intent.putExtra("reference_profile", mActiveProfile);
                                startActivity(intent);
                                GroupActivityM.this.finish();
                            } else if (drawerItem.getIdentifier() == 2001) {
                                intent = new Intent(GroupActivityM.this, ProfileCreateActivity.class);
                                intent.putExtra("is_mode_add_profile", true);
                                intent.putExtra("add_profile_role_type", Belravan.USER_ROLE.STUDENT);
                                intent.putExtra("reference_profile", mActiveProfile);
                                startActivity(intent);
                                GroupActivityM.this.finish();
                            } else if (drawerItem.getIdentifier() == 2002) {
                                intent = new Intent(GroupActivityM.this, ProfileCreateActivity.class);
                                intent.putExtra("is_mode_add_profile", true);
                                intent.putExtra("add_profile_role_type", Belravan.USER_ROLE.PARENT);
                                intent.putExtra("reference_profile", mActiveProfile);
                                startActivity(intent);
                                GroupActivityM.this.finish();
                            } else if (drawerItem.getIdentifier() == 13) {
                                //wallet
                                intent = new Intent(GroupActivityM.this, com.belravan.activity.WalletActivity.class);

                                startActivity(intent);
                                // Wallet also finishes this screen after starting, unlike the
                                // other drawer destinations.
                                GroupActivityM.this.finish();
                            }
                        }
                        return false;
                    }
                })
                .withSavedInstance(savedInstance)
                .withShowDrawerOnFirstLaunch(true)
                .build();
        // Badge on "create profile" carries no text; only the ddown background drawable from its
        // BadgeStyle is shown.
        result.updateBadge(12, new StringHolder(""));
        // to ensure that the items don't loose there selection state recreate their views
        RecyclerViewCacheUtil.getInstance().withCacheSize(2).init(result);

        final FrameLayout frameLayout = (FrameLayout) findViewById(R.id.frame_layout);

        // Setting alpha direction of background view
        frameLayout.getBackground().setAlpha(0);

        //Listener for conditions handling (expanded, collapsed)
        fabMenu.setOnFloatingActionsMenuUpdateListener(new FloatingActionsMenu.OnFloatingActionsMenuUpdateListener() {
            @Override
            public void onMenuExpanded() {
                // 240 of 255 gives a near-opaque dim while expanded. The touch listener collapses
                // the menu on any tap outside it and returns true, so the list underneath gets no
                // touches.
                frameLayout.getBackground().setAlpha(240);
                frameLayout.setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        fabMenu.collapse();
                        return true;
                    }
                });
            }

            @Override
            public void onMenuCollapsed() {
                frameLayout.getBackground().setAlpha(0);
                // Removing the listener lets touches reach the list again once the menu is closed.
                frameLayout.setOnTouchListener(null);
            }
        });
        floatingActionButton = (FloatingActionButton) findViewById(R.id.fab_join);

        floatingActionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // "#7E014A7C" is ARGB: alpha 0x7E = 126, about 49% opacity, over the RGB 014A7C.
                floatingActionButton.setColorPressed(Color.parseColor("#7E014A7C"));
                Handler handler = new Handler();

                // Define the code block to be executed
                Runnable runnableCode = new Runnable() {
                    @Override
                    public void run() {
                        Intent intent = new Intent(GroupActivityM.this, JoinGroupActivity.class);
                        // Attach the profile id with intent, so that we can differentiate it later
                        if (mActiveProfile.getId() != null && intent != null) {
                            intent.putExtra(JoinGroupActivity.PROFILE_ID, mActiveProfile.getId());
                        }
                        startActivity(intent);
                    }
                };

                // Start the initial runnable task, which will execute the block of code first after the passed delay
                handler.postDelayed(runnableCode, 100);

            }
        });

        floatingActionButton2 = (FloatingActionButton) findViewById(R.id.fab_create);
        // Hidden by default; only the Teacher role gets the create-group FAB and its click
        // listener.
        floatingActionButton2.setVisibility(View.GONE);
        if (getRoleType(mActiveProfile) == "Teacher") {
            floatingActionButton2.setVisibility(View.VISIBLE);
            floatingActionButton2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    floatingActionButton2.setColorPressed(Color.parseColor("#7E014A7C"));
                    Handler handler = new Handler();

                    // Define the code block to be executed
                    Runnable runnableCode = new Runnable() {
                        @Override
                        public void run() {
                            Intent intent = new Intent(GroupActivityM.this, CreateGroupActivity.class);
                            // Attach the profile id with intent, so that we can differentiate it later
                            if (mActiveProfile.getId() != null && intent != null) {
                                intent.putExtra(CreateGroupActivity.PROFILE_ID, mActiveProfile.getId());
                            }
                            startActivity(intent);
                        }
                    };

                    // Start the initial runnable task, which will execute the block of code first after the passed delay
                    handler.postDelayed(runnableCode, 100);
                }

            });
        }

        //for debug
        boolean debuggable = ( 0 != ( getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE ) );
        Belravan.getInstance().tryIfContactSyncPossible();
        String deep_ling_group_code = SharedPref.getDeepGroupCode(this);
        // A stored deep-link group code is joined for the active profile and then removed, so it
        // is used only once. The showcase sequence runs only on launches without such a code.
        if(deep_ling_group_code!=null)
        {
            // join
            joinGroupOnServer(deep_ling_group_code,mActiveProfile.getId());
            SharedPref.removeDeepGroupCode(this);
        }
        else
            presentShowcaseSequence();
    }

    /**
     * The returned dialog is the one every later success and error path dismisses or hides, so
     * callers must keep the reference.
     */
    public MaterialDialog showLoadingNotification() {
        return Belravan.showProgressDialog(
                this,
                getString(R.string.standard_loading_dialog_title),
                getString(R.string.standard_loading_dialog_text)
        );
    }

    private void showDefaultErrorDialog(MaterialDialog dialog) {
        dialog.dismiss();
        Belravan.showErrorDialog(
                this,
                getString(R.string.error_dialog_default_title),
                getString(R.string.error_dialog_default_body),
                getString(R.string.error_dialog_button_default_text),
                null,
                null
        );
    }
    private void showErrorDialog(
            MaterialDialog dialog,
            String error_title,
            String error_body
    ){
        dialog.dismiss();
        Belravan.showErrorDialog(
                this,
                error_title,
                error_body,
                getString(R.string.error_dialog_button_default_text),
                null,
                null
        );
    }
    private void showBannedErrorDialog(MaterialDialog dialog) {
        dialog.hide();
        Belravan.showErrorDialog(
                this,
                getString(R.string.banned_error_dialog_title),
                getString(R.string.banned_error_dialog_body),
                getString(R.string.error_dialog_button_default_text),
                null,
                null
        );
    }
    /**
     * With no network, nothing is sent and no loading dialog is shown; only a snackbar appears.
     */
    public void joinGroupOnServer(final String group_code, final String mJoinerProfileId) {
        MediaType JSON = MediaType.parse("application/json; charset=utf-8");

        ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        if (!Belravan.isNetworkAvailable(connectivityManager)) {
            Belravan.showErrorSnackBar(this, getString(R.string.no_internet_found));
        } else {
            OkHttpClient client = new OkHttpClient()
                    .newBuilder()
                    .connectTimeout(
                            getResources().getInteger(R.integer.http_timeout_connect),
                            TimeUnit.SECONDS
                    )
                    .addNetworkInterceptor(
                            new HTTPInterceptor()
                    )
                    .readTimeout(
                            getResources().getInteger(R.integer.http_timeout_read),
                            TimeUnit.SECONDS
                    )
                    .writeTimeout(
                            getResources().getInteger(R.integer.http_timeout_read),
                            TimeUnit.SECONDS
                    )
                    .build();
            String PROTOCOL = getString(R.string.API_SERVER_PROTOCOL);
            String HOST = getString(R.string.API_SERVER_HOST);
            String PORT = getString(R.string.API_HOST_PORT);
            String API_VERSION = getString(R.string.API_VERSION);
            String PATH = getString(R.string.JOIN_GROUP);
            // Only the SHA-512 hash of the account id is sent, under "ah".
            String a_hid = SHA512Helper.sha512Generator(SharedPref.getAccountId(getApplicationContext()));
            String token = TokenSecurityUtility.getAccessToken(getApplicationContext());


            // May be absent; String.valueOf below turns a missing extra into the four-character
            // string "null", not JSON null.
            String baseLink = getIntent().getStringExtra("group_deep_base_link");

            String url = String.format("%s://%s:%s%s", PROTOCOL,HOST,PORT,PATH);
            // Values are quoted and escaped so that user input cannot break the JSON structure
            String json = String.format("{\"code\":%s,\"p_id\":%s,\"tokn\":%s,\"ah\":%s,\"rf_link\":%s}",
                    JSONObject.quote(String.valueOf(group_code)),
                    JSONObject.quote(String.valueOf(mJoinerProfileId)),
                    JSONObject.quote(String.valueOf(token)),
                    JSONObject.quote(String.valueOf(a_hid)),
                    JSONObject.quote(String.valueOf(baseLink))
            );
            RequestBody body = RequestBody.create(JSON, json);
            Request request = new Request.Builder()
                    .url(url)
                    .post(body)
                    .build();

            // Shown only after the request is fully built, so an exception while building leaves
            // no dialog open.
            final MaterialDialog dialog = showLoadingNotification();

            Call call = client.newCall(request);
            // OkHttp runs these callbacks on a background thread, so every dialog, snackbar and
            // Picasso call below is posted with runOnUiThread.
            call.enqueue(new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    Log.e(TAG, "exception", e);
                    GroupActivityM.this.runOnUiThread(
                            new Runnable() {
                                @Override
                                public void run() {
                                    dialog.dismiss();
                                    showDefaultErrorDialog(dialog);
                                }
                            }
                    );
                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    // The body is read before the try, so only JSON errors fall into the
                    // default-error handler below.
                    String responseJsonData = response.body().string();
                    try {
                        // Parsed before the status check, so error responses must also carry a
                        // JSON body; a non-JSON body of any status ends in the default error
                        // dialog.
                        JSONObject obj = new JSONObject(responseJsonData);

                        if (response.isSuccessful()) {
                            final JSONObject data_obj = obj.getJSONObject("data");
                            String group_json = data_obj.getJSONObject("Group").toString();
                            final Group group = Group.fromJson(group_json);
                            // Group.type is required; if it is missing, getInt throws and the join
                            // ends in the default error dialog even though the server accepted it.
                            Integer gm_type = data_obj.getJSONObject("GroupMember").getInt("type");
                            if (group == null) {
                                Log.e(TAG, "I got an un-parsable JSON from the server!");
                            }
                            final String group_id = data_obj.getJSONObject("Group").getString("_id");
                            // With an empty id, no plugin flag is stored, and the check further
                            // down reads whatever SharedPref returns for an unstored id.
                            if (!group_id.isEmpty()) {
                                SharedPref.setIsGroupPluginEnabled(
                                        GroupActivityM.this,
                                        group_id,
                                        data_obj.getJSONObject("Group").optBoolean("plgn", false)
                                );
                            }

                            SharedPref.setGroupMemberType(GroupActivityM.this, mJoinerProfileId, group.getId(), gm_type);
                            SharedPref.addGroup(GroupActivityM.this, mJoinerProfileId, group_json, true);
                            // Must be stored before the shortcut step, which reads the URL back
                            // from SharedPref; a missing "gpic" is stored as "".
                            SharedPref.setGroupPictureUrl(
                                    GroupActivityM.this,
                                    group.getId(),
                                    data_obj.getJSONObject("Group").optString("gpic", "")
                            );
                            // When the plugin is enabled, the loading dialog is left up here and
                            // is passed on to the later navigation step.
                            if (!SharedPref.getIsGroupPluginEnabled(GroupActivityM.this, group_id)) {
                                GroupActivityM.this.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        dialog.hide();
                                    }
                                });
                            }

                            // Any exception in the paid flow, such as a missing "showcase_url" or
                            // "promo_url", shows the default error and returns, so the shortcut
                            // and normal routing are skipped.
                            try {
                                // The paid flow needs both "ispaid" and a non-empty "packs";
                                // otherwise the join continues as for a free group.
                                if(data_obj.optBoolean("ispaid", false)) {
                                    JSONArray paidPluginPackagesArray = data_obj.getJSONArray("packs");
                                    if(paidPluginPackagesArray.length() > 0){
                                        JSONObject groupObject = data_obj.getJSONObject("Group");
                                        // Read before the subscription check, so even an
                                        // already-subscribed user needs this key or the join
                                        // fails.
                                        String showcaseUrl = groupObject.getString("showcase_url");
                                        // Every paid path below finishes, so the loading dialog closes first.
                                        GroupActivityM.this.runOnUiThread(dialog::dismiss);
                                        if(data_obj.optBoolean("v_subr", false)) {
                                            //User has already subscribed for this plugin. Allow him to enter the group.
                                            Intent intent = new Intent(GroupActivityM.this, GroupChatActivityTabbed.class);
                                            intent.putExtra("active_profile_id", mJoinerProfileId);
                                            Bundle b = new Bundle();
                                            b.setClassLoader(Group.class.getClassLoader());
                                            b.putParcelable("GROUP_DETAIL", group);
                                            intent.putExtra("GROUP_DETAIL_BUNDLE", b);
                                            intent.putExtra("emit_join_group", true);
                                            // If GroupChatActivityTabbed is already on the back stack,
                                            // the activities above it are cleared instead of a
                                            // second copy being stacked.
                                            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                            startActivity(intent);
                                            finish();
                                            // Every hand-off to another activity finishes this one
                                            // and returns, so nothing after it runs in this
                                            // callback.
                                            return;
                                        }
                                        // Marks the profile as not yet subscribed to this group
                                        // before it is shown the showcase or package selection.
                                        PaidGroupSubscriptionManager.setCurrentSubscription(
                                                GroupActivityM.this,
                                                mJoinerProfileId,
                                                group_id,
                                                showcaseUrl,
                                                PaidGroupSubscriptionManager.NOT_YET_SUBSCRIBED
                                        );
                                        PaidGroup paidGroup = new PaidGroup();
                                        // The plugin id is taken from the first package only; the
                                        // other packages contribute just their own fields.
                                        JSONObject pluginPackageObject = (JSONObject) paidPluginPackagesArray.get(0);
                                        ArrayList<String> promoUrls = new ArrayList<String>();
                                        JSONArray promoUrlsJsonArray = groupObject.getJSONArray("promo_url");
                                        for(int j=0; j < promoUrlsJsonArray.length() ; j++){
                                            promoUrls.add(promoUrlsJsonArray.getString(j));
                                        }
                                        GroupPluginPackage[] groupPluginPackages
                                                = new GroupPluginPackage[paidPluginPackagesArray.length()];
                                        for (int j=0; j<paidPluginPackagesArray.length(); j++) {
                                            JSONObject groupPluginPackageJSONObject = paidPluginPackagesArray.getJSONObject(j);
                                            Boolean isLifeTimePlugin = false;
                                            // Only an "acc" string equal to "2" marks a lifetime
                                            // package; if the key is absent, the package is not
                                            // lifetime.
                                            if(groupPluginPackageJSONObject.has("acc")){
                                                isLifeTimePlugin = groupPluginPackageJSONObject
                                                        .getString("acc")
                                                        .contentEquals("2");
                                            }
                                            groupPluginPackages[j] = new GroupPluginPackage(
                                                    groupPluginPackageJSONObject.getString("_id"),
                                                    groupPluginPackageJSONObject.getString("package_name"),
                                                    groupPluginPackageJSONObject.getString("package_desc"),
                                                    groupPluginPackageJSONObject.getString("package_price"),
                                                    groupPluginPackageJSONObject.getString("duration_unit"),
                                                    groupPluginPackageJSONObject.getString("duration_base"),
                                                    isLifeTimePlugin
                                            );
                                        }
                                        paidGroup.setId(pluginPackageObject.getString("plugin_id"));
                                        paidGroup.setPromoUrls(promoUrls.toArray(new String[promoUrls.size()]));
                                        paidGroup.setGroupId(groupObject.getString("_id"));
                                        paidGroup.setGroupPluginPackages(groupPluginPackages);
                                        paidGroup.setProfileId(mJoinerProfileId);
                                        // Both setGroupId calls take Group._id from the same
                                        // object, so the second writes the same value.
                                        paidGroup.setGroupId(group_id);
                                        // Only the presence of the "CC_DC" key counts here, not
                                        // its value.
                                        paidGroup.setCcDcDisabled(data_obj.has("CC_DC"));
                                        paidGroup.setGroup(group);

                                        // A non-empty showcase URL routes through the showcase
                                        // view first; an empty one goes straight to package
                                        // selection.
                                        if(!showcaseUrl.isEmpty()){
                                            //Show the showcase URL
                                            Intent intent = new Intent(GroupActivityM.this, PaidGroupShowcaseView.class);
                                            intent.putExtra("showcase_url", showcaseUrl);
                                            intent.putExtra("group_name", groupObject.getString("name"));
                                            intent.putExtra("profile_id", mJoinerProfileId);
                                            intent.putExtra("group_plugin", paidGroup);
                                            intent.putExtra("group_id", groupObject.getString("_id"));
                                            intent.putExtra("next_step", PaidGroupShowcaseView.NEXT_STEP_CONTINUE);
                                            startActivity(intent);
                                            finish();
                                            return;
                                        }else{
                                            Intent intent = new Intent(GroupActivityM.this, PluginPackageSelectActivity.class);
                                            intent.putExtra("group_plugin", paidGroup);
                                            startActivity(intent);
                                            finish();
                                            return;
                                        }
                                    }
                                }
                            } catch (Exception e){
                                Log.e(TAG, "exception", e);
                                GroupActivityM.this.runOnUiThread(
                                        new Runnable() {
                                            @Override
                                            public void run() {
                                                showDefaultErrorDialog(dialog);
                                            }
                                        }
                                );
                                return;
                            }
                            // The shortcut is created before routing when the group asks for it; a
                            // missing picture URL or a failed image load still creates it, without
                            // an icon, and routing continues either way.
                            if(data_obj.getJSONObject("Group").optBoolean("i_shrtct", false)) {
                                String imageUrl = SharedPref.getGroupPictureUrl(GroupActivityM.this, group_id);
                                if (imageUrl != null && !imageUrl.isEmpty()) {
                                    GroupActivityM.this.runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            // Picasso's into(Target) must be called on the main
                                            // thread, which is why the load is posted with
                                            // runOnUiThread.
                                            mShortcutTarget = new Target() {
                                                        @Override
                                                        public void onBitmapLoaded(Bitmap bmp, Picasso.LoadedFrom from) {
                                                            // Gives the shortcut code a mutable bitmap of its
                                                            // own instead of the one Picasso delivered.
                                                            Bitmap b = bmp.copy(bmp.getConfig(), true);
                                                            GroupChatActivityBase.createGroupShortcutIcon(GroupActivityM.this, group, mJoinerProfileId, b);
                                                            moveToCorrectActivityAfterJoining(data_obj, group, group_id, mJoinerProfileId, dialog);
                                                        }

                                                        @Override
                                                        public void onBitmapFailed(Exception e, Drawable errorDrawable) {
                                                            GroupChatActivityBase.createGroupShortcutIcon(GroupActivityM.this, group, mJoinerProfileId, null);
                                                            moveToCorrectActivityAfterJoining(data_obj, group, group_id, mJoinerProfileId, dialog);
                                                        }

                                                        @Override
                                                        public void onPrepareLoad(Drawable placeHolderDrawable) {

                                                        }
                                                    };
                                            Picasso.get()
                                                    .load(imageUrl)
                                                    .into(mShortcutTarget);
                                        }
                                    });
                                }else{
                                    GroupChatActivityBase.createGroupShortcutIcon(GroupActivityM.this, group, mJoinerProfileId, null);
                                    moveToCorrectActivityAfterJoining(data_obj, group, group_id, mJoinerProfileId, dialog);
                                }
                            }else{
                                moveToCorrectActivityAfterJoining(data_obj, group, group_id, mJoinerProfileId, dialog);
                            }
                        } else {
                            // Access token needs refreshing: fetch a new one and retry the join
                            if (response.code() == ServerInterface.TOKEN_EXPIRED) {
                                GroupActivityM.this.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        dialog.dismiss();
                                    }
                                });
                                GenericGetTokenUtility.getAccessToken(new OnSuccessfulMethodListener() {
                                    @Override
                                    public void run() {
                                        joinGroupOnServer(group_code, mJoinerProfileId);
                                    }
                                }, GroupActivityM.this);
                            }else if(response.code() == HTTPStatusCodes.RETRIES_EXCEEDED){
                                GroupActivityM.this.runOnUiThread(
                                        new Runnable() {
                                            @Override
                                            public void run() {
                                                showErrorDialog(
                                                        dialog,
                                                        getString(R.string.limit_exceeded),
                                                        getString(R.string.limit_exceeded_body)
                                                );
                                            }
                                        }
                                );
                            }
                            else {

                                Log.e(TAG, "Header : "+response.headers().toString()+"Body : "+responseJsonData);
                                // The body's "code" is checked before the banned status, so a
                                // banned response carrying one of these codes shows their message
                                // instead; a body without "code" ends in the default error.
                                if(obj.getInt("code")==ErrorConstants.GROUP_CODE_NOT_FOUND
                                        || obj.getInt("code")==ErrorConstants.INVALID_PARAMETERS) {
                                    GroupActivityM.this.runOnUiThread(
                                            new Runnable() {
                                                @Override
                                                public void run() {
                                                    dialog.dismiss();
                                                    Belravan.showErrorDialog(
                                                            GroupActivityM.this,
                                                            "Error",
                                                            "Uh ho...The group code you entered is invalid.",
                                                            "Ok",
                                                            null,
                                                            null
                                                    );
                                                }
                                            }
                                    );
                                }
                                else
                                if(obj.getInt("code")==ErrorConstants.PROFILE_ALREADY_A_MEMBER){
                                    GroupActivityM.this.runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            dialog.dismiss();
                                            Belravan.showErrorSnackBar(GroupActivityM.this, "You are already a member of this group!");
                                        }
                                    });
                                }
                                else if(response.code() == HTTPStatusCodes.BANNED_GROUP_MEMBER){
                                    GroupActivityM.this.runOnUiThread(
                                            new Runnable() {
                                                @Override
                                                public void run() {
                                                    showBannedErrorDialog(dialog);
                                                }
                                            }
                                    );
                                }
                                else {
                                    GroupActivityM.this.runOnUiThread(
                                            new Runnable() {
                                                @Override
                                                public void run() {
                                                    showDefaultErrorDialog(dialog);
                                                }
                                            }
                                    );
                                }

                                // Ends the callback once the error message is posted.
                                return;
                            }
                        }
                    } catch (JSONException e) {
                        Log.e(TAG, "Header : "+response.headers().toString()+"Body : "+responseJsonData);
                        Log.e(TAG, "exception", e);
                        GroupActivityM.this.runOnUiThread(
                                new Runnable() {
                                    @Override
                                    public void run() {
                                        showDefaultErrorDialog(dialog);
                                    }
                                }
                        );
                    }
                }
            });
        }
    }

    /**
     * Opens the right screen after joining. A non-empty j_promo_url opens the showcase and
     * finishes this screen. Otherwise a plugin-enabled group opens the tabbed chat and any other
     * group opens the plain chat. If "Group" is missing from data_obj, getJSONObject throws,
     * promoUrl stays null or "", and the chat path is taken.
     */
    private void moveToCorrectActivityAfterJoining(JSONObject data_obj, Group group, String group_id, String mJoinerProfileId, MaterialDialog dialog)
    {
        if(SharedPref.getIsGroupPluginEnabled(this, group_id))
        {
            // The dialog is shown and hidden through runOnUiThread, so those calls run on the UI
            // thread whichever thread runs this code or the callbacks.
            this.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    dialog.show();

                }
            });
            // Success and failure lead to the same navigation, so a failed plugin call still opens
            // the group. Only success queues the plugin caching job.
            ServerInterface.silentGroupPluginCall(this, mJoinerProfileId, group.getId(), new GenericMethodCallback() {
                               @Override
                               public void run(Object... args) {
                                   Belravan.getInstance().getJobManager().addJob(new QueryAndCacheGroupPluginsJob(group_id, mJoinerProfileId));
                                   GroupActivityM.this.runOnUiThread(new Runnable() {
                                       @Override
                                       public void run() {
                                           dialog.hide();
                                       }
                                   });
                                   String promoUrl = null;
                                   try {
                                       // optString gives "" rather than null when j_promo_url is
                                       // absent, so the isEmpty check below covers a missing key.
                                       promoUrl = data_obj.getJSONObject("Group").optString("j_promo_url");
                                   } catch (JSONException e) {
                                       e.printStackTrace();
                                   }
                                   if (promoUrl != null && !promoUrl.isEmpty()) {
                                       Intent intent_group_chat = new Intent(GroupActivityM.this, NormalGroupShowcaseView.class);
                                       intent_group_chat.putExtra("active_profile_id", mJoinerProfileId);
                                       Bundle bundle = new Bundle();
                                       // Sets the class loader so the Group parcelable can be read
                                       // back out of the nested bundle.
                                       bundle.setClassLoader(Group.class.getClassLoader());
                                       bundle.putParcelable("GROUP_DETAIL", group);
                                       intent_group_chat.putExtra("GROUP_DETAIL_BUNDLE", bundle);
                                       intent_group_chat.putExtra("emit_join_group", true);
                                       intent_group_chat.putExtra("showcase_url", promoUrl);
                                       intent_group_chat.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                                       startActivity(intent_group_chat);
                                       finish();
                                   } else {
                                       Intent intent_group_chat = new Intent(GroupActivityM.this, GroupChatActivityTabbed.class);

                                       intent_group_chat.putExtra("active_profile_id", mJoinerProfileId);
                                       Bundle bundle = new Bundle();
                                       bundle.setClassLoader(Group.class.getClassLoader());
                                       bundle.putParcelable("GROUP_DETAIL", group);
                                       intent_group_chat.putExtra("GROUP_DETAIL_BUNDLE", bundle);
                                       intent_group_chat.putExtra("emit_join_group", true);
                                       intent_group_chat.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                                       startActivity(intent_group_chat);
                                   }

                               }
                           },
                    new GenericMethodCallback() {
                        @Override
                        public void run(Object... args) {
                            GroupActivityM.this.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    dialog.hide();
                                }
                            });
                            String promoUrl = null;
                            try {
                                promoUrl = data_obj.getJSONObject("Group").optString("j_promo_url");
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            if (promoUrl != null && !promoUrl.isEmpty()) {
                                Intent intent_group_chat = new Intent(GroupActivityM.this, NormalGroupShowcaseView.class);
                                intent_group_chat.putExtra("active_profile_id", mJoinerProfileId);
                                Bundle bundle = new Bundle();
                                bundle.setClassLoader(Group.class.getClassLoader());
                                bundle.putParcelable("GROUP_DETAIL", group);
                                intent_group_chat.putExtra("GROUP_DETAIL_BUNDLE", bundle);
                                intent_group_chat.putExtra("emit_join_group", true);
                                intent_group_chat.putExtra("showcase_url", promoUrl);
                                intent_group_chat.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                                startActivity(intent_group_chat);
                                finish();
                            } else {
                                Intent intent_group_chat = new Intent(GroupActivityM.this, GroupChatActivityTabbed.class);

                                intent_group_chat.putExtra("active_profile_id", mJoinerProfileId);
                                Bundle bundle = new Bundle();
                                bundle.setClassLoader(Group.class.getClassLoader());
                                bundle.putParcelable("GROUP_DETAIL", group);
                                intent_group_chat.putExtra("GROUP_DETAIL_BUNDLE", bundle);
                                intent_group_chat.putExtra("emit_join_group", true);
                                intent_group_chat.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                                startActivity(intent_group_chat);
                            }

                        }
                    });
        }
        else {

                String promoUrl = "";
                try {
                    promoUrl = data_obj.getJSONObject("Group").optString("j_promo_url");
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                if (promoUrl != null && !promoUrl.isEmpty()) {
                    Intent intent_group_chat = new Intent(GroupActivityM.this, NormalGroupShowcaseView.class);
                    intent_group_chat.putExtra("active_profile_id", mJoinerProfileId);
                    Bundle bundle = new Bundle();
                    bundle.setClassLoader(Group.class.getClassLoader());
                    bundle.putParcelable("GROUP_DETAIL", group);
                    intent_group_chat.putExtra("GROUP_DETAIL_BUNDLE", bundle);
                    intent_group_chat.putExtra("emit_join_group", true);
                    intent_group_chat.putExtra("showcase_url", promoUrl);
                    intent_group_chat.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                    startActivity(intent_group_chat);
                    finish();
                } else {
                    Intent intent_group_chat = new Intent(GroupActivityM.this, GroupChatActivityTabbed.class);

                    intent_group_chat.putExtra("active_profile_id", mJoinerProfileId);
                    Bundle bundle = new Bundle();
                    bundle.setClassLoader(Group.class.getClassLoader());
                    bundle.putParcelable("GROUP_DETAIL", group);
                    intent_group_chat.putExtra("GROUP_DETAIL_BUNDLE", bundle);
                    intent_group_chat.putExtra("emit_join_group", true);
                    // Unlike the plugin path, this uses CLEAR_TOP, so any activities above an
                    // existing GroupChatActivityTabbed are removed.
                    intent_group_chat.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent_group_chat);
                }
        }
    }

    /**
     * invalidateOptionsMenu reruns onCreateOptionsMenu. That call only inflates a menu when the
     * profile has groups, so the search item appears or disappears together with the list.
     */
    private void hideEmptyStateAndShowList() {
        mRecyclerView.setVisibility(View.VISIBLE);
        mEmptyView.setVisibility(View.GONE);
        firstTimeLayout.setVisibility(View.GONE);
        fabMenu.setVisibility(View.VISIBLE);
        invalidateOptionsMenu();
    }
    private void showEmptyStateView() {
        mRecyclerView.setVisibility(View.GONE);
        mEmptyView.setVisibility(View.VISIBLE);
        firstTimeLayout.setVisibility(View.VISIBLE);
        fabMenu.setVisibility(View.GONE);
        invalidateOptionsMenu();
     }
    /**
     * finish() runs only when the chooser starts. If no app can handle the intent, a toast is
     * shown and this screen stays open.
     */
    private void sendFeedBackEmail() {
        final String[] TO = {"hi@exampleapp.example"};
        String[] CC = {""};
        final Intent emailIntent = new Intent(Intent.ACTION_SEND);

        emailIntent.setData(Uri.parse("mailto:"));
        emailIntent.setType("text/plain");
        emailIntent.putExtra(Intent.EXTRA_EMAIL, TO);
        emailIntent.putExtra(Intent.EXTRA_CC, CC);
        emailIntent.putExtra(Intent.EXTRA_SUBJECT,
                "Feedback ExampleApp " + Belravan.getVersionName());
        emailIntent.putExtra(Intent.EXTRA_TEXT, "Feedback ExampleApp : ");

        try {
            startActivity(Intent.createChooser(emailIntent, "Send mail..."));
            finish();
        } catch (ActivityNotFoundException ex) {
            Toast.makeText(GroupActivityM.this,
                    "There is no email client installed.",
                    Toast.LENGTH_SHORT).show();
        }
    }
    /**
     * The adapter and views are touched only inside runOnUiThread. After refreshing one group, the
     * whole adapter list is re-sorted by message timestamp and also stored as mGroups, so search
     * back restores the new order.
     */
    public void onEvent(GroupNotificationUpdatedEvent mGroupNotificationUpdatedEvent) {
        final String gid = mGroupNotificationUpdatedEvent.getGroupId();
        GroupActivityM.this.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // During a search the adapter holds only the matches, so the full list is refreshed.
                if (mSearchGroupSuperArray != null)
                    mGroupAdapter.setGroups(mSearchGroupSuperArray);
                if (!refreshGroup(gid))
                    Log.e(TAG, "Unexpected, but, I was not able to update the notification preview");
                Group[] res = mGroupAdapter.getGroups();
                res = Belravan.sortGroupsByMessageTimestamp(GroupActivityM.this, res);
                GroupActivityM.this.mGroups = res;
                mGroupAdapter.setGroups(res);
                mSearchGroupSuperArray = null;
                mGroupAdapter.notifyDataSetChanged();
                if (mSearchEditText.length() > 0)
                    searchAndRenderGroups(mSearchEditText.getText().toString());
            }});

    }

    public void onEvent(GroupPicChangeEvent ev) {
        mGroupAdapter.notifyDataSetChanged();
    }

    /**
     * Recreates the screen with its original intent, so everything is rebuilt from scratch.
     */
    public void onEvent(GroupListUpdated ev) {
        Intent intent = getIntent();
        finish();
        startActivity(intent);
    }



    @Override
    protected void onStart() {
        super.onStart();
        // Events are delivered only between onStart and onStop. Events posted while the screen is
        // stopped are not received here.
        mEventBus.register(this);
        mActive = true;
        Belravan.getInstance().trackScreenView(getClass().getName());
    }

    @Override
    protected void onStop() {
        mEventBus.unregister(this);
        mActive = false;
        super.onStop();
    }

    /**
     * Copies the adapter's groups into a new array, so later changes to the adapter's array slots
     * do not change mGroups.
     */
    public void fillGroups(GroupAdapter obj) {
        Group[] res = obj.getGroups();
        mGroups = new Group[res.length];
        for (int i = 0; i < res.length; i++) {
            mGroups[i] = res[i];
        }
    }

    private void bindSearchControls() {
        mSearchBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Setting the text to "" fires onTextChanged, which runs
                // searchAndRenderGroups(""), so it is done before the full list is restored.
                mSearchEditText.setText("");
                mGroupAdapter.updateGroups(mGroups);
                mGroupAdapter.notifyDataSetChanged();
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                mGroupToolbar.setVisibility(View.VISIBLE);
                mSearchLayout.setVisibility(View.GONE);
                mSearchLayout.setClickable(false);
            }
        });
        mSearchCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing the text runs searchAndRenderGroups(""), so it is done before the
                // snapshot is restored. With no search run yet, there is no snapshot and the
                // adapter is left as is.
                mSearchEditText.setText("");
                if (mSearchGroupSuperArray != null)
                    mGroupAdapter.updateGroups(mSearchGroupSuperArray);

                mGroupAdapter.notifyDataSetChanged();
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                mGroupToolbar.setVisibility(View.VISIBLE);
                mSearchLayout.setVisibility(View.GONE);
                mSearchLayout.setClickable(false);
            }
        });

        mSearchEditText
                .setOnEditorActionListener(new TextView.OnEditorActionListener() {
                    @Override
                    public boolean onEditorAction(TextView v, int actionId,
                                                  KeyEvent event) {
                        boolean handled = false;
                        // The action is consumed only for IME_ACTION_SEARCH with non-empty text.
                        // In every other case false is returned, so the default editor handling
                        // runs.
                        if (mSearchEditText.getText().toString().length() > 0) {
                            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                                searchAndRenderGroups(mSearchEditText.getText()
                                        .toString());
                                handled = true;
                            }
                        }
                        return handled;
                    }

                });
        mSearchEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // Searches on every keystroke, including deletions, so the list always matches the
                // current text.
                searchAndRenderGroups(charSequence.toString());
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Reloads the groups from SharedPref each time the screen resumes. A missing list becomes
        // an empty array so the profile never holds null. mGroups changes only when refreshGroups
        // reports true.
        if(mActiveProfile != null) {
            Group[] new_groups = SharedPref.getParsedGroupsOnly(this, mActiveProfile.getId());
            if (new_groups == null)
                new_groups = new Group[0];
            mActiveProfile.setGroups(new_groups);
            if (refreshGroups(mActiveProfile)) {
                mGroups = mGroupAdapter.getGroups();
            }
        }

        // The socket reconnect is attempted only when a network is available.
        if (Belravan.isNetworkAvailable((ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE))) {
            if (SocketHelper.getInstance() != null) {
                SocketHelper.getInstance().connectOrReConnectSocket(false);
            } else {
                CustomLog.getInstance().d(TAG, "SocketHelper Instance not present");
            }
        }

        Belravan.getInstance().tryQueueingRemoteLogPushJob();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The isRecycled check avoids recycling twice. Setting the field to null drops the
        // reference afterwards.
        if (bitmap != null && (!bitmap.isRecycled())) {
            bitmap.recycle();
            bitmap = null;
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // mActiveProfile must be non-null here, unlike in onResume, which checks for null. No menu
        // is inflated when the profile has no groups or has a role other than these three.
        if (mActiveProfile.getGroups().length != 0) {
            if (mActiveProfile.getRoleType() == Belravan.USER_ROLE.TEACHER) {
                // Inflate the menu; this adds items to the action bar if it is present.
                getMenuInflater().inflate(R.menu.menu_group_teacher, menu);
            } else if (mActiveProfile.getRoleType() == Belravan.USER_ROLE.PARENT) {
                // Inflate the menu; this adds items to the action bar if it is present.
                getMenuInflater().inflate(R.menu.menu_group_parent, menu);
            } else if (mActiveProfile.getRoleType() == Belravan.USER_ROLE.STUDENT) {
                // Inflate the menu; this adds items to the action bar if it is present.
                getMenuInflater().inflate(R.menu.menu_group_student, menu);
            }
        }
        return true;

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle action bar item clicks here.
        int id = item.getItemId();

        // For Teacher profile

        if (mActiveProfile.getRoleType() == Belravan.USER_ROLE.TEACHER) {
            // Each role's menu has its own search item id. Opening search makes the toolbar
            // INVISIBLE, so it keeps its space, and shows the search bar in its place.
            switch (id) {
                case R.id.group_search_teacher:
                    mGroupToolbar.setVisibility(View.INVISIBLE);
                    mSearchLayout.setVisibility(View.VISIBLE);
                    mSearchLayout.setClickable(true);
                    mSearchEditText.requestFocus();
                    break;
                default:
                    break;
            }
        }
        // For Parent profile

        else if (mActiveProfile.getRoleType() == Belravan.USER_ROLE.PARENT) {
            switch (id) {
                case R.id.group_search_parent:
                    mGroupToolbar.setVisibility(View.INVISIBLE);
                    mSearchLayout.setVisibility(View.VISIBLE);
                    mSearchLayout.setClickable(true);
                    mSearchEditText.requestFocus();
                    break;
                default:
                    break;
            }
        }
        // For student profile

        else if (mActiveProfile.getRoleType() == Belravan.USER_ROLE.STUDENT) {
            switch (id) {
                case R.id.group_search_student:
                    mGroupToolbar.setVisibility(View.INVISIBLE);
                    mSearchLayout.setVisibility(View.VISIBLE);
                    mSearchLayout.setClickable(true);
                    mSearchEditText.requestFocus();
                    break;
                default:
                    break;
            }
        }
        // Always passes the item on to super, even after it opened search here.
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onContextMenuClosed(Menu menu) {
        super.onContextMenuClosed(menu);
        mGroupAdapter.notifyDataSetChanged();
    }


    /**
     * Case-insensitive substring match on group names. For example, "Math" matches "Class 8
     * Maths", since "class 8 maths".indexOf("math") is 8. The loop runs from the end, so results
     * come out in reverse snapshot order. Returns 1 and shows the matches if any are found,
     * otherwise returns 0 and empties the adapter.
     */
    public int searchAndRenderGroups(String text) {
        if (mSearchGroupSuperArray == null) {
            mSearchGroupSuperArray = mGroupAdapter.getGroups();
        }
        Group[] grps = mSearchGroupSuperArray;
        ArrayList<Group> search_grps = new ArrayList<>();
        String textMessage;
        for (int i = grps.length - 1; i >= 0; i--) {
            textMessage = grps[i].getName();
            int intel = textMessage.toLowerCase().indexOf(text.toLowerCase());
            if (intel >= 0) {
                search_grps.add(grps[i]);
            }
        }
        int size = search_grps.size();
        if (size > 0) {
            mGroupAdapter.updateGroups(search_grps.toArray(new Group[size]));
            mGroupAdapter.notifyDataSetChanged();
            return 1;
        } else {
            mGroupAdapter.updateGroupsNull();
            mGroupAdapter.notifyDataSetChanged();
            return 0;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case 1:
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                }
                break;
            default:
                break;
        }
    }

    /**
     * Builds a header holding only the current profile (identifier 100) plus the manage-account
     * entry (identifier 3000). This variant is for an account with a single profile.
     */
    public AccountHeader oneProfilesHeader() {
        // The current profile always goes in the first row with identifier 100. Every listener
        // below maps 100 back to p1.
        p1 = SharedPref.getParsedProfileById(GroupActivityM.this, account_id, SharedPref.getCurrentProfile(GroupActivityM.this));

        IProfile placeHolder;
        // If no picture file exists for the profile, the row uses the bundled avatar_profile
        // drawable instead.
        if (getProfilePicture(p1).exists()) {
            placeHolder = new ProfileDrawerItem().withName(p1.getRoleTypeForSidebar(p1)).withEmail(p1.getProfileName()).withIcon(getSquareCropDimensionForBitmap(getProfilePicture(p1).getAbsolutePath())).withIdentifier(100);
        } else
            placeHolder = new ProfileDrawerItem().withName(p1.getRoleTypeForSidebar(p1)).withEmail(p1.getProfileName()).withIcon(getResources().getDrawable(R.drawable.avatar_profile)).withIdentifier(100);

        headerResult = new AccountHeaderBuilder()
                .withActivity(GroupActivityM.this)
                .withHeaderBackground(R.drawable.wall)
                .addProfiles(
                        placeHolder,
                        new ProfileSettingDrawerItem().withName(getResources().getString(R.string.manage_account)).withIcon(getResources().getDrawable(R.drawable.dummy)).withIdentifier(3000)
                )
                .withOnAccountHeaderListener(new AccountHeader.OnAccountHeaderListener() {
                    // Row clicks are dispatched on identifier. 100 switches to p1 and 3000 opens
                    // SettingsActivity. Changing an identifier in addProfiles means changing it
                    // here as well.
                    @Override
                    public boolean onProfileChanged(View view, IProfile profile, boolean currentProfileOpen) {
                        if (profile instanceof IDrawerItem && ((IDrawerItem) profile).getIdentifier() == 1) {
                            int count = 100 + headerResult.getProfiles().size() + 1;
                            IProfile newProfile = new ProfileDrawerItem().withNameShown(true).withName("Batman" + count).withEmail("batman" + count + "@gmail.com").withIcon(R.drawable.avatar_profile).withIdentifier(count);
                            if (headerResult.getProfiles() != null) {
                                headerResult.addProfile(newProfile, headerResult.getProfiles().size() - 2);
                            } else {
                                headerResult.addProfiles(newProfile);
                            }

                        } else if (profile instanceof IDrawerItem && ((IDrawerItem) profile).getIdentifier() == 100) {
                            // Stores the tapped profile as current before starting a fresh
                            // GroupActivityM. The new instance reads this value when it builds its
                            // header, so the tapped profile becomes its first row.
                            SharedPref.setCurrentProfile(GroupActivityM.this, p1.getId());
                            try {
                                Intent newIntent = new Intent(GroupActivityM.this, GroupActivityM.class);
                                startActivityForResult(newIntent, 0);
                                // Passing 0 for both animations makes the restart with the new
                                // profile appear in place, with no visible slide.
                                overridePendingTransition(0, 0);
                            } catch (Exception e) {
                            }
                        } else if (profile instanceof IDrawerItem && ((IDrawerItem) profile).getIdentifier() == 3000) {
                            // Re-stores p1, the profile this header was built around, so
                            // SettingsActivity opens with it as the current profile.
                            SharedPref.setCurrentProfile(GroupActivityM.this, p1.getId());
                            try {
                                Intent settingsIntent = new Intent(GroupActivityM.this, SettingsActivity.class);
                                startActivity(settingsIntent);
                            } catch (Exception e) {
                            }
                        }
                        //false if you have not consumed the event and it should close the drawer
                        return false;
                    }
                })
                .withOnAccountHeaderProfileImageListener(new AccountHeader.OnAccountHeaderProfileImageListener() {
                    // Only the current profile's picture (identifier 100) reacts to a tap. Any
                    // other identifier falls through to return false.
                    @Override
                    public boolean onProfileImageClick(View view, IProfile profile, boolean current) {
                        if (profile.getIdentifier() == 100) {
                            SharedPref.setCurrentProfile(GroupActivityM.this, p1.getId());
                            try {
                                Intent newIntent = new Intent(GroupActivityM.this, GroupActivityM.class);
                                startActivityForResult(newIntent, 0);
                                overridePendingTransition(0, 0);
                            } catch (Exception e) {
                            }
                        }
                        // False leaves the tap unconsumed, so the drawer's default handling still
                        // runs after the switch.
                        return false;
                    }

                    // Long presses on a picture are never consumed and trigger nothing here.
                    @Override
                    public boolean onProfileImageLongClick(View view, IProfile profile, boolean current) {
                        return false;
                    }
                })
                .withSavedInstance(savedInstance)
                .build();
        return headerResult;
    }

    /**
     * Builds a header with the current profile (100), one more profile (101) and the
     * manage-account entry (3000).
     */
    public AccountHeader twoProfilesHeader() {
        // p1 is re-read from SharedPref on every call, so the header always starts with whatever
        // profile is stored as current.
        p1 = SharedPref.getParsedProfileById(GroupActivityM.this, account_id, SharedPref.getCurrentProfile(GroupActivityM.this));
        // Only index 0 is read here, so the array must hold at least one id. The first entry
        // becomes the second row, with identifier 101.
        String[] pid_array = generateSignificatnPID(p1.getId());
        p2 = SharedPref.getParsedProfileById(GroupActivityM.this, account_id, pid_array[0]);
        IProfile placeHolder, placeHolder2;
        if (getProfilePicture(p1).exists()) {
            placeHolder = new ProfileDrawerItem().withName(p1.getRoleTypeForSidebar(p1)).withEmail(p1.getProfileName()).withIcon(getSquareCropDimensionForBitmap(getProfilePicture(p1).getAbsolutePath())).withIdentifier(100);
        } else
            placeHolder = new ProfileDrawerItem().withName(p1.getRoleTypeForSidebar(p1)).withEmail(p1.getProfileName()).withIcon(getResources().getDrawable(R.drawable.avatar_profile)).withIdentifier(100);
        // p2 gets the same picture-or-avatar choice as p1.
        if (getProfilePicture(p2).exists()) {
            placeHolder2 = new ProfileDrawerItem().withName(p2.getRoleTypeForSidebar(p2)).withEmail(p2.getProfileName()).withIcon(getSquareCropDimensionForBitmap(getProfilePicture(p2).getAbsolutePath())).withIdentifier(101);
        } else
            placeHolder2 = new ProfileDrawerItem().withName(p2.getRoleTypeForSidebar(p2)).withEmail(p2.getProfileName()).withIcon(getResources().getDrawable(R.drawable.avatar_profile)).withIdentifier(101);
        headerResult = new AccountHeaderBuilder()
                .withActivity(GroupActivityM.this)
                .withHeaderBackground(R.drawable.wall)
                .addProfiles(
                        placeHolder,
                        placeHolder2,
                        new ProfileSettingDrawerItem().withName(getResources().getString(R.string.manage_account)).withIcon(getResources().getDrawable(R.drawable.dummy)).withIdentifier(3000)
                )
                .withOnAccountHeaderListener(new AccountHeader.OnAccountHeaderListener() {
                    // 100 switches to p1, 101 to p2, and 3000 opens SettingsActivity for p1. The
                    // identifiers must match the ones given in addProfiles.
                    @Override
                    public boolean onProfileChanged(View view, IProfile profile, boolean currentProfileOpen) {
                        if (profile instanceof IDrawerItem && ((IDrawerItem) profile).getIdentifier() == 1) {
                            int count = 100 + headerResult.getProfiles().size() + 1;
                            IProfile newProfile = new ProfileDrawerItem().withNameShown(true).withName("Batman" + count).withEmail("batman" + count + "@gmail.com").withIcon(R.drawable.avatar_profile).withIdentifier(count);
                            if (headerResult.getProfiles() != null) {
                                headerResult.addProfile(newProfile, headerResult.getProfiles().size() - 2);
                            } else {
                                headerResult.addProfiles(newProfile);
                            }
                        } else if (profile instanceof IDrawerItem && ((IDrawerItem) profile).getIdentifier() == 100) {
                            SharedPref.setCurrentProfile(GroupActivityM.this, p1.getId());
                            try {
                                Intent newIntent = new Intent(GroupActivityM.this, GroupActivityM.class);
                                startActivityForResult(newIntent, 0);
                                overridePendingTransition(0, 0);
                            } catch (Exception e) {
                            }
                        }
                        else if (profile instanceof IDrawerItem && ((IDrawerItem) profile).getIdentifier() == 101) {
                            // Stores p2 as current, so the restarted activity builds its header
                            // with p2 in the first row.
                            SharedPref.setCurrentProfile(GroupActivityM.this, p2.getId());
                            try {
                                Intent newIntent = new Intent(GroupActivityM.this, GroupActivityM.class);
                                startActivityForResult(newIntent, 0);
                                overridePendingTransition(0, 0);
                            } catch (Exception e) {
                            }
                        }
                        else if (profile instanceof IDrawerItem && ((IDrawerItem) profile).getIdentifier() == 3000) {
                            // The settings entry always re-stores p1, never p2, before opening
                            // SettingsActivity.
                            SharedPref.setCurrentProfile(GroupActivityM.this, p1.getId());
                            try {
                                Intent settingsIntent = new Intent(GroupActivityM.this, SettingsActivity.class);
                                startActivity(settingsIntent);
                            } catch (Exception e) {
                            }
                        }
                        //false if you have not consumed the event and it should close the drawer
                        return false;
                    }
                })
                .withOnAccountHeaderProfileImageListener(new AccountHeader.OnAccountHeaderProfileImageListener() {
                    // A tap on either profile picture switches profiles just like a tap on its
                    // row. The settings entry has no picture branch.
                    @Override
                    public boolean onProfileImageClick(View view, IProfile profile, boolean current) {
                        if (profile.getIdentifier() == 100) {
                            SharedPref.setCurrentProfile(GroupActivityM.this, p1.getId());
                            try {
                                Intent newIntent = new Intent(GroupActivityM.this, GroupActivityM.class);
                                startActivityForResult(newIntent, 0);
                                overridePendingTransition(0, 0);
                            } catch (Exception e) {
                            }
                        } else if (profile.getIdentifier() == 101) {
                            SharedPref.setCurrentProfile(GroupActivityM.this, p2.getId());
                            try {
                                Intent newIntent = new Intent(GroupActivityM.this, GroupActivityM.class);
                                startActivityForResult(newIntent, 0);
                                overridePendingTransition(0, 0);
                            } catch (Exception e) {
                            }
                        }
                        // False leaves the tap unconsumed, so default handling continues.
                        return false;
                    }

                    @Override
                    public boolean onProfileImageLongClick(View view, IProfile profile, boolean current) {
                        return false;
                    }
                })
                .withSavedInstance(savedInstance)
                .build();
        return headerResult;
    }

    /**
     * Builds a header with the current profile (100), two more profiles (101, 102) and the
     * manage-account entry (3000).
     */
    public AccountHeader threeProfilesHeader() {
        p1 = SharedPref.getParsedProfileById(GroupActivityM.this, account_id, SharedPref.getCurrentProfile(GroupActivityM.this));
        // Both index 0 and index 1 are read below, so the array must hold at least two ids. Index
        // 0 becomes identifier 101 and index 1 becomes 102.
        String[] pid_array = generateSignificatnPID(p1.getId());
        Log.d("Tester",pid_array[1]);
        p2 = SharedPref.getParsedProfileById(GroupActivityM.this, account_id, pid_array[0]);
        // p3 comes from the second entry of the same array that supplied p2.
        p3 = SharedPref.getParsedProfileById(GroupActivityM.this, account_id, pid_array[1]);
        IProfile placeHolder, placeHolder2, placeHolder3;
        if (getProfilePicture(p1).exists()) {
            placeHolder = new ProfileDrawerItem().withName(p1.getRoleTypeForSidebar(p1)).withEmail(p1.getProfileName()).withIcon(getSquareCropDimensionForBitmap(getProfilePicture(p1).getAbsolutePath())).withIdentifier(100);
        } else
            placeHolder = new ProfileDrawerItem().withName(p1.getRoleTypeForSidebar(p1)).withEmail(p1.getProfileName()).withIcon(getResources().getDrawable(R.drawable.avatar_profile)).withIdentifier(100);
        if (getProfilePicture(p2).exists()) {
            placeHolder2 = new ProfileDrawerItem().withName(p2.getRoleTypeForSidebar(p2)).withEmail(p2.getProfileName()).withIcon(getSquareCropDimensionForBitmap(getProfilePicture(p2).getAbsolutePath())).withIdentifier(101);
        } else
            placeHolder2 = new ProfileDrawerItem().withName(p2.getRoleTypeForSidebar(p2)).withEmail(p2.getProfileName()).withIcon(getResources().getDrawable(R.drawable.avatar_profile)).withIdentifier(101);
        // p3 gets the same picture-or-avatar choice as the other profiles.
        if (getProfilePicture(p3).exists()) {
            placeHolder3 = new ProfileDrawerItem().withName(p3.getRoleTypeForSidebar(p3)).withEmail(p3.getProfileName()).withIcon(getSquareCropDimensionForBitmap(getProfilePicture(p3).getAbsolutePath())).withIdentifier(102);
        }else
            placeHolder3 = new ProfileDrawerItem().withName(p3.getRoleTypeForSidebar(p3)).withEmail(p3.getProfileName()).withIcon(getResources().getDrawable(R.drawable.avatar_profile)).withIdentifier(102);
        headerResult = new AccountHeaderBuilder()
                .withActivity(GroupActivityM.this)
                .withHeaderBackground(R.drawable.wall)
                .addProfiles(
                        placeHolder,
                        placeHolder2,
                        placeHolder3,
                        new ProfileSettingDrawerItem().withName(getResources().getString(R.string.manage_account)).withIcon(getResources().getDrawable(R.drawable.dummy)).withIdentifier(3000)
                )
                .withOnAccountHeaderListener(new AccountHeader.OnAccountHeaderListener() {
                    // 100, 101 and 102 switch to p1, p2 and p3. 3000 opens SettingsActivity for
                    // p1. The identifiers must stay in step with addProfiles.
                    @Override
                    public boolean onProfileChanged(View view, IProfile profile, boolean currentProfileOpen) {
                        if (profile instanceof IDrawerItem && ((IDrawerItem) profile).getIdentifier() == 1) {
                            int count = 100 + headerResult.getProfiles().size() + 1;
                            IProfile newProfile = new ProfileDrawerItem().withNameShown(true).withName("Batman" + count).withEmail("batman" + count + "@gmail.com").withIcon(R.drawable.avatar_profile).withIdentifier(count);
                            if (headerResult.getProfiles() != null) {
                                headerResult.addProfile(newProfile, headerResult.getProfiles().size() - 2);
                            } else {
                                headerResult.addProfiles(newProfile);
                            }
                        } else if (profile instanceof IDrawerItem && ((IDrawerItem) profile).getIdentifier() == 100) {
                            SharedPref.setCurrentProfile(GroupActivityM.this, p1.getId());
                            try {
                                Intent newIntent = new Intent(GroupActivityM.this, GroupActivityM.class);
                                startActivityForResult(newIntent, 0);
                                overridePendingTransition(0, 0);
                            } catch (Exception e) {
                            }
                        }
                        else if (profile instanceof IDrawerItem && ((IDrawerItem) profile).getIdentifier() == 101) {
                            SharedPref.setCurrentProfile(GroupActivityM.this, p2.getId());
                            try {
                                Intent newIntent = new Intent(GroupActivityM.this, GroupActivityM.class);
                                startActivityForResult(newIntent, 0);
                                overridePendingTransition(0, 0);
                            } catch (Exception e) {
                            }
                        }
                        else if (profile instanceof IDrawerItem && ((IDrawerItem) profile).getIdentifier() == 102) {
                            // Stores p3 as current, so the restarted activity lists p3 first.
                            SharedPref.setCurrentProfile(GroupActivityM.this, p3.getId());
                            try {
                                Intent newIntent = new Intent(GroupActivityM.this, GroupActivityM.class);
                                startActivityForResult(newIntent, 0);
                                overridePendingTransition(0, 0);
                            } catch (Exception e) {
                            }
                        }
                        else if (profile instanceof IDrawerItem && ((IDrawerItem) profile).getIdentifier() == 3000) {
                            // As in the other headers, the settings entry re-stores p1 before
                            // opening SettingsActivity.
                            SharedPref.setCurrentProfile(GroupActivityM.this, p1.getId());
                            try {
                                Intent settingsIntent = new Intent(GroupActivityM.this, SettingsActivity.class);
                                startActivity(settingsIntent);
                            } catch (Exception e) {
                            }
                        }
                        //false if you have not consumed the event and it should close the drawer
                        return false;
                    }
                })
                .withOnAccountHeaderProfileImageListener(new AccountHeader.OnAccountHeaderProfileImageListener() {
                    // Picture taps mirror row taps for the three profiles. Identifier 3000 is not
                    // handled here.
                    @Override
                    public boolean onProfileImageClick(View view, IProfile profile, boolean current) {
                        if (profile.getIdentifier() == 100) {
                            SharedPref.setCurrentProfile(GroupActivityM.this, p1.getId());
                            try {
                                Intent newIntent = new Intent(GroupActivityM.this, GroupActivityM.class);
                                startActivityForResult(newIntent, 0);
                                overridePendingTransition(0, 0);
                            } catch (Exception e) {
                            }
                        } else if (profile.getIdentifier() == 101) {
                            SharedPref.setCurrentProfile(GroupActivityM.this, p2.getId());
                            try {
                                Intent newIntent = new Intent(GroupActivityM.this, GroupActivityM.class);
                                startActivityForResult(newIntent, 0);
                                overridePendingTransition(0, 0);
                            } catch (Exception e) {
                            }
                        }
                        else if (profile.getIdentifier() == 102) {
                            SharedPref.setCurrentProfile(GroupActivityM.this, p3.getId());
                            try {
                                Intent newIntent = new Intent(GroupActivityM.this, GroupActivityM.class);
                                startActivityForResult(newIntent, 0);
                                overridePendingTransition(0, 0);
                            } catch (Exception e) {
                            }
                        }
                        // False leaves the tap unconsumed, so default handling continues.
                        return false;
                    }

                    @Override
                    public boolean onProfileImageLongClick(View view, IProfile profile, boolean current) {
                        return false;
                    }
                })
                .withSavedInstance(savedInstance)
                .build();
        return headerResult;
    }


    /**
     * Builds the header with the current profile and three more, using identifiers 100 to 103,
     * plus a manage-account entry with identifier 3000. pid_array must have at least three
     * entries.
     */
    public AccountHeader fourProfilesHeader() {

        // The current profile must be loaded first, because its id is the input that produces the
        // other profile ids.
        p1 = SharedPref.getParsedProfileById(GroupActivityM.this, account_id, SharedPref.getCurrentProfile(GroupActivityM.this));
        // Elements 0, 1 and 2 are read below. If the array has fewer than two entries, the log
        // call on the next line throws ArrayIndexOutOfBoundsException before any other profile is
        // loaded.
        String pid_array[] = generateSignificatnPID(p1.getId());
        Log.d("Tester", pid_array[1]);

        // pid_array index i becomes p(i+2) and identifier 101+i. The listeners depend on this
        // mapping.
        p2 = SharedPref.getParsedProfileById(GroupActivityM.this, account_id, pid_array[0]);
        p3 = SharedPref.getParsedProfileById(GroupActivityM.this, account_id, pid_array[1]);
        p4 = SharedPref.getParsedProfileById(GroupActivityM.this, account_id, pid_array[2]);


        // Each block below uses the avatar_profile drawable when the profile's picture file does
        // not exist. Otherwise it uses a square crop of the bitmap at that file's path.
        final IProfile profile1, profile2, profile3, profile4;
        if (!getProfilePicture(p1).exists())
            profile1 = new ProfileDrawerItem().withName(p1.getRoleTypeForSidebar(p1)).withEmail(p1.getProfileName()).withIcon(getResources().getDrawable(R.drawable.avatar_profile)).withIdentifier(100);
        else
            profile1 = new ProfileDrawerItem().withName(p1.getRoleTypeForSidebar(p1)).withEmail(p1.getProfileName()).withIcon(getSquareCropDimensionForBitmap(getProfilePicture(p1).getAbsolutePath())).withIdentifier(100);

        if (!getProfilePicture(p2).exists())
            profile2 = new ProfileDrawerItem().withName(p2.getRoleTypeForSidebar(p2)).withEmail(p2.getProfileName()).withIcon(getResources().getDrawable(R.drawable.avatar_profile)).withIdentifier(101);
        else
            profile2 = new ProfileDrawerItem().withName(p2.getRoleTypeForSidebar(p2)).withEmail(p2.getProfileName()).withIcon(getSquareCropDimensionForBitmap(getProfilePicture(p2).getAbsolutePath())).withIdentifier(101);

        if (!getProfilePicture(p3).exists())
            profile3 = new ProfileDrawerItem().withName(p3.getRoleTypeForSidebar(p3)).withEmail(p3.getProfileName()).withIcon(getResources().getDrawable(R.drawable.avatar_profile)).withIdentifier(102);
        else
            profile3 = new ProfileDrawerItem().withName(p3.getRoleTypeForSidebar(p3)).withEmail(p3.getProfileName()).withIcon(getSquareCropDimensionForBitmap(getProfilePicture(p3).getAbsolutePath())).withIdentifier(102);

        if (!getProfilePicture(p4).exists())
            profile4 = new ProfileDrawerItem().withName(p4.getRoleTypeForSidebar(p4)).withEmail(p4.getProfileName()).withIcon(getResources().getDrawable(R.drawable.avatar_profile)).withIdentifier(103);
        else
            profile4 = new ProfileDrawerItem().withName(p4.getRoleTypeForSidebar(p4)).withEmail(p4.getProfileName()).withIcon(getSquareCropDimensionForBitmap(getProfilePicture(p4).getAbsolutePath())).withIdentifier(103);

        // The identifiers given here (100 to 103 and 3000) must match the branches in both
        // listeners below. A profile with an unmatched identifier does nothing beyond the header's
        // default behaviour.
        headerResult = new AccountHeaderBuilder()
                .withActivity(this)
                .withHeaderBackground(R.drawable.wall)
                .addProfiles(
                        profile1,
                        profile2,
                        profile3,
                        profile4,
                        new ProfileSettingDrawerItem().withName(getResources().getString(R.string.manage_account)).withIcon(getResources().getDrawable(R.drawable.dummy)).withIdentifier(3000)
                )
                .withOnAccountHeaderListener(new AccountHeader.OnAccountHeaderListener() {
                    // Called when an entry in the header's profile list is chosen. The branches
                    // are matched by identifier, not by position in the list.
                    @Override
                    public boolean onProfileChanged(View view, IProfile profile, boolean current) {
                        // Identifier 1 is handled here, but no entry added by this method uses it.
                        if (profile instanceof IDrawerItem && ((IDrawerItem) profile).getIdentifier() == 1) {
                            // With n entries returned by getProfiles(), count is 101 + n. For
                            // example, 5 entries gives 106, which becomes both the new identifier
                            // and the number in the name.
                            int count = 100 + headerResult.getProfiles().size() + 1;
                            final IProfile newProfile = new ProfileDrawerItem().withNameShown(true).withName("Batman" + count).withEmail("batman" + count + "@gmail.com").withIcon(R.drawable.avatar_profile).withIdentifier(count);
                            if (headerResult.getProfiles() != null) {
                                // The new entry goes in two positions before the end of the list.
                                // For a list of 5 it is inserted at index 3.
                                headerResult.addProfile(newProfile, headerResult.getProfiles().size() - 2);
                            } else {
                                headerResult.addProfiles(newProfile);
                            }
                        } else if (profile instanceof IDrawerItem && ((IDrawerItem) profile).getIdentifier() == 100) {
                            //if a group is clicked
                            //setting current profile to the profile owner of the group
                            SharedPref.setCurrentProfile(GroupActivityM.this, p1.getId());

                            //After setting current profile, refreshing the activity
                            try {
                                // The current profile is stored before this point. If starting the
                                // activity throws, the exception is ignored and the stored current
                                // profile stays changed. Request code 0 and the zero transition
                                // animations make the restart look like an in-place refresh. This
                                // activity is not finished, so it stays beneath the new instance.
                                Intent newIntent = new Intent(GroupActivityM.this, GroupActivityM.class);
                                startActivityForResult(newIntent, 0);
                                overridePendingTransition(0, 0);
                            } catch (Exception e) {
                            }
                        } else if (profile instanceof IDrawerItem && ((IDrawerItem) profile).getIdentifier() == 101) {
                            //if a group is clicked
                            //setting current profile to the profile owner of the group
                            SharedPref.setCurrentProfile(GroupActivityM.this, p2.getId());

                            //After setting current profile, refreshing the activity
                            try {
                                Intent newIntent = new Intent(GroupActivityM.this, GroupActivityM.class);
                                startActivityForResult(newIntent, 0);
                                overridePendingTransition(0, 0);
                            } catch (Exception e) {
                            }
                        } else if (profile instanceof IDrawerItem && ((IDrawerItem) profile).getIdentifier() == 102) {
                            //if a group is clicked
                            //setting current profile to the profile owner of the group
                            SharedPref.setCurrentProfile(GroupActivityM.this, p3.getId());

                            //After setting current profile, refreshing the activity
                            try {
                                Intent newIntent = new Intent(GroupActivityM.this, GroupActivityM.class);
                                startActivityForResult(newIntent, 0);
                                overridePendingTransition(0, 0);
                            } catch (Exception e) {
                            }
                        } else if (profile instanceof IDrawerItem && ((IDrawerItem) profile).getIdentifier() == 103) {
                            //if a group is clicked
                            //setting current profile to the profile owner of the group
                            SharedPref.setCurrentProfile(GroupActivityM.this, p4.getId());

                            //After setting current profile, refreshing the activity
                            try {
                                Intent newIntent = new Intent(GroupActivityM.this, GroupActivityM.class);
                                startActivityForResult(newIntent, 0);
                                overridePendingTransition(0, 0);
                            } catch (Exception e) {
                            }
                        } else if (profile instanceof IDrawerItem && ((IDrawerItem) profile).getIdentifier() == 3000) {
                            //if manage settings option is clicked
                            //setting current profile to the profile owner of the default group
                            SharedPref.setCurrentProfile(GroupActivityM.this, p1.getId());

                            //After setting current profile, going to settings activity
                            try {
                                // The settings entry first resets the current profile to p1, which
                                // was the current profile when this header was built. Any
                                // exception from opening settings is ignored.
                                Intent settingsIntent = new Intent(GroupActivityM.this, SettingsActivity.class);
                                startActivity(settingsIntent);
                            } catch (Exception e) {
                            }
                        }

                        //false if you have not consumed the event and it should close the drawer
                        return false;
                    }
                })
                .withOnAccountHeaderProfileImageListener(new AccountHeader.OnAccountHeaderProfileImageListener() {
                    // Clicking a profile image switches profiles the same way as choosing the
                    // entry, except that identifier 1 and the settings entry 3000 have no branch
                    // here.
                    @Override
                    public boolean onProfileImageClick(View view, IProfile profile, boolean b) {
                        if (profile.getIdentifier() == 100) {
                            //if a group is clicked
                            //setting current profile to the profile owner of the group
                            SharedPref.setCurrentProfile(GroupActivityM.this, p1.getId());


                            //After setting current profile, refreshing the activity
                            try {
                                Intent newIntent = new Intent(GroupActivityM.this, GroupActivityM.class);
                                startActivityForResult(newIntent, 0);
                                overridePendingTransition(0, 0);
                            } catch (Exception e) {
                            }
                        } else if (profile.getIdentifier() == 101) {
                            //if a group is clicked
                            //setting current profile to the profile owner of the group
                            SharedPref.setCurrentProfile(GroupActivityM.this, p2.getId());


                            //After setting current profile, refreshing the activity
                            try {
                                Intent newIntent = new Intent(GroupActivityM.this, GroupActivityM.class);
                                startActivityForResult(newIntent, 0);
                                overridePendingTransition(0, 0);
                            } catch (Exception e) {
                            }
                        } else if (profile.getIdentifier() == 102) {
                            //if a group is clicked
                            //setting current profile to the profile owner of the group
                            SharedPref.setCurrentProfile(GroupActivityM.this, p3.getId());


                            //After setting current profile, refreshing the activity
                            try {
                                Intent newIntent = new Intent(GroupActivityM.this, GroupActivityM.class);
                                startActivityForResult(newIntent, 0);
                                overridePendingTransition(0, 0);
                            } catch (Exception e) {
                            }
                        } else if (profile.getIdentifier() == 103) {
                            //if a group is clicked
                            //setting current profile to the profile owner of the group
                            SharedPref.setCurrentProfile(GroupActivityM.this, p4.getId());


                            //After setting current profile, refreshing the activity
                            try {
                                Intent newIntent = new Intent(GroupActivityM.this, GroupActivityM.class);
                                startActivityForResult(newIntent, 0);
                                overridePendingTransition(0, 0);
                            } catch (Exception e) {
                            }
                        }

                        // Returning false leaves the image click unconsumed, so the header's own
                        // handling also runs.
                        return false;
                    }

                    @Override
                    public boolean onProfileImageLongClick(View view, IProfile iProfile, boolean b) {

                        // Long clicks are never consumed and take no action.
                        return false;
                    }
                })
                .withSavedInstance(savedInstance)
                .build();

        // The same instance is also kept in headerResult for the listeners.
        return headerResult;
    }


    /**
     * Same as fourProfilesHeader, with a fifth profile from pid_array[3] under identifier 104.
     * pid_array must have at least four entries.
     */
    public AccountHeader fiveProfilesHeader() {

        // This reassigns p1, replacing any value set by an earlier header build.
        p1 = SharedPref.getParsedProfileById(GroupActivityM.this, account_id, SharedPref.getCurrentProfile(GroupActivityM.this));
        // Elements 0 to 3 are read below. As in fourProfilesHeader, the log call throws if the
        // array has fewer than two entries.
        String pid_array[] = generateSignificatnPID(p1.getId());
        Log.d("Tester", pid_array[1]);

        p2 = SharedPref.getParsedProfileById(GroupActivityM.this, account_id, pid_array[0]);
        p3 = SharedPref.getParsedProfileById(GroupActivityM.this, account_id, pid_array[1]);
        p4 = SharedPref.getParsedProfileById(GroupActivityM.this, account_id, pid_array[2]);
        // p5 is the only field set only by this method. The 104 branches of both listeners depend
        // on it.
        p5 = SharedPref.getParsedProfileById(GroupActivityM.this, account_id, pid_array[3]);


        final IProfile profile1, profile2, profile3, profile4, profile5;
        if (!getProfilePicture(p1).exists())
            profile1 = new ProfileDrawerItem().withName(p1.getRoleTypeForSidebar(p1)).withEmail(p1.getProfileName()).withIcon(getResources().getDrawable(R.drawable.avatar_profile)).withIdentifier(100);
        else
            profile1 = new ProfileDrawerItem().withName(p1.getRoleTypeForSidebar(p1)).withEmail(p1.getProfileName()).withIcon(getSquareCropDimensionForBitmap(getProfilePicture(p1).getAbsolutePath())).withIdentifier(100);

        if (!getProfilePicture(p2).exists())
            profile2 = new ProfileDrawerItem().withName(p2.getRoleTypeForSidebar(p2)).withEmail(p2.getProfileName()).withIcon(getResources().getDrawable(R.drawable.avatar_profile)).withIdentifier(101);
        else
            profile2 = new ProfileDrawerItem().withName(p2.getRoleTypeForSidebar(p2)).withEmail(p2.getProfileName()).withIcon(getSquareCropDimensionForBitmap(getProfilePicture(p2).getAbsolutePath())).withIdentifier(101);

        if (!getProfilePicture(p3).exists())
            profile3 = new ProfileDrawerItem().withName(p3.getRoleTypeForSidebar(p3)).withEmail(p3.getProfileName()).withIcon(getResources().getDrawable(R.drawable.avatar_profile)).withIdentifier(102);
        else
            profile3 = new ProfileDrawerItem().withName(p3.getRoleTypeForSidebar(p3)).withEmail(p3.getProfileName()).withIcon(getSquareCropDimensionForBitmap(getProfilePicture(p3).getAbsolutePath())).withIdentifier(102);

        if (!getProfilePicture(p4).exists())
            profile4 = new ProfileDrawerItem().withName(p4.getRoleTypeForSidebar(p4)).withEmail(p4.getProfileName()).withIcon(getResources().getDrawable(R.drawable.avatar_profile)).withIdentifier(103);
        else
            profile4 = new ProfileDrawerItem().withName(p4.getRoleTypeForSidebar(p4)).withEmail(p4.getProfileName()).withIcon(getSquareCropDimensionForBitmap(getProfilePicture(p4).getAbsolutePath())).withIdentifier(103);

        // The fifth entry follows the same placeholder-or-crop rule, under identifier 104.
        if (!getProfilePicture(p5).exists())
            profile5 = new ProfileDrawerItem().withName(p5.getRoleTypeForSidebar(p5)).withEmail(p5.getProfileName()).withIcon(getResources().getDrawable(R.drawable.avatar_profile)).withIdentifier(104);
        else
            profile5 = new ProfileDrawerItem().withName(p5.getRoleTypeForSidebar(p5)).withEmail(p5.getProfileName()).withIcon(getSquareCropDimensionForBitmap(getProfilePicture(p5).getAbsolutePath())).withIdentifier(104);


        // The builder's identifiers (100 to 104 and 3000) must match the listener branches below.
        headerResult = new AccountHeaderBuilder()
                .withActivity(this)
                .withHeaderBackground(R.drawable.wall)
                .addProfiles(
                        profile1,
                        profile2,
                        profile3,
                        profile4,
                        profile5,
                        new ProfileSettingDrawerItem().withName(getResources().getString(R.string.manage_account)).withIcon(getResources().getDrawable(R.drawable.dummy)).withIdentifier(3000)
                )
                .withOnAccountHeaderListener(new AccountHeader.OnAccountHeaderListener() {
                    @Override
                    public boolean onProfileChanged(View view, IProfile profile, boolean current) {
                        if (profile instanceof IDrawerItem && ((IDrawerItem) profile).getIdentifier() == 1) {
                            // The settings entry is in the list, so it counts toward n. With 6
                            // entries, count is 107.
                            int count = 100 + headerResult.getProfiles().size() + 1;
                            final IProfile newProfile = new ProfileDrawerItem().withNameShown(true).withName("Batman" + count).withEmail("batman" + count + "@gmail.com").withIcon(R.drawable.avatar_profile).withIdentifier(count);
                            if (headerResult.getProfiles() != null) {
                                // For a list of 6 entries, the new entry is inserted at index 4.
                                headerResult.addProfile(newProfile, headerResult.getProfiles().size() - 2);
                            } else {
                                headerResult.addProfiles(newProfile);
                            }
                        } else if (profile instanceof IDrawerItem && ((IDrawerItem) profile).getIdentifier() == 100) {
                            //if a group is clicked
                            //setting current profile to the profile owner of the group
                            SharedPref.setCurrentProfile(GroupActivityM.this, p1.getId());

                            //After setting current profile, refreshing the activity
                            try {
                                // As in fourProfilesHeader, the current profile is written before
                                // the restart, and an exception while restarting is ignored.
                                Intent newIntent = new Intent(GroupActivityM.this, GroupActivityM.class);
                                startActivityForResult(newIntent, 0);
                                overridePendingTransition(0, 0);
                            } catch (Exception e) {
                            }
                        } else if (profile instanceof IDrawerItem && ((IDrawerItem) profile).getIdentifier() == 101) {
                            //if a group is clicked
                            //setting current profile to the profile owner of the group
                            SharedPref.setCurrentProfile(GroupActivityM.this, p2.getId());

                            //After setting current profile, refreshing the activity
                            try {
                                Intent newIntent = new Intent(GroupActivityM.this, GroupActivityM.class);
                                startActivityForResult(newIntent, 0);
                                overridePendingTransition(0, 0);
                            } catch (Exception e) {
                            }
                        } else if (profile instanceof IDrawerItem && ((IDrawerItem) profile).getIdentifier() == 102) {
                            //if a group is clicked
                            //setting current profile to the profile owner of the group
                            SharedPref.setCurrentProfile(GroupActivityM.this, p3.getId());

                            //After setting current profile, refreshing the activity
                            try {
                                Intent newIntent = new Intent(GroupActivityM.this, GroupActivityM.class);
                                startActivityForResult(newIntent, 0);
                                overridePendingTransition(0, 0);
                            } catch (Exception e) {
                            }
                        } else if (profile instanceof IDrawerItem && ((IDrawerItem) profile).getIdentifier() == 103) {
                            //if a group is clicked
                            //setting current profile to the profile owner of the group
                            SharedPref.setCurrentProfile(GroupActivityM.this, p4.getId());

                            //After setting current profile, refreshing the activity
                            try {
                                Intent newIntent = new Intent(GroupActivityM.this, GroupActivityM.class);
                                startActivityForResult(newIntent, 0);
                                overridePendingTransition(0, 0);
                            } catch (Exception e) {
                            }
                        } else if (profile instanceof IDrawerItem && ((IDrawerItem) profile).getIdentifier() == 104) {
                            //if a group is clicked
                            //setting current profile to the profile owner of the group
                            SharedPref.setCurrentProfile(GroupActivityM.this, p5.getId());

                            //After setting current profile, refreshing the activity
                            try {
                                // Identifier 104 selects p5, the profile for pid_array[3].
                                Intent newIntent = new Intent(GroupActivityM.this, GroupActivityM.class);
                                startActivityForResult(newIntent, 0);
                                overridePendingTransition(0, 0);
                            } catch (Exception e) {
                            }
                        } else if (profile instanceof IDrawerItem && ((IDrawerItem) profile).getIdentifier() == 3000) {
                            //if manage settings option is clicked
                            //setting current profile to the profile owner of the default group
                            SharedPref.setCurrentProfile(GroupActivityM.this, p1.getId());

                            //After setting current profile, going to settings activity
                            try {
                                Intent settingsIntent = new Intent(GroupActivityM.this, SettingsActivity.class);
                                startActivity(settingsIntent);
                            } catch (Exception e) {
                            }
                        }

                        //false if you have not consumed the event and it should close the drawer
                        return false;
                    }
                })
                .withOnAccountHeaderProfileImageListener(new AccountHeader.OnAccountHeaderProfileImageListener() {
                    @Override
                    public boolean onProfileImageClick(View view, IProfile profile, boolean b) {
                        // The image click branches cover identifiers 100 to 104 only. Clicking the
                        // settings image does not open settings.
                        if (profile.getIdentifier() == 100) {
                            //if a group is clicked
                            //setting current profile to the profile owner of the group
                            SharedPref.setCurrentProfile(GroupActivityM.this, p1.getId());


                            //After setting current profile, refreshing the activity
                            try {
                                Intent newIntent = new Intent(GroupActivityM.this, GroupActivityM.class);
                                startActivityForResult(newIntent, 0);
                                overridePendingTransition(0, 0);
                            } catch (Exception e) {
                            }
                        } else if (profile.getIdentifier() == 101) {
                            //if a group is clicked
                            //setting current profile to the profile owner of the group
                            SharedPref.setCurrentProfile(GroupActivityM.this, p2.getId());


                            //After setting current profile, refreshing the activity
                            try {
                                Intent newIntent = new Intent(GroupActivityM.this, GroupActivityM.class);
                                startActivityForResult(newIntent, 0);
                                overridePendingTransition(0, 0);
                            } catch (Exception e) {
                            }
                        } else if (profile.getIdentifier() == 102) {
                            //if a group is clicked
                            //setting current profile to the profile owner of the group
                            SharedPref.setCurrentProfile(GroupActivityM.this, p3.getId());


                            //After setting current profile, refreshing the activity
                            try {
                                Intent newIntent = new Intent(GroupActivityM.this, GroupActivityM.class);
                                startActivityForResult(newIntent, 0);
                                overridePendingTransition(0, 0);
                            } catch (Exception e) {
                            }
                        } else if (profile.getIdentifier() == 103) {
                            //if a group is clicked
                            //setting current profile to the profile owner of the group
                            SharedPref.setCurrentProfile(GroupActivityM.this, p4.getId());


                            //After setting current profile, refreshing the activity
                            try {
                                Intent newIntent = new Intent(GroupActivityM.this, GroupActivityM.class);
                                startActivityForResult(newIntent, 0);
                                overridePendingTransition(0, 0);
                            } catch (Exception e) {
                            }
                        } else if (profile.getIdentifier() == 104) {
                            //if a group is clicked
                            //setting current profile to the profile owner of the group
                            SharedPref.setCurrentProfile(GroupActivityM.this, p5.getId());


                            //After setting current profile, refreshing the activity
                            try {
                                Intent newIntent = new Intent(GroupActivityM.this, GroupActivityM.class);
                                startActivityForResult(newIntent, 0);
                                overridePendingTransition(0, 0);
                            } catch (Exception e) {
                            }
                        }

                        // Returning false leaves the image click for the header's default
                        // handling.
                        return false;
                    }

                    @Override
                    public boolean onProfileImageLongClick(View view, IProfile iProfile, boolean b) {

                        return false;
                    }
                })
                .withSavedInstance(savedInstance)
                .build();

        return headerResult;
    }

	/**
	 * Builds the drawer header: the current profile plus the five profiles taken from
	 * generateSignificatnPID, and a "manage account" setting entry. Item identifiers 100 to 105
	 * stand for p1 to p6 in that order, and both listeners below depend on that mapping, so change
	 * them together.
	 */
	public AccountHeader sixProfilesHeader() {

		// p1 is the profile marked current in SharedPref. It is loaded first because the other
		// five ids come from its id.
		p1 = SharedPref.getParsedProfileById(GroupActivityM.this,
				account_id, SharedPref.getCurrentProfile(GroupActivityM.this));
		
		// The same account_id and the current profile's id drive every lookup below, so account_id
		// must be set before this is called. The array must hold at least five ids, because
		// indexes 0 to 4 fill p2 to p6 and index 1 is logged first.
		String[] pid_array = generateSignificatnPID(p1.getId());
		Log.d("Tester", pid_array[1]);
		p2 = SharedPref.getParsedProfileById(GroupActivityM.this,
				account_id, pid_array[0]);
		p3 = SharedPref.getParsedProfileById(GroupActivityM.this,
				account_id, pid_array[1]);
		p4 = SharedPref.getParsedProfileById(GroupActivityM.this,
				account_id, pid_array[2]);
		p5 = SharedPref.getParsedProfileById(GroupActivityM.this,
				account_id, pid_array[3]);
		p6 = SharedPref.getParsedProfileById(GroupActivityM.this,
				account_id, pid_array[4]);

		IProfile profile1, profile2, profile3, profile4, profile5, profile6;

		// When no picture file exists, the bundled avatar is shown instead of a cropped bitmap.
		// The same check repeats for each profile.
		if (!getProfilePicture(p1).exists()) {
			profile1 = new ProfileDrawerItem()
					.withName(
							p1
									.getRoleTypeForSidebar(p1))
					.withEmail(p1.getProfileName())
					.withIcon(getResources().getDrawable(R.drawable.avatar_profile))
					.withIdentifier(100);
		} else {
			profile1 = new ProfileDrawerItem()
					.withName(
							p1
									.getRoleTypeForSidebar(p1))
					.withEmail(p1.getProfileName())
					.withIcon(getSquareCropDimensionForBitmap(getProfilePicture(p1).getAbsolutePath()))
					.withIdentifier(100);
		}

		if (!getProfilePicture(p2).exists()) {
			profile2 = new ProfileDrawerItem()
					.withName(
							p2
									.getRoleTypeForSidebar(p2))
					.withEmail(p2.getProfileName())
					.withIcon(getResources().getDrawable(R.drawable.avatar_profile))
					.withIdentifier(101);
		} else {
			profile2 = new ProfileDrawerItem()
					.withName(
							p2
									.getRoleTypeForSidebar(p2))
					.withEmail(p2.getProfileName())
					.withIcon(getSquareCropDimensionForBitmap(getProfilePicture(p2).getAbsolutePath()))
					.withIdentifier(101);
		}

		if (!getProfilePicture(p3).exists()) {
			profile3 = new ProfileDrawerItem()
					.withName(
							p3
									.getRoleTypeForSidebar(p3))
					.withEmail(p3.getProfileName())
					.withIcon(getResources().getDrawable(R.drawable.avatar_profile))
					.withIdentifier(102);
		} else {
			profile3 = new ProfileDrawerItem()
					.withName(
							p3
									.getRoleTypeForSidebar(p3))
					.withEmail(p3.getProfileName())
					.withIcon(getSquareCropDimensionForBitmap(getProfilePicture(p3).getAbsolutePath()))
					.withIdentifier(102);
		}

		if (!getProfilePicture(p4).exists()) {
			profile4 = new ProfileDrawerItem()
					.withName(
							p4
									.getRoleTypeForSidebar(p4))
					.withEmail(p4.getProfileName())
					.withIcon(getResources().getDrawable(R.drawable.avatar_profile))
					.withIdentifier(103);
		} else {
			profile4 = new ProfileDrawerItem()
					.withName(
							p4
									.getRoleTypeForSidebar(p4))
					.withEmail(p4.getProfileName())
					.withIcon(getSquareCropDimensionForBitmap(getProfilePicture(p4).getAbsolutePath()))
					.withIdentifier(103);
		}

		if (!getProfilePicture(p5).exists()) {
			profile5 = new ProfileDrawerItem()
					.withName(
							p5
									.getRoleTypeForSidebar(p5))
					.withEmail(p5.getProfileName())
					.withIcon(getResources().getDrawable(R.drawable.avatar_profile))
					.withIdentifier(104);
		} else {
			profile5 = new ProfileDrawerItem()
					.withName(
							p5
									.getRoleTypeForSidebar(p5))
					.withEmail(p5.getProfileName())
					.withIcon(getSquareCropDimensionForBitmap(getProfilePicture(p5).getAbsolutePath()))
					.withIdentifier(104);
		}

		if (!getProfilePicture(p6).exists()) {
			profile6 = new ProfileDrawerItem()
					.withName(
							p6
									.getRoleTypeForSidebar(p6))
					.withEmail(p6.getProfileName())
					.withIcon(getResources().getDrawable(R.drawable.avatar_profile))
					.withIdentifier(105);
		} else {
			profile6 = new ProfileDrawerItem()
					.withName(
							p6
									.getRoleTypeForSidebar(p6))
					.withEmail(p6.getProfileName())
					.withIcon(getSquareCropDimensionForBitmap(getProfilePicture(p6).getAbsolutePath()))
					.withIdentifier(105);
		}

		// Create the AccountHeader
		headerResult = new AccountHeaderBuilder()
				.withActivity(GroupActivityM.this)
				.withHeaderBackground(R.drawable.wall)
				.addProfiles(
						profile1,
						profile2,
						profile3,
						profile4,
						profile5,
						profile6,
						new ProfileSettingDrawerItem()
								.withName(
										getResources().getString(
												R.string.manage_account))
								.withIcon(
										getResources().getDrawable(R.drawable.dummy))
								.withIdentifier(3000))
				.withOnAccountHeaderListener(
						new AccountHeader.OnAccountHeaderListener() {
							@Override
							public boolean onProfileChanged(View view,
									IProfile profile, boolean current) {
								// sample usage of the onProfileChanged listener
								// if the clicked item has the identifier 1 add
								// a new profile ;)
								if (profile instanceof IDrawerItem
										&& ((IDrawerItem) profile)
												.getIdentifier() == 1) {
									// Each new entry gets an identifier one above 100 plus the
									// profile count. With seven entries, count is 108.
									int count = headerResult.getProfiles()
											.size() + 100 + 1;
									IProfile newProfile = new ProfileDrawerItem()
											.withNameShown(true)
											.withName("Batman" + count)
											.withEmail("batman" + count
													+ "@mail.example")
											.withIcon(
													R.drawable.avatar_profile)
											.withIdentifier(count);
									// The new profile goes in at size minus 2, ahead of the last
									// entries, so the setting item stays at the end.
									if (headerResult.getProfiles() != null) {
										headerResult
												.addProfile(
														newProfile,
														headerResult
																.getProfiles()
																.size() - 2);
									} else {
										headerResult
												.addProfiles(newProfile);
									}
								} else if (profile instanceof IDrawerItem
										&& ((IDrawerItem) profile)
												.getIdentifier() == 100) {
									// The chosen profile is saved as current before GroupActivityM
									// is started again. Passing 0, 0 to overridePendingTransition
									// removes the switch animation. Any exception from the launch
									// is swallowed, but the saved profile stays changed. Branches
									// 101 to 105 follow the same pattern for p2 to p6.
									SharedPref.setCurrentProfile(GroupActivityM.this ,p1.getId());	
									
									try{
										Intent newIntent = new Intent(GroupActivityM.this,GroupActivityM.class);
										startActivityForResult(newIntent, 0);
										overridePendingTransition(0, 0);
									}catch(Exception e){}
								} else if (profile instanceof IDrawerItem
										&& ((IDrawerItem) profile)
												.getIdentifier() == 101) {
									SharedPref.setCurrentProfile(GroupActivityM.this ,p2.getId());	
									try{
										Intent newIntent = new Intent(GroupActivityM.this,GroupActivityM.class);
										startActivityForResult(newIntent, 0);
										overridePendingTransition(0, 0);
									}catch(Exception e){}
								} else if (profile instanceof IDrawerItem
										&& ((IDrawerItem) profile)
												.getIdentifier() == 102) {
									SharedPref.setCurrentProfile(GroupActivityM.this ,p3.getId());	
									try{
										Intent newIntent = new Intent(GroupActivityM.this,GroupActivityM.class);
										startActivityForResult(newIntent, 0);
										overridePendingTransition(0, 0);
									}catch(Exception e){}
								} else if (profile instanceof IDrawerItem
										&& ((IDrawerItem) profile)
												.getIdentifier() == 103) {
									SharedPref.setCurrentProfile(GroupActivityM.this ,p4.getId());	
									try{
										Intent newIntent = new Intent(GroupActivityM.this,GroupActivityM.class);
										startActivityForResult(newIntent, 0);
										overridePendingTransition(0, 0);
									}catch(Exception e){}
								} else if (profile instanceof IDrawerItem
										&& ((IDrawerItem) profile)
												.getIdentifier() == 104) {
									SharedPref.setCurrentProfile(GroupActivityM.this ,p5.getId());	
									try{
										Intent newIntent = new Intent(GroupActivityM.this,GroupActivityM.class);
										startActivityForResult(newIntent, 0);
										overridePendingTransition(0, 0);
									}catch(Exception e){}
								} else if (profile instanceof IDrawerItem
										&& ((IDrawerItem) profile)
												.getIdentifier() == 105) {
									SharedPref.setCurrentProfile(GroupActivityM.this ,p6.getId());	
									try{
										Intent newIntent = new Intent(GroupActivityM.this,GroupActivityM.class);
										startActivityForResult(newIntent, 0);
										overridePendingTransition(0, 0);
									}catch(Exception e){}
								} else if (profile instanceof IDrawerItem
										&& ((IDrawerItem) profile)
												.getIdentifier() == 3000) {

									// The "manage account" item makes p1 current again before
									// opening SettingsActivity.
									SharedPref.setCurrentProfile(GroupActivityM.this, p1.getId());
									try {
									   Intent settingsIntent = new Intent(GroupActivityM.this,SettingsActivity.class);
										startActivity(settingsIntent); 
									} catch (Exception e) {
									}
									return false;
								}


								return false;
							}
						})
				.withOnAccountHeaderProfileImageListener(
						new AccountHeader.OnAccountHeaderProfileImageListener() {
							@Override
							public boolean onProfileImageClick(View view,
									IProfile profile, boolean current) {
								// This listener reads getIdentifier straight from the profile
								// without the IDrawerItem check used above. It handles only 100 to
								// 105, so clicking the setting item's image does nothing here.
								if (profile.getIdentifier() == 100) {
									SharedPref.setCurrentProfile(GroupActivityM.this ,p1.getId());
									try{
										Intent newIntent = new Intent(GroupActivityM.this,GroupActivityM.class);
										startActivityForResult(newIntent, 0);
										overridePendingTransition(0, 0);
									}catch(Exception e){}
								} else if (profile.getIdentifier() == 101) {
									SharedPref.setCurrentProfile(GroupActivityM.this ,p2.getId());
									try{
										Intent newIntent = new Intent(GroupActivityM.this,GroupActivityM.class);
										startActivityForResult(newIntent, 0);
										overridePendingTransition(0, 0);
									}catch(Exception e){}
								} else if (profile.getIdentifier() == 102) {
									SharedPref.setCurrentProfile(GroupActivityM.this ,p3.getId());
									try{
										Intent newIntent = new Intent(GroupActivityM.this,GroupActivityM.class);
										startActivityForResult(newIntent, 0);
										overridePendingTransition(0, 0);
									}catch(Exception e){}
								} else if (profile.getIdentifier() == 103) {
									SharedPref.setCurrentProfile(GroupActivityM.this ,p4.getId());
									try{
										Intent newIntent = new Intent(GroupActivityM.this,GroupActivityM.class);
										startActivityForResult(newIntent, 0);
										overridePendingTransition(0, 0);
									}catch(Exception e){}
								} else if (profile.getIdentifier() == 104) {
									SharedPref.setCurrentProfile(GroupActivityM.this ,p5.getId());
									try{
										Intent newIntent = new Intent(GroupActivityM.this,GroupActivityM.class);
										startActivityForResult(newIntent, 0);
										overridePendingTransition(0, 0);
									}catch(Exception e){}
								} else if (profile.getIdentifier() == 105) {
									SharedPref.setCurrentProfile(GroupActivityM.this ,p6.getId());
									try{
										Intent newIntent = new Intent(GroupActivityM.this,GroupActivityM.class);
										startActivityForResult(newIntent, 0);
										overridePendingTransition(0, 0);
									}catch(Exception e){}
								}

								return false;
							}

							@Override
							public boolean onProfileImageLongClick(
									View view, IProfile profile,
									boolean current) {
								// A long press on a profile image is not handled.
								return false;
							}
						}).withSavedInstance(savedInstance).build();

		// headerResult is also read by the listeners above, so they act on the header built here.
		return headerResult;

	}

    /**
     * Builds the header with seven profile items plus a "manage account" item. The ids 100 to 106
     * map to p1 to p7 in that order, and 3000 marks the settings item. Both listeners depend on
     * this mapping, so any change to these ids must be made in all three places.
     */
    public AccountHeader sevenProfilesHeader() {
        p1 = SharedPref.getParsedProfileById(this, account_id, SharedPref.getCurrentProfile(this));
        // Indices 0 to 5 are read below, so the array must hold at least six ids. A shorter one
        // throws ArrayIndexOutOfBoundsException before the header is built.
        String[] pid_array = generateSignificatnPID(p1.getId());
        Log.d("Tester", pid_array[1]);
        p2 = SharedPref.getParsedProfileById(this, account_id, pid_array[0]);
        p3 = SharedPref.getParsedProfileById(this, account_id, pid_array[1]);
        p4 = SharedPref.getParsedProfileById(this, account_id, pid_array[2]);
        p5 = SharedPref.getParsedProfileById(this, account_id, pid_array[3]);
        p6 = SharedPref.getParsedProfileById(this, account_id, pid_array[4]);
        p7 = SharedPref.getParsedProfileById(this, account_id, pid_array[5]);
        IProfile profile;
        // If no picture file exists on disk, the bundled avatar is used. Otherwise the saved file
        // is square-cropped by its path. The same rule applies to each of the seven items below.
        if (!getProfilePicture(p1).exists()) {
            // Identifier 100 means "current profile" to both listeners.
            profile = new ProfileDrawerItem().withName(p1.getRoleTypeForSidebar(p1)).withEmail(p1.getProfileName()).withIcon(getResources().getDrawable(R.drawable.avatar_profile)).withIdentifier(100);
        } else {
            profile = new ProfileDrawerItem().withName(p1.getRoleTypeForSidebar(p1)).withEmail(p1.getProfileName()).withIcon(getSquareCropDimensionForBitmap(getProfilePicture(p1).getAbsolutePath())).withIdentifier(100);
        }
        IProfile profile2;
        if (!getProfilePicture(p2).exists()) {
            profile2 = new ProfileDrawerItem().withName(p2.getRoleTypeForSidebar(p2)).withEmail(p2.getProfileName()).withIcon(getResources().getDrawable(R.drawable.avatar_profile)).withIdentifier(101);
        } else {
            profile2 = new ProfileDrawerItem().withName(p2.getRoleTypeForSidebar(p2)).withEmail(p2.getProfileName()).withIcon(getSquareCropDimensionForBitmap(getProfilePicture(p2).getAbsolutePath())).withIdentifier(101);
        }
        IProfile profile3;
        if (!getProfilePicture(p3).exists()) {
            profile3 = new ProfileDrawerItem().withName(p3.getRoleTypeForSidebar(p3)).withEmail(p3.getProfileName()).withIcon(getResources().getDrawable(R.drawable.avatar_profile)).withIdentifier(102);
        } else {
            profile3 = new ProfileDrawerItem().withName(p3.getRoleTypeForSidebar(p3)).withEmail(p3.getProfileName()).withIcon(getSquareCropDimensionForBitmap(getProfilePicture(p3).getAbsolutePath())).withIdentifier(102);
        }
        IProfile profile4;
        if (!getProfilePicture(p4).exists()) {
            profile4 = new ProfileDrawerItem().withName(p4.getRoleTypeForSidebar(p4)).withEmail(p4.getProfileName()).withIcon(getResources().getDrawable(R.drawable.avatar_profile)).withIdentifier(103);
        } else {
            profile4 = new ProfileDrawerItem().withName(p4.getRoleTypeForSidebar(p4)).withEmail(p4.getProfileName()).withIcon(getSquareCropDimensionForBitmap(getProfilePicture(p4).getAbsolutePath())).withIdentifier(103);
        }
        IProfile profile5;
        if (!getProfilePicture(p5).exists()) {
            profile5 = new ProfileDrawerItem().withName(p5.getRoleTypeForSidebar(p5)).withEmail(p5.getProfileName()).withIcon(getResources().getDrawable(R.drawable.avatar_profile)).withIdentifier(104);
        } else {
            profile5 = new ProfileDrawerItem().withName(p5.getRoleTypeForSidebar(p5)).withEmail(p5.getProfileName()).withIcon(getSquareCropDimensionForBitmap(getProfilePicture(p5).getAbsolutePath())).withIdentifier(104);
        }
        IProfile profile6;
        if (!getProfilePicture(p6).exists()) {
            profile6 = new ProfileDrawerItem().withName(p6.getRoleTypeForSidebar(p6)).withEmail(p6.getProfileName()).withIcon(getResources().getDrawable(R.drawable.avatar_profile)).withIdentifier(105);
        } else {
            profile6 = new ProfileDrawerItem().withName(p6.getRoleTypeForSidebar(p6)).withEmail(p6.getProfileName()).withIcon(getSquareCropDimensionForBitmap(getProfilePicture(p6).getAbsolutePath())).withIdentifier(105);
        }
        IProfile profile7;
        if (!getProfilePicture(p7).exists()) {
            profile7 = new ProfileDrawerItem().withName(p7.getRoleTypeForSidebar(p7)).withEmail(p7.getProfileName()).withIcon(getResources().getDrawable(R.drawable.avatar_profile)).withIdentifier(106);
        } else {
            profile7 = new ProfileDrawerItem().withName(p7.getRoleTypeForSidebar(p7)).withEmail(p7.getProfileName()).withIcon(getSquareCropDimensionForBitmap(getProfilePicture(p7).getAbsolutePath())).withIdentifier(106);
        }
        // Profiles appear in the order given, with the settings item (id 3000) last.
        headerResult = new AccountHeaderBuilder().withActivity(this).withHeaderBackground(R.drawable.wall)
                .addProfiles(profile, profile2, profile3, profile4, profile5, profile6, profile7, new ProfileSettingDrawerItem().withName(getResources().getString(R.string.manage_account)).withIcon(getResources().getDrawable(R.drawable.dummy)).withIdentifier(3000)).withOnAccountHeaderListener(new AccountHeader.OnAccountHeaderListener() {
                    @Override
                    public boolean onProfileChanged(View view, IProfile profile, boolean current) {
                        //if the clicked item has the identifier 1 add a new profile
                        if (profile instanceof IDrawerItem && ((IDrawerItem) profile).getIdentifier() == 1) {
                            // The new id is placed above the existing ones. For example, with
                            // eight entries in the header the count is 100 + 8 + 1 = 109, which is
                            // clear of 100 to 106.
                            int count = 100 + headerResult.getProfiles().size() + 1;
                            IProfile newProfile = new ProfileDrawerItem().withNameShown(true).withName("Batman" + count).withEmail("batman" + count + "@gmail.com").withIcon(R.drawable.avatar_profile).withIdentifier(count);
                            if (headerResult.getProfiles() != null) {
                                //insert the new profile above the last two entries
                                headerResult.addProfile(newProfile, headerResult.getProfiles().size() - 2);
                            } else {
                                headerResult.addProfiles(newProfile);
                            }
                        }
                        //Setting current profile
                        else if (profile instanceof IDrawerItem && ((IDrawerItem) profile).getIdentifier() == 100) {
                            // The new current profile is stored before the relaunch so the new
                            // instance reads it when it builds its header. Reversing these steps
                            // would show the old profile.
                            SharedPref.setCurrentProfile(GroupActivityM.this, p1.getId());
                            try {
                                Intent i = new Intent(GroupActivityM.this, GroupActivityM.class);
                                startActivityForResult(i, 0);
                                // Passing zero for both animations makes the relaunch look like an
                                // in-place refresh, not a new screen sliding in.
                                overridePendingTransition(0, 0);
                            } catch (Exception e) {
                            }
                        } else if (profile instanceof IDrawerItem && ((IDrawerItem) profile).getIdentifier() == 101) {
                            SharedPref.setCurrentProfile(GroupActivityM.this, p2.getId());
                            try {
                                Intent i = new Intent(GroupActivityM.this, GroupActivityM.class);
                                startActivityForResult(i, 0);
                                overridePendingTransition(0, 0);
                            } catch (Exception e) {
                            }
                        } else if (profile instanceof IDrawerItem && ((IDrawerItem) profile).getIdentifier() == 102) {
                            SharedPref.setCurrentProfile(GroupActivityM.this, p3.getId());
                            try {
                                Intent i = new Intent(GroupActivityM.this, GroupActivityM.class);
                                startActivityForResult(i, 0);
                                overridePendingTransition(0, 0);
                            } catch (Exception e) {
                            }
                        } else if (profile instanceof IDrawerItem && ((IDrawerItem) profile).getIdentifier() == 103) {
                            SharedPref.setCurrentProfile(GroupActivityM.this, p4.getId());
                            try {
                                Intent i = new Intent(GroupActivityM.this, GroupActivityM.class);
                                startActivityForResult(i, 0);
                                overridePendingTransition(0, 0);
                            } catch (Exception e) {
                            }
                        } else if (profile instanceof IDrawerItem && ((IDrawerItem) profile).getIdentifier() == 104) {
                            SharedPref.setCurrentProfile(GroupActivityM.this, p5.getId());
                            try {
                                Intent i = new Intent(GroupActivityM.this, GroupActivityM.class);
                                startActivityForResult(i, 0);
                                overridePendingTransition(0, 0);
                            } catch (Exception e) {
                            }
                        } else if (profile instanceof IDrawerItem && ((IDrawerItem) profile).getIdentifier() == 105) {
                            SharedPref.setCurrentProfile(GroupActivityM.this, p6.getId());
                            try {
                                Intent i = new Intent(GroupActivityM.this, GroupActivityM.class);
                                startActivityForResult(i, 0);
                                overridePendingTransition(0, 0);
                            } catch (Exception e) {
                            }
                        } else if (profile instanceof IDrawerItem && ((IDrawerItem) profile).getIdentifier() == 106) {
                            SharedPref.setCurrentProfile(GroupActivityM.this, p7.getId());
                            try {
                                Intent i = new Intent(GroupActivityM.this, GroupActivityM.class);
                                startActivityForResult(i, 0);
                                overridePendingTransition(0, 0);
                            } catch (Exception e) {
                            }
                        } else if (profile instanceof IDrawerItem && ((IDrawerItem) profile).getIdentifier() == 3000) {
                            // Opening the account settings also resets the current profile to p1.
                            // Since p1 is already the current profile, this rewrites the same id.
                            SharedPref.setCurrentProfile(GroupActivityM.this, p1.getId());
                            try {
                                // Any failure to open settings is swallowed, so the click then
                                // does nothing.
                                Intent settingsIntent = new Intent(GroupActivityM.this, com.belravan.activity.SettingsActivity.class);
                                startActivity(settingsIntent);
                            } catch (Exception e) {
                            }
                        }
                        //event not consumed
                        return false;
                    }
                })
                .withOnAccountHeaderProfileImageListener(new AccountHeader.OnAccountHeaderProfileImageListener() {
                    // Tapping a profile image follows the same id-to-profile mapping as
                    // onProfileChanged but has no branch for 1 or 3000. Any change to the ids must
                    // be made here as well.
                    @Override
                    public boolean onProfileImageClick(View view, IProfile profile, boolean current) {
                        //Setting current profile
                        if (profile.getIdentifier() == 100) {
                            // As in onProfileChanged, the choice is stored first and the activity
                            // is then restarted without animation.
                            SharedPref.setCurrentProfile(GroupActivityM.this, p1.getId());
                            try {
                                Intent i = new Intent(GroupActivityM.this, GroupActivityM.class);
                                startActivityForResult(i, 0);
                                overridePendingTransition(0, 0);
                            } catch (Exception e) {
                            }
                        } else if (profile.getIdentifier() == 101) {
                            SharedPref.setCurrentProfile(GroupActivityM.this, p2.getId());
                            try {
                                Intent i = new Intent(GroupActivityM.this, GroupActivityM.class);
                                startActivityForResult(i, 0);
                                overridePendingTransition(0, 0);
                            } catch (Exception e) {
                            }
                        } else if (profile.getIdentifier() == 102) {
                            SharedPref.setCurrentProfile(GroupActivityM.this, p3.getId());
                            try {
                                Intent i = new Intent(GroupActivityM.this, GroupActivityM.class);
                                startActivityForResult(i, 0);
                                overridePendingTransition(0, 0);
                            } catch (Exception e) {
                            }
                        } else if (profile.getIdentifier() == 103) {
                            SharedPref.setCurrentProfile(GroupActivityM.this, p4.getId());
                            try {
                                Intent i = new Intent(GroupActivityM.this, GroupActivityM.class);
                                startActivityForResult(i, 0);
                                overridePendingTransition(0, 0);
                            } catch (Exception e) {
                            }
                        } else if (profile.getIdentifier() == 104) {
                            SharedPref.setCurrentProfile(GroupActivityM.this, p5.getId());
                            try {
                                Intent i = new Intent(GroupActivityM.this, GroupActivityM.class);
                                startActivityForResult(i, 0);
                                overridePendingTransition(0, 0);
                            } catch (Exception e) {
                            }
                        } else if (profile.getIdentifier() == 105) {
                            SharedPref.setCurrentProfile(GroupActivityM.this, p6.getId());
                            try {
                                Intent i = new Intent(GroupActivityM.this, GroupActivityM.class);
                                startActivityForResult(i, 0);
                                overridePendingTransition(0, 0);
                            } catch (Exception e) {
                            }
                        } else if (profile.getIdentifier() == 106) {
                            SharedPref.setCurrentProfile(GroupActivityM.this, p7.getId());
                            try {
                                Intent i = new Intent(GroupActivityM.this, GroupActivityM.class);
                                startActivityForResult(i, 0);
                                overridePendingTransition(0, 0);
                            } catch (Exception e) {
                            }
                        }
                        //event not consumed
                        return false;
                    }

                    @Override
                    public boolean onProfileImageLongClick(View view, IProfile profile, boolean current) {
                        // Long presses on a profile image are not handled, and returning false
                        // leaves the event unconsumed.
                        return false;
                    }
                })
                .withSavedInstance(savedInstance).build();
        // The same instance is also held in headerResult for the listeners to use.
        return headerResult;
    }

    /**
     * Builds the account header from the current profile plus seven more, a settings entry with
     * identifier 3000, and two listeners. Both listeners switch profile by storing the choice and
     * relaunching this activity.
     */
    public AccountHeader eightProfilesHeader() {
        // The current profile always becomes p1 and gets identifier 100. Both listeners map
        // identifiers 100 to 107 back to p1 to p8, so the load order and the identifiers must stay
        // in step.
        p1 = SharedPref.getParsedProfileById(this, account_id, SharedPref.getCurrentProfile(this));

        //add more profiles
        String[] pid_array = generateSignificatnPID(p1.getId());
        // This reads index 1, so an array with fewer than two entries throws here before any
        // header is built. The loads below need at least seven entries, indexes 0 to 6.
        Log.d("Tester", pid_array[1]);

        p2 = SharedPref.getParsedProfileById(this, account_id, pid_array[0]);
        p3 = SharedPref.getParsedProfileById(this, account_id, pid_array[1]);
        p4 = SharedPref.getParsedProfileById(this, account_id, pid_array[2]);
        p5 = SharedPref.getParsedProfileById(this, account_id, pid_array[3]);
        p6 = SharedPref.getParsedProfileById(this, account_id, pid_array[4]);
        p7 = SharedPref.getParsedProfileById(this, account_id, pid_array[5]);
        p8 = SharedPref.getParsedProfileById(this, account_id, pid_array[6]);

        IProfile profile;
        // With no stored picture file the default avatar is used. Otherwise the file is cropped
        // square for the icon. The same rule repeats for every profile below.
        if (!getProfilePicture(p1).exists()) {
            profile = new ProfileDrawerItem().withName(p1.getRoleTypeForSidebar(p1)).withEmail(p1.getProfileName()).withIcon(getResources().getDrawable(R.drawable.avatar_profile)).withIdentifier(100);
        } else {
            profile = new ProfileDrawerItem().withName(p1.getRoleTypeForSidebar(p1)).withEmail(p1.getProfileName()).withIcon(getSquareCropDimensionForBitmap(getProfilePicture(p1).getAbsolutePath())).withIdentifier(100);

        }

        IProfile newProfile2;
        if (!getProfilePicture(p2).exists()) {
            newProfile2 = new ProfileDrawerItem().withName(p2.getRoleTypeForSidebar(p2)).withEmail(p2.getProfileName()).withIcon(getResources().getDrawable(R.drawable.avatar_profile)).withIdentifier(101);

        } else {
            newProfile2 = new ProfileDrawerItem().withName(p2.getRoleTypeForSidebar(p2)).withEmail(p2.getProfileName()).withIcon(getSquareCropDimensionForBitmap(getProfilePicture(p2).getAbsolutePath())).withIdentifier(101);

        }

        IProfile newProfile3;
        if (!getProfilePicture(p3).exists()) {
            newProfile3 = new ProfileDrawerItem().withName(p3.getRoleTypeForSidebar(p3)).withEmail(p3.getProfileName()).withIcon(getResources().getDrawable(R.drawable.avatar_profile)).withIdentifier(102);

        } else {
            newProfile3 = new ProfileDrawerItem().withName(p3.getRoleTypeForSidebar(p3)).withEmail(p3.getProfileName()).withIcon(getSquareCropDimensionForBitmap(getProfilePicture(p3).getAbsolutePath())).withIdentifier(102);

        }

        IProfile newProfile4;
        if (!getProfilePicture(p4).exists()) {
            newProfile4 = new ProfileDrawerItem().withName(p4.getRoleTypeForSidebar(p4)).withEmail(p4.getProfileName()).withIcon(getResources().getDrawable(R.drawable.avatar_profile)).withIdentifier(103);

        } else {
            newProfile4 = new ProfileDrawerItem().withName(p4.getRoleTypeForSidebar(p4)).withEmail(p4.getProfileName()).withIcon(getSquareCropDimensionForBitmap(getProfilePicture(p4).getAbsolutePath())).withIdentifier(103);

        }

        IProfile newProfile5;
        if (!getProfilePicture(p5).exists()) {
            newProfile5 = new ProfileDrawerItem().withName(p5.getRoleTypeForSidebar(p5)).withEmail(p5.getProfileName()).withIcon(getResources().getDrawable(R.drawable.avatar_profile)).withIdentifier(104);

        } else {
            newProfile5 = new ProfileDrawerItem().withName(p5.getRoleTypeForSidebar(p5)).withEmail(p5.getProfileName()).withIcon(getSquareCropDimensionForBitmap(getProfilePicture(p5).getAbsolutePath())).withIdentifier(104);

        }

        IProfile newProfile6;
        if (!getProfilePicture(p6).exists()) {
            newProfile6 = new ProfileDrawerItem().withName(p6.getRoleTypeForSidebar(p6)).withEmail(p6.getProfileName()).withIcon(getResources().getDrawable(R.drawable.avatar_profile)).withIdentifier(105);

        } else {
            newProfile6 = new ProfileDrawerItem().withName(p6.getRoleTypeForSidebar(p6)).withEmail(p6.getProfileName()).withIcon(getSquareCropDimensionForBitmap(getProfilePicture(p6).getAbsolutePath())).withIdentifier(105);

        }

        IProfile newProfile7;
        if (!getProfilePicture(p7).exists()) {
            newProfile7 = new ProfileDrawerItem().withName(p7.getRoleTypeForSidebar(p7)).withEmail(p7.getProfileName()).withIcon(getResources().getDrawable(R.drawable.avatar_profile)).withIdentifier(106);

        } else {
            newProfile7 = new ProfileDrawerItem().withName(p7.getRoleTypeForSidebar(p7)).withEmail(p7.getProfileName()).withIcon(getSquareCropDimensionForBitmap(getProfilePicture(p7).getAbsolutePath())).withIdentifier(106);

        }

        IProfile newProfile8;
        if (!getProfilePicture(p8).exists()) {
            newProfile8 = new ProfileDrawerItem().withName(p8.getRoleTypeForSidebar(p8)).withEmail(p8.getProfileName()).withIcon(getResources().getDrawable(R.drawable.avatar_profile)).withIdentifier(107);

        } else {
            newProfile8 = new ProfileDrawerItem().withName(p8.getRoleTypeForSidebar(p8)).withEmail(p8.getProfileName()).withIcon(getSquareCropDimensionForBitmap(getProfilePicture(p8).getAbsolutePath())).withIdentifier(107);

        }

        //create the AccountHeader
        headerResult = new AccountHeaderBuilder().withActivity(this).withHeaderBackground(R.drawable.wall).addProfiles(profile, newProfile2, newProfile3,
                newProfile4, newProfile5, newProfile6, newProfile7, newProfile8,
                new ProfileSettingDrawerItem().withName(getResources().getString(R.string.manage_account)).withIcon(getResources().getDrawable(R.drawable.dummy)).withIdentifier(3000)).withOnAccountHeaderListener(new AccountHeader.OnAccountHeaderListener() {
            @Override
            public boolean onProfileChanged(View view, IProfile profile, boolean currentProfile) {
                Intent newIntent;
                // Each branch checks for IDrawerItem before reading the identifier. The
                // image-click listener below reads it straight from IProfile.
                if (profile instanceof IDrawerItem && ((IDrawerItem) profile).getIdentifier() == 1) {
                    // The new identifier is 100 plus the list size plus one. With eight profiles
                    // and the settings entry the list holds 9, so the new item gets 110, above the
                    // fixed range of 100 to 107.
                    int count = 100 + headerResult.getProfiles().size() + 1;
                    IProfile newProfile = new ProfileDrawerItem()
                            .withNameShown(true)
                            .withName("Batman" + count).withEmail("batman" + count + "@gmail.com").withIcon(R.drawable.avatar_profile).withIdentifier(count);
                    if (headerResult.getProfiles() != null) {
                        // Inserting at size minus 2 puts the item before the last two entries.
                        // With 9 entries it lands at index 7.
                        headerResult.addProfile(newProfile, headerResult.getProfiles().size() - 2);
                    } else {
                        headerResult.addProfiles(newProfile);
                    }
                } else if (profile instanceof IDrawerItem && ((IDrawerItem) profile).getIdentifier() == 100) {

                    // The choice is stored before the relaunch, so the new instance reads it back
                    // through getCurrentProfile and builds its header with this profile first. It
                    // stays stored even when the launch below throws, because any exception is
                    // caught and ignored.
                    SharedPref.setCurrentProfile(GroupActivityM.this, p1.getId());
                    try {
                        newIntent = new Intent(GroupActivityM.this, GroupActivityM.class);
                        startActivityForResult(newIntent, 0);
                        // Zero enter and exit animations make the relaunch look like an in-place
                        // profile switch.
                        overridePendingTransition(0, 0);

                    } catch (Exception ex) {

                    }

                } else if (profile instanceof IDrawerItem && ((IDrawerItem) profile).getIdentifier() == 101) {
                    SharedPref.setCurrentProfile(GroupActivityM.this, p2.getId());
                    try {
                        newIntent = new Intent(GroupActivityM.this, GroupActivityM.class);
                        startActivityForResult(newIntent, 0);
                        overridePendingTransition(0, 0);

                    } catch (Exception ex) {

                    }

                } else if (profile instanceof IDrawerItem && ((IDrawerItem) profile).getIdentifier() == 102) {
                    SharedPref.setCurrentProfile(GroupActivityM.this, p3.getId());
                    try {
                        newIntent = new Intent(GroupActivityM.this, GroupActivityM.class);
                        startActivityForResult(newIntent, 0);
                        overridePendingTransition(0, 0);

                    } catch (Exception ex) {

                    }

                } else if (profile instanceof IDrawerItem && ((IDrawerItem) profile).getIdentifier() == 103) {
                    SharedPref.setCurrentProfile(GroupActivityM.this, p4.getId());
                    try {
                        newIntent = new Intent(GroupActivityM.this, GroupActivityM.class);
                        startActivityForResult(newIntent, 0);
                        overridePendingTransition(0, 0);

                    } catch (Exception ex) {

                    }

                } else if (profile instanceof IDrawerItem && ((IDrawerItem) profile).getIdentifier() == 104) {
                    SharedPref.setCurrentProfile(GroupActivityM.this, p5.getId());
                    try {
                        newIntent = new Intent(GroupActivityM.this, GroupActivityM.class);
                        startActivityForResult(newIntent, 0);
                        overridePendingTransition(0, 0);

                    } catch (Exception ex) {

                    }

                } else if (profile instanceof IDrawerItem && ((IDrawerItem) profile).getIdentifier() == 105) {
                    SharedPref.setCurrentProfile(GroupActivityM.this, p6.getId());
                    try {
                        newIntent = new Intent(GroupActivityM.this, GroupActivityM.class);
                        startActivityForResult(newIntent, 0);
                        overridePendingTransition(0, 0);

                    } catch (Exception ex) {

                    }

                } else if (profile instanceof IDrawerItem && ((IDrawerItem) profile).getIdentifier() == 106) {
                    SharedPref.setCurrentProfile(GroupActivityM.this, p7.getId());
                    try {
                        newIntent = new Intent(GroupActivityM.this, GroupActivityM.class);
                        startActivityForResult(newIntent, 0);
                        overridePendingTransition(0, 0);

                    } catch (Exception ex) {

                    }

                } else if (profile instanceof IDrawerItem && ((IDrawerItem) profile).getIdentifier() == 107) {
                    SharedPref.setCurrentProfile(GroupActivityM.this, p8.getId());
                    try {
                        newIntent = new Intent(GroupActivityM.this, GroupActivityM.class);
                        startActivityForResult(newIntent, 0);
                        overridePendingTransition(0, 0);

                    } catch (Exception ex) {

                    }

                } else if (profile instanceof IDrawerItem && ((IDrawerItem) profile).getIdentifier() == 3000) {
                    // Opening settings sets the current profile to p1, which is the profile
                    // already shown as current.
                    SharedPref.setCurrentProfile(GroupActivityM.this, p1.getId());
                    try {
                        Intent settingsIntent = new Intent(GroupActivityM.this, SettingsActivity.class);
                        startActivity(settingsIntent);
                    } catch (Exception ex) {

                    }

                }

                //false if you have not consumed the event and it should close the drawer

                return false;
            }
        }).withOnAccountHeaderProfileImageListener(new AccountHeader.OnAccountHeaderProfileImageListener() {
            @Override
            public boolean onProfileImageClick(View view, IProfile profile, boolean current) {
                Intent newIntent;
                // Only identifiers 100 to 107 are handled. The settings entry and any other
                // identifier fall through, and the click does nothing.
                if (profile.getIdentifier() == 100) {
                    SharedPref.setCurrentProfile(GroupActivityM.this, p1.getId());
                    try {
                        newIntent = new Intent(GroupActivityM.this, GroupActivityM.class);
                        startActivityForResult(newIntent, 0);
                        overridePendingTransition(0, 0);

                    } catch (Exception ex) {

                    }

                } else if (profile.getIdentifier() == 101) {
                    SharedPref.setCurrentProfile(GroupActivityM.this, p2.getId());
                    try {
                        newIntent = new Intent(GroupActivityM.this, GroupActivityM.class);
                        startActivityForResult(newIntent, 0);
                        overridePendingTransition(0, 0);

                    } catch (Exception ex) {

                    }

                } else if (profile.getIdentifier() == 102) {
                    SharedPref.setCurrentProfile(GroupActivityM.this, p3.getId());
                    try {
                        newIntent = new Intent(GroupActivityM.this, GroupActivityM.class);
                        startActivityForResult(newIntent, 0);
                        overridePendingTransition(0, 0);

                    } catch (Exception ex) {

                    }

                } else if (profile.getIdentifier() == 103) {
                    SharedPref.setCurrentProfile(GroupActivityM.this, p4.getId());
                    try {
                        newIntent = new Intent(GroupActivityM.this, GroupActivityM.class);
                        startActivityForResult(newIntent, 0);
                        overridePendingTransition(0, 0);

                    } catch (Exception ex) {

                    }

                } else if (profile.getIdentifier() == 104) {
                    SharedPref.setCurrentProfile(GroupActivityM.this, p5.getId());
                    try {
                        newIntent = new Intent(GroupActivityM.this, GroupActivityM.class);
                        startActivityForResult(newIntent, 0);
                        overridePendingTransition(0, 0);

                    } catch (Exception ex) {

                    }

                } else if (profile.getIdentifier() == 105) {
                    SharedPref.setCurrentProfile(GroupActivityM.this, p6.getId());
                    try {
                        newIntent = new Intent(GroupActivityM.this, GroupActivityM.class);
                        startActivityForResult(newIntent, 0);
                        overridePendingTransition(0, 0);

                    } catch (Exception ex) {

                    }

                } else if (profile.getIdentifier() == 106) {
                    SharedPref.setCurrentProfile(GroupActivityM.this, p7.getId());
                    try {
                        newIntent = new Intent(GroupActivityM.this, GroupActivityM.class);
                        startActivityForResult(newIntent, 0);
                        overridePendingTransition(0, 0);

                    } catch (Exception ex) {

                    }

                } else if (profile.getIdentifier() == 107) {
                    SharedPref.setCurrentProfile(GroupActivityM.this, p8.getId());
                    try {
                        newIntent = new Intent(GroupActivityM.this, GroupActivityM.class);
                        startActivityForResult(newIntent, 0);
                        overridePendingTransition(0, 0);

                    } catch (Exception ex) {

                    }

                }
                // As in onProfileChanged, returning false leaves the event unconsumed.
                return false;
            }

            @Override
            public boolean onProfileImageLongClick(View view, IProfile profile, boolean current) {

                // Long presses on a profile image are never consumed and trigger nothing.
                return false;
            }
        }).withSavedInstance(savedInstance).build();
        // The same object stays in headerResult, where the listeners use it.
        return headerResult;
    }

    /**
     * Builds the drawer's account header and stores it in headerResult. Header item identifiers
     * 100 to 108 map in order to p1 to p9, and 3000 is the manage-account item. Both listeners
     * below depend on this mapping, so any change to an identifier must be made in all three
     * places.
     */
    public AccountHeader nineProfilesHeader() {
        // The current profile id stored in SharedPref decides p1, and through p1 every other
        // entry. Switching profiles works by changing that stored id and building this header
        // again.
        p1 = SharedPref.getParsedProfileById(this, account_id, SharedPref.getCurrentProfile(this));
        // pid_array must hold at least eight entries. Indexes 0 to 7 are read below, and a shorter
        // array throws ArrayIndexOutOfBoundsException before the header is built.
        String[] pid_array = generateSignificatnPID(p1.getId());
        // This logs index 1 before the lookups, so an array with fewer than two entries fails here
        // first.
        Log.d("Tester", pid_array[1]);
        p2 = SharedPref.getParsedProfileById(this, account_id, pid_array[0]);
        p3 = SharedPref.getParsedProfileById(this, account_id, pid_array[1]);
        p4 = SharedPref.getParsedProfileById(this, account_id, pid_array[2]);
        p5 = SharedPref.getParsedProfileById(this, account_id, pid_array[3]);
        p6 = SharedPref.getParsedProfileById(this, account_id, pid_array[4]);
        p7 = SharedPref.getParsedProfileById(this, account_id, pid_array[5]);
        p8 = SharedPref.getParsedProfileById(this, account_id, pid_array[6]);
        p9 = SharedPref.getParsedProfileById(this, account_id, pid_array[7]);
        // Create the AccountHeader
        IProfile profile;
        // If no picture file exists, the bundled avatar is shown. Otherwise the stored picture is
        // loaded from its absolute path and cropped square. The same rule is repeated for each of
        // the nine entries.
        if (!getProfilePicture(p1).exists())
            profile = new ProfileDrawerItem().withName(p1.getRoleTypeForSidebar(p1)).withEmail(p1.getProfileName()).withIcon(getResources().getDrawable(R.drawable.avatar_profile)).withIdentifier(100);
        else
            profile = new ProfileDrawerItem().withName(p1.getRoleTypeForSidebar(p1)).withEmail(p1.getProfileName()).withIcon(getSquareCropDimensionForBitmap(getProfilePicture(p1).getAbsolutePath())).withIdentifier(100);
        // Each entry's identifier is 100 plus its position, so profile2 is 101 and profile9 is
        // 108.
        IProfile profile2;
        if (!getProfilePicture(p2).exists())
            profile2 = new ProfileDrawerItem().withName(p2.getRoleTypeForSidebar(p2)).withEmail(p2.getProfileName()).withIcon(getResources().getDrawable(R.drawable.avatar_profile)).withIdentifier(101);
        else
            profile2 = new ProfileDrawerItem().withName(p2.getRoleTypeForSidebar(p2)).withEmail(p2.getProfileName()).withIcon(getSquareCropDimensionForBitmap(getProfilePicture(p2).getAbsolutePath())).withIdentifier(101);
        IProfile profile3;
        if (!getProfilePicture(p3).exists())
            profile3 = new ProfileDrawerItem().withName(p3.getRoleTypeForSidebar(p3)).withEmail(p3.getProfileName()).withIcon(getResources().getDrawable(R.drawable.avatar_profile)).withIdentifier(102);
        else
            profile3 = new ProfileDrawerItem().withName(p3.getRoleTypeForSidebar(p3)).withEmail(p3.getProfileName()).withIcon(getSquareCropDimensionForBitmap(getProfilePicture(p3).getAbsolutePath())).withIdentifier(102);
        IProfile profile4;
        if (!getProfilePicture(p4).exists())
            profile4 = new ProfileDrawerItem().withName(p4.getRoleTypeForSidebar(p4)).withEmail(p4.getProfileName()).withIcon(getResources().getDrawable(R.drawable.avatar_profile)).withIdentifier(103);
        else
            profile4 = new ProfileDrawerItem().withName(p4.getRoleTypeForSidebar(p4)).withEmail(p4.getProfileName()).withIcon(getSquareCropDimensionForBitmap(getProfilePicture(p4).getAbsolutePath())).withIdentifier(103);
        IProfile profile5;
        if (!getProfilePicture(p5).exists())
            profile5 = new ProfileDrawerItem().withName(p5.getRoleTypeForSidebar(p5)).withEmail(p5.getProfileName()).withIcon(getResources().getDrawable(R.drawable.avatar_profile)).withIdentifier(104);
        else
            profile5 = new ProfileDrawerItem().withName(p5.getRoleTypeForSidebar(p5)).withEmail(p5.getProfileName()).withIcon(getSquareCropDimensionForBitmap(getProfilePicture(p5).getAbsolutePath())).withIdentifier(104);
        IProfile profile6;
        if (!getProfilePicture(p6).exists())
            profile6 = new ProfileDrawerItem().withName(p6.getRoleTypeForSidebar(p6)).withEmail(p6.getProfileName()).withIcon(getResources().getDrawable(R.drawable.avatar_profile)).withIdentifier(105);
        else
            profile6 = new ProfileDrawerItem().withName(p6.getRoleTypeForSidebar(p6)).withEmail(p6.getProfileName()).withIcon(getSquareCropDimensionForBitmap(getProfilePicture(p6).getAbsolutePath())).withIdentifier(105);
        IProfile profile7;
        if (!getProfilePicture(p7).exists())
            profile7 = new ProfileDrawerItem().withName(p7.getRoleTypeForSidebar(p7)).withEmail(p7.getProfileName()).withIcon(getResources().getDrawable(R.drawable.avatar_profile)).withIdentifier(106);
        else
            profile7 = new ProfileDrawerItem().withName(p7.getRoleTypeForSidebar(p7)).withEmail(p7.getProfileName()).withIcon(getSquareCropDimensionForBitmap(getProfilePicture(p7).getAbsolutePath())).withIdentifier(106);
        IProfile profile8;
        if (!getProfilePicture(p8).exists())
            profile8 = new ProfileDrawerItem().withName(p8.getRoleTypeForSidebar(p8)).withEmail(p8.getProfileName()).withIcon(getResources().getDrawable(R.drawable.avatar_profile)).withIdentifier(107);
        else
            profile8 = new ProfileDrawerItem().withName(p8.getRoleTypeForSidebar(p8)).withEmail(p8.getProfileName()).withIcon(getSquareCropDimensionForBitmap(getProfilePicture(p8).getAbsolutePath())).withIdentifier(107);
        IProfile profile9;
        if (!getProfilePicture(p9).exists())
            profile9 = new ProfileDrawerItem().withName(p9.getRoleTypeForSidebar(p9)).withEmail(p9.getProfileName()).withIcon(getResources().getDrawable(R.drawable.avatar_profile)).withIdentifier(108);
        else
            profile9 = new ProfileDrawerItem().withName(p9.getRoleTypeForSidebar(p9)).withEmail(p9.getProfileName()).withIcon(getSquareCropDimensionForBitmap(getProfilePicture(p9).getAbsolutePath())).withIdentifier(108);
        // Profiles appear in the order given. The current profile comes first and the
        // manage-account item comes last.
        headerResult = new AccountHeaderBuilder()
                .withActivity(this)
                .withHeaderBackground(R.drawable.wall)
                .addProfiles(
                        profile,
                        profile2,
                        profile3,
                        profile4,
                        profile5,
                        profile6,
                        profile7,
                        profile8,
                        profile9,
                        new ProfileSettingDrawerItem().withName(getResources().getString(R.string.manage_account)).withIcon(getResources().getDrawable(R.drawable.dummy)).withIdentifier(3000)
                )
                .withOnAccountHeaderListener(new AccountHeader.OnAccountHeaderListener() {
                    // Handles a tap on a profile entry in the header list. Returning false lets
                    // the library apply its default handling after this code runs.
                    @Override
                    public boolean onProfileChanged(View view, IProfile profile, boolean current) {
                        //if the clicked item has the identifier 1 add a new profile ;)
                        if (profile instanceof IDrawerItem) {
                            if (((IDrawerItem) profile).getIdentifier() == 1) {
                                int count = 100 + headerResult.getProfiles().size() + 1;
                                IProfile newProfile = new ProfileDrawerItem().withNameShown(true).withName("Batman" + count).withEmail("batman" + count + "@gmail.com").withIcon(R.drawable.avatar_profile).withIdentifier(count);
                                if (headerResult.getProfiles() != null) {
                                    headerResult.addProfile(newProfile, headerResult.getProfiles().size() - 2);
                                } else {
                                    headerResult.addProfiles(newProfile);
                                }
                            } else {
                                if (profile instanceof IDrawerItem && ((IDrawerItem) profile).getIdentifier() == 100) {
                                    // The new current id must be saved before the new instance
                                    // starts, because that instance reads it in nineProfilesHeader
                                    // to pick p1.
                                    SharedPref.setCurrentProfile(GroupActivityM.this, p1.getId());
                                    try {
                                        Intent newIntent = new Intent(GroupActivityM.this,GroupActivityM.class);
                                        startActivityForResult(newIntent, 0);
                                        // A zero transition makes the restart look like an
                                        // in-place switch instead of a screen change.
                                        GroupActivityM.this.overridePendingTransition(0,0);
                                    } catch (Exception e) {

                                    }
                                } else if (profile instanceof IDrawerItem && ((IDrawerItem) profile).getIdentifier() == 101) {
                                    // Identifier 101 selects p2. Each branch below follows the
                                    // same pattern, up to 108 for p9.
                                    SharedPref.setCurrentProfile(GroupActivityM.this, p2.getId());
                                    try {
                                        Intent newIntent = new Intent(GroupActivityM.this, GroupActivityM.class);
                                        startActivityForResult(newIntent, 0);
                                        GroupActivityM.this.overridePendingTransition(0, 0);
                                    } catch (Exception e) {

                                    }
                                } else if (profile instanceof IDrawerItem && ((IDrawerItem) profile).getIdentifier() == 102) {
                                    SharedPref.setCurrentProfile(GroupActivityM.this, p3.getId());
                                    try {
                                        Intent newIntent = new Intent(GroupActivityM.this, GroupActivityM.class);
                                        startActivityForResult(newIntent, 0);
                                        GroupActivityM.this.overridePendingTransition(0, 0);
                                    } catch (Exception e) {

                                    }
                                } else if (profile instanceof IDrawerItem && ((IDrawerItem) profile).getIdentifier() == 103) {
                                    SharedPref.setCurrentProfile(GroupActivityM.this, p4.getId());
                                    try {
                                        Intent newIntent = new Intent(GroupActivityM.this, GroupActivityM.class);
                                        startActivityForResult(newIntent, 0);
                                        GroupActivityM.this.overridePendingTransition(0, 0);
                                    } catch (Exception e) {

                                    }
                                } else if (profile instanceof IDrawerItem && ((IDrawerItem) profile).getIdentifier() == 104) {
                                    SharedPref.setCurrentProfile(GroupActivityM.this, p5.getId());
                                    try {
                                        Intent newIntent = new Intent(GroupActivityM.this, GroupActivityM.class);
                                        startActivityForResult(newIntent, 0);
                                        GroupActivityM.this.overridePendingTransition(0, 0);
                                    } catch (Exception e) {

                                    }
                                } else if (profile instanceof IDrawerItem && ((IDrawerItem) profile).getIdentifier() == 105) {
                                    SharedPref.setCurrentProfile(GroupActivityM.this, p6.getId());
                                    try {
                                        Intent newIntent = new Intent(GroupActivityM.this, GroupActivityM.class);
                                        startActivityForResult(newIntent, 0);
                                        GroupActivityM.this.overridePendingTransition(0, 0);
                                    } catch (Exception e) {

                                    }
                                } else if (profile instanceof IDrawerItem && ((IDrawerItem) profile).getIdentifier() == 106) {
                                    SharedPref.setCurrentProfile(GroupActivityM.this, p7.getId());
                                    try {
                                        Intent newIntent = new Intent(GroupActivityM.this, GroupActivityM.class);
                                        startActivityForResult(newIntent, 0);
                                        GroupActivityM.this.overridePendingTransition(0, 0);
                                    } catch (Exception e) {

                                    }
                                } else if (profile instanceof IDrawerItem && ((IDrawerItem) profile).getIdentifier() == 107) {
                                    SharedPref.setCurrentProfile(GroupActivityM.this, p8.getId());
                                    try {
                                        Intent newIntent = new Intent(GroupActivityM.this, GroupActivityM.class);
                                        startActivityForResult(newIntent, 0);
                                        GroupActivityM.this.overridePendingTransition(0, 0);
                                    } catch (Exception e) {

                                    }
                                } else if (profile instanceof IDrawerItem && ((IDrawerItem) profile).getIdentifier() == 108) {
                                    SharedPref.setCurrentProfile(GroupActivityM.this, p9.getId());
                                    try {
                                        Intent newIntent = new Intent(GroupActivityM.this, GroupActivityM.class);
                                        startActivityForResult(newIntent, 0);
                                        GroupActivityM.this.overridePendingTransition(0, 0);
                                    } catch (Exception e) {

                                    }
                                } else if (profile instanceof IDrawerItem && ((IDrawerItem) profile).getIdentifier() == 3000) {
                                    // p1 is already the current profile, so this writes back the
                                    // same id before opening the settings screen. Unlike the
                                    // profile branches, this one does not restart this activity.
                                    SharedPref.setCurrentProfile(GroupActivityM.this, p1.getId());
                                    try {
                                        Intent settingsIntent = new Intent(GroupActivityM.this, SettingsActivity.class);
                                        startActivity(settingsIntent);
                                    } catch (Exception e) {

                                    }

                                }
                            }
                        }

                        //false if you have not consumed the event and it should close the drawer
                        return false;
                    }
                })
                .withOnAccountHeaderProfileImageListener(new AccountHeader.OnAccountHeaderProfileImageListener() {
                    // Handles a tap on a profile's image. Identifiers 100 to 108 switch to p1 to
                    // p9 exactly as in onProfileChanged.
                    @Override
                    public boolean onProfileImageClick(View view, IProfile profile, boolean current) {
                        // Unlike onProfileChanged, this does not check for IDrawerItem before
                        // calling getIdentifier. Any other identifier, including 3000, matches no
                        // branch and only the default handling applies.
                        if (profile.getIdentifier() == 100) {
                            SharedPref.setCurrentProfile(GroupActivityM.this, p1.getId());
                            try {
                                // Save the id, then start the new instance, in the same order as
                                // in onProfileChanged so the new instance sees the chosen profile.
                                Intent newIntent = new Intent(GroupActivityM.this,GroupActivityM.class);
                                startActivityForResult(newIntent, 0);
                                GroupActivityM.this.overridePendingTransition(0,0);
                            } catch (Exception e) {

                            }
                        } else if (profile.getIdentifier() == 101) {
                            SharedPref.setCurrentProfile(GroupActivityM.this, p2.getId());
                            try {
                                Intent newIntent = new Intent(GroupActivityM.this, GroupActivityM.class);
                                startActivityForResult(newIntent, 0);
                                GroupActivityM.this.overridePendingTransition(0, 0);
                            } catch (Exception e) {

                            }
                        } else if (profile.getIdentifier() == 102) {
                            SharedPref.setCurrentProfile(GroupActivityM.this, p3.getId());
                            try {
                                Intent newIntent = new Intent(GroupActivityM.this, GroupActivityM.class);
                                startActivityForResult(newIntent, 0);
                                GroupActivityM.this.overridePendingTransition(0, 0);
                            } catch (Exception e) {

                            }
                        } else if (profile.getIdentifier() == 103) {
                            SharedPref.setCurrentProfile(GroupActivityM.this, p4.getId());
                            try {
                                Intent newIntent = new Intent(GroupActivityM.this, GroupActivityM.class);
                                startActivityForResult(newIntent, 0);
                                GroupActivityM.this.overridePendingTransition(0, 0);
                            } catch (Exception e) {

                            }
                        } else if (profile.getIdentifier() == 104) {
                            SharedPref.setCurrentProfile(GroupActivityM.this, p5.getId());
                            try {
                                Intent newIntent = new Intent(GroupActivityM.this, GroupActivityM.class);
                                startActivityForResult(newIntent, 0);
                                GroupActivityM.this.overridePendingTransition(0, 0);
                            } catch (Exception e) {

                            }
                        } else if (profile.getIdentifier() == 105) {
                            SharedPref.setCurrentProfile(GroupActivityM.this, p6.getId());
                            try {
                                Intent newIntent = new Intent(GroupActivityM.this, GroupActivityM.class);
                                startActivityForResult(newIntent, 0);
                                GroupActivityM.this.overridePendingTransition(0, 0);
                            } catch (Exception e) {

                            }
                        } else if (profile.getIdentifier() == 106) {
                            SharedPref.setCurrentProfile(GroupActivityM.this, p7.getId());
                            try {
                                Intent newIntent = new Intent(GroupActivityM.this, GroupActivityM.class);
                                startActivityForResult(newIntent, 0);
                                GroupActivityM.this.overridePendingTransition(0, 0);
                            } catch (Exception e) {

                            }
                        } else if (profile.getIdentifier() == 107) {
                            SharedPref.setCurrentProfile(GroupActivityM.this, p8.getId());
                            try {
                                Intent newIntent = new Intent(GroupActivityM.this, GroupActivityM.class);
                                startActivityForResult(newIntent, 0);
                                GroupActivityM.this.overridePendingTransition(0, 0);
                            } catch (Exception e) {

                            }
                        } else if (profile.getIdentifier() == 108) {
                            SharedPref.setCurrentProfile(GroupActivityM.this, p9.getId());
                            try {
                                Intent newIntent = new Intent(GroupActivityM.this, GroupActivityM.class);
                                startActivityForResult(newIntent, 0);
                                GroupActivityM.this.overridePendingTransition(0, 0);
                            } catch (Exception e) {

                            }
                        }

                        // Returning false leaves the library's default image-click handling in
                        // place.
                        return false;
                    }

                    // Long presses on an image are not handled here. Returning false passes them
                    // on to the library's default handling.
                    @Override
                    public boolean onProfileImageLongClick(View view, IProfile profile, boolean current) {
                        return false;
                    }
                })
                .withSavedInstance(savedInstance)
                .build();
        // The same header is kept in headerResult, which onProfileChanged reads when it counts and
        // inserts profiles.
        return headerResult;
    }
    /**
     * Builds the account header from the current profile plus the nine ids derived from its id,
     * wires the row and image click listeners, and returns the header.
     */
    public AccountHeader tenProfilesHeader() {
        // this will load the current login's profile info, called profile1
        p1=SharedPref.getParsedProfileById(this,account_id,SharedPref.getCurrentProfile(this));
        // generateSignificatnPID must return at least nine ids. Indices 0 to 8 feed p2 through
        // p10, and a shorter array throws ArrayIndexOutOfBoundsException at the first lookup past
        // its end.
        String[] pid_array=generateSignificatnPID(p1.getId());
        // This log reads index 1, so it already fails when fewer than two ids come back.
        Log.d("Tester",pid_array[1]);


        // this will load the other profiles of the account
        p2=SharedPref.getParsedProfileById(this,account_id,pid_array[0]);
        p3=SharedPref.getParsedProfileById(this,account_id,pid_array[1]);
        p4=SharedPref.getParsedProfileById(this,account_id,pid_array[2]);
        p5=SharedPref.getParsedProfileById(this,account_id,pid_array[3]);
        p6=SharedPref.getParsedProfileById(this,account_id,pid_array[4]);
        p7=SharedPref.getParsedProfileById(this,account_id,pid_array[5]);
        p8=SharedPref.getParsedProfileById(this,account_id,pid_array[6]);
        p9=SharedPref.getParsedProfileById(this,account_id,pid_array[7]);
        p10=SharedPref.getParsedProfileById(this,account_id,pid_array[8]);
        // Create the AccountHeader
        IProfile profile;
        // When the picture file is missing, the bundled avatar_profile drawable is used. Otherwise
        // the file's absolute path is handed to getSquareCropDimensionForBitmap to build the icon.
        if(!getProfilePicture(p1).exists()){
            // Identifiers 100 to 109 map in order to p1 through p10 and are matched again in both
            // listeners below. Changing one here means changing its branch there too. 3000 belongs
            // to the manage-account entry.
            profile = new ProfileDrawerItem().withName(p1.getRoleTypeForSidebar(p1)).withEmail(p1.getProfileName()).withIcon(getResources().getDrawable(R.drawable.avatar_profile)).withIdentifier(100);
        }else {
            profile = new ProfileDrawerItem().withName(p1.getRoleTypeForSidebar(p1)).withEmail(p1.getProfileName()).withIcon(getSquareCropDimensionForBitmap(getProfilePicture(p1).getAbsolutePath())).withIdentifier(100);
        }

        IProfile profile2;
        if(!getProfilePicture(p2).exists()){
            profile2 = new ProfileDrawerItem().withName(p2.getRoleTypeForSidebar(p2)).withEmail(p2.getProfileName()).withIcon(getResources().getDrawable(R.drawable.avatar_profile)).withIdentifier(101);
        }else {
            profile2 = new ProfileDrawerItem().withName(p2.getRoleTypeForSidebar(p2)).withEmail(p2.getProfileName()).withIcon(getSquareCropDimensionForBitmap(getProfilePicture(p2).getAbsolutePath())).withIdentifier(101);
        }

        IProfile profile3;
        if(!getProfilePicture(p3).exists()){
            profile3 = new ProfileDrawerItem().withName(p3.getRoleTypeForSidebar(p3)).withEmail(p3.getProfileName()).withIcon(getResources().getDrawable(R.drawable.avatar_profile)).withIdentifier(102);
        }else {
            profile3 = new ProfileDrawerItem().withName(p3.getRoleTypeForSidebar(p3)).withEmail(p3.getProfileName()).withIcon(getSquareCropDimensionForBitmap(getProfilePicture(p3).getAbsolutePath())).withIdentifier(102);
        }

        IProfile profile4;
        if(!getProfilePicture(p4).exists()){
            profile4 = new ProfileDrawerItem().withName(p4.getRoleTypeForSidebar(p4)).withEmail(p4.getProfileName()).withIcon(getResources().getDrawable(R.drawable.avatar_profile)).withIdentifier(103);
        }else {
            profile4 = new ProfileDrawerItem().withName(p4.getRoleTypeForSidebar(p4)).withEmail(p4.getProfileName()).withIcon(getSquareCropDimensionForBitmap(getProfilePicture(p4).getAbsolutePath())).withIdentifier(103);
        }

        IProfile profile5;
        if(!getProfilePicture(p5).exists()){
            profile5 = new ProfileDrawerItem().withName(p5.getRoleTypeForSidebar(p5)).withEmail(p5.getProfileName()).withIcon(getResources().getDrawable(R.drawable.avatar_profile)).withIdentifier(104);
        }else {
            profile5 = new ProfileDrawerItem().withName(p5.getRoleTypeForSidebar(p5)).withEmail(p5.getProfileName()).withIcon(getSquareCropDimensionForBitmap(getProfilePicture(p5).getAbsolutePath())).withIdentifier(104);
        }

        IProfile profile6;
        if(!getProfilePicture(p6).exists()){
            profile6 = new ProfileDrawerItem().withName(p6.getRoleTypeForSidebar(p6)).withEmail(p6.getProfileName()).withIcon(getResources().getDrawable(R.drawable.avatar_profile)).withIdentifier(105);
        }else {
            profile6 = new ProfileDrawerItem().withName(p6.getRoleTypeForSidebar(p6)).withEmail(p6.getProfileName()).withIcon(getSquareCropDimensionForBitmap(getProfilePicture(p6).getAbsolutePath())).withIdentifier(105);
        }

        IProfile profile7;
        if(!getProfilePicture(p7).exists()){
            profile7 = new ProfileDrawerItem().withName(p7.getRoleTypeForSidebar(p7)).withEmail(p7.getProfileName()).withIcon(getResources().getDrawable(R.drawable.avatar_profile)).withIdentifier(106);
        }else {
            profile7 = new ProfileDrawerItem().withName(p7.getRoleTypeForSidebar(p7)).withEmail(p7.getProfileName()).withIcon(getSquareCropDimensionForBitmap(getProfilePicture(p7).getAbsolutePath())).withIdentifier(106);
        }

        IProfile profile8;
        if(!getProfilePicture(p8).exists()){
            profile8 = new ProfileDrawerItem().withName(p8.getRoleTypeForSidebar(p8)).withEmail(p8.getProfileName()).withIcon(getResources().getDrawable(R.drawable.avatar_profile)).withIdentifier(107);
        }else {
            profile8 = new ProfileDrawerItem().withName(p8.getRoleTypeForSidebar(p8)).withEmail(p8.getProfileName()).withIcon(getSquareCropDimensionForBitmap(getProfilePicture(p8).getAbsolutePath())).withIdentifier(107);
        }

        IProfile profile9;
        if(!getProfilePicture(p9).exists()){
            profile9 = new ProfileDrawerItem().withName(p9.getRoleTypeForSidebar(p9)).withEmail(p9.getProfileName()).withIcon(getResources().getDrawable(R.drawable.avatar_profile)).withIdentifier(108);
        }else {
            profile9 = new ProfileDrawerItem().withName(p9.getRoleTypeForSidebar(p9)).withEmail(p9.getProfileName()).withIcon(getSquareCropDimensionForBitmap(getProfilePicture(p9).getAbsolutePath())).withIdentifier(108);
        }

        IProfile profile10;
        if(!getProfilePicture(p10).exists()){
            profile10 = new ProfileDrawerItem().withName(p10.getRoleTypeForSidebar(p10)).withEmail(p10.getProfileName()).withIcon(getResources().getDrawable(R.drawable.avatar_profile)).withIdentifier(109);
        }else {
            profile10 = new ProfileDrawerItem().withName(p10.getRoleTypeForSidebar(p10)).withEmail(p10.getProfileName()).withIcon(getSquareCropDimensionForBitmap(getProfilePicture(p10).getAbsolutePath())).withIdentifier(109);
        }

        // The profiles are added in the order p1 to p10, with the manage-account setting item
        // last. The built header is kept in headerResult and also returned.
        headerResult = new AccountHeaderBuilder()
                .withActivity(this)
                .withHeaderBackground(R.drawable.wall)
                .addProfiles(
                        profile,
                        profile2,
                        profile3,
                        profile4,
                        profile5,
                        profile6,
                        profile7,
                        profile8,
                        profile9,
                        profile10,
                        new ProfileSettingDrawerItem().withName(getResources().getString(R.string.manage_account)).withIcon(getResources().getDrawable(R.drawable.dummy)).withIdentifier(3000)
                )
                .withOnAccountHeaderListener(new AccountHeader.OnAccountHeaderListener() {
                    // Row clicks are dispatched by the drawer item's identifier. An item that is
                    // not an IDrawerItem, or whose identifier is not listed, falls through with no
                    // action.
                    @Override
                    public boolean onProfileChanged(View view, IProfile profile, boolean current) {
                        //if the clicked item has the identifier 1 add a new profile ;)
                        if (profile instanceof IDrawerItem && ((IDrawerItem) profile).getIdentifier() == 1) {
                            int count = 100 + headerResult.getProfiles().size() + 1;
                            IProfile newProfile = new ProfileDrawerItem().withNameShown(true).withName("Batman" + count).withEmail("batman" + count + "@gmail.com").withIcon(R.drawable.avatar_profile).withIdentifier(count);
                            if (headerResult.getProfiles() != null) {
                                headerResult.addProfile(newProfile, headerResult.getProfiles().size() - 2);
                            } else {
                                headerResult.addProfiles(
                                        newProfile
                                );
                            }
                        }else if(profile instanceof IDrawerItem && ((IDrawerItem) profile).getIdentifier() == 100){
                            // profile1 clicked
                            SharedPref.setCurrentProfile(GroupActivityM.this,p1.getId());
                            // The current profile is stored before the relaunch because the new
                            // instance reads it back through SharedPref.getCurrentProfile when it
                            // rebuilds this header.
                            try {
                                // The switch takes effect by starting this same activity class
                                // again. The current instance is not finished here, so it stays
                                // beneath the new one in the back stack.
                                Intent newIntent=new Intent(GroupActivityM.this,GroupActivityM.class);
                                startActivityForResult(newIntent, 0);
                                // Zero enter and exit animations make the relaunch look like an
                                // in-place refresh instead of a screen transition.
                                overridePendingTransition(0, 0);
                            }
                            catch(Exception e) {

                            }
                        }
                        else if(profile instanceof IDrawerItem && ((IDrawerItem) profile).getIdentifier() == 101){
                            // profile2 clicked
                            SharedPref.setCurrentProfile(GroupActivityM.this,p2.getId());
                            try {
                                Intent newIntent=new Intent(GroupActivityM.this,GroupActivityM.class);
                                startActivityForResult(newIntent, 0);
                                overridePendingTransition(0, 0);
                            }
                            catch(Exception e) {

                            }
                        }
                        else if(profile instanceof IDrawerItem && ((IDrawerItem) profile).getIdentifier() == 102){
                            // profile3 clicked
                            SharedPref.setCurrentProfile(GroupActivityM.this,p3.getId());
                            try {
                                Intent newIntent=new Intent(GroupActivityM.this,GroupActivityM.class);
                                startActivityForResult(newIntent, 0);
                                overridePendingTransition(0, 0);
                            }
                            catch(Exception e) {

                            }
                        }

                        else if(profile instanceof IDrawerItem && ((IDrawerItem) profile).getIdentifier() == 103){
                            // profile4 clicked
                            SharedPref.setCurrentProfile(GroupActivityM.this,p4.getId());
                            try {
                                Intent newIntent=new Intent(GroupActivityM.this,GroupActivityM.class);
                                startActivityForResult(newIntent, 0);
                                overridePendingTransition(0, 0);
                            }
                            catch(Exception e) {

                            }
                        }

                        else if(profile instanceof IDrawerItem && ((IDrawerItem) profile).getIdentifier() == 104){
                            // profile5 clicked
                            SharedPref.setCurrentProfile(GroupActivityM.this,p5.getId());
                            try {
                                Intent newIntent=new Intent(GroupActivityM.this,GroupActivityM.class);
                                startActivityForResult(newIntent, 0);
                                overridePendingTransition(0, 0);
                            }
                            catch(Exception e) {

                            }
                        }

                        else if(profile instanceof IDrawerItem && ((IDrawerItem) profile).getIdentifier() == 105){
                            // profile6 clicked
                            SharedPref.setCurrentProfile(GroupActivityM.this,p6.getId());
                            try {
                                Intent newIntent=new Intent(GroupActivityM.this,GroupActivityM.class);
                                startActivityForResult(newIntent, 0);
                                overridePendingTransition(0, 0);
                            }
                            catch(Exception e) {

                            }
                        }

                        else if(profile instanceof IDrawerItem && ((IDrawerItem) profile).getIdentifier() == 106){
                            // profile7 clicked
                            SharedPref.setCurrentProfile(GroupActivityM.this,p7.getId());
                            try {
                                Intent newIntent=new Intent(GroupActivityM.this,GroupActivityM.class);
                                startActivityForResult(newIntent, 0);
                                overridePendingTransition(0, 0);
                            }
                            catch(Exception e) {

                            }
                        }

                        else if(profile instanceof IDrawerItem && ((IDrawerItem) profile).getIdentifier() == 107){
                            // profile8 clicked
                            SharedPref.setCurrentProfile(GroupActivityM.this,p8.getId());
                            try {
                                Intent newIntent=new Intent(GroupActivityM.this,GroupActivityM.class);
                                startActivityForResult(newIntent, 0);
                                overridePendingTransition(0, 0);
                            }
                            catch(Exception e) {

                            }
                        }

                        else if(profile instanceof IDrawerItem && ((IDrawerItem) profile).getIdentifier() == 108){
                            // profile9 clicked
                            SharedPref.setCurrentProfile(GroupActivityM.this,p9.getId());
                            try {
                                Intent newIntent=new Intent(GroupActivityM.this,GroupActivityM.class);
                                startActivityForResult(newIntent, 0);
                                overridePendingTransition(0, 0);
                            }
                            catch(Exception e) {

                            }
                        }

                        else if(profile instanceof IDrawerItem && ((IDrawerItem) profile).getIdentifier() == 109){
                            // profile10 clicked
                            SharedPref.setCurrentProfile(GroupActivityM.this,p10.getId());
                            try {
                                Intent newIntent=new Intent(GroupActivityM.this,GroupActivityM.class);
                                startActivityForResult(newIntent, 0);
                                overridePendingTransition(0, 0);
                            }
                            catch(Exception e) {

                            }
                        }
                        else if(profile instanceof IDrawerItem && ((IDrawerItem) profile).getIdentifier() == 3000){
                            // profile clicked to open profile settings
                            SharedPref.setCurrentProfile(GroupActivityM.this,p1.getId());
                            // Opening settings keeps p1, the profile loaded as current, as the
                            // stored current profile. It then uses a plain startActivity, so no
                            // result comes back to this activity.
                            try {
                                Intent settingsIntent=new Intent(GroupActivityM.this,SettingsActivity.class);
                                startActivity(settingsIntent);
                            }
                            catch(Exception e) {

                            }

                        }

                        //return true if we have consumed the event
                        return false;
                    }

                })
                .withOnAccountHeaderProfileImageListener(new AccountHeader.OnAccountHeaderProfileImageListener() {
                    @Override
                    public boolean onProfileImageClick(View view, IProfile profile, boolean current) {
                        // The image-click path repeats the row-click switch, so tapping an avatar
                        // and tapping its row behave alike. The identifier is read directly from
                        // IProfile, without the IDrawerItem check used above.
                        if(profile.getIdentifier() == 100){
                            // profile1 clicked
                            SharedPref.setCurrentProfile(GroupActivityM.this,p1.getId());
                            // Same store-then-relaunch order as in the row listener: the current
                            // profile must already be saved when the new instance starts.
                            try {
                                Intent newIntent=new Intent(GroupActivityM.this,GroupActivityM.class);
                                startActivityForResult(newIntent, 0);
                                overridePendingTransition(0, 0);
                            }
                            catch(Exception e) {

                            }
                        }
                        else if(profile.getIdentifier() == 101){
                            // profile2 clicked
                            SharedPref.setCurrentProfile(GroupActivityM.this,p2.getId());
                            try {
                                Intent newIntent=new Intent(GroupActivityM.this,GroupActivityM.class);
                                startActivityForResult(newIntent, 0);
                                overridePendingTransition(0, 0);
                            }
                            catch(Exception e) {

                            }
                        }
                        else if(profile.getIdentifier() == 102){
                            // profile3 clicked
                            SharedPref.setCurrentProfile(GroupActivityM.this,p3.getId());
                            try {
                                Intent newIntent=new Intent(GroupActivityM.this,GroupActivityM.class);
                                startActivityForResult(newIntent, 0);
                                overridePendingTransition(0, 0);
                            }
                            catch(Exception e) {

                            }
                        }

                        else if(profile.getIdentifier() == 103){
                            // profile4 clicked
                            SharedPref.setCurrentProfile(GroupActivityM.this,p4.getId());
                            try {
                                Intent newIntent=new Intent(GroupActivityM.this,GroupActivityM.class);
                                startActivityForResult(newIntent, 0);
                                overridePendingTransition(0, 0);
                            }
                            catch(Exception e) {

                            }
                        }

                        else if(profile.getIdentifier() == 104){
                            // profile5 clicked
                            SharedPref.setCurrentProfile(GroupActivityM.this,p5.getId());
                            try {
                                Intent newIntent=new Intent(GroupActivityM.this,GroupActivityM.class);
                                startActivityForResult(newIntent, 0);
                                overridePendingTransition(0, 0);
                            }
                            catch(Exception e) {

                            }
                        }

                        else if(profile.getIdentifier() == 105){
                            // profile6 clicked
                            SharedPref.setCurrentProfile(GroupActivityM.this,p6.getId());
                            try {
                                Intent newIntent=new Intent(GroupActivityM.this,GroupActivityM.class);
                                startActivityForResult(newIntent, 0);
                                overridePendingTransition(0, 0);
                            }
                            catch(Exception e) {

                            }
                        }

                        else if(profile.getIdentifier() == 106){
                            // profile7 clicked
                            SharedPref.setCurrentProfile(GroupActivityM.this,p7.getId());
                            try {
                                Intent newIntent=new Intent(GroupActivityM.this,GroupActivityM.class);
                                startActivityForResult(newIntent, 0);
                                overridePendingTransition(0, 0);
                            }
                            catch(Exception e) {

                            }
                        }

                        else if(profile.getIdentifier() == 107){
                            // profile8 clicked
                            SharedPref.setCurrentProfile(GroupActivityM.this,p8.getId());
                            try {
                                Intent newIntent=new Intent(GroupActivityM.this,GroupActivityM.class);
                                startActivityForResult(newIntent, 0);
                                overridePendingTransition(0, 0);
                            }
                            catch(Exception e) {

                            }
                        }

                        else if(profile.getIdentifier() == 108){
                            // profile9 clicked
                            SharedPref.setCurrentProfile(GroupActivityM.this,p9.getId());

                            try {
                                Intent newIntent=new Intent(GroupActivityM.this,GroupActivityM.class);
                                startActivityForResult(newIntent, 0);
                                overridePendingTransition(0, 0);
                            }
                            catch(Exception e) {

                            }
                        }

                        else if(profile.getIdentifier() == 109){
                            // profile10 clicked
                            SharedPref.setCurrentProfile(GroupActivityM.this,p10.getId());

                            try {
                                Intent newIntent=new Intent(GroupActivityM.this,GroupActivityM.class);
                                startActivityForResult(newIntent, 0);
                                overridePendingTransition(0, 0);
                            }
                            catch(Exception e) {

                            }
                        }

                        //return true if we have consumed the event
                        return false;
                    }

                    // Long presses on a profile image are left unhandled.
                    @Override
                    public boolean onProfileImageLongClick(View view, IProfile profile, boolean current) {



                        return false;
                    }
                })

                .withSavedInstance(savedInstance)
                .build();
        // Callers receive the same instance that is stored in headerResult.
        return headerResult;


    }

    /**
     * Builds and stores headerResult with eleven profile items and a settings item. It must run
     * after account_id and savedInstance are set. Each lookup result is dereferenced, so all
     * eleven profiles have to be found.
     */
    public AccountHeader elevenProfilesHeader() {
        // p1.getId() is called next, so this lookup must return a profile for the current ID.
        p1 = SharedPref.getParsedProfileById(this, account_id, SharedPref.getCurrentProfile(this));

        // The returned array must hold at least ten IDs, because indexes 0 to 9 fill p2 to p11
        // below. A shorter array throws ArrayIndexOutOfBoundsException before any header item is
        // built.
        String[] pid_array = generateSignificatnPID(p1.getId());
        // Reading index 1 here also needs the array to hold at least two entries.
        Log.d("Tester", pid_array[1]);
        p2 = SharedPref.getParsedProfileById(this, account_id, pid_array[0]);
        p3 = SharedPref.getParsedProfileById(this, account_id, pid_array[1]);
        p4 = SharedPref.getParsedProfileById(this, account_id, pid_array[2]);
        p5 = SharedPref.getParsedProfileById(this, account_id, pid_array[3]);
        p6 = SharedPref.getParsedProfileById(this, account_id, pid_array[4]);
        p7 = SharedPref.getParsedProfileById(this, account_id, pid_array[5]);
        p8 = SharedPref.getParsedProfileById(this, account_id, pid_array[6]);
        p9 = SharedPref.getParsedProfileById(this, account_id, pid_array[7]);
        p10 = SharedPref.getParsedProfileById(this, account_id, pid_array[8]);
        p11 = SharedPref.getParsedProfileById(this, account_id, pid_array[9]);

        IProfile profile;
        // If the profile has no picture file on disk, the bundled avatar drawable is used instead.
        // Otherwise the stored picture is square-cropped from its absolute path.
        if (getProfilePicture(p1).exists() == false)
            profile = new ProfileDrawerItem().withName(p1.getRoleTypeForSidebar(p1)).withEmail(p1.getProfileName()).withIcon(getResources().getDrawable(R.drawable.avatar_profile)).withIdentifier(100);
        else
            profile = new ProfileDrawerItem().withName(p1.getRoleTypeForSidebar(p1)).withEmail(p1.getProfileName()).withIcon(getSquareCropDimensionForBitmap(getProfilePicture(p1).getAbsolutePath())).withIdentifier(100);
        // Each of p2 to p11 follows the same pattern as p1. The identifier 101 to 110 must match
        // the branch for that slot in both listeners.
        IProfile profile2;
        if (getProfilePicture(p2).exists() == false)
            profile2 = new ProfileDrawerItem().withName(p2.getRoleTypeForSidebar(p2)).withEmail(p2.getProfileName()).withIcon(getResources().getDrawable(R.drawable.avatar_profile)).withIdentifier(101);
        else
            profile2 = new ProfileDrawerItem().withName(p2.getRoleTypeForSidebar(p2)).withEmail(p2.getProfileName()).withIcon(getSquareCropDimensionForBitmap(getProfilePicture(p2).getAbsolutePath())).withIdentifier(101);
        IProfile profile3;
        if (getProfilePicture(p3).exists() == false)
            profile3 = new ProfileDrawerItem().withName(p3.getRoleTypeForSidebar(p3)).withEmail(p3.getProfileName()).withIcon(getResources().getDrawable(R.drawable.avatar_profile)).withIdentifier(102);
        else
            profile3 = new ProfileDrawerItem().withName(p3.getRoleTypeForSidebar(p3)).withEmail(p3.getProfileName()).withIcon(getSquareCropDimensionForBitmap(getProfilePicture(p3).getAbsolutePath())).withIdentifier(102);
        IProfile profile4;
        if (getProfilePicture(p4).exists() == false)
            profile4 = new ProfileDrawerItem().withName(p4.getRoleTypeForSidebar(p4)).withEmail(p4.getProfileName()).withIcon(getResources().getDrawable(R.drawable.avatar_profile)).withIdentifier(103);
        else
            profile4 = new ProfileDrawerItem().withName(p4.getRoleTypeForSidebar(p4)).withEmail(p4.getProfileName()).withIcon(getSquareCropDimensionForBitmap(getProfilePicture(p4).getAbsolutePath())).withIdentifier(103);
        IProfile profile5;
        if (getProfilePicture(p5).exists() == false)
            profile5 = new ProfileDrawerItem().withName(p5.getRoleTypeForSidebar(p5)).withEmail(p5.getProfileName()).withIcon(getResources().getDrawable(R.drawable.avatar_profile)).withIdentifier(104);
        else
            profile5 = new ProfileDrawerItem().withName(p5.getRoleTypeForSidebar(p5)).withEmail(p5.getProfileName()).withIcon(getSquareCropDimensionForBitmap(getProfilePicture(p5).getAbsolutePath())).withIdentifier(104);
        IProfile profile6;
        if (getProfilePicture(p6).exists() == false)
            profile6 = new ProfileDrawerItem().withName(p6.getRoleTypeForSidebar(p6)).withEmail(p6.getProfileName()).withIcon(getResources().getDrawable(R.drawable.avatar_profile)).withIdentifier(105);
        else
            profile6 = new ProfileDrawerItem().withName(p6.getRoleTypeForSidebar(p6)).withEmail(p6.getProfileName()).withIcon(getSquareCropDimensionForBitmap(getProfilePicture(p6).getAbsolutePath())).withIdentifier(105);
        IProfile profile7;
        if (getProfilePicture(p7).exists() == false)
            profile7 = new ProfileDrawerItem().withName(p7.getRoleTypeForSidebar(p7)).withEmail(p7.getProfileName()).withIcon(getResources().getDrawable(R.drawable.avatar_profile)).withIdentifier(106);
        else
            profile7 = new ProfileDrawerItem().withName(p7.getRoleTypeForSidebar(p7)).withEmail(p7.getProfileName()).withIcon(getSquareCropDimensionForBitmap(getProfilePicture(p7).getAbsolutePath())).withIdentifier(106);
        IProfile profile8;
        if (getProfilePicture(p8).exists() == false)
            profile8 = new ProfileDrawerItem().withName(p8.getRoleTypeForSidebar(p8)).withEmail(p8.getProfileName()).withIcon(getResources().getDrawable(R.drawable.avatar_profile)).withIdentifier(107);
        else
            profile8 = new ProfileDrawerItem().withName(p8.getRoleTypeForSidebar(p8)).withEmail(p8.getProfileName()).withIcon(getSquareCropDimensionForBitmap(getProfilePicture(p8).getAbsolutePath())).withIdentifier(107);
        IProfile profile9;
        if (getProfilePicture(p9).exists() == false)
            profile9 = new ProfileDrawerItem().withName(p9.getRoleTypeForSidebar(p9)).withEmail(p9.getProfileName()).withIcon(getResources().getDrawable(R.drawable.avatar_profile)).withIdentifier(108);
        else
            profile9 = new ProfileDrawerItem().withName(p9.getRoleTypeForSidebar(p9)).withEmail(p9.getProfileName()).withIcon(getSquareCropDimensionForBitmap(getProfilePicture(p9).getAbsolutePath())).withIdentifier(108);
        IProfile profile10;
        if (getProfilePicture(p10).exists() == false)
            profile10 = new ProfileDrawerItem().withName(p10.getRoleTypeForSidebar(p10)).withEmail(p10.getProfileName()).withIcon(getResources().getDrawable(R.drawable.avatar_profile)).withIdentifier(109);
        else
            profile10 = new ProfileDrawerItem().withName(p10.getRoleTypeForSidebar(p10)).withEmail(p10.getProfileName()).withIcon(getSquareCropDimensionForBitmap(getProfilePicture(p10).getAbsolutePath())).withIdentifier(109);
        IProfile profile11;
        if (getProfilePicture(p11).exists() == false)
            profile11 = new ProfileDrawerItem().withName(p11.getRoleTypeForSidebar(p11)).withEmail(p11.getProfileName()).withIcon(getResources().getDrawable(R.drawable.avatar_profile)).withIdentifier(110);
        else
            profile11 = new ProfileDrawerItem().withName(p11.getRoleTypeForSidebar(p11)).withEmail(p11.getProfileName()).withIcon(getSquareCropDimensionForBitmap(getProfilePicture(p11).getAbsolutePath())).withIdentifier(110);

        // The order given here is the order shown in the header. The settings item goes last with
        // identifier 3000, outside 100 to 110, so it never matches a profile-switch branch.
        headerResult = new AccountHeaderBuilder().withActivity(this).withHeaderBackground(R.drawable.wall).addProfiles(profile, profile2, profile3, profile4, profile5, profile6, profile7, profile8,
                profile9, profile10, profile11,
                new ProfileSettingDrawerItem().withName(getResources().getString(R.string.manage_account)).withIcon(getResources().getDrawable(R.drawable.dummy)).withIdentifier(3000)
        ).withOnAccountHeaderListener(new AccountHeader.OnAccountHeaderListener() {
            // Identifier 1 adds a new profile item. Identifiers 100 to 110 switch to p1 to p11,
            // and 3000 opens settings. Any other identifier does nothing.
            @Override
            public boolean onProfileChanged(View view, IProfile profile, boolean current) {
                // No item built in this method carries identifier 1, so this branch runs only for
                // an item with that ID added to the header in some other way.
                if (profile instanceof IDrawerItem && ((IDrawerItem) profile).getIdentifier() == 1) {
                    // The ID comes from the current header size plus 101. For example, 11 profiles
                    // plus the settings item give a size of 12, so the new ID is 113, just past
                    // the 100 to 110 range used above.
                    int newProfileId = headerResult.getProfiles().size() + 100 + 1;
                    IProfile newProfile = new ProfileDrawerItem().withNameShown(true).withName("Batman" + newProfileId).withEmail("batman" + newProfileId + "@gmail.com").withIcon(R.drawable.avatar_profile).withIdentifier(newProfileId);
                    // New items are placed before the last two entries. With 12 items the insert
                    // index is 10, which lands ahead of profile11 and the settings item.
                    if (headerResult.getProfiles() != null) {
                        // insert the new profile two places before the end of the list
                        headerResult.addProfile(newProfile, headerResult.getProfiles().size() - 2);
                    } else {
                        // Reached only when the header reports no profile list at all.
                        headerResult.addProfiles(newProfile);
                    }
                }
                else if(profile instanceof IDrawerItem && ((IDrawerItem) profile).getIdentifier() == 100) {
                    // The chosen ID is stored before the relaunch because elevenProfilesHeader
                    // builds p1 from getCurrentProfile. The new instance therefore shows this
                    // profile first.
                    SharedPref.setCurrentProfile(GroupActivityM.this,p1.getId());
                    // The preference is already written before this launch. If the launch throws,
                    // the exception is dropped and the stored profile stays changed.
                    try {
                        // The activity relaunches itself so that the header is rebuilt around the
                        // new current profile.
                        Intent newIntent = new Intent(GroupActivityM.this, GroupActivityM.class);
                        startActivityForResult(newIntent, 0);
                        // Passing 0 for both animations makes the relaunch look like an in-place
                        // refresh. The call has to come right after startActivityForResult to
                        // affect that transition.
                        overridePendingTransition(0, 0);
                    }catch (Exception e){
                    }
                }
                else if(profile instanceof IDrawerItem && ((IDrawerItem) profile).getIdentifier() == 101) {
                    SharedPref.setCurrentProfile(GroupActivityM.this,p2.getId());
                    try {
                        Intent newIntent = new Intent(GroupActivityM.this, GroupActivityM.class);
                        startActivityForResult(newIntent, 0);
                        overridePendingTransition(0, 0);
                    }catch (Exception e){
                    }
                }
                else if(profile instanceof IDrawerItem && ((IDrawerItem) profile).getIdentifier() == 102) {
                    SharedPref.setCurrentProfile(GroupActivityM.this,p3.getId());
                    try {
                        Intent newIntent = new Intent(GroupActivityM.this, GroupActivityM.class);
                        startActivityForResult(newIntent, 0);
                        overridePendingTransition(0, 0);
                    }catch (Exception e){
                    }
                }
                else if(profile instanceof IDrawerItem && ((IDrawerItem) profile).getIdentifier() == 103) {
                    SharedPref.setCurrentProfile(GroupActivityM.this,p4.getId());
                    try {
                        Intent newIntent = new Intent(GroupActivityM.this, GroupActivityM.class);
                        startActivityForResult(newIntent, 0);
                        overridePendingTransition(0, 0);
                    }catch (Exception e){
                    }
                }
                else if(profile instanceof IDrawerItem && ((IDrawerItem) profile).getIdentifier() == 104) {
                    SharedPref.setCurrentProfile(GroupActivityM.this,p5.getId());
                    try {
                        Intent newIntent = new Intent(GroupActivityM.this, GroupActivityM.class);
                        startActivityForResult(newIntent, 0);
                        overridePendingTransition(0, 0);
                    }catch (Exception e){
                    }
                }
                else if(profile instanceof IDrawerItem && ((IDrawerItem) profile).getIdentifier() == 105) {
                    SharedPref.setCurrentProfile(GroupActivityM.this,p6.getId());
                    try {
                        Intent newIntent = new Intent(GroupActivityM.this, GroupActivityM.class);
                        startActivityForResult(newIntent, 0);
                        overridePendingTransition(0, 0);
                    }catch (Exception e){
                    }
                }
                else if(profile instanceof IDrawerItem && ((IDrawerItem) profile).getIdentifier() == 106) {
                    SharedPref.setCurrentProfile(GroupActivityM.this,p7.getId());
                    try {
                        Intent newIntent = new Intent(GroupActivityM.this, GroupActivityM.class);
                        startActivityForResult(newIntent, 0);
                        overridePendingTransition(0, 0);
                    }catch (Exception e){
                    }
                }
                else if(profile instanceof IDrawerItem && ((IDrawerItem) profile).getIdentifier() == 107) {
                    SharedPref.setCurrentProfile(GroupActivityM.this,p8.getId());
                    try {
                        Intent newIntent = new Intent(GroupActivityM.this, GroupActivityM.class);
                        startActivityForResult(newIntent, 0);
                        overridePendingTransition(0, 0);
                    }catch (Exception e){
                    }
                }
                else if(profile instanceof IDrawerItem && ((IDrawerItem) profile).getIdentifier() == 108) {
                    SharedPref.setCurrentProfile(GroupActivityM.this,p9.getId());
                    try {
                        Intent newIntent = new Intent(GroupActivityM.this, GroupActivityM.class);
                        startActivityForResult(newIntent, 0);
                        overridePendingTransition(0, 0);
                    }catch (Exception e){
                    }
                }
                else if(profile instanceof IDrawerItem && ((IDrawerItem) profile).getIdentifier() == 109) {
                    SharedPref.setCurrentProfile(GroupActivityM.this,p10.getId());
                    try {
                        Intent newIntent = new Intent(GroupActivityM.this, GroupActivityM.class);
                        startActivityForResult(newIntent, 0);
                        overridePendingTransition(0, 0);
                    }catch (Exception e){
                    }
                }
                else if(profile instanceof IDrawerItem && ((IDrawerItem) profile).getIdentifier() == 110) {
                    SharedPref.setCurrentProfile(GroupActivityM.this,p11.getId());
                    try {
                        Intent newIntent = new Intent(GroupActivityM.this, GroupActivityM.class);
                        startActivityForResult(newIntent, 0);
                        overridePendingTransition(0, 0);
                    }catch (Exception e){
                    }
                }
                else if(profile instanceof IDrawerItem && ((IDrawerItem) profile).getIdentifier() == 3000) {
                    // Opening settings first resets the current profile to p1. p1 is the profile
                    // this header was built around.
                    SharedPref.setCurrentProfile(GroupActivityM.this,p1.getId());
                    try {
                        // Only the settings screen opens here. Unlike the profile items, this
                        // branch does not relaunch this activity.
                        Intent settingsIntent = new Intent(GroupActivityM.this, SettingsActivity.class);
                        startActivity(settingsIntent);

                    }
                    catch (Exception e){
                    }
                }
                // Returning false leaves the event unconsumed, so the drawer library still applies
                // its own handling after the switch.
                return false;
            }
        }).withOnAccountHeaderProfileImageListener(new AccountHeader.OnAccountHeaderProfileImageListener() {
            @Override
            public boolean onProfileImageClick(View view, IProfile profile, boolean current) {
                // This listener handles only identifiers 100 to 110. A click on the settings
                // item's image, or on an item with any other ID, falls through to return false.
                if(profile.getIdentifier() == 100) {
                    SharedPref.setCurrentProfile(GroupActivityM.this,p1.getId());
                    try {
                        Intent newIntent = new Intent(GroupActivityM.this, GroupActivityM.class);
                        startActivityForResult(newIntent, 0);
                        overridePendingTransition(0, 0);
                    }catch (Exception e){
                    }
                }
                else if(profile.getIdentifier() == 101) {
                    SharedPref.setCurrentProfile(GroupActivityM.this,p2.getId());
                    try {
                        Intent newIntent = new Intent(GroupActivityM.this, GroupActivityM.class);
                        startActivityForResult(newIntent, 0);
                        overridePendingTransition(0, 0);
                    }catch (Exception e){
                    }
                }
                else if(profile.getIdentifier() == 102) {
                    SharedPref.setCurrentProfile(GroupActivityM.this,p3.getId());
                    try {
                        Intent newIntent = new Intent(GroupActivityM.this, GroupActivityM.class);
                        startActivityForResult(newIntent, 0);
                        overridePendingTransition(0, 0);
                    }catch (Exception e){
                    }
                }
                else if(profile.getIdentifier() == 103) {
                    SharedPref.setCurrentProfile(GroupActivityM.this,p4.getId());
                    try {
                        Intent newIntent = new Intent(GroupActivityM.this, GroupActivityM.class);
                        startActivityForResult(newIntent, 0);
                        overridePendingTransition(0, 0);
                    }catch (Exception e){
                    }
                }
                else if(profile.getIdentifier() == 104) {
                    SharedPref.setCurrentProfile(GroupActivityM.this,p5.getId());
                    try {
                        Intent newIntent = new Intent(GroupActivityM.this, GroupActivityM.class);
                        startActivityForResult(newIntent, 0);
                        overridePendingTransition(0, 0);
                    }catch (Exception e){
                    }

                }
                else if(profile.getIdentifier() == 105) {
                    SharedPref.setCurrentProfile(GroupActivityM.this,p6.getId());
                    try {
                        Intent newIntent = new Intent(GroupActivityM.this, GroupActivityM.class);
                        startActivityForResult(newIntent, 0);
                        overridePendingTransition(0, 0);
                    }catch (Exception e){
                    }
                }
                else if(profile.getIdentifier() == 106) {
                    SharedPref.setCurrentProfile(GroupActivityM.this,p7.getId());
                    try {
                        Intent newIntent = new Intent(GroupActivityM.this, GroupActivityM.class);
                        startActivityForResult(newIntent, 0);
                        overridePendingTransition(0, 0);
                    }catch (Exception e){
                    }
                }
                else if(profile.getIdentifier() == 107) {
                    SharedPref.setCurrentProfile(GroupActivityM.this,p8.getId());
                    try {
                        Intent newIntent = new Intent(GroupActivityM.this, GroupActivityM.class);
                        startActivityForResult(newIntent, 0);
                        overridePendingTransition(0, 0);
                    }catch (Exception e){
                    }
                }
                else if(profile.getIdentifier() == 108) {
                    SharedPref.setCurrentProfile(GroupActivityM.this,p9.getId());
                    try {
                        Intent newIntent = new Intent(GroupActivityM.this, GroupActivityM.class);
                        startActivityForResult(newIntent, 0);
                        overridePendingTransition(0, 0);
                    }catch (Exception e){
                    }
                }
                else if(profile.getIdentifier() == 109) {
                    SharedPref.setCurrentProfile(GroupActivityM.this,p10.getId());
                    try {
                        Intent newIntent = new Intent(GroupActivityM.this, GroupActivityM.class);
                        startActivityForResult(newIntent, 0);
                        overridePendingTransition(0, 0);
                    }catch (Exception e){
                    }
                }
                else if(profile.getIdentifier() == 110) {
                    SharedPref.setCurrentProfile(GroupActivityM.this,p11.getId());
                    try {
                        Intent newIntent = new Intent(GroupActivityM.this, GroupActivityM.class);
                        startActivityForResult(newIntent, 0);
                        overridePendingTransition(0, 0);
                    }catch (Exception e){
                    }
                }
                // Not consuming the click keeps the library's default behaviour for image taps.
                return false;
            }

            // Long presses on a profile image are ignored and left to the library.
            @Override
            public boolean onProfileImageLongClick(View view, IProfile profile, boolean current) {
                // Returning false leaves the long press unconsumed.
                return false;
            }
        }).

                withSavedInstance(savedInstance).

                build();
        // The same header object is also kept in headerResult, which the listener above reads when
        // it adds items.
        return headerResult;
    }

    /**
     * Builds the account header from twelve profiles of account_id plus a settings entry. It
     * stores the header in headerResult and returns it.
     */
    public AccountHeader twelveProfilesHeader() {

        // p1 is the profile currently stored as current, and it always becomes the first item with
        // identifier 100. A null result fails on getId in the next line.
        p1 = SharedPref.getParsedProfileById(GroupActivityM.this, account_id, SharedPref.getCurrentProfile(GroupActivityM.this));

        // generateSignificatnPID must return at least eleven ids. Indexes 0 to 10 fill p2 to p12,
        // and a shorter array throws ArrayIndexOutOfBoundsException at the first missing index.
        String[] pid_array = generateSignificatnPID(p1.getId());
        Log.d("Tester", pid_array[1]);
        p2 = SharedPref.getParsedProfileById(GroupActivityM.this, account_id, pid_array[0]);
        p3 = SharedPref.getParsedProfileById(GroupActivityM.this, account_id, pid_array[1]);
        p4 = SharedPref.getParsedProfileById(GroupActivityM.this, account_id, pid_array[2]);
        p5 = SharedPref.getParsedProfileById(GroupActivityM.this, account_id, pid_array[3]);
        p6 = SharedPref.getParsedProfileById(GroupActivityM.this, account_id, pid_array[4]);
        p7 = SharedPref.getParsedProfileById(GroupActivityM.this, account_id, pid_array[5]);
        p8 = SharedPref.getParsedProfileById(GroupActivityM.this, account_id, pid_array[6]);
        p9 = SharedPref.getParsedProfileById(GroupActivityM.this, account_id, pid_array[7]);
        p10 = SharedPref.getParsedProfileById(GroupActivityM.this, account_id, pid_array[8]);
        p11 = SharedPref.getParsedProfileById(GroupActivityM.this, account_id, pid_array[9]);
        p12 = SharedPref.getParsedProfileById(GroupActivityM.this, account_id, pid_array[10]);

        // Each drawer item gets identifier 100 plus its slot: p1 is 100, p2 is 101, and so on up
        // to p12 at 111. The settings entry is 3000. Both listeners below map a clicked identifier
        // back to p1..p12 by these numbers, so any change here must be mirrored in both.
        IProfile profile = null;
        IProfile profile2 = null;
        IProfile profile3 = null;
        IProfile profile4 = null;
        IProfile profile5 = null;
        IProfile profile6 = null;
        IProfile profile7 = null;
        IProfile profile8 = null;
        IProfile profile9 = null;
        IProfile profile10 = null;
        IProfile profile11 = null;
        IProfile profile12 = null;

        // With no picture file the bundled avatar is used; otherwise the file at that path is
        // cropped square for the icon. Each of p1 to p12 must be non-null, because its methods are
        // called whichever branch runs.
        if (!getProfilePicture(p1).exists())
            profile = new ProfileDrawerItem().withName(p1.getRoleTypeForSidebar(p1)).withEmail(p1.getProfileName()).withIcon(getResources().getDrawable(R.drawable.avatar_profile)).withIdentifier(100);
        else
            profile = new ProfileDrawerItem().withName(p1.getRoleTypeForSidebar(p1)).withEmail(p1.getProfileName()).withIcon(getSquareCropDimensionForBitmap(getProfilePicture(p1).getAbsolutePath())).withIdentifier(100);

        if (!getProfilePicture(p2).exists())
            profile2 = new ProfileDrawerItem().withName(p2.getRoleTypeForSidebar(p2)).withEmail(p2.getProfileName()).withIcon(getResources().getDrawable(R.drawable.avatar_profile)).withIdentifier(101);
        else
            profile2 = new ProfileDrawerItem().withName(p2.getRoleTypeForSidebar(p2)).withEmail(p2.getProfileName()).withIcon(getSquareCropDimensionForBitmap(getProfilePicture(p2).getAbsolutePath())).withIdentifier(101);

        if (!getProfilePicture(p3).exists())
            profile3 = new ProfileDrawerItem().withName(p3.getRoleTypeForSidebar(p3)).withEmail(p3.getProfileName()).withIcon(getResources().getDrawable(R.drawable.avatar_profile)).withIdentifier(102);
        else
            profile3 = new ProfileDrawerItem().withName(p3.getRoleTypeForSidebar(p3)).withEmail(p3.getProfileName()).withIcon(getSquareCropDimensionForBitmap(getProfilePicture(p3).getAbsolutePath())).withIdentifier(102);

        if (!getProfilePicture(p4).exists())
            profile4 = new ProfileDrawerItem().withName(p4.getRoleTypeForSidebar(p4)).withEmail(p4.getProfileName()).withIcon(getResources().getDrawable(R.drawable.avatar_profile)).withIdentifier(103);
        else
            profile4 = new ProfileDrawerItem().withName(p4.getRoleTypeForSidebar(p4)).withEmail(p4.getProfileName()).withIcon(getSquareCropDimensionForBitmap(getProfilePicture(p4).getAbsolutePath())).withIdentifier(103);

        if (!getProfilePicture(p5).exists())
            profile5 = new ProfileDrawerItem().withName(p5.getRoleTypeForSidebar(p5)).withEmail(p5.getProfileName()).withIcon(getResources().getDrawable(R.drawable.avatar_profile)).withIdentifier(104);
        else
            profile5 = new ProfileDrawerItem().withName(p5.getRoleTypeForSidebar(p5)).withEmail(p5.getProfileName()).withIcon(getSquareCropDimensionForBitmap(getProfilePicture(p5).getAbsolutePath())).withIdentifier(104);

        if (!getProfilePicture(p6).exists())
            profile6 = new ProfileDrawerItem().withName(p6.getRoleTypeForSidebar(p6)).withEmail(p6.getProfileName()).withIcon(getResources().getDrawable(R.drawable.avatar_profile)).withIdentifier(105);
        else
            profile6 = new ProfileDrawerItem().withName(p6.getRoleTypeForSidebar(p6)).withEmail(p6.getProfileName()).withIcon(getSquareCropDimensionForBitmap(getProfilePicture(p6).getAbsolutePath())).withIdentifier(105);

        if (!getProfilePicture(p7).exists())
            profile7 = new ProfileDrawerItem().withName(p7.getRoleTypeForSidebar(p7)).withEmail(p7.getProfileName()).withIcon(getResources().getDrawable(R.drawable.avatar_profile)).withIdentifier(106);
        else
            profile7 = new ProfileDrawerItem().withName(p7.getRoleTypeForSidebar(p7)).withEmail(p7.getProfileName()).withIcon(getSquareCropDimensionForBitmap(getProfilePicture(p7).getAbsolutePath())).withIdentifier(106);

        if (!getProfilePicture(p8).exists())
            profile8 = new ProfileDrawerItem().withName(p8.getRoleTypeForSidebar(p8)).withEmail(p8.getProfileName()).withIcon(getResources().getDrawable(R.drawable.avatar_profile)).withIdentifier(107);
        else
            profile8 = new ProfileDrawerItem().withName(p8.getRoleTypeForSidebar(p8)).withEmail(p8.getProfileName()).withIcon(getSquareCropDimensionForBitmap(getProfilePicture(p8).getAbsolutePath())).withIdentifier(107);

        if (!getProfilePicture(p9).exists())
            profile9 = new ProfileDrawerItem().withName(p9.getRoleTypeForSidebar(p9)).withEmail(p9.getProfileName()).withIcon(getResources().getDrawable(R.drawable.avatar_profile)).withIdentifier(108);
        else
            profile9 = new ProfileDrawerItem().withName(p9.getRoleTypeForSidebar(p9)).withEmail(p9.getProfileName()).withIcon(getSquareCropDimensionForBitmap(getProfilePicture(p9).getAbsolutePath())).withIdentifier(108);

        if (!getProfilePicture(p10).exists())
            profile10 = new ProfileDrawerItem().withName(p10.getRoleTypeForSidebar(p10)).withEmail(p10.getProfileName()).withIcon(getResources().getDrawable(R.drawable.avatar_profile)).withIdentifier(109);
        else
            profile10 = new ProfileDrawerItem().withName(p10.getRoleTypeForSidebar(p10)).withEmail(p10.getProfileName()).withIcon(getSquareCropDimensionForBitmap(getProfilePicture(p10).getAbsolutePath())).withIdentifier(109);

        if (!getProfilePicture(p11).exists())
            profile11 = new ProfileDrawerItem().withName(p11.getRoleTypeForSidebar(p11)).withEmail(p11.getProfileName()).withIcon(getResources().getDrawable(R.drawable.avatar_profile)).withIdentifier(110);
        else
            profile11 = new ProfileDrawerItem().withName(p11.getRoleTypeForSidebar(p11)).withEmail(p11.getProfileName()).withIcon(getSquareCropDimensionForBitmap(getProfilePicture(p11).getAbsolutePath())).withIdentifier(110);

        // p12 gets 111, the last identifier that both listeners check.
        if (!getProfilePicture(p12).exists())
            profile12 = new ProfileDrawerItem().withName(p12.getRoleTypeForSidebar(p12)).withEmail(p12.getProfileName()).withIcon(getResources().getDrawable(R.drawable.avatar_profile)).withIdentifier(111);
        else
            profile12 = new ProfileDrawerItem().withName(p12.getRoleTypeForSidebar(p12)).withEmail(p12.getProfileName()).withIcon(getSquareCropDimensionForBitmap(getProfilePicture(p12).getAbsolutePath())).withIdentifier(111);


        // Create the AccountHeader
        headerResult = new AccountHeaderBuilder()
                .withActivity(this)
                .withHeaderBackground(R.drawable.wall)
                .addProfiles(
                        profile,
                        profile2,
                        profile3,
                        profile4,
                        profile5,
                        profile6,
                        profile7,
                        profile8,
                        profile9,
                        profile10,
                        profile11,
                        profile12,
                        new ProfileSettingDrawerItem().withName(getResources().getString(R.string.manage_account)).withIcon(getResources().getDrawable(R.drawable.dummy)).withIdentifier(3000)
                )
                .withOnAccountHeaderListener(new AccountHeader.OnAccountHeaderListener() {
                    @Override
                    public boolean onProfileChanged(View view, IProfile profile, boolean current) {
                        //if the clicked item has the identifier 1 add a new profile
                        if (profile instanceof IDrawerItem && ((IDrawerItem) profile).getIdentifier() == 1) {
                            int count = 100 + headerResult.getProfiles().size() + 1;
                            IProfile<ProfileDrawerItem> newProfile = new ProfileDrawerItem().withNameShown(true).withName("Batman" + count).withEmail("batman" + count + "@gmail.com").withIcon(R.drawable.avatar_profile).withIdentifier(count);
                            if (headerResult.getProfiles() != null) {
                                headerResult.addProfile(newProfile, headerResult.getProfiles().size() - 2);
                            } else {
                                headerResult.addProfiles(newProfile);
                            }
                        }
                        else if (profile instanceof IDrawerItem && ((IDrawerItem) profile).getIdentifier() == 100) {
                            //not consume the event
                            SharedPref.setCurrentProfile(GroupActivityM.this, p1.getId());
                            // The chosen id is written as the current profile before the relaunch.
                            // If starting the activity throws, the empty catch swallows it, but
                            // the stored current profile has already changed. Relaunching this
                            // activity makes it rebuild the header around the new current profile.
                            // overridePendingTransition(0, 0) drops the transition animation.
                            try {
                                Intent newIntent = new Intent(GroupActivityM.this, GroupActivityM.class);
                                startActivityForResult(newIntent, 0);
                                overridePendingTransition(0, 0);
                            } catch (Exception e) {
                            }
                        } else if (profile instanceof IDrawerItem && ((IDrawerItem) profile).getIdentifier() == 101) {
                            //not consume the event
                            SharedPref.setCurrentProfile(GroupActivityM.this, p2.getId());
                            try {
                                Intent newIntent = new Intent(GroupActivityM.this, GroupActivityM.class);
                                startActivityForResult(newIntent, 0);
                                overridePendingTransition(0, 0);
                            } catch (Exception e) {
                            }
                        } else if (profile instanceof IDrawerItem && ((IDrawerItem) profile).getIdentifier() == 102) {
                            //not consume the event
                            SharedPref.setCurrentProfile(GroupActivityM.this, p3.getId());
                            try {
                                Intent newIntent = new Intent(GroupActivityM.this, GroupActivityM.class);
                                startActivityForResult(newIntent, 0);
                                overridePendingTransition(0, 0);
                            } catch (Exception e) {
                            }
                        } else if (profile instanceof IDrawerItem && ((IDrawerItem) profile).getIdentifier() == 103) {
                            //not consume the event
                            SharedPref.setCurrentProfile(GroupActivityM.this, p4.getId());
                            try {
                                Intent newIntent = new Intent(GroupActivityM.this, GroupActivityM.class);
                                startActivityForResult(newIntent, 0);
                                overridePendingTransition(0, 0);
                            } catch (Exception e) {
                            }
                        } else if (profile instanceof IDrawerItem && ((IDrawerItem) profile).getIdentifier() == 104) {
                            //not consume the event
                            SharedPref.setCurrentProfile(GroupActivityM.this, p5.getId());
                            try {
                                Intent newIntent = new Intent(GroupActivityM.this, GroupActivityM.class);
                                startActivityForResult(newIntent, 0);
                                overridePendingTransition(0, 0);
                            } catch (Exception e) {
                            }
                        } else if (profile instanceof IDrawerItem && ((IDrawerItem) profile).getIdentifier() == 105) {
                            //not consume the event
                            SharedPref.setCurrentProfile(GroupActivityM.this, p6.getId());
                            try {
                                Intent newIntent = new Intent(GroupActivityM.this, GroupActivityM.class);
                                startActivityForResult(newIntent, 0);
                                overridePendingTransition(0, 0);
                            } catch (Exception e) {
                            }
                        } else if (profile instanceof IDrawerItem && ((IDrawerItem) profile).getIdentifier() == 106) {
                            //not consume the event
                            SharedPref.setCurrentProfile(GroupActivityM.this, p7.getId());
                            try {
                                Intent newIntent = new Intent(GroupActivityM.this, GroupActivityM.class);
                                startActivityForResult(newIntent, 0);
                                overridePendingTransition(0, 0);
                            } catch (Exception e) {
                            }
                        } else if (profile instanceof IDrawerItem && ((IDrawerItem) profile).getIdentifier() == 107) {
                            //not consume the event
                            SharedPref.setCurrentProfile(GroupActivityM.this, GroupActivityM.this.p8.getId());
                            try {
                                Intent newIntent = new Intent(GroupActivityM.this, GroupActivityM.class);
                                startActivityForResult(newIntent, 0);
                                overridePendingTransition(0, 0);
                            } catch (Exception e) {
                            }
                        } else if (profile instanceof IDrawerItem && ((IDrawerItem) profile).getIdentifier() == 108) {
                            //not consume the event
                            SharedPref.setCurrentProfile(GroupActivityM.this, p9.getId());
                            try {
                                Intent newIntent = new Intent(GroupActivityM.this, GroupActivityM.class);
                                startActivityForResult(newIntent, 0);
                                overridePendingTransition(0, 0);
                            } catch (Exception e) {
                            }
                        } else if (profile instanceof IDrawerItem && ((IDrawerItem) profile).getIdentifier() == 109) {
                            //not consume the event
                            SharedPref.setCurrentProfile(GroupActivityM.this, p10.getId());
                            try {
                                Intent newIntent = new Intent(GroupActivityM.this, GroupActivityM.class);
                                startActivityForResult(newIntent, 0);
                                overridePendingTransition(0, 0);
                            } catch (Exception e) {
                            }
                        } else if (profile instanceof IDrawerItem && ((IDrawerItem) profile).getIdentifier() == 110) {
                            //not consume the event
                            SharedPref.setCurrentProfile(GroupActivityM.this, p11.getId());
                            try {
                                Intent newIntent = new Intent(GroupActivityM.this, GroupActivityM.class);
                                startActivityForResult(newIntent, 0);
                                overridePendingTransition(0, 0);
                            } catch (Exception e) {
                            }
                        } else if (profile instanceof IDrawerItem && ((IDrawerItem) profile).getIdentifier() == 111) {
                            //not consume the event
                            SharedPref.setCurrentProfile(GroupActivityM.this, p12.getId());
                            try {
                                Intent newIntent = new Intent(GroupActivityM.this, GroupActivityM.class);
                                startActivityForResult(newIntent, 0);
                                overridePendingTransition(0, 0);
                            } catch (Exception e) {
                            }
                        } else if (profile instanceof IDrawerItem && ((IDrawerItem) profile).getIdentifier() == 3000) {

                            // p1 was read as the current profile when the header was built. This
                            // writes that profile back before settings opens, replacing any
                            // current profile stored since then.
                            SharedPref.setCurrentProfile(GroupActivityM.this, p1.getId());

                            //not consume the event
                            try {
                                // Settings is started with startActivity, unlike the profile
                                // switches, which use startActivityForResult with request code 0.
                                // An exception on launch is swallowed.
                                Intent settingsIntent = new Intent(GroupActivityM.this, SettingsActivity.class);
                                startActivity(settingsIntent);
                            } catch (Exception e) {
                            }
                        }

                        // Every path returns false, so the header never consumes the event. Its
                        // default handling still runs after a profile switch or the settings
                        // launch.
                        return false;
                    }
                })
                .withOnAccountHeaderProfileImageListener(new AccountHeader.OnAccountHeaderProfileImageListener() {
                    // Uses the same identifier-to-profile mapping as onProfileChanged, but reads
                    // the identifier straight from IProfile without the IDrawerItem check.
                    // Identifier 3000 has no case here, so clicking the settings item's image only
                    // returns false.
                    @Override
                    public boolean onProfileImageClick(View view, IProfile profile, boolean current) {
                        if (profile.getIdentifier() == 100) {
                            SharedPref.setCurrentProfile(GroupActivityM.this, p1.getId());
                            try {
                                Intent newIntent = new Intent(GroupActivityM.this, GroupActivityM.class);
                                startActivityForResult(newIntent, 0);
                                overridePendingTransition(0, 0);
                            } catch (Exception e) {
                            }
                        } else if (profile.getIdentifier() == 101) {
                            SharedPref.setCurrentProfile(GroupActivityM.this, p2.getId());
                            try {
                                Intent newIntent = new Intent(GroupActivityM.this, GroupActivityM.class);
                                startActivityForResult(newIntent, 0);
                                overridePendingTransition(0, 0);
                            } catch (Exception e) {
                            }
                        } else if (profile.getIdentifier() == 102) {
                            SharedPref.setCurrentProfile(GroupActivityM.this, p3.getId());
                            try {
                                Intent newIntent = new Intent(GroupActivityM.this, GroupActivityM.class);
                                startActivityForResult(newIntent, 0);
                                overridePendingTransition(0, 0);
                            } catch (Exception e) {
                            }
                        } else if (profile.getIdentifier() == 103) {
                            SharedPref.setCurrentProfile(GroupActivityM.this, p4.getId());
                            try {
                                Intent newIntent = new Intent(GroupActivityM.this, GroupActivityM.class);
                                startActivityForResult(newIntent, 0);
                                overridePendingTransition(0, 0);
                            } catch (Exception e) {
                            }
                        } else if (profile.getIdentifier() == 104) {
                            SharedPref.setCurrentProfile(GroupActivityM.this, p5.getId());
                            try {
                                Intent newIntent = new Intent(GroupActivityM.this, GroupActivityM.class);
                                startActivityForResult(newIntent, 0);
                                overridePendingTransition(0, 0);
                            } catch (Exception e) {
                            }
                        } else if (profile.getIdentifier() == 105) {
                            SharedPref.setCurrentProfile(GroupActivityM.this, p6.getId());
                            try {
                                Intent newIntent = new Intent(GroupActivityM.this, GroupActivityM.class);
                                startActivityForResult(newIntent, 0);
                                overridePendingTransition(0, 0);
                            } catch (Exception e) {
                            }
                        } else if (profile.getIdentifier() == 106) {
                            SharedPref.setCurrentProfile(GroupActivityM.this, p7.getId());
                            try {
                                Intent newIntent = new Intent(GroupActivityM.this, GroupActivityM.class);
                                startActivityForResult(newIntent, 0);
                                overridePendingTransition(0, 0);
                            } catch (Exception e) {
                            }
                        } else if (profile.getIdentifier() == 107) {
                            SharedPref.setCurrentProfile(GroupActivityM.this, p8.getId());
                            try {
                                Intent newIntent = new Intent(GroupActivityM.this, GroupActivityM.class);
                                startActivityForResult(newIntent, 0);
                                overridePendingTransition(0, 0);
                            } catch (Exception e) {
                            }
                        } else if (profile.getIdentifier() == 108) {
                            SharedPref.setCurrentProfile(GroupActivityM.this, p9.getId());
                            try {
                                Intent newIntent = new Intent(GroupActivityM.this, GroupActivityM.class);
                                startActivityForResult(newIntent, 0);
                                overridePendingTransition(0, 0);
                            } catch (Exception e) {
                            }
                        } else if (profile.getIdentifier() == 109) {
                            SharedPref.setCurrentProfile(GroupActivityM.this, p10.getId());
                            try {
                                Intent newIntent = new Intent(GroupActivityM.this, GroupActivityM.class);
                                startActivityForResult(newIntent, 0);
                                overridePendingTransition(0, 0);
                            } catch (Exception e) {
                            }
                        } else if (profile.getIdentifier() == 110) {
                            SharedPref.setCurrentProfile(GroupActivityM.this, p11.getId());
                            try {
                                Intent newIntent = new Intent(GroupActivityM.this, GroupActivityM.class);
                                startActivityForResult(newIntent, 0);
                                overridePendingTransition(0, 0);
                            } catch (Exception e) {
                            }
                        } else if (profile.getIdentifier() == 111) {
                            SharedPref.setCurrentProfile(GroupActivityM.this, p12.getId());
                            try {
                                Intent newIntent = new Intent(GroupActivityM.this, GroupActivityM.class);
                                startActivityForResult(newIntent, 0);
                                overridePendingTransition(0, 0);
                            } catch (Exception e) {
                            }
                        }
                        return false;
                    }

                    // Long clicks on a profile image do nothing here and are left to the header's
                    // default handling.
                    @Override
                    public boolean onProfileImageLongClick(View view, IProfile profile, boolean current) {
                        return false;

                    }
                })
                .withSavedInstance(savedInstance)
                .build();
        // The header is also kept in headerResult, which the onProfileChanged listener reads when
        // it runs.
        return headerResult;
    }

    /**
     * Builds an account header with thirteen profile entries and one settings entry, and stores it
     * in headerResult. It also reloads p1 to p13 from SharedPref on every call, so calling it
     * again replaces the values the click listeners use.
     */
    public AccountHeader thriteenProfilesHeader() {
        // p1 is always the stored current profile, so it always gets identifier 100. The same
        // SharedPref call with account_id resolves every later id.
        p1 = SharedPref.getParsedProfileById(GroupActivityM.this, account_id, SharedPref.getCurrentProfile(GroupActivityM.this));
        // The array must hold at least twelve ids because indexes 0 to 11 are read below; a
        // shorter array throws ArrayIndexOutOfBoundsException before any drawer item is built. The
        // ids fill profiles p2 to p13 in array order.
        String[] pid_array = generateSignificatnPID(p1.getId());
        // This reads pid_array[1], so it fails on an array of fewer than two entries, even before
        // the profile lookups below.
        Log.d("Tester", pid_array[1]);
        p2 = SharedPref.getParsedProfileById(GroupActivityM.this, account_id, pid_array[0]);
        p3 = SharedPref.getParsedProfileById(GroupActivityM.this, account_id, pid_array[1]);
        p4 = SharedPref.getParsedProfileById(GroupActivityM.this, account_id, pid_array[2]);
        p5 = SharedPref.getParsedProfileById(GroupActivityM.this, account_id, pid_array[3]);
        p6 = SharedPref.getParsedProfileById(GroupActivityM.this, account_id, pid_array[4]);
        p7 = SharedPref.getParsedProfileById(GroupActivityM.this, account_id, pid_array[5]);
        p8 = SharedPref.getParsedProfileById(GroupActivityM.this, account_id, pid_array[6]);
        p9 = SharedPref.getParsedProfileById(GroupActivityM.this, account_id, pid_array[7]);
        p10 = SharedPref.getParsedProfileById(GroupActivityM.this, account_id, pid_array[8]);
        p11 = SharedPref.getParsedProfileById(GroupActivityM.this, account_id, pid_array[9]);
        p12 = SharedPref.getParsedProfileById(GroupActivityM.this, account_id, pid_array[10]);
        p13 = SharedPref.getParsedProfileById(GroupActivityM.this, account_id, pid_array[11]);

        IProfile profile;
        // When no picture file exists, the bundled avatar_profile drawable is used. Otherwise the
        // file at its absolute path is passed to getSquareCropDimensionForBitmap. The same rule
        // repeats for each of p2 to p13, differing only in the profile and its identifier.
        if (!getProfilePicture(p1).exists()) {
            profile = new ProfileDrawerItem().withName(p1.getRoleTypeForSidebar(p1)).withEmail(p1.getProfileName()).withIcon(getResources().getDrawable(R.drawable.avatar_profile)).withIdentifier(100);
        } else {

            profile = new ProfileDrawerItem().withName(p1.getRoleTypeForSidebar(p1)).withEmail(p1.getProfileName()).withIcon(getSquareCropDimensionForBitmap(getProfilePicture(p1).getAbsolutePath())).withIdentifier(100);
        }

        IProfile profile2;
        if (!getProfilePicture(p2).exists()) {
            profile2 = new ProfileDrawerItem().withName(p2.getRoleTypeForSidebar(p2)).withEmail(p2.getProfileName()).withIcon(getResources().getDrawable(R.drawable.avatar_profile)).withIdentifier(101);
        } else {

            profile2 = new ProfileDrawerItem().withName(p2.getRoleTypeForSidebar(p2)).withEmail(p2.getProfileName()).withIcon(getSquareCropDimensionForBitmap(getProfilePicture(p2).getAbsolutePath())).withIdentifier(101);
        }

        IProfile profile3;
        if (!getProfilePicture(p3).exists()) {
            profile3 = new ProfileDrawerItem().withName(p3.getRoleTypeForSidebar(p3)).withEmail(p3.getProfileName()).withIcon(getResources().getDrawable(R.drawable.avatar_profile)).withIdentifier(102);
        } else {
            profile3 = new ProfileDrawerItem().withName(p3.getRoleTypeForSidebar(p3)).withEmail(p3.getProfileName()).withIcon(getSquareCropDimensionForBitmap(getProfilePicture(p3).getAbsolutePath())).withIdentifier(102);
        }

        IProfile profile4;
        if (!getProfilePicture(p4).exists()) {
            profile4 = new ProfileDrawerItem().withName(p4.getRoleTypeForSidebar(p4)).withEmail(p4.getProfileName()).withIcon(getResources().getDrawable(R.drawable.avatar_profile)).withIdentifier(103);
        } else {
            profile4 = new ProfileDrawerItem().withName(p4.getRoleTypeForSidebar(p4)).withEmail(p4.getProfileName()).withIcon(getSquareCropDimensionForBitmap(getProfilePicture(p4).getAbsolutePath())).withIdentifier(103);
        }

        IProfile profile5;
        if (!getProfilePicture(p5).exists()) {
            profile5 = new ProfileDrawerItem().withName(p5.getRoleTypeForSidebar(p5)).withEmail(p5.getProfileName()).withIcon(getResources().getDrawable(R.drawable.avatar_profile)).withIdentifier(104);
        } else {

            profile5 = new ProfileDrawerItem().withName(p5.getRoleTypeForSidebar(p5)).withEmail(p5.getProfileName()).withIcon(getSquareCropDimensionForBitmap(getProfilePicture(p5).getAbsolutePath())).withIdentifier(104);
        }

        IProfile profile6;
        if (!getProfilePicture(p6).exists()) {
            profile6 = new ProfileDrawerItem().withName(p6.getRoleTypeForSidebar(p6)).withEmail(p6.getProfileName()).withIcon(getResources().getDrawable(R.drawable.avatar_profile)).withIdentifier(105);
        } else {

            profile6 = new ProfileDrawerItem().withName(p6.getRoleTypeForSidebar(p6)).withEmail(p6.getProfileName()).withIcon(getSquareCropDimensionForBitmap(getProfilePicture(p6).getAbsolutePath())).withIdentifier(105);
        }

        IProfile profile7;
        if (!getProfilePicture(p7).exists()) {
            profile7 = new ProfileDrawerItem().withName(p7.getRoleTypeForSidebar(p7)).withEmail(p7.getProfileName()).withIcon(getResources().getDrawable(R.drawable.avatar_profile)).withIdentifier(106);
        } else {

            profile7 = new ProfileDrawerItem().withName(p7.getRoleTypeForSidebar(p7)).withEmail(p7.getProfileName()).withIcon(getSquareCropDimensionForBitmap(getProfilePicture(p7).getAbsolutePath())).withIdentifier(106);
        }

        IProfile profile8;
        if (!getProfilePicture(p8).exists()) {
            profile8 = new ProfileDrawerItem().withName(p8.getRoleTypeForSidebar(p8)).withEmail(p8.getProfileName()).withIcon(getResources().getDrawable(R.drawable.avatar_profile)).withIdentifier(107);
        } else {

            profile8 = new ProfileDrawerItem().withName(p8.getRoleTypeForSidebar(p8)).withEmail(p8.getProfileName()).withIcon(getSquareCropDimensionForBitmap(getProfilePicture(p8).getAbsolutePath())).withIdentifier(107);
        }

        IProfile profile9;
        if (!getProfilePicture(p9).exists()) {
            profile9 = new ProfileDrawerItem().withName(p9.getRoleTypeForSidebar(p9)).withEmail(p9.getProfileName()).withIcon(getResources().getDrawable(R.drawable.avatar_profile)).withIdentifier(108);
        } else {

            profile9 = new ProfileDrawerItem().withName(p9.getRoleTypeForSidebar(p9)).withEmail(p9.getProfileName()).withIcon(getSquareCropDimensionForBitmap(getProfilePicture(p9).getAbsolutePath())).withIdentifier(108);
        }

        IProfile profile10;
        if (!getProfilePicture(p10).exists()) {
            profile10 = new ProfileDrawerItem().withName(p10.getRoleTypeForSidebar(p10)).withEmail(p10.getProfileName()).withIcon(getResources().getDrawable(R.drawable.avatar_profile)).withIdentifier(109);
        } else {

            profile10 = new ProfileDrawerItem().withName(p10.getRoleTypeForSidebar(p10)).withEmail(p10.getProfileName()).withIcon(getSquareCropDimensionForBitmap(getProfilePicture(p10).getAbsolutePath())).withIdentifier(109);
        }

        IProfile profile11;
        if (!getProfilePicture(p11).exists()) {
            profile11 = new ProfileDrawerItem().withName(p11.getRoleTypeForSidebar(p11)).withEmail(p11.getProfileName()).withIcon(getResources().getDrawable(R.drawable.avatar_profile)).withIdentifier(110);
        } else {

            profile11 = new ProfileDrawerItem().withName(p11.getRoleTypeForSidebar(p11)).withEmail(p11.getProfileName()).withIcon(getSquareCropDimensionForBitmap(getProfilePicture(p11).getAbsolutePath())).withIdentifier(110);
        }

        IProfile profile12;
        if (!getProfilePicture(p12).exists()) {
            profile12 = new ProfileDrawerItem().withName(p12.getRoleTypeForSidebar(p12)).withEmail(p12.getProfileName()).withIcon(getResources().getDrawable(R.drawable.avatar_profile)).withIdentifier(111);
        } else {

            profile12 = new ProfileDrawerItem().withName(p12.getRoleTypeForSidebar(p12)).withEmail(p12.getProfileName()).withIcon(getSquareCropDimensionForBitmap(getProfilePicture(p12).getAbsolutePath())).withIdentifier(111);
        }

        IProfile profile13;
        if (!getProfilePicture(p13).exists()) {
            profile13 = new ProfileDrawerItem().withName(p13.getRoleTypeForSidebar(p13)).withEmail(p13.getProfileName()).withIcon(getResources().getDrawable(R.drawable.avatar_profile)).withIdentifier(112);
        } else {

            profile13 = new ProfileDrawerItem().withName(p13.getRoleTypeForSidebar(p13)).withEmail(p13.getProfileName()).withIcon(getSquareCropDimensionForBitmap(getProfilePicture(p13).getAbsolutePath())).withIdentifier(112);
        }

        // The order passed to addProfiles is the order shown in the header. Identifiers 100 to 112
        // follow p1 to p13, and 3000 marks the settings entry. Both listeners below match on these
        // same numbers, so a change here has to be made in the listeners too.
        headerResult = new AccountHeaderBuilder()
                .withActivity(GroupActivityM.this)
                .withHeaderBackground(R.drawable.wall)
                .addProfiles(
                        profile, profile2, profile3, profile4, profile5, profile6, profile7, profile8, profile9, profile10, profile11, profile12, profile13,
                        new ProfileSettingDrawerItem().withName(getResources().getString(R.string.manage_account)).withIcon(getResources().getDrawable(R.drawable.dummy)).withIdentifier(3000)
                )
                .withOnAccountHeaderListener(new AccountHeader.OnAccountHeaderListener() {
                    // The listener runs only when an entry is clicked, after build() has returned
                    // and headerResult has been assigned. That is why it can read headerResult and
                    // the p fields. It reads whatever the fields hold at click time, so a later
                    // call to this method changes the profile each identifier switches to.
                    @Override
                    public boolean onProfileChanged(View view, IProfile profile, boolean current) {
                        //if the clicked item has the identifier 1 add a new profile
                        if (profile instanceof IDrawerItem && ((IDrawerItem) profile).getIdentifier() == 1) {
                            // The new identifier is 101 plus the current number of entries in the
                            // header. With 14 entries it is 100 + 14 + 1 = 115.
                            int count = 100 + headerResult.getProfiles().size() + 1;
                            IProfile newProfile = new ProfileDrawerItem().withNameShown(true).withName("Batman" + count).withEmail("batman" + count + "@mail.example").withIcon(R.drawable.avatar_profile).withIdentifier(count);
                            // With a non-null list, the new entry goes in at index size() - 2.
                            // With 14 entries it lands at index 12, ahead of the last two.
                            if (headerResult.getProfiles() != null) {
                                //insert the new profile above the last two entries
                                headerResult.addProfile(newProfile, headerResult.getProfiles().size() - 2);
                            } else {
                                // This branch runs only when getProfiles() returned null; the new
                                // entry is then added without a position.
                                headerResult.addProfiles(newProfile);
                            }
                        } else if (profile instanceof IDrawerItem && ((IDrawerItem) profile).getIdentifier() == 100) {
                            SharedPref.setCurrentProfile(GroupActivityM.this, p1.getId());
                            // Exceptions from starting the activity are discarded. The stored
                            // current profile from the line above stays changed even if no new
                            // screen opens.
                            try {
                                Intent newIntent = new Intent(GroupActivityM.this, GroupActivityM.class);
                                startActivityForResult(newIntent, 0);
                                // Passing zero for both animations swaps screens without a
                                // transition, so the switch looks like it happens in place. It has
                                // to run right after startActivityForResult to apply to that
                                // start.
                                overridePendingTransition(0, 0);
                            } catch (Exception e) {
                            }
                        } else if (profile instanceof IDrawerItem && ((IDrawerItem) profile).getIdentifier() == 101) {
                            SharedPref.setCurrentProfile(GroupActivityM.this, p2.getId());
                            try {
                                Intent newIntent = new Intent(GroupActivityM.this, GroupActivityM.class);
                                startActivityForResult(newIntent, 0);
                                overridePendingTransition(0, 0);
                            } catch (Exception e) {
                            }
                        } else if (profile instanceof IDrawerItem && ((IDrawerItem) profile).getIdentifier() == 102) {
                            SharedPref.setCurrentProfile(GroupActivityM.this, p3.getId());
                            try {
                                Intent newIntent = new Intent(GroupActivityM.this, GroupActivityM.class);
                                startActivityForResult(newIntent, 0);
                                overridePendingTransition(0, 0);
                            } catch (Exception e) {
                            }
                        } else if (profile instanceof IDrawerItem && ((IDrawerItem) profile).getIdentifier() == 103) {
                            SharedPref.setCurrentProfile(GroupActivityM.this, p4.getId());
                            try {
                                Intent newIntent = new Intent(GroupActivityM.this, GroupActivityM.class);
                                startActivityForResult(newIntent, 0);
                                overridePendingTransition(0, 0);
                            } catch (Exception e) {
                            }
                        } else if (profile instanceof IDrawerItem && ((IDrawerItem) profile).getIdentifier() == 104) {
                            SharedPref.setCurrentProfile(GroupActivityM.this, p5.getId());
                            try {
                                Intent newIntent = new Intent(GroupActivityM.this, GroupActivityM.class);
                                startActivityForResult(newIntent, 0);
                                overridePendingTransition(0, 0);
                            } catch (Exception e) {
                            }
                        } else if (profile instanceof IDrawerItem && ((IDrawerItem) profile).getIdentifier() == 105) {
                            SharedPref.setCurrentProfile(GroupActivityM.this, p6.getId());
                            try {
                                Intent newIntent = new Intent(GroupActivityM.this, GroupActivityM.class);
                                startActivityForResult(newIntent, 0);
                                overridePendingTransition(0, 0);
                            } catch (Exception e) {
                            }
                        } else if (profile instanceof IDrawerItem && ((IDrawerItem) profile).getIdentifier() == 106) {
                            SharedPref.setCurrentProfile(GroupActivityM.this, p7.getId());
                            try {
                                Intent newIntent = new Intent(GroupActivityM.this, GroupActivityM.class);
                                startActivityForResult(newIntent, 0);
                                overridePendingTransition(0, 0);
                            } catch (Exception e) {
                            }
                        } else if (profile instanceof IDrawerItem && ((IDrawerItem) profile).getIdentifier() == 107) {
                            SharedPref.setCurrentProfile(GroupActivityM.this, p8.getId());
                            try {
                                Intent newIntent = new Intent(GroupActivityM.this, GroupActivityM.class);
                                startActivityForResult(newIntent, 0);
                                overridePendingTransition(0, 0);
                            } catch (Exception e) {
                            }
                        } else if (profile instanceof IDrawerItem && ((IDrawerItem) profile).getIdentifier() == 108) {
                            SharedPref.setCurrentProfile(GroupActivityM.this, p9.getId());
                            try {
                                Intent newIntent = new Intent(GroupActivityM.this, GroupActivityM.class);
                                startActivityForResult(newIntent, 0);
                                overridePendingTransition(0, 0);
                            } catch (Exception e) {
                            }
                        } else if (profile instanceof IDrawerItem && ((IDrawerItem) profile).getIdentifier() == 109) {
                            SharedPref.setCurrentProfile(GroupActivityM.this, p10.getId());
                            try {
                                Intent newIntent = new Intent(GroupActivityM.this, GroupActivityM.class);
                                startActivityForResult(newIntent, 0);
                                overridePendingTransition(0, 0);
                            } catch (Exception e) {
                            }
                        } else if (profile instanceof IDrawerItem && ((IDrawerItem) profile).getIdentifier() == 110) {
                            SharedPref.setCurrentProfile(GroupActivityM.this, p11.getId());
                            try {
                                Intent newIntent = new Intent(GroupActivityM.this, GroupActivityM.class);
                                startActivityForResult(newIntent, 0);
                                overridePendingTransition(0, 0);
                            } catch (Exception e) {
                            }
                        } else if (profile instanceof IDrawerItem && ((IDrawerItem) profile).getIdentifier() == 111) {
                            SharedPref.setCurrentProfile(GroupActivityM.this, p12.getId());
                            try {
                                Intent newIntent = new Intent(GroupActivityM.this, GroupActivityM.class);
                                startActivityForResult(newIntent, 0);
                                overridePendingTransition(0, 0);
                            } catch (Exception e) {
                            }
                        } else if (profile instanceof IDrawerItem && ((IDrawerItem) profile).getIdentifier() == 112) {
                            SharedPref.setCurrentProfile(GroupActivityM.this, p13.getId());
                            try {
                                Intent newIntent = new Intent(GroupActivityM.this, GroupActivityM.class);
                                startActivityForResult(newIntent, 0);
                                overridePendingTransition(0, 0);
                            } catch (Exception e) {
                            }
                        } else if (profile instanceof IDrawerItem && ((IDrawerItem) profile).getIdentifier() == 3000) {
                            // The settings entry also resets the current profile to p1 before
                            // opening SettingsActivity.
                            SharedPref.setCurrentProfile(GroupActivityM.this, p1.getId());
                            try {
                                // This uses startActivity without overridePendingTransition, so
                                // SettingsActivity opens with the default animation and no result
                                // is requested.
                                Intent settingsIntent = new Intent(GroupActivityM.this, SettingsActivity.class);
                                startActivity(settingsIntent);
                            } catch (Exception e) {

                            }
                        }

                        //false if you have not consumed the event and it should close the drawer
                        return false;
                    }
                })
                .withOnAccountHeaderProfileImageListener(new AccountHeader.OnAccountHeaderProfileImageListener() {
                    // Clicking a profile image follows the same switch path as selecting the
                    // profile entry itself.
                    @Override
                    public boolean onProfileImageClick(View view, IProfile profile, boolean current) {
                        // This repeats the identifier mapping from onProfileChanged, but only for
                        // 100 to 112. Clicking the image of the 3000 entry changes nothing, and no
                        // instanceof check is made before getIdentifier.
                        if (profile.getIdentifier() == 100) {
                            SharedPref.setCurrentProfile(GroupActivityM.this, p1.getId());
                            try {
                                Intent newIntent = new Intent(GroupActivityM.this, GroupActivityM.class);
                                startActivityForResult(newIntent, 0);
                                overridePendingTransition(0, 0);
                            } catch (Exception e) {
                            }
                        } else if (profile.getIdentifier() == 101) {
                            SharedPref.setCurrentProfile(GroupActivityM.this, p2.getId());
                            try {
                                Intent newIntent = new Intent(GroupActivityM.this, GroupActivityM.class);
                                startActivityForResult(newIntent, 0);
                                overridePendingTransition(0, 0);

                            } catch (Exception e) {
                            }
                        } else if (profile.getIdentifier() == 102) {
                            SharedPref.setCurrentProfile(GroupActivityM.this, p3.getId());
                            try {
                                Intent newIntent = new Intent(GroupActivityM.this, GroupActivityM.class);
                                startActivityForResult(newIntent, 0);
                                overridePendingTransition(0, 0);

                            } catch (Exception e) {
                            }
                        } else if (profile.getIdentifier() == 103) {
                            SharedPref.setCurrentProfile(GroupActivityM.this, p4.getId());
                            try {
                                Intent newIntent = new Intent(GroupActivityM.this, GroupActivityM.class);
                                startActivityForResult(newIntent, 0);
                                overridePendingTransition(0, 0);
                            } catch (Exception e) {
                            }
                        } else if (profile.getIdentifier() == 104) {
                            SharedPref.setCurrentProfile(GroupActivityM.this, p5.getId());
                            try {
                                Intent newIntent = new Intent(GroupActivityM.this, GroupActivityM.class);
                                startActivityForResult(newIntent, 0);
                                overridePendingTransition(0, 0);
                            } catch (Exception e) {
                            }
                        } else if (profile.getIdentifier() == 105) {
                            SharedPref.setCurrentProfile(GroupActivityM.this, p6.getId());
                            try {
                                Intent newIntent = new Intent(GroupActivityM.this, GroupActivityM.class);
                                startActivityForResult(newIntent, 0);
                                overridePendingTransition(0, 0);
                            } catch (Exception e) {
                            }
                        } else if (profile.getIdentifier() == 106) {
                            SharedPref.setCurrentProfile(GroupActivityM.this, p7.getId());
                            try {
                                Intent newIntent = new Intent(GroupActivityM.this, GroupActivityM.class);
                                startActivityForResult(newIntent, 0);
                                overridePendingTransition(0, 0);
                            } catch (Exception e) {
                            }
                        } else if (profile.getIdentifier() == 107) {
                            SharedPref.setCurrentProfile(GroupActivityM.this, p8.getId());
                            try {
                                Intent newIntent = new Intent(GroupActivityM.this, GroupActivityM.class);
                                startActivityForResult(newIntent, 0);
                                overridePendingTransition(0, 0);
                            } catch (Exception e) {
                            }
                        } else if (profile.getIdentifier() == 108) {
                            SharedPref.setCurrentProfile(GroupActivityM.this, p9.getId());
                            try {
                                Intent newIntent = new Intent(GroupActivityM.this, GroupActivityM.class);
                                startActivityForResult(newIntent, 0);
                                overridePendingTransition(0, 0);
                            } catch (Exception e) {
                            }
                        } else if (profile.getIdentifier() == 109) {
                            SharedPref.setCurrentProfile(GroupActivityM.this, p10.getId());
                            try {
                                Intent newIntent = new Intent(GroupActivityM.this, GroupActivityM.class);
                                startActivityForResult(newIntent, 0);
                                overridePendingTransition(0, 0);
                            } catch (Exception e) {
                            }
                        } else if (profile.getIdentifier() == 110) {
                            SharedPref.setCurrentProfile(GroupActivityM.this, p11.getId());
                            try {
                                Intent newIntent = new Intent(GroupActivityM.this, GroupActivityM.class);
                                startActivityForResult(newIntent, 0);
                                overridePendingTransition(0, 0);
                            } catch (Exception e) {
                            }
                        } else if (profile.getIdentifier() == 111) {
                            SharedPref.setCurrentProfile(GroupActivityM.this, p12.getId());
                            try {
                                Intent newIntent = new Intent(GroupActivityM.this, GroupActivityM.class);
                                startActivityForResult(newIntent, 0);
                                overridePendingTransition(0, 0);
                            } catch (Exception e) {
                            }
                        } else if (profile.getIdentifier() == 112) {
                            SharedPref.setCurrentProfile(GroupActivityM.this, p13.getId());
                            try {
                                Intent newIntent = new Intent(GroupActivityM.this, GroupActivityM.class);
                                startActivityForResult(newIntent, 0);
                                overridePendingTransition(0, 0);
                            } catch (Exception e) {
                            }
                        }


                        //false if you have not consumed the event and it should close the drawer
                        return false;
                    }


                    // This is a required member of OnAccountHeaderProfileImageListener; only the
                    // short click above acts on a profile.
                    @Override
                    public boolean onProfileImageLongClick(View view, IProfile profile, boolean current) {
                        // Long clicks on the profile image are not handled. Returning false leaves
                        // the event unconsumed.
                        return false;
                    }


                })
                .withSavedInstance(savedInstance)
                .build();
        // This is the same object stored in headerResult, which the listeners use for later
        // changes.
        return headerResult;

    }

	/**
	 * Builds and returns the account header for the current profile and the thirteen profiles
	 * derived from its id. It reads SharedPref and resources, so it needs a live activity context.
	 */
	public AccountHeader fourteenProfilesHeader() {
		// p1 is the stored current profile, and the other thirteen ids are derived from its id, so
		// the whole header depends on this lookup. Every profile returned here and below is
		// dereferenced without a null check, so each lookup must yield a profile.
		p1 = SharedPref.getParsedProfileById(GroupActivityM.this, account_id, SharedPref.getCurrentProfile(GroupActivityM.this));
		// pid_array must hold at least 13 entries, because indices 0 through 12 are read below
		// without a length check. A shorter array throws ArrayIndexOutOfBoundsException before any
		// header is built.
		String[] pid_array = generateSignificatnPID(p1.getId());
		Log.d("Tester", pid_array[1]);
		// pid_array[0] through pid_array[12] fill p2 through p14 in order. This order must match
		// the identifiers 101 to 113 assigned below, or a click would switch to the wrong profile.
		p2 = SharedPref.getParsedProfileById(GroupActivityM.this, account_id, pid_array[0]);
		p3 = SharedPref.getParsedProfileById(GroupActivityM.this, account_id, pid_array[1]);
		p4 = SharedPref.getParsedProfileById(GroupActivityM.this, account_id, pid_array[2]);
		p5 = SharedPref.getParsedProfileById(GroupActivityM.this, account_id,  pid_array[3]);
		p6 = SharedPref.getParsedProfileById(GroupActivityM.this, account_id, pid_array[4]);
		p7 = SharedPref.getParsedProfileById(GroupActivityM.this, account_id, pid_array[5]);
		p8 = SharedPref.getParsedProfileById(GroupActivityM.this, account_id, pid_array[6]);
		p9 = SharedPref.getParsedProfileById(GroupActivityM.this, account_id, pid_array[7]);
		p10 = SharedPref.getParsedProfileById(GroupActivityM.this, account_id, pid_array[8]);
		p11 = SharedPref.getParsedProfileById(GroupActivityM.this, account_id, pid_array[9]);
		p12 = SharedPref.getParsedProfileById(GroupActivityM.this, account_id, pid_array[10]);
		p13 = SharedPref.getParsedProfileById(GroupActivityM.this, account_id, pid_array[11]);
		p14 = SharedPref.getParsedProfileById(GroupActivityM.this, account_id, pid_array[12]);
		IProfile profile;
		// Without a stored picture file the bundled avatar is used; otherwise the file is
		// square-cropped before it becomes the icon. The same two-way choice repeats for each of
		// the fourteen profiles below, differing only in the profile and its identifier.
		if(!getProfilePicture(p1).exists())
		{		
			profile = new ProfileDrawerItem()
					.withName(p1.getRoleTypeForSidebar(p1))
					.withEmail(p1.getProfileName())
					.withIcon(getResources().getDrawable(R.drawable.avatar_profile))
					.withIdentifier(100);
		}else{
			profile = new ProfileDrawerItem()
					.withName(p1.getRoleTypeForSidebar(p1))
					.withEmail(p1.getProfileName())
					.withIcon(getSquareCropDimensionForBitmap(getProfilePicture(p1).getAbsolutePath()))
					.withIdentifier(100);
		}

		IProfile profile2;
		if(!getProfilePicture(p2).exists())
		{		
			profile2 = new ProfileDrawerItem()
					.withName(p2.getRoleTypeForSidebar(p2))
					.withEmail(p2.getProfileName())
					.withIcon(getResources().getDrawable(R.drawable.avatar_profile))
					.withIdentifier(101);
		}else{
			profile2 = new ProfileDrawerItem()
					.withName(p2.getRoleTypeForSidebar(p2))
					.withEmail(p2.getProfileName())
					.withIcon(getSquareCropDimensionForBitmap(getProfilePicture(p2).getAbsolutePath()))
					.withIdentifier(101);
		}


		IProfile profile3;
		if(!getProfilePicture(p3).exists())
		{		
			profile3 = new ProfileDrawerItem()
					.withName(p3.getRoleTypeForSidebar(p3))
					.withEmail(p3.getProfileName())
					.withIcon(getResources().getDrawable(R.drawable.avatar_profile))
					.withIdentifier(102);
		}else{
			profile3 = new ProfileDrawerItem()
					.withName(p3.getRoleTypeForSidebar(p3))
					.withEmail(p3.getProfileName())
					.withIcon(getSquareCropDimensionForBitmap(getProfilePicture(p3).getAbsolutePath()))
					.withIdentifier(102);
		}
		IProfile profile4;
		if(!getProfilePicture(p4).exists())
		{		
			profile4 = new ProfileDrawerItem()
					.withName(p4.getRoleTypeForSidebar(p4))
					.withEmail(p4.getProfileName())
					.withIcon(getResources().getDrawable(R.drawable.avatar_profile))
					.withIdentifier(103);
		}else{
			profile4 = new ProfileDrawerItem()
					.withName(p4.getRoleTypeForSidebar(p4))
					.withEmail(p4.getProfileName())
					.withIcon(getSquareCropDimensionForBitmap(getProfilePicture(p4).getAbsolutePath()))
					.withIdentifier(103);
		}  
		IProfile profile5;
		if(!getProfilePicture(p5).exists())
		{		
			profile5 = new ProfileDrawerItem()
					.withName(p5.getRoleTypeForSidebar(p5))
					.withEmail(p5.getProfileName())
					.withIcon(getResources().getDrawable(R.drawable.avatar_profile))
					.withIdentifier(104);
		}else{
			profile5 = new ProfileDrawerItem()
					.withName(p5.getRoleTypeForSidebar(p5))
					.withEmail(p5.getProfileName())
					.withIcon(getSquareCropDimensionForBitmap(getProfilePicture(p5).getAbsolutePath()))
					.withIdentifier(104);
		}
		IProfile profile6;
		if(!getProfilePicture(p6).exists())
		{		
			profile6 = new ProfileDrawerItem()
					.withName(p6.getRoleTypeForSidebar(p6))
					.withEmail(p6.getProfileName())
					.withIcon(getResources().getDrawable(R.drawable.avatar_profile))
					.withIdentifier(105);
		}else{
			profile6 = new ProfileDrawerItem()
					.withName(p6.getRoleTypeForSidebar(p6))
					.withEmail(p6.getProfileName())
					.withIcon(getSquareCropDimensionForBitmap(getProfilePicture(p6).getAbsolutePath()))
					.withIdentifier(105);
		}
		IProfile profile7;
		if(!getProfilePicture(p7).exists())
		{		
			profile7 = new ProfileDrawerItem()
					.withName(p7.getRoleTypeForSidebar(p7))
					.withEmail(p7.getProfileName())
					.withIcon(getResources().getDrawable(R.drawable.avatar_profile))
					.withIdentifier(106);
		}else{
			profile7 = new ProfileDrawerItem()
					.withName(p7.getRoleTypeForSidebar(p7))
					.withEmail(p7.getProfileName())
					.withIcon(getSquareCropDimensionForBitmap(getProfilePicture(p7).getAbsolutePath()))
					.withIdentifier(106);
		}
		IProfile profile8;
		if(!getProfilePicture(p8).exists())
		{		
			profile8 = new ProfileDrawerItem()
					.withName(p8.getRoleTypeForSidebar(p8))
					.withEmail(p8.getProfileName())
					.withIcon(getResources().getDrawable(R.drawable.avatar_profile))
					.withIdentifier(107);
		}else{
			profile8 = new ProfileDrawerItem()
					.withName(p8.getRoleTypeForSidebar(p8))
					.withEmail(p8.getProfileName())
					.withIcon(getSquareCropDimensionForBitmap(getProfilePicture(p8).getAbsolutePath()))
					.withIdentifier(107);
		}
		IProfile profile9;
		if(!getProfilePicture(p9).exists())
		{		
			profile9 = new ProfileDrawerItem()
					.withName(p9.getRoleTypeForSidebar(p9))
					.withEmail(p9.getProfileName())
					.withIcon(getResources().getDrawable(R.drawable.avatar_profile))
					.withIdentifier(108);
		}else{
			profile9 = new ProfileDrawerItem()
					.withName(p9.getRoleTypeForSidebar(p9))
					.withEmail(p9.getProfileName())
					.withIcon(getSquareCropDimensionForBitmap(getProfilePicture(p9).getAbsolutePath()))
					.withIdentifier(108);
		}
		IProfile profile10;
		if(!getProfilePicture(p10).exists())
		{		
			profile10 = new ProfileDrawerItem()
					.withName(p10.getRoleTypeForSidebar(p10))
					.withEmail(p10.getProfileName())
					.withIcon(getResources().getDrawable(R.drawable.avatar_profile))
					.withIdentifier(109);
		}else{
			profile10 = new ProfileDrawerItem()
					.withName(p10.getRoleTypeForSidebar(p10))
					.withEmail(p10.getProfileName())
					.withIcon(getSquareCropDimensionForBitmap(getProfilePicture(p10).getAbsolutePath()))
					.withIdentifier(109);
		}
		IProfile profile11;
		if(!getProfilePicture(p11).exists())
		{		
			profile11 = new ProfileDrawerItem()
					.withName(p11.getRoleTypeForSidebar(p11))
					.withEmail(p11.getProfileName())
					.withIcon(getResources().getDrawable(R.drawable.avatar_profile))
					.withIdentifier(110);
		}else{
			profile11 = new ProfileDrawerItem()
					.withName(p11.getRoleTypeForSidebar(p11))
					.withEmail(p11.getProfileName())
					.withIcon(getSquareCropDimensionForBitmap(getProfilePicture(p11).getAbsolutePath()))
					.withIdentifier(110);
		}
		IProfile profile12;
		if(!getProfilePicture(p12).exists())
		{		
			profile12 = new ProfileDrawerItem()
					.withName(p12.getRoleTypeForSidebar(p12))
					.withEmail(p12.getProfileName())
					.withIcon(getResources().getDrawable(R.drawable.avatar_profile))
					.withIdentifier(111);
		}else{
			profile12 = new ProfileDrawerItem()
					.withName(p12.getRoleTypeForSidebar(p12))
					.withEmail(p12.getProfileName())
					.withIcon(getSquareCropDimensionForBitmap(getProfilePicture(p12).getAbsolutePath()))
					.withIdentifier(111);
		}
		IProfile profile13;
		if(!getProfilePicture(p13).exists())
		{		
			profile13 = new ProfileDrawerItem()
					.withName(p13.getRoleTypeForSidebar(p13))
					.withEmail(p13.getProfileName())
					.withIcon(getResources().getDrawable(R.drawable.avatar_profile))
					.withIdentifier(112);
		}else{
			profile13 = new ProfileDrawerItem()
					.withName(p13.getRoleTypeForSidebar(p13))
					.withEmail(p13.getProfileName())
					.withIcon(getSquareCropDimensionForBitmap(getProfilePicture(p13).getAbsolutePath()))
					.withIdentifier(112);
		}
		IProfile profile14;
		if(!getProfilePicture(p14).exists())
		{		
			profile14 = new ProfileDrawerItem()
					.withName(p14.getRoleTypeForSidebar(p14))
					.withEmail(p14.getProfileName())
					.withIcon(getResources().getDrawable(R.drawable.avatar_profile))
					.withIdentifier(113);
		}else{
			profile14 = new ProfileDrawerItem()
					.withName(p14.getRoleTypeForSidebar(p14))
					.withEmail(p14.getProfileName())
					.withIcon(getSquareCropDimensionForBitmap(getProfilePicture(p14).getAbsolutePath()))
					.withIdentifier(113);
		}



		// Identifiers follow the rule 100 + position: p1 gets 100, p2 gets 101, and so on up to
		// p14 with 113. The settings item uses 3000. Both listeners below branch on these same
		// numbers, so changing an identifier here means changing the matching branch in each
		// listener.
		headerResult = new AccountHeaderBuilder()
				.withActivity(this)
				.withHeaderBackground(R.drawable.wall)
				.addProfiles(
						profile,
						profile2,
						profile3,profile4,profile5,profile6,profile7,profile8,profile9,profile10,profile11,profile12,profile13,profile14,
						new ProfileSettingDrawerItem().withName(getResources().getString(R.string.manage_account)).withIcon(getResources().getDrawable(R.drawable.dummy)).withIdentifier(3000)
						)

						.withOnAccountHeaderListener(new AccountHeader.OnAccountHeaderListener() {
							@Override
							public boolean onProfileChanged(View view, IProfile profile, boolean currentProfile) {
								//if the clicked item has the identifier 1 add a new profile
								if (profile instanceof IDrawerItem && ((IDrawerItem) profile).getIdentifier() == 1) {
									// With the 14 profiles plus the settings item the header holds
									// 15 entries, so size is 15 + 100 + 1 = 116. The new item is
									// then named "Batman116".
									int size = headerResult.getProfiles().size() + 100 + 1;
									// The new item's identifier equals size, 116 in the example
									// above, which lies outside the 100 to 113 range the branches
									// below react to.
									IProfile newProfile = new ProfileDrawerItem().withNameShown(true).withName("Batman" + size).withEmail("batman" + size + "@gmail.com").withIcon(R.drawable.avatar_profile).withIdentifier(size);
									if (headerResult.getProfiles() != null) {
										// With 15 entries the insert index is 15 - 2 = 13, so the
										// new profile lands just before the last two entries, p14
										// and the settings item.
										headerResult.addProfile(newProfile, headerResult.getProfiles().size() - 2);
									} else {
										headerResult.addProfiles(newProfile);
									}
								}else if((profile instanceof IDrawerItem) && (((IDrawerItem) profile).getIdentifier() == 100)){
									// The current profile is stored before the activity is started
									// because the new instance reads it back through
									// SharedPref.getCurrentProfile when it builds its header.
									// Reversing the order would open it on the previous profile.
									SharedPref.setCurrentProfile(GroupActivityM.this, p1.getId());
									try {
										Intent newIntent = new Intent(
												GroupActivityM.this,
												GroupActivityM.class);
										// Restarts this same activity with request code 0 so the
										// header is rebuilt around the newly selected profile. Any
										// exception from starting it is caught and ignored, so the
										// click then has no further effect.
										startActivityForResult(newIntent, 0);
										// Passing 0 for both animations suppresses the transition,
										// so the switch looks like an in-place refresh.
										overridePendingTransition(0, 0);

									} catch (Exception e) {

									}
								}else if((profile instanceof IDrawerItem) && (((IDrawerItem) profile).getIdentifier() == 101)){
									SharedPref.setCurrentProfile(GroupActivityM.this, p2.getId());
									try {
										Intent newIntent = new Intent(
												GroupActivityM.this,
												GroupActivityM.class);
										startActivityForResult(newIntent, 0);
										overridePendingTransition(0, 0);

									} catch (Exception e) {

									}
								}else if((profile instanceof IDrawerItem) && (((IDrawerItem) profile).getIdentifier() == 102)){
									SharedPref.setCurrentProfile(GroupActivityM.this, p3.getId());
									try {
										Intent newIntent = new Intent(
												GroupActivityM.this,
												GroupActivityM.class);
										startActivityForResult(newIntent, 0);
										overridePendingTransition(0, 0);

									} catch (Exception e) {

									}


								}else if((profile instanceof IDrawerItem) && (((IDrawerItem) profile).getIdentifier() == 103)){
									SharedPref.setCurrentProfile(GroupActivityM.this, p4.getId());
									try {
										Intent newIntent = new Intent(
												GroupActivityM.this,
												GroupActivityM.class);
										startActivityForResult(newIntent, 0);
										overridePendingTransition(0, 0);

									} catch (Exception e) {

									}
								}else if((profile instanceof IDrawerItem) && (((IDrawerItem) profile).getIdentifier() == 104)){
									SharedPref.setCurrentProfile(GroupActivityM.this, p5.getId());
									try {
										Intent newIntent = new Intent(
												GroupActivityM.this,
												GroupActivityM.class);
										startActivityForResult(newIntent, 0);
										overridePendingTransition(0, 0);

									} catch (Exception e) {

									}

								}else if((profile instanceof IDrawerItem) && (((IDrawerItem) profile).getIdentifier() == 105)){
									SharedPref.setCurrentProfile(GroupActivityM.this, p6.getId());
									try {
										Intent newIntent = new Intent(
												GroupActivityM.this,
												GroupActivityM.class);
										startActivityForResult(newIntent, 0);
										overridePendingTransition(0, 0);

									} catch (Exception e) {

									}
								}else if((profile instanceof IDrawerItem) && (((IDrawerItem) profile).getIdentifier() == 106)){
									SharedPref.setCurrentProfile(GroupActivityM.this, p7.getId());
									try {
										Intent newIntent = new Intent(
												GroupActivityM.this,
												GroupActivityM.class);
										startActivityForResult(newIntent, 0);
										overridePendingTransition(0, 0);

									} catch (Exception e) {

									}

								}else if((profile instanceof IDrawerItem) && (((IDrawerItem) profile).getIdentifier() == 107)){
									SharedPref.setCurrentProfile(GroupActivityM.this, p8.getId());
									try {
										Intent newIntent = new Intent(
												GroupActivityM.this,
												GroupActivityM.class);
										startActivityForResult(newIntent, 0);
										overridePendingTransition(0, 0);

									} catch (Exception e) {

									}
								}else if((profile instanceof IDrawerItem) && (((IDrawerItem) profile).getIdentifier() == 108)){
									SharedPref.setCurrentProfile(GroupActivityM.this, p9.getId());
									try {
										Intent newIntent = new Intent(
												GroupActivityM.this,
												GroupActivityM.class);
										startActivityForResult(newIntent, 0);
										overridePendingTransition(0, 0);

									} catch (Exception e) {

									}

								}else if((profile instanceof IDrawerItem) && (((IDrawerItem) profile).getIdentifier() == 109)){
									SharedPref.setCurrentProfile(GroupActivityM.this, p10.getId());
									try {
										Intent newIntent = new Intent(
												GroupActivityM.this,
												GroupActivityM.class);
										startActivityForResult(newIntent, 0);
										overridePendingTransition(0, 0);

									} catch (Exception e) {

									}
								}else if((profile instanceof IDrawerItem) && (((IDrawerItem) profile).getIdentifier() == 110)){
									SharedPref.setCurrentProfile(GroupActivityM.this, p11.getId());
									try {
										Intent newIntent = new Intent(
												GroupActivityM.this,
												GroupActivityM.class);
										startActivityForResult(newIntent, 0);
										overridePendingTransition(0, 0);

									} catch (Exception e) {

									}

								}else if((profile instanceof IDrawerItem) && (((IDrawerItem) profile).getIdentifier() == 111)){
									SharedPref.setCurrentProfile(GroupActivityM.this, p12.getId());
									try {
										Intent newIntent = new Intent(
												GroupActivityM.this,
												GroupActivityM.class);
										startActivityForResult(newIntent, 0);
										overridePendingTransition(0, 0);

									} catch (Exception e) {

									}

								}else if((profile instanceof IDrawerItem) && (((IDrawerItem) profile).getIdentifier() == 112)){
									SharedPref.setCurrentProfile(GroupActivityM.this, p13.getId());
									try {
										Intent newIntent = new Intent(
												GroupActivityM.this,
												GroupActivityM.class);
										startActivityForResult(newIntent, 0);
										overridePendingTransition(0, 0);

									} catch (Exception e) {

									}

								} else if((profile instanceof IDrawerItem) && (((IDrawerItem) profile).getIdentifier() == 113)){
									SharedPref.setCurrentProfile(GroupActivityM.this, p14.getId());
									try {
										Intent newIntent = new Intent(
												GroupActivityM.this,
												GroupActivityM.class);
										startActivityForResult(newIntent, 0);
										overridePendingTransition(0, 0);

									} catch (Exception e) {

									}

								}else if((profile instanceof IDrawerItem) && (((IDrawerItem) profile).getIdentifier() == 3000)){

									// Before opening settings, the current profile is stored as
									// p1, the profile this header was built around.
									SharedPref.setCurrentProfile(GroupActivityM.this, p1.getId());
									try {
										Intent settingsIntent = new Intent(
												GroupActivityM.this,
												SettingsActivity.class);
										startActivity(settingsIntent);
									} catch (Exception e) {

									}
								}

								// Returning false reports the event as not consumed, so the header
								// library continues with its default handling.
								return false;
							}
						})
						.withOnAccountHeaderProfileImageListener(new AccountHeader.OnAccountHeaderProfileImageListener() {
							@Override
							public boolean onProfileImageClick(View view, IProfile profile, boolean currentProfile) {
								// This listener compares identifiers directly, with no instanceof
								// check, and has no branch for 1 or 3000. Any other identifier
								// falls through to return false, so the library's default handling
								// applies.
								if(profile.getIdentifier() == 100){
									SharedPref.setCurrentProfile(GroupActivityM.this, p1.getId());
									try {
										Intent newIntent = new Intent(
												GroupActivityM.this,
												GroupActivityM.class);
										startActivityForResult(newIntent, 0);
										overridePendingTransition(0, 0);

									} catch (Exception e) {

									}

								}else if(profile.getIdentifier() == 101){
									SharedPref.setCurrentProfile(GroupActivityM.this, p2.getId());
									try {
										Intent newIntent = new Intent(
												GroupActivityM.this,
												GroupActivityM.class);
										startActivityForResult(newIntent, 0);
										overridePendingTransition(0, 0);

									} catch (Exception e) {

									}
								}else if(profile.getIdentifier() == 102){
									SharedPref.setCurrentProfile(GroupActivityM.this, p3.getId());
									try {
										Intent newIntent = new Intent(
												GroupActivityM.this,
												GroupActivityM.class);
										startActivityForResult(newIntent, 0);
										overridePendingTransition(0, 0);

									} catch (Exception e) {

									}
								}else if(profile.getIdentifier() == 103){
									SharedPref.setCurrentProfile(GroupActivityM.this, p4.getId());
									try {
										Intent newIntent = new Intent(
												GroupActivityM.this,
												GroupActivityM.class);
										startActivityForResult(newIntent, 0);
										overridePendingTransition(0, 0);

									} catch (Exception e) {

									}
								}else if(profile.getIdentifier() == 104){
									SharedPref.setCurrentProfile(GroupActivityM.this, p5.getId());
									try {
										Intent newIntent = new Intent(
												GroupActivityM.this,
												GroupActivityM.class);
										startActivityForResult(newIntent, 0);
										overridePendingTransition(0, 0);

									} catch (Exception e) {

									}
								}else if(profile.getIdentifier() == 105){
									SharedPref.setCurrentProfile(GroupActivityM.this, p6.getId());
									try {
										Intent newIntent = new Intent(
												GroupActivityM.this,
												GroupActivityM.class);
										startActivityForResult(newIntent, 0);
										overridePendingTransition(0, 0);

									} catch (Exception e) {

									}
								}else if(profile.getIdentifier() == 106){
									SharedPref.setCurrentProfile(GroupActivityM.this, p7.getId());
									try {
										Intent newIntent = new Intent(
												GroupActivityM.this,
												GroupActivityM.class);
										startActivityForResult(newIntent, 0);
										overridePendingTransition(0, 0);

									} catch (Exception e) {

									}
								}else if(profile.getIdentifier() == 107){
									SharedPref.setCurrentProfile(GroupActivityM.this, p8.getId());
									try {
										Intent newIntent = new Intent(
												GroupActivityM.this,
												GroupActivityM.class);
										startActivityForResult(newIntent, 0);
										overridePendingTransition(0, 0);

									} catch (Exception e) {

									}
								}else if(profile.getIdentifier() == 108){
									SharedPref.setCurrentProfile(GroupActivityM.this, p9.getId());
									try {
										Intent newIntent = new Intent(
												GroupActivityM.this,
												GroupActivityM.class);
										startActivityForResult(newIntent, 0);
										overridePendingTransition(0, 0);

									} catch (Exception e) {

									}
								}  else if(profile.getIdentifier() == 109){
									SharedPref.setCurrentProfile(GroupActivityM.this, p10.getId());
									try {
										Intent newIntent = new Intent(
												GroupActivityM.this,
												GroupActivityM.class);
										startActivityForResult(newIntent, 0);
										overridePendingTransition(0, 0);

									} catch (Exception e) {

									}
								} else if(profile.getIdentifier() == 110){
									SharedPref.setCurrentProfile(GroupActivityM.this, p11.getId());
									try {
										Intent newIntent = new Intent(
												GroupActivityM.this,
												GroupActivityM.class);
										startActivityForResult(newIntent, 0);
										overridePendingTransition(0, 0);

									} catch (Exception e) {

									}
								} else if(profile.getIdentifier() == 111){
									SharedPref.setCurrentProfile(GroupActivityM.this, p12.getId());
									try {
										Intent newIntent = new Intent(
												GroupActivityM.this,
												GroupActivityM.class);
										startActivityForResult(newIntent, 0);
										overridePendingTransition(0, 0);

									} catch (Exception e) {

									}
								} else if(profile.getIdentifier() == 112){
									SharedPref.setCurrentProfile(GroupActivityM.this, p13.getId());
									try {
										Intent newIntent = new Intent(
												GroupActivityM.this,
												GroupActivityM.class);
										startActivityForResult(newIntent, 0);
										overridePendingTransition(0, 0);

									} catch (Exception e) {

									}
								} else if(profile.getIdentifier() == 113){
									SharedPref.setCurrentProfile(GroupActivityM.this, p14.getId());
									try {
										Intent newIntent = new Intent(
												GroupActivityM.this,
												GroupActivityM.class);
										startActivityForResult(newIntent, 0);
										overridePendingTransition(0, 0);

									} catch (Exception e) {

									}
								}
								return false;
							}

							@Override
							public boolean onProfileImageLongClick(View view, IProfile profile, boolean currentProfile) {
								// Long clicks on a profile image are never consumed here.
								return false;
							}
						}).withSavedInstance(savedInstance)
						.build();

		// The same object is held in headerResult, which the profile-change listener reads when
		// adding a profile. The field is assigned before any click can reach that listener.
		return headerResult;
	}

    /**
     * Builds the account header: the current profile, fourteen further profiles and a settings
     * entry. Slots use identifiers 100 to 114 and the settings entry uses 3000. Both listeners
     * below switch on these same numbers, so any change to them has to be made in all three
     * places.
     */
    public AccountHeader fifteenProfilesHeader() {
        // This lookup must come first, because the id of the current profile is the input that
        // picks the other fourteen.
        p1 = SharedPref.getParsedProfileById(this, account_id, SharedPref.getCurrentProfile(this));

        // The array must hold at least 14 entries, since indexes 0 to 13 are read below. Entry i
        // fills slot p(i+2), so index 0 becomes p2 and index 13 becomes p15. A shorter array
        // throws ArrayIndexOutOfBoundsException.
        String[] pid_array = generateSignificatnPID(p1.getId());
        // Reads index 1, so an array with fewer than two entries already fails here.
        Log.d("Tester", pid_array[1]);

        // 2
        p2 = SharedPref.getParsedProfileById(this, account_id, pid_array[0]);

        // 3
        p3 = SharedPref.getParsedProfileById(this, account_id, pid_array[1]);

        //4
        p4 = SharedPref.getParsedProfileById(this, account_id, pid_array[2]);

        //5
        p5 = SharedPref.getParsedProfileById(this, account_id, pid_array[3]);

        //6
        p6 = SharedPref.getParsedProfileById(this, account_id, pid_array[4]);

        //7
        p7 = SharedPref.getParsedProfileById(this, account_id, pid_array[5]);

        //8
        p8 = SharedPref.getParsedProfileById(this, account_id, pid_array[6]);

        //9
        p9 = SharedPref.getParsedProfileById(this, account_id, pid_array[7]);

        //10
        p10 = SharedPref.getParsedProfileById(this, account_id, pid_array[8]);

        //11
        p11 = SharedPref.getParsedProfileById(this, account_id, pid_array[9]);

        //12
        p12 = SharedPref.getParsedProfileById(this, account_id, pid_array[10]);

        //13
        p13 = SharedPref.getParsedProfileById(this, account_id, pid_array[11]);

        //14
        p14 = SharedPref.getParsedProfileById(this, account_id, pid_array[12]);

        //15
        p15 = SharedPref.getParsedProfileById(this, account_id, pid_array[13]);


        // profileN gets identifier 99 + N. For example, profile7 is 106 and profile15 is 114. The
        // listeners map an identifier back to pN by the same offset.
        IProfile profile, profile2, profile3, profile4, profile5, profile6, profile7, profile8, profile9, profile10, profile11, profile12, profile13, profile14, profile15;
        // With no stored picture on disk, the bundled avatar is used. Otherwise the file is loaded
        // and cropped square. Every slot below repeats this rule with its own identifier.
        if (!getProfilePicture(p1).exists()) {
            profile = new ProfileDrawerItem().withName(p1.getRoleTypeForSidebar(p1)).withEmail(p1.getProfileName()).withIcon(getResources().getDrawable(R.drawable.avatar_profile)).withIdentifier(100);
        } else {
            profile = new ProfileDrawerItem().withName(p1.getRoleTypeForSidebar(p1)).withEmail(p1.getProfileName()).withIcon(getSquareCropDimensionForBitmap(getProfilePicture(p1).getAbsolutePath())).withIdentifier(100);

        }
        if (!getProfilePicture(p2).exists()) {
            profile2 = new ProfileDrawerItem().withName(p2.getRoleTypeForSidebar(p2)).withEmail(p2.getProfileName()).withIcon(getResources().getDrawable(R.drawable.avatar_profile)).withIdentifier(101);
        } else {
            profile2 = new ProfileDrawerItem().withName(p2.getRoleTypeForSidebar(p2)).withEmail(p2.getProfileName()).withIcon(getSquareCropDimensionForBitmap(getProfilePicture(p2).getAbsolutePath())).withIdentifier(101);

        }
        if (!getProfilePicture(p3).exists()) {
            profile3 = new ProfileDrawerItem().withName(p3.getRoleTypeForSidebar(p3)).withEmail(p3.getProfileName()).withIcon(getResources().getDrawable(R.drawable.avatar_profile)).withIdentifier(102);
        } else {
            profile3 = new ProfileDrawerItem().withName(p3.getRoleTypeForSidebar(p3)).withEmail(p3.getProfileName()).withIcon(getSquareCropDimensionForBitmap(getProfilePicture(p3).getAbsolutePath())).withIdentifier(102);

        }
        if (!getProfilePicture(p4).exists()) {
            profile4 = new ProfileDrawerItem().withName(p4.getRoleTypeForSidebar(p4)).withEmail(p4.getProfileName()).withIcon(getResources().getDrawable(R.drawable.avatar_profile)).withIdentifier(103);
        } else {
            profile4 = new ProfileDrawerItem().withName(p4.getRoleTypeForSidebar(p4)).withEmail(p4.getProfileName()).withIcon(getSquareCropDimensionForBitmap(getProfilePicture(p4).getAbsolutePath())).withIdentifier(103);

        }
        if (!getProfilePicture(p5).exists()) {
            profile5 = new ProfileDrawerItem().withName(p5.getRoleTypeForSidebar(p5)).withEmail(p5.getProfileName()).withIcon(getResources().getDrawable(R.drawable.avatar_profile)).withIdentifier(104);
        } else {
            profile5 = new ProfileDrawerItem().withName(p5.getRoleTypeForSidebar(p5)).withEmail(p5.getProfileName()).withIcon(getSquareCropDimensionForBitmap(getProfilePicture(p5).getAbsolutePath())).withIdentifier(104);
        }
        if (!getProfilePicture(p6).exists()) {
            profile6 = new ProfileDrawerItem().withName(p6.getRoleTypeForSidebar(p6)).withEmail(p6.getProfileName()).withIcon(getResources().getDrawable(R.drawable.avatar_profile)).withIdentifier(105);
        } else {
            profile6 = new ProfileDrawerItem().withName(p6.getRoleTypeForSidebar(p6)).withEmail(p6.getProfileName()).withIcon(getSquareCropDimensionForBitmap(getProfilePicture(p6).getAbsolutePath())).withIdentifier(105);
        }
        if (!getProfilePicture(p7).exists()) {
            profile7 = new ProfileDrawerItem().withName(p7.getRoleTypeForSidebar(p7)).withEmail(p7.getProfileName()).withIcon(getResources().getDrawable(R.drawable.avatar_profile)).withIdentifier(106);
        } else {
            profile7 = new ProfileDrawerItem().withName(p7.getRoleTypeForSidebar(p7)).withEmail(p7.getProfileName()).withIcon(getSquareCropDimensionForBitmap(getProfilePicture(p7).getAbsolutePath())).withIdentifier(106);
        }
        if (!getProfilePicture(p8).exists()) {
            profile8 = new ProfileDrawerItem().withName(p8.getRoleTypeForSidebar(p8)).withEmail(p8.getProfileName()).withIcon(getResources().getDrawable(R.drawable.avatar_profile)).withIdentifier(107);
        } else {
            profile8 = new ProfileDrawerItem().withName(p8.getRoleTypeForSidebar(p8)).withEmail(p8.getProfileName()).withIcon(getSquareCropDimensionForBitmap(getProfilePicture(p8).getAbsolutePath())).withIdentifier(107);
        }
        if (!getProfilePicture(p9).exists()) {
            profile9 = new ProfileDrawerItem().withName(p9.getRoleTypeForSidebar(p9)).withEmail(p9.getProfileName()).withIcon(getResources().getDrawable(R.drawable.avatar_profile)).withIdentifier(108);
        } else {
            profile9 = new ProfileDrawerItem().withName(p9.getRoleTypeForSidebar(p9)).withEmail(p9.getProfileName()).withIcon(getSquareCropDimensionForBitmap(getProfilePicture(p9).getAbsolutePath())).withIdentifier(108);
        }
        if (!getProfilePicture(p10).exists()) {
            profile10 = new ProfileDrawerItem().withName(p10.getRoleTypeForSidebar(p10)).withEmail(p10.getProfileName()).withIcon(getResources().getDrawable(R.drawable.avatar_profile)).withIdentifier(109);
        } else {
            profile10 = new ProfileDrawerItem().withName(p10.getRoleTypeForSidebar(p10)).withEmail(p10.getProfileName()).withIcon(getSquareCropDimensionForBitmap(getProfilePicture(p10).getAbsolutePath())).withIdentifier(109);
        }
        if (!getProfilePicture(p11).exists()) {
            profile11 = new ProfileDrawerItem().withName(p11.getRoleTypeForSidebar(p11)).withEmail(p11.getProfileName()).withIcon(getResources().getDrawable(R.drawable.avatar_profile)).withIdentifier(110);
        } else {
            profile11 = new ProfileDrawerItem().withName(p11.getRoleTypeForSidebar(p11)).withEmail(p11.getProfileName()).withIcon(getSquareCropDimensionForBitmap(getProfilePicture(p11).getAbsolutePath())).withIdentifier(110);
        }
        if (!getProfilePicture(p12).exists()) {
            profile12 = new ProfileDrawerItem().withName(p12.getRoleTypeForSidebar(p12)).withEmail(p12.getProfileName()).withIcon(getResources().getDrawable(R.drawable.avatar_profile)).withIdentifier(111);
        } else {
            profile12 = new ProfileDrawerItem().withName(p12.getRoleTypeForSidebar(p12)).withEmail(p12.getProfileName()).withIcon(getSquareCropDimensionForBitmap(getProfilePicture(p12).getAbsolutePath())).withIdentifier(111);
        }
        if (!getProfilePicture(p13).exists()) {
            profile13 = new ProfileDrawerItem().withName(p13.getRoleTypeForSidebar(p13)).withEmail(p13.getProfileName()).withIcon(getResources().getDrawable(R.drawable.avatar_profile)).withIdentifier(112);
        } else {
            profile13 = new ProfileDrawerItem().withName(p13.getRoleTypeForSidebar(p13)).withEmail(p13.getProfileName()).withIcon(getSquareCropDimensionForBitmap(getProfilePicture(p13).getAbsolutePath())).withIdentifier(112);
        }
        if (!getProfilePicture(p14).exists()) {
            profile14 = new ProfileDrawerItem().withName(p14.getRoleTypeForSidebar(p14)).withEmail(p14.getProfileName()).withIcon(getResources().getDrawable(R.drawable.avatar_profile)).withIdentifier(113);
        } else {
            profile14 = new ProfileDrawerItem().withName(p14.getRoleTypeForSidebar(p14)).withEmail(p14.getProfileName()).withIcon(getSquareCropDimensionForBitmap(getProfilePicture(p14).getAbsolutePath())).withIdentifier(113);
        }
        if (!getProfilePicture(p15).exists()) {
            profile15 = new ProfileDrawerItem().withName(p15.getRoleTypeForSidebar(p15)).withEmail(p15.getProfileName()).withIcon(getResources().getDrawable(R.drawable.avatar_profile)).withIdentifier(114);
        } else {
            profile15 = new ProfileDrawerItem().withName(p15.getRoleTypeForSidebar(p15)).withEmail(p15.getProfileName()).withIcon(getSquareCropDimensionForBitmap(getProfilePicture(p15).getAbsolutePath())).withIdentifier(114);
        }

        // The order passed to addProfiles is the order shown. The settings entry goes last, and
        // its identifier 3000 lies outside 100 to 114, so it never matches a profile slot.
        headerResult = new AccountHeaderBuilder().withActivity(this).withHeaderBackground(R.drawable.wall)
                .addProfiles(profile, profile2, profile3, profile4, profile5, profile6, profile7, profile8, profile9, profile10, profile11, profile12, profile13, profile14, profile15, new ProfileSettingDrawerItem().withName(getResources().getString(R.string.manage_account)).withIcon(getResources().getDrawable(R.drawable.dummy)).withIdentifier(3000))
                .withOnAccountHeaderListener(new AccountHeader.OnAccountHeaderListener() {
                    @Override
                    public boolean onProfileChanged(View v, IProfile profile, boolean current) {
                        // Profiles that are not drawer items skip every branch and fall through to
                        // return false.
                        if (profile instanceof IDrawerItem) {
                            if (profile != null && ((IDrawerItem) profile).getIdentifier() == 1) {
                                // The identifier is derived from the current list size. With 16
                                // entries (15 profiles plus settings) it gives 100 + 16 + 1 = 117,
                                // which is above the 100 to 114 slot range.
                                int newProfileSettingIdentifier = 100 + headerResult.getProfiles().size() + 1;
                                IProfile newProfile = new ProfileDrawerItem().withNameShown(true).withName("Batman" + newProfileSettingIdentifier).withEmail("batman" + newProfileSettingIdentifier + "@gmail.com").withIcon(R.drawable.avatar_profile).withIdentifier(newProfileSettingIdentifier);
                                if (headerResult.getProfiles() != null) {
                                    // Inserts ahead of the last two entries. With 16 entries the
                                    // new item lands at index 14.
                                    headerResult.addProfile(newProfile, headerResult.getProfiles().size() - 2);
                                } else {
                                    headerResult.addProfiles(newProfile);
                                }
                            } else if (profile != null && ((IDrawerItem) profile).getIdentifier() == 100) {
                                // The id has to be stored before the launch. fifteenProfilesHeader
                                // reads p1 from getCurrentProfile, so a new instance building its
                                // header only shows the chosen profile if this write already
                                // happened.
                                SharedPref.setCurrentProfile(GroupActivityM.this, p1.getId());
                                try {
                                    Intent newIntent = new Intent(GroupActivityM.this, GroupActivityM.class);
                                    // Starts a fresh instance of this same activity, which
                                    // rebuilds the header around the newly stored profile.
                                    startActivityForResult(newIntent, 0);
                                    // Zero enter and exit animations make the switch look like an
                                    // in-place refresh rather than a screen change.
                                    overridePendingTransition(0, 0);
                                } catch (Exception e) {
                                }

                            } else if (profile != null && ((IDrawerItem) profile).getIdentifier() == 101) {
                                // Same pattern for every slot from 101 to 114. The identifier
                                // minus 99 names the pN field whose id is stored, so 101 stores p2
                                // and 114 stores p15.
                                SharedPref.setCurrentProfile(GroupActivityM.this, p2.getId());
                                try {
                                    Intent newIntent = new Intent(GroupActivityM.this, GroupActivityM.class);
                                    startActivityForResult(newIntent, 0);
                                    overridePendingTransition(0, 0);
                                } catch (Exception e) {
                                }

                            } else if (profile != null && ((IDrawerItem) profile).getIdentifier() == 102) {
                                SharedPref.setCurrentProfile(GroupActivityM.this, p3.getId());
                                try {
                                    Intent newIntent = new Intent(GroupActivityM.this, GroupActivityM.class);
                                    startActivityForResult(newIntent, 0);
                                    overridePendingTransition(0, 0);
                                } catch (Exception e) {
                                }

                            } else if (profile != null && ((IDrawerItem) profile).getIdentifier() == 103) {
                                SharedPref.setCurrentProfile(GroupActivityM.this, p4.getId());
                                try {
                                    Intent newIntent = new Intent(GroupActivityM.this, GroupActivityM.class);
                                    startActivityForResult(newIntent, 0);
                                    overridePendingTransition(0, 0);
                                } catch (Exception e) {
                                }

                            } else if (profile != null && ((IDrawerItem) profile).getIdentifier() == 104) {
                                SharedPref.setCurrentProfile(GroupActivityM.this, p5.getId());
                                try {
                                    Intent newIntent = new Intent(GroupActivityM.this, GroupActivityM.class);
                                    startActivityForResult(newIntent, 0);
                                    overridePendingTransition(0, 0);
                                } catch (Exception e) {
                                }

                            } else if (profile != null && ((IDrawerItem) profile).getIdentifier() == 105) {
                                SharedPref.setCurrentProfile(GroupActivityM.this, p6.getId());
                                try {
                                    Intent newIntent = new Intent(GroupActivityM.this, GroupActivityM.class);
                                    startActivityForResult(newIntent, 0);
                                    overridePendingTransition(0, 0);
                                } catch (Exception e) {
                                }

                            } else if (profile != null && ((IDrawerItem) profile).getIdentifier() == 106) {
                                SharedPref.setCurrentProfile(GroupActivityM.this, p7.getId());
                                try {
                                    Intent newIntent = new Intent(GroupActivityM.this, GroupActivityM.class);
                                    startActivityForResult(newIntent, 0);
                                    overridePendingTransition(0, 0);
                                } catch (Exception e) {
                                }

                            } else if (profile != null && ((IDrawerItem) profile).getIdentifier() == 107) {
                                SharedPref.setCurrentProfile(GroupActivityM.this, p8.getId());
                                try {
                                    Intent newIntent = new Intent(GroupActivityM.this, GroupActivityM.class);
                                    startActivityForResult(newIntent, 0);
                                    overridePendingTransition(0, 0);
                                } catch (Exception e) {
                                }

                            } else if (profile != null && ((IDrawerItem) profile).getIdentifier() == 108) {
                                SharedPref.setCurrentProfile(GroupActivityM.this, p9.getId());
                                try {
                                    Intent newIntent = new Intent(GroupActivityM.this, GroupActivityM.class);
                                    startActivityForResult(newIntent, 0);
                                    overridePendingTransition(0, 0);
                                } catch (Exception e) {
                                }

                            } else if (profile != null && ((IDrawerItem) profile).getIdentifier() == 109) {
                                SharedPref.setCurrentProfile(GroupActivityM.this, p10.getId());
                                try {
                                    Intent newIntent = new Intent(GroupActivityM.this, GroupActivityM.class);
                                    startActivityForResult(newIntent, 0);
                                    overridePendingTransition(0, 0);
                                } catch (Exception e) {
                                }

                            } else if (profile != null && ((IDrawerItem) profile).getIdentifier() == 110) {
                                SharedPref.setCurrentProfile(GroupActivityM.this, p11.getId());
                                try {
                                    Intent newIntent = new Intent(GroupActivityM.this, GroupActivityM.class);
                                    startActivityForResult(newIntent, 0);
                                    overridePendingTransition(0, 0);
                                } catch (Exception e) {
                                }

                            } else if (profile != null && ((IDrawerItem) profile).getIdentifier() == 111) {
                                SharedPref.setCurrentProfile(GroupActivityM.this, p12.getId());
                                try {
                                    Intent newIntent = new Intent(GroupActivityM.this, GroupActivityM.class);
                                    startActivityForResult(newIntent, 0);
                                    overridePendingTransition(0, 0);
                                } catch (Exception e) {
                                }

                            } else if (profile != null && ((IDrawerItem) profile).getIdentifier() == 112) {
                                SharedPref.setCurrentProfile(GroupActivityM.this, p13.getId());
                                try {
                                    Intent newIntent = new Intent(GroupActivityM.this, GroupActivityM.class);
                                    startActivityForResult(newIntent, 0);
                                    overridePendingTransition(0, 0);
                                } catch (Exception e) {
                                }

                            } else if (profile != null && ((IDrawerItem) profile).getIdentifier() == 113) {
                                SharedPref.setCurrentProfile(GroupActivityM.this, p14.getId());
                                try {
                                    Intent newIntent = new Intent(GroupActivityM.this, GroupActivityM.class);
                                    startActivityForResult(newIntent, 0);
                                    overridePendingTransition(0, 0);
                                } catch (Exception e) {
                                }

                            } else if (profile != null && ((IDrawerItem) profile).getIdentifier() == 114) {
                                SharedPref.setCurrentProfile(GroupActivityM.this, p15.getId());
                                try {
                                    Intent newIntent = new Intent(GroupActivityM.this, GroupActivityM.class);
                                    startActivityForResult(newIntent, 0);
                                    overridePendingTransition(0, 0);
                                } catch (Exception e) {
                                }

                            } else if (profile != null && ((IDrawerItem) profile).getIdentifier() == 3000) {
                                // Writes back the profile that was current when the header was
                                // built, then opens settings. No relaunch of this activity happens
                                // on this path.
                                SharedPref.setCurrentProfile(GroupActivityM.this, p1.getId());
                                Intent settingsIntent = null;
                                try {
                                    // Started with startActivity instead of
                                    // startActivityForResult, so this path does not relaunch this
                                    // activity the way the profile slots do.
                                    settingsIntent = new Intent(GroupActivityM.this, SettingsActivity.class);
                                    startActivity(settingsIntent);
                                } catch (Exception e) {
                                }
                            }
                        }
                        // Returning false leaves the event unconsumed, so the library's default
                        // handling still runs after these branches.
                        return false;
                    }
                })
                .withOnAccountHeaderProfileImageListener(new AccountHeader.OnAccountHeaderProfileImageListener() {
                    // Tapping a profile image switches profiles exactly like selecting the entry
                    // does. Only identifiers 100 to 114 are handled; 3000 and anything else do
                    // nothing here.
                    @Override
                    public boolean onProfileImageClick(View view, IProfile profile, boolean current) {
                        // Unlike onProfileChanged, this reads the identifier straight from the
                        // IProfile with no instanceof test. The mapping still has to stay in step
                        // with the identifiers assigned above.
                        if (profile.getIdentifier() == 100) {
                            SharedPref.setCurrentProfile(GroupActivityM.this, p1.getId());
                            try {
                                Intent newIntent = new Intent(GroupActivityM.this, GroupActivityM.class);
                                startActivityForResult(newIntent, 0);
                                overridePendingTransition(0, 0);
                            } catch (Exception e) {
                            }

                        } else if (profile.getIdentifier() == 101) {
                            SharedPref.setCurrentProfile(GroupActivityM.this, p2.getId());
                            try {
                                Intent newIntent = new Intent(GroupActivityM.this, GroupActivityM.class);
                                startActivityForResult(newIntent, 0);
                                overridePendingTransition(0, 0);
                            } catch (Exception e) {
                            }

                        } else if (profile.getIdentifier() == 102) {
                            SharedPref.setCurrentProfile(GroupActivityM.this, p3.getId());
                            try {
                                Intent newIntent = new Intent(GroupActivityM.this, GroupActivityM.class);
                                startActivityForResult(newIntent, 0);
                                overridePendingTransition(0, 0);
                            } catch (Exception e) {
                            }

                        } else if (profile.getIdentifier() == 103) {
                            SharedPref.setCurrentProfile(GroupActivityM.this, p4.getId());
                            try {
                                Intent newIntent = new Intent(GroupActivityM.this, GroupActivityM.class);
                                startActivityForResult(newIntent, 0);
                                overridePendingTransition(0, 0);
                            } catch (Exception e) {
                            }

                        } else if (profile.getIdentifier() == 104) {
                            SharedPref.setCurrentProfile(GroupActivityM.this, p5.getId());
                            try {
                                Intent newIntent = new Intent(GroupActivityM.this, GroupActivityM.class);
                                startActivityForResult(newIntent, 0);
                                overridePendingTransition(0, 0);
                            } catch (Exception e) {
                            }

                        } else if (profile.getIdentifier() == 105) {
                            SharedPref.setCurrentProfile(GroupActivityM.this, p6.getId());
                            try {
                                Intent newIntent = new Intent(GroupActivityM.this, GroupActivityM.class);
                                startActivityForResult(newIntent, 0);
                                overridePendingTransition(0, 0);
                            } catch (Exception e) {
                            }

                        } else if (profile.getIdentifier() == 106) {
                            SharedPref.setCurrentProfile(GroupActivityM.this, p7.getId());
                            try {
                                Intent newIntent = new Intent(GroupActivityM.this, GroupActivityM.class);
                                startActivityForResult(newIntent, 0);
                                overridePendingTransition(0, 0);
                            } catch (Exception e) {
                            }

                        } else if (profile.getIdentifier() == 107) {
                            SharedPref.setCurrentProfile(GroupActivityM.this, p8.getId());
                            try {
                                Intent newIntent = new Intent(GroupActivityM.this, GroupActivityM.class);
                                startActivityForResult(newIntent, 0);
                                overridePendingTransition(0, 0);
                            } catch (Exception e) {
                            }

                        } else if (profile.getIdentifier() == 108) {
                            SharedPref.setCurrentProfile(GroupActivityM.this, p9.getId());
                            try {
                                Intent newIntent = new Intent(GroupActivityM.this, GroupActivityM.class);
                                startActivityForResult(newIntent, 0);
                                overridePendingTransition(0, 0);
                            } catch (Exception e) {
                            }

                        } else if (profile.getIdentifier() == 109) {
                            // The last slot groups here follow the same identifier-minus-99 rule,
                            // ending with 114 storing p15.
                            SharedPref.setCurrentProfile(GroupActivityM.this, p10.getId());
                            try {
                                Intent newIntent = new Intent(GroupActivityM.this, GroupActivityM.class);
                                startActivityForResult(newIntent, 0);
                                overridePendingTransition(0, 0);
                            } catch (Exception e) {
                            }
                        } else if (profile.getIdentifier() == 110) {
                            SharedPref.setCurrentProfile(GroupActivityM.this, p11.getId());
                            try {
                                Intent newIntent = new Intent(GroupActivityM.this, GroupActivityM.class);
                                startActivityForResult(newIntent, 0);
                                overridePendingTransition(0, 0);
                            } catch (Exception e) {
                            }

                        } else if (profile.getIdentifier() == 111) {
                            SharedPref.setCurrentProfile(GroupActivityM.this, p12.getId());
                            try {
                                Intent newIntent = new Intent(GroupActivityM.this, GroupActivityM.class);
                                startActivityForResult(newIntent, 0);
                                overridePendingTransition(0, 0);
                            } catch (Exception e) {
                            }

                        } else if (profile.getIdentifier() == 112) {
                            SharedPref.setCurrentProfile(GroupActivityM.this, p13.getId());
                            try {
                                Intent newIntent = new Intent(GroupActivityM.this, GroupActivityM.class);
                                startActivityForResult(newIntent, 0);
                                overridePendingTransition(0, 0);
                            } catch (Exception e) {
                            }

                        } else if (profile.getIdentifier() == 113) {
                            SharedPref.setCurrentProfile(GroupActivityM.this, p14.getId());
                            try {
                                Intent newIntent = new Intent(GroupActivityM.this, GroupActivityM.class);
                                startActivityForResult(newIntent, 0);
                                overridePendingTransition(0, 0);
                            } catch (Exception e) {
                            }

                        } else if (profile.getIdentifier() == 114) {
                            SharedPref.setCurrentProfile(GroupActivityM.this, p15.getId());
                            try {
                                Intent newIntent = new Intent(GroupActivityM.this, GroupActivityM.class);
                                startActivityForResult(newIntent, 0);
                                overridePendingTransition(0, 0);
                            } catch (Exception e) {
                            }

                        }
                        // Returning false leaves the library's own click handling in effect after
                        // the switch.
                        return false;
                    }

                    @Override
                    public boolean onProfileImageLongClick(View view, IProfile profile, boolean current) {
                        // No long-press action; returning false leaves the event to the library.
                        return false;
                    }
                })
                .withSavedInstance(savedInstance)
                .build();
        // The same object is kept in headerResult. The listeners read it there, and build() has
        // assigned it before any callback can fire.
        return headerResult;
    }


    public String getRoleType(Profile profile) {
        // getRoleType yields an Integer, so a null role throws on unboxing.
        int role_int = profile.getRoleType();
        String role_type;
        // Any value other than 1 or 2, including 0, is reported as Student.
        if (role_int == Belravan.USER_ROLE.TEACHER) {
            role_type = "Teacher";
        } else if (role_int == Belravan.USER_ROLE.PARENT) {
            role_type = "Parent";
        } else {
            role_type = "Student";
        }
        return role_type;
    }
    public File getProfilePicture(Profile profile){
        File existing_ppic = Belravan.getProfilePicFile(profile);
        Belravan.downloadPictureIfMissing(existing_ppic, profile.getId(), DownloadProfileOrGroupPictureJob.ContentType.PROFILE_PIC);
        return existing_ppic;
    }

    public Profile[] getAllProfiles() {
        String account_json = SharedPref.getAccount(this);
        try {
            JSONObject accnt_obj = new JSONObject(account_json);
            // This local hides the field of the same name, so the account_id field is left
            // unchanged.
            String account_id = accnt_obj.getString("_id");
            allProfiles = SharedPref.getParsedProfiles(GroupActivityM.this,account_id);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // On a JSONException this returns whatever the last successful call stored, or null if
        // none ever succeeded.
        return allProfiles;
    }
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        //add the values which need to be saved from the drawer to the bundle
        Bundle bundle = result.saveInstanceState(outState);

        // The drawer writes its state first and the header adds to that same bundle; with more
        // than 15 profiles there is no header.
        super.onSaveInstanceState(headerResult == null ? bundle : headerResult.saveInstanceState(bundle));
    }

    /* Returns the ids of all profiles except for the given pids */
    public String[] generateSignificatnPID(String... pid) {
        Profile[] pid_array = getAllProfiles();
        ArrayList<String> pid_list = new ArrayList<>();

        for (int i = 0; i <= pid_array.length - 1; i++) {
            pid_list.add(pid_array[i].getId());
        }
        for (String exis_pid : pid) {
            // remove(Object) drops only the first matching id, and ids not in the list are
            // ignored.
            pid_list.remove(exis_pid);
        }
        return pid_list.toArray(new String[pid_list.size()]);
    }
    public Bitmap getSquareCropDimensionForBitmap(String src){

        // The previous bitmap is only dereferenced here and is never recycled.
        if(bitmap != null && !bitmap.isRecycled()){
            bitmap = null;
        }
        // If the file cannot be decoded this is null, and null is returned without cropping.
        bitmap = BitmapFactory.decodeFile(src);
        if(bitmap != null){
            int dimension;
            // The shorter side becomes the square's edge. For example, 400x300 gives 300, and
            // extractThumbnail then centre-crops to 300x300.
            if(bitmap.getWidth() >= bitmap.getHeight()){
                dimension= bitmap.getHeight();
            }else {
                dimension= bitmap.getWidth();
            }
            bitmap = ThumbnailUtils.extractThumbnail(bitmap, dimension, dimension);
        }
        return bitmap;
    }
    /**
     * Minimizes the app instead of closing the activity.
     */
    @Override
    public void onBackPressed() {
        moveTaskToBack(true);
    }
    private void presentShowcaseSequence() {

        ShowcaseConfig config = new ShowcaseConfig();
        config.setDelay(500); // half second between each showcase view

        MaterialShowcaseSequence sequence = new MaterialShowcaseSequence(this, "showcase sequence");

        sequence.setOnItemShownListener(new MaterialShowcaseSequence.OnSequenceItemShownListener() {
                                            @Override
                                            public void onShow(MaterialShowcaseView itemView, int position) {
                                                // Position 1 is the second item, the FAB hint, so
                                                // the drawer is closed before that target is shown.
                                                if (position == 1) {
                                                    result.closeDrawer();
                                                }
                                            }
                                        }

        );

        sequence.setConfig(config);


        sequence.addSequenceItem(
                new MaterialShowcaseView.Builder(this)
                        .setTarget(mGroupToolbar)
                        .setDismissText("GOT IT")
                        .setContentText("Click to know your profile")
                        .build()
        );

        // role type 1 is a teacher
        if (mActiveProfile.getRoleType().intValue() == Belravan.USER_ROLE.TEACHER) {
            sequence.addSequenceItem(
                    new MaterialShowcaseView.Builder(this)
                            .setTarget(floatingActionButton2)
                            .setDismissText("GOT IT")
                            .setContentText("Create Groups to get Started")
                            .build()
            );
        } else {
            sequence.addSequenceItem(
                    new MaterialShowcaseView.Builder(this)
                            .setTarget(fabMenu)
                            .setDismissText("GOT IT")
                            .setContentText("Join Groups to get Started")
                            .build()
            );
        }

        sequence.start();

    }
public void showExpiredPopup(){
        Intent intent = new Intent(this,RefreshTokenExpiredPopupActivity.class);
        startActivity(intent);
}
    @Override
    public boolean getActive() {
        return mActive;
    }

    @Override
    public boolean setActive(Boolean active) {
        mActive = active;
        // Always returns false, whatever value is set.
        return false;
    }
}
