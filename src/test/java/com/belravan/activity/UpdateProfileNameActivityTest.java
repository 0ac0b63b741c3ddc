/*
 * Checks that a teacher's profile name, edited on the update screen and saved from the toolbar
 * menu, reaches both the server's profile and the profile stored in preferences.
 */
package com.belravan.activity;

import android.content.Intent;
import android.widget.EditText;

import androidx.appcompat.widget.Toolbar;

import com.belravan.AppTestBase;
import com.belravan.R;
import com.belravan.model.SharedPref;
import com.belravan.stubserver.State;
import com.belravan.stubserver.StubServer;

import org.junit.Test;
import org.robolectric.Robolectric;

import static org.junit.Assert.assertEquals;

public class UpdateProfileNameActivityTest extends AppTestBase {

    @Test
    public void p11_newNameReachesTheStandInAndTheStoredProfile() throws Exception {
        State.Account account = signIn(State.TEACHER);
        State.Profile profile = state().profilesOf(account.id).get(0);
        Intent intent = new Intent(app, UpdateProfileNameActivity.class).putExtra("gson", StubServer.GSON.toJson(profile));
        UpdateProfileNameActivity activity = Robolectric.buildActivity(UpdateProfileNameActivity.class, intent).setup().get();
        EditText name = activity.findViewById(R.id.etGroupName);
        // The field starts filled with the name from the JSON extra.
        assertEquals("Profile 1", name.getText().toString());

        name.setText("Asha Rao");
        ((Toolbar) activity.findViewById(R.id.updateUpdateNameToolbar)).getMenu().performIdentifierAction(R.id.action_update, 0);

        // The save runs asynchronously; the screen finishing marks its end.
        waitFor(activity::isFinishing);
        // The profile object belongs to the server's state, so the update changes it in place.
        assertEquals("Asha Rao", profile.name);
        assertEquals("Asha Rao", SharedPref.getParsedProfileById(app, account.id, profile.id).getProfileName());
    }
}
