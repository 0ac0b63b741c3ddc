/*
 * Hosts SettingsFragment in a plain AppCompatActivity. It checks the profile card, clicks each
 * settings row and reads the intent that row started. It then posts a sticky rename event while
 * the host is stopped and checks the card after restart. The @After hook clears sticky events so
 * the rename cannot reach later tests.
 */
package com.belravan.fragments.settings;

import android.content.Intent;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.belravan.AppTestBase;
import com.belravan.R;
import com.belravan.activity.MediaSettingsActivity;
import com.belravan.activity.ProfileView;
import com.belravan.activity.WalletActivity;
import com.belravan.eventbus.ProfileNameChangeEvent;
import com.belravan.model.Profile;
import com.belravan.stubserver.State;
import com.belravan.stubserver.StubServer;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import de.greenrobot.event.EventBus;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

public class SettingsFragmentTest extends AppTestBase {

    @After
    public void forgetStickyEvents() {
        // Sticky events persist in the default bus between tests. Removing them keeps this rename
        // away from a later test's fragment.
        EventBus.getDefault().removeAllStickyEvents();
    }

    @Test
    public void p1_cardShowsTheCurrentProfileAndEachRowOpensItsScreen() {
        // Signs in with two profiles. The profile row's extra shows that the teacher, at index 1,
        // is the current one.
        State.Account account = signIn(State.STUDENT, State.TEACHER);
        State.Profile teacher = state().profilesOf(account.id).get(1);
        ActivityController<AppCompatActivity> host = Robolectric.buildActivity(AppCompatActivity.class).setup();
        // commitNow attaches the fragment synchronously, so its views can be found right away.
        host.get().getSupportFragmentManager().beginTransaction().add(android.R.id.content, new SettingsFragment()).commitNow();
        ShadowActivity shadow = shadowOf(host.get());
        TextView name = host.get().findViewById(R.id.idProfileName);
        assertEquals("Profile 1", name.getText().toString());

        host.get().findViewById(R.id.profile_settings).performClick();
        Intent profile = shadow.getNextStartedActivity();
        assertEquals(ProfileView.class.getName(), profile.getComponent().getClassName());
        // The profile screen receives the current profile as JSON under the "gson" extra.
        assertEquals(teacher.id, StubServer.GSON.fromJson(profile.getStringExtra("gson"), Profile.class).getId());
        host.get().findViewById(R.id.general_settings).performClick();
        assertEquals(MediaSettingsActivity.class.getName(), shadow.getNextStartedActivity().getComponent().getClassName());
        host.get().findViewById(R.id.wallet).performClick();
        assertEquals(WalletActivity.class.getName(), shadow.getNextStartedActivity().getComponent().getClassName());
        host.get().findViewById(R.id.playstore).performClick();
        assertEquals("market://details?id=com.belravan", shadow.getNextStartedActivity().getDataString());
        host.get().findViewById(R.id.feedback).performClick();
        // The feedback row wraps the mail intent in EXTRA_INTENT, as a chooser does, so the
        // recipients are read from the inner intent.
        Intent mail = shadow.getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("feedback@sampleapp.example", mail.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);

        // A rename while another screen is in front reaches the card when the tab is back.
        host.pause().stop();
        EventBus.getDefault().postSticky(new ProfileNameChangeEvent(teacher.id, "Asha Rao"));
        host.restart().resume();
        assertEquals("Asha Rao", name.getText().toString());
    }
}
