package com.belravan.fragments.Dialogs;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.graphics.PorterDuff;
import android.net.ConnectivityManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ProgressBar;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.belravan.Belravan;
import com.belravan.R;
import com.belravan.adapter.course.CourseSelectAdapter;
import com.belravan.controllers.ServerInterface;
import com.belravan.exception.GeneralException;
import com.belravan.exception.GenericException;
import com.belravan.fragments.courses.CourseHomeFragment;
import com.belravan.helper.RecyclerViewMargin;
import com.belravan.interfaces.ServerCallListener;
import com.belravan.model.SharedPref;
import com.belravan.model.course.Course;
import com.belravan.model.mycourses.MyCourseResponse;
import com.belravan.tokenSecurity.TokenSecurityUtility;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;

import org.jetbrains.annotations.NotNull;

import retrofit2.Call;
import retrofit2.Response;

/**
 * Full-screen course picker. The resume course is listed first, and the resume-courses response is
 * cached in SharedPref and reused for up to one day or while offline.
 */
public class CourseSelectDialog extends DialogFragment implements CourseSelectAdapter.CourseSelectListener {

    public static String TAG = "CourseSelectDialog";
    @BindView(R.id.idCloseButton)
    ImageButton courseSelectClose;
    @BindView(R.id.loading_progress_bar)
    ProgressBar loading;
    /**
     * recyclerview to display the courses
     */
    @BindView(R.id.idRecyclerView)
    RecyclerView courseSelectRecyclerView;
    private Context context;
    private CourseSelectAdapter selectAdapter;

    private ArrayList<Course> courses;
    private HashMap<String, Boolean> coursesStatus;

    private CourseHomeFragment homeFragment;
    private MyCourseResponse myCourseResponse;
    private boolean isRegularcall = false;
    //one day time
    private final long ONE_DAY = 24 * 60 * 60 * 1000;

    private String savedData = "";


    /**
     * The lists travel in the arguments Bundle so they survive fragment recreation. onCreate reads
     * them back with the same two keys.
     */
    public static CourseSelectDialog newInstance(ArrayList<Course> courseListData, HashMap<String, Boolean> coursesStatus) {
        CourseSelectDialog selectDialog = new CourseSelectDialog();
        Bundle bundle = new Bundle();
        bundle.putParcelableArrayList("KEY_COURSE", courseListData);
        bundle.putSerializable("KEY_IS_SUBSCRIBED", coursesStatus);
        selectDialog.setArguments(bundle);
        return selectDialog;
    }

    @Override
    public void onAttach(@NotNull Context context) {
        super.onAttach(context);
        this.context = context;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //dialog will be shown full screen
        setStyle(DialogFragment.STYLE_NORMAL, R.style.FullScreenDialogStyle);
        // This assumes the dialog was built through newInstance. The keys must match the ones
        // written there.
        this.courses = getArguments().getParcelableArrayList("KEY_COURSE");
        this.coursesStatus = (HashMap<String, Boolean>) getArguments().getSerializable("KEY_IS_SUBSCRIBED");
    }

    @Override
    public View onCreateView(@NotNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        View view = inflater.inflate(R.layout.course_select_bottomsheet, container, false);
        ButterKnife.bind(this, view);

        // The caller must set a CourseHomeFragment as target fragment, or this cast fails.
        // onCourseSelected relies on it.
        homeFragment = (CourseHomeFragment) getTargetFragment();
        //as the recyclerview will be empty at initial point, show loading progress bar
        loading.getIndeterminateDrawable().setColorFilter(context.getResources().getColor(R.color.colorWhite), PorterDuff.Mode.SRC_IN);
        loading.setVisibility(View.VISIBLE);

        //setting up the recyclerview

        courseSelectRecyclerView.setLayoutManager(new LinearLayoutManager(context, RecyclerView.VERTICAL, false));
        courseSelectRecyclerView.addItemDecoration(new RecyclerViewMargin(context.getResources().getDimensionPixelSize(R.dimen.keyline_16x)));
        //initialize the adapter with context and listener
        selectAdapter = new CourseSelectAdapter(context, this);
        courseSelectRecyclerView.setAdapter(selectAdapter);


        //close the dialog
        courseSelectClose.setOnClickListener(v -> dismiss());

        //start the async task on the UI thread after a short delay
        new Handler().postDelayed(() -> Belravan.runOnUiThread(() -> new DataProcessor().execute()), 100);

        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        //Make the full screen dialog fill the whole window
        if (dialog != null) {
            int width = ViewGroup.LayoutParams.MATCH_PARENT;
            int height = ViewGroup.LayoutParams.MATCH_PARENT;
            // The style alone does not size the window, so the layout is reset to full screen on
            // every start.
            dialog.getWindow().setLayout(width, height);
        }
    }


    /**
     *
     * @param type Used to Differentiate calls from regular card or from resume course card
     * @param cid Used to determine which course was clicked
     */
    @Override
    public void onCourseSelected(int type, String cid) {

            //Type= 101 corresponds to request for Resume Course
            if (type == CourseHomeFragment.COURSE_SELECT_TYPE_RESUME) {
                // Dismiss first, so the home page refreshes behind a closed dialog. Types 101 and
                // 102 are handled the same way.
                dismiss();
                homeFragment.changeCourseAndRefreshPage(cid);
            }
            //Type= 102 corresponds to request for Subscribed course
            else if (type == CourseHomeFragment.COURSE_SELECT_TYPE_START) {
                dismiss();
                homeFragment.changeCourseAndRefreshPage(cid);
            }
            //Type= 103 corresponds to request for unSubscribed course
            else if (type == CourseHomeFragment.COURSE_SELECT_TYPE_SUBSCRIBE) {
                // An unsubscribed course leaves the dialog open. Any type other than 101–103 is
                // ignored.
                homeFragment.openCourseWebPage(cid);
            }


    }


    /**
     * Reads SharedPref and parses the cached JSON off the main thread. All UI work is posted back
     * to the UI thread.
     */
    @SuppressLint("StaticFieldLeak")
    private class DataProcessor extends AsyncTask<String, String, String> {
        @Override
        protected String doInBackground(String... params) {
            // The time is stored as epoch millis in a string, and empty means never fetched. For
            // example, a fetch 10 hours ago gives 36,000,000 < 86,400,000, so the cache is used.
            // After 25 hours the cache is used only when offline.
            String lastFetchedTime = SharedPref.getResumeCoursesDataFetchTime(context);
            //Use saved data if it was fetched within the last day or if no internet is available
            if (!lastFetchedTime.isEmpty() && ((System.currentTimeMillis() - Long.parseLong(lastFetchedTime)) < ONE_DAY || !Belravan.isNetworkAvailable((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)))) {

                savedData = SharedPref.getResumeCoursesData(context);

                //Saved data is available
                if (!savedData.isEmpty()) {
                    myCourseResponse = new Gson().fromJson(savedData, MyCourseResponse.class);
                    // Marks that cached data was already drawn, so onSuccess redraws only when the
                    // server data differs.
                    isRegularcall = true;
                    if (getActivity() != null) {
                        Belravan.runOnUiThread(() -> processDataForAdapter());
                    }
                }
            }

            //check for update in any case - savedData fetched or not

            if (getActivity() != null) {
                // The network fetch always runs, even after cached data has been shown.
                Belravan.runOnUiThread(() -> fetchResumeCourseData());
            }

            return null;
        }
    }

    /**
     * Resume Course Data is being fetched, success will return data
     */
    private void fetchResumeCourseData() {

        String accessToken = TokenSecurityUtility.getAccessToken(context);
        String resume_courses = getString(R.string.RESUME_COURSES);
        String currentProfile = SharedPref.getCurrentProfile(context);
        Call<MyCourseResponse> resumeResponseCall = Belravan.getCourseServer().fetchMyCourses(resume_courses, accessToken, currentProfile);

        ServerInterface.doServerCall(context, resumeResponseCall, new ServerCallListener() {
            @Override
            public void onSuccess(Response response) {
                // Callbacks can arrive after the dialog is gone. Skipping them avoids touching
                // views or getString on a detached fragment.
                if (isAdded() && getActivity() != null) {
                    myCourseResponse = (MyCourseResponse) response.body();
                    if (myCourseResponse.getSuccess()) {

                        String dataFetched = new Gson().toJson(myCourseResponse);
                        String oldData = SharedPref.getResumeCoursesData(context);
                        // Compares serialized JSON strings. When they are equal the list already
                        // on screen stays, and the fetch time is not refreshed.
                        if (isRegularcall && !oldData.isEmpty()) {
                            if (!oldData.equals(dataFetched)) {
                                proceedThroughNetworkCall(dataFetched);
                            }
                        } else {
                            proceedThroughNetworkCall(dataFetched);
                        }
                    } else {
                        Belravan.showToast(context, getString(R.string.generic_failed_message));
                        stopLoading();
                    }
                }
            }

            @Override
            public void onSpecialSuccess(String dataOne) {

            }

            @Override
            public void onTokenRefreshed() {
                if (isAdded() && getActivity() != null) {
                    // Repeats the whole request with the refreshed token.
                    fetchResumeCourseData();
                }
            }

            @Override
            public void onGenericFailure(GenericException e) {
                if (isAdded() && getActivity() != null) {
                    Belravan.showToast(context, e.getMessage());
                    stopLoading();
                }
            }

            @Override
            public void onFailedCustom(GeneralException e) {
                if (isAdded() && getActivity() != null) {
                    Belravan.showToast(context, e.getMessage());
                    stopLoading();
                }
            }

            @Override
            public void onNoNetworkFound() {
                if (isAdded() && getActivity() != null) {
                    Belravan.showToast(context, getString(R.string.no_internet_found_longer));
                    stopLoading();
                }
            }
        });

    }

    /**
     * Called when no saved data is used or the fetched data differs from the saved data
     * 1. Save the Resume card data, latest fetched
     * 2. Process all the list data
     *
     * @param saveData Newly fetched data to be saved
     */
    private void proceedThroughNetworkCall(String saveData) {
        // Restarts the one-day cache window from now.
        SharedPref.setResumeCoursesDataFetchTime(context, String.valueOf(System.currentTimeMillis()));
        if (saveData != null) {
            SharedPref.setResumeCoursesData(context, saveData);
            processDataForAdapter();
        } else {
            Belravan.showErrorSnackBar(getActivity(), getString(R.string.generic_failed_message));
        }
    }

    /***
     * Stops the loading progress bar
     */
    private void stopLoading() {
        // Also called on every failure path, so the spinner never stays up after an error.
        loading.setVisibility(View.GONE);
    }

    /**
     * Processing data to be added to the recyclerview
     */
    private void processDataForAdapter() {
        //list data which contains unified data of resume course, subscribed courses and unSubscribed courses
        ArrayList<Course> listData = new ArrayList<>();
        String resumeCourseId = myCourseResponse != null && myCourseResponse.getData().getResumeCourse() != null
                ? myCourseResponse.getData().getResumeCourse().getCid() : null;
        //contains raw data , whose subscription items is displayed separately
        if (courses != null) {
            //adding resume course item first, if it was not empty
            // Puts the resume course at the top by matching course ids. Every course with that id
            // is added.
            for (Course course: courses) {
                if (course.getId().equals(resumeCourseId)) {
                    listData.add(course);
                }
            }

            //ordering course the way backend provides
            for (Course course: courses) {
                // The remaining courses keep their given order. The resume course is skipped so it
                // is not listed twice.
                if (!course.getId().equals(resumeCourseId)) {
                    listData.add(course);
                }
            }

            // The adapter gets the subscription map and the response along with the ordered list.
            selectAdapter.addData(listData, coursesStatus, myCourseResponse);
            stopLoading();
        }
    }

}
