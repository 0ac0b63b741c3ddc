/*
 * Bundles one lecture, its chapter and its course with a profile id, a group id, a file key and an
 * InitializeEncryptionObject into one value that can be parceled or serialized. Values come only
 * from the seven-argument constructor or a Parcel, and the class exposes getters with no setters.
 * writeToParcel and the Parcel constructor must handle the seven fields in the same order, because
 * a Parcel carries no field names.
 */
package com.belravan.model.offlinevideo;

import android.os.Parcel;
import android.os.Parcelable;

import com.belravan.helper.encryptionhelper.InitializeEncryptionObject;
import com.belravan.model.course.Course;
import com.belravan.model.course.CourseChapterLecture;

import java.io.Serializable;

public class OfflineDataStoreModel implements Parcelable, Serializable {
    /**
     * lecture and chapter share the CourseChapterLecture type, so only their position tells them
     * apart in the constructor and in the Parcel.
     */
    private CourseChapterLecture lecture;
    private CourseChapterLecture chapter;
    private Course course;
    private String profileId;
    private String groupId;
    private String fileKey;
    private InitializeEncryptionObject initializeEncryptionObject;

    /**
     * Leaves every field null, and nothing in this class sets them afterwards.
     */
    public OfflineDataStoreModel() { }

    public OfflineDataStoreModel(CourseChapterLecture lecture, CourseChapterLecture chapter,
                                 Course course, String profileId, String groupId,
                                 String fileKey, InitializeEncryptionObject initializeEncryptionObject) {
        this.lecture = lecture;
        this.chapter = chapter;
        this.course = course;
        this.profileId = profileId;
        this.groupId = groupId;
        this.fileKey = fileKey;
        this.initializeEncryptionObject = initializeEncryptionObject;
    }

    /**
     * Reads three Parcelables, three strings, then the encryption object, in the order
     * writeToParcel wrote them. Each readParcelable gets the class's loader so the nested type can
     * be found, and a null written earlier reads back as null.
     */
    protected OfflineDataStoreModel(Parcel in) {
        lecture = in.readParcelable(CourseChapterLecture.class.getClassLoader());
        chapter = in.readParcelable(CourseChapterLecture.class.getClassLoader());
        course = in.readParcelable(Course.class.getClassLoader());
        profileId = in.readString();
        groupId = in.readString();
        fileKey = in.readString();
        initializeEncryptionObject = in.readParcelable(InitializeEncryptionObject.class.getClassLoader());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Keep this order in step with the Parcel constructor; swapping lecture and chapter here
        // would silently swap them on the reading side, since both share a type.
        dest.writeParcelable(lecture, flags);
        dest.writeParcelable(chapter, flags);
        dest.writeParcelable(course, flags);
        dest.writeString(profileId);
        dest.writeString(groupId);
        dest.writeString(fileKey);
        dest.writeParcelable(initializeEncryptionObject, flags);
    }

    public static final Creator<OfflineDataStoreModel> CREATOR = new Creator<OfflineDataStoreModel>() {
        @Override
        public OfflineDataStoreModel createFromParcel(Parcel in) {
            return new OfflineDataStoreModel(in);
        }

        @Override
        public OfflineDataStoreModel[] newArray(int size) {
            return new OfflineDataStoreModel[size];
        }
    };

    public CourseChapterLecture getLecture() {
        return lecture;
    }

    public CourseChapterLecture getChapter() {
        return chapter;
    }

    public Course getCourse() {
        return course;
    }

    public String getProfileId() {
        return profileId;
    }

    public String getGroupId() {
        return groupId;
    }

    public String getFileKey() {
        return fileKey;
    }

    public InitializeEncryptionObject getInitializeEncryptionObject() {
        return initializeEncryptionObject;
    }
}
