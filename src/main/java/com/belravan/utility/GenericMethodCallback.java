/*
 * A callback that takes any number of untyped arguments.
 */
package com.belravan.utility;

public interface GenericMethodCallback {
    void run(Object... params);
}
