/*
 * A callback that receives an error flag and one string of data.
 */
package com.belravan.utility;

public interface OnCallbackMethodListener {
    void run(Boolean isErrorCase, String data);
}
