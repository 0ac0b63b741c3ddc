/*
 * Base for the graduation upload steps. The Upload button opens a file picker; the chosen file is
 * copied into the cache and its path is passed to onPicked, which subclasses send on to the
 * activity to start the upload. Progress and results arrive on the EventBus as UploadEvents, and
 * only those with this step's callingType are handled. A successful result's message becomes the
 * new uploaded URL and is passed to onUploaded. The fragment stays registered on the bus from
 * onCreate to onDestroy, and Download passes the current URL to onDownload.
 */
package com.belravan.fragments.courses;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.belravan.Belravan;
import com.belravan.R;
import com.belravan.eventbus.UploadEvent;
import com.belravan.helper.course.PickedFile;
import com.belravan.model.course.CourseGraduationStatus;

import de.greenrobot.event.EventBus;

import java.io.File;

/**
 * The two upload steps of graduation (identity, photo): the file the user picks goes to the
 * activity for CourseUploadService; CourseUploadService's UploadEvent of this step's callingType
 * shows progress, and its mask URL is handed back to the activity. Download fetches what was
 * uploaded before.
 */
public abstract class GraduationUploadFragment extends Fragment {

    /**
     * Request code used to recognise the picker's result in onActivityResult.
     */
    private static final int REQUEST_PICK = 401;

    private TextView file, progress;
    /**
     * URL of the current upload: the stored value at first, then replaced by the mask URL of each
     * successful upload. Download uses this value.
     */
    private String uploaded;

    /** CourseUploadService's callingType of this step. */
    abstract int callingType();

    abstract int title();

    /** What the details hold for this step (a URL), or null. */
    abstract String stored(CourseGraduationStatus.CourseGraduationDataEntity.DetailsEntity details);

    abstract void onPicked(String[] paths);

    abstract void onUploaded(String maskUrl);

    abstract void onDownload(String url);

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered for the fragment's whole life, not only while its view exists, so events can
        // arrive when there is no view; onEventMainThread checks getView for this case.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_graduation_upload, container, false);
        CourseGraduationStatus status = getArguments().getParcelable(GraduationTextFragment.KEY_STATUS);
        ((TextView) view.findViewById(R.id.graduation_title)).setText(title());
        file = view.findViewById(R.id.graduation_file);
        progress = view.findViewById(R.id.graduation_progress);
        // The file label shows this URL until a file is picked, and then shows the picked file's
        // name.
        uploaded = status.getData().getDetails() == null ? null : stored(status.getData().getDetails());
        file.setText(uploaded);
        // The picker accepts any MIME type.
        view.findViewById(R.id.graduation_upload).setOnClickListener(v -> startActivityForResult(PickedFile.pickIntent("*/*"), REQUEST_PICK));
        view.findViewById(R.id.graduation_download).setOnClickListener(v -> {
            if (uploaded != null) {
                onDownload(uploaded);
            }
        });
        return view;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled picks, other request codes and results without data are ignored, and so is a
        // file that could not be copied (null).
        if (requestCode == REQUEST_PICK && resultCode == Activity.RESULT_OK && data != null) {
            File picked = PickedFile.copyToCache(getContext(), data.getData());
            if (picked != null) {
                file.setText(picked.getName());
                // Passed as an array of one path, because the activity callbacks take a list of
                // paths.
                onPicked(new String[]{picked.getPath()});
            }
        }
    }

    public void onEventMainThread(UploadEvent event) {
        // Events for the other upload step travel on the same bus and are skipped by callingType.
        // Events that arrive after the view is gone are skipped too, because the labels belong to
        // that view.
        if (event.getCallingType() != callingType() || getView() == null) {
            return;
        }
        // There are three cases. A failure clears the progress label and shows the message as an
        // error. A success with no message is a progress update that shows the progress value. A
        // success with a message means the upload is complete, and the message is the mask URL.
        if (!event.isSuccess()) {
            progress.setText(null);
            Belravan.showErrorSnackBar(getActivity(), event.getMessage());
        } else if (event.getMessage() == null) {
            progress.setText(getString(R.string.course_upload_progress, event.getProgress()));
        } else {
            progress.setText(null);
            uploaded = event.getMessage();
            onUploaded(uploaded);
        }
    }
}
