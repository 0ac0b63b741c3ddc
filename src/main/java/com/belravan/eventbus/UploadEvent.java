package com.belravan.eventbus;

import android.os.Bundle;

/**
 * Outcome or progress of an upload (FeedImageUploadJob, CourseUploadService), tagged with the
 * caller's callingType: success with a message (a feed image's mask URL, extras localUrl and
 * maskUrl), failure with the reason, or progress in percent.
 */
public class UploadEvent {
    private final int callingType;
    private final boolean success;
    private String message;
    private int progress;
    private Bundle extras;

    public UploadEvent(int callingType, boolean success, String message) {
        this.callingType = callingType;
        this.success = success;
        this.message = message;
    }

    public UploadEvent(int callingType, boolean success, int progress) {
        this.callingType = callingType;
        this.success = success;
        this.progress = progress;
    }

    public int getCallingType() {
        return callingType;
    }

    public boolean isSuccess() {
        return success;
    }

    public String getMessage() {
        return message;
    }

    public int getProgress() {
        return progress;
    }

    public Bundle getExtras() {
        return extras;
    }

    public void setExtras(Bundle extras) {
        this.extras = extras;
    }
}
