/*
 * Restores Icepick-annotated fields in onCreate and saves them in onSaveInstanceState, so
 * subclasses keep that state across recreation.
 */
package com.belravan.fragments;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

import icepick.Icepick;

/** The app's fragments: Icepick fields are saved and restored. */
public abstract class BaseFragment extends Fragment {

    /**
     * Evaluated per instance, so each subclass gets its own simple name, for example
     * MultiplePluginFragment.
     */
    protected final String TAG = getClass().getSimpleName();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // On first creation savedInstanceState is null, and there is nothing saved to restore.
        Icepick.restoreInstanceState(this, savedInstanceState);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Runs after super so the fragment's own state and the Icepick fields share one outState
        // bundle.
        Icepick.saveInstanceState(this, outState);
    }
}
