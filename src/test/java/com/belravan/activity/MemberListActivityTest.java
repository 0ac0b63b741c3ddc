/*
 * Tests the group member list and the group rename screen against the stub server state from
 * ChatTestBase. Each test signs in a teacher who administers a group with one other member. It
 * opens the screen with the extras built here and waits for loading to finish before reading rows.
 * Member actions go through act, which long-presses a row, picks a menu entry by its label and
 * confirms the follow-up dialog. Assertions compare the server's member records with the rows the
 * list rebuilds.
 */
package com.belravan.activity;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.belravan.ChatTestBase;
import com.belravan.R;
import com.belravan.model.Group;
import com.belravan.model.Profile;
import com.belravan.model.SharedPref;
import com.belravan.stubserver.State;
import com.google.gson.Gson;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

public class MemberListActivityTest extends ChatTestBase {

    /**
     * Set by adminWithAMember, which each test calls before anything reads these fields.
     */
    private State.Group group;
    private State.Profile asha;

    /** A teacher who is an admin of a group with Asha as a member. */
    private void adminWithAMember() {
        signInAs(State.TEACHER);
        group = groupWithMe(2, State.ADMIN);
        asha = otherMember(group, "Asha", State.MEMBER);
    }

    private Intent memberListIntent() {
        Intent intent = new Intent(app, MemberListActivity.class);
        intent.putExtra("active_profile_id", me.id);
        // The group is read back from SharedPref, so the screen gets the copy the app stored at
        // sign-in.
        intent.putExtra("group_detail", SharedPref.getSpecificGroup(app, me.id, group.id));
        intent.putExtra("member_type", State.ADMIN);
        return intent;
    }

    private MemberListActivity openMembers() throws Exception {
        MemberListActivity activity = Robolectric.buildActivity(MemberListActivity.class, memberListIntent()).setup().get();
        // The list loads in the background. Once the middle progress frame is gone, the adapter
        // holds its rows.
        waitFor(() -> activity.middleProgressFrameLayout.getVisibility() == View.GONE);
        return activity;
    }

    private View row(MemberListActivity activity, int position) {
        RecyclerView list = activity.mRecyclerView;
        // Measures and lays out the list so view holders are created. Without this,
        // findViewHolderForAdapterPosition gives null.
        layOut(list);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /** Long-presses the member's row, picks the menu entry and confirms; waits for the list to come back. */
    private void act(MemberListActivity activity, int position, String entry) throws Exception {
        row(activity, position).performLongClick();
        ShadowAlertDialog menu = shadowOf(ShadowAlertDialog.getLatestAlertDialog());
        int index = 0;
        // Linear search by label. An entry missing from the menu runs past the array and fails the
        // test with an exception.
        while (!menu.getItems()[index].toString().equals(entry)) {
            index++;
        }
        menu.clickOnItem(index);
        ((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(DialogAction.POSITIVE).performClick();
        // Captured right after confirming, so the wait below can see this progress dialog close.
        android.app.Dialog progress = ShadowDialog.getLatestDialog();
        // Waits for both the request and the reload of the list, so the rows read next reflect the
        // new member type.
        waitFor(() -> !progress.isShowing() && activity.middleProgressFrameLayout.getVisibility() == View.GONE);
    }

    @Test
    public void c12_theMemberListShowsTheDescriptionAndBothMembers() throws Exception {
        adminWithAMember();
        state().group(group.id).desc = "Class of 2024";

        MemberListActivity activity = openMembers();

        // Three items: the description row at 0, then the two members at 1 and 2.
        assertEquals(3, activity.mRecyclerView.getAdapter().getItemCount());
        assertEquals("Class of 2024", text(row(activity, 0), R.id.descriptionCardview));
        // The signed-in user's own row is labelled "You" rather than with a name.
        assertEquals("You", text(row(activity, 1), R.id.primaryName));
        assertEquals("Admin", text(row(activity, 1), R.id.memberTypeLabelTextView));
        assertEquals("Asha", text(row(activity, 2), R.id.primaryName));
    }

    @Test
    public void c13_anAdminMakesAndRemovesAnAdmin_bansUnbansAndRemovesAMember() throws Exception {
        adminWithAMember();
        MemberListActivity activity = openMembers();

        // Asha stays at row 2 for every step. The order matters: she must be an admin before
        // "Remove admin" and banned before "Unban" is offered.
        act(activity, 2, "Make admin");
        assertEquals(State.ADMIN, state().member(group.id, asha.id).type);
        assertEquals("Admin", text(row(activity, 2), R.id.memberTypeLabelTextView));
        act(activity, 2, "Remove admin");
        assertEquals(State.MEMBER, state().member(group.id, asha.id).type);
        act(activity, 2, "Ban");
        assertEquals(State.BANNED, state().member(group.id, asha.id).type);
        assertEquals("Banned", text(row(activity, 2), R.id.memberTypeLabelTextView));
        act(activity, 2, "Unban");
        assertEquals(State.MEMBER, state().member(group.id, asha.id).type);
        act(activity, 2, "Remove from group");
        assertEquals(State.DELETED, state().member(group.id, asha.id).type);
        // Removing Asha drops the count from 3 to 2, leaving the description and the admin.
        assertEquals(2, activity.mRecyclerView.getAdapter().getItemCount());
    }

    @Test
    public void c14_viewingAnotherMembersProfile() throws Exception {
        adminWithAMember();
        MemberListActivity activity = openMembers();

        row(activity, 2).performLongClick();
        ShadowAlertDialog menu = shadowOf(ShadowAlertDialog.getLatestAlertDialog());
        // In this menu, item 1 opens the member's profile, passing the Profile as JSON under
        // "gson".
        menu.clickOnItem(1);

        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(asha.id, new Gson().fromJson(intent.getStringExtra("gson"), Profile.class).getId());
        // Builds the profile screen from the Intent actually started, so it checks what the list
        // sent.
        ExternalProfileView profile = Robolectric.buildActivity(ExternalProfileView.class, intent).setup().get();
        assertEquals("Asha", ((TextView) profile.findViewById(R.id.externalProfileName)).getText().toString());
        assertEquals(state().account(asha.accountId).mobile, ((TextView) profile.findViewById(R.id.externalProfilePhone)).getText().toString());
    }

    private UpdateGroupNameActivity openRename() {
        Intent intent = new Intent(app, UpdateGroupNameActivity.class);
        intent.putExtra("active_profile_id", me.id);
        intent.putExtra("group_detail", SharedPref.getSpecificGroup(app, me.id, group.id));
        intent.putExtra("member_type", State.ADMIN);
        // The current name; the too-long test expects it unchanged after a rejected rename.
        intent.putExtra("title", "Physics 101");
        intent.putExtra("description", "");
        return Robolectric.buildActivity(UpdateGroupNameActivity.class, intent).setup().get();
    }

    @Test
    public void c15_renamingTheGroupOnTheStandInAndOnTheDevice() throws Exception {
        adminWithAMember();
        UpdateGroupNameActivity activity = openRename();

        ((EditText) activity.findViewById(R.id.etGroupName)).setText("Physics 102");
        ((EditText) activity.findViewById(R.id.descriptionEditTextview)).setText("Second term");
        activity.findViewById(R.id.updateButton).performClick();

        // The screen finishes only after the update succeeds.
        waitFor(() -> activity.isFinishing());
        assertEquals("Physics 102", state().group(group.id).name);
        assertEquals("Second term", state().group(group.id).desc);
        // The new name and description must reach both the server state and the device's stored
        // copies.
        assertEquals("Physics 102", SharedPref.getSpecificGroup(app, me.id, group.id).getName());
        assertEquals("Second term", SharedPref.getGroupDescription(app, group.id));
        Intent next = shadowOf(activity).getNextStartedActivity();
        // The started screen receives the renamed group under the same "group_detail" key.
        assertEquals("Physics 102", ((Group) next.getParcelableExtra("group_detail")).getName());
    }

    @Test
    public void aNameTheStandInFindsTooLongShowsNameTooLong() throws Exception {
        adminWithAMember();
        UpdateGroupNameActivity activity = openRename();

        ((EditText) activity.findViewById(R.id.etGroupName)).setText("A name far longer than any group name the server keeps");
        // The server is expected to refuse this length. The error appears on the field and the
        // stored name keeps its old value.
        activity.findViewById(R.id.updateButton).performClick();

        EditText name = activity.findViewById(R.id.etGroupName);
        // The error is set only after the server replies, so the test waits for it.
        waitFor(() -> name.getError() != null);
        assertEquals("The group name is too long", name.getError().toString());
        assertEquals("Physics 101", state().group(group.id).name);
    }
}
