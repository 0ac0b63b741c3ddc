/*
 * Tests adding a profile to a signed-in account through ProfileCreateActivity. The screen is
 * started either from the profile list or with add-mode extras. done taps the finish button and
 * waits for the screen to finish. It then checks that the home screen opened with the task
 * cleared, and reads back the profile now marked current. Tests compare that stored profile with
 * the one the stub server holds.
 */
package com.belravan.activity;

import android.content.Intent;
import android.widget.EditText;

import com.belravan.AppTestBase;
import com.belravan.Belravan;
import com.belravan.R;
import com.belravan.model.Profile;
import com.belravan.model.SharedPref;
import com.belravan.stubserver.State;

import org.junit.Test;
import org.robolectric.Robolectric;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class ProfileCreateActivityTest extends AppTestBase {

    /**
     * Set by each test's signIn before onStandIn or done read it.
     */
    private State.Account account;

    /** The profile of the role the stand-in holds for the account. */
    private State.Profile onStandIn(int role) {
        // Returns the first of the account's profiles with the role, or null when there is none.
        for (State.Profile p : state().profilesOf(account.id)) {
            if (p.role == role) {
                return p;
            }
        }
        return null;
    }

    /** Taps done; waits until the screen has opened the home; gives the new current profile as stored. */
    private Profile done(ProfileCreateActivity activity) throws Exception {
        activity.findViewById(R.id.doneButton).performClick();
        waitFor(activity::isFinishing);
        Intent home = shadowOf(activity).getNextStartedActivity();
        assertEquals(GroupActivityMain.class.getName(), home.getComponent().getClassName());
        // FLAG_ACTIVITY_CLEAR_TASK makes the home replace the existing task, so back does not
        // return to profile creation.
        assertTrue((home.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
        // The current profile id is looked up among the profiles stored for this account.
        return SharedPref.getParsedProfileById(app, account.id, SharedPref.getCurrentProfile(app));
    }

    @Test
    public void p9_aTeacherProfileChosenOnTheListIsAddedAndMadeCurrent() throws Exception {
        account = signIn(State.STUDENT);
        ProfileListActivity list = Robolectric.buildActivity(ProfileListActivity.class).setup().get();
        list.findViewById(R.id.idCreateProfile).performClick();
        // Built from the Intent the list actually started, so the extras under test are the ones
        // the list sends.
        ProfileCreateActivity activity = Robolectric.buildActivity(ProfileCreateActivity.class,
                shadowOf(list).getNextStartedActivity()).setup().get();
        EditText name = activity.findViewById(R.id.primaryNameTextView);
        assertEquals("Profile 0", name.getText().toString());

        activity.findViewById(R.id.idTeacher).performClick();
        activity.findViewById(R.id.idCloseEditText).performClick();
        name.setText("Ravi Kumar");
        Profile current = done(activity);

        assertEquals("Ravi Kumar", onStandIn(State.TEACHER).name);
        assertEquals(onStandIn(State.TEACHER).id, current.getId());
        assertEquals(Belravan.USER_ROLE.TEACHER, current.getRoleType());
        // Two profiles: the student from sign-in plus the new teacher.
        assertEquals(2, SharedPref.getParsedProfiles(app, account.id).length);
    }

    @Test
    public void p9_aParentProfileNamedByTheDrawerCarriesTheChildName() throws Exception {
        account = signIn(State.STUDENT);
        // Add mode with a preset parent role; the role chooser is expected to stay hidden, as the
        // next line checks.
        Intent intent = new Intent(app, ProfileCreateActivity.class).putExtra("is_mode_add_profile", true)
                .putExtra("add_profile_role_type", Belravan.USER_ROLE.PARENT);
        ProfileCreateActivity activity = Robolectric.buildActivity(ProfileCreateActivity.class, intent).setup().get();
        assertTrue(!activity.findViewById(R.id.idChooserLayout).isShown());

        ((EditText) activity.findViewById(R.id.primaryNameTextView)).setText("Sunita");
        ((EditText) activity.findViewById(R.id.secondaryNameTextView)).setText("Meera");
        Profile current = done(activity);

        assertEquals("Meera", onStandIn(State.PARENT).childName);
        assertEquals("Meera", current.getChildName());
    }
}
