// Stand-in for com.github.barteksc.pdfviewer.scroll.DefaultScrollHandle (android-pdf-viewer, not
// served): the stand-in PDFView shows no scroll handle.
package com.github.barteksc.pdfviewer.scroll;

import android.content.Context;
import android.view.View;

public class DefaultScrollHandle extends View {
    public DefaultScrollHandle(Context context) {
        super(context);
    }
}
