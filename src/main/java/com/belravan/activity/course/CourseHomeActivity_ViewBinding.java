/*
 * Binds the course home activity's list, loader, empty-state image and text, and swipe-to-refresh
 * layout into its fields by id. There are no click handlers, so unbind only has to null these
 * fields and the binder's own reference to the activity.
 */
package com.belravan.activity.course;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belravan.R;

public class CourseHomeActivity_ViewBinding implements Unbinder {
  private CourseHomeActivity target;

  @UiThread
  public CourseHomeActivity_ViewBinding(CourseHomeActivity target) {
    // Looks the views up under the window's decor view, so the content view must already be set or
    // every required lookup throws.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CourseHomeActivity_ViewBinding(CourseHomeActivity target, View source) {
    this.target = target;

    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view_quiz_topic, "field 'recyclerView'", RecyclerView.class);
    target.loader = Utils.findRequiredViewAsType(source, R.id.progressBar_quiz_topic, "field 'loader'", ProgressBar.class);
    target.imageNoContent = Utils.findRequiredViewAsType(source, R.id.imageView_no_content, "field 'imageNoContent'", ImageView.class);
    target.textNoContent = Utils.findRequiredViewAsType(source, R.id.textView_no_content, "field 'textNoContent'", TextView.class);
    target.swipeLayout = Utils.findRequiredViewAsType(source, R.id.swiperefresh, "field 'swipeLayout'", SwipeRefreshLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CourseHomeActivity target = this.target;
    // A second unbind throws because target was set to null by the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.loader = null;
    target.imageNoContent = null;
    target.textNoContent = null;
    target.swipeLayout = null;
  }
}
