/*
 * Holds a group's name, image URL, code, id and size as strings that are set once in the
 * constructor and never change.
 */
package com.belravan.helper;

/** One group of a search result list. */
public class ParcelableHelper {

    private final String groupName;
    private final String imageUrl;
    private final String groupCode;
    private final String groupId;
    /**
     * The size is kept as the text it was given, not as a number.
     */
    private final String groupSize;

    public ParcelableHelper(String groupName, String imageUrl, String groupCode, String groupId, String groupSize) {
        this.groupName = groupName;
        this.imageUrl = imageUrl;
        this.groupCode = groupCode;
        this.groupId = groupId;
        this.groupSize = groupSize;
    }

    public String getGroupName() {
        return groupName;
    }

    public String getImageURl() {
        return imageUrl;
    }

    public String getGroupCode() {
        return groupCode;
    }

    public String getGroupId() {
        return groupId;
    }

    public String getGroupSize() {
        return groupSize;
    }
}
