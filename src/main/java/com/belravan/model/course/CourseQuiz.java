/*
 * Holds one quiz entry of a course. Gson fills part of it from keys such as "nm" and "tid", and
 * the app sets the other fields itself to record the chapter, the lecture and the selection state.
 * The object can cross Android components as a Parcelable or go through Java serialization.
 * writeToParcel and the Parcel constructor must list the same eleven values in the same order.
 */
package com.belravan.model.course;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class CourseQuiz implements Serializable, Parcelable {


    @SerializedName("nm")
    private String nm;
    @SerializedName("dsc")
    private String dsc;
    @SerializedName("gid")
    private String gid;
    @SerializedName("plid")
    private String plid;
    /**
     * testId is read from the JSON key "tid", not "testId".
     */
    @SerializedName("tid")
    private String testId;
    private String id;
    @SerializedName("gcod")
    private String gcod;
    /**
     * Because isSelected is transient, Java serialization skips it, and so does Gson under its
     * default settings. It is still written to the Parcel, so the selection survives a Parcel
     * round trip but not a Serializable one.
     */
    private transient boolean isSelected = false;
    private String chapterId;
    private String lectureId;
    private boolean isFromLecture;

    public String getChapterId() {
        return chapterId;
    }

    public void setChapterId(String chapterId) {
        this.chapterId = chapterId;
    }

    public String getLectureId() {
        return lectureId;
    }

    public void setLectureId(String lectureId) {
        this.lectureId = lectureId;
    }

    public boolean isFromLecture() {
        return isFromLecture;
    }

    public void setFromLecture(boolean fromLecture) {
        isFromLecture = fromLecture;
    }

    public CourseQuiz() {
    }

    /**
     * Reads id first, even though it is not the first declared field, because writeToParcel writes
     * it first.
     */
    protected CourseQuiz(Parcel in) {
        id = in.readString();
        nm = in.readString();
        dsc = in.readString();
        gid = in.readString();
        plid = in.readString();
        gcod = in.readString();
        testId = in.readString();
        chapterId = in.readString();
        lectureId = in.readString();
        // Each flag takes one byte and reads back as true for any nonzero value, in the order
        // isFromLecture then isSelected.
        isFromLecture = in.readByte() != 0;
        isSelected = in.readByte() != 0;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setSelected(boolean selected) {
        isSelected = selected;
    }

    public String getTestId() {
        return testId;
    }

    public void setTestId(String testId) {
        this.testId = testId;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setNm(String nm) {
        this.nm = nm;
    }

    public void setDsc(String dsc) {
        this.dsc = dsc;
    }

    public void setGid(String gid) {
        this.gid = gid;
    }

    public void setPlid(String plid) {
        this.plid = plid;
    }

    public void setGcod(String gcod) {
        this.gcod = gcod;
    }

    public String getNm() {
        return nm;
    }

    public String getDsc() {
        return dsc;
    }

    public String getGid() {
        return gid;
    }

    public String getPlid() {
        return plid;
    }

    public String getGcod() {
        return gcod;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(nm);
        dest.writeString(dsc);
        dest.writeString(gid);
        dest.writeString(plid);
        dest.writeString(gcod);
        dest.writeString(testId);
        dest.writeString(chapterId);
        dest.writeString(lectureId);
        // isFromLecture is written before isSelected. Swapping these two lines alone would swap
        // the two flags when they are read back.
        dest.writeByte((byte) (isFromLecture ? 1 : 0));
        dest.writeByte((byte) (isSelected ? 1 : 0));
    }

    public static final Creator<CourseQuiz> CREATOR = new Creator<CourseQuiz>() {
        @Override
        public CourseQuiz createFromParcel(Parcel in) {
            return new CourseQuiz(in);
        }

        @Override
        public CourseQuiz[] newArray(int size) {
            return new CourseQuiz[size];
        }
    };
}
