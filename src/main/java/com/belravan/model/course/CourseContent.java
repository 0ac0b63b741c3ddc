/*
 * Models the JSON payload of a course-content response and lets it move between Android components
 * as a Parcel. Gson fills CourseContent from the response: a success flag plus one CourseData that
 * carries the course's chapters, keyed item maps (lectures, quizzes, assignments, PDFs, links,
 * documents, others), progress and graduation counters, payment status, notifications and live
 * lectures. Parceling goes top-down: CourseContent writes its flag and then hands off to
 * CourseData, which writes every field in a fixed order. Each constructor that takes a Parcel must
 * read back in exactly that order, so a field added to one side must be added at the same position
 * on the other.
 */
package com.belravan.model.course;

import android.os.Parcel;
import android.os.Parcelable;

import com.belravan.model.others.Others;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Top-level wrapper; it holds no logic beyond carrying the flag and the nested data through Gson
 * and Parcel.
 */
public class CourseContent implements Parcelable {

    /**
     * Defaults to false when the JSON has no "success" key, because Gson leaves an absent
     * primitive at its default.
     */
    @SerializedName("success")
    private boolean success;
    /**
     * Stays null when the JSON has no "data" object; the parcel round trip keeps that null.
     */
    @SerializedName("data")
    private CourseData data;

    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public CourseData getData() {
        return data;
    }

    public void setData(CourseData data) {
        this.data = data;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Parcel has no boolean writer here, so the flag becomes one byte, 1 or 0, and the
        // constructor maps any non-zero byte back to true.
        dest.writeByte(this.success ? (byte) 1 : (byte) 0);
        // writeParcelable records the class name before the contents, so a null data is written as
        // a null marker and read back as null.
        dest.writeParcelable(this.data, 0);
    }

    public CourseContent() {
    }

    /**
     * Reads in the same order writeToParcel wrote: the flag byte first, then the nested
     * CourseData.
     */
    protected CourseContent(Parcel in) {
        this.success = in.readByte() != 0;
        // The class loader lets Parcel resolve CourseData by the class name stored in the stream;
        // without it, lookup can fail when the system loader cannot see app classes.
        this.data = in.readParcelable(CourseData.class.getClassLoader());
    }

    /**
     * Android finds this field by its exact name and type when it rebuilds a CourseContent, so it
     * must stay public, static and named CREATOR.
     */
    public static final Creator<CourseContent> CREATOR = new Creator<CourseContent>() {
        @Override
        public CourseContent createFromParcel(Parcel source) {
            return new CourseContent(source);
        }

        @Override
        public CourseContent[] newArray(int size) {
            return new CourseContent[size];
        }
    };

    public static class CourseData implements Parcelable {
        /**
         * Both chapter lists use the same element type; the class itself treats them alike and
         * parcels them one after the other.
         */
        @SerializedName("chapters")
        private ArrayList<CourseChapterLecture> chapters;

        @SerializedName("all_chapters")
        private ArrayList<CourseChapterLecture> all_chapters;

        /**
         * Keyed by the JSON object's own keys. The map travels through the Parcel by Java
         * serialization, so its values must be Serializable at runtime.
         */
        @SerializedName("lectures")
        private HashMap<String, CourseChapterLecture> lectures;

        @SerializedName("quizzes")
        private HashMap<String, CourseQuiz> quizzes;

        @SerializedName("assignments")
        private HashMap<String, CourseAssignmentPdfLinkProject> assignments;

        @SerializedName("pdfs")
        private HashMap<String, CourseAssignmentPdfLinkProject> pdfs;

        @SerializedName("links")
        private HashMap<String, CourseAssignmentPdfLinkProject> links;

        @SerializedName("documentAsLectures")
        private HashMap<String, CourseDocumentAsLectures> documentAsLectures;

        @SerializedName("others")
        private HashMap<String, Others> others;

        /**
         * Declared as a List, but the Parcel constructor rebuilds it as an ArrayList.
         */
        @SerializedName("projects")
        private List<CourseAssignmentPdfLinkProject> projects;

        @SerializedName("status")
        private HashMap<String, CourseChapterStatus> status;

        /**
         * Maps keys to percentage text exactly as the JSON gives it; the class parses no numbers.
         */
        @SerializedName("cperc")
        private HashMap<String, String> chapterPercentages;

        /**
         * The progress and graduation counters below are all kept as text, so a caller that
         * compares or adds them must parse them first.
         */
        @SerializedName("perc")
        private String percentage;

        @SerializedName("perc_str")
        private String percentageString;

        @SerializedName("citems")
        private String completedItems;

        @SerializedName("items_tot")
        private String totalItems;

        @SerializedName("rem_for_grad")
        private String remainingForGrad;

        @SerializedName("tot_for_grad")
        private String totalForGrad;

        /**
         * An absent key leaves these flags false, and they travel through the Parcel as single
         * bytes.
         */
        @SerializedName("crtf_eligible")
        private boolean isCertificateEligible;

        @SerializedName("app_upgrade")
        private boolean isAppUpgradeNeeded;

        /**
         * The initializer runs because Gson builds this class through its public no-arg
         * constructor, so an absent "certiOnly" key stays false.
         */
        @SerializedName("certiOnly")
        private boolean certiOnly = false;

        public boolean getCertiOnly() {
            return certiOnly;
        }

        public void setCertiOnly(boolean certiOnly) {
            this.certiOnly = certiOnly;
        }

        /**
         * Kept as a nullable Boolean, so it has three states: null when the JSON omits the key, or
         * true or false when the JSON sends a value. writeValue and readValue keep the null
         * through a Parcel.
         */
        @SerializedName("enableTracking")
        private Boolean enableTracking = null;

        public Boolean getEnableTracking() {
            return enableTracking;
        }

        public void setEnableTracking(Boolean enableTracking) {
            this.enableTracking = enableTracking;
        }

        @SerializedName("status_type_values")
        private HashMap<String, String> statusPair;

        public HashMap<String, String> getStatusPair() {
            return statusPair;
        }

        public void setStatusPair(HashMap<String, String> statusPair) {
            this.statusPair = statusPair;
        }

        public HashMap<String, String> getChapterPercentages() {
            return chapterPercentages;
        }

        public void setChapterPercentages(HashMap<String, String> chapterPercentages) {
            this.chapterPercentages = chapterPercentages;
        }

        public String getPercentageString() {
            return percentageString;
        }

        public void setPercentageString(String percentageString) {
            this.percentageString = percentageString;
        }

        public String getPercentage() {
            return percentage;
        }

        public void setPercentage(String percentage) {
            this.percentage = percentage;
        }

        public CourseData() {
        }

        public String getCompletedItems() {
            return completedItems;
        }

        public void setCompletedItems(String completedItems) {
            this.completedItems = completedItems;
        }

        public String getTotalItems() {
            return totalItems;
        }

        public void setTotalItems(String totalItems) {
            this.totalItems = totalItems;
        }

        public String getRemainingForGrad() {
            return remainingForGrad;
        }

        public void setRemainingForGrad(String remainingForGrad) {
            this.remainingForGrad = remainingForGrad;
        }

        public String getTotalForGrad() {
            return totalForGrad;
        }

        public void setTotalForGrad(String totalForGrad) {
            this.totalForGrad = totalForGrad;
        }

        public boolean isCertificateEligible() {
            return isCertificateEligible;
        }

        public void setCertificateEligible(boolean certificateEligible) {
            isCertificateEligible = certificateEligible;
        }

        public boolean isAppUpgradeNeeded() {
            return isAppUpgradeNeeded;
        }

        public void setAppUpgradeNeeded(boolean appUpgradeNeeded) {
            isAppUpgradeNeeded = appUpgradeNeeded;
        }

        public HashMap<String, CourseChapterStatus> getStatus() {
            return status;
        }

        public void setStatus(HashMap<String, CourseChapterStatus> status) {
            this.status = status;
        }

        /**
         * Unlike the fields above, these lists are package-private, so code in this package can
         * reach them without the getters.
         */
        @SerializedName("emistatus")
        ArrayList<CourseEMIStatus> emiStatus;

        @SerializedName("notification")
        ArrayList<CourseNotifications> notifications;

        @SerializedName("ongoing")
        ArrayList<CourseLiveLectures> ongoinglive;

        @SerializedName("kit")
        ArrayList<CourseKit> kit;

        @SerializedName("internship")
        ArrayList<CourseInternship> internship;

        /**
         * Maps each key to a list of live lectures. Parcel carries it with writeMap, not
         * writeSerializable, and the constructor rebuilds it with readHashMap.
         */
        @SerializedName("livlec")
        private HashMap<String, List<CourseLiveLectures>> livlec;

        public ArrayList<CourseChapterLecture> getAll_chapters() {
            return all_chapters;
        }

        public void setAll_chapters(ArrayList<CourseChapterLecture> all_chapters) {
            this.all_chapters = all_chapters;
        }

        public ArrayList<CourseChapterLecture> getChapters() {
            return chapters;
        }

        public void setChapters(ArrayList<CourseChapterLecture> chapters) {
            this.chapters = chapters;
        }

        public HashMap<String, CourseChapterLecture> getLectures() {
            return lectures;
        }

        public void setLectures(HashMap<String, CourseChapterLecture> lectures) {
            this.lectures = lectures;
        }

        public HashMap<String, CourseQuiz> getQuizzes() {
            return quizzes;
        }

        public void setQuizzes(HashMap<String, CourseQuiz> quizzes) {
            this.quizzes = quizzes;
        }

        public HashMap<String, CourseAssignmentPdfLinkProject> getAssignments() {
            return assignments;
        }

        public void setAssignments(HashMap<String, CourseAssignmentPdfLinkProject> assignments) {
            this.assignments = assignments;
        }

        public HashMap<String, CourseAssignmentPdfLinkProject> getPdfs() {
            return pdfs;
        }

        public void setPdfs(HashMap<String, CourseAssignmentPdfLinkProject> pdfs) {
            this.pdfs = pdfs;
        }

        public HashMap<String, CourseAssignmentPdfLinkProject> getLinks() {
            return links;
        }

        public void setLinks(HashMap<String, CourseAssignmentPdfLinkProject> links) {
            this.links = links;
        }

        public HashMap<String, CourseDocumentAsLectures> getDocumentAsLectures() {
            return documentAsLectures;
        }

        public void setDocumentAsLectures(HashMap<String, CourseDocumentAsLectures> documentAsLectures) {
            this.documentAsLectures = documentAsLectures;
        }

        public HashMap<String, Others> getOthers() {
            return others;
        }

        public void setOthers(HashMap<String, Others> others) {
            this.others = others;
        }

        public List<CourseAssignmentPdfLinkProject> getProjects() {
            return projects;
        }

        public void setProjects(List<CourseAssignmentPdfLinkProject> projects) {
            this.projects = projects;
        }

        public ArrayList<CourseEMIStatus> getEmiStatus() {
            return emiStatus;
        }

        public void setEmiStatus(ArrayList<CourseEMIStatus> emiStatus) {
            this.emiStatus = emiStatus;
        }

        public ArrayList<CourseNotifications> getNotifications() {
            return notifications;
        }

        public void setNotifications(ArrayList<CourseNotifications> notifications) {
            this.notifications = notifications;
        }

        public ArrayList<CourseLiveLectures> getOngoinglive() {
            return ongoinglive;
        }

        public void setOngoinglive(ArrayList<CourseLiveLectures> ongoinglive) {
            this.ongoinglive = ongoinglive;
        }

        public ArrayList<CourseKit> getKit() {
            return kit;
        }

        public void setKit(ArrayList<CourseKit> kit) {
            this.kit = kit;
        }

        public ArrayList<CourseInternship> getInternship() {
            return internship;
        }

        public void setInternship(ArrayList<CourseInternship> internship) {
            this.internship = internship;
        }

        public HashMap<String, List<CourseLiveLectures>> getLivlec() {
            return livlec;
        }

        public void setLivlec(HashMap<String, List<CourseLiveLectures>> livlec) {
            this.livlec = livlec;
        }

        /**
         * Sets only the chapters list and the lecture map; every other field keeps its default of
         * null, false or, for certiOnly, false.
         */
        public CourseData(ArrayList<CourseChapterLecture> chapters, HashMap<String, CourseChapterLecture> lectures) {
            this.chapters = chapters;
            this.lectures = lectures;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * The write order here is the wire format. The Parcel constructor reads the same slots in
         * the same order, and a slot out of step shifts every later read. Example: if percentage
         * were written before chapterPercentages, the constructor would try to read the percentage
         * string as a serialized map.
         */
        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // writeTypedList writes a length of -1 for a null list, and createTypedArrayList turns
            // that back into null, so an absent list stays absent.
            dest.writeTypedList(this.chapters);
            dest.writeTypedList(this.all_chapters);
            // Each map goes through Java serialization. A null map is recorded as null, and every
            // value must be Serializable or the write throws at runtime.
            dest.writeSerializable(this.lectures);
            dest.writeSerializable(this.quizzes);
            dest.writeSerializable(this.assignments);
            dest.writeSerializable(this.pdfs);
            dest.writeSerializable(this.links);
            dest.writeSerializable(this.documentAsLectures);
            dest.writeSerializable(this.others);
            dest.writeTypedList(this.projects);
            dest.writeSerializable(this.status);
            dest.writeSerializable(this.chapterPercentages);
            // writeString keeps null distinct from an empty string, so an absent counter reads
            // back as null.
            dest.writeString(this.percentage);
            dest.writeString(this.percentageString);
            dest.writeString(this.completedItems);
            dest.writeString(this.totalItems);
            dest.writeString(this.remainingForGrad);
            dest.writeString(this.totalForGrad);
            dest.writeByte(this.isCertificateEligible ? (byte) 1 : (byte) 0);
            dest.writeByte(this.isAppUpgradeNeeded ? (byte) 1 : (byte) 0);
            dest.writeSerializable(this.statusPair);
            dest.writeTypedList(this.emiStatus);
            dest.writeTypedList(this.notifications);
            dest.writeTypedList(this.ongoinglive);
            dest.writeTypedList(this.kit);
            dest.writeTypedList(this.internship);
            // writeMap writes each key and each list value with writeValue, so the
            // CourseLiveLectures entries go in as Parcelables inside lists.
            dest.writeMap(this.livlec);
            dest.writeByte(this.certiOnly ? (byte) 1 : (byte) 0);
            // writeValue tags the value with its type, so null, true and false each read back as
            // written.
            dest.writeValue(this.enableTracking);
        }

        /**
         * Mirrors writeToParcel one slot at a time; reordering any read here without the matching
         * write breaks every field after it.
         */
        protected CourseData(Parcel in) {
            this.chapters = in.createTypedArrayList(CourseChapterLecture.CREATOR);
            this.all_chapters = in.createTypedArrayList(CourseChapterLecture.CREATOR);
            // readSerializable returns Object, so each map is cast unchecked; a stream written by
            // a different field order fails here with ClassCastException.
            this.lectures = (HashMap<String, CourseChapterLecture>) in.readSerializable();
            this.quizzes = (HashMap<String, CourseQuiz>) in.readSerializable();
            this.assignments = (HashMap<String, CourseAssignmentPdfLinkProject>) in.readSerializable();
            this.pdfs = (HashMap<String, CourseAssignmentPdfLinkProject>) in.readSerializable();
            this.links = (HashMap<String, CourseAssignmentPdfLinkProject>) in.readSerializable();
            this.documentAsLectures = (HashMap<String, CourseDocumentAsLectures>) in.readSerializable();
            this.others = (HashMap<String, Others>) in.readSerializable();
            // Rebuilt with the element CREATOR, so the result is an ArrayList even though the
            // field is typed as List.
            this.projects = in.createTypedArrayList(CourseAssignmentPdfLinkProject.CREATOR);
            this.status = (HashMap<String, CourseChapterStatus>) in.readSerializable();
            this.chapterPercentages = (HashMap<String, String>) in.readSerializable();
            this.percentage = in.readString();
            this.percentageString = in.readString();
            this.completedItems = in.readString();
            this.totalItems = in.readString();
            this.remainingForGrad = in.readString();
            this.totalForGrad = in.readString();
            this.isCertificateEligible = in.readByte() != 0;
            this.isAppUpgradeNeeded = in.readByte() != 0;
            this.statusPair = (HashMap<String, String>) in.readSerializable();
            this.emiStatus = in.createTypedArrayList(CourseEMIStatus.CREATOR);
            this.notifications = in.createTypedArrayList(CourseNotifications.CREATOR);
            this.ongoinglive = in.createTypedArrayList(CourseLiveLectures.CREATOR);
            this.kit = in.createTypedArrayList(CourseKit.CREATOR);
            this.internship = in.createTypedArrayList(CourseInternship.CREATOR);
            // The class loader is what Parcel uses to find CourseLiveLectures while it reads the
            // list values; the raw HashMap is assigned to the typed field without a check.
            this.livlec = in.readHashMap(CourseLiveLectures.class.getClassLoader());
            this.certiOnly = in.readByte() != 0;
            // readValue returns null, Boolean.TRUE or Boolean.FALSE to match the tag written by
            // writeValue.
            this.enableTracking = (Boolean) in.readValue(Boolean.class.getClassLoader());
        }

        /**
         * Used by the outer CourseContent constructor through readParcelable, and by Android
         * whenever a CourseData is unparceled alone.
         */
        public static final Creator<CourseData> CREATOR = new Creator<CourseData>() {
            @Override
            public CourseData createFromParcel(Parcel source) {
                return new CourseData(source);
            }

            @Override
            public CourseData[] newArray(int size) {
                return new CourseData[size];
            }
        };
    }
}
