/*
 * Models the account object of an onboarding response and maps short JSON keys through
 * SerializedName, carrying the account between components as a Parcel. toJson turns it back into
 * JSON under the same short keys, and toString gives a readable text form. writeToParcel and the
 * Parcel constructor handle the fields in the order vrfy, id, countryCode, mobile.
 */
package com.belravan.model.onboarding;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;

public class OnboardingAccount implements Parcelable {
    /**
     * When the JSON has no "vrfy" key, this stays false, Java's default for a boolean.
     */
    @SerializedName("vrfy")
    private boolean vrfy;
    @SerializedName("_id")
    private String id;
    @SerializedName("ccod")
    private String countryCode;
    @SerializedName("m")
    private String mobile;

    public void setVrfy(boolean vrfy) {
        this.vrfy = vrfy;
    }

    public boolean isVrfy() {
        return vrfy;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getId() {
        return id;
    }

    public void setCountryCode(String countryCode) {
        this.countryCode = countryCode;
    }

    public String getCountryCode() {
        return countryCode;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    /**
     * Gson writes the SerializedName keys in field order. For example, vrfy true and mobile "123"
     * give {"vrfy":true,"m":"123"}, with the null id and countryCode left out, because Gson skips
     * null fields by default.
     */
    public String toJson() {
        return new Gson().toJson(this, OnboardingAccount.class);
    }

    @Override
    public String toString() {
        return "OnboardingAccount{" +
                "vrfy=" + vrfy +
                ", id='" + id + '\'' +
                ", countryCode='" + countryCode + '\'' +
                ", mobile='" + mobile + '\'' +
                '}';
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The flag travels as one byte, 1 for true and 0 for false.
        dest.writeByte(this.vrfy ? (byte) 1 : (byte) 0);
        dest.writeString(this.id);
        dest.writeString(this.countryCode);
        dest.writeString(this.mobile);
    }

    public OnboardingAccount() {
    }

    protected OnboardingAccount(Parcel in) {
        // Any non-zero byte reads as true. The reads that follow keep the same order as
        // writeToParcel.
        this.vrfy = in.readByte() != 0;
        this.id = in.readString();
        this.countryCode = in.readString();
        this.mobile = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Parcelable.Creator<OnboardingAccount> CREATOR = new Parcelable.Creator<OnboardingAccount>() {
        @Override
        public OnboardingAccount createFromParcel(Parcel source) {
            return new OnboardingAccount(source);
        }

        @Override
        public OnboardingAccount[] newArray(int size) {
            return new OnboardingAccount[size];
        }
    };
}
