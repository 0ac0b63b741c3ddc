/*
 * Builds a page address by appending a certification's name, licence number, URL and no-expiry
 * value as query parameters to a given base URL. It passes that address in the Intent and loads it
 * in a JavaScript-enabled WebView, and the up arrow closes the screen.
 */
package com.belravan.activity.course;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.MenuItem;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.belravan.R;
import com.belravan.activity.BaseActivity;
import com.belravan.model.course.CourseGraduationStatus;

/**
 * A web page for the graduation screen: LinkedIn's add-certification page, given the certificate's
 * name, licence number, URL and expiry from the course's LinkedIn keys.
 */
public class CourseWebViewActivity extends BaseActivity {

    private static final String KEY_URL = "KEY_URL";

    public static Intent getIntent(Context context, String url, String profileId, String groupId,
                                   CourseGraduationStatus.CourseGraduationDataEntity.LinkedKeysEntity keys) {
        // appendQueryParameter encodes each value and adds it after any query the base URL already
        // has; the expiry value is turned into text with String.valueOf before it is appended.
        String page = Uri.parse(url).buildUpon()
                .appendQueryParameter("name", keys.getCertificationName())
                .appendQueryParameter("licenseNumber", keys.getCertificationLicenseNumber())
                .appendQueryParameter("certUrl", keys.getCertificationUrl())
                .appendQueryParameter("doesNotExpire", String.valueOf(keys.getCertificationDoesNotExpire()))
                .build().toString();
        // Only the finished address travels in the Intent; onCreate loads it unchanged.
        return new Intent(context, CourseWebViewActivity.class).putExtra(KEY_URL, page);
    }

    @Override
    public int getLayout() {
        return R.layout.activity_course_web_view;
    }

    @Override
    public void doSomethingBeforeInflatingLayout(Bundle savedInstanceState) {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Shows the up arrow that onOptionsItemSelected answers by finishing.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        WebView webView = findViewById(R.id.course_web_view);
        webView.getSettings().setJavaScriptEnabled(true);
        // A plain WebViewClient keeps links that the page follows inside this WebView instead of
        // passing them to an outside browser.
        webView.setWebViewClient(new WebViewClient());
        webView.loadUrl(getIntent().getStringExtra(KEY_URL));
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
