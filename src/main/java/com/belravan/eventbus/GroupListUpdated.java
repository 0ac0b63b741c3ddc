package com.belravan.eventbus;

/** The profile's list of groups changed: the home screens rebuild themselves. */
public class GroupListUpdated {
}
