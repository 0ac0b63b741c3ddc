/*
 * Shows one course item picked by the mode in the intent: a lecture video with previous/next,
 * notes, bookmarks and download, a quiz or assignment started from a button, or a document lecture
 * handed on to its own screen. The intent extras fill the @State fields, and onCreate builds the
 * ordered lecture list before branching on the mode. In video mode openLecture moves contentId,
 * lecture, chapter and currentPosition to one lecture and picks a source: the encrypted download,
 * the YouTube fragment, or two chained server lookups that end in play. The end of either player
 * goes to onLectureEnded, which reports the lecture once. A download passes through
 * HandleUriAndResolution back into the listener methods, and DownloadViewModel's status stream
 * drives the progress bar and download icon.
 */
package com.belravan.activity.course;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.lifecycle.ViewModelProviders;
import androidx.viewpager.widget.ViewPager;

import butterknife.ButterKnife;

import com.belravan.Belravan;
import com.belravan.R;
import com.belravan.activity.ExoPlayerBaseActivity;
import com.belravan.activity.quiz.QuizImageAndGeoTagCaptureActivity;
import com.belravan.adapter.course.CourseVideoResolutionAdapter;
import com.belravan.controllers.ServerInterface;
import com.belravan.db.Note;
import com.belravan.db.NoteDatabase;
import com.belravan.eventbus.note.OnNoteItemClickEvent;
import com.belravan.exception.GeneralException;
import com.belravan.exception.GenericException;
import com.belravan.fragments.courses.notes.AddNotesBookamrkVideoSheet;
import com.belravan.fragments.courses.notes.ViewNotesBookmarkSheet;
import com.belravan.fragments.offlinevideo.OfflineDialogPrompt;
import com.belravan.helper.PluginServerCall;
import com.belravan.helper.course.CourseStatusCallHelper;
import com.belravan.helper.encryptionhelper.DownloadAndEncryptFileWorker;
import com.belravan.helper.encryptionhelper.DownloadViewModel;
import com.belravan.helper.encryptionhelper.EncryptedFileDataSource;
import com.belravan.helper.encryptionhelper.EncryptionHelper;
import com.belravan.helper.encryptionhelper.HandleUriAndResolution;
import com.belravan.helper.encryptionhelper.InitialiazeEncryption;
import com.belravan.helper.encryptionhelper.InitializeEncryptionObject;
import com.belravan.helper.encryptionhelper.VideoFileModel;
import com.belravan.helper.offlinevideo.OfflineCoursesDataHelper;
import com.belravan.interfaces.ServerCallListener;
import com.belravan.jobs.PostOfflineLectureStatusJob;
import com.belravan.libs.VideoEnabledWebView.VideoEnabledWebView;
import com.belravan.model.Group;
import com.belravan.model.SharedPref;
import com.belravan.model.course.Course;
import com.belravan.model.course.CourseAssignmentPdfLinkProject;
import com.belravan.model.course.CourseChapterLecture;
import com.belravan.model.course.CourseContent;
import com.belravan.model.course.CourseDocumentAsLectures;
import com.belravan.model.course.CourseQuiz;
import com.belravan.model.offlinevideo.OfflineDataStoreModel;
import com.belravan.model.quiz.QuizTest;
import com.belravan.tokenSecurity.TokenSecurityUtility;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.tabs.TabLayout;
import com.google.android.youtube.player.YouTubeInitializationResult;
import com.google.android.youtube.player.YouTubePlayer;
import com.google.android.youtube.player.YouTubePlayerSupportFragment;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import de.greenrobot.event.EventBus;

import icepick.Icepick;
import icepick.State;

import java.util.ArrayList;

import me.zhanghai.android.materialprogressbar.MaterialProgressBar;

import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Response;

/**
 * A course item opened from the course home or the offline lecture list: mode 1 plays a lecture
 * (a downloaded one from its encrypted file, a YouTube one in the YouTube player, otherwise the
 * video the player config gives), with previous/next, notes and bookmarks at a time mark, and a
 * download; at its end the lecture is reported watched. Mode 4 opens the chapter assignment and
 * mode 5 the quiz, and report them when they come back; mode 6 opens the document lecture.
 */
public class CourseDetailActivity extends ExoPlayerBaseActivity implements HandleUriAndResolution.EncryptedDownloadListner,
        CourseVideoResolutionAdapter.VideoDownloadListener, YouTubePlayer.OnInitializedListener {

    /**
     * Intent extra keys; newInstance writes them and doSomethingBeforeInflatingLayout reads them
     * back, so the two must keep the same keys.
     */
    public static final String PROFILE_ID = "profile_id";
    public static final String GROUP_ID = "group_id";
    public static final String KEY_COURSE = "KEY_COURSE";
    public static final String KEY_COURSE_CONTENT = "KEY_COURSE_CONTENT";
    public static final String KEY_COURSE_TOKEN = "KEY_COURSE_TOKEN";
    public static final String GROUP = "group";
    public static final String KEY_CONTENT_ID = "KEY_CONTENT_ID";
    public static final String KEY_MODE = "KEY_MODE";
    /**
     * Values of KEY_MODE; MODE_VIDEO is also what a missing mode extra becomes.
     */
    public static final int MODE_VIDEO = 1;
    public static final int MODE_ASSIGNMENT = 4;
    public static final int MODE_QUIZ = 5;
    public static final int MODE_DOC_LECTURE = 6;
    /**
     * Request codes that let onActivityResult tell a returning quiz from a returning assignment.
     */
    private static final int REQUEST_QUIZ = 4566;
    private static final int REQUEST_ASSIGNMENT = 4567;
    /** The quiz plugin's mode of its test page. */
    private static final int QUIZ_MODE_TEST = 789;
    /** The player a bookmark was taken on (BookmarkNoteListener resumes that one). */
    final int TYPE_BOOKMARK_EXO = 1;
    final int TYPE_BOOKMARK_YOUTUBE = 2;

    /**
     * mediaUrl is the address last passed to play, or a YouTube video id; getDataSourceFactory
     * decides on the decrypting source by its "file:" prefix.
     */
    @State
    String profileId, groupId, courseToken, contentId, mediaUrl;
    @State
    Course course;
    @State
    CourseContent courseContent;
    @State
    Group group;
    /**
     * currentPosition is the index in lectureIds of the lecture shown; previous, next and retry
     * reopen currentPosition - 1, + 1 or itself.
     */
    @State
    int mode, prevMode, currentPosition;
    @State
    float appBarDefaultElevation;
    @State
    boolean isResourcesOpened;
    /**
     * Set by openLecture with its id and chapter id filled in; it stays null in the quiz and
     * assignment modes.
     */
    @State
    CourseChapterLecture lecture;

    ImageView previousButtonImage, nextButtonImage, imgDownload;
    TextView previousButtonText, nextButtonText, videoNotReadyRetry, currentTopicTextView, downloadBtn, txtBookmarkSeekTime;
    LinearLayout previousButtonBase, nextButtonBase, youtubeFragmentContainer, videoAllContainerBase, layoutBookmark;
    AppBarLayout appBarLayout;
    RelativeLayout nativePlayerContainer, videoOthersContainerBase, containerOtherModes;
    ConstraintLayout layoutVideoButtons;
    FrameLayout videoNotReadyContainer;
    ProgressBar videoNotReadyloader;
    VideoEnabledWebView backupVideoWebView;
    Button buttonOtherModesStart, playNextWhenEnd;
    ViewPager mViewPager;
    TabLayout tabLayout;
    MaterialProgressBar progressLoading;

    YouTubePlayer youtubePlayer;
    NoteDatabase noteDatabase;
    /**
     * Lecture ids in chapter order; ids a chapter lists that have no entry in the lectures map,
     * such as quizzes, are left out.
     */
    private final ArrayList<String> lectureIds = new ArrayList<>();
    /**
     * The chapter whose lec list holds contentId; status posts, offline checks and the download
     * all need it.
     */
    private CourseChapterLecture chapter;
    /**
     * Stops a lecture from being reported twice when both the end state and a later end event
     * arrive; openLecture clears it.
     */
    private boolean reported;
    /**
     * Created only in video mode, so the download callbacks rely on the video layout having been
     * set up.
     */
    private DownloadViewModel downloadViewModel;

    public static Intent newInstance(Context context, String profileId, String groupId, Course course, CourseContent courseContent,
                                     String courseToken, Group group, String contentId, int mode) {
        // Course, course content and group travel as Parcelables, and the rest as strings plus the
        // int mode.
        return new Intent(context, CourseDetailActivity.class).putExtra(PROFILE_ID, profileId).putExtra(GROUP_ID, groupId)
                .putExtra(KEY_COURSE, course).putExtra(KEY_COURSE_CONTENT, courseContent).putExtra(KEY_COURSE_TOKEN, courseToken)
                .putExtra(GROUP, group).putExtra(KEY_CONTENT_ID, contentId).putExtra(KEY_MODE, mode);
    }

    @Override
    public int getLayout() {
        return R.layout.activity_course_detail;
    }

    @Override
    public void doSomethingBeforeInflatingLayout(Bundle savedInstanceState) {
        // The intent is read only on a first start; with a saved state these fields are left as
        // they are, so a lecture reached by previous/next is not reset to the one first opened.
        if (savedInstanceState == null) {
            Intent intent = getIntent();
            profileId = intent.getStringExtra(PROFILE_ID);
            groupId = intent.getStringExtra(GROUP_ID);
            course = intent.getParcelableExtra(KEY_COURSE);
            courseContent = intent.getParcelableExtra(KEY_COURSE_CONTENT);
            courseToken = intent.getStringExtra(KEY_COURSE_TOKEN);
            group = intent.getParcelableExtra(GROUP);
            contentId = intent.getStringExtra(KEY_CONTENT_ID);
            mode = intent.getIntExtra(KEY_MODE, MODE_VIDEO);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
        noteDatabase = NoteDatabase.getInstance(this);
        changeTitle(course.getName());
        // The app bar's elevation as laid out, kept in a @State field.
        appBarDefaultElevation = appBarLayout.getElevation();
        // Example: chapter A lists l1, l2 and chapter B lists l3, q1, with l1, l2 and l3 in the
        // lectures map; lectureIds becomes [l1, l2, l3]. An id listed by two chapters is added
        // twice.
        for (CourseChapterLecture ch : courseContent.getData().getChapters()) {
            for (String id : ch.getLec()) {
                if (courseContent.getData().getLectures().containsKey(id)) {
                    lectureIds.add(id);
                }
            }
        }
        // A document lecture is reported as soon as it is opened, then handed to the PDF screen;
        // finish and return skip the player and pager setup, so back leads to the caller.
        if (mode == MODE_DOC_LECTURE) {
            CourseDocumentAsLectures doc = courseContent.getData().getDocumentAsLectures().get(contentId);
            CourseStatusCallHelper.postCourseDocumentLectureStatus(getApplicationContext(), courseToken, profileId, groupId, course.getId(), doc);
            startActivity(CoursePDFViewActivity.newInstance(this, profileId, groupId, course, courseToken, group, doc));
            finish();
            return;
        }
        if (mode == MODE_VIDEO) {
            downloadViewModel = ViewModelProviders.of(this).get(DownloadViewModel.class);
            // Progress below 100 keeps the bar visible, and 100 hides it; each update also
            // re-reads the download state for the icon and label.
            downloadViewModel.getDownloadStatus().observe(this, status -> {
                progressLoading.setVisibility(status.getProgress() < 100 ? View.VISIBLE : View.GONE);
                progressLoading.setProgress((int) status.getProgress());
                showDownloadState();
            });
            btnBookmark.setOnClickListener(v -> onBookmarkClick());
            layoutBookmark.setOnClickListener(v -> onBookmarkClick());
            findViewById(R.id.txtNotes).setOnClickListener(v -> ViewNotesBookmarkSheet.openDialog(getSupportFragmentManager(), course, lecture, groupId, profileId));
            // openLecture hides previous at position 0 and next at the last position, so these
            // clicks stay inside lectureIds.
            previousButtonBase.setOnClickListener(v -> openLecture(currentPosition - 1));
            nextButtonBase.setOnClickListener(v -> openLecture(currentPosition + 1));
            playNextWhenEnd.setOnClickListener(v -> openLecture(currentPosition + 1));
            videoNotReadyRetry.setOnClickListener(v -> openLecture(currentPosition));
            // contentId has to be in lectureIds: for an absent id indexOf gives -1, which
            // lectureIds.get rejects with IndexOutOfBoundsException.
            openLecture(lectureIds.indexOf(contentId));
        } else {
            // Any mode other than 1 and 6 lands here; 5 labels the button for a quiz, and every
            // other value labels it for an assignment.
            layoutVideoButtons.setVisibility(View.GONE);
            containerOtherModes.setVisibility(View.VISIBLE);
            buttonOtherModesStart.setText(mode == MODE_QUIZ ? R.string.lecture_start_quiz : R.string.lecture_open_assignment);
            buttonOtherModesStart.setOnClickListener(v -> startOtherMode());
        }
        // FragmentPagerAdapter calls getItem only when the fragment manager holds no page yet, so
        // the tab copies the activity's fields once and keeps them through its own saved state.
        mViewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @NonNull
            @Override
            public Fragment getItem(int position) {
                return CourseMoreFragment.newInstance(CourseDetailActivity.this);
            }

            @Override
            public int getCount() {
                return 1;
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return getString(R.string.lecture_about);
            }
        });
        tabLayout.setupWithViewPager(mViewPager);
    }

    /** The lecture at this position of the course's lectures: its title, neighbours and video. */
    private void openLecture(int position) {
        // Releases the ExoPlayer and the YouTube player of the lecture before, so only one source
        // plays.
        releasePlayer();
        currentPosition = position;
        // contentId is moved first; the chained lookups compare against it to drop answers for a
        // lecture the user has already left.
        contentId = lectureIds.get(position);
        lecture = courseContent.getData().getLectures().get(contentId);
        // The map values do not carry their own ids; the id and chapter id set here are read by
        // status posts, notes, bookmarks and the offline job.
        lecture.setId(contentId);
        // No break: if two chapters list the id, the later chapter wins.
        for (CourseChapterLecture ch : courseContent.getData().getChapters()) {
            if (ch.getLec().contains(contentId)) {
                chapter = ch;
                lecture.setChapterId(ch.getId());
            }
        }
        reported = false;
        currentTopicTextView.setText(lecture.getNm());
        // INVISIBLE rather than GONE keeps the buttons' space, so the row does not shift at the
        // first or last lecture.
        previousButtonBase.setVisibility(position > 0 ? View.VISIBLE : View.INVISIBLE);
        nextButtonBase.setVisibility(position < lectureIds.size() - 1 ? View.VISIBLE : View.INVISIBLE);
        playNextWhenEnd.setVisibility(View.GONE);
        nativePlayerContainer.setVisibility(View.VISIBLE);
        youtubeFragmentContainer.setVisibility(View.GONE);
        // The not-ready overlay, with its loader, stays up until onExoVideoLoadingCompleted hides
        // it or a failure swaps the loader for retry.
        videoNotReadyContainer.setVisibility(View.VISIBLE);
        videoNotReadyloader.setVisibility(View.VISIBLE);
        videoNotReadyRetry.setVisibility(View.GONE);
        showDownloadState();
        try {
            // The in-video question cue times go to JSON through Gson and back as a JSONArray for
            // setExoData; with no questions, or if parsing fails, null is passed.
            setExoData(lecture.getIvqs() == null ? null : new JSONArray(new Gson().toJson(lecture.getIvqs().getCuetime())), lecture, courseToken, profileId);
        } catch (JSONException e) {
            setExoData(null, lecture, courseToken, profileId);
        }
        // A complete download wins over the network; its file URI gives mediaUrl the "file:"
        // prefix that selects the decrypting source.
        if (EncryptionHelper.isFileCompleteDownloaded(contentId)) {
            play(Uri.fromFile(EncryptionHelper.getEncryptedVideoFile(contentId)).toString());
            return;
        }
        Uri location = Uri.parse(lecture.getUrl());
        // For YouTube, mediaUrl holds the video id; the fragment's initialize answers in
        // onInitializationSuccess or onInitializationFailure.
        if (CourseLiveClassActivity.isYoutubeVideo(location)) {
            mediaUrl = CourseLiveClassActivity.youtubeVideoId(location);
            nativePlayerContainer.setVisibility(View.GONE);
            youtubeFragmentContainer.setVisibility(View.VISIBLE);
            ((YouTubePlayerSupportFragment) getSupportFragmentManager().findFragmentById(R.id.youtube_fragment))
                    .initialize(CourseLiveClassActivity.YOUTUBE_API_KEY, this);
            return;
        }
        // Captured at call time; compared with contentId when the second answer arrives.
        String lectureId = contentId;
        // The first call turns the lecture URL into a "video_id", and the second fetches that
        // video's config; the first progressive file's url is played. An empty progressive list
        // plays nothing.
        ServerInterface.doServerCall(this, Belravan.getVimeoServerID().fetchVimeoVideoId(lecture.getUrl()), new VideoCall() {
            @Override
            void onBody(JSONObject body) throws JSONException {
                ServerInterface.doServerCall(CourseDetailActivity.this, Belravan.getVimeoServerDetails().fetchVimeoVideoDetails(body.getString("video_id")), new VideoCall() {
                    @Override
                    void onBody(JSONObject config) throws JSONException {
                        JSONArray files = config.getJSONObject("request").getJSONObject("files").getJSONArray("progressive");
                        if (lectureId.equals(contentId) && files.length() > 0) {
                            play(files.getJSONObject(0).getString("url"));
                        }
                    }
                });
            }
        });
    }

    /**
     * mediaUrl is set before the player is built so getDataSourceFactory sees the new address.
     */
    private void play(String url) {
        mediaUrl = url;
        setExoUri(Uri.parse(url));
        initializePlayer(false, true, true);
    }

    /** A downloaded lecture is read through the decrypting source; anything else as it is. */
    @Override
    protected DataSource.Factory getDataSourceFactory() {
        if (mediaUrl.startsWith("file:")) {
            return EncryptedFileDataSource.factory(this, contentId);
        }
        return super.getDataSourceFactory();
    }

    private void showDownloadState() {
        // Before any lecture is opened, chapter is null and the lecture shows as not downloaded.
        boolean downloaded = chapter != null && OfflineCoursesDataHelper.isOfflineLectureAvailable(chapter, contentId);
        imgDownload.setImageResource(downloaded ? R.drawable.ic_video_downloaded : R.drawable.ic_video_down_no_alpha);
        downloadBtn.setText(downloaded ? R.string.lecture_downloaded : R.string.lecture_download);
    }

    /**
     * Pauses whichever player exists, ExoPlayer first, and takes its position in milliseconds;
     * with neither player there is nothing to mark, so nothing opens.
     */
    private void onBookmarkClick() {
        long millis;
        if (exoPlayer != null) {
            exoPlayer.setPlayWhenReady(false);
            millis = exoPlayer.getCurrentPosition();
        } else if (youtubePlayer != null) {
            youtubePlayer.pause();
            millis = youtubePlayer.getCurrentTimeMillis();
        } else {
            return;
        }
        // The note is created with the lecture id, the time mark and the lecture name; the type
        // tells the listener which player to resume.
        AddNotesBookamrkVideoSheet.openDialog(getSupportFragmentManager(), TAG, lecture, millis, "",
                new BookmarkNoteListener(this, exoPlayer != null ? TYPE_BOOKMARK_EXO : TYPE_BOOKMARK_YOUTUBE, new Note("", lecture.getId(), millis, "", lecture.getNm(), "")));
    }

    /** A note picked in the notes sheet: the player goes to its time mark. */
    public void onEventMainThread(OnNoteItemClickEvent event) {
        // Only notes of the lecture on screen seek, matched without case; the YouTube player takes
        // an int, so the mark is cast.
        if (exoPlayer != null && event.getNote().getLecId().equalsIgnoreCase(contentId)) {
            exoPlayer.seekTo(event.getNote().getMillis());
        } else if (youtubePlayer != null && event.getNote().getLecId().equalsIgnoreCase(contentId)) {
            youtubePlayer.seekToMillis((int) event.getNote().getMillis());
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Note clicks are handled only between onStart and onStop; registering and unregistering
        // in these paired callbacks keeps exactly one registration while visible.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onStop() {
        EventBus.getDefault().unregister(this);
        super.onStop();
    }

    /**
     * The lecture was watched to its end: with a course token it is reported at once; opened from
     * the downloads (no token) it is ticked in the offline list and reported by a job.
     */
    private void onLectureEnded() {
        // Reached from both the ExoPlayer end state and the YouTube end event; the flag keeps the
        // report to one per opened lecture.
        if (reported) {
            return;
        }
        reported = true;
        if (courseToken != null) {
            CourseStatusCallHelper.postCourseLectureStatus(getApplicationContext(), courseToken, profileId, groupId, course.getId(), lecture);
        } else {
            // The local tick is immediate, while the server post waits in the job queue until the
            // job runs.
            OfflineCoursesDataHelper.setLectureWatchStatus(true, chapter, lecture);
            Belravan.getInstance().getJobManager().addJob(new PostOfflineLectureStatusJob(groupId, profileId, course.getId(), chapter.getId(), lecture.getId()));
        }
        // Play-next appears only when a later lecture exists, matching the next button's rule.
        playNextWhenEnd.setVisibility(currentPosition < lectureIds.size() - 1 ? View.VISIBLE : View.GONE);
    }

    /** Download for offline use, or delete the download, as the course home does. */
    void onLectureVideoDownloadClick() {
        // An existing download offers deletion instead; on confirm the player is released first,
        // since it may be reading the file being deleted.
        if (OfflineCoursesDataHelper.isOfflineLectureAvailable(chapter, contentId)) {
            OfflineDialogPrompt.openDialog(getSupportFragmentManager(), TAG, getString(R.string.offline_title_delete_list),
                    getString(R.string.offline_sutitle_delete_list), getString(R.string.text_delete_video), getString(R.string.text_delete),
                    R.drawable.ic_delete, OfflineDialogPrompt.RED_OUTLINE, () -> {
                        releasePlayer();
                        OfflineCoursesDataHelper.deleteLecture(course, chapter, lecture);
                        showDownloadState();
                    });
            return;
        }
        // A key per lecture id; the encryption object starts with an empty URL, which
        // onEncryptedDownloadListener fills once the address is known.
        String fileKey = EncryptionHelper.getFileKey(contentId);
        InitialiazeEncryption encryption = new InitialiazeEncryption(this, fileKey);
        InitializeEncryptionObject encryptionObject = new InitializeEncryptionObject("", encryption.getmEncryptedFile(), encryption.getIv(), encryption.getKey(), fileKey);
        // The chapter's position in the course content is stored with the offline data.
        chapter.setOfflinePosition(OfflineCoursesDataHelper.getChapterPositionInCourseContent(courseContent, chapter));
        // This activity is passed as both listener types, so the resolved address comes back
        // through onResolutionClick or onEncryptedDownloadListener.
        new HandleUriAndResolution(this, new OfflineDataStoreModel(lecture, chapter, course, profileId, groupId, fileKey, encryptionObject), this, this).handleUri();
    }

    @Override
    public void onResolutionClick(int position, ArrayList<VideoFileModel> videoFiles, String name, BottomSheetDialog bottomSheetDialog,
                                  OfflineDataStoreModel offlineDataStoreModel, boolean isRememberChoice) {
        if (bottomSheetDialog != null) {
            bottomSheetDialog.dismiss();
        }
        // Remembering the choice stores the height as text, so a height of 720 becomes "720p"; not
        // remembering stores an empty string.
        SharedPref.setVideoDownloadResolution(getApplicationContext(), isRememberChoice ? String.format("%dp", videoFiles.get(position).getHeight()) : "");
        onEncryptedDownloadListener(Uri.parse(videoFiles.get(position).getUrl()), offlineDataStoreModel);
    }

    @Override
    public void onEncryptedDownloadListener(Uri uri, OfflineDataStoreModel offlineDataStoreModel) {
        // The chosen address goes into the encryption object before both objects are serialized
        // for the worker, so the worker gets the final URL.
        offlineDataStoreModel.getInitializeEncryptionObject().setmUrl(String.valueOf(uri));
        downloadViewModel.setDataJSON(DownloadAndEncryptFileWorker.serializeToJson(offlineDataStoreModel.getInitializeEncryptionObject()));
        downloadViewModel.setOfflineDataStoreString(DownloadAndEncryptFileWorker.serializeToJsonOfflineDataStoreModel(offlineDataStoreModel));
        downloadViewModel.startDownload();
    }

    @Override
    public void onEncryptedDownloadURIResponseError() {
        Belravan.showErrorSnackBar(this, getString(R.string.something_wrong));
    }

    @Override
    public void onResolutionBottomSheetVisible() {
    }

    /** The assignment or the quiz of this item, on its own screen; reported when it comes back. */
    private void startOtherMode() {
        // Only the quiz mode goes to the quiz plugin; every other mode opens the chapter
        // assignment.
        if (mode == MODE_QUIZ) {
            CourseQuiz quiz = courseContent.getData().getQuizzes().get(contentId);
            // Only _id and nm are filled; Gson leaves the test entity's other fields at their
            // defaults.
            JsonObject test = new JsonObject();
            test.addProperty("_id", quiz.getTestId());
            test.addProperty("nm", quiz.getNm());
            // as the quiz plugin starts a test: the profile registered with the quiz, then the proctored start
            PluginServerCall.run(this, () -> Belravan.getQuizServer().singleShotRegisterForQuiz(getString(R.string.QUIZ_REGISTER),
                    TokenSecurityUtility.getAccessToken(this), profileId, quiz.getGid(), quiz.getPlid()), user ->
                    startActivityForResult(QuizImageAndGeoTagCaptureActivity.newInstance(this, profileId, quiz.getGid(), quiz.getPlid(), QUIZ_MODE_TEST,
                            null, new Gson().fromJson(test, QuizTest.TestDataEntity.TestsEntity.class), user, profileId, null), REQUEST_QUIZ));
        } else {
            CourseAssignmentPdfLinkProject assignment = courseContent.getData().getAssignments().get(contentId);
            // The result comes back to onActivityResult under REQUEST_ASSIGNMENT.
            startActivityForResult(CourseAssignmentActivity.newInstance(this, profileId, groupId, course, courseToken, group, assignment, true), REQUEST_ASSIGNMENT);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The quiz is reported whenever its screen returns, whatever the result code.
        if (requestCode == REQUEST_QUIZ) {
            CourseQuiz quiz = courseContent.getData().getQuizzes().get(contentId);
            CourseStatusCallHelper.postCourseChapterQuizStatus(getApplicationContext(), courseToken, profileId, groupId, course.getId(), quiz);
        } else if (requestCode == REQUEST_ASSIGNMENT && resultCode == RESULT_OK && data.getBooleanExtra("isSubmitted", false)) {
            CourseAssignmentPdfLinkProject assignment = data.getParcelableExtra("KEY_ASSIGNMENT");
            CourseStatusCallHelper.postCourseLectureAssignmentStatus(getApplicationContext(), courseToken, profileId, groupId, course.getId(), assignment);
        }
    }

    /**
     * The ids the player base class looks up in this layout.
     */
    @Override
    protected int getExoPlayerLayoutId() {
        return R.id.video_view_exo;
    }

    @Override
    protected String getNextTopicText() {
        // The base class shows this when a video ends; it is whatever the next button currently
        // reads.
        return nextButtonText.getText().toString();
    }

    @Override
    protected int getNextWhenEndId() {
        return R.id.idPlayNext;
    }

    @Override
    protected int getTickingTextViewId() {
        return R.id.idCurrentTopic;
    }

    @Override
    protected int getVideoEndLayoutId() {
        return R.id.layout_video_title_buttons;
    }

    @Override
    protected boolean shouldInitializePlayer() {
        // The player is built only in video mode.
        return mode == MODE_VIDEO;
    }

    @Override
    protected void onExoVideoLoadingCompleted() {
        videoNotReadyContainer.setVisibility(View.GONE);
    }

    @Override
    protected void onPlayerStateChangedCallBack(boolean playWhenReady, int playbackState) {
        // IDLE with a live player and no report yet means playback stopped before the end, so
        // retry is offered; once a lecture is reported, the overlay stays hidden.
        if (playbackState == Player.STATE_ENDED) {
            onLectureEnded();
        } else if (playbackState == Player.STATE_IDLE && exoPlayer != null && !reported) {
            videoNotReadyloader.setVisibility(View.GONE);
            videoNotReadyRetry.setVisibility(View.VISIBLE);
            videoNotReadyContainer.setVisibility(View.VISIBLE);
        }
    }

    /** The YouTube player of a YouTube lecture: it plays the lecture and reports its end. */
    @Override
    public void onInitializationSuccess(YouTubePlayer.Provider provider, YouTubePlayer player, boolean wasRestored) {
        // Kept so bookmarks, note seeks and releasePlayer reach the YouTube player too.
        youtubePlayer = player;
        player.setPlayerStateChangeListener(new YouTubePlayer.PlayerStateChangeListener() {
            @Override
            public void onLoading() {
            }

            @Override
            public void onLoaded(String videoId) {
            }

            @Override
            public void onAdStarted() {
            }

            @Override
            public void onVideoStarted() {
            }

            @Override
            public void onVideoEnded() {
                onLectureEnded();
            }

            @Override
            public void onError(YouTubePlayer.ErrorReason reason) {
                Belravan.showErrorSnackBar(CourseDetailActivity.this, getString(R.string.something_wrong));
            }
        });
        // A restored player carries on by itself; otherwise the video id set by openLecture is
        // loaded and starts playing.
        if (!wasRestored) {
            player.loadVideo(mediaUrl);
        }
    }

    @Override
    public void onInitializationFailure(YouTubePlayer.Provider provider, YouTubeInitializationResult result) {
        Belravan.showErrorSnackBar(this, getString(R.string.something_wrong));
    }

    /**
     * After release the field is nulled, so bookmarks and note seeks fall back to the ExoPlayer or
     * do nothing.
     */
    @Override
    public void releasePlayer() {
        super.releasePlayer();
        if (youtubePlayer != null) {
            youtubePlayer.release();
            youtubePlayer = null;
        }
    }

    /** A call of the video lookup: its JSON body, or the "not ready" view when it fails. */
    private abstract class VideoCall implements ServerCallListener {
        abstract void onBody(JSONObject body) throws JSONException;

        @Override
        public void onSuccess(Response response) {
            try {
                onBody(new JSONObject(((ResponseBody) response.body()).string()));
            } catch (Exception e) {
                onGenericFailure(null);
            }
        }

        @Override
        public void onGenericFailure(GenericException e) {
            // The overlay opened by openLecture is still visible; only the loader is swapped for
            // retry.
            videoNotReadyloader.setVisibility(View.GONE);
            videoNotReadyRetry.setVisibility(View.VISIBLE);
        }

        @Override
        public void onFailedCustom(GeneralException e) {
            onGenericFailure(null);
        }

        @Override
        public void onNoNetworkFound() {
            onGenericFailure(null);
        }

        /**
         * Token refresh and special success need nothing for a video lookup.
         */
        @Override
        public void onTokenRefreshed() {
        }

        @Override
        public void onSpecialSuccess(String message) {
        }
    }

    /** The tab below the player: the course and the item being studied. */
    public static class CourseMoreFragment extends Fragment {
        @State
        ArrayList<Parcelable> resources;
        @State
        String profileId, groupId, courseToken, contentId;
        @State
        Course course;
        @State
        CourseContent courseContent;
        @State
        Group group;
        @State
        int mode;
        @State
        CourseChapterLecture lecture;

        static CourseMoreFragment newInstance(CourseDetailActivity activity) {
            CourseMoreFragment fragment = new CourseMoreFragment();
            fragment.profileId = activity.profileId;
            fragment.groupId = activity.groupId;
            fragment.courseToken = activity.courseToken;
            fragment.contentId = activity.contentId;
            fragment.course = activity.course;
            fragment.courseContent = activity.courseContent;
            fragment.group = activity.group;
            fragment.mode = activity.mode;
            fragment.lecture = activity.lecture;
            // Starts empty and is kept in the saved state along with the other fields.
            fragment.resources = new ArrayList<>();
            return fragment;
        }

        @Nullable
        @Override
        public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
            // Restored before the views are filled; with no saved state, the values set by
            // newInstance stay. lecture is null outside video mode, so the item line is left
            // empty.
            Icepick.restoreInstanceState(this, savedInstanceState);
            View view = inflater.inflate(R.layout.fragment_course_more, container, false);
            ((TextView) view.findViewById(R.id.txt_more_course)).setText(course.getName());
            ((TextView) view.findViewById(R.id.txt_more_item)).setText(lecture != null ? lecture.getNm() : "");
            return view;
        }

        @Override
        public void onSaveInstanceState(@NonNull Bundle outState) {
            super.onSaveInstanceState(outState);
            Icepick.saveInstanceState(this, outState);
        }
    }
}
