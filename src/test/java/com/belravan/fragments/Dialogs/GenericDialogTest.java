/*
 * Shows a two-button GenericDialog in a bare AppCompatActivity. It checks that the title and right
 * button carry the texts given to newDoubleButtonDialog, and that tapping the right button calls
 * genericRightButtonClick once and nothing else.
 */
package com.belravan.fragments.Dialogs;

import android.app.Dialog;
import android.os.Looper;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.belravan.AppTestBase;
import com.belravan.R;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

public class GenericDialogTest extends AppTestBase {

    @Test
    public void x1_twoButtonDialogShowsItsTextsAndReportsTheTappedButton() {
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        // The app theme is applied before show(), so the dialog is built under it.
        activity.setTheme(R.style.AppTheme);
        GenericDialog dialog = GenericDialog.newDoubleButtonDialog("Leave?", "You will stop getting messages", "No", "Yes");
        List<String> taps = new ArrayList<>();
        dialog.setButtonClickListener(new GenericDialog.OnDualButtonClickListener() {
            @Override
            public void genericLeftButtonClick(Dialog d) {
                taps.add("left");
            }

            @Override
            public void genericRightButtonClick(Dialog d) {
                taps.add("right");
                // Dismissal is done by this listener itself.
                d.dismiss();
            }
        });
        dialog.show(activity.getSupportFragmentManager(), "generic");
        // DialogFragment.show commits its transaction asynchronously, so the looper is idled
        // before getDialog() is read.
        shadowOf(Looper.getMainLooper()).idle();

        Dialog shown = dialog.getDialog();
        assertEquals("Leave?", ((TextView) shown.findViewById(R.id.idTitle)).getText().toString());
        assertEquals("Yes", ((TextView) shown.findViewById(R.id.idRightButton)).getText().toString());
        shown.findViewById(R.id.idRightButton).performClick();
        assertEquals(1, taps.size());
        assertEquals("right", taps.get(0));
    }
}
