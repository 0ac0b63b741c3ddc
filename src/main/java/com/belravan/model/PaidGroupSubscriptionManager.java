package com.belravan.model;

import android.content.Context;

/** Keeps, per profile and paid group, the subscription state the server reported and the group's showcase page. */
public class PaidGroupSubscriptionManager {
    public static final int NOT_YET_SUBSCRIBED = 0;
    public static final int EXPIRED = 1;
    public static final int SUBSCRIBED = 2;

    public static void setCurrentSubscription(Context context, String profileId, String groupId, String showcaseUrl, int state) {
        SharedPref.setGroupSubscription(context, profileId, groupId, showcaseUrl, state);
    }
}
