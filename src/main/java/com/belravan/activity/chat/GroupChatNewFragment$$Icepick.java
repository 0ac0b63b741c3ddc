/*
 * Saves ten fields of the group chat fragment into a Bundle and restores them. Each value is
 * stored under a key made of the helper's class-name prefix plus the field name. save writes the
 * parent's state first and then these fields. restore reads these fields first and then the
 * parent's state. Both directions use the same key names, so a value written by save is found
 * again by restore.
 */
package com.belravan.activity.chat;

import android.os.Bundle;

import com.belravan.model.Group;
import com.belravan.model.Profile;
import com.belravan.model.share.ShareReceivedData;

import icepick.Bundler;
import icepick.Injector;

import java.util.HashMap;
import java.util.Map;

public class GroupChatNewFragment$$Icepick<T extends GroupChatNewFragment> extends Injector.Object<T> {
  /**
   * Stays empty because nothing in this class adds a custom bundler. It is handed to the helper
   * only for lookups.
   */
  private static final Map<String, Bundler<?>> BUNDLERS = new HashMap<>();
  private static final Injector.Helper H = new Injector.Helper("com.belravan.activity.chat.GroupChatNewFragment$$Icepick.", BUNDLERS);

  @Override public void restore(T target, Bundle state) {
    // A null state, as on a first creation, leaves every field untouched and also skips the
    // parent's restore.
    if (state == null) {
      return;
    }
    target.group = (Group) H.getParcelable(state, "group");
    target.profile = (Profile) H.getParcelable(state, "profile");
    target.mActiveAccountId = H.getString(state, "mActiveAccountId");
    target.mActiveProfileName = H.getString(state, "mActiveProfileName");
    target.mActiveProfilePicUrl = H.getString(state, "mActiveProfilePicUrl");
    target.mCurrentMemberType = H.getInt(state, "mCurrentMemberType");
    target.mIsMute = H.getBoolean(state, "mIsMute");
    target.messageCount = H.getInt(state, "messageCount");
    target.mShareDataExtra = (ShareReceivedData) H.getParcelable(state, "mShareDataExtra");
    target.mShowCreatedPopup = H.getBoolean(state, "mShowCreatedPopup");
    super.restore(target, state);
  }

  @Override public void save(T target, Bundle state) {
    super.save(target, state);
    // Each key string here must match the one read in restore exactly, or that field is not
    // restored after a recreate.
    H.putParcelable(state, "group", target.group);
    H.putParcelable(state, "profile", target.profile);
    H.putString(state, "mActiveAccountId", target.mActiveAccountId);
    H.putString(state, "mActiveProfileName", target.mActiveProfileName);
    H.putString(state, "mActiveProfilePicUrl", target.mActiveProfilePicUrl);
    H.putInt(state, "mCurrentMemberType", target.mCurrentMemberType);
    H.putBoolean(state, "mIsMute", target.mIsMute);
    H.putInt(state, "messageCount", target.messageCount);
    H.putParcelable(state, "mShareDataExtra", target.mShareDataExtra);
    H.putBoolean(state, "mShowCreatedPopup", target.mShowCreatedPopup);
  }
}
