/*
 * Holds the notification banner data for a course, which Gson maps from JSON keys such as
 * "head_text" and "pay_url". The object can be passed between Android components as a Parcelable
 * or through Java serialization. writeToParcel and the Parcel constructor must keep the same field
 * order, because the Parcel stream holds only values. The two boxed fields, isAvailable and
 * colorState, each start with a marker byte so that null can be told apart from a real value.
 */
package com.belravan.model.course;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class CourseNotifications implements Parcelable, Serializable {

    @SerializedName("isAvailable")
    @Expose
    private Boolean isAvailable;
    @SerializedName("type")
    @Expose
    private String type;
    @SerializedName("color_state")
    @Expose
    private Integer colorState;
    @SerializedName("head_text")
    @Expose
    private String headText;
    @SerializedName("sub_text")
    @Expose
    private String subText;
    @SerializedName("clear_url")
    @Expose
    private String clearUrl;
    @SerializedName("pay_url")
    @Expose
    private String payUrl;
    @SerializedName("status")
    @Expose
    private String status;
    @SerializedName("status_text")
    @Expose
    private String statusText;
    @SerializedName("request_url")
    @Expose
    private String requestUrl;

    /**
     * Reads in the writer's order: isAvailable with its marker, then type, then colorState with
     * its marker, then the seven strings.
     */
    protected CourseNotifications(Parcel in) {
        byte tmpIsAvailable = in.readByte();
        // 0 reads back as null, 1 as true and any other byte as false, which mirrors the 0/1/2
        // encoding in writeToParcel.
        isAvailable = tmpIsAvailable == 0 ? null : tmpIsAvailable == 1;
        type = in.readString();
        // A 0 byte means colorState was null and no int follows; any other byte means an int comes
        // next. Reading the int without checking this marker would misalign every later string.
        if (in.readByte() == 0) {
            colorState = null;
        } else {
            colorState = in.readInt();
        }
        headText = in.readString();
        subText = in.readString();
        clearUrl = in.readString();
        payUrl = in.readString();
        status = in.readString();
        statusText = in.readString();
        requestUrl = in.readString();
    }

    public CourseNotifications() {

    }

    public static final Creator<CourseNotifications> CREATOR = new Creator<CourseNotifications>() {
        @Override
        public CourseNotifications createFromParcel(Parcel in) {
            return new CourseNotifications(in);
        }

        @Override
        public CourseNotifications[] newArray(int size) {
            return new CourseNotifications[size];
        }
    };

    /**
     * Can return null when the value was never set by Gson or a setter.
     */
    public Boolean getAvailable() {
        return isAvailable;
    }

    public void setAvailable(Boolean available) {
        isAvailable = available;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public Integer getColorState() {
        return colorState;
    }

    public void setColorState(Integer colorState) {
        this.colorState = colorState;
    }

    public String getHeadText() {
        return headText;
    }

    public void setHeadText(String headText) {
        this.headText = headText;
    }

    public String getSubText() {
        return subText;
    }

    public void setSubText(String subText) {
        this.subText = subText;
    }

    public String getClearUrl() {
        return clearUrl;
    }

    public void setClearUrl(String clearUrl) {
        this.clearUrl = clearUrl;
    }

    public String getPayUrl() {
        return payUrl;
    }

    public void setPayUrl(String payUrl) {
        this.payUrl = payUrl;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getStatusText() {
        return statusText;
    }

    public void setStatusText(String statusText) {
        this.statusText = statusText;
    }

    public String getRequestUrl() {
        return requestUrl;
    }

    public void setRequestUrl(String requestUrl) {
        this.requestUrl = requestUrl;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        // Writes 0 for null, 1 for true and 2 for false, so the reader's "== 0" and "== 1" checks
        // recover all three states.
        parcel.writeByte((byte) (isAvailable == null ? 0 : isAvailable ? 1 : 2));
        parcel.writeString(type);
        // A colorState of 5 is written as byte 1 followed by int 5, while null is written as byte
        // 0 alone.
        if (colorState == null) {
            parcel.writeByte((byte) 0);
        } else {
            parcel.writeByte((byte) 1);
            parcel.writeInt(colorState);
        }
        parcel.writeString(headText);
        parcel.writeString(subText);
        parcel.writeString(clearUrl);
        parcel.writeString(payUrl);
        parcel.writeString(status);
        parcel.writeString(statusText);
        parcel.writeString(requestUrl);
    }
}
