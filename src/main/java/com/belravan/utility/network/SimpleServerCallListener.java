/*
 * Adapts the app's ServerCallListener callbacks to two methods a subclass writes. The Retrofit
 * response's body goes to onSuccess(T). Each failure kind becomes a message for the user plus a
 * detail for onError.
 */
package com.belravan.utility.network;

import android.content.Context;

import com.belravan.R;
import com.belravan.exception.GeneralException;
import com.belravan.exception.GenericException;
import com.belravan.interfaces.ServerCallListener;

import retrofit2.Response;

/**
 * A ServerCallListener that hands the typed body to onSuccess(T) and every failure to
 * onError(message to show, detail).
 */
public abstract class SimpleServerCallListener<T> implements ServerCallListener {

    protected final Context context;

    public SimpleServerCallListener(Context context) {
        this.context = context;
    }

    public abstract void onSuccess(T result);

    public abstract void onError(String message, String detail);

    @SuppressWarnings("unchecked")
    @Override
    public void onSuccess(Response response) {
        // The cast is unchecked and erased, so a body of another type fails with
        // ClassCastException only when it reaches the subclass's typed override. A null body
        // passes through as null.
        onSuccess((T) response.body());
    }

    @Override
    public void onGenericFailure(GenericException e) {
        // The user sees the generic text; the exception's own message goes only into the detail.
        onError(context.getString(R.string.generic_failed_message), e.getMessage());
    }

    @Override
    public void onFailedCustom(GeneralException e) {
        // The server's error message is shown as is, and its numeric code, turned into text,
        // becomes the detail.
        onError(e.getError().getMessage(), String.valueOf(e.getError().getCode()));
    }

    @Override
    public void onNoNetworkFound() {
        // The detail is null here, so onError implementations must accept a null detail.
        onError(context.getString(R.string.no_internet_found_longer), null);
    }

    @Override
    public void onSpecialSuccess(String arg) {
    }
}
