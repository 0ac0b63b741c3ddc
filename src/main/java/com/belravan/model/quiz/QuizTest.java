/*
 * The reply holding data.tests, the list of one topic's tests. Only TestsEntity is Parcelable, so
 * a single test can be handed on, while the two wrappers are plain Gson targets. A null data or
 * tests means the key was missing from the reply.
 */
package com.belravan.model.quiz;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/** Reply of getQuizTests / adminQuizGetTests: the tests of a topic. */
public class QuizTest {
    /**
     * Without an annotation, Gson fills this from the JSON key "data" by the field's own name.
     */
    private TestDataEntity data;

    public TestDataEntity getData() {
        return data;
    }

    public static class TestDataEntity {
        /**
         * Also matched by field name, so the JSON key must be "tests".
         */
        private List<TestsEntity> tests;

        public List<TestsEntity> getTests() {
            return tests;
        }

        /** One test of a topic, and how often the user has attempted it. */
        public static class TestsEntity implements Parcelable {
            @SerializedName("_id")
            private String id;
            @SerializedName("nm")
            private String name;
            @SerializedName("desc")
            private String desc;
            /**
             * An int, so an absent count reads as 0.
             */
            @SerializedName("atmpt_cnt")
            private int attemptCount;

            public String getId() {
                return id;
            }

            public String getName() {
                return name;
            }

            public String getDesc() {
                return desc;
            }

            public int getAttemptCount() {
                return attemptCount;
            }

            /**
             * Reads id, name, desc and attemptCount in the order writeToParcel writes them.
             */
            protected TestsEntity(Parcel in) {
                id = in.readString();
                name = in.readString();
                desc = in.readString();
                attemptCount = in.readInt();
            }

            @Override
            public void writeToParcel(Parcel dest, int flags) {
                dest.writeString(id);
                dest.writeString(name);
                dest.writeString(desc);
                dest.writeInt(attemptCount);
            }

            @Override
            public int describeContents() {
                return 0;
            }

            public static final Creator<TestsEntity> CREATOR = new Creator<TestsEntity>() {
                @Override
                public TestsEntity createFromParcel(Parcel in) {
                    return new TestsEntity(in);
                }

                @Override
                public TestsEntity[] newArray(int size) {
                    return new TestsEntity[size];
                }
            };
        }
    }
}
