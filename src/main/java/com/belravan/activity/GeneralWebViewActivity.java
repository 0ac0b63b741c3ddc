/*
 * Opens a web page in a WebView with JavaScript enabled. All three newInstance overloads end in
 * the first, so whatever course, group or token they are given, the intent carries only the URL.
 */
package com.belravan.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.belravan.R;
import com.belravan.model.Group;
import com.belravan.model.course.Course;
import com.belravan.model.course.CoursePackage;

import java.util.ArrayList;

/** Shows the web page of the "load_url" extra; links open in the same view. */
public class GeneralWebViewActivity extends BaseActivity {

    /** The callers' other arguments are not read by this screen. */
    public static Intent newInstance(Context context, String url, String profileId, String groupId) {
        return new Intent(context, GeneralWebViewActivity.class).putExtra("load_url", url);
    }

    public static Intent newInstance(Context context, String url, String profileId, String groupId, Course course,
                                     String accessToken) {
        return newInstance(context, url, profileId, groupId);
    }

    public static Intent newInstance(Context context, String url, String profileId, String groupId, Course course,
                                     ArrayList<CoursePackage> coursePackages, Group group) {
        return newInstance(context, url, profileId, groupId);
    }

    @Override
    public int getLayout() {
        return R.layout.activity_general_web_view;
    }

    @Override
    public void doSomethingBeforeInflatingLayout(Bundle savedInstanceState) {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        toolbar.setNavigationIcon(R.mipmap.ic_arrow_back_white_24dp);
        // The toolbar arrow finishes the screen rather than stepping back through the page
        // history.
        toolbar.setNavigationOnClickListener(v -> finish());
        WebView webView = findViewById(R.id.generalWebView);
        // Pages that rely on scripts would not run without this.
        webView.getSettings().setJavaScriptEnabled(true);
        // Without a client set, WebView hands link clicks to another app; the default client keeps
        // them loading here.
        webView.setWebViewClient(new WebViewClient());
        webView.loadUrl(getIntent().getStringExtra("load_url"));
    }
}
