package com.belravan.utility;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.Patterns;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import androidx.core.content.pm.ShortcutInfoCompat;
import androidx.core.content.pm.ShortcutManagerCompat;
import androidx.core.graphics.drawable.IconCompat;

import com.belravan.R;
import com.belravan.model.GlobalConstantManager;
import com.belravan.model.Group;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.TimeZone;

public class Helper {

    private static final int MIN_PASSWORD_LENGTH = 6;

    public static void closeKeyboard(Activity activity, View view) {
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    /**
     * Asks the launcher to pin a shortcut that opens the group's screen for the profile (the
     * extras GroupChatActivityTabbed reads for a shortcut); the picture, if any, is its icon.
     */
    public static void createGroupShortcutIcon(Context context, Group group, String profileId, Bitmap picture) {
        Intent intent = new Intent(Intent.ACTION_VIEW)
                .setClassName(context, "com.belravan.activity.GroupChatActivityTabbed")
                .putExtra("group_coming_from", GlobalConstantManager.GROUP_OPENED_FROM_SHORTCUT)
                .putExtra("GROUP_DETAIL_ONLY_ID", group.getId())
                .putExtra("active_profile_id", profileId);
        IconCompat icon = picture != null ? IconCompat.createWithBitmap(picture)
                : IconCompat.createWithResource(context, R.mipmap.ic_launcher);
        ShortcutInfoCompat shortcut = new ShortcutInfoCompat.Builder(context, profileId + "_" + group.getId())
                .setShortLabel(group.getName())
                .setIcon(icon)
                .setIntent(intent)
                .build();
        ShortcutManagerCompat.requestPinShortcut(context, shortcut, null);
    }

    /** SHA-256 of the text as lower-case hex. */
    public static String computeHash(String text) {
        try {
            return toHex(MessageDigest.getInstance("SHA-256").digest(text.getBytes(StandardCharsets.UTF_8)));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    static String toHex(byte[] bytes) {
        StringBuilder hex = new StringBuilder(bytes.length * 2);
        for (byte b : bytes) {
            hex.append(String.format("%02x", b));
        }
        return hex.toString();
    }

    /** The device's offset from UTC now, in hours (e.g. 5.5). */
    public static double getTimeZoneOffset() {
        return TimeZone.getDefault().getOffset(System.currentTimeMillis()) / 3600000.0;
    }

    public static boolean isValidEmailAddress(String email) {
        return email != null && Patterns.EMAIL_ADDRESS.matcher(email).matches();
    }

    public static boolean isValidPassword(CharSequence password) {
        return password != null && password.length() >= MIN_PASSWORD_LENGTH;
    }

    /** A phone number without country code: 7 to 15 digits. */
    public static boolean isValidPhone(CharSequence phone) {
        return phone != null && phone.length() >= 7 && phone.length() <= 15 && TextUtils.isDigitsOnly(phone);
    }

    /**
     * 0 for an empty password, else one step each for: at least 6 characters, at least 10, a lower-case
     * letter, an upper-case letter, a digit, any other character (6 at most).
     */
    public static int passwordStrength(String password) {
        if (password == null || password.isEmpty()) {
            return 0;
        }
        int strength = 0;
        if (password.length() >= MIN_PASSWORD_LENGTH) strength++;
        if (password.length() >= 10) strength++;
        if (password.matches(".*[a-z].*")) strength++;
        if (password.matches(".*[A-Z].*")) strength++;
        if (password.matches(".*[0-9].*")) strength++;
        if (password.matches(".*[^a-zA-Z0-9].*")) strength++;
        return strength;
    }

    public static void setStatusBarColor(Activity activity, int color) {
        activity.getWindow().setStatusBarColor(color);
    }
}
