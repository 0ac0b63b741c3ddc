// Stand-in for com.github.barteksc.pdfviewer.listener.OnErrorListener (android-pdf-viewer, not served).
package com.github.barteksc.pdfviewer.listener;

public interface OnErrorListener {
    void onError(Throwable t);
}
