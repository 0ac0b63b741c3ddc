/*
 * Models a response with a "success" flag and a "data" object. The nested UserInterestsData
 * carries two lists: full UserInterests entries under "interests" and plain strings under
 * "user_interests". Unlike the other onboarding models, it has no Parcel support, and its
 * SerializedName keys drive the Gson mapping.
 */
package com.belravan.model.onboarding;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class UserInterestBase  {

    @SerializedName("data")
    private UserInterestsData data;

    /**
     * A missing "success" key leaves this false, so absence reads the same as failure.
     */
    @SerializedName("success")
    private boolean success;

    public void setData(UserInterestsData data){
        this.data = data;
    }

    public UserInterestsData getData(){
        return data;
    }

    public void setSuccess(boolean success){
        this.success = success;
    }

    public boolean isSuccess(){
        return success;
    }

    @Override
    public String toString(){
        return
                "UserInterestBase{" +
                        "data = '" + data + '\'' +
                        ",success = '" + success + '\'' +
                        "}";
    }

    /**
     * Static, so it can be created without an outer UserInterestBase instance. Both lists stay
     * null when their keys are absent from the JSON.
     */
    public static class UserInterestsData  {

        @SerializedName("interests")
        private List<UserInterests> interests;

        @SerializedName("user_interests")
        private List<String> userInterests;

        public UserInterestsData() { }

        public List<UserInterests> getInterests() {
            return interests;
        }

        public List<String> getUserInterests() {
            return userInterests;
        }

        @Override
        public String toString() {
            return "UserInterestsData{" +
                    "interests=" + interests +
                    ", userInterests=" + userInterests +
                    '}';
        }
    }
}
