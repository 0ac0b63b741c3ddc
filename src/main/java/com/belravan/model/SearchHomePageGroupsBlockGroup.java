/*
 * Immutable display values for one group tile in a store section, all kept exactly as the strings
 * passed in and read back only through the getters.
 */
package com.belravan.model;

/** One group of a public group store section. */
public class SearchHomePageGroupsBlockGroup {

    private final String groupName;
    private final String groupImg;
    /**
     * The member total is text, not a number, so it is shown as given without parsing.
     */
    private final String totalGroupMember;
    private final String groupCode;

    public SearchHomePageGroupsBlockGroup(String groupName, String groupImg, String totalGroupMember, String groupId, String groupCode) {
        this.groupName = groupName;
        this.groupImg = groupImg;
        this.totalGroupMember = totalGroupMember;
        this.groupCode = groupCode;
    }

    public String getGroupName() {
        return groupName;
    }

    public String getGroupImg() {
        return groupImg;
    }

    public String getTotalGroupMember() {
        return totalGroupMember;
    }

    public String getGroupCode() {
        return groupCode;
    }
}
