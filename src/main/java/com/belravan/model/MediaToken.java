package com.belravan.model;

import com.google.gson.annotations.SerializedName;

/** Reply of getUploadCourseAttachmentToken: where to PUT the file (signedUrl) and its URL after (maskUrl). */
public class MediaToken {
    private Data data;

    public Data getData() {
        return data;
    }

    public static class Data {
        @SerializedName("signed_url")
        private String signedUrl;
        @SerializedName("mask_url")
        private String maskUrl;

        public String getSignedUrl() {
            return signedUrl;
        }

        public String getMaskUrl() {
            return maskUrl;
        }
    }
}
