/*
 * Declares reading an active flag and setting it, with the setter returning a boolean.
 */
package com.belravan.interfaces;

public interface ActivityStateManager {
    boolean getActive();
    boolean setActive(Boolean isActive);
}
