/*
 * Keeps the activity's full-screen flag across recreation: save writes isFullScreen into the state
 * Bundle after the parent injector's own fields, and restore reads it back before handing on to
 * the parent.
 */
package com.belravan.activity;

import android.os.Bundle;

import icepick.Bundler;
import icepick.Injector;

import java.util.HashMap;
import java.util.Map;

public class ExoPlayerBaseActivity$$Icepick<T extends ExoPlayerBaseActivity> extends Injector.Object<T> {
  private static final Map<String, Bundler<?>> BUNDLERS = new HashMap<String, Bundler<?>>();
  private static final Injector.Helper H = new Injector.Helper("com.belravan.activity.ExoPlayerBaseActivity$$Icepick.", BUNDLERS);

  @Override public void restore(T target, Bundle state) {
    // No Bundle means a fresh start, so nothing is restored and the parent is not called.
    if (state == null) {
      return;
    }
    target.isFullScreen = H.getBoolean(state, "isFullScreen");
    super.restore(target, state);
  }

  @Override public void save(T target, Bundle state) {
    super.save(target, state);
    H.putBoolean(state, "isFullScreen", target.isFullScreen);
  }
}
