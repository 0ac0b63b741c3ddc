/*
 * Saves and restores only the group field of CoursePaymentResultActivity in a Bundle, under the
 * key "group". A null bundle leaves the field untouched. The parent injector runs before this
 * class's write in save and after its read in restore.
 */
package com.belravan.activity.course;

import android.os.Bundle;

import com.belravan.model.Group;

import icepick.Bundler;
import icepick.Injector;

import java.util.HashMap;
import java.util.Map;

@SuppressWarnings("unchecked")
public class CoursePaymentResultActivity$$Icepick<T extends CoursePaymentResultActivity> extends Injector.Object<T> {
  private static final Map<String, Bundler<?>> BUNDLERS = new HashMap<>();
  private static final Injector.Helper H = new Injector.Helper("com.belravan.activity.course.CoursePaymentResultActivity$$Icepick.", BUNDLERS);

  @Override public void restore(T target, Bundle state) {
    if (state == null) {
      return;
    }
    target.group = H.getParcelable(state, "group");
    super.restore(target, state);
  }

  @Override public void save(T target, Bundle state) {
    super.save(target, state);
    H.putParcelable(state, "group", target.group);
  }
}
