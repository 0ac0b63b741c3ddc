/*
 * Saves and restores the activity's course field through a Bundle, using a helper built from this
 * class's name and a shared bundler map. restore reads the field and then calls the parent
 * injector, while save calls the parent first and then writes the field.
 */
package com.belravan.activity.offlinevideo;

import android.os.Bundle;

import com.belravan.model.course.Course;

import icepick.Bundler;
import icepick.Injector;

import java.util.HashMap;
import java.util.Map;

public class OfflineChapterLectureActivity$$Icepick<T extends OfflineChapterLectureActivity> extends Injector.Object<T> {
  private static final Map<String, Bundler<?>> BUNDLERS = new HashMap<>();
  private static final Injector.Helper H = new Injector.Helper("com.belravan.activity.offlinevideo.OfflineChapterLectureActivity$$Icepick.", BUNDLERS);

  @Override public void restore(T target, Bundle state) {
    // A null bundle means there is no saved state, so the target is left as it is.
    if (state == null) return;
    target.course = H.getParcelable(state, "course");
    super.restore(target, state);
  }

  @Override public void save(T target, Bundle state) {
    super.save(target, state);
    // Writes under the same "course" key that restore reads.
    H.putParcelable(state, "course", target.course);
  }
}
