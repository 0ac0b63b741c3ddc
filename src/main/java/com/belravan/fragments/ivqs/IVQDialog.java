/*
 * Shows one question (a Que) as radio buttons, one per option. On submit, the chosen option's text
 * goes to the course server with ivqUserResponse. The reply sets the result line and turns submit
 * into a continue button that closes the dialog. An error re-enables submit and shows a toast, and
 * a token refresh sends the same answer again. The question and ids are written to the saved state
 * and read back, so a recreated dialog rebuilds the same view.
 */
package com.belravan.fragments.ivqs;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.DialogFragment;

import com.belravan.Belravan;
import com.belravan.R;
import com.belravan.activity.ExoPlayerBaseActivity;
import com.belravan.activity.course.CourseLiveClassActivity;
import com.belravan.controllers.ServerInterface;
import com.belravan.model.SharedPref;
import com.belravan.model.ivqUserResponse.IVQResponse;
import com.belravan.model.ivqs.Que;
import com.belravan.utility.network.SimpleServerCallListener;

import org.json.JSONArray;

/**
 * An in-video question: its options, the chosen one sent with ivqUserResponse, then whether it was
 * right. Closing it plays the lecture on.
 */
public class IVQDialog extends DialogFragment {

    private Que que;
    private String courseToken, profileId, lectureId;
    /**
     * These views are kept as fields so the server reply, which arrives after onCreateView, can
     * update them.
     */
    private TextView result;
    private Button submit;
    private RadioGroup options;

    /**
     * This empty constructor lets the framework recreate the dialog; onCreate then refills the
     * fields from the saved state.
     */
    public IVQDialog() {
    }

    public IVQDialog(Que que, String courseToken, String profileId, String lectureId) {
        this.que = que;
        this.courseToken = courseToken;
        this.profileId = profileId;
        this.lectureId = lectureId;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            // Reads back what onSaveInstanceState wrote, under the same keys.
            que = (Que) savedInstanceState.getSerializable("que");
            courseToken = savedInstanceState.getString("courseToken");
            profileId = savedInstanceState.getString("profileId");
            lectureId = savedInstanceState.getString("lectureId");
        }
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putSerializable("que", que);
        outState.putString("courseToken", courseToken);
        outState.putString("profileId", profileId);
        outState.putString("lectureId", lectureId);
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_ivq, container, false);
        ((TextView) view.findViewById(R.id.ivq_question)).setText(que.getQus());
        options = view.findViewById(R.id.ivq_options);
        for (int i = 0; i < que.getOpts().size(); i++) {
            RadioButton option = new RadioButton(getContext());
            // Each button's id is its option index (0 to n-1 for n options), so the checked id
            // indexes straight back into getOpts.
            option.setId(i);
            option.setText(que.getOpts().get(i));
            options.addView(option);
        }
        result = view.findViewById(R.id.ivq_result);
        submit = view.findViewById(R.id.ivq_submit);
        submit.setOnClickListener(v -> {
            // getCheckedRadioButtonId returns -1 when nothing is chosen, so submit does nothing
            // until an option is picked.
            if (options.getCheckedRadioButtonId() >= 0) {
                sendAnswer(que.getOpts().get(options.getCheckedRadioButtonId()));
            }
        });
        return view;
    }

    private void sendAnswer(String answer) {
        // Disabled while the request is out; onSuccess and failed enable it again.
        submit.setEnabled(false);
        // The answer is the option's text itself, sent as a one-element JSON array.
        JSONArray response = new JSONArray().put(answer);
        ServerInterface.doServerCall(getContext(), Belravan.getCourseServer().ivqUserResponse(getString(R.string.IVQ_USER_RESPONSE),
                courseToken, que.getId(), profileId, SharedPref.getAccountId(getContext()), response, lectureId),
                new SimpleServerCallListener<IVQResponse>(getContext()) {
            @Override
            public void onSuccess(IVQResponse reply) {
                // The reply can come after the dialog has left its activity, when getContext
                // returns null and the views can no longer be updated.
                if (!isAdded()) {
                    return;
                }
                // A missing reply or missing data counts as incorrect.
                boolean correct = reply != null && reply.getData() != null && reply.getData().isCorrect();
                result.setText(correct ? R.string.ivq_correct : R.string.ivq_incorrect);
                if (!correct) {
                    // Only a wrong answer changes the colour; a correct one keeps the layout's
                    // colour.
                    result.setTextColor(ContextCompat.getColor(getContext(), R.color.ivqIncorrectText));
                }
                result.setVisibility(View.VISIBLE);
                options.setEnabled(false);
                submit.setText(R.string.continue_string);
                submit.setEnabled(true);
                // From here on, the button closes the dialog instead of submitting again.
                submit.setOnClickListener(v -> dismiss());
            }

            @Override
            public void onError(String message, String detail) {
                failed();
            }

            @Override
            public void onTokenRefreshed() {
                // Sends the same answer again; sendAnswer builds a fresh call each time.
                sendAnswer(answer);
            }
        });
    }

    private void failed() {
        // Guarded like onSuccess, because getString and getContext need an attached fragment.
        if (isAdded()) {
            submit.setEnabled(true);
            Belravan.showToast(getContext(), getString(R.string.generic_failed_message));
        }
    }

    @Override
    public void onDismiss(@NonNull DialogInterface dialog) {
        super.onDismiss(dialog);
        // Playback resumes in either host: an ExoPlayer activity through its player, a live class
        // through ivqResumeVideo. Any other host is left alone.
        if (getActivity() instanceof ExoPlayerBaseActivity && ((ExoPlayerBaseActivity) getActivity()).exoPlayer != null) {
            ((ExoPlayerBaseActivity) getActivity()).exoPlayer.setPlayWhenReady(true);
        } else if (getActivity() instanceof CourseLiveClassActivity) {
            ((CourseLiveClassActivity) getActivity()).ivqResumeVideo();
        }
    }
}
