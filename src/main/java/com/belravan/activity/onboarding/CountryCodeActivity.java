/*
 * Shows the country codes from the CountryCodes string array in a list and returns the one the
 * user taps to the activity that opened this screen. onCreate builds a RecyclerView backed by a
 * CountryCodeAdapter, passing this activity as the listener, so each tap comes back through
 * onCountrySelected. That method sets RESULT_OK with the chosen code and closes the screen.
 */
package com.belravan.activity.onboarding;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.app.ActionBar;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.belravan.R;
import com.belravan.activity.BaseActivity;
import com.belravan.adapter.CountryCodeAdapter;

public class CountryCodeActivity extends BaseActivity implements CountryCodeAdapter.CountrySelectListener {
	@Override
	public void doSomethingBeforeInflatingLayout(Bundle savedInstanceState) {

	}

	@Override
	public int getLayout() {
		return R.layout.country_code_list_layout;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		final ActionBar actionBar = getSupportActionBar();
		// The support action bar can be absent for some themes, so the cancel-style up icon is set
		// only when one exists.
		if (actionBar != null) {
			actionBar.setDisplayHomeAsUpEnabled(true);
			Drawable drawable = ContextCompat.getDrawable(this, R.drawable.ic_cancel_vector);
			actionBar.setHomeAsUpIndicator(drawable);
		}

		String[] countryCodes = getResources().getStringArray(R.array.CountryCodes);
		RecyclerView recyclerView = findViewById(R.id.listView);
		CountryCodeAdapter countryCodeAdapter = new CountryCodeAdapter(countryCodes, this);
		RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(this);
		recyclerView.setOverScrollMode(View.OVER_SCROLL_ALWAYS);
		recyclerView.setLayoutManager(mLayoutManager);
		recyclerView.setItemAnimator(null);
		// The list comes from a fixed resource array and never changes size, which is what
		// setHasFixedSize requires.
		recyclerView.setHasFixedSize(true);
		recyclerView.setAdapter(countryCodeAdapter);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {

			case android.R.id.home:
				// Backing out sets no result, so the caller receives Android's default
				// RESULT_CANCELED.
				onBackPressed();
				return true;
			default:
				return super.onOptionsItemSelected(item);
		}
	}

	@Override
	public void onCountrySelected(int position, final String countryCode) {
		Intent result = new Intent();
		// The same code goes under two keys, "countryCodes" and "result", so a caller reading
		// either key gets it.
		result.putExtra("countryCodes", countryCode);
		result.putExtra("result", countryCode);
		setResult(RESULT_OK, result);
		finish();
	}
}
