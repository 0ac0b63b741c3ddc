/*
 * Refreshes a group's plugin data on the server side from a persisted job that needs the network,
 * using the group and profile ids captured when the job was built. onRun makes one call to
 * ServerInterface.silentGroupPluginCall with two empty callbacks, so nothing here reacts to the
 * call's outcome. Only an exception thrown by that call leads to a retry: the backoff starts at
 * 100 ms, with at most two retries.
 */
package com.belravan.jobs;

import android.content.Context;
import android.util.Log;

import com.belravan.Belravan;
import com.belravan.controllers.ServerInterface;
import com.belravan.helper.JobPriority;
import com.belravan.utility.GenericMethodCallback;
import com.path.android.jobqueue.Job;
import com.path.android.jobqueue.Params;
import com.path.android.jobqueue.RetryConstraint;

public class QueryAndCacheGroupPluginsJob extends Job {

    public static final String TAG = "QueryAndCacheGroupPluginsJob";
    private static final int PRIORITY = JobPriority.MID;

    /**
     * Final and set only by the constructor, so each job is bound to one group and profile.
     */
    private final String mGroupId;
    private final String mProfileId;
    private static Context mContext = Belravan.getInstance().getApplicationContext();

    public QueryAndCacheGroupPluginsJob(String groupId, String profileId){
        super(new Params(PRIORITY).requireNetwork()
                .persist());

        mGroupId = groupId;
        mProfileId = profileId;
    }

    @Override
    public void onAdded() {
        Log.v(TAG, "OnAdded " + TAG);
    }

    @Override
    public void onRun() throws Throwable {

        // Both callbacks are empty, so onRun finishes as soon as the call returns.
        ServerInterface.silentGroupPluginCall(getApplicationContext(), mProfileId, mGroupId, new GenericMethodCallback() {
            @Override
            public void run(Object... requiredData) {

            }
        }, new GenericMethodCallback() {
            @Override
            public void run(Object... requiredData) {

            }
        });

    }


    @Override
    protected RetryConstraint shouldReRunOnThrowable(Throwable throwable, int runCount, int maxRunCount) {
        Log.v(TAG, "shouldReRunOnThrowable");
        if (runCount > maxRunCount) {

            return RetryConstraint.CANCEL;
        }

        long initialBackOff = 100;

        // not adding random back off
        return RetryConstraint.createExponentialBackoff(runCount, initialBackOff);
    }

    @Override
    public int getRetryLimit() {
        // A failed run is retried at most twice.
        return 2;
    }

    /**
     * Has no local state to undo when the job is cancelled.
     */
    @Override
    protected void onCancel() {

    }
}
