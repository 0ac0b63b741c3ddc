/*
 * The name step of graduation: a text field for a person's name, filled from the stored student
 * name. Its trimmed, non-empty value goes to the activity's onNameSubmitted; the layout and the
 * checks come from GraduationTextFragment.
 */
package com.belravan.fragments.courses;

import android.text.InputType;

import com.belravan.R;
import com.belravan.interfaces.GraduationInterface;
import com.belravan.model.course.CourseGraduationStatus;

/** Graduation step 3: the name the certificate carries. */
public class GraduationNameFragment extends GraduationTextFragment {

    public static GraduationNameFragment newInstance(CourseGraduationStatus status) {
        return withStatus(new GraduationNameFragment(), status);
    }

    @Override
    int title() {
        return R.string.graduation_name_title;
    }

    @Override
    int inputType() {
        // The person-name variation tells the keyboard that a person's name is being typed.
        return InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PERSON_NAME;
    }

    @Override
    String stored(CourseGraduationStatus.CourseGraduationDataEntity.DetailsEntity details) {
        return details.getStudentName();
    }

    @Override
    void submit(String text) {
        ((GraduationInterface) getActivity()).onNameSubmitted(this, text);
    }
}
