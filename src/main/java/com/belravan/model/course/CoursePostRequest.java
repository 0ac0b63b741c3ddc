/*
 * Builds the JSON body for submitting a course assignment or project, with a file reference and
 * text nested under "dt". Callers use the two factory methods. Each one fills exactly one of
 * assignmentId and projectId and leaves the other null.
 */
package com.belravan.model.course;

import com.google.gson.annotations.SerializedName;

public class CoursePostRequest {
    /**
     * Takes courseId before profileId, which is the reverse of the field order below, so callers
     * passing arguments by position must follow this parameter list.
     */
    public CoursePostRequest(String courseId,
                             String profileId,
                             String accountId,
                             String assignmentId,
                             String projectId,
                             CoursePostData data) {
        this.courseId = courseId;
        this.profileId = profileId;
        this.accountId = accountId;
        this.assignmentId = assignmentId;
        this.projectId = projectId;
        this.data = data;
    }


    @SerializedName("p_id")
    String profileId;
    @SerializedName("crs_id")
    String courseId;
    @SerializedName("a_id")
    String accountId;
    @SerializedName("ag_id")
    String assignmentId;
    @SerializedName("pj_id")
    String projectId;
    /**
     * Holds the submission content, which is serialized as "file" and "text" inside "dt".
     */
    @SerializedName("dt")
    CoursePostData data;

    public static class CoursePostData {
        @SerializedName("file")
        String file;
        @SerializedName("text")
        String text;
    }


    public static CoursePostRequest getAssignment(String courseId,
                                                  String profileId,
                                                  String accountId,
                                                  String assignmentId,
                                                  String file,
                                                  String text) {
        CoursePostData data = new CoursePostData();
        data.file = (file);
        data.text = text;
        // Passes null as projectId. Under Gson's default settings a null field is left out of the
        // JSON, so an assignment body carries "ag_id" but no "pj_id".
        return new CoursePostRequest(courseId, profileId, accountId, assignmentId, null, data);
    }

    public static CoursePostRequest getProject(String courseId,
                                               String profileId,
                                               String accountId,
                                               String projectId,
                                               String file,
                                               String text) {
        CoursePostData data = new CoursePostData();
        data.file = (file);
        data.text = text;
        // Passes null as assignmentId, so a project body carries "pj_id" but no "ag_id" under
        // Gson's defaults.
        return new CoursePostRequest(courseId, profileId, accountId, null, projectId, data);
    }
}
