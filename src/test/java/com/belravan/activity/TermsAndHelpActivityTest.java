/*
 * Checks that the terms link on the role screen starts the terms screen, which loads the terms of
 * service page into its WebView.
 */
package com.belravan.activity;

import android.content.Intent;
import android.webkit.WebView;

import com.belravan.AppTestBase;
import com.belravan.R;

import org.junit.Test;
import org.robolectric.Robolectric;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

public class TermsAndHelpActivityTest extends AppTestBase {

    @Test
    public void x2_termsLinkOfTheRoleScreenShowsTheTermsPage() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.conditionTextView).performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();

        TermsAndHelpActivity terms = Robolectric.buildActivity(TermsAndHelpActivity.class, intent).setup().get();

        WebView webView = terms.findViewById(R.id.terms_and_help_webview);
        // getLastLoadedUrl gives the last URL the shadow WebView was told to load.
        assertEquals("http://www.app.example/tos/", shadowOf(webView).getLastLoadedUrl());
    }
}
