package com.belravan.activity.course;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.belravan.helper.course.CourseStatusCallHelper;
import com.belravan.model.Group;
import com.belravan.model.course.Course;
import com.belravan.model.course.CourseContent;
import com.belravan.model.course.CourseDocumentAsLectures;

/**
 * A lecture, assignment, quiz or document of a course (mode 1, 4, 5, 6). Written so far: the
 * document mode, which reports the document read and opens it in CoursePDFViewActivity. The
 * lecture player and the other modes are the lecture screen's (to be completed).
 */
public class CourseDetailActivity extends AppCompatActivity {

    public static final String PROFILE_ID = "profile_id";
    public static final String GROUP_ID = "group_id";
    public static final String KEY_COURSE = "KEY_COURSE";
    public static final String KEY_COURSE_CONTENT = "KEY_COURSE_CONTENT";
    public static final String KEY_COURSE_TOKEN = "KEY_COURSE_TOKEN";
    public static final String GROUP = "group";
    public static final String KEY_CONTENT_ID = "KEY_CONTENT_ID";
    public static final String KEY_MODE = "KEY_MODE";
    public static final int MODE_DOC_LECTURE = 6;

    public static Intent newInstance(Context context, String profileId, String groupId, Course course, CourseContent courseContent,
                                     String courseToken, Group group, String contentId, int mode) {
        return new Intent(context, CourseDetailActivity.class).putExtra(PROFILE_ID, profileId).putExtra(GROUP_ID, groupId)
                .putExtra(KEY_COURSE, course).putExtra(KEY_COURSE_CONTENT, courseContent).putExtra(KEY_COURSE_TOKEN, courseToken)
                .putExtra(GROUP, group).putExtra(KEY_CONTENT_ID, contentId).putExtra(KEY_MODE, mode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        if (intent.getIntExtra(KEY_MODE, 1) == MODE_DOC_LECTURE) {
            String profileId = intent.getStringExtra(PROFILE_ID);
            String groupId = intent.getStringExtra(GROUP_ID);
            String courseToken = intent.getStringExtra(KEY_COURSE_TOKEN);
            Course course = intent.getParcelableExtra(KEY_COURSE);
            CourseContent content = intent.getParcelableExtra(KEY_COURSE_CONTENT);
            CourseDocumentAsLectures doc = content.getData().getDocumentAsLectures().get(intent.getStringExtra(KEY_CONTENT_ID));
            CourseStatusCallHelper.postCourseDocumentLectureStatus(getApplicationContext(), courseToken, profileId, groupId, course.getId(), doc);
            startActivity(CoursePDFViewActivity.newInstance(this, profileId, groupId, course, courseToken, intent.getParcelableExtra(GROUP), doc));
        }
        finish();
    }
}
