/*
 * Response type whose payload is OnboardingData and which adds no fields of its own to the Parcel.
 * writeToParcel and the Parcel constructor only delegate to BaseResponse, and CREATOR lets Android
 * rebuild this subtype rather than a bare BaseResponse.
 */
package com.belravan.model.onboarding;

import android.os.Parcel;
import android.os.Parcelable;

import com.belravan.model.BaseResponse;

public class OnboardingAccountBase extends BaseResponse<OnboardingData> {

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
    }

    public static final Parcelable.Creator<OnboardingAccountBase> CREATOR = new Parcelable.Creator<OnboardingAccountBase>() {
        @Override
        public OnboardingAccountBase createFromParcel(Parcel in) {
            return new OnboardingAccountBase(in);
        }

        @Override
        public OnboardingAccountBase[] newArray(int size) {
            return new OnboardingAccountBase[size];
        }
    };

    /**
     * All reading is left to the superclass, so the Parcel layout is whatever BaseResponse writes.
     */
    protected OnboardingAccountBase(Parcel in) {
        super(in);
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
