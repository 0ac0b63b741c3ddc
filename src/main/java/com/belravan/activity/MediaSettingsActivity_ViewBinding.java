/*
 * Connects the seven annotated view fields of MediaSettingsActivity to views in a layout tree and
 * disconnects them again. The constructor finds each id under the given root, or under the
 * window's decor view when no root is passed. unbind sets the same fields to null.
 */
package com.belravan.activity;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belravan.R;

public class MediaSettingsActivity_ViewBinding implements Unbinder {
  private MediaSettingsActivity target;

  @UiThread
  public MediaSettingsActivity_ViewBinding(MediaSettingsActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MediaSettingsActivity_ViewBinding(MediaSettingsActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws IllegalStateException when the id is absent or the view is not
    // of the requested class; the quoted field name goes into that message.
    target.mobileDataText = Utils.findRequiredViewAsType(source, R.id.idMobileDataText, "field 'mobileDataText'", TextView.class);
    target.mobileDataSelected = Utils.findRequiredViewAsType(source, R.id.idMobileDataSelected, "field 'mobileDataSelected'", TextView.class);
    target.mobileDataLayout = Utils.findRequiredViewAsType(source, R.id.idMobileDataLayout, "field 'mobileDataLayout'", LinearLayout.class);
    target.wifiText = Utils.findRequiredViewAsType(source, R.id.idWifiText, "field 'wifiText'", TextView.class);
    target.wifiSelected = Utils.findRequiredViewAsType(source, R.id.idWifiSelected, "field 'wifiSelected'", TextView.class);
    target.wifiLayout = Utils.findRequiredViewAsType(source, R.id.idWifiLayout, "field 'wifiLayout'", LinearLayout.class);
    target.layoutOfflineSettings = Utils.findRequiredViewAsType(source, R.id.layoutOfflineSettings, "field 'layoutOfflineSettings'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MediaSettingsActivity target = this.target;
    // Unbinding twice is an error: the first call drops the target reference, so a second call
    // throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mobileDataText = null;
    target.mobileDataSelected = null;
    target.mobileDataLayout = null;
    target.wifiText = null;
    target.wifiSelected = null;
    target.wifiLayout = null;
    target.layoutOfflineSettings = null;
  }
}
