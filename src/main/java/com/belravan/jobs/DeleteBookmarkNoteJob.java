/*
 * Removes a course bookmark through two chained server calls, in a job that is persisted and runs
 * only with network. getAuthenticationForCourse fetches a course token and on success hands it to
 * deleteBookmarksNotes, so the delete always follows a fresh authentication in the same run.
 * Callbacks of both calls share the transient failed flag and the answered latch that onRun sets
 * up, and a token refresh in either call starts again from authentication. shouldReRunOnThrowable
 * retries thrown runs with exponential backoff from one minute, and getRetryLimit caps the job at
 * two runs.
 */
package com.belravan.jobs;

import android.content.Context;
import android.util.Log;
import android.widget.Toast;

import com.belravan.Belravan;
import com.belravan.R;
import com.belravan.controllers.ServerInterface;
import com.belravan.exception.GeneralException;
import com.belravan.exception.GenericException;
import com.belravan.helper.JobPriority;
import com.belravan.interfaces.ServerCallListener;
import com.belravan.model.SharedPref;
import com.belravan.model.course.CourseAuth;
import com.belravan.tokenSecurity.TokenSecurityUtility;
import com.belravan.utility.CustomLog;
import com.path.android.jobqueue.Job;
import com.path.android.jobqueue.Params;
import com.path.android.jobqueue.RetryConstraint;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import retrofit2.Call;
import retrofit2.Response;

public class DeleteBookmarkNoteJob extends Job {

    /**
     * A response with this status ends the run as a success without deleting anything, since
     * onSuccess counts the latch down without setting failed.
     */
    private static final int COURSE_NOT_SUBSCRIBED = 250;
    public static final String TAG = DeleteBookmarkNoteJob.class.getSimpleName();
    public static final int PRIORITY = JobPriority.HIGH;
    private Context context;
    /**
     * Job inputs kept with the persisted job; courseToken is set from the authentication reply
     * before the delete call.
     */
    private String courseToken,noteString,mGroupId,mProfileId,mCourseId,mChapterId,mLectureId,bookMarksId;
    /**
     * Transient, so not persisted; onRun resets both fields at the start of each run.
     */
    private transient boolean failed;
    private transient CountDownLatch answered;
    private long millis;

    public DeleteBookmarkNoteJob(String groupId, String profileId, String courseId,
                                 String chapterId, String lectureId,long surfingTime,String noteString,
                                 String bookMarksId){
        // requireNetwork holds the job until a network is available; persist keeps it queued
        // across process restarts.
        super(new Params(PRIORITY).requireNetwork().persist());
        this.mGroupId = groupId;
        this.mProfileId = profileId;
        this.mCourseId = courseId;
        this.mChapterId = chapterId;
        this.mLectureId = lectureId;
        this.millis = surfingTime;
        this.noteString =noteString;
        this.bookMarksId = bookMarksId;
    }

    @Override
    public void onAdded() {

    }

    @Override
    public void onRun() throws Throwable {
        // The authentication and then the request it leads to answer later on the main thread.
        // onRun waits for the last answer and throws when one failed or none came, so that the
        // job is retried.
        failed = false;
        // Count of one: the first callback that counts down releases onRun, whichever call it came
        // from.
        answered = new CountDownLatch(1);
        getAuthenticationForCourse();
        // Example: if authentication answers with onSpecialSuccess, the latch is counted down
        // while failed is still false, so await returns true and the run succeeds with no delete
        // request sent.
        if (!answered.await(2, TimeUnit.MINUTES) || failed) {
            throw new Exception("Course authentication or request failed");
        }
    }

    /**
     * Called from onRun and from both onTokenRefreshed callbacks; each call reads the current
     * access token again and sends a new authentication request.
     */
    private void getAuthenticationForCourse() {
        context = getApplicationContext();
        final String courseServerAuthKey = context.getString(R.string.COURSE_AUTHENTICATION);
        String accessToken = TokenSecurityUtility.getAccessToken(context);
        final String accountId = SharedPref.getAccountId(context);
        String deviceUniuqeId = Belravan.getInstance().getDeviceUniqueId(accountId);
        Call<CourseAuth> call = Belravan.getCourseServer()
                .authenticateCourse(courseServerAuthKey, accessToken, mCourseId,
                        accountId,
                        mGroupId,
                        mProfileId,
                        deviceUniuqeId,
                        "A");

        ServerInterface.doServerCall(context, call, new ServerCallListener() {
            @Override
            public void onSuccess(Response response) {
                // Checked before the body is read, so a 250 reply with no CourseAuth body still
                // ends without error.
                if (response.code() == COURSE_NOT_SUBSCRIBED) {
                    answered.countDown();
                    return;
                }
                CourseAuth auth = (CourseAuth) response.body();
                // A missing body or missing data likewise ends the run as a success with no
                // delete.
                if (auth == null || auth.getData() == null) {
                    answered.countDown();
                    return;
                }
                courseToken = auth.getData().getAt();
                // The latch stays closed here; the delete request's callbacks release onRun.
                deleteBookmarksNotes(context,courseToken,mProfileId,mGroupId,mCourseId,mLectureId,millis,noteString,bookMarksId);

            }

            @Override
            public void onTokenRefreshed() {
                // No count-down: onRun keeps waiting for the repeated authentication and the
                // delete that follows it.
                getAuthenticationForCourse();
            }

            @Override
            public void onGenericFailure(GenericException e) {
                failed = true;
                answered.countDown();
                Log.d(TAG, "onGenericFailure: " + e.getMessage());

            }

            @Override
            public void onFailedCustom(GeneralException error) {
                failed = true;
                answered.countDown();
                Log.d(TAG, "onFailedCustom: " + error.getMessage());

            }

            @Override
            public void onNoNetworkFound() {
                failed = true;
                answered.countDown();
            }

            @Override
            public void onSpecialSuccess(String arg) {
                // Treated as success: the latch opens with failed still false.
                answered.countDown();
            }
        });
    }

    /**
     * Does nothing when context or lectureId is null. The remove request sends courseToken, the
     * account id, courseId, lectureId and bookmarkid.
     */
    public void deleteBookmarksNotes(final Context context, String courseToken, final String profileId, String groupId, String courseId, String lectureId,  long surfingTime, String noteString, String bookmarkid) {

        final String removeBookmarkPath;
        // These early returns never count the latch down, so onRun waits the full two minutes,
        // then throws and the job is retried.
        if (context == null)
            return;

        if (lectureId == null)
            return;


        removeBookmarkPath = context.getString(R.string.PUT_REM_BOOKMARK);
        final String accountId = SharedPref.getAccountId(context);

        ServerInterface.doServerCall(context, Belravan.getCourseServer().removeNoteBookmark(
                removeBookmarkPath,
                courseToken,
                accountId,
                courseId,
                lectureId,
                bookmarkid
        ), new ServerCallListener() {
            @Override
            public void onSuccess(Response response) {
                // Any success response counts as done; its body is only logged.
                answered.countDown();
                Log.d(TAG,String.valueOf(response.body()));
            }

            @Override
            public void onTokenRefreshed() {
                // Restarts from authentication, so a new course token is fetched before the delete
                // is sent again.
                getAuthenticationForCourse();
            }

            @Override
            public void onGenericFailure(GenericException e) {
                failed = true;
                answered.countDown();
                Log.d(TAG, "onGenericFailure: " + e.getMessage());

            }

            @Override
            public void onFailedCustom(GeneralException error) {
                failed = true;
                answered.countDown();
                CustomLog.getInstance().d(TAG, "onFailedCustom: " + error.getError().getMessage());

            }

            @Override
            public void onNoNetworkFound() {
                failed = true;
                answered.countDown();
                Toast.makeText(context,"No Network Found", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onSpecialSuccess(String arg) {
                answered.countDown();
                Log.d(TAG, "onSpecialSuccess: " + arg);
            }
        });
    }

    @Override
    protected void onCancel() {
        Log.v(TAG,"onCancel");
    }

    /**
     * Uses a delay that starts at 60000 ms and grows with runCount; once runCount exceeds
     * maxRunCount the job is cancelled.
     */
    @Override
    protected RetryConstraint shouldReRunOnThrowable(Throwable throwable, int runCount, int maxRunCount) {
        Log.v(TAG,"shouldReRunOnThrowable");
        if(runCount > maxRunCount){
            return RetryConstraint.CANCEL;
        }
        return RetryConstraint.createExponentialBackoff(runCount, 60000);
    }

    @Override
    protected int getRetryLimit() {
        // Caps the job at two runs.
        return 2;
    }
}
