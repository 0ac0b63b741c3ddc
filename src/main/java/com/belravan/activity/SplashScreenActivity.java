/*
 * Decides where the app goes at launch. It records any group link from a VIEW intent, checks Play
 * services and may start token registration, and queues background jobs for verified accounts.
 * Verified accounts without tokens or acknowledgement go to the provisional upgrade screen. Other
 * verified accounts go to the group screen, deep join, main or deep sign-up, depending on stored
 * profiles and whether a link was received. Unverified launches see a branded splash for one
 * second first. The three link fields, set by handleDeepLinkIntent, are the state every route
 * reads, so the link must be handled before routing.
 */
package com.belravan.activity;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import androidx.appcompat.app.AppCompatActivity;
import android.util.Log;
import android.view.Menu;
import android.view.Window;
import android.widget.TextView;

import com.belravan.BuildConfig;
import com.belravan.Belravan;
import com.belravan.R;
import com.belravan.activity.onboarding.OnboardingOtpActivity;
import com.belravan.jobs.RegisterGCMTokenAndAID;
import com.belravan.jobs.UpgradePluginCallJob;
import com.belravan.model.Profile;
import com.belravan.model.SharedPref;
import com.belravan.model.deeplink.DeepLinkData;
import com.belravan.service.RegistrationIntentService;
import com.belravan.tokenSecurity.GCMAndAIDLinker;
import com.belravan.tokenSecurity.TokenSecurityUtility;
import com.belravan.utility.CrashReporterHelper;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;

public class SplashScreenActivity extends AppCompatActivity {

    /**
     * Extra keys under which the link's code, secret and path are handed to the next screen.
     */
    public static final String KEY_GROUP_CODE = "group_code_deep";
    public static final String KEY_GROUP_SECRET = "group_secret_deep";
    public static final String KEY_BASE_LINK = "group_deep_base_link";

    /**
     * Request code given to the Play services error dialog.
     */
    private static final int PLAY_SERVICES_RESOLUTION_REQUEST = 9000;
    TextView belravan;
    /**
     * Set only on the unverified path, from the platform's SDK string.
     */
    int sdk;
    private static final String TAG = SplashScreenActivity.class.getSimpleName();

    /**
     * Filled from the link's last path segment; when both stay null the launch carried no usable
     * link.
     */
    private String mDeepGroupCode = null;
    private String mDeepGroupSecret = null;
    private String mBaseLink = null;
    /**
     * Created on the main thread with the activity, so the delayed splash runnable runs there;
     * onDestroy removes it.
     */
    private final Handler mSplashHandler = new Handler();

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        CrashReporterHelper.setUp(this);
        // Must run before routing, since every branch below checks mDeepGroupCode and
        // mDeepGroupSecret.
        handleDeepLinkIntent(getIntent());
        // Token registration starts only when Play services are available and no GCM token is
        // stored yet.
        if (checkPlayServices(this)) {
            String gcmToken = SharedPref.getGcmToken(this);
            if (gcmToken == null) {
                Intent intent = new Intent(this, RegistrationIntentService.class);
                startService(intent);
            }
        }
        // The link job is queued only when the linker allows it, an account id is stored, the
        // account is verified and an access token exists.
        if(GCMAndAIDLinker.canLinkGCMAndAID(this) && SharedPref.getAccountId(Belravan.getInstance().getApplicationContext())!=null && SharedPref.getIsAccountVerified(Belravan.getInstance().getApplicationContext()) && TokenSecurityUtility.getAccessToken(this)!=null){
            Belravan.getInstance().getJobManager().addJobInBackground(new RegisterGCMTokenAndAID());

        }
        // Queued on every launch of a verified account while the stored upgrade-done flag is
        // false.
        if(!SharedPref.getIsPluginUpgradeDone(this) && SharedPref.getAccountId(Belravan.getInstance().getApplicationContext())!=null && SharedPref.getIsAccountVerified(Belravan.getInstance().getApplicationContext())){
            Belravan.getInstance().getJobManager().addJobInBackground(new UpgradePluginCallJob());
        }
        String accountId = SharedPref.getAccountId(this);
        Boolean isAccountDebuggable = Belravan.isDebuggingAccountID(accountId);
        // The GCM token is logged only for debug builds or accounts the app treats as debugging
        // ones.
        if (BuildConfig.BUILD_TYPE.equals("debug") || isAccountDebuggable) {
            String gcmToken = SharedPref.getGcmToken(this);
            if(gcmToken != null)
                Log.d(TAG,gcmToken);
        }
        //While checking if account is verified, check if provisional user has acknowledged
        if (SharedPref.getIsAccountVerified(this)) {
            //checks if user has upgraded to the new code. If not push him to upgrade
            if(TokenSecurityUtility.getAccessToken(this)==null && TokenSecurityUtility.getRefreshToken(this)==null && !TokenSecurityUtility.getProvisionalTokenAcknowledged(this)) {
                Intent rt_at_intent = new Intent(this, ProvisionalTokenUpgradeActivity.class);
                startActivity(rt_at_intent);
                // finish keeps the splash out of the back stack, as every route below does.
                finish();
            }
            else {
                String account_id = SharedPref.getAccountId(this);
                // When no profile list has been initialized for this account, routing falls to the
                // branch further down.
                boolean profileInitialized = SharedPref.isProfileInitialized(this, account_id);
                if (profileInitialized) {
                    Profile[] profiles = SharedPref.getParsedProfiles(this, account_id);
                    // The length is never negative, so the two branches cover every stored list.
                    if (profiles.length > 0) {
                        // A link is present when either the code or the secret is set; users with
                        // profiles join directly.
                        if (mDeepGroupCode == null && mDeepGroupSecret == null) {

                            Intent next_intent = new Intent(this, GroupActivityM.class);
                            startActivity(next_intent);
                            finish();
                        } else {
                            goToDeepJoinGroup();
                        }


                    } else if (profiles.length == 0) {
                        if (mDeepGroupCode == null && mDeepGroupSecret == null) {
                            Intent intent = new Intent(this, MainActivity.class);
                            startActivity(intent);
                            finish();
                        } else {

                            // No profiles yet, so onboarding starts and carries the link along.
                            goForDeepSignUp();

                        }
                    }
                } else if (mDeepGroupCode == null && mDeepGroupSecret == null) {
                    // No profile list is stored yet: the same route as an account without profiles.
                    startActivity(new Intent(this, MainActivity.class));
                    finish();
                } else {
                    goForDeepSignUp();
                }
            }
        } else {
            // Unverified accounts get the branded splash layout instead of an immediate jump.
            setContentView(R.layout.first_screen);
            // setStatusBarColor exists only from Lollipop on, hence the version check and the
            // TargetApi annotation.
            sdk = new Integer(Build.VERSION.SDK);
            if (sdk >= Build.VERSION_CODES.LOLLIPOP) {
                Window window = this.getWindow();
                window.setStatusBarColor(this.getResources().getColor(R.color.colorblack));
            }


            belravan = (TextView) findViewById(R.id.belravanTextView);
            Typeface tellusfont = Typeface.createFromAsset(getAssets(), "fonts/segoeuil_ultralight_or_semilight.ttf");
            belravan.setTypeface(tellusfont);
            belravan.setText(R.string.belravan);
            // After 1000 ms the fields are read again, so a link delivered through onNewIntent
            // during the splash is still used.
            mSplashHandler.postDelayed(new Runnable() {

                @Override
                public void run() {
                    if (mDeepGroupCode == null && mDeepGroupSecret == null) {

                        Intent mainIntent = new Intent(SplashScreenActivity.this, MainActivity.class);
                        SplashScreenActivity.this.startActivity(mainIntent);
                        SplashScreenActivity.this.finish();
                    } else {
                        goForDeepSignUp();


                    }

                }
            }, 1000);
        }
    }

    private void goForDeepSignUp() {
        // The first argument is 2 when a code is set, otherwise 1 with the secret. A link ending
        // in "abc12" gives (2, "abc12", path). A code wins if both fields are set. The same values
        // also travel as plain extras.
        Intent intent = OnboardingOtpActivity.getIntent(this, new DeepLinkData(mDeepGroupCode != null ? 2 : 1, mDeepGroupCode != null ? mDeepGroupCode : mDeepGroupSecret, mBaseLink));
        intent.putExtra(KEY_GROUP_CODE, mDeepGroupCode);
        intent.putExtra(KEY_GROUP_SECRET, mDeepGroupSecret);
        intent.putExtra(KEY_BASE_LINK, mBaseLink);
        startActivity(intent);
        finish();
    }

    /**
     * All three extras are put even when null; the join screen gets whichever of code or secret
     * the link carried.
     */
    private void goToDeepJoinGroup() {
        Intent next_intent = new Intent(this, DeepJoinGroupActivity.class);
        next_intent.putExtra(KEY_GROUP_CODE, mDeepGroupCode);
        next_intent.putExtra(KEY_GROUP_SECRET, mDeepGroupSecret);
        next_intent.putExtra(KEY_BASE_LINK, mBaseLink);

        startActivity(next_intent);
        finish();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Screen views are tracked under the simple class name.
        Belravan.getInstance().trackScreenView(TAG);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_main, menu);
        return true;
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        // Removes the pending splash runnable, so no navigation fires after the activity is
        // destroyed.
        mSplashHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Only updates the fields; nothing routes again here, so the new link takes effect only if
        // the delayed splash runnable is still pending.
        handleDeepLinkIntent(intent);
    }

    private void handleDeepLinkIntent(Intent intent) {
        String appLinkAction = intent.getAction();
        Uri appLinkData = intent.getData();
        // Only VIEW intents with a data URI count as links; other launches leave the fields
        // unchanged.
        if (Intent.ACTION_VIEW.equals(appLinkAction) && appLinkData != null) {

            // The whole path is kept as the base link. Only the length of the last segment decides
            // its role: "/g/abc123" gives a 6-character code, while a segment of 17 or more
            // characters becomes the secret.
            mBaseLink = appLinkData.getPath();
            String lastPathSegment = appLinkData.getLastPathSegment();

            // Short segments are group codes, longer ones are group secrets
            if (lastPathSegment != null && lastPathSegment.length() < 17) mDeepGroupCode = lastPathSegment;
            else if (lastPathSegment != null) mDeepGroupSecret = lastPathSegment;
        }
    }


    /**
     * Returns true only when Play services report SUCCESS, and stores the result as a flag either
     * way. Resolvable errors also show the platform dialog on the UI thread, and others are only
     * logged.
     */
    private boolean checkPlayServices(final Context context) {
        final GoogleApiAvailability apiAvailability = GoogleApiAvailability.getInstance();
        final int resultCode = apiAvailability.isGooglePlayServicesAvailable(context);
        if (resultCode != ConnectionResult.SUCCESS) {
            if (apiAvailability.isUserResolvableError(resultCode)) {
                SharedPref.setAreGooglePlayServiceAvailable(context,false);
                ((Activity)context).runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        apiAvailability.getErrorDialog((Activity)context, resultCode,PLAY_SERVICES_RESOLUTION_REQUEST).show();
                    }
                });
            } else {
                SharedPref.setAreGooglePlayServiceAvailable(context,false);
                Log.i(TAG, "This device is not supported with GCM.");
            }
            return false;
        }
        else{
            SharedPref.setAreGooglePlayServiceAvailable(context,true);
        }
        return true;
    }

}
