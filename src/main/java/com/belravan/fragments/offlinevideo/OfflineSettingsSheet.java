/*
 * Shows offline video settings: the chosen download quality and a progress bar comparing the space
 * used by downloaded videos with free external storage. It also offers quality and delete-all
 * actions, which go to a SettingsSheetListener. openSheet stores a key in the arguments and sets
 * the listener, and onCreate reads the key. setupDialog inflates the layout, binds the views and
 * calls setAvailableData, which measures both sizes in whole megabytes and writes the labels. Each
 * action calls the listener, if one is set, and then dismisses.
 */
package com.belravan.fragments.offlinevideo;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.StatFs;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentManager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.belravan.Belravan;
import com.belravan.R;
import com.belravan.helper.encryptionhelper.InitialiazeEncryption;
import com.belravan.model.SharedPref;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

import java.io.File;

import me.zhanghai.android.materialprogressbar.MaterialProgressBar;

public class OfflineSettingsSheet extends BottomSheetDialogFragment {

    private static final String TAG = "OfflineSettingsSheet";
    public static final String ARG_OPTIONS = "arg_options";
    @BindView(R.id.cons_quality)
    ConstraintLayout consQuality;
    @BindView(R.id.cons_delete_all)
    ConstraintLayout consDeleteAll;
    @BindView(R.id.txt_quality)
    TextView txtQuality;
    @BindView(R.id.progress_storage)
    MaterialProgressBar progressStorage;
    @BindView(R.id.txt_used)
    TextView txtUsed;
    @BindView(R.id.txt_free)
    TextView txtFree;
    String fileKey;
    Context context;
    /**
     * Not saved in the Bundle, so it can be null after the framework recreates the sheet; both
     * click handlers check for that.
     */
    SettingsSheetListener mListener;

    public interface SettingsSheetListener {
        void onQuality();

        void onDeleteAll();

    }

    public static void openSheet(FragmentManager fragmentManager, String key, String tag, SettingsSheetListener settingsDeleteListener) {
        Bundle args = new Bundle();
        args.putString(ARG_OPTIONS, key);
        OfflineSettingsSheet settingsSheet = new OfflineSettingsSheet();
        settingsSheet.setArguments(args);
        settingsSheet.setmListener(settingsDeleteListener);
        settingsSheet.show(fragmentManager, tag);

    }

    @Override
    public void onCancel(DialogInterface dialogInterface) {
        super.onCancel(dialogInterface);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            fileKey = getArguments().getString(ARG_OPTIONS);

        }
    }


    @SuppressLint("RestrictedApi")
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR2)
    @Override
    public void setupDialog(Dialog dialog, int style) {
        super.setupDialog(dialog, style);

        View contentView = View.inflate(getContext(), R.layout.offline_settings_sheet, null);
        dialog.setContentView(contentView);
        // Application context from the Belravan singleton, later passed to SharedPref in
        // setAvailableData.
        context = Belravan.getInstance().getApplicationContext();
        ButterKnife.bind(this, contentView);

        setAvailableData();


    }

    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR2)
    private void setAvailableData() {

        String resStr = SharedPref.getVideoDownloadResoltion(context);
        // An empty stored value is shown as "Ask each time" instead of a blank label.
        txtQuality.setText(resStr.isEmpty() ? "Ask each time" : resStr);

        File offlineFolder = new File(InitialiazeEncryption.VIDEO_ENCRYPT_FILE_PATH);
        // All sizes from here on are whole megabytes: the downloads folder, the free space, and
        // their sum.
        long folderSize = getOfflineDownloadsFolderSize(offlineFolder);

        long avilSize = getTotalFreeStorage();

        long totalSize = getTotalSize(avilSize, folderSize);

        // The bar's maximum is used plus free space, so the filled part is the downloads' share of
        // the combined space. For example, 512 MB used and 1536 MB free give a maximum of 2048 and
        // progress of 512, one quarter.
        progressStorage.setMax((int) totalSize);
        progressStorage.setProgress((int) folderSize);

        // More than three digits of megabytes is shown in gigabytes
        String freeStr = (long) (Math.log10(avilSize) + 1) > 3 ? String.format("%.2f GB free", avilSize / 1024f) : String.format("%d MB free", avilSize);
        // The truncated log10(n)+1 is the digit count of n, and the free label uses the same test.
        // 999 gives 3 and prints "999 MB used", while 1000 gives 4 and prints "0.98 GB used"
        // (1000/1024). A size of 0 makes log10 negative infinity, stays below 4, and prints "0 MB
        // used".
        String usedStr = (long) (Math.log10(folderSize) + 1) > 3 ? String.format("%.2f GB used", folderSize / 1024f) : String.format("%d MB used", folderSize);

        txtUsed.setText(usedStr);
        txtFree.setText(freeStr);

    }

    @OnClick(R.id.cons_quality)
    void onConsQualityClick() {
        if (mListener != null) {
            mListener.onQuality();
        }
        // Dismissal comes after the callback, so the listener runs while the sheet is still
        // attached.
        dismiss();
    }


    @OnClick(R.id.cons_delete_all)
    void onDeleteAllClick() {
        if (mListener != null) {
            mListener.onDeleteAll();
        }
        // The sheet closes whether or not a listener was set.
        dismiss();
    }


    public void setmListener(SettingsSheetListener mListener) {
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


    // Free external storage in megabytes
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR2)
    private long getTotalFreeStorage() {
        // The available block count times the block size gives the bytes the app can use on the
        // external storage volume.
        StatFs stat = new StatFs(Environment.getExternalStorageDirectory().getPath());
        long bytesAvailable = stat.getBlockSizeLong() * stat.getAvailableBlocksLong();
        // Integer division truncates, so 1.9 MB free reads as 1.
        long megAvailable = bytesAvailable / (1024 * 1024);

        return megAvailable;
    }

    // Size of the file or folder tree in megabytes
    private long getOfflineDownloadsFolderSize(File folders) {
        long length = 0;

        // A directory adds its plain files in bytes and recurses into anything else, and a plain
        // file counts its own length. A path that is neither, such as a missing folder, gives 0.
        if (folders.isDirectory()) {
            File[] files = folders.listFiles();
            // listFiles returns null when the folder cannot be listed, and that case counts as
            // empty.
            if (files != null) {
                for (File file : files) {
                    if (file.isFile()) {
                        length += file.length();
                    } else {
                        // The recursive call returns whole megabytes, so it is scaled back to
                        // bytes before adding. A subfolder holding 1.5 MB therefore adds 1048576
                        // bytes.
                        length += getOfflineDownloadsFolderSize(file) * (1024 * 1024);
                    }
                }
            }
        } else if (folders.isFile()) {
            length += folders.length();
        }
        // The final division truncates to megabytes: 3,000,000 bytes gives 2.
        return length / (1024 * 1024);
    }

    /**
     * Sum in megabytes, used as the progress bar maximum.
     */
    private long getTotalSize(long availableSize, long folderSize) {
        return availableSize + folderSize;
    }


}
