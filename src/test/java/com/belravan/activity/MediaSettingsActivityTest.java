/*
 * Tests the media download settings screen. It checks the default summaries for Wi-Fi and mobile
 * data, then opens both option sets and flips all six switches. Each switch must write its own
 * flag to SharedPref. Mobile data is then opened again, and its summary must list all three types.
 */
package com.belravan.activity;

import android.widget.Switch;
import android.widget.TextView;

import com.belravan.AppTestBase;
import com.belravan.R;
import com.belravan.model.SharedPref;

import org.junit.Test;
import org.robolectric.Robolectric;

import static org.junit.Assert.assertEquals;

public class MediaSettingsActivityTest extends AppTestBase {

    @Test
    public void p17_eachSwitchStoresItsFlag() {
        MediaSettingsActivity activity = Robolectric.buildActivity(MediaSettingsActivity.class).setup().get();
        // The defaults are all three types on Wi-Fi and nothing on mobile data. A single toggle
        // therefore turns each Wi-Fi flag to "0" and each mobile flag to "1".
        assertEquals("Images, Audio, Documents", ((TextView) activity.findViewById(R.id.idWifiSelected)).getText().toString());
        assertEquals("Nothing", ((TextView) activity.findViewById(R.id.idMobileDataSelected)).getText().toString());
        activity.findViewById(R.id.idWifiText).performClick();
        activity.findViewById(R.id.idMobileDataText).performClick();

        for (int id : new int[]{R.id.image_wifi_checkBox, R.id.audio_wifi_checkbox, R.id.doc_wifi_checkbox,
                R.id.image_data_checkbox, R.id.audio_data_checkbox, R.id.doc_data_checkbox}) {
            ((Switch) activity.findViewById(id)).toggle();
        }

        assertEquals("0", SharedPref.getImageWifiConnectivityCheck(app));
        assertEquals("0", SharedPref.getAudioWifiConnectivityCheck(app));
        assertEquals("0", SharedPref.getDocWifiConnectivityCheck(app));
        assertEquals("1", SharedPref.getImageDataConnectivityCheck(app));
        assertEquals("1", SharedPref.getAudioDataConnectivityCheck(app));
        assertEquals("1", SharedPref.getDocDataConnectivityCheck(app));
        // The second click rebuilds the mobile summary from the flags just stored, so it now names
        // all three types.
        activity.findViewById(R.id.idMobileDataText).performClick();
        assertEquals("Images, Audio, Documents", ((TextView) activity.findViewById(R.id.idMobileDataSelected)).getText().toString());
    }
}
