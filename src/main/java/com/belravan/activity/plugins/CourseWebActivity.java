package com.belravan.activity.plugins;

import android.content.Context;
import android.content.Intent;

import androidx.appcompat.app.AppCompatActivity;

import com.belravan.model.GroupPlugin;

/** The course plugin (extra group_plugin): leads on to the course's home. */
public class CourseWebActivity extends AppCompatActivity {
    private static final String EXTRA_GROUP_PLUGIN = "group_plugin";

    public static Intent openIntent(Context context, GroupPlugin groupPlugin) {
        return new Intent(context, CourseWebActivity.class).putExtra(EXTRA_GROUP_PLUGIN, groupPlugin);
    }
}
