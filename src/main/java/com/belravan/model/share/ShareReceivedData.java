/*
 * An immutable pair of a kind and its text or uri string, Parcelable so it can ride in an intent
 * under EXTRA. The kind is stored as given and is meant to be one of TEXT, IMAGE or DOCUMENT.
 */
package com.belravan.model.share;

import android.os.Parcel;
import android.os.Parcelable;

/** What another app shared into this one: kind 1 text, 2 an image uri, 3 a document uri. */
public class ShareReceivedData implements Parcelable {
    public static final int TEXT = 1, IMAGE = 2, DOCUMENT = 3;
    /** The extra of the group screen's intent that carries it. */
    public static final String EXTRA = "share_data";

    /**
     * Both fields are final, so an instance never changes after construction or unparcelling.
     */
    private final int kind;
    /**
     * For IMAGE and DOCUMENT this is the uri, kept as a string.
     */
    private final String data;

    public ShareReceivedData(int kind, String data) {
        this.kind = kind;
        this.data = data;
    }

    public int getKind() {
        return kind;
    }

    public String getData() {
        return data;
    }

    protected ShareReceivedData(Parcel in) {
        kind = in.readInt();
        data = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The kind goes first, then the data; the Parcel constructor reads them back in that
        // order.
        dest.writeInt(kind);
        dest.writeString(data);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<ShareReceivedData> CREATOR = new Creator<ShareReceivedData>() {
        @Override
        public ShareReceivedData createFromParcel(Parcel in) {
            return new ShareReceivedData(in);
        }

        @Override
        public ShareReceivedData[] newArray(int size) {
            return new ShareReceivedData[size];
        }
    };
}
