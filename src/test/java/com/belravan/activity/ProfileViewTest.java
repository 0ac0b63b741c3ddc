/*
 * Tests the profile screen: renaming, a parent's child name, picking, uploading and removing a
 * picture, deleting a profile and switching to another. Dialogs are reached by fragment tag
 * through dialog, which waits until the fragment is added. Results are checked in three places:
 * the stub server state, the profiles stored in SharedPref and sticky EventBus events. Sticky
 * events are cleared after every test so one test's event cannot satisfy the next test's wait.
 */
package com.belravan.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.belravan.AppTestBase;
import com.belravan.Belravan;
import com.belravan.R;
import com.belravan.eventbus.ProfileNameChangeEvent;
import com.belravan.eventbus.ProfilePicChangeEvent;
import com.belravan.model.Profile;
import com.belravan.model.SharedPref;
import com.belravan.stubserver.State;
import com.belravan.stubserver.StubServer;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.awt.image.BufferedImage;
import java.io.File;

import javax.imageio.ImageIO;

import de.greenrobot.event.EventBus;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class ProfileViewTest extends AppTestBase {

    private State.Account account;

    @After
    public void forgetStickyEvents() {
        // Sticky events otherwise outlive the test. A leftover ProfilePicChangeEvent would make a
        // later wait pass at once.
        EventBus.getDefault().removeAllStickyEvents();
    }

    /** Signs in with a profile per role (the last one current) and opens its screen as the Settings tab's card does. */
    private ProfileView openProfile(int... roles) {
        account = signIn(roles);
        Profile current = SharedPref.getParsedProfileById(app, account.id, SharedPref.getCurrentProfile(app));
        Intent intent = new Intent(app, ProfileView.class).putExtra("gson", StubServer.GSON.toJson(current));
        return Robolectric.buildActivity(ProfileView.class, intent).setup().get();
    }

    private State.Profile profile(int index) {
        // The tests rely on this index following the order of roles passed to signIn; with
        // STUDENT, TEACHER, index 1 is the teacher.
        return state().profilesOf(account.id).get(index);
    }

    private Profile stored(State.Profile profile) {
        // Gives null once the profile is no longer stored, as the deletion test checks.
        return SharedPref.getParsedProfileById(app, account.id, profile.id);
    }

    /** The dialog fragment shown with the tag, once it is up. */
    private Dialog dialog(Activity activity, String tag) throws Exception {
        androidx.fragment.app.FragmentManager fm = ((ProfileView) activity).getSupportFragmentManager();
        // Showing a dialog fragment is committed asynchronously, so the lookup is retried until
        // the tag is found.
        waitFor(() -> fm.findFragmentByTag(tag) != null);
        return ((DialogFragment) fm.findFragmentByTag(tag)).getDialog();
    }

    private static String text(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    @Test
    public void p3_renameReachesTheStandInTheStoredProfileAndTheEvent() throws Exception {
        ProfileView activity = openProfile(State.STUDENT);
        // idEdit is tapped twice: the first tap opens the name for editing and the second submits
        // it.
        activity.findViewById(R.id.idEdit).performClick();
        ((EditText) activity.findViewById(R.id.idProfileName)).setText("Asha Rao");
        activity.findViewById(R.id.idEdit).performClick();

        // Saving is asynchronous. The test waits on the stored profile, then checks the server
        // copy and the sticky event.
        waitFor(() -> "Asha Rao".equals(stored(profile(0)).getProfileName()));
        assertEquals("Asha Rao", profile(0).name);
        ProfileNameChangeEvent event = EventBus.getDefault().getStickyEvent(ProfileNameChangeEvent.class);
        assertEquals(profile(0).id, event.getPid());
        assertEquals("Asha Rao", event.getName());
    }

    @Test
    public void p3_childRenameOfAParentReachesTheStandInAndTheStoredProfile() throws Exception {
        ProfileView activity = openProfile(State.PARENT);
        assertTrue(activity.findViewById(R.id.idChildName).isShown());
        activity.findViewById(R.id.idEdit).performClick();
        ((EditText) activity.findViewById(R.id.idChildName)).setText("Meera");
        activity.findViewById(R.id.idEdit).performClick();

        waitFor(() -> "Meera".equals(stored(profile(0)).getChildName()));
        assertEquals("Meera", profile(0).childName);
        // A child rename leaves the parent's own name at the value it had after sign-in.
        assertEquals("Profile 2", profile(0).name);
    }

    /** Picks a picture in the photo options and crops it, as the picker and android-crop answer. */
    private void pickAndCropAPicture(ProfileView activity) throws Exception {
        ShadowActivity shadow = shadowOf(activity);
        activity.findViewById(R.id.imgEditImage).performClick();
        Dialog options = dialog(activity, "EPP");
        // With no picture set, the remove entry is expected to be hidden.
        assertFalse(options.findViewById(R.id.idRemoveUpdate).isShown());
        options.findViewById(R.id.idUpdatePhoto).performClick();

        Intent pick = shadow.getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        File picked = new File(activity.getCacheDir(), "picked.jpg");
        // A real 600x400 JPEG is written so the app has a readable file behind the picked Uri.
        ImageIO.write(new BufferedImage(600, 400, BufferedImage.TYPE_INT_RGB), "jpg", picked);
        shadow.receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
        Intent crop = shadow.getNextStartedActivityForResult().intent;
        // The crop request names its output file in EXTRA_OUTPUT. The test writes a 400x400 image
        // there and then answers RESULT_OK.
        Uri cropped = crop.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        ImageIO.write(new BufferedImage(400, 400, BufferedImage.TYPE_INT_RGB), "jpg", new File(cropped.getPath()));
        shadow.receiveResult(crop, Activity.RESULT_OK, new Intent().putExtra(MediaStore.EXTRA_OUTPUT, cropped));
    }

    @Test
    public void p4_pickedPictureIsCroppedUploadedAcknowledgedAndStored() throws Exception {
        ProfileView activity = openProfile(State.STUDENT);

        pickAndCropAPicture(activity);

        waitFor(() -> EventBus.getDefault().getStickyEvent(ProfilePicChangeEvent.class) != null);
        // The file name is the last path segment of the server profile's picture URL, e.g. "x.jpg"
        // from ".../files/x.jpg".
        String name = profile(0).pic.substring(profile(0).pic.lastIndexOf('/') + 1);
        assertTrue(state().file(name).data.length > 0);
        assertEquals(profile(0).pic, stored(profile(0)).getPic());
        assertEquals(profile(0).pic, EventBus.getDefault().getStickyEvent(ProfilePicChangeEvent.class).getPicUrl());
    }

    @Test
    public void p4_aRefusedUploadDeletesTheTemporaryPicture() throws Exception {
        ProfileView activity = openProfile(State.STUDENT);
        String profileId = profile(0).id;
        // The profile is removed from the server state before uploading, so the upload is refused.
        state().removeProfile(profileId);

        pickAndCropAPicture(activity);

        // Waits until the upload for this profile id reaches the server and the progress dialog
        // closes. Only then is the temporary file checked.
        waitFor(() -> server.requests().stream().anyMatch(r -> r.path.equals("/PROFILEPIC_UPLOAD") && profileId.equals(r.param("p_id"))));
        waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
        assertFalse(Belravan.getTemporaryProfilePicFile(app, profileId).exists());
    }

    @Test
    public void p5_removedPictureIsClearedOnTheStandInAndStored() throws Exception {
        account = signIn(State.STUDENT);
        // The picture is set on the server profile and the same list is stored locally, so the
        // screen opens with a picture to remove.
        profile(0).pic = server.baseUrl() + "/files/old.jpg";
        SharedPref.setProfile(app, account.id, StubServer.GSON.toJson(state().profilesOf(account.id)));
        ProfileView activity = Robolectric.buildActivity(ProfileView.class).setup().get();
        activity.findViewById(R.id.imgEditImage).performClick();

        // Clears any earlier sticky picture event so the wait below passes only on the event the
        // removal posts.
        EventBus.getDefault().removeStickyEvent(ProfilePicChangeEvent.class);
        dialog(activity, "EPP").findViewById(R.id.idRemoveUpdate).performClick();

        waitFor(() -> EventBus.getDefault().getStickyEvent(ProfilePicChangeEvent.class) != null);
        // A removed picture is stored as an empty string locally, on the server and in the event.
        assertEquals("", stored(profile(0)).getPic());
        assertEquals("", profile(0).pic);
        assertEquals("", EventBus.getDefault().getStickyEvent(ProfilePicChangeEvent.class).getPicUrl());
    }

    @Test
    public void p4_p5_thePictureOptionsDoNotStayOpenDeadAfterARotation() throws Exception {
        account = signIn(State.STUDENT);
        ActivityController<ProfileView> screen = Robolectric.buildActivity(ProfileView.class).setup();
        screen.get().findViewById(R.id.imgEditImage).performClick();
        dialog(screen.get(), "EPP");

        // Recreating simulates a configuration change. The tagged options fragment must not come
        // back.
        screen.recreate();
        shadowOf(getMainLooper()).idle();

        assertNull(screen.get().getSupportFragmentManager().findFragmentByTag("EPP"));
    }

    @Test
    public void p6_theLastProfileIsNotDeleted() throws Exception {
        ProfileView activity = openProfile(State.STUDENT);

        activity.findViewById(R.id.deleteProfileButton).performClick();

        // With a single profile, a message dialog replaces the deletion and the profile stays
        // stored.
        assertEquals(app.getString(R.string.last_profile_cannot_delete_body), text(dialog(activity, "CDP"), R.id.idMessage));
        assertNotNull(stored(profile(0)));
    }

    @Test
    public void p6_aProfileWithGroupsIsNotDeleted() throws Exception {
        ProfileView activity = openProfile(State.STUDENT, State.TEACHER);
        State.Group group = state().addGroup("Physics 101", 0);
        // The group is added to profile 1, the current teacher, so deleting it is refused.
        SharedPref.addGroup(app, profile(1).id, StubServer.GSON.toJson(group), true);

        activity.findViewById(R.id.deleteProfileButton).performClick();

        assertEquals(app.getString(R.string.group_already_joined_body), text(dialog(activity, "CDP"), R.id.idMessage));
    }

    @Test
    public void p6_confirmedDeletionRemovesTheProfileAndOpensTheHomeWithTheOther() throws Exception {
        // The last role is current, so the teacher at profile(1) is the one deleted and the
        // student remains.
        ProfileView activity = openProfile(State.STUDENT, State.TEACHER);
        State.Profile student = profile(0);
        String teacherId = profile(1).id;
        activity.findViewById(R.id.deleteProfileButton).performClick();

        // The right button confirms the deletion.
        dialog(activity, "JORDAN").findViewById(R.id.idRightButton).performClick();

        waitFor(activity::isFinishing);
        assertNull(state().profile(teacherId));
        assertNull(SharedPref.getParsedProfileById(app, account.id, teacherId));
        // After the deletion, the remaining student profile becomes current.
        assertEquals(student.id, SharedPref.getCurrentProfile(app));
        assertEquals(GroupActivityMain.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void p7_aProfileOfTheListBecomesCurrentAndTheHomeOpens() throws Exception {
        ProfileView activity = openProfile(State.STUDENT, State.TEACHER);
        activity.findViewById(R.id.idSwitchProfile).performClick();
        Intent listIntent = shadowOf(activity).getNextStartedActivity();
        ProfileListActivity list = Robolectric.buildActivity(ProfileListActivity.class, listIntent).setup().get();
        androidx.recyclerview.widget.RecyclerView rows = list.findViewById(R.id.listProfiles);
        // The list is measured and laid out so it creates its row views; getChildAt would give
        // null otherwise.
        rows.measure(0, 0);
        rows.layout(0, 0, 1000, 1000);

        // The header shows the current teacher profile, and the list holds only the other profile.
        assertEquals("Profile 1", ((TextView) list.findViewById(R.id.currentProfileName)).getText().toString());
        assertEquals(1, rows.getAdapter().getItemCount());
        assertEquals("Profile 0", ((TextView) rows.getChildAt(0).findViewById(R.id.primaryName)).getText().toString());
        rows.getChildAt(0).performClick();

        // Tapping the student row makes it current and opens the home screen.
        assertEquals(profile(0).id, SharedPref.getCurrentProfile(app));
        assertEquals(GroupActivityMain.class.getName(), shadowOf(list).getNextStartedActivity().getComponent().getClassName());
    }
}
