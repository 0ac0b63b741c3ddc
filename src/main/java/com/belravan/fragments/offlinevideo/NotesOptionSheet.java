/*
 * Shows a bottom sheet with an edit action and a delete action, and passes the tapped one to a
 * caller-supplied DialogListener. A caller uses openDialog, which builds the fragment, hands it
 * the listener through setmListener and shows it. onCreate applies the floating style, and
 * setupDialog inflates the layout and binds the two click handlers. Each handler calls the
 * listener, then dismisses the sheet.
 */
package com.belravan.fragments.offlinevideo;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentManager;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.belravan.R;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

public class NotesOptionSheet extends BottomSheetDialogFragment {

    /**
     * Kept only in memory, not in the arguments Bundle, so a sheet the framework recreates from
     * saved state has a null listener; the click handlers check for that.
     */
    DialogListener mListener;
    public interface DialogListener
    {
        void onEdit();
        void onDelete();

    }

    private static final String TAG = "NotesOptionSheet";



    public static void openDialog(FragmentManager fragmentManager, DialogListener dialogListener) {
        Bundle args = new Bundle();
        NotesOptionSheet optionSheet = new NotesOptionSheet();
        optionSheet.setArguments(args);
        optionSheet.setmListener(dialogListener);
        optionSheet.show(fragmentManager, optionSheet.getTag());

    }
    @Override
    public void onCancel(DialogInterface dialogInterface) {
        super.onCancel(dialogInterface);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The style has to be set in onCreate, before the dialog is built, for the sheet to pick
        // it up.
        setStyle(STYLE_NORMAL, R.style.DialogStyleFloat);
        if (getArguments() != null) {

        }
    }


    @SuppressLint("RestrictedApi")
    @Override
    public void setupDialog(Dialog dialog, int style) {
        super.setupDialog(dialog, style);

        View contentView = View.inflate(getContext(), R.layout.sheet_notes_delete, null);
        dialog.setContentView(contentView);
        // Binding after setContentView wires cons_edit to onEditClick and cons_delete to
        // onDeleteClick; without it, taps do nothing.
        ButterKnife.bind(this,contentView);

    }

    @OnClick(R.id.cons_edit)
    void onEditClick() {
        if (mListener != null) {
            mListener.onEdit();
        }
        // Dismissal runs whether or not a listener is set, so a tap always closes the sheet.
        dismiss();
    }

    @OnClick(R.id.cons_delete)
    void onDeleteClick() {
        if (mListener != null) {
            mListener.onDelete();
        }
        dismiss();
    }


    public void setmListener(DialogListener mListener) {
        this.mListener = mListener;
    }


    private BottomSheetBehavior.BottomSheetCallback mBottomSheetBehaviorCallback = new BottomSheetBehavior.BottomSheetCallback() {

        @Override
        public void onStateChanged(@NonNull View bottomSheet, int newState) {
            if (newState == BottomSheetBehavior.STATE_HIDDEN) {
                dismiss();
            }
        }

        @Override
        public void onSlide(@NonNull View bottomSheet, float slideOffset) {

        }
    };
}
