/*
 * Shows the final graduation screen with three buttons. Each one forwards to a single
 * GraduationInterface callback of the host activity: graduate, add to LinkedIn, or edit the
 * details. It takes no arguments and holds no state.
 */
package com.belravan.fragments.courses;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import com.belravan.R;
import com.belravan.interfaces.GraduationInterface;

/** Graduation's last step: graduate (the certificate), add it to LinkedIn, or edit the details. */
public class GraduationFinalFragment extends Fragment {

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_graduation_final, container, false);
        // The activity is cast when the button is tapped, so the host activity must implement
        // GraduationInterface or the tap throws ClassCastException.
        view.findViewById(R.id.graduation_graduate).setOnClickListener(v -> ((GraduationInterface) getActivity()).onGraduateClick(this));
        view.findViewById(R.id.graduation_linkedin).setOnClickListener(v -> ((GraduationInterface) getActivity()).onLinkedInAddClick(this));
        view.findViewById(R.id.graduation_edit).setOnClickListener(v -> ((GraduationInterface) getActivity()).onEditDetailsClick(this));
        return view;
    }
}
