/*
 * Builds a dialog that lists readable permission names and, when the user taps Allow, asks the
 * system for the matching platform permissions under REQUEST_CODE_PERMISSIONS, so the answer
 * arrives in the host activity's permission result callback. newInstance stores both arrays in the
 * fragment arguments, and onCreateDialog reads them back from there. arePermissionsGranted is a
 * static check that lets a caller find out beforehand whether every permission is already held.
 */
package com.belravan.fragments;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.DialogFragment;

import com.belravan.R;

/**
 * Says which permissions the app needs (by their names, e.g. "STORAGE") and, on Allow, asks the
 * system for them. Shown with the tag "permissiondialog".
 */
public class PermissionDialogFragment extends DialogFragment {

    /**
     * These are argument keys: the arrays are kept in the arguments Bundle rather than in fields,
     * so they are still there when the fragment is recreated.
     */
    private static final String ARG_PERMISSIONS = "permissions";
    private static final String ARG_PERMISSION_NAMES = "permission_names";
    /**
     * The activity sees this value in its permission result callback and uses it to tell this
     * request apart from any others it makes.
     */
    public static final int REQUEST_CODE_PERMISSIONS = 1;

    public static PermissionDialogFragment newInstance(String[] permissions, String[] permissionNames) {
        PermissionDialogFragment fragment = new PermissionDialogFragment();
        Bundle args = new Bundle();
        args.putStringArray(ARG_PERMISSIONS, permissions);
        args.putStringArray(ARG_PERMISSION_NAMES, permissionNames);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Returns true only if every permission is granted, and stops at the first one that is not. An
     * empty array returns true.
     */
    public static boolean arePermissionsGranted(AppCompatActivity activity, String[] permissions) {
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        final String[] permissions = requireArguments().getStringArray(ARG_PERMISSIONS);
        // The names are joined with ", ", so {"STORAGE", "CAMERA"} appears in the message as
        // "STORAGE, CAMERA".
        String names = TextUtils.join(", ", requireArguments().getStringArray(ARG_PERMISSION_NAMES));
        // Cancel has no listener, so it only closes the dialog and nothing is requested.
        return new AlertDialog.Builder(requireActivity())
                .setTitle(R.string.permission_dialog_title)
                .setMessage(getString(R.string.permission_dialog_message, names))
                .setPositiveButton(R.string.permission_dialog_allow, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The request goes through the activity, not the fragment, so the result
                        // is delivered to the activity's callback with request code 1.
                        ActivityCompat.requestPermissions(requireActivity(), permissions, REQUEST_CODE_PERMISSIONS);
                    }
                })
                .setNegativeButton(R.string.permission_dialog_cancel, null)
                .create();
    }
}
