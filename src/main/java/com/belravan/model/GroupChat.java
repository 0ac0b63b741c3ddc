/*
 * Holds one discussion message. Messages built on the device are filled by the long constructor
 * and the setters. Messages exchanged with the server go through fromJson and toJson, which use
 * short keys. fromJson sets the direction by comparing the sender's pid with the viewing profile,
 * and marks the message as already on the server. The date helpers treat messageTime as epoch
 * milliseconds. spannableStrings is transient, so after a persisted job's copy is deserialized it
 * is null.
 */
package com.belravan.model;

import android.text.SpannableString;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * One message of a group's discussion. Content types: 1 text, 2 image, 4 audio, 5 and 8
 * notifications; direction 1 sent by the viewing profile, 2 received. Sent status: 0 sending,
 * 2 on the server, -1 failed. Serializable: persisted jobs keep it.
 */
public class GroupChat implements Serializable {
    private int avatar;
    private int messageContentType;
    private int messageDirectionType;
    private String textMessage;
    private Photo photo;
    private Audio audio;
    /**
     * A double because fromJson reads "time" with getDouble; getDate truncates it to a long.
     */
    private double messageTime;
    private int sentStatus;
    private int totalViewCount;
    private int totalLikes;
    private int isLiked;
    public boolean isSpanable;
    /**
     * Read by index: 0 for getSpannableStringL, 1 for C and 2 for R; it is null for messages from
     * fromJson.
     */
    private transient SpannableString[] spannableStrings;

    private String id;
    private String groupId;
    private String profileId;
    private String profileName;
    private String senderProfilePictureUrl;
    private int roleType;
    private int memberType;
    /**
     * localMediaPath, downloadStatus and downloadProgress are kept only on the device; toJson does
     * not send them.
     */
    private String localMediaPath;
    private int downloadStatus;
    private int downloadProgress;
    private int isImageUploaded;

    public GroupChat(int avatar, int messageContentType, int messageDirectionType, String textMessage,
                     Photo photo, Audio audio, double messageTime, int sentStatus, int totalViewCount,
                     int totalLikes, boolean isSpanable, SpannableString[] spannableStrings) {
        this.avatar = avatar;
        this.messageContentType = messageContentType;
        this.messageDirectionType = messageDirectionType;
        this.textMessage = textMessage;
        this.photo = photo;
        this.audio = audio;
        this.messageTime = messageTime;
        this.sentStatus = sentStatus;
        this.totalViewCount = totalViewCount;
        this.totalLikes = totalLikes;
        this.isSpanable = isSpanable;
        this.spannableStrings = spannableStrings;
    }

    /** The message as the real-time connection and the message pages carry it. */
    public JSONObject toJson() throws JSONException {
        // Writes exactly the keys that fromJson reads, so toJson followed by fromJson keeps these
        // fields; photo, audio, likes, sent status and the download fields are dropped.
        return new JSONObject().put("_id", id).put("gid", groupId).put("pid", profileId)
                .put("pnam", profileName).put("ppic", senderProfilePictureUrl).put("role", roleType)
                .put("mtyp", memberType).put("ctyp", messageContentType).put("body", textMessage)
                .put("time", messageTime).put("vc", totalViewCount);
    }

    /** A message from the server, as the viewing profile sees it (its own ones are "sent"). */
    public static GroupChat fromJson(JSONObject o, String viewerProfileId) throws JSONException {
        // Required keys (pid, ctyp, body, time, _id, gid) are read with get* and throw
        // JSONException when missing; optional ones use opt* and default to 0 or "".
        String pid = o.getString("pid");
        // Direction is 1 when the sender is the viewer and 2 otherwise; for example, pid "p1"
        // viewed by "p1" gives 1. Sent status is 2 because the message came from the server, and
        // Photo and Audio are created with null URLs.
        GroupChat chat = new GroupChat(0, o.getInt("ctyp"), pid.equals(viewerProfileId) ? 1 : 2,
                o.getString("body"), new Photo(null), new Audio(null), o.getDouble("time"), 2,
                o.optInt("vc"), 0, false, null);
        chat.id = o.getString("_id");
        chat.groupId = o.getString("gid");
        chat.profileId = pid;
        chat.profileName = o.optString("pnam");
        chat.senderProfilePictureUrl = o.optString("ppic");
        chat.roleType = o.optInt("role");
        chat.memberType = o.optInt("mtyp");
        return chat;
    }

    public Date getDate() {
        // The cast drops any fraction, so a messageTime of 1500.7 gives 1500 ms after the epoch.
        return new Date((long) messageTime);
    }

    public String getDateString() {
        // A new formatter in the device locale is built on each call; the doubled quote prints a
        // literal apostrophe before the two-digit year.
        return new SimpleDateFormat("EEE, MMM d, ''yy", Locale.getDefault()).format(getDate());
    }

    public String getFormattedTime() {
        // A 12-hour clock with an AM/PM marker and no leading zero on the hour.
        return new SimpleDateFormat("h:mm a", Locale.getDefault()).format(getDate());
    }

    public SpannableString getSpannableStringL() {
        // Requires spannableStrings to be set with at least three entries for these three getters;
        // fromJson and deserialization leave it null.
        return spannableStrings[0];
    }

    public SpannableString getSpannableStringC() {
        return spannableStrings[1];
    }

    public SpannableString getSpannableStringR() {
        return spannableStrings[2];
    }

    public int getMessageContentType() {
        return messageContentType;
    }

    public void setMessageContentType(int messageContentType) {
        this.messageContentType = messageContentType;
    }

    public int getMessageDirectionType() {
        return messageDirectionType;
    }

    public void setMessageDirectionType(int messageDirectionType) {
        this.messageDirectionType = messageDirectionType;
    }

    public String getTextMessage() {
        return textMessage;
    }

    public void setTextMessage(String textMessage) {
        this.textMessage = textMessage;
    }

    public double getMessageTime() {
        return messageTime;
    }

    public void setMessageTime(double messageTime) {
        this.messageTime = messageTime;
    }

    public int getSentStatus() {
        return sentStatus;
    }

    public void setSentStatus(int sentStatus) {
        this.sentStatus = sentStatus;
    }

    public int getTotalViewCount() {
        return totalViewCount;
    }

    public void setTotalViewCount(int totalViewCount) {
        this.totalViewCount = totalViewCount;
    }

    public int getTotalLikes() {
        return totalLikes;
    }

    public int getIsLiked() {
        return isLiked;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getGroupId() {
        return groupId;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public String getProfileId() {
        return profileId;
    }

    public void setProfileId(String profileId) {
        this.profileId = profileId;
    }

    public String getProfileName() {
        return profileName;
    }

    public void setProfileName(String profileName) {
        this.profileName = profileName;
    }

    public String getSenderProfilePictureUrl() {
        return senderProfilePictureUrl;
    }

    public void setSenderProfilePictureUrl(String senderProfilePictureUrl) {
        this.senderProfilePictureUrl = senderProfilePictureUrl;
    }

    public int getRoleType() {
        return roleType;
    }

    public void setRoleType(int roleType) {
        this.roleType = roleType;
    }

    public int getMemberType() {
        return memberType;
    }

    public void setMemberType(int memberType) {
        this.memberType = memberType;
    }

    public String getLocalMediaPath() {
        return localMediaPath;
    }

    public void setLocalMediaPath(String localMediaPath) {
        this.localMediaPath = localMediaPath;
    }

    public int getDownloadStatus() {
        return downloadStatus;
    }

    public void setDownloadStatus(int downloadStatus) {
        this.downloadStatus = downloadStatus;
    }

    public int getDownloadProgress() {
        return downloadProgress;
    }

    public void setDownloadProgress(int downloadProgress) {
        this.downloadProgress = downloadProgress;
    }

    public void setIsImageUploaded(int isImageUploaded) {
        this.isImageUploaded = isImageUploaded;
    }
}
