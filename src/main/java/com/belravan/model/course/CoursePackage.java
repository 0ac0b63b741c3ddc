/*
 * Describes a course package that can be bought, with its price fields kept as strings and a list
 * of g/p string pairs under "g_pl". It can be passed between Android components as a Parcelable.
 * Gson fills the fields by their @SerializedName keys. No field carries @Expose, so a Gson built
 * to require that annotation would skip all of them. writeToParcel and the Parcel constructor
 * handle the eight strings and then the typed list in one fixed order. The nested GPlCourseEntity
 * parcels itself, so the list is written with writeTypedList and rebuilt through its CREATOR.
 */
package com.belravan.model.course;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class CoursePackage implements Parcelable {

    @SerializedName("_id")
    private String id;
    @SerializedName("name")
    private String name;
    @SerializedName("desc")
    private String desc;
    /**
     * price and oprc are strings, so any arithmetic on them needs the caller to parse them first.
     */
    @SerializedName("price")
    private String price;
    @SerializedName("unit")
    private String unit;
    @SerializedName("base")
    private String base;
    @SerializedName("course_id")
    private String courseId;
    @SerializedName("oprc")
    private String oprc;
    /**
     * gPl stays null when the JSON has no "g_pl" key.
     */
    @SerializedName("g_pl")
    private List<GPlCourseEntity> gPl;

    public void setId(String id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }

    public void setBase(String base) {
        this.base = base;
    }

    public void setCourseId(String courseId) {
        this.courseId = courseId;
    }

    public void setOprc(String oprc) {
        this.oprc = oprc;
    }

    public void setGPl(List<GPlCourseEntity> gPl) {
        this.gPl = gPl;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getDesc() {
        return desc;
    }

    public String getPrice() {
        return price;
    }

    public String getUnit() {
        return unit;
    }

    public String getBase() {
        return base;
    }

    public String getCourseId() {
        return courseId;
    }

    public String getOprc() {
        return oprc;
    }

    public List<GPlCourseEntity> getGPl() {
        return gPl;
    }

    /**
     * Holds one "g"/"p" pair of strings, and parcels them in the order g then p.
     */
    public static class GPlCourseEntity implements Parcelable {

        @SerializedName("g")
        private String g;
        @SerializedName("p")
        private String p;

        public void setG(String g) {
            this.g = g;
        }

        public void setP(String p) {
            this.p = p;
        }

        public String getG() {
            return g;
        }

        public String getP() {
            return p;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.g);
            dest.writeString(this.p);
        }

        public GPlCourseEntity() {
        }

        /**
         * Reads g then p, matching the order in writeToParcel.
         */
        protected GPlCourseEntity(Parcel in) {
            this.g = in.readString();
            this.p = in.readString();
        }

        /**
         * CoursePackage uses this CREATOR to rebuild each gPl element in createTypedArrayList.
         */
        public static final Creator<GPlCourseEntity> CREATOR = new Creator<GPlCourseEntity>() {
            @Override
            public GPlCourseEntity createFromParcel(Parcel source) {
                return new GPlCourseEntity(source);
            }

            @Override
            public GPlCourseEntity[] newArray(int size) {
                return new GPlCourseEntity[size];
            }
        };
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public CoursePackage() {
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.id);
        dest.writeString(this.name);
        dest.writeString(this.desc);
        dest.writeString(this.price);
        dest.writeString(this.unit);
        dest.writeString(this.base);
        dest.writeString(this.courseId);
        dest.writeString(this.oprc);
        // writeTypedList writes a count and then each element through its own writeToParcel. A
        // null list is marked so that the reader gets null back.
        dest.writeTypedList(this.gPl);
    }

    protected CoursePackage(Parcel in) {
        this.id = in.readString();
        this.name = in.readString();
        this.desc = in.readString();
        this.price = in.readString();
        this.unit = in.readString();
        this.base = in.readString();
        this.courseId = in.readString();
        this.oprc = in.readString();
        // Needs GPlCourseEntity.CREATOR to rebuild each element, and must come last because the
        // list was written last.
        this.gPl = in.createTypedArrayList(GPlCourseEntity.CREATOR);
    }

    public static final Parcelable.Creator<CoursePackage> CREATOR = new Parcelable.Creator<CoursePackage>() {
        @Override
        public CoursePackage createFromParcel(Parcel source) {
            return new CoursePackage(source);
        }

        @Override
        public CoursePackage[] newArray(int size) {
            return new CoursePackage[size];
        }
    };
}
