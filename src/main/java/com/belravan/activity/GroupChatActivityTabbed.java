/*
 * Shows one group as swipeable tabs. The first tab, titled Discussion, holds a GroupChatFragment.
 * It is followed by one MultiplePluginFragment tab per plugin category, parsed from plugin JSON
 * cached in SharedPref. The group and profile id come from the starting Intent: either as a
 * parcelled Group, or, when opened from a shortcut, as a group id looked up in SharedPref.
 * Changing pages shows or hides the bottom chat box and adjusts the pager padding to match.
 * Permission results, activity results and, on the Discussion tab, back presses are relayed to the
 * chat fragment or its GroupChatActivityBase.
 */
package com.belravan.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.belravan.Belravan;
import com.belravan.R;
import com.belravan.analytics.GoogleAnalytics;
import com.belravan.fragments.GroupChatFragment;
import com.belravan.fragments.MultiplePluginFragment;
import com.belravan.fragments.SinglePluginFragment;
import com.belravan.interfaces.GroupChatActivityBaseInterface;
import com.belravan.model.GlobalConstantManager;
import com.belravan.model.Group;
import com.belravan.model.GroupPlugin;
import com.belravan.model.GroupPluginPackage;
import com.belravan.model.SharedPref;
import com.belravan.utility.CrashReporterHelper;
import com.belravan.utility.CustomLog;
import com.belravan.utility.CustomViewPager;
import com.fastaccess.permission.base.callback.OnPermissionCallback;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GroupChatActivityTabbed
        extends AppCompatActivity
        implements
        OnPermissionCallback,
        GroupChatActivityBaseInterface {
    public static final String TAG = GroupChatActivityTabbed.class.getSimpleName();

    /**
     * Read as an int extra. When it equals GROUP_OPENED_FROM_SHORTCUT, the group is loaded by
     * GROUP_DETAIL_ONLY_ID instead of from the parcel. None of the getIntent builders set it, so
     * their intents fall to the default, GROUP_OPENED_DIRECTLY.
     */
    public static final String GROUP_COMING_FROM = "group_coming_from";
    /**
     * Boolean extra. When true, onResume moves the pager to page 0, the Discussion tab.
     */
    public static final String SWIPE_TO_CHAT = "swipe_to_chat";
    /**
     * Boolean extra. When true, onResume finishes and restarts the activity with the same intent
     * minus this extra. The new instance rebuilds its tabs from the cache, and because the flag is
     * gone it does not restart again.
     */
    public static final String RELOAD_PLUGIN_DATA = "reload_plugin_data";

    @BindView(R.id.imageShowToolbar)
    Toolbar toolbar;

    @BindView(R.id.tabs)
    TabLayout tabLayout;

    /**
     * Not injected. It is assigned by findViewById in onCreate, so it is null until then.
     */
    CustomViewPager viewPager;

    @BindView(R.id.appBarLayout)
    AppBarLayout appBarLayout;

    @BindView(R.id.activity_group_chat_box)
    LinearLayout mActivityGroupChatBoxLinearLayout;
    @BindView(R.id.relativeLayoutRecording)
    RelativeLayout mRelativeLayoutRecordingLinearLayout;
    @BindView(R.id.newMessageAlert)
    TextView mNewMessageAlertTextView;

    /**
     * Set each time an adapter is built. It stays null only when setupViewPager finishes the
     * activity for a missing group, which is why the forwarding callbacks check it.
     */
    private GroupChatFragment mGroupChatFragment;
    /**
     * Indexed by page number in onPageSelected. It is replaced by the adapter's list only when
     * plugin tabs are built; the Discussion-only adapter leaves it empty.
     */
    private List<Fragment> allFragments = new ArrayList<>();

    /** The screen of the group for the profile. */
    public static Intent getIntent(Context context, String profileId, Group group) {
        return getIntent(context, profileId, group, false, false, false);
    }

    /** emitJoinGroup: the profile has just joined; swipeToChat: SWIPE_TO_CHAT. */
    public static Intent getIntent(Context context, String profileId, Group group, boolean emitJoinGroup, boolean swipeToChat) {
        return getIntent(context, profileId, group, emitJoinGroup, swipeToChat, false);
    }

    /** reloadPluginData: RELOAD_PLUGIN_DATA (the plugins changed, e.g. one was bought). */
    public static Intent getIntent(Context context, String profileId, Group group, boolean emitJoinGroup,
                                   boolean swipeToChat, boolean reloadPluginData) {
        Intent intent = new Intent(context, GroupChatActivityTabbed.class);
        intent.putExtra("active_profile_id", profileId);
        Bundle bundle = new Bundle();
        // Setting Group's class loader on the nested bundle lets the parcelled Group be unpacked
        // from it. adjustFooterForGroupChatFragment and setupViewPager read it back under
        // GROUP_DETAIL_BUNDLE and GROUP_DETAIL, so these key strings must stay in step with those
        // readers.
        bundle.setClassLoader(Group.class.getClassLoader());
        bundle.putParcelable("GROUP_DETAIL", group);
        intent.putExtra("GROUP_DETAIL_BUNDLE", bundle);
        intent.putExtra("emit_join_group", emitJoinGroup);
        intent.putExtra(SWIPE_TO_CHAT, swipeToChat);
        intent.putExtra(RELOAD_PLUGIN_DATA, reloadPluginData);
        return intent;
    }

    public Toolbar getToolbar() {
        return toolbar;
    }

    public CustomViewPager getViewPager() {
        return viewPager;
    }

    public AppBarLayout getAppBarLayout() {
        return appBarLayout;
    }

    /**
     * Keeps two parallel lists so that a fragment and its tab title share an index. addFragment is
     * the only writer, so page order is insertion order. getItem returns the stored instance
     * rather than creating a new one.
     */
    class ViewPagerAdapter extends FragmentPagerAdapter {
        private final List<Fragment> mFragmentList = new ArrayList<>();
        private final List<String> mFragmentTitleList = new ArrayList<>();

        public ViewPagerAdapter(FragmentManager manager) {
            super(manager);
        }

        @Override
        public Fragment getItem(int position) {
            return mFragmentList.get(position);
        }

        @Override
        public int getCount() {
            return mFragmentList.size();
        }

        public void addFragment(Fragment fragment, String title) {
            mFragmentList.add(fragment);
            mFragmentTitleList.add(title);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return mFragmentTitleList.get(position);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Passing null instead of savedInstanceState gives the base class no saved state to
        // restore, so fragments are not brought back from it. setupViewPager builds them fresh
        // instead.
        super.onCreate(null);

        CrashReporterHelper.setUp(this);

        setContentView(R.layout.activity_group_chat_tabbed);
        // Views can only be looked up after setContentView. viewPager is looked up by hand because
        // it has no @BindView.
        viewPager = (CustomViewPager) findViewById(R.id.viewpager);

        // Must run after setContentView. It fills the @BindView fields, which setSupportActionBar
        // and setupWithViewPager use next.
        ButterKnife.bind(this);

        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        setupViewPager();
        // The adapter is set inside setupViewPager first, so the tabs take their titles from its
        // getPageTitle.
        tabLayout.setupWithViewPager(viewPager);

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int pageNumber) {
                // Page 0 is always the Discussion tab, because both adapter builders add the
                // GroupChatFragment first.
                if (pageNumber == 0) {
                    adjustFooterForGroupChatFragment();
                } else {
                    adjustFooterForPluginFragment();
                }

                // Lets the selected fragment contribute to the options menu. This relies on
                // allFragments having the same order as the adapter's pages.
                allFragments.get(pageNumber).setHasOptionsMenu(true);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        CustomLog.getInstance().v("SpecialLog", System.currentTimeMillis() + " GroupChatActivityTabbed onCreate");
    }

    /**
     * Applies the same page-0 test as the page listener, so other callers can re-apply the footer
     * for the current page.
     */
    public void adjustFooterInRelationToFragment() {
        if (viewPager.getCurrentItem() == 0) {
            adjustFooterForGroupChatFragment();
        } else {
            adjustFooterForPluginFragment();
        }
    }

    /**
     * Resolves the group the same way setupViewPager does. It then decides whether the chat box is
     * shown from the member type stored for this profile and group.
     */
    private void adjustFooterForGroupChatFragment() {
        Intent starterIntent = getIntent();
        Group group;
        String pro_id;

        if (starterIntent.getExtras().getInt(GROUP_COMING_FROM, GlobalConstantManager.GROUP_OPENED_DIRECTLY) ==
                GlobalConstantManager.GROUP_OPENED_FROM_SHORTCUT) {
            String groupId = starterIntent.getExtras().getString("GROUP_DETAIL_ONLY_ID");
            pro_id = starterIntent.getExtras().getString("active_profile_id");
            group = SharedPref.getSpecificGroup(this, pro_id, groupId);
        } else {
            pro_id = starterIntent.getExtras().getString("active_profile_id");
            group = starterIntent.getBundleExtra("GROUP_DETAIL_BUNDLE").getParcelable("GROUP_DETAIL");
        }

        Integer memberType = SharedPref.getGroupMemberType(this, pro_id, group.getId());

        // The chat box is hidden for deleted or banned members, and for any non-admin when the
        // group is not TWO_WAY. For example, an ordinary member of a TWO_WAY group sees the box,
        // but the same member of a group of another type does not; an admin sees it in either.
        if (memberType == Belravan.GROUP_MEMBER_TYPE.DELETED ||
                memberType == Belravan.GROUP_MEMBER_TYPE.BANNED ||
                (memberType != Belravan.GROUP_MEMBER_TYPE.ADMIN &&
                        group.getGroupType() != Group.GROUP_TYPE.TWO_WAY)) {
            mActivityGroupChatBoxLinearLayout.setVisibility(View.GONE);
        } else {
            mActivityGroupChatBoxLinearLayout.setVisibility(View.VISIBLE);
        }

        // The recording panel is always hidden on entering the Discussion tab, whatever the chat
        // box's state.
        mRelativeLayoutRecordingLinearLayout.setVisibility(View.GONE);
        if (mActivityGroupChatBoxLinearLayout.getVisibility() == View.VISIBLE) {
            // Pad the pager bottom by the chat box height once it has been measured
            ViewTreeObserver vto = mActivityGroupChatBoxLinearLayout.getViewTreeObserver();
            vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    // Removed on its first call, so the padding is set once per adjustment. Each
                    // later call to this method registers a fresh listener.
                    mActivityGroupChatBoxLinearLayout.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                    int width = mActivityGroupChatBoxLinearLayout.getMeasuredWidth();
                    int height = mActivityGroupChatBoxLinearLayout.getMeasuredHeight();

                    int top = viewPager.getPaddingTop();
                    int bottom = viewPager.getPaddingBottom();
                    int left = viewPager.getPaddingLeft();
                    int right = viewPager.getPaddingRight();

                    // Only the bottom padding changes. For example, a chat box measured 120 px
                    // tall gives the pager padding (left, top, right, 120), keeping a band at the
                    // bottom the height of the box.
                    viewPager.setPadding(left, top, right, height);
                }
            });
        }
    }

    private void adjustFooterForPluginFragment() {
        // Undoes the Discussion footer: the padding goes back to zero, and the chat box, recording
        // panel and new-message alert are hidden.
        viewPager.setPadding(0, 0, 0, 0);
        if(mActivityGroupChatBoxLinearLayout.getVisibility() == View.VISIBLE) {
            mActivityGroupChatBoxLinearLayout.setVisibility(View.GONE);
        }
        if(mRelativeLayoutRecordingLinearLayout.getVisibility() == View.VISIBLE){
            mRelativeLayoutRecordingLinearLayout.setVisibility(View.GONE);
        }
        if(mNewMessageAlertTextView.getVisibility() == View.VISIBLE){
            mNewMessageAlertTextView.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Re-applied on each resume, so the chat box follows the member type re-read from
        // SharedPref.
        if (viewPager.getCurrentItem() == 0) {
            adjustFooterForGroupChatFragment();
        } else {
            adjustFooterForPluginFragment();
        }

        Intent starterIntent = getIntent();
        if (starterIntent.getExtras().getBoolean(SWIPE_TO_CHAT, false)) {
            viewPager.setCurrentItem(0);
        }

        // The intent is the same object that getIntent returned. Removing the flag before
        // startActivity is what stops the new instance from restarting yet again.
        if (starterIntent.getExtras().getBoolean(RELOAD_PLUGIN_DATA, false)) {
            this.finish();
            Intent newIntent = this.getIntent();
            newIntent.removeExtra(RELOAD_PLUGIN_DATA);
            this.startActivity(newIntent);
        }

        TextView newMessageAlertTextView = (TextView)findViewById(R.id.newMessageAlert);

        CustomLog.getInstance().v("SpecialLog", System.currentTimeMillis() + " GroupChatActivityTabbed onResume");
    }

    @Override
    protected void onStart() {
        super.onStart();

        // Reported on every start, including each return from the background, not only on
        // creation.
        GoogleAnalytics.trackGroupChatOpening(this);
    }

    @Override
    public void onBackPressed() {
        // On a plugin tab, a SinglePluginFragment first gets to handle back through tryGoingBack.
        // When that returns false, or when the page holds any other fragment, the activity runs
        // default back handling, starts GroupActivityM and finishes.
        Integer currentItem = viewPager.getCurrentItem();
        if (currentItem > 0) {
            ViewPagerAdapter adapter = (ViewPagerAdapter) viewPager.getAdapter();
            Fragment currentFragment = adapter.getItem(currentItem);
            if (currentFragment instanceof SinglePluginFragment) {
                Boolean minusReached = ((SinglePluginFragment) currentFragment).tryGoingBack();
                if (!minusReached) {
                    super.onBackPressed();
                    Intent mainActivityIntent = new Intent(this, GroupActivityM.class);
                    startActivity(mainActivityIntent);
                    this.finish();
                }
            } else {
                super.onBackPressed();
                Intent mainActivityIntent = new Intent(this, GroupActivityM.class);
                startActivity(mainActivityIntent);
                this.finish();
            }
        } else {
            // On the Discussion tab, when the chat fragment exists, default back handling runs
            // first and then the press is passed on to its GroupChatActivityBase. Otherwise the
            // activity leaves to GroupActivityM, as on a plugin tab.
            if (mGroupChatFragment != null && getGroupChatActivityBase() != null) {
                super.onBackPressed();
                getGroupChatActivityBase().onBackPressed();
            } else {
                super.onBackPressed();
                Intent mainActivityIntent = new Intent(this, GroupActivityM.class);
                startActivity(mainActivityIntent);
                this.finish();
            }
        }
    }

    @Override
    protected void onNewIntent(Intent newIntent) {
        super.onNewIntent(newIntent);

        // Makes getIntent return the newest intent, so the next onResume reads its SWIPE_TO_CHAT
        // and RELOAD_PLUGIN_DATA flags. The tabs themselves are not rebuilt here.
        setIntent(newIntent);
    }

    /**
     * Builds the pager adapter from the cached plugin JSON. It falls back to a Discussion-only
     * adapter when there is no cache or an empty string, when parsing fails, when no plugins are
     * listed, or when building the tabs throws. A missing group finishes the activity without
     * setting an adapter.
     */
    private void setupViewPager() {
        Intent starterIntent = getIntent();
        Group group;
        String pro_id;

        if (starterIntent.getExtras().getInt(GROUP_COMING_FROM, GlobalConstantManager.GROUP_OPENED_DIRECTLY) ==
                GlobalConstantManager.GROUP_OPENED_FROM_SHORTCUT) {
            String groupId = starterIntent.getExtras().getString("GROUP_DETAIL_ONLY_ID");
            pro_id = starterIntent.getExtras().getString("active_profile_id");
            group = SharedPref.getSpecificGroup(this, pro_id, groupId);
        } else {
            group = starterIntent.getBundleExtra("GROUP_DETAIL_BUNDLE").getParcelable("GROUP_DETAIL");
            pro_id = starterIntent.getStringExtra("active_profile_id");
        }

        if (group == null) {
            this.finish();
        } else {
            String groupId = group.getId();
            // The cache is keyed by both profile id and group id, so the same group under another
            // profile has its own plugin list.
            String jsonData = SharedPref.getGroupPluginCache(this, pro_id, groupId);

            if (jsonData != null && !jsonData.isEmpty()) {
                ArrayList<GroupPlugin> responseArray = parsePluginListJSON(pro_id, groupId, jsonData);
                if (responseArray == null || responseArray.size() == 0) {
                    setupDiscussionTabOnlyPlugins();
                } else {
                    ViewPagerAdapter nextAdapter = tryProcessingPlugins(responseArray);
                    if (nextAdapter != null) {
                        // Kept in step with the adapter so the page listener can index fragments
                        // by page number.
                        allFragments = nextAdapter.mFragmentList;
                        viewPager.setAdapter(nextAdapter);
                    } else {
                        setupDiscussionTabOnlyPlugins();
                    }
                }
            } else {
                setupDiscussionTabOnlyPlugins();
            }
        }
    }

    /**
     * Groups plugins by category name. groupedCatg records which categories have been seen, and
     * groupedIntent collects each category's plugins in input order. Each category becomes one
     * MultiplePluginFragment tab, titled by its name, placed after Discussion. Tab order follows
     * HashMap key iteration, not input order; for example, plugins in categories A, B, A give two
     * tabs, A with two plugins and B with one, in whatever order the map yields.
     */
    private ViewPagerAdapter tryProcessingPlugins(ArrayList<GroupPlugin> responseArray) {
        ViewPagerAdapter adapter = null;
        try {
            adapter = new ViewPagerAdapter(getSupportFragmentManager());
            mGroupChatFragment = new GroupChatFragment();
            adapter.addFragment(mGroupChatFragment, "Discussion");

            HashMap<String, Integer> groupedCatg = new HashMap<>();
            HashMap<String, ArrayList<GroupPlugin>> groupedIntent = new HashMap<>();
            for (int i = 0; i < responseArray.size(); i++) {
                String categoryName = responseArray.get(i).getCategoryName();
                if (!groupedCatg.containsKey(categoryName)) {
                    groupedCatg.put(categoryName, 0);
                    groupedIntent.put(categoryName, new ArrayList<GroupPlugin>());
                }
                Integer currFreq = groupedCatg.get(categoryName);
                Integer newFreq = Integer.valueOf(currFreq + 1);
                groupedCatg.put(categoryName, currFreq);
                groupedIntent.get(categoryName).add(responseArray.get(i));
            }

            for (String key : groupedCatg.keySet()) {
                GroupPlugin[] groupedIntentArray = groupedIntent.get(key).toArray(
                        new GroupPlugin[(groupedIntent.get(key)).size()]);

                Bundle argumentsBundle = new Bundle();
                ArrayList<GroupPlugin> temp = new ArrayList<>();
                for (int i = 0; i < groupedIntentArray.length; i++) {
                    temp.add(groupedIntentArray[i]);
                }
                // The category's plugins and name reach the fragment as its arguments, under the
                // keys groupPlugins and groupedTab.
                argumentsBundle.putParcelableArrayList("groupPlugins", temp);
                argumentsBundle.putString("groupedTab", key);
                MultiplePluginFragment fragment = new MultiplePluginFragment();
                fragment.setArguments(argumentsBundle);
                adapter.addFragment(fragment, key);
            }
        } catch (Exception e) {
            e.printStackTrace();
            adapter = null;
        }
        return adapter;
    }

    /**
     * Turns the cached JSON into GroupPlugin objects. The top-level keys plugins, paid_plugins,
     * plugin_promos, packages, subscriptions and catg_nm are all required. A missing key, or a
     * missing field in any plugin or package, throws JSONException and makes the whole result null
     * rather than a partial list.
     */
    private ArrayList<GroupPlugin> parsePluginListJSON(String profileId, String groupId, String pluginCacheData) {
        ArrayList<GroupPlugin> finalGroupPlugins = null;
        try {
            JSONObject res = new JSONObject(pluginCacheData);
            Boolean hideCcDc = false;
            // Only the presence of CC_DC matters; its value is ignored. The resulting flag is
            // copied to every plugin.
            if (res.has("CC_DC")) {
                hideCcDc = true;
            }
            JSONArray arr = res.getJSONArray("plugins");
            JSONArray paidPluginsArray = res.getJSONArray("paid_plugins");
            JSONObject pluginPromos = res.getJSONObject("plugin_promos");
            JSONObject paidPluginPackagesObject = res.getJSONObject("packages");
            JSONArray subscribedPluginArray = res.getJSONArray("subscriptions");
            JSONObject newCatgHashMapjson = res.getJSONObject("catg_nm");

            // Used as a set of paid plugin ids; the 0 values are never read.
            HashMap<String, Integer> paidPluginHashMap = new HashMap<String, Integer>();
            for (int i = 0; i < paidPluginsArray.length(); i++) {
                paidPluginHashMap.put(paidPluginsArray.getString(i), 0);
            }

            // Used as a set of subscribed plugin ids; the 0 values are never read.
            HashMap<String, Integer> subscribedPluginHashMap = new HashMap<String, Integer>();
            for (int i = 0; i < subscribedPluginArray.length(); i++) {
                subscribedPluginHashMap.put(subscribedPluginArray.getString(i), 0);
            }

            finalGroupPlugins = new ArrayList<>();
            for (int i = 0; i < arr.length(); i++) {
                JSONObject plugin = arr.getJSONObject(i);
                GroupPlugin groupPlugin = new GroupPlugin();
                groupPlugin.setHomeUrl(plugin.getString("home_url"));
                groupPlugin.setName(plugin.getString("name"));
                groupPlugin.setId(plugin.getString("_id"));
                groupPlugin.setDesc(plugin.getString("desc"));
                groupPlugin.setThumbUrl(plugin.getString("thumb_url"));
                groupPlugin.setShowcaseUrl(plugin.getString("showcase_url"));
                // catg is read as an int and looked up in catg_nm by its decimal string. For
                // example, catg 3 is looked up under the key "3", and a missing key throws.
                groupPlugin.setCategoryName(newCatgHashMapjson.getString("" + plugin.getInt("catg")));
                groupPlugin.setCcDcDisabled(hideCcDc);

                ArrayList<String> promoUrls = new ArrayList<>();
                // A plugin with no entry in plugin_promos gets an empty promo array rather than
                // null.
                if (pluginPromos.has(plugin.getString("_id"))) {
                    JSONArray promoUrlsJsonArray = pluginPromos.getJSONArray(plugin.getString("_id"));
                    for (int j = 0; j < promoUrlsJsonArray.length(); j++) {
                        promoUrls.add(promoUrlsJsonArray.getString(j));
                    }
                }

                groupPlugin.setPromoUrls(promoUrls.toArray(new String[promoUrls.size()]));

                groupPlugin.setProfileId(profileId);
                groupPlugin.setGroupId(groupId);

                if (paidPluginHashMap.containsKey(groupPlugin.getId())) {
                    groupPlugin.setIsPaidPlugin(true);
                } else {
                    groupPlugin.setIsPaidPlugin(false);
                }

                if (subscribedPluginHashMap.containsKey(groupPlugin.getId())) {
                    groupPlugin.setIsPluginSubscribed(true);
                } else {
                    groupPlugin.setIsPluginSubscribed(false);
                }

                GroupPluginPackage[] groupPluginPackages;
                if (paidPluginPackagesObject.has(groupPlugin.getId())) {
                    JSONArray paidPluginPackagesArray =
                            paidPluginPackagesObject.getJSONArray(groupPlugin.getId());
                    groupPluginPackages =
                            new GroupPluginPackage[paidPluginPackagesArray.length()];
                    for (int k = 0; k < paidPluginPackagesArray.length(); k++) {
                        JSONObject groupPluginPackageJSONObject =
                                paidPluginPackagesArray.getJSONObject(k);
                        Boolean isLifeTimePlugin;
                        // acc is optional. A package counts as lifetime only when acc reads as the
                        // string "2"; with no acc it is not lifetime.
                        if (groupPluginPackageJSONObject.has("acc")) {
                            isLifeTimePlugin =
                                    (groupPluginPackageJSONObject.getString("acc").contentEquals("2"));
                        } else {
                            isLifeTimePlugin = false;
                        }
                        groupPluginPackages[k] =
                                new GroupPluginPackage(groupPluginPackageJSONObject.getString("_id"),
                                        groupPluginPackageJSONObject.getString("package_name"),
                                        groupPluginPackageJSONObject.getString("package_desc"),
                                        groupPluginPackageJSONObject.getString("package_price"),
                                        groupPluginPackageJSONObject.getString("duration_unit"),
                                        groupPluginPackageJSONObject.getString("duration_base"),
                                        isLifeTimePlugin);
                    }
                } else {
                    // A plugin absent from packages gets an empty array, so the packages value it
                    // holds is never null.
                    groupPluginPackages =
                            new GroupPluginPackage[0];
                }

                groupPlugin.setGroupPluginPackages(groupPluginPackages);
                finalGroupPlugins.add(groupPlugin);
            }
        } catch (JSONException e) {
            finalGroupPlugins = null;
        }

        return finalGroupPlugins;
    }

    /**
     * Builds a single-page adapter and leaves allFragments unchanged.
     */
    private void setupDiscussionTabOnlyPlugins() {
        ViewPagerAdapter adapter = new ViewPagerAdapter(getSupportFragmentManager());
        mGroupChatFragment = new GroupChatFragment();
        adapter.addFragment(mGroupChatFragment, "Discussion");
        viewPager.setAdapter(adapter);
    }

    /**
     * Forwarded to the chat fragment's GroupChatActivityBase only once an adapter has created that
     * fragment. The same pattern is used for need-explanation, really-declined and request
     * results; the declined, pre-granted and no-permission-needed callbacks do nothing here.
     */
    @Override
    public void onPermissionGranted(@NonNull String[] permissionName) {
        if (mGroupChatFragment != null) {
            mGroupChatFragment.getGroupChatActivityBase().onPermissionGranted(permissionName);
        }
    }

    @Override
    public void onPermissionDeclined(@NonNull String[] permissionName) {
    }

    @Override
    public void onPermissionPreGranted(@NonNull String permissionsName) {
    }

    @Override
    public void onPermissionNeedExplanation(@NonNull String permissionName) {
        if (mGroupChatFragment != null) {
            mGroupChatFragment.getGroupChatActivityBase().onPermissionNeedExplanation(permissionName);
        }
    }

    @Override
    public void onPermissionReallyDeclined(@NonNull String permissionName) {
        if (mGroupChatFragment != null) {
            mGroupChatFragment.getGroupChatActivityBase().onPermissionReallyDeclined(permissionName);
        }
    }

    @Override
    public void onNoPermissionNeeded() {
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        if (mGroupChatFragment != null) {
            mGroupChatFragment.getGroupChatActivityBase().onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The base class handles the result first. It is then given to the chat fragment directly,
        // not through GroupChatActivityBase.
        super.onActivityResult(requestCode, resultCode, data);

        if (mGroupChatFragment != null) {
            mGroupChatFragment.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * Always reads page 0 of the current adapter and casts it to GroupChatFragment. The cast holds
     * because both builders add the chat fragment first, but an adapter must already be set.
     */
    @Override
    public GroupChatActivityBase getGroupChatActivityBase() {
        GroupChatFragment firstFragment = (GroupChatFragment) ((ViewPagerAdapter)viewPager.getAdapter()).getItem(0);
        return firstFragment.getGroupChatActivityBase();
    }
}
