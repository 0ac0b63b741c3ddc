/*
 * Keeps a record of watched live videos as a JSON object stored in SharedPref, with each video id
 * as a key. It also finds the course chapter that a live lecture belongs to. setWatchedStatus and
 * isVideoWatched share the stored string, and both read an empty string as an empty object.
 */
package com.belravan.helper.course;

import android.content.Context;

import com.belravan.model.SharedPref;
import com.belravan.model.course.CourseChapterLecture;
import com.belravan.model.course.CourseContent;
import com.belravan.model.course.CourseLiveLectures;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.List;

public class LiveVideoHelper {
    public static void setWatchedStatus(Context context, String videoId) {
        String json;

        try {
            json = SharedPref.getLiveVideoWatchedStatusJSON(context);
            json = (json.isEmpty()) ? "{}" : json;
            JSONObject object = new JSONObject(json);

            // Only absent ids are added, so an existing entry is left as it is. The stored value
            // is never read; isVideoWatched checks only whether the key is present.
            if (!object.has(videoId)) {
                object.put(videoId, true);
            }

            SharedPref.setLiveVideoWatchedStatusJSON(context, object.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    public static boolean isVideoWatched(Context context, String videoId) {
        String json = SharedPref.getLiveVideoWatchedStatusJSON(context);

        try {
            json = (json.isEmpty()) ? "{}" : json;
            JSONObject object = new JSONObject(json);
            return object.has(videoId);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return false;
    }

    public static CourseChapterLecture getLiveLectureChapter(CourseContent courseContent, CourseLiveLectures liveLectures) {
        if (courseContent == null || courseContent.getData() == null) {
            return null;
        }
        List<CourseChapterLecture> chapters = courseContent.getData().getChapters();

        // Compares chapter ids case-insensitively with getChpid(). The first match is returned,
        // and null is returned when no chapter matches.
        for (CourseChapterLecture chapter : chapters) {
            if (chapter.getId().equalsIgnoreCase(liveLectures.getChpid())) {
                return chapter;
            }
        }

        return null;
    }
}
