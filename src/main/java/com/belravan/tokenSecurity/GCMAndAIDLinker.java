package com.belravan.tokenSecurity;

import android.content.Context;

import com.belravan.model.SharedPref;

/** Whether the device token still has to be linked with the account (jobs.RegisterGCMTokenAndAID). */
public class GCMAndAIDLinker {

    public static boolean canLinkGCMAndAID(Context context) {
        return !SharedPref.getGcmTokenAndAidLinked(context);
    }
}
