// Stand-in for com.github.barteksc.pdfviewer.listener.OnPageScrollListener (android-pdf-viewer, not served).
package com.github.barteksc.pdfviewer.listener;

public interface OnPageScrollListener {
    void onPageScrolled(int page, float positionOffset);
}
