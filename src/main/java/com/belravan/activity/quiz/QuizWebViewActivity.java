/*
 * Shows one quiz web page full-screen by placing a QuizWebViewFragment in its container. The
 * intent extras are exactly the fragment's argument bundle built by QuizWebViewFragment.arguments,
 * so they are handed to the fragment unchanged.
 */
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

    public static Intent newInstance(Context context, String profileId, String groupId, String pluginId, int mode,
                                     QuizCategoryEntity category, QuizTest.TestDataEntity.TestsEntity test,
                                     VideoRegister userBundle, String identifier, GroupPlugin groupPlugin) {
        return new Intent(context, QuizWebViewActivity.class).putExtras(QuizWebViewFragment.arguments(profileId, groupId,
                pluginId, mode, category, test, userBundle, identifier, groupPlugin));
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
        // The test is read with the fragment's KEY_TEST; without one, the generic quiz title is
        // used.
        QuizTest.TestDataEntity.TestsEntity test = getIntent().getParcelableExtra(QuizWebViewFragment.KEY_TEST);
        changeTitle(test != null ? test.getName() : getString(R.string.quiz_test));
        toolbar.setNavigationIcon(R.mipmap.ic_arrow_back_white_24dp);
        toolbar.setNavigationOnClickListener(v -> onBackPressed());
        // The page is added only on first creation; after recreation the restored fragment is
        // reused.
        if (savedInstanceState == null) {
            // The page is placed straight in the activity, so it has no parent fragment to receive
            // its test start and stop notices.
            QuizWebViewFragment page = new QuizWebViewFragment();
            page.setArguments(getIntent().getExtras());
            getSupportFragmentManager().beginTransaction().replace(R.id.quiz_web_view_container, page).commit();
        }
    }
}
