/*
 * Background job that downloads a group's or a profile's picture into a local file, choosing which
 * by the content-type string it was built with. onRun compares that string and calls one of two
 * download methods. Each one checks connectivity, finds the picture URL, and skips the download
 * when the local file already matches that URL and passes the JPG check. It also rejects malformed
 * URLs, then streams the HTTP body into the file with Okio. Only a finished group download posts a
 * GroupPicChangeEvent.
 */
package com.belravan.jobs;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.net.ConnectivityManager;
import android.util.Log;

import com.belravan.Belravan;
import com.belravan.R;
import com.belravan.contract.ProfileContract;
import com.belravan.eventbus.GroupPicChangeEvent;
import com.belravan.helper.JobPriority;
import com.belravan.helper.MessageDbHelper;
import com.belravan.model.Profile;
import com.belravan.model.SharedPref;
import com.belravan.utility.Interceptors.HTTPInterceptor;
import com.path.android.jobqueue.Job;
import com.path.android.jobqueue.Params;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import okio.BufferedSink;
import okio.Okio;
import okio.Sink;

public class DownloadProfileOrGroupPictureJob extends Job {

    public static final String TAG = DownloadProfileOrGroupPictureJob.class.getSimpleName();
    private static final int PRIORITY = JobPriority.LOW;
    /**
     * Resolved once when the class loads and shared by every instance; onRun passes it to both
     * download methods.
     */
    private static Context mContext = Belravan.getInstance().getApplicationContext();
    private String mContentType;
    private String mId;
    private static final int DOWNLOAD_CHUNK_SIZE = 2048;

    public DownloadProfileOrGroupPictureJob(String id, String contentType){
        // persist() stores the job so the queue keeps it across restarts, and requireNetwork()
        // holds it until the device reports a connection.
        super(new Params(PRIORITY).requireNetwork().persist());
        mContentType = contentType;
        mId = id;
    }

    @Override
    public void onAdded() {
        //Not required!
    }


    @Override
    public void onRun() throws Throwable {
        // A content type matching neither constant falls through, and the job finishes having done
        // nothing.
        if(mContentType.contentEquals(ContentType.GROUP_PIC)){
            Log.d(TAG,ContentType.GROUP_PIC);
            downloadGroupPicFromServer(mContext,mId);
        }else if(mContentType.contentEquals(ContentType.PROFILE_PIC)){
            Log.d(TAG,ContentType.PROFILE_PIC);
            downloadProfilePicFromServer(mContext, mId);
        }
    }

    @Override
    protected void onCancel() {
        //Not required!
    }

    private void downloadGroupPicFromServer(Context context, String gid) throws IOException {
        ConnectivityManager ConnectionManager=(ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Returning here ends onRun without throwing, so the queue counts the job as done and does
        // not run it again.
        if(!Belravan.isNetworkAvailable(ConnectionManager)) {
            //If internet is still not available
            return;
        }
        String url = SharedPref.getGroupPictureUrl(context,gid);
        if(url==null || url.isEmpty()) {
            //If we don't have a url of the group picture, I won't even bother!
            return;
        }
        File target_file = new File(Belravan.getGroupPicFile(context,gid).getAbsolutePath());
        if(target_file.exists() && getFilenameFromPath(target_file.getAbsolutePath()).equals(getFilenameFromPath(url)) && Belravan.checkJPGFileValidity(target_file)) {
            //If the file already exists and it is the latest version, then leave it
            return;
        }
        // Skip malformed urls
        try {
            // The parsed URL is discarded; parsing only filters out bad strings so the job ends
            // quietly instead of failing.
            new URL(url);
        } catch (MalformedURLException ex) {
            return;
        }
        // Timeouts are integer resources in seconds; the write timeout reuses the read value.
        OkHttpClient client = new OkHttpClient().newBuilder()
                .connectTimeout(context.getResources().getInteger(R.integer.http_timeout_connect), TimeUnit.SECONDS).addNetworkInterceptor(new HTTPInterceptor())
                .readTimeout(context.getResources().getInteger(R.integer.http_timeout_read), TimeUnit.SECONDS)
                .writeTimeout(context.getResources().getInteger(R.integer.http_timeout_read), TimeUnit.SECONDS)
                .build();
        Request request = new Request.Builder().url(url).build();
        Call call = client.newCall(request);
        // execute blocks the job thread; an IOException here leaves onRun and is handled by the
        // queue.
        Response response = call.execute();
        try {
            if(response.isSuccessful()){
                // Okio.sink opens the file for writing and replaces its old contents. A
                // non-success status leaves the file untouched and still ends the job normally.
                Sink file_dest = Okio.sink(target_file);
                BufferedSink target = Okio.buffer(file_dest);
                try {
                    target.writeAll(response.body().source());
                } finally {
                    // Closing the buffered sink flushes the remaining bytes before the change
                    // event is posted.
                    target.close();
                }
                EventBus.getDefault().post(new GroupPicChangeEvent(gid));
            }
        } finally {
            // Runs on every path, including write failures and error statuses, so the response is
            // always released.
            response.body().close();
        }
    }

    private void downloadProfilePicFromServer(Context context, String pid) throws IOException {
        ConnectivityManager ConnectionManager=(ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if(!Belravan.isNetworkAvailable(ConnectionManager)){
            //If Internet is not available
            return;
        }
        // Looks in shared preferences for the current account first and falls back to the message
        // database.
        Profile p = SharedPref.getParsedProfileById(context,SharedPref.getAccountId(context),pid);
        if(p==null){
            SQLiteDatabase db = MessageDbHelper.getInstance().getMyReadableDataBase();
            p = ProfileContract.fetchProfile(db,pid);
        }
        if(p==null || p.getPic() == null || p.getPic().isEmpty()){
            return;
        }
        // The target path is derived from the picture URL, not from the profile id.
        File file = Belravan.getProfilePicFile(p.getPic());
        if(file.exists() && getFilenameFromPath(file.getAbsolutePath()).equals(getFilenameFromPath(p.getPic())) && Belravan.checkJPGFileValidity(file)){
            //If file exists and is valid!
            return;
        }
        String final_url = p.getPic();
        // Skip malformed urls
        try {
            new URL(final_url);
        } catch (MalformedURLException ex) {
            return;
        }
        OkHttpClient client = new OkHttpClient().newBuilder()
                .connectTimeout(context.getResources().getInteger(R.integer.http_timeout_connect), TimeUnit.SECONDS).addNetworkInterceptor(new HTTPInterceptor())
                .readTimeout(context.getResources().getInteger(R.integer.http_timeout_read), TimeUnit.SECONDS)
                .writeTimeout(context.getResources().getInteger(R.integer.http_timeout_read), TimeUnit.SECONDS)
                .build();
        Request request = new Request.Builder().url(final_url).build();
        Call call = client.newCall(request);
        Response response = call.execute();
        try {
            if (response.isSuccessful()) {
                Sink file_dest = Okio.sink(file);
                BufferedSink target = Okio.buffer(file_dest);
                try {
                    target.writeAll(response.body().source());
                } finally {
                    target.close();
                }
            }
        } finally {
            response.body().close();
        }

    }

    /**
     * Returns the text after the last "/". Example: "a/b/c.jpg" gives "c.jpg". Trailing empty
     * parts are dropped by split, so "a/b/" gives "b".
     */
    private String getFilenameFromPath(String  path) {
        String s[] = path.split("/");
        return s[s.length-1];
    }

    /**
     * Accepted contentType values; only these exact strings select a download in onRun.
     */
    public static class ContentType{
        public static String PROFILE_PIC = "profile";
        public static String GROUP_PIC = "group";
    }
}
