/*
 * Carries a course's installment-payment state: whether the purchase is by installments, the
 * currency, the counts paid and owed, whether content is hidden and how many chapters stay
 * visible, the due and last-paid dates, the amounts and two payment links. Gson fills the fields
 * from JSON. The object crosses Android components through writeToParcel and the matching Parcel
 * constructor, which use a fixed field order; CourseData carries lists of these with
 * writeTypedList.
 */
package com.belravan.model.course;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class CourseEMIStatus implements Parcelable, Serializable {
    @SerializedName("trxn_typ_emi")
    private Boolean trxnTypEmi;
    @SerializedName("currency")
    private String currency;
    /**
     * The int and float fields default to 0 when their keys are absent, so a zero cannot be told
     * apart from a missing value.
     */
    @SerializedName("emi_paid")
    private int emiPaid;
    @SerializedName("emi_needed_to_pay")
    private int emiNeededToPay;
    @SerializedName("hide_course_content")
    private Boolean hideCourseContent;
    @SerializedName("no_of_visible_chapters")
    private int noOfVisibleChapters;
    @SerializedName("emi_due_date")
    private String emiDueDate;
    @SerializedName("last_emi_paid_date")
    private String lastEmiPaidDate;
    /**
     * Amounts are 32-bit floats, so large or finely divided values lose precision compared with
     * the JSON number.
     */
    @SerializedName("total_amount")
    private float totalAmount;
    @SerializedName("emi_amount")
    private float emiAmount;
    @SerializedName("pay_url")
    private String payUrl;
    @SerializedName("pay_off_url")
    private String payOffUrl;

    /**
     * Reads every field in the order writeToParcel writes it; a mismatch shifts the remaining
     * fields. Example: a trxnTypEmi that was null before parceling was written as byte 0 and now
     * reads back as Boolean.FALSE.
     */
    protected CourseEMIStatus(Parcel in) {
        trxnTypEmi = in.readByte() != 0;
        currency = in.readString();
        emiPaid = in.readInt();
        emiNeededToPay = in.readInt();
        hideCourseContent = in.readByte() != 0;
        noOfVisibleChapters = in.readInt();
        emiDueDate = in.readString();
        lastEmiPaidDate = in.readString();
        totalAmount = in.readFloat();
        emiAmount = in.readFloat();
        payUrl = in.readString();
        payOffUrl = in.readString();
    }

    /**
     * Needed because the only other constructor takes a Parcel; with it, Gson can build instances
     * the ordinary way.
     */
    public CourseEMIStatus() {
    }

    /**
     * Android and CourseData's createTypedArrayList both use this to rebuild each list element.
     */
    public static final Creator<CourseEMIStatus> CREATOR = new Creator<CourseEMIStatus>() {
        @Override
        public CourseEMIStatus createFromParcel(Parcel in) {
            return new CourseEMIStatus(in);
        }

        @Override
        public CourseEMIStatus[] newArray(int size) {
            return new CourseEMIStatus[size];
        }
    };

    public Boolean getTrxnTypEmi() {
        return trxnTypEmi;
    }

    public void setTrxnTypEmi(Boolean trxnTypEmi) {
        this.trxnTypEmi = trxnTypEmi;
    }

    public String getCurrency() {
        return currency;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    public int getEmiPaid() {
        return emiPaid;
    }

    public void setEmiPaid(int emiPaid) {
        this.emiPaid = emiPaid;
    }

    public int getEmiNeededToPay() {
        return emiNeededToPay;
    }

    public void setEmiNeededToPay(int emiNeededToPay) {
        this.emiNeededToPay = emiNeededToPay;
    }

    public Boolean getHideCourseContent() {
        return hideCourseContent;
    }

    public void setHideCourseContent(Boolean hideCourseContent) {
        this.hideCourseContent = hideCourseContent;
    }

    public int getNoOfVisibleChapters() {
        return noOfVisibleChapters;
    }

    public void setNoOfVisibleChapters(int noOfVisibleChapters) {
        this.noOfVisibleChapters = noOfVisibleChapters;
    }

    public String getEmiDueDate() {
        return emiDueDate;
    }

    public void setEmiDueDate(String emiDueDate) {
        this.emiDueDate = emiDueDate;
    }

    public String getLastEmiPaidDate() {
        return lastEmiPaidDate;
    }

    public void setLastEmiPaidDate(String lastEmiPaidDate) {
        this.lastEmiPaidDate = lastEmiPaidDate;
    }

    public float getTotalAmount() {
        return totalAmount;
    }

    public void setTotalAmount(float totalAmount) {
        this.totalAmount = totalAmount;
    }

    public float getEmiAmount() {
        return emiAmount;
    }

    public void setEmiAmount(float emiAmount) {
        this.emiAmount = emiAmount;
    }

    public String getPayUrl() {
        return payUrl;
    }

    public void setPayUrl(String payUrl) {
        this.payUrl = payUrl;
    }

    public String getPayOffUrl() {
        return payOffUrl;
    }

    public void setPayOffUrl(String payOffUrl) {
        this.payOffUrl = payOffUrl;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // A missing flag is written as false, matching how it is read back
        dest.writeByte((byte) (Boolean.TRUE.equals(trxnTypEmi) ? 1 : 0));
        dest.writeString(currency);
        dest.writeInt(emiPaid);
        dest.writeInt(emiNeededToPay);
        // Same single-byte rule as the first flag: only Boolean.TRUE writes 1.
        dest.writeByte((byte) (Boolean.TRUE.equals(hideCourseContent) ? 1 : 0));
        dest.writeInt(noOfVisibleChapters);
        dest.writeString(emiDueDate);
        dest.writeString(lastEmiPaidDate);
        // Each float takes its fixed slot between noOfVisibleChapters' dates and the two links,
        // matching the read order in the constructor.
        dest.writeFloat(totalAmount);
        dest.writeFloat(emiAmount);
        dest.writeString(payUrl);
        dest.writeString(payOffUrl);
    }
}
