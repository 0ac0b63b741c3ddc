/*
 * Callbacks from the steps of a course graduation flow to whoever implements this. Each step
 * fragment passes itself along with what it collected: a name, an email, a CourseGraduationStatus
 * address, course feedback, a rating string or a list of wrong items. Photo and identity steps
 * report upload clicks with arrays of file URLs, downloads and finished uploads. The final
 * fragment reports graduate, LinkedIn and edit-details clicks.
 */
package com.belravan.interfaces;

import com.belravan.fragments.courses.GraduationAddressFragment;
import com.belravan.fragments.courses.GraduationEmailFragment;
import com.belravan.fragments.courses.GraduationFeedbackFragment;
import com.belravan.fragments.courses.GraduationFinalFragment;
import com.belravan.fragments.courses.GraduationIdentityFragment;
import com.belravan.fragments.courses.GraduationNameFragment;
import com.belravan.fragments.courses.GraduationNpsFragment;
import com.belravan.fragments.courses.GraduationPhotoFragment;
import com.belravan.fragments.courses.GraduationWrongedFragment;
import com.belravan.model.course.CourseGraduationStatus;

import java.util.List;

public interface GraduationInterface {

    void onNameSubmitted(GraduationNameFragment fragment, String s);

    void onEmailSubmitted(GraduationEmailFragment fragment, String email);

    void onContactSubmitted(GraduationAddressFragment fragment, CourseGraduationStatus.CourseGraduationDataEntity.Address address);

    void onFeedbackSubmitted(GraduationFeedbackFragment fragment, String courseFeedback);

    void onRatingSubmitted(GraduationNpsFragment npsRating, String rating);

    void onWhatsWrongSubmitted(GraduationWrongedFragment fragment, List<String> wrongList);

    void onPhotoUploadClick(GraduationPhotoFragment fragment, String[] urls);

    void onPhotoDownload(GraduationPhotoFragment fragment, String s);

    void onIdentityDownload(GraduationIdentityFragment fragment, String s);

    void onIdentityUploadClick(GraduationIdentityFragment fragment, String[] fileUrls);

    void onGraduateClick(GraduationFinalFragment fragment);

    void onLinkedInAddClick(GraduationFinalFragment fragment);

    void onEditDetailsClick(GraduationFinalFragment fragment);

    /**
     * The one hook that passes no fragment, so the implementer must track which identity upload to
     * stop.
     */
    void onIdentityUploadStopClick();

    void onIdentityUploaded(GraduationIdentityFragment fragment, String s);

    void onPhotoUploaded(GraduationPhotoFragment fragment, String s);
}
