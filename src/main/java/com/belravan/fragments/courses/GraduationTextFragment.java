/*
 * Base for the graduation steps that ask for a single text. Each subclass supplies the title, the
 * input type, the stored value used to fill the field, and where submit sends the text;
 * onCreateView puts these into one shared layout. withStatus is the factory helper the other
 * graduation fragments use too, so every step reads its status from the arguments under
 * KEY_STATUS.
 */
package com.belravan.fragments.courses;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import com.belravan.R;
import com.belravan.model.course.CourseGraduationStatus;

/**
 * The graduation steps that ask for one text (feedback, name, e-mail), filled with what was given
 * before. withStatus gives any step its arguments: the graduation status (KEY_STATUS).
 */
public abstract class GraduationTextFragment extends Fragment {

    /**
     * Protected so the other step classes in this package read the status with the same key.
     */
    protected static final String KEY_STATUS = "KEY_STATUS";

    abstract int title();

    abstract int inputType();

    /** What the details hold for this step, or null. */
    abstract String stored(CourseGraduationStatus.CourseGraduationDataEntity.DetailsEntity details);

    abstract void submit(String text);

    /**
     * Generic so that it returns the caller's own type. For example, withStatus(new
     * GraduationNameFragment(), s) returns a GraduationNameFragment with s in its arguments.
     */
    protected static <T extends Fragment> T withStatus(T fragment, CourseGraduationStatus status) {
        Bundle args = new Bundle();
        args.putParcelable(KEY_STATUS, status);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_graduation_text, container, false);
        CourseGraduationStatus status = getArguments().getParcelable(KEY_STATUS);
        ((TextView) view.findViewById(R.id.graduation_title)).setText(title());
        EditText input = view.findViewById(R.id.graduation_input);
        input.setInputType(inputType());
        // Without details nothing is filled in. With details, stored may still return null, which
        // leaves the field empty.
        if (status.getData().getDetails() != null) {
            input.setText(stored(status.getData().getDetails()));
        }
        view.findViewById(R.id.graduation_next).setOnClickListener(v -> {
            // Blank or whitespace-only input is ignored, so submit only ever receives a non-empty,
            // trimmed string.
            if (!input.getText().toString().trim().isEmpty()) {
                submit(input.getText().toString().trim());
            }
        });
        return view;
    }
}
