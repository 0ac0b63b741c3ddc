package com.belravan.model.feed;

import com.google.gson.annotations.SerializedName;

/** Reply of a media token call: a signed URL the medium can be fetched from for a while. */
public class FeedMediaTokenBase {
    private DataEntity data;

    public DataEntity getData() {
        return data;
    }

    public static class DataEntity {
        @SerializedName("signed_url")
        private String signedUrl;
        @SerializedName("file_name")
        private String fileName;

        public String getSignedUrl() {
            return signedUrl;
        }

        public String getFileName() {
            return fileName;
        }
    }
}
