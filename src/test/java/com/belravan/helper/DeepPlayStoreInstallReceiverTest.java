/*
 * Sends the install-referrer broadcast that the app's receiver listens for and checks the result.
 * A referrer whose host the receiver accepts starts the splash screen with an http VIEW intent in
 * a new task. Any referrer clears the stored data, and a referrer with another host starts
 * nothing.
 */
package com.belravan.helper;

import android.content.Intent;

import com.belravan.AppTestBase;
import com.belravan.activity.SplashScreenActivity;
import com.belravan.model.SharedPref;
import com.belravan.stubserver.State;

import org.junit.Test;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

public class DeepPlayStoreInstallReceiverTest extends AppTestBase {

    /** The Play Store's broadcast after an install, to this app, with the referrer. */
    private void installedWith(String referrer) {
        // setPackage limits the broadcast to this app, and the referrer goes in the "referrer"
        // extra.
        app.sendBroadcast(new Intent("com.android.vending.INSTALL_REFERRER").setPackage(app.getPackageName())
                .putExtra("referrer", referrer));
        // Idling the main looper delivers the broadcast to the receiver.
        shadowOf(getMainLooper()).idle();
    }

    @Test
    public void s4_aReferrerWithAListedHostOpensItsLinkInTheLauncher() {
        installedWith("go.example/g/AB12CD");

        Intent launcher = shadowOf(app).getNextStartedActivity();
        assertEquals(SplashScreenActivity.class.getName(), launcher.getComponent().getClassName());
        assertEquals(Intent.ACTION_VIEW, launcher.getAction());
        assertEquals("http://go.example/g/AB12CD", launcher.getDataString());
        // NEW_TASK is required because the activity is started from the receiver rather than from
        // an activity.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK, launcher.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK);
    }

    @Test
    public void s4_anyReferrerClearsTheAppsData_anotherHostOpensNothing() {
        signIn(State.STUDENT);

        installedWith("utm_source=google-play&utm_medium=organic");

        assertNull(shadowOf(app).getNextStartedActivity());
        // The account was verified by signIn before the broadcast, so the false flag afterwards
        // shows the data was cleared.
        assertFalse(SharedPref.getIsAccountVerified(app));
    }
}
