/*
 * A question tag with a server id and its text, read by Gson and passed on as a Parcelable.
 * Equality and hashCode use only the text, so two tags with the same text but different ids count
 * as one in sets and maps.
 */
package com.belravan.model.feed;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/** A question's tag; tags are equal when their texts are (TagsAdapter finds them so). */
public class Tag implements Parcelable {
    @SerializedName("_id")
    private String id;
    @SerializedName("tag")
    private String tag;

    /**
     * Lets code build a tag and give it text through setTag, leaving the id null.
     */
    public Tag() {
    }

    protected Tag(Parcel in) {
        id = in.readString();
        tag = in.readString();
    }

    public String getId() {
        return id;
    }

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    @Override
    public boolean equals(Object o) {
        // A tag whose text is null equals nothing, not even itself, so it can't be found by
        // equals-based lookups.
        return o instanceof Tag && tag != null && tag.equals(((Tag) o).tag);
    }

    @Override
    public int hashCode() {
        // Null text hashes to 0; that stays consistent with equals, since a null-text tag never
        // equals another tag.
        return tag == null ? 0 : tag.hashCode();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(tag);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<Tag> CREATOR = new Creator<Tag>() {
        @Override
        public Tag createFromParcel(Parcel in) {
            return new Tag(in);
        }

        @Override
        public Tag[] newArray(int size) {
            return new Tag[size];
        }
    };
}
