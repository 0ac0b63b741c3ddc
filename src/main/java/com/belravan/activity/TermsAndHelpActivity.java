/*
 * Loads the URL extra into a WebView and closes when the toolbar's up arrow is tapped.
 */
package com.belravan.activity;

import android.os.Bundle;
import android.view.MenuItem;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.belravan.R;

/** Shows the web page of the extra "URL" (terms, help); links open in the same view. */
public class TermsAndHelpActivity extends BaseActivity {

    @Override
    public int getLayout() {
        return R.layout.activity_terms_and_help;
    }

    @Override
    public void doSomethingBeforeInflatingLayout(Bundle savedInstanceState) {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        WebView webView = findViewById(R.id.terms_and_help_webview);
        // Without a WebViewClient, a tapped link would be handed to an outside browser; the
        // default client keeps the navigation inside this WebView.
        webView.setWebViewClient(new WebViewClient());
        webView.loadUrl(getIntent().getStringExtra("URL"));
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The up arrow enabled in onCreate arrives as android.R.id.home, and finishing returns to
        // the screen that opened this one; any other item goes to the default handling.
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
