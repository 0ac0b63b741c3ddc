/*
 * Holds a parsed graduation-status response: Gson fills a top-level success flag and a data
 * object, and that object holds nested details, linked certification keys, a string list and an
 * address, each field mapped from the JSON key in its @SerializedName. Every class in the tree
 * also implements Parcelable, so the whole structure can be passed between Android components.
 * Each writeToParcel writes its fields in a fixed order, and the matching protected Parcel
 * constructor, reached through the class's static CREATOR, reads them back in that same order.
 * Nested objects go through writeParcelable, which records the class so that readParcelable can
 * find the nested CREATOR with the class loader it is given. A field added to or removed from one
 * side must be changed on the other side at the same position, or every later field is read from
 * the wrong place.
 */
package com.belravan.model.course;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class CourseGraduationStatus implements Parcelable {

    /**
     * Parsed from the JSON key success; in the parcel it is one byte, 1 for true and 0 for false.
     */
    @SerializedName("success")
    private boolean success;
    /**
     * Stays null when the JSON has no data key; a null value survives the parcel round trip
     * because writeParcelable and readParcelable both accept null.
     */
    @SerializedName("data")
    private CourseGraduationDataEntity data;

    public CourseGraduationDataEntity getData() {
        return data;
    }

    /**
     * Returns 0 because no field is a file descriptor, so there are no special-content flags to
     * report.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The flag byte is written first, so the Parcel constructor must read it before the nested
        // object.
        dest.writeByte(this.success ? (byte) 1 : (byte) 0);
        dest.writeParcelable(this.data, flags);
    }

    public CourseGraduationStatus() {
    }

    protected CourseGraduationStatus(Parcel in) {
        this.success = in.readByte() != 0;
        // The nested class's loader lets readParcelable locate its CREATOR; the byte read above
        // must come first to stay aligned with writeToParcel.
        this.data = in.readParcelable(CourseGraduationDataEntity.class.getClassLoader());
    }

    /**
     * Android reads this static field to rebuild instances from a Parcel; newArray only allocates
     * an array of nulls of the requested size.
     */
    public static final Parcelable.Creator<CourseGraduationStatus> CREATOR = new Parcelable.Creator<CourseGraduationStatus>() {
        @Override
        public CourseGraduationStatus createFromParcel(Parcel source) {
            return new CourseGraduationStatus(source);
        }

        @Override
        public CourseGraduationStatus[] newArray(int size) {
            return new CourseGraduationStatus[size];
        }
    };


    /*Data Model*/

    public static class CourseGraduationDataEntity implements Parcelable {
        /**
         * Primitive flag from the JSON key i_paid, so a missing key leaves it false; in the parcel
         * it comes after the string list, not in declaration order.
         */
        @SerializedName("i_paid")
        private boolean i_paid;
        /**
         * Maps the JSON key intrstr onto this field with no change to the string.
         */
        @SerializedName("intrstr")
        private String instructor;

        @SerializedName("details")
        private DetailsEntity details;
        @SerializedName("linked_keys")
        private LinkedKeysEntity linkedKeys;
        /**
         * List of strings from the JSON key nps; writeStringList and createStringArrayList give
         * back null for a null list and an empty list for an empty one.
         */
        @SerializedName("nps")
        private List<String> whatWentWrongOptions;
        /**
         * Nested Address object; null when the JSON has no address key.
         */
        @SerializedName("address")
        private Address address;

        public boolean isI_paid() {
            return i_paid;
        }

        public void setI_paid(boolean i_paid) {
            this.i_paid = i_paid;
        }

        public String getInstructor() {
            return instructor;
        }

        public void setInstructor(String instructor) {
            this.instructor = instructor;
        }

        public DetailsEntity getDetails() {
            return details;
        }

        public LinkedKeysEntity getLinkedKeys() {
            return linkedKeys;
        }

        public List<String> getWhatWentWrongOptions() {
            return whatWentWrongOptions;
        }

        public Address getAddress() {
            return address;
        }

        /**
         * Stores the given instance itself, so later changes to that Address object are also seen
         * through getAddress.
         */
        public void setAddress(Address address) {
            this.address = address;
        }


        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * Public no-arg constructor; Gson can build the object through it, and fields whose keys
         * are absent keep their Java defaults.
         */
        public CourseGraduationDataEntity() {
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // Each writeParcelable call also records the class name, so a null nested object is
            // written as just a null marker and is read back as null.
            dest.writeParcelable(this.details, flags);
            dest.writeParcelable(this.linkedKeys, flags);
            dest.writeStringList(this.whatWentWrongOptions);
            // There is no direct boolean write here, so true becomes byte 1 and false byte 0; the
            // reader treats any nonzero byte as true.
            dest.writeByte(this.i_paid ? (byte) 1 : (byte) 0);
            dest.writeString(this.instructor);
            dest.writeParcelable(this.address, flags);
        }

        /**
         * Mirrors writeToParcel field for field: details, linked keys, the string list, then the
         * paid flag, instructor and address.
         */
        protected CourseGraduationDataEntity(Parcel in) {
            this.details = in.readParcelable(DetailsEntity.class.getClassLoader());
            this.linkedKeys = in.readParcelable(LinkedKeysEntity.class.getClassLoader());
            this.whatWentWrongOptions = in.createStringArrayList();
            this.i_paid = in.readByte() != 0;
            this.instructor = in.readString();
            this.address = in.readParcelable(Address.class.getClassLoader());
        }

        /**
         * Used by the outer class's readParcelable call to rebuild the data object.
         */
        public static final Parcelable.Creator<CourseGraduationDataEntity> CREATOR = new Parcelable.Creator<CourseGraduationDataEntity>() {
            @Override
            public CourseGraduationDataEntity createFromParcel(Parcel source) {
                return new CourseGraduationDataEntity(source);
            }

            @Override
            public CourseGraduationDataEntity[] newArray(int size) {
                return new CourseGraduationDataEntity[size];
            }
        };





      /* Details Model*/

        public static class DetailsEntity implements Parcelable {
            /**
             * The strings in this entity, including the ones under the JSON keys adrs, fdbk, rtng
             * and idnt, are stored exactly as received, with no parsing or validation.
             */
            @SerializedName("_id")
            private String id;
            @SerializedName("adrs")
            private String adrs;
            @SerializedName("email")
            private String email;
            @SerializedName("usr_crt_nme")
            private String studentName;
            @SerializedName("fdbk")
            private String fdbk;
            @SerializedName("rtng")
            private String rtng;
            @SerializedName("idnt")
            private String idnt;
            @SerializedName("img")
            private String userImage;

            /**
             * List from the JSON key npsv; it is stored and parcelled as is, with no checks
             * against the options held by the data entity.
             */
            @SerializedName("npsv")
            private List<String> alreadyNpsSelected;

            /**
             * Package-private, unlike the other fields, so code in com.belravan.model.course can
             * read it directly as well as through isRequest_dispatch.
             */
            @SerializedName("r_dsp")
            boolean request_dispatch;



            /**
             * Reads the eight strings in declaration order, then the list, then the flag byte,
             * matching writeToParcel step for step.
             */
            protected DetailsEntity(Parcel in) {
                this.id = in.readString();
                this.adrs = in.readString();
                this.email = in.readString();
                this.studentName = in.readString();
                this.fdbk = in.readString();
                this.rtng = in.readString();
                this.idnt = in.readString();
                this.userImage = in.readString();
                this.alreadyNpsSelected = in.createStringArrayList();
                this.request_dispatch = in.readByte() != 0;
            }


            public List<String> getAlreadyNpsSelected() {
                return alreadyNpsSelected;
            }

            public String getUserImage() {
                return userImage;
            }

            public String getId() {
                return id;
            }

            public String getAdrs() {
                return adrs;
            }

            public String getEmail() {
                return email;
            }

            public String getFdbk() {
                return fdbk;
            }

            public String getRtng() {
                return rtng;
            }

            public String getIdnt() {
                return idnt;
            }

            public void setAdrs(String adrs) {
                this.adrs = adrs;
            }

            public void setEmail(String email) {
                this.email = email;
            }

            public void setFdbk(String fdbk) {
                this.fdbk = fdbk;
            }

            public void setRtng(String rtng) {
                this.rtng = rtng;
            }

            public void setIdnt(String idnt) {
                this.idnt = idnt;
            }

            public void setUserImage(String userImage) {
                this.userImage = userImage;
            }

            /**
             * Stores the caller's list itself, without copying it, so later changes made by the
             * caller show through getAlreadyNpsSelected.
             */
            public void setAlreadyNpsSelected(List<String> alreadyNpsSelected) {
                this.alreadyNpsSelected = alreadyNpsSelected;
            }

            public String getStudentName() {
                return studentName;
            }

            public void setStudentName(String studentName) {
                this.studentName = studentName;
            }

            public boolean isRequest_dispatch() {
                return request_dispatch;
            }

            public void setRequest_dispatch(boolean request_dispatch) {
                this.request_dispatch = request_dispatch;
            }


            @Override
            public int describeContents() {
                return 0;
            }

            @Override
            public void writeToParcel(Parcel dest, int flags) {
                // Strings are written in declaration order; writeString accepts null, so values
                // missing from the JSON come back as null.
                dest.writeString(this.id);
                dest.writeString(this.adrs);
                dest.writeString(this.email);
                dest.writeString(this.studentName);
                dest.writeString(this.fdbk);
                dest.writeString(this.rtng);
                dest.writeString(this.idnt);
                dest.writeString(this.userImage);
                dest.writeStringList(this.alreadyNpsSelected);
                // Uses the same one-byte boolean encoding as the outer classes; it must stay last
                // because the constructor reads it after the list.
                dest.writeByte((byte) (request_dispatch ? 1 : 0));
            }

            /**
             * Used by the data entity's readParcelable call to rebuild the details object.
             */
            public static final Creator<DetailsEntity> CREATOR = new Creator<DetailsEntity>() {
                @Override
                public DetailsEntity createFromParcel(Parcel in) {
                    return new DetailsEntity(in);
                }

                @Override
                public DetailsEntity[] newArray(int size) {
                    return new DetailsEntity[size];
                }
            };
        }


        /*Linked Keys*/

        public static class LinkedKeysEntity implements Parcelable {
            @SerializedName("certification-name")
            private String certificationName;
            @SerializedName("certification-license-number")
            private String certificationLicenseNumber;
            /**
             * Primitive boolean, so a missing JSON key leaves it false.
             */
            @SerializedName("certification-does-not-expire")
            private boolean certificationDoesNotExpire;
            @SerializedName("certification-url")
            private String certificationUrl;

            public void setCertificationName(String certificationName) {
                this.certificationName = certificationName;
            }

            public void setCertificationLicenseNumber(String certificationLicenseNumber) {
                this.certificationLicenseNumber = certificationLicenseNumber;
            }

            public void setCertificationDoesNotExpire(boolean certificationDoesNotExpire) {
                this.certificationDoesNotExpire = certificationDoesNotExpire;
            }

            public void setCertificationUrl(String certificationUrl) {
                this.certificationUrl = certificationUrl;
            }

            public String getCertificationName() {
                return certificationName;
            }

            public String getCertificationLicenseNumber() {
                return certificationLicenseNumber;
            }

            public boolean getCertificationDoesNotExpire() {
                return certificationDoesNotExpire;
            }

            public String getCertificationUrl() {
                return certificationUrl;
            }

            @Override
            public int describeContents() {
                return 0;
            }

            @Override
            public void writeToParcel(Parcel dest, int flags) {
                dest.writeString(this.certificationName);
                dest.writeString(this.certificationLicenseNumber);
                // The flag sits between the license number and the URL, so the constructor reads
                // its byte third.
                dest.writeByte(this.certificationDoesNotExpire ? (byte) 1 : (byte) 0);
                dest.writeString(this.certificationUrl);
            }

            /**
             * Public no-arg constructor for Gson or for callers who fill the fields through the
             * setters.
             */
            public LinkedKeysEntity() {
            }

            protected LinkedKeysEntity(Parcel in) {
                this.certificationName = in.readString();
                this.certificationLicenseNumber = in.readString();
                this.certificationDoesNotExpire = in.readByte() != 0;
                this.certificationUrl = in.readString();
            }

            public static final Parcelable.Creator<LinkedKeysEntity> CREATOR = new Parcelable.Creator<LinkedKeysEntity>() {
                @Override
                public LinkedKeysEntity createFromParcel(Parcel source) {
                    return new LinkedKeysEntity(source);
                }

                @Override
                public LinkedKeysEntity[] newArray(int size) {
                    return new LinkedKeysEntity[size];
                }
            };
        }

        /*Address Model*/

        public static class Address implements Parcelable {

            /**
             * Each address field starts out as an empty string, so an Address made by the no-arg
             * constructor, or by Gson from JSON that lacks a key, gives non-null getter results
             * unless a setter or the parcel stores null.
             */
            @SerializedName("adrs1")
            private String adrs1 = "";

            @SerializedName("adrs2")
            private String adrs2 = "";

            @SerializedName("adrs_cty")
            private String adrs_cty = "";

            @SerializedName("adrs_ste")
            private String adrs_ste = "";

            @SerializedName("adrs_cnty")
            private String adrs_cnty = "";

            @SerializedName("adrs_p_code")
            private String adrs_p_code = "";


            public Address() {
            }

            /**
             * Reads the six strings in the order writeToParcel wrote them; if null was written, it
             * replaces the empty-string default with null.
             */
            protected Address(Parcel in) {
                adrs1 = in.readString();
                adrs2 = in.readString();
                adrs_cty = in.readString();
                adrs_ste = in.readString();
                adrs_cnty = in.readString();
                adrs_p_code = in.readString();
            }

            @Override
            public void writeToParcel(Parcel dest, int flags) {
                // Write order: line one, line two, then the city, state, country and postcode
                // keys. The constructor above depends on this sequence.
                dest.writeString(adrs1);
                dest.writeString(adrs2);
                dest.writeString(adrs_cty);
                dest.writeString(adrs_ste);
                dest.writeString(adrs_cnty);
                dest.writeString(adrs_p_code);
            }

            @Override
            public int describeContents() {
                return 0;
            }

            public String getAdrs1() {
                return adrs1;
            }

            public void setAdrs1(String adrs1) {
                this.adrs1 = adrs1;
            }

            public String getAdrs2() {
                return adrs2;
            }

            public void setAdrs2(String adrs2) {
                this.adrs2 = adrs2;
            }

            public String getAdrs_cty() {
                return adrs_cty;
            }

            public void setAdrs_cty(String adrs_cty) {
                this.adrs_cty = adrs_cty;
            }

            public String getAdrs_ste() {
                return adrs_ste;
            }

            public void setAdrs_ste(String adrs_ste) {
                this.adrs_ste = adrs_ste;
            }

            public String getAdrs_cnty() {
                return adrs_cnty;
            }

            public void setAdrs_cnty(String adrs_cnty) {
                this.adrs_cnty = adrs_cnty;
            }

            public String getAdrs_p_code() {
                return adrs_p_code;
            }

            public void setAdrs_p_code(String adrs_p_code) {
                this.adrs_p_code = adrs_p_code;
            }


            /**
             * Used by the data entity's readParcelable call to rebuild the address.
             */
            public static final Creator<Address> CREATOR = new Creator<Address>() {
                @Override
                public Address createFromParcel(Parcel source) {
                    return new Address(source);
                }

                @Override
                public Address[] newArray(int size) {
                    return new Address[size];
                }
            };
        }


    }


}
