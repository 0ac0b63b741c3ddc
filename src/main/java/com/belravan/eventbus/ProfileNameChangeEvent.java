/*
 * Carries a profile id with its new name.
 */
package com.belravan.eventbus;

/** A profile was renamed (posted sticky). */
public class ProfileNameChangeEvent {
    /**
     * pid identifies which profile's name to replace.
     */
    private final String pid;
    private final String name;

    public ProfileNameChangeEvent(String pid, String name) {
        this.pid = pid;
        this.name = name;
    }

    public String getPid() {
        return pid;
    }

    public String getName() {
        return name;
    }
}
