/*
 * Saves the body of a URL into the WebView cache directory and prunes expired files there.
 * getCacheFileLocationFromUrl maps a URL to a file named from its sha256 plus the URL's extension,
 * and because it is static the same file can be found for a URL outside the job. onRun downloads
 * with OkHttp, throws on a non-success status, replaces any existing file and streams the body
 * into it. The job is persisted, needs network, runs at low priority and is limited to two runs.
 */
package com.belravan.jobs;

import android.content.Context;
import android.util.Base64;
import android.util.Log;
import android.util.Pair;

import com.belravan.Belravan;
import com.belravan.R;
import com.belravan.helper.JobPriority;
import com.belravan.utility.Interceptors.HTTPInterceptor;
import com.path.android.jobqueue.Job;
import com.path.android.jobqueue.Params;
import com.path.android.jobqueue.RetryConstraint;

import java.io.File;
import java.net.URL;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import okio.BufferedSink;
import okio.BufferedSource;
import okio.Okio;

public class DownloadForWebViewCache extends Job {

    public static final String TAG = "DownloadForWebViewCache";
    private static final int PRIORITY = JobPriority.LOW;
    public static final int DOWNLOAD_CHUNK_SIZE = 2048;

    private static Context mContext = Belravan.getInstance().getApplicationContext();


    private String mUrl;

    public DownloadForWebViewCache(String url) {
        super(new Params(PRIORITY).requireNetwork().persist());
        this.mUrl = url;
    }

    /**
     * Deletes each file whose last modification is older than web_cache_expiry seconds; for
     * example, with 3600 a file changed 3601 s ago is removed. Does nothing if the directory is
     * not writable.
     */
    public static void clearCache() {
        File cacheDir = Belravan.getWebViewCacheDirectory();
        if( ! cacheDir.canWrite()){
            return;
        }
        File[] cacheFiles = cacheDir.listFiles();
        for(int i = 0; i < cacheFiles.length; ++i){
            if((System.currentTimeMillis() - cacheFiles[i].lastModified()) >
                    (mContext.getResources().getInteger(R.integer.web_cache_expiry) * 1000)){
                cacheFiles[i].delete();
            }
        }
    }

    public static Pair<File, String> getCacheFileLocationFromUrl(String urlToDownload) throws Exception {
        String path = new URL(urlToDownload).getFile();
        String uniqueFileName = Base64.encodeToString(Belravan.sha256(urlToDownload).getBytes(), Base64.URL_SAFE | Base64.CRLF).trim();
        String[] subMediaUrl = path.split("\\.");
        String extension = subMediaUrl[subMediaUrl.length-1];
        File cacheDir = Belravan.getWebViewCacheDirectory();
        File fileToSave = new File(cacheDir.getAbsolutePath() + "/" + uniqueFileName + "." + extension);
        return new Pair<>(fileToSave, extension);
    }

    @Override
    public void onAdded() {
        Log.v(TAG, "Added");
    }

    @Override
    public void onRun() throws Throwable {
        downloadSingleFileAndProceed(mUrl);
    }

    @Override
    protected void onCancel() {
        Log.v(TAG, "onCancel");
    }

    @Override
    protected RetryConstraint shouldReRunOnThrowable(Throwable throwable, int runCount, int maxRunCount) {
        Log.v(TAG, "shouldReRunOnThrowable");
        if(runCount > maxRunCount){
            return RetryConstraint.CANCEL;
        }
        // "BAD REQUEST" cancels at once, and "TOKEN EXPIRED" retries without any delay. Every
        // other error, one without a message too, backs off starting from 100 ms.
        if("BAD REQUEST".equals(throwable.getMessage())){
            return RetryConstraint.CANCEL;
        }
        else if("TOKEN EXPIRED".equals(throwable.getMessage())){
            return RetryConstraint.RETRY;
        }
        return RetryConstraint.createExponentialBackoff(runCount, 100);
    }

    private void downloadSingleFileAndProceed(String fileUrlToDownload) throws Exception {
        Request request = new Request.Builder()
                .url(fileUrlToDownload)
                .build();

        // The second connectTimeout call replaces the first, so http_timeout_connect_download_job
        // is the value that applies.
        OkHttpClient okHttpClient = new OkHttpClient().newBuilder()
                .connectTimeout(mContext.getResources().getInteger(R.integer.http_timeout_connect), TimeUnit.SECONDS)
                .addNetworkInterceptor(new HTTPInterceptor())
                .connectTimeout(mContext.getResources().getInteger(R.integer.http_timeout_connect_download_job), TimeUnit.SECONDS)
                .readTimeout(mContext.getResources().getInteger(R.integer.http_timeout_read_download_job), TimeUnit.SECONDS)
                .writeTimeout(mContext.getResources().getInteger(R.integer.http_timeout_write_download_job), TimeUnit.SECONDS)
                .build();
        Response response = okHttpClient.newCall(request).execute();

        // A non-success status throws a message that matches neither special case in
        // shouldReRunOnThrowable, so the run backs off and is retried.
        if(!response.isSuccessful()){
            throw new Exception("exception : Response from media server was failure");
        }

        // Recomputed from mUrl, the same URL onRun passed in, so the file matches what
        // getCacheFileLocationFromUrl returns for it.
        File file = getCacheFileLocationFromUrl(this.mUrl).first;

        // An existing file is emptied by deleting and recreating it; a missing one is created when
        // Okio opens the sink.
        if(file.exists()){
            file.delete();
            file.createNewFile();
        }

        BufferedSink sink = Okio.buffer(Okio.sink(file));
        // contentLength is -1 when the response gives no length.
        long size = response.body().contentLength();
        long progress = 0;
        // Loop through the source and write on the disc with progress information
        BufferedSource source = response.body().source();
        while (true){
            Log.v(TAG, "Bytesread : " + progress + ", Total : " + size);
            // Reads up to 2048 bytes into the sink's buffer; -1 marks the end of the body.
            long bytesRead = source.read(sink.buffer(), DOWNLOAD_CHUNK_SIZE);
            if(bytesRead == -1){
                // At the end, writeAll drains whatever remains, then closing the sink flushes the
                // buffered bytes to the file before the source and body are closed.
                sink.writeAll(response.body().source());
                sink.close();
                source.close();
                response.body().close();
                break;
            }
            progress += bytesRead;
            int percent = (int) (100L * progress / size);
        }
    }

    @Override
    public int getRetryLimit() {
        return 2;
    }
}
