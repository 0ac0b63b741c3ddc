/*
 * Carries what one encrypted download needs: source URL, target file, IV, key and file key. It can
 * be passed as a Parcelable or by Java serialization. Serialization keeps all five fields, but the
 * parcel form holds only four.
 */
package com.belravan.helper.encryptionhelper;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.File;
import java.io.Serializable;

public class InitializeEncryptionObject implements Parcelable, Serializable {
    private String mUrl;
    private File mFile;
    private byte[] iv;
    private byte[] key;
    private String fileKey;

    /**
     * The arrays are stored as given, not copied, so later changes the caller makes to them show
     * through here.
     */
    public InitializeEncryptionObject(String mUrl, File mFile, byte[] iv, byte[] key, String fileKey) {
        this.mUrl = mUrl;
        this.mFile = mFile;
        this.iv = iv;
        this.key = key;
        this.fileKey = fileKey;
    }

    /**
     * Reads in the order writeToParcel writes: URL, IV, key, file key. The file is not in the
     * parcel, so mFile is null on a copy made this way.
     */
    protected InitializeEncryptionObject(Parcel in) {
        mUrl = in.readString();
        iv = in.createByteArray();
        key = in.createByteArray();
        fileKey = in.readString();
    }

    public static final Creator<InitializeEncryptionObject> CREATOR = new Creator<InitializeEncryptionObject>() {
        @Override
        public InitializeEncryptionObject createFromParcel(Parcel in) {
            return new InitializeEncryptionObject(in);
        }

        @Override
        public InitializeEncryptionObject[] newArray(int size) {
            return new InitializeEncryptionObject[size];
        }
    };

    public String getmUrl() {
        return mUrl;
    }

    public File getmFile() {
        return mFile;
    }

    public byte[] getIv() {
        return iv;
    }

    public byte[] getKey() {
        return key;
    }

    public String getFileKey() {
        return fileKey;
    }

    public void setmUrl(String mUrl) {
        this.mUrl = mUrl;
    }

    public void setmFile(File mFile) {
        this.mFile = mFile;
    }

    public void setIv(byte[] iv) {
        this.iv = iv;
    }

    public void setKey(byte[] key) {
        this.key = key;
    }

    public void setFileKey(String fileKey) {
        this.fileKey = fileKey;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Any new field must be written here and read in the Parcel constructor at the same position.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(mUrl);
        dest.writeByteArray(iv);
        dest.writeByteArray(key);
        dest.writeString(fileKey);
    }
}
