/*
 * Checks that a parent's child name, typed into the update screen and saved from its toolbar menu,
 * is written both to the server's profile and to the profile stored in preferences. The stored
 * profile name stays unchanged.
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

public class UpdateChildNameActivityTest extends AppTestBase {

    @Test
    public void p12_childNameOfAParentReachesTheStandInAndTheStoredProfile() throws Exception {
        State.Account account = signIn(State.PARENT);
        State.Profile parent = state().profilesOf(account.id).get(0);
        // The screen takes its profile as JSON under the gson extra.
        Intent intent = new Intent(app, UpdateChildNameActivity.class).putExtra("gson", StubServer.GSON.toJson(parent));
        UpdateChildNameActivity activity = Robolectric.buildActivity(UpdateChildNameActivity.class, intent).setup().get();

        ((EditText) activity.findViewById(R.id.etGroupName)).setText("Meera");
        ((Toolbar) activity.findViewById(R.id.updateUpdateNameToolbar)).getMenu().performIdentifierAction(R.id.action_update, 0);

        // The update is asynchronous and the screen finishes once it is done, so finishing marks
        // the point to check both stores.
        waitFor(activity::isFinishing);
        assertEquals("Meera", parent.childName);
        assertEquals("Meera", SharedPref.getParsedProfileById(app, account.id, parent.id).getChildName());
        assertEquals("Profile 2", SharedPref.getParsedProfileById(app, account.id, parent.id).getProfileName());
    }
}
