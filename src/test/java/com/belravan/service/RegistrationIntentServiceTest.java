/*
 * Tests RegistrationIntentService registering the device token with the server and saving it in
 * SharedPref. Before each run, a token is written into the instance-id library's own preferences
 * so the service finds one. The second test runs the service twice and clears the saved token in
 * between. It expects a token the server already knows to be saved again.
 */
package com.belravan.service;

import android.content.Context;

import com.belravan.AppTestBase;
import com.belravan.model.SharedPref;
import com.belravan.stubserver.CoreRoutes;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;

import static org.junit.Assert.assertEquals;

public class RegistrationIntentServiceTest extends AppTestBase {

    /**
     * Robolectric has no Google Play services to issue a token: the library's own cache of the
     * token it got before (prefs "com.google.android.gms.appid") stands in for it.
     */
    private void seedInstanceIdToken(String token) throws Exception {
        String value = new JSONObject().put("token", token).put("appVersion", "416")
                .put("timestamp", System.currentTimeMillis()).toString();
        // commit writes synchronously, so the value is stored before the service is built.
        app.getSharedPreferences("com.google.android.gms.appid", Context.MODE_PRIVATE).edit()
                .putString("|T|100000000000|*", value).commit();
    }

    private CoreRoutes core() {
        return server.module(CoreRoutes.class);
    }

    @Test
    public void n7_registersDeviceTokenOnStandInAndStoresIt() throws Exception {
        seedInstanceIdToken("device-token-1");

        Robolectric.buildIntentService(RegistrationIntentService.class).create().handleIntent();

        waitFor(() -> "device-token-1".equals(SharedPref.getGcmToken(app)));
        CoreRoutes.DeviceToken stored = core().deviceToken("device-token-1");
        // Device type 1 and version 13.2 are what the server recorded along with the token.
        assertEquals("1", stored.deviceType);
        assertEquals("13.2", stored.version);
    }

    @Test
    public void tokenAlreadyRegistered_isStoredAsRegistered() throws Exception {
        seedInstanceIdToken("device-token-2");
        Robolectric.buildIntentService(RegistrationIntentService.class).create().handleIntent();
        waitFor(() -> SharedPref.getGcmToken(app) != null);
        SharedPref.setGcmToken(app, null);

        Robolectric.buildIntentService(RegistrationIntentService.class).create().handleIntent();

        waitFor(() -> "device-token-2".equals(SharedPref.getGcmToken(app)));
    }
}
