/*
 * Shows the active profile's groups in a list, or an empty state with a join or create button when
 * the profile has none, and offers a bottom sheet for joining or creating groups. onViewCreated
 * registers the fragment with the host activity for back presses and search, then handleOnCreate
 * picks the profile, builds the adapter and reads any shared content or notification extra from
 * the launching intent. onResume reloads groups from stored preferences and re-sorts them.
 * EventBus events arrive only between onStart and onStop. Search filters a snapshot of the
 * adapter's groups, and onSearchBack or onSearchCancel put the list back.
 */
package com.belravan.fragments.groups;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.app.ShareCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.belravan.Belravan;
import com.belravan.R;
import com.belravan.activity.CreateGroupActivity;
import com.belravan.activity.GroupActivityMain;
import com.belravan.activity.JoinGroupActivity;
import com.belravan.activity.SplashScreenActivity;
import com.belravan.adapter.GroupAdapter;
import com.belravan.eventbus.GroupListUpdated;
import com.belravan.eventbus.GroupNotificationUpdatedEvent;
import com.belravan.eventbus.GroupPicChangeEvent;
import com.belravan.interfaces.ActivityStateManager;
import com.belravan.model.Group;
import com.belravan.model.Profile;
import com.belravan.model.SharedPref;
import com.belravan.model.share.ShareReceivedData;
import com.belravan.utility.DiskUtils;
import com.belravan.utility.NotificationUtility;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Objects;

import me.everything.android.ui.overscroll.OverScrollDecoratorHelper;

import org.jetbrains.annotations.NotNull;

/**
 * Must be hosted by GroupActivityMain, since onViewCreated casts the host to it.
 */
public class GroupsFragment extends Fragment implements ActivityStateManager, GroupActivityMain.OnBackPressedListener, GroupActivityMain.OnSearchControlListener {

    public static final String TAG = "GroupsFragment";
    /**
     * Intent extra key that handleOnCreate reads; when it is present, the notification's open
     * status is reported.
     */
    public static final String NOTIFICATION_ID_OPENING = "notification_id_opening";
    /**
     * Request code that onRequestPermissionsResult matches.
     */
    private static final int MY_PERMISSIONS_REQUEST = 1;
    /**
     * The bound view fields are filled by the generated binding in onCreateView and are null
     * before that.
     */
    @BindView(R.id.fab_menu)
    FloatingActionButton floatingActionButton;
    @BindView(R.id.recyclerView)
    RecyclerView mRecyclerView;
    @BindView(R.id.firstTimeLayout)
    FrameLayout firstTimeLayout;
    @BindView(R.id.firstTimeCreateButton)
    Button firstTimeCreateButton;
    @BindView(R.id.feed_empty_text)
    TextView firstScreenText;
    @BindView(R.id.error_text)
    TextView errorWarningTextView;
    @BindView(R.id.imageView_empty_state)
    ImageView emptyImageView;
    @BindView(R.id.idEmptyStateBackground)
    FrameLayout emptyStateBackground;
    /**
     * Captured in onAttach; every SharedPref lookup here uses it.
     */
    private Context context;
    /**
     * Assigned only in setupFloatingButton; doBack and the floating button read its state.
     */
    private BottomSheetBehavior sheetBehavior;
    private GroupAdapter mGroupAdapter = null;
    private String account_id = null;
    private Typeface fontBold;
    /**
     * Passed to the adapter when it is built, and switched by onStart, onStop and setActive.
     */
    private boolean mActive = true; //Activity is active right now
    /**
     * Separate copy of the adapter's groups, taken by fillGroups or refreshed in onResume;
     * onSearchBack restores the list from it.
     */
    private Group[] mGroups;
    private Profile mActiveProfile;
    private Bitmap bitmap;
    /**
     * Full list captured at the first search keystroke, so each later query filters the complete
     * set and not the previous result; null means no snapshot has been taken yet.
     */
    private Group[] mSearchGroupSuperArray = null;
    private EventBus mEventBus = EventBus.getDefault();
    /**
     * Root of the inflated layout; setupFloatingButton finds the bottom sheet views inside it.
     */
    private View view;

    @Override
    public void onAttach(@NotNull Context context) {
        super.onAttach(context);
        this.context = context;
    }

    @Override
    public View onCreateView(@NotNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        view = inflater.inflate(R.layout.fragment_groups, container, false);
        // Has to run before onViewCreated, which uses the bound views.
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(@NotNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        //This activity is going to consume back press.
        ((GroupActivityMain) Objects.requireNonNull(getActivity())).setOnBackPressedListener(this);

        //This activity is wishes to be notified about search event
        ((GroupActivityMain) getActivity()).setOnSearchControlListener(this);

        // Loaded here because the bottom sheet callback applies it to the Join and Create labels
        // each time the sheet expands.
        fontBold = Typeface.createFromAsset(Objects.requireNonNull(getActivity()).getAssets(), "fonts/SourceSansPro_SemiBold.ttf");

        // Clearing the transformation method turns off the button's all-caps styling, so its text
        // shows exactly as set.
        firstTimeCreateButton.setTransformationMethod(null);

        handleOnCreate();
    }

    /**
     * Reloads one group from storage, applies its mute flag and pushes it into the adapter;
     * returns false, leaving the adapter unchanged, when storage has no such group.
     */
    private boolean refreshGroup(String groupId) {
        Group targetGroup = SharedPref.getParsedGroupAlongwithTinyGroup(context, mActiveProfile.getId(), groupId);
        if (targetGroup == null) {
            return false;
        }
        boolean isMute = Belravan.isGroupMute(context, mActiveProfile.getId(), groupId);
        targetGroup.setIsMute(isMute);
        mGroupAdapter.updateGroup(targetGroup);
        return true;
    }

    /**
     * Sorts the profile's groups by message timestamp, replaces the adapter's list, then overlays
     * updated group info with mute flags. It returns false only when the profile's groups array is
     * null.
     */
    public boolean refreshGroups(Profile profile) {
        Group[] groups = profile.getGroups();
        if (groups == null) {
            return false;
        }
        // Ids are gathered after sorting, so they follow the order given to the adapter.
        String[] groupIds = new String[groups.length];
        groups = Belravan.sortGroupsByMessageTimestamp(context, groups);
        for (int i = 0; i < groups.length; i++) {
            groupIds[i] = groups[i].getId();
        }

        // The list is replaced before updateGroupInfos, so the updated info lands on the new list.
        mGroupAdapter.setGroups(groups);
        mGroupAdapter.notifyDataSetChanged();

        Group[] updatedGroups = SharedPref.getUpdatedGroups(context, profile.getId(), groupIds);
        if (updatedGroups != null) {
            for (Group group : updatedGroups) {
                boolean isMute = Belravan.isGroupMute(context, profile.getId(), group.getId());
                group.setIsMute(isMute);
            }
            mGroupAdapter.updateGroupInfos(updatedGroups);
        }

        return true;
    }

    /**
     * Chooses the active profile in one of three ways: from a CURRENT_PROFILE extra, from the
     * saved current profile, or by taking the last stored profile and saving it as current. For
     * example, with no extra and a saved current profile of "0", the last entry of the stored
     * profiles becomes both active and current.
     */
    public void handleOnCreate() {

        Intent receivedIntent = Objects.requireNonNull(getActivity()).getIntent();
        final Bundle extras = receivedIntent.getExtras();
        if (extras == null || !extras.containsKey("CURRENT_PROFILE")) {
            account_id = SharedPref.getAccountId(context);

            // "0" is the saved value that leads to falling back on the stored profile list.
            if (!SharedPref.getCurrentProfile(context).equals("0")) {
                mGroupAdapter = new GroupAdapter(context,
                        SharedPref.getParsedProfileById(context, account_id, SharedPref.getCurrentProfile(context)), mActive, this);
                mActiveProfile = SharedPref.getParsedProfileById(context, account_id, SharedPref.getCurrentProfile(context));
            } else {
                Profile[] profiles = SharedPref.getParsedProfiles(context, account_id);

                if (profiles == null) {
                    // With no stored profiles, all app data is cleared and the app restarts from
                    // the splash screen, so no list setup runs.
                    signOutAndRestart();
                    return;
                }

                Profile current = profiles[profiles.length - 1];
                if (current == null) {
                    signOutAndRestart();
                    return;
                }

                mGroupAdapter = new GroupAdapter(context, current, mActive, this);
                // The adapter gets the array entry, while the active profile is parsed again by
                // its id.
                mActiveProfile = SharedPref.getParsedProfileById(context, account_id, current.getId());
                // Saving the choice means the next launch takes the first branch.
                SharedPref.setCurrentProfile(context, current.getId());

            }

        } else {
            // The active profile is taken from the CURRENT_PROFILE extra.
            account_id = SharedPref.getAccountId(context);
            // The extra may already be a Profile; any other value is turned into a string with
            // String.valueOf and looked up as a profile id.
            Object currentProfileExtra = extras.get("CURRENT_PROFILE");
            mActiveProfile = currentProfileExtra instanceof Profile ? (Profile) currentProfileExtra
                    : SharedPref.getParsedProfileById(context, account_id, String.valueOf(currentProfileExtra));
            mGroupAdapter = new GroupAdapter(context, mActiveProfile, mActive, this);

        }
        if (mGroupAdapter != null)
            mRecyclerView.setAdapter(mGroupAdapter);
        // Lets list rows open a context menu on long press; onContextMenuClosed then redraws the
        // rows.
        registerForContextMenu(mRecyclerView);
        mRecyclerView.setHasFixedSize(true);
        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            OverScrollDecoratorHelper.setUpOverScroll(mRecyclerView, OverScrollDecoratorHelper.ORIENTATION_VERTICAL);
        }
        // Runs after the profile is chosen, because it decides between the empty state and the
        // list from the profile's group count.
        checkAndHideShowList();
        // Takes the unfiltered copy that onSearchBack restores.
        fillGroups(mGroupAdapter);
        setupFloatingButton();

        boolean debuggable = (0 != (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE));
        try {
            long free = DiskUtils.freeSpace(true);
            long total = DiskUtils.totalSpace(true);
            // With 3 GB free of 64 GB, this gives 4.6875, which rounds up to 5, so the warning
            // shows; 5.01 rounds up to 6 and hides it.
            float percentage = (float) free / total * 100f;
            int val = (int) Math.ceil(percentage);

            if (val <= 5) {
                //No need to hide this even if empty state is hidden.
                errorWarningTextView.setVisibility(View.VISIBLE);
                errorWarningTextView.setText(R.string.storage_low_error);
            }
        } catch (Exception e) {
            // If the disk query fails, the error is only logged and the warning stays hidden.
            Log.d(TAG, "onCreate: " + e.getLocalizedMessage());
        }

        //Check if these was a share triggered from activity
        Uri streamUri = ShareCompat.IntentReader.from(getActivity()).getStream();
        String action = receivedIntent.getAction();
        if (action != null && action.equals(Intent.ACTION_SEND)) {
            String type = receivedIntent.getType();

            // Any MIME type containing "image/" counts as an image, but only when a stream Uri
            // came with the share.
            if (type != null && streamUri != null && type.contains("image/")) {
                Log.d(TAG, "handleOnCreate: Some image: " + streamUri);
                //Handle some image
                mGroupAdapter.setShareExtraData(new ShareReceivedData(ShareReceivedData.IMAGE, streamUri.toString()));
            } else if (type != null && type.equals("text/plain")) {
                //Handle text data
                String text = extras == null ? null : (String) extras.get(Intent.EXTRA_TEXT);
                mGroupAdapter.setShareExtraData(new ShareReceivedData(ShareReceivedData.TEXT, text));
            } else if (type != null && streamUri != null && (type.equals("application/msword") || type.equals("application/vnd.ms-powerpoint") || type.equals("application/vnd.ms-excel") || type.equals("application/pdf"))) {
                mGroupAdapter.setShareExtraData(new ShareReceivedData(ShareReceivedData.DOCUMENT, streamUri.toString()));
            }
        }

        //If app was opened by pressing a notification
        String notification_id_string = Objects.requireNonNull(getActivity()).getIntent().getStringExtra(NOTIFICATION_ID_OPENING);
        if (notification_id_string != null) {
            NotificationUtility.sendNotificationOpenStatusIfAvailable(context, notification_id_string, true);
        }
    }

    /**
     * Clears application data, opens the splash screen and finishes the host activity.
     */
    private void signOutAndRestart() {
        Belravan.clearApplicationData();
        Intent intent1 = new Intent(context, SplashScreenActivity.class);
        startActivity(intent1);
        Objects.requireNonNull(getActivity()).finish();
    }

    /**
     * Wires the floating button to toggle the Join/Create bottom sheet. The sheet's option
     * listeners are set each time it reaches STATE_EXPANDED, not once here.
     */
    private void setupFloatingButton() {
        LinearLayout layoutBottomSheet = view.findViewById(R.id.bottom_sheet_groups);
        sheetBehavior = BottomSheetBehavior.from(layoutBottomSheet);
        final TextView fabJoin = view.findViewById(R.id.fab_join);
        final TextView fabCreate = view.findViewById(R.id.fab_create);

        sheetBehavior.setBottomSheetCallback(new BottomSheetBehavior.BottomSheetCallback() {

            @Override
            public void onStateChanged(@NonNull View bottomSheet, int newState) {
                switch (newState) {

                    case BottomSheetBehavior.STATE_HIDDEN:
                        break;

                    case BottomSheetBehavior.STATE_EXPANDED: {
                        // Tapping the dimmed background behind the open sheet closes it.
                        emptyStateBackground.setOnClickListener(view -> closeJoinCreateBottomSheet());

                        fabJoin.setTypeface(fontBold);
                        fabCreate.setTypeface(fontBold);

                        fabJoin.setOnClickListener(view -> {
                            closeJoinCreateBottomSheet();
                            Intent intent = new Intent(context, JoinGroupActivity.class);
                            // The profile id extra is added only when the id is non-null.
                            if (mActiveProfile.getId() != null) {
                                intent.putExtra(JoinGroupActivity.PROFILE_ID, mActiveProfile.getId());
                            }
                            startActivity(intent);
                        });
                        fabCreate.setOnClickListener(view -> {
                            closeJoinCreateBottomSheet();
                            Intent intent = new Intent(context, CreateGroupActivity.class);
                            if (mActiveProfile.getId() != null) {
                                intent.putExtra(CreateGroupActivity.PROFILE_ID, mActiveProfile.getId());
                            }
                            startActivity(intent);
                        });

                    }
                    break;

                    case BottomSheetBehavior.STATE_COLLAPSED:
                        emptyStateBackground.setOnTouchListener(null);
                        // Hides the dim background that openJoinCreateBottomSheet showed.
                        emptyStateBackground.setVisibility(View.GONE);
                        break;

                    case BottomSheetBehavior.STATE_DRAGGING:
                        break;

                    case BottomSheetBehavior.STATE_SETTLING:
                        break;

                }
            }

            @Override
            public void onSlide(@NonNull View bottomSheet, float slideOffset) {
            }
        });

        // The button acts as a toggle, choosing open or close from the sheet's current state.
        floatingActionButton.setOnClickListener(view -> {
            if (sheetBehavior.getState() == BottomSheetBehavior.STATE_EXPANDED) {
                closeJoinCreateBottomSheet();
            } else {
                openJoinCreateBottomSheet();
            }
        });
    }

    /**
     * Returns the button icon to "add"; the collapse then fires the callback that hides the dim
     * background.
     */
    private void closeJoinCreateBottomSheet() {
        floatingActionButton.setImageResource(R.drawable.ic_add_white_24dp);
        sheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
    }

    /**
     * The background is made visible before expanding, so it is shown while the sheet slides up.
     */
    private void openJoinCreateBottomSheet() {
        floatingActionButton.setImageResource(R.drawable.ic_close_white_24dp);
        emptyStateBackground.setVisibility(View.VISIBLE);
        sheetBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);
    }

    /**
     * Shows the empty state only for an active profile with zero groups; a null profile leaves the
     * list shown. For a zero-group profile, Student and Parent roles get a button that opens Join,
     * while other roles get one that opens Create. For example, role PARENT maps to "Parent" and
     * gets the join flow.
     */
    private void checkAndHideShowList() {
        if (mActiveProfile != null && mActiveProfile.getGroups().length == 0) {
            showEmptyStateView();

            if (getRoleType(mActiveProfile).equals("Student") || getRoleType(mActiveProfile).equals("Parent")) {
                // Opens Join 100 ms after the tap, posted through a Handler on the main thread.
                firstTimeCreateButton.setOnClickListener(v -> new Handler().postDelayed(() -> {
                    Intent intent = new Intent(context, JoinGroupActivity.class);
                    if (mActiveProfile.getId() != null) {
                        intent.putExtra(JoinGroupActivity.PROFILE_ID, mActiveProfile.getId());
                    }
                    startActivity(intent);
                }, 100));
            } else {
                // The join branch leaves the layout's own texts; only this branch changes them.
                firstTimeCreateButton.setText("Create Group");
                firstScreenText.setText("Create a group to get started");
                firstTimeCreateButton.setOnClickListener(view -> {
                    Intent intent = new Intent(context, CreateGroupActivity.class);
                    if (mActiveProfile.getId() != null) {
                        intent.putExtra(CreateGroupActivity.PROFILE_ID, mActiveProfile.getId());
                    }
                    Log.e("Active Id", mActiveProfile.getId());
                    startActivity(intent);
                });
            }

            boolean debuggable = (0 != (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE));
        } else {
            hideEmptyStateAndShowList();
        }
    }

    private void hideEmptyStateAndShowList() {
        mRecyclerView.setVisibility(View.VISIBLE);
        firstTimeLayout.setVisibility(View.GONE);
        // Asks the host to rebuild its options menu for the list state.
        Objects.requireNonNull(getActivity()).invalidateOptionsMenu();
    }

    private void showEmptyStateView() {
        mRecyclerView.setVisibility(View.GONE);
        firstTimeLayout.setVisibility(View.VISIBLE);
        // Asks the host to rebuild its options menu for the empty state.
        Objects.requireNonNull(getActivity()).invalidateOptionsMenu();
    }

    /**
     * Runs on whatever thread posted the event, so the work moves to the UI thread. It refreshes
     * the one group, then re-sorts the whole list so the group with the newest message moves up.
     */
    public void onEvent(final GroupNotificationUpdatedEvent event) {

        final String groupId = event.getGroupId();


        Objects.requireNonNull(getActivity()).runOnUiThread(() -> {
            if (!refreshGroup(groupId)) {
                Log.e(TAG, "Unexpected, but, I was not able to update the notification preview");
            }

            // The re-sort runs even when refreshGroup failed.
            mGroups = mGroupAdapter.getGroups();
            mGroups = Belravan.sortGroupsByMessageTimestamp(context, mGroups);
            mGroupAdapter.setGroups(mGroups);
            mGroupAdapter.notifyDataSetChanged();
        });
    }

    /**
     * Group images may have changed, so every row is redrawn.
     */
    public void onEvent(final GroupPicChangeEvent groupPicChangeEvent) {
        // It is p0ssible that our main activity is active and this
        // fragment is also active and so a little handling is required
        // for group pic update.
        mGroupAdapter.notifyDataSetChanged();
    }

    /**
     * Restarts the host with its original intent, so the whole list is rebuilt from scratch.
     */
    public void onEvent(final GroupListUpdated groupListUpdated) {
        Intent intent = Objects.requireNonNull(getActivity()).getIntent();
        getActivity().finish();
        startActivity(intent);
    }

    @Override
    public void onStart() {
        super.onStart();

        // Registration stays paired with unregister in onStop, so events reach this fragment only
        // while it is started.
        mEventBus.register(this);
        mActive = true;

        //track screen
        if (getActivity() != null) {
            Belravan.getInstance().trackScreenView(this.getClass().getName(), getActivity());
        }
    }

    @Override
    public void onStop() {
        mEventBus.unregister(this);
        mActive = false;
        super.onStop();
    }

    /**
     * Copies the adapter's array into a separate array, so later changes to the adapter's array
     * leave mGroups as it was; the Group objects themselves are shared.
     */
    private void fillGroups(GroupAdapter adapter) {
        Group[] curr_groups = adapter.getGroups();
        mGroups = new Group[curr_groups.length];
        System.arraycopy(curr_groups, 0, mGroups, 0, curr_groups.length);
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    /**
     * Reloads groups from storage, treating none stored as an empty array. If groups now exist
     * while the empty state is showing, the list is shown instead. A successful refresh resets the
     * search snapshot, so the next search starts from the fresh list.
     */
    @Override
    public void onResume() {
        super.onResume();

        if (mActiveProfile == null) {
            return;
        }
        Group[] groups = SharedPref.getParsedGroupsOnly(context, mActiveProfile.getId());
        if (groups == null) {
            groups = new Group[0];
        }

        if (firstTimeLayout.getVisibility() == View.VISIBLE && groups.length > 0) {
            hideEmptyStateAndShowList();
        }

        mActiveProfile.setGroups(groups);

        if (refreshGroups(mActiveProfile)) {
            mGroups = mGroupAdapter.getGroups();
            mSearchGroupSuperArray = null;
        }
    }

    @Override
    public void onDestroy() {

        super.onDestroy();
        // The recycled bitmap is cleared so no recycled bitmap is touched again.
        if (bitmap != null && !bitmap.isRecycled()) {
            bitmap.recycle();
            bitmap = null;
        }
    }

    public RecyclerView getRecyclerView() {
        return mRecyclerView;
    }

    /**
     * Case-insensitive substring match on group names against the search snapshot. It returns 1
     * and shows the matches, or returns 0 and clears the adapter. For example, "mat" matches "Math
     * 7B"; empty text matches every group because indexOf("") is 0.
     */
    private int searchAndRenderGroups(String text) {
        if (mSearchGroupSuperArray == null) {
            mSearchGroupSuperArray = mGroupAdapter.getGroups();
        }
        Group[] currArray = mSearchGroupSuperArray;
        ArrayList<Group> found = new ArrayList<>();
        for (Group g : currArray) {
            if (g.getName().toLowerCase().indexOf(text.toLowerCase()) >= 0) {
                found.add(g);
            }
        }
        int size = found.size();
        if (size > 0) {
            Group[] groups = new Group[size];
            groups = found.toArray(groups);
            mGroupAdapter.updateGroups(groups);
            mGroupAdapter.notifyDataSetChanged();
            return 1; //Found
        } else {
            mGroupAdapter.updateGroupsNull();
            mGroupAdapter.notifyDataSetChanged();
            return 0; //Failed
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NotNull String permissions[], @NotNull int[] grantResults) {
        switch (requestCode) {
            case MY_PERMISSIONS_REQUEST: {
                if (grantResults.length > 0) {
                    int PermissionResults = grantResults[0];
                }
            }
        }
    }

    /**
     * Maps the role code to a label; any code other than TEACHER or PARENT becomes "Student".
     */
    public String getRoleType(Profile account) {
        int role = account.getRoleType();
        if (role == Belravan.USER_ROLE.TEACHER)
            return "Teacher";
        else if (role == Belravan.USER_ROLE.PARENT)
            return "Parent";
        else
            return "Student";
    }

    @Override
    public boolean getActive() {
        return mActive;
    }

    /**
     * Updates the flag and always returns false.
     */
    @Override
    public boolean setActive(Boolean active) {
        mActive = active;
        return false;
    }

    /**
     * Back first closes an expanded sheet; otherwise the task moves to the background without
     * finishing the activity.
     */
    @Override
    public void doBack() {
        if (sheetBehavior.getState() == BottomSheetBehavior.STATE_EXPANDED) {
            closeJoinCreateBottomSheet();
        } else {
            //Vanish from Home screen.
            Objects.requireNonNull(getActivity()).moveTaskToBack(true);
        }

    }

    public void onContextMenuClosed() {
        mGroupAdapter.notifyDataSetChanged();
    }

    /**
     * Restores the copy from fillGroups or the last onResume, dropping any filter.
     */
    @Override
    public void onSearchBack() {
        //Reset the data
        mGroupAdapter.updateGroups(mGroups);
        mGroupAdapter.notifyDataSetChanged();
    }

    /**
     * Restores the search snapshot if one was taken but leaves it set, so the next search still
     * filters that snapshot.
     */
    @Override
    public void onSearchCancel() {
        //Reset the data and close
        if (mSearchGroupSuperArray != null) {
            mGroupAdapter.updateGroups(mSearchGroupSuperArray);
        }
        mGroupAdapter.notifyDataSetChanged();
    }

    @Override
    public void onEditorAction(String text) {
        searchAndRenderGroups(text);
    }

    /**
     * Filters again on every text change.
     */
    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        searchAndRenderGroups(s.toString());
    }
}
