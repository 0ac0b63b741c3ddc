package com.belravan.activity.quiz;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.belravan.R;
import com.belravan.activity.BaseActivity;
import com.belravan.model.GroupPlugin;
import com.belravan.model.quiz.QuizCategoryEntity;
import com.belravan.model.quiz.QuizTest;
import com.belravan.model.video.VideoRegister;

/** A quiz page on its own screen (QuizWebViewFragment): the test the user has started (mode 789). */
public class QuizWebViewActivity extends BaseActivity {
    private static final String PROFILE_ID = "profile_id";
    private static final String GROUP_ID = "group_id";
    private static final String PLUGIN_ID = "plugin_id";
    private static final String KEY_MODE = "mode";
    private static final String KEY_CATEGORY = "key_category";
    private static final String KEY_TEST = "key_test";
    private static final String KEY_USER_DETAIL = "key_user_details";
    private static final String KEY_IDENTIFIER = "key_identifier";
    private static final String GROUP_PARCEL = "group_parcel";

    public static Intent newInstance(Context context, String profileId, String groupId, String pluginId, int mode,
                                     QuizCategoryEntity category, QuizTest.TestDataEntity.TestsEntity test,
                                     VideoRegister userBundle, String identifier, GroupPlugin groupPlugin) {
        Intent intent = new Intent(context, QuizWebViewActivity.class);
        intent.putExtra(PROFILE_ID, profileId);
        intent.putExtra(GROUP_ID, groupId);
        intent.putExtra(PLUGIN_ID, pluginId);
        intent.putExtra(KEY_MODE, mode);
        intent.putExtra(KEY_CATEGORY, category);
        intent.putExtra(KEY_TEST, test);
        intent.putExtra(KEY_USER_DETAIL, userBundle);
        intent.putExtra(KEY_IDENTIFIER, identifier);
        intent.putExtra(GROUP_PARCEL, groupPlugin);
        return intent;
    }

    @Override
    public int getLayout() {
        return R.layout.activity_quiz_web_view;
    }

    @Override
    public void doSomethingBeforeInflatingLayout(Bundle savedInstanceState) {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        QuizTest.TestDataEntity.TestsEntity test = getIntent().getParcelableExtra(KEY_TEST);
        changeTitle(test != null ? test.getName() : getString(R.string.quiz_test));
        toolbar.setNavigationIcon(R.mipmap.ic_arrow_back_white_24dp);
        toolbar.setNavigationOnClickListener(v -> onBackPressed());
        if (savedInstanceState == null) {
            Intent i = getIntent();
            getSupportFragmentManager().beginTransaction().replace(R.id.quiz_web_view_container,
                    QuizWebViewFragment.newInstance(i.getStringExtra(PROFILE_ID), i.getStringExtra(GROUP_ID),
                            i.getStringExtra(PLUGIN_ID), i.getIntExtra(KEY_MODE, QuizTopicsFragment.MODE_TEST),
                            i.getParcelableExtra(KEY_CATEGORY), test, i.getParcelableExtra(KEY_USER_DETAIL),
                            i.getStringExtra(KEY_IDENTIFIER), i.getParcelableExtra(GROUP_PARCEL))).commit();
        }
    }
}
