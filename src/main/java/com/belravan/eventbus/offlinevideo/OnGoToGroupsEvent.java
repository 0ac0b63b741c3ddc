package com.belravan.eventbus.offlinevideo;

/** The offline courses list has nothing to show and asks its host to go to the groups. */
public class OnGoToGroupsEvent {
    private final boolean goToGroups;

    public OnGoToGroupsEvent(boolean goToGroups) {
        this.goToGroups = goToGroups;
    }

    public boolean isGoToGroups() {
        return goToGroups;
    }
}
