/*
 * Connects SettingsFragment's annotated view fields to the views in its inflated layout, and
 * disconnects them again. The constructor looks up each of the nine views by id and assigns it to
 * the matching fragment field; unbind sets all of those fields back to null. SettingsFragment gets
 * this object through ButterKnife.bind in onCreateView and calls unbind from onDestroyView.
 */
package com.belravan.fragments.settings;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.cardview.widget.CardView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belravan.R;

public class SettingsFragment_ViewBinding implements Unbinder {
  private SettingsFragment target;

  @UiThread
  public SettingsFragment_ViewBinding(SettingsFragment target, View source) {
    this.target = target;

    // Each lookup throws IllegalStateException, naming the field in its message, if the id is
    // missing from the layout or the view has another type.
    target.profileSettings = Utils.findRequiredViewAsType(source, R.id.profile_settings, "field 'profileSettings'", FrameLayout.class);
    target.generalSettings = Utils.findRequiredViewAsType(source, R.id.general_settings, "field 'generalSettings'", FrameLayout.class);
    target.wallet = Utils.findRequiredViewAsType(source, R.id.wallet, "field 'wallet'", FrameLayout.class);
    target.playstore = Utils.findRequiredViewAsType(source, R.id.playstore, "field 'playstore'", CardView.class);
    target.feedback = Utils.findRequiredViewAsType(source, R.id.feedback, "field 'feedback'", CardView.class);
    target.profileName = Utils.findRequiredViewAsType(source, R.id.idProfileName, "field 'profileName'", TextView.class);
    target.ps_text = Utils.findRequiredViewAsType(source, R.id.playstor_text, "field 'ps_text'", TextView.class);
    target.feedback_text = Utils.findRequiredViewAsType(source, R.id.feedback_text, "field 'feedback_text'", TextView.class);
    target.profileImage = Utils.findRequiredViewAsType(source, R.id.profileImage, "field 'profileImage'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SettingsFragment target = this.target;
    // Clearing target first makes a second unbind fail at once instead of nulling the fields
    // again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.profileSettings = null;
    target.generalSettings = null;
    target.wallet = null;
    target.playstore = null;
    target.feedback = null;
    target.profileName = null;
    target.ps_text = null;
    target.feedback_text = null;
    target.profileImage = null;
  }
}
