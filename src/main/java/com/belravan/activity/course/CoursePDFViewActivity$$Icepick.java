/*
 * Saves and restores the six @State fields of CoursePDFViewActivity (profile and group ids,
 * course, document, course token and group) in a Bundle, each under its own field name, through a
 * helper that prefixes keys with this class name. restore does nothing when the bundle is null.
 * The parent injector runs before this class's writes in save and after its reads in restore.
 */
package com.belravan.activity.course;

import android.os.Bundle;

import com.belravan.model.Group;
import com.belravan.model.course.Course;
import com.belravan.model.course.CourseDocumentAsLectures;

import icepick.Bundler;
import icepick.Injector;

import java.util.HashMap;
import java.util.Map;

@SuppressWarnings("unchecked")
public class CoursePDFViewActivity$$Icepick<T extends CoursePDFViewActivity> extends Injector.Object<T> {
  /**
   * No bundler is added to this map in this class, so every field goes through the helper's
   * built-in String and Parcelable methods.
   */
  private static final Map<String, Bundler<?>> BUNDLERS = new HashMap<>();
  private static final Injector.Helper H = new Injector.Helper("com.belravan.activity.course.CoursePDFViewActivity$$Icepick.", BUNDLERS);

  @Override public void restore(T target, Bundle state) {
    // A null bundle leaves every target field as it was, for example the values already read from
    // the launching intent.
    if (state == null) {
      return;
    }
    target.profileId = H.getString(state, "profileId");
    target.groupId = H.getString(state, "groupId");
    target.course = H.getParcelable(state, "course");
    target.documentAsLecture = H.getParcelable(state, "documentAsLecture");
    target.courseToken = H.getString(state, "courseToken");
    target.group = H.getParcelable(state, "group");
    super.restore(target, state);
  }

  @Override public void save(T target, Bundle state) {
    super.save(target, state);
    H.putString(state, "profileId", target.profileId);
    H.putString(state, "groupId", target.groupId);
    H.putParcelable(state, "course", target.course);
    H.putParcelable(state, "documentAsLecture", target.documentAsLecture);
    H.putString(state, "courseToken", target.courseToken);
    H.putParcelable(state, "group", target.group);
  }
}
