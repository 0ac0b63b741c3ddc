/*
 * Lets a quiz admin browse the plugin's topics, add topics, add tests to the open topic and open a
 * test's question form. The arguments carry the profile, group and plugin ids plus the registered
 * quiz user. Every server call goes through PluginServerCall with the account token and that
 * user's own token and id. Replies refresh a shared QuizTopicAdapter. The add-test button is
 * enabled only while a topic is open, because addTest reads the open topic from the adapter.
 */
package com.belravan.activity.quiz;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.belravan.Belravan;
import com.belravan.R;
import com.belravan.fragments.BaseFragment;
import com.belravan.helper.PluginServerCall;
import com.belravan.model.quiz.QuizCategoryEntity;
import com.belravan.model.quiz.QuizTest;
import com.belravan.model.video.VideoRegister;
import com.belravan.tokenSecurity.TokenSecurityUtility;

import java.util.ArrayList;

/**
 * The quiz's admin page: the plugin's topics, the open one followed by its tests; a name and a
 * description are added as a topic, or as a test of the open topic. A test opens its question
 * form (QuizQuestionFormFragment) over this page.
 */
public class QuizAdminTopicFragment extends BaseFragment implements QuizTopicAdapter.Listener {
    private static final String PROFILE_ID = "profile_id";
    private static final String GROUP_ID = "group_id";
    private static final String PLUGIN_ID = "plugin_id";
    private static final String KEY_USER_DETAIL = "key_user_details";

    private String mProfileId, mGroupId, mPluginId;
    /**
     * The registration reply passed in by the caller. user() reads its data, so it must be
     * non-null before any request.
     */
    private VideoRegister mUserBundle;
    private QuizTopicAdapter mAdapter;
    private EditText mName, mDesc;
    /**
     * Enabled by loadTests and disabled by loadTopics and by closing a topic, so addTest runs only
     * while a topic is open.
     */
    private Button mAddTest;

    public static QuizAdminTopicFragment newInstance(String profileId, String groupId, String pluginId, VideoRegister userBundle) {
        QuizAdminTopicFragment fragment = new QuizAdminTopicFragment();
        Bundle bundle = new Bundle();
        bundle.putString(PROFILE_ID, profileId);
        bundle.putString(GROUP_ID, groupId);
        bundle.putString(PLUGIN_ID, pluginId);
        bundle.putParcelable(KEY_USER_DETAIL, userBundle);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mProfileId = getArguments().getString(PROFILE_ID);
        mGroupId = getArguments().getString(GROUP_ID);
        mPluginId = getArguments().getString(PLUGIN_ID);
        mUserBundle = getArguments().getParcelable(KEY_USER_DETAIL);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_quiz_admin_topic, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mName = view.findViewById(R.id.quiz_admin_name);
        mDesc = view.findViewById(R.id.quiz_admin_desc);
        mAddTest = view.findViewById(R.id.quiz_admin_add_test);
        RecyclerView list = view.findViewById(R.id.quiz_admin_list);
        list.setLayoutManager(new LinearLayoutManager(getActivity()));
        mAdapter = new QuizTopicAdapter(this);
        list.setAdapter(mAdapter);
        view.findViewById(R.id.quiz_admin_add_topic).setOnClickListener(v -> addTopic());
        mAddTest.setOnClickListener(v -> addTest());
        // Topics load only after the views and adapter exist, since the reply writes into both.
        loadTopics();
    }

    /**
     * Each request sends two credentials: the account's access token from here and the quiz user's
     * token from user().
     */
    private String token() {
        return TokenSecurityUtility.getAccessToken(getActivity());
    }

    private VideoRegister.DataEntity user() {
        return mUserBundle.getData();
    }

    private void loadTopics() {
        PluginServerCall.run(getActivity(), () -> Belravan.getQuizServer().adminQuizGetTopics(getString(R.string.QUIZ_ADMIN_TOPICS),
                token(), user().getAccessToken(), mGroupId, mPluginId, user().getId()), body -> {
            // The reply can arrive after the fragment is detached; returning early avoids touching
            // views or resources of a page that is gone.
            if (!isAdded()) return;
            mAdapter.setTopics(body.getData());
            // setTopics closes any open topic, so no new test can be added until a topic is opened
            // again.
            mAddTest.setEnabled(false);
        });
    }

    private void loadTests(QuizCategoryEntity topic) {
        PluginServerCall.run(getActivity(), () -> Belravan.getQuizServer().adminQuizGetTests(getString(R.string.QUIZ_ADMIN_TESTS),
                token(), user().getAccessToken(), mGroupId, mPluginId, user().getId(), topic.getId()), body -> {
            if (!isAdded()) return;
            mAdapter.openTopic(topic, body.getData().getTests());
            mAddTest.setEnabled(true);
        });
    }

    private void addTopic() {
        // The fields are read at click time and cleared only after the server accepts the topic,
        // so a failed call keeps the typed text.
        String name = mName.getText().toString(), desc = mDesc.getText().toString();
        PluginServerCall.run(getActivity(), () -> Belravan.getQuizServer().adminQuizAddTopic(getString(R.string.QUIZ_ADMIN_ADD_TOPIC),
                token(), user().getAccessToken(), mGroupId, mPluginId, user().getId(), name, desc), body -> {
            if (!isAdded()) return;
            mName.setText("");
            mDesc.setText("");
            // The reload shows the new topic and closes whichever topic was open.
            loadTopics();
        });
    }

    /** A plain test (one mark a question, untimed, no negative marking) of the open topic. */
    private void addTest() {
        // The topic is captured before the call, so the reply reloads the tests of this same topic
        // even if another one is opened meanwhile.
        QuizCategoryEntity topic = mAdapter.getOpenTopic();
        String name = mName.getText().toString(), desc = mDesc.getText().toString();
        PluginServerCall.run(getActivity(), () -> Belravan.getQuizServer().adminQuizAddTests(getString(R.string.QUIZ_ADMIN_ADD_TESTS),
                token(), user().getAccessToken(), mGroupId, mPluginId, user().getId(), topic.getId(), name,
                0, 0, 1, false, null, 0, desc, false, 0, 0, false, 0, 0, false), body -> {
            if (!isAdded()) return;
            mName.setText("");
            mDesc.setText("");
            loadTests(topic);
        });
    }

    @Override
    public void onTopicClick(QuizCategoryEntity topic) {
        // Compares references. Clicking the open topic closes it; any other topic loads its tests
        // and replaces the open one.
        if (topic == mAdapter.getOpenTopic()) {
            mAdapter.openTopic(null, new ArrayList<>());
            mAddTest.setEnabled(false);
        } else {
            loadTests(topic);
        }
    }

    @Override
    public void onTestClick(QuizCategoryEntity topic, QuizTest.TestDataEntity.TestsEntity test) {
        // Replaces the content_quiz container in the parent's fragment manager and adds the change
        // to the back stack, so back returns to this page.
        getParentFragmentManager().beginTransaction().replace(R.id.content_quiz, QuizQuestionFormFragment.newInstance(
                mProfileId, mGroupId, mPluginId, true, topic, mUserBundle, test)).addToBackStack(null).commit();
    }
}
