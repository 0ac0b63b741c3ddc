/*
 * Drives the app screen by screen. It builds the launcher activity and prints its visible texts
 * and any new dialog. It then waits up to about three seconds for the next activity start and
 * builds that one, and it ends when none comes. In the signed-in state, the account's first
 * profile is put in two groups, both on the server and in SharedPref, before launch.
 */
package com.belravan;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.belravan.model.SharedPref;
import com.belravan.stubserver.State;
import com.belravan.stubserver.StubServer;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

/**
 * The README's start command (not a test: surefire's default names leave it out). The backend
 * stand-in beside the app's launcher under Robolectric, Application = Belravan; -Dstate=fresh (a
 * new install) or -Dstate=signed-in (a stored account with profiles and groups, as a login leaves
 * them). Follows the route for a few seconds and prints each screen that comes up and its texts.
 */
public class StartApp extends AppTestBase {

    @Test
    public void start() throws Exception {
        if ("signed-in".equals(System.getProperty("state", "fresh"))) {
            State.Account account = signIn(State.STUDENT);
            State.Profile profile = state().profilesOf(account.id).get(0);
            for (String name : new String[]{"Maths 8", "Physics 101"}) {
                State.Group group = state().addGroup(name, 2);
                state().addMember(group.id, profile.id, State.MEMBER);
                SharedPref.addGroup(app, profile.id, StubServer.GSON.toJson(group), true);
                SharedPref.setGroupMemberType(app, profile.id, group.id, State.MEMBER);
            }
        }
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // Each pass builds the activity named by the intent's component. asSubclass throws
        // ClassCastException if that class is not an Activity.
        while (intent != null) {
            Activity screen = Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName())
                    .asSubclass(Activity.class), intent).setup().get();
            shadowOf(getMainLooper()).idle();
            print(screen);
            intent = null;
            // Runs up to 30 rounds of 100 ms on the main looper, each followed by a 100 ms sleep.
            // An intent with no component is printed and skipped, not built. A null result keeps
            // the loop waiting.
            for (int i = 0; i < 30 && intent == null; i++) {
                shadowOf(getMainLooper()).idleFor(Duration.ofMillis(100));
                Thread.sleep(100);
                Intent next = shadowOf(app).getNextStartedActivity();
                if (next != null && next.getComponent() == null) {
                    System.out.println("  asks the system: " + next.getAction());
                } else {
                    intent = next;
                }
            }
        }
    }

    /**
     * The dialog printed last, so a dialog still showing on the next screen is not printed twice.
     */
    private Dialog printed;

    private void print(Activity screen) {
        System.out.println("screen: " + screen.getClass().getSimpleName() + " " + texts(screen.getWindow().getDecorView()));
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing() && dialog != printed) {
            System.out.println("  dialog: " + texts(dialog.getWindow().getDecorView()));
            printed = dialog;
        }
    }

    private static List<String> texts(View view) {
        List<String> texts = new ArrayList<>();
        // Only shown TextViews with non-empty text are collected, in depth-first order of the view
        // tree.
        if (view instanceof TextView && view.isShown() && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts.addAll(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return texts;
    }
}
