/*
 * The feedback step of graduation: a multi-line text field filled from the stored feedback. Its
 * trimmed, non-empty value goes to the activity's onFeedbackSubmitted; the layout and the checks
 * come from GraduationTextFragment.
 */
package com.belravan.fragments.courses;

import android.text.InputType;

import com.belravan.R;
import com.belravan.interfaces.GraduationInterface;
import com.belravan.model.course.CourseGraduationStatus;

/** Graduation step 2: what the student thinks of the course. */
public class GraduationFeedbackFragment extends GraduationTextFragment {

    public static GraduationFeedbackFragment newInstance(CourseGraduationStatus status) {
        return withStatus(new GraduationFeedbackFragment(), status);
    }

    @Override
    int title() {
        return R.string.graduation_feedback_title;
    }

    @Override
    int inputType() {
        // The multi-line flag lets the student write several lines; submit still receives the
        // whole text, trimmed.
        return InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_MULTI_LINE;
    }

    @Override
    String stored(CourseGraduationStatus.CourseGraduationDataEntity.DetailsEntity details) {
        return details.getFdbk();
    }

    @Override
    void submit(String text) {
        ((GraduationInterface) getActivity()).onFeedbackSubmitted(this, text);
    }
}
