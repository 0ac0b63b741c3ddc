/*
 * Plain mutable holder for an assignment's text and attachment details. Unlike the other models it
 * has no Gson annotations and is not Serializable, so if it is passed to Gson its JSON keys are
 * the Java field names. Every value starts null until it is set.
 */
package com.belravan.model.assignment;

public class AssignmentDraft {
    /**
     * Five String fields share one declaration, and none is validated. The file name, extension
     * and URL can disagree with each other or be only partly set.
     */
    private String assignmentText, assignmentAttachment, attachmentFileName, attachmentFileExt, attachmentFileUrl;

    public String getAssignmentText() {
        return assignmentText;
    }

    public void setAssignmentText(String assignmentText) {
        this.assignmentText = assignmentText;
    }

    public String getAssignmentAttachment() {
        return assignmentAttachment;
    }

    public void setAssignmentAttachment(String assignmentAttachment) {
        this.assignmentAttachment = assignmentAttachment;
    }

    public String getAttachmentFileName() {
        return attachmentFileName;
    }

    public void setAttachmentFileName(String attachmentFileName) {
        this.attachmentFileName = attachmentFileName;
    }

    public String getAttachmentFileExt() {
        return attachmentFileExt;
    }

    public void setAttachmentFileExt(String attachmentFileExt) {
        this.attachmentFileExt = attachmentFileExt;
    }

    public String getAttachmentFileUrl() {
        return attachmentFileUrl;
    }

    public void setAttachmentFileUrl(String attachmentFileUrl) {
        this.attachmentFileUrl = attachmentFileUrl;
    }
}
