/*
 * Copies the sheet's saved fields into a state Bundle and back, keying each value by its field
 * name through a shared helper that prefixes this class's name. save writes the superclass state
 * first and then nine fields. restore reads the same nine keys and then hands on to the
 * superclass. Both methods must list the same keys with the same types, or a restored field comes
 * back empty.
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

public class CourseResourcesLiveLectureFragment$$Icepick<T extends CourseResourcesLiveLectureFragment> extends Injector.Object<T> {
  private static final Map<String, Bundler<?>> BUNDLERS = new HashMap<String, Bundler<?>>();
  private static final Injector.Helper H = new Injector.Helper("com.belravan.fragments.courses.CourseResourcesLiveLectureFragment$$Icepick.", BUNDLERS);

  @Override public void restore(T target, Bundle state) {
    // With no saved Bundle, as on a first creation, the fields keep whatever values they already
    // hold and the superclass restore is skipped too.
    if (state == null) {
      return;
    }
    target.resources = H.getParcelableArrayList(state, "resources");
    target.profileId = H.getString(state, "profileId");
    target.groupId = H.getString(state, "groupId");
    target.course = (Course) H.getParcelable(state, "course");
    target.courseContent = (CourseContent) H.getParcelable(state, "courseContent");
    target.courseToken = H.getString(state, "courseToken");
    target.group = (Group) H.getParcelable(state, "group");
    target.contentId = H.getString(state, "contentId");
    target.mode = H.getInt(state, "mode");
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
