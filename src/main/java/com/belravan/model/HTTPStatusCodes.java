package com.belravan.model;

/** HTTP statuses the app tells apart (498, token expired, is ServerInterface.TOKEN_EXPIRED). */
public class HTTPStatusCodes {
    public static final int SUCCESS = 200;
    public static final int BAD_REQUEST = 400;
    public static final int BANNED_GROUP_MEMBER = 403;
    public static final int RETRIES_EXCEEDED = 429;
}
