/*
 * Builds the request body for a course graduation submission: the course, profile and account ids,
 * an email, a postal address, feedback and a rating, identity, profile and photo links, a list of
 * selected reasons, a dispatch flag and a certificate name. Gson writes the fields out under their
 * short JSON keys.
 */
package com.belravan.model.course;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Has no getters; Gson reads these package-private fields by reflection when it serializes the
 * request.
 */
public class CourseGraduationRequest {
    @SerializedName("crs_id")
    String courseId;
    @SerializedName("p_id")
    String profileId;
    @SerializedName("a_id")
    String accountId;
    @SerializedName("email")
    String email;
    @SerializedName("adrs1")
    String address1;
    @SerializedName("adrs2")
    String address2;
    @SerializedName("adrs_cty")
    String addressCity;
    @SerializedName("adrs_cnty")
    String addressCountry;
    @SerializedName("adrs_ste")
    String addressState;
    @SerializedName("adrs_p_code")
    String addressPinCode;
    @SerializedName("fdbk")
    String feedback;
    @SerializedName("rtng")
    String rating;
    @SerializedName("idntf")
    String identityLink;
    @SerializedName("lkdn")
    String linkedinResponse;
    @SerializedName("img")
    String profilePhoto;
    /**
     * Sent as a JSON array of strings; an empty list goes out as [], while a null list is left out
     * under Gson's default settings.
     */
    @SerializedName("npsv")
    List<String> whatWentWrongSelected;
    /**
     * Boxed Boolean, so a caller can pass null; with Gson's default settings a null field is left
     * out of the JSON rather than sent as false.
     */
    @SerializedName("r_dsp")
    Boolean request_dispatch;
    @SerializedName("usr_crt_nme")
    String certiName;

    /**
     * Stores each argument as given, with no checks or defaults, so any null here becomes a
     * missing or null key in the request.
     */
    public CourseGraduationRequest(String courseId, String profileId, String accountId, String email, String address1, String address2, String addressCity, String addressCountry,
                                   String addressState, String addressPinCode, String feedback,
                                   String rating, String identityLink, String linkedinResponse, String profilePhoto, List<String> whatWentWrongSelected, Boolean request_dispatch, String certiName) {
        this.courseId = courseId;
        this.profileId = profileId;
        this.accountId = accountId;
        this.email = email;
        this.address1 = address1;
        this.address2 = address2;
        this.addressCity = addressCity;
        this.addressCountry = addressCountry;
        this.addressState = addressState;
        this.addressPinCode = addressPinCode;
        this.feedback = feedback;
        this.rating = rating;
        this.identityLink = identityLink;
        this.linkedinResponse = linkedinResponse;
        this.profilePhoto = profilePhoto;
        this.whatWentWrongSelected = whatWentWrongSelected;
        this.request_dispatch = request_dispatch;
        this.certiName = certiName;
    }
}
