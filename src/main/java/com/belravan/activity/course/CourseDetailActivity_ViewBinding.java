/*
 * Binds the course detail activity's video, navigation, tab, download and bookmark views into the
 * activity's fields by looking each one up by id under a root view. It also attaches a click
 * handler to the download text. The constructor fills every field and hooks the download click,
 * while unbind clears them all and removes that listener. The binder keeps the activity and the
 * download view until unbind, which may run only once; a second call throws.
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
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.belravan.R;
import com.belravan.libs.VideoEnabledWebView.VideoEnabledWebView;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.tabs.TabLayout;

import me.zhanghai.android.materialprogressbar.MaterialProgressBar;

public class CourseDetailActivity_ViewBinding implements Unbinder {
  /**
   * Activity whose fields this binder fills. Unbind sets it to null, and that null is how a
   * repeated unbind is detected.
   */
  private CourseDetailActivity target;

  /**
   * Keeps the download view so unbind can still remove its click listener after target.downloadBtn
   * has been nulled.
   */
  private View downloadView;

  /**
   * Uses the window's decor view as the lookup root, so it must run after the activity's content
   * view is set; otherwise the required lookups below find nothing and throw.
   */
  @UiThread
  public CourseDetailActivity_ViewBinding(CourseDetailActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Each lookup searches source by id and throws IllegalStateException, naming the quoted field,
   * when the view is absent or of another type. A layout missing any of these ids therefore fails
   * here rather than later with a null field.
   */
  @UiThread
  public CourseDetailActivity_ViewBinding(final CourseDetailActivity target, View source) {
    this.target = target;

    View view;
    target.previousButtonImage = Utils.findRequiredViewAsType(source, R.id.button_previous_video, "field 'previousButtonImage'", ImageView.class);
    target.nextButtonImage = Utils.findRequiredViewAsType(source, R.id.button_next_video, "field 'nextButtonImage'", ImageView.class);
    target.previousButtonText = Utils.findRequiredViewAsType(source, R.id.button_previous_text, "field 'previousButtonText'", TextView.class);
    target.nextButtonText = Utils.findRequiredViewAsType(source, R.id.button_next_text, "field 'nextButtonText'", TextView.class);
    target.previousButtonBase = Utils.findRequiredViewAsType(source, R.id.button_previous_video_base, "field 'previousButtonBase'", LinearLayout.class);
    target.nextButtonBase = Utils.findRequiredViewAsType(source, R.id.button_next_video_base, "field 'nextButtonBase'", LinearLayout.class);
    target.appBarLayout = Utils.findRequiredViewAsType(source, R.id.appBarLayout, "field 'appBarLayout'", AppBarLayout.class);
    target.nativePlayerContainer = Utils.findRequiredViewAsType(source, R.id.videoView_network_container, "field 'nativePlayerContainer'", RelativeLayout.class);
    target.youtubeFragmentContainer = Utils.findRequiredViewAsType(source, R.id.youtube_fragment_container, "field 'youtubeFragmentContainer'", LinearLayout.class);
    target.layoutVideoButtons = Utils.findRequiredViewAsType(source, R.id.layout_video_title_buttons, "field 'layoutVideoButtons'", ConstraintLayout.class);
    target.videoNotReadyContainer = Utils.findRequiredViewAsType(source, R.id.video_not_ready_container, "field 'videoNotReadyContainer'", FrameLayout.class);
    target.videoAllContainerBase = Utils.findRequiredViewAsType(source, R.id.videoLayoutForFullScreen, "field 'videoAllContainerBase'", LinearLayout.class);
    target.videoOthersContainerBase = Utils.findRequiredViewAsType(source, R.id.video_container_base_other, "field 'videoOthersContainerBase'", RelativeLayout.class);
    target.videoNotReadyRetry = Utils.findRequiredViewAsType(source, R.id.video_not_ready_retry, "field 'videoNotReadyRetry'", TextView.class);
    target.videoNotReadyloader = Utils.findRequiredViewAsType(source, R.id.video_not_ready_loader, "field 'videoNotReadyloader'", ProgressBar.class);
    target.backupVideoWebView = Utils.findRequiredViewAsType(source, R.id.videoView_webview_backup, "field 'backupVideoWebView'", VideoEnabledWebView.class);
    target.containerOtherModes = Utils.findRequiredViewAsType(source, R.id.container_course_others, "field 'containerOtherModes'", RelativeLayout.class);
    target.buttonOtherModesStart = Utils.findRequiredViewAsType(source, R.id.button_start_content_course, "field 'buttonOtherModesStart'", Button.class);
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.container, "field 'mViewPager'", ViewPager.class);
    target.tabLayout = Utils.findRequiredViewAsType(source, R.id.tab_course_resources, "field 'tabLayout'", TabLayout.class);
    target.playNextWhenEnd = Utils.findRequiredViewAsType(source, R.id.idPlayNext, "field 'playNextWhenEnd'", Button.class);
    target.currentTopicTextView = Utils.findRequiredViewAsType(source, R.id.idCurrentTopic, "field 'currentTopicTextView'", TextView.class);
    target.imgDownload = Utils.findRequiredViewAsType(source, R.id.img_download, "field 'imgDownload'", ImageView.class);
    // The download view is looked up once and used three ways: cast into downloadBtn, stored in
    // downloadView, and given the click handler. The quoted text names both the field and the
    // method for the error message.
    view = Utils.findRequiredView(source, R.id.txtDownload, "field 'downloadBtn' and method 'onLectureVideoDownloadClick'");
    target.downloadBtn = Utils.castView(view, R.id.txtDownload, "field 'downloadBtn'", TextView.class);
    downloadView = view;
    // The debouncing listener ignores a repeat click that arrives before its posted re-enable
    // runs, so a quick double tap calls onLectureVideoDownloadClick only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onLectureVideoDownloadClick();
      }
    });
    target.progressLoading = Utils.findRequiredViewAsType(source, R.id.progress_loading, "field 'progressLoading'", MaterialProgressBar.class);
    target.layoutBookmark = Utils.findRequiredViewAsType(source, R.id.layout_youtube_bookmarks, "field 'layoutBookmark'", LinearLayout.class);
    target.txtBookmarkSeekTime = Utils.findRequiredViewAsType(source, R.id.bookmark_time, "field 'txtBookmarkSeekTime'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // Reads and clears target before touching any field, so a second call finds null and throws
    // instead of working on an activity already released.
    CourseDetailActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After these assignments the activity no longer references these views, and any of its code
    // that runs after unbind sees null in these fields.
    target.previousButtonImage = null;
    target.nextButtonImage = null;
    target.previousButtonText = null;
    target.nextButtonText = null;
    target.previousButtonBase = null;
    target.nextButtonBase = null;
    target.appBarLayout = null;
    target.nativePlayerContainer = null;
    target.youtubeFragmentContainer = null;
    target.layoutVideoButtons = null;
    target.videoNotReadyContainer = null;
    target.videoAllContainerBase = null;
    target.videoOthersContainerBase = null;
    target.videoNotReadyRetry = null;
    target.videoNotReadyloader = null;
    target.backupVideoWebView = null;
    target.containerOtherModes = null;
    target.buttonOtherModesStart = null;
    target.mViewPager = null;
    target.tabLayout = null;
    target.playNextWhenEnd = null;
    target.currentTopicTextView = null;
    target.imgDownload = null;
    target.downloadBtn = null;
    target.progressLoading = null;
    target.layoutBookmark = null;
    target.txtBookmarkSeekTime = null;

    // The anonymous listener captures target, so removing it stops the view from keeping the
    // activity reachable after unbind.
    downloadView.setOnClickListener(null);
    downloadView = null;
  }
}
