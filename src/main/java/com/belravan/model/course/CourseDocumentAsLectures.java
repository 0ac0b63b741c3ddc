/*
 * Describes a document item in a course: ids, timestamps, a name, a description, a file reference,
 * an active flag, a version number and a local selection flag. Gson fills the @SerializedName
 * fields from JSON. The class can travel either as a Parcel, through writeToParcel and the
 * matching constructor, or by Java serialization, which is how CourseData carries its map of these
 * items.
 */
package com.belravan.model.course;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class CourseDocumentAsLectures implements Parcelable, Serializable {
    @Expose
    @SerializedName("_id")
    private String id;
    @Expose
    @SerializedName("updatedAt")
    private String updatedAt;
    @Expose
    @SerializedName("createdAt")
    private String createdAt;
    @Expose
    @SerializedName("cid")
    private String cid;
    @Expose
    @SerializedName("nm")
    private String nm;
    @Expose
    @SerializedName("dsc")
    private String dsc;
    @Expose
    @SerializedName("file")
    private String file;
    @Expose
    @SerializedName("act")
    private Boolean act;
    @Expose
    @SerializedName("__v")
    private Integer v;
    /**
     * transient keeps this flag out of both Gson and Java serialization, so an item copied through
     * CourseData's serialized map comes back unselected. The Parcel path, by contrast, writes it
     * and keeps it.
     */
    private transient boolean isSelected=false;

    /**
     * Reads in the order writeToParcel writes; each nullable wrapper is rebuilt from a marker byte
     * rather than read directly.
     */
    protected CourseDocumentAsLectures(Parcel in) {
        id = in.readString();
        updatedAt = in.readString();
        createdAt = in.readString();
        cid = in.readString();
        nm = in.readString();
        dsc = in.readString();
        file = in.readString();
        byte tmpAct = in.readByte();
        // Decodes the three-state byte: 0 means null, 1 means true, and any other value, which
        // writeToParcel sends as 2, means false.
        act = tmpAct == 0 ? null : tmpAct == 1;
        // A leading 0 means no int follows and v is null; a leading 1 means the next int is the
        // value.
        if (in.readByte() == 0) {
            v = null;
        } else {
            v = in.readInt();
        }
        isSelected = in.readByte() != 0;
    }

    public static final Creator<CourseDocumentAsLectures> CREATOR = new Creator<CourseDocumentAsLectures>() {
        @Override
        public CourseDocumentAsLectures createFromParcel(Parcel in) {
            return new CourseDocumentAsLectures(in);
        }

        @Override
        public CourseDocumentAsLectures[] newArray(int size) {
            return new CourseDocumentAsLectures[size];
        }
    };

    public String getId() {
        return id;
    }

    public String getUpdatedAt() {
        return updatedAt;
    }

    public String getCreatedAt() {
        return createdAt;
    }

    public String getCid() {
        return cid;
    }

    public String getNm() {
        return nm;
    }

    public String getDsc() {
        return dsc;
    }

    public String getFile() {
        return file;
    }

    public Boolean getAct() {
        return act;
    }

    public Integer getV() {
        return v;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setUpdatedAt(String updatedAt) {
        this.updatedAt = updatedAt;
    }

    public void setCreatedAt(String createdAt) {
        this.createdAt = createdAt;
    }

    public void setCid(String cid) {
        this.cid = cid;
    }

    public void setNm(String nm) {
        this.nm = nm;
    }

    public void setDsc(String dsc) {
        this.dsc = dsc;
    }

    public void setFile(String file) {
        this.file = file;
    }

    public void setAct(Boolean act) {
        this.act = act;
    }

    public void setV(Integer v) {
        this.v = v;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setSelected(boolean selected) {
        isSelected = selected;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(id);
        parcel.writeString(updatedAt);
        parcel.writeString(createdAt);
        parcel.writeString(cid);
        parcel.writeString(nm);
        parcel.writeString(dsc);
        parcel.writeString(file);
        // Example: act null is written as 0, act true as 1, act false as 2, so the reader can tell
        // null from false.
        parcel.writeByte((byte) (act == null ? 0 : act ? 1 : 2));
        // The presence byte comes before the int so the reader knows whether to consume four more
        // bytes.
        if (v == null) {
            parcel.writeByte((byte) 0);
        } else {
            parcel.writeByte((byte) 1);
            parcel.writeInt(v);
        }
        parcel.writeByte((byte) (isSelected ? 1 : 0));
    }
}
