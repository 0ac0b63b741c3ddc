/*
 * Shows a searchable list of groups fetched from the server, and opens a join dialog when a row is
 * tapped. onCreate binds the views, shows a shimmer placeholder and requests the first page. The
 * server callback parses the JSON on the UI thread into exploreDataItems, hands that list to the
 * adapter and swaps the placeholder for the normal layout. The search bar, opened from a toolbar
 * menu item, filters exploreDataItems by name on every text change and gives the adapter a new
 * filtered list; cancel restores the full list. The activity and the adapter share
 * exploreDataItems by reference, and that list holds the only complete set of results.
 */
package com.belravan.activity;

import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.belravan.Belravan;
import com.belravan.R;
import com.belravan.controllers.ServerInterface;
import com.belravan.fragments.Dialogs.GroupJoinDialog;
import com.belravan.helper.glide.GlideApp;
import com.belravan.model.SharedPref;
import com.belravan.model.explore.ExploreDataItem;
import com.belravan.utility.OnCallbackMethodListener;
import com.facebook.shimmer.ShimmerFrameLayout;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AllFreeGroups extends BaseActivity {

    @BindView(R.id.idRecyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.linearLayoutSearch)
    LinearLayout mSearchLayout;
    @BindView(R.id.search_back)
    ImageView mSearchBack;
    @BindView(R.id.search_cancel)
    ImageView mSearchCancel;
    @BindView(R.id.search_Edit_Text)
    EditText mSearchEditText;
    @BindView(R.id.idNormalLayout)
    LinearLayout normalLayout;
    @BindView(R.id.idShimmerLoader)
    ShimmerFrameLayout shimmerLoader;
    /**
     * Created in onCreate; it starts with its own empty list until updateData gives it one.
     */
    AllFreeGroupAdapter allFreeGroupAdapter;
    /**
     * Every row parsed from server responses is appended here; it is created once in onCreate and
     * never cleared, so it is the source that every search filters.
     */
    List<ExploreDataItem> exploreDataItems;
    /**
     * Rebuilt on every search call; holds the filtered subset the adapter shows while a query is
     * active.
     */
    List<ExploreDataItem> mSearchGroupSuperArray;

    @Override
    public void doSomethingBeforeInflatingLayout(Bundle savedInstanceState) {

    }

    /**
     * sets the layout for this activity
     */
    @Override
    public int getLayout() {
        // The layout must contain every view id bound through the @BindView fields above, or
        // binding throws.
        return R.layout.activity_all_free_groups;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The bound fields stay null until this call, so every step below that touches a view must
        // come after it.
        ButterKnife.bind(this);
        changeTitle("Free Groups");
        toolbar.setTitleTextColor(ContextCompat.getColor(this,R.color.colorWhite));
        // Shows the up arrow; taps on it arrive as android.R.id.home in onOptionsItemSelected and
        // act like back.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // Hides the normal layout behind the shimmer placeholder until the first response parses;
        // only the success path calls stopLoading.
        startLoading();
        recyclerView.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
        allFreeGroupAdapter = new AllFreeGroupAdapter();
        recyclerView.setAdapter(allFreeGroupAdapter);
        // Created before the request so the response callback has a list to append to.
        exploreDataItems = new ArrayList<ExploreDataItem>();
        bindSearchControls();
        // Requests page 0 with a page size of 20 rows; this is the only page request made in this
        // activity.
        fetchResults(0);
    }

    private void bindSearchControls() {
        mSearchBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        // Cancel restores the full list, clears the query, hides the keyboard and search bar, and
        // shows the search menu item again.
        mSearchCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                if(exploreDataItems != null){
                    allFreeGroupAdapter.updateData(exploreDataItems);
                }
                // Clearing the text also fires the TextWatcher with an empty query; indexOf of an
                // empty string is 0 for every name, so that filter keeps all items too.
                mSearchEditText.setText("");
                InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                mSearchLayout.setVisibility(View.GONE);
                mSearchLayout.setClickable(false);
                // Undoes the item.setVisible(false) done when search was opened from the menu.
                toolbar.getMenu().findItem(R.id.group_search_student).setVisible(true);
            }
        });
        // Handles only the keyboard search action with non-empty text; returning false for
        // anything else leaves the event to the default handling.
        mSearchEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                boolean handled = false;
                if ((mSearchEditText.getText().toString().length() > 0) && (actionId == EditorInfo.IME_ACTION_SEARCH)) {
                    searchAndRenderGroups(mSearchEditText.getText().toString());
                    handled = true;
                }
                return handled;
            }
        });
        // Filters live on each edit, so the results already match the text before the search key
        // is pressed.
        mSearchEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                searchAndRenderGroups(s.toString());
            }

            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            public void afterTextChanged(Editable s) {
            }
        });
    }

    /**
     * Case-insensitive substring match on the name, keeping the original order; for example the
     * query "mat" keeps "Maths Club" because "maths club" contains "mat" at index 0. An empty
     * query keeps every item, and a query typed before the first response arrives yields an empty
     * list.
     */
    public void searchAndRenderGroups(String searchtext) {
        mSearchGroupSuperArray = new ArrayList();
        for (ExploreDataItem item : exploreDataItems) {
            if (item.getName().toLowerCase().indexOf(searchtext.toLowerCase()) >= 0) {
                mSearchGroupSuperArray.add(item);
            }
        }
        // From here the adapter points at this new list, not at exploreDataItems, until cancel or
        // another search replaces it.
        allFreeGroupAdapter.updateData(mSearchGroupSuperArray);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_group_student, menu);
        // The shared menu resource has a notification settings item, which this screen keeps
        // hidden.
        menu.findItem(R.id.idNotificationSettings).setVisible(false);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // Home returns at once; the search branch falls through to the superclass result.
        if (id == android.R.id.home) {
            onBackPressed();
            return true;
        } else if (id == R.id.group_search_student) {
            // The search item stays hidden while the search bar is open; the cancel button shows
            // it again.
            item.setVisible(false);
            mSearchLayout.setVisibility(View.VISIBLE);
            mSearchLayout.setClickable(true);
            mSearchEditText.requestFocus();
            openKeyboard(mSearchEditText);
        }
        return super.onOptionsItemSelected(item);
    }

    private void openKeyboard(View mEditText) {
        InputMethodManager lManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        // SHOW_FORCED toggles the soft keyboard for the window that holds the search field.
        lManager.toggleSoftInputFromWindow(mEditText.getApplicationWindowToken(), InputMethodManager.SHOW_FORCED, 0);
    }

    @Override
    public void onBackPressed() {
        // After the default back handling, hides the keyboard the search bar may have left open
        // and finishes the activity.
        super.onBackPressed();
        hideKeyboard();
        finish();
    }



    /**
     * Asks the server for one page of rows for the current account and appends them to
     * exploreDataItems; both callback branches post their work with runOnUiThread before touching
     * any view.
     */
    private void fetchResults(int page) {
        // In the callback, data holds the response JSON only when isFailure is false.
        ServerInterface.fetchHomeGroupSearchMore(this,"grp_featured_a_m", SharedPref.getAccountId(this),page,20,
                new OnCallbackMethodListener() {
                    @Override
                    public void run(Boolean isFailure, final String data) {
                        // On a failed request an error dialog is shown and the shimmer keeps
                        // running.
                        if (isFailure) {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    Belravan.showErrorDialog(AllFreeGroups.this,
                                            getString(R.string.generic_failed_message_header),
                                            getString(R.string.generic_failed_message),
                                            getString(R.string.generic_failed_dialog_button_default_text));
                                }
                            });
                        } else {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    try {
                                        // Expected shape: an object whose "data" object holds a
                                        // "final" array of groups, each with name, code, gpic, _id
                                        // and size values; any missing key throws JSONException.
                                        JSONObject jsonObject = new JSONObject(data);
                                        jsonObject = jsonObject.getJSONObject("data");
                                        JSONArray jsonArray = jsonObject.getJSONArray("final");
                                        for (int i  = 0; i< jsonArray.length();i++) {
                                            // jsonObject is reused for each array element, since
                                            // the outer objects are no longer needed.
                                            jsonObject = jsonArray.getJSONObject(i);
                                            ExploreDataItem exploreDataItem = new ExploreDataItem();
                                            exploreDataItem.setName(jsonObject.getString("name"));
                                            exploreDataItem.setCode(jsonObject.getString("code"));
                                            exploreDataItem.setGpic(jsonObject.getString("gpic"));
                                            exploreDataItem.setId(jsonObject.getString("_id"));
                                            exploreDataItem.setSize(jsonObject.getString("size"));
                                            // Appends rather than replaces, so each response adds
                                            // to the rows already held.
                                            exploreDataItems.add(exploreDataItem);
                                        }
                                        // Hands the adapter the same list object rather than a
                                        // copy, so it shows every row parsed so far.
                                        allFreeGroupAdapter.updateData(exploreDataItems);
                                        stopLoading();
                                    } catch (JSONException e) {
                                        runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                Belravan.showErrorDialog(AllFreeGroups.this,
                                                        getString(R.string.generic_failed_message_header),
                                                        getString(R.string.generic_failed_message),
                                                        getString(R.string.generic_failed_dialog_button_default_text));
                                            }
                                        });
                                    }
                                }
                            });
                        }

                    }
                }
        );
    }

    /**
     * Shows the shimmer placeholder in place of the content.
     */
    private void startLoading(){
        normalLayout.setVisibility(View.GONE);
        shimmerLoader.setVisibility(View.VISIBLE);
        shimmerLoader.startShimmer();
    }
    /**
     * Reverses startLoading; called only after a response parses.
     */
    private void stopLoading(){
        normalLayout.setVisibility(View.VISIBLE);
        shimmerLoader.setVisibility(View.GONE);
        shimmerLoader.stopShimmer();
    }

    /**
     * Inner class so it can reach the activity's assets, resources and fragment manager; it
     * displays whatever list updateData last gave it.
     */
    public class AllFreeGroupAdapter extends RecyclerView.Adapter<AllFreeGroupAdapter.MyViewHolder> {
        List<ExploreDataItem> list = new ArrayList<>();

        /**
         * Loaded once per adapter from the app's assets, then applied to each row title as holders
         * are created.
         */
        Typeface fontBold = Typeface.createFromAsset(getAssets(), "fonts/SourceSansPro_SemiBold.ttf");

        /**
         * Keeps the caller's list by reference and redraws every row; later changes to that list
         * appear only after the next notify.
         */
        public void updateData(List<ExploreDataItem> list ) {
                this.list = list;
                notifyDataSetChanged();
        }
        @Override
        public @NotNull
        MyViewHolder onCreateViewHolder(@NotNull ViewGroup parent, int viewType) {
            View v = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.row_explore_list_item, parent, false);
            return new MyViewHolder(v);
        }

        @Override
        public void onBindViewHolder(@NotNull MyViewHolder holder, int position) {
            ExploreDataItem item = list.get(position);
            String imageUrl = item.getGpic();
            // Loads the group picture by URL with corners rounded by the keyline_4x dimension,
            // showing the placeholder drawable until it arrives.
            GlideApp.with(holder.itemView)
                    .load(imageUrl)
                    .transforms(new RoundedCorners(getResources().getDimensionPixelSize(R.dimen.keyline_4x)))
                    .placeholder(R.drawable.bg_dark_cream_round)
                    .into(holder.imageView);
            holder.groupNameTextView.setText(item.getName());
            // The member count is inserted into the explore_group_members string resource as its
            // argument.
            holder.group_member_count.setText(getString(R.string.explore_group_members,item.getSize()));
            // Only the last row hides its divider; recycled rows get it back
            if(position == list.size()-1){
                holder.divider.setVisibility(View.GONE);
            } else {
                holder.divider.setVisibility(View.VISIBLE);
            }
        }

        @Override
        public int getItemCount() {
            return list.size();
        }

        /**
         * Opens the join dialog for the tapped row's group with the current profile; on Lollipop
         * and later the row view also gets a transition name.
         */
        private void recommendGroupClicked(int adapterPosition, View view) {
            ExploreDataItem item = list.get(adapterPosition);
            String code = item.getCode();

            ExploreDataItem exploreDataItem = new ExploreDataItem();
            exploreDataItem.setCode(code);
            exploreDataItem.setName(item.getName());
            exploreDataItem.setGpic(item.getGpic());
            exploreDataItem.setId(item.getId());
            exploreDataItem.setSize(item.getSize());

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                // The group id makes this transition name unique across rows.
                view.setTransitionName("explore_row_join" + item.getId());
            }

            final GroupJoinDialog preFragmentDialog = GroupJoinDialog.getInstance(
                    SharedPref.getCurrentProfile(AllFreeGroups.this), item);
            // The dialog is added to the activity's fragment manager under a fixed tag.
            preFragmentDialog.show(getSupportFragmentManager(), "asd");
        }

        public class MyViewHolder extends RecyclerView.ViewHolder {

            ImageView imageView;
            TextView groupNameTextView;
            TextView group_member_count;
            LinearLayout joinGroup;
            View divider;

            /**
             * Looks up the row views once per holder, so binding only has to set data.
             */
            MyViewHolder(View itemView) {
                super(itemView);
                imageView = itemView.findViewById(R.id.group_img);
                groupNameTextView = itemView.findViewById(R.id.group_title);
                groupNameTextView.setTypeface(fontBold);
                group_member_count = itemView.findViewById(R.id.group_member_count);
                joinGroup = itemView.findViewById(R.id.group_join_button);
                divider = itemView.findViewById(R.id.idDivider);
                // The whole row is the click target; joinGroup is looked up but gets no listener
                // here.
                itemView.setOnClickListener(view -> {
                    int position = getAdapterPosition();
                    // NO_POSITION means the holder's position is not known, for example while its
                    // row is being removed, so a click then is ignored.
                    if (position != RecyclerView.NO_POSITION) {
                        recommendGroupClicked(position, itemView);
                    }
                });
            }
        }
    }

}
