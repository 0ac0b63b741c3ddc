/*
 * Binds CourseAdapter.CourseChapterViewHolder's views from one chapter item view and routes taps
 * on the chapter card to the holder's onMainCardClick. The card view is looked up once and used
 * for both the mainCardView field and the click listener. That same reference is kept in
 * mainCardClickView so unbind() can detach the listener after clearing the holder's fields. Call
 * the constructor once per item view before the holder is used; unbind() works only once.
 */
package com.belravan.adapter.course;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.cardview.widget.CardView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.belravan.R;
import com.belravan.views.CircleProgressStateView;

public class CourseAdapter$CourseChapterViewHolder_ViewBinding implements Unbinder {
  private CourseAdapter.CourseChapterViewHolder target;

  /**
   * Kept only so unbind() can remove the listener. It is the same view object stored in
   * target.mainCardView, which unbind() nulls first.
   */
  private View mainCardClickView;

  /**
   * target is final because the anonymous listener below captures it. The listener therefore keeps
   * the holder reachable from the card view until unbind() removes it.
   */
  @UiThread
  public CourseAdapter$CourseChapterViewHolder_ViewBinding(
      final CourseAdapter.CourseChapterViewHolder target, View view) {
    this.target = target;

    View view1;
    view1 = Utils.findRequiredView(view, R.id.card_view_course_chapter, "field 'mainCardView' and method 'onMainCardClick'");
    target.mainCardView = Utils.castView(view1, R.id.card_view_course_chapter, "field 'mainCardView'", CardView.class);
    mainCardClickView = view1;
    // DebouncingOnClickListener drops a tap that arrives before the previous tap's re-enable post
    // has run on the main thread, across all views using that listener type. A fast double tap
    // therefore calls onMainCardClick only once.
    view1.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onMainCardClick(clicked);
      }
    });
    target.textChapter = Utils.findRequiredViewAsType(view, R.id.textView_course_chapter, "field 'textChapter'", TextView.class);
    target.textChapterSummary = Utils.findRequiredViewAsType(view, R.id.textView_course_chapter_summary, "field 'textChapterSummary'", TextView.class);
    target.expandedCardView = Utils.findRequiredViewAsType(view, R.id.expanded_view_course, "field 'expandedCardView'", CardView.class);
    target.expandedLinearLayout = Utils.findRequiredViewAsType(view, R.id.linear_layout_expanded_course, "field 'expandedLinearLayout'", LinearLayout.class);
    target.progressStateView = Utils.findRequiredViewAsType(view, R.id.progress_course_chapter_summary, "field 'progressStateView'", CircleProgressStateView.class);
    target.projectIcon = Utils.findRequiredViewAsType(view, R.id.imageView_project_star, "field 'projectIcon'", ImageView.class);
    target.layoutBottomRound = Utils.findRequiredViewAsType(view, R.id.layout_bottom_round, "field 'layoutBottomRound'", LinearLayout.class);
    target.imgLock = Utils.findRequiredViewAsType(view, R.id.img_course_lock, "field 'imgLock'", ImageView.class);
    target.viewTop = Utils.findRequiredView(view, R.id.view_top, "field 'viewTop'");
    target.imgChapterDownload = Utils.findRequiredViewAsType(view, R.id.img_chapter_download, "field 'imgChapterDownload'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CourseAdapter.CourseChapterViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mainCardView = null;
    target.textChapter = null;
    target.textChapterSummary = null;
    target.expandedCardView = null;
    target.expandedLinearLayout = null;
    target.progressStateView = null;
    target.projectIcon = null;
    target.layoutBottomRound = null;
    target.imgLock = null;
    target.viewTop = null;
    target.imgChapterDownload = null;

    // The stored view is used here because target.mainCardView was already set to null above.
    mainCardClickView.setOnClickListener(null);
    mainCardClickView = null;
  }
}
