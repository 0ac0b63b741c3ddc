/*
 * Shows eleven toggle buttons for the ratings 0 to 10, checks the one that matches the stored
 * rating, and sends the tapped value as a string to the activity's onRatingSubmitted. inflateViews
 * is public and rebuilds the row from the arguments, so it can be called again once the view
 * exists. Before onCreateView has run, it returns without doing anything.
 */
package com.belravan.fragments.courses;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ToggleButton;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import com.belravan.R;
import com.belravan.interfaces.GraduationInterface;
import com.belravan.model.course.CourseGraduationStatus;

/** Graduation step 0: how likely the student is to recommend the course, 0 to 10. */
public class GraduationNpsFragment extends Fragment {

    /**
     * Set in onCreateView and null until then, which is why inflateViews checks it first.
     */
    private LinearLayout ratings;

    public static GraduationNpsFragment newInstance(CourseGraduationStatus status) {
        return GraduationTextFragment.withStatus(new GraduationNpsFragment(), status);
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_graduation_nps, container, false);
        ratings = view.findViewById(R.id.graduation_nps_ratings);
        inflateViews();
        return view;
    }

    /** One button per rating, the stored rating checked. */
    public void inflateViews() {
        if (ratings == null) {
            return;
        }
        CourseGraduationStatus status = getArguments().getParcelable(GraduationTextFragment.KEY_STATUS);
        // The stored rating is compared as text with "0" to "10". For example, a stored "7" checks
        // button 7, and any other value checks none.
        String stored = status.getData().getDetails() == null ? null : status.getData().getDetails().getRtng();
        // Clearing the row first makes a repeat call replace the buttons instead of adding eleven
        // more.
        ratings.removeAllViews();
        for (int i = 0; i <= 10; i++) {
            ToggleButton rating = new ToggleButton(getContext());
            String value = String.valueOf(i);
            rating.setText(value);
            rating.setTextOn(value);
            rating.setTextOff(value);
            rating.setChecked(value.equals(stored));
            rating.setOnClickListener(v -> ((GraduationInterface) getActivity()).onRatingSubmitted(this, value));
            // Width 0 with weight 1 gives all eleven buttons an equal share of the row's width.
            ratings.addView(rating, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        }
    }
}
