/*
 * Shows the user's enrolled courses as one scrolling list of resume, combo and individual entries,
 * and opens a group chat, a join dialog or a support email when a card is tapped. On each resume
 * it shows a shimmer loader and waits 500 ms. It then draws the cached JSON for the current
 * profile if that JSON is under a day old or the device is offline, and then requests fresh data
 * from the server. A server response is stored and redrawn unless cached data was already drawn in
 * this pass and the stored JSON is identical. processData flattens the response into finalList,
 * which both the adapter and onComboCardClick index by position.
 */
package com.belravan.fragments.mycourses;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.belravan.Belravan;
import com.belravan.R;
import com.belravan.activity.GroupActivityMain;
import com.belravan.activity.GroupChatActivityTabbed;
import com.belravan.activity.mycourse.ComboCourseActivity;
import com.belravan.adapter.mycourse.MyCourseAdapter;
import com.belravan.controllers.ServerInterface;
import com.belravan.exception.GeneralException;
import com.belravan.exception.GenericException;
import com.belravan.fragments.Dialogs.GenericDialog;
import com.belravan.fragments.Dialogs.GroupJoinDialog;
import com.belravan.interfaces.ServerCallListener;
import com.belravan.model.Group;
import com.belravan.model.Profile;
import com.belravan.model.SharedPref;
import com.belravan.model.explore.ExploreDataItem;
import com.belravan.model.explore.ExploreSectionsItem;
import com.belravan.model.mycourses.ComboCourse;
import com.belravan.model.mycourses.Course;
import com.belravan.model.mycourses.Course_;
import com.belravan.model.mycourses.MyCourseResponse;
import com.belravan.tokenSecurity.TokenSecurityUtility;
import com.facebook.shimmer.ShimmerFrameLayout;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Response;

/**
 * Acts as the adapter's listener, so card taps come back here as list positions or course fields.
 */
public class MyCoursesFragment extends Fragment implements MyCourseAdapter.MyCoursesListener {
    @BindView(R.id.idMyCrsRecyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.idNoInternetLayout)
    FrameLayout noInternetLayout;
    @BindView(R.id.idSomethingWrong)
    FrameLayout somethingWrong;
    @BindView(R.id.idShimmerLoader)
    ShimmerFrameLayout shimmerLoader;
    @BindView(R.id.idNormalLayout)
    LinearLayout normalLayout;
    MyCourseAdapter adapter;
    List<Course> individualCourselist;
    /**
     * Courses that belong to a combo, either as the combo's own id or as one of its child ids;
     * onComboCardClick resolves child ids against this list.
     */
    List<Course> comboCourselist;
    List<ComboCourse> comboCourse;
    List<Course_> resumeCourselist;
    /**
     * Ordered list handed to the adapter: resume courses, then a header and the combos, then a
     * header and the individual courses. Adapter positions index into it.
     */
    List<Object> finalList;
    /**
     * Latest parsed response, from the cache or the server. The card handlers read groups from it,
     * and cards exist only after processData has used it.
     */
    MyCourseResponse myCourseResponse;
    /**
     * Set in onAttach; the methods here use this field rather than asking the fragment for a
     * context.
     */
    Context context;
    private View view;
    /**
     * True once cached data has been drawn in this pass. It decides whether a matching server
     * response is redrawn, and whether being offline shows a toast or the full no-internet layout.
     */
    private boolean isRegularcall = false;
    private Profile profile;
    /**
     * One day in milliseconds: 24 × 60 × 60 × 1000 = 86,400,000.
     */
    private final long ONE_DAY = 86400000;
    /**
     * Groups the profile has already joined, reloaded on every resume. They decide between opening
     * the chat and offering a join dialog.
     */
    Group[] savedGroups;
    String savedData = "";
    /**
     * Kept so onDestroy can cancel the request still in flight; each new fetch replaces it.
     */
    Call<MyCourseResponse> myCrsCall;
    String profileId = "";
    String accountId = "";

    public MyCoursesFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_my_courses, container, false);
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // onAttach has already stored context by now, so these ids key every cache read and write
        // to the current profile.
        profileId = SharedPref.getCurrentProfile(context);
        accountId = SharedPref.getAccountId(context);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        adapter = new MyCourseAdapter(context, this);
        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
        // The lists are created once here and cleared at the start of every processData, so
        // repeated renders reuse them.
        resumeCourselist = new ArrayList<>();
        comboCourse = new ArrayList<>();
        comboCourselist = new ArrayList<>();
        individualCourselist = new ArrayList<>();
        finalList = new ArrayList<>();
    }

    @Override
    public void onResume() {
        super.onResume();
        startLoading();
        // Reloaded on each resume so the joined-group check and the support email use current
        // profile data.
        profile = SharedPref.getParsedProfileById(context, accountId, profileId);
        if (profile != null) {
            savedGroups = profile.getGroups();
        }
        // Waits 500 ms and then hands startProcessing to the app's UI-thread helper, because it
        // changes views.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                Belravan.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        startProcessing();
                    }
                });
            }
        }, 500);
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        this.context = context;
    }

    @OnClick(R.id.idTryAgainBtnNI)
    public void tryAgainNI() {
        // While still offline nothing happens, so the no-internet layout stays visible.
        if (isInternetAvailable()) {
            startLoading();
            noInternetLayout.setVisibility(View.GONE);
            fetchMyCourseData();
        }
    }

    @OnClick(R.id.idTryAgainSWW)
    public void tryAgainSWW() {
        // Retries without a connectivity check; if still offline, the failure returns through
        // onNoNetworkFound.
        startLoading();
        somethingWrong.setVisibility(View.GONE);
        fetchMyCourseData();
    }

    private boolean isInternetAvailable() {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        boolean isOnline = Belravan.isNetworkAvailable(cm);
        if (isOnline) {
            return true;
        } else {
            return false;
        }
    }

    private void startProcessing() {
        // Reset so that a cached render from an earlier pass does not stop this pass from
        // redrawing.
        isRegularcall = false;
        /**
         * Get the timestamp of last refresh
         */
        String fetchTime = SharedPref.getMyCoursesDataFetchTime(context, profileId);

        /**
         * Use the saved data if it was fetched within the last day,
         * or if there is no internet connection
         */
        if (!(fetchTime.isEmpty()) && (((System.currentTimeMillis() - Long.parseLong(fetchTime)) < ONE_DAY) || !isInternetAvailable())) {
            /**
             * Last Fetched Data is available
             */
            savedData = SharedPref.getMyCoursesData(context, profileId);
            // Example: a stored time of 1,000,000 ms and a current time of 50,000,000 ms give a
            // gap of 49,000,000, which is under 86,400,000, so the cache is used even when online.
            // An empty saved string skips drawing and leaves isRegularcall false.
            if (!savedData.isEmpty()) {
                myCourseResponse = new Gson().fromJson(savedData, MyCourseResponse.class);
                isRegularcall = true;
                // processData also hides the loader, so cached content shows while the fresh
                // request runs.
                processData();
            }
        }
        // Runs whether or not the cache was drawn, so newer server data can replace it.
        fetchMyCourseData();
    }

    private void fetchMyCourseData() {
        // getString and the token lookup need an attached fragment; when detached, the fetch is
        // silently skipped.
        if (isAdded() && getActivity() != null) {
            String accessToken = TokenSecurityUtility.getAccessToken(context);
            String myCourseURL = getString(R.string.MY_COURSES);
            myCrsCall = Belravan.getCourseServer().fetchMyCourses(myCourseURL, accessToken, profileId);

            ServerInterface.doServerCall(context, myCrsCall, new ServerCallListener() {
                @Override
                public void onSpecialSuccess(String courseData) {
                    /**
                     * Purposely Blank
                     */
                }

                @Override
                public void onSuccess(Response data) {
                    // The response arrives later, so attachment is checked again before touching
                    // views.
                    if (isAdded() && getActivity() != null) {
                        myCourseResponse = (MyCourseResponse) data.body();
                        if (myCourseResponse.getSuccess()) {
                            String stringJson = new Gson().toJson(myCourseResponse);
                            String savedData = SharedPref.getMyCoursesData(context, profileId);
                            // Redraws when no cached render happened this pass, nothing is stored,
                            // or the serialized response differs from the stored JSON. Otherwise
                            // the screen already shows the same data, and only the loader is
                            // hidden.
                            if (!isRegularcall || savedData.isEmpty() || !savedData.equals(stringJson)) {
                                proceedThroughNetworkCall(stringJson);
                            } else {
                                stopLoading();
                            }
                        } else {
                            // A reply the server marks as unsuccessful leaves the current list in
                            // place and only shows a toast.
                            Belravan.showToast(context, getString(R.string.generic_failed_message));
                            stopLoading();
                        }
                    }
                }

                @Override
                public void onTokenRefreshed() {
                    if (isAdded() && getActivity() != null) {
                        // Builds a new request, which reads the refreshed token and replaces
                        // myCrsCall.
                        fetchMyCourseData();
                    }
                }

                @Override
                public void onGenericFailure(GenericException generic) {
                    if (isAdded() && getActivity() != null) {
                        Belravan.showToast(context, generic.getMessage());
                        stopLoading();
                    }
                }

                @Override
                public void onFailedCustom(GeneralException failure) {
                    if (isAdded() && getActivity() != null) {
                        // Shows the error layout whose retry button calls tryAgainSWW.
                        somethingWrong.setVisibility(View.VISIBLE);
                        stopLoading();
                    }
                }

                @Override
                public void onNoNetworkFound() {
                    if (isAdded() && getActivity() != null) {
                        // With cached content on screen only a toast appears; otherwise the full
                        // no-internet layout with its retry button is shown.
                        if (isRegularcall) {
                            Belravan.showToast(context, getString(R.string.no_internet_found_longer));
                            stopLoading();
                        } else {
                            noInternetLayout.setVisibility(View.VISIBLE);
                            stopLoading();
                        }
                    }
                }
            });

        }
    }

    /**
     * Stores the fetch time before the JSON, so the next startProcessing measures freshness from
     * this call.
     */
    private void proceedThroughNetworkCall(String jsonString) {
        /**
         * Save in Shared Prefs as raw JSON
         */
        SharedPref.setMyCoursesDataFetchTime(context, String.valueOf(System.currentTimeMillis()), profileId);
        if (jsonString != null) {
            SharedPref.setMyCoursesData(context, jsonString, profileId);
            // Draws from myCourseResponse as set in onSuccess, not from the string argument.
            processData();
        } else {
            Belravan.showErrorSnackBar(getActivity(), getString(R.string.generic_failed_message));
        }
    }

    /**
     * Example: 1 resume course, 1 combo with 2 child ids and 3 courses of which 2 match the combo
     * give 5 entries: resume, "Combo Courses" header, combo, "Individual Courses" header, and 1
     * individual course. Combo member courses go only to comboCourselist.
     */
    private void processData() {
        resumeCourselist.clear();
        comboCourse.clear();
        comboCourselist.clear();
        individualCourselist.clear();
        finalList.clear();
        boolean comboAvailable = false;
        if (myCourseResponse != null) {
            if (myCourseResponse.getData().getResumeCourse() != null) {
                List<Course_> cList = myCourseResponse.getData().getResumeCourse().getCourse();
                if (cList.size() != 0) {
                    for (Course_ lst : cList) {
                        resumeCourselist.add(lst);
                    }
                    finalList.addAll(resumeCourselist);
                }
            }
            List<ComboCourse> comboCourseList = myCourseResponse.getData().getComboCourses();
            // Either a null or an empty combo list counts as no combos, and then every course is
            // treated as individual.
            comboAvailable = comboCourseList != null && comboCourseList.size() != 0;
            if (comboAvailable) {
                for (ComboCourse lst : comboCourseList) {
                    comboCourse.add(lst);
                }
                ExploreSectionsItem item = new ExploreSectionsItem();
                item.setName("Combo Courses");
                finalList.add(item);
                finalList.addAll(comboCourse);
            }
            // The individual header is added whenever the course list is non-empty, even if every
            // course turns out to belong to a combo.
            List<Course> cList = myCourseResponse.getData().getCourses();
            if (cList.size() != 0) {
                for (Course lst : cList) {
                    if (comboAvailable) {
                        // Relies on comboCourse having been filled just above.
                        boolean isComboCourse = isComboCourse(lst.getId());
                        if (isComboCourse) {
                            comboCourselist.add(lst);
                        } else {
                            individualCourselist.add(lst);
                        }
                    } else {
                        individualCourselist.add(lst);
                    }
                }
                ExploreSectionsItem item = new ExploreSectionsItem();
                item.setName("Individual Courses");
                finalList.add(item);
                finalList.addAll(individualCourselist);
            }
            // With nothing to show, the adapter is not called and keeps its previous data.
            if (finalList.size() > 0) {
                adapter.addData(finalList);
            }
            stopLoading();
        }
    }

    /**
     * A course matches if its id equals a combo's own id or any of that combo's child ids. Once
     * result is set it stays true, so the remaining scan cannot undo a match.
     */
    private boolean isComboCourse(String id) {
        boolean result = false;
        for (ComboCourse item : comboCourse) {
            if (item.getId().equals(id)) {
                result = true;
                break;
            } else {
                for (String cmbId : item.getChildCourses()) {
                    if (cmbId.equals(id)) {
                        result = true;
                        break;
                    }
                }
            }
        }
        return result;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels only the latest request; the callbacks also check attachment before touching
        // views.
        if (myCrsCall != null) {
            myCrsCall.cancel();
        }
    }

    /**
     * Hides the content and shows the animated placeholder; stopLoading reverses both steps.
     */
    private void startLoading() {
        normalLayout.setVisibility(View.GONE);
        shimmerLoader.setVisibility(View.VISIBLE);
        shimmerLoader.startShimmer();
    }

    private void stopLoading() {
        normalLayout.setVisibility(View.VISIBLE);
        shimmerLoader.setVisibility(View.GONE);
        shimmerLoader.stopShimmer();
    }

    @Override
    public void onComboCardClick(int pos) {
        List<com.belravan.model.mycourses.Group> groupList = new ArrayList<>();
        if (myCourseResponse.getData().getGroups() == null) {
            return;
        }
        groupList.addAll(myCourseResponse.getData().getGroups());
        ComboCourse sObj = (ComboCourse) finalList.get(pos);
        List<String> cList = sObj.getChildCourses();
        List<Course> aList = new ArrayList<>();
        for (String data : cList) {
            for (Course inner : comboCourselist) {
                if (inner.getId().equals(data)) {
                    aList.add(inner);
                    break;
                }
            }
        }
        Intent intent = new Intent(context, ComboCourseActivity.class);
        // Both lists were created above as ArrayList, so these casts hold.
        intent.putExtra("courses", (ArrayList<Course>) aList);
        intent.putExtra("groups", (ArrayList<com.belravan.model.mycourses.Group>) groupList);
        intent.putExtra("title", sObj.getName());
        startActivity(intent);
    }

    @Override
    public void onJoinCourse() {
        // Opens the group screen in explore mode, with a flag telling it how to handle back.
        Intent intent = new Intent(context, GroupActivityMain.class);
        intent.putExtra("HANDLE_BACK", true);
        intent.putExtra("COMING_FROM", "my_courses");
        intent.putExtra("active_profile", "explore");
        startActivity(intent);
    }

    @Override
    public void onResumeCardClick(String id, String name, Integer total, String pic) {
        if ((id == null) || (name == null) || (total == null) || (pic == null)) {
            showGroupJoinError(name);
            return;
        }
        openGroupScreen(id, name, total, pic);
    }

    @Override
    public void onIndividualCardClick(String id, String name, Integer total, String pic) {
        if ((id == null) || (name == null) || (total == null) || (pic == null)) {
            showGroupJoinError(name);
            return;
        }
        openGroupScreen(id, name, total, pic);
    }

    /**
     * Looks the group up first in the response's groups and then in the profile's saved groups. If
     * it was found and its id is among savedGroups, the chat opens; otherwise a join dialog is
     * built from the code of whichever lookup succeeded. When neither lookup finds the group or no
     * saved groups are loaded, the error dialog is shown.
     */
    private void openGroupScreen(String grpId, String name, Integer total, String pic) {
        Group data = getGroupData(grpId);
        Group data2 = null;
        boolean myCourseDataFound = false;
        if (data == null) {
            //Second try to get valid data
            data2 = getGroupDataTry2(grpId);
            if (data2 != null) {
                myCourseDataFound = true;
            }
        } else {
            myCourseDataFound = true;
        }
        if (myCourseDataFound && savedGroups != null) {
            boolean exists = false;
            for (Group model : savedGroups) {
                if (model.getId().equals(grpId)) {
                    //Group already joined
                    exists = true;
                    break;
                }
            }
            if (exists) {
                // Passes whichever lookup produced a group.
                Intent intent = GroupChatActivityTabbed.getIntent(context, profileId, data == null ? data2 : data);
                startActivity(intent);
            } else {
                ExploreDataItem exploreDataItem = new ExploreDataItem();
                exploreDataItem.setCode(data == null ? data2.getCode() : data.getCode());
                exploreDataItem.setName(name);
                exploreDataItem.setSize(total.toString());
                exploreDataItem.setGpic(pic);
                //Group not joined - show dialogue
                GroupJoinDialog joinDialog = GroupJoinDialog.getInstance(profileId, exploreDataItem);
                joinDialog.show(getActivity().getSupportFragmentManager(), "asd");
            }
        } else {
            //Invalid group data found
            showGroupJoinError(name);
        }
    }

    /**
     * Builds a fresh local Group from the response entry with the matching id, filling only id,
     * code, name and the act value.
     */
    private Group getGroupData(String groupId) {
        String code, name;
        if (myCourseResponse.getData().getGroups() == null) {
            return null;
        }
        for (com.belravan.model.mycourses.Group item : myCourseResponse.getData().getGroups()) {
            if (item.getId().equals(groupId)) {
                code = item.getCode();
                name = item.getName();
                return (new Group(groupId, code, name, item.getAct(), null, null, false));
            }
        }
        return null;
    }

    /**
     * Returns the saved profile instance itself rather than building a new one.
     */
    private Group getGroupDataTry2(String groupId) {
        if (savedGroups == null) {
            return null;
        }
        for (Group item : savedGroups) {
            if (item.getId().equals(groupId)) {
                return item;
            }
        }
        return null;
    }

    /**
     * A null name becomes an empty string so the email text still reads. The right button ("Yes")
     * opens a prefilled support email and the left one ("No") only dismisses.
     */
    private void showGroupJoinError(String name) {
        if (name == null) {
            name = "";
        }
        final String grpName = name;
        GenericDialog genericDialog = GenericDialog.newDoubleButtonDialog(context.getString(R.string.generic_failed_message_header), context.getString(R.string.group_not_joined), "No", "Yes");
        genericDialog.setButtonClickListener(new GenericDialog.OnDualButtonClickListener() {
            @Override
            public void genericRightButtonClick(Dialog alertDialog) {
                //Go to Mail Support
                goToEmail(grpName);
                alertDialog.dismiss();
            }

            @Override
            public void genericLeftButtonClick(Dialog alertDialog) {
                alertDialog.dismiss();
            }
        });
        genericDialog.show(((AppCompatActivity) context).getSupportFragmentManager(), "Error");
    }

    /**
     * Builds an HTML body with a greeting, a request naming the group, the app version and the
     * profile name, then opens a chooser. If no email app is installed, a toast is shown instead.
     */
    private void goToEmail(String groupname) {
        String[] TO = {"support@company.example"};
        String[] CC = {""};
        String subject, body, appVersion, userName;

        userName = "";
        subject = "My Courses | Course Subscribed but Group not joined";

        // Uses the profile loaded in onResume, when one was found.
        if (profile != null && profile.getProfileName() != null) {
            userName = profile.getProfileName();
        }

        body = "Please help me in joining the group associated with " + groupname + ". I have subscribed to this course and it is being shown in 'My Courses' section in my app. But I am not a part of the group." + "<br>";
        appVersion = "Android application version: " + Belravan.getVersionName() + "<br><br>";
        userName = "Student Name: " + userName + "<br>";

        Intent emailIntent = new Intent(Intent.ACTION_SEND, Uri.parse("mailto:"));
        emailIntent.setType("message/rfc822");
        emailIntent.putExtra(Intent.EXTRA_EMAIL, TO);
        emailIntent.putExtra(Intent.EXTRA_CC, CC);
        emailIntent.putExtra(Intent.EXTRA_SUBJECT, subject);
        // Html.fromHtml turns the br tags into line breaks in the message text.
        emailIntent.putExtra(Intent.EXTRA_TEXT, Html.fromHtml("Hi," + "<br><br>" + body + appVersion + userName));

        try {
            context.startActivity(Intent.createChooser(emailIntent, "Send mail..."));
        } catch (ActivityNotFoundException ex) {
            Toast.makeText(context,
                    "There is no email client installed.", Toast.LENGTH_SHORT).show();
        }
    }
}
