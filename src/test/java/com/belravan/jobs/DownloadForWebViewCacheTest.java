/*
 * Runs the DownloadForWebViewCache job through the app's job manager to fetch a page from the test
 * server into its cache file. It then calls clearCache() and checks that a file older than the
 * web_cache_expiry resource is deleted while the fresh file is kept. A second test checks the
 * retry decision for a throwable without a message.
 */
package com.belravan.jobs;

import com.belravan.AppTestBase;
import com.belravan.Belravan;

import com.path.android.jobqueue.RetryConstraint;

import org.junit.Test;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class DownloadForWebViewCacheTest extends AppTestBase {

    @Test
    public void n16_pageIsCachedAndExpiredFilesAreCleared() throws Exception {
        byte[] page = "<html><body>Lesson</body></html>".getBytes(StandardCharsets.UTF_8);
        String url = state().putFile("lesson.html", page, "text/html");
        // The cache location is computed from the URL alone, before the download. The pair's first
        // element is the file.
        File cached = DownloadForWebViewCache.getCacheFileLocationFromUrl(url).first;

        app.getJobManager().addJobInBackground(new DownloadForWebViewCache(url));

        // The job runs in the background, so the test waits until the file holds the whole page.
        waitFor(() -> cached.length() == page.length);
        assertArrayEquals(page, Files.readAllBytes(cached.toPath()));

        File old = new File(Belravan.getWebViewCacheDirectory(), "old.html");
        Files.write(old.toPath(), page);
        // The resource is multiplied by 1000L, converting it to milliseconds in long arithmetic.
        long expiry = app.getResources().getInteger(com.belravan.R.integer.web_cache_expiry) * 1000L;
        // Backdating the file one minute past the expiry keeps it over the limit despite small
        // timing differences.
        old.setLastModified(System.currentTimeMillis() - expiry - 60000);

        DownloadForWebViewCache.clearCache();

        assertFalse(old.exists());
        assertTrue(cached.exists());
    }

    @Test
    public void n16_aFailureWithoutAMessageIsRetriedLater() {
        // Passes a SocketException with no message, at run 1 of a maximum of 2. A retry with a
        // positive delay is expected.
        RetryConstraint retry = new DownloadForWebViewCache("http://localhost/page.html").shouldReRunOnThrowable(new java.net.SocketException(), 1, 2);
        assertTrue(retry.shouldRetry() && retry.getNewDelayInMs() > 0);
    }
}
