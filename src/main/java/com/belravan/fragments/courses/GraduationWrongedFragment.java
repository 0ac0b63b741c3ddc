/*
 * Shows one checkbox for each what-went-wrong option in the graduation status and ticks those
 * already chosen. On Next it sends the texts of the ticked boxes, in option order, to the
 * activity's onWhatsWrongSubmitted. Unlike the single-text steps it submits even when nothing is
 * ticked, passing an empty list.
 */
package com.belravan.fragments.courses;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import com.belravan.R;
import com.belravan.interfaces.GraduationInterface;
import com.belravan.model.course.CourseGraduationStatus;

import java.util.ArrayList;
import java.util.List;

/** Graduation step 1 (ratings below 9): what went wrong, from the course's options. */
public class GraduationWrongedFragment extends Fragment {

    public static GraduationWrongedFragment newInstance(CourseGraduationStatus status) {
        return GraduationTextFragment.withStatus(new GraduationWrongedFragment(), status);
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_graduation_wronged, container, false);
        CourseGraduationStatus status = getArguments().getParcelable(GraduationTextFragment.KEY_STATUS);
        LinearLayout options = view.findViewById(R.id.graduation_wronged_options);
        // selected is null when there are no details, and may also be null when nothing was chosen
        // before; every box then starts unticked.
        List<String> selected = status.getData().getDetails() == null ? null : status.getData().getDetails().getAlreadyNpsSelected();
        List<CheckBox> boxes = new ArrayList<>();
        // With no options the screen has no boxes, and Next sends an empty list.
        if (status.getData().getWhatWentWrongOptions() != null) {
            for (String option : status.getData().getWhatWentWrongOptions()) {
                CheckBox box = new CheckBox(getContext());
                box.setText(option);
                // Matching uses the exact option text, so a stored choice that differs by any
                // character stays unticked.
                box.setChecked(selected != null && selected.contains(option));
                options.addView(box);
                boxes.add(box);
            }
        }
        view.findViewById(R.id.graduation_next).setOnClickListener(v -> {
            List<String> wrong = new ArrayList<>();
            for (CheckBox box : boxes) {
                if (box.isChecked()) {
                    // Each box's text is its option string, so the list holds the option values
                    // exactly as they were given.
                    wrong.add(box.getText().toString());
                }
            }
            ((GraduationInterface) getActivity()).onWhatsWrongSubmitted(this, wrong);
        });
        return view;
    }
}
