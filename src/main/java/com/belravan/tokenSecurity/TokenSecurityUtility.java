package com.belravan.tokenSecurity;

import android.app.Activity;
import android.content.Context;

import com.belravan.Belravan;
import com.belravan.R;
import com.belravan.model.SharedPref;

/** The account's tokens: the access token sent with calls, the refresh token that renews it, the secret. */
public class TokenSecurityUtility {

    private static final TokenSecurityUtility instance = new TokenSecurityUtility();

    public static TokenSecurityUtility getInstance() {
        return instance;
    }

    public static String getAccessToken(Context context) {
        return SharedPref.getAccessToken(context);
    }

    public static Boolean setAccessToken(Context context, String token) {
        SharedPref.setAccessToken(context, token);
        return true;
    }

    public static String getRefreshToken(Context context) {
        return SharedPref.getRefreshToken(context);
    }

    public static Boolean setRefreshToken(Context context, String token) {
        SharedPref.setRefreshToken(context, token);
        return true;
    }

    public static Boolean setSecret(Context context, String secret) {
        SharedPref.setSecret(context, secret);
        return true;
    }

    /** Accounts from before the token upgrade have acknowledged it once they were told. */
    public static boolean getProvisionalTokenAcknowledged(Context context) {
        return SharedPref.getProvisionalTokenAcknowledged(context);
    }

    /** The server's if_new_prof at login; the same value SharedPref.getIfNewProf reads. */
    public static void setIfNewProf(Context context, String value) {
        SharedPref.setIfNewProf(context, value);
    }

    /** "1" after a sign-in; GenericGetTokenUtility sets "0" when the server refuses the refresh token. */
    public static void setTokenExpiredTrigger(Context context, String value) {
        SharedPref.setTokenExpiredTrigger(context, value);
    }

    public static String getTokenExpireTriggerUtility(Context context) {
        return SharedPref.getTokenExpiredTrigger(context);
    }

    /** Tells the user that the profiles of the account were brought back at sign-in. */
    public void showProfileRestoredDialog(Activity activity) {
        Belravan.showErrorDialog(activity, activity.getString(R.string.profile_restored_title),
                activity.getString(R.string.profile_restored_body),
                activity.getString(R.string.error_dialog_button_default_text));
    }
}
