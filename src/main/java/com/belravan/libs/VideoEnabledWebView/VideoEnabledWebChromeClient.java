/*
 * Swaps a web page's full-screen video in and out of the screen's layout. The WebView hands
 * onShowCustomView the video's view and a callback, and both are stored. The view is added to
 * videoView full size while nonVideoView goes invisible. onHideCustomView uses the stored view to
 * undo this and then tells the WebView it is gone. Both report to the optional fullscreen
 * callback.
 */
package com.belravan.libs.VideoEnabledWebView;

import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;

/**
 * Shows a page's full-screen video in place of the screen's normal layout: onShowCustomView hides
 * nonVideoView and puts webView's video into videoView, onHideCustomView puts things back; each reports
 * to the ToggledFullscreenCallback. loadingView, if any, shows while the video loads.
 */
public class VideoEnabledWebChromeClient extends WebChromeClient {

    public interface ToggledFullscreenCallback {
        void toggledFullscreen(boolean fullscreen);
    }

    private final View nonVideoView;
    private final ViewGroup videoView;
    private final View loadingView;
    /**
     * Not final because setOnToggledFullscreen may replace it; it may be null, hence the checks
     * before each call.
     */
    private ToggledFullscreenCallback toggledFullscreenCallback;
    /**
     * The video view currently shown, or null; onHideCustomView returns early on null, so a hide
     * without a matching show does nothing.
     */
    private View customView;
    private CustomViewCallback customViewCallback;

    public VideoEnabledWebChromeClient(View nonVideoView, ViewGroup videoView, View loadingView,
                                       VideoEnabledWebView webView, ToggledFullscreenCallback callback) {
        this.nonVideoView = nonVideoView;
        this.videoView = videoView;
        this.loadingView = loadingView;
        this.toggledFullscreenCallback = callback;
    }

    public void setOnToggledFullscreen(ToggledFullscreenCallback callback) {
        toggledFullscreenCallback = callback;
    }

    @Override
    public void onShowCustomView(View view, CustomViewCallback callback) {
        customView = view;
        customViewCallback = callback;
        // INVISIBLE, unlike GONE, keeps the normal layout's space while the video covers the
        // screen.
        nonVideoView.setVisibility(View.INVISIBLE);
        videoView.addView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        videoView.setVisibility(View.VISIBLE);
        if (toggledFullscreenCallback != null) {
            toggledFullscreenCallback.toggledFullscreen(true);
        }
    }

    @Override
    public void onHideCustomView() {
        if (customView == null) {
            return;
        }
        videoView.removeView(customView);
        nonVideoView.setVisibility(View.VISIBLE);
        customView = null;
        if (customViewCallback != null) {
            // Tells the WebView that the app has dismissed its full-screen view.
            customViewCallback.onCustomViewHidden();
        }
        if (toggledFullscreenCallback != null) {
            toggledFullscreenCallback.toggledFullscreen(false);
        }
    }

    @Override
    public View getVideoLoadingProgressView() {
        // Without a loadingView, the platform's default progress view is used.
        return loadingView != null ? loadingView : super.getVideoLoadingProgressView();
    }
}
