package com.belravan.activity;

import android.net.Uri;
import android.os.Bundle;

import androidx.browser.customtabs.CustomTabsIntent;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.belravan.R;
import com.belravan.adapter.explore.ExploreHorizontalRVAdapter;
import com.belravan.helper.customtabs.CustomTabActivityHelper;
import com.belravan.model.ExploreNew.ExploreNew;
import com.belravan.model.SharedPref;
import com.google.gson.Gson;

import java.util.ArrayList;

/**
 * Every course of the explore data that ExploreFragment stored (SharedPref.setExploreNewIntent);
 * a course opens its page as Explore's courses do.
 */
public class CatalogueActivity extends BaseActivity implements ExploreHorizontalRVAdapter.ExploreCourseClicksListener {

    @Override
    public int getLayout() {
        return R.layout.activity_catalogue;
    }

    @Override
    public void doSomethingBeforeInflatingLayout(Bundle savedInstanceState) {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        changeTitle(getString(R.string.explore_catalogue));
        ExploreNew exploreNew = new Gson().fromJson(SharedPref.getExploreNewIntent(this), ExploreNew.class);
        RecyclerView recyclerView = findViewById(R.id.idCatalogueRecyclerView);
        recyclerView.setLayoutManager(new GridLayoutManager(this, 2));
        recyclerView.setAdapter(new ExploreHorizontalRVAdapter(this,
                new ArrayList<Object>(exploreNew.getData().getCourses().values()), 3, this));
    }

    @Override
    public void onExploreCourseClick(String url) {
        CustomTabActivityHelper.openCustomTab(this, new CustomTabsIntent.Builder().build(),
                Uri.parse(url + "?utm_source=featured_android"),
                (activity, uri) -> startActivity(GeneralWebViewActivity.newInstance(activity, uri.toString(),
                        SharedPref.getCurrentProfile(activity), null)));
    }
}
