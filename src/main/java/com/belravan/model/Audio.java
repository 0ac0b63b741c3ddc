package com.belravan.model;

import java.io.Serializable;

/** The recording of a voice message (its url); part of a GroupChat kept by persisted jobs. */
public class Audio implements Serializable {
    private final String url;

    public Audio(String url) {
        this.url = url;
    }
}
