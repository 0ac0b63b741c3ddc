package com.belravan.model;

import java.io.Serializable;

/** The picture of an image message (its url); part of a GroupChat kept by persisted jobs. */
public class Photo implements Serializable {
    private final String url;

    public Photo(String url) {
        this.url = url;
    }
}
