/*
 * Holds the single "Account" object of an onboarding payload and carries it as a Parcel. The
 * account is written and read as one nested Parcelable, so OnboardingAccount's own writeToParcel
 * and CREATOR decide its byte layout.
 */
package com.belravan.model.onboarding;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class OnboardingData implements Parcelable {

    /**
     * The JSON key is the capitalised "Account". There is no setter, so only JSON mapping or a
     * Parcel fills this field.
     */
    @SerializedName("Account")
    private OnboardingAccount account;

    public OnboardingAccount getAccount() {
        return account;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(this.account, flags);
    }

    public OnboardingData() {
    }

    protected OnboardingData(Parcel in) {
        // Uses OnboardingAccount's loader to find its CREATOR; a null account written earlier
        // comes back as null.
        this.account = in.readParcelable(OnboardingAccount.class.getClassLoader());
    }

    @Override
    public String toString() {
        return "OnboardingData{" +
                "account=" + account +
                '}';
    }

    public static final Parcelable.Creator<OnboardingData> CREATOR = new Parcelable.Creator<OnboardingData>() {
        @Override
        public OnboardingData createFromParcel(Parcel source) {
            return new OnboardingData(source);
        }

        @Override
        public OnboardingData[] newArray(int size) {
            return new OnboardingData[size];
        }
    };
}
