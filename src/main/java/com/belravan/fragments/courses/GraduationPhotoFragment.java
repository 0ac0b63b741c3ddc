/*
 * The photo step of graduation: a GraduationUploadFragment whose uploads use callingType 2. It
 * shows the stored user image URL and sends pick, upload-finished and download to the activity's
 * photo callbacks.
 */
package com.belravan.fragments.courses;

import com.belravan.R;
import com.belravan.interfaces.GraduationInterface;
import com.belravan.model.course.CourseGraduationStatus;

/** Graduation step 7: the photo on the certificate, uploaded (CourseUploadService callingType 2). */
public class GraduationPhotoFragment extends GraduationUploadFragment {

    public static GraduationPhotoFragment newInstance(CourseGraduationStatus status) {
        return GraduationTextFragment.withStatus(new GraduationPhotoFragment(), status);
    }

    @Override
    int callingType() {
        // Must match the callingType of the uploads started for the photo. The base class ignores
        // UploadEvents with any other value, such as the identity step's 1.
        return 2;
    }

    @Override
    int title() {
        return R.string.graduation_photo_title;
    }

    @Override
    String stored(CourseGraduationStatus.CourseGraduationDataEntity.DetailsEntity details) {
        return details.getUserImage();
    }

    @Override
    void onPicked(String[] paths) {
        ((GraduationInterface) getActivity()).onPhotoUploadClick(this, paths);
    }

    @Override
    void onUploaded(String maskUrl) {
        ((GraduationInterface) getActivity()).onPhotoUploaded(this, maskUrl);
    }

    @Override
    void onDownload(String url) {
        ((GraduationInterface) getActivity()).onPhotoDownload(this, url);
    }
}
