package com.belravan.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.belravan.Belravan;
import com.belravan.R;
import com.belravan.utility.Helper;

import icepick.Icepick;

/**
 * The app's screens: doSomethingBeforeInflatingLayout, then the layout of getLayout(); its
 * R.id.toolbar (if any) becomes the action bar. Icepick fields are saved and restored, and
 * networkAvailable/networkUnavailable follow the connection while the screen is in front.
 */
public abstract class BaseActivity extends AppCompatActivity {

    protected final String TAG = getClass().getSimpleName();
    protected Toolbar toolbar;
    protected Typeface fontBold;

    private final BroadcastReceiver connectivityReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (Belravan.isNetworkAvailable((ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE))) {
                networkAvailable();
            } else {
                networkUnavailable();
            }
        }
    };

    public abstract int getLayout();

    public abstract void doSomethingBeforeInflatingLayout(Bundle savedInstanceState);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Icepick.restoreInstanceState(this, savedInstanceState);
        doSomethingBeforeInflatingLayout(savedInstanceState);
        setContentView(getLayout());
        fontBold = Typeface.createFromAsset(getAssets(), "fonts/SourceSansPro_SemiBold.ttf");
        toolbar = findViewById(R.id.toolbar);
        if (toolbar != null) {
            setSupportActionBar(toolbar);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        registerReceiver(connectivityReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
    }

    @Override
    protected void onPause() {
        unregisterReceiver(connectivityReceiver);
        super.onPause();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        Icepick.saveInstanceState(this, outState);
    }

    public void changeTitle(String title) {
        if (getSupportActionBar() != null) {
            getSupportActionBar().setTitle(title);
        }
    }

    public void networkAvailable() {
    }

    public void networkUnavailable() {
    }

    public void hideKeyboard() {
        View view = getCurrentFocus();
        if (view != null) {
            Helper.closeKeyboard(this, view);
        }
    }
}
