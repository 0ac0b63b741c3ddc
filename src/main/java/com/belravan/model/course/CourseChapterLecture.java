/*
 * Gson fills the annotated fields, and which of them are present decides whether an instance acts
 * as a chapter or a lecture. A chapter holds lists of child ids; a lecture holds its video length,
 * url and ivqs. The class is Parcelable for passing between screens and Serializable as well, and
 * inside the parcel ivqs itself goes through Java serialization. writeToParcel and the Parcel
 * constructor must keep the same sixteen-field order. Setters and toggleExpanded change the
 * instance in place, and the list getters hand out the stored lists, so every holder of the same
 * object sees each change.
 */
package com.belravan.model.course;

import android.os.Parcel;
import android.os.Parcelable;

import com.belravan.model.ivqs.Cuetime;
import com.belravan.model.ivqs.Que;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * A chapter (with the ids of its lectures, quizzes, assignments, document lectures, links and pdfs)
 * or a lecture (with its video and in-video questions) of CourseContent. chapterId, expanded,
 * locked, watchedOffline and offlinePosition are the app's own (kept with the offline copy).
 */
public class CourseChapterLecture implements Parcelable, Serializable {

    @SerializedName("_id")
    private String id;
    @SerializedName("nm")
    private String nm;
    @SerializedName("lec")
    private List<String> lec;
    @SerializedName("quiz")
    private List<String> quiz;
    @SerializedName("asgn")
    private List<String> asgn;
    @SerializedName("doc_lecs")
    private List<String> docLecs;
    @SerializedName("lnk")
    private List<String> lnk;
    @SerializedName("pdf")
    private List<String> pdf;
    @SerializedName("vid_len")
    private String videoLength;
    @SerializedName("url")
    private String url;
    @SerializedName("ivqs")
    private Ivqs ivqs;
    private String chapterId;
    private boolean expanded;
    private boolean locked;
    private boolean watchedOffline;
    /**
     * Defaults to 0 until setOfflinePosition is called; it is parceled with writeInt, while the
     * three flags above each take one byte.
     */
    private int offlinePosition;

    /** The in-video questions of a lecture: cue times and questions, paired by index. */
    public static class Ivqs implements Serializable {
        /**
         * writeSerializable serializes this whole object graph, so Cuetime and Que must be
         * Serializable as well, or writing the parcel fails.
         */
        @SerializedName("cuetime")
        private List<Cuetime> cuetime;
        @SerializedName("ques")
        private List<Que> ques;

        public List<Cuetime> getCuetime() {
            return cuetime;
        }

        public List<Que> getQues() {
            return ques;
        }
    }

    public CourseChapterLecture() {
    }

    protected CourseChapterLecture(Parcel in) {
        id = in.readString();
        nm = in.readString();
        // Each list comes back null when a null list was written, so callers must handle null as
        // well as an empty list.
        lec = in.createStringArrayList();
        quiz = in.createStringArrayList();
        asgn = in.createStringArrayList();
        docLecs = in.createStringArrayList();
        lnk = in.createStringArrayList();
        pdf = in.createStringArrayList();
        videoLength = in.readString();
        url = in.readString();
        // The cast holds because writeToParcel writes an Ivqs or null at this exact position;
        // reading in another order throws ClassCastException or misreads the rest.
        ivqs = (Ivqs) in.readSerializable();
        chapterId = in.readString();
        // Any nonzero byte reads as true; writeToParcel only writes 1 or 0.
        expanded = in.readByte() != 0;
        locked = in.readByte() != 0;
        watchedOffline = in.readByte() != 0;
        offlinePosition = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(nm);
        dest.writeStringList(lec);
        dest.writeStringList(quiz);
        dest.writeStringList(asgn);
        dest.writeStringList(docLecs);
        dest.writeStringList(lnk);
        dest.writeStringList(pdf);
        dest.writeString(videoLength);
        dest.writeString(url);
        dest.writeSerializable(ivqs);
        dest.writeString(chapterId);
        dest.writeByte((byte) (expanded ? 1 : 0));
        dest.writeByte((byte) (locked ? 1 : 0));
        dest.writeByte((byte) (watchedOffline ? 1 : 0));
        dest.writeInt(offlinePosition);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<CourseChapterLecture> CREATOR = new Creator<CourseChapterLecture>() {
        @Override
        public CourseChapterLecture createFromParcel(Parcel in) {
            return new CourseChapterLecture(in);
        }

        @Override
        public CourseChapterLecture[] newArray(int size) {
            return new CourseChapterLecture[size];
        }
    };

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getNm() {
        return nm;
    }

    /**
     * Returns the stored list itself, not a copy, so adding to it changes this chapter for every
     * holder.
     */
    public List<String> getLec() {
        return lec;
    }

    public void setLec(List<String> lec) {
        this.lec = lec;
    }

    public List<String> getQuiz() {
        return quiz;
    }

    /**
     * Takes an ArrayList although the field is a List, so only ArrayLists can be set through this
     * method; Gson and the parcel still fill the field directly.
     */
    public void setQuiz(ArrayList<String> quiz) {
        this.quiz = quiz;
    }

    public List<String> getAsgn() {
        return asgn;
    }

    public void setAsgn(ArrayList<String> asgn) {
        this.asgn = asgn;
    }

    public List<String> getDocLecs() {
        return docLecs;
    }

    public void setLnk(ArrayList<String> lnk) {
        this.lnk = lnk;
    }

    public void setPdf(ArrayList<String> pdf) {
        this.pdf = pdf;
    }

    public String getVideoLength() {
        return videoLength;
    }

    public String getUrl() {
        return url;
    }

    public Ivqs getIvqs() {
        return ivqs;
    }

    public String getChapterId() {
        return chapterId;
    }

    public void setChapterId(String chapterId) {
        this.chapterId = chapterId;
    }

    public boolean isExpanded() {
        return expanded;
    }

    public void setExpanded(boolean expanded) {
        this.expanded = expanded;
    }

    /**
     * Flips the flag in place: false becomes true, and a second call restores false.
     */
    public void toggleExpanded() {
        expanded = !expanded;
    }

    public boolean isLocked() {
        return locked;
    }

    public void setLocked(boolean locked) {
        this.locked = locked;
    }

    public boolean isWatchedOffline() {
        return watchedOffline;
    }

    public void setWatchedOffline(boolean watchedOffline) {
        this.watchedOffline = watchedOffline;
    }

    public int getOfflinePosition() {
        return offlinePosition;
    }

    /**
     * Stores any int given, with no range check here, and the value is written to the parcel
     * unchanged.
     */
    public void setOfflinePosition(int offlinePosition) {
        this.offlinePosition = offlinePosition;
    }
}
