/*
 * Outcome hooks passed to ServerInterface.doServerCall: Retrofit response, token refreshed,
 * generic or custom failure, no network, or string success.
 */
package com.belravan.interfaces;

import com.belravan.exception.GeneralException;
import com.belravan.exception.GenericException;

import retrofit2.Response;

public interface ServerCallListener {
    void onSuccess(Response response);
    void onTokenRefreshed();
    void onGenericFailure(GenericException e);
    void onFailedCustom(GeneralException error);
    void onNoNetworkFound();
    void onSpecialSuccess(String arg);
}
