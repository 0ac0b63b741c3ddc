/*
 * A quiz topic with its test and attempt counts, read by Gson and passed on as a Parcelable. The
 * counts are ints, so missing keys read as 0. The parcel order id, name, testCount, attemptCount
 * must match in the constructor and writeToParcel.
 */
package com.belravan.model.quiz;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/** A topic (category) of a quiz plugin: its tests, and how often the user has attempted them. */
public class QuizCategoryEntity implements Parcelable {
    @SerializedName("_id")
    private String id;
    @SerializedName("nm")
    private String name;
    @SerializedName("tst_cnt")
    private int testCount;
    @SerializedName("atmpt_cnt")
    private int attemptCount;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public int getTestCount() {
        return testCount;
    }

    public int getAttemptCount() {
        return attemptCount;
    }

    /**
     * Strings come first, then ints, as writeToParcel writes them; reading an int where a string
     * was written would misalign every later field.
     */
    protected QuizCategoryEntity(Parcel in) {
        id = in.readString();
        name = in.readString();
        testCount = in.readInt();
        attemptCount = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(name);
        dest.writeInt(testCount);
        dest.writeInt(attemptCount);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Android's Parcelable contract needs this static CREATOR to rebuild topics and arrays of
     * them.
     */
    public static final Creator<QuizCategoryEntity> CREATOR = new Creator<QuizCategoryEntity>() {
        @Override
        public QuizCategoryEntity createFromParcel(Parcel in) {
            return new QuizCategoryEntity(in);
        }

        @Override
        public QuizCategoryEntity[] newArray(int size) {
            return new QuizCategoryEntity[size];
        }
    };
}
