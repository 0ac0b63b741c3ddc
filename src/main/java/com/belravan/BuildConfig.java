package com.belravan;

public final class BuildConfig {
    public static final String APPLICATION_ID = "com.belravan";
    public static final String BUILD_TYPE = "release";
    public static final String FLAVOR = "release1";
    public static final boolean DEBUG = false;
    public static final int VERSION_CODE = 416;
    public static final String VERSION_NAME = "13.2";
}
