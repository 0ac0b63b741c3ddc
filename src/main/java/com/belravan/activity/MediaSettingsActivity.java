/*
 * Lets the user choose which media types (images, audio, documents) may download over Wi-Fi and
 * which over mobile data, and opens the offline-download settings. Each of the six switches writes
 * "1" or "0" to its own SharedPref key as soon as it is toggled. updateChecks reads those six
 * values back and rebuilds a comma-separated summary for each network. onCreate calls it once with
 * true so that it also ticks the switches, and each section calls it again when collapsed. The
 * offline row first requests storage permissions through Dexter and only then shows a sheet for
 * deleting all offline downloads or picking a download quality.
 */
package com.belravan.activity;

import android.Manifest;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.belravan.Belravan;
import com.belravan.R;
import com.belravan.fragments.offlinevideo.OfflineDialogPrompt;
import com.belravan.fragments.offlinevideo.OfflineResolutionSheet;
import com.belravan.fragments.offlinevideo.OfflineSettingsSheet;
import com.belravan.helper.encryptionhelper.InitialiazeEncryption;
import com.belravan.helper.offlinevideo.OfflineCoursesDataHelper;
import com.belravan.helper.offlinevideo.OfflineHelperFunction;
import com.belravan.model.SharedPref;
import com.karumi.dexter.Dexter;
import com.karumi.dexter.MultiplePermissionsReport;
import com.karumi.dexter.PermissionToken;
import com.karumi.dexter.listener.PermissionRequest;
import com.karumi.dexter.listener.multi.MultiplePermissionsListener;

import java.io.File;
import java.util.List;

public class MediaSettingsActivity extends BaseActivity {
    Switch image_wifi_checkbox;
    Switch audio_wifi_checkbox;
    Switch doc_wifi_checkbox;
    Switch image_data_checkbox;
    Switch audio_data_checkbox;
    Switch doc_data_checkbox;
    /**
     * These are the stored values for every switch. updateChecks treats only PERMISSION_ALLOWED as
     * on, so any other stored value reads as off.
     */
    public static final String PERMISSION_ALLOWED = "1";
    public static final String PERMISSION_DENIED = "0";
    TextView label1;
    Typeface fontBold;
    @BindView(R.id.idMobileDataText)
    TextView mobileDataText;
    @BindView(R.id.idMobileDataSelected)
    TextView mobileDataSelected;
    @BindView(R.id.idMobileDataLayout)
    LinearLayout mobileDataLayout;
    @BindView(R.id.idWifiText)
    TextView wifiText;
    @BindView(R.id.idWifiSelected)
    TextView wifiSelected;
    @BindView(R.id.idWifiLayout)
    LinearLayout wifiLayout;
    @BindView(R.id.layoutOfflineSettings)
    LinearLayout layoutOfflineSettings;

    /**
     * Summary texts for the two sections, rebuilt by updateChecks; they stay empty until its first
     * call.
     */
    String dataSelectedText = "";
    String wifiSelectedText = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
        audio_wifi_checkbox = findViewById(R.id.audio_wifi_checkbox);
        audio_data_checkbox = findViewById(R.id.audio_data_checkbox);
        image_data_checkbox = findViewById(R.id.image_data_checkbox);
        image_wifi_checkbox = findViewById(R.id.image_wifi_checkBox);
        doc_data_checkbox = findViewById(R.id.doc_data_checkbox);
        doc_wifi_checkbox = findViewById(R.id.doc_wifi_checkbox);
        label1 = findViewById(R.id.idMediaDownloads);

        // Runs before any listener is attached, so ticking switches here writes nothing back to
        // SharedPref. It only ticks switches whose value is allowed and never unticks one, so
        // every other switch keeps its state from the layout.
        updateChecks(true);
        setOfflineDownloadSettings();
        mobileDataSelected.setText(dataSelectedText);
        wifiSelected.setText(wifiSelectedText);

        // Each toggle is saved at once, but the summary text is not refreshed here; that happens
        // only when the section is collapsed.
        image_wifi_checkbox.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if (isChecked)
                SharedPref.setImageWifiConnectivityCheck(MediaSettingsActivity.this, PERMISSION_ALLOWED);
            else
                SharedPref.setImageWifiConnectivityCheck(MediaSettingsActivity.this, PERMISSION_DENIED);

        });
        audio_wifi_checkbox.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if (isChecked)
                SharedPref.setAudioWifiConnectivityCheck(MediaSettingsActivity.this, PERMISSION_ALLOWED);
            else
                SharedPref.setAudioWifiConnectivityCheck(MediaSettingsActivity.this, PERMISSION_DENIED);

        });
        doc_wifi_checkbox.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if (isChecked)
                SharedPref.setDocWifiConnectivityCheck(MediaSettingsActivity.this, PERMISSION_ALLOWED);
            else
                SharedPref.setDocWifiConnectivityCheck(MediaSettingsActivity.this, PERMISSION_DENIED);

        });
        image_data_checkbox.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if (isChecked)
                SharedPref.setImageDataConnectivityCheck(MediaSettingsActivity.this, PERMISSION_ALLOWED);
            else
                SharedPref.setImageDataConnectivityCheck(MediaSettingsActivity.this, PERMISSION_DENIED);

        });
        audio_data_checkbox.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if (isChecked)
                SharedPref.setAudioDataConnectivityCheck(MediaSettingsActivity.this, PERMISSION_ALLOWED);
            else
                SharedPref.setAudioDataConnectivityCheck(MediaSettingsActivity.this, PERMISSION_DENIED);
        });
        doc_data_checkbox.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if (isChecked)
                SharedPref.setDocDataConnectivityCheck(MediaSettingsActivity.this, PERMISSION_ALLOWED);
            else
                SharedPref.setDocDataConnectivityCheck(MediaSettingsActivity.this, PERMISSION_DENIED);
        });

        // Works as an expand/collapse toggle keyed on the layout's visibility. Collapsing hides
        // the switches, points the arrow down and shows a freshly computed summary; expanding
        // hides the summary and points the arrow up.
        mobileDataText.setOnClickListener(v -> {
            if (mobileDataLayout.getVisibility() == View.VISIBLE) {
                mobileDataText.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_angle_down_black_small, 0);
                mobileDataLayout.setVisibility(View.GONE);
                showAndModifyDataSelectedText();
            } else {
                mobileDataText.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_angle_up_black, 0);
                mobileDataSelected.setVisibility(View.GONE);
                mobileDataLayout.setVisibility(View.VISIBLE);
            }
        });
        // The same toggle for the Wi-Fi section, using wifiLayout and wifiSelected.
        wifiText.setOnClickListener(v -> {
            if (wifiLayout.getVisibility() == View.VISIBLE) {
                wifiText.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_angle_down_black_small, 0);
                wifiLayout.setVisibility(View.GONE);
                showAndModifyWifiSelectedText();
            } else {
                wifiText.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_angle_up_black, 0);
                wifiSelected.setVisibility(View.GONE);
                wifiLayout.setVisibility(View.VISIBLE);
            }
        });

        // Loaded from assets on each creation and applied only to the media downloads heading.
        fontBold = Typeface.createFromAsset(getAssets(), "fonts/SourceSansPro_SemiBold.ttf");
        label1.setTypeface(fontBold);
        bindToolbar();
    }

    /**
     * Passes false so that the switches, which already show the user's taps, are left alone while
     * only the summary strings are rebuilt.
     */
    private void showAndModifyDataSelectedText() {
        updateChecks(false);
        mobileDataSelected.setText(dataSelectedText);
        mobileDataSelected.setVisibility(View.VISIBLE);
    }

    private void showAndModifyWifiSelectedText() {
        updateChecks(false);
        wifiSelected.setText(wifiSelectedText);
        wifiSelected.setVisibility(View.VISIBLE);
    }

    /**
     * Both strings are rebuilt on every call, even when the caller shows only one of them. Items
     * are appended in the order images, audio, documents; the first two carry a trailing ", " and
     * documents does not. For Wi-Fi with images and audio allowed and documents not, the result is
     * "Images, Audio, ", trimmed below to "Images, Audio". Documents alone gives "Documents", and
     * nothing allowed gives "Nothing".
     */
    private void updateChecks(boolean shouldSetChecks) {
        wifiSelectedText = "";
        dataSelectedText = "";

        if (SharedPref.getImageWifiConnectivityCheck(this).contentEquals(PERMISSION_ALLOWED)) {
            if (shouldSetChecks)
                image_wifi_checkbox.setChecked(true);
            wifiSelectedText += "Images, ";
        }
        if (SharedPref.getImageDataConnectivityCheck(this).contentEquals(PERMISSION_ALLOWED)) {
            if (shouldSetChecks)
                image_data_checkbox.setChecked(true);
            dataSelectedText += "Images, ";
        }
        if (SharedPref.getAudioWifiConnectivityCheck(this).contentEquals(PERMISSION_ALLOWED)) {
            if (shouldSetChecks)
                audio_wifi_checkbox.setChecked(true);
            wifiSelectedText += "Audio, ";
        }
        if (SharedPref.getAudioDataConnectivityCheck(this).contentEquals(PERMISSION_ALLOWED)) {
            if (shouldSetChecks)
                audio_data_checkbox.setChecked(true);
            dataSelectedText += "Audio, ";
        }
        if (SharedPref.getDocWifiConnectivityCheck(this).contentEquals(PERMISSION_ALLOWED)) {
            if (shouldSetChecks)
                doc_wifi_checkbox.setChecked(true);
            wifiSelectedText += "Documents";
        }
        if (SharedPref.getDocDataConnectivityCheck(this).contentEquals(PERMISSION_ALLOWED)) {
            if (shouldSetChecks)
                doc_data_checkbox.setChecked(true);
            dataSelectedText += "Documents";
        }
        // A trailing separator is left only when documents is off, and the two characters removed
        // are exactly ", ".
        if (wifiSelectedText.endsWith(", "))
            wifiSelectedText = wifiSelectedText.substring(0, wifiSelectedText.length() - 2);
        if (dataSelectedText.endsWith(", "))
            dataSelectedText = dataSelectedText.substring(0, dataSelectedText.length() - 2);
        if (wifiSelectedText.isEmpty())
            wifiSelectedText = "Nothing";
        if (dataSelectedText.isEmpty())
            dataSelectedText = "Nothing";
    }

    /**
     * The returned layout must contain every id that onCreate binds or looks up.
     */
    @Override
    public int getLayout() {
        return R.layout.media_settings;
    }

    @Override
    public void doSomethingBeforeInflatingLayout(Bundle savedInstanceState) {

    }

    /**
     * Sets the title, a white title color and a back arrow that finishes this activity; it runs
     * last in onCreate.
     */
    private void bindToolbar() {
        getSupportActionBar().setTitle("General Settings");
        toolbar.setTitleTextColor(getResources().getColor(R.color.colorWhite));
        toolbar.setNavigationIcon(getResources().getDrawable(R.mipmap.ic_arrow_back_white_24dp));
        toolbar.setNavigationOnClickListener(v -> finish());
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // The window must draw system bar backgrounds and must not use a translucent status
            // bar, or setStatusBarColor has no visible effect.
            Window window = getWindow();
            // clear FLAG_TRANSLUCENT_STATUS flag:
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.setStatusBarColor(getResources().getColor(R.color.colorPrimaryDark));
        }
    }

    /**
     * Only attaches the click handler; storage permissions are requested on each tap, not when the
     * screen opens.
     */
    private void setOfflineDownloadSettings() {
        layoutOfflineSettings.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Dexter.withContext(MediaSettingsActivity.this)
                        .withPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                        .withListener(new MultiplePermissionsListener() {
                            @Override
                            public void onPermissionsChecked(MultiplePermissionsReport report) {
                                // A permanently denied permission is checked first because the
                                // system no longer shows the request dialog for it. In that case,
                                // and when only some permissions are granted, a snackbar appears
                                // and the sheet stays closed.
                                if (report.isAnyPermissionPermanentlyDenied()) {
                                    Belravan.showErrorSnackBar(MediaSettingsActivity.this, "Please grant storage permission");
                                    return;
                                }
                                if (report.areAllPermissionsGranted()) {
                                    showOfflineSettings();
                                } else {
                                    Belravan.showErrorSnackBar(MediaSettingsActivity.this, "Please grant storage permission");
                                }
                            }

                            @Override
                            public void onPermissionRationaleShouldBeShown(List<PermissionRequest> permissions,
                                                                           PermissionToken token) {
                                // The request goes on at once without showing the user any
                                // explanation.
                                token.continuePermissionRequest();
                            }
                        }).check();
            }
        });
    }

    private void showOfflineSettings() {
        OfflineSettingsSheet.openSheet(getSupportFragmentManager(), "file", TAG, new OfflineSettingsSheet.SettingsSheetListener() {
            // Deleting asks for confirmation first. The dialog shows the size, in MB, of the
            // encrypted video folder, measured when the dialog opens.
            @Override
            public void onDeleteAll() {
                //UI delete
                OfflineDialogPrompt.openDialog(getSupportFragmentManager(), TAG,
                        getString(R.string.offline_delete_all_data),
                        "Size: " + OfflineHelperFunction
                                .getOfflineDownloadsFolderSize(new File(InitialiazeEncryption.VIDEO_ENCRYPT_FILE_PATH)) + " MB",
                        getString(R.string.text_delete_videos), getString(R.string.text_delete), R.drawable.ic_delete,
                        OfflineDialogPrompt.RED_OUTLINE, new OfflineDialogPrompt.DialogListener() {
                            // The downloads are deleted only after the user continues in the
                            // confirmation dialog.
                            @Override
                            public void onContinue() {
                                OfflineCoursesDataHelper.deleteAllOfflineDownloads();
                                Belravan.showErrorSnackBar(MediaSettingsActivity.this, "Deleted Successfully!");
                            }
                        });
            }

            @Override
            public void onQuality() {
                OfflineResolutionSheet.openDialog(getSupportFragmentManager(), TAG, "Download Quality",
                        OfflineHelperFunction.getVideoResolutionList(), null, null);
            }
        });

    }
}
