/*
 * Shows one course of a group as a list of chapters, and starts the screens, files and encrypted
 * video downloads that the rows ask for. The course is chosen in onCreate from the arguments, or
 * later from group plugin JSON, which comes from the join sheet, the cache or a silent server
 * call. setContentToCourse then builds the adapter, shows any cached content and starts a server
 * chain: authentication returns courseToken, content loads with it, then progress, then
 * certificate status, and each step writes into the adapter's content and the local cache. Every
 * later call shares courseToken, and a token refresh at any step starts the chain again from
 * authentication. Download progress comes back through DownloadViewModel's LiveData and updates
 * the lecture rows that are on screen.
 */
package com.belravan.fragments.courses;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.belravan.Belravan;
import com.belravan.R;
import com.belravan.activity.GeneralWebViewActivity;
import com.belravan.activity.course.CorseWebViewRedirectActivity;
import com.belravan.activity.course.CourseAssignmentActivity;
import com.belravan.activity.course.CourseDetailActivity;
import com.belravan.activity.course.CourseLiveClassActivity;
import com.belravan.activity.course.GraduationActivity;
import com.belravan.activity.course.TrackActivity;
import com.belravan.adapter.course.CourseAdapter;
import com.belravan.adapter.course.CourseVideoResolutionAdapter;
import com.belravan.controllers.ServerInterface;
import com.belravan.exception.GeneralException;
import com.belravan.exception.GenericException;
import com.belravan.fragments.Dialogs.CourseSelectDialog;
import com.belravan.fragments.generic.JoinGroupBottomSheet;
import com.belravan.fragments.offlinevideo.OfflineDialogPrompt;
import com.belravan.helper.SnappyDBHelper;
import com.belravan.helper.course.CourseStatusCallHelper;
import com.belravan.helper.encryptionhelper.DownloadAndEncryptFileWorker;
import com.belravan.helper.encryptionhelper.DownloadViewModel;
import com.belravan.helper.encryptionhelper.EncryptionHelper;
import com.belravan.helper.encryptionhelper.HandleUriAndResolution;
import com.belravan.helper.encryptionhelper.InitialiazeEncryption;
import com.belravan.helper.encryptionhelper.InitializeEncryptionObject;
import com.belravan.helper.encryptionhelper.MutableLiveDataModel;
import com.belravan.helper.encryptionhelper.VideoFileModel;
import com.belravan.helper.offlinevideo.OfflineCoursesDataHelper;
import com.belravan.interfaces.JoinGroupCallback;
import com.belravan.interfaces.SendGmailListener;
import com.belravan.interfaces.ServerCallListener;
import com.belravan.model.Group;
import com.belravan.model.SharedPref;
import com.belravan.model.certificate_status.CertificateStatus;
import com.belravan.model.course.Course;
import com.belravan.model.course.CourseAssignmentPdfLinkProject;
import com.belravan.model.course.CourseAuth;
import com.belravan.model.course.CourseChapterLecture;
import com.belravan.model.course.CourseContent;
import com.belravan.model.course.CourseDocumentAsLectures;
import com.belravan.model.course.CourseLiveLectures;
import com.belravan.model.course.CoursePackage;
import com.belravan.model.course.CourseQuiz;
import com.belravan.model.course.CourseStatus;
import com.belravan.model.gpl.GPLData;
import com.belravan.model.notification.GroupGenericData;
import com.belravan.model.offlinevideo.OfflineDataStoreModel;
import com.belravan.service.DownloadService;
import com.belravan.tokenSecurity.TokenSecurityUtility;
import com.belravan.utility.CustomLog;
import com.belravan.utility.NotificationUtility;
import com.facebook.shimmer.ShimmerFrameLayout;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.karumi.dexter.Dexter;
import com.karumi.dexter.MultiplePermissionsReport;
import com.karumi.dexter.PermissionToken;
import com.karumi.dexter.listener.PermissionRequest;
import com.karumi.dexter.listener.multi.MultiplePermissionsListener;

import icepick.State;

import io.reactivex.Completable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import me.zhanghai.android.materialprogressbar.MaterialProgressBar;

import org.jetbrains.annotations.NotNull;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Response;

public class CourseHomeFragment extends Fragment implements CourseAdapter.CourseClickListener, SwipeRefreshLayout.OnRefreshListener, CourseVideoResolutionAdapter.VideoDownloadListener, HandleUriAndResolution.EncryptedDownloadListner, SendGmailListener {

    /**
     * Argument key for the course id to select from the passed list; in onCreate an empty id
     * selects the first course.
     */
    private static final String ID = "main_id";
    public static final String PROFILE_ID = "profile_id";
    public static final String GROUP = "group";
    public static final String NOTIFICATION_ID_OPENING = "notification_id_opening";
    private static final String COURSE_ID = "COURSE_ID";
    public static final int COURSE_SELECT_TYPE_RESUME = 101;
    public static final int COURSE_SELECT_TYPE_START = 102;
    public static final int COURSE_SELECT_TYPE_SUBSCRIBE = 103;
    public static final String KEY_COURSE = "KEY_COURSE";
    public static final String KEY_IS_SUBSCRIBED = "KEY_IS_SUBSCRIBED";
    private static final String KEY_IS_GROUP_ALREADY_JOINED = "KEY_IS_GROUP_ALREADY_JOINED";
    private static final String KEY_PACKAGES = "KEY_PACKAGES";
    public static final String GROUP_ID = "group_id";
    protected static String TAG;
    public static final String GROUP_CODE = "GROUP_CODE";
    private static final String GENERIC_GROUP = "GENERIC_GROUP";
    /**
     * Response code of the authentication call that means the course isn't subscribed. The success
     * handler then only stops the loader and shows no error.
     */
    private final int COURSE_NOT_SUBSCRIBED = 250;
    /**
     * These two fields are static, so every instance shares them; onDetach resets both.
     * recyclerViewOnResumePosition is written in onPause and read when the list is rebuilt after
     * the certificate status arrives.
     */
    public static boolean isSeeMoreClicked = false;
    public static int recyclerViewOnResumePosition = 0;

    @BindView(R.id.idShimmerLoader)
    ShimmerFrameLayout shimmerLoader;
    @BindView(R.id.shimmer_scrollview)
    NestedScrollView shimmerScrollView;
    @BindView(R.id.recycler_view_quiz_topic)
    RecyclerView recyclerView;
    @BindView(R.id.swiperefresh)
    SwipeRefreshLayout swipeLayout;
    @BindView(R.id.supportShimmer)
    View supportShimmer;

    /**
     * Replaced by a new CourseAdapter each time setContentToCourse runs, and again when the
     * certificate status arrives.
     */
    private CourseAdapter adapter;
    private Context context;

    /**
     * Cache key for this group and course, set in setContentToCourse: groupId "g1" with course id
     * "c9" gives "g1c9-Course".
     */
    private String snappyKey;

    @State
    String profileId;
    @State
    String groupId;
    @State
    Course course;
    @State
    ArrayList<Course> courses;
    @State
    HashMap<String, Boolean> coursesStatus;
    @State
    HashMap<String, List<CoursePackage>> coursePackages;
    @State
    ArrayList<CoursePackage> coursePackage;
    @State
    String courseToken;
    @State
    Group group;
    @State
    String mGroupCode;
    @State
    String courseId;
    @State
    boolean isGroupAlreadyJoined;
    @State
    GroupGenericData genericGroup;
    @State
    boolean isSubscribed;

    /**
     * Counts the adapter crashes that were retried; onAdapterCrash stops retrying once it reaches
     * 3. Nothing in this class resets it.
     */
    private int errorCount = 0;
    /**
     * Set by a swipe refresh and cleared in onPause; while it is true, the list isn't scrolled
     * back to the saved position.
     */
    private boolean isSwipeRefreshed;
    private String notificationId;
    private DownloadViewModel downloadViewModel;
    /**
     * Stays null until the certificate status call succeeds; until then onTrackClick ignores
     * clicks.
     */
    private CertificateStatus certificateStatus = null;
    /**
     * True once cached content has been shown, so the authentication call skips the shimmer
     * loader. A swipe refresh clears it so that the loader shows again.
     */
    private boolean isOfflineDataAvailable = false;
    private boolean reverseLayout = false;

    public CourseHomeFragment() {
    }

    /**
     * Full-mode factory: the fragment gets the whole course list, the package map and the
     * subscription map, and id picks the course. The subscription map is stored under
     * KEY_IS_SUBSCRIBED. No joined flag is stored, so onCreate reads its default of true.
     */
    public static CourseHomeFragment newInstance(String id, String profileId, String groupId,
                                                 ArrayList<Course> courses, HashMap<String, Boolean> courseStatus, HashMap<String, List<CoursePackage>> coursePackages, Group group) {
        CourseHomeFragment fragment = new CourseHomeFragment();

        Bundle args = new Bundle();
        args.putString(ID, id);
        args.putString(PROFILE_ID, profileId);
        args.putString(GROUP_ID, groupId);
        args.putParcelableArrayList(KEY_COURSE, courses);
        args.putParcelable(GROUP, group);
        args.putSerializable(KEY_PACKAGES, coursePackages);
        args.putSerializable(KEY_IS_SUBSCRIBED, courseStatus);

        fragment.setArguments(args);

        return fragment;
    }

    /**
     * Lite-mode factory: no course list is passed, only courseId. The course is therefore found
     * later, in parseCoursePluginData, from the group plugin JSON.
     */
    public static CourseHomeFragment newInstanceLite(String profileId, String groupId, String courseId, boolean isGroupAlreadyJoined, String groupCode, GroupGenericData genericGroup, String notificationId) {
        CourseHomeFragment fragment = new CourseHomeFragment();

        Bundle args = new Bundle();
        args.putString(PROFILE_ID, profileId);
        args.putString(GROUP_ID, groupId);
        args.putBoolean(KEY_IS_GROUP_ALREADY_JOINED, isGroupAlreadyJoined);
        args.putString(GROUP_CODE, groupCode);
        args.putString(COURSE_ID, courseId);
        args.putParcelable(GENERIC_GROUP, genericGroup);
        args.putString(NOTIFICATION_ID_OPENING, notificationId);

        fragment.setArguments(args);

        return fragment;
    }

    @Override
    public void onAttach(@NotNull Context context) {
        super.onAttach(context);
        this.context = context;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments are read only on the first creation. When savedInstanceState is present, the
        // @State fields are left to the saved-state path.
        if (savedInstanceState == null) {
            if (getArguments() != null) {
                Bundle bundle = getArguments();
                String id = getArguments().getString(ID);
                profileId = getArguments().getString(PROFILE_ID);
                groupId = getArguments().getString(GROUP_ID);
                courses = getArguments().getParcelableArrayList(KEY_COURSE);
                group = getArguments().getParcelable(GROUP);
                coursePackages = (HashMap<String, List<CoursePackage>>) getArguments().getSerializable(KEY_PACKAGES);
                coursesStatus = (HashMap<String, Boolean>) getArguments().getSerializable(KEY_IS_SUBSCRIBED);
                // Defaults to true, so a fragment made by newInstance, which stores no flag,
                // counts as already joined and skips the join sheet.
                isGroupAlreadyJoined = bundle.getBoolean(KEY_IS_GROUP_ALREADY_JOINED, true);
                mGroupCode = bundle.getString(GROUP_CODE);
                courseId = bundle.getString(COURSE_ID);
                genericGroup = bundle.getParcelable(GENERIC_GROUP);
                notificationId = bundle.getString(NOTIFICATION_ID_OPENING);

                // TAG is static and set only here, so it stays null in log calls until some
                // instance has been created fresh with arguments.
                TAG = this.getClass().getCanonicalName();

                // Lite mode passes neither a course list nor an id, so course stays null here and
                // is filled in later from the plugin data.
                if (courses != null && id != null) {
                    coursePackage = new ArrayList<>();
                    // An empty id selects the first course, which needs the list to be non-empty.
                    if (id.isEmpty())
                        course = courses.get(0);
                    else {
                        // The loop doesn't break, so with duplicate ids the last match wins; with
                        // no match, course stays null and the package and subscription steps below
                        // are skipped.
                        for (Course course : courses) {
                            if (course.getId().equals(id))
                                this.course = course;
                        }
                    }
                    // Here subscription means only that the course id is a key in the status map.
                    // parseCoursePluginData also counts every unpaid course as subscribed.
                    if (course != null && coursePackages != null && coursesStatus != null) {
                        if (coursePackages.containsKey(course.getId()))
                            coursePackage.addAll(coursePackages.get(course.getId()));

                        isSubscribed = coursesStatus.containsKey(course.getId());
                    }
                }
            }
        }
    }


    @Override
    public View onCreateView(@NotNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_course_home, container, false);
        ButterKnife.bind(this, view);
        // The ViewModel is scoped to this fragment, and the observer has to be attached before any
        // download starts, or the early progress updates would not reach the rows.
        downloadViewModel = ViewModelProviders.of(this).get(DownloadViewModel.class);
        subscribeObserver();
        return view;
    }

    @Override
    public void onViewCreated(@NotNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        swipeLayout.setOnRefreshListener(this);
        swipeLayout.setColorSchemeResources(R.color.feedBlue,
                R.color.warm_grey,
                R.color.light_sage);

        // There are three start paths: join the group first, load the group and plugin data from
        // the cache when no group object was passed, or build the list at once.
        if (!isGroupAlreadyJoined)
            showJoinGroupSheet();
        else {
            if (group == null && groupId == null && getActivity() != null)
                getActivity().finish();
            // Without a Group object, the group and the course data are looked up off the main
            // thread from the values cached in SharedPref.
            if (group == null)
                handleGroupPluginNullCase();
            else
                setContentToCourse();
        }


        // The notification id from the activity intent replaces the one read from the arguments.
        // The open status is reported only when the intent carries one.
        Intent intent = getActivity().getIntent();
        notificationId = intent.getStringExtra(NOTIFICATION_ID_OPENING);
        if (notificationId != null)
            NotificationUtility.sendNotificationOpenStatusIfAvailable(context, notificationId, true);
    }

    private void showJoinGroupSheet() {

        if (getActivity() == null)
            return;

        JoinGroupBottomSheet.openSheet(getActivity().getSupportFragmentManager(), profileId, genericGroup, new JoinGroupCallback() {
            @Override
            public void onGroupJoined(Group group, String groupCode, JSONObject json) {
                // The join response must carry a "gpldata" string; without it the activity
                // finishes. After a parse failure setContentToCourse still runs, and it returns at
                // once while course is null.
                CourseHomeFragment.this.group = group;
                String gpldata;
                try {
                    gpldata = json.getString("gpldata");
                } catch (JSONException e) {
                    Log.d(TAG, "onGroupJoined: " + e.getLocalizedMessage());
                    getActivity().finish();
                    return;
                }
                try {
                    parseCoursePluginData(gpldata);
                } catch (Exception e) {
                    Log.d(TAG, "onAlreadySubscribed: " + e.getLocalizedMessage());
                    getActivity().finish();
                }
                setContentToCourse();
            }

            // A failed join changes nothing here; the fragment stays as it is.
            @Override
            public void onGroupJoinFailed(String title, String message, String details) {

            }

            // Handled exactly like a fresh join: the same "gpldata" parsing, then the same list
            // setup.
            @Override
            public void onAlreadySubscribed(Intent intent, Group group, JSONObject json) {
                CourseHomeFragment.this.group = group;
                String gpldata;
                try {
                    gpldata = json.getString("gpldata");
                } catch (JSONException e) {
                    Log.d(TAG, "onGroupJoined: " + e.getLocalizedMessage());
                    getActivity().finish();
                    return;
                }
                try {
                    parseCoursePluginData(gpldata);
                } catch (Exception e) {
                    Log.d(TAG, "onAlreadySubscribed: " + e.getLocalizedMessage());
                    getActivity().finish();
                }
                setContentToCourse();
            }

            // Both of these callbacks hand over to another screen and close the host activity.
            @Override
            public void onShowCaseViewNeedsToOpen(Intent intent) {
                startActivity(intent);
                getActivity().finish();
            }

            @Override
            public void onPaidGroupBuyNeeded(Intent intent) {
                startActivity(intent);
                getActivity().finish();
            }
        });
    }

    /**
     * The lookup runs on the computation scheduler and its result is delivered on the main thread.
     * The exception messages tell a missing group apart from a missing plugin cache: a missing
     * group finishes the activity, and a missing cache triggers a network fetch.
     */
    @SuppressLint("CheckResult")
    private void handleGroupPluginNullCase() {
        Completable.fromAction(() -> {
            Group group = SharedPref.getSpecificGroup(context, profileId, groupId);
            if (group == null)
                throw new Exception("Group is null");
            this.group = group;

            String groupPlugin = SharedPref.getGroupPluginCache(context, profileId, groupId);
            if (groupPlugin == null)
                throw new Exception("Group Cache is null");
            parseCoursePluginData(groupPlugin);
        })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.computation())
                .subscribe(() -> setContentToCourse(), throwable -> {
                    // The case is chosen by comparing the exact text of the exception thrown
                    // above, so changing either string breaks the match. Missing groups and parse
                    // failures take the else branch.
                    if (throwable.getMessage().equals("Group Cache is null")) {
                        // With no cached plugin data, a silent plugin request is made. A response
                        // runs the whole lookup again, and a network error finishes the activity.
                        ServerInterface.silentGroupPluginCall(context, profileId, groupId, failure -> {
                            getActivity().finish();
                        }, plugins -> handleGroupPluginNullCase());
                    } else {
                        getActivity().finish();
                    }
                });
    }

    /**
     * Throws when the JSON can't be parsed, when courseId is null, or when no course has that id.
     * The course is set only after it has been found, so a failure leaves the earlier fields as
     * they were.
     */
    private void parseCoursePluginData(String gpldata) throws Exception {
        GPLData gplData = parseGPLData(gpldata);
        if (gplData == null || courseId == null)
            throw new Exception("GPL data is null");

        HashMap<String, List<CoursePackage>> packageHashMap = gplData.getCoursePackages();

        Course course = null;
        for (Course tempCourse : gplData.getCourses()) {
            if (tempCourse.getId().equals(courseId))
                course = tempCourse;
        }

        if (course == null)
            throw new Exception("No course is available");

        this.course = course;
        // Copied into a new ArrayList, since the @State field and the CourseSelectDialog both need
        // that type.
        courses = new ArrayList<>(gplData.getCourses());
        coursePackages = packageHashMap;
        coursesStatus = gplData.getCourseStatus();

        // Unpaid courses always count as subscribed. With the status map {c1}, paid course c1
        // gives true, paid course c2 gives false, and unpaid course c3 gives true.
        isSubscribed = !this.course.isiPaid() || gplData.getCourseStatus().containsKey(this.course.getId());

        // If the package map has no entry for this course, coursePackage becomes null rather than
        // an empty list.
        this.coursePackage = (ArrayList<CoursePackage>) packageHashMap.get(this.course.getId());
    }

    /**
     * Returns at once while no course is chosen. Otherwise it rebuilds the adapter, and it starts
     * the content chain only for subscribed or unpaid courses; any other course keeps the adapter
     * without content.
     */
    private void setContentToCourse() {
        if (course == null)
            return;
        if (getActivity() != null && ((AppCompatActivity) getActivity()).getSupportActionBar() != null) {
            ((AppCompatActivity) getActivity()).getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            ((AppCompatActivity) getActivity()).getSupportActionBar().setTitle(course.getName());
        }

        // The key depends on groupId and the course id, so switching course in
        // changeCourseAndRefreshPage reads and writes a different cache entry.
        snappyKey = groupId + course.getId() + "-Course";

        initRecyclerView();

        if (isSubscribed || !course.isiPaid()) {
            // Cached content is shown at once and flagged, so the authentication call below
            // refreshes it in the background without the loader.
            CourseContent courseContent = SnappyDBHelper.getObject(snappyKey, CourseContent.class);

            if (courseContent != null) {
                isOfflineDataAvailable = true;
                adapter.swapAdapter(courseContent);
            }
            getAuthenticationForCourse();
        }
    }

    /**
     * courseToken is set only after the first authentication succeeds. Coming back to the screen
     * after that reloads the progress, and the certificate status after it.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (courseToken != null)
            getCourseProgress();
    }

    /**
     * Malformed JSON is logged and turns into null, which parseCoursePluginData turns into an
     * exception; Gson also returns null for null input.
     */
    @Nullable
    private GPLData parseGPLData(String pluginJson) {


        Gson gson = new Gson();

        GPLData gplData;
        try {
            gplData = gson.fromJson(pluginJson, GPLData.class);
        } catch (JsonSyntaxException e) {
            Log.d(TAG, "parseGPLData: " + e.getMessage());
            return null;
        }

        return gplData;
    }

    /**
     * Each of these show methods does nothing once the adapter holds more than one item.
     * Exceptions are swallowed, including the IllegalStateException from getString when the
     * fragment is detached.
     */
    private void showNoContentState() {
        if (adapter.getItemCount() > 1)
            return;
        try {
            Belravan.showErrorSnackBar(getActivity(), getString(R.string.no_course_found));
        } catch (Exception e) {

        }
    }

    private void showErrorState() {
        if (adapter.getItemCount() > 1)
            return;
        try {
            Belravan.showErrorSnackBar(getActivity(), getString(R.string.generic_failed_message));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void showErrorState(String message) {
        if (adapter.getItemCount() > 1)
            return;
        try {
            Belravan.showErrorSnackBar(getActivity(), message);
        } catch (Exception e) {

        }
    }

    private void showNoNetworkState() {
        if (adapter.getItemCount() > 1)
            return;
        try {
            Belravan.showErrorSnackBar(getActivity(), getString(R.string.no_internet_found_longer));
        } catch (Exception e) {

        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Records the first fully visible row so that the rebuilt list can return to it; this is
        // RecyclerView.NO_POSITION (-1) when no row is fully visible.
        recyclerViewOnResumePosition = ((LinearLayoutManager) recyclerView.getLayoutManager()).findFirstCompletelyVisibleItemPosition();
        isSwipeRefreshed = false;
    }

    /**
     * Builds a new layout manager and adapter on every call. It needs a non-null courses list,
     * because its size is passed to the adapter.
     */
    private void initRecyclerView() {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
        recyclerView.setHasFixedSize(true);
        recyclerView.setOverScrollMode(RecyclerView.OVER_SCROLL_ALWAYS);
        recyclerView.setLayoutManager(linearLayoutManager);
        // With the animator off, the frequent full rebinds from download progress and "see more"
        // clicks don't animate the rows.
        recyclerView.setItemAnimator(null);
        adapter = new CourseAdapter(context, course, this, courses.size(), isSubscribed, this);
        recyclerView.setHasFixedSize(true);
        recyclerView.setAdapter(adapter);
    }

    /**
     * First step of the server chain. A successful response stores courseToken and goes on to the
     * content. Every callback first checks isAdded and getActivity, because the response can
     * arrive after the fragment has left its activity.
     */
    private void getAuthenticationForCourse() {
        if (checkActivityNull())
            return;

        if (!isOfflineDataAvailable)
            startLoading();

        String actionName = getString(R.string.COURSE_AUTHENTICATION);
        String accessToken = TokenSecurityUtility.getAccessToken(context);
        String accountId = SharedPref.getAccountId(context);
        String deviceUniqId = Belravan.getInstance().getDeviceUniqueId(accountId);
        // The client id is the fixed value "A".
        String clientId = "A";

        Call<CourseAuth> call = Belravan.getCourseServer().authenticateCourse(actionName, accessToken, course.getId(), accountId, groupId, profileId, deviceUniqId, clientId);
        ServerInterface.doServerCall(context, call, new ServerCallListener() {
            @Override
            public void onSuccess(Response response) {
                if (!CourseHomeFragment.this.isAdded() || CourseHomeFragment.this.getActivity() == null) {
                    return;
                }
                // A not-subscribed response isn't an error: the loader stops and the adapter stays
                // as built, without content.
                if (response.code() == COURSE_NOT_SUBSCRIBED) {
                    stopLoading();
                } else {
                    CourseAuth courseAuth = (CourseAuth) response.body();
                    if (courseAuth != null && courseAuth.getData() != null) {
                        courseToken = courseAuth.getData().getAt();
                        getCourseContent();
                    } else {
                        stopLoading();
                        showErrorState();
                    }
                }
            }

            @Override
            public void onTokenRefreshed() {
                if (!CourseHomeFragment.this.isAdded() || CourseHomeFragment.this.getActivity() == null) {
                    return;
                }
                // After a token refresh the same authentication request is sent again.
                getAuthenticationForCourse();
            }

            @Override
            public void onGenericFailure(GenericException genericException) {
                if (!CourseHomeFragment.this.isAdded() || CourseHomeFragment.this.getActivity() == null) {
                    return;
                }
                stopLoading();
                Log.d(TAG, "onGenericFailure: " + genericException.getMessage());
                showErrorState(genericException.getMessage());
            }

            @Override
            public void onFailedCustom(GeneralException ge) {
                if (!CourseHomeFragment.this.isAdded() || CourseHomeFragment.this.getActivity() == null) {
                    return;
                }
                stopLoading();
                Log.d(TAG, "onFailedCustom: " + ge.getMessage());
                showErrorState();
            }

            @Override
            public void onNoNetworkFound() {
                if (!CourseHomeFragment.this.isAdded() || CourseHomeFragment.this.getActivity() == null) {
                    return;
                }
                stopLoading();
                showNoNetworkState();
            }

            @Override
            public void onSpecialSuccess(String msg) {

            }

        });
    }

    /**
     * Last step of the chain, started from a successful progress call. It copies the tracking
     * flags into the adapter's current content and rebuilds the list, and it does nothing when the
     * adapter has no content yet.
     */
    private void getCertificateStatus() {
        if (checkActivityNull())
            return;

        final String ACTION_CERTI_STATUS = getString(R.string.COURSE_CERTIFICATE_STATUS);
        String accountId = SharedPref.getAccountId(context);

        Call<CertificateStatus> call = Belravan.getCourseServer().getCertificateStatus(ACTION_CERTI_STATUS, courseToken, course.getId(), accountId, profileId);
        ServerInterface.doServerCall(context, call, new ServerCallListener() {
            @Override
            public void onSuccess(Response response) {
                if (!CourseHomeFragment.this.isAdded() || CourseHomeFragment.this.getActivity() == null) {
                    return;
                }

                CertificateStatus status = (CertificateStatus) response.body();
                if (status != null) {
                    CourseContent courseContent = adapter.getCourseContent();
                    if (courseContent != null) {
                        certificateStatus = status;
                        courseContent.getData().setEnableTracking(status.getData().getStatus());
                        courseContent.getData().setCertiOnly(status.getData().getOnlyCerti());
                        // A new adapter replaces the old one instead of updating it, so anything
                        // the old adapter held beyond the course content is lost.
                        adapter = new CourseAdapter(context, course, CourseHomeFragment.this, courses.size(), isSubscribed, CourseHomeFragment.this);
                        adapter.swapAdapter(courseContent);
                        recyclerView.setAdapter(adapter);
                        scrollRecyclerViewToLastPosition();
                    }
                }
            }

            @Override
            public void onTokenRefreshed() {
                if (!CourseHomeFragment.this.isAdded() || CourseHomeFragment.this.getActivity() == null) {
                    return;
                }
                // A token refresh here restarts the whole chain from authentication, not just this
                // call.
                getAuthenticationForCourse();
            }

            @Override
            public void onGenericFailure(GenericException genericException) {
                if (!CourseHomeFragment.this.isAdded() || CourseHomeFragment.this.getActivity() == null) {
                    return;
                }
                stopLoading();
                Log.d(TAG, "onGenericFailure: " + genericException.getMessage());
                showErrorState(genericException.getMessage());
            }

            @Override
            public void onFailedCustom(GeneralException ge) {
                if (!CourseHomeFragment.this.isAdded() || CourseHomeFragment.this.getActivity() == null) {
                    return;
                }
                stopLoading();
                Log.d(TAG, "onFailedCustom: " + ge.getMessage());
                showErrorState();
            }

            @Override
            public void onNoNetworkFound() {
                if (!CourseHomeFragment.this.isAdded() || CourseHomeFragment.this.getActivity() == null) {
                    return;
                }
                stopLoading();
                showNoNetworkState();
            }

            @Override
            public void onSpecialSuccess(String msg) {

            }

        });
    }

    /**
     * After a swipe refresh the list is left where it is; otherwise it scrolls to the row saved in
     * onPause. Scroll failures are only printed.
     */
    private void scrollRecyclerViewToLastPosition() {
        try {
            if (isSwipeRefreshed)
                return;
            recyclerView.scrollToPosition(recyclerViewOnResumePosition);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Second step of the chain. On success it stops the loader and handles four cases: no body, an
     * app upgrade being needed, no chapters, or valid content, which is cached and then merged
     * with the progress.
     */
    private void getCourseContent() {
        if (checkActivityNull())
            return;

        final String ACTION_CONTENT = getString(R.string.COURSE_CONTENT);
        String accountId = SharedPref.getAccountId(context);
        String versionName = Belravan.getVersionName();

        Call<CourseContent> call = Belravan.getCourseServer().getCourseContent(ACTION_CONTENT, courseToken, course.getId(), accountId, profileId, versionName);
        ServerInterface.doServerCall(context, call, new ServerCallListener() {
            @Override
            public void onSuccess(Response response) {
                if (!CourseHomeFragment.this.isAdded() || CourseHomeFragment.this.getActivity() == null) {
                    return;
                }
                stopLoading();

                CourseContent courseContent = (CourseContent) response.body();
                if (courseContent == null) {
                    showNoContentState();
                } else if (courseContent.getData().isAppUpgradeNeeded()) {
                    // When an upgrade is needed, the list is cleared and the cached entry deleted,
                    // so no stale content shows the next time.
                    showAppUpgradeDialog();
                    adapter.swapAdapter(null);
                    SnappyDBHelper.delete(snappyKey);
                } else if (courseContent.getData().getChapters() == null) {
                    showNoContentState();
                } else {
                    // The content is cached before the progress call, which caches it again once
                    // the status fields are merged in.
                    SnappyDBHelper.put(snappyKey, courseContent);
                    adapter.setCourseContent(courseContent);
                    getCourseProgress();
                }


            }

            @Override
            public void onTokenRefreshed() {
                if (!CourseHomeFragment.this.isAdded() || CourseHomeFragment.this.getActivity() == null) {
                    return;
                }
                getAuthenticationForCourse();
            }

            @Override
            public void onGenericFailure(GenericException genericException) {
                if (!CourseHomeFragment.this.isAdded() || CourseHomeFragment.this.getActivity() == null) {
                    return;
                }
                stopLoading();
                Log.d(TAG, "onGenericFailure: " + genericException.getMessage());
                showErrorState(genericException.getMessage());
            }

            @Override
            public void onFailedCustom(GeneralException ge) {
                if (!CourseHomeFragment.this.isAdded() || CourseHomeFragment.this.getActivity() == null) {
                    return;
                }
                stopLoading();
                Log.d(TAG, "onFailedCustom: " + ge.getMessage());
                showErrorState();
            }

            @Override
            public void onNoNetworkFound() {
                if (!CourseHomeFragment.this.isAdded() || CourseHomeFragment.this.getActivity() == null) {
                    return;
                }
                stopLoading();
                showNoNetworkState();
            }

            @Override
            public void onSpecialSuccess(String msg) {

            }

        });
    }

    /**
     * A blocking dialog: it can't be cancelled by touching outside, and the back key finishes the
     * activity and is consumed. The button tries the store app first and opens the store's web
     * page when no activity handles the store intent.
     */
    private void showAppUpgradeDialog() {
        MaterialDialog errorDialog = Belravan.buildErrorDialog(getActivity(), "Upgrade Required", "Please upgrade the app to see the course", (dialog1, which) -> {
            String appPackageName = context.getPackageName();
            try {
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPackageName)));
            } catch (ActivityNotFoundException anfe) {
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + appPackageName)));
            }
        });

        errorDialog.setCancelable(false);
        errorDialog.setOnKeyListener((dialogInterface, keyCode, keyEvent) -> {

            if (keyCode == KeyEvent.KEYCODE_BACK) {
                if (getActivity() != null)
                    getActivity().finish();
                return true;
            }
            return false;
        });
        errorDialog.setActionButton(DialogAction.POSITIVE, "Upgrade Learnhub");
        errorDialog.show();
    }

    /**
     * Merges status, chapter percentages and the overall percentage into the content the adapter
     * already holds, caches the result and then asks for the certificate status. Failures are only
     * logged, because this call runs behind content that is already shown.
     */
    private void getCourseProgress() {
        if (checkActivityNull())
            return;

        final String ACTION_PROGRESS = getString(R.string.COURSE_PROGRESS);
        String accountId = SharedPref.getAccountId(context);

        Call<CourseStatus> call = Belravan.getCourseServer().getCourseProgress(ACTION_PROGRESS, courseToken, course.getId(), accountId, profileId);
        ServerInterface.doServerCall(context, call, new ServerCallListener() {
            @Override
            public void onSuccess(Response response) {
                if (!CourseHomeFragment.this.isAdded() || CourseHomeFragment.this.getActivity() == null) {
                    return;
                }
                CourseStatus status = (CourseStatus) response.body();
                // A response with a null status is ignored, leaving the adapter and the cache
                // untouched.
                if (status != null && status.getData().getStatus() != null) {
                    CourseContent courseContent = adapter.getCourseContent();
                    if (courseContent != null) {
                        courseContent.getData().setStatus(status.getData().getStatus());
                        courseContent.getData().setChapterPercentages(status.getData().getChapterPercentages());
                        courseContent.getData().setPercentage(status.getData().getPercentage());
                        courseContent.getData().setPercentageString(status.getData().getPercentageString());
                        adapter.setCourseContent(courseContent);
                        SnappyDBHelper.put(snappyKey, courseContent);
                        getCertificateStatus();
                    }
                }
            }

            @Override
            public void onTokenRefreshed() {
                if (!CourseHomeFragment.this.isAdded() || CourseHomeFragment.this.getActivity() == null) {
                    return;
                }
                getAuthenticationForCourse();
            }

            @Override
            public void onGenericFailure(GenericException genericException) {
                Log.d(TAG, "onGenericFailure: " + genericException.getMessage());
            }

            @Override
            public void onFailedCustom(GeneralException ge) {
                if (!CourseHomeFragment.this.isAdded() || CourseHomeFragment.this.getActivity() == null) {
                    return;
                }
                Log.d(TAG, "onFailedCustom: " + ge.getMessage());
            }

            @Override
            public void onNoNetworkFound() {
                if (!CourseHomeFragment.this.isAdded() || CourseHomeFragment.this.getActivity() == null) {
                    return;
                }
                // Unlike the other error paths, this snackbar isn't held back when the list
                // already has content.
                Belravan.showErrorSnackBar(getActivity(), getString(R.string.no_internet_found));
            }

            @Override
            public void onSpecialSuccess(String msg) {

            }
        });
    }

    /**
     * Guards the server calls, which need getString and an attached context before the request is
     * built.
     */
    private boolean checkActivityNull() {
        return getActivity() == null;
    }


    @Override
    public void onCourseChapterClick(int layoutPosition, View lecturesView, CourseChapterLecture chapter) {
        // Posts the chapter's status to the server with the current courseToken.
        CourseStatusCallHelper.postCourseChapterStatus(context, courseToken, profileId, groupId, course.getId(), chapter);
    }

    @Override
    public void onCourseSubscribeClick() {
        // coursePackage may be null here when the plugin data had no packages for this course.
        CoursePaymentSheet.openSheet(getActivity().getSupportFragmentManager(), groupId, profileId, course, coursePackage, group);
    }

    /**
     * Public entry for opening another course's web page by id. It uses the last course in the
     * list with that id and passes a fresh copy of that course's packages; an unknown id does
     * nothing.
     */
    public void openCourseWebPage(String courseIdToSelect) {
        Course course = null;

        for (Course tempCourse : courses) {
            if (tempCourse.getId().equals(courseIdToSelect))
                course = tempCourse;
        }

        if (course != null) {
            ArrayList<CoursePackage> coursePackage = new ArrayList<>();
            if (coursePackages.containsKey(course.getId()))
                coursePackage.addAll(coursePackages.get(course.getId()));
            startActivity(GeneralWebViewActivity.newInstance(getActivity(), course.getCourseWebUrl(), profileId, groupId, course, coursePackage, group));
        }
    }

    @Override
    public void onAdaptiveCourseStart() {
        // The URL is built from the protocol resource, a fixed host and a query of profile, group
        // and course ids. The local profileId comes from the current profile in SharedPref and
        // hides the field.
        String adaptiveUrl = context.getString(R.string.API_SERVER_PROTOCOL) + "://" + "study.learnhub.example";
        String profileId = SharedPref.getCurrentProfile(context);
        adaptiveUrl += "/#/?pid=" + profileId + "&gid=" + groupId + "&cid=" + course.getId();

        Intent intent = GeneralWebViewActivity.newInstance(context, adaptiveUrl, profileId, groupId, course, TokenSecurityUtility.getAccessToken(context));
        context.startActivity(intent);
    }

    @Override
    public void onProjectClick(int layoutPosition, View projectView, CourseAssignmentPdfLinkProject project) {

        try {
            // Any exception while building or starting the assignment screen is logged instead of
            // crashing.
            startActivity(CourseAssignmentActivity.newInstance(context, profileId, groupId, course, courseToken, group, project, false));
        } catch (Exception e) {
            CustomLog.getInstance().d(TAG, "onClick: " + e.getMessage());
        }
    }

    @Override
    public void onGraduateClick(int layoutPosition, View projectView) {
        startActivity(GraduationActivity.newInstance(context, profileId, groupId, course, courseToken, group));
    }

    @Override
    public void onCourseLectureClick(int layoutPosition, View lecturesView, CourseChapterLecture lecture, CourseChapterLecture chapter) {
        startActivity(CourseDetailActivity.newInstance(context, profileId, groupId, course, adapter.getCourseContent(), courseToken, group, lecture.getId(), CourseDetailActivity.MODE_VIDEO));
        lecture.setChapterId(chapter.getId());
    }

    @Override
    public void onCourseAssignmentClick(int assignmentPosition, View lecturesView, CourseAssignmentPdfLinkProject assignment,
                                        CourseChapterLecture lecture, CourseChapterLecture chapter, boolean firstLesson) {
        startActivity(CourseDetailActivity.newInstance(context, profileId, groupId, course, adapter.getCourseContent(), courseToken, group, assignment.getId(), CourseDetailActivity.MODE_ASSIGNMENT));
    }

    @Override
    public void onCoursePdfClick(int pdfLinkPosition, View lecturesView, CourseAssignmentPdfLinkProject pdfProject, CourseChapterLecture lecture) {
        // The download name is the item name plus ".pdf": "Week 1" becomes "Week 1.pdf".
        String pdfUrl = pdfProject.getUrl();
        String pdfName = pdfProject.getNm() + ".pdf";

        DownloadService.startDownload(context, pdfUrl, pdfName);
    }

    @Override
    public void onCourseLinkClick(int pdfLinkPosition, View lecturesView, CourseAssignmentPdfLinkProject pdfLinkProject, CourseChapterLecture lecture) {
        Intent intent = new Intent(context, GeneralWebViewActivity.class);
        intent.putExtra("load_url", pdfLinkProject.getUrl());
        startActivity(intent);
    }

    @Override
    public void onCourseQuizClick(int quizPosition, View lecturesView, CourseQuiz quiz, CourseChapterLecture lecture, String chapterId, CourseChapterLecture chapter, boolean firstLesson) {
        startActivity(CourseDetailActivity.newInstance(context, profileId, groupId, course, adapter.getCourseContent(), courseToken, group, quiz.getId(), CourseDetailActivity.MODE_QUIZ));
    }

    @Override
    public void onCourseDocLectureClick(int layoutPosition, View lecturesView, CourseDocumentAsLectures lecture, CourseChapterLecture parentMappedLecture, String chapterId, CourseChapterLecture chapter, boolean firstLesson) {
        startActivity(CourseDetailActivity.newInstance(getActivity(), profileId, groupId, course, adapter.getCourseContent(), courseToken, group, lecture.getId(), CourseDetailActivity.MODE_DOC_LECTURE));
    }

    /**
     * Each crash clears the cached content and reloads from authentication, up to 3 times; the
     * fourth and later crashes only clear the cache and show the generic error.
     */
    @Override
    public void onAdapterCrash() {
        if (errorCount < 3) {
            errorCount++;
            SnappyDBHelper.delete(snappyKey);
            getAuthenticationForCourse();
        } else {
            SnappyDBHelper.delete(snappyKey);
            showErrorState();
        }
    }

    @Override
    public void onCourseDropDownClick() {
        // The picker opens only when there is another course to switch to. setTargetFragment lets
        // the dialog reach this fragment through getTargetFragment with request code 8080.
        if (courses.size() > 1) {
            CourseSelectDialog courseSelectDialog = CourseSelectDialog.newInstance(courses, coursesStatus);

            courseSelectDialog.setTargetFragment(this, 8080);
            courseSelectDialog.show(getActivity().getSupportFragmentManager().beginTransaction(), CourseSelectDialog.TAG);
        }
    }

    @Override
    public void onTrackClick(int trackPosition, View trackView) {
        if(certificateStatus != null)
            startActivity(TrackActivity.newInstance(context, course, group, courseToken, certificateStatus));
    }

    @Override
    public void onCourseWebViewRedirectClick(String courseWebViewTrail) {
        Intent intent = new Intent(getActivity(), CorseWebViewRedirectActivity.class);
        intent.putExtra("URL", courseWebViewTrail);
        startActivity(intent);
    }

    @Override
    public void onCourseLiveLectureClick(int layoutPosition, View view, CourseChapterLecture lecture, CourseChapterLecture chapter, CourseLiveLectures lectureLiveLectures) {
        // A null lecture passes a null lecture id to the live class screen.
        startActivity(CourseLiveClassActivity.newInstance(getActivity(), profileId, groupId, course
                , adapter.getCourseContent(), lectureLiveLectures, courseToken, group
                , lecture == null ? null : lecture.getId(), chapter, CourseLiveClassActivity.MODE_VIDEO));
    }

    /**
     * Rebinds every row. The scroll is posted with zero delay so that it runs after the current
     * callback returns, once the rebind has been queued.
     */
    @Override
    public void onSeeMoreClick(int position, boolean scrollToShowFully) {
        Log.d(TAG, "onSeeMoreClick: Frag");
        adapter.notifyDataSetChanged();
        if (scrollToShowFully) {
            final Handler handler = new Handler();
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    try {
                        recyclerView.scrollToPosition(position);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }, 0);
        }
    }

    /**
     * Clears the offline flag so the loader shows, and marks the refresh so the certificate step
     * won't scroll the list away from the top.
     */
    @Override
    public void onRefresh() {
        isOfflineDataAvailable = false;
        isSwipeRefreshed = true;
        getAuthenticationForCourse();
    }

    /**
     * Does nothing when the id is the current course. An id that matches no course keeps the
     * current course but still reloads it. Subscription here comes only from the status map, while
     * setContentToCourse also loads unpaid courses.
     */
    public void changeCourseAndRefreshPage(String newCourseId) {
        if (!this.course.getId().equals(newCourseId)) {
            for (Course course : courses) {
                if (course.getId().equals(newCourseId)) {
                    this.course = course;
                }
            }

            // A fresh list, so the packages of the previous course don't carry over.
            coursePackage = new ArrayList<>();
            if (coursePackages.containsKey(this.course.getId())) {
                coursePackage.addAll(coursePackages.get(this.course.getId()));
            }

            isSubscribed = coursesStatus.containsKey(this.course.getId());
            setContentToCourse();
        }
    }


    /**
     * The swipe spinner is hidden so that it doesn't show alongside the shimmer placeholder.
     */
    private void startLoading() {
        swipeLayout.setRefreshing(false);
        supportShimmer.setVisibility(View.VISIBLE);
        shimmerLoader.setVisibility(View.VISIBLE);
        shimmerLoader.startShimmer();
    }

    /**
     * The shimmer container is scrolled back to the top so that it starts from the top the next
     * time it shows.
     */
    private void stopLoading() {
        shimmerScrollView.fullScroll(View.FOCUS_UP);
        swipeLayout.setRefreshing(false);
        shimmerLoader.setVisibility(View.GONE);
        supportShimmer.setVisibility(View.GONE);
        shimmerLoader.stopShimmer();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Resets the shared static fields so the next instance starts with "see more" cleared and
        // at the top of the list.
        isSeeMoreClicked = false;
        recyclerViewOnResumePosition = 0;
    }

    /**
     * The message/rfc822 type limits the chooser to email apps. The body starts with the group
     * name, group code and course name plus an empty mobile field, so group and course must be
     * non-null.
     */
    @Override
    public void sendGmail(String type, String description, String subject, String body) {
        Intent i = new Intent(Intent.ACTION_SEND);
        i.setType("message/rfc822");
        i.putExtra(Intent.EXTRA_EMAIL, new String[]{"support@learnhub.example"});
        i.putExtra(Intent.EXTRA_SUBJECT, subject);
        i.putExtra(Intent.EXTRA_TEXT, String.format("Group: %s\nCode: %s\nCourse: %s\nMob: %s\n\n%s", this.group.getName(), this.group.getCode(), this.course.getName(), "", body));

        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            startActivity(i);
        } catch (android.content.ActivityNotFoundException ex) {
            Toast.makeText(getActivity(), "There are no email clients installed.", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onCourseLectureDownloadClick(int position, CourseChapterLecture lectures, CourseChapterLecture chapter, Course course) {
        Dexter.withContext(getActivity()).
                withPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .withListener(new MultiplePermissionsListener() {
                    // The permanently-denied check comes first, because then no grant can happen
                    // from here and only the settings screen can help. Partial grants also lead to
                    // the settings dialog, and only a full grant starts the download.
                    @Override
                    public void onPermissionsChecked(MultiplePermissionsReport report) {
                        // check if all permissions are granted
                        if (report.isAnyPermissionPermanentlyDenied())
                            showSettingsDialog();
                        else if (report.areAllPermissionsGranted()) {
                            onCourseLectureDownload(lectures, chapter, course, position);
                        } else if (!report.areAllPermissionsGranted()) {
                            showSettingsDialog();
                        }
                    }

                    @Override
                    public void onPermissionRationaleShouldBeShown(List<PermissionRequest> permissions, PermissionToken token) {
                        // The request goes on without showing any rationale.
                        token.continuePermissionRequest();
                    }
                })
                .check();
    }

    /**
     * Works as a toggle: a lecture that isn't stored offline is downloaded, and a stored one is
     * offered for deletion. The encryption objects are keyed by a file key derived from the
     * lecture id.
     */
    private void onCourseLectureDownload(CourseChapterLecture lecture, CourseChapterLecture chapter, Course course, int position) {
        String fileKey = EncryptionHelper.getFileKey(lecture.getId());
        InitialiazeEncryption initialiazeEncryption = new InitialiazeEncryption(getActivity(), fileKey);
        InitializeEncryptionObject initializeEncryptionObject = new InitializeEncryptionObject("", initialiazeEncryption.getmEncryptedFile(), initialiazeEncryption.getIv(), initialiazeEncryption.getKey(), fileKey);
        OfflineDataStoreModel offlineDataStoreModel = new OfflineDataStoreModel(lecture, chapter, course, profileId, groupId, fileKey, initializeEncryptionObject);

        boolean isOfflineLectureAvailable = OfflineCoursesDataHelper.isOfflineLectureAvailable(chapter, lecture.getId());
        if (!isOfflineLectureAvailable) {
            // Records where the chapter sits in the course content before the download starts.
            chapter.setOfflinePosition(OfflineCoursesDataHelper.getChapterPositionInCourseContent(adapter.getCourseContent(), chapter));
            prepareDownload(offlineDataStoreModel);
        } else {
            deleteDownloadedFile(offlineDataStoreModel, position);
        }

    }

    @Override
    public void onCourseChapterDownloadClick(int position, CourseChapterLecture chapter, Course course) {
        Dexter.withContext(getActivity()).
                withPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .withListener(new MultiplePermissionsListener() {
                    @Override
                    public void onPermissionsChecked(MultiplePermissionsReport report) {
                        // check if all permissions are granted
                        if (report.isAnyPermissionPermanentlyDenied())
                            showSettingsDialog();
                        else if (report.areAllPermissionsGranted()) {
                            // After the user confirms, each lecture of the chapter that isn't
                            // stored offline goes through onCourseLectureDownloadClick, which
                            // checks the permissions again for each lecture.
                            OfflineDialogPrompt.openDialog(CourseHomeFragment.this.getFragmentManager(), TAG, chapter.getNm(), context.getString(R.string.download_chapter), context.getString(R.string.download_video_string), context.getString(R.string.continue_string), R.drawable.ic_video_down_no_alpha, OfflineDialogPrompt.PRIMARY_FILLED, () -> {
                                for (String lectureId : chapter.getLec()) {
                                    // Lectures are looked up by id in the content's lecture map;
                                    // missing entries are skipped, and the id is set on the object
                                    // before use.
                                    CourseChapterLecture lecture = adapter.getCourseContent().getData().getLectures().get(lectureId);
                                    if (lecture == null)
                                        continue;
                                    lecture.setId(lectureId);
                                    boolean isOfflineLectureAvailable = OfflineCoursesDataHelper.isOfflineLectureAvailable(chapter, lecture.getId());
                                    if (!isOfflineLectureAvailable) {
                                        CourseHomeFragment.this.onCourseLectureDownloadClick(position, lecture, chapter, course);
                                    }
                                }
                            });
                        } else if (!report.areAllPermissionsGranted()) {
                            showSettingsDialog();
                        }
                    }

                    @Override
                    public void onPermissionRationaleShouldBeShown(List<PermissionRequest> permissions, PermissionToken token) {
                        token.continuePermissionRequest();
                    }
                })
                .check();
    }

    /**
     * Shows the no-internet snackbar when offline. Otherwise HandleUriAndResolution gets this
     * fragment as both of its listeners, so its results come back through this fragment's listener
     * methods.
     */
    private void prepareDownload(OfflineDataStoreModel offlineDataStoreModel) {
        boolean isConnected = Belravan.isNetworkAvailable((ConnectivityManager) getActivity().getSystemService(Context.CONNECTIVITY_SERVICE));
        if (!isConnected) {
            Belravan.showErrorSnackBar(getActivity(), getActivity().getApplicationContext().getResources().getString(R.string.no_internet_found_longer));
        } else
            new HandleUriAndResolution(getActivity(), offlineDataStoreModel, this, this).handleUri();
    }

    private void deleteDownloadedFile(OfflineDataStoreModel offlineDataStoreModel, int position) {
        // Deletes only after the user confirms, then refreshes the row 200 ms later.
        OfflineDialogPrompt.openDialog(getActivity().getSupportFragmentManager(), TAG, context.getString(R.string.offline_title_delete_list), context.getString(R.string.offline_sutitle_delete_list), context.getString(R.string.text_delete_video), context.getString(R.string.text_delete), R.drawable.ic_delete, OfflineDialogPrompt.RED_OUTLINE, () -> {
            OfflineCoursesDataHelper.deleteLecture(offlineDataStoreModel.getCourse(), offlineDataStoreModel.getChapter(), offlineDataStoreModel.getLecture());
            Belravan.showErrorSnackBar(getActivity(), context.getString(R.string.message_deleted));
            refreshItemByPosition(position);
        });
    }

    @Override
    public void onResolutionClick(int position, ArrayList<VideoFileModel> videoFileModels, String
            orientation, BottomSheetDialog bottomSheetDialog, OfflineDataStoreModel offlineDataStoreModel, boolean saveToPreference) {
        if (bottomSheetDialog != null)
            bottomSheetDialog.dismiss();
        // The label is the height with "p": a height of 720 gives "720p". It is saved as the
        // preferred resolution only when saveToPreference is set; otherwise an empty string is
        // stored.
        String resolution = String.format("%dp", videoFileModels.get(position).getHeight());
        SharedPref.setVideoDownloadResolution(Belravan.getInstance().getApplicationContext(), saveToPreference ? resolution : "");
        onEncryptedDownloadListener(Uri.parse(videoFileModels.get(position).getUrl()), offlineDataStoreModel);
    }

    @Override
    public void onEncryptedDownloadListener(Uri uri, OfflineDataStoreModel offlineDataStoreModel) {
        // The URL has to be set before serializing, so that the JSON handed to the download worker
        // contains it.
        offlineDataStoreModel.getInitializeEncryptionObject().setmUrl(String.valueOf(uri));
        String dataJSON = DownloadAndEncryptFileWorker.serializeToJson(offlineDataStoreModel.getInitializeEncryptionObject());
        String offlineDataStoreString = DownloadAndEncryptFileWorker.serializeToJsonOfflineDataStoreModel(offlineDataStoreModel);
        downloadViewModel.setDataJSON(dataJSON);
        downloadViewModel.setOfflineDataStoreString(offlineDataStoreString);
        downloadViewModel.startDownload();

    }

    @Override
    public void onEncryptedDownloadURIResponseError() {
        Belravan.showErrorSnackBar(getActivity(), "Failed to Download");
    }

    @Override
    public void onResolutionBottomSheetVisible() {
        adapter.notifyDataSetChanged();
    }

    /**
     * Observes with the fragment as lifecycle owner. Progress is cut to an int, so 99.7 becomes
     * 99, and null models are ignored.
     */
    private void subscribeObserver() {
        Observer<MutableLiveDataModel> itemObserver = new Observer<MutableLiveDataModel>() {

            @Override
            public void onChanged(MutableLiveDataModel mutableLiveDataModel) {
                if (mutableLiveDataModel != null) {
                    int progress = (int) mutableLiveDataModel.getProgress();
                    CourseChapterLecture lecture = mutableLiveDataModel.getLecture();
                    updateDownloadingItemViews(lecture, progress);
                }
            }
        };

        downloadViewModel.getDownloadStatus().observe(this, itemObserver);
    }

    /**
     * Updates only the rows on screen: it finds chapter holders, then looks inside each lecture
     * row for the name text, the download icon and the progress bar. The first row whose name
     * contains the lecture name is updated, so "Intro" also matches "Intro 2". A child without a
     * holder, or a lecture row missing any of the three views, ends the whole search.
     */
    private void updateDownloadingItemViews(CourseChapterLecture lecture, int progress) {
        try {
            for (int i = 0; i < recyclerView.getChildCount(); i++) {
                View view = recyclerView.getChildAt(i);
                RecyclerView.ViewHolder viewHolder = recyclerView.findContainingViewHolder(view);
                if (viewHolder == null) {
                    return;
                } else if (viewHolder instanceof CourseAdapter.CourseChapterViewHolder) {
                    LinearLayout layout = viewHolder.itemView.findViewById(R.id.linear_layout_expanded_course);
                    ImageView imgChapterDownload = viewHolder.itemView.findViewById(R.id.img_chapter_download);
                    MaterialProgressBar imgChapterDownloadProgress = viewHolder.itemView.findViewById(R.id.vid_download_progress);
                    for (int j = 0; j < layout.getChildCount(); j++) {
                        View innerChildView = layout.getChildAt(j);
                        ConstraintLayout innerChildLayout = innerChildView.findViewById(R.id.expanded_view_course_base);
                        if (innerChildLayout != null) {
                            ImageView imgCourseDownload = null;
                            MaterialProgressBar imgCourseDownloadProgress = null;
                            TextView txtCourseName = null;
                            for (int k = 0; k < innerChildLayout.getChildCount(); k++) {
                                View innerCourseChildView = innerChildLayout.getChildAt(k);
                                if (innerCourseChildView.getId() == R.id.expanded_view_course_text) {
                                    txtCourseName = innerChildLayout.getChildAt(k).findViewById(R.id.expanded_view_course_text);
                                } else if (innerCourseChildView.getId() == R.id.expanded_view_course_download) {
                                    imgCourseDownload = innerChildLayout.getChildAt(k).findViewById(R.id.expanded_view_course_download);
                                } else if (innerCourseChildView.getId() == R.id.expanded_view_course_download_progress) {
                                    imgCourseDownloadProgress = innerChildLayout.getChildAt(k).findViewById(R.id.expanded_view_course_download_progress);
                                }
                            }
                            if (txtCourseName == null || imgCourseDownload == null || imgCourseDownloadProgress == null)
                                return;

                            if (txtCourseName.getText().toString().contains(lecture.getNm())) {

                                imgChapterDownload.setEnabled(false);
                                imgChapterDownloadProgress.setVisibility(View.VISIBLE);

                                imgCourseDownloadProgress.setIndeterminate(false);
                                imgCourseDownloadProgress.setMax(100);
                                imgCourseDownloadProgress.setProgress(progress);

                                imgCourseDownloadProgress.setVisibility(progress < 100 ? View.VISIBLE : View.GONE);
                                // At 100 the row shows the downloaded icon, the chapter's download
                                // button is enabled again, and the full rebind lets the adapter
                                // draw the final state.
                                if (progress == 100) {
                                    imgCourseDownload.setVisibility(View.VISIBLE);
                                    imgCourseDownloadProgress.setVisibility(View.GONE);
                                    imgCourseDownload.setImageResource(R.drawable.ic_video_downloaded);
                                    imgChapterDownload.setEnabled(true);
                                    imgChapterDownloadProgress.setVisibility(View.GONE);
                                    adapter.notifyDataSetChanged();
                                } else {
                                    imgCourseDownload.setVisibility(View.INVISIBLE);
                                    imgCourseDownloadProgress.setVisibility(View.VISIBLE);
                                }
                                return;
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void refreshItemByPosition(final int position) {
        final Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Runs 200 ms later on the thread that created the Handler.
                adapter.notifyItemChanged(position);
            }
        }, 200);

    }

    /**
     * Showing Alert Dialog with Settings option
     * Navigates user to app settings
     */
    private void showSettingsDialog() {
        // Both buttons cancel the dialog; only the positive one goes on to open the app's
        // settings.
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle("Need Permissions");
        builder.setMessage("This app needs permission to use this feature. You can grant them in app settings.");
        builder.setPositiveButton("GOTO SETTINGS", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
                openSettings();
            }
        });
        builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
            }
        });
        builder.show();

    }

    // navigating user to app settings
    private void openSettings() {
        // The settings screen is addressed by this app's package name and started with request
        // code 101.
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        Uri uri = Uri.fromParts("package", getActivity().getPackageName(), null);
        intent.setData(uri);
        startActivityForResult(intent, 101);
    }
}
