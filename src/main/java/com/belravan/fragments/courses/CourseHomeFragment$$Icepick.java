/*
 * Saves and restores the @State fields of CourseHomeFragment to and from a Bundle, one key per
 * field. The key names match the field names, and the helper H is built with a class-name prefix
 * and the BUNDLERS map. save and restore handle the same fourteen fields, and each chains to the
 * superclass injector: save does so before its own puts, restore after its own reads.
 */
package com.belravan.fragments.courses;

import android.os.Bundle;

import com.belravan.model.Group;
import com.belravan.model.course.Course;
import com.belravan.model.notification.GroupGenericData;

import icepick.Bundler;
import icepick.Injector;

import java.util.HashMap;
import java.util.Map;

public class CourseHomeFragment$$Icepick<T extends CourseHomeFragment> extends Injector.Object<T> {
    /**
     * This map starts empty and is only handed to the helper below, together with the key prefix.
     */
    private static final Map<String, Bundler<?>> BUNDLERS = new HashMap<>();
    private static final Injector.Helper H = new Injector.Helper("com.belravan.fragments.courses.CourseHomeFragment$$Icepick.", BUNDLERS);

    @Override
    public void restore(T target, Bundle state) {
        // A null bundle means there is no saved state, so the fields keep whatever the fragment
        // set for itself, for example from its arguments in onCreate.
        if (state == null) {
            return;
        }
        target.profileId = H.getString(state, "profileId");
        target.groupId = H.getString(state, "groupId");
        target.course = H.getParcelable(state, "course");
        target.isSubscribed = H.getBoolean(state, "isSubscribed");
        target.courseToken = H.getString(state, "courseToken");
        target.group = H.getParcelable(state, "group");
        target.mGroupCode = H.getString(state, "mGroupCode");
        target.courseId = H.getString(state, "courseId");
        target.isGroupAlreadyJoined = H.getBoolean(state, "isGroupAlreadyJoined");
        target.genericGroup = H.getParcelable(state, "genericGroup");
        target.coursesStatus = H.getSerializable(state, "coursesStatus");
        target.coursePackages = H.getSerializable(state, "coursePackages");
        target.coursePackage = H.getParcelableArrayList(state, "coursePackage");
        target.courses = H.getParcelableArrayList(state, "courses");
        // The superclass state is read after this class's fields, which mirrors save, where the
        // superclass writes first.
        super.restore(target, state);
    }

    @Override
    public void save(T target, Bundle state) {
        // Each put below has a matching get in restore under the same key, so adding a @State
        // field means adding it in both methods.
        super.save(target, state);
        H.putString(state, "profileId", target.profileId);
        H.putString(state, "groupId", target.groupId);
        H.putParcelable(state, "course", target.course);
        H.putBoolean(state, "isSubscribed", target.isSubscribed);
        H.putString(state, "courseToken", target.courseToken);
        H.putParcelable(state, "group", target.group);
        H.putString(state, "mGroupCode", target.mGroupCode);
        H.putString(state, "courseId", target.courseId);
        H.putBoolean(state, "isGroupAlreadyJoined", target.isGroupAlreadyJoined);
        H.putParcelable(state, "genericGroup", target.genericGroup);
        H.putSerializable(state, "coursesStatus", target.coursesStatus);
        H.putSerializable(state, "coursePackages", target.coursePackages);
        H.putParcelableArrayList(state, "coursePackage", target.coursePackage);
        H.putParcelableArrayList(state, "courses", target.courses);
    }
}
