/*
 * Saves and restores the question form fragment's @State fields in a Bundle with an Icepick
 * Injector.Helper whose key prefix is this class's name. save writes the parent's state first and
 * then these seven fields. restore reads the fields before calling the parent. Parcelable fields
 * are stored by key and come back from the same keys.
 */
package com.belravan.activity.quiz;

import android.os.Bundle;

import com.belravan.model.quiz.QuizCategoryEntity;
import com.belravan.model.quiz.QuizTest;
import com.belravan.model.video.VideoRegister;

import icepick.Bundler;
import icepick.Injector;

import java.util.HashMap;
import java.util.Map;

public class QuizQuestionFormFragment$$Icepick<T extends QuizQuestionFormFragment> extends Injector.Object<T> {
  private static final Map<String, Bundler<?>> BUNDLERS = new HashMap<String, Bundler<?>>();
  private static final Injector.Helper H = new Injector.Helper("com.belravan.activity.quiz.QuizQuestionFormFragment$$Icepick.", BUNDLERS);

  public void restore(T target, Bundle state) {
    // With no saved bundle, restore returns at once and leaves the fields as onCreate set them
    // from the arguments.
    if (state == null) {
      return;
    }
    target.mActiveProfileId = H.getString(state, "mActiveProfileId");
    target.mActiveGroupId = H.getString(state, "mActiveGroupId");
    target.mPluginId = H.getString(state, "mPluginId");
    target.mTest = H.getParcelable(state, "mTest");
    target.mIsAdmin = H.getBoolean(state, "mIsAdmin");
    target.mUserBundle = H.getParcelable(state, "mUserBundle");
    target.mCategory = H.getParcelable(state, "mCategory");
    // The parent runs after these fields are assigned, the reverse of the order used in save.
    super.restore(target, state);
  }

  public void save(T target, Bundle state) {
    super.save(target, state);
    H.putString(state, "mActiveProfileId", target.mActiveProfileId);
    H.putString(state, "mActiveGroupId", target.mActiveGroupId);
    H.putString(state, "mPluginId", target.mPluginId);
    H.putParcelable(state, "mTest", target.mTest);
    H.putBoolean(state, "mIsAdmin", target.mIsAdmin);
    H.putParcelable(state, "mUserBundle", target.mUserBundle);
    H.putParcelable(state, "mCategory", target.mCategory);
  }
}
