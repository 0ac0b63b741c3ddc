/*
 * Holds one course record decoded from JSON by Gson, with each field bound to a JSON key through
 * @SerializedName. Its getters and setters only read and write those fields, with no checks or
 * conversion. Instances are the values of the string-keyed course map in Data. Most fields are
 * object types, so a key missing from the JSON leaves its field null, and callers must check for
 * null before unboxing or iterating.
 */
package com.belravan.model.ExploreNew;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class Course implements  Serializable {

    @SerializedName("_id")
    @Expose
    private String id;
    @SerializedName("name")
    @Expose
    private String name;
    @SerializedName("tag")
    @Expose
    private String tag;
    @SerializedName("desc")
    @Expose
    private String desc;
    @SerializedName("s_url")
    @Expose
    private String sUrl;
    @SerializedName("t_url")
    @Expose
    private String tUrl;
    @SerializedName("v_p_url")
    @Expose
    private String vPUrl;
    /**
     * Stays null, not empty, when the JSON has no curriculam key. Course is Serializable, so Java
     * serialization of a course with this list set also needs the list and its Curriculam elements
     * to be serializable.
     */
    @SerializedName("curriculam")
    @Expose
    private List<Curriculam> curriculam = null;
    @SerializedName("duration")
    @Expose
    private String duration;
    /**
     * A primitive long, unlike the boxed numbers below. A missing or null l_date_n leaves it at 0
     * rather than null, so getLDateN never returns null.
     */
    @SerializedName("l_date_n")
    @Expose
    private long lDateN;
    @SerializedName("u_tag")
    @Expose
    private String uTag;
    /**
     * Kept as the raw JSON string; nothing here parses it into a number.
     */
    @SerializedName("rtg")
    @Expose
    private String rtg;
    /**
     * These Integer fields are null when their keys are absent, so auto-unboxing one into an int,
     * for example int n = getNrev(), throws NullPointerException.
     */
    @SerializedName("nrtg")
    @Expose
    private Integer nrtg;
    @SerializedName("nrev")
    @Expose
    private Integer nrev;
    @SerializedName("nenl")
    @Expose
    private Integer nenl;
    @SerializedName("ntst")
    @Expose
    private Integer ntst;
    @SerializedName("crs_thumb_url")
    @Expose
    private String crsThumbUrl;
    /**
     * Like curriculam, these string lists are null when the key is missing and empty when the JSON
     * sends [].
     */
    @SerializedName("learning")
    @Expose
    private List<String> learning = null;
    @SerializedName("includes")
    @Expose
    private List<String> includes = null;
    /**
     * Boolean rather than boolean gives three states, with null when i_seats_l is absent. Writing
     * if (getISeatsL()) on a null value throws, as does the same test on getIPaid.
     */
    @SerializedName("i_seats_l")
    @Expose
    private Boolean iSeatsL;
    @SerializedName("type")
    @Expose
    private Integer type;
    @SerializedName("i_paid")
    @Expose
    private Boolean iPaid;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getSUrl() {
        return sUrl;
    }

    public void setSUrl(String sUrl) {
        this.sUrl = sUrl;
    }

    public String getTUrl() {
        return tUrl;
    }

    public void setTUrl(String tUrl) {
        this.tUrl = tUrl;
    }

    public String getVPUrl() {
        return vPUrl;
    }

    public void setVPUrl(String vPUrl) {
        this.vPUrl = vPUrl;
    }

    public String getDuration() {
        return duration;
    }

    public void setDuration(String duration) {
        this.duration = duration;
    }

    public long getLDateN() {
        return lDateN;
    }

    public void setLDateN(long lDateN) {
        this.lDateN = lDateN;
    }

    public String getUTag() {
        return uTag;
    }

    public void setUTag(String uTag) {
        this.uTag = uTag;
    }

    public String getRtg() {
        return rtg;
    }

    public void setRtg(String rtg) {
        this.rtg = rtg;
    }

    public Integer getNrtg() {
        return nrtg;
    }

    public void setNrtg(Integer nrtg) {
        this.nrtg = nrtg;
    }

    public Integer getNrev() {
        return nrev;
    }

    public void setNrev(Integer nrev) {
        this.nrev = nrev;
    }

    public Integer getNenl() {
        return nenl;
    }

    public void setNenl(Integer nenl) {
        this.nenl = nenl;
    }

    public Integer getNtst() {
        return ntst;
    }

    public void setNtst(Integer ntst) {
        this.ntst = ntst;
    }

    public String getCrsThumbUrl() {
        return crsThumbUrl;
    }

    public void setCrsThumbUrl(String crsThumbUrl) {
        this.crsThumbUrl = crsThumbUrl;
    }

    public List<Curriculam> getCurriculam() {
        return curriculam;
    }

    public void setCurriculam(List<Curriculam> curriculam) {
        this.curriculam = curriculam;
    }

    public List<String> getLearning() {
        return learning;
    }

    public void setLearning(List<String> learning) {
        this.learning = learning;
    }

    public List<String> getIncludes() {
        return includes;
    }

    public void setIncludes(List<String> includes) {
        this.includes = includes;
    }

    public Boolean getISeatsL() {
        return iSeatsL;
    }

    public void setISeatsL(Boolean iSeatsL) {
        this.iSeatsL = iSeatsL;
    }

    public Integer getType() {
        return type;
    }

    public void setType(Integer type) {
        this.type = type;
    }

    public Boolean getIPaid() {
        return iPaid;
    }

    public void setIPaid(Boolean iPaid) {
        this.iPaid = iPaid;
    }

}
