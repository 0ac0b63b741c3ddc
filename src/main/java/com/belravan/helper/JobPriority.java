/*
 * Three priority levels held as static ints: LOW 0, MID 500 and HIGH 1000.
 */
package com.belravan.helper;

public class JobPriority {
    public static int LOW = 0;
    public static int MID = 500;
    public static int HIGH = 1000;
}
