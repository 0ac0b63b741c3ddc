/*
 * Holds a reply's success flag and its typed data. writeToParcel writes them as a byte, then the
 * parcelable, and the Parcel constructor reads them back in that order for a subclass's CREATOR.
 */
package com.belravan.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/** The server's reply envelope: {"success": ..., "data": T}. */
public abstract class BaseResponse<T extends Parcelable> implements Parcelable {

    @SerializedName("success")
    private boolean success;
    @SerializedName("data")
    private T data;

    public T getData() {
        return data;
    }

    protected BaseResponse() {
    }

    protected BaseResponse(Parcel in) {
        success = in.readByte() != 0;
        data = in.readParcelable(getClass().getClassLoader());
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeByte((byte) (success ? 1 : 0));
        dest.writeParcelable(data, flags);
    }
}
