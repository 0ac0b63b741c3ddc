package com.belravan.activity;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.belravan.fragments.settings.SettingsFragment;

/** The old home's settings screen: a host of the settings that exist as SettingsFragment. */
public class SettingsActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .replace(android.R.id.content, new SettingsFragment())
                    .commit();
        }
    }
}
