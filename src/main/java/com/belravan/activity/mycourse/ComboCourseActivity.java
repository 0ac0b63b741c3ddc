/*
 * Lists the courses of one combo and routes a tapped course to its group. The courses and groups
 * lists come in as serializable extras. A tap first looks the group up among the profile's saved
 * groups and opens its chat when found. Otherwise it searches the passed groups for a matching id
 * and offers a join dialog, and when that search also fails it shows a toast.
 */
package com.belravan.activity.mycourse;

import android.content.Intent;
import android.os.Bundle;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.belravan.Belravan;
import com.belravan.R;
import com.belravan.activity.BaseActivity;
import com.belravan.activity.GroupActivityMain;
import com.belravan.activity.GroupChatActivityTabbed;
import com.belravan.adapter.mycourse.MyCourseAdapter;
import com.belravan.fragments.Dialogs.GroupJoinDialog;
import com.belravan.model.SharedPref;
import com.belravan.model.explore.ExploreDataItem;
import com.belravan.model.mycourses.Course;
import com.belravan.model.mycourses.Group;

import java.util.ArrayList;
import java.util.List;

/**
 * The courses of one combo (extras "courses", "groups", "title" from MyCoursesFragment). A course
 * opens its group when the profile is in it, else offers to join it.
 */
public class ComboCourseActivity extends BaseActivity implements MyCourseAdapter.MyCoursesListener {

    /**
     * Read from the "groups" extra and used only to find a group's code for the join dialog.
     */
    private List<Group> groups;
    private String profileId;

    @Override
    public int getLayout() {
        return R.layout.activity_combo_course;
    }

    @Override
    public void doSomethingBeforeInflatingLayout(Bundle savedInstanceState) {
    }

    @Override
    @SuppressWarnings("unchecked")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        changeTitle(getIntent().getStringExtra("title"));
        groups = (List<Group>) getIntent().getSerializableExtra("groups");
        // The current profile id drives both the saved-group lookup and the join dialog.
        profileId = SharedPref.getCurrentProfile(this);
        RecyclerView recyclerView = findViewById(R.id.idComboCoursesRecyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        MyCourseAdapter adapter = new MyCourseAdapter(this, this);
        recyclerView.setAdapter(adapter);
        // The courses are copied into a List<Object> because addData takes that type.
        adapter.addData(new ArrayList<Object>((List<Course>) getIntent().getSerializableExtra("courses")));
    }

    @Override
    public void onIndividualCardClick(String gid, String title, Integer nenl, String thumb) {
        // A null gid skips the saved-group lookup; the loop below then finds no match, since
        // equals(null) is false, and the toast is shown.
        com.belravan.model.Group joined = gid == null ? null : SharedPref.getSpecificGroup(this, profileId, gid);
        if (joined != null) {
            startActivity(GroupChatActivityTabbed.getIntent(this, profileId, joined));
            return;
        }
        // Linear search by id; the first group with a matching id is used.
        for (Group group : groups) {
            if (group.getId().equals(gid)) {
                ExploreDataItem item = new ExploreDataItem();
                item.setCode(group.getCode());
                item.setName(title);
                // The enrolment count becomes a string, e.g. 120 gives "120"; a null count gives
                // "null".
                item.setSize(String.valueOf(nenl));
                item.setGpic(thumb);
                GroupJoinDialog.getInstance(profileId, item).show(getSupportFragmentManager(), "asd");
                return;
            }
        }
        Belravan.showToast(this, getString(R.string.group_not_joined));
    }

    @Override
    public void onJoinCourse() {
        // Opens the main screen with extras that make it handle back and start on the explore
        // profile, with "my_courses" as the origin.
        Intent intent = new Intent(this, GroupActivityMain.class);
        intent.putExtra("HANDLE_BACK", true);
        intent.putExtra("COMING_FROM", "my_courses");
        intent.putExtra("active_profile", "explore");
        startActivity(intent);
    }

    @Override
    public void onComboCardClick(int position) {
    }

    @Override
    public void onResumeCardClick(String gid, String title, Integer nenl, String thumb) {
    }
}
