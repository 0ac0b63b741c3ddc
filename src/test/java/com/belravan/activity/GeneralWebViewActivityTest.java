/*
 * Checks that the web screen built by newInstance loads exactly the URL it was given into its
 * WebView, as read from the Robolectric shadow.
 */
package com.belravan.activity;

import android.webkit.WebView;

import com.belravan.AppTestBase;
import com.belravan.R;

import org.junit.Test;
import org.robolectric.Robolectric;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

public class GeneralWebViewActivityTest extends AppTestBase {

    @Test
    public void x3_showsThePageOfLoadUrl() {
        // The query parameter must reach the WebView unchanged.
        String url = "https://courses.example/course/physics?utm_source=featured_android";
        GeneralWebViewActivity activity = Robolectric.buildActivity(GeneralWebViewActivity.class,
                GeneralWebViewActivity.newInstance(app, url, "p1", null)).setup().get();

        WebView webView = activity.findViewById(R.id.generalWebView);
        assertEquals(url, shadowOf(webView).getLastLoadedUrl());
    }
}
