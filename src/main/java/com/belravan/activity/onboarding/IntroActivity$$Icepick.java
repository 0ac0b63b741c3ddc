/*
 * Saves IntroActivity's mDeepLinkData into the instance-state Bundle as a Parcelable and reads it
 * back on recreation. The superclass state is saved first and restored last.
 */
package com.belravan.activity.onboarding;

import android.os.Bundle;

import com.belravan.model.deeplink.DeepLinkData;

import icepick.Bundler;
import icepick.Injector;

import java.util.HashMap;
import java.util.Map;

public class IntroActivity$$Icepick<T extends IntroActivity> extends Injector.Object<T> {
  private static final Map<String, Bundler<?>> BUNDLERS = new HashMap<>();

  private static final Injector.Helper H = new Injector.Helper("com.belravan.activity.onboarding.IntroActivity$$Icepick.", BUNDLERS);

  @Override public void restore(T target, Bundle state) {
    // A null state means a fresh start, so the field keeps whatever onCreate read from the intent.
    if (state == null) {
        return;
    }
    target.mDeepLinkData = (DeepLinkData) H.getParcelable(state, "mDeepLinkData");
    // The subclass field is read before the superclass's own saved values are restored.
    super.restore(target, state);
  }

  @Override public void save(T target, Bundle state) {
    super.save(target, state);
    H.putParcelable(state, "mDeepLinkData", target.mDeepLinkData);
  }
}
