/*
 * Gson builds each question from the feed reply, and the Parcelable methods pass one question
 * between screens with its counts and the reader's flags. In the parcel, createdAt becomes epoch
 * milliseconds, with -1 standing for no date, and tags travel as a typed list through Tag.CREATOR.
 * setUpVoted keeps upVotes in step with the reader's vote. tokenGlideModel is transient, which
 * Gson skips by default, and the parcel omits it, so it is null after either path until
 * setTokenGlideModel is called.
 */
package com.belravan.model.feed;

import android.os.Parcel;
import android.os.Parcelable;

import com.belravan.helper.feed.FeedTokenGlideModel;
import com.google.gson.annotations.SerializedName;

import java.util.Date;
import java.util.List;

/**
 * A question of a group's feed, as the reader sees it: is_up and is_bm are the reader's own
 * up-vote and bookmark.
 */
public class Feed implements Parcelable {
    @SerializedName("_id")
    private String id;
    /** The question's group (the services send it as g_id). */
    @SerializedName("g_id")
    private String notificationGroupId;
    @SerializedName("p_nm")
    private String profileName;
    @SerializedName("p_pic")
    private String profilePic;
    @SerializedName("txt")
    private String text;
    @SerializedName("img")
    private String imageLink;
    @SerializedName("c_at")
    private Date createdAt;
    @SerializedName("tags")
    private List<Tag> tags;
    @SerializedName("up_c")
    private int upVotes;
    @SerializedName("is_up")
    private boolean upVoted;
    @SerializedName("is_bm")
    private boolean bookmarked;
    @SerializedName("ans_c")
    private int answerCount;
    /** The image's token model, built once by the adapter. */
    private transient FeedTokenGlideModel tokenGlideModel;

    protected Feed(Parcel in) {
        id = in.readString();
        notificationGroupId = in.readString();
        profileName = in.readString();
        profilePic = in.readString();
        text = in.readString();
        imageLink = in.readString();
        // Read as a raw long first so that -1 can be mapped back to null; for example, 1000
        // restores new Date(1000).
        long created = in.readLong();
        createdAt = created == -1 ? null : new Date(created);
        // Rebuilds each Tag through its Creator; a list written as null comes back null.
        tags = in.createTypedArrayList(Tag.CREATOR);
        upVotes = in.readInt();
        upVoted = in.readByte() != 0;
        bookmarked = in.readByte() != 0;
        answerCount = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(notificationGroupId);
        dest.writeString(profileName);
        dest.writeString(profilePic);
        dest.writeString(text);
        dest.writeString(imageLink);
        // getTime gives milliseconds since the epoch, the value the reading side passes to new
        // Date.
        dest.writeLong(createdAt == null ? -1 : createdAt.getTime());
        dest.writeTypedList(tags);
        dest.writeInt(upVotes);
        dest.writeByte((byte) (upVoted ? 1 : 0));
        dest.writeByte((byte) (bookmarked ? 1 : 0));
        dest.writeInt(answerCount);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<Feed> CREATOR = new Creator<Feed>() {
        @Override
        public Feed createFromParcel(Parcel in) {
            return new Feed(in);
        }

        @Override
        public Feed[] newArray(int size) {
            return new Feed[size];
        }
    };

    public String getId() {
        return id;
    }

    public String getNotificationGroupId() {
        return notificationGroupId;
    }

    public void setNotificationGroupId(String notificationGroupId) {
        this.notificationGroupId = notificationGroupId;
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

    public String getImageLink() {
        return imageLink;
    }

    public Date getCreatedAt() {
        return createdAt;
    }

    public List<Tag> getTags() {
        return tags;
    }

    public int getUpVotes() {
        return upVotes;
    }

    public boolean isUpVoted() {
        return upVoted;
    }

    /** The reader's up-vote; the count follows it. */
    public void setUpVoted(boolean upVoted) {
        // The count changes only when the vote changes: with upVotes 5 and upVoted false,
        // setUpVoted(true) gives 6, a repeated true keeps 6, and setUpVoted(false) returns to 5.
        if (upVoted != this.upVoted) {
            upVotes += upVoted ? 1 : -1;
        }
        this.upVoted = upVoted;
    }

    public boolean isBookmarked() {
        return bookmarked;
    }

    /**
     * Unlike setUpVoted, this keeps no count, so only the flag changes.
     */
    public void setBookmarked(boolean bookmarked) {
        this.bookmarked = bookmarked;
    }

    public int getAnswerCount() {
        return answerCount;
    }

    public FeedTokenGlideModel getTokenGlideModel() {
        return tokenGlideModel;
    }

    /**
     * Set by the caller per instance; the model is not carried across a parcel, so a new copy
     * needs its own.
     */
    public void setTokenGlideModel(FeedTokenGlideModel tokenGlideModel) {
        this.tokenGlideModel = tokenGlideModel;
    }
}
