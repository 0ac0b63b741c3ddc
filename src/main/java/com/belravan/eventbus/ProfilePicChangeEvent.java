package com.belravan.eventbus;

/** A profile's picture changed or was removed ("" then) (posted sticky). */
public class ProfilePicChangeEvent {
    private final String pid;
    private final String picUrl;

    public ProfilePicChangeEvent(String pid, String picUrl) {
        this.pid = pid;
        this.picUrl = picUrl;
    }

    public String getPid() {
        return pid;
    }

    public String getPicUrl() {
        return picUrl;
    }
}
