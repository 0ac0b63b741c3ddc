/*
 * Persisted job that reports a lecture's status for a profile to the course server. It first
 * authenticates for the course to get a course token, then posts the status along with the course,
 * chapter and lecture ids. onRun clears failed, creates the answered latch and waits on it, and
 * the server callbacks count it down, setting failed when the outcome should make onRun throw so
 * that the queue retries with backoff. A token refresh during either request restarts at
 * authentication.
 */
package com.belravan.jobs;

import android.content.Context;
import android.util.Log;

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

public class PostOfflineLectureStatusJob extends Job {

    /**
     * An authentication reply with code 250 is taken as a course that is not subscribed, which
     * ends the job without a retry.
     */
    private static final int COURSE_NOT_SUBSCRIBED = 250;
    public static final int PRIORITY = JobPriority.HIGH;
    public static final String TAG = PostOfflineLectureStatusJob.class.getSimpleName();

    private String mProfileId;
    private String mCourseId;
    private String mChapterId;
    private String mLectureId;

    private Context context;
    private String mGroupId;
    private String courseToken;
    private transient boolean failed;
    /**
     * These are transient and reset at the start of each run, since the persisted job is stored
     * without them.
     */
    private transient CountDownLatch answered;

    public PostOfflineLectureStatusJob(String mGroupId, String mProfileId, String mCourseId, String mChapterId, String mLectureId) {
        // Kept across app restarts, and run only when network is available.
        super(new Params(PRIORITY).requireNetwork().persist());
        this.mGroupId = mGroupId;
        this.mProfileId = mProfileId;
        this.mCourseId = mCourseId;
        this.mChapterId = mChapterId;
        this.mLectureId = mLectureId;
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
        answered = new CountDownLatch(1);
        getAuthenticationForCourse();
        // If no answer comes within two minutes, or an answer set failed, the thrown exception
        // hands the decision to shouldReRunOnThrowable.
        if (!answered.await(2, TimeUnit.MINUTES) || failed) {
            throw new Exception("Course authentication or request failed");
        }
    }

    /**
     * Reads the access token and account id on every call, so a rerun after a refresh sends the
     * new token.
     */
    private void getAuthenticationForCourse() {
        context = getApplicationContext();
        String path = context.getString(R.string.COURSE_AUTHENTICATION);
        String tkn = TokenSecurityUtility.getAccessToken(context);
        String a_id = SharedPref.getAccountId(context);
        String d_id = Belravan.getInstance().getDeviceUniqueId(a_id);
        Call<CourseAuth> call = Belravan.getCourseServer().authenticateCourse(path, tkn, mCourseId, a_id, mGroupId, mProfileId, d_id, "A");

        ServerInterface.doServerCall(context, call, new ServerCallListener() {
            @Override
            public void onSuccess(Response response) {
                if (response.code() == COURSE_NOT_SUBSCRIBED) {
                    answered.countDown();
                    return;
                }

                CourseAuth courseAuth = (CourseAuth) response.body();
                // A missing body or missing data ends the job without a retry.
                if (courseAuth == null || courseAuth.getData() == null) {
                    answered.countDown();
                    return;
                }

                courseToken = courseAuth.getData().getAt();

                // The course token is kept in a field and also passed on to the status request.
                postCourseLectureStatus(context, courseToken, mProfileId, mGroupId, mCourseId, mLectureId);
            }

            @Override
            public void onGenericFailure(GenericException error) {
                Log.d(TAG, "onGenericFailure: " + error.getMessage());
                failed = true;
                answered.countDown();
            }

            @Override
            public void onFailedCustom(GeneralException error) {
                Log.d(TAG, "onFailedCustom: " + error.getMessage());
                failed = true;
                answered.countDown();
            }

            @Override
            public void onSpecialSuccess(String url) {
                answered.countDown();
            }

            @Override
            public void onTokenRefreshed() {
                // After a refresh, authentication starts over and the latch stays up until that
                // round answers.
                getAuthenticationForCourse();
            }

            @Override
            public void onNoNetworkFound() {
                failed = true;
                answered.countDown();
            }
        });

    }

    /**
     * Depends on answered having been created by onRun, because each callback counts it down.
     */
    public void postCourseLectureStatus(Context context, String courseToken, String profileId,
                                         String groupId, String courseId, String lectureId) {

        // A null context or lecture id returns before any request is sent.
        if (context == null) return;
        if (lectureId == null) return;
        String path = context.getString(R.string.POST_COURSE_LECTURE_STATUS);
        String a_id = SharedPref.getAccountId(context);
        // The chapter id comes from the job's field, not from a parameter.
        ServerInterface.doServerCall(context, Belravan.getCourseServer().postCourseLectureStatus(path, courseToken, profileId, a_id, courseId, mChapterId, lectureId), new ServerCallListener() {

            @Override
            public void onSuccess(Response response) {
                // Any reply that reaches onSuccess finishes the job, because the status code is
                // not checked here.
                answered.countDown();
                Log.d(TAG, "onImagePickerSuccess: postCourseLectureStatus");
            }

            @Override
            public void onGenericFailure(GenericException error) {
                failed = true;
                answered.countDown();

                Log.d(TAG, "onGenericFailure: " + error.getMessage());
            }

            @Override
            public void onFailedCustom(GeneralException error) {
                failed = true;
                answered.countDown();
                CustomLog.getInstance().d(TAG, "onFailedCustom: " + error.getError().getMessage());
            }

            @Override
            public void onSpecialSuccess(String url) {
                answered.countDown();
            }

            @Override
            public void onTokenRefreshed() {
                // A refreshed token during the status post restarts from authentication, which
                // then posts the status again.
                getAuthenticationForCourse();
            }

            @Override
            public void onNoNetworkFound() {
                failed = true;
                answered.countDown();
            }
        });
    }

    @Override
    protected void onCancel() {
        Log.v(TAG, "onCancel");
    }

    @Override
    protected RetryConstraint shouldReRunOnThrowable(Throwable throwable, int runCount, int maxRunCount) {
        Log.v(TAG, "shouldReRunOnThrowable");

        // Retry up to 2 times if any errors occur
        if (runCount > maxRunCount) {
            return RetryConstraint.CANCEL;
        } else {
            return RetryConstraint.createExponentialBackoff(runCount, 60000);
        }
    }

    @Override
    protected int getRetryLimit() {
        return 2;
    }

}
