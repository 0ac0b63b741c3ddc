/*
 * Binds, and later clears, the two views that CourseAdapter.CourseCardViewOldHolder reads: the
 * course switch button and the graduate heading text, both found by id inside the given item view.
 * A missing id or a wrong view type fails in the constructor, and a second unbind() throws because
 * target is already null.
 */
package com.belravan.adapter.course;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belravan.R;

public class CourseAdapter$CourseCardViewOldHolder_ViewBinding implements Unbinder {
  private CourseAdapter.CourseCardViewOldHolder target;

  @UiThread
  public CourseAdapter$CourseCardViewOldHolder_ViewBinding(
      CourseAdapter.CourseCardViewOldHolder target, View view) {
    this.target = target;

    target.btnCourseSwitch = Utils.findRequiredViewAsType(view, R.id.btn_courses_switch, "field 'btnCourseSwitch'", Button.class);
    target.txtGradHead = Utils.findRequiredViewAsType(view, R.id.txt_graduate_head, "field 'txtGradHead'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CourseAdapter.CourseCardViewOldHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.btnCourseSwitch = null;
    target.txtGradHead = null;
  }
}
