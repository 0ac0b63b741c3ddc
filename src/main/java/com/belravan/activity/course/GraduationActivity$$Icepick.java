/*
 * Copies the activity's five saved fields into a Bundle and back through one shared
 * Injector.Helper, built from this class's name and the shared bundler map. save lets the parent
 * injector write first and then adds the fields. restore reads the fields first and then passes
 * the bundle to the parent injector.
 */
package com.belravan.activity.course;

import android.os.Bundle;

import com.belravan.model.Group;
import com.belravan.model.course.Course;

import icepick.Bundler;
import icepick.Injector;

import java.util.HashMap;
import java.util.Map;

public class GraduationActivity$$Icepick<T extends GraduationActivity> extends Injector.Object<T> {
  private static final Map<String, Bundler<?>> BUNDLERS = new HashMap<String, Bundler<?>>();
  private static final Injector.Helper H = new Injector.Helper("com.belravan.activity.course.GraduationActivity$$Icepick.", BUNDLERS);

  @Override public void restore(T target, Bundle state) {
    // A null bundle means there is no saved state, so the target's fields keep the values they
    // already hold.
    if (state == null) return;
    target.profileId = H.getString(state, "profileId");
    target.groupId = H.getString(state, "groupId");
    target.course = H.getParcelable(state, "course");
    target.courseToken = H.getString(state, "courseToken");
    target.group = H.getParcelable(state, "group");
    super.restore(target, state);
  }

  @Override public void save(T target, Bundle state) {
    super.save(target, state);
    H.putString(state, "profileId", target.profileId);
    H.putString(state, "groupId", target.groupId);
    H.putParcelable(state, "course", target.course);
    H.putString(state, "courseToken", target.courseToken);
    H.putParcelable(state, "group", target.group);
  }
}
