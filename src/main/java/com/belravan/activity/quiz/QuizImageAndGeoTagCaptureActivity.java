/*
 * Runs the check-in step before a quiz: on creation it asks the quiz server for a test instance
 * id, then lets the user photograph themselves and record the device's location before starting.
 * The camera writes to a file whose path is kept in mCurrentPhotoFileName; on return the photo is
 * recompressed in place and uploaded, and the URL the server gives back is stored in
 * uploadImageUrl. Location comes from the fused location client, which falls back to one fresh fix
 * when nothing is cached, and fills latitude and longitude. The start button posts the image URL,
 * the coordinates and the instance id together, then opens QuizWebViewActivity with the same
 * launch data and closes this screen. Every failure to create the instance closes the screen,
 * while upload and start failures only show an error so the user can retry.
 */
package com.belravan.activity.quiz;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.Vibrator;
import android.provider.MediaStore;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.FileProvider;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.afollestad.materialdialogs.MaterialDialog;
import com.belravan.Belravan;
import com.belravan.R;
import com.belravan.activity.BaseActivity;
import com.belravan.controllers.ServerInterface;
import com.belravan.eventbus.PermissionEvent;
import com.belravan.exception.GeneralException;
import com.belravan.exception.GenericException;
import com.belravan.helper.glide.GlideApp;
import com.belravan.interfaces.ServerCallListener;
import com.belravan.model.GroupPlugin;
import com.belravan.model.notification.GroupGenericData;
import com.belravan.model.quiz.QuizCategoryEntity;
import com.belravan.model.quiz.QuizTest;
import com.belravan.model.video.VideoRegister;
import com.belravan.tokenSecurity.TokenSecurityUtility;
import com.fastaccess.permission.base.PermissionHelper;
import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationCallback;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationResult;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.floatingactionbutton.ExtendedFloatingActionButton;

import icepick.State;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Response;

public class QuizImageAndGeoTagCaptureActivity extends BaseActivity {
    /**
     * Extra keys written by newInstance and read back in onCreate.
     */
    public static final String PROFILE_ID = "profile_id";
    public static final String GROUP_ID = "group_id";
    public static final String PLUGIN_ID = "plugin_id";
    public static final String KEY_MODE = "mode___";
    public static final String KEY_IDENTIFIER = "key_identifier";
    public static final String KEY_CATEGORY = "key_category";
    public static final String KEY_TEST = "key_test";
    public static final String KEY_USER_DETAIL = "key_user_details";
    public static final String NOTIFICATION_ID_OPENING = "notification_id_opening";
    public static final String GROUP_PARCEL = "group_parcel";

    /**
     * onCreate reads these three, but newInstance never sets them, so callers using newInstance
     * get true, null and null.
     */
    public static final String KEY_IS_GROUP_ALREADY_JOINED = "KEY_IS_GROUP_ALREADY_JOINED";
    public static final String GROUP_CODE = "GROUP_CODE";
    public static final String GENERIC_GROUP = "GENERIC_GROUP";

    /**
     * Never assigned, so it holds Java's default of 0. It is both the request code passed when the
     * camera is launched and the one matched in onActivityResult.
     */
    public static int REQUEST_CAMERA;
    /**
     * Request code for the location permission prompt; onRequestPermissionsResult acts only on
     * this code.
     */
    public static int PERMISSION_LOCATION = 44;
    private String attachmentFileUrl = "";
    /**
     * Absolute path the camera is told to write to. It is set in getOutputMediaFile, read in
     * handleCameraResult, and kept across recreation through KEY_PHOTO_FILE_NAME, because the
     * activity may be rebuilt while the camera app is in front.
     */
    private String mCurrentPhotoFileName;
    private static final String KEY_PHOTO_FILE_NAME = "key_photo_file_name";

    @BindView(R.id.btnGetLocation)
    MaterialButton btnGetLocation;

    @BindView(R.id.imgProfilePic)
    ImageView imgProfilePic;

    @BindView(R.id.progress_img_upload)
    ProgressBar progressImgUpload;

    @BindView(R.id.btn_start_quiz)
    ExtendedFloatingActionButton fabStartQuiz;

    @BindView(R.id.img_profile_tick)
    ImageView imgProfileTick;

    @BindView(R.id.img_location_tick)
    ImageView imgLocationTick;

    @BindView(R.id.txtImageInfo)
    TextView txtImageInfo;

    @BindView(R.id.txtLocation)
    TextView txtLocation;

    @BindView(R.id.txtLocationInfo)
    TextView txtLocationInfo;

    @BindView(R.id.txtAddress)
    TextView txtAddress;

    @BindView(R.id.img_location_refresh)
    ImageView imgLocationRefresh;

    @State
    String mActiveProfileId;
    @State
    String mActiveGroupId;
    @State
    String mPluginId;
    @State
    @Nullable
    String mIdentifier;
    @State
    boolean mIsAdmin;
    @State
    VideoRegister mUserBundle;
    @State
    QuizCategoryEntity mCategory;
    @State
    QuizTest.TestDataEntity.TestsEntity test;
    @State
    GroupPlugin mGroupPlugin;
    @State
    String mGroupCode;
    @State
    GroupGenericData genericGroup;
    @State
    boolean isGroupAlreadyJoined;

    /**
     * Created in onCreate and replaced with a fresh client each time requestNewLocationData runs.
     */
    FusedLocationProviderClient mFusedLocationClient;

    /**
     * Both stay 0.0 until a fix arrives. The start request sends them through String.valueOf, so
     * starting before any fix sends "0.0" for each.
     */
    private double latitude = 0.0;
    private double longitude = 0.0;

    /**
     * Empty until the instance request returns data.id or data.user_test_id; it is the last value
     * sent by the start request.
     */
    private String userTestId = "";
    /**
     * Empty until the upload reply carries data.url; btnStartQuizClicked refuses to continue while
     * it is empty.
     */
    private String uploadImageUrl = "";


    /**
     * Puts each argument into an extra under the keys onCreate reads; mode_ is stored under
     * KEY_MODE.
     */
    public static Intent newInstance(@NonNull Context context, @NonNull final String profileId, @NonNull final String groupId, @NonNull final String pluginId, int mode_, @NonNull final QuizCategoryEntity category, @NonNull final QuizTest.TestDataEntity.TestsEntity mTest, @NonNull final VideoRegister mUserBundle, @NonNull String identifier, @NonNull GroupPlugin groupPlugin) {
        Intent intent = new Intent(context, QuizImageAndGeoTagCaptureActivity.class);
        intent.putExtra(PROFILE_ID, profileId);
        intent.putExtra(PLUGIN_ID, pluginId);
        intent.putExtra(GROUP_ID, groupId);
        intent.putExtra(KEY_IDENTIFIER, identifier);
        intent.putExtra(KEY_MODE, mode_);
        intent.putExtra(KEY_CATEGORY, category);
        intent.putExtra(KEY_TEST, mTest);
        intent.putExtra(KEY_USER_DETAIL, mUserBundle);
        intent.putExtra(GROUP_PARCEL, groupPlugin);
        return intent;
    }

    /**
     * Binds the views, loads the launch data, sets the initial visibility, restores the photo
     * path, and then requests the quiz instance.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before hideInitView, which uses the bound views.
        ButterKnife.bind(this);

        // Runs on every creation, recreation included, so these fields always come from the
        // Intent. A missing extra gives null, except the joined flag, which defaults to true.
        if (getIntent() != null) {
            mActiveProfileId = getIntent().getStringExtra(PROFILE_ID);
            mActiveGroupId = getIntent().getStringExtra(GROUP_ID);
            mPluginId = getIntent().getStringExtra(PLUGIN_ID);
            mIdentifier = getIntent().getStringExtra(KEY_IDENTIFIER);
            mCategory = getIntent().getParcelableExtra(KEY_CATEGORY);
            mUserBundle = getIntent().getParcelableExtra(KEY_USER_DETAIL);
            mGroupPlugin = getIntent().getParcelableExtra(GROUP_PARCEL);
            isGroupAlreadyJoined = getIntent().getBooleanExtra(KEY_IS_GROUP_ALREADY_JOINED, true);
            mGroupCode = getIntent().getStringExtra(GROUP_CODE);
            genericGroup = getIntent().getParcelableExtra(GENERIC_GROUP);
            test = getIntent().getParcelableExtra(KEY_TEST);
        }

        changeTitle("Start Quiz");

        // Starting layout: the location button is shown, and the coordinates, address, refresh
        // icon and both ticks are hidden.
        hideInitView();

        // Recovers the path written by onSaveInstanceState so a camera result delivered to a
        // rebuilt activity still finds its file.
        if (savedInstanceState != null) {
            mCurrentPhotoFileName = savedInstanceState.getString(KEY_PHOTO_FILE_NAME);
        }

        mFusedLocationClient = LocationServices.getFusedLocationProviderClient(this);

        // Runs on every creation, so a rebuilt screen asks for a new instance. It needs
        // mUserBundle and test from the Intent to be non-null.
        getQuizImageLocationInstanceId();
    }

    @Override
    protected void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        // The photo path is not a @State field, so it is saved here under its own key.
        outState.putString(KEY_PHOTO_FILE_NAME, mCurrentPhotoFileName);
    }

    private Call<ResponseBody> getQuizImageLocationInstanceId;

    /**
     * Shows a blocking progress dialog and asks the quiz server for a test instance, passing the
     * app token, the quiz user's token, a false flag, the group id, the plugin id, the user id and
     * the test id. The reply's id goes into userTestId. Every error path calls showFinishToast,
     * which closes the screen because the quiz cannot start without the id.
     */
    private void getQuizImageLocationInstanceId() {
        final MaterialDialog waitDialog = Belravan.showProgressDialog(this, "Please Wait", "Creating Instance...");

        final VideoRegister.DataEntity data = mUserBundle.getData();

        final String tokn = TokenSecurityUtility.getAccessToken(getApplicationContext());
        final String url = getString(R.string.QUIZ_IMAGE_AND_GEO_INSTANCE);
        getQuizImageLocationInstanceId = Belravan.getQuizServer().getQuizImageLocationInstanceId(url, tokn, data.getAccessToken(),
                false, data.getGid(),
                mPluginId,
                data.getId(), test.getId());

        ServerInterface.doServerCall(getApplicationContext(), getQuizImageLocationInstanceId, new ServerCallListener() {
            @Override
            public void onSpecialSuccess(String s) {

            }

            @Override
            public void onSuccess(Response res) {
                // The dialog is closed before parsing, so a parse failure only has to toast and
                // finish; the second dismiss in the catch repeats this.
                waitDialog.dismiss();
                if (res.isSuccessful()) {
                    try {
                        String body = ((ResponseBody) res.body()).string();
                        JSONObject jsonObject = new JSONObject(body);

                        // getJSONObject throws when "data" is missing or not an object, which
                        // lands in the catch below.
                        JSONObject dataObject = jsonObject.getJSONObject("data");

                        // "id" is preferred, and "user_test_id" is only used when "id" is absent
                        // or empty. For example, {"data":{"id":"","user_test_id":"u7"}} sets
                        // userTestId to "u7". The has checks keep getString from throwing on a
                        // missing key.
                        if ((dataObject.has("id")) && dataObject.getString("id") != null && !dataObject.getString("id").isEmpty()) {
                            userTestId = jsonObject.getJSONObject("data").getString("id");
                        } else if ((dataObject.has("user_test_id")) && dataObject.getString("user_test_id") != null && !dataObject.getString("user_test_id").isEmpty()) {
                            userTestId = jsonObject.getJSONObject("data").getString("user_test_id");
                        } else {
                            // Neither key gave a value, so there is no instance to start and the
                            // screen closes.
                            showFinishToast(QuizImageAndGeoTagCaptureActivity.this, "Failed to create the instance.");
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                        runOnUiThread(() -> {
                            showFinishToast(QuizImageAndGeoTagCaptureActivity.this, "Failed to create the instance.");
                            waitDialog.dismiss();
                        });
                    }

                } else {
                    runOnUiThread(() -> {
                        waitDialog.dismiss();
                        showFinishToast(QuizImageAndGeoTagCaptureActivity.this, "Failed to create the instance.");
                    });
                }
            }

            @Override
            public void onGenericFailure(GenericException e) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        waitDialog.dismiss();
                        showFinishToast(QuizImageAndGeoTagCaptureActivity.this, "Failed to create the instance.");
                    }
                });
            }

            @Override
            public void onFailedCustom(GeneralException e) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        waitDialog.dismiss();
                        showFinishToast(QuizImageAndGeoTagCaptureActivity.this, "Failed to create the instance.");
                    }
                });
            }

            // Shows the no-internet message both as a snackbar and as a toast, then closes the
            // screen.
            @Override
            public void onNoNetworkFound() {
                runOnUiThread(() -> Belravan.showErrorSnackBar(QuizImageAndGeoTagCaptureActivity.this, getString(R.string.no_internet_found_longer)));
                waitDialog.dismiss();
                showFinishToast(QuizImageAndGeoTagCaptureActivity.this, getString(R.string.no_internet_found_longer));
            }

            @Override
            public void onTokenRefreshed() {

            }
        });

    }

    /**
     * Puts the location area back to its "not yet fetched" look; setLocationTextView reverses each
     * of these.
     */
    private boolean hideInitView() {
        imgProfileTick.setVisibility(View.GONE);
        btnGetLocation.setVisibility(View.VISIBLE);
        txtLocation.setVisibility(View.GONE);
        imgLocationTick.setVisibility(View.GONE);
        imgLocationRefresh.setVisibility(View.GONE);
        txtAddress.setVisibility(View.GONE);

        return true;
    }


    /**
     * Does nothing when there is no action bar; otherwise it also shows the up arrow, which
     * onSupportNavigateUp handles.
     */
    @Override
    public void changeTitle(String title) {
        if (getSupportActionBar() != null) {
            getSupportActionBar().setTitle(title);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
    }

    /**
     * The up arrow behaves the same as back.
     */
    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return super.onSupportNavigateUp();
    }

    @Override
    public void doSomethingBeforeInflatingLayout(Bundle savedInstanceState) {

    }

    @Override
    public int getLayout() {
        return R.layout.activity_quiz_image_and_geo_tag_capture;
    }

    /**
     * Same path as the refresh icon, but without the vibration or spin.
     */
    @OnClick(R.id.btnGetLocation)
    void onBtnGetLocationClick() {
        getLastLocation();
    }

    /**
     * Checks every camera and storage permission. If any one is missing, the whole set is
     * requested and the camera is not opened on this tap; if all are held, the camera opens at
     * once.
     */
    @OnClick({R.id.imgProfilePic, R.id.imgProfileTick})
    void ProfileCaptureClick() {
        boolean isShowExplanation = false;

        // Ask for permissions if any of them is still missing
        for (String s : PermissionEvent.CAMERA_AND_STORAGE_PERMISSION) {
            if (!PermissionHelper.isPermissionGranted(this, s)) {
                isShowExplanation = true;
            }
        }

        if (isShowExplanation) {
            showPermissionDialog(this, PermissionEvent.CAMERA_AND_STORAGE_PERMISSION, PermissionEvent.CAMERA_AND_STORAGE_PERMISSION_TEXT);
        } else {
            startCamera();
        }
    }


    /**
     * Requests the full permission set through PermissionHelper; permissionText is not passed on.
     * Nothing happens for a null activity or for one that is not an AppCompatActivity.
     */
    private void showPermissionDialog(Activity activity, String[] permission, String[] permissionText) {
        if (activity == null) return;
        if (activity instanceof AppCompatActivity) {
            PermissionHelper.getInstance(this, null).request(permission);
        }
    }

    /**
     * Opens the camera with EXTRA_OUTPUT set to a FileProvider URI, so the full-size photo goes to
     * that file and not into the result Intent. This is why handleCameraResult reads the file and
     * ignores the returned data. When no file can be made, only a toast is shown.
     */
    private void startCamera() {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra("android.intent.extras.CAMERA_FACING", 1);

        // Also sets mCurrentPhotoFileName as a side effect, so each launch replaces the remembered
        // path.
        Uri imageUri = getOutputMediaFileUri();
        if (imageUri == null) {
            Toast.makeText(this, "Error opening Camera !!!", Toast.LENGTH_LONG).show();
        } else {
            intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
            // From Lollipop on, the flag on the Intent grants the camera write access to the URI;
            // older versions need a grant to each package that can handle the Intent, done in the
            // loop below.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            } else {
                List<ResolveInfo> resInfoList = getPackageManager().queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
                for (ResolveInfo resolveInfo : resInfoList) {
                    String packageName = resolveInfo.activityInfo.packageName;
                    grantUriPermission(packageName, imageUri, Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                }
            }
            // The result comes back to onActivityResult under this same code.
            startActivityForResult(intent, REQUEST_CAMERA);
        }
    }


    @Nullable
    private Uri getOutputMediaFileUri() {
        File file = getOutputMediaFile();
        if (file != null) {
            // FileProvider throws IllegalArgumentException if no provider with this authority is
            // declared or if the file lies outside its configured paths.
            return FileProvider.getUriForFile(this, "com.belravan.provider", file);
        } else {
            return null;
        }
    }


    /**
     * Builds a path under Pictures/Belravan in shared external storage and stores it in
     * mCurrentPhotoFileName. Only the directory is created here, not the file. Returns null when
     * the directory cannot be created. Names follow IMG_yyyyMMdd_HHmmss.jpg, so two shots taken
     * within the same second share one file.
     */
    private File getOutputMediaFile() {
        final String appName = "Belravan";

        File dir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), appName);
        if (!dir.exists()) {
            if (!dir.mkdirs()) {
                Log.e(appName, "failed to create directory");
                return null;
            }
        }
        // Second-level stamp in the device's default locale; a shot taken at 14:05:09 gives a name
        // ending in _140509.jpg.
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.getDefault()).format(new Date());

        File file = new File(dir.getPath() + File.separator + "IMG_" + timeStamp + ".jpg");
        mCurrentPhotoFileName = dir.getPath() + File.separator + "IMG_" + timeStamp + ".jpg";
        return file;
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only a camera result that reports RESULT_OK is handled; a cancelled capture leaves the
        // screen unchanged.
        if (requestCode == REQUEST_CAMERA) {
            if (resultCode == RESULT_OK) {
                handleCameraResult();
            }
        }

    }


    /**
     * Decodes the photo, writes it back over the same file as a JPEG at quality 30, and then
     * uploads it. If the file cannot be decoded, decodeFile returns null and compress throws; the
     * catch logs this and the upload still goes ahead with whatever is at the path.
     */
    private void handleCameraResult() {
        File imageFile = new File(mCurrentPhotoFileName);
        // Decode image file, compress and re-store it
        try {
            // Decoding must finish before the output stream opens, because opening the stream
            // truncates the same file.
            Bitmap bitmap_ = BitmapFactory.decodeFile(imageFile.getPath());
            try (FileOutputStream out = new FileOutputStream(imageFile)) {
                bitmap_.compress(Bitmap.CompressFormat.JPEG, 30 /* 30% quality*/, out);
            }
        } catch (Throwable e) {
            Log.e("ERROR", "Error compressing file." + e.toString());
            e.printStackTrace();
        }

        // Only the bare name, such as IMG_..._140509.jpg, is used; it becomes the multipart file
        // name and the text shown once the upload succeeds.
        File file = new File(mCurrentPhotoFileName);

        String fileName = file.getName();
        attachmentFileUrl = mCurrentPhotoFileName;
        uploadImageToServerAndProceed(mCurrentPhotoFileName, fileName);
    }


    /**
     * Shows the upload spinner and picks the media type from the path's extension before
     * uploading.
     */
    private void uploadImageToServerAndProceed(String fileUrl, String fileName) {
        progressImgUpload.setVisibility(View.VISIBLE);

        // Splits on literal dots and takes the last piece, so ".../IMG_x.jpg" gives "jpg"; a path
        // with no dot would give the whole path.
        final String[] fileStrings = fileUrl.split("\\.");
        final MediaType mediaType = Belravan.getMediaType(fileStrings[fileStrings.length - 1]);
        uploadPicToServerAndProceed(fileUrl, fileName, mediaType);
    }

    private void showImagePreview(String url) {
        GlideApp.with(QuizImageAndGeoTagCaptureActivity.this).load(url).circleCrop().placeholder(R.drawable.ic_empty_profile_white).error(R.drawable.ic_empty_profile_white).into(imgProfilePic);
    }


    /**
     * Passes through three gates. Without permission it prompts, and onRequestPermissionsResult
     * calls back here. With location off it opens the settings screen, and onResume retries on
     * return. Otherwise it uses the cached last location, or asks for one fresh fix when nothing
     * is cached.
     */
    @SuppressLint("MissingPermission")
    private void getLastLocation() {
        if (checkPermissions()) {
            if (isLocationEnabled()) {

                mFusedLocationClient.getLastLocation().addOnCompleteListener(
                        new OnCompleteListener<Location>() {
                            @Override
                            public void onComplete(@NonNull Task<Location> task) {
                                // A failed task is treated the same as having no cached location.
                                Location location = task.isSuccessful() ? task.getResult() : null;
                                if (location == null) {
                                    requestNewLocationData();
                                } else {
                                    latitude = location.getLatitude();
                                    longitude = location.getLongitude();
                                    setLocationTextView(location);
                                }
                            }
                        }
                );
            } else {
                Toast.makeText(this, "Turn on location", Toast.LENGTH_LONG).show();
                Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                startActivity(intent);
            }
        } else {
            requestPermissions();
        }
    }

    /**
     * Asks for exactly one high-accuracy fix as soon as one is available, delivered to
     * mLocationCallback on the calling thread's looper.
     */
    @SuppressLint("MissingPermission")
    private void requestNewLocationData() {
        LocationRequest mLocationRequest = new LocationRequest();
        mLocationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
        // Zero intervals ask for the first fix without waiting; setNumUpdates(1) stops the updates
        // after it arrives.
        mLocationRequest.setInterval(0);
        mLocationRequest.setFastestInterval(0);
        mLocationRequest.setNumUpdates(1);

        mFusedLocationClient = LocationServices.getFusedLocationProviderClient(this);
        mFusedLocationClient.requestLocationUpdates(
                mLocationRequest, mLocationCallback,
                Looper.myLooper()
        );

    }

    /**
     * Receives the one fresh fix, stores its coordinates, and updates the location area the same
     * way as the cached path.
     */
    private LocationCallback mLocationCallback = new LocationCallback() {
        @Override
        public void onLocationResult(LocationResult locationResult) {
            Location mLastLocation = locationResult.getLastLocation();
            latitude = mLastLocation.getLatitude();
            longitude = mLastLocation.getLongitude();
            setLocationTextView(mLastLocation);
        }
    };

    /**
     * Gives a 50 ms vibration and a brief spin of the icon, then fetches the location again
     * through the normal gates.
     */
    @OnClick(R.id.img_location_refresh)
    void onImgLocationRefreshClick() {
        Vibrator vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
        vibrator.vibrate(50);
        rotateAnimation();
        getLastLocation();
    }

    /**
     * Spins the icon about its centre from 0 to 350 degrees, with each pass taking 200 ms and
     * repeating. The delayed clear after 200 ms stops it, so about one pass shows no matter how
     * long the fetch takes.
     */
    public void rotateAnimation() {
        RotateAnimation rotateAnimation = new RotateAnimation(0, 350, RotateAnimation.RELATIVE_TO_SELF, 0.5f, RotateAnimation.RELATIVE_TO_SELF, 0.5f);
        rotateAnimation.setDuration(200);
        rotateAnimation.setRepeatCount(Animation.INFINITE);
        imgLocationRefresh.startAnimation(rotateAnimation);

        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                    imgLocationRefresh.clearAnimation();
            }
        }, 200);
    }

    /**
     * Replaces the location button with the coordinates, the address, the tick and the refresh
     * icon, and fills them from the given fix.
     */
    private void setLocationTextView(Location location) {
        btnGetLocation.setVisibility(View.GONE);
        txtLocation.setVisibility(View.VISIBLE);
        txtAddress.setVisibility(View.VISIBLE);
        imgLocationTick.setVisibility(View.VISIBLE);
        imgLocationRefresh.setVisibility(View.VISIBLE);
        txtLocation.setText("Latitude: " + location.getLatitude() + "\nLongitude: " + location.getLongitude());
        txtLocationInfo.setText("Current Location");
        // Uses the first address line from getAddress, or an empty string when no address is found
        // or that line is empty.
        txtAddress.setText(getAddress(location.getLatitude(), location.getLongitude()) != null && !TextUtils.isEmpty(getAddress(location.getLatitude(), location.getLongitude()).getAddressLine(0)) ? getAddress(location.getLatitude(), location.getLongitude()).getAddressLine(0) : "");
    }

    // Returns null when no address can be resolved for the coordinates
    public Address getAddress(double lat, double lng) {
        // Asks for at most one match. An IOException from the geocoder, for example when the
        // lookup service cannot be reached, is printed and gives null.
        Geocoder geocoder = new Geocoder(this, Locale.getDefault());
        try {
            List<Address> addressList = geocoder.getFromLocation(lat, lng, 1);
            if (addressList == null || addressList.isEmpty()) {
                return null;
            }
            return addressList.get(0);
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }


    /**
     * Both coarse and fine location must be granted; holding only coarse counts as no permission.
     */
    private boolean checkPermissions() {
        return ActivityCompat.checkSelfPermission(this, android.Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED
                && ActivityCompat.checkSelfPermission(this, android.Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Both permissions are asked for under PERMISSION_LOCATION, with coarse first.
     */
    private void requestPermissions() {
        ActivityCompat.requestPermissions(
                this,
                new String[]{android.Manifest.permission.ACCESS_COARSE_LOCATION, android.Manifest.permission.ACCESS_FINE_LOCATION},
                PERMISSION_LOCATION);
    }

    /**
     * Either the GPS or the network provider being on counts as location enabled.
     */
    private boolean isLocationEnabled() {
        LocationManager locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
        return locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER) || locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String[] permissions,
                                           int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == PERMISSION_LOCATION) {
            // Only the first result, which is coarse location given the order in
            // requestPermissions, is checked; getLastLocation then rechecks both permissions.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                getLastLocation();
            }
        }
    }

    /**
     * Fetches the location again whenever the screen returns, for example from the settings screen
     * or the camera. This only happens when permission is held and location is on, so resuming
     * never prompts or opens the settings.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (checkPermissions() && isLocationEnabled()) {
            getLastLocation();
        }
    }

    /**
     * Uploads the photo as a multipart form carrying the plugin, group, test and user ids, the
     * quiz user's token and the file. On success it hides the spinner, shows the tick, the start
     * button and the file name, then stores data.url and previews it. Each failure hides the
     * spinner and shows a snackbar, leaving any earlier uploadImageUrl in place.
     */
    private void uploadPicToServerAndProceed(String url, String fileName, MediaType mediaType) {

        String pl_id = mPluginId;
        String g_id = mUserBundle.getData().getGid();
        String test_id = test.getId();
        String user_id = mUserBundle.getData().getId();
        String quizAccessToken = mUserBundle.getData().getAccessToken();

        String tokn = TokenSecurityUtility.getAccessToken(getApplicationContext());
        String urlPosting = getString(R.string.QUIZ_IMAGE_UPLOAD);
        // The quiz user's token goes in the form as "tokn", while the app token from
        // TokenSecurityUtility is passed separately to the call.
        MultipartBody postData = new MultipartBody.Builder().setType(MultipartBody.FORM)
                .addFormDataPart("pl_id", pl_id)
                .addFormDataPart("g_id", g_id)
                .addFormDataPart("test_id", test_id)
                .addFormDataPart("user_id", user_id)
                .addFormDataPart("tokn", quizAccessToken)
                .addFormDataPart("file", fileName, RequestBody.create(mediaType, new File(url)))
                .build();


        // The file part is read only when the request body is written, so the photo must still be
        // at its path at that point.
        uploadQuizCapturedImageToTheServer = Belravan.getQuizServer().uploadQuizCapturedImageToTheServer(urlPosting, tokn, postData);

        ServerInterface.doServerCall(getApplicationContext(), uploadQuizCapturedImageToTheServer, new ServerCallListener() {
            @Override
            public void onSpecialSuccess(String s) {
            }

            @Override
            public void onSuccess(Response res) {
                if (res.isSuccessful()) {
                    runOnUiThread(() -> {
                        progressImgUpload.setVisibility(View.GONE);
                        imgProfileTick.setVisibility(View.VISIBLE);
                        fabStartQuiz.setVisibility(View.VISIBLE);
                        txtImageInfo.setText(fileName);
                    });
                    try {
                        String body = ((ResponseBody) res.body()).string();
                        JSONObject jsonObject = new JSONObject(body);

                        if (jsonObject.has("data")) {
                            // If "data" lacks "url", this throws into the catch. If there is no
                            // "data" at all, nothing is stored and no error is shown.
                            uploadImageUrl = jsonObject.getJSONObject("data").getString("url");

                            showImagePreview(uploadImageUrl);
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                        runOnUiThread(() -> {
                            progressImgUpload.setVisibility(View.GONE);
                            Belravan.showErrorSnackBar(QuizImageAndGeoTagCaptureActivity.this, getString(R.string.failed_profile_image_processing));
                        });
                    }

                } else {

                    runOnUiThread(() -> {
                        progressImgUpload.setVisibility(View.GONE);
                        Belravan.showErrorSnackBar(QuizImageAndGeoTagCaptureActivity.this, getString(R.string.failed_profile_image_processing));
                    });

                }
            }

            @Override
            public void onGenericFailure(GenericException e) {
                runOnUiThread(() -> {
                    progressImgUpload.setVisibility(View.GONE);
                    Belravan.showErrorSnackBar(QuizImageAndGeoTagCaptureActivity.this, getString(R.string.failed_profile_image_processing));
                });
            }

            @Override
            public void onFailedCustom(GeneralException e) {
                runOnUiThread(() -> {
                    progressImgUpload.setVisibility(View.GONE);
                    Belravan.showErrorSnackBar(QuizImageAndGeoTagCaptureActivity.this, getString(R.string.failed_profile_image_processing));
                });
            }

            @Override
            public void onNoNetworkFound() {
                runOnUiThread(() -> {
                    Belravan.showErrorSnackBar(QuizImageAndGeoTagCaptureActivity.this, getString(R.string.no_internet_found_longer));
                });
                progressImgUpload.setVisibility(View.GONE);
            }

            @Override
            public void onTokenRefreshed() {

            }
        });


    }

    private Call<ResponseBody> uploadQuizCapturedImageToTheServer;

    @OnClick(R.id.btn_start_quiz)
    void btnStartQuizClicked() {
        // The start button shows before the upload's reply is read, so a reply without the
        // photo's address leaves nothing to send.
        if (uploadImageUrl.isEmpty()) {
            Belravan.showErrorSnackBar(this, getString(R.string.failed_profile_image_processing));
            return;
        }
        postQuizImageLocationDataToTheServer();
    }

    private Call<ResponseBody> postQuizImageLocationDataToTheServer;

    /**
     * Shows a blocking dialog and posts the quiz user's token, the group, plugin, user and test
     * ids, the image URL, the coordinates and userTestId. On success it opens the quiz; on failure
     * it shows a snackbar and keeps the screen open so the start button can be tapped again.
     */
    private void postQuizImageLocationDataToTheServer() {
        final MaterialDialog waitDialog = Belravan.showProgressDialog(this, "Please Wait", "Starting Quiz...");

        final VideoRegister.DataEntity data = mUserBundle.getData();

        final String tokn = TokenSecurityUtility.getAccessToken(getApplicationContext());
        final String url = getString(R.string.QUIZ_IMAGE_AND_GEO_POST);
        // Latitude and longitude are sent as text through String.valueOf; for example, 12.5
        // becomes "12.5".
        postQuizImageLocationDataToTheServer = Belravan.getQuizServer().postQuizImageLocationDataToTheServer(url, tokn, data.getAccessToken(),
                data.getGid(),
                mPluginId,
                data.getId(), test.getId(), uploadImageUrl, String.valueOf(latitude), String.valueOf(longitude), userTestId);

        ServerInterface.doServerCall(getApplicationContext(), postQuizImageLocationDataToTheServer, new ServerCallListener() {
            @Override
            public void onSpecialSuccess(String s) {

            }

            @Override
            public void onSuccess(Response res) {
                if (res.isSuccessful()) {
                    waitDialog.dismiss();
                    starQuiz();
                } else {
                    runOnUiThread(() -> {
                        Belravan.showErrorSnackBar(QuizImageAndGeoTagCaptureActivity.this, "Failed to start Quiz, please retry.");
                        waitDialog.dismiss();
                    });
                }
            }

            @Override
            public void onGenericFailure(GenericException e) {
                runOnUiThread(() -> {
                    Belravan.showErrorSnackBar(QuizImageAndGeoTagCaptureActivity.this, "Failed to start Quiz, please retry.");
                    waitDialog.dismiss();
                });
            }

            @Override
            public void onFailedCustom(GeneralException e) {
                runOnUiThread(() -> {
                    Belravan.showErrorSnackBar(QuizImageAndGeoTagCaptureActivity.this, "Failed to start Quiz, please retry.");
                    waitDialog.dismiss();
                });
            }

            @Override
            public void onNoNetworkFound() {
                runOnUiThread(() -> Belravan.showErrorSnackBar(QuizImageAndGeoTagCaptureActivity.this, getString(R.string.no_internet_found_longer)));
                waitDialog.dismiss();
            }

            @Override
            public void onTokenRefreshed() {

            }
        });


    }

    /**
     * Passes the same launch data on to QuizWebViewActivity together with mode 789, then finishes
     * so that going back from the quiz does not return here.
     */
    private void starQuiz() {
        startActivity(QuizWebViewActivity.newInstance(QuizImageAndGeoTagCaptureActivity.this,
                mActiveProfileId,
                mActiveGroupId,
                mPluginId,
                789,
                mCategory, test,
                mUserBundle,
                mIdentifier,
                mGroupPlugin));
        finish();
    }

    /**
     * Shows the message and then closes this screen; it is used by every failure path of the
     * instance request.
     */
    private void showFinishToast(Activity activity, String message) {
        Belravan.showToast(activity, message);
        finish();
    }
}
