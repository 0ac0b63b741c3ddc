/*
 * Shows the downloaded courses sorted by name and opens the chapter and lecture screen for a
 * tapped course. The list is reloaded from OfflineCoursesDataHelper when the view is created, on
 * each resume, on swipe refresh and on OfflineLecturesDonwloadedEvent, always refilling the same
 * list the adapter was given. When nothing is downloaded an empty-state view appears, and its
 * button posts OnGoToGroupsEvent for any subscriber. EventBus registration spans onStart to
 * onStop.
 */
package com.belravan.activity.offlinevideo;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.belravan.R;
import com.belravan.adapter.offlinevideo.OfflineCoursesAdapter;
import com.belravan.eventbus.offlinevideo.OfflineLecturesDonwloadedEvent;
import com.belravan.eventbus.offlinevideo.OnGoToGroupsEvent;
import com.belravan.helper.offlinevideo.OfflineCoursesDataHelper;
import com.belravan.model.course.Course;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

public class OfflineCoursesFragment extends Fragment implements SwipeRefreshLayout.OnRefreshListener, OfflineCoursesAdapter.OfflineCoursesListener {
    private static final String TAG = "OfflineCoursesFragment";
    /**
     * Passed to the adapter once and afterwards only cleared and refilled, so the adapter and the
     * click handler both index the same rows.
     */
    private ArrayList<Course> courses = new ArrayList<>();
    OfflineCoursesAdapter adapter;
    @BindView(R.id.swiperefresh)
    SwipeRefreshLayout swipeLayout;
    @BindView(R.id.recyclerview)
    RecyclerView recyclerView;
    @BindView(R.id.idNoDownloadedVid)
    FrameLayout noDownloadedVid;


    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.activity_offline_courses, container, false);
        // Binding to the inflated view must happen before onViewCreated, which uses the bound
        // fields.
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        swipeLayout.setOnRefreshListener(this);
        swipeLayout.setColorSchemeResources(R.color.feedBlue, R.color.warm_grey, R.color.light_sage);
        initRecyclerView();
        // The first load runs here, and onResume then runs another one as the fragment becomes
        // visible.
        getDownloadCoursesList();

    }

    private void initRecyclerView() {
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setHasFixedSize(true);
        recyclerView.setOverScrollMode(View.OVER_SCROLL_ALWAYS);
        recyclerView.setLayoutManager(mLayoutManager);
        recyclerView.setItemAnimator(null);
        adapter = new OfflineCoursesAdapter(courses, getActivity(), this);
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void onRefresh() {
        getDownloadCoursesList();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloading on resume picks up courses downloaded or deleted in other screens, such as the
        // chapter screen this fragment opens.
        onRefresh();
    }

    /**
     * The helper's list is sorted first and then copied into the shared list, so the adapter
     * always shows name order.
     */
    private void getDownloadCoursesList() {
        courses.clear();
        ArrayList<Course> offlineCoursesList = OfflineCoursesDataHelper.getCourses();
        Collections.sort(offlineCoursesList, new Comparator<Course>() {
            @Override
            public int compare(Course o1, Course o2) {
                // Compares names case-insensitively, so "algebra" sorts before "Biology" even
                // though uppercase letters come first in plain string order.
                return o1.getName().compareToIgnoreCase(o2.getName());
            }
        });
        for (Course course : offlineCoursesList) {
            Log.d(TAG, "getDownloadCoursesList: " + course.getName());
            courses.add(course);
        }
        // The empty state is decided from the refilled list before the spinner stops and the rows
        // redraw.
        toggleEmptyState();
        swipeLayout.setRefreshing(false);
        adapter.notifyDataSetChanged();
    }

    private void toggleEmptyState() {
        if (courses.isEmpty()) {
            noDownloadedVid.setVisibility(View.VISIBLE);
        } else {
            noDownloadedVid.setVisibility(View.GONE);
        }
    }

    @OnClick(R.id.btn_no_down)
    void onBtnGoToGroupsClick() {
        // Only posts the event; the fragment does not navigate by itself.
        EventBus.getDefault().post(new OnGoToGroupsEvent(true));
    }

    /**
     * EventBus delivers this on the main thread, and only while the fragment is registered between
     * onStart and onStop.
     */
    public void onEventMainThread(OfflineLecturesDonwloadedEvent event) {
        onRefresh();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Paired with the unregister in onStop, so events reach the fragment only while it is
        // started.
        EventBus.getDefault().register(this);

    }

    @Override
    public void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onOfflineCoursesClick(int adapterPosition) {
        // The adapter position indexes the shared sorted list directly. That course is then passed
        // to the chapter screen as its Intent extra.
        Course course = courses.get(adapterPosition);
        startActivity(OfflineChapterLectureActivity.newInstance(getActivity(), course));
    }
}
