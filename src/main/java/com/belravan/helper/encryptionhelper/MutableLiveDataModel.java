/*
 * Holds a download's progress value, its file key and the lecture it belongs to, and can be
 * parceled. The no-argument constructor leaves progress at 0 and both references null.
 */
package com.belravan.helper.encryptionhelper;

import android.os.Parcel;
import android.os.Parcelable;

import com.belravan.model.course.CourseChapterLecture;

public class MutableLiveDataModel implements Parcelable {
    private long progress;
    private String fileKey;

    public CourseChapterLecture getLecture() {
        return lecture;
    }

    private CourseChapterLecture lecture;

    public MutableLiveDataModel(long progress, String fileKey, CourseChapterLecture lecture) {
        this.progress = progress;
        this.fileKey = fileKey;
        this.lecture = lecture;
    }

    public MutableLiveDataModel() {
    }

    public long getProgress() {
        return progress;
    }

    public String getFileKey() {
        return fileKey;
    }

    /**
     * Only progress and file key travel in a parcel, the long first and then the string, matching
     * writeToParcel. The lecture is therefore null on an unparceled copy.
     */
    protected MutableLiveDataModel(Parcel in) {
        progress = in.readLong();
        fileKey = in.readString();
    }

    public static final Creator<MutableLiveDataModel> CREATOR = new Creator<MutableLiveDataModel>() {
        @Override
        public MutableLiveDataModel createFromParcel(Parcel in) {
            return new MutableLiveDataModel(in);
        }

        @Override
        public MutableLiveDataModel[] newArray(int size) {
            return new MutableLiveDataModel[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(progress);
        dest.writeString(fileKey);
    }
}
