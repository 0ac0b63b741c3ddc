// Stand-in for com.github.barteksc.pdfviewer.PDFView (android-pdf-viewer, not served): renders
// nothing. load() reads the document off the main thread, checks it is a PDF, counts its page
// objects (at least 1: pdfium's native library does not run here) and then calls the load and
// page-change listeners, or the error listener, on the main thread.
package com.github.barteksc.pdfviewer;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.View;

import com.github.barteksc.pdfviewer.listener.OnErrorListener;
import com.github.barteksc.pdfviewer.listener.OnLoadCompleteListener;
import com.github.barteksc.pdfviewer.listener.OnPageChangeListener;
import com.github.barteksc.pdfviewer.listener.OnPageErrorListener;
import com.github.barteksc.pdfviewer.scroll.DefaultScrollHandle;
import com.shockwave.pdfium.PdfDocument;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Unlike the library's view, which renders pages with pdfium as they scroll into sight, this stub
 * never draws; a Configurator from fromStream only collects listeners and a default page, and
 * load() is its one call that does work.
 */
public class PDFView extends View {
    private static final Pattern PAGE_OBJECT = Pattern.compile("/Type\\s*/Page(?!s)");

    public PDFView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public Configurator fromStream(InputStream stream) {
        return new Configurator(stream);
    }

    /** The stand-in reads no metadata: every field of the answer is null. */
    public PdfDocument.Meta getDocumentMeta() {
        return new PdfDocument.Meta();
    }

    private static int countPages(InputStream stream) throws IOException {
        if (stream == null) {
            throw new IOException("No document to load");
        }
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = stream.read(buffer)) != -1; ) {
            bytes.write(buffer, 0, n);
        }
        stream.close();
        String document = new String(bytes.toByteArray(), StandardCharsets.ISO_8859_1);
        if (!document.startsWith("%PDF-")) {
            throw new IOException("File not in PDF format or corrupted");
        }
        int pages = 0;
        // The library takes the page count from pdfium; here it is the number of "/Type /Page"
        // markers, so a file with one /Pages tree and three page objects gives 3.
        for (Matcher page = PAGE_OBJECT.matcher(document); page.find(); ) {
            pages++;
        }
        return Math.max(pages, 1);
    }

    public class Configurator {
        private final InputStream stream;
        private int defaultPage;
        private OnLoadCompleteListener onLoadCompleteListener;
        private OnPageChangeListener onPageChangeListener;
        private OnErrorListener onErrorListener;

        private Configurator(InputStream stream) {
            this.stream = stream;
        }

        public Configurator defaultPage(int page) {
            defaultPage = page;
            return this;
        }

        public Configurator onLoad(OnLoadCompleteListener listener) {
            onLoadCompleteListener = listener;
            return this;
        }

        public Configurator onPageChange(OnPageChangeListener listener) {
            onPageChangeListener = listener;
            return this;
        }

        public Configurator onError(OnErrorListener listener) {
            onErrorListener = listener;
            return this;
        }

        // No page is rendered, so no page can fail.
        public Configurator onPageError(OnPageErrorListener listener) {
            return this;
        }

        /**
         * Ignored in this stub, as are the next two options; the library applies annotation
         * rendering, the scroll handle and page spacing to the pages it draws.
         */
        public Configurator enableAnnotationRendering(boolean annotationRendering) {
            return this;
        }

        public Configurator scrollHandle(DefaultScrollHandle scrollHandle) {
            return this;
        }

        public Configurator spacing(int spacing) {
            return this;
        }

        public void load() {
            final Handler main = new Handler(Looper.getMainLooper());
            new Thread(() -> {
                try {
                    final int pages = countPages(stream);
                    main.post(() -> loaded(pages));
                } catch (IOException e) {
                    main.post(() -> {
                        if (onErrorListener != null) {
                            onErrorListener.onError(e);
                        }
                    });
                }
            }).start();
        }

        private void loaded(int pages) {
            if (onLoadCompleteListener != null) {
                onLoadCompleteListener.loadComplete(pages);
            }
            if (onPageChangeListener != null) {
                onPageChangeListener.onPageChanged(Math.max(0, Math.min(defaultPage, pages - 1)), pages);
            }
        }
    }
}
