/*
 * Shows a course's resources in a bottom-sheet dialog; a tap either downloads the resource through
 * a signed URL or opens its link in a web view. openSheet packs the course, group, ids, mode and
 * resource list into arguments. onCreate restores Icepick state and takes the list, and
 * setupDialog binds the views, copies the other arguments into fields and fills the adapter. For
 * typ 1 or 3, a tap first authenticates the course to get a course token, then asks for a media
 * URL and passes it to DownloadService. A token refresh in either request restarts from
 * authentication.
 */
package com.belravan.fragments.courses;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.belravan.Belravan;
import com.belravan.R;
import com.belravan.activity.GeneralWebViewActivity;
import com.belravan.adapter.course.CourseResourcesAdapter;
import com.belravan.controllers.ServerInterface;
import com.belravan.exception.GeneralException;
import com.belravan.exception.GenericException;
import com.belravan.interfaces.ServerCallListener;
import com.belravan.model.Group;
import com.belravan.model.SharedPref;
import com.belravan.model.course.Course;
import com.belravan.model.course.CourseAuth;
import com.belravan.model.course.CourseContent;
import com.belravan.model.feed.FeedMediaTokenBase;
import com.belravan.model.others.Others;
import com.belravan.service.DownloadService;
import com.belravan.tokenSecurity.TokenSecurityUtility;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

import icepick.Icepick;
import icepick.State;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Response;

public class CourseResourcesLinkPdfFragment extends BottomSheetDialogFragment implements CourseResourcesAdapter.CourseResourceListener {

    public static final String TAG = CourseResourcesLinkPdfFragment.class.getName();

    /**
     * Response code that makes the authentication callback close the sheet instead of going on to
     * the download.
     */
    private static final int COURSE_NOT_SUBSCRIBED = 250;

    /**
     * Key for the resource list; unlike the other keys it is read in onCreate, not in
     * getValuesFromArguments.
     */
    private static final String ARG_RESOURCES = "ARG_RESOURCES";

    public static final String GROUP = "group";
    public static final String GROUP_ID = "group_id";
    public static final String KEY_CONTENT_ID = "KEY_CONTENT_ID";
    public static final String PROFILE_ID = "profile_id";
    public static final String KEY_COURSE = "KEY_COURSE";
    public static final String KEY_COURSE_CONTENT = "KEY_COURSE_CONTENT";
    public static final String KEY_COURSE_TOKEN = "KEY_COURSE_TOKEN";
    public static final String KEY_MODE = "KEY_MODE";

    @State
    String contentId;
    @State
    Course course;
    @State
    CourseContent courseContent;
    @State
    String courseToken;
    @State
    String groupId;
    @State
    Group group;
    @State
    String profileId;
    @State
    int mode;
    @State
    ArrayList<Others> resources;

    @BindView(R.id.img_close)
    ImageView imgClose;
    @BindView(R.id.layout_nothing)
    ConstraintLayout layoutNothing;
    @BindView(R.id.generic_list)
    RecyclerView recyclerView;
    @BindView(R.id.txt_nothing)
    TextView txtNothing;

    private CourseResourcesAdapter adapter;

    /**
     * Puts every value into a fresh fragment's arguments and shows it on the given manager; a null
     * or empty resources list makes the sheet show its empty message.
     */
    public static void openSheet(FragmentManager fm, String profileId, String groupId,
                                 Course course, CourseContent courseContent, String courseToken,
                                 Group group, String contentId, int mode,
                                 ArrayList<Others> resources){
        CourseResourcesLinkPdfFragment fragment = new CourseResourcesLinkPdfFragment();
        Bundle bundle = new Bundle();
        bundle.putString(PROFILE_ID, profileId);
        bundle.putString(GROUP_ID, groupId);
        bundle.putParcelable(KEY_COURSE, course);
        bundle.putParcelable(GROUP, group);
        bundle.putString(KEY_COURSE_TOKEN, courseToken);
        bundle.putString(KEY_CONTENT_ID, contentId);
        bundle.putParcelable(KEY_COURSE_CONTENT, courseContent);
        bundle.putInt(KEY_MODE, mode);
        bundle.putParcelableArrayList(ARG_RESOURCES, resources);
        fragment.setArguments(bundle);
        fragment.show(fm, fragment.getTag());
    }

    /**
     * Called from setupDialog, after onCreate, so any of these values Icepick restored are
     * replaced by the arguments whenever arguments exist; a missing KEY_MODE makes getInt give 0.
     */
    private void getValuesFromArguments() {
        if (getArguments() != null) {
            Bundle arguments = getArguments();
            profileId = arguments.getString(PROFILE_ID);
            groupId = arguments.getString(GROUP_ID);
            courseToken = arguments.getString(KEY_COURSE_TOKEN);
            contentId = arguments.getString(KEY_CONTENT_ID);
            course = arguments.getParcelable(KEY_COURSE);
            courseContent = arguments.getParcelable(KEY_COURSE_CONTENT);
            group = arguments.getParcelable(GROUP);
            mode = arguments.getInt(KEY_MODE);
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // State is restored first, then the list is read again from arguments, so the arguments'
        // list wins whenever arguments are present.
        Icepick.restoreInstanceState(this, savedInstanceState);
        if (getArguments() != null){
            resources = getArguments().getParcelableArrayList(ARG_RESOURCES);
        }
    }

    @SuppressLint("RestrictedApi")
    @Override
    public void setupDialog(@NonNull Dialog dialog, int style) {
        super.setupDialog(dialog, style);
        // Inflated without a parent and then set as the dialog content; the behavior lookup below
        // depends on setContentView having attached it, because the parent's layout params hold
        // the BottomSheetBehavior.
        View contentView = View.inflate(getContext(), R.layout.generic_list, null);
        dialog.setContentView(contentView);
        ButterKnife.bind(this, contentView);

        // Set callback on dialog state change so it closes on drag down
        CoordinatorLayout.Behavior behavior = ((CoordinatorLayout.LayoutParams) ((View) contentView.getParent())
                .getLayoutParams())
                .getBehavior();
        // When the sheet's behavior is a BottomSheetBehavior, the callback closes the fragment
        // once a drag hides the sheet.
        if (behavior != null && behavior instanceof BottomSheetBehavior)
            ((BottomSheetBehavior) behavior).setBottomSheetCallback(mBottomSheetBehaviorCallback);

        // The fields must be filled before any tap, because both network calls read course,
        // groupId and profileId.
        getValuesFromArguments();
        initRecyclerView();
    }

    @OnClick(R.id.img_close)
    void onImageCloseClick(){
        getDialog().dismiss();
    }

    /**
     * Sets a vertical linear layout with item animations off and attaches the adapter, with this
     * fragment as the click listener.
     */
    private void initRecyclerView() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());

        recyclerView.setHasFixedSize(true);
        recyclerView.setOverScrollMode(View.OVER_SCROLL_ALWAYS);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setItemAnimator(null);

        adapter = new CourseResourcesAdapter(getActivity(), resources, this);

        recyclerView.setHasFixedSize(true);
        recyclerView.setAdapter(adapter);

        // The empty message shows when resources is null or has no items. For example, null or
        // size 0 gives VISIBLE, while 3 items give GONE.
        layoutNothing.setVisibility(resources != null && resources.size() > 0 ? View.GONE : View.VISIBLE);
        txtNothing.setText("No resources attached");
    }


    /*========================================
    -----------CONTENT DOWNLOADER-----------
    =========================================*/

    @Override
    public void onCourseResourceClicked(int position, Others resource) {
        // Typ 1 and 3 go through authentication and download. Any other value opens its URL in
        // GeneralWebViewActivity under the "load_url" extra.
        if (resource.getTyp() == 1 || resource.getTyp() == 3){
            getAuthenticationForCourse(resource.getUrl(), resource);
        }
        else {
            Intent intent = new Intent(getActivity(), GeneralWebViewActivity.class);
            intent.putExtra("load_url", resource.getUrl());
            startActivity(intent);
        }
    }

    /**
     * Gives the suffix added to the resource name: typ 1 gives ".pdf", 3 gives ".psd" and anything
     * else an empty string. For example, name "Notes" with typ 1 becomes "Notes.pdf".
     */
    private String getFileExtension(Others others) {
        if (others.getTyp() == 1){
            return ".pdf";
        }
        else if (others.getTyp() == 3){
            return ".psd";
        }
        return "";
    }

    /*========================================
    ================MEDIA-URL===============
    =========================================*/

    private void getAuthenticationForCourse(final String mediaUrl, final Others resource) {
        // Sends the access token, course id, account id, group, profile, a device id derived from
        // the account id and the literal "A"; course must be non-null here.
        String route = getString(R.string.COURSE_AUTHENTICATION);
        String accessToken = TokenSecurityUtility.getAccessToken(getContext());

        String accountId = SharedPref.getAccountId(getContext());
        String deviceId = Belravan.getInstance().getDeviceUniqueId(accountId);

        Call<CourseAuth> authenticate = Belravan.getCourseServer().authenticateCourse(route, accessToken,
                course.getId(), accountId, groupId, profileId, deviceId, "A");
        ServerInterface.doServerCall(getContext(), authenticate, new ServerCallListener() {
            @Override
            public void onSuccess(Response response) {
                // Checked before the body is read, so a 250 code closes the sheet and nothing is
                // downloaded.
                if(response.code() == COURSE_NOT_SUBSCRIBED){
                    getDialog().dismiss();
                    return;
                }
                CourseAuth courseResponse = (CourseAuth) response.body();
                if (courseResponse == null || courseResponse.getData() == null)
                    return;

                // Save course token
                courseToken = courseResponse.getData().getAt();
                if (courseToken == null) {
                    Toast.makeText(getContext(), getString(R.string.generic_failed_message), Toast.LENGTH_SHORT).show();
                    return;
                }

                getMediaUrl(mediaUrl, resource);
            }

            @Override
            public void onSpecialSuccess(String message) {

            }

            // After a token refresh the same authentication request is sent again with the same
            // URL and resource.
            @Override
            public void onTokenRefreshed() {
                //Retry
                getAuthenticationForCourse(mediaUrl, resource);
            }

            // Generic failures toast the exception's own message, while custom failures and a
            // missing network show fixed string resources.
            @Override
            public void onGenericFailure(GenericException e) {
                Log.d(TAG, "onGenericFailure: " + e.getMessage());
                Toast.makeText(getContext(), e.getMessage(), Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onFailedCustom(GeneralException e) {
                Log.d(TAG, "onFailedCustom: " + e.getMessage());
                Toast.makeText(getContext(), getString(R.string.generic_failed_message), Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onNoNetworkFound() {
                Toast.makeText(getContext(), getString(R.string.no_internet_found_longer), Toast.LENGTH_SHORT).show();
            }
        });
    }

    private void getMediaUrl(final String mediaUrl, Others resource) {
        // With no course token the flow starts again at authentication, which calls back into this
        // method once a token is stored.
        if (courseToken == null){
            getAuthenticationForCourse(mediaUrl, resource);
            return;
        }

        // Asks for a signed URL for the resource's url using the access token, profile and group.
        String route = getString(R.string.COURSE_GET_MEDIA_URL);
        String accessToken = TokenSecurityUtility.getAccessToken(getContext());

        Call<FeedMediaTokenBase> courseMediaUrl = Belravan.getCourseServer()
                .getCourseMediaUrl(route, accessToken, profileId, groupId, mediaUrl);
        ServerInterface.doServerCall(getContext(), courseMediaUrl, new ServerCallListener() {
            @Override
            public void onSpecialSuccess(String message) {

            }

            @Override
            public void onSuccess(Response response) {
                FeedMediaTokenBase feedMediaTokenBase = (FeedMediaTokenBase) response.body();
                if (feedMediaTokenBase == null)
                    return;

                // The signed URL and the file name built from getNm plus the extension go to
                // DownloadService. Any exception from starting the download is only logged, so the
                // user sees nothing.
                String url = feedMediaTokenBase.getData().getSignedUrl();
                Log.d(TAG, "onImagePickerSuccess");
                try {
                    DownloadService.startDownload(getActivity(), url, resource.getNm() + getFileExtension(resource));
                } catch (Exception e) {
                    Log.d(TAG, "onImagePickerSuccess: " + e.getMessage());
                }


            }

            // Retries from authentication, not from this request, so a new course token is fetched
            // before the media URL is asked for again.
            @Override
            public void onTokenRefreshed() {
                //Retry
                getAuthenticationForCourse(mediaUrl, resource);
            }

            @Override
            public void onGenericFailure(GenericException e) {
                Log.d(TAG, "onGenericFailure: " + e.getMessage());
                Toast.makeText(getContext(), e.getMessage(), Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onFailedCustom(GeneralException e) {
                Log.d(TAG, "onFailedCustom: " + e.getError());
                Toast.makeText(getContext(), getString(R.string.generic_failed_message), Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onNoNetworkFound() {
                Toast.makeText(getContext(), getString(R.string.no_internet_found_longer), Toast.LENGTH_SHORT).show();
            }
        });
    }



    /*========================================
    ================CALLBACKS===============
    =========================================*/

    /**
     * Detects swipe down event on bottom sheet
     */
    private BottomSheetBehavior.BottomSheetCallback mBottomSheetBehaviorCallback
            = new BottomSheetBehavior.BottomSheetCallback() {
        @Override
        public void onStateChanged(@NonNull View bottomSheet, int newState) {
            // Only the hidden state closes the fragment; every other state and every slide offset
            // is ignored.
            if (newState == BottomSheetBehavior.STATE_HIDDEN) {
                dismiss();
            }
        }

        @Override
        public void onSlide(@NonNull View bottomSheet, float slideOffset) {}
    };
}
