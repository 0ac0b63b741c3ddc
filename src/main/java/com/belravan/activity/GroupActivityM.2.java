package com.belravan.activity;

import android.annotation.TargetApi;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.ViewCompat;
import android.support.v7.app.ActionBarActivity;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import com.belravan.Belravan;
import com.belravan.R;
import com.belravan.adapter.GroupAdapter;
import com.belravan.helper.MessageDbHelper;
import com.belravan.interfaces.ActivityStateManager;
import com.belravan.model.Profile;
import com.belravan.model.RequestPermissionForMarshmallow;
import com.belravan.model.SharedPref;
import com.belravan.tokenSecurity.TokenSecurityUtility;
import com.belravan.utility.CrashReporterHelper;
import com.mikepenz.materialdrawer.AccountHeader;
import com.mikepenz.materialdrawer.Drawer;
import com.mikepenz.materialdrawer.DrawerBuilder;
import com.mikepenz.materialdrawer.holder.BadgeStyle;
import com.mikepenz.materialdrawer.holder.StringHolder;
import com.mikepenz.materialdrawer.model.DividerDrawerItem;
import com.mikepenz.materialdrawer.model.PrimaryDrawerItem;
import com.mikepenz.materialdrawer.model.SecondaryDrawerItem;
import com.mikepenz.materialdrawer.model.interfaces.IDrawerItem;
import com.mikepenz.materialdrawer.util.RecyclerViewCacheUtil;

import net.i2p.android.ext.floatingactionbutton.FloatingActionButton;
import net.i2p.android.ext.floatingactionbutton.FloatingActionsMenu;

/**
 * Home screen listing the groups of the active profile. It builds the navigation drawer with an
 * account header sized to the number of profiles, shows an empty state when the profile has no
 * groups, and offers join/create actions through a floating action menu.
 */
public class GroupActivityM extends ActionBarActivity implements ActivityStateManager {

    boolean mActive = true;
    GroupAdapter mGroupAdapter = null;
    Profile mActiveProfile;
    String account_id = null;

    /**
     * True while the three "Join as" sub-items (ids 2000-2002) are inserted under drawer item 12;
     * flipped on every click of that item.
     */
    private boolean opened = false;
    //save our header or result
    private AccountHeader headerResult = null;
    private Drawer result = null;

    @InjectView(R.id.groupToolbar)
    Toolbar mGroupToolbar;

    @InjectView(R.id.fab_menu)
    FloatingActionsMenu fabMenu;

    @InjectView(R.id.firstScreenText)
    TextView firstScreenText;
    @InjectView(R.id.firstTimeCreateButton)
    Button firstTimeCreateButton;
    @InjectView(R.id.imageView_empty_state)
    ImageView emptyImageView;

    FloatingActionButton floatingActionButton;
    FloatingActionButton floatingActionButton2;

    /**
     * Kept so the drawer can restore its own state from it once it is built further down.
     */
    Bundle savedInstance;

    @InjectView(R.id.recyclerView)
    RecyclerView mRecyclerView;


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



        // Must run after setContentView and before any @InjectView field is touched; until then
        // those fields are null.
        ButterKnife.inject(this);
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
            // When launched with CURRENT_PROFILE, mActiveProfile is not assigned in this method
            // before the adapter gets it.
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
}
