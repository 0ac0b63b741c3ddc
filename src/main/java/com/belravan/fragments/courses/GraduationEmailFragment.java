/*
 * The e-mail step of graduation: a text field with an e-mail input type, filled from the stored
 * e-mail. Its trimmed, non-empty value goes to the activity's onEmailSubmitted; the layout and the
 * checks come from GraduationTextFragment.
 */
package com.belravan.fragments.courses;

import android.text.InputType;

import com.belravan.R;
import com.belravan.interfaces.GraduationInterface;
import com.belravan.model.course.CourseGraduationStatus;

/** Graduation step 4: the e-mail the certificate goes to. */
public class GraduationEmailFragment extends GraduationTextFragment {

    public static GraduationEmailFragment newInstance(CourseGraduationStatus status) {
        return withStatus(new GraduationEmailFragment(), status);
    }

    @Override
    int title() {
        return R.string.graduation_email_title;
    }

    @Override
    int inputType() {
        // Text class combined with the e-mail address variation, so the keyboard can offer an
        // address layout.
        return InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS;
    }

    @Override
    String stored(CourseGraduationStatus.CourseGraduationDataEntity.DetailsEntity details) {
        return details.getEmail();
    }

    @Override
    void submit(String text) {
        ((GraduationInterface) getActivity()).onEmailSubmitted(this, text);
    }
}
