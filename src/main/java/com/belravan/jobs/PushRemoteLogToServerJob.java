/*
 * Uploads locally stored remote-log rows to the log server from a persisted background job that
 * needs the network. onRun first deletes blacklisted rows and records how many it dropped as a new
 * log row. It then loops up to 40 times: it counts the rows, reads up to 50 that are not
 * blacklisted, marks them with upload status 1, and passes them to
 * trySendingDataAndRemoveIfSuccess, which posts them as JSON and deletes them only on a success
 * response. An empty read ends the job, and a failed batch throws, so the job retries with
 * backoff. mEventDataRows keeps the last batch so that onCancel can delete it once retries give
 * up.
 */
package com.belravan.jobs;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.belravan.Belravan;
import com.belravan.R;
import com.belravan.analytics.RemoteLogger;
import com.belravan.contract.RemoteLoggerContract;
import com.belravan.controllers.ServerInterface;
import com.belravan.helper.JobPriority;
import com.belravan.helper.MessageDbHelper;
import com.belravan.model.HTTPStatusCodes;
import com.belravan.model.RemoteLogEventData;
import com.belravan.model.SharedPref;
import com.belravan.tokenSecurity.GenericGetTokenUtility;
import com.belravan.tokenSecurity.TokenSecurityUtility;
import com.belravan.utility.CustomLog;
import com.belravan.utility.Interceptors.HTTPInterceptor;
import com.path.android.jobqueue.Job;
import com.path.android.jobqueue.Params;
import com.path.android.jobqueue.RetryConstraint;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.concurrent.TimeUnit;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONObject;

public class PushRemoteLogToServerJob extends Job {

    public static final String TAG = "PushRemoteLogToServerJob";
    private static final int PRIORITY = JobPriority.LOW;
    /**
     * Batch size: each HTTP call carries at most this many rows.
     */
    private static final int EVENT_LOGS_PER_CALL = 50;
    /**
     * 50 rows per call times 40 calls is 2000, which matches the 40 passes of the loop in onRun.
     */
    public static final int MAX_PUSH_IN_ONE_JOB = EVENT_LOGS_PER_CALL * 40;
    /**
     * The batch from the latest loop pass, shared by onRun and onCancel; it stays null until onRun
     * has read once.
     */
    private RemoteLogEventData[] mEventDataRows;
    /**
     * Grows by each successfully pushed batch's length, so after three full batches it holds 150.
     */
    private int mTotalPushedEventsThisJob = 0;
    /**
     * Static, so it is read once from the application singleton when the class loads, not for each
     * job instance.
     */
    private static Context mContext = Belravan.getInstance().getApplicationContext();

    public PushRemoteLogToServerJob(){
        // The job waits for connectivity and is stored, so it is still queued across process
        // restarts.
        super(new Params(PRIORITY).requireNetwork()
                .persist());
    }

    @Override
    public void onAdded() {
        CustomLog.getInstance().d(TAG, "onAdded");
        // Records in shared preferences when a pusher job was queued.
        SharedPref.setLogPusherTime(getApplicationContext(), System.currentTimeMillis());
    }

    @Override
    public void onRun() throws Throwable {
        CustomLog.getInstance().d(TAG, "onRun");

        // nothing to push without an account id
        final String aid = SharedPref.getAccountId(mContext);
        // Returning normally, rather than throwing, ends the job with no retry when no account is
        // registered yet.
        if(aid == null){
            return ;
        }

        final SQLiteDatabase database = MessageDbHelper.getInstance().getWritableDatabase();

        // drop all blacklisted
        Integer droppedLogsCount = RemoteLoggerContract.dropBlacklistedData(database);
        // The drop count is written as an ordinary log row, so the loop below uploads it with the
        // rest.
        if(droppedLogsCount > 0) {
            // drop count should be logged as event too, drop count message
            RemoteLoggerContract.insertRemoteLog(database,
                    new RemoteLogEventData(RemoteLogger.REMOTE_LOG_EVENT.PERMISSION,
                            System.currentTimeMillis(),
                            aid,
                            RemoteLogger.convertStringToJSONObjectStringified("Dropped " + droppedLogsCount + " rows")
                    )
            );
        }



        // repeat 40 times
        for(int i = 0 ; i < 40 ; i++){
        // read 50 log data
            Integer totalRows = RemoteLoggerContract.countTotalRows(database);
            // totalRows is counted before the read, so it includes this batch; it is sent to the
            // server as "l".
            mEventDataRows = RemoteLoggerContract.readTopMessageLogsNotBlacklisted(database, EVENT_LOGS_PER_CALL);

        // pick all log ids to list
            ArrayList<String> listLogIds = new ArrayList<>();

            for(int j = 0 ; j < mEventDataRows.length ; j++){
                // Ids are sent to the contract as strings, both for the status update and for
                // deletion.
                listLogIds.add(mEventDataRows[j].getId().toString());
            }
            // if list zero size, shut down process
            if(listLogIds.size() == 0){
                CustomLog.getInstance().d(TAG, "got no log - shutting down " + TAG);
                // A normal return ends the job once the table holds nothing left to push, even
                // before 40 passes.
                return ;
            }

        // set all log ids as upload status :1
            RemoteLoggerContract.updateLogUploadStatus(database, listLogIds, 1);

        // try to send data to server, delete logs on success, fail the run otherwise
            if(trySendingDataAndRemoveIfSuccess(database, listLogIds, aid, totalRows, mEventDataRows)){
                mTotalPushedEventsThisJob += mEventDataRows.length;
            } else {
                // Rows from earlier passes are already deleted; only this batch stays in the
                // table, with upload status 1, for the retry.
                throw new Exception("not able to push data on server");
            }

        // sleep for 100 ms before sending the next 50 logs
            Thread.sleep(100);

        }

    }

    /**
     * Returns true only after a success response and deletion of the batch; network exceptions
     * from execute propagate to onRun and so also lead to a retry.
     */
    private Boolean trySendingDataAndRemoveIfSuccess(SQLiteDatabase database, ArrayList<String> listLogIds, String aid, Integer totalRows, RemoteLogEventData[] eventDataRows) throws Exception{
        OkHttpClient client;
        JSONObject postString;
        JSONArray postStringData = new JSONArray();
        JSONObject data;
        Response response;
        String remoteLogSubmitUrl ;


        for(int i = 0 ; i < eventDataRows.length ; i ++){
            data = new JSONObject();
            // Each row becomes an object of the form {"t": timestamp, "e": event name, "d": event
            // data object}.
            data.put("t", eventDataRows[i].getTimestamp());
            data.put("e", eventDataRows[i].getEventName());
            data.put("d", eventDataRows[i].getEventDataAsJSONObject());

            postStringData.put(data);
        }

        // An empty batch returns false before any client or request is built.
        if(eventDataRows.length == 0){
            return false;
        }

        final MediaType JSON
                = MediaType.parse("application/json; charset=utf-8");

        String apiHost = mContext.getString(R.string.API_SERVER_HOST);
        // A new client is built on each call, with its timeouts read in seconds from integer
        // resources.
        client = new OkHttpClient().newBuilder()
                .connectTimeout(mContext.getResources().
                        getInteger(R.integer.http_timeout_connect), TimeUnit.SECONDS)
                .addNetworkInterceptor(new HTTPInterceptor())
                .readTimeout(mContext.getResources().
                        getInteger(R.integer.http_timeout_read), TimeUnit.SECONDS)
                .writeTimeout(mContext.getResources().
                        getInteger(R.integer.http_timeout_read), TimeUnit.SECONDS)
                .build();



        remoteLogSubmitUrl = String.format("%s://%s:%s%s",
                mContext.getString(R.string.SECURE_API_SERVER_PROTOCOL),
                apiHost,
                mContext.getString(R.string.SECURE_API_HOST_PORT),
                mContext.getString(R.string.CLIENT_LOG_SUBMIT));

        // Fetch access token
        String at = TokenSecurityUtility.getAccessToken(getApplicationContext());
        // Request body: {"a_id": account id, "l": total row count, "dt": array of row objects}.
        postString = new JSONObject();
        postString.put("a_id", aid);
        postString.put("l", totalRows);
        postString.put("dt", postStringData);

        RequestBody body = RequestBody.create(JSON, postString.toString());
        Request request = new Request.Builder()
                .url(remoteLogSubmitUrl)
                .addHeader("x-access-token", at)
                .post(body)
                .build();
        response = client.newCall(request).execute();

        // Only the status code is used, so the body is closed at once to release the connection.
        response.body().close();
        // The batch is deleted only when isSuccessful() holds and the code also equals
        // HTTPStatusCodes.SUCCESS; any other 2xx code returns false.
        if (response.isSuccessful() && response.code() == HTTPStatusCodes.SUCCESS) {
            // Removing log from db with batch
            RemoteLoggerContract.removeLogs(database, listLogIds);
            return true;
        } else if(response.code() == ServerInterface.TOKEN_EXPIRED){
            // refresh token.
            if(GenericGetTokenUtility.getAccessTokenForJob(mContext)) {
                // re attempt
                return trySendingDataAndRemoveIfSuccess(database, listLogIds, aid, totalRows, eventDataRows);
            } else {
                // If the token cannot be refreshed, the batch is left in place and the run fails.
                return false;
            }
        } else if(response.code() == HTTPStatusCodes.BAD_REQUEST){
            HashMap hashAttemptCount = new HashMap<>();
            for(int i = 0 ; i < eventDataRows.length ; i++){
                hashAttemptCount.put(eventDataRows[i].getId(), eventDataRows[i].getAttemptCount());
            }

        }

        // Every other status code returns false, and onRun then throws.
        return false;
    }




    /**
     * Runs once the job is cancelled, after retries run out; deleting the last batch keeps those
     * rows from being retried again by a later pusher job.
     */
    @Override
    protected void onCancel() {
        // remove the logs of the last read batch

        final SQLiteDatabase database = MessageDbHelper.getInstance().getReadableDatabase();

        ArrayList<String> listLogIds = new ArrayList<>();

        for(int j = 0 ; j < mEventDataRows.length ; j++){
            listLogIds.add(mEventDataRows[j].getId().toString());
        }


        RemoteLoggerContract.removeLogs(database, listLogIds);


    }

    @Override
    protected RetryConstraint shouldReRunOnThrowable(Throwable throwable, int runCount, int maxRunCount) {
        Log.v(TAG, "shouldReRunOnThrowable");
        // Cancels once the run count passes the maximum; otherwise the delay starts at 100 ms and
        // grows exponentially with runCount.
        if (runCount > maxRunCount) {

            return RetryConstraint.CANCEL;
        }

        long initialBackOff = 100;

        // not adding random back off
        return RetryConstraint.createExponentialBackoff(runCount, initialBackOff);
    }

    @Override
    public int getRetryLimit() {
        // Allows up to three retries of a failed run.
        return 3;
    }
}
