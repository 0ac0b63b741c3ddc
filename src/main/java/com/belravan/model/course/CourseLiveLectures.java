/*
 * Holds one live lecture record that Gson fills from JSON keys such as "_id", "stm" and "pdf". The
 * same object can travel between Android components as a Parcelable or through Java serialization.
 * The Parcel constructor and writeToParcel work as a pair. Each writes and reads the fields as a
 * plain value sequence with no names, so both must list the fields in the same order and with the
 * same types.
 */
package com.belravan.model.course;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class CourseLiveLectures implements Parcelable, Serializable {

    @SerializedName("_id")
    @Expose
    private String id;
    @SerializedName("updatedAt")
    @Expose
    private String updatedAt;
    @SerializedName("createdAt")
    @Expose
    private String createdAt;
    @SerializedName("nm")
    @Expose
    private String nm;
    /**
     * stm and etm are kept as the raw long values from JSON; nothing here turns them into dates.
     */
    @SerializedName("stm")
    @Expose
    private long stm;
    @SerializedName("etm")
    @Expose
    private long etm;
    @SerializedName("cid")
    @Expose
    private String cid;
    @SerializedName("gid")
    @Expose
    private String gid;
    @SerializedName("gcod")
    @Expose
    private String gcod;
    @SerializedName("__v")
    @Expose
    private long v;
    @SerializedName("plid")
    @Expose
    private String plid;
    /**
     * act is a Boolean rather than a boolean, so a missing or null JSON value stays null instead
     * of becoming false.
     */
    @SerializedName("act")
    @Expose
    private Boolean act;
    @SerializedName("recurl")
    @Expose
    private Object recurl;
    @SerializedName("dsc")
    @Expose
    private String dsc;
    @SerializedName("chpid")
    @Expose
    private String chpid;
    @SerializedName("url")
    @Expose
    private String url;

    @SerializedName("thumb_url")
    @Expose
    private String thumbUrl;

    /**
     * isPlaying is also read from the JSON key of the same name, and it stays false when that key
     * is absent.
     */
    @SerializedName("isPlaying")
    @Expose
    private boolean isPlaying;

    /**
     * Both lists start as null, so callers must check for null when the JSON lacks "lnk" or "pdf".
     */
    @SerializedName("lnk")
    @Expose
    private List<String> lnk = null;

    @SerializedName("pdf")
    @Expose
    private List<String> pdf = null;

    public CourseLiveLectures() {
    }

    /**
     * Reads the fields in the exact order writeToParcel wrote them. etm comes after the two lists
     * here, not next to stm, because that is where the writer puts it.
     */
    protected CourseLiveLectures(Parcel in) {
        id = in.readString();
        updatedAt = in.readString();
        createdAt = in.readString();
        nm = in.readString();
        dsc = in.readString();
        chpid = in.readString();
        url = in.readString();
        cid = in.readString();
        gid = in.readString();
        gcod = in.readString();
        plid = in.readString();
        stm = in.readLong();
        v = in.readLong();
        // One byte encodes the nullable act: 0 means null, 1 means true and any other value means
        // false. For example, a stored false is written as 2, which is neither 0 nor 1, so it
        // reads back as Boolean.FALSE.
        byte tmpAct = in.readByte();
        act = tmpAct == 0 ? null : tmpAct == 1;
        // A list written as null comes back as null, and an empty list comes back as an empty
        // ArrayList.
        lnk = in.createStringArrayList();
        pdf = in.createStringArrayList();
        etm = in.readLong();
        thumbUrl = in.readString();
        isPlaying = in.readByte() != 0;
    }

    public static final Creator<CourseLiveLectures> CREATOR = new Creator<CourseLiveLectures>() {
        @Override
        public CourseLiveLectures createFromParcel(Parcel in) {
            return new CourseLiveLectures(in);
        }

        @Override
        public CourseLiveLectures[] newArray(int size) {
            return new CourseLiveLectures[size];
        }
    };

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getUpdatedAt() {
        return updatedAt;
    }

    public void setUpdatedAt(String updatedAt) {
        this.updatedAt = updatedAt;
    }

    public String getCreatedAt() {
        return createdAt;
    }

    public void setCreatedAt(String createdAt) {
        this.createdAt = createdAt;
    }

    public String getNm() {
        return nm;
    }

    public void setNm(String nm) {
        this.nm = nm;
    }

    public String getDsc() {
        return dsc;
    }

    public void setDsc(String dsc) {
        this.dsc = dsc;
    }

    public String getChpid() {
        return chpid;
    }

    public void setChpid(String chpid) {
        this.chpid = chpid;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getCid() {
        return cid;
    }

    public void setCid(String cid) {
        this.cid = cid;
    }

    public String getGid() {
        return gid;
    }

    public void setGid(String gid) {
        this.gid = gid;
    }

    public String getGcod() {
        return gcod;
    }

    public void setGcod(String gcod) {
        this.gcod = gcod;
    }

    public String getPlid() {
        return plid;
    }

    public void setPlid(String plid) {
        this.plid = plid;
    }

    public long getStm() {
        return stm;
    }

    public void setStm(long stm) {
        this.stm = stm;
    }

    public long getV() {
        return v;
    }

    public void setV(long v) {
        this.v = v;
    }

    public Boolean getAct() {
        return act;
    }

    public void setAct(Boolean act) {
        this.act = act;
    }

    public Object getRecurl() {
        return recurl;
    }

    public void setRecurl(Object recurl) {
        this.recurl = recurl;
    }

    public long getEtm() {
        return etm;
    }

    public void setEtm(long etm) {
        this.etm = etm;
    }

    public String getThumbUrl() {
        return thumbUrl;
    }

    public void setThumbUrl(String thumbUrl) {
        this.thumbUrl = thumbUrl;
    }

    public boolean isPlaying() {
        return isPlaying;
    }

    public void setPlaying(boolean playing) {
        isPlaying = playing;
    }

    public List<String> getLnk() {
        return lnk;
    }

    public void setLnk(List<String> lnk) {
        this.lnk = lnk;
    }

    public List<String> getPdf() {
        return pdf;
    }

    public void setPdf(List<String> pdf) {
        this.pdf = pdf;
    }

    @Override
    public int describeContents() {
        // Returns 0 because no field holds a file descriptor.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes the same field order that the Parcel constructor reads. Adding, removing or
        // moving a line here without the matching change there shifts every later value into the
        // wrong field.
        dest.writeString(id);
        dest.writeString(updatedAt);
        dest.writeString(createdAt);
        dest.writeString(nm);
        dest.writeString(dsc);
        dest.writeString(chpid);
        dest.writeString(url);
        dest.writeString(cid);
        dest.writeString(gid);
        dest.writeString(gcod);
        dest.writeString(plid);
        dest.writeLong(stm);
        dest.writeLong(v);
        dest.writeByte((byte) (act == null ? 0 : act ? 1 : 2));
        dest.writeStringList(lnk);
        dest.writeStringList(pdf);
        dest.writeLong(etm);
        dest.writeString(thumbUrl);
        // isPlaying is stored as 1 or 0 and is read back as true for any nonzero byte.
        dest.writeByte((byte) (isPlaying ? 1 : 0));
    }
}
