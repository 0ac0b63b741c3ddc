/*
 * Lists the available download resolutions of a video in a fully expanded bottom sheet and leaves
 * selection handling to CourseVideoResolutionAdapter. openDialog puts the title, the
 * VideoFileModel list and an OfflineDataStoreModel into the arguments and sets the download
 * listener, and onCreate reads them back. setupDialog inflates the layout, forces the sheet open
 * and binds the views. It then builds the adapter with the list, dialog, listener and model, and
 * sorts the list by height from smallest to largest. Only the close icon is handled in this class.
 */
package com.belravan.fragments.offlinevideo;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.belravan.Belravan;
import com.belravan.R;
import com.belravan.adapter.course.CourseVideoResolutionAdapter;
import com.belravan.helper.encryptionhelper.VideoFileModel;
import com.belravan.model.offlinevideo.OfflineDataStoreModel;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

import java.util.ArrayList;
import java.util.Collections;

public class OfflineResolutionSheet extends BottomSheetDialogFragment {
    private static final String TAG = "OfflineResolutionSheet";
    Context context;
    public static final String ARG_TITLE = "arg_title";
    public static final String ARG_LIST = "arg_list";
    public static final String ARG_OFFLINE = "arg_offline";
    String title;
    String name;
    @BindView(R.id.res_recyclerview)
    RecyclerView mRecyclerview;
    @BindView(R.id.idTitle)
    TextView txtTitle;
    @BindView(R.id.img_close)
    ImageView imgClose;
    /**
     * Starts empty, so the adapter still gets a list when the sheet has no arguments; onCreate
     * replaces it with the list from the Bundle.
     */
    ArrayList<VideoFileModel> videoFileModelArrayList = new ArrayList<>();
    /**
     * Passed to the adapter rather than called here. It is not stored in the arguments, so it is
     * null after the framework recreates the sheet.
     */
    CourseVideoResolutionAdapter.VideoDownloadListener videoDownloadListener;
    CourseVideoResolutionAdapter mAdapter;
    OfflineDataStoreModel offlineDataStoreModel;

    public static void openDialog(FragmentManager fragmentManager, String tag, String title, ArrayList<VideoFileModel> videoList,
                                  OfflineDataStoreModel model, CourseVideoResolutionAdapter.VideoDownloadListener videoDownloadListener) {
        Bundle args = new Bundle();
        args.putString(ARG_TITLE, title);
        args.putParcelableArrayList(ARG_LIST, videoList);
        args.putParcelable(ARG_OFFLINE, model);
        OfflineResolutionSheet offlineResolutionSheet = new OfflineResolutionSheet();
        offlineResolutionSheet.setArguments(args);
        offlineResolutionSheet.setmListener(videoDownloadListener);
        offlineResolutionSheet.show(fragmentManager, tag);

    }

    @Override
    public void onCancel(DialogInterface dialogInterface) {
        super.onCancel(dialogInterface);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            title = getArguments().getString(ARG_TITLE);
            videoFileModelArrayList = getArguments().getParcelableArrayList(ARG_LIST);
            offlineDataStoreModel = getArguments().getParcelable(ARG_OFFLINE);


        }
    }

    @SuppressLint("RestrictedApi")
    @Override
    public void setupDialog(Dialog dialog, int style) {
        super.setupDialog(dialog, style);

        View contentView = View.inflate(getContext(), R.layout.video_down_res_sheet, null);
        dialog.setContentView(contentView);

        // design_bottom_sheet is the Material container that wraps the content. STATE_EXPANDED
        // with a peek height of 0 opens the sheet at full height instead of a partial peek.
        BottomSheetBehavior<FrameLayout> mBehavior = BottomSheetBehavior.from((FrameLayout) dialog.findViewById(R.id.design_bottom_sheet));
        mBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);
        mBehavior.setPeekHeight(0);

        ButterKnife.bind(this, contentView);
        // The application context from the Belravan singleton, not the fragment's own context, is
        // what the layout manager and the adapter receive.
        context = Belravan.getInstance().getApplicationContext();
        txtTitle.setText(title);
        // initRecyclerView must run before setData, because setData calls notifyDataSetChanged on
        // mAdapter.
        initRecyclerView();
        setData();

    }

    private void setData() {

        // Sorts ascending by height: for example, heights 720, 360, 1080 become 360, 720, 1080.
        Collections.sort(videoFileModelArrayList, (model, model1) -> Integer.valueOf(model.getHeight()).compareTo(Integer.valueOf(model1.getHeight())));
        mAdapter.notifyDataSetChanged();

    }

    private void initRecyclerView() {
        // getDialog() is cast to BottomSheetDialog, the dialog type BottomSheetDialogFragment
        // creates, and handed to the adapter together with the listener and the stored model.
        mAdapter = new CourseVideoResolutionAdapter(context, name, videoFileModelArrayList, (BottomSheetDialog) getDialog(), videoDownloadListener, offlineDataStoreModel);
        mRecyclerview.setHasFixedSize(true);
        mRecyclerview.setLayoutManager(new LinearLayoutManager(context));
        mRecyclerview.setAdapter(mAdapter);
    }


    @OnClick(R.id.img_close)
    void onImgCloseClick() {
        dismiss();
    }

    public void setmListener(CourseVideoResolutionAdapter.VideoDownloadListener videoDownloadListener) {
        this.videoDownloadListener = videoDownloadListener;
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
