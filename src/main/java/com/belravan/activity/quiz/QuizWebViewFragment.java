/*
 * Builds a quiz page URL from its arguments and loads it in a WebView with JavaScript enabled. The
 * mode argument selects the page. When the mode equals MODE_TEST, the fragment notifies a parent
 * fragment that implements onTestEventListener when its view is created and again when the view is
 * destroyed. The arguments come from arguments(), which QuizWebViewActivity also uses, so both
 * paths read the same keys.
 */
package com.belravan.activity.quiz;

import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.annotation.Nullable;

import com.belravan.R;
import com.belravan.fragments.BaseFragment;
import com.belravan.model.GroupPlugin;
import com.belravan.model.quiz.QuizCategoryEntity;
import com.belravan.model.quiz.QuizTest;
import com.belravan.model.video.VideoRegister;

/**
 * A quiz page of the plugin in a web view: the user's score (mode 189), the leaderboard (489) or a
 * test (789). While a test page shows, the page that holds this one (an onTestEventListener) is
 * told the test has started, and stopped when it goes.
 */
public class QuizWebViewFragment extends BaseFragment {
    private static final String PROFILE_ID = "profile_id";
    private static final String GROUP_ID = "group_id";
    private static final String PLUGIN_ID = "plugin_id";
    private static final String KEY_MODE = "mode";
    private static final String KEY_CATEGORY = "key_category";
    /**
     * Package-visible so that QuizWebViewActivity can read the test for its title.
     */
    static final String KEY_TEST = "key_test";
    private static final String KEY_USER_DETAIL = "key_user_details";
    private static final String KEY_IDENTIFIER = "key_identifier";
    private static final String GROUP_PARCEL = "group_parcel";

    public interface onTestEventListener {
        void onTestStarted();

        void onTestStopped();
    }

    public static QuizWebViewFragment newInstance(String profileId, String groupId, String pluginId, int mode,
                                                  QuizCategoryEntity category, QuizTest.TestDataEntity.TestsEntity test,
                                                  VideoRegister userBundle, String identifier, GroupPlugin groupPlugin) {
        QuizWebViewFragment fragment = new QuizWebViewFragment();
        fragment.setArguments(arguments(profileId, groupId, pluginId, mode, category, test, userBundle, identifier, groupPlugin));
        return fragment;
    }

    /** The page's arguments; QuizWebViewActivity carries them as its extras. */
    static Bundle arguments(String profileId, String groupId, String pluginId, int mode,
                            QuizCategoryEntity category, QuizTest.TestDataEntity.TestsEntity test,
                            VideoRegister userBundle, String identifier, GroupPlugin groupPlugin) {
        // Parcelables that may be null are stored as given; pageUrl skips each absent one.
        Bundle bundle = new Bundle();
        bundle.putString(PROFILE_ID, profileId);
        bundle.putString(GROUP_ID, groupId);
        bundle.putString(PLUGIN_ID, pluginId);
        bundle.putInt(KEY_MODE, mode);
        bundle.putParcelable(KEY_CATEGORY, category);
        bundle.putParcelable(KEY_TEST, test);
        bundle.putParcelable(KEY_USER_DETAIL, userBundle);
        bundle.putString(KEY_IDENTIFIER, identifier);
        bundle.putParcelable(GROUP_PARCEL, groupPlugin);
        return bundle;
    }

    private boolean isTest() {
        // getInt returns 0 when no mode was stored, so such a page is never treated as a test.
        return getArguments().getInt(KEY_MODE) == QuizTopicsFragment.MODE_TEST;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_quiz_web_view, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        WebView webView = view.findViewById(R.id.quiz_web_view);
        webView.getSettings().setJavaScriptEnabled(true);
        // A plain WebViewClient keeps link navigation inside this view instead of handing it to a
        // browser app.
        webView.setWebViewClient(new WebViewClient());
        webView.loadUrl(pageUrl());
        // The start is reported after loading begins. Only a parent fragment is told, never the
        // activity.
        if (isTest() && getParentFragment() instanceof onTestEventListener) {
            ((onTestEventListener) getParentFragment()).onTestStarted();
        }
    }

    @Override
    public void onDestroyView() {
        // Uses the same condition as onViewCreated, so every start notice gets a matching stop
        // notice when the view goes.
        if (isTest() && getParentFragment() instanceof onTestEventListener) {
            ((onTestEventListener) getParentFragment()).onTestStopped();
        }
        super.onDestroyView();
    }

    /** The page of the mode for the user (when registered), the topic and the test (when given). */
    private String pageUrl() {
        Bundle args = getArguments();
        Uri.Builder url = Uri.parse(String.format("%s://%s:%s%s", getString(R.string.API_SERVER_PROTOCOL),
                getString(R.string.API_SERVER_HOST), getString(R.string.API_HOST_PORT), getString(R.string.QUIZ_WEB_PAGE)))
                .buildUpon()
                .appendQueryParameter("mode", String.valueOf(args.getInt(KEY_MODE)))
                .appendQueryParameter("g_id", args.getString(GROUP_ID))
                .appendQueryParameter("pl_id", args.getString(PLUGIN_ID));
        VideoRegister userBundle = args.getParcelable(KEY_USER_DETAIL);
        // user_id and tokn are added only when a user bundle was passed, so the quiz user's token
        // travels in the URL query.
        if (userBundle != null) {
            url.appendQueryParameter("user_id", userBundle.getData().getId())
                    .appendQueryParameter("tokn", userBundle.getData().getAccessToken());
        }
        QuizCategoryEntity category = args.getParcelable(KEY_CATEGORY);
        // catg_id and test_id are added only when a topic and a test were passed, so a page
        // without them simply omits the parameters.
        if (category != null) {
            url.appendQueryParameter("catg_id", category.getId());
        }
        QuizTest.TestDataEntity.TestsEntity test = args.getParcelable(KEY_TEST);
        if (test != null) {
            url.appendQueryParameter("test_id", test.getId());
        }
        return url.build().toString();
    }
}
