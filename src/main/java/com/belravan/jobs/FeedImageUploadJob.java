/*
 * Uploads a picked image for a feed: it checks connectivity and the file, downsamples the image
 * and re-encodes it as JPEG into a per-pick temporary file, asks the API server for a signed
 * upload URL and a mask URL, then PUTs the file to that signed URL. Results leave only as
 * UploadEvent posts on the EventBus, each carrying callingType so listeners can tell uploads
 * apart. onRun returns once the token request is enqueued, so the queue sees the job as finished
 * while the network steps still run on OkHttp callback threads. An expired token is refreshed and
 * the same step repeated, and the failures that go through postGenericFailed delete the temporary
 * file first.
 */
package com.belravan.jobs;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.util.Log;

import androidx.annotation.NonNull;

import com.belravan.Belravan;
import com.belravan.R;
import com.belravan.adapter.PictureUtils;
import com.belravan.controllers.ServerInterface;
import com.belravan.eventbus.UploadEvent;
import com.belravan.helper.JobPriority;
import com.belravan.helper.OkHttpManager;
import com.belravan.tokenSecurity.GenericGetTokenUtility;
import com.belravan.tokenSecurity.OnSuccessfulMethodListener;
import com.belravan.tokenSecurity.TokenSecurityUtility;
import com.belravan.utility.CustomLog;
import com.path.android.jobqueue.Job;
import com.path.android.jobqueue.Params;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class FeedImageUploadJob extends Job {
    private static final int PRIORITY = JobPriority.HIGH;

    public static final String TAG = "FeedImageUploadJob";
    private Context mContext;
    private int callingType;
    private String profileId;
    private String groupId;
    private String filePath;
    /**
     * Bundle keys in a successful UploadEvent's extras: the path of the uploaded temporary file
     * and the mask URL returned by the server.
     */
    public static final String KEY_LOCAL_URL = "localUrl";
    public static final String KEY_MASK_URL = "maskUrl";
    /** The picked file the upload was started for. */
    public static final String KEY_PICKED_PATH = "pickedPath";


    public FeedImageUploadJob(int callingType, String profileId, String groupId, String filePath) {
        // The queue waits for network before running it, jobs in the feedUpload group run one
        // after another, and without persist() the job is kept only in memory.
        super(new Params(PRIORITY).requireNetwork().groupBy("feedUpload").addTags("feedUpload"));
        // The application context is taken once and serves strings, resources and the connectivity
        // service for the job's whole life.
        mContext = Belravan.getInstance().getApplicationContext();
        this.callingType = callingType;
        this.profileId = profileId;
        this.groupId = groupId;
        this.filePath = filePath;
    }

    @Override
    public void onAdded() {

    }

    @Override
    public void onRun() throws Throwable {
        // After posting the "No connection" event it returns normally, so the run counts as done
        // rather than being retried.
        if (checkInternetNotAvailable()) return;
        if (filePath == null) {
            EventBus.getDefault().post(new UploadEvent(callingType, false, "No file is selected"));
            return;
        }
        File file = new File(filePath);

        // File.length() is also 0 for a file that does not exist, so a missing file gets the
        // empty-file message.
        if (file.length() == 0) {
            EventBus.getDefault().post(new UploadEvent(callingType, false, mContext.getString(R.string.empty_file_message)));
            return;
        }
        // GIFs are turned away by their path ending, before any decoding.
        if (filePath.endsWith("gif")) {
            EventBus.getDefault().post(new UploadEvent(callingType, false, mContext.getString(R.string.gif_format_error)));
            return;
        }

        BitmapFactory.Options options = new BitmapFactory.Options();
        // A bounds-only decode fills in the width and height without allocating pixels, which the
        // sample-size calculation for a 1200x1200 target needs.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(filePath, options);
        options.inSampleSize = PictureUtils.calculateInSampleSize(options, 1200, 1200);

        // Use inSampleSize for scaling the image
        options.inJustDecodeBounds = false;
        // Decodes at 1/inSampleSize of each dimension; for example, a value of 2 halves both width
        // and height.
        Bitmap newImage = BitmapFactory.decodeFile(filePath, options);
        try {
            // The temporary file is keyed by group id and the picked file's name, so an upload
            // still running for another pick keeps its own bytes. It is recreated empty, so bytes
            // left from an earlier attempt are never uploaded.
            File mediaFile = temporaryFile();
            mediaFile.delete();
            mediaFile.createNewFile();
            FileOutputStream outputStream = new FileOutputStream(mediaFile);
            try {
                // Whatever the source format, the bytes are written as JPEG at the quality from
                // resources, and the finally block closes the stream even if compress throws.
                newImage.compress(Bitmap.CompressFormat.JPEG, mContext.getResources().getInteger(R.integer.jpeg_quality), outputStream);
            } finally {
                outputStream.close();
            }
            // A bitmap whose rows have zero bytes is reported as a compression error and is not
            // uploaded.
            if (newImage.getRowBytes() == 0) {
                EventBus.getDefault().post(new UploadEvent(callingType, false, mContext.getString(R.string.compressed_size_error)));
                return;
            }
            // From here on everything runs asynchronously, and the outcome is reported only
            // through events.
            getPicUploadTokenAndProceedFurther(mediaFile.getAbsolutePath());
        } catch (IOException e) {
            postGenericFailed();
        }


    }

    /**
     * Returns true after posting a failure event when no network is available, and every caller
     * returns at once on true.
     */
    private boolean checkInternetNotAvailable() {
        ConnectivityManager connectivityManager = (ConnectivityManager) mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (!Belravan.isNetworkAvailable(connectivityManager)) {
            EventBus.getDefault().post(new UploadEvent(callingType, false, "No connection"));
            return true;
        }
        return false;
    }

    @Override
    protected void onCancel() {
        postGenericFailed();
    }

    @Override
    public int getRetryLimit() {
        return 3;
    }


    /**
     * Requests a signed upload URL for the temporary file, passing profile, group, access token
     * and file type as query parameters, and on success hands off to the PUT.
     */
    private void getPicUploadTokenAndProceedFurther(String tempPath) {
        if (checkInternetNotAvailable()) return;
        OkHttpClient client = OkHttpManager.getInstance().getClient();
        String protocol = mContext.getString(R.string.API_SERVER_PROTOCOL);
        String host = mContext.getString(R.string.API_SERVER_HOST);
        String port = mContext.getString(R.string.API_HOST_PORT);
        String path = mContext.getString(R.string.FEEDMEDIA_UPLOAD);
        String tokn = TokenSecurityUtility.getAccessToken(getApplicationContext());
        // Takes the last path segment and the text after its last dot, e.g. "/cache/g7_IMG_01.jpg"
        // → "g7_IMG_01.jpg" → "jpg"; a name with no dot is used whole.
        String fileExtension = tempPath.split("/")[tempPath.split("/").length - 1].split("\\.")[tempPath.split("/")[tempPath.split("/").length - 1].split("\\.").length - 1];
        String url = String.format("%s://%s:%s%s?p_id=%s&g_id=%s&tokn=%s&mode=image&file_type=%s", protocol, host, port, path, profileId, groupId, tokn, fileExtension);
        Request request = new Request.Builder().url(url).build();
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(@NonNull Call call, @NonNull IOException e) {
                CustomLog.getInstance().e(TAG, "exception", e);
                // A transport failure posts the failure event directly.
                EventBus.getDefault().post(new UploadEvent(callingType, false, mContext.getString(R.string.failed_group_image_processing)));
            }

            @Override
            public void onResponse(@NonNull Call call, @NonNull Response response) throws IOException {
                try {
                    // The body is read once into a string and closed before the status is checked.
                    String resp = response.body().string();
                    response.body().close();
                    if (response.isSuccessful()) {
                        JSONObject object = new JSONObject(resp);
                        // Both data.signed_url and data.mask_url must be present; a missing key
                        // throws JSONException and ends in the generic failure.
                        String upload_url = object.getJSONObject("data").getString("signed_url");
                        String mask_url = object.getJSONObject("data").getString("mask_url");
                        // The media type for the PUT comes from the text after the last dot of the
                        // whole temporary path.
                        String ext = tempPath.split("\\.")[tempPath.split("\\.").length - 1];
                        CustomLog.getInstance().d(TAG, "onResponse: Mask Url:  " + mask_url);
                        uploadPicToServerAndProceed(upload_url, tempPath, mask_url, Belravan.getMediaType(ext));
                    } else {
                        // On an expired token, a fresh token is fetched and the whole request
                        // repeats, which rechecks connectivity and reads the new access token.
                        if (response.code() == ServerInterface.TOKEN_EXPIRED)
                            GenericGetTokenUtility.getAccessToken(new OnSuccessfulMethodListener() {
                                @Override
                                public void run() {
                                    getPicUploadTokenAndProceedFurther(tempPath);
                                }
                            }, mContext);
                        else {
                            CustomLog.getInstance().d(TAG, "onResponse: Failed no mask url");
                            postGenericFailed();
                        }
                    }
                } catch (IOException e) {
                    CustomLog.getInstance().e(TAG, "exception", e);
                    postGenericFailed();
                } catch (JSONException e) {
                    CustomLog.getInstance().e(TAG, "exception", e);
                    postGenericFailed();
                }
            }
        });
    }

    /**
     * PUTs the temporary file's bytes to the signed URL with the given media type.
     */
    private void uploadPicToServerAndProceed(String upload_url, String local_file_url, String mask_url, MediaType type) {
        OkHttpClient client = OkHttpManager.getInstance().getClient();
        RequestBody body = RequestBody.create(type, new File(local_file_url));
        Request request = new Request.Builder().url(upload_url).put(body).build();
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(@NonNull Call call, @NonNull IOException e) {
                Log.e(TAG, "Failed to upload the media on media server", e);
                postGenericFailed();
            }

            @Override
            public void onResponse(@NonNull Call call, @NonNull Response response) throws IOException {
                String responseBody;
                // The body is read before the status check so that an error reply can be logged.
                responseBody = response.body().string();
                response.body().close();
                if (response.isSuccessful()) {
                    // On success the mask URL goes out as the event's message, and the temporary
                    // file is kept, with its path sent as KEY_LOCAL_URL.
                    UploadEvent uploadEvent = new UploadEvent(callingType, true, mask_url);
                    Bundle b = new Bundle();
                    b.putString(KEY_LOCAL_URL, local_file_url);
                    b.putString(KEY_MASK_URL, mask_url);
                    b.putString(KEY_PICKED_PATH, filePath);
                    uploadEvent.setExtras(b);
                    EventBus.getDefault().post(uploadEvent);
                } else {
                    if (response.code() == ServerInterface.TOKEN_EXPIRED)
                        GenericGetTokenUtility.getAccessToken(new OnSuccessfulMethodListener() {
                            @Override
                            public void run() {
                                // After a refresh, the same signed URL, file and media type are
                                // sent again.
                                uploadPicToServerAndProceed(upload_url, local_file_url, mask_url, type);
                            }
                        }, mContext);
                    else {
                        Log.e("mediaUpload", "Failed to upload the media on media server" + responseBody);
                        postGenericFailed();
                    }
                }
            }
        });
    }

    private void postGenericFailed() {
        // The temporary file is removed before the failure is announced.
        deleteIfExists();
        EventBus.getDefault().post(new UploadEvent(callingType, false, mContext.getString(R.string.failed_group_image_processing)));

    }

    /** The compressed copy of the picked file that is uploaded, kept apart from other picks' copies. */
    private File temporaryFile() {
        // The name joins the group id and the picked file's name, e.g. group "g7" and
        // "/sdcard/DCIM/IMG_01.jpg" give "g7_IMG_01.jpg".
        return Belravan.getTemporaryQuestionPicFile(mContext, groupId + "_" + new File(filePath).getName());
    }

    private boolean deleteIfExists() {
        File imgSmall = temporaryFile();
        // True when the file is absent or was deleted; postGenericFailed ignores the result.
        return !imgSmall.exists() || imgSmall.delete();
    }
}
