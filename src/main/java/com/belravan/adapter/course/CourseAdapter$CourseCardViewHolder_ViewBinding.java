/*
 * Connects the course card row's child views to the fields of CourseAdapter.CourseCardViewHolder,
 * and later disconnects them. The constructor looks up each view by resource id inside the given
 * item view and writes it straight into a holder field, so those fields must be at least
 * package-visible for this class to assign them. unbind() then sets every one of them back to
 * null. The constructor must run before the holder reads any field, and unbind() may run only once
 * per binding.
 */
package com.belravan.adapter.course;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belravan.R;
import com.belravan.views.CircleProgressStateView;

public class CourseAdapter$CourseCardViewHolder_ViewBinding implements Unbinder {
  private CourseAdapter.CourseCardViewHolder target;

  @UiThread
  public CourseAdapter$CourseCardViewHolder_ViewBinding(CourseAdapter.CourseCardViewHolder target,
      View view) {
    this.target = target;

    // Each lookup throws, with its description string naming the field, when the id is absent or
    // the view has another class. A layout that drops one of these ids therefore fails here rather
    // than later inside the holder.
    target.progressText = Utils.findRequiredViewAsType(view, R.id.course_card_completion_percentage, "field 'progressText'", TextView.class);
    target.courseName = Utils.findRequiredViewAsType(view, R.id.idCourseName, "field 'courseName'", TextView.class);
    target.progressTitle = Utils.findRequiredViewAsType(view, R.id.idProgressText, "field 'progressTitle'", TextView.class);
    target.progressStateView = Utils.findRequiredViewAsType(view, R.id.course_card_completion_bar, "field 'progressStateView'", CircleProgressStateView.class);
    target.txtStatus = Utils.findRequiredViewAsType(view, R.id.txtStatus, "field 'txtStatus'", TextView.class);
    target.txtStatusDes = Utils.findRequiredViewAsType(view, R.id.txtStatusDes, "field 'txtStatusDes'", TextView.class);
    target.btnResume = Utils.findRequiredViewAsType(view, R.id.btn, "field 'btnResume'", Button.class);
    target.txtWatchedTime = Utils.findRequiredViewAsType(view, R.id.txt_watched_time, "field 'txtWatchedTime'", TextView.class);
    target.courseLayout = Utils.findRequiredViewAsType(view, R.id.course_layout, "field 'courseLayout'", ConstraintLayout.class);
    // viewSpace is bound as a plain View with no type check, so any widget type under view_space
    // is accepted.
    target.viewSpace = Utils.findRequiredView(view, R.id.view_space, "field 'viewSpace'");
    target.btnCourseSwitch = Utils.findRequiredViewAsType(view, R.id.btn_courses_switch, "field 'btnCourseSwitch'", Button.class);
    target.txtGradHead = Utils.findRequiredViewAsType(view, R.id.txt_graduate_head, "field 'txtGradHead'", TextView.class);
    target.txtVidTime = Utils.findRequiredViewAsType(view, R.id.vid_time, "field 'txtVidTime'", TextView.class);
    target.imgCourse = Utils.findRequiredViewAsType(view, R.id.img_course, "field 'imgCourse'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CourseAdapter.CourseCardViewHolder target = this.target;
    // Clearing this.target before the fields makes a second unbind() reach this check and throw
    // instead of silently running twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.progressText = null;
    target.courseName = null;
    target.progressTitle = null;
    target.progressStateView = null;
    target.txtStatus = null;
    target.txtStatusDes = null;
    target.btnResume = null;
    target.txtWatchedTime = null;
    target.courseLayout = null;
    target.viewSpace = null;
    target.btnCourseSwitch = null;
    target.txtGradHead = null;
    target.txtVidTime = null;
    target.imgCourse = null;
  }
}
