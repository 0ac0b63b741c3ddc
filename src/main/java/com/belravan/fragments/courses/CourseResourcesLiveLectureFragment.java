/*
 * Shows a bottom sheet listing the resources attached to a live lecture, and turns a tap on one
 * into either a web view or an authenticated download. openSheet packs every input into fragment
 * arguments; onCreate reads the resource list, and setupDialog binds views, reads the remaining
 * arguments and fills the list. A tap on a downloadable resource first asks the course server for
 * a course token, then requests a signed media URL, and finally passes that URL to the download
 * service. Fields marked for saved state survive recreation, but the argument reads run later and
 * replace them whenever arguments are present.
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
import com.belravan.adapter.course.CourseLiveResourcesAdapter;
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

/**
 * Acts as the adapter's listener, so each row tap arrives in onCourseResourceClicked.
 */
public class CourseResourcesLiveLectureFragment extends BottomSheetDialogFragment implements CourseLiveResourcesAdapter.CourseResourceListener {

    public static final String TAG = CourseResourcesLiveLectureFragment.class.getName();


    public static final String GROUP = "group";
    public static final String GROUP_ID = "group_id";
    public static final String PROFILE_ID = "profile_id";
    public static final String KEY_COURSE = "KEY_COURSE";
    public static final String KEY_COURSE_TOKEN = "KEY_COURSE_TOKEN";
    public static final String KEY_CONTENT_ID = "KEY_CONTENT_ID";
    private static final String ARG_RESOURCES = "ARG_RESOURCES";
    public static final String KEY_COURSE_CONTENT = "KEY_COURSE_CONTENT";
    public static final String KEY_MODE = "KEY_MODE";

    /**
     * Response status that the authentication call treats as the unsubscribed case: when the
     * server answers with it, the sheet closes instead of reading a token.
     */
    private static final int COURSE_NOT_SUBSCRIBED = 250;

    @BindView(R.id.generic_list)
    RecyclerView recyclerView;
    @BindView(R.id.img_close)
    ImageView imgClose;
    @BindView(R.id.layout_nothing)
    ConstraintLayout layoutNothing;
    @BindView(R.id.txt_nothing)
    TextView txtNothing;

    /**
     * Each field below is saved and restored by the companion state class, which reads and writes
     * it directly from the same package, so these fields cannot be made private.
     */
    @State
    Course course;
    @State
    CourseContent courseContent;
    @State
    Group group;
    @State
    String groupId;
    @State
    String profileId;
    @State
    String courseToken;
    @State
    String contentId;
    @State
    ArrayList<Others> resources;
    @State
    int mode;

    private CourseLiveResourcesAdapter adapter;


    /**
     * Builds the argument Bundle under the key constants above and shows the sheet. These keys
     * must match the ones read back in getValuesFromArguments and onCreate, or the value arrives
     * as null, or 0 for mode.
     */
    public static void openSheet(FragmentManager fm, String profileId, String groupId, Course course, CourseContent courseContent, String courseToken, Group group, String contentId, int mode, ArrayList<Others> resources) {
        CourseResourcesLiveLectureFragment fragment = new CourseResourcesLiveLectureFragment();
        Bundle bundle = new Bundle();
        bundle.putString(CourseResourcesLiveLectureFragment.PROFILE_ID, profileId);
        bundle.putString(CourseResourcesLiveLectureFragment.GROUP_ID, groupId);
        bundle.putParcelable(CourseResourcesLiveLectureFragment.KEY_COURSE, course);
        bundle.putParcelable(CourseResourcesLiveLectureFragment.GROUP, group);
        bundle.putString(CourseResourcesLiveLectureFragment.KEY_COURSE_TOKEN, courseToken);
        bundle.putString(CourseResourcesLiveLectureFragment.KEY_CONTENT_ID, contentId);
        bundle.putParcelable(CourseResourcesLiveLectureFragment.KEY_COURSE_CONTENT, courseContent);
        bundle.putInt(CourseResourcesLiveLectureFragment.KEY_MODE, mode);
        bundle.putParcelableArrayList(CourseResourcesLiveLectureFragment.ARG_RESOURCES, resources);
        fragment.setArguments(bundle);
        fragment.show(fm, fragment.getTag());
    }

    /**
     * Copies every argument except the resource list into the fields. With no arguments the fields
     * keep their current, possibly restored, values; a missing mode key yields 0.
     */
    private void getValuesFromArguments() {
        if (getArguments() != null) {
            Bundle bundle = getArguments();
            profileId = bundle.getString(PROFILE_ID);
            groupId = bundle.getString(GROUP_ID);
            courseToken = bundle.getString(KEY_COURSE_TOKEN);
            contentId = bundle.getString(KEY_CONTENT_ID);
            course = bundle.getParcelable(KEY_COURSE);
            courseContent = bundle.getParcelable(KEY_COURSE_CONTENT);
            group = bundle.getParcelable(GROUP);
            mode = bundle.getInt(KEY_MODE);
        }
    }


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Restoring first lets the resource list read from the arguments just below replace the
        // restored copy whenever arguments exist.
        Icepick.restoreInstanceState(this, savedInstanceState);
        if (getArguments() != null) {
            resources = getArguments().getParcelableArrayList(ARG_RESOURCES);
        }
    }

    /**
     * Inflates the list layout into the dialog, binds the views, hooks the drag callback and then
     * fills the list, in that order.
     */
    @SuppressLint("RestrictedApi")
    @Override
    public void setupDialog(@NonNull Dialog dialog, int style) {
        super.setupDialog(dialog, style);
        View contentView = View.inflate(getContext(), R.layout.generic_list, null);
        dialog.setContentView(contentView);
        // Binding must come before initRecyclerView, which touches the bound views.
        ButterKnife.bind(this, contentView);
        // The inflated view's parent is the sheet container inside a CoordinatorLayout, and its
        // layout params carry the behavior that reports drag states.
        CoordinatorLayout.LayoutParams layoutParams =
                (CoordinatorLayout.LayoutParams) ((View) contentView.getParent()).getLayoutParams();
        CoordinatorLayout.Behavior behavior = layoutParams.getBehavior();
        if (behavior != null && behavior instanceof BottomSheetBehavior) {
            ((BottomSheetBehavior) behavior).setBottomSheetCallback(mBottomSheetBehaviorCallback);
        }
        getValuesFromArguments();
        initRecyclerView();
    }

    @OnClick(R.id.img_close)
    void onImageCloseClick() {
        getDialog().dismiss();
    }

    private void initRecyclerView() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setHasFixedSize(true);
        recyclerView.setOverScrollMode(View.OVER_SCROLL_ALWAYS);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setItemAnimator(null);

        adapter = new CourseLiveResourcesAdapter(getActivity(), resources, this);
        recyclerView.setHasFixedSize(true);
        recyclerView.setAdapter(adapter);


        // The empty-state panel shows when the list is null or has no items; a null list from
        // missing arguments, for example, shows "No resources attached".
        layoutNothing.setVisibility(resources != null && resources.size() > 0 ? View.GONE : View.VISIBLE);
        txtNothing.setText("No resources attached");
    }

    @Override
    public void onCourseResourceClicked(int position, Others requiredResource) {
        // Types 1 and 3 go through the token-protected download path; any other type opens its URL
        // unchanged in the in-app web view.
        if (requiredResource.getTyp() == 1 || requiredResource.getTyp() == 3) {
            getAuthenticationForCourse(requiredResource.getUrl(), requiredResource);
        } else {
            Intent intent = new Intent(getActivity(), GeneralWebViewActivity.class);
            intent.putExtra("load_url", requiredResource.getUrl());
            startActivity(intent);
        }
    }

    /**
     * Picks the suffix added to the resource name for the saved file: type 1 gives ".pdf", type 3
     * gives ".psd", and anything else gives none. A type-1 resource named Notes therefore
     * downloads as Notes.pdf.
     */
    private String getFileExtension(Others requiredResource) {
        if (requiredResource.getTyp() == 1) {
            return ".pdf";
        } else if (requiredResource.getTyp() == 3) {
            return ".psd";
        }
        return "";
    }


    /**
     * Asks the course server for a course token tied to this course, account, group, profile and
     * device. On success it stores the token in courseToken and continues to getMediaUrl for the
     * same resource.
     */
    private void getAuthenticationForCourse(String url, Others requiredResource) {

        String URL_ENDPOINT = getString(R.string.COURSE_AUTHENTICATION);
        String accessToken = TokenSecurityUtility.getAccessToken(getContext());
        String accountId = SharedPref.getAccountId(getContext());
        String deviceId = Belravan.getInstance().getDeviceUniqueId(accountId);

        Call<CourseAuth> authenticateCall = Belravan.getCourseServer().authenticateCourse(
                URL_ENDPOINT, accessToken,
                course.getId(), accountId, groupId, profileId,
                deviceId, "A"
        );

        ServerInterface.doServerCall(getContext(), authenticateCall, new ServerCallListener() {
            @Override
            public void onSuccess(Response response) {
                // An answer that comes after the sheet was swiped away has no dialog or context.
                if (!isAdded()) return;

                // adding special condition for unsubscribed case
                if (response.code() == COURSE_NOT_SUBSCRIBED) {
                    getDialog().dismiss();
                    return;
                }
                // A missing body or missing data ends the flow silently, with no message to the
                // user.
                CourseAuth courseAuth = (CourseAuth) response.body();
                if (courseAuth == null || courseAuth.getData() == null) {

                    return;
                }

                // The token is kept in the field so getMediaUrl can see it. A null token stops
                // here with a toast, which also keeps getMediaUrl from calling straight back into
                // this method.
                courseToken = courseAuth.getData().getAt();
                if (courseToken == null) {
                    Toast.makeText(getContext(), getString(R.string.generic_failed_message), Toast.LENGTH_SHORT).show();
                    return;
                }
                getMediaUrl(url, requiredResource);

            }


            // Retrying rebuilds the whole request, so it reads the refreshed access token again.
            @Override
            public void onTokenRefreshed() {
                if (!isAdded()) return;
                getAuthenticationForCourse(url, requiredResource);
            }


            @Override
            public void onGenericFailure(GenericException e) {
                if (!isAdded()) return;
                Log.d(TAG, "onGenericFailure: " + e.getMessage());
                Toast.makeText(getContext(), e.getMessage(), Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onFailedCustom(GeneralException e) {
                if (!isAdded()) return;
                Log.d(TAG, "onFailedCustom: " + e.getMessage());
                Toast.makeText(getContext(), getString(R.string.generic_failed_message), Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onNoNetworkFound() {
                if (!isAdded()) return;
                Toast.makeText(getContext(), getString(R.string.no_internet_found_longer), Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onSpecialSuccess(String msg) {
            }
        });
    }


    /**
     * Dismisses the fragment once the sheet is dragged fully hidden, so the fragment is removed
     * rather than left behind with a hidden sheet.
     */
    private BottomSheetBehavior.BottomSheetCallback mBottomSheetBehaviorCallback = new BottomSheetBehavior.BottomSheetCallback() {

        @Override
        public void onStateChanged(@NonNull View bottomSheet, int newState) {

            if (newState == BottomSheetBehavior.STATE_HIDDEN) {
                dismiss();
            }
        }

        @Override
        public void onSlide(@NonNull View bottomSheet, float slideOffset) {

        }
    };


    /**
     * Requests a signed URL for the resource path and hands it to the download service, naming the
     * file after the resource plus its extension. It only proceeds when courseToken is set;
     * otherwise it returns to authentication, which sets the token and then calls here again.
     */
    private void getMediaUrl(String url, Others requiredResource) {
        if (courseToken == null) {
            getAuthenticationForCourse(url, requiredResource);
            return;
        }

        String URL_ENDPOINT = getActivity().getApplicationContext().getString(R.string.COURSE_GET_MEDIA_URL);
        String accessToken = TokenSecurityUtility.getAccessToken(getContext());


        Call<FeedMediaTokenBase> mediaUrlCall = Belravan.getCourseServer().getCourseMediaUrl(
                URL_ENDPOINT, accessToken, profileId, groupId, url
        );

        ServerInterface.doServerCall(getContext(), mediaUrlCall, new ServerCallListener() {
            @Override
            public void onSuccess(Response response) {
                // A null body ends the flow with nothing shown to the user.
                FeedMediaTokenBase tokenBase = (FeedMediaTokenBase) response.body();
                if (tokenBase == null) {
                    return;
                }
                String signedUrl = tokenBase.getData().getSignedUrl();
                Log.d(TAG, "onImagePickerSuccess: " + signedUrl);

                // Any exception while starting the download is only logged, so the user sees no
                // error for it.
                try {
                    DownloadService.startDownload(
                            getActivity(), signedUrl, requiredResource.getNm() + getFileExtension(requiredResource)
                    );
                } catch (Exception e) {
                    Log.d(TAG, "onImagePickerSuccess: " + e.getMessage());
                }
            }


            // A refreshed access token restarts at authentication, which obtains a new course
            // token before this request is repeated.
            @Override
            public void onTokenRefreshed() {
                if (!isAdded()) return;
                getAuthenticationForCourse(url, requiredResource);
            }


            @Override
            public void onGenericFailure(GenericException e) {
                if (!isAdded()) return;
                Log.d(TAG, "onGenericFailure: " + e.getMessage());
                Toast.makeText(getContext(), e.getMessage(), Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onFailedCustom(GeneralException e) {
                if (!isAdded()) return;
                Log.d(TAG, "onFailedCustom: " + e.getError());
                Toast.makeText(getContext(), getString(R.string.generic_failed_message), Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onNoNetworkFound() {
                if (!isAdded()) return;
                Toast.makeText(getContext(), getString(R.string.no_internet_found_longer), Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onSpecialSuccess(String msg) {
            }
        });
    }
}
