/*
 * Binds the three text views of a chapter row, the name, the test count and the attempt count,
 * into the chapter holder and clears them on unbind. CourseChapterAdapter writes only the name
 * view, but all three lookups are required, so a layout missing any of them fails construction.
 */
package com.belravan.adapter.course;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belravan.R;

public class CourseChapterAdapter$CourseChapterViewHolder_ViewBinding implements Unbinder {
  private CourseChapterAdapter.CourseChapterViewHolder target;

  @UiThread
  public CourseChapterAdapter$CourseChapterViewHolder_ViewBinding(
      CourseChapterAdapter.CourseChapterViewHolder target, View source) {
    this.target = target;

    // The description text appears in the exception message when the id is absent or has the wrong
    // type.
    target.topic = Utils.findRequiredViewAsType(source, R.id.text_quiz_topic_name, "field 'topic'", TextView.class);
    target.testCount = Utils.findRequiredViewAsType(source, R.id.text_quiz_topic_tests, "field 'testCount'", TextView.class);
    target.attemptCount = Utils.findRequiredViewAsType(source, R.id.text_quiz_topic_attempts, "field 'attemptCount'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // A repeat call finds the field already null and throws.
    CourseChapterAdapter.CourseChapterViewHolder target = this.target;
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.target = null;

    target.topic = null;
    target.testCount = null;
    target.attemptCount = null;
  }
}
