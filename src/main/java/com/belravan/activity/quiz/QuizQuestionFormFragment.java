/*
 * Shows the quiz question form and binds its question field and its add and delete option buttons
 * through ButterKnife. newInstance puts profile, group and plugin ids, the test, the admin flag,
 * the category and the user bundle into arguments, and onCreate copies them into @State fields
 * that Icepick can save. hideKeyboard lets a caller dismiss the soft keyboard for any view in the
 * fragment's window.
 */
package com.belravan.activity.quiz;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.belravan.R;
import com.belravan.fragments.BaseFragment;
import com.belravan.model.quiz.QuizCategoryEntity;
import com.belravan.model.quiz.QuizTest;
import com.belravan.model.video.VideoRegister;

import icepick.State;

public class QuizQuestionFormFragment extends BaseFragment {

    /**
     * Argument keys written by newInstance and read back in onCreate; they differ from the field
     * names Icepick uses for saved state.
     */
    public static final String PROFILE_ID = "profile_id";
    public static final String GROUP_ID = "group_id";
    public static final String PLUGIN_ID = "plugin_id";
    public static final String KEY_TEST = "key_test_id";
    public static final String KEY_IS_ADMIN = "is_admin";
    public static final String KEY_CATEGORY = "key_category";
    public static final String KEY_USER_DETAIL = "key_user_details";
    @State
    String mActiveProfileId, mActiveGroupId, mPluginId;
    @State
    QuizTest.TestDataEntity.TestsEntity mTest;
    @State
    boolean mIsAdmin;
    @State
    QuizCategoryEntity mCategory;
    @State
    VideoRegister mUserBundle;
    @BindView(R.id.quiz_question_edittext)
    EditText viewQuestion;
    @BindView(R.id.quiz_question_option_button_delete)
    AppCompatButton viewDeleteOption;
    @BindView(R.id.quiz_question_option_button_add)
    AppCompatButton viewAddOption;

    // Required empty public constructor
    public QuizQuestionFormFragment() {
    }

    /**
     * Every parameter goes into the arguments Bundle; test, category and user bundle must be
     * Parcelable for putParcelable.
     */
    public static QuizQuestionFormFragment newInstance(String activeProfileId, String activeGroupId, String activePluginId, boolean isAdmin, QuizCategoryEntity category, VideoRegister userBundle, QuizTest.TestDataEntity.TestsEntity test) {
        QuizQuestionFormFragment fragment = new QuizQuestionFormFragment();
        Bundle bundle = new Bundle();
        bundle.putString(PROFILE_ID, activeProfileId);
        bundle.putString(PLUGIN_ID, activePluginId);
        bundle.putString(GROUP_ID, activeGroupId);
        bundle.putParcelable(KEY_TEST, test);
        bundle.putBoolean(KEY_IS_ADMIN, isAdmin);
        bundle.putParcelable(KEY_CATEGORY, category);
        bundle.putParcelable(KEY_USER_DETAIL, userBundle);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Present arguments overwrite these fields on every onCreate; without arguments they stay
        // null or false.
        if (getArguments() != null) {
            mActiveProfileId = getArguments().getString(PROFILE_ID);
            mActiveGroupId = getArguments().getString(GROUP_ID);
            mPluginId = getArguments().getString(PLUGIN_ID);
            mTest = getArguments().getParcelable(KEY_TEST);
            mIsAdmin = getArguments().getBoolean(KEY_IS_ADMIN);
            mCategory = getArguments().getParcelable(KEY_CATEGORY);
            mUserBundle = getArguments().getParcelable(KEY_USER_DETAIL);
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.quiz_test_question_form, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Binding must follow inflation, since QuizQuestionFormFragment_ViewBinding looks the
        // views up under this root view.
        ButterKnife.bind(this, view);


    }

    public void hideKeyboard(View view) {
        // Requires the fragment to be attached, because getActivity() is dereferenced directly.
        InputMethodManager inputMethodManager = (InputMethodManager) getActivity().getSystemService(Activity.INPUT_METHOD_SERVICE);
        // Any view attached to the window supplies the token; flag 0 requests no special hiding
        // behaviour.
        inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }


}
