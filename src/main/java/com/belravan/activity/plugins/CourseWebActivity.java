package com.belravan.activity.plugins;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.belravan.activity.course.CourseHomeActivity;
import com.belravan.model.GroupPlugin;
import com.belravan.model.SharedPref;
import com.belravan.model.gpl.GPLData;
import com.google.gson.Gson;

import java.util.ArrayList;

/**
 * The course plugin (extra group_plugin): opens the course home (CourseHomeActivity) on the course
 * its getPluginCourseUrl names (the last path segment), with the group's course data from the
 * group's plugin cache, and closes.
 */
public class CourseWebActivity extends AppCompatActivity {
    private static final String EXTRA_GROUP_PLUGIN = "group_plugin";

    public static Intent openIntent(Context context, GroupPlugin groupPlugin) {
        return new Intent(context, CourseWebActivity.class).putExtra(EXTRA_GROUP_PLUGIN, groupPlugin);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        GroupPlugin plugin = getIntent().getParcelableExtra(EXTRA_GROUP_PLUGIN);
        String profileId = plugin.getProfileId(), groupId = plugin.getGroupId();
        GPLData data = new Gson().fromJson(SharedPref.getGroupPluginCache(this, profileId, groupId), GPLData.class);
        startActivity(CourseHomeActivity.newInstance(this, Uri.parse(plugin.getPluginCourseUrl()).getLastPathSegment(), profileId, groupId,
                new ArrayList<>(data.getCourses()), data.getCourseStatus(), data.getCoursePackages(),
                SharedPref.getSpecificGroup(this, profileId, groupId)));
        finish();
    }
}
