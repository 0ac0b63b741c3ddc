package com.belravan.activity;

import android.app.Application;
import android.content.Context;

import com.belravan.service.RegistrationIntentService;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The launcher on a phone with Play services (Robolectric has none: a shadow answers SUCCESS).
 * A shadow gives this class a sandbox of its own, so it does without the stand-in, which the
 * other tests' sandbox holds; nothing here calls it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = SplashScreenActivityWithPlayServicesTest.PlayServicesReady.class)
public class SplashScreenActivityWithPlayServicesTest {

    @Implements(GoogleApiAvailability.class)
    public static class PlayServicesReady {
        @Implementation
        protected int isGooglePlayServicesAvailable(Context context) {
            return ConnectionResult.SUCCESS;
        }
    }

    @Test
    public void s5_n7_withoutADeviceTokenOneIsRequested() {
        Application app = RuntimeEnvironment.getApplication();
        Robolectric.buildActivity(SplashScreenActivity.class, app.getPackageManager().getLaunchIntentForPackage(app.getPackageName())).setup();

        assertTrue(app.getSharedPreferences("belravan", Context.MODE_PRIVATE).getBoolean("play_services_available", false));
        assertEquals(RegistrationIntentService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
    }
}
