package com.belravan.libs.VideoEnabledWebView;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

/** The web player of the course screens; VideoEnabledWebChromeClient takes its videos full screen. */
public class VideoEnabledWebView extends WebView {

    public VideoEnabledWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
