/*
 * Shows a paged grid of groups in one of two modes picked by an intent extra: search results for a
 * query, or more items for a section given by a path. loadFirstTimeOrLoadMore asks for the next
 * page, using the adapter's current count as the offset. It parses the JSON for that mode into
 * ParcelableHelper items and adds them to the adapter on the UI thread. The grid's scroll listener
 * calls it again while the last page was full and no request is pending, using two Boolean flags
 * that it shares with the network callbacks. Tapping a group opens a confirmation dialog that
 * sends a join request for the chosen profile.
 */
package com.belravan.activity;

import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.belravan.Belravan;
import com.belravan.R;
import com.belravan.adapter.CustomGridViewAdapter;
import com.belravan.controllers.ServerInterface;
import com.belravan.helper.ParcelableHelper;
import com.belravan.model.SharedPref;
import com.belravan.utility.CrashReporterHelper;
import com.belravan.utility.OnCallbackMethodListener;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MoreResultsSearchActivity extends AppCompatActivity {

   public static final String TAG = MoreResultsSearchActivity.class.getSimpleName();
   /**
    * Page size sent with every request; a response with fewer entries than this marks the end of
    * the list.
    */
   private static final Integer ITEMS_PER_PAGE = 10;
   /**
    * Intent extra keys read by this activity; the ACTIVITY_MODE extra holds either
    * MODE_MORE_SECTION or MODE_SEARCH_RESULTS.
    */
   public static String PROFILE_ID = "profile_id";
   public static String SECTION_MORE_URL = "more_url";
   public static String ACTIVITY_TITLE = "group_title";
   public static String SEARCH_QUERY = "query";
   public static String ACTIVITY_MODE = "activity_mode";
   public static String MODE_MORE_SECTION = "more_section";
   public static String MODE_SEARCH_RESULTS = "more_search";
   /**
    * True between onStart and onStop.
    */
   boolean active;

   public CustomGridViewAdapter customGridViewAdapter;
   TextView recommendedGroupsTextView;
   TextView getBackSoon;

   /**
    * First visible grid position seen on the previous scroll event, compared against to detect
    * downward movement.
    */
   private int GRID_VIEW_ADAPTER_FIRST_VISIBLE_POSITION = 0;
   /**
    * Cleared when a page comes back with fewer than ITEMS_PER_PAGE entries, which stops further
    * scroll-triggered loads.
    */
   private Boolean isFurtherScrollPossible = Boolean.valueOf(true);
   /**
    * Starts true so scroll events fired while the grid is first laid out cannot start a second
    * request before the load from onCreate; each request sets it and its callback clears it.
    */
   private Boolean isRequestInProgress = Boolean.valueOf(true);

   String mJoinerProfileId;
   String account_id = null;
   boolean joinGroupRequestCheck = true;

   /**
    * Backing list handed to the adapter; this class adds and clears items through the adapter.
    */
   private ArrayList<ParcelableHelper> mRecommendedGroupsList = new ArrayList<>();

   protected void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      //Start logging crashes
      CrashReporterHelper.setUp(this);
      this.setContentView(R.layout.recommended_groups_acitvity);
      Toolbar toolbar = (Toolbar) this.findViewById(R.id.toolbar);
      this.setSupportActionBar(toolbar);
      this.getSupportActionBar().setTitle(this.getIntent().getStringExtra(ACTIVITY_TITLE));
      toolbar.setTitleTextColor(Color.WHITE);
      // Status bar colouring needs API 21, and the translucent status flag must be cleared for
      // setStatusBarColor to take effect.
      if(Build.VERSION.SDK_INT >= 21) {
         Window window = this.getWindow();
         window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
         window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
         window.setStatusBarColor(this.getResources().getColor(R.color.colorPrimaryDark));
      }

      toolbar.setNavigationIcon(this.getResources().getDrawable(R.mipmap.ic_arrow_back_white_24dp));
      toolbar.setNavigationOnClickListener(null);
      toolbar.setNavigationOnClickListener(new View.OnClickListener() {
         public void onClick(View v) {
            MoreResultsSearchActivity.this.onBackPressed();
         }
      });
      this.recommendedGroupsTextView = (TextView) this.findViewById(R.id.recommendedGroupsTextView);
      getBackSoon = (TextView) this.findViewById(R.id.getBackSoonTextView);
      // Empty-state texts stay hidden until a first page comes back with no groups.
      this.recommendedGroupsTextView.setVisibility(View.GONE);
      getBackSoon.setVisibility(View.GONE);
      GridView gridview = (GridView) this.findViewById(R.id.recommendedGroupsGridView);
      this.customGridViewAdapter = new CustomGridViewAdapter(this, R.layout.recommended_groups, this.mRecommendedGroupsList);
      gridview.setAdapter(this.customGridViewAdapter);
      // Seeds the scroll comparison with the grid's starting position before any scroll event
      // arrives.
      this.GRID_VIEW_ADAPTER_FIRST_VISIBLE_POSITION = gridview.getFirstVisiblePosition();
      gridview.setOnScrollListener(new AbsListView.OnScrollListener() {
         public void onScrollStateChanged(AbsListView view, int scrollState) {
         }

         public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            // Loads only when the first visible position has moved past the one seen last time,
            // the previous page was full and no request is pending. Example: moving from position
            // 3 to 4 with 10 items from a full page fetches from offset 10.
            if(MoreResultsSearchActivity.this.isFurtherScrollPossible.booleanValue() && !MoreResultsSearchActivity.this.isRequestInProgress.booleanValue() && firstVisibleItem > MoreResultsSearchActivity.this.GRID_VIEW_ADAPTER_FIRST_VISIBLE_POSITION) {
               MoreResultsSearchActivity.this.loadFirstTimeOrLoadMore();
            }

            // Updated on every event, including upward scrolls, so each comparison is against the
            // latest position.
            MoreResultsSearchActivity.this.GRID_VIEW_ADAPTER_FIRST_VISIBLE_POSITION = firstVisibleItem;
         }
      });

      // Initial page; the adapter is empty here, so start is 0 and the empty-state check applies.
      this.loadFirstTimeOrLoadMore();
      gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
         public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
            MoreResultsSearchActivity.this.recommedGroupClicked(position);
         }
      });
   }

   /**
    * Fetches the next page for the current mode at an offset equal to the number of items already
    * shown. The ACTIVITY_MODE extra must be present, since contentEquals is called on it; any
    * value other than MODE_SEARCH_RESULTS takes the section branch.
    */
   private void loadFirstTimeOrLoadMore() {

      // Offset captured before the request so the callback can tell a first page (start 0) from a
      // later one even after the adapter grows. Example: with 20 groups shown, the request asks
      // for items from 20 on.
      final int start = this.customGridViewAdapter.getCount();
      if (this.getIntent().getStringExtra(ACTIVITY_MODE).contentEquals(MODE_SEARCH_RESULTS)) {
         String query = this.getIntent().getStringExtra(SEARCH_QUERY);
         isRequestInProgress = true;
         ServerInterface.fetchGroupSearchResults(this, query, SharedPref.getAccountId(this), start, ITEMS_PER_PAGE, new OnCallbackMethodListener() {
            public void run(Boolean isFailure, String data) {
               // The in-progress flag is released before the result is examined, so after a
               // failure or a parse error, scrolling can start a new request.
               MoreResultsSearchActivity.this.isRequestInProgress = false;
               if (isFailure) {
                  MoreResultsSearchActivity.this.runOnUiThread(new Runnable() {
                     public void run() {
                        Belravan.showErrorDialog(MoreResultsSearchActivity.this, MoreResultsSearchActivity.this.getString(R.string.generic_failed_message_header), MoreResultsSearchActivity.this.getString(R.string.generic_failed_message), MoreResultsSearchActivity.this.getString(R.string.generic_failed_dialog_button_default_text), null, new MaterialDialog.ButtonCallback() {
                           public void onPositive(MaterialDialog dialog) {
                              super.onPositive(dialog);
                           }
                        });
                     }
                  });
               } else {
                  final ArrayList<ParcelableHelper> recommendedGroupsList = new ArrayList<>();

                  try {
                     // Search responses nest the list under data.results.groups, with gid as the
                     // id and total_members as the size.
                     JSONArray jsonArray = (new JSONObject(data)).getJSONObject("data").getJSONObject("results").getJSONArray("groups");

                     for (int i = 0; i < jsonArray.length(); ++i) {
                        JSONObject object = jsonArray.getJSONObject(i);
                        String groupName = object.getString("name");
                        String groupCode = object.getString("code");
                        String groupPic = object.getString("gpic");
                        String groupId = object.getString("gid");
                        String size = object.getString("total_members");
                        // The constructor takes the picture before the code, unlike the order the
                        // fields are read above.
                        ParcelableHelper info = new ParcelableHelper(groupName, groupPic, groupCode, groupId, size);
                        recommendedGroupsList.add(info);
                     }

                     // Adapter changes are posted with runOnUiThread; the paging flag below is set
                     // without waiting for them to run.
                     MoreResultsSearchActivity.this.runOnUiThread(new Runnable() {
                        public void run() {
                           if (recommendedGroupsList.size() > 0) {
                              // A first page replaces whatever the adapter holds; later pages are
                              // appended after the existing items.
                              if (start == 0) {
                                 MoreResultsSearchActivity.this.customGridViewAdapter.clear();
                              }

                              for (ParcelableHelper info : recommendedGroupsList) {
                                 MoreResultsSearchActivity.this.customGridViewAdapter.add(info);
                              }
                           } else if (start == 0) {
                              MoreResultsSearchActivity.this.recommendedGroupsTextView.setVisibility(View.VISIBLE);
                              MoreResultsSearchActivity.this.getBackSoon.setVisibility(View.VISIBLE);
                           }

                        }
                     });
                     // A full page means more may follow: with ITEMS_PER_PAGE at 10, a response of
                     // 10 keeps paging on and one of 7 turns it off.
                     if (jsonArray.length() >= MoreResultsSearchActivity.ITEMS_PER_PAGE.intValue()) {
                        MoreResultsSearchActivity.this.isFurtherScrollPossible = Boolean.valueOf(true);
                     } else {
                        MoreResultsSearchActivity.this.isFurtherScrollPossible = Boolean.valueOf(false);
                     }
                  } catch (JSONException e) {
                     MoreResultsSearchActivity.this.runOnUiThread(new Runnable() {
                        public void run() {
                           Belravan.showErrorDialog(MoreResultsSearchActivity.this, MoreResultsSearchActivity.this.getString(R.string.generic_failed_message_header), MoreResultsSearchActivity.this.getString(R.string.generic_failed_message), MoreResultsSearchActivity.this.getString(R.string.generic_failed_dialog_button_default_text), null, new MaterialDialog.ButtonCallback() {
                              public void onPositive(MaterialDialog dialog) {
                                 super.onPositive(dialog);
                              }
                           });
                        }
                     });
                  }
               }
            }
         });
      } else {
         // Section mode: the extra holds the path to request further items from.
         String path = this.getIntent().getStringExtra(SECTION_MORE_URL);
         this.isRequestInProgress = Boolean.valueOf(true);
         // The offset passed is the adapter count, the same value captured in start.
         ServerInterface.fetchHomeGroupSearchMore(this, path, SharedPref.getAccountId(this), this.customGridViewAdapter.getCount(), ITEMS_PER_PAGE, new OnCallbackMethodListener() {
            public void run(Boolean isFailure, String data) {
               if (isFailure) {
                  // In this branch the flag is cleared here on failure, and after a response is
                  // handled only at the end of the else branch.
                  MoreResultsSearchActivity.this.isRequestInProgress = Boolean.valueOf(false);
                  MoreResultsSearchActivity.this.runOnUiThread(new Runnable() {
                     public void run() {
                        Belravan.showErrorDialog(MoreResultsSearchActivity.this, MoreResultsSearchActivity.this.getString(R.string.generic_failed_message_header), MoreResultsSearchActivity.this.getString(R.string.generic_failed_message), MoreResultsSearchActivity.this.getString(R.string.generic_failed_dialog_button_default_text), null, new MaterialDialog.ButtonCallback() {
                           public void onPositive(MaterialDialog dialog) {
                              super.onPositive(dialog);
                           }
                        });
                     }
                  });
               } else {
                  final ArrayList<ParcelableHelper> recommendedGroupsList = new ArrayList<>();

                  try {
                     // Section responses put the list under data.final, with _id as the id and
                     // size as the member count.
                     JSONArray jsonArray = (new JSONObject(data)).getJSONObject("data").getJSONArray("final");

                     for (int i = 0; i < jsonArray.length(); ++i) {
                        JSONObject object = jsonArray.getJSONObject(i);
                        String groupName = object.getString("name");
                        String groupCode = object.getString("code");
                        String groupPic = object.getString("gpic");
                        String groupId = object.getString("_id");
                        String size = object.getString("size");
                        ParcelableHelper info = new ParcelableHelper(groupName, groupPic, groupCode, groupId, size);
                        recommendedGroupsList.add(info);
                     }

                     MoreResultsSearchActivity.this.runOnUiThread(new Runnable() {
                        public void run() {
                           if (recommendedGroupsList.size() > 0) {
                              if (start == 0) {
                                 MoreResultsSearchActivity.this.customGridViewAdapter.clear();
                              }

                              for (ParcelableHelper info : recommendedGroupsList) {
                                 MoreResultsSearchActivity.this.customGridViewAdapter.add(info);
                              }
                           } else if (start == 0) {
                              MoreResultsSearchActivity.this.recommendedGroupsTextView.setVisibility(View.VISIBLE);
                              MoreResultsSearchActivity.this.getBackSoon.setVisibility(View.VISIBLE);
                           }

                        }
                     });
                     if (jsonArray.length() >= MoreResultsSearchActivity.ITEMS_PER_PAGE.intValue()) {
                        MoreResultsSearchActivity.this.isFurtherScrollPossible = Boolean.valueOf(true);
                     } else {
                        MoreResultsSearchActivity.this.isFurtherScrollPossible = Boolean.valueOf(false);
                     }
                  } catch (JSONException e) {
                     MoreResultsSearchActivity.this.runOnUiThread(new Runnable() {
                        public void run() {
                           Belravan.showErrorDialog(MoreResultsSearchActivity.this, MoreResultsSearchActivity.this.getString(R.string.generic_failed_message_header), MoreResultsSearchActivity.this.getString(R.string.generic_failed_message), MoreResultsSearchActivity.this.getString(R.string.generic_failed_dialog_button_default_text), null, new MaterialDialog.ButtonCallback() {
                              public void onPositive(MaterialDialog dialog) {
                                 super.onPositive(dialog);
                              }
                           });
                        }
                     });
                  }

                  // Reached after both the successful parse and the JSONException path, so the
                  // next scroll can request again.
                  MoreResultsSearchActivity.this.isRequestInProgress = Boolean.valueOf(false);
               }

            }
         });
      }

   }

   /**
    * Resolves the joining profile, then asks for confirmation before sending a join request for
    * the tapped group's code. A PROFILE_ID extra takes priority; otherwise the id of the stored
    * account's current profile is used.
    */
   private void recommedGroupClicked(int position) {
      // The clicked grid position indexes the adapter directly.
      final ParcelableHelper parcelableHelper = this.customGridViewAdapter.getItem(position);
      final String groupCode = parcelableHelper.getGroupCode();
      parcelableHelper.getGroupId();
      if (this.getIntent().getStringExtra(PROFILE_ID) != null) {
         Log.e("Profile is Not Null", "Test Case Fixed");
         this.mJoinerProfileId = this.getIntent().getStringExtra(PROFILE_ID);
      } else {
         this.account_id = SharedPref.getAccountId(this);
         this.mJoinerProfileId = SharedPref.getParsedProfileById(this, this.account_id, SharedPref.getCurrentProfile(this)).getId();
      }

      MaterialDialog.Builder builder = (new MaterialDialog.Builder(this)).title("Join Group").content("Do you want to join the group?").positiveText("Yes").onPositive(new MaterialDialog.SingleButtonCallback() {
         public void onClick(MaterialDialog materialDialog, DialogAction dialogAction) {
            // The join request uses the profile id held in the field when the dialog button is
            // pressed.
            ServerInterface.joinGroupOnServerWithTag(MoreResultsSearchActivity.this, MoreResultsSearchActivity.this.mJoinerProfileId, groupCode, new OnCallbackMethodListener() {
               public void run(Boolean isFailure, String data) {
               }
            });
         }
      });
      MaterialDialog dialog = builder.build();
      dialog.show();
   }

   protected void onStart() {
      // Set before super.onStart so the flag is already true while the activity starts.
      this.active = true;

      super.onStart();

      // Screen view is reported on every start.
      Belravan.getInstance().trackScreenView(this.getClass().getName());
   }

   protected void onStop() {
      this.active = false;


      super.onStop();
   }

   public void onBackPressed() {
      // Sets the flag and closes the activity directly instead of using the default back handling.
      this.joinGroupRequestCheck = true;
      this.finish();
   }

   @Override
   protected void onResume() {
      super.onResume();
      // Screen view is also reported on every resume.
      Belravan.getInstance().trackScreenView(this.getClass().getName());
   }
}
