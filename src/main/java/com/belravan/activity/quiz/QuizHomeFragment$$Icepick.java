/*
 * Saves and restores the quiz home fragment's @State fields in a Bundle through an Icepick
 * Injector.Helper, which prefixes each key with this class's qualified name. save lets the parent
 * injector write first and then adds these eight fields. restore reads them back and then hands
 * off to the parent. A null bundle leaves the target untouched.
 */
package com.belravan.activity.quiz;

import android.os.Bundle;

import com.belravan.model.GroupPlugin;
import com.belravan.model.video.VideoRegister;

import icepick.Bundler;
import icepick.Injector;

import java.util.HashMap;
import java.util.Map;

public class QuizHomeFragment$$Icepick<T extends QuizHomeFragment> extends Injector.Object<T> {
  private static final Map<String, Bundler<?>> BUNDLERS = new HashMap<String, Bundler<?>>();
  private static final Injector.Helper H = new Injector.Helper("com.belravan.activity.quiz.QuizHomeFragment$$Icepick.", BUNDLERS);

  public void restore(T target, Bundle state) {
    // A null state means nothing was saved, so the fields keep whatever the fragment already set,
    // such as its first-launch defaults.
    if (state == null) {
      return;
    }
    target.profileId = H.getString(state, "profileId");
    target.groupId = H.getString(state, "groupId");
    target.pluginId = H.getString(state, "pluginId");
    target.mIdentifier = H.getString(state, "mIdentifier");
    target.userBundle = H.getParcelable(state, "userBundle");
    target.groupPlugin = H.getParcelable(state, "groupPlugin");
    target.isBottomBarVisible = H.getBoolean(state, "isBottomBarVisible");
    // The int and boolean getters return primitives, so the saved values come back as they were.
    target.seletectedItem = H.getInt(state, "seletectedItem");
    super.restore(target, state);
  }

  public void save(T target, Bundle state) {
    super.save(target, state);
    H.putString(state, "profileId", target.profileId);
    H.putString(state, "groupId", target.groupId);
    H.putString(state, "pluginId", target.pluginId);
    H.putString(state, "mIdentifier", target.mIdentifier);
    H.putParcelable(state, "userBundle", target.userBundle);
    H.putParcelable(state, "groupPlugin", target.groupPlugin);
    H.putBoolean(state, "isBottomBarVisible", target.isBottomBarVisible);
    H.putInt(state, "seletectedItem", target.seletectedItem);
  }
}
