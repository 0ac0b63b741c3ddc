/*
 * Looks up each view field of CourseAssignmentActivity inside a root view, casts it to its
 * declared type and writes it into the activity, wiring debounced click handlers that call
 * onUploadButtonClick and onReSubmitClick. The one-argument constructor uses the activity's window
 * decor view as that root. unbind reverses the work: it clears its own target, nulls every field
 * the constructor assigned and detaches both click listeners, so a second call fails. Every lookup
 * is required, so the layout holding all these ids must already be in place when the binding is
 * created.
 */
package com.belravan.activity.course;

import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.cardview.widget.CardView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.belravan.R;
import com.belravan.libs.VideoEnabledWebView.VideoEnabledWebView;
import com.belravan.views.ProgressStateView;

public class CourseAssignmentActivity_ViewBinding implements Unbinder {
  /**
   * Activity being bound; unbind sets this to null, which is how a second unbind call is detected.
   */
  private CourseAssignmentActivity target;

  /**
   * Kept so unbind can detach the click listener; the matching field on the activity is nulled
   * first and cannot be used for that.
   */
  private View uploadAssignmentButtonView;

  /**
   * Same role as uploadAssignmentButtonView, for the resubmit button.
   */
  private View reSubmitAssignmentView;

  /**
   * Binds against the window's decor view, so the activity's content view must already be set or
   * the first required lookup throws.
   */
  @UiThread
  public CourseAssignmentActivity_ViewBinding(CourseAssignmentActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * A missing id throws IllegalStateException whose message includes the quoted field description,
   * and binding stops part way with the earlier fields already assigned on the activity.
   */
  @UiThread
  public CourseAssignmentActivity_ViewBinding(final CourseAssignmentActivity target, View source) {
    this.target = target;

    // Reused for the two views that also get a click handler; each is looked up untyped first so
    // the same View can carry the listener and be stored for unbind.
    View view;
    target.description = Utils.findRequiredViewAsType(source, R.id.course_project_description, "field 'description'", TextView.class);
    target.baseContainer = Utils.findRequiredViewAsType(source, R.id.container_assignment_base, "field 'baseContainer'", FrameLayout.class);
    target.cardUploadAssignment = Utils.findRequiredViewAsType(source, R.id.upload_assignment_card, "field 'cardUploadAssignment'", LinearLayout.class);
    target.cardDescription = Utils.findRequiredViewAsType(source, R.id.assignment_description_card, "field 'cardDescription'", LinearLayout.class);
    // Looking up the view once and casting it separately lets the error name both the field and
    // the onUploadButtonClick method; castView throws if the view is not a Button.
    view = Utils.findRequiredView(source, R.id.container_course_upload_assignment, "field 'uploadAssignmentButton' and method 'onUploadButtonClick'");
    target.uploadAssignmentButton = Utils.castView(view, R.id.container_course_upload_assignment, "field 'uploadAssignmentButton'", Button.class);
    uploadAssignmentButtonView = view;
    // The debouncing listener drops clicks that arrive before the main thread has re-enabled
    // clicking after the previous one, which keeps a double tap from running onUploadButtonClick
    // twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // target here is the final constructor parameter, not this.target, so the handler calls
        // the activity directly until unbind removes the listener.
        target.onUploadButtonClick();
      }
    });
    target.formEditText = Utils.findRequiredViewAsType(source, R.id.course_upload_form_text, "field 'formEditText'", AppCompatEditText.class);
    target.formAttach = Utils.findRequiredViewAsType(source, R.id.course_upload_form_attach, "field 'formAttach'", TextView.class);
    target.formSubmit = Utils.findRequiredViewAsType(source, R.id.course_upload_form_submit, "field 'formSubmit'", Button.class);
    target.fileNameText = Utils.findRequiredViewAsType(source, R.id.course_upload_form_text_file_name, "field 'fileNameText'", AppCompatTextView.class);
    target.intructor_notes_textview = Utils.findRequiredViewAsType(source, R.id.course_label_instructor_notes, "field 'intructor_notes_textview'", TextView.class);
    target.submissionCard = Utils.findRequiredViewAsType(source, R.id.assignment_last_card, "field 'submissionCard'", LinearLayout.class);
    target.uploadProgressView = Utils.findRequiredViewAsType(source, R.id.progress_bar_course_upload_form, "field 'uploadProgressView'", ProgressStateView.class);
    target.downloadButton = Utils.findRequiredViewAsType(source, R.id.course_ass_download_material, "field 'downloadButton'", CardView.class);
    target.webLinkButton = Utils.findRequiredViewAsType(source, R.id.course_ass_open_web_link, "field 'webLinkButton'", CardView.class);
    target.backupVideoWebView = Utils.findRequiredViewAsType(source, R.id.videoView_webview_backupAss, "field 'backupVideoWebView'", VideoEnabledWebView.class);
    target.videoAllContainerBase = Utils.findRequiredViewAsType(source, R.id.videoLayoutForFullScreenAss, "field 'videoAllContainerBase'", LinearLayout.class);
    target.videoOthersContainerBase = Utils.findRequiredViewAsType(source, R.id.video_container_base_otherAss, "field 'videoOthersContainerBase'", RelativeLayout.class);
    target.container_assignment_video = Utils.findRequiredViewAsType(source, R.id.container_assignment_video, "field 'container_assignment_video'", RelativeLayout.class);
    target.loader = Utils.findRequiredViewAsType(source, R.id.progressBar_cyclic_ass, "field 'loader'", ProgressBar.class);
    target.youtubeFragmentContainer = Utils.findRequiredViewAsType(source, R.id.youtube_fragment_containerAss, "field 'youtubeFragmentContainer'", LinearLayout.class);
    target.dateOfSubmission = Utils.findRequiredViewAsType(source, R.id.idDateOfSubmission, "field 'dateOfSubmission'", TextView.class);
    target.myAssignment = Utils.findRequiredViewAsType(source, R.id.idMyAssignment, "field 'myAssignment'", TextView.class);
    target.myAssignment2 = Utils.findRequiredViewAsType(source, R.id.idMyAssignment2, "field 'myAssignment2'", TextView.class);
    target.idVideoDuration = Utils.findRequiredViewAsType(source, R.id.idVideoDuration, "field 'idVideoDuration'", TextView.class);
    // Same pattern as the upload button: the view is kept in reSubmitAssignmentView and a
    // debounced click calls onReSubmitClick.
    view = Utils.findRequiredView(source, R.id.idReSubmitAssignment, "field 'reSubmitAssignment' and method 'onReSubmitClick'");
    target.reSubmitAssignment = Utils.castView(view, R.id.idReSubmitAssignment, "field 'reSubmitAssignment'", Button.class);
    reSubmitAssignmentView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onReSubmitClick();
      }
    });
    // Bound as a plain View with no cast, so any widget type at this id is accepted;
    // paleBlueDivider below works the same way.
    target.chooserOverlay = Utils.findRequiredView(source, R.id.idChooserOverlay, "field 'chooserOverlay'");
    target.fileChooserLayout = Utils.findRequiredViewAsType(source, R.id.idFileChooserLayout, "field 'fileChooserLayout'", CardView.class);
    target.documentChooser = Utils.findRequiredViewAsType(source, R.id.idDocumentChoosers, "field 'documentChooser'", AppCompatTextView.class);
    target.cameraChooser = Utils.findRequiredViewAsType(source, R.id.idCameraChooser, "field 'cameraChooser'", AppCompatTextView.class);
    target.galleryChooser = Utils.findRequiredViewAsType(source, R.id.idGalleryChooser, "field 'galleryChooser'", AppCompatTextView.class);
    target.uploadProgressLayout = Utils.findRequiredViewAsType(source, R.id.idUploadProgressLayout, "field 'uploadProgressLayout'", FrameLayout.class);
    target.progressCount = Utils.findRequiredViewAsType(source, R.id.idProgressCount, "field 'progressCount'", TextView.class);
    target.uploadedFileName = Utils.findRequiredViewAsType(source, R.id.idUploadedFileName, "field 'uploadedFileName'", AppCompatTextView.class);
    target.submittedAssText = Utils.findRequiredViewAsType(source, R.id.idSubmittedAssText, "field 'submittedAssText'", TextView.class);
    target.assignmentStatusLayout = Utils.findRequiredViewAsType(source, R.id.idAssignmentStatusLayout, "field 'assignmentStatusLayout'", LinearLayout.class);
    target.paleBlueDivider = Utils.findRequiredView(source, R.id.idPaleBlueDivider, "field 'paleBlueDivider'");
    target.beingReviewedNotice = Utils.findRequiredViewAsType(source, R.id.idBeingReviewedNotice, "field 'beingReviewedNotice'", TextView.class);
    target.assignmentStatus = Utils.findRequiredViewAsType(source, R.id.idAssignmentStatus, "field 'assignmentStatus'", TextView.class);
    target.assignmentGrade = Utils.findRequiredViewAsType(source, R.id.idAssignmentGrade, "field 'assignmentGrade'", TextView.class);
    target.instructorRemarks = Utils.findRequiredViewAsType(source, R.id.idInstructorRemarks, "field 'instructorRemarks'", TextView.class);
    target.viewAssignment = Utils.findRequiredViewAsType(source, R.id.idViewAssignment, "field 'viewAssignment'", AppCompatButton.class);
    target.instructorRemarksLabel = Utils.findRequiredViewAsType(source, R.id.idInstructorRemarksLabel, "field 'instructorRemarksLabel'", TextView.class);
    target.dateOfSubmissionShifted = Utils.findRequiredViewAsType(source, R.id.idDateOfSubmissionShifted, "field 'dateOfSubmissionShifted'", TextView.class);
    target.fileChangeLayout = Utils.findRequiredViewAsType(source, R.id.idFileChangeLayout, "field 'fileChangeLayout'", LinearLayout.class);
    target.changeFile = Utils.findRequiredViewAsType(source, R.id.idChangeFile, "field 'changeFile'", ImageView.class);
    target.imagePreview = Utils.findRequiredViewAsType(source, R.id.idImagePreview, "field 'imagePreview'", ImageView.class);
    target.previewLayout = Utils.findRequiredViewAsType(source, R.id.idPreviewLayout, "field 'previewLayout'", CardView.class);
    target.clearAll = Utils.findRequiredViewAsType(source, R.id.idClearAll, "field 'clearAll'", TextView.class);
    target.assignmentViewLayout = Utils.findRequiredViewAsType(source, R.id.idAssignmentViewLayout, "field 'assignmentViewLayout'", ScrollView.class);
    target.attachmentDownloadLayout = Utils.findRequiredViewAsType(source, R.id.idAttachmentDownloadLayout, "field 'attachmentDownloadLayout'", LinearLayout.class);
    target.attachmentDownloadLayout2 = Utils.findRequiredViewAsType(source, R.id.idAttachmentDownloadLayout2, "field 'attachmentDownloadLayout2'", LinearLayout.class);
    target.loadingLayout = Utils.findRequiredViewAsType(source, R.id.idLoadingLayout, "field 'loadingLayout'", FrameLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CourseAssignmentActivity target = this.target;
    // A second call finds target null and throws here, before it reaches the listener views nulled
    // by the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the activity's fields so this binding no longer holds the activity.
    this.target = null;

    // Drops the activity's references to the bound views; the list must match the fields assigned
    // in the constructor or a stale view stays reachable.
    target.description = null;
    target.baseContainer = null;
    target.cardUploadAssignment = null;
    target.cardDescription = null;
    target.uploadAssignmentButton = null;
    target.formEditText = null;
    target.formAttach = null;
    target.formSubmit = null;
    target.fileNameText = null;
    target.intructor_notes_textview = null;
    target.submissionCard = null;
    target.uploadProgressView = null;
    target.downloadButton = null;
    target.webLinkButton = null;
    target.backupVideoWebView = null;
    target.videoAllContainerBase = null;
    target.videoOthersContainerBase = null;
    target.container_assignment_video = null;
    target.loader = null;
    target.youtubeFragmentContainer = null;
    target.dateOfSubmission = null;
    target.myAssignment = null;
    target.myAssignment2 = null;
    target.idVideoDuration = null;
    target.reSubmitAssignment = null;
    target.chooserOverlay = null;
    target.fileChooserLayout = null;
    target.documentChooser = null;
    target.cameraChooser = null;
    target.galleryChooser = null;
    target.uploadProgressLayout = null;
    target.progressCount = null;
    target.uploadedFileName = null;
    target.submittedAssText = null;
    target.assignmentStatusLayout = null;
    target.paleBlueDivider = null;
    target.beingReviewedNotice = null;
    target.assignmentStatus = null;
    target.assignmentGrade = null;
    target.instructorRemarks = null;
    target.viewAssignment = null;
    target.instructorRemarksLabel = null;
    target.dateOfSubmissionShifted = null;
    target.fileChangeLayout = null;
    target.changeFile = null;
    target.imagePreview = null;
    target.previewLayout = null;
    target.clearAll = null;
    target.assignmentViewLayout = null;
    target.attachmentDownloadLayout = null;
    target.attachmentDownloadLayout2 = null;
    target.loadingLayout = null;

    // Detaching the listeners stops the anonymous handlers, which capture the activity, from
    // calling into it after unbind.
    uploadAssignmentButtonView.setOnClickListener(null);
    uploadAssignmentButtonView = null;
    reSubmitAssignmentView.setOnClickListener(null);
    reSubmitAssignmentView = null;
  }
}
