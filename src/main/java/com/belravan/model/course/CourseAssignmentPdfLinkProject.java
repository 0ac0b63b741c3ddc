/*
 * An item of a course's content as Gson reads it; it is passed between screens as a Parcelable
 * and, being also Serializable, can be stored through Java serialization. Its five strings are
 * parceled in the order id, nm, url, chapterId, lectureId, and the Parcel constructor reads them
 * in the same order. Null strings survive the round trip as null.
 */
package com.belravan.model.course;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/** An assignment, pdf, link or project of CourseContent (kept in its parcel as a list and as a map). */
public class CourseAssignmentPdfLinkProject implements Parcelable, Serializable {

    @SerializedName("_id")
    private String id;
    @SerializedName("nm")
    private String nm;
    @SerializedName("url")
    private String url;
    /**
     * Both ids are kept as the strings received; nothing here checks that they name an existing
     * chapter or lecture.
     */
    @SerializedName("chpid")
    private String chapterId;
    @SerializedName("lecid")
    private String lectureId;

    public CourseAssignmentPdfLinkProject() {
    }

    protected CourseAssignmentPdfLinkProject(Parcel in) {
        id = in.readString();
        nm = in.readString();
        url = in.readString();
        chapterId = in.readString();
        lectureId = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(nm);
        dest.writeString(url);
        dest.writeString(chapterId);
        dest.writeString(lectureId);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<CourseAssignmentPdfLinkProject> CREATOR = new Creator<CourseAssignmentPdfLinkProject>() {
        @Override
        public CourseAssignmentPdfLinkProject createFromParcel(Parcel in) {
            return new CourseAssignmentPdfLinkProject(in);
        }

        @Override
        public CourseAssignmentPdfLinkProject[] newArray(int size) {
            return new CourseAssignmentPdfLinkProject[size];
        }
    };

    public String getId() {
        return id;
    }

    /**
     * id is the only field with a setter; the rest change only through Gson or a parcel.
     */
    public void setId(String id) {
        this.id = id;
    }

    public String getNm() {
        return nm;
    }

    public String getUrl() {
        return url;
    }

    public String getChapterId() {
        return chapterId;
    }

    public String getLectureId() {
        return lectureId;
    }
}
