/*
 * Runs a multi-step graduation form in a ViewPager of nine fragments, then requests a certificate
 * and downloads it. On every create it loads the course's graduation status from the server and
 * jumps to the first step whose answer is still missing. Each fragment submission comes back
 * through a GraduationInterface callback: it updates the local status, posts one field, and moves
 * the pager forward only when the post succeeds. Every server call needs courseToken. When the
 * token is null or has been refreshed, the code authenticates first and then replays the original
 * call. A details callback waits in pendingDetailsCallback while that authentication runs.
 */
package com.belravan.activity.course;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.afollestad.materialdialogs.MaterialDialog;
import com.belravan.Belravan;
import com.belravan.R;
import com.belravan.activity.BaseActivity;
import com.belravan.controllers.ServerInterface;
import com.belravan.exception.GeneralException;
import com.belravan.exception.GenericException;
import com.belravan.fragments.courses.GraduationAddressFragment;
import com.belravan.fragments.courses.GraduationEmailFragment;
import com.belravan.fragments.courses.GraduationFeedbackFragment;
import com.belravan.fragments.courses.GraduationFinalFragment;
import com.belravan.fragments.courses.GraduationIdentityFragment;
import com.belravan.fragments.courses.GraduationNameFragment;
import com.belravan.fragments.courses.GraduationNpsFragment;
import com.belravan.fragments.courses.GraduationPhotoFragment;
import com.belravan.fragments.courses.GraduationWrongedFragment;
import com.belravan.interfaces.GraduationInterface;
import com.belravan.interfaces.ServerCallListener;
import com.belravan.model.Group;
import com.belravan.model.SharedPref;
import com.belravan.model.course.Course;
import com.belravan.model.course.CourseAuth;
import com.belravan.model.course.CourseGraduationRequest;
import com.belravan.model.course.CourseGraduationStatus;
import com.belravan.model.feed.FeedMediaTokenBase;
import com.belravan.service.CourseUploadService;
import com.belravan.service.DownloadService;
import com.belravan.tokenSecurity.TokenSecurityUtility;
import com.belravan.views.StepProgressPagerIndicator;

import icepick.State;

import io.reactivex.annotations.Nullable;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Response;

/**
 * Listens to its own pager to update the progress bar and the back button, and serves as the
 * GraduationInterface that each step fragment reports to.
 */
public class GraduationActivity extends BaseActivity
        implements ViewPager.OnPageChangeListener, GraduationInterface {

    /**
     * These extra keys link newInstance to getValuesFromIntent, so a key changed in one place must
     * also change in the other.
     */
    public static final String PROFILE_ID = "profile_id";
    public static final String GROUP_ID = "group_id";
    public static final String KEY_COURSE = "KEY_COURSE";
    public static final String KEY_COURSE_TOKEN = "KEY_COURSE_TOKEN";
    public static final String GROUP = "group";

    @BindView(R.id.viewpager_course_graduation)
    ViewPager viewPager;
    @BindView(R.id.viewPagerCountDotsSteps)
    StepProgressPagerIndicator pagerIndicatorSteps;
    @BindView(R.id.button_graduation_previous)
    Button previousButton;

    /**
     * Both authentication success handlers compare the HTTP response code against this value and
     * finish the activity on a match, before they read the body.
     */
    private static final int COURSE_NOT_SUBSCRIBED = 250;
    /**
     * Selects which single request field postGraduationDetails fills. TYPE_RATING, and any value
     * outside these nine, returns before any request is sent.
     */
    private static final int TYPE_EMAIL = 0x01;
    private static final int TYPE_FEEDBACK = 0x02;
    private static final int TYPE_RATING = 0x03;
    private static final int TYPE_ADDRESS = 0x04;
    private static final int TYPE_IDENTITY = 0x05;
    private static final int TYPE_LINKEDIN = 0x06;
    private static final int TYPE_WHAT_WENT_WRONG = 0x07;
    private static final int TYPE_PHOTO = 0x08;
    private static final int TYPE_NAME = 0x09;
    /**
     * The saved-state injector writes and restores these fields. onCreate reads the intent only
     * when there is no saved bundle, so after recreation these values come from the bundle
     * instead.
     */
    @State
    String profileId;
    @State
    String groupId;
    @State
    Course course;
    @State
    String courseToken;
    @State
    Group group;

    /**
     * Stays null until setupViewPager runs. The activity registers itself as page listener only in
     * setupViewPager, so onPageSelected never runs while this is null.
     */
    private CoursePagerAdapter mPagerAdapter;
    /**
     * This field is not saved in state, so after recreation it is null until the fetch started in
     * onCreate succeeds. An empty response body also sets it back to null. Submit handlers change
     * its details in place before each post.
     */
    private CourseGraduationStatus courseGraduationStatus;
    /**
     * Holds the callback of a details fetch while a course authentication call runs. It is taken
     * and cleared on authentication success or failure. A second fetch that starts before then
     * overwrites it.
     */
    private OnCallComplete pendingDetailsCallback;


    /**
     * The authToken argument becomes courseToken. If it is null, the first server call of the
     * activity authenticates before doing anything else.
     */
    public static Intent newInstance(Context context, String profileId, String groupId,
                                     Course course, String authToken, Group group) {
        Intent intent = new Intent(context, GraduationActivity.class);
        intent.putExtra(PROFILE_ID, profileId);
        intent.putExtra(GROUP_ID, groupId);
        intent.putExtra(KEY_COURSE, course);
        intent.putExtra(GROUP, group);
        intent.putExtra(KEY_COURSE_TOKEN, authToken);
        return intent;
    }


    @Override
    public void doSomethingBeforeInflatingLayout(Bundle savedInstanceState) {
    }

    /**
     * The views must be bound before previousButton is used. Details are fetched even when state
     * was restored, because courseGraduationStatus is not part of the saved state.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
        if (savedInstanceState == null) {
            getValuesFromIntent();
        }
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        fetchGraduationDetailsWithDialog();
        previousButton.setEnabled(true);

    }

    /**
     * On success the pager is built from the fresh status and jumped to the first step still
     * missing. Failures close the dialog and show an error dialog. getAuthenticationForCourse also
     * calls this method when it finishes with no parked callback.
     */
    private void fetchGraduationDetailsWithDialog() {
        MaterialDialog materialDialog = Belravan.buildProgressDialogWithFinishActivity(this, "Please Wait",
                "Loading Graduation Details");
        materialDialog.show();
        // With no course token yet, getGraduationDetails authenticates first and keeps this
        // callback for the fetch that follows.
        getGraduationDetails(new OnCallComplete() {
            @Override
            public void onSuccess(Response response) {
                materialDialog.dismiss();
                setupViewPager();
                moveToProperPage();
            }

            @Override
            public void onFailure(String message) {
                materialDialog.dismiss();
                Belravan.showErrorDialog(GraduationActivity.this, "Error", message, "Ok", null,
                        null);
            }
        });
    }

    /**
     * Page order is fixed: 0 NPS, 1 what went wrong, 2 feedback, 3 name, 4 email, 5 address, 6
     * identity, 7 photo, 8 final. The literal indexes in moveToProperPage, onPageSelected,
     * onPreviousButtonClick and the submit handlers all rely on this order. Each call builds a new
     * adapter from the current courseGraduationStatus, which must be non-null.
     */
    private void setupViewPager() {
        mPagerAdapter = new CoursePagerAdapter(getSupportFragmentManager());
        mPagerAdapter.addFragment(GraduationNpsFragment.newInstance(courseGraduationStatus));
        mPagerAdapter.addFragment(GraduationWrongedFragment.newInstance(courseGraduationStatus));
        mPagerAdapter.addFragment(GraduationFeedbackFragment.newInstance(courseGraduationStatus));
        mPagerAdapter.addFragment(GraduationNameFragment.newInstance(courseGraduationStatus));
        mPagerAdapter.addFragment(GraduationEmailFragment.newInstance(courseGraduationStatus));
        mPagerAdapter.addFragment(GraduationAddressFragment.newInstance(courseGraduationStatus));
        mPagerAdapter.addFragment(GraduationIdentityFragment.newInstance(courseGraduationStatus));
        mPagerAdapter.addFragment(GraduationPhotoFragment.newInstance(courseGraduationStatus));
        mPagerAdapter.addFragment(new GraduationFinalFragment());
        viewPager.setAdapter(mPagerAdapter);
        viewPager.addOnPageChangeListener(this);
    }

    private void getValuesFromIntent() {
        Intent intent = getIntent();
        profileId = intent.getStringExtra(PROFILE_ID);
        groupId = intent.getStringExtra(GROUP_ID);
        courseToken = intent.getStringExtra(KEY_COURSE_TOKEN);
        course = intent.getParcelableExtra(KEY_COURSE);
        group = intent.getParcelableExtra(GROUP);
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        Log.d(TAG, "onRequestPermissionsResult() called with: requestCode = [" + requestCode +
                "], permissions = [" + Arrays.toString(permissions) + "], grantResults = [" +
                Arrays.toString(grantResults) + "]");
    }

    @Override
    public int getLayout() {
        return R.layout.activity_graduation;
    }

    /**
     * The toolbar's up arrow acts like the back button. Other items go to the base class.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == android.R.id.home) {
            onBackPressed();
            return true;
        } else {
            return super.onOptionsItemSelected(item);
        }
    }

    /**
     * Sends the apply request with the course token and the stored account id, then downloads the
     * certificate file named in the response. The file is saved as the course name with ".pdf"
     * appended.
     */
    private void applyForCertification() {
        String action = getString(R.string.APPLY_GRADUATION_CERTIFICATE);
        String accountId = SharedPref.getAccountId(this);
        ServerInterface.doServerCall(this, Belravan.getCourseServer().applyCouseGraduation(action,
                courseToken, profileId, accountId, course.getId()), new ServerCallListener() {
            @Override
            public void onSuccess(Response response) {
                ResponseBody responseBody = (ResponseBody) response.body();
                // An empty body ends the flow with no message to the user.
                if (responseBody == null) {
                    return;
                }
                try {
                    // The certificate location is read from the "crtf_file" string inside the
                    // top-level "data" object. A missing key or malformed JSON raises an
                    // exception, which is caught and only printed.
                    JSONObject jsonObject = new JSONObject(responseBody.string());
                    JSONObject data = jsonObject.getJSONObject("data");
                    String certificateUrl = data.getString("crtf_file");
                    DownloadService.startDownload(GraduationActivity.this, certificateUrl, course.getName() + ".pdf");
                } catch (JSONException e) {
                    e.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onTokenRefreshed() {
                // After a token refresh, the whole apply request is sent again with the same
                // arguments.
                applyForCertification();
            }

            @Override
            public void onGenericFailure(GenericException e) {
                Log.d(TAG, "onGenericFailure: " + e.getMessage());
                Toast.makeText(GraduationActivity.this, e.getMessage(), Toast.LENGTH_LONG).show();
            }

            @Override
            public void onFailedCustom(GeneralException e) {
                Log.d(TAG, "onFailedCustom: " + e.getError());
                Toast.makeText(GraduationActivity.this, getString(R.string.generic_failed_message), Toast.LENGTH_LONG).show();
            }

            @Override
            public void onNoNetworkFound() {
                Toast.makeText(GraduationActivity.this, getString(R.string.no_internet_found_longer), Toast.LENGTH_LONG).show();
            }

            @Override
            public void onSpecialSuccess(String success) {

            }
        });
    }

    /**
     * Resolves a stored media path into a signed URL and downloads it under the file name the
     * server returns. If there is no course token yet, it authenticates with this url, so that
     * success comes back here through getAuthenticationForCourse.
     */
    private void getMediaUrl(String url) {
        if (courseToken == null) {
            getAuthenticationForCourse(url);
            return;
        }

        String action = getString(R.string.COURSE_GET_MEDIA_URL);
        String authToken = TokenSecurityUtility.getAccessToken(getApplicationContext());
        // This request sends the app-wide access token rather than courseToken, but it still only
        // runs once courseToken is set.
        ServerInterface.doServerCall(this,
                Belravan.getCourseServer().getCourseMediaUrl(action, authToken, profileId,
                        groupId, url), new ServerCallListener() {
                    @Override
                    public void onSuccess(Response response) {
                        FeedMediaTokenBase tokenBase = (FeedMediaTokenBase) response.body();
                        // The cast above runs first, but a null body casts to null, so this check
                        // still catches an empty response before getData is called.
                        if (response.body() == null) {
                            return;
                        }

                        String mediaUrl = tokenBase.getData().getSignedUrl();
                        Log.d(TAG, "onImagePickerSuccess: " + mediaUrl);
                        try {
                            // Errors from starting the download are only logged, so the user sees
                            // nothing.
                            DownloadService.startDownload(GraduationActivity.this, mediaUrl,
                                    tokenBase.getData().getFileName());
                        } catch (Exception e) {
                            Log.d(TAG, "onImagePickerSuccess: " + e.getMessage());
                        }

                    }

                    @Override
                    public void onTokenRefreshed() {
                        // After a token refresh, this path authenticates the course again, and
                        // getMediaUrl then runs again on success.
                        getAuthenticationForCourse(url);
                    }

                    @Override
                    public void onGenericFailure(GenericException e) {
                        Log.d(TAG, "onGenericFailure: " + e.getMessage());
                        Toast.makeText(GraduationActivity.this, e.getMessage(),
                                Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onFailedCustom(GeneralException e) {
                        Log.d(TAG, "onFailedCustom: " + e.getError());
                        Toast.makeText(GraduationActivity.this, getString(R.string.generic_failed_message),
                                Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onNoNetworkFound() {
                        Toast.makeText(GraduationActivity.this, getString(R.string.no_internet_found_longer),
                                Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onSpecialSuccess(String success) {

                    }
                });
    }

    /**
     * onCallComplete may be null. Success, an empty body and generic, custom and no-network
     * failures all reach it.
     */
    private void getGraduationDetails(@Nullable final OnCallComplete onCallComplete) {
        // With no token, the callback is parked and authentication runs with a null url.
        // Authentication success then calls this method again with the parked callback.
        if (courseToken == null) {
            pendingDetailsCallback = onCallComplete;
            getAuthenticationForCourse(null);
            return;
        }
        String action = getString(R.string.GET_GRADUATION_DETAIL);
        String accountId = SharedPref.getAccountId(this);
        ServerInterface.doServerCall(this,
                Belravan.getCourseServer().getCourseGraduationStatus(action, courseToken,
                        profileId, accountId, course.getId()), new ServerCallListener() {
                    @Override
                    public void onSuccess(Response response) {
                        // The result is stored before the null check, so an empty body replaces
                        // any earlier status with null and is reported as a failure.
                        courseGraduationStatus = (CourseGraduationStatus) response.body();
                        if (courseGraduationStatus == null) {
                            if (onCallComplete != null) {
                                onCallComplete.onFailure("Empty Graduation Detail");
                            }
                            return;
                        }
                        if (onCallComplete != null) {
                            onCallComplete.onSuccess(response);
                        }

                    }

                    @Override
                    public void onTokenRefreshed() {
                        // After a token refresh, the callback is parked again so it survives the
                        // new authentication round.
                        pendingDetailsCallback = onCallComplete;
                        getAuthenticationForCourse(null);
                    }

                    @Override
                    public void onGenericFailure(GenericException e) {
                        Log.d(TAG, "onGenericFailure: " + e.getMessage());
                        if (onCallComplete != null) {
                            onCallComplete.onFailure(e.getMessage());
                        }
                    }

                    @Override
                    public void onFailedCustom(GeneralException e) {
                        Log.d(TAG, "onFailedCustom: " + e.getError());
                        if (onCallComplete != null) {
                            onCallComplete.onFailure(getString(R.string.generic_failed_message));
                        }
                    }

                    @Override
                    public void onNoNetworkFound() {
                        if (onCallComplete != null) {
                            onCallComplete.onFailure(getString(R.string.no_internet_found_longer));
                        }
                    }

                    @Override
                    public void onSpecialSuccess(String success) {

                    }
                });
    }

    /**
     * Walks the saved answers in step order, moving the pager forward while each one is present.
     * It stops at the first step that is missing. For example, with rating, feedback and name set
     * but email null, it ends on page 4. With no rating at all it does nothing and leaves page 0.
     * A non-null rating skips page 1 and goes straight to feedback on page 2. Every jump is
     * non-animated, so only the last position is seen.
     */
    private void moveToProperPage() {
        CourseGraduationStatus.CourseGraduationDataEntity.DetailsEntity details = courseGraduationStatus.
                getData().getDetails();
        if (details == null) {
            return;
        }
        if (details.getRtng() != null) {
            viewPager.setCurrentItem(2, false);
            if (details.getFdbk() != null) {
                viewPager.setCurrentItem(3, false);
                if (details.getStudentName() != null) {
                    viewPager.setCurrentItem(4, false);
                    if (details.getEmail() != null) {
                        viewPager.setCurrentItem(5, false);

                        // The address step counts as done if an address exists, or the course is
                        // not paid, or no dispatch was requested. Otherwise the walk stops on the
                        // address page. For example, a paid course with dispatch requested and no
                        // address stops on page 5.
                        if (details.getAdrs() != null || !course.isiPaid() || (!courseGraduationStatus.getData().getDetails().isRequest_dispatch())) {
                            viewPager.setCurrentItem(6, false);
                        } else {
                            viewPager.setCurrentItem(5, false);
                            return;
                        }
                        // Identity must be present before the photo is checked. A present photo
                        // lands on the final page, 8.
                        if (details.getIdnt() != null) {
                            viewPager.setCurrentItem(7, false);
                            if (details.getUserImage() != null) {
                                viewPager.setCurrentItem(8, false);
                            } else {
                                viewPager.setCurrentItem(7, false);
                            }
                        } else {
                            viewPager.setCurrentItem(6, false);
                        }
                    } else {
                        viewPager.setCurrentItem(4, false);
                    }
                } else {
                    viewPager.setCurrentItem(3, false);
                }
            }
        }
    }

    /**
     * Returns null before the first successful fetch, and after a fetch whose body was empty.
     */
    public CourseGraduationStatus getCourseGraduationStatus() {
        return courseGraduationStatus;
    }

    /**
     * Posts one answer, chosen by type. Every request field not tied to that type is sent as null.
     * With no token it authenticates first and then replays the same four arguments. The listener
     * is required because every outcome here calls it directly.
     */
    private void postGraduationDetails(final Object detail, final String secondaryDetail,
                                       final int type, @NonNull final OnCallComplete onCallCompleteListener) {
        if (courseToken == null) {
            getAuthenticationForCourseForPosting(detail, secondaryDetail, type, onCallCompleteListener);
            return;
        }
        String action = getString(R.string.POST_GRADUATION_DETAIL);
        String accountId = SharedPref.getAccountId(this);
        CourseGraduationRequest request = null;
        String email = null;
        String adrs1 = null;
        String adrs2 = null;
        String adrsCty = null;
        String adrsSte = null;
        String adrsCnty = null;
        String adrsPCode = null;
        String fdbk = null;
        String rtng = null;
        String idnt = null;
        String linkdnId = null;
        String usrImage = null;
        List<String> alreadyNpsSelected = null;
        Boolean requestDispatch = null;
        String studentName = null;
        switch (type) {
            case TYPE_EMAIL:
                email = (String) detail;
                break;
            case TYPE_FEEDBACK:
                fdbk = (String) detail;
                // Feedback text travels in detail and the rating in secondaryDetail.
                // onRatingSubmitted passes only the rating and onFeedbackSubmitted passes only the
                // text, so each post leaves the other value null.
                rtng = secondaryDetail;
                break;
            case TYPE_RATING:
                //TODO:Not used now
                return;
            case TYPE_ADDRESS:
                CourseGraduationStatus.CourseGraduationDataEntity.Address address = (CourseGraduationStatus.
                        CourseGraduationDataEntity.Address) detail;
                adrs1 = address.getAdrs1();
                adrs2 = address.getAdrs2();
                adrsCty = address.getAdrs_cty();
                adrsSte = address.getAdrs_ste();
                adrsCnty = address.getAdrs_cnty();
                adrsPCode = address.getAdrs_p_code();
                // Dispatch is requested exactly when the first address line is non-empty. For
                // example, an address whose first line is "" sends requestDispatch false.
                requestDispatch = !adrs1.isEmpty();
                break;
            case TYPE_IDENTITY:
                idnt = (String) detail;
                break;
            case TYPE_LINKEDIN:
                linkdnId = (String) detail;
                break;
            case TYPE_WHAT_WENT_WRONG:
                // The unchecked cast holds because only onWhatsWrongSubmitted uses this type, and
                // it passes a List of String.
                alreadyNpsSelected = (List<String>) detail;
                break;
            case TYPE_PHOTO:
                usrImage = (String) detail;
                break;
            case TYPE_NAME:
                studentName = (String) detail;
                break;
            default:
                return;
        }

        // Arguments follow the constructor's order, which puts the country before the state. Keep
        // that order when adding fields.
        request = new CourseGraduationRequest(course.getId(), profileId, accountId,
                email, adrs1, adrs2, adrsCty, adrsCnty, adrsSte, adrsPCode, fdbk, rtng,
                idnt, linkdnId, usrImage, alreadyNpsSelected, requestDispatch, studentName);

        ServerInterface.doServerCall(this,
                Belravan.getCourseServer().postGraduationDetails(action, courseToken, request),
                new ServerCallListener() {
                    @Override
                    public void onSuccess(Response response) {
                        // The response is passed on without looking at its body.
                        onCallCompleteListener.onSuccess(response);

                    }

                    @Override
                    public void onTokenRefreshed() {
                        // After a token refresh, the course is authenticated again and the same
                        // post is repeated.
                        getAuthenticationForCourseForPosting(detail, secondaryDetail, type, onCallCompleteListener);
                    }

                    @Override
                    public void onGenericFailure(GenericException e) {
                        Log.d(TAG, "onGenericFailure: " + e.getMessage());
                        onCallCompleteListener.onFailure(e.getMessage());
                    }

                    @Override
                    public void onFailedCustom(GeneralException e) {
                        Log.d(TAG, "onFailedCustom: " + e.getError());
                        // Unlike the details fetch, this post forwards the exception's own message
                        // rather than a string resource.
                        onCallCompleteListener.onFailure(e.getMessage());
                    }

                    @Override
                    public void onNoNetworkFound() {
                        onCallCompleteListener.onFailure("No Network");
                    }

                    @Override
                    public void onSpecialSuccess(String success) {

                    }
                });
    }

    /**
     * A null url means "resume loading graduation details"; a non-null url means "resume the media
     * fetch for url". Failures reach a waiting details callback, or are shown as a toast.
     */
    private void getAuthenticationForCourse(final String url) {
        // Authenticates the course with the app access token, the stored account id and a device
        // id derived from that account id. Success stores a new courseToken.
        String action = getString(R.string.COURSE_AUTHENTICATION);
        String authToken = TokenSecurityUtility.getAccessToken(getApplicationContext());
        String accountId = SharedPref.getAccountId(this);
        String deviceId = Belravan.getInstance().getDeviceUniqueId(accountId);
        ServerInterface.doServerCall(this,
                Belravan.getCourseServer().authenticateCourse(action, authToken,
                        course.getId(), accountId, groupId, profileId, deviceId, "A"),
                new ServerCallListener() {
                    @Override
                    public void onSuccess(Response response) {
                        // The response code is checked before the body, so a matching code closes
                        // the activity even when a body is present.
                        if (response.code() == COURSE_NOT_SUBSCRIBED) {
                            GraduationActivity.this.finish();
                            return;
                        }
                        CourseAuth auth = (CourseAuth) response.body();
                        // An empty body or data returns without calling any callback, so
                        // pendingDetailsCallback keeps its value.
                        if (auth == null || auth.getData() == null) {
                            return;
                        }
                        courseToken = auth.getData().getAt();
                        if (url == null) {
                            if (pendingDetailsCallback != null) {
                                // The pending callback is cleared before the details call, so a
                                // fetch that has to authenticate again can park the callback once
                                // more.
                                OnCallComplete pending = pendingDetailsCallback;
                                pendingDetailsCallback = null;
                                getGraduationDetails(pending);
                            } else {
                                // getGraduationDetails(null) parks nothing, so this branch runs a
                                // fresh fetch with its own progress dialog.
                                fetchGraduationDetailsWithDialog();
                            }
                        } else {
                            getMediaUrl(url);
                        }
                    }

                    @Override
                    public void onTokenRefreshed() {
                        // A token refresh during authentication retries authentication with the
                        // same url, so the resumed action does not change.
                        getAuthenticationForCourse(url);
                    }

                    @Override
                    public void onGenericFailure(GenericException e) {
                        Log.d(TAG, "onGenericFailure: " + e.getMessage());
                        notifyAuthenticationFailure(url, e.getMessage());
                    }

                    @Override
                    public void onFailedCustom(GeneralException e) {
                        Log.d(TAG, "onFailedCustom: " + e.getMessage());
                        notifyAuthenticationFailure(url, getString(R.string.generic_failed_message));
                    }

                    @Override
                    public void onNoNetworkFound() {
                        notifyAuthenticationFailure(url, getString(R.string.no_internet_found_longer));
                    }

                    @Override
                    public void onSpecialSuccess(String success) {

                    }
                });
    }

    /**
     * Works like getAuthenticationForCourse, but success replays the given post. Failures are
     * toasted or ignored and never reach onCallCompleteListener.
     */
    private void getAuthenticationForCourseForPosting(final Object name, final String value, final int type, @NonNull final OnCallComplete onCallCompleteListener) {
        String action = getString(R.string.COURSE_AUTHENTICATION);
        String authToken = TokenSecurityUtility.getAccessToken(getApplicationContext());
        String accountId = SharedPref.getAccountId(this);
        String deviceId = Belravan.getInstance().getDeviceUniqueId(accountId);
        ServerInterface.doServerCall(this,
                Belravan.getCourseServer().authenticateCourse(action, authToken,
                        course.getId(), accountId, groupId, profileId, deviceId, "A"),
                new ServerCallListener() {
                    @Override
                    public void onSuccess(Response response) {
                        if (response.code() == COURSE_NOT_SUBSCRIBED) {
                            GraduationActivity.this.finish();
                            return;
                        }
                        CourseAuth auth = (CourseAuth) response.body();
                        if (auth == null || auth.getData() == null) {
                            return;
                        }
                        // The post is replayed only after the token is stored, so the replay
                        // passes its null-token check instead of authenticating again.
                        courseToken = auth.getData().getAt();
                        postGraduationDetails(name, value, type, onCallCompleteListener);
                    }

                    @Override
                    public void onTokenRefreshed() {
                        getAuthenticationForCourseForPosting(name, value, type, onCallCompleteListener);
                    }

                    @Override
                    public void onGenericFailure(GenericException e) {
                        Log.d(TAG, "onGenericFailure: " + e.getMessage());
                        Toast.makeText(GraduationActivity.this, e.getMessage(),
                                Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onFailedCustom(GeneralException e) {
                        Log.d(TAG, "onFailedCustom: " + e.getMessage());
                        Toast.makeText(GraduationActivity.this, "Failed to get data"
                                , Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onNoNetworkFound() {

                    }

                    @Override
                    public void onSpecialSuccess(String success) {

                    }
                });
    }

    /**
     * A parked details callback receives the message, and is cleared first in case it starts
     * another fetch. Media fetches, and failures with no parked callback, show a short toast.
     */
    private void notifyAuthenticationFailure(String url, String message) {
        if (url == null && pendingDetailsCallback != null) {
            OnCallComplete pending = pendingDetailsCallback;
            pendingDetailsCallback = null;
            pending.onFailure(message);
        } else {
            Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // Progress is the position as a share of the last index. For example, with nine pages,
        // position 4 gives 4/8 × 100 = 50 and the last page gives 100.
        int pageCount = mPagerAdapter.getCount() - 1;
        pagerIndicatorSteps.setProgress((int) (((float) position / pageCount) * 100));
        // The back button is hidden on the first step and on the final page.
        if (position == 0 || position == pageCount) {
            previousButton.setVisibility(View.GONE);
        } else {
            previousButton.setVisibility(View.VISIBLE);

        }
        // The keyboard is closed on the NPS, what-went-wrong and email pages.
        if (position == 0 || position == 1 || position == 4) {
            closeKeyboard();
        }
        // getItem returns the instance that setupViewPager stored in the list; it does not create
        // a new fragment.
        Fragment fragment = mPagerAdapter.getItem(position);
        if (fragment instanceof GraduationNpsFragment) {
            ((GraduationNpsFragment) fragment).inflateViews();
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    /**
     * Moves back one step, with two jumps that mirror the forward skips. From feedback it goes to
     * what went wrong when the rating is below 9, otherwise to NPS. For example, "7" goes to page
     * 1 and "9" goes to page 0. If the status or its details are null on page 2, nothing happens.
     * From identity on an unpaid course it goes back two pages to email, skipping the address
     * page.
     */
    @OnClick(R.id.button_graduation_previous)
    void onPreviousButtonClick() {
        if (viewPager.getCurrentItem() == 2) {
            if (courseGraduationStatus != null &&
                    courseGraduationStatus.getData() != null &&
                    courseGraduationStatus.getData().getDetails() != null) {
                if (Integer.parseInt(courseGraduationStatus.getData().getDetails().getRtng()) < 9) {
                    viewPager.setCurrentItem(1, false);
                } else {
                    viewPager.setCurrentItem(0, false);
                }
            }
        } else if (viewPager.getCurrentItem() == 6 && !course.isiPaid()) {
            viewPager.setCurrentItem(viewPager.getCurrentItem() - 2, false);
        } else {
            viewPager.setCurrentItem(viewPager.getCurrentItem() - 1, false);
        }
    }

    @Override
    public void onRatingSubmitted(GraduationNpsFragment fragment, final String rating) {
        // The local status changes before the post and stays changed even if the post fails.
        if (courseGraduationStatus != null && courseGraduationStatus.getData() != null &&
                courseGraduationStatus.getData().getDetails() != null) {
            courseGraduationStatus.getData().getDetails().setRtng(rating);
        }
        // The rating is posted as a feedback-type request, with the rating in the secondary slot
        // and null text.
        postGraduationDetails(null, rating, TYPE_FEEDBACK, new OnCallComplete() {
            @Override
            public void onSuccess(Response response) {
                // A rating below 9 goes to what went wrong; any other value skips to feedback. For
                // example, "8" goes to page 1 and "10" goes to page 2.
                if (Integer.valueOf(rating) < 9) {
                    viewPager.setCurrentItem(1, false);
                } else {
                    viewPager.setCurrentItem(2, false);
                }
            }

            @Override
            public void onFailure(String message) {
                Toast.makeText(GraduationActivity.this, "Failed to update data",
                        Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    public void onWhatsWrongSubmitted(GraduationWrongedFragment fragment, final List<String> listOfWrong) {
        if (courseGraduationStatus != null && courseGraduationStatus.getData() != null &&
                courseGraduationStatus.getData().getDetails() != null) {
            courseGraduationStatus.getData().getDetails().setAlreadyNpsSelected(listOfWrong);
        }
        postGraduationDetails(listOfWrong, null, TYPE_WHAT_WENT_WRONG, new OnCallComplete() {
            @Override
            public void onSuccess(Response response) {
                // After what went wrong, the flow continues to feedback on page 2.
                viewPager.setCurrentItem(2, false);
            }

            @Override
            public void onFailure(String message) {
                Toast.makeText(GraduationActivity.this, "Failed to update data",
                        Toast.LENGTH_SHORT).show();
            }
        });

    }

    @Override
    public void onFeedbackSubmitted(GraduationFeedbackFragment fragment, final String feedback) {
        if (courseGraduationStatus != null && courseGraduationStatus.getData() != null &&
                courseGraduationStatus.getData().getDetails() != null) {
            courseGraduationStatus.getData().getDetails().setFdbk(feedback);
        }
        postGraduationDetails(feedback, null, TYPE_FEEDBACK, new OnCallComplete() {
            @Override
            public void onSuccess(Response response) {
                // After feedback, the flow continues to the name page, 3.
                viewPager.setCurrentItem(3, false);
            }

            @Override
            public void onFailure(String message) {
                Toast.makeText(GraduationActivity.this, "Failed to update data",
                        Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    public void onNameSubmitted(GraduationNameFragment fragment, final String studentName) {
        if (courseGraduationStatus != null && courseGraduationStatus.getData() != null &&
                courseGraduationStatus.getData().getDetails() != null) {
            courseGraduationStatus.getData().getDetails().setStudentName(studentName);
        }

        postGraduationDetails(studentName, null, TYPE_NAME, new OnCallComplete() {
            @Override
            public void onSuccess(Response response) {
                // After the name, the flow continues to the email page, 4.
                viewPager.setCurrentItem(4, false);
            }

            @Override
            public void onFailure(String message) {
                Toast.makeText(GraduationActivity.this, "Failed to update data", Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    public void onEmailSubmitted(GraduationEmailFragment fragment, final String email) {
        if (courseGraduationStatus != null && courseGraduationStatus.getData() != null &&
                courseGraduationStatus.getData().getDetails() != null) {
            courseGraduationStatus.getData().getDetails().setEmail(email);
        }
        postGraduationDetails(email, null, TYPE_EMAIL, new OnCallComplete() {
            @Override
            public void onSuccess(Response response) {
                // Paid courses go to the address page. Unpaid courses skip it and go to identity,
                // which matches the two-page jump back in onPreviousButtonClick.
                if (course.isiPaid()) {
                    viewPager.setCurrentItem(5, false);
                } else {
                    viewPager.setCurrentItem(6, false);
                }
            }

            @Override
            public void onFailure(String message) {
                Toast.makeText(GraduationActivity.this, "Failed to update data", Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    public void onContactSubmitted(GraduationAddressFragment fragment, final CourseGraduationStatus.CourseGraduationDataEntity.Address address) {
        closeKeyboard();
        // A null address posts nothing and keeps the pager on the address page.
        if (address == null) {
            viewPager.setCurrentItem(5, false);
            return;
        }
        if (courseGraduationStatus != null && courseGraduationStatus.getData() != null &&
                courseGraduationStatus.getData().getDetails() != null) {
            // The address is stored on the data object, not on details, even though the guard
            // checks details.
            courseGraduationStatus.getData().setAddress(address);
        }
        postGraduationDetails(address, null, TYPE_ADDRESS, new OnCallComplete() {
            @Override
            public void onSuccess(Response response) {
                // After the address, the flow continues to identity on page 6.
                viewPager.setCurrentItem(6, false);
            }

            @Override
            public void onFailure(String message) {
                Toast.makeText(GraduationActivity.this, "Failed to update data", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Hides the soft keyboard using the pager's window token. When the input service is
     * unavailable it does nothing.
     */
    private void closeKeyboard() {
        InputMethodManager inputManager = (InputMethodManager) getSystemService(
                Context.INPUT_METHOD_SERVICE);
        if (inputManager != null) {
            inputManager.hideSoftInputFromWindow(viewPager.getWindowToken(), 0);
        }
    }

    /**
     * Starts one upload per local path, passing the value 1. Photo uploads pass 2. An empty array
     * starts nothing.
     */
    @Override
    public void onIdentityUploadClick(GraduationIdentityFragment fragment, String[] localFiles) {
        for (String localFile : localFiles) {
            CourseUploadService.startUpload(this, profileId, groupId, localFile, 1);
        }
    }

    @Override
    public void onIdentityUploadStopClick() {
    }

    /**
     * Stores the uploaded identity and posts it. Success goes to the photo page, 7.
     */
    @Override
    public void onIdentityUploaded(GraduationIdentityFragment fragment, final String identity) {
        if (courseGraduationStatus != null && courseGraduationStatus.getData() != null &&
                courseGraduationStatus.getData().getDetails() != null) {
            courseGraduationStatus.getData().getDetails().setIdnt(identity);
        }
        postGraduationDetails(identity, null, TYPE_IDENTITY, new OnCallComplete() {
            @Override
            public void onSuccess(Response response) {
                viewPager.setCurrentItem(7, false);
            }

            @Override
            public void onFailure(String message) {
                Toast.makeText(GraduationActivity.this, "Failed to upload file", Toast.LENGTH_LONG).show();
            }
        });

    }

    @Override
    public void onIdentityDownload(GraduationIdentityFragment fragment, String url) {
        // Resolves the identity file through the same signed-URL download path the photo uses.
        getMediaUrl(url);
    }

    @Override
    public void onPhotoUploadClick(GraduationPhotoFragment fragment, String[] localFiles) {
        for (String localFile : localFiles) {
            CourseUploadService.startUpload(this, profileId, groupId, localFile, 2);
        }
    }

    @Override
    public void onPhotoUploaded(GraduationPhotoFragment fragment, final String photo) {
        if (courseGraduationStatus != null && courseGraduationStatus.getData() != null &&
                courseGraduationStatus.getData().getDetails() != null) {
            // Once the photo is posted, success goes to the final page, 8.
            courseGraduationStatus.getData().getDetails().setUserImage(photo);
        }
        postGraduationDetails(photo, null, TYPE_PHOTO, new OnCallComplete() {
            @Override
            public void onSuccess(Response response) {
                viewPager.setCurrentItem(8, false);
            }

            @Override
            public void onFailure(String message) {
                Toast.makeText(GraduationActivity.this, "Failed to upload file", Toast.LENGTH_LONG).show();
            }
        });

    }

    @Override
    public void onPhotoDownload(GraduationPhotoFragment fragment, String url) {
        getMediaUrl(url);
    }

    /**
     * If LinkedIn keys are already loaded, the web view opens at once with request code 100.
     * Otherwise the details are fetched again and the web view opens from the fetch's success.
     */
    @Override
    public void onLinkedInAddClick(GraduationFinalFragment fragment) {
        if (courseGraduationStatus != null && courseGraduationStatus.getData() != null &&
                courseGraduationStatus.getData().getLinkedKeys() != null) {
            startActivityForResult(CourseWebViewActivity.getIntent(this,
                    "https://www.linkedin.com/profile/add?startTask=CERTIFICATION_NAME",
                    profileId, groupId, courseGraduationStatus.getData().getLinkedKeys()), 100);
        } else {
            Toast.makeText(this, "Please Wait...", Toast.LENGTH_LONG).show();
            getGraduationDetails(new OnCallComplete() {
                @Override
                public void onSuccess(Response response) {
                    startActivityForResult(CourseWebViewActivity.getIntent(GraduationActivity.this,
                            "https://www.linkedin.com/profile/add?startTask=CERTIFICATION_NAME",
                            profileId, groupId, courseGraduationStatus.getData().getLinkedKeys()), 100);
                }

                @Override
                public void onFailure(String message) {
                    Toast.makeText(GraduationActivity.this, getString(R.string.generic_failed_message), Toast.LENGTH_LONG).show();
                }
            });
        }

    }

    /**
     * Rebuilds the pager from the current status and restarts at the first step with progress
     * reset. If the status is null, it fetches first. Both paths reset the same three views.
     */
    @Override
    public void onEditDetailsClick(GraduationFinalFragment fragment) {
        if (courseGraduationStatus == null) {
            getGraduationDetails(new OnCallComplete() {
                @Override
                public void onSuccess(Response response) {
                    setupViewPager();
                    viewPager.setCurrentItem(0, false);
                    pagerIndicatorSteps.setProgress(0);
                    previousButton.setVisibility(View.GONE);
                }

                @Override
                public void onFailure(String message) {
                    Toast.makeText(GraduationActivity.this, getString(R.string.generic_failed_message), Toast.LENGTH_LONG).show();
                }
            });
        } else {
            setupViewPager();
            viewPager.setCurrentItem(0, false);
            pagerIndicatorSteps.setProgress(0);
            previousButton.setVisibility(View.GONE);
        }
    }

    @Override
    public void onGraduateClick(GraduationFinalFragment fragment) {
        // The final page's graduate action leads only to the certificate request and its download.
        applyForCertification();
    }

    /**
     * Keeps the fragments in the order they were added, and returns the stored instance for each
     * position. The position indexes used throughout the activity depend on this order.
     */
    private static class CoursePagerAdapter extends FragmentStatePagerAdapter {

        private final List<Fragment> mFragmentList = new ArrayList<>();

        CoursePagerAdapter(FragmentManager fragmentManager) {
            super(fragmentManager);
        }

        @Override
        public Fragment getItem(int position) {
            return mFragmentList.get(position);
        }

        @Override
        public int getCount() {
            return mFragmentList.size();
        }


        void addFragment(Fragment fragment) {
            mFragmentList.add(fragment);
        }
    }

    /**
     * Reports the result of a fetch or post. onFailure receives a message that is ready to show to
     * the user.
     */
    private interface OnCallComplete {
        void onSuccess(Response response);

        void onFailure(String message);
    }

}
