/*
 * Shows six address fields and fills them from the address already stored in the graduation
 * status. On Next it builds a new Address from the trimmed field texts and hands it to the host
 * activity's onContactSubmitted. Its arguments are set by GraduationTextFragment.withStatus, so it
 * reads the status under the same key as the other graduation steps.
 */
package com.belravan.fragments.courses;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import com.belravan.R;
import com.belravan.interfaces.GraduationInterface;
import com.belravan.model.course.CourseGraduationStatus;

/** Graduation step 5 (paid courses): the address the certificate is dispatched to. */
public class GraduationAddressFragment extends Fragment {

    public static GraduationAddressFragment newInstance(CourseGraduationStatus status) {
        return GraduationTextFragment.withStatus(new GraduationAddressFragment(), status);
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_graduation_address, container, false);
        CourseGraduationStatus status = getArguments().getParcelable(GraduationTextFragment.KEY_STATUS);
        EditText line1 = view.findViewById(R.id.graduation_address1);
        EditText line2 = view.findViewById(R.id.graduation_address2);
        EditText city = view.findViewById(R.id.graduation_city);
        EditText state = view.findViewById(R.id.graduation_state);
        EditText country = view.findViewById(R.id.graduation_country);
        EditText pin = view.findViewById(R.id.graduation_pin);
        // Only getData is assumed to be non-null here; if no address is stored, every field starts
        // empty.
        CourseGraduationStatus.CourseGraduationDataEntity.Address stored = status.getData().getAddress();
        if (stored != null) {
            line1.setText(stored.getAdrs1());
            line2.setText(stored.getAdrs2());
            city.setText(stored.getAdrs_cty());
            state.setText(stored.getAdrs_ste());
            country.setText(stored.getAdrs_cnty());
            pin.setText(stored.getAdrs_p_code());
        }
        // Unlike the single-text steps, empty fields are sent as empty strings and nothing checks
        // that any field is filled. The host activity must implement GraduationInterface, or the
        // cast throws when Next is tapped.
        view.findViewById(R.id.graduation_next).setOnClickListener(v -> {
            CourseGraduationStatus.CourseGraduationDataEntity.Address address = new CourseGraduationStatus.CourseGraduationDataEntity.Address();
            address.setAdrs1(line1.getText().toString().trim());
            address.setAdrs2(line2.getText().toString().trim());
            address.setAdrs_cty(city.getText().toString().trim());
            address.setAdrs_ste(state.getText().toString().trim());
            address.setAdrs_cnty(country.getText().toString().trim());
            address.setAdrs_p_code(pin.getText().toString().trim());
            ((GraduationInterface) getActivity()).onContactSubmitted(this, address);
        });
        return view;
    }
}
