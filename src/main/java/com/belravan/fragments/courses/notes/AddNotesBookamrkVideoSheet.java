/*
 * Shows a bottom sheet with a lecture's time mark and an editable note. openDialog packs the
 * lecture, the mark in milliseconds and any existing note into the fragment arguments; onCreate
 * reads them back and setupDialog fills the layout from them. The saved flag links the save button
 * to onDismiss: save sets it before dismissing, so onDismiss reports onCancel only when the sheet
 * closes some other way.
 */
package com.belravan.fragments.courses.notes;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentManager;

import com.belravan.R;
import com.belravan.model.course.CourseChapterLecture;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

import java.util.Locale;

/**
 * Sheet to write (or edit) a note at a time mark of a lecture. Save hands the text to the
 * listener; cancel, or closing the sheet, tells the listener so the player can play on.
 */
public class AddNotesBookamrkVideoSheet extends BottomSheetDialogFragment {
    /**
     * Argument keys: openDialog writes them and onCreate reads them back.
     */
    public static final String ARG_LEC = "arg_lec";
    public static final String ARG_MILLIS = "arg_millis";
    public static final String ARG_NOTE = "arg_note";

    private CourseChapterLecture lecture;
    private long millis;
    private String noteString;
    private AddNotesListener mListener;
    /**
     * Set by the save button just before dismiss, so onDismiss can tell a save from a cancel tap,
     * a back press or a swipe-away.
     */
    private boolean saved;

    public interface AddNotesListener {
        void onSave(CourseChapterLecture lecture, long millis, String note);

        void onCancel();
    }

    public static void openDialog(FragmentManager fragmentManager, String tag, CourseChapterLecture lecture, long millis,
                                  String noteString, AddNotesListener listener) {
        Bundle args = new Bundle();
        args.putParcelable(ARG_LEC, lecture);
        args.putLong(ARG_MILLIS, millis);
        args.putString(ARG_NOTE, noteString);
        AddNotesBookamrkVideoSheet sheet = new AddNotesBookamrkVideoSheet();
        sheet.setArguments(args);
        // The listener is kept in a field because AddNotesListener is neither Parcelable nor
        // Serializable, so it cannot go in the Bundle.
        sheet.mListener = listener;
        sheet.show(fragmentManager, tag);
    }

    /** The time mark as the player shows it: "m:ss", or "h:mm:ss" from an hour on. */
    public static String getCurrentPlaybackTime(long millis) {
        // Whole seconds, truncated. For example, 3725999 ms gives 3725 s, which takes the hour
        // branch as 1:02:05, and 65000 ms gives 65 s, shown as 1:05.
        long seconds = millis / 1000;
        if (seconds >= 3600) {
            // Locale.US keeps the digits Western whatever the device locale is.
            return String.format(Locale.US, "%d:%02d:%02d", seconds / 3600, (seconds % 3600) / 60, seconds % 60);
        }
        return String.format(Locale.US, "%d:%02d", seconds / 60, seconds % 60);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Selects a floating dialog style; the content view itself is attached later, in
        // setupDialog.
        setStyle(STYLE_NORMAL, R.style.DialogStyleFloat);
        lecture = getArguments().getParcelable(ARG_LEC);
        millis = getArguments().getLong(ARG_MILLIS);
        noteString = getArguments().getString(ARG_NOTE);
    }

    @SuppressLint("RestrictedApi")
    @Override
    public void setupDialog(Dialog dialog, int style) {
        super.setupDialog(dialog, style);
        View contentView = View.inflate(getContext(), R.layout.sheet_add_note, null);
        dialog.setContentView(contentView);
        ((TextView) contentView.findViewById(R.id.txt_note_time)).setText(getCurrentPlaybackTime(millis));
        EditText editNote = contentView.findViewById(R.id.edit_note);
        editNote.setText(noteString);
        contentView.findViewById(R.id.btn_note_save).setOnClickListener(v -> {
            saved = true;
            if (mListener != null) {
                // The note is trimmed before it is handed over, so whitespace alone reaches onSave
                // as an empty string.
                mListener.onSave(lecture, millis, editNote.getText().toString().trim());
            }
            dismiss();
        });
        // Cancel only dismisses; onDismiss then reports onCancel because saved is still false.
        contentView.findViewById(R.id.btn_note_cancel).setOnClickListener(v -> dismiss());
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        // onDismiss runs however the sheet closes, so each close without a save produces one
        // onCancel.
        if (!saved && mListener != null) {
            mListener.onCancel();
        }
    }
}
