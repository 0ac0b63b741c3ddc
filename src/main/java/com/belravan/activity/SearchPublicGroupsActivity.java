/*
 * Shows a search screen for public groups. On creation it asks the server for the home sections of
 * groups and fills a vertical list of blocks, each with a name, its groups and a link for more.
 * Typing requests auto-complete keys for the current text and lists them. Choosing a suggestion,
 * pressing enter or tapping the search button opens MoreResultsSearchActivity in search-results
 * mode with the query and the profile id from the launching intent. A request counter shared by
 * the text watcher and its callbacks keeps suggestions from older text out of the list, and back
 * clears the query before it leaves the screen.
 */
package com.belravan.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ListView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.belravan.Belravan;
import com.belravan.R;
import com.belravan.adapter.SearchHomePageGroupsBlockAdapter;
import com.belravan.adapter.SearchViewAdapter;
import com.belravan.controllers.ServerInterface;
import com.belravan.model.SearchHomePageGroupsBlock;
import com.belravan.model.SearchHomePageGroupsBlockGroup;
import com.belravan.model.SharedPref;
import com.belravan.utility.CrashReporterHelper;
import com.belravan.utility.CustomLog;
import com.belravan.utility.OnCallbackMethodListener;
import com.google.android.material.textfield.TextInputEditText;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SearchPublicGroupsActivity extends AppCompatActivity {
    public static final String TAG = SearchPublicGroupsActivity.class.getSimpleName();

    public static String GROUP_TYPE = "group_type";
    /**
     * Intent extra key whose value becomes mActiveProfileId, which is handed to the block adapter
     * and put into every results intent this screen starts.
     */
    public static String PROFILE_ID = "profile_id";

    private Toolbar mToolbar;
    private ImageButton mSearchBackButton;
    /**
     * Holds the section blocks; it starts empty and is filled by the home search callback through
     * addGroupsBlock.
     */
    SearchHomePageGroupsBlockAdapter mSearchHomePageGroupsBlockAdapter;
    private String mActiveProfileId;
    private TextInputEditText mSearchInputEditTextView;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        CrashReporterHelper.setUp(this);
        setContentView(R.layout.activity_recommendation_store);
        mSearchBackButton = (ImageButton)findViewById(R.id.search_back_button);
        mToolbar = (Toolbar)findViewById(R.id.toolbar);
        mSearchInputEditTextView = (TextInputEditText)findViewById(R.id.search_edittext);
        setSupportActionBar(mToolbar);


        Intent intent = getIntent();

        // getStringExtra gives null when the launcher set no such extra, and that null is passed
        // on unchanged.
        mActiveProfileId = intent.getStringExtra(PROFILE_ID);

        

        RecyclerView mSearchHomePageGroupsBlockRecyclerView = (RecyclerView) findViewById(R.id.recyclerViewGroup);
        // Fixed size tells the RecyclerView that item changes do not alter its own bounds, and
        // nested scrolling is turned off below, so the list does not run its own nested scroll.
        mSearchHomePageGroupsBlockRecyclerView.setHasFixedSize(true);
        mSearchHomePageGroupsBlockRecyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));


        mSearchHomePageGroupsBlockAdapter = new SearchHomePageGroupsBlockAdapter(SearchPublicGroupsActivity.this, mActiveProfileId, new ArrayList<SearchHomePageGroupsBlock>());
        mSearchHomePageGroupsBlockRecyclerView.setAdapter(mSearchHomePageGroupsBlockAdapter);
        mSearchHomePageGroupsBlockRecyclerView.setNestedScrollingEnabled(false);


        ListView mSearchListView = (ListView)findViewById(R.id.search_list_view);

        // Assigned here although declared lower in the class; the click listener, text watcher,
        // back handling and onResume all read this same instance.
        mAutoSuggestSearchAdapter = new SearchViewAdapter(this,new ArrayList<String>());
        mSearchListView.setAdapter(mAutoSuggestSearchAdapter);
        // A tapped suggestion's text becomes the search query, through
        // openSearchResultsFromAutoSuggest.
        mSearchListView.setOnItemClickListener((parent, view, position, id) ->
                openSearchResultsFromAutoSuggest(mAutoSuggestSearchAdapter.getItem(position)));

        // The callback touches views only through runOnUiThread. A failed request shows the
        // generic error dialog, and a successful one is parsed into blocks.
        ServerInterface.fetchHomeGroupSearch(this, SharedPref.getAccountId(this), new OnCallbackMethodListener() {
            @Override
            public void run(Boolean isFailure, String jsonData) {
                if (isFailure) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // The positive button only runs the default ButtonCallback behaviour,
                            // so the screen stays open with whatever blocks it already has.
                            Belravan.showErrorDialog(SearchPublicGroupsActivity.this, getString(R.string.generic_failed_message_header), getString(R.string.generic_failed_message), getString(R.string.generic_failed_dialog_button_default_text), null, new MaterialDialog.ButtonCallback() {
                                @Override
                                public void onPositive(MaterialDialog dialog) {
                                    super.onPositive(dialog);
                                }
                            });
                        }
                    });
                } else {
                    try{
                        // Expected shape is data → final → sections, with each section holding
                        // name, next and a data array of groups. Any missing key throws
                        // JSONException and leads to the same error dialog as a failed request.
                        // Blocks added before the failing section stay in the adapter.
                        JSONArray sectionJSONArray = new JSONObject(jsonData).getJSONObject("data").getJSONObject("final").getJSONArray("sections");
                        for(int i=0;i<sectionJSONArray.length();i++){

                            JSONObject groupsBlockJsonObject = (JSONObject) sectionJSONArray.get(i);
                            String groupsBlockName = groupsBlockJsonObject.getString("name");
                            String moreUrl = groupsBlockJsonObject.getString("next");
                            JSONArray groupsArray = groupsBlockJsonObject.getJSONArray("data");
                            ArrayList<SearchHomePageGroupsBlockGroup> groupsArrayList = new ArrayList<SearchHomePageGroupsBlockGroup>();
                            for(int j=0;j<groupsArray.length();j++){
                                JSONObject  searchHomePageGroup = (JSONObject) groupsArray.get(j);
                                // Each group is built from its name, gpic, size, _id and code
                                // strings, in that constructor order.
                                groupsArrayList.add(new SearchHomePageGroupsBlockGroup(searchHomePageGroup.getString("name"),searchHomePageGroup.getString("gpic"),searchHomePageGroup.getString("size"),searchHomePageGroup.getString("_id"),searchHomePageGroup.getString("code")));
                            }
                            // Blocks are added in the order the server lists the sections.
                            mSearchHomePageGroupsBlockAdapter.addGroupsBlock(new SearchHomePageGroupsBlock(groupsBlockName,groupsArrayList,moreUrl));
                        }
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // The list is redrawn once, after every section has been parsed,
                                // rather than once per block.
                                mSearchHomePageGroupsBlockAdapter.notifyDataSetChanged();
                            }
                        });

                    } catch (JSONException e) {

                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                Belravan.showErrorDialog(SearchPublicGroupsActivity.this, getString(R.string.generic_failed_message_header), getString(R.string.generic_failed_message), getString(R.string.generic_failed_dialog_button_default_text), null, new MaterialDialog.ButtonCallback() {
                                    @Override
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






        mSearchInputEditTextView.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Every edit clears the shown suggestions and takes a new id before any request
                // starts. For example, typing "a" then "ab" gives ids 1 and 2; if the reply for
                // "a" arrives last, its keys are dropped because 1 no longer equals the counter.
                mAutoSuggestSearchAdapter.clear();
                final int requestId = ++mAutoSuggestRequestId;

                // Empty text sends no request, but the id was still bumped, so replies still
                // pending for earlier text are discarded and the list stays empty.
                if(!(s.toString().length()==0)) {



                    // A failed request is ignored silently, so the suggestion list simply stays
                    // empty.
                    ServerInterface.fetchAutoCompleteGroupSearchWithoutDialogs(SearchPublicGroupsActivity.this, SharedPref.getAccountId(SearchPublicGroupsActivity.this), s.toString(), new OnCallbackMethodListener() {
                        @Override
                        public void run(Boolean isFailure, String data) {
                            if (!isFailure) {
                                try {
                                    // Suggestions come from data → results → autocomplete, and
                                    // each item gives its key string. A bad item stops the loop,
                                    // keeps keys already posted, and is logged.
                                    JSONArray autocompleteJSONArray = new JSONObject(data).getJSONObject("data").getJSONObject("results").getJSONArray("autocomplete");
                                    for (int i = 0; i < autocompleteJSONArray.length(); i++) {
                                        final String key = autocompleteJSONArray.getJSONObject(i).getString("key");
                                        // Each key is posted on its own, and the id check runs on
                                        // the UI thread when the runnable executes. A text change
                                        // made after parsing still discards it.
                                        runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                // Only suggestions from the latest request are added
                                                // to the list.
                                                if (requestId == mAutoSuggestRequestId) {
                                                    mAutoSuggestSearchAdapter.add(key);
                                                }
                                            }
                                        });

                                    }


                                } catch (JSONException e) {
                                    CustomLog.getInstance().e(TAG, "error", e);
                                }


                            }
                        }
                    });
                }

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        // Enter opens results with the current text even when it is empty, unlike the search
        // button.
        mSearchInputEditTextView.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Matching only ACTION_UP opens one results screen per enter press instead of one
                // for key down and another for key up.
                if ((keyCode == KeyEvent.KEYCODE_ENTER)&&(event.getAction() == KeyEvent.ACTION_UP)) {
                    Intent intent = new Intent(SearchPublicGroupsActivity.this,MoreResultsSearchActivity.class);
                    intent.putExtra(MoreResultsSearchActivity.ACTIVITY_TITLE, mSearchInputEditTextView.getText().toString());
                    intent.putExtra(MoreResultsSearchActivity.ACTIVITY_MODE, MoreResultsSearchActivity.MODE_SEARCH_RESULTS);
                    intent.putExtra(MoreResultsSearchActivity.SEARCH_QUERY, mSearchInputEditTextView.getText().toString());
                    intent.putExtra(MoreResultsSearchActivity.PROFILE_ID, mActiveProfileId);
                    startActivity(intent);
                    // Returning false leaves the key event unconsumed on both paths, so normal
                    // handling of the key continues.
                    return false;
                }
                return false;
            }
        });

        mSearchBackButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });


        ImageButton mSearchImageButton = (ImageButton)findViewById(R.id.search_group);


        mSearchImageButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Suggestions are cleared on every tap, even when the field is empty and nothing
                // is opened.
                mAutoSuggestSearchAdapter.clear();

                // Results open only for a non-empty query.
                if(!(mSearchInputEditTextView.getText().length()==0)) {
                    Intent intent = new Intent(SearchPublicGroupsActivity.this, MoreResultsSearchActivity.class);
                    intent.putExtra(MoreResultsSearchActivity.ACTIVITY_TITLE, mSearchInputEditTextView.getText().toString());
                    intent.putExtra(MoreResultsSearchActivity.ACTIVITY_MODE, MoreResultsSearchActivity.MODE_SEARCH_RESULTS);
                    intent.putExtra(MoreResultsSearchActivity.SEARCH_QUERY, mSearchInputEditTextView.getText().toString());
                    intent.putExtra(MoreResultsSearchActivity.PROFILE_ID, mActiveProfileId);
                    startActivity(intent);
                }
            }
        });




    }

    @Override
    public void onBackPressed() {
        // The first back press with text or suggestions showing clears them instead of leaving.
        // setText("") fires onTextChanged, which clears again, bumps the request id and sends
        // nothing. The next back press, with both empty, closes the screen.
        if (mSearchInputEditTextView.length() > 0 || mAutoSuggestSearchAdapter.getCount() != 0) {
            mAutoSuggestSearchAdapter.clear();
            mSearchInputEditTextView.setText("");
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The screen view is recorded under the fully qualified class name.
        Belravan.getInstance().trackScreenView(this.getClass().getName());

        // Clearing on resume removes suggestions left over when coming back from a results screen.
        // Moving the selection to the text length puts the cursor after the kept query.
        mAutoSuggestSearchAdapter.clear();
        mSearchInputEditTextView.setSelection(mSearchInputEditTextView.length());
    }

    /**
     * Created in onCreate; shows the auto-complete keys for the current text.
     */
    private SearchViewAdapter mAutoSuggestSearchAdapter;

    /**
     * Incremented on every text change. Only suggestions from the latest request are shown.
     */
    private int mAutoSuggestRequestId;

    /**
     * setText fires the text watcher first, which clears suggestions and starts a new request for
     * the item. The query is then read back from the field, which now equals item.
     */
    public void openSearchResultsFromAutoSuggest(String item) {
        mSearchInputEditTextView.setText(item);
        Intent intent = new Intent(SearchPublicGroupsActivity.this,MoreResultsSearchActivity.class);
        intent.putExtra(MoreResultsSearchActivity.ACTIVITY_TITLE, item);
        intent.putExtra(MoreResultsSearchActivity.ACTIVITY_MODE, MoreResultsSearchActivity.MODE_SEARCH_RESULTS);
        intent.putExtra(MoreResultsSearchActivity.SEARCH_QUERY, mSearchInputEditTextView.getText().toString());
        intent.putExtra(MoreResultsSearchActivity.PROFILE_ID, mActiveProfileId);
        startActivity(intent);
    }
}
