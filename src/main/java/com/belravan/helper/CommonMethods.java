/*
 * Static helpers for opening a group chat, turning a drawable into a bitmap, opening web links,
 * and showing or hiding the soft keyboard. openNewGroupInstance may first fetch group plug-in data
 * from the server behind a progress dialog; whatever the outcome, it opens the chat through
 * startGroupActivityM with GroupActivityMain beneath it. openWebPage prefers a Custom Tab and
 * falls back to openWebPageIntent, which checks that some app can handle the link before starting
 * it.
 */
package com.belravan.helper;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.browser.customtabs.CustomTabsIntent;
import androidx.core.app.TaskStackBuilder;
import androidx.core.content.ContextCompat;
import androidx.core.graphics.drawable.DrawableCompat;

import com.afollestad.materialdialogs.MaterialDialog;
import com.belravan.Belravan;
import com.belravan.R;
import com.belravan.activity.GroupActivityMain;
import com.belravan.activity.GroupChatActivityTabbed;
import com.belravan.controllers.ServerInterface;
import com.belravan.helper.customtabs.CustomTabActivityHelper;
import com.belravan.model.Group;
import com.belravan.model.SharedPref;
import com.belravan.utility.CustomLog;
import com.belravan.utility.GenericMethodCallback;

public class CommonMethods {

     private static final String TAG = CommonMethods.class.getName();

    /**
     * The chat opens without waiting when plug-ins are off for the group or plug-in data is
     * already cached for this profile. Otherwise mContext must be an Activity, because it is cast
     * to show the dialog and to reach the UI thread.
     */
    public static void openNewGroupInstance(final Context mContext, final Group mGroup, final String profileId) {

        // Checking if plug-ins are supported by the group

        if (SharedPref.getIsGroupPluginEnabled(mContext, mGroup.getId())) {
            Object groupPluginData = SharedPref.getGroupPluginCache(mContext, profileId, mGroup.getId());
            if (groupPluginData != null) {
                startGroupActivityM(GroupChatActivityTabbed.getIntent(mContext, profileId, mGroup, true, false), mContext);
            } else {

                final MaterialDialog dialog = Belravan.showProgressDialog((Activity) mContext,
                        mContext.getResources().getString(R.string.setting_up_plugins_title),
                        mContext.getResources().getString(R.string.setting_up_plugins_body));

                // Both callbacks dismiss the dialog on the UI thread and then open the chat, so a
                // failed plug-in fetch, which the first callback logs, still lets the user in.
                ServerInterface.silentGroupPluginCall(mContext, profileId, mGroup.getId(), new GenericMethodCallback() {
                    @Override
                    public void run(Object... params) {

                        ((Activity) mContext).runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                dialog.dismiss();
                            }
                        });

                        CustomLog.getInstance().d(TAG, "Failed to load G_PL for opening group");
                        startGroupActivityM(GroupChatActivityTabbed.getIntent(mContext, profileId, mGroup, true, false), mContext);
                    }
                }, new GenericMethodCallback() {
                    @Override
                    public void run(Object... params) {

                        ((Activity) mContext).runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                dialog.dismiss();
                            }
                        });

                        startGroupActivityM(GroupChatActivityTabbed.getIntent(mContext, profileId, mGroup, true, false), mContext);
                    }
                });
            }
        } else {
            startGroupActivityM(GroupChatActivityTabbed.getIntent(mContext, profileId, mGroup, true, false), mContext);
        }
    }

    /**
     * startActivities clears the current task and builds a new one with GroupActivityMain under
     * the chat, so Back from the chat goes to GroupActivityMain.
     */
    private static void startGroupActivityM(Intent childIntent, Context context) {
        TaskStackBuilder.create(context)
                .addNextIntent(new Intent(context, GroupActivityMain.class))
                .addNextIntent(childIntent)
                .startActivities();
    }

    public static Bitmap getBitmapFromVectorDrawable(Context context, int drawableId) {
        Drawable drawable = ContextCompat.getDrawable(context, drawableId);

        // Before API 21 the drawable is wrapped for compat use and mutated, so changes to it do
        // not reach other users of the same resource.
        if (Build.VERSION.SDK_INT < 21) {
            drawable = DrawableCompat.wrap(drawable).mutate();
        }

        // The bitmap takes the drawable's intrinsic size, so the drawable must report a positive
        // width and height; a drawable that reports 48 by 48 pixels gives a 48 by 48 ARGB bitmap.
        Bitmap bitmap = Bitmap.createBitmap(drawable.getIntrinsicWidth(),
                drawable.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
        drawable.draw(canvas);

        return bitmap;
    }

    public static void openWebPage(@NonNull Context context,
                                   @NonNull String link) {
        try {
            Uri webpage = Uri.parse((link.startsWith("http://") || link.startsWith("https://")) ? link : "http://" + link);

            CustomTabsIntent.Builder customTabsIntentBuilder = new CustomTabsIntent.Builder();
            customTabsIntentBuilder.addDefaultShareMenuItem();
            customTabsIntentBuilder.enableUrlBarHiding();
            customTabsIntentBuilder.setShowTitle(true);
            customTabsIntentBuilder.setToolbarColor(ContextCompat.getColor(context, R.color.feedBlue));

            // Handed to the helper as its fallback; it ignores its arguments and opens the URI
            // prepared above.
            CustomTabActivityHelper.CustomTabFallback customTabFallback = new CustomTabActivityHelper.CustomTabFallback() {
                @Override
                public void openUri(Activity activity, Uri uri) {
                    openWebPageIntent(webpage, context);
                }
            };

            // Custom Tabs need an Activity, so any other context goes straight to the plain view
            // intent.
            if (context instanceof Activity) {
                CustomTabActivityHelper.openCustomTab((Activity) context, customTabsIntentBuilder.build(), webpage, customTabFallback);
            } else {
                openWebPageIntent(webpage, context);
            }
        } catch (Exception e) {
            // If Browser not found causing error
            Toast.makeText(context, "No Activity found to open this link", Toast.LENGTH_LONG).show();
            Log.d(TAG, "openWebPage Unwanted error: " + e.getLocalizedMessage());
        }
    }

    private static void openWebPageIntent(Uri webpage,
                                          @NonNull Context context) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(webpage);
        // resolveActivity returns null when no installed app handles the URI, and a toast is shown
        // instead of a launch.
        if (intent.resolveActivity(context.getPackageManager()) != null) {
            context.startActivity(intent);
        } else {
            Toast.makeText(context, "No Activity found to open this link", Toast.LENGTH_LONG).show();
        }
    }

    public static void openKeyboard(Context context,
                                    View view) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        // toggleSoftInputFromWindow toggles, so calling this while the keyboard is already shown
        // hides it.
        if (imm != null)
            imm.toggleSoftInputFromWindow(view.getApplicationWindowToken(), InputMethodManager.SHOW_FORCED, 0);
    }

    public static void closeKeyboard(Context context,
                                     View view) {
        // Focus is cleared before the keyboard is hidden, so the view does not stay focused
        // afterwards.
        view.clearFocus();
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null)
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }
}
