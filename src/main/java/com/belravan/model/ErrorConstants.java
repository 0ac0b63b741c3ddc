package com.belravan.model;

/** The numeric "code" of the server's error replies. */
public class ErrorConstants {
    public static final Integer INVALID_PARAMETERS = 1001;
    public static final Integer TOKEN_IS_ALREADY_REGISTERED = 1002;
    public static final Integer PROFILE_ALREADY_EXISTS = 1003;
    public static final Integer GROUP_CODE_NOT_FOUND = 1004;
    public static final Integer PROFILE_ALREADY_A_MEMBER = 1005;
}
