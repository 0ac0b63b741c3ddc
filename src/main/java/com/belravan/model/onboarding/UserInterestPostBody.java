/*
 * Request body whose fields Gson maps to the short keys "tokn", "a_id" and "intrsts". Fields are
 * set once in the constructor and only read afterwards, and the list reference is kept as passed,
 * so later changes to the caller's list show up in the body.
 */
package com.belravan.model.onboarding;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class UserInterestPostBody {

    @SerializedName("tokn")
    private String token;

    @SerializedName("a_id")
    private String accountId;

    @SerializedName("intrsts")
    private List<String> interestsIds;

    public UserInterestPostBody(String token, String accountId, List<String> interestsIds) {
        this.token = token;
        this.accountId = accountId;
        this.interestsIds = interestsIds;
    }

    public String getToken() {
        return token;
    }

    public String getAccountId() {
        return accountId;
    }

    public List<String> getInterestsIds() {
        return interestsIds;
    }
}
