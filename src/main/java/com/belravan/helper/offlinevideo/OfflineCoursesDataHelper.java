/*
 * Keeps a three-level record of downloaded lectures in the SnappyDBHelper key-value store: one
 * list of courses, one chapter list per course and one lecture list per chapter, each under a key
 * built by generateOfflineSnappyKey. Adding goes through addToDatabase, which writes course,
 * chapter and lecture from the top down. Deleting goes through deleteLecture, which removes from
 * the bottom up and drops a parent entry once its last child is gone, then removes the lecture's
 * encrypted file. Readers return empty lists for missing keys, and getOfflineCourseContent
 * rebuilds a CourseContent that holds only stored lectures.
 */
package com.belravan.helper.offlinevideo;

import com.belravan.helper.SnappyDBHelper;
import com.belravan.helper.encryptionhelper.EncryptionHelper;
import com.belravan.helper.encryptionhelper.InitialiazeEncryption;
import com.belravan.model.course.Course;
import com.belravan.model.course.CourseChapterLecture;
import com.belravan.model.course.CourseContent;
import com.belravan.model.offlinevideo.OfflineChapters;
import com.belravan.model.offlinevideo.OfflineCourses;
import com.belravan.model.offlinevideo.OfflineDataStoreModel;
import com.belravan.model.offlinevideo.OfflineDeleteModel;
import com.belravan.model.offlinevideo.OfflineLectures;
import com.belravan.model.offlinevideo.OfflineOtherDetails;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;

public class OfflineCoursesDataHelper {

    /**
     * Suffix of the course-list key. Passed through generateOfflineSnappyKey it gives
     * "encryptOfflineSnappyKey", and with a course id appended it keys that course's
     * OfflineOtherDetails.
     */
    public static final String offlineSnappyKey = "OfflineSnappyKey";

    /**
     * Prefixes an id with "encrypt", so id "42" maps to "encrypt42". Course ids key chapter lists
     * and chapter ids key lecture lists.
     */
    public static String generateOfflineSnappyKey(String key) {
        return "encrypt" + key;
    }

    /**
     * Parent levels are written before children, so a stored lecture always has its chapter and
     * course listed. Workers that finish together take turns, so neither drops the other's
     * lecture. Always returns true.
     */
    public static synchronized boolean addToDatabase(OfflineDataStoreModel offlineDataStoreModel) {
        Course course = offlineDataStoreModel.getCourse();
        CourseChapterLecture chapters = offlineDataStoreModel.getChapter();
        CourseChapterLecture lecture = offlineDataStoreModel.getLecture();
        addCourse(course);
        addChapter(course, chapters);
        addLecture(course, chapters, lecture);
        // Runs after the hierarchy writes and overwrites any earlier details for the course, so
        // the latest profile and group ids win.
        addOtherDetailsRelatedToCourse(offlineDataStoreModel);
        return true;
    }

    public static boolean addOtherDetailsRelatedToCourse(OfflineDataStoreModel offlineDataStoreModel) {
        SnappyDBHelper.put(generateOfflineSnappyKey(offlineSnappyKey) + offlineDataStoreModel.getCourse().getId(), new OfflineOtherDetails(offlineDataStoreModel.getProfileId(), offlineDataStoreModel.getGroupId()));
        return true;
    }

    public static boolean addCourse(Course course) {
        String key = generateOfflineSnappyKey(offlineSnappyKey);
        // If the store gives null, the method starts from an empty list. A stored list is copied
        // into a fresh one before anything is appended.
        OfflineCourses offlineCourses = (OfflineCourses) SnappyDBHelper.getObject(key, OfflineCourses.class);
        ArrayList<Course> courses = new ArrayList<>();
        if (offlineCourses != null) {
            courses.addAll(offlineCourses.getCourses());
        }
        // Duplicates are found by course id. An already stored course keeps its stored copy and
        // the new object is dropped, though the list is still written back.
        if (!isCourseAlreadyPresent(courses, course)) {
            courses.add(course);
        }
        SnappyDBHelper.put(key, new OfflineCourses(courses));
        return true;
    }

    public static boolean addChapter(Course course, CourseChapterLecture chapter) {
        String key = generateOfflineSnappyKey(course.getId());
        OfflineChapters offlineChapters = (OfflineChapters) SnappyDBHelper.getObject(key, OfflineChapters.class);
        ArrayList<CourseChapterLecture> chapters = new ArrayList<>();
        if (offlineChapters != null) {
            chapters.addAll(offlineChapters.getChapters());
        }
        if (!isChapterAlreadyPresent(chapters, chapter)) {
            chapters.add(chapter);
        }
        // Sorting on every write makes chapters read back by offline position whatever order they
        // were downloaded in. This method does not set that position; it relies on the value the
        // chapter already carries.
        Collections.sort(chapters, new Comparator<CourseChapterLecture>() {
            @Override
            public int compare(CourseChapterLecture o1, CourseChapterLecture o2) {
                return Integer.valueOf(o1.getOfflinePosition()).compareTo(o2.getOfflinePosition());
            }
        });
        SnappyDBHelper.put(key, new OfflineChapters(chapters));
        return true;
    }

    public static boolean addLecture(Course course, CourseChapterLecture chapter, CourseChapterLecture lecture) {
        String key = generateOfflineSnappyKey(chapter.getId());
        OfflineLectures offlineLectures = (OfflineLectures) SnappyDBHelper.getObject(key, OfflineLectures.class);
        ArrayList<CourseChapterLecture> lectures = new ArrayList<>();
        if (offlineLectures != null) {
            lectures.addAll(offlineLectures.getLectures());
        }
        if (!isLectureAlreadyPresent(lectures, lecture)) {
            // The position is the lecture's index in the chapter's lec id list, matched ignoring
            // case. For example, lec [a, b, c] with lecture c gives 2, and an id not in the list
            // gives -1, which sorts first. Only newly added lectures get a position.
            lecture.setOfflinePosition(getLecturePositionInChapter(chapter, lecture));
            lectures.add(lecture);
        }
        Collections.sort(lectures, new Comparator<CourseChapterLecture>() {
            @Override
            public int compare(CourseChapterLecture o1, CourseChapterLecture o2) {
                return Integer.valueOf(o1.getOfflinePosition()).compareTo(o2.getOfflinePosition());
            }
        });
        SnappyDBHelper.put(key, new OfflineLectures(lectures));
        return true;
    }

    public static ArrayList<Course> getCourses() {
        OfflineCourses offlineCourses = (OfflineCourses) SnappyDBHelper.getObject(generateOfflineSnappyKey(offlineSnappyKey), OfflineCourses.class);
        // Never returns null: a missing key or a null list both give a new empty list, so callers
        // can iterate directly.
        if (offlineCourses != null && offlineCourses.getCourses() != null)
            return offlineCourses.getCourses();
        return new ArrayList<>();
    }

    public static ArrayList<CourseChapterLecture> getChapters(Course course) {
        OfflineChapters offlineChapters = (OfflineChapters) SnappyDBHelper.getObject(generateOfflineSnappyKey(course.getId()), OfflineChapters.class);
        if (offlineChapters != null && offlineChapters.getChapters() != null)
            return offlineChapters.getChapters();
        return new ArrayList<>();
    }

    public static ArrayList<CourseChapterLecture> getLectures(CourseChapterLecture chapter) {
        OfflineLectures offlineLectures = (OfflineLectures) SnappyDBHelper.getObject(generateOfflineSnappyKey(chapter.getId()), OfflineLectures.class);
        if (offlineLectures != null && offlineLectures.getLectures() != null)
            return offlineLectures.getLectures();
        return new ArrayList<>();
    }

    public static synchronized boolean deleteLecture(Course course, CourseChapterLecture chapter, CourseChapterLecture lecture) {
        String key = generateOfflineSnappyKey(chapter.getId());
        OfflineLectures offlineLectures = (OfflineLectures) SnappyDBHelper.getObject(key, OfflineLectures.class);
        ArrayList<CourseChapterLecture> lectures = offlineLectures.getLectures();
        // When other lectures remain, only this one is removed from the list. When it is the last,
        // the chapter's lecture key is deleted and the removal cascades to the chapter list.
        if (lectures.size() > 1) {
            int index = getLectureIndex(lectures, lecture);
            lectures.remove(index);
            SnappyDBHelper.put(key, new OfflineLectures(lectures));
        } else {
            SnappyDBHelper.delete(key);
            deleteChapter(course, chapter);
        }
        // The file goes in either branch, after the store entries are updated.
        deleteFile(EncryptionHelper.getFileKey(lecture.getId()));
        return true;
    }

    private static boolean deleteChapter(Course course, CourseChapterLecture chapter) {
        String key = generateOfflineSnappyKey(course.getId());
        OfflineChapters offlineChapters = (OfflineChapters) SnappyDBHelper.getObject(key, OfflineChapters.class);
        ArrayList<CourseChapterLecture> chapters = offlineChapters.getChapters();
        // Removing the last chapter of a course deletes the course's chapter key and also takes
        // the course out of the course list.
        if (chapters.size() > 1) {
            int index = getChapterIndex(chapters, chapter);
            chapters.remove(index);
            SnappyDBHelper.put(key, new OfflineChapters(chapters));
        } else {
            SnappyDBHelper.delete(key);
            deleteCourse(course);
        }
        return true;
    }

    private static boolean deleteCourse(Course course) {
        String key = generateOfflineSnappyKey(offlineSnappyKey);
        OfflineCourses offlineCourses = (OfflineCourses) SnappyDBHelper.getObject(key, OfflineCourses.class);
        ArrayList<Course> courses = offlineCourses.getCourses();
        // When the last course goes, the whole course-list key is deleted rather than written back
        // empty, so getCourses then falls back to an empty list.
        if (courses.size() > 1) {
            int index = getCourseIndex(courses, course);
            courses.remove(index);
            SnappyDBHelper.put(key, new OfflineCourses(courses));
        } else {
            SnappyDBHelper.delete(key);
        }
        return true;
    }


    private static boolean isCourseAlreadyPresent(ArrayList<Course> courses, Course course) {
        boolean result = false;
        for (Course localCourses : courses) {
            // Matching here uses case-sensitive equals, while the index lookups below ignore case.
            if (localCourses.getId().equals(course.getId())) {
                result = true;
                break;
            }
        }
        return result;
    }

    private static boolean isChapterAlreadyPresent(ArrayList<CourseChapterLecture> chapters, CourseChapterLecture chapter) {
        boolean result = false;
        for (CourseChapterLecture localChapter : chapters) {
            if (localChapter.getId().equals(chapter.getId())) {
                result = true;
                break;
            }
        }
        return result;
    }

    private static boolean isLectureAlreadyPresent(ArrayList<CourseChapterLecture> lectures, CourseChapterLecture lecture) {
        boolean result = false;
        for (CourseChapterLecture localLecture : lectures) {
            if (localLecture.getId().equals(lecture.getId())) {
                result = true;
                break;
            }
        }
        return result;
    }

    /**
     * Returns the first id match ignoring case, or -1 when nothing matches.
     */
    private static int getLectureIndex(ArrayList<CourseChapterLecture> lectures, CourseChapterLecture lecture) {
        for (int i = 0; i < lectures.size(); i++) {
            if (lectures.get(i).getId().equalsIgnoreCase(lecture.getId()))
                return i;
        }
        return -1;
    }

    private static int getChapterIndex(ArrayList<CourseChapterLecture> chapters, CourseChapterLecture chapter) {
        for (int i = 0; i < chapters.size(); i++) {
            if (chapters.get(i).getId().equalsIgnoreCase(chapter.getId()))
                return i;
        }
        return -1;
    }

    private static int getCourseIndex(ArrayList<Course> courses, Course course) {
        for (int i = 0; i < courses.size(); i++) {
            if (courses.get(i).getId().equalsIgnoreCase(course.getId()))
                return i;
        }
        return -1;
    }

    private static int getLecturePositionInChapter(CourseChapterLecture chapter, CourseChapterLecture lecture) {
        List<String> lecIds = chapter.getLec();
        for (int i = 0; i < lecIds.size(); i++) {
            if (lecIds.get(i).equalsIgnoreCase(lecture.getId()))
                return i;
        }
        return -1;
    }

    /**
     * Gives the chapter's index in the course's full chapter list, matched ignoring case, or -1
     * when the chapter is not found.
     */
    public static int getChapterPositionInCourseContent(CourseContent courseContent, CourseChapterLecture chapter) {
        ArrayList<CourseChapterLecture> chapterList = courseContent.getData().getChapters();
        for (int i = 0; i < chapterList.size(); i++) {
            if (chapterList.get(i).getId().equalsIgnoreCase(chapter.getId()))
                return i;
        }
        return -1;
    }

    public static boolean setLectureWatchStatus(boolean isWatched, CourseChapterLecture chapter, CourseChapterLecture lecture) {
        String key = generateOfflineSnappyKey(chapter.getId());
        OfflineLectures offlineLectures = (OfflineLectures) SnappyDBHelper.getObject(key, OfflineLectures.class);
        ArrayList<CourseChapterLecture> lectures = offlineLectures.getLectures();
        ArrayList<CourseChapterLecture> modifiedLectures = new ArrayList<>();
        // Every lecture is kept, and the ones that match, compared ignoring case, get the new
        // flag. The whole list is then written back under the chapter key.
        for (CourseChapterLecture localLecture : lectures) {
            if (localLecture.getId().equalsIgnoreCase(lecture.getId())) {
                localLecture.setWatchedOffline(isWatched);
            }
            modifiedLectures.add(localLecture);
        }
        SnappyDBHelper.put(key, new OfflineLectures(modifiedLectures));
        return true;
    }

    public static boolean deleteFile(String fileKey) {
        // The encrypted video lives in VIDEO_ENCRYPT_FILE_PATH as the file key plus ".eck", and
        // the store entry under the same key is deleted too. The result of File.delete is ignored,
        // so this returns true even when no file existed.
        File file = new File(InitialiazeEncryption.VIDEO_ENCRYPT_FILE_PATH, String.format("%s%s", fileKey, ".eck"));
        file.delete();
        SnappyDBHelper.delete(fileKey);
        return true;
    }

    public static boolean isOfflineLectureAvailable(CourseChapterLecture chapter, String lectureId) {
        ArrayList<CourseChapterLecture> lectures = new ArrayList<>();
        OfflineLectures offlineLectures = (OfflineLectures) SnappyDBHelper.getObject(generateOfflineSnappyKey(chapter.getId()), OfflineLectures.class);
        // A missing key or list leaves the list empty, so the answer is false rather than an
        // exception.
        if (offlineLectures != null && offlineLectures.getLectures() != null)
            lectures.addAll(offlineLectures.getLectures());
        for (CourseChapterLecture lecture : lectures) {
            if (lecture.getId().equalsIgnoreCase(lectureId))
                return true;
        }
        return false;
    }


    public static CourseContent getOfflineCourseContent(Course course) {

        ArrayList<CourseChapterLecture> chapters = new ArrayList<>();
        ArrayList<String> lecIds = new ArrayList<>();
        // Lectures from every stored chapter go into one map keyed by id, and their ids go into a
        // flat list that filters each chapter below.
        HashMap<String, CourseChapterLecture> lectures = new HashMap<>();
        chapters.addAll(getChapters(course));
        for (CourseChapterLecture chapter : chapters) {
            ArrayList<CourseChapterLecture> lecturesList = getLectures(chapter);
            for (CourseChapterLecture lecture : lecturesList) {
                lectures.put(lecture.getId(), lecture);
                lecIds.add(lecture.getId());
            }
        }
        ArrayList<CourseChapterLecture> resultChapters = new ArrayList<>();
        for (CourseChapterLecture chapter : chapters) {
            // Each chapter object is edited in place: its lec ids shrink to the stored ones and
            // its other item lists are emptied.
            resultChapters.add(removeNonDownloadedLecturesFromChapter(chapter, lecIds));
        }
        CourseContent.CourseData courseData = new CourseContent.CourseData(resultChapters, lectures);
        CourseContent courseContent = new CourseContent();
        courseContent.setData(courseData);
        courseContent.setSuccess(true);
        return courseContent;
    }

    private static CourseChapterLecture removeNonDownloadedLecturesFromChapter(CourseChapterLecture chapter, List<String> lecs) {
        List<String> filteredLecIds = new ArrayList<>();
        // Keeps the chapter's own order, not the store's. For example, lec [a, b, c] with stored
        // ids [c, a] yields [a, c]. An id matched by several stored entries is added once per
        // match.
        for (String id : chapter.getLec()) {
            for (String localId : lecs) {
                if (id.equalsIgnoreCase(localId)) {
                    filteredLecIds.add(id);
                }
            }
        }
        chapter.setAsgn(new ArrayList<String>());
        chapter.setLnk(new ArrayList<String>());
        chapter.setPdf(new ArrayList<String>());
        chapter.setQuiz(new ArrayList<String>());
        chapter.setLec(filteredLecIds);
        return chapter;
    }

    public static boolean deleteAllOfflineDownloads() {
        ArrayList<Course> courses = getCourses();
        List<OfflineDeleteModel> offlineDeleteModels = new ArrayList<>();
        // All targets are gathered first because deleteLecture rewrites and deletes the same keys
        // being walked. The cascade from each chapter's last lecture then removes the chapter and
        // course entries.
        for (Course course : courses) {
            ArrayList<CourseChapterLecture> chapters = getChapters(course);
            for (CourseChapterLecture chapter : chapters) {
                ArrayList<CourseChapterLecture> lectures = getLectures(chapter);
                for (CourseChapterLecture lecture : lectures) {
                    offlineDeleteModels.add(new OfflineDeleteModel(lecture, chapter, course));
                }
            }
        }
        for (OfflineDeleteModel offlineDeleteModel : offlineDeleteModels) {
            deleteLecture(offlineDeleteModel.getCourse(), offlineDeleteModel.getChapter(), offlineDeleteModel.getLecture());
        }
        return true;
    }
}
