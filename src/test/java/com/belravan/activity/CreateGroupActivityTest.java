/*
 * Creates a group from the create screen. create() starts the screen for a profile, types the name
 * and taps the button. A valid name must open the group chat, store the group both locally and on
 * the stub server with the teacher as admin, and make the home list show it. A blank name must
 * instead set the field's error and store nothing.
 */
package com.belravan.activity;

import android.content.Intent;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.belravan.AppTestBase;
import com.belravan.R;
import com.belravan.model.Group;
import com.belravan.model.SharedPref;
import com.belravan.stubserver.State;

import org.junit.Test;
import org.robolectric.Robolectric;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

public class CreateGroupActivityTest extends AppTestBase {

    private CreateGroupActivity create(State.Profile teacher, String name) {
        Intent intent = new Intent(app, CreateGroupActivity.class).putExtra(CreateGroupActivity.PROFILE_ID, teacher.id);
        CreateGroupActivity activity = Robolectric.buildActivity(CreateGroupActivity.class, intent).setup().get();
        ((EditText) activity.findViewById(R.id.create_group_name)).setText(name);
        activity.findViewById(R.id.create_group_button).performClick();
        return activity;
    }

    @Test
    public void h7_aTeacherCreatesAGroupAndItShowsInTheList() throws Exception {
        // signIn returns the account, and its first profile is the teacher whose ID the screen is
        // started with.
        State.Profile teacher = state().profilesOf(signIn(State.TEACHER).id).get(0);
        CreateGroupActivity activity = create(teacher, "Chemistry 9");

        // Creation goes through the stub server, so the test waits for the chat screen to start
        // before reading the store.
        waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        assertEquals(GroupChatActivityTabbed.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        // Index 0 is the new group because the teacher stored none before it.
        Group group = SharedPref.getParsedGroupsOnly(app, teacher.id)[0];
        assertEquals("Chemistry 9", group.getName());
        assertEquals(State.ADMIN, state().member(group.getId(), teacher.id).type);
        // The stored member type is an Integer, so the expected value is boxed to compare as
        // objects.
        assertEquals(Integer.valueOf(State.ADMIN), SharedPref.getGroupMemberType(app, teacher.id, group.getId()));

        GroupActivityMain home = Robolectric.buildActivity(GroupActivityMain.class, new Intent(app, GroupActivityMain.class)).setup().get();
        assertEquals(1, ((RecyclerView) home.findViewById(R.id.recyclerView)).getAdapter().getItemCount());
    }

    @Test
    public void h7_anEmptyNameIsNotSent() {
        State.Profile teacher = state().profilesOf(signIn(State.TEACHER).id).get(0);
        // Two spaces must count as an empty name, so the name is expected to be trimmed before the
        // check.
        CreateGroupActivity activity = create(teacher, "  ");

        assertEquals(app.getString(R.string.home_group_name_needed), ((EditText) activity.findViewById(R.id.create_group_name)).getError().toString());
        // The store must still return null for this profile, showing that no group was saved.
        assertNull(SharedPref.getParsedGroupsOnly(app, teacher.id));
    }
}
