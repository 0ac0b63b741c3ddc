/*
 * Copies the activity's @State fields into a saved-state Bundle and back, one entry per field,
 * keyed by the field's name. save lets the parent class write its state first and then adds each
 * field. restore reads each field back and then passes the Bundle to the parent. A null Bundle on
 * restore returns at once and leaves every field as it was.
 */
package com.belravan.activity.quiz;

import android.os.Bundle;

import com.belravan.model.GroupPlugin;
import com.belravan.model.notification.GroupGenericData;
import com.belravan.model.quiz.QuizCategoryEntity;
import com.belravan.model.quiz.QuizTest;
import com.belravan.model.video.VideoRegister;

import icepick.Bundler;
import icepick.Injector;

import java.util.HashMap;
import java.util.Map;

public class QuizImageAndGeoTagCaptureActivity$$Icepick<T extends QuizImageAndGeoTagCaptureActivity> extends Injector.Object<T> {
  /**
   * Custom bundlers keyed by name; nothing in this class adds to it, so it stays empty here.
   */
  private static final Map<String, Bundler<?>> BUNDLERS = new HashMap<>();
  /**
   * Helper built from this class's qualified name plus a dot and the BUNDLERS map; every get and
   * put below goes through it.
   */
  private static final Injector.Helper H = new Injector.Helper("com.belravan.activity.quiz.QuizImageAndGeoTagCaptureActivity$$Icepick.", BUNDLERS);

  @Override public void restore(T target, Bundle state) {
    // A null Bundle means there is no saved state, for example on a first launch, so nothing is
    // read.
    if (state == null) {
      return;
    }
    // Each key here must match the one written in save, or that field comes back as its default.
    target.mActiveProfileId = H.getString(state, "mActiveProfileId");
    target.mActiveGroupId = H.getString(state, "mActiveGroupId");
    target.mPluginId = H.getString(state, "mPluginId");
    target.mIdentifier = H.getString(state, "mIdentifier");
    target.mIsAdmin = H.getBoolean(state, "mIsAdmin");
    target.mUserBundle = (VideoRegister) H.getParcelable(state, "mUserBundle");
    target.mCategory = (QuizCategoryEntity) H.getParcelable(state, "mCategory");
    target.mGroupPlugin = (GroupPlugin) H.getParcelable(state, "mGroupPlugin");
    target.mGroupCode = H.getString(state, "mGroupCode");
    target.isGroupAlreadyJoined = H.getBoolean(state, "isGroupAlreadyJoined");
    target.genericGroup = (GroupGenericData) H.getParcelable(state, "genericGroup");
    target.test = (QuizTest.TestDataEntity.TestsEntity) H.getParcelable(state, "test");
    // Parent state is restored after this class's fields, the reverse of the order used in save.
    super.restore(target, state);
  }

  @Override public void save(T target, Bundle state) {
    // Parent state goes in first, then this class's fields.
    super.save(target, state);
    H.putString(state, "mActiveProfileId", target.mActiveProfileId);
    H.putString(state, "mActiveGroupId", target.mActiveGroupId);
    H.putString(state, "mPluginId", target.mPluginId);
    H.putString(state, "mIdentifier", target.mIdentifier);
    H.putBoolean(state, "mIsAdmin", target.mIsAdmin);
    H.putParcelable(state, "mUserBundle", target.mUserBundle);
    H.putParcelable(state, "mCategory", target.mCategory);
    H.putParcelable(state, "mGroupPlugin", target.mGroupPlugin);
    H.putString(state, "mGroupCode", target.mGroupCode);
    H.putBoolean(state, "isGroupAlreadyJoined", target.isGroupAlreadyJoined);
    H.putParcelable(state, "genericGroup", target.genericGroup);
    H.putParcelable(state, "test", target.test);
  }
}
