/*
 * Shows one course assignment or project and lets the user answer it. onCreate reads the extras,
 * wires the buttons and registers with EventBus. It then loads the details, first getting a course
 * token if it has none. The details decide between the submitted-answer card and the button that
 * opens the answer form. A picked file is copied to the cache and uploaded, with progress and the
 * file's URL arriving as UploadEvents; submit sends the text with that URL and then reloads the
 * details. Every server call goes through ServerInterface with a Listener subclass, so its
 * callbacks run on the UI thread.
 */
package com.belravan.activity.course;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.cardview.widget.CardView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.belravan.Belravan;
import com.belravan.R;
import com.belravan.activity.BaseActivity;
import com.belravan.activity.GeneralWebViewActivity;
import com.belravan.controllers.ServerInterface;
import com.belravan.eventbus.UploadEvent;
import com.belravan.exception.GeneralException;
import com.belravan.exception.GenericException;
import com.belravan.helper.course.PickedFile;
import com.belravan.interfaces.ServerCallListener;
import com.belravan.libs.VideoEnabledWebView.VideoEnabledWebView;
import com.belravan.model.Group;
import com.belravan.model.SharedPref;
import com.belravan.model.assignment.AssignmnetStatus;
import com.belravan.model.course.Course;
import com.belravan.model.course.CourseAssignmentPdfLinkProject;
import com.belravan.model.course.CourseAuth;
import com.belravan.model.course.CoursePostRequest;
import com.belravan.model.course.CourseProjectAssStatus;
import com.belravan.service.CourseUploadService;
import com.belravan.service.DownloadService;
import com.belravan.tokenSecurity.TokenSecurityUtility;
import com.belravan.views.ProgressStateView;

import de.greenrobot.event.EventBus;

import java.io.File;

import retrofit2.Call;
import retrofit2.Response;

/**
 * An assignment or project of a course: its task and material, the user's answer (text and an
 * attached file, uploaded with CourseUploadService) sent with submitCourseAssigProject, and what
 * was submitted. A submitted assignment's status is posted and returned (isSubmitted,
 * KEY_ASSIGNMENT). Without a course token the course is authenticated first (250: not subscribed,
 * the screen closes).
 */
public class CourseAssignmentActivity extends BaseActivity {

    /**
     * Intent extra keys that newInstance fills and onCreate reads back.
     */
    public static final String PROFILE_ID = "profile_id";
    public static final String GROUP_ID = "group_id";
    public static final String KEY_COURSE = "KEY_COURSE";
    public static final String KEY_COURSE_TOKEN = "KEY_COURSE_TOKEN";
    public static final String GROUP = "group";
    public static final String KEY_ASSIGNMENT = "KEY_ASSIGNMENT";
    public static final String KEY_IS_ASSIGNMENT = "KEY_IS_ASSIGNMENT";
    /**
     * Result extra, set to true after a successful submit, alongside KEY_ASSIGNMENT holding the
     * item.
     */
    public static final String IS_SUBMITTED = "isSubmitted";
    /** CourseUploadService's callingType for an attachment (1 and 2 are the graduation's). */
    public static final int UPLOAD_ATTACHMENT = 3;
    /**
     * Compared with the authentication reply's HTTP status; on a match the screen finishes without
     * loading details.
     */
    private static final int COURSE_NOT_SUBSCRIBED = 250;
    /**
     * Request code of the file picker opened by formAttach; onActivityResult acts only on this
     * code.
     */
    private static final int REQUEST_PICK_FILE = 301;

    @BindView(R.id.course_project_description)
    TextView description;
    @BindView(R.id.container_assignment_base)
    FrameLayout baseContainer;
    @BindView(R.id.upload_assignment_card)
    LinearLayout cardUploadAssignment;
    @BindView(R.id.assignment_description_card)
    LinearLayout cardDescription;
    @BindView(R.id.container_course_upload_assignment)
    Button uploadAssignmentButton;
    @BindView(R.id.course_upload_form_text)
    AppCompatEditText formEditText;
    @BindView(R.id.course_upload_form_attach)
    TextView formAttach;
    @BindView(R.id.course_upload_form_submit)
    Button formSubmit;
    @BindView(R.id.course_upload_form_text_file_name)
    AppCompatTextView fileNameText;
    @BindView(R.id.course_label_instructor_notes)
    TextView intructor_notes_textview;
    @BindView(R.id.assignment_last_card)
    LinearLayout submissionCard;
    @BindView(R.id.progress_bar_course_upload_form)
    ProgressStateView uploadProgressView;
    @BindView(R.id.course_ass_download_material)
    CardView downloadButton;
    @BindView(R.id.course_ass_open_web_link)
    CardView webLinkButton;
    @BindView(R.id.videoView_webview_backupAss)
    VideoEnabledWebView backupVideoWebView;
    @BindView(R.id.videoLayoutForFullScreenAss)
    LinearLayout videoAllContainerBase;
    @BindView(R.id.video_container_base_otherAss)
    RelativeLayout videoOthersContainerBase;
    @BindView(R.id.container_assignment_video)
    RelativeLayout container_assignment_video;
    @BindView(R.id.progressBar_cyclic_ass)
    ProgressBar loader;
    @BindView(R.id.youtube_fragment_containerAss)
    LinearLayout youtubeFragmentContainer;
    @BindView(R.id.idDateOfSubmission)
    TextView dateOfSubmission;
    @BindView(R.id.idMyAssignment)
    TextView myAssignment;
    @BindView(R.id.idMyAssignment2)
    TextView myAssignment2;
    @BindView(R.id.idVideoDuration)
    TextView idVideoDuration;
    @BindView(R.id.idReSubmitAssignment)
    Button reSubmitAssignment;
    @BindView(R.id.idChooserOverlay)
    View chooserOverlay;
    @BindView(R.id.idFileChooserLayout)
    CardView fileChooserLayout;
    @BindView(R.id.idDocumentChoosers)
    AppCompatTextView documentChooser;
    @BindView(R.id.idCameraChooser)
    AppCompatTextView cameraChooser;
    @BindView(R.id.idGalleryChooser)
    AppCompatTextView galleryChooser;
    @BindView(R.id.idUploadProgressLayout)
    FrameLayout uploadProgressLayout;
    @BindView(R.id.idProgressCount)
    TextView progressCount;
    @BindView(R.id.idUploadedFileName)
    AppCompatTextView uploadedFileName;
    @BindView(R.id.idSubmittedAssText)
    TextView submittedAssText;
    @BindView(R.id.idAssignmentStatusLayout)
    LinearLayout assignmentStatusLayout;
    @BindView(R.id.idPaleBlueDivider)
    View paleBlueDivider;
    @BindView(R.id.idBeingReviewedNotice)
    TextView beingReviewedNotice;
    @BindView(R.id.idAssignmentStatus)
    TextView assignmentStatus;
    @BindView(R.id.idAssignmentGrade)
    TextView assignmentGrade;
    @BindView(R.id.idInstructorRemarks)
    TextView instructorRemarks;
    @BindView(R.id.idViewAssignment)
    AppCompatButton viewAssignment;
    @BindView(R.id.idInstructorRemarksLabel)
    TextView instructorRemarksLabel;
    @BindView(R.id.idDateOfSubmissionShifted)
    TextView dateOfSubmissionShifted;
    @BindView(R.id.idFileChangeLayout)
    LinearLayout fileChangeLayout;
    @BindView(R.id.idChangeFile)
    ImageView changeFile;
    @BindView(R.id.idImagePreview)
    ImageView imagePreview;
    @BindView(R.id.idPreviewLayout)
    CardView previewLayout;
    @BindView(R.id.idClearAll)
    TextView clearAll;
    @BindView(R.id.idAssignmentViewLayout)
    ScrollView assignmentViewLayout;
    @BindView(R.id.idAttachmentDownloadLayout)
    LinearLayout attachmentDownloadLayout;
    @BindView(R.id.idAttachmentDownloadLayout2)
    LinearLayout attachmentDownloadLayout2;
    @BindView(R.id.idLoadingLayout)
    FrameLayout loadingLayout;

    /**
     * Filled from the extras in onCreate; courseToken is replaced by each successful
     * authentication, so later calls use the newest token.
     */
    private String profileId, groupId, courseToken;
    private Course course;
    /**
     * The assignment or project shown; its id, chapter id, name and url feed the calls and the
     * download and web-link buttons.
     */
    private CourseAssignmentPdfLinkProject item;
    /**
     * Selects the assignment or project endpoints and request builder; defaults to true when the
     * extra is absent.
     */
    private boolean isAssignment;
    /** The uploaded attachment's URL (mask URL), or null. */
    private String attachmentUrl;

    /**
     * Puts every extra onCreate reads; the item is cast to Parcelable so the Parcelable overload
     * of putExtra is chosen.
     */
    public static Intent newInstance(Context context, String profileId, String groupId, Course course, String courseToken,
                                     Group group, CourseAssignmentPdfLinkProject item, boolean isAssignment) {
        return new Intent(context, CourseAssignmentActivity.class).putExtra(PROFILE_ID, profileId).putExtra(GROUP_ID, groupId)
                .putExtra(KEY_COURSE, course).putExtra(KEY_COURSE_TOKEN, courseToken).putExtra(GROUP, group)
                .putExtra(KEY_ASSIGNMENT, (Parcelable) item).putExtra(KEY_IS_ASSIGNMENT, isAssignment);
    }

    @Override
    public int getLayout() {
        return R.layout.activity_course_assignment;
    }

    @Override
    public void doSomethingBeforeInflatingLayout(Bundle savedInstanceState) {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
        Intent intent = getIntent();
        profileId = intent.getStringExtra(PROFILE_ID);
        groupId = intent.getStringExtra(GROUP_ID);
        courseToken = intent.getStringExtra(KEY_COURSE_TOKEN);
        course = intent.getParcelableExtra(KEY_COURSE);
        item = intent.getParcelableExtra(KEY_ASSIGNMENT);
        // Without the extra, the screen acts as an assignment.
        isAssignment = intent.getBooleanExtra(KEY_IS_ASSIGNMENT, true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // The item must be present, since its name titles the screen.
        getSupportActionBar().setTitle(item.getNm());
        description.setText(item.getNm());
        // Downloads the item's url to a file named after the item with a .pdf suffix.
        downloadButton.setOnClickListener(v -> DownloadService.startDownload(this, item.getUrl(), item.getNm() + ".pdf"));
        webLinkButton.setOnClickListener(v -> startActivity(new Intent(this, GeneralWebViewActivity.class).putExtra("load_url", item.getUrl())));
        // The picker accepts any MIME type; its result comes back in onActivityResult under
        // REQUEST_PICK_FILE.
        formAttach.setOnClickListener(v -> startActivityForResult(PickedFile.pickIntent("*/*"), REQUEST_PICK_FILE));
        formSubmit.setOnClickListener(v -> submit());
        // Registered before any upload can start so that UploadEvents reach onEventMainThread;
        // onDestroy unregisters it.
        EventBus.getDefault().register(this);
        // Every course call needs the course token, so without one authentication runs first and
        // loads the details afterwards.
        if (courseToken == null) {
            authenticate();
        } else {
            fetchDetails();
        }
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * Authentication followed by a details reload; the Listener's default onTokenRefreshed uses
     * this form.
     */
    private void authenticate() {
        authenticate(this::fetchDetails);
    }

    /** Gets a new course token, then runs next. */
    private void authenticate(Runnable next) {
        String accountId = SharedPref.getAccountId(this);
        Call<CourseAuth> call = Belravan.getCourseServer().authenticateCourse(getString(R.string.COURSE_AUTHENTICATION),
                TokenSecurityUtility.getAccessToken(this), course.getId(), accountId, groupId, profileId,
                Belravan.getInstance().getDeviceUniqueId(accountId), "A");
        ServerInterface.doServerCall(this, call, new Listener() {
            @Override
            public void onSuccess(Response response) {
                // A not-subscribed status, an empty body or a body without data all close the
                // screen, since none yields a token; next then never runs.
                if (response.code() == COURSE_NOT_SUBSCRIBED || response.body() == null
                        || ((CourseAuth) response.body()).getData() == null) {
                    finish();
                    return;
                }
                // The reply's at field becomes the course token for every later call.
                courseToken = ((CourseAuth) response.body()).getData().getAt();
                next.run();
            }
        });
    }

    /** What was submitted so far (none: the button that opens the answer form). */
    private void fetchDetails() {
        // Shown until the reply arrives; onSuccess or Listener.failed hides it again.
        loadingLayout.setVisibility(View.VISIBLE);
        String accountId = SharedPref.getAccountId(this);
        Call<CourseProjectAssStatus> call = isAssignment
                ? Belravan.getCourseServer().getAssignmentDetails(getString(R.string.GET_ASSIGNMENT_DETAILS), courseToken, profileId, accountId, course.getId(), item.getId())
                : Belravan.getCourseServer().getProjectDetails(getString(R.string.GET_PROJECT_DETAILS), courseToken, profileId, accountId, course.getId(), item.getId());
        ServerInterface.doServerCall(this, call, new Listener() {
            @Override
            public void onSuccess(Response response) {
                loadingLayout.setVisibility(View.GONE);
                CourseProjectAssStatus status = (CourseProjectAssStatus) response.body();
                // Unwraps data.data of the reply; a null at any level counts as nothing submitted.
                CourseProjectAssStatus.CourseProjectAssStatusEntity.DataEntity submitted = status == null || status.getData() == null
                        ? null : status.getData().getData();
                // Only a submission with content shows the submitted card; otherwise the button
                // that opens the form appears.
                if (submitted != null && submitted.getData() != null) {
                    showSubmitted(submitted.getData());
                } else {
                    uploadAssignmentButton.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    /**
     * Hides the form and its opener, fills the submission card with the answer's text and file
     * name, and offers resubmission.
     */
    private void showSubmitted(CourseProjectAssStatus.CourseProjectAssStatusEntity.DataEntity.AssProjectContentEntity answer) {
        cardUploadAssignment.setVisibility(View.GONE);
        uploadAssignmentButton.setVisibility(View.GONE);
        submissionCard.setVisibility(View.VISIBLE);
        myAssignment.setText(answer.getText());
        uploadedFileName.setText(answer.getFile());
        reSubmitAssignment.setVisibility(View.VISIBLE);
    }

    @OnClick(R.id.container_course_upload_assignment)
    void onUploadButtonClick() {
        uploadAssignmentButton.setVisibility(View.GONE);
        cardUploadAssignment.setVisibility(View.VISIBLE);
    }

    @OnClick(R.id.idReSubmitAssignment)
    void onReSubmitClick() {
        submissionCard.setVisibility(View.GONE);
        cardUploadAssignment.setVisibility(View.VISIBLE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Ignores other request codes, a cancelled pick and a result without data.
        if (requestCode == REQUEST_PICK_FILE && resultCode == RESULT_OK && data != null) {
            // The picked content is copied into a cache file so the upload service gets a path;
            // when no file comes back, nothing happens.
            File file = PickedFile.copyToCache(this, data.getData());
            if (file != null) {
                fileNameText.setText(file.getName());
                uploadProgressLayout.setVisibility(View.VISIBLE);
                // Submit stays disabled until onEventMainThread sees the upload end, so an answer
                // cannot go out before the attachment URL is set.
                formSubmit.setEnabled(false);
                CourseUploadService.startUpload(this, profileId, groupId, file.getPath(), UPLOAD_ATTACHMENT);
            }
        }
    }

    /**
     * EventBus calls this on the main thread; events of other calling types are ignored. A failure
     * hides the progress, enables submit and shows its message. A success without a message is a
     * progress step, shown as text and on the 0 to 100 progress view. A success with a message
     * carries the uploaded file's URL.
     */
    public void onEventMainThread(UploadEvent event) {
        if (event.getCallingType() != UPLOAD_ATTACHMENT) {
            return;
        }
        if (!event.isSuccess()) {
            uploadProgressLayout.setVisibility(View.GONE);
            formSubmit.setEnabled(true);
            Belravan.showErrorSnackBar(this, event.getMessage());
        } else if (event.getMessage() == null) {
            progressCount.setText(getString(R.string.course_upload_progress, event.getProgress()));
            uploadProgressView.setValues(event.getProgress(), 0, 100);
        } else {
            // Kept for submit; a later upload replaces it.
            attachmentUrl = event.getMessage();
            uploadProgressLayout.setVisibility(View.GONE);
            formSubmit.setEnabled(true);
        }
    }

    private void submit() {
        // Trimmed, so an answer of only spaces counts as empty.
        String text = String.valueOf(formEditText.getText()).trim();
        // Text or an attachment is enough; with both missing, a message is shown and nothing is
        // sent.
        if (text.isEmpty() && attachmentUrl == null) {
            Belravan.showErrorSnackBar(this, getString(R.string.course_assignment_empty));
            return;
        }
        // Disabled while the call runs so the answer is not sent twice; onSuccess or
        // Listener.failed enables it again.
        formSubmit.setEnabled(false);
        String accountId = SharedPref.getAccountId(this);
        CoursePostRequest request = isAssignment
                ? CoursePostRequest.getAssignment(course.getId(), profileId, accountId, item.getId(), attachmentUrl, text)
                : CoursePostRequest.getProject(course.getId(), profileId, accountId, item.getId(), attachmentUrl, text);
        ServerInterface.doServerCall(this, Belravan.getCourseServer().submitCourseAssigProject(getString(R.string.SUBMIT_COURSE_ASSIGNMENT_PROJECT),
                courseToken, request), new Listener() {
            @Override
            public void onTokenRefreshed() {
                // Overrides the default so that, after the token refresh, a new course token is
                // taken and the same answer is sent again, instead of only reloading details.
                authenticate(CourseAssignmentActivity.this::submit);
            }

            @Override
            public void onSuccess(Response response) {
                formSubmit.setEnabled(true);
                // The caller learns the item was submitted; the result is set before the follow-up
                // calls, so it stands even if they fail.
                setResult(RESULT_OK, new Intent().putExtra(IS_SUBMITTED, true).putExtra(KEY_ASSIGNMENT, (Parcelable) item));
                // A status is posted only for assignments, not projects.
                if (isAssignment) {
                    postAssignmentStatus();
                }
                // Reloads the details so the new submission is shown through showSubmitted.
                fetchDetails();
            }
        });
    }

    private void postAssignmentStatus() {
        // Sends the item's chapter id and id with the course token to mark the assignment's
        // status.
        ServerInterface.doServerCall(this, Belravan.getCourseServer().postCourseChapterAssignmentStatus(getString(R.string.POST_COURSE_CHAPTER_ASSIGNMENT_STATUS),
                courseToken, profileId, SharedPref.getAccountId(this), course.getId(), item.getChapterId(), item.getId()),
                new Listener() {
                    @Override
                    public void onSuccess(Response response) {
                        AssignmnetStatus status = (AssignmnetStatus) response.body();
                        // A reply without body or data leaves the status layout hidden.
                        if (status != null && status.getData() != null) {
                            assignmentStatusLayout.setVisibility(View.VISIBLE);
                            beingReviewedNotice.setVisibility(View.VISIBLE);
                            assignmentStatus.setText(String.valueOf(status.getData().getAssignmentStatus()));
                            dateOfSubmission.setText(status.getData().getSubmissionDate());
                        }
                    }
                });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        // The up arrow enabled in onCreate arrives as android.R.id.home.
        if (menuItem.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(menuItem);
    }

    /** The failures of this screen's calls: a message; a refreshed token authenticates the course again. */
    private abstract class Listener implements ServerCallListener {
        /**
         * Default reaction to a refreshed access token: a new course token, then a details reload;
         * submit overrides this.
         */
        @Override
        public void onTokenRefreshed() {
            authenticate();
        }

        @Override
        public void onGenericFailure(GenericException e) {
            failed(e.getMessage());
        }

        @Override
        public void onFailedCustom(GeneralException e) {
            failed(e.getError().getMessage());
        }

        @Override
        public void onNoNetworkFound() {
            failed(getString(R.string.no_internet_found_longer));
        }

        @Override
        public void onSpecialSuccess(String msg) {
        }

        /**
         * Undoes the waiting state any call may have set: hides loading and enables submit,
         * whichever call failed.
         */
        private void failed(String message) {
            loadingLayout.setVisibility(View.GONE);
            formSubmit.setEnabled(true);
            Belravan.showErrorSnackBar(CourseAssignmentActivity.this, message);
        }
    }
}
