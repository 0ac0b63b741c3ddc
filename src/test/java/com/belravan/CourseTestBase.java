package com.belravan;

import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import com.belravan.activity.course.CourseHomeActivity;
import com.belravan.model.Group;
import com.belravan.model.SharedPref;
import com.belravan.model.course.Course;
import com.belravan.model.course.CourseContent;
import com.belravan.model.gpl.GPLData;
import com.belravan.stubserver.CourseRoutes;
import com.belravan.stubserver.StubServer;

import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.List;

/**
 * Course tests: a signed-in student in a group whose course plugin has a course on the stand-in,
 * the group and its plugin data kept on the app as the plugin screen keeps them.
 */
public abstract class CourseTestBase extends PluginTestBase {

    protected CourseRoutes.Course course;

    protected CourseRoutes courses() {
        return server.module(CourseRoutes.class);
    }

    /** A student in a group with a course (paid or not) of its course plugin. */
    protected CourseRoutes.Course courseInMyGroup(String name, boolean paid) {
        signInToGroup();
        course = courses().addCourse(group.id, "course-plugin", name, paid);
        return course;
    }

    /** The group's course plugin data as the app keeps it (the group's plugin cache). */
    protected GPLData cachePluginData() {
        String json = courses().gplData(group.id, me.id).toString();
        SharedPref.setGroupPluginCache(app, me.id, group.id, json);
        return StubServer.GSON.fromJson(json, GPLData.class);
    }

    /** The course home as the course plugin opens it (CourseHomeActivity.newInstance). */
    protected CourseHomeActivity openHome(CourseRoutes.Course shown) {
        GPLData data = cachePluginData();
        Intent intent = CourseHomeActivity.newInstance(app, shown.id, me.id, group.id, new ArrayList<Course>(data.getCourses()),
                data.getCourseStatus(), data.getCoursePackages(), appGroup());
        return Robolectric.buildActivity(CourseHomeActivity.class, intent).setup().get();
    }

    /** The app's form of the stand-in's course. */
    protected Course appCourse(CourseRoutes.Course c) {
        return StubServer.GSON.fromJson(StubServer.GSON.toJson(c), Course.class);
    }

    /** The course's content for me, as COURSE_CONTENT gives it. */
    protected CourseContent appContent(CourseRoutes.Course c) {
        return StubServer.GSON.fromJson("{\"success\":true,\"data\":" + courses().content(me.id, c) + "}", CourseContent.class);
    }

    protected Group appGroup() {
        return SharedPref.getSpecificGroup(app, me.id, group.id);
    }

    /** A course token for me, as COURSE_AUTHENTICATION gives one. */
    protected String courseToken(CourseRoutes.Course c) {
        return courses().issueToken(account.id, me.id, c);
    }

    /** The course home's list. */
    protected RecyclerView list(CourseHomeActivity home) {
        return home.findViewById(R.id.recycler_view_quiz_topic);
    }

    /**
     * The requests the stand-in got from this test: naming my profile or carrying a course token
     * issued since the reset (a late call of an earlier test's screen names neither).
     */
    protected List<StubServer.Request> myRequests() {
        List<StubServer.Request> mine = new ArrayList<>();
        for (StubServer.Request r : server.requests()) {
            if (me.id.equals(r.param("p_id")) || courses().issued(r.header("x-access-crs-token"))) {
                mine.add(r);
            }
        }
        return mine;
    }

    /** This test's requests for the path. */
    protected int requestsTo(String path) {
        int n = 0;
        for (StubServer.Request r : myRequests()) {
            n += r.path.equals(path) ? 1 : 0;
        }
        return n;
    }
}
