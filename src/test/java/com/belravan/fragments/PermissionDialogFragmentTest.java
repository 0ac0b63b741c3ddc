/*
 * Checks that the permission rationale dialog shows the label it was given and, when its positive
 * button is clicked, asks the host for exactly the permissions it was built with. The host is a
 * bare AppCompatActivity with no grants, and the main looper is idled after showing and after
 * clicking so that the dialog exists and the request is recorded before the assertions read them.
 */
package com.belravan.fragments;

import android.Manifest;
import android.content.DialogInterface;
import android.os.Looper;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.belravan.AppTestBase;

import org.junit.Test;
import org.robolectric.Robolectric;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class PermissionDialogFragmentTest extends AppTestBase {

    @Test
    public void x4_rationaleNamesThePermissionsAndAsksForThemOnAllow() {
        String[] permissions = {Manifest.permission.WRITE_EXTERNAL_STORAGE};
        AppCompatActivity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        // Precondition: storage is not granted on a fresh host, so the dialog is actually needed.
        assertFalse(PermissionDialogFragment.arePermissionsGranted(host, permissions));
        PermissionDialogFragment fragment = PermissionDialogFragment.newInstance(permissions, new String[]{"STORAGE"});

        fragment.show(host.getSupportFragmentManager(), "permissiondialog");
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog dialog = (AlertDialog) fragment.getDialog();
        // The message view must mention the label "STORAGE" passed to newInstance, not the raw
        // permission name.
        assertTrue(((TextView) dialog.findViewById(android.R.id.message)).getText().toString().contains("STORAGE"));
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        // The last request on the shadow activity must equal the input array, element by element
        // and in order.
        assertArrayEquals(permissions, shadowOf(host).getLastRequestedPermission().requestedPermissions);
    }
}
