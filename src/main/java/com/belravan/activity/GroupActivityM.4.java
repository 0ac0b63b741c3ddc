package com.belravan.activity;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.constraint.ConstraintLayout;
import android.support.v7.app.ActionBarActivity;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;
import butterknife.InjectView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.belravan.Belravan;
import com.belravan.R;
import com.belravan.adapter.GroupAdapter;
import com.belravan.controllers.ServerInterface;
import com.belravan.eventbus.GroupListUpdated;
import com.belravan.eventbus.GroupNotificationUpdatedEvent;
import com.belravan.eventbus.GroupPicChangeEvent;
import com.belravan.helper.SocketHelper;
import com.belravan.interfaces.ActivityStateManager;
import com.belravan.jobs.QueryAndCacheGroupPluginsJob;
import com.belravan.model.Group;
import com.belravan.model.Profile;
import com.belravan.model.SharedPref;
import com.belravan.utility.CustomLog;
import com.belravan.utility.GenericMethodCallback;

import de.greenrobot.event.EventBus;
import java.util.ArrayList;
import net.i2p.android.ext.floatingactionbutton.FloatingActionsMenu;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Group list screen for the active profile. It shows the groups in a RecyclerView or an empty
 * state, searches group names in place, and opens a group after it is joined. mActive reports
 * whether the screen is between onStart and onStop.
 */
public class GroupActivityM extends ActionBarActivity implements ActivityStateManager {

    public static final String TAG = GroupActivityM.class.getSimpleName();
    GroupAdapter mGroupAdapter = null;
    /**
     * Unfiltered group list. The search back button restores the adapter from this array.
     */
    Group[] mGroups;
    @InjectView(R.id.recyclerView)
    RecyclerView mRecyclerView;
    @InjectView(R.id.empty_view)
    ImageView mEmptyView;
    boolean mActive = true;
    @InjectView(R.id.groupToolbar)
    Toolbar mGroupToolbar;
    @InjectView(R.id.search_back)
    ImageView mSearchBack;
    @InjectView(R.id.search_cancel)
    ImageView mSearchCancel;
    @InjectView(R.id.search_Edit_Text)
    EditText mSearchEditText;
    @InjectView(R.id.linearLayoutSearch)
    LinearLayout mSearchLayout;
    @InjectView(R.id.firstTimeLayout)
    ConstraintLayout firstTimeLayout;
    @InjectView(R.id.fab_menu)
    FloatingActionsMenu fabMenu;
    /**
     * Snapshot of the adapter's groups, taken at the first search. Later searches filter this
     * array rather than the adapter's current contents, so narrowing a query never searches
     * already-filtered results.
     */
    private Group[] mSearchGroupSuperArray = null;
    Bitmap bitmap;
    private EventBus
            mEventBus = EventBus.getDefault();
    Profile mActiveProfile;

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
                    Intent intent_group_chat = new Intent(GroupActivityM.this, GroupChatActivity.class);

                    intent_group_chat.putExtra("active_profile_id", mJoinerProfileId);
                    Bundle bundle = new Bundle();
                    bundle.setClassLoader(Group.class.getClassLoader());
                    bundle.putParcelable("GROUP_DETAIL", group);
                    intent_group_chat.putExtra("GROUP_DETAIL_BUNDLE", bundle);
                    intent_group_chat.putExtra("emit_join_group", true);
                    // Unlike the plugin path, this uses CLEAR_TOP, so any activities above an
                    // existing GroupChatActivity are removed.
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
                if (!refreshGroup(gid))
                    Log.e(TAG, "Unexpected, but, I was not able to update the notification preview");
                Group[] res = mGroupAdapter.getGroups();
                res = Belravan.sortGroupsByMessageTimestamp(GroupActivityM.this, res);
                GroupActivityM.this.mGroups = res;
                mGroupAdapter.setGroups(res);
                mGroupAdapter.notifyDataSetChanged();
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
                // Setting the text to "" below fires onTextChanged, which runs
                // searchAndRenderGroups(""). An empty query matches every group in the snapshot,
                // so that search updates the adapter again after this call.
                mGroupAdapter.updateGroups(mGroups);
                mGroupAdapter.notifyDataSetChanged();
                mSearchEditText.setText("");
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
                // With no search run yet, there is no snapshot and the adapter is left as is.
                if (mSearchGroupSuperArray != null)
                    mGroupAdapter.updateGroups(mSearchGroupSuperArray);

                mGroupAdapter.notifyDataSetChanged();
                mSearchEditText.setText("");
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
}
