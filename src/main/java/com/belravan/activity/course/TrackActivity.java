/*
 * Shows a course's name and its certificate's dispatch steps, one per line, from the Course and
 * CertificateStatus passed in the Intent. When the status has no steps, a fixed placeholder text
 * appears instead. The up arrow closes the screen.
 */
package com.belravan.activity.course;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MenuItem;
import android.widget.TextView;

import com.belravan.R;
import com.belravan.activity.BaseActivity;
import com.belravan.model.Group;
import com.belravan.model.certificate_status.CertificateStatus;
import com.belravan.model.course.Course;

/** Where the course's certificate is: its dispatch steps as the certificate status gave them. */
public class TrackActivity extends BaseActivity {

    private static final String KEY_COURSE = "KEY_COURSE";
    private static final String GROUP = "group";
    private static final String KEY_COURSE_TOKEN = "KEY_COURSE_TOKEN";
    private static final String KEY_CERTIFICATE_STATUS = "KEY_CERTIFICATE_STATUS";

    /**
     * Course and CertificateStatus are read back with getParcelableExtra, so they must go in as
     * Parcelables under these same keys.
     */
    public static Intent newInstance(Context context, Course course, Group group, String courseToken, CertificateStatus certificateStatus) {
        return new Intent(context, TrackActivity.class).putExtra(KEY_COURSE, course).putExtra(GROUP, group)
                .putExtra(KEY_COURSE_TOKEN, courseToken).putExtra(KEY_CERTIFICATE_STATUS, certificateStatus);
    }

    @Override
    public int getLayout() {
        return R.layout.activity_track;
    }

    @Override
    public void doSomethingBeforeInflatingLayout(Bundle savedInstanceState) {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Shows the up arrow that onOptionsItemSelected answers by finishing.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        Course course = getIntent().getParcelableExtra(KEY_COURSE);
        CertificateStatus status = getIntent().getParcelableExtra(KEY_CERTIFICATE_STATUS);
        ((TextView) findViewById(R.id.track_course)).setText(course.getName());
        // A null or empty track gives the track_no_steps text; otherwise the steps are joined with
        // newlines, so steps A and B show as A on one line and B below it.
        String[] steps = status.getData().getTrack();
        ((TextView) findViewById(R.id.track_steps)).setText(steps == null || steps.length == 0
                ? getString(R.string.track_no_steps) : TextUtils.join("\n", steps));
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
