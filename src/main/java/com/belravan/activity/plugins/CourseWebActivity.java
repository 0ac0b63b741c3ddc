package com.belravan.activity.plugins;

import android.content.Context;
import android.content.Intent;

import androidx.appcompat.app.AppCompatActivity;

import com.belravan.model.GroupPlugin;

/**
 * The course plugin (extra group_plugin, whose getPluginCourseUrl names the course). Its way on to
 * the course home (CourseHomeActivity) is joined here once that screen is built.
 */
public class CourseWebActivity extends AppCompatActivity {
    private static final String EXTRA_GROUP_PLUGIN = "group_plugin";

    public static Intent openIntent(Context context, GroupPlugin groupPlugin) {
        return new Intent(context, CourseWebActivity.class).putExtra(EXTRA_GROUP_PLUGIN, groupPlugin);
    }
}
