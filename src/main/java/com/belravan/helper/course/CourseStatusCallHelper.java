/*
 * Sends a learner's progress on course items (chapters, lectures, documents, quizzes, assignments,
 * PDFs and links) to the course server, with one public static method per item kind. Each method
 * checks its inputs, reads the account id from SharedPref, builds a Retrofit call from a
 * string-resource key plus ids, and hands the call to ServerInterface.doServerCall. Outcomes are
 * only logged or ignored, and nothing is returned to the caller. When the listener reports a
 * refreshed token, the method asks getAuthenticationForCourse for a fresh course token and calls
 * itself again with that token in place of the access token it was given. The class keeps no state
 * of its own beyond two constants.
 */
package com.belravan.helper.course;

import android.content.Context;
import android.util.Log;

import androidx.annotation.NonNull;

import com.belravan.Belravan;
import com.belravan.R;
import com.belravan.controllers.ServerInterface;
import com.belravan.exception.GeneralException;
import com.belravan.exception.GenericException;
import com.belravan.interfaces.ServerCallListener;
import com.belravan.model.APIError;
import com.belravan.model.SharedPref;
import com.belravan.model.course.CourseAssignmentPdfLinkProject;
import com.belravan.model.course.CourseAuth;
import com.belravan.model.course.CourseChapterLecture;
import com.belravan.model.course.CourseDocumentAsLectures;
import com.belravan.model.course.CourseQuiz;
import com.belravan.tokenSecurity.TokenSecurityUtility;
import com.belravan.utility.CustomLog;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Response;

public class CourseStatusCallHelper {
    /**
     * getCanonicalName gives the fully qualified class name, so every log line from this class
     * carries that name as its tag.
     */
    private static final String TAG = CourseStatusCallHelper.class.getCanonicalName();
    /**
     * A response with this HTTP status that reaches onSuccess is reported as an APIError with
     * message COURSE_NOT_SUBSCRIBED, and its body is never read.
     */
    private static final int COURSE_NOT_SUBSCRIBED = 250;

    /**
     * Asks the course server for a course token and delivers the result through the listener, one
     * listener call per outcome. onSpecialSuccess is the exception: it reports nothing.
     * onTokenRefreshed is also different, because it starts the whole request again. The access
     * token is read from TokenSecurityUtility on every attempt, so the repeat in onTokenRefreshed
     * sends whatever token is stored at that point. The account id is used twice: it is sent in
     * the request and it is also used to look up the device id.
     */
    private static void getAuthenticationForCourse(final Context context, final String courseId, final String groupId, final String profileId,
                                                   @NonNull final OnAuthenticateListener listener) {
        String key = context.getString(R.string.COURSE_AUTHENTICATION);
        String accessToken = TokenSecurityUtility.getAccessToken(context.getApplicationContext());
        String accountId = SharedPref.getAccountId(context);
        String deviceId = Belravan.getInstance().getDeviceUniqueId(accountId);
        Call<CourseAuth> call = Belravan.getCourseServer().authenticateCourse(key, accessToken, courseId, accountId, groupId, profileId, deviceId, "A");

        ServerInterface.doServerCall(context, call, new ServerCallListener() {
            @Override
            public void onSuccess(Response response) {
                // This check runs before the body is touched, so a 250 response counts as not
                // subscribed whatever it carries. The listener gets success=false together with
                // the real status code.
                if (response.code() == COURSE_NOT_SUBSCRIBED) {
                    APIError error = new APIError();
                    error.setSuccess(false);
                    error.setMessage("COURSE_NOT_SUBSCRIBED");
                    error.setHttpCode(response.code());

                    listener.onError(error);
                } else {
                    CourseAuth courseContentApiResponse = (CourseAuth) response.body();
                    // A missing body and a body with no data object both count as failure, so
                    // onAuthenticated is reached only when a data object exists.
                    if (courseContentApiResponse == null || courseContentApiResponse.getData() == null) {
                        APIError error = new APIError();
                        error.setSuccess(false);
                        error.setMessage("Response Body is empty");
                        error.setHttpCode(response.code());

                        listener.onError(error);
                    } else {
                        // This at value is what the post methods below substitute for accessToken
                        // when they retry.
                        String at = courseContentApiResponse.getData().getAt();
                        listener.onAuthenticated(at);
                    }
                }
            }

            @Override
            public void onTokenRefreshed() {
                // Repeats the request with the same arguments and listener, so the listener only
                // ever sees the outcome of the repeated attempt.
                getAuthenticationForCourse(context, courseId, groupId, profileId, listener);
            }

            @Override
            public void onGenericFailure(GenericException genericException) {
                APIError error = new APIError();
                error.setSuccess(false);
                error.setMessage(genericException.getMessage());
                // HTTP code 0 marks an error that has no server status; onNoNetworkFound uses the
                // same marker.
                error.setHttpCode(0);

                listener.onError(error);
            }

            @Override
            public void onFailedCustom(GeneralException exception) {
                // The APIError carried by the exception is passed on unchanged.
                listener.onError(exception.getError());
            }

            @Override
            public void onSpecialSuccess(String code) {

            }

            @Override
            public void onNoNetworkFound() {
                APIError error = new APIError();
                error.setSuccess(false);
                error.setMessage("NO NETWORK");
                error.setHttpCode(0);

                listener.onError(error);
            }
        });

    }

    /**
     * Posts the status of one chapter, identified by chapter.getId(), for the given profile and
     * course. groupId is not part of this request and is used only for re-authentication. The
     * refresh path replaces accessToken with a course token from getAuthenticationForCourse.
     */
    public static void postCourseChapterStatus(final Context context, final String accessToken, final String profileId, final String groupId, final String courseId, final CourseChapterLecture chapter) {
        // A null context, item or id ends the call silently: nothing is sent and nothing is
        // logged. Every post method below opens with the same guard.
        if (context == null || chapter == null || chapter.getId() == null) {
            return;
        }

        String key = context.getString(R.string.POST_COURSE_CHAPTER_STATUS);
        String accountId = SharedPref.getAccountId(context);
        Call<ResponseBody> call = Belravan.getCourseServer().postCourseChapterStatus(key, accessToken, profileId, accountId, courseId, chapter.getId());

        ServerInterface.doServerCall(context, call, new ServerCallListener() {
            @Override
            public void onSuccess(Response response) {
                // Only the chapter name is logged; the response body is not read.
                Log.d(TAG, "onImagePickerSuccess: " + chapter.getNm());
            }

            @Override
            public void onTokenRefreshed() {
                // On token refresh a new course token is fetched first, and the post is then
                // repeated with it. If that authentication fails, the status is dropped after the
                // error is logged.
                getAuthenticationForCourse(context, courseId, groupId, profileId, new OnAuthenticateListener() {
                    @Override
                    public void onAuthenticated(@NonNull String at) {
                        // The fresh token takes the place of accessToken, and every other argument
                        // stays the same, so the repeated request differs only in its token.
                        postCourseChapterStatus(context, at, profileId, groupId, courseId, chapter);
                    }

                    @Override
                    public void onError(APIError error) {
                        Log.d(TAG, "onError: " + error);
                    }
                });
            }

            @Override
            public void onGenericFailure(GenericException genericException) {
                Log.d(TAG, "onGenericFailure: " + genericException.getMessage());
            }

            @Override
            public void onFailedCustom(GeneralException exception) {
                Log.d(TAG, "onFailedCustom: " + exception.getError().getMessage());
            }

            // This listener does nothing when there is no network, so this method neither sends
            // nor logs the status.
            @Override
            public void onNoNetworkFound() {
            }

            @Override
            public void onSpecialSuccess(String code) {

            }
        });
    }

    /**
     * Same flow as postCourseChapterStatus, except the request names the lecture by
     * lecture.getChapterId() followed by lecture.getId().
     */
    public static void postCourseLectureStatus(final Context context, final String accessToken, final String profileId, final String groupId, final String courseId, final CourseChapterLecture lecture) {
        if (context == null || lecture == null || lecture.getId() == null) {
            return;
        }

        String key = context.getString(R.string.POST_COURSE_LECTURE_STATUS);
        String accountId = SharedPref.getAccountId(context);
        Call<ResponseBody> call = Belravan.getCourseServer().postCourseLectureStatus(key, accessToken, profileId, accountId, courseId, lecture.getChapterId(), lecture.getId());

        ServerInterface.doServerCall(context, call, new ServerCallListener() {
            @Override
            public void onSuccess(Response response) {
                Log.d(TAG, "onImagePickerSuccess: " + "postCourseLectureStatus");
            }

            @Override
            public void onTokenRefreshed() {
                getAuthenticationForCourse(context, courseId, groupId, profileId, new OnAuthenticateListener() {
                    @Override
                    public void onAuthenticated(@NonNull String at) {
                        // Repeats with the same lecture object and the fresh course token.
                        postCourseLectureStatus(context, at, profileId, groupId, courseId, lecture);
                    }

                    @Override
                    public void onError(APIError error) {
                        Log.d(TAG, "onError: " + error);
                    }
                });
            }

            @Override
            public void onGenericFailure(GenericException genericException) {
                Log.d(TAG, "onGenericFailure: " + genericException.getMessage());
            }

            @Override
            public void onFailedCustom(GeneralException exception) {
                // This branch logs through CustomLog, while most other branches in this class use
                // android.util.Log, so its output may land in a different place.
                CustomLog.getInstance().d(TAG, "onFailedCustom: " + exception.getError().getMessage());
            }

            @Override
            public void onNoNetworkFound() {

            }

            @Override
            public void onSpecialSuccess(String code) {

            }
        });
    }

    /**
     * This overload handles documents shown as lectures. The document's groupId fills the chapter-id
     * slot, and the call goes to the same lecture-status endpoint as a CourseChapterLecture.
     * postCourseDocumentLectureStatus uses a separate endpoint.
     */
    public static void postCourseLectureStatus(final Context context, final String accessToken, final String profileId, final String groupId, final String courseId, final CourseDocumentAsLectures documentAsLecture) {
        // This overload takes its chapter argument from documentAsLecture.getCid(), whereas the
        // CourseChapterLecture overload uses getChapterId(). Java picks the overload from the
        // declared type of the argument.
        if (context == null || documentAsLecture == null || documentAsLecture.getId() == null) {
            return;
        }

        String key = context.getString(R.string.POST_COURSE_LECTURE_STATUS);
        String accountId = SharedPref.getAccountId(context);
        Call<ResponseBody> call = Belravan.getCourseServer().postCourseLectureStatus(key, accessToken, profileId, accountId, courseId, documentAsLecture.getCid(), documentAsLecture.getId());

        ServerInterface.doServerCall(context, call, new ServerCallListener() {
            @Override
            public void onSuccess(Response response) {
                Log.d(TAG, "onImagePickerSuccess: " + "postCourseLectureStatus");
            }

            @Override
            public void onTokenRefreshed() {
                getAuthenticationForCourse(context, courseId, groupId, profileId, new OnAuthenticateListener() {
                    @Override
                    public void onAuthenticated(@NonNull String at) {
                        // The retry resolves to this same overload because documentAsLecture is
                        // declared as CourseDocumentAsLectures, so the document's groupId is sent
                        // again in the chapter slot.
                        postCourseLectureStatus(context, at, profileId, groupId, courseId, documentAsLecture);
                    }

                    @Override
                    public void onError(APIError error) {
                        Log.d(TAG, "onError: " + error);
                    }
                });
            }

            @Override
            public void onGenericFailure(GenericException genericException) {
                Log.d(TAG, "onGenericFailure: " + genericException.getMessage());
            }

            @Override
            public void onFailedCustom(GeneralException exception) {
                CustomLog.getInstance().d(TAG, "onFailedCustom: " + exception.getError().getMessage());
            }

            @Override
            public void onNoNetworkFound() {
            }

            @Override
            public void onSpecialSuccess(String code) {

            }
        });
    }

    /**
     * Posts the status of a quiz. The quiz's isFromLecture() flag is re-read on every call, so the
     * token-refresh retry goes to the same endpoint as the first attempt, provided the quiz object
     * has not changed in between.
     */
    public static void postCourseChapterQuizStatus(final Context context, final String accessToken, final String profileId, final String groupId, final String courseId, final CourseQuiz quiz) {
        if (context == null || quiz == null || quiz.getId() == null) {
            return;
        }
        // This is declared without a value so that each branch assigns its own call; Java's
        // definite-assignment check requires both branches to do so.
        Call<ResponseBody> call;
        String accountId = SharedPref.getAccountId(context);

        // For example, a quiz whose flag is true, with chapter C and lecture L, posts (C, L, quiz
        // id) under the lecture-quiz key. The same quiz with the flag false posts (C, quiz id)
        // under the chapter-quiz key, and L is not sent.
        if (quiz.isFromLecture()) {
            String key = context.getString(R.string.POST_COURSE_LECTURE_QUIZ_STATUS);
            call = Belravan.getCourseServer().postCourseLectureQuizStatus(key, accessToken, profileId, accountId, courseId, quiz.getChapterId(), quiz.getLectureId(), quiz.getId());
        } else {
            String key = context.getString(R.string.POST_COURSE_CHAPTER_QUIZ_STATUS);
            call = Belravan.getCourseServer().postCourseChapterQuizStatus(key, accessToken, profileId, accountId, courseId, quiz.getChapterId(), quiz.getId());
        }

        ServerInterface.doServerCall(context, call, new ServerCallListener() {
            @Override
            public void onSuccess(Response response) {
                // Logs the quiz id so that individual submissions can be told apart in the log.
                CustomLog.getInstance().d(TAG, "onImagePickerSuccess: " + "postCourseChapterQuizStatus:" + quiz.getId());
            }

            @Override
            public void onTokenRefreshed() {
                getAuthenticationForCourse(context, courseId, groupId, profileId, new OnAuthenticateListener() {
                    @Override
                    public void onAuthenticated(@NonNull String at) {
                        postCourseChapterQuizStatus(context, at, profileId, groupId, courseId, quiz);
                    }

                    @Override
                    public void onError(APIError error) {
                        Log.d(TAG, "onError: " + error);
                    }
                });
            }

            @Override
            public void onGenericFailure(GenericException genericException) {
                CustomLog.getInstance().d(TAG, "onGenericFailure: " + genericException.getMessage());
            }

            @Override
            public void onFailedCustom(GeneralException exception) {
                CustomLog.getInstance().d(TAG, "onFailedCustom: " + exception.getError().getMessage());
            }

            @Override
            public void onNoNetworkFound() {
            }

            @Override
            public void onSpecialSuccess(String code) {

            }
        });
    }

    /**
     * Assignment status sends chapter, lecture and assignment ids. postCoursePdfStatus and
     * postCourseLinkStatus take the same CourseAssignmentPdfLinkProject type but send only chapter
     * and item ids, so the method called, not the object, decides the endpoint and fields.
     */
    public static void postCourseLectureAssignmentStatus(final Context context, final String accessToken, final String profileId, final String groupId, final String courseId, final CourseAssignmentPdfLinkProject assignment) {
        if (context == null || assignment == null || assignment.getId() == null) {
            return;
        }

        String key = context.getString(R.string.POST_COURSE_LECTURE_ASSIGNMENT_STATUS);
        String accountId = SharedPref.getAccountId(context);
        Call<ResponseBody> call = Belravan.getCourseServer().postCourseLectureAssignmentStatus(key, accessToken, profileId, accountId, courseId, assignment.getChapterId(), assignment.getLectureId(), assignment.getId());

        ServerInterface.doServerCall(context, call, new ServerCallListener() {
            @Override
            public void onSuccess(Response response) {
                Log.d(TAG, "onImagePickerSuccess: " + "postCourseLectureAssignmentStatus");
            }

            @Override
            public void onTokenRefreshed() {
                getAuthenticationForCourse(context, courseId, groupId, profileId, new OnAuthenticateListener() {
                    @Override
                    public void onAuthenticated(@NonNull String at) {
                        // Repeats with the same assignment object and the fresh course token.
                        postCourseLectureAssignmentStatus(context, at, profileId, groupId, courseId, assignment);
                    }

                    @Override
                    public void onError(APIError error) {
                        Log.d(TAG, "onError: " + error);
                    }
                });
            }

            @Override
            public void onGenericFailure(GenericException genericException) {
                Log.d(TAG, "onGenericFailure: " + genericException.getMessage());
            }

            @Override
            public void onFailedCustom(GeneralException exception) {
                Log.d(TAG, "onFailedCustom: " + exception.getError().getMessage());
            }

            @Override
            public void onNoNetworkFound() {
            }

            @Override
            public void onSpecialSuccess(String code) {

            }
        });
    }

    /**
     * Document status goes to its own endpoint, with groupId in the chapter slot as in the document
     * overload of postCourseLectureStatus.
     */
    public static void postCourseDocumentLectureStatus(final Context context, final String accessToken, final String profileId, final String groupId, final String courseId, final CourseDocumentAsLectures doc) {
        if (context == null || doc == null || doc.getId() == null) {
            return;
        }

        String key = context.getString(R.string.POST_COURSE_DOC_LECTURE_STATUS);
        String accountId = SharedPref.getAccountId(context);
        // The chapter slot is filled from doc.getCid(), the same value the document overload of
        // postCourseLectureStatus sends. Only the key and the server method differ between the
        // two.
        Call<ResponseBody> call = Belravan.getCourseServer().postCourseDocumentLectureStatus(key, accessToken, profileId, accountId, courseId, doc.getCid(), doc.getId());

        ServerInterface.doServerCall(context, call, new ServerCallListener() {
            @Override
            public void onSuccess(Response response) {
                Log.d(TAG, " postCourseDocumentLectureStatus");
            }

            @Override
            public void onTokenRefreshed() {
                getAuthenticationForCourse(context, courseId, groupId, profileId, new OnAuthenticateListener() {
                    @Override
                    public void onAuthenticated(@NonNull String at) {
                        // The retry keeps the same document and calls this method again, not
                        // postCourseLectureStatus.
                        postCourseDocumentLectureStatus(context, at, profileId, groupId, courseId, doc);
                    }

                    @Override
                    public void onError(APIError error) {
                        Log.d(TAG, "onError: " + error);
                    }
                });
            }

            @Override
            public void onGenericFailure(GenericException genericException) {
                Log.d(TAG, "onGenericFailure: " + genericException.getMessage());
            }

            @Override
            public void onFailedCustom(GeneralException exception) {
                Log.d(TAG, "onFailedCustom: " + exception.getError().getMessage());
            }

            @Override
            public void onNoNetworkFound() {
            }

            @Override
            public void onSpecialSuccess(String code) {

            }
        });
    }

    /**
     * PDF status sends assignment.getChapterId() and assignment.getId() only; any lecture id on
     * the object is not sent.
     */
    public static void postCoursePdfStatus(final Context context, final String accessToken, final String profileId, final String groupId, final String courseId, final CourseAssignmentPdfLinkProject assignment) {
        if (context == null || assignment == null || assignment.getId() == null) {
            return;
        }

        String key = context.getString(R.string.POST_COURSE_PDF_STATUS);
        String accountId = SharedPref.getAccountId(context);
        Call<ResponseBody> call = Belravan.getCourseServer().postCoursePdfStatus(key, accessToken, profileId, accountId, courseId, assignment.getChapterId(), assignment.getId());

        ServerInterface.doServerCall(context, call, new ServerCallListener() {
            @Override
            public void onSuccess(Response response) {
                Log.d(TAG, "onImagePickerSuccess: " + "postCoursePdfStatus");
            }

            @Override
            public void onTokenRefreshed() {
                getAuthenticationForCourse(context, courseId, groupId, profileId, new OnAuthenticateListener() {
                    @Override
                    public void onAuthenticated(@NonNull String at) {
                        // Repeats with the same object and the fresh course token.
                        postCoursePdfStatus(context, at, profileId, groupId, courseId, assignment);
                    }

                    @Override
                    public void onError(APIError error) {
                        Log.d(TAG, "onError: " + error);
                    }
                });
            }

            @Override
            public void onGenericFailure(GenericException genericException) {
                Log.d(TAG, "onGenericFailure: " + genericException.getMessage());
            }

            @Override
            public void onFailedCustom(GeneralException exception) {
                Log.d(TAG, "onFailedCustom: " + exception.getError().getMessage());
            }

            @Override
            public void onNoNetworkFound() {
            }

            @Override
            public void onSpecialSuccess(String code) {

            }
        });
    }

    /**
     * Like PDF status, link status sends only the chapter and item ids, but under its own key and
     * server method.
     */
    public static void postCourseLinkStatus(final Context context, final String accessToken, final String profileId, final String groupId, final String courseId, final CourseAssignmentPdfLinkProject link) {
        if (context == null || link == null || link.getId() == null) {
            return;
        }

        String key = context.getString(R.string.POST_COURSE_LINK_STATUS);
        String accountId = SharedPref.getAccountId(context);
        Call<ResponseBody> call = Belravan.getCourseServer().postCourseLinkStatus(key, accessToken, profileId, accountId, courseId, link.getChapterId(), link.getId());

        ServerInterface.doServerCall(context, call, new ServerCallListener() {
            @Override
            public void onSuccess(Response response) {
                Log.d(TAG, "onImagePickerSuccess: " + "postCourseLinkStatus");
            }

            @Override
            public void onTokenRefreshed() {
                getAuthenticationForCourse(context, courseId, groupId, profileId, new OnAuthenticateListener() {
                    @Override
                    public void onAuthenticated(@NonNull String at) {
                        // The retry keeps the same link object and swaps in the fresh course
                        // token.
                        postCourseLinkStatus(context, at, profileId, groupId, courseId, link);
                    }

                    @Override
                    public void onError(APIError error) {
                        Log.d(TAG, "onError: " + error);
                    }
                });
            }

            @Override
            public void onGenericFailure(GenericException genericException) {
                Log.d(TAG, "onGenericFailure: " + genericException.getMessage());
            }

            @Override
            public void onFailedCustom(GeneralException exception) {
                Log.d(TAG, "onFailedCustom: " + exception.getError().getMessage());
            }

            // Without a network the link status is neither sent nor logged.
            @Override
            public void onNoNetworkFound() {
            }

            @Override
            public void onSpecialSuccess(String code) {

            }
        });
    }

    /**
     * Callback for getAuthenticationForCourse. It is private, so only this class's retry paths
     * implement it.
     */
    private interface OnAuthenticateListener {
        /**
         * Receives the at value from the authenticate response's data object, which the caller
         * then uses as its access token.
         */
        void onAuthenticated(@NonNull String at);

        void onError(APIError error);
    }
}
