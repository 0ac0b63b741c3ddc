package com.belravan.model;

import com.google.gson.annotations.SerializedName;

/** An error reply of the server: {"success": false, "code": n, "message": "..."}; httpCode is the status it came with. */
public class APIError {
    @SerializedName("success")
    private boolean success;
    @SerializedName("code")
    private int code;
    @SerializedName("message")
    private String message;
    private transient int httpCode;

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setHttpCode(int httpCode) {
        this.httpCode = httpCode;
    }
}
