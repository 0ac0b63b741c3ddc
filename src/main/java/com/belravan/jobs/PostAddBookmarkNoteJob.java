/*
 * Persisted job that sends one note or bookmark at a time offset in a lecture to the course
 * server, then stores the returned bookmark id on the matching local Note. It first authenticates
 * for the course to get a course token and then posts the note with it. The server callbacks share
 * the job's fields: authentication sets context and courseToken, and failed and the answered latch
 * link every callback back to onRun. A callback that ends the exchange counts the latch down,
 * setting failed first when the job should be retried, while a token refresh restarts at
 * authentication without releasing the latch.
 */
package com.belravan.jobs;

import android.content.Context;
import android.util.Log;

import com.belravan.Belravan;
import com.belravan.R;
import com.belravan.controllers.ServerInterface;
import com.belravan.db.Note;
import com.belravan.db.NoteDatabase;
import com.belravan.exception.GeneralException;
import com.belravan.exception.GenericException;
import com.belravan.helper.JobPriority;
import com.belravan.interfaces.ServerCallListener;
import com.belravan.model.HTTPStatusCodes;
import com.belravan.model.SharedPref;
import com.belravan.model.course.CourseAuth;
import com.belravan.tokenSecurity.TokenSecurityUtility;
import com.belravan.utility.CustomLog;
import com.path.android.jobqueue.Job;
import com.path.android.jobqueue.Params;
import com.path.android.jobqueue.RetryConstraint;

import io.reactivex.android.schedulers.AndroidSchedulers;

import java.io.IOException;

import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import retrofit2.Call;
import retrofit2.Response;

public class PostAddBookmarkNoteJob extends Job {

    /**
     * When authentication answers with code 250, the course is taken as not subscribed, and the
     * job ends without posting and without a retry.
     */
    private static final int COURSE_NOT_SUBSCRIBED = 250;
    public static final int PRIORITY = JobPriority.HIGH;
    public static final String TAG = PostAddBookmarkNoteJob.class.getSimpleName();


    private String mProfileId;
    private String mCourseId;
    private String mChapterId;
    private String mLectureId;
    private long millis;
    private String noteString;

    private Context context;
    private String mGroupId;
    private String courseToken;
    /**
     * These are transient, so they are not saved with the persisted job; onRun resets both at the
     * start of every run.
     */
    private transient boolean failed;
    private transient CountDownLatch answered;

    public PostAddBookmarkNoteJob(String mGroupId, String mProfileId, String mCourseId, String mChapterId, String mLectureId, long millis, String noteString) {
        // persist() keeps the job across app restarts, and requireNetwork holds it back until the
        // device is online.
        super(new Params(PRIORITY).requireNetwork().persist());
        this.mGroupId = mGroupId;
        this.mProfileId = mProfileId;
        this.mCourseId = mCourseId;
        this.mChapterId = mChapterId;
        this.mLectureId = mLectureId;
        this.millis = millis;
        this.noteString = noteString;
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
        // Times out after two minutes; the thrown exception goes to shouldReRunOnThrowable, which
        // decides between backoff and cancelling.
        if (!answered.await(2, TimeUnit.MINUTES) || failed) {
            throw new Exception("Course authentication or request failed");
        }
    }

    /**
     * Reads the access token and account id anew on each call, so a call made after a token
     * refresh uses the new token.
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
                // A reply with no body or no data ends the job quietly, without a retry.
                if (courseAuth == null || courseAuth.getData() == null) {
                    answered.countDown();
                    return;
                }
                courseToken = courseAuth.getData().getAt();

                // The course token is both kept in a field and passed on to the note request.
                postAddBookmarksNotes(context, courseToken, mProfileId, mGroupId, mCourseId, mLectureId, millis, noteString);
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
                Log.d(TAG, "onFailedCustom: " + error.getMessage());
            }

            @Override
            public void onSpecialSuccess(String url) {
                // Treated as a finished exchange, without marking failure.
                answered.countDown();
            }

            @Override
            public void onTokenRefreshed() {
                // A refreshed token restarts authentication; the latch stays up until that new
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
     * Must only be called after onRun has created answered, because every callback counts it down.
     */
    public void postAddBookmarksNotes(Context context, String courseToken, String profileId, String groupId, String courseId, String lectureId, long millis, String noteString) {

        // A null context or lecture id returns without contacting the server.
        if (context == null) return;
        if (lectureId == null) return;
        String path = context.getString(R.string.POST_ADD_BOOKMARK);
        String a_id = SharedPref.getAccountId(context);
        Call<ResponseBody> call = Belravan.getCourseServer().postAddNoteBookmark(path, courseToken, a_id, courseId, lectureId, millis, noteString);
        ServerInterface.doServerCall(context, call, new ServerCallListener() {
            @Override
            public void onSuccess(Response response) {
                // The latch is released before the status checks, so a non-2xx reply or one other
                // than SUCCESS ends the run without a retry, and the database update may finish
                // after onRun has returned.
                answered.countDown();

                if (!response.isSuccessful()) return;
                if (response.code() != HTTPStatusCodes.SUCCESS) return;

                try {
                    String res_body = ((ResponseBody) response.body()).string();
                    addIdToDatabase(lectureId, millis, res_body);
                    Log.d(TAG, res_body);
                } catch (IOException e) {
                    e.printStackTrace();
                }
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
                // Authenticate again with the refreshed token; on success the note is posted.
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
     * Takes data.bkmrk_id from the reply; if it is absent or the JSON cannot be parsed, id stays
     * null and no Note is updated.
     */
    private void addIdToDatabase(String lectureId, long millis, String serverResult) {
        String id = null;
        try {
            JSONObject jsonObject = new JSONObject(serverResult).getJSONObject("data");
            if (jsonObject.has("bkmrk_id")) {
                id = jsonObject.getString("bkmrk_id");
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        NoteDatabase noteDatabase = NoteDatabase.getInstance(getApplicationContext());
        // An effectively final copy is needed for use inside the lambda.
        String finalID = id;
        // Looks up the local Note by lecture and time offset; a lookup error is replaced by a
        // blank Note so the subscription does not end in an error.
        noteDatabase.getNoteDao().getPresentNote(lectureId, millis)
                .observeOn(AndroidSchedulers.mainThread())
                .onErrorReturnItem(new Note("", "", 0L, "", "", ""))
                .subscribe(note -> {
                    if (finalID != null) {
                        note.set_id(finalID);
                        noteDatabase.getNoteDao().update(note);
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
