/*
 * Loads the URL from the intent extra into a WebView with JavaScript enabled, showing a progress
 * bar from page start to page finish. When the main page fails, the error layout replaces the
 * WebView and shows the error's description. Retry and the up button close that loop.
 */
package com.belravan.activity.course;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.ContentLoadingProgressBar;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.belravan.R;
import com.belravan.activity.BaseActivity;

/**
 * A course page's web link (extra "URL": a payment, kit, internship or notice page) in a WebView;
 * a page that fails to load shows the error and a retry button.
 */
public class CorseWebViewRedirectActivity extends BaseActivity {

    /**
     * Intent extra key; its string is read again on every load, so onCreate and each retry load
     * the same address.
     */
    public static final String URL = "URL";

    @BindView(R.id.webView)
    WebView webView;
    @BindView(R.id.progress_bar)
    ContentLoadingProgressBar progressBar;
    @BindView(R.id.layout_err)
    ConstraintLayout layoutErr;
    @BindView(R.id.txt_err_des)
    TextView txtErrDes;
    @BindView(R.id.btn_err_retry)
    Button btnErrRetry;

    @Override
    public int getLayout() {
        return R.layout.activity_corse_web_view_redirect;
    }

    @Override
    public void doSomethingBeforeInflatingLayout(Bundle savedInstanceState) {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Binding must run before any bound view is touched below.
        ButterKnife.bind(this);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                progressBar.show();
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                progressBar.hide();
            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                // Only a main-page failure switches to the error layout; a failed image or script
                // inside a page leaves the page on screen.
                if (request.isForMainFrame()) {
                    txtErrDes.setText(error.getDescription());
                    layoutErr.setVisibility(View.VISIBLE);
                    webView.setVisibility(View.GONE);
                }
            }
        });
        webView.loadUrl(getIntent().getStringExtra(URL));
    }

    @OnClick(R.id.btn_err_retry)
    void onBtnErrRetryClick() {
        // Undoes what onReceivedError set before reloading; if the load fails again,
        // onReceivedError hides the WebView anew.
        layoutErr.setVisibility(View.GONE);
        webView.setVisibility(View.VISIBLE);
        webView.loadUrl(getIntent().getStringExtra(URL));
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The up arrow enabled in onCreate arrives as android.R.id.home.
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
