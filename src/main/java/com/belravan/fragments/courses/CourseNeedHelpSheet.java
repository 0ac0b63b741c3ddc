/*
 * Shows a bottom sheet with a help topic and a message box. Send passes the topic, the typed text
 * and a subject built from the topic and the course name to the listener, then closes the sheet.
 * openSheet is the entry point: it stores the course and topic in the arguments and hands the
 * listener over directly as a field.
 */
package com.belravan.fragments.courses;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentManager;

import com.belravan.R;
import com.belravan.interfaces.SendGmailListener;
import com.belravan.model.Group;
import com.belravan.model.course.Course;
import com.belravan.model.course.CourseContent;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

/**
 * Asks for help with a topic of a course (kit delivery, certificate, internship, a request): the
 * user's words go to the SendGmailListener, which writes the support mail.
 */
public class CourseNeedHelpSheet extends BottomSheetDialogFragment {

    private static final String TAG = "CourseNeedHelpSheet";
    private static final String KEY_COURSE = "KEY_COURSE";
    private static final String KEY_TOPIC = "KEY_TOPIC";

    /**
     * Set only by openSheet and not kept in the arguments. If the sheet is recreated by the system
     * this field is null, and Send then only dismisses the sheet.
     */
    private SendGmailListener sendGmailListener;

    public static void openSheet(FragmentManager fm, String profileId, String groupId, Course course, CourseContent courseContent,
                                 Group group, SendGmailListener sendGmailListener, String topic) {
        CourseNeedHelpSheet sheet = new CourseNeedHelpSheet();
        Bundle args = new Bundle();
        args.putParcelable(KEY_COURSE, course);
        args.putString(KEY_TOPIC, topic);
        sheet.setArguments(args);
        sheet.sendGmailListener = sendGmailListener;
        sheet.show(fm, TAG);
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.sheet_course_need_help, container, false);
        // Course and topic are read from the arguments set by openSheet; the course must be
        // present because its name goes into the subject.
        Course course = getArguments().getParcelable(KEY_COURSE);
        String topic = getArguments().getString(KEY_TOPIC);
        ((TextView) view.findViewById(R.id.help_topic)).setText(topic);
        EditText message = view.findViewById(R.id.help_message);
        view.findViewById(R.id.help_send).setOnClickListener(v -> {
            String text = message.getText().toString();
            if (sendGmailListener != null) {
                // The typed text is passed twice, as the second and fourth arguments. The subject
                // string is formatted with the topic first and the course name second.
                sendGmailListener.sendGmail(topic, text, getString(R.string.course_help_subject, topic, course.getName()), text);
            }
            // The sheet is dismissed whether or not there was a listener to send to.
            dismiss();
        });
        return view;
    }
}
