/*
 * Holds one answer as Gson reads it from the server's short JSON keys, and carries it between
 * Android components as a Parcelable. The parcel constructor reads the fields in exactly the order
 * writeToParcel writes them, so the two must change together. setUpVoted keeps the up-vote count
 * in step with the reader's own vote flag, so a toggle moves the count without a reload.
 */
package com.belravan.model.feed;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.Date;

/** An answer to a feed question; is_up and is_bm are the reader's own up-vote and bookmark. */
public class FeedAnswer implements Parcelable {
    @SerializedName("_id")
    private String id;
    @SerializedName("p_nm")
    private String profileName;
    @SerializedName("p_pic")
    private String profilePic;
    @SerializedName("txt")
    private String text;
    @SerializedName("c_at")
    private Date createdAt;
    @SerializedName("up_c")
    private int upVotes;
    @SerializedName("is_up")
    private boolean upVoted;
    @SerializedName("is_bm")
    private boolean bookmarked;

    protected FeedAnswer(Parcel in) {
        id = in.readString();
        profileName = in.readString();
        profilePic = in.readString();
        text = in.readString();
        long created = in.readLong();
        // A written -1 stands for a null date and is turned back into null here; a real time of
        // exactly -1 ms would also come back as null.
        createdAt = created == -1 ? null : new Date(created);
        upVotes = in.readInt();
        // Each boolean travels as one byte, 1 for true and 0 for false.
        upVoted = in.readByte() != 0;
        bookmarked = in.readByte() != 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(profileName);
        dest.writeString(profilePic);
        dest.writeString(text);
        // A null date can't be written as a long, so -1 marks it and the constructor maps it back
        // to null.
        dest.writeLong(createdAt == null ? -1 : createdAt.getTime());
        dest.writeInt(upVotes);
        dest.writeByte((byte) (upVoted ? 1 : 0));
        dest.writeByte((byte) (bookmarked ? 1 : 0));
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Android's Parcelable contract needs this static CREATOR to rebuild single answers and arrays
     * of them.
     */
    public static final Creator<FeedAnswer> CREATOR = new Creator<FeedAnswer>() {
        @Override
        public FeedAnswer createFromParcel(Parcel in) {
            return new FeedAnswer(in);
        }

        @Override
        public FeedAnswer[] newArray(int size) {
            return new FeedAnswer[size];
        }
    };

    public String getId() {
        return id;
    }

    public String getProfileName() {
        return profileName;
    }

    public String getProfilePic() {
        return profilePic;
    }

    public String getText() {
        return text;
    }

    public Date getCreatedAt() {
        return createdAt;
    }

    public int getUpVotes() {
        return upVotes;
    }

    public boolean isUpVoted() {
        return upVoted;
    }

    /** The reader's up-vote; the count follows it. */
    public void setUpVoted(boolean upVoted) {
        // Only a real change moves the count, so setting true twice adds 1 once. For example, with
        // 5 votes and no vote of the reader's, setUpVoted(true) gives 6 and a later
        // setUpVoted(false) gives 5 again.
        if (upVoted != this.upVoted) {
            upVotes += upVoted ? 1 : -1;
        }
        this.upVoted = upVoted;
    }

    public boolean isBookmarked() {
        return bookmarked;
    }

    public void setBookmarked(boolean bookmarked) {
        this.bookmarked = bookmarked;
    }
}
