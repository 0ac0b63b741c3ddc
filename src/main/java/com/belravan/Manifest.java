/*
 * Holds this package's custom permission name as a string constant.
 */
package com.belravan;

public final class Manifest {

    public static final class permission {
        public static final String C2D_MESSAGE = "com.belravan.permission.C2D_MESSAGE";
    }
}
