/*
 * Describes one downloadable rendition of a video: pixel height and width, URL, display name and
 * size. HandleUriAndResolution builds these from YouTube, Vimeo or backup JSON data. It uses 0 for
 * an unknown width or size and an empty name when none is known. It also sorts YouTube lists, and
 * matches saved resolutions, by height.
 */
package com.belravan.helper.encryptionhelper;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

public class VideoFileModel implements Parcelable, Serializable {
    private int height;
    private int width;
    private String url;
    private String name;
    private long size;

    /**
     * Reads the five fields in the exact order writeToParcel writes them. Changing the order on
     * one side only would misread every later field.
     */
    protected VideoFileModel(Parcel in) {
        height = in.readInt();
        width = in.readInt();
        url = in.readString();
        name = in.readString();
        size = in.readLong();
    }

    public static final Creator<VideoFileModel> CREATOR = new Creator<VideoFileModel>() {
        @Override
        public VideoFileModel createFromParcel(Parcel in) {
            return new VideoFileModel(in);
        }

        @Override
        public VideoFileModel[] newArray(int size) {
            return new VideoFileModel[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(height);
        dest.writeInt(width);
        dest.writeString(url);
        dest.writeString(name);
        dest.writeLong(size);
    }

    public VideoFileModel(int height, int width, String url, String name, long size) {
        this.height = height;
        this.width = width;
        this.url = url;
        this.name = name;
        this.size = size;
    }

    public int getHeight() {
        return height;
    }

    public int getWidth() {
        return width;
    }

    public String getUrl() {
        return url;
    }

    public String getName() {
        return name;
    }

    public long getSize() {
        return size;
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
