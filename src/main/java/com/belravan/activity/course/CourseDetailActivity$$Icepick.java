/*
 * Saves and restores CourseDetailActivity's instance-state fields (ids, course, content, group,
 * lecture, mode, elevation, media URL and position values) in an Android Bundle, chaining to the
 * ExoPlayerBaseActivity helper for the parent class's fields. save writes the parent's entries
 * first and then these. restore reads these first and then lets the parent restore its own.
 */
package com.belravan.activity.course;

import android.os.Bundle;

import com.belravan.activity.ExoPlayerBaseActivity$$Icepick;
import com.belravan.model.Group;
import com.belravan.model.course.Course;
import com.belravan.model.course.CourseChapterLecture;
import com.belravan.model.course.CourseContent;

import icepick.Bundler;
import icepick.Injector;

import java.util.HashMap;
import java.util.Map;

public class CourseDetailActivity$$Icepick<T extends CourseDetailActivity> extends ExoPlayerBaseActivity$$Icepick<T> {
  private static final Map<String, Bundler<?>> BUNDLERS = new HashMap<>();
  /**
   * Keys are handled by this helper together with its class-name prefix, keeping them apart from
   * keys the parent helper writes into the same Bundle.
   */
  private static final Injector.Helper H = new Injector.Helper("com.belravan.activity.course.CourseDetailActivity$$Icepick.", BUNDLERS);

  @Override public void restore(T target, Bundle state) {
    // With no saved state nothing is touched, the parent restore included, so every field keeps
    // its current value.
    if (state == null) return;
    target.profileId = H.getString(state, "profileId");
    target.groupId = H.getString(state, "groupId");
    target.course = (Course) H.getParcelable(state, "course");
    target.courseContent = (CourseContent) H.getParcelable(state, "courseContent");
    target.courseToken = H.getString(state, "courseToken");
    target.group = (Group) H.getParcelable(state, "group");
    target.contentId = H.getString(state, "contentId");
    // Each key must be read with the same name and type used in save; renaming one side alone
    // loses that value on restore.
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
