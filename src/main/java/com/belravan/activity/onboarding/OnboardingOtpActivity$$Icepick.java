/*
 * Saves and restores the two @State fields of OnboardingOtpActivity, the country code string and
 * the parcelable deep-link data, through a Bundle with Icepick's helper. save writes both after
 * the superclass's fields; restore does nothing on a null bundle and otherwise reads both back
 * before delegating up.
 */
package com.belravan.activity.onboarding;

import android.os.Bundle;

import com.belravan.model.deeplink.DeepLinkData;

import icepick.Bundler;
import icepick.Injector;

import java.util.HashMap;
import java.util.Map;

public class OnboardingOtpActivity$$Icepick<T extends OnboardingOtpActivity> extends Injector.Object<T> {
  private static final Map<String, Bundler<?>> BUNDLERS = new HashMap<String, Bundler<?>>();

  private static final Injector.Helper H = new Injector.Helper("com.belravan.activity.onboarding.OnboardingOtpActivity$$Icepick.", BUNDLERS);

  @Override public void restore(T target, Bundle state) {
    if (state == null) {
      return;
    }
    target.defaultCountryCode = H.getString(state, "defaultCountryCode");
    target.mDeepLinkData = (DeepLinkData) H.getParcelable(state, "mDeepLinkData");
    super.restore(target, state);
  }

  @Override public void save(T target, Bundle state) {
    super.save(target, state);
    H.putString(state, "defaultCountryCode", target.defaultCountryCode);
    H.putParcelable(state, "mDeepLinkData", target.mDeepLinkData);
  }
}
