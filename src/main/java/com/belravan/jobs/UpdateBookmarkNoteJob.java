/*
 * onRun starts an asynchronous chain and then blocks the job thread on a CountDownLatch.
 * getAuthenticationForCourse requests a course token. Its success listener calls
 * postUpdateBookmarkNote with that token, and the update's listener ends the chain. Every ending
 * callback counts the latch down, and each failure callback sets failed first, so onRun can see
 * why it was released. A token-refresh callback on either request restarts the chain from
 * authentication without touching the latch. Failures are retried twice at most, with a backoff
 * starting at 60 s.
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

/**
 * Persisted job that fetches a course token, then sends the bookmark note update. A failure
 * delivered to the listeners makes onRun throw, so the job is retried.
 */
public class UpdateBookmarkNoteJob extends Job {
    public static final int PRIORITY = JobPriority.HIGH;
    public static final String TAG = UpdateBookmarkNoteJob.class.getSimpleName();
    private String mGroupId;
    private String mProfileId;
    private Context context;
    private String courseToken;
    /**
     * Transient, so neither value is stored with the persisted job; onRun creates both again on
     * each run.
     */
    private transient boolean failed;
    private transient CountDownLatch answered;
    private long millis;
    private String noteString;
    private String bookmarkId;
    private String mCourseId;
    private String mChapterId;
    private String mLectureId;

    /**
     * A response code this job treats as "course not subscribed", which ends the run without a
     * failure.
     */
    private final static int COURSE_NOT_SUBSCRIBED = 250;

    public UpdateBookmarkNoteJob(String groupId, String profileId, String courseId, String
            chapterId, String lectureId, long timeInMillis, String noteText, String bookmarkId) {
        super(new Params(PRIORITY).requireNetwork()
                .persist());
        this.mGroupId = groupId;
        this.mProfileId = profileId;
        this.mCourseId = courseId;
        this.mChapterId = chapterId;
        this.mLectureId = lectureId;
        this.millis = timeInMillis;
        this.noteString = noteText;
        this.bookmarkId = bookmarkId;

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
        // A count of one, so the first callback to count down releases onRun.
        answered = new CountDownLatch(1);
        getAuthenticationForCourse();
        // A false result from await means no callback ended the chain within two minutes; either
        // case throws and leads to a retry.
        if (!answered.await(2, TimeUnit.MINUTES) || failed) {
            throw new Exception("Course authentication or request failed");
        }
    }

    private void getAuthenticationForCourse() {
        // Stored in a field so the nested listener can pass it on to postUpdateBookmarkNote.
        context = getApplicationContext();
        String ap = context.getString(R.string.COURSE_AUTHENTICATION);
        String at = TokenSecurityUtility.getAccessToken(context);
        String aid = SharedPref.getAccountId(context);
        String duid = Belravan.getInstance().getDeviceUniqueId(aid);
        String pageFeature = "A";
        // Reads a fresh access token and account id each time, so a call after a token refresh
        // uses the new token.
        Call<CourseAuth> call = Belravan.getCourseServer().authenticateCourse(ap, at, mCourseId, aid, mGroupId, mProfileId, duid, pageFeature);

        ServerInterface.doServerCall(context, call, new ServerCallListener() {
            @Override
            public void onSuccess(Response response) {
                switch (response.code()) {
                    case COURSE_NOT_SUBSCRIBED:
                        // The run ends as a success, so a not-subscribed course is never retried
                        // and no update is sent.
                        answered.countDown();
                        break;
                    default:
                        CourseAuth courseAuth = (CourseAuth) response.body();
                        if (courseAuth != null && courseAuth.getData() != null) {
                            courseToken = courseAuth.getData().getAt();
                            // The latch is not counted down here; the update request's listener
                            // does that when it answers.
                            postUpdateBookmarkNote(context, courseToken, mProfileId, mGroupId, mCourseId, mLectureId, millis, noteString, bookmarkId);

                        } else {
                            // A body or data that is null ends the run without a failure and
                            // without sending the update.
                            answered.countDown();
                        }
                }
            }

            @Override
            public void onSpecialSuccess(String message) {
                answered.countDown();
            }

            @Override
            public void onFailedCustom(GeneralException error) {
                // failed is set before countDown, so onRun sees true once await returns; the latch
                // makes this write visible to the waiting thread.
                failed = true;
                answered.countDown();
                Log.d(TAG, "onFailedCustom: "+error.getMessage());
            }

            @Override
            public void onGenericFailure(GenericException error) {
                failed = true;
                answered.countDown();
                Log.d(TAG, "onGenericFailure: "+error.getMessage());
            }

            @Override
            public void onTokenRefreshed() {
                // Repeats authentication with the refreshed access token; onRun keeps waiting on
                // the same latch.
                getAuthenticationForCourse();
            }

            @Override
            public void onNoNetworkFound() {
                failed = true;
                answered.countDown();
            }
        });
    }

    public void postUpdateBookmarkNote(Context context, String courseToken, String profileId, String groupId,
                                      String courseId, String lectureId, long millis, String note, String bookMarkId) {
        if (context == null || lectureId == null) {
            return;
        }

        String updateBookmarksCall = context.getString(R.string.PUT_UPDATE_BOOKMARK);

        String aid = SharedPref.getAccountId(context);

        // Authorised with the course token from authentication, not with the account access token.
        Call<?> updateBookmarkCall = Belravan.getCourseServer().updateNoteBookmark(updateBookmarksCall, courseToken, aid, courseId, lectureId, millis, note, bookMarkId);
        ServerInterface.doServerCall(context, updateBookmarkCall, new ServerCallListener() {
            @Override
            public void onSuccess(Response response) {
                // A successful answer ends the chain with failed still false, so the job
                // completes.
                answered.countDown();
                Log.d(TAG, String.valueOf(response.body()));
            }

            @Override
            public void onGenericFailure(GenericException error) {
                failed = true;
                answered.countDown();
                Log.d(TAG, "onGenericFailure: "+error.getMessage());

            }

            @Override
            public void onFailedCustom(GeneralException error) {
                failed = true;
                answered.countDown();

                CustomLog.getInstance().d(TAG, "onFailedCustom: "+error.getError().getMessage());

            }

            @Override
            public void onSpecialSuccess(String message) {
                answered.countDown();

            }

            @Override
            public void onTokenRefreshed() {
                // Restarts from authentication rather than resending only the update, so a fresh
                // course token is fetched first.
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
        // Cancelling only logs; no stored state is changed.
        Log.v(TAG, "onCancel");

    }

    @Override
    protected RetryConstraint shouldReRunOnThrowable(Throwable throwable, int runCount, int maxRunCount) {
        Log.v(TAG, "shouldReRunOnThrowable");
        if (runCount > maxRunCount) {
            return RetryConstraint.CANCEL;
        }
        // 60 × 1000 = 60000 ms, so the first retry waits about a minute, and the delay grows
        // exponentially with runCount.
        long initialBackOff = 60 * 1000;


        return RetryConstraint.createExponentialBackoff(runCount, initialBackOff);


    }

    @Override
    protected int getRetryLimit() {
        // A failed run is retried at most twice.
        return 2;
    }
}
