/*
 * Keeps the resource sheet's @State fields alive across fragment recreation by writing them into
 * an Android Bundle and reading them back through Icepick's helper. save lets the superclass write
 * first and then stores each field under its own string key. restore reads the same keys back and
 * lets the superclass run last. The key strings in the two methods must match exactly for a value
 * to round-trip.
 */
package com.belravan.fragments.courses;

import android.os.Bundle;

import com.belravan.model.Group;
import com.belravan.model.course.Course;
import com.belravan.model.course.CourseContent;

import icepick.Bundler;
import icepick.Injector;

import java.util.HashMap;
import java.util.Map;

@SuppressWarnings("unchecked")
public class CourseResourcesLinkPdfFragment$$Icepick<T extends CourseResourcesLinkPdfFragment> extends Injector.Object<T> {
  /**
   * Map of custom bundlers passed to the helper; nothing here adds to it, so it stays empty.
   */
  private static final Map<String, Bundler<?>> BUNDLERS = new HashMap<>();
  /**
   * The helper is built with a prefix naming this class, together with the shared bundler map.
   */
  private static final Injector.Helper H = new Injector.Helper("com.belravan.fragments.courses.CourseResourcesLinkPdfFragment$$Icepick.", BUNDLERS);

  @Override public void restore(T target, Bundle state) {
    // With no saved Bundle, as on first creation, every field keeps the value it already has.
    if (state == null) return;
    target.resources = H.getParcelableArrayList(state, "resources");
    target.profileId = H.getString(state, "profileId");
    target.groupId = H.getString(state, "groupId");
    target.course = H.getParcelable(state, "course");
    target.courseContent = H.getParcelable(state, "courseContent");
    target.courseToken = H.getString(state, "courseToken");
    target.group = H.getParcelable(state, "group");
    target.contentId = H.getString(state, "contentId");
    target.mode = H.getInt(state, "mode");
    // Order mirrors save: there the superclass goes first, here it goes last.
    super.restore(target, state);
  }

  @Override public void save(T target, Bundle state) {
    super.save(target, state);
    H.putParcelableArrayList(state, "resources", target.resources);
    H.putString(state, "profileId", target.profileId);
    H.putString(state, "groupId", target.groupId);
    H.putParcelable(state, "course", target.course);
    H.putParcelable(state, "courseContent", target.courseContent);
    H.putString(state, "courseToken", target.courseToken);
    H.putParcelable(state, "group", target.group);
    H.putString(state, "contentId", target.contentId);
    H.putInt(state, "mode", target.mode);
  }
}
