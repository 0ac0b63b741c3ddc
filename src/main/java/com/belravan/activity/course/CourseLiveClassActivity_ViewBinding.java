/*
 * Binds the live class activity's video containers, chapter and lecture lists, and lecture detail
 * texts into its fields. It also attaches two click handlers: one for the expand row and one for
 * the resource download layout. The constructor looks up every view by id and fails at once if one
 * is missing, then hooks both clicks. Unbind may run once; it nulls the fields and detaches both
 * listeners through the views the binder kept.
 */
package com.belravan.activity.course;

import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.belravan.R;
import com.belravan.libs.VideoEnabledWebView.VideoEnabledWebView;
import com.google.android.material.appbar.AppBarLayout;

public class CourseLiveClassActivity_ViewBinding implements Unbinder {
  private CourseLiveClassActivity target;

  /**
   * Keeps the expand row so its listener can be removed after target.consExpand has been nulled.
   */
  private View consExpandView;

  /**
   * The resource download layout has a click handler but no field in the activity, so this is the
   * only reference through which unbind can detach it.
   */
  private View layoutResDownView;

  /**
   * Uses the window's decor view as the lookup root, so the content view must be set before this
   * runs.
   */
  @UiThread
  public CourseLiveClassActivity_ViewBinding(CourseLiveClassActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CourseLiveClassActivity_ViewBinding(final CourseLiveClassActivity target, View source) {
    this.target = target;

    View view;
    target.appBarLayout = Utils.findRequiredViewAsType(source, R.id.appBarLayout, "field 'appBarLayout'", AppBarLayout.class);
    target.nativePlayerContainer = Utils.findRequiredViewAsType(source, R.id.videoView_network_container, "field 'nativePlayerContainer'", RelativeLayout.class);
    target.youtubeFragmentContainer = Utils.findRequiredViewAsType(source, R.id.youtube_fragment_container, "field 'youtubeFragmentContainer'", LinearLayout.class);
    target.videoNotReadyContainer = Utils.findRequiredViewAsType(source, R.id.video_not_ready_container, "field 'videoNotReadyContainer'", FrameLayout.class);
    target.videoAllContainerBase = Utils.findRequiredViewAsType(source, R.id.videoLayoutForFullScreen, "field 'videoAllContainerBase'", LinearLayout.class);
    target.videoOthersContainerBase = Utils.findRequiredViewAsType(source, R.id.video_container_base_other, "field 'videoOthersContainerBase'", RelativeLayout.class);
    target.videoNotReadyRetry = Utils.findRequiredViewAsType(source, R.id.video_not_ready_retry, "field 'videoNotReadyRetry'", TextView.class);
    target.videoNotReadyloader = Utils.findRequiredViewAsType(source, R.id.video_not_ready_loader, "field 'videoNotReadyloader'", ProgressBar.class);
    target.backupVideoWebView = Utils.findRequiredViewAsType(source, R.id.videoView_webview_backup, "field 'backupVideoWebView'", VideoEnabledWebView.class);
    target.containerOtherModes = Utils.findRequiredViewAsType(source, R.id.container_course_others, "field 'containerOtherModes'", RelativeLayout.class);
    target.buttonOtherModesStart = Utils.findRequiredViewAsType(source, R.id.button_start_content_course, "field 'buttonOtherModesStart'", Button.class);
    target.playNextWhenEnd = Utils.findRequiredViewAsType(source, R.id.idPlayNext, "field 'playNextWhenEnd'", Button.class);
    target.currentTopicTextView = Utils.findRequiredViewAsType(source, R.id.idCurrentTopic, "field 'currentTopicTextView'", TextView.class);
    target.recyclerViewChapters = Utils.findRequiredViewAsType(source, R.id.recycler_view_chapters, "field 'recyclerViewChapters'", RecyclerView.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
    target.consLiv = Utils.findRequiredViewAsType(source, R.id.cons_liv, "field 'consLiv'", ConstraintLayout.class);
    target.txtLec = Utils.findRequiredViewAsType(source, R.id.txt_lec, "field 'txtLec'", TextView.class);
    target.txtDesc = Utils.findRequiredViewAsType(source, R.id.txt_desc, "field 'txtDesc'", TextView.class);
    target.txtDate = Utils.findRequiredViewAsType(source, R.id.txt_date, "field 'txtDate'", TextView.class);
    target.txtTime = Utils.findRequiredViewAsType(source, R.id.txt_time, "field 'txtTime'", TextView.class);
    target.imgDrop = Utils.findRequiredViewAsType(source, R.id.img_arrow, "field 'imgDrop'", ImageView.class);
    target.txtChapter = Utils.findRequiredViewAsType(source, R.id.txt_chapter, "field 'txtChapter'", TextView.class);
    target.txtChapterCount = Utils.findRequiredViewAsType(source, R.id.txt_chapter_count, "field 'txtChapterCount'", TextView.class);
    // The expand row is looked up once, cast into consExpand, kept in consExpandView and given the
    // toggle handler. The quoted text names both uses for the error message.
    view = Utils.findRequiredView(source, R.id.cons_expand, "field 'consExpand' and method 'onRecyclerViewVisibilityToggle'");
    target.consExpand = Utils.castView(view, R.id.cons_expand, "field 'consExpand'", ConstraintLayout.class);
    consExpandView = view;
    // The debouncing listener ignores repeat taps until its posted re-enable runs, so a quick
    // double tap toggles the list once rather than twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onRecyclerViewVisibilityToggle();
      }
    });
    // Looked up only to receive a click; a missing layout_res_down still throws here, just as the
    // field lookups do.
    view = Utils.findRequiredView(source, R.id.layout_res_down, "method 'onBtnLiveResourceClick'");
    layoutResDownView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onBtnLiveResourceClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // Clearing target first makes a repeated unbind throw instead of nulling fields of an activity
    // already released.
    CourseLiveClassActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After these assignments the activity no longer references these views, and code that runs
    // after unbind sees null in them.
    target.appBarLayout = null;
    target.nativePlayerContainer = null;
    target.youtubeFragmentContainer = null;
    target.videoNotReadyContainer = null;
    target.videoAllContainerBase = null;
    target.videoOthersContainerBase = null;
    target.videoNotReadyRetry = null;
    target.videoNotReadyloader = null;
    target.backupVideoWebView = null;
    target.containerOtherModes = null;
    target.buttonOtherModesStart = null;
    target.playNextWhenEnd = null;
    target.currentTopicTextView = null;
    target.recyclerViewChapters = null;
    target.recyclerView = null;
    target.consLiv = null;
    target.txtLec = null;
    target.txtDesc = null;
    target.txtDate = null;
    target.txtTime = null;
    target.imgDrop = null;
    target.txtChapter = null;
    target.txtChapterCount = null;
    target.consExpand = null;

    // Both anonymous listeners capture target, so each one is removed to stop its view from
    // keeping the activity reachable.
    consExpandView.setOnClickListener(null);
    consExpandView = null;
    layoutResDownView.setOnClickListener(null);
    layoutResDownView = null;
  }
}
