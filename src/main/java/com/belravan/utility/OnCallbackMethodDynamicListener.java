/*
 * A callback that receives an error flag and any number of untyped values.
 */
package com.belravan.utility;

public interface OnCallbackMethodDynamicListener {
    void run(Boolean isErrorCase, Object... params);
}
