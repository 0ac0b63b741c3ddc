/*
 * run builds a Retrofit call with the CallMaker and passes it to ServerInterface.doServerCall. The
 * listener casts the response body to T for OnSuccess and turns each kind of failure into an error
 * snack bar on the same activity.
 */
package com.belravan.helper;

import android.app.Activity;

import com.belravan.Belravan;
import com.belravan.R;
import com.belravan.controllers.ServerInterface;
import com.belravan.exception.GeneralException;
import com.belravan.exception.GenericException;
import com.belravan.interfaces.ServerCallListener;

import retrofit2.Call;
import retrofit2.Response;

/**
 * A plugin screen's server call: the reply's body reaches the screen; after a token refresh the
 * call is made again (with the new token); a failure shows as a snack bar.
 */
public final class PluginServerCall {

    public interface CallMaker<T> {
        /**
         * Called again on each retry, because a Retrofit Call can run only once; the rebuilt call
         * picks up the refreshed token.
         */
        Call<T> make();
    }

    public interface OnSuccess<T> {
        void run(T body);
    }

    private PluginServerCall() {
    }

    public static <T> void run(final Activity activity, final CallMaker<T> maker, final OnSuccess<T> onSuccess) {
        ServerInterface.doServerCall(activity, maker.make(), new ServerCallListener() {
            @Override
            @SuppressWarnings("unchecked")
            public void onSuccess(Response response) {
                // The cast is unchecked: the body's real type depends on the call that the maker
                // returned.
                onSuccess.run((T) response.body());
            }

            @Override
            public void onTokenRefreshed() {
                // Recursion rebuilds the call through the maker, so each token refresh sends one
                // more request.
                run(activity, maker, onSuccess);
            }

            @Override
            public void onGenericFailure(GenericException e) {
                Belravan.showErrorSnackBar(activity, e.getMessage());
            }

            @Override
            public void onFailedCustom(GeneralException e) {
                Belravan.showErrorSnackBar(activity, e.getError().getMessage());
            }

            @Override
            public void onNoNetworkFound() {
                Belravan.showErrorSnackBar(activity, activity.getString(R.string.no_internet_found_longer));
            }

            // Ignored, so screens using this helper hear only of onSuccess and the errors above.
            @Override
            public void onSpecialSuccess(String arg) {
            }
        });
    }
}
