/*
 * Builds a launch Intent around the argument Bundle produced by one of CourseHomeFragment's two
 * factories, then on first creation attaches a fresh CourseHomeFragment carrying those arguments
 * to the course_home_container. The fragment built by each factory is used only for its arguments,
 * and a new instance is made in onCreate. Whichever factory was used, the hosted fragment receives
 * the same Bundle it would have set on itself. The up arrow closes the screen.
 */
package com.belravan.activity.course;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.belravan.R;
import com.belravan.activity.BaseActivity;
import com.belravan.fragments.courses.CourseHomeFragment;
import com.belravan.model.Group;
import com.belravan.model.course.Course;
import com.belravan.model.course.CoursePackage;
import com.belravan.model.notification.GroupGenericData;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * The screen of a course: hosts CourseHomeFragment with the arguments newInstance (the course
 * plugin's courses, packages and subscriptions) or newInstanceLite (one course, from a
 * notification or a link) gave it. Its own list views (bound by its binding) stay hidden.
 */
public class CourseHomeActivity extends BaseActivity {

    /**
     * Key for the fragment argument Bundle inside the Intent; onCreate reads it back with
     * getBundleExtra under the same key.
     */
    private static final String KEY_FRAGMENT_ARGS = "KEY_FRAGMENT_ARGS";

    @BindView(R.id.recycler_view_quiz_topic)
    RecyclerView recyclerView;
    @BindView(R.id.progressBar_quiz_topic)
    ProgressBar loader;
    @BindView(R.id.imageView_no_content)
    ImageView imageNoContent;
    @BindView(R.id.textView_no_content)
    TextView textNoContent;
    @BindView(R.id.swiperefresh)
    SwipeRefreshLayout swipeLayout;

    public static Intent newInstance(Context context, String courseId, String profileId, String groupId, ArrayList<Course> courses,
                                     HashMap<String, Boolean> courseStatus, HashMap<String, List<CoursePackage>> coursePackages, Group group) {
        // The fragment returned by the factory is thrown away; only its arguments Bundle is copied
        // into the Intent, so the fragment created later sees exactly what the factory would have
        // set.
        return new Intent(context, CourseHomeActivity.class).putExtra(KEY_FRAGMENT_ARGS,
                CourseHomeFragment.newInstance(courseId, profileId, groupId, courses, courseStatus, coursePackages, group).getArguments());
    }

    public static Intent newInstanceLite(Context context, String profileId, String groupId, String courseId, boolean isGroupAlreadyJoined,
                                         String groupCode, GroupGenericData genericGroup, String notificationId) {
        // The notification id also goes in as a top-level extra under the fragment's
        // NOTIFICATION_ID_OPENING key, so it can be read from the Intent itself without unpacking
        // the fragment arguments.
        return new Intent(context, CourseHomeActivity.class).putExtra(KEY_FRAGMENT_ARGS,
                CourseHomeFragment.newInstanceLite(profileId, groupId, courseId, isGroupAlreadyJoined, groupCode, genericGroup, notificationId).getArguments())
                .putExtra(CourseHomeFragment.NOTIFICATION_ID_OPENING, notificationId);
    }

    @Override
    public int getLayout() {
        return R.layout.activity_course_home;
    }

    @Override
    public void doSomethingBeforeInflatingLayout(Bundle savedInstanceState) {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The @BindView fields are required views, so binding fails unless the layout is already
        // on the window at this point.
        ButterKnife.bind(this);
        // Only on first creation: after a recreation the fragment manager restores the fragment it
        // already holds, and adding another would stack a second copy in the container.
        if (savedInstanceState == null) {
            CourseHomeFragment fragment = new CourseHomeFragment();
            fragment.setArguments(getIntent().getBundleExtra(KEY_FRAGMENT_ARGS));
            getSupportFragmentManager().beginTransaction().add(R.id.course_home_container, fragment).commit();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The up arrow ends this screen instead of navigating to a parent activity.
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
