/*
 * Gson fills these fields by reflection from their @SerializedName keys: a success flag at the top
 * and, under "data", a nested PopUpData. The top level here is only written through setters, while
 * PopUpData only offers getters; frequency is 0 when its key is missing.
 */
package com.belravan.model;

import com.google.gson.annotations.SerializedName;

/** A group's pop-up (join reply "Popup"; popup/rd): its id, group and how often it shows. */
public class PopUpResponse {
    @SerializedName("success")
    private boolean success;
    @SerializedName("data")
    private PopUpData popupData;

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public void setPopupData(PopUpData popupData) {
        this.popupData = popupData;
    }

    public static class PopUpData {
        @SerializedName("_id")
        private String _id;
        @SerializedName("gid")
        private String gid;
        @SerializedName("frequency")
        private int frequency;

        public String get_id() {
            return _id;
        }

        public String getGid() {
            return gid;
        }

        public int getFrequency() {
            return frequency;
        }
    }
}
