package com.belravan.activity.quiz;

import androidx.appcompat.app.AppCompatActivity;

/**
 * The quiz plugin's screen; PluginListViewAdapter starts it with the extras profile_id, group_id,
 * plugin_id and group_parcel (the GroupPlugin). Smallest form so that the adapter compiles; the
 * quiz area completes it as the host of QuizHomeFragment.
 */
public class QuizHomeActivity extends AppCompatActivity {
}
