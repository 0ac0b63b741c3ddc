/*
 * The identity step of graduation: a GraduationUploadFragment whose uploads use callingType 1. It
 * shows the stored identity URL and sends pick, upload-finished and download to the activity's
 * identity callbacks.
 */
package com.belravan.fragments.courses;

import com.belravan.R;
import com.belravan.interfaces.GraduationInterface;
import com.belravan.model.course.CourseGraduationStatus;

/** Graduation step 6: a proof of identity, uploaded (CourseUploadService callingType 1). */
public class GraduationIdentityFragment extends GraduationUploadFragment {

    public static GraduationIdentityFragment newInstance(CourseGraduationStatus status) {
        return GraduationTextFragment.withStatus(new GraduationIdentityFragment(), status);
    }

    @Override
    int callingType() {
        // Must match the callingType of the uploads started for identity. The base class ignores
        // UploadEvents with any other value, such as the photo step's 2.
        return 1;
    }

    @Override
    int title() {
        return R.string.graduation_identity_title;
    }

    @Override
    String stored(CourseGraduationStatus.CourseGraduationDataEntity.DetailsEntity details) {
        return details.getIdnt();
    }

    @Override
    void onPicked(String[] paths) {
        ((GraduationInterface) getActivity()).onIdentityUploadClick(this, paths);
    }

    @Override
    void onUploaded(String maskUrl) {
        ((GraduationInterface) getActivity()).onIdentityUploaded(this, maskUrl);
    }

    @Override
    void onDownload(String url) {
        ((GraduationInterface) getActivity()).onIdentityDownload(this, url);
    }
}
