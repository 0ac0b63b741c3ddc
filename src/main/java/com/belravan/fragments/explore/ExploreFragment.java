/*
 * Builds the explore screen from two server payloads, caches them, and also hosts a paged group
 * search driven by the host activity's search bar. On first display, cached payloads less than a
 * day old (or any cached payloads when offline) are drawn at once, and a fresh fetch always
 * follows. The fetch is a chain: the first call's result is held in exploreData, then the second
 * call runs, then both are saved to SharedPref and processData fills the four sections.
 * isRegularcall records whether content is already on screen, so later failures show a toast
 * instead of a full error layout.
 */
package com.belravan.fragments.explore;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.browser.customtabs.CustomTabsIntent;
import androidx.core.content.ContextCompat;
import androidx.core.view.ViewCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.belravan.Belravan;
import com.belravan.R;
import com.belravan.activity.AllFreeGroups;
import com.belravan.activity.CatalogueActivity;
import androidx.recyclerview.widget.DividerItemDecoration;
import com.belravan.activity.GeneralWebViewActivity;
import com.belravan.activity.GroupActivityMain;
import com.belravan.adapter.explore.ExploreHorizontalRVAdapter;
import com.belravan.adapter.explore.ExploreRVAdapter;
import com.belravan.adapter.searchgroup.SeeMoreAdapter;
import com.belravan.controllers.ServerInterface;
import com.belravan.exception.GeneralException;
import com.belravan.exception.GenericException;
import com.belravan.fragments.Dialogs.GroupJoinDialog;
import com.belravan.helper.ParcelableHelper;
import com.belravan.helper.RecyclerViewMargin;
import com.belravan.helper.customtabs.CustomTabActivityHelper;
import com.belravan.interfaces.ServerCallListener;
import com.belravan.model.ExploreNew.CoursesByFOSlug;
import com.belravan.model.ExploreNew.ExploreNew;
import com.belravan.model.SharedPref;
import com.belravan.model.explore.Explore;
import com.belravan.model.explore.ExploreDataItem;
import com.belravan.model.explore.ExploreSectionsItem;
import com.belravan.tokenSecurity.TokenSecurityUtility;
import com.belravan.utility.OnCallbackMethodListener;
import com.belravan.utility.network.SimpleServerCallListener;
import com.facebook.shimmer.ShimmerFrameLayout;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Objects;

import org.jetbrains.annotations.NotNull;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Response;

public class ExploreFragment extends Fragment implements GroupActivityMain.OnSearchControlListener,
        SeeMoreAdapter.onRecommendedGroupsClickListener, ExploreRVAdapter.FreeGroupClickListener,
        ExploreHorizontalRVAdapter.ExploreCourseClicksListener, GroupActivityMain.OnBackPressedListener {

    /**
     * Page size for group search; the offset is the number of results already in the search
     * adapter.
     */
    private final static Integer ITEMS_PER_PAGE = 20;
    private Context context;
    /**
     * Backing list handed to searchResultsAdapter; search pages are added through the adapter, not
     * to this list directly.
     */
    private ArrayList<ParcelableHelper> mRecommendedGroupsList = new ArrayList<>();
    private SeeMoreAdapter searchResultsAdapter;

    private ExploreNew exploreNew;
    private Explore exploreData;

    /**
     * Item lists for the three horizontal carousels; typed as Object because featuredList takes
     * section items while the other two take values from the course map.
     */
    private List<Object> featuredList, comboList, freeList;
    private List<ExploreDataItem> freeGroupList;

    private ExploreHorizontalRVAdapter featuredAdapter, comboAdapter, freeAdapter;
    private ExploreRVAdapter freeGroupAdapter;

    @BindView(R.id.recommendedGroupsGridView)
    RecyclerView recyclerViewSearch;

    @BindView(R.id.idLabel1)
    TextView label1;
    @BindView(R.id.idLabel2)
    TextView label2;
    @BindView(R.id.idLabel3)
    TextView label3;
    @BindView(R.id.idLabel4)
    TextView label4;

    @BindView(R.id.idViewCatalogue)
    Button viewCatalogue;
    @BindView(R.id.idSeeAllFreeGroups)
    Button seeAllFreeGroups;

    @BindView(R.id.idFeaturedRecyclerView)
    RecyclerView featuredRecyclerView;

    @BindView(R.id.idComboRecyclerView)
    RecyclerView comboRecyclerView;

    @BindView(R.id.idFreeRecyclerView)
    RecyclerView freeRecyclerView;

    @BindView(R.id.idFreeGRecyclerView)
    RecyclerView freeGroupRecyclerView;

    @BindView(R.id.idMainLayout)
    LinearLayout normalLayout;

    @BindView(R.id.idSearchResults)
    FrameLayout noSearchResults;

    @BindView(R.id.idShimmerLoader)
    ShimmerFrameLayout shimmerLoader;

    @BindView(R.id.idShimmerSearchLoader)
    ShimmerFrameLayout shimmerSearchLoader;

    @BindView(R.id.idNoInternetLayout)
    FrameLayout noInternetLayout;

    @BindView(R.id.idSomethingWrong)
    FrameLayout somethingWrong;

    private String searchQuery = "", profileId = "";
    /**
     * isRegularcall is true once explore content is on screen, whether from cache or an earlier
     * fetch, and decides whether errors replace the screen or only show a toast.
     */
    private boolean isSearchOpen = false, isRegularcall = false;

    private Typeface fontBold;
    private ImageView searchCancel;

    private View view;
    private Call<Explore> fetchExploreCall;
    private Call<ExploreNew> fetchExploreCall2;

    /**
     * 86,400,000 ms; a cache entry at least this old is refetched before being shown.
     */
    private final long ONE_DAY = 1000 * 60 * 60 * 24;

    /**
     * Raw cached JSON for the first and second payloads, read in startProcessing.
     */
    private String savedData = "" , savedDataV2 = "";

    @Override
    public void onAttach(@NotNull Context context) {
        super.onAttach(context);
        // Kept for resource, preference and system-service lookups, including in network callbacks
        // that first check isAdded.
        this.context = context;
    }

    @Override
    public View onCreateView(@NotNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_explore, container, false);
        // Binding must happen here, because onViewCreated uses the bound views right away.
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(@NotNull View view, @Nullable Bundle savedInstanceState) {
        // The host must be a GroupActivityMain; the cast throws otherwise. Registering here routes
        // search-bar events and back presses to this fragment.
        super.onViewCreated(view, savedInstanceState);

        ((GroupActivityMain) Objects.requireNonNull(getActivity())).setOnSearchControlListener(this);
        ((GroupActivityMain) getActivity()).setOnBackPressedListener(this);

        // Section labels and buttons stay hidden until processData finds data for them.
        hideLayouts();

        searchCancel = getActivity().findViewById(R.id.search_cancel);
        ViewCompat.setNestedScrollingEnabled(view, true);
        profileId = SharedPref.getCurrentProfile(context);
        featuredList = new ArrayList<>();
        comboList = new ArrayList<>();
        freeList = new ArrayList<>();
        freeGroupList = new ArrayList<>();

        fontBold = Typeface.createFromAsset(getActivity().getAssets(), "fonts/SourceSansPro_SemiBold.ttf");

        setTypeFace();

        String btnText = getResources().getString(R.string.view_catalogue);

        Spannable newT1 = new SpannableString(btnText);

        // Characters from index 14 to the end of the string are drawn at 14 dip, so the
        // view_catalogue string must be at least 14 characters long, or setSpan throws.
        newT1.setSpan(new AbsoluteSizeSpan(14, true), 14, btnText.length(),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        viewCatalogue.setText(newT1);

        featuredRecyclerView.setLayoutManager(new LinearLayoutManager(context,
                LinearLayoutManager.HORIZONTAL, false));
        featuredRecyclerView
                .addItemDecoration(new RecyclerViewMargin(
                        context.getResources()
                                .getDimensionPixelSize(R.dimen.keyline_16x)));

        comboRecyclerView.setLayoutManager(new LinearLayoutManager(context,
                LinearLayoutManager.HORIZONTAL, false));
        comboRecyclerView
                .addItemDecoration(new RecyclerViewMargin(
                        context.getResources()
                                .getDimensionPixelSize(R.dimen.keyline_16x)));

        freeRecyclerView.setLayoutManager(new LinearLayoutManager(context,
                LinearLayoutManager.HORIZONTAL, false));
        freeRecyclerView
                .addItemDecoration(new RecyclerViewMargin(
                        context.getResources()
                                .getDimensionPixelSize(R.dimen.keyline_16x)));

        freeGroupRecyclerView.setLayoutManager(new LinearLayoutManager(context,
                LinearLayoutManager.VERTICAL, false));

        // The current second payload is written to SharedPref as JSON before CatalogueActivity
        // starts; it is null JSON if no payload has arrived yet.
        viewCatalogue.setOnClickListener(v -> {
            Intent intent = new Intent(context, CatalogueActivity.class);
            SharedPref.setExploreNewIntent(getActivity(),new Gson().toJson(exploreNew));
            startActivity(intent);
        });

        seeAllFreeGroups.setOnClickListener(v ->
                startActivity(new Intent(context, AllFreeGroups.class)));

        // The first load starts 300 ms after the view is created, with the shimmer shown before
        // the cache check and the fetch.
        new Handler().postDelayed(() -> Belravan.runOnUiThread(() -> {
            startLoading();
            startProcessing();
        }), 300);

        initSearch();
    }

    /**
     * Applies the semibold asset font to the four section labels and both buttons.
     */
    private void setTypeFace() {
        label1.setTypeface(fontBold);
        label2.setTypeface(fontBold);
        label3.setTypeface(fontBold);
        label4.setTypeface(fontBold);
        viewCatalogue.setTypeface(fontBold);
        seeAllFreeGroups.setTypeface(fontBold);
    }

    @OnClick(R.id.idTryAgainNI)
    public void tryAgainNI() {
        // Does nothing while still offline. The retry is treated as a first load, so a new failure
        // shows a full error layout again.
        if (isInternetAvailable()) {
            isRegularcall = false;
            startLoading();
            noInternetLayout.setVisibility(View.GONE);
            fetchExploreDataV1();
        }
    }

    @OnClick(R.id.idGoToDashboard)
    public void goToDashboard() {
        // Clicks the host's search-cancel button, which ends up in onSearchCancel and returns to
        // the explore content.
        searchCancel.performClick();
    }

    @OnClick(R.id.idTryAgainSWW)
    public void tryAgainSWW() {
        // Retries whichever request failed: the search if search mode is open, otherwise the whole
        // explore chain.
        somethingWrong.setVisibility(View.GONE);
        if (isSearchOpen) {
            fetchSearchResults();
        } else {
            isRegularcall = false;
            startLoading();
            fetchExploreDataV1();
        }
    }

    /**
     * Shows cached content first when it qualifies, then always starts a network refresh.
     */
    private void startProcessing() {

        String oldTimeStamp = SharedPref.getExploreDataFetchTime(context);
        String oldTimeStampVersion2 = SharedPref.getExploreDataFetchTimeV2(context);

        // The cache is used only if both fetch times exist; a first launch skips straight to the
        // network.
        if(!oldTimeStamp.isEmpty() && !oldTimeStampVersion2.isEmpty()) {

            long currentTime = System.currentTimeMillis();
            long diff = currentTime - Long.parseLong(oldTimeStamp);
            long diff2 = currentTime - Long.parseLong(oldTimeStampVersion2);

            // && binds tighter than ||, so the cache is used when both entries are under a day
            // old, or when offline at any age. For example, a fetch 2 hours ago gives diff
            // 7,200,000, which is below 86,400,000, so the cache is shown; a 3-day-old cache is
            // shown only when offline.
            if (diff < ONE_DAY && diff2 < ONE_DAY || !isInternetAvailable()) {
                savedData = SharedPref.getExploreData(context);
                savedDataV2 = SharedPref.getExploreDataV2(context);
                //check if data available locally
                if (!savedData.isEmpty() && !savedDataV2.isEmpty()) {
                    exploreData = new Gson().fromJson(savedData, Explore.class);
                    exploreNew = new Gson().fromJson(savedDataV2, ExploreNew.class);
                    // Marks content as visible, so the refresh below reports errors as toasts and
                    // keeps the cached screen.
                    isRegularcall = true;
                    processData();
                }
            }
        }
        // Runs in every case; with cached content on screen it acts as a background refresh.
        fetchExploreDataV1();
    }

    private boolean isInternetAvailable(){
        ConnectivityManager connectivityManager
                = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        return Belravan.isNetworkAvailable(connectivityManager);
    }

    /**
     * Sets up the vertical, divider-separated list that shows search results in search mode.
     */
    private void initSearch(){
        searchResultsAdapter = new SeeMoreAdapter(context, mRecommendedGroupsList, this);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
        recyclerViewSearch.setLayoutManager(linearLayoutManager);
        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(recyclerViewSearch.getContext(),
                linearLayoutManager.getOrientation());
        recyclerViewSearch.addItemDecoration(dividerItemDecoration);
        recyclerViewSearch.setAdapter(searchResultsAdapter);
    }

    /**
     * Fetches one page of ITEMS_PER_PAGE groups for searchQuery, starting at the current result
     * count. The query and offset are captured, so the UI step can tell whether the response is
     * still current.
     */
    private void fetchSearchResults() {
        if (!isAdded() || getActivity() == null) return;

        final int start = searchResultsAdapter.getItemCount();
        final String query = searchQuery;

        ServerInterface.fetchGroupSearchResults(
                context,
                searchQuery,
                SharedPref.getAccountId(context),
                start,
                ITEMS_PER_PAGE,
                new OnCallbackMethodListener() {
                    @Override
                    public void run(final Boolean isError, final String result) {
                        // The fragment may have been detached while the request was running; every
                        // later step checks again before touching the activity.
                        if (!isAdded() || getActivity() == null) return;

                        // The search shimmer is stopped for success and error alike, before the
                        // response is examined.
                        getActivity().runOnUiThread(() -> {
                            shimmerSearchLoader.setVisibility(View.GONE);
                            shimmerSearchLoader.stopShimmer();
                        });

                        if (isError) {
                            if (!isAdded() || getActivity() == null) return;

                            getActivity().runOnUiThread(() -> somethingWrong.setVisibility(View.VISIBLE));
                        } else {
                            if (!isAdded() || getActivity() == null) return;

                            // Each group needs all five keys; a missing key throws JSONException,
                            // and the whole page becomes the error layout.
                            ArrayList<ParcelableHelper> list = new ArrayList<>();
                            try {
                                JSONObject jsonObject = new JSONObject(result);
                                JSONObject dataO = jsonObject.getJSONObject("data");
                                JSONObject resultsO = dataO.getJSONObject("results");
                                JSONArray arrayG = resultsO.getJSONArray("groups");

                                for (int i = 0; i < arrayG.length(); i++) {
                                    JSONObject innerObj = arrayG.getJSONObject(i);
                                    String gname = innerObj.getString("name");
                                    String gcode = innerObj.getString("code");
                                    String gimage = innerObj.getString("gpic");
                                    String gid = innerObj.getString("gid");
                                    String tsize = innerObj.getString("total_members");

                                    list.add(new ParcelableHelper(gname, gimage, gcode, gid, tsize));
                                }

                                getActivity().runOnUiThread(() -> {
                                    // A response for an earlier query or page is dropped.
                                    if (!query.equals(searchQuery)
                                            || start != searchResultsAdapter.getItemCount()) return;
                                    if (list.size() > 0) {
                                        for (ParcelableHelper listitem : list)
                                            searchResultsAdapter.add(listitem);
                                    } else {
                                        // An empty first page means no matches at all. An empty
                                        // later page only means the results have run out, so
                                        // nothing is shown.
                                        if (start == 0) {
                                            noSearchResults.setVisibility(View.VISIBLE);
                                        }
                                    }
                                });
                            } catch (JSONException e) {
                                getActivity().runOnUiThread(() -> somethingWrong.setVisibility(View.VISIBLE));
                            }
                        }
                    }
                });
    }

    @Override
    public void onSearchBack() {

    }

    /**
     * Leaves search mode: clears results and any search error or empty state, restores the explore
     * layout and hides the keyboard. Back presses arrive here too, through doBack.
     */
    @Override
    public void onSearchCancel() {
        searchResultsAdapter.clear();
        isSearchOpen = false;
        view.findViewById(R.id.idSearchLayout).setVisibility(View.GONE);
        somethingWrong.setVisibility(View.GONE);
        noSearchResults.setVisibility(View.GONE);
        view.findViewById(R.id.idNormalLayout).setVisibility(View.VISIBLE);
        hideKeyboard();
    }

    @Override
    public void onEditorAction(String query) {
        // Empty submissions are ignored. The adapter is cleared before searchQuery changes, so the
        // new search starts at offset 0 and stale pages from the old query fail the check in
        // fetchSearchResults.
        if (query.length() == 0) return;
        hideKeyboard();
        searchResultsAdapter.clear();
        searchQuery = query;
        openMoreSearchLayout();
    }

    private void openMoreSearchLayout(){

        // The layout swap happens only on entry; a new query while already searching reuses the
        // open layout.
        if(!isSearchOpen){
            isSearchOpen = true;
            view.findViewById(R.id.idSearchLayout).setVisibility(View.VISIBLE);
            view.findViewById(R.id.idNormalLayout).setVisibility(View.GONE);
        }

        somethingWrong.setVisibility(View.GONE);
        noSearchResults.setVisibility(View.GONE);

        shimmerSearchLoader.setVisibility(View.VISIBLE);
        shimmerSearchLoader.startShimmer();
        fetchSearchResults();
    }

    public void hideKeyboard() {
        InputMethodManager imm = (InputMethodManager) context
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    @Override
    public void onTextChanged(CharSequence query, int start, int before, int count) {

    }

    /**
     * Hides the four section labels and both buttons.
     */
    private void hideLayouts(){
        label1.setVisibility(View.GONE);
        label2.setVisibility(View.GONE);
        label3.setVisibility(View.GONE);
        label4.setVisibility(View.GONE);

        viewCatalogue.setVisibility(View.GONE);
        seeAllFreeGroups.setVisibility(View.GONE);
    }

    /**
     * First step of the explore chain. Any earlier request still in flight is cancelled, so only
     * the latest response can reach onSuccess.
     */
    private void fetchExploreDataV1(){

        if (!isAdded() || getActivity() == null) return;

        if(fetchExploreCall != null){
            fetchExploreCall.cancel();
            fetchExploreCall = null;
        }

        final String access_token = TokenSecurityUtility.getAccessToken(context);
        final String accountId = SharedPref.getAccountId(context);
        final String URL = getString(R.string.SEARCH_AUTH_HOME);
        fetchExploreCall = Belravan.getServer()
                .fetchExploreData(URL, access_token, accountId);

        ServerInterface.doServerCall(context, fetchExploreCall, new SimpleServerCallListener<Explore>(context) {
            @Override
            public void onTokenRefreshed() {
                // After a token refresh the same request is sent again, with the new access token
                // read from TokenSecurityUtility.
                if (!isAdded() || getActivity() == null) return;

                fetchExploreDataV1();
            }

            @Override
            public void onError(String msg, String where) {
                if (!isAdded() || getActivity() == null) return;

                Belravan.showToast(context,msg);
                // With content already on screen, the toast above is the only sign of the failure;
                // otherwise the error layout with its retry button replaces it.
                if(!isRegularcall)
                    somethingWrong.setVisibility(View.VISIBLE);
                stopLoading();
            }

            @Override
            public void onSuccess(Explore response) {
                if (!isAdded() || getActivity() == null) return;

                // Loading stays visible here; the screen updates only after the second payload
                // also arrives.
                exploreData = response;
                fetchExploreDataV2();
            }

            @Override
            public void onFailedCustom(GeneralException ge) {
                if (!isAdded() || getActivity() == null) return;

                if(!isRegularcall)
                    somethingWrong.setVisibility(View.VISIBLE);

                stopLoading();
            }

            @Override
            public void onNoNetworkFound() {
                if (!isAdded() || getActivity() == null) return;

                // Offline with content shown, the user sees a toast. With nothing to show, the
                // no-internet layout offers a retry.
                if(isRegularcall){
                    Belravan.showToast(context,getString(R.string.no_internet_found_longer));
                    stopLoading();
                }
                else {
                    noInternetLayout.setVisibility(View.VISIBLE);
                    stopLoading();
                }
            }
        });
    }

    /**
     * Second step of the chain, reached only from a successful first step. It fetches the course
     * data and decides whether the cache and screen need updating.
     */
    private void fetchExploreDataV2(){

        if (!isAdded() || getActivity() == null) return;

        final String access_token = TokenSecurityUtility.getAccessToken(context);
        final String URL = getString(R.string.EXPLORE_NEW);
        fetchExploreCall2 = Belravan.getCourseServer()
                .fetchExploreNew(URL, access_token);

        ServerCallListener serverCallListener = new ServerCallListener() {

            @Override
            public void onSuccess(Response response) {

                if (!isAdded() || getActivity() == null) return;

                exploreNew = (ExploreNew) response.body();
                // Both payloads are serialized with Gson so they can be compared with the cached
                // strings and stored in the same form.
                String exploreDate = new Gson().toJson(exploreData);
                String exploreDate2 = new Gson().toJson(exploreNew);
                String oldData = SharedPref.getExploreData(context);
                String oldData2 = SharedPref.getExploreDataV2(context);

                // The screen and cache are left alone only when cached content is already
                // displayed and both payloads match the cache exactly. In that case the fetch
                // times are not renewed either.
                boolean oldMatches = isRegularcall && !oldData.isEmpty() && oldData.equals(exploreDate)
                        && !oldData2.isEmpty() && oldData2.equals(exploreDate2);
                if(!oldMatches)
                    proceedThroughNetworkCall(exploreDate,exploreDate2);
            }

            @Override
            public void onSpecialSuccess(String notification) {

            }

            @Override
            public void onTokenRefreshed() {

                if (!isAdded() || getActivity() == null) return;

                // After a token refresh only this second call is repeated; exploreData from the
                // first call is kept.
                fetchExploreDataV2();
            }

            @Override
            public void onGenericFailure(GenericException genericException) {

                if (!isAdded() || getActivity() == null) return;

                // Unlike the other failure paths, this one never shows the error layout, whether
                // or not content is displayed.
                Belravan.showToast(context,genericException.getMessage());
                stopLoading();
            }

            @Override
            public void onFailedCustom(GeneralException ge) {
                if (!isAdded() || getActivity() == null) return;

                if(!isRegularcall)
                    somethingWrong.setVisibility(View.VISIBLE);

                stopLoading();
            }

            @Override
            public void onNoNetworkFound() {
                if (!isAdded() || getActivity() == null) return;

                if(isRegularcall){
                    Belravan.showToast(context,getString(R.string.no_internet_found_longer));
                    stopLoading();
                }
                else {
                    noInternetLayout.setVisibility(View.VISIBLE);
                    stopLoading();
                }
            }
        };

        ServerInterface.doServerCall(context,fetchExploreCall2,serverCallListener);
    }

    /**
     * Stamps both cache entries with one shared time, then stores both payloads and redraws.
     * Without the payloads, it shows a snackbar instead.
     */
    private void proceedThroughNetworkCall(String response , String response2){
        String currTimeStamp = String.valueOf(System.currentTimeMillis());
        SharedPref.setExploreDataFetchTime(context,currTimeStamp);
        SharedPref.setExploreDataFetchTimeV2(context,currTimeStamp);
        if(response != null && response2 != null) {
            SharedPref.setExploreData(context,response);
            SharedPref.setExploreDataV2(context,response2);
            processData();
        }
        else
        {
            if(getActivity() != null)
                Belravan.showErrorSnackBar(getActivity(),
                        getString(R.string.generic_failed_message));
        }
    }

    /**
     * Uses exploreData sections 0 and 1 as the featured and free-group lists; the sections list
     * must have at least two entries. The combo and free-course lists are built by looking up each
     * slug from coursesByFOSlug in the course map.
     */
    private void processData() {

        HashMap courseHashMap = exploreNew.getData().getCourses();
        CoursesByFOSlug coursesByFOSlug = exploreNew.getData().getCoursesByFOSlug();

        List<ExploreSectionsItem> sectionsItemList = exploreData.getData()
                .getJsonMemberFinal().getSections();
        // Clearing first keeps the lists from doubling when cached data is followed by fresh
        // network data.
        featuredList.clear();
        comboList.clear();
        freeList.clear();
        freeGroupList.clear();
        if(sectionsItemList.get(0).getData().size() > 0) {
            featuredList.addAll(sectionsItemList.get(0).getData());
            label1.setVisibility(View.VISIBLE);
        }

        List<String> combos = coursesByFOSlug.getCombos();
        // A null or empty slug list leaves the section and its label hidden.
        if(combos != null && combos.size() > 0){
            for (String actualData : combos) {
                comboList.add(courseHashMap.get(actualData));
            }
            label2.setVisibility(View.VISIBLE);
        }

        List<String> free = coursesByFOSlug.getFreeCourses();
        if(free != null && free.size() > 0){
            for (String actualData : free) {
                freeList.add(courseHashMap.get(actualData));
            }
            label3.setVisibility(View.VISIBLE);
        }

        if(sectionsItemList.get(1).getData().size() > 0) {
            freeGroupList.addAll(sectionsItemList.get(1).getData());
            label4.setVisibility(View.VISIBLE);
        }

        // Adapters are built only after all four lists are filled; stopLoading then shows the main
        // layout with the shimmer gone.
        initRecyclerViews();

        stopLoading();
        viewCatalogue.setVisibility(View.VISIBLE);
        seeAllFreeGroups.setVisibility(View.VISIBLE);
    }

    /**
     * A new adapter replaces the current one only for lists that have items; an empty list leaves
     * its RecyclerView's adapter untouched.
     */
    private void initRecyclerViews(){

        if(!featuredList.isEmpty()){
            featuredAdapter = new ExploreHorizontalRVAdapter(context,featuredList,1,this);
            featuredRecyclerView.setAdapter(featuredAdapter);
        }

        if(!comboList.isEmpty()){
            comboAdapter = new ExploreHorizontalRVAdapter(context,comboList,2,this);
            comboRecyclerView.setAdapter(comboAdapter);
        }

        if(!freeList.isEmpty()){
            freeAdapter = new ExploreHorizontalRVAdapter(context,freeList,3,this);
            freeRecyclerView.setAdapter(freeAdapter);
        }

        if(!freeGroupList.isEmpty()){
            freeGroupAdapter = new ExploreRVAdapter(context,freeGroupList,this);
            freeGroupRecyclerView.setAdapter(freeGroupAdapter);
        }
    }

    /**
     * Swaps the main content for the full-screen shimmer; stopLoading reverses it. These two only
     * switch visibility.
     */
    private void startLoading(){
        normalLayout.setVisibility(View.GONE);
        shimmerLoader.setVisibility(View.VISIBLE);
        shimmerLoader.startShimmer();
    }

    private void stopLoading(){
        normalLayout.setVisibility(View.VISIBLE);
        shimmerLoader.setVisibility(View.GONE);
        shimmerLoader.stopShimmer();
    }

    @Override
    public void onItemClick(int position, View view) {

        recommendGroupClicked(position);
    }

    /**
     * Copies the tapped search result's fields into an ExploreDataItem, so GroupJoinDialog gets
     * the same input as a tap on a free group.
     */
    private void recommendGroupClicked(int position){

        if(getActivity() == null) return;

        ParcelableHelper pob = searchResultsAdapter.getItem(position);
        String gcode = pob.getGroupCode();
        ExploreDataItem dataItem = new ExploreDataItem();
        dataItem.setCode(gcode);
        dataItem.setName(pob.getGroupName());
        dataItem.setGpic(pob.getImageURl());
        dataItem.setId(pob.getGroupId());
        dataItem.setSize(pob.getGroupSize());
        GroupJoinDialog.getInstance(SharedPref.getCurrentProfile(context),
                dataItem)
                .show(getActivity().getSupportFragmentManager(), "asd");
    }

    @Override
    public void onFreeGroupClick(int position) {

        if(getActivity() == null) return;

        // The position indexes freeGroupList directly, which is the list the free-group adapter
        // was built with.
        ExploreDataItem exploreDataItem = freeGroupList.get(position);
        if(exploreDataItem != null)
        GroupJoinDialog.getInstance(SharedPref.getCurrentProfile(context),
                exploreDataItem)
                .show(getActivity().getSupportFragmentManager(), "asd");
    }

    @Override
    public void onExploreCourseClick(String url) {
        if(getActivity() == null) return;

        ConnectivityManager connectivityManager =
                (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Offline taps only show a snackbar and open nothing.
        if (!Belravan.isNetworkAvailable(connectivityManager)) {
            Belravan.showErrorSnackBar(getActivity(),context.getString(R.string.no_internet_found));
        } else {

            CustomTabsIntent customTabsIntent = new CustomTabsIntent.Builder()
                    .addDefaultShareMenuItem()
                    .enableUrlBarHiding()
                    .setShowTitle(true)
                    .setToolbarColor(ContextCompat
                            .getColor(context, R.color.feedBlue))
                    .build();

            // The same utm_source parameter is appended in both branches, the Custom Tab and the
            // GeneralWebViewActivity lambda passed to the helper.
            Uri uri = Uri.parse(url + "?utm_source=featured_android");

            CustomTabActivityHelper.openCustomTab(
                    getActivity(),
                    customTabsIntent, uri,
                    (activity, uri1) ->
                            startActivity(
                                    GeneralWebViewActivity.newInstance(context,
                                            url + "?utm_source=featured_android"
                                            , profileId, null)));
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels both explore requests. Any callback that still runs sees isAdded false and
        // returns.
        if(fetchExploreCall != null)
            fetchExploreCall.cancel();
        if(fetchExploreCall2 != null)
            fetchExploreCall2.cancel();
    }

    /**
     * A back press from the host leaves search mode in the same way as the cancel button.
     */
    @Override
    public void doBack() {
        onSearchCancel();
    }
}
