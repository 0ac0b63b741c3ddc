/*
 * Background job that uploads one group message's local media file and then sends the message.
 * onRun validates the file and asks the API server for a signed upload URL, storing the returned
 * mask URL as the message text. It then PUTs the file to the signed URL, posts
 * MessageMediaUploadedEvent and hands the message to GroupMessageHandler. MediaUploadContract
 * records progress: 1 when queued, 2 after the URL arrives, 3 after the upload, and -1 on cancel,
 * when the message's sent status also becomes -1. Jobs are grouped by group id, so the queue runs
 * one upload per group at a time. Each HTTP call is registered in UploadCallHolder under the
 * message id while it runs.
 */
package com.belravan.jobs;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.belravan.Belravan;
import com.belravan.R;
import com.belravan.contract.GroupMessageContract;
import com.belravan.contract.MediaUploadContract;
import com.belravan.controllers.ServerInterface;
import com.belravan.eventbus.MessageMediaUploadedEvent;
import com.belravan.eventbus.MessageSentStatusEvent;
import com.belravan.helper.JobPriority;
import com.belravan.helper.MessageDbHelper;
import com.belravan.model.GroupChat;
import com.belravan.model.SharedPref;
import com.belravan.sockethandlers.GroupMessageHandler;
import com.belravan.tokenSecurity.GenericGetTokenUtility;
import com.belravan.tokenSecurity.TokenSecurityUtility;
import com.belravan.utility.Interceptors.HTTPInterceptor;
import com.belravan.utility.SHA512Helper;
import com.belravan.utility.UploadCallHolder;
import com.path.android.jobqueue.Job;
import com.path.android.jobqueue.Params;
import com.path.android.jobqueue.RetryConstraint;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.net.URL;
import java.net.URLEncoder;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONObject;

public class UploadAndSendSingleFileJob extends Job {

    public static final String TAG = UploadAndSendSingleFileJob.class.getSimpleName();
    private static final int PRIORITY = JobPriority.MID;
    private static Context mContext = Belravan.getInstance().getApplicationContext();
    private final GroupChat mGroupChat;

    public UploadAndSendSingleFileJob(GroupChat groupChat) {
        // groupBy makes jobs for the same group run one after another. The tag from getJobId
        // identifies this job by message in the queue.
        super(new Params(PRIORITY).requireNetwork().persist().groupBy(groupChat.getGroupId()).addTags(getJobId(groupChat)));
        mGroupChat = groupChat;
    }

    public static String getJobId(GroupChat groupChat) {
        // Example: a message id of 42 gives "UploadAndSendSingleFileJob42".
        return TAG+groupChat.getId();
    }

    @Override
    public void onAdded() {
        Log.v(TAG, "OnAdded "+getJobId(mGroupChat));
        // State 1 marks the upload as queued before any network work starts.
        MediaUploadContract.updateOrInsert(MessageDbHelper.getInstance().getWritableDatabase(),
                mGroupChat.getId(), mGroupChat.getMessageContentType(), 1, mGroupChat.getGroupId());
    }

    @Override
    public int getRetryLimit() {
        // Bounds how often the queue reruns a failed onRun; shouldReRunOnThrowable decides between
        // backoff and cancel.
        return 2;
    }

    @Override
    public void onRun() throws Throwable {
        File f = new File(mGroupChat.getLocalMediaPath());
        // A missing or empty file throws like any other failure, so it goes through the same retry
        // and cancel path.
        if(!f.exists()){
            throw new Exception("File doesn't exist");
        }
        long len = f.length();
        if(len==0){
            throw new Exception("Invalid file length");
        }
        Log.v(TAG,"FirstLine : OnRun "+getJobId(mGroupChat));
        String upload_url = getServerUploadToken(mGroupChat);
        if(upload_url.isEmpty()){
            throw new Exception("Failed to get upload token!");
        }
        // Exactly one affected row is required; any other count throws. Each rerun starts over by
        // requesting a new upload URL.
        long affected_rows = MediaUploadContract.updateOrInsert(MessageDbHelper.getInstance().getWritableDatabase(),
                mGroupChat.getId(), mGroupChat.getMessageContentType(), 2, mGroupChat.getGroupId());
        if(affected_rows!=1){
            throw new Exception("Failed to update that I received token inside MediaUploadContract");
        }
        if(!uploadMediaToServer(mGroupChat,upload_url)){
            throw new Exception("Failed to upload file!");
        }
        // State 3 is written only after the PUT succeeded. The sent event and the message send
        // follow it, so a failure here stops the message from going out.
        affected_rows = MediaUploadContract.updateOrInsert(MessageDbHelper.getInstance().getWritableDatabase(),
                mGroupChat.getId(), mGroupChat.getMessageContentType(), 3, mGroupChat.getGroupId());
        if(affected_rows!=1){
            throw new Exception("Failed to update that I uploaded the media inside MediaUploadContract");
        }
        // Listeners hear that the media is uploaded before the message itself is handed off for
        // sending.
        EventBus.getDefault().post(new MessageMediaUploadedEvent(mGroupChat.getGroupId(), mGroupChat.getId()));
        GroupMessageHandler.sendGroupMessageEvent(mGroupChat);
        Log.v(TAG,"LastLine : OnRun "+getJobId(mGroupChat));
    }

    private String getServerUploadToken(GroupChat groupChat) throws Exception{
        OkHttpClient client = new OkHttpClient().newBuilder()
                .connectTimeout(mContext.getResources().getInteger(R.integer.http_timeout_connect_download_job), TimeUnit.SECONDS).addNetworkInterceptor(new HTTPInterceptor())
                .readTimeout(mContext.getResources().getInteger(R.integer.http_timeout_read_download_job), TimeUnit.SECONDS)
                .writeTimeout(mContext.getResources().getInteger(R.integer.http_timeout_write_download_job), TimeUnit.SECONDS)
                .build();
        String PROTOCOL = mContext.getString(R.string.API_SERVER_PROTOCOL);
        String HOST = mContext.getString(R.string.API_SERVER_HOST);
        String PORT = mContext.getString(R.string.API_HOST_PORT);
        mContext.getString(R.string.API_VERSION);
        String PATH = mContext.getString(R.string.CHAT_MEDIA_TOKEN_URL);
        String QUERY_STRING = "";
        // The account id is sent SHA-512 hashed as "ah", and the access token is sent as "tokn".
        String a_hid = SHA512Helper.sha512Generator(SharedPref.getAccountId(mContext));
        String tkn = TokenSecurityUtility.getAccessToken(mContext);
        String[] splits = groupChat.getLocalMediaPath().split("/");
        String file_name = splits[splits.length-1];
        // The extension is the text after the last dot. "clip.3gp" gives "3gp" and mode "audio";
        // every other name, including one with no dot, gives "image".
        String file_ext = file_name.split("\\.")[file_name.split("\\.").length-1];
        String file_ext_group = "image";
        if(file_ext.contentEquals("3gp")){
            file_ext_group = "audio";
        }
        // Only the file name is URL-encoded; the ids, token and hash go in as they are.
        QUERY_STRING = String.format("p_id=%s&g_id=%s&mode=%s&file_name=%s&tokn=%s&ah=%s", groupChat.getProfileId(), groupChat.getGroupId(), file_ext_group, URLEncoder.encode(file_name, "UTF-8"), tkn,a_hid);
        String url = String.format("%s://%s:%s%s?%s", PROTOCOL, HOST, PORT, PATH, QUERY_STRING);
        Request request = new Request.Builder().url(url).build();
        final Call call = client.newCall(request);
        // The running call can be reached by message id. The finally block removes the entry on
        // every exit, including exceptions.
        UploadCallHolder.getInstance().addToGetChatMediaTokenMap(mGroupChat.getId(), call);
        try {
        Response response = call.execute();
        // The body is read and closed before the status check and parsed as JSON even for errors,
        // so a non-JSON error body throws from the parser.
        final String data = response.body().string();
        response.body().close();
        JSONObject obj = new JSONObject(data);
        String final_url;
        if (response.isSuccessful()) {
            final_url = obj.getJSONObject("data").getString("signed_url");
            String mask_url = obj.getJSONObject("data").getString("mask_url");
            // The mask URL replaces the message text in memory and in the database, and exactly
            // one row must change.
            groupChat.setTextMessage(mask_url);
            int affected_rows = GroupMessageContract.updateMessageText(MessageDbHelper.getInstance().getWritableDatabase(), groupChat.getId(), groupChat.getTextMessage());
            if (affected_rows != 1) {
                //This should never happen!
                Log.e(TAG,"Critical! I was not able to update the put Mask URL in the body field");
                throw new Exception("Critical! I was not able to update the put Mask URL in the body field");
            }
        } else {
            // Try refreshing access token
            if(response.code() == ServerInterface.TOKEN_EXPIRED){
                // After a successful token refresh, the method calls itself with the same message.
                // This repeats as long as the server keeps answering TOKEN_EXPIRED and each
                // refresh succeeds.
                if(GenericGetTokenUtility.getAccessTokenForJob(mContext)){
                    final_url = getServerUploadToken(groupChat);
                } else {
                    throw new Exception("Failed to renew access token!");
                }
            }else {
                throw new Exception("Failed to get upload url from the server");
            }
        }
        return final_url;
        } finally {
            UploadCallHolder.getInstance().removeFromGetChatMediaTokenMap(mGroupChat.getId());
        }
    }

    private Boolean uploadMediaToServer(GroupChat groupChat, String upload_url) throws Exception{
        URL url_obj = new URL(upload_url);
        // The media type comes from the extension of the signed URL's path, which excludes the
        // query. Example: path "/b/abc.jpg" gives "jpg".
        MediaType mediaType = Belravan.getMediaType(url_obj.getPath().split("\\.")[url_obj.getPath().split("\\.").length - 1]);
        String local_file_url =  groupChat.getLocalMediaPath();
        OkHttpClient client = new OkHttpClient().newBuilder()
                .connectTimeout(mContext.getResources().getInteger(R.integer.http_timeout_connect_download_job), TimeUnit.SECONDS).addNetworkInterceptor(new HTTPInterceptor())
                .readTimeout(mContext.getResources().getInteger(R.integer.http_timeout_read_download_job), TimeUnit.SECONDS)
                .writeTimeout(mContext.getResources().getInteger(R.integer.http_timeout_write_download_job), TimeUnit.SECONDS)
                .build();
        RequestBody requestBody = RequestBody.create(mediaType, new File(local_file_url));
        Request request = new Request.Builder().url(upload_url).put(requestBody).build();
        final Call call = client.newCall(request);
        // The call is registered under the message id. The failure-to-execute, error-status and
        // success paths each remove it before leaving.
        UploadCallHolder.getInstance().addToAmazonUploadMediaMap(mGroupChat.getId(), call);
        Response response;
        try {
            response = call.execute();
        } catch (Exception e) {
            UploadCallHolder.getInstance().removeFromAmazonUploadMediaMap(mGroupChat.getId());
            throw e;
        }
        if (!response.isSuccessful()) {
            // The error body is appended to the exception message, which then goes to the retry
            // logic.
            final String responseData = response.body().string();
            response.body().close();
            UploadCallHolder.getInstance().removeFromAmazonUploadMediaMap(mGroupChat.getId());
            throw new Exception("Failed to upload the media on media server" + responseData);
        }
        response.body().close();
        UploadCallHolder.getInstance().removeFromAmazonUploadMediaMap(mGroupChat.getId());
        return true;
    }

    @Override
    protected void onCancel() {
        SQLiteDatabase db = MessageDbHelper.getInstance().getWritableDatabase();
        // On cancel the upload state and the message's sent status both become -1. The event is
        // posted so listeners can show the message as failed.
        MediaUploadContract.updateOrInsert(db, mGroupChat.getId(), mGroupChat.getMessageContentType(), -1, mGroupChat.getGroupId());
        GroupMessageContract.updateMessageSentStatus(db,mGroupChat.getId(), -1);
        EventBus.getDefault().post(new MessageSentStatusEvent(mGroupChat.getId(), mGroupChat.getGroupId(), -1));
        Log.v(TAG, "Cancel "+getJobId(mGroupChat));
    }

    @Override
    protected RetryConstraint shouldReRunOnThrowable(Throwable throwable, int runCount, int maxRunCount) {
        Log.v(TAG,"shouldReRunOnThrowable");
        // A run count above the maximum cancels the job, which triggers onCancel. Otherwise the
        // job is rescheduled with exponential backoff starting from 100 ms.
        if(runCount>maxRunCount) {
            return RetryConstraint.CANCEL;
        }else {
            return RetryConstraint.createExponentialBackoff(runCount, 100);
        }
    }
}
