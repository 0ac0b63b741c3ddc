/*
 * Copies the activity's @State fields into a Bundle and back, one key per field named after the
 * field, so they survive when the activity is recreated. save lets the base class write its
 * entries first and then adds these. restore reads these first and then passes the same Bundle to
 * the base class. Every read and write goes through one static Injector.Helper shared by all
 * instances.
 */
package com.belravan.activity.course;

import android.os.Bundle;

import com.belravan.activity.ExoPlayerBaseActivity$$Icepick;
import com.belravan.model.Group;
import com.belravan.model.course.Course;
import com.belravan.model.course.CourseChapterLecture;
import com.belravan.model.course.CourseContent;
import com.belravan.model.course.CourseLiveLectures;

import icepick.Bundler;
import icepick.Injector;

import java.util.HashMap;
import java.util.Map;

public class CourseLiveClassActivity$$Icepick<T extends CourseLiveClassActivity> extends ExoPlayerBaseActivity$$Icepick<T> {
  /**
   * No custom Bundler is registered, so each field here goes through the helper's built-in string,
   * int, float, boolean or Parcelable calls.
   */
  private static final Map<String, Bundler<?>> BUNDLERS = new HashMap<String, Bundler<?>>();
  /**
   * Built once, with this class's qualified name as the key base and the empty bundler map.
   */
  private static final Injector.Helper H = new Injector.Helper("com.belravan.activity.course.CourseLiveClassActivity$$Icepick.", BUNDLERS);

  /**
   * A null Bundle means there is nothing to restore, so the method returns before it touches any
   * field or calls the base class.
   */
  @Override public void restore(T target, Bundle state) {
    if (state == null) {
      return;
    }
    target.profileId = H.getString(state, "profileId");
    target.groupId = H.getString(state, "groupId");
    // Parcelable reads come back untyped and are cast to each field's model type, so each key must
    // match the one save wrote for that field.
    target.course = (Course) H.getParcelable(state, "course");
    target.courseContent = (CourseContent) H.getParcelable(state, "courseContent");
    target.courseToken = H.getString(state, "courseToken");
    target.group = (Group) H.getParcelable(state, "group");
    target.liveLecture = (CourseLiveLectures) H.getParcelable(state, "liveLecture");
    target.chapter = (CourseChapterLecture) H.getParcelable(state, "chapter");
    target.contentId = H.getString(state, "contentId");
    target.mode = H.getInt(state, "mode");
    target.prevMode = H.getInt(state, "prevMode");
    target.appBarDefaultElevation = H.getFloat(state, "appBarDefaultElevation");
    target.mediaUrl = H.getString(state, "mediaUrl");
    target.isResourcesOpened = H.getBoolean(state, "isResourcesOpened");
    target.currentPosition = H.getInt(state, "currentPosition");
    target.lecture = (CourseChapterLecture) H.getParcelable(state, "lecture");
    super.restore(target, state);
  }

  @Override public void save(T target, Bundle state) {
    super.save(target, state);
    H.putString(state, "profileId", target.profileId);
    H.putString(state, "groupId", target.groupId);
    H.putParcelable(state, "course", target.course);
    H.putParcelable(state, "courseContent", target.courseContent);
    H.putString(state, "courseToken", target.courseToken);
    H.putParcelable(state, "group", target.group);
    H.putParcelable(state, "liveLecture", target.liveLecture);
    H.putParcelable(state, "chapter", target.chapter);
    H.putString(state, "contentId", target.contentId);
    H.putInt(state, "mode", target.mode);
    H.putInt(state, "prevMode", target.prevMode);
    H.putFloat(state, "appBarDefaultElevation", target.appBarDefaultElevation);
    H.putString(state, "mediaUrl", target.mediaUrl);
    H.putBoolean(state, "isResourcesOpened", target.isResourcesOpened);
    H.putInt(state, "currentPosition", target.currentPosition);
    H.putParcelable(state, "lecture", target.lecture);
  }
}
