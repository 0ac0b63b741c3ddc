/*
 * Registers the profile with the quiz once the view exists, then lists the plugin's topics and
 * lets the user expand a topic into its tests. Registration must finish first: its reply holds the
 * quiz user whose id and token every later request sends. It also reports the admin flag to the
 * listener and refreshes the activity's menu. Tapping a test passes the topic, test, user and
 * plugin to the capture activity with MODE_TEST.
 */
package com.belravan.activity.quiz;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.belravan.Belravan;
import com.belravan.R;
import com.belravan.fragments.BaseFragment;
import com.belravan.helper.PluginServerCall;
import com.belravan.model.GroupPlugin;
import com.belravan.model.SharedPref;
import com.belravan.model.quiz.QuizCategoryEntity;
import com.belravan.model.quiz.QuizTest;
import com.belravan.model.video.VideoRegister;
import com.belravan.tokenSecurity.TokenSecurityUtility;

import java.util.ArrayList;

/**
 * The quiz plugin's topics page: the profile is registered with the quiz (the listener learns the
 * user and whether the profile is the group's admin), then the plugin's topics list; a topic
 * opens its tests, and a test starts through the selfie and location step
 * (QuizImageAndGeoTagCaptureActivity).
 */
public class QuizTopicsFragment extends BaseFragment implements QuizTopicAdapter.Listener {
    private static final String GROUP_PARCEL = "group_parcel";
    /**
     * Topic and test requests both ask from 0 with this size; no later page is requested here.
     */
    private static final int PAGE_SIZE = 50;
    /** The mode of the test page (QuizWebViewFragment). */
    static final int MODE_TEST = 789;

    public interface onAdminStatusChangeListener {
        void onAdminStatusChange(boolean isAdmin, String identifier, VideoRegister bundle);
    }

    private onAdminStatusChangeListener mListener;
    private GroupPlugin mGroupPlugin;
    private VideoRegister mUserBundle;
    private QuizTopicAdapter mAdapter;
    private ProgressBar mLoader;
    private ImageView mImageNoContent;
    private TextView mTextNoContent;

    public static QuizTopicsFragment newInstance(GroupPlugin groupPlugin, onAdminStatusChangeListener listener) {
        QuizTopicsFragment fragment = new QuizTopicsFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelable(GROUP_PARCEL, groupPlugin);
        fragment.setArguments(bundle);
        // The listener is kept on the instance rather than in the arguments, so a fragment rebuilt
        // by the system starts with it null.
        fragment.mListener = listener;
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mGroupPlugin = getArguments().getParcelable(GROUP_PARCEL);
        // a recreated page listens to the page that holds it
        if (mListener == null && getParentFragment() instanceof onAdminStatusChangeListener) {
            mListener = (onAdminStatusChangeListener) getParentFragment();
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_quiz_topics, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mLoader = view.findViewById(R.id.progressBar_quiz_topic);
        mImageNoContent = view.findViewById(R.id.imageView_no_content);
        mTextNoContent = view.findViewById(R.id.textView_no_content);
        RecyclerView list = view.findViewById(R.id.recycler_view_quiz_topic);
        list.setLayoutManager(new LinearLayoutManager(getActivity()));
        mAdapter = new QuizTopicAdapter(this);
        list.setAdapter(mAdapter);

        // Runs every time the view is created. The reply is the quiz user bundle that all later
        // calls need.
        PluginServerCall.run(getActivity(), () -> Belravan.getQuizServer().singleShotRegisterForQuiz(getString(R.string.QUIZ_REGISTER),
                token(), mGroupPlugin.getProfileId(), mGroupPlugin.getGroupId(), mGroupPlugin.getId()), body -> {
            if (!isAdded()) return;
            mUserBundle = body;
            // Admin status comes from the locally cached member type, not from the reply.
            boolean isAdmin = Belravan.GROUP_MEMBER_TYPE.ADMIN.equals(SharedPref.getGroupMemberType(getActivity(),
                    mGroupPlugin.getProfileId(), mGroupPlugin.getGroupId()));
            if (mListener != null) mListener.onAdminStatusChange(isAdmin, mGroupPlugin.getProfileId(), body);
            // Makes the activity rebuild its options menu now that registration has finished.
            getActivity().invalidateOptionsMenu();
            // loadTopics is called only from here, so mUserBundle is always set before topics
            // load.
            loadTopics();
        });
    }

    private String token() {
        return TokenSecurityUtility.getAccessToken(getActivity());
    }

    private void loadTopics() {
        VideoRegister.DataEntity user = mUserBundle.getData();
        // Uses the group id from the quiz user's data (getGid) rather than the plugin's group id.
        PluginServerCall.run(getActivity(), () -> Belravan.getQuizServer().getQuizTopics(getString(R.string.QUIZ_TOPICS), token(),
                user.getAccessToken(), user.getGid(), mGroupPlugin.getId(), user.getId(), 0, PAGE_SIZE), body -> {
            if (!isAdded()) return;
            mLoader.setVisibility(View.GONE);
            // An empty list shows the no-content image and text; a non-empty list hides them.
            mImageNoContent.setVisibility(body.getData().isEmpty() ? View.VISIBLE : View.GONE);
            mTextNoContent.setVisibility(body.getData().isEmpty() ? View.VISIBLE : View.GONE);
            mAdapter.setTopics(body.getData());
        });
    }

    @Override
    public void onTopicClick(QuizCategoryEntity topic) {
        // Tapping the same reference closes the open topic locally, with no request.
        if (topic == mAdapter.getOpenTopic()) {
            mAdapter.openTopic(null, new ArrayList<>());
            return;
        }
        VideoRegister.DataEntity user = mUserBundle.getData();
        PluginServerCall.run(getActivity(), () -> Belravan.getQuizServer().getQuizTests(getString(R.string.QUIZ_TESTS), token(),
                user.getAccessToken(), user.getGid(), mGroupPlugin.getId(), user.getId(), topic.getId(), 0, PAGE_SIZE), body -> {
            // Opening a topic replaces the previous one, so only one topic's tests show at a time.
            if (isAdded()) mAdapter.openTopic(topic, body.getData().getTests());
        });
    }

    @Override
    public void onTestClick(QuizCategoryEntity topic, QuizTest.TestDataEntity.TestsEntity test) {
        // The profile id is passed twice, the second time as the identifier argument.
        startActivity(QuizImageAndGeoTagCaptureActivity.newInstance(getActivity(), mGroupPlugin.getProfileId(),
                mGroupPlugin.getGroupId(), mGroupPlugin.getId(), MODE_TEST, topic, test, mUserBundle,
                mGroupPlugin.getProfileId(), mGroupPlugin));
    }
}
