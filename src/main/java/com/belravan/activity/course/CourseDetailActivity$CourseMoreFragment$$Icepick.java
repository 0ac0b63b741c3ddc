/*
 * Saves and restores the state fields of CourseDetailActivity.CourseMoreFragment in a Bundle under
 * its own class-name key prefix: a resources list plus the ids, course, content, group, lecture
 * and mode that it shares with the activity. It extends icepick's base Injector.Object rather than
 * another class's helper, so only these fields pass through it.
 */
package com.belravan.activity.course;

import android.os.Bundle;

import com.belravan.model.Group;
import com.belravan.model.course.Course;
import com.belravan.model.course.CourseChapterLecture;
import com.belravan.model.course.CourseContent;

import icepick.Bundler;
import icepick.Injector;

import java.util.HashMap;
import java.util.Map;

public class CourseDetailActivity$CourseMoreFragment$$Icepick<T extends CourseDetailActivity.CourseMoreFragment> extends Injector.Object<T> {
  private static final Map<String, Bundler<?>> BUNDLERS = new HashMap<>();
  private static final Injector.Helper H = new Injector.Helper("com.belravan.activity.course.CourseDetailActivity$CourseMoreFragment$$Icepick.", BUNDLERS);

  @Override public void restore(T target, Bundle state) {
    // A null Bundle leaves every field as it was and skips the super call too.
    if (state == null) return;
    // The resources list is stored as a parcelable ArrayList, so its elements must be Parcelable
    // to survive saving.
    target.resources = H.getParcelableArrayList(state, "resources");
    target.profileId = H.getString(state, "profileId");
    target.groupId = H.getString(state, "groupId");
    target.course = (Course) H.getParcelable(state, "course");
    target.courseContent = (CourseContent) H.getParcelable(state, "courseContent");
    target.courseToken = H.getString(state, "courseToken");
    target.group = (Group) H.getParcelable(state, "group");
    target.contentId = H.getString(state, "contentId");
    target.mode = H.getInt(state, "mode");
    // Unlike the activity, the fragment keeps only mode, with no previous mode or playback
    // position.
    target.lecture = (CourseChapterLecture) H.getParcelable(state, "lecture");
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
    H.putParcelable(state, "lecture", target.lecture);
  }
}
