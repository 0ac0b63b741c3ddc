/*
 * Plays the recording of one live-class lecture and lists the other live lectures of its chapter
 * and of the course's other chapters. onCreate reads the launch Intent into @State fields, fills
 * both lists from courseContent, and then picks a player from the lecture URL: a YouTube fragment,
 * ExoPlayer fed by a Vimeo API lookup, or a web page player in a WebView when Vimeo gives no
 * usable file or the lookup fails. Cue times of in-video questions open a question dialog in the
 * YouTube and web page paths. Choosing a lecture or chapter, or letting the autoplay countdown run
 * out, finishes this activity and starts a new one. Orientation changes switch full-screen layout
 * according to mode and prevMode.
 */
package com.belravan.activity.course;

import android.animation.ObjectAnimator;
import android.animation.StateListAnimator;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Parcelable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.belravan.Belravan;
import com.belravan.R;
import com.belravan.activity.ExoPlayerBaseActivity;
import com.belravan.adapter.SectionsPagerAdapter;
import com.belravan.adapter.course.CourseLiveChaptersAdapter;
import com.belravan.adapter.course.CourseLiveClassesAdapter;
import com.belravan.fragments.BaseFragment;
import com.belravan.fragments.courses.CourseResourcesLiveLectureFragment;
import com.belravan.fragments.ivqs.IVQDialog;
import com.belravan.helper.VimeoHelper;
import com.belravan.helper.course.CourseStatusCallHelper;
import com.belravan.helper.course.LiveVideoHelper;
import com.belravan.libs.VideoEnabledWebView.VideoEnabledWebChromeClient;
import com.belravan.libs.VideoEnabledWebView.VideoEnabledWebView;
import com.belravan.model.Group;
import com.belravan.model.SharedPref;
import com.belravan.model.course.Course;
import com.belravan.model.course.CourseAssignmentPdfLinkProject;
import com.belravan.model.course.CourseChapterLecture;
import com.belravan.model.course.CourseChapterStatus;
import com.belravan.model.course.CourseContent;
import com.belravan.model.course.CourseEMIStatus;
import com.belravan.model.course.CourseLiveChapters;
import com.belravan.model.course.CourseLiveLectures;
import com.belravan.model.course.CourseQuiz;
import com.belravan.model.ivqs.Cuetime;
import com.belravan.model.ivqs.Que;
import com.belravan.model.others.Others;
import com.belravan.utility.CustomLog;
import com.belravan.utility.SnappingLinearLayoutManager;
import com.google.android.exoplayer2.PlaybackParameters;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.Timeline;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.source.MediaSourceEventListener;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.youtube.player.YouTubeInitializationResult;
import com.google.android.youtube.player.YouTubePlayer;
import com.google.android.youtube.player.YouTubePlayerSupportFragment;
import com.google.gson.Gson;
import com.vimeo.networking.callbacks.ModelCallback;
import com.vimeo.networking.model.Video;
import com.vimeo.networking.model.VideoFile;
import com.vimeo.networking.model.error.VimeoError;
import com.vimeo.networking.model.playback.Play;

import icepick.State;

import java.io.IOException;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Stack;
import java.util.concurrent.TimeUnit;

import org.jetbrains.annotations.NotNull;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as its own YouTube initialisation listener and as the click listener for both list
 * adapters, so clicks and player setup all come back into this activity.
 */
public class CourseLiveClassActivity extends ExoPlayerBaseActivity
        implements
        YouTubePlayer.OnInitializedListener,
        CourseLiveClassesAdapter.LiveLectureListener,
        CourseLiveChaptersAdapter.LiveChapterListener {

    /**
     * Set to a bold font in onCreate; the autoplay overlay sets it to the name of the lecture that
     * just ended.
     */
    @BindView(R.id.idCurrentTopic)
    TextView currentTopicTextView;
    String description;
    Typeface fontBold;
    private SectionsPagerAdapter mSectionsPagerAdapter;
    static String YOUTUBE_API_KEY = "YOUR_YOUTUBE_API_KEY";
    @BindView(R.id.videoLayoutForFullScreen)
    LinearLayout videoAllContainerBase;
    @BindView(R.id.video_container_base_other)
    RelativeLayout videoOthersContainerBase;
    @BindView(R.id.youtube_fragment_container)
    LinearLayout youtubeFragmentContainer;
    @BindView(R.id.container_course_others)
    RelativeLayout containerOtherModes;
    @BindView(R.id.video_not_ready_container)
    FrameLayout videoNotReadyContainer;
    @BindView(R.id.videoView_network_container)
    RelativeLayout nativePlayerContainer;
    @BindView(R.id.videoView_webview_backup)
    VideoEnabledWebView backupVideoWebView;
    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;
    @BindView(R.id.recycler_view_chapters)
    RecyclerView recyclerViewChapters;
    @BindView(R.id.idPlayNext)
    Button playNextWhenEnd;
    @BindView(R.id.cons_expand)
    ConstraintLayout consExpand;
    @BindView(R.id.cons_liv)
    ConstraintLayout consLiv;
    @BindView(R.id.appBarLayout)
    AppBarLayout appBarLayout;
    /**
     * Set on Lollipop and later from the normal toolbar elevation dimension, and saved with the
     * rest of the state.
     */
    @State
    float appBarDefaultElevation;
    @BindView(R.id.img_arrow)
    ImageView imgDrop;
    CourseLiveClassesAdapter adapter;
    CourseLiveChaptersAdapter chapterAdapter;

    @BindView(R.id.txt_lec)
    TextView txtLec;
    @BindView(R.id.txt_date)
    TextView txtDate;
    @BindView(R.id.txt_time)
    TextView txtTime;
    @BindView(R.id.txt_desc)
    TextView txtDesc;
    @BindView(R.id.txt_chapter)
    TextView txtChapter;
    @BindView(R.id.txt_chapter_count)
    TextView txtChapterCount;
    @BindView(R.id.button_start_content_course)
    Button buttonOtherModesStart;

    @State
    String groupId;
    @State
    String profileId;
    @State
    String courseToken;
    @State
    Course course;
    @State
    CourseContent courseContent;
    @State
    Group group;
    /**
     * The lecture being played; its id marks the playing row, picks the next lecture for autoplay
     * and supplies the URL that chooses the player.
     */
    @State
    CourseLiveLectures liveLecture;
    /**
     * Chapter whose live lectures fill the first list; when null, both lists stay empty and the
     * chapter header is left unset.
     */
    @State
    CourseChapterLecture chapter;
    @State
    CourseChapterLecture lecture;
    /**
     * Key into the course's lectures map, used to find the cue times and questions of in-video
     * quizzes.
     */
    @State
    String contentId;
    /**
     * In the YouTube path this holds the bare video id handed to loadVideo, not the full URL.
     */
    @State
    String mediaUrl;
    /**
     * One of the MODE_ values; the Intent default is MODE_VIDEO, and playFromBackupWebView changes
     * it to MODE_VIDEO_BACKUP.
     */
    @State
    int mode;

    /**
     * Keeps the mode in force before the switch to the web player, so changeConfiguration still
     * treats the screen as a video screen afterwards.
     */
    @State
    int prevMode;
    private static final int REQUEST_QUIZ = 4566;
    private static final int REQUEST_ASSIGNMENT = 4567;
    /**
     * Same value as MODE_VIDEO; passed as the mode whenever this activity relaunches itself for
     * another lecture.
     */
    private final int MODE_LECTURE_CODE_VIDEO = 1;
    public static final int MODE_VIDEO = 1;
    public static final int MODE_VIDEO_BACKUP = 2;
    public static final int MODE_LECTURE_CUSTOM = 3;
    public static final int MODE_ASSIGNMENT = 4;
    public static final int MODE_QUIZ = 5;
    /**
     * Request code for the error dialog the YouTube library shows when initialisation fails in a
     * recoverable way.
     */
    private static final int RECOVERY_REQUEST = 1;
    /**
     * Intent extra keys shared by newInstance, which writes them, and getValuesFromIntent, which
     * reads them.
     */
    public static final String PROFILE_ID = "profile_id";
    public static final String GROUP_ID = "group_id";
    public static final String KEY_COURSE_TOKEN = "KEY_COURSE_TOKEN";
    public static final String KEY_COURSE = "KEY_COURSE";
    public static final String KEY_COURSE_CONTENT = "KEY_COURSE_CONTENT";
    public static final String KEY_COURSE_LIVE = "KEY_COURSE_LIVE";
    public static final String KEY_CONTENT_ID = "KEY_CONTENT_ID";
    public static final String GROUP = "group";
    public static final String KEY_COURSE_CHAPTER = "KEY_COURSE_CHAPTER";
    public static final String KEY_MODE = "KEY_MODE";
    /**
     * Source-only annotation marking int parameters that carry a MODE_ value; it lists no allowed
     * values of its own.
     */
    @Retention(RetentionPolicy.SOURCE)
    @interface NavigationMode {
    }

    @State
    boolean isResourcesOpened = false;
    @State
    int currentPosition = 0;

    private Handler handler;
    private Runnable runnable;
    /**
     * Autoplay countdown from onNextAutoPlay; onPause and onDestroy cancel it so it cannot fire
     * after the screen is left.
     */
    public CountDownTimer countDownTimer;

    /**
     * Speed picker sheet, built anew on each tap of the speed control and dismissed when playback
     * ends.
     */
    BottomSheetDialog speedDialog;
    /**
     * Speed labels; they must be loaded before a SpeedControlAdapter is built, because the adapter
     * reads this field in its constructor.
     */
    String[] speeds;

    private VideoEnabledWebChromeClient webChromeClient;
    private YouTubePlayerSupportFragment youtubeFragment;
    private YouTubePlayer youtubePlayer;
    /**
     * Holds the player container's layout before full screen replaces it; exitVimeoFullScreen does
     * nothing while it is null.
     */
    private FrameLayout.LayoutParams videoLayoutParams;
    private SnappingLinearLayoutManager linearLayoutManager;
    /**
     * nextTopic is what getNextTopicText hands to the base class, and nothing in this class sets
     * it, so it stays null.
     */
    String currentTopic = "", nextTopic = null;
    private Handler youtubeHandler;
    private Runnable youtubeRunnable;
    /**
     * Boxed flag set to false in onCreate, before the YouTube player exists, so onVideoEnded never
     * unboxes a null.
     */
    private Boolean youtubeHandlerCheck;
    /**
     * Cue seconds for the YouTube path, smallest on top; each entry is popped once playback passes
     * it.
     */
    Stack<Integer> cueStack;
    JavaScriptInterface myJavaScriptInterface;
    /**
     * Backing lists handed to the two adapters; they are cleared and refilled in place so each
     * adapter keeps the same list reference.
     */
    List<CourseLiveLectures> liveLectures = new ArrayList<>();
    List<CourseLiveChapters> liveChapters = new ArrayList<>();

    @BindView(R.id.video_not_ready_loader)
    ProgressBar videoNotReadyloader;

    @BindView(R.id.video_not_ready_retry)
    TextView videoNotReadyRetry;

    /**
     * Builds the launch Intent for this screen. The casts pick the Parcelable overload of
     * putExtra, which matches the getParcelableExtra reads in getValuesFromIntent.
     */
    public static Intent newInstance(Context context, String profileId, String groupId, Course course, CourseContent courseContent, CourseLiveLectures lecture, String courseToken, Group group, String contentId, CourseChapterLecture chapter, @NavigationMode int mode) {
        Intent intent = new Intent(context, CourseLiveClassActivity.class);
        intent.putExtra(PROFILE_ID, profileId);
        intent.putExtra(GROUP_ID, groupId);
        intent.putExtra(KEY_COURSE, course);
        intent.putExtra(GROUP, group);
        intent.putExtra(KEY_COURSE_LIVE, (Parcelable) lecture);
        intent.putExtra(KEY_COURSE_TOKEN, courseToken);
        intent.putExtra(KEY_CONTENT_ID, contentId);
        intent.putExtra(KEY_MODE, mode);
        intent.putExtra(KEY_COURSE_CONTENT, courseContent);
        intent.putExtra(KEY_COURSE_CHAPTER, (Parcelable) chapter);
        return intent;
    }

    /**
     * Static count of started instances, raised in onStart and lowered in onStop; while one
     * lecture relaunches another it can briefly exceed one.
     */
    static int activeInstances;

    @Override
    public void doSomethingBeforeInflatingLayout(Bundle savedInstanceState) {
    }

    /**
     * Id of the ExoPlayer view inside activity_live_class, which the base class looks up.
     */
    @Override
    protected int getExoPlayerLayoutId() {
        return R.id.video_view_exo;
    }

    @Override
    public int getLayout() {
        return R.layout.activity_live_class;
    }

    /**
     * The order matters: views are bound before use, Intent values are read before setLiveUIData
     * reads liveLecture, and the adapters exist before the two data methods notify them.
     * initScreen starts playback last.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        ButterKnife.bind(this);
        getValuesFromIntent(savedInstanceState);

        getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_close);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            appBarDefaultElevation = getResources().getDimension(R.dimen.toolbar_elevation_normal);
            setAppBarElevation(appBarDefaultElevation);
        }

        fontBold = Typeface.createFromAsset(getAssets(), "fonts/SourceSansPro_SemiBold.ttf");

        currentTopicTextView.setTypeface(fontBold);
        youtubeHandlerCheck = false;

        setLiveUIData();
        initRecyclerView();
        setLiveClassesAdapterData();
        setLiveDataChapters();

        initScreen();

        // The bookmark control comes from the base layout and is hidden on this screen.
        btnBookmark.setVisibility(View.INVISIBLE);

        // Only requests an orientation; the full-screen layout itself is switched when the
        // configuration change reaches changeConfiguration.
        fullScreen.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isFullScreen) {
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                } else {
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
                }
            }
        });

        // Does nothing unless ExoPlayer is in use; the YouTube and web page paths set exoPlayer to
        // null.
        speed.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (exoPlayer != null) {
                    // Labels are loaded before the adapter is created, because its constructor
                    // reads this field.
                    speeds = getResources().getStringArray(R.array.video_speeds);
                    speedDialog = new BottomSheetDialog(CourseLiveClassActivity.this);

                    View sheetView = getLayoutInflater().inflate(R.layout.video_speed_bottom_sheet, null);
                    speedDialog.setContentView(sheetView);
                    ListView mSpeedControls = (ListView) sheetView.findViewById(R.id.speed_controls);

                    mSpeedControls.setAdapter(new SpeedControlAdapter(CourseLiveClassActivity.this));
                    mSpeedControls.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                            // The value array is index-aligned with the label array, so tapping
                            // row i applies value i; a value string of "1.5" gives speed 1.5 at
                            // unchanged pitch 1.
                            String[] speedsValue = getResources().getStringArray(R.array.video_speed_values);
                            PlaybackParameters playbackParameters = new PlaybackParameters(Float.valueOf(speedsValue[i]), 1f);
                            exoPlayer.setPlaybackParameters(playbackParameters);
                            speedDialog.dismiss();
                        }
                    });
                    // A peek height far larger than the list makes the sheet open showing all of
                    // its rows.
                    speedDialog
                            .getBehavior()
                            .setPeekHeight(8000);

                    speedDialog.show();
                }
            }
        });
    }

    /**
     * Both lists use their own vertical layout manager, a fixed size and no overscroll glow, and
     * each adapter reports clicks back to this activity.
     */
    private void initRecyclerView() {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        recyclerView.setHasFixedSize(true);
        recyclerView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        recyclerView.setLayoutManager(linearLayoutManager);
        // Disable item animations to avoid blinking
        recyclerView.setItemAnimator(null);

        adapter = new CourseLiveClassesAdapter(CourseLiveClassActivity.this, liveLectures, CourseLiveClassActivity.this);
        recyclerView.setAdapter(adapter);

        LinearLayoutManager linearLayoutManager2 = new LinearLayoutManager(this);
        recyclerViewChapters.setHasFixedSize(true);
        recyclerViewChapters.setOverScrollMode(View.OVER_SCROLL_NEVER);
        recyclerViewChapters.setLayoutManager(linearLayoutManager2);
        // Disable item animations to avoid blinking
        recyclerViewChapters.setItemAnimator(null);

        chapterAdapter = new CourseLiveChaptersAdapter(CourseLiveClassActivity.this, liveChapters, CourseLiveClassActivity.this);
        recyclerViewChapters.setAdapter(chapterAdapter);
    }

    /**
     * Lists the live lectures stored under the current chapter's id in courseContent's livlec map
     * and hides the list when there are none. A null chapter returns right after clearing the
     * list, before the adapter is notified.
     */
    private void setLiveClassesAdapterData() {
        liveLectures.clear();
        if (chapter == null) return;
        if (courseContent.getData() != null) {
            if (courseContent.getData().getLivlec() != null) {
                if (courseContent.getData().getLivlec().containsKey(chapter.getId())) {
                    for (CourseLiveLectures lecture :
                            courseContent.getData().getLivlec().get(chapter.getId())) {
                        // Each flag is reset first, so only the lecture whose id matches
                        // liveLecture (ignoring case) ends up marked as playing.
                        lecture.setPlaying(false);
                        if (lecture.getId().equalsIgnoreCase(liveLecture.getId())) {
                            lecture.setPlaying(true);
                        }
                        liveLectures.add(lecture);
                    }
                }
            }
        }
        adapter.notifyDataSetChanged();
        if (liveLectures.size() > 0)
            recyclerView.setVisibility(View.VISIBLE);
        else
            recyclerView.setVisibility(View.GONE);
    }

    /**
     * Builds one entry for each other chapter that has live lectures, marking chapters locked by
     * the EMI status. The current chapter is never listed.
     */
    private void setLiveDataChapters() {
        liveChapters.clear();
        if (chapter == null) return;
        if (courseContent.getData() != null) {
            if (courseContent.getData().getLivlec() != null) {

                // A non-empty all_chapters list replaces chapters, so the loop below walks the
                // full chapter list.
                if (courseContent.getData().getAll_chapters() != null) {
                    if (!courseContent.getData().getAll_chapters().isEmpty()) {
                        courseContent.getData().setChapters(
                                courseContent.getData().getAll_chapters());
                    }
                }

                CourseEMIStatus lastEMIValidStatus = null;
                boolean isChapterLocked = false;
                int noOfVisibleChapters = 0;
                // The first EMI status entry decides locking: if its EMI flag is set, only the
                // first noOfVisibleChapters positions stay unlocked. With 2 visible chapters,
                // indices 0 and 1 open and index 2 onward lock.
                if (!courseContent.getData().getEmiStatus().isEmpty()) {
                    lastEMIValidStatus = courseContent.getData().getEmiStatus().get(0);
                }
                if (lastEMIValidStatus != null) {
                    if (lastEMIValidStatus.getTrxnTypEmi()) {
                        isChapterLocked = true;
                        noOfVisibleChapters = lastEMIValidStatus.getNoOfVisibleChapters();
                    }
                }
                for (int i = 0; i < courseContent.getData().getChapters().size(); i++) {
                    CourseChapterLecture chapterLecture =
                            courseContent.getData().getChapters().get(i);
                    // The locked flag is reset each time because these chapter objects belong to
                    // courseContent and keep whatever an earlier call set.
                    chapterLecture.setLocked(false);
                    if (!(chapterLecture.getId().equalsIgnoreCase(chapter.getId()))) {
                        if (i >= noOfVisibleChapters && isChapterLocked) {
                            chapterLecture.setLocked(true);
                        }

                        // The lectures are copied into a new list per chapter; a chapter with no
                        // entry in livlec is left out of the list.
                        List<CourseLiveLectures> courseLiveLectures = new ArrayList<>();
                        if (courseContent.getData().getLivlec().containsKey(chapterLecture.getId())) {
                            for (CourseLiveLectures lecture :
                                    courseContent.getData().getLivlec().get(chapterLecture.getId())) {
                                courseLiveLectures.add(lecture);
                            }
                            liveChapters.add(new CourseLiveChapters(chapterLecture, courseLiveLectures));
                        }
                    }
                }
            }
        }

        chapterAdapter.notifyDataSetChanged();
        if (liveChapters.size() > 0)
            recyclerViewChapters.setVisibility(View.VISIBLE);
        else
            recyclerViewChapters.setVisibility(View.GONE);
    }

    /**
     * Shows or hides the lecture list and turns the arrow 180 degrees while the list is hidden.
     */
    @OnClick(R.id.img_arrow)
    void onRecyclerViewVisibilityToggle() {
        if (recyclerView.getVisibility() == View.VISIBLE) {
            recyclerView.setVisibility(View.GONE);
            imgDrop.setRotation(180);
        } else {
            recyclerView.setVisibility(View.VISIBLE);
            imgDrop.setRotation(0);
        }
    }

    /**
     * Fills the header from liveLecture: name, start date and time, description, and, when a
     * chapter is set, its name and live lecture count. When chapter is set, courseContent's livlec
     * map must not be null.
     */
    private void setLiveUIData() {
        txtLec.setText(String.format("%s", liveLecture.getNm()));
        getSupportActionBar().setTitle(liveLecture.getNm());

        long startTime, endTime;
        long now = System.currentTimeMillis();
        startTime = liveLecture.getStm();
        if (liveLecture.getEtm() == 0) {
            long delay = TimeUnit.MINUTES.toMillis(15);
            endTime = startTime - delay;
        } else
            endTime = liveLecture.getEtm();

        // Both formats use the device's default locale and time zone; the start time is read as
        // epoch milliseconds.
        SimpleDateFormat sdf = new SimpleDateFormat("d MMM yyyy");
        SimpleDateFormat hm = new SimpleDateFormat("h:mm a");
        String date = sdf.format(new Date(startTime));
        String time = hm.format(new Date(startTime));

        txtDate.setText(date);
        txtTime.setText(time);

        txtDesc.setText(liveLecture.getDsc());

        if (chapter != null) {
            txtChapter.setText(chapter.getNm());
            int count = 0;
            if (courseContent.getData().getLivlec().containsKey(chapter.getId()))
                count = courseContent.getData().getLivlec().get(chapter.getId()).size();
            // With 3 lectures under the chapter id the text reads "3 live lecture"; a chapter
            // missing from the map shows 0.
            txtChapterCount.setText(String.format("%d live lecture", count));
        }
    }

    /**
     * True while any instance is started, not only this one.
     */
    static boolean isActive() {
        return activeInstances > 0;

    }

    /**
     * Hides every player, releases ExoPlayer and shows the container for the non-video modes.
     */
    private void switchToOtherModes() {
        containerOtherModes.setVisibility(View.VISIBLE);
        backupVideoWebView.setVisibility(View.GONE);
        nativePlayerContainer.setVisibility(View.GONE);
        releasePlayer();
        youtubeFragmentContainer.setVisibility(View.GONE);
    }


    /**
     * The clicked row's position is not used; the activity finishes and relaunches itself with the
     * chosen lecture and the same chapter, so onCreate rebuilds the whole screen for it.
     */
    @Override
    public void onLiveLectureClick(int position, CourseLiveLectures lecture) {
        finish();

        startActivity(newInstance(CourseLiveClassActivity.this,
                profileId,
                groupId,
                course,
                courseContent,
                lecture,
                courseToken,
                group,
                contentId,
                chapter,
                MODE_LECTURE_CODE_VIDEO));
    }

    @Override
    public void onLiveChapterClick(int position, CourseLiveChapters liveChapter) {
        finish();

        CourseLiveLectures lecture = liveChapter.getLiveLecturesList().get(0);
        startActivity(newInstance(CourseLiveClassActivity.this,
                profileId,
                groupId,
                course,
                courseContent,
                lecture,
                courseToken,
                group,
                contentId,
                liveChapter.getChapter(),
                MODE_LECTURE_CODE_VIDEO));
    }

    @Override
    public void onStart() {
        super.onStart();
        activeInstances++;
    }

    @Override
    public void onStop() {
        super.onStop();
        activeInstances--;
    }

    /**
     * Only MODE_VIDEO starts playback; any other mode leaves the players as the layout first shows
     * them.
     */
    private void initScreen() {
        switch (mode) {
            case MODE_VIDEO:
                startVideoMode();
                break;
        }
    }


    /**
     * A null URL, a URL with no host or any other exception from choosing the player is caught
     * here, logged, and answered with the default error dialog.
     */
    private void startVideoMode() {
        containerOtherModes.setVisibility(View.GONE);
        backupVideoWebView.setVisibility(View.GONE);
        try {
            Uri location = Uri.parse(liveLecture.getUrl());
            handleVideoViewState(location);
        } catch (Exception e) {
            CustomLog.getInstance().d(TAG, "onCreate: " + e.getMessage());

            Belravan.showDefaultErrorDialog(CourseLiveClassActivity.this);
        }
    }

    /**
     * Stops the cue polling before releasing the player so the runnable cannot call a released
     * player.
     */
    private void releaseYoutubePlayer() {
        if (youtubePlayer != null) {
            youtubeHandler.removeCallbacks(youtubeRunnable);
            youtubePlayer.release();
            youtubePlayer = null;
        }
    }


    /**
     * The YouTube fragment's state is written into the same Bundle as the activity's.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (null != youtubeFragment) {
            youtubeFragment.onSaveInstanceState(outState);
        }
    }

    /**
     * Chooses the player from the host. YouTube goes to the fragment; Vimeo shows the loader and
     * starts an API lookup; any other host sets exoPlayer to null and starts nothing.
     */
    private void handleVideoViewState(Uri location) {
        if (isYoutubeVideo(location)) {
            Log.d("Location: ", "Youtube Video");
            mediaUrl = youtubeVideoId(location);
            nativePlayerContainer.setVisibility(View.GONE);
            backupVideoWebView.setVisibility(View.GONE);
            youtubeFragmentContainer.setVisibility(View.VISIBLE);
            // Setting exoPlayer to null makes the speed control, back handling and onBackPressed
            // treat this screen as not using ExoPlayer.
            exoPlayer = null;

            youtubeInit();
        } else if (location.getHost().contains("vimeo.com")) {
            Log.d("Location: ", "Vimeo Video");
            youtubeFragmentContainer.setVisibility(View.GONE);
            exoPlayerView.setVisibility(View.GONE);
            nativePlayerContainer.setVisibility(View.VISIBLE);
            videoNotReadyContainer.setVisibility(View.VISIBLE);
            videoNotReadyloader.setVisibility(View.VISIBLE);
            videoNotReadyRetry.setVisibility(View.GONE);
            // The Vimeo helper is set up with the access string resource before each lookup.
            VimeoHelper.init(getString(R.string.vimeo_access));
            fetchVimeoVideo(location);
        } else {
            exoPlayer = null;
        }
    }

    static boolean isYoutubeVideo(Uri location) {
        return location.getHost().contains("youtube.com") || location.getHost().contains("youtu.be");
    }

    /** The video id of a YouTube url: youtube.com's v parameter, youtu.be's path. */
    static String youtubeVideoId(Uri location) {
        // For example, youtube.com/watch?v=abc gives "abc" and youtu.be/abc gives "abc"; a
        // youtube.com URL without a v parameter gives null.
        return location.getHost().contains("youtube.com") ? location.getQueryParameter("v") : location.getLastPathSegment();
    }

    /**
     * @param location uri that point to vimeo item
     */
    private void fetchVimeoVideo(final Uri location) {

        Log.d("Location: ", "fetchVimeoVideo");
        // Connectivity is checked first; when offline, no lookup is made and the retry view is
        // shown instead.
        ConnectivityManager connectivityManager = (ConnectivityManager) this.getSystemService(Context.CONNECTIVITY_SERVICE);
        boolean isConnectionAvailable = Belravan.isNetworkAvailable(connectivityManager);
        if (isConnectionAvailable) {
            VimeoHelper.fetchVimeoVideo(location, new ModelCallback<Video>(Video.class) {
                @Override
                public void success(Video video) {
                    // A missing video and a Play object without an HLS file both fall back to the
                    // web page player.
                    if (video == null) {
                        failToFetchVimeoVideoRetry(location);
                        return;
                    }
                    Play play = video.getPlay();

                    if (play != null) {
                        VideoFile videoFile = play.getHlsVideoFile();

                        if (videoFile != null) {
                            playVimeoVideo(videoFile.getLink(), true);
                        } else {
                            nativePlayerContainer.setVisibility(View.GONE);
                            youtubeFragmentContainer.setVisibility(View.GONE);
                            exoPlayer = null;

                            playFromBackupWebView(location);
                        }
                    } else {

                        // Without a Play object, the first HLS file in the list wins; failing
                        // that, the candidate chosen by the loop below is played with the HLS flag
                        // off.
                        ArrayList<VideoFile> files = video.files;

                        if (files != null && !files.isEmpty()) {

                            VideoFile hlsVideoFile = files.get(0);

                            // Prefer an HLS video file, otherwise pick by width-to-height ratio
                            int index = 0;
                            for (int i = 0; i < files.size(); ++i) {
                                VideoFile videoFile = files.get(i);
                                if (videoFile.getQuality().equals(VideoFile.VideoQuality.HLS)) {
                                    index = i;
                                    break;
                                } else {
                                    // Both ratios divide by the candidate's height, so a file
                                    // replaces the candidate when its width gives the smaller
                                    // quotient. A 1280x720 candidate against a 640x360 file
                                    // compares 640/720 with 1280/720, so the 640-wide file becomes
                                    // the candidate. A candidate of height 0 is only replaced by
                                    // an HLS file.
                                    if (hlsVideoFile.getHeight() != 0) {
                                        double compare = videoFile.getWidth() / hlsVideoFile.getHeight();
                                        double current = hlsVideoFile.getWidth() / hlsVideoFile.getHeight();
                                        if (compare < current) {
                                            index = i;
                                            hlsVideoFile = videoFile;
                                        }
                                    }
                                }
                            }
                            String url = files.get(index).getLink();
                            if (files.get(index).getQuality().equals(VideoFile.VideoQuality.HLS)) {
                                playVimeoVideo(url, true);
                            } else {
                                playVimeoVideo(url, false);
                            }
                        } else if (video.embed != null && video.embed.html != null) {
                            nativePlayerContainer.setVisibility(View.GONE);
                            youtubeFragmentContainer.setVisibility(View.GONE);
                            exoPlayer = null;

                            playFromBackupWebView(location);
                        }
                    }
                }

                @Override
                public void failure(VimeoError error) {
                    ConnectivityManager connectivityManager = (ConnectivityManager) CourseLiveClassActivity.this.getSystemService(Context.CONNECTIVITY_SERVICE);
                    boolean isConnectionAvailable = Belravan.isNetworkAvailable(connectivityManager);
                    if (!isConnectionAvailable) {
                        showNetworkError();
                    } else {

                        CustomLog.getInstance().d(TAG, error.getDeveloperMessage());
                        CustomLog.getInstance().d(TAG, error.getErrorMessage());
                        CustomLog.getInstance().d(TAG, error.getLogString());

                        String accountId = SharedPref.getAccountId(CourseLiveClassActivity.this);
                        Gson gson = new Gson();
                        Object response = gson.toJson(error);
                        JSONObject jsonObject = null;
                        try {
                            jsonObject = new JSONObject((String) response);

                            List<String> errors = new ArrayList<>();
                            long time = System.currentTimeMillis();
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        failToFetchVimeoVideoRetry(location);
                    }
                }
            });
        } else {
            showNetworkError();

        }

    }

    /**
     * Same containers as the Vimeo loading state, but with the spinner hidden and the retry text
     * shown.
     */
    private void showNetworkError() {
        youtubeFragmentContainer.setVisibility(View.GONE);
        exoPlayerView.setVisibility(View.GONE);
        nativePlayerContainer.setVisibility(View.VISIBLE);
        videoNotReadyContainer.setVisibility(View.VISIBLE);
        videoNotReadyloader.setVisibility(View.GONE);
        videoNotReadyRetry.setVisibility(View.VISIBLE);
    }

    /**
     * This will trigger VideoEnabledWebView, which will play all other types of video including youtube and vimeo
     *
     * @param url Uri that contain url
     */
    private void playFromBackupWebView(Uri url) {
        // With MODE_VIDEO before the switch, prevMode becomes 1 and mode 2, so
        // changeConfiguration's first test still matches on prevMode.
        prevMode = mode;
        mode = MODE_VIDEO_BACKUP;

        setWebViewSettings(backupVideoWebView);

        // The page gets the decor view's width in dp and a fixed height of 200, along with the
        // original video URL as vid; the query builder encodes each value.
        String width = "" + Belravan.pxToDp(getWindow().getDecorView().getWidth());

        Uri backupLocation = Uri.parse(getString(R.string.API_SERVER_PROTOCOL) + "://" +
                getString(R.string.VIDEO_API_FRONTED_SERVER_HOST)
                + "/player_v2.html");

        String requestUrl = backupLocation
                .buildUpon()
                .appendQueryParameter("vid", url.toString())
                .appendQueryParameter("width", width)
                .appendQueryParameter("height", "200")
                .build()
                .toString();

        Log.d(TAG, "playFromBackupWebView: " + url + requestUrl);
        Log.d("Location: ", "playFromBackupWebView: " + requestUrl);

        myJavaScriptInterface = new JavaScriptInterface(this);

        // The client is given both video containers and the web view; entering the page's own
        // full-screen view forces landscape, and leaving it forces portrait.
        webChromeClient = new VideoEnabledWebChromeClient(videoAllContainerBase, videoOthersContainerBase, null, backupVideoWebView, null) {

            @Override
            public void onShowCustomView(View view, final WebChromeClient.CustomViewCallback callback) {
                super.onShowCustomView(view, callback);
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
                Log.d("Location: ", "onShowCustomView");
            }

            @Override
            public void onHideCustomView() {
                super.onHideCustomView();
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                Log.d("Location: ", "onHideCustomView");
            }

            @Override
            public void onProgressChanged(WebView view, int progress) {
                Log.d("Location: ", "onProgressChanged");
            }
        };

        // The callback flips on the activity's isFullScreen flag rather than on its argument,
        // switching orientation and showing or hiding the lecture details panel.
        webChromeClient.setOnToggledFullscreen(new VideoEnabledWebChromeClient.ToggledFullscreenCallback() {
            @Override
            public void toggledFullscreen(boolean fullscreen) {
                if (isFullScreen) {
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                    consLiv.setVisibility(View.VISIBLE);
                } else {
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
                    consLiv.setVisibility(View.GONE);

                }
            }
        });

        // Exposes the interface to the page as the global AndroidFunction object, through which
        // the page reports cue times reached with getQues.
        backupVideoWebView.addJavascriptInterface(myJavaScriptInterface, "AndroidFunction");

        backupVideoWebView.setWebChromeClient(webChromeClient);
        backupVideoWebView.loadUrl(requestUrl);
        // Once the page has loaded, it receives the cue times and is then told to start playing.
        backupVideoWebView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {

                // With cue times 30 and 90, the page receives
                // init('[{"cuetime":30},{"cuetime":90}]').
                backupVideoWebView.loadUrl("javascript:init('" + getCueTimeArray().toString() + "')");
                backupVideoWebView.loadUrl("javascript:playVimeo()");
            }
        });
        backupVideoWebView.setVisibility(View.VISIBLE);

    }

    /**
     * Follows courseContent to the lecture stored under contentId and reads its question cue
     * times; any null along that chain is caught and yields an empty array. Each entry is an
     * object with a single cuetime field.
     */
    private JSONArray getCueTimeArray() {
        JSONArray cueArray = new JSONArray();
        List<Cuetime> cuetimes = null;
        try {
            cuetimes = courseContent.getData().getLectures().get(contentId).getIvqs().getCuetime();
        } catch (NullPointerException e) {
            cuetimes = null;
        }
        if (cuetimes != null) {
            for (Cuetime c : cuetimes) {
                JSONObject jsnobject = new JSONObject();

                try {
                    jsnobject.put("cuetime", c.getCueTime());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                cueArray.put(jsnobject);
            }
            Log.d("JsonArray CueTime: ", cueArray.toString());
        }
        return cueArray;
    }

    /**
     * Finds the index of the cue equal to position and shows the question at the same index, so
     * the cue and question lists must stay index-aligned. With cues [30, 90] and position 90,
     * question 1 opens; a position matching no cue leaves the index one past the last cue.
     */
    public void showQuestionDialog(int position) {
        String lectureId = contentId;
        CourseChapterLecture courseChapterLecture = courseContent.getData().getLectures().get(lectureId);
        int locationInArray = 0;
        for (Cuetime cuetime : courseChapterLecture.getIvqs().getCuetime()) {
            if (cuetime.getCueTime() == position) {
                break;
            }
            locationInArray++;
        }
        Que primaryData = courseChapterLecture.getIvqs().getQues().get(locationInArray);
        IVQDialog dialog = new IVQDialog(primaryData, courseToken, profileId, courseChapterLecture.getId());
        dialog.show(getSupportFragmentManager(), "IVQ");
    }

    /**
     * Resumes the YouTube player when it exists; otherwise it tells the web page to play.
     */
    public void ivqResumeVideo() {
        if (youtubePlayer != null)
            youtubePlayer.play();
        else {
            backupVideoWebView.loadUrl("javascript:playVimeo()");
        }
    }

    /**
     * Falls back to the backup web view player
     *
     * @param location contain uri of previous video
     */
    private void failToFetchVimeoVideoRetry(final Uri location) {

        // Hides the native and YouTube containers and sets exoPlayer to null, exactly as the
        // fallback branches in the lookup's success callback do.
        nativePlayerContainer.setVisibility(View.GONE);

        youtubeFragmentContainer.setVisibility(View.GONE);
        exoPlayer = null;

        playFromBackupWebView(location);
    }

    private void playVimeoVideo(final String link, boolean isHls) {

        Log.d("Location: ", "playVimeoVideo");
        // The lookup can answer after the screen has stopped, so playback starts only while some
        // instance is started.
        if (!isActive()) return;
        setExoUri(Uri.parse(link));

        // The base class gets the cue times and the lecture under contentId along with the token
        // and profile id.
        setExoData(getCueTimeArray(), courseContent.getData().getLectures().get(contentId), courseToken, profileId);

        try {
            // The HLS flag from the file chosen in the lookup decides how the player is built;
            // after setup, playback starts from the default position, and any exception is only
            // logged.
            initializePlayer(isHls, true, true);
            if (exoPlayer != null) {
                exoPlayer.seekToDefaultPosition();
                exoPlayer.setPlayWhenReady(true);
            }
        } catch (Exception e) {
            Log.d(TAG, "playVimeoVideo: " + e.getMessage());
        }
    }

    /**
     * Sorts cue times in descending order and pushes them in that order, so the smallest ends up
     * on top: cues 90, 30, 60 become [90, 60, 30] and the top is 30. initialize then reports back
     * through onInitializationSuccess or onInitializationFailure.
     */
    private void youtubeInit() {
        youtubeFragment = (YouTubePlayerSupportFragment) getSupportFragmentManager()
                .findFragmentById(R.id.youtube_fragment);

        JSONArray cueArray = sortCollection(getCueTimeArray());
        Log.d("Sorted CueArray", cueArray.toString());
        cueStack = new Stack<Integer>();
        for (int i = 0; i < cueArray.length(); i++) {
            try {
                cueStack.push(cueArray.getInt(i));
            } catch (JSONException e) {
                e.printStackTrace();
            }

        }

        youtubeFragment.initialize(YOUTUBE_API_KEY, this);
    }


    /**
     * Pulls the int cuetime out of each object and returns plain numbers, not objects, sorted from
     * largest to smallest; an entry without a readable cuetime is skipped after a stack trace.
     */
    private JSONArray sortCollection(JSONArray arr) {
        List<Integer> numbers = new ArrayList<Integer>();
        for (int i = 0; i < arr.length(); i++) {
            try {
                numbers.add(arr.getJSONObject(i).getInt("cuetime"));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        Collections.sort(numbers, Collections.reverseOrder());
        return new JSONArray(numbers);
    }

    @Override
    protected void onDestroy() {
        // The Handler and Runnable are only cleared when set; the countdown is cancelled so it
        // cannot start another activity after this one is destroyed.
        super.onDestroy();
        if (null != handler) {
            handler.removeCallbacks(runnable);
        }
        if (null != countDownTimer) {
            countDownTimer.cancel();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (null != countDownTimer) {
            countDownTimer.cancel();
        }

    }

    /**
     * In full screen, back leaves full screen instead of the screen: ExoPlayer by asking for
     * portrait, the web player by hiding its custom view and restoring the layout. Otherwise
     * ExoPlayer is released before the default back handling.
     */
    @Override
    public void onBackPressed() {
        if (isFullScreen) {
            if (exoPlayer != null) {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            } else {
                if (webChromeClient != null) {
                    webChromeClient.onHideCustomView();
                }
                exitBackupWebViewFullScreen();
            }
        } else {
            if (exoPlayer != null) {
                releasePlayer();
                super.onBackPressed();

            } else {
                super.onBackPressed();
            }
        }
    }

    // Sets a fixed app bar elevation
    public void setAppBarElevation(float elevation) {
        // One animator under the empty state set matches every state, so the elevation stays at
        // the given value whatever the app bar's state.
        if (Build.VERSION.SDK_INT >= 21) {
            StateListAnimator stateListAnimator = new StateListAnimator();
            stateListAnimator.addState(new int[0], ObjectAnimator.ofFloat(appBarLayout, "elevation", elevation));
            appBarLayout.setStateListAnimator(stateListAnimator);
        }
    }

    @Override
    protected String getNextTopicText() {
        return nextTopic;
    }

    @Override
    protected int getNextWhenEndId() {
        return R.id.idPlayNext;
    }

    @Override
    protected int getTickingTextViewId() {
        return R.id.idTickingTextview;
    }

    @Override
    protected int getVideoEndLayoutId() {
        return R.id.idVideoEndLayout;
    }

    /**
     * The base class builds its player only while the native container is visible, which the Vimeo
     * path arranges.
     */
    @Override
    protected boolean shouldInitializePlayer() {
        return nativePlayerContainer.getVisibility() == View.VISIBLE;
    }

    /**
     * Swaps the loading placeholder for the player view once ExoPlayer reports its video loaded.
     */
    @Override
    protected void onExoVideoLoadingCompleted() {
        videoNotReadyContainer.setVisibility(View.GONE);
        exoPlayerView.setVisibility(View.VISIBLE);
    }

    @Override
    protected void onPlayerStateChangedCallBack(boolean playWhenReady, int playbackState) {
        // When playback ends, autoplay is offered, the list row shows finished and the speed sheet
        // is closed; the other states map one-to-one onto adapter states.
        if (playbackState == Player.STATE_ENDED) {
            onNextAutoPlay();
            adapter.updatePlayingState(CourseLiveClassesAdapter.STATE_FINISH);
            if (null != speedDialog && speedDialog.isShowing()) {
                speedDialog.dismiss();
            }
        }
        if (playbackState == Player.STATE_READY) {
            adapter.updatePlayingState(CourseLiveClassesAdapter.STATE_PLAYING);
        } else if (playbackState == Player.STATE_IDLE) {
            adapter.updatePlayingState(CourseLiveClassesAdapter.STATE_IDLE);
        } else if (playbackState == Player.STATE_BUFFERING) {
            adapter.updatePlayingState(CourseLiveClassesAdapter.STATE_BUFFERING);
        }

    }

    /**
     * Reads the extras only on a fresh start; mode defaults to MODE_VIDEO. It returns true in
     * every case.
     */
    private boolean getValuesFromIntent(Bundle savedInstanceState) {
        if (savedInstanceState == null) {
            Intent intent = getIntent();
            profileId = intent.getStringExtra(PROFILE_ID);
            groupId = intent.getStringExtra(GROUP_ID);
            courseToken = intent.getStringExtra(KEY_COURSE_TOKEN);
            contentId = intent.getStringExtra(KEY_CONTENT_ID);
            mode = intent.getIntExtra(KEY_MODE, MODE_VIDEO);
            course = intent.getParcelableExtra(KEY_COURSE);
            courseContent = intent.getParcelableExtra(KEY_COURSE_CONTENT);
            group = intent.getParcelableExtra(GROUP);
            liveLecture = intent.getParcelableExtra(KEY_COURSE_LIVE);
            chapter = intent.getParcelableExtra(KEY_COURSE_CHAPTER);
        }

        return true;
    }


    @Override
    public void onInitializationSuccess(YouTubePlayer.Provider provider, final YouTubePlayer player, boolean wasRestored) {
        // The state listener reflects loading, start and end in the lecture list. The video is
        // loaded and the playback listener added only when the player was not restored, so a
        // restored player runs no cue polling.
        youtubePlayer = player;

        player.setPlayerStateChangeListener(new YouTubePlayer.PlayerStateChangeListener() {
            @Override
            public void onLoading() {
                adapter.updatePlayingState(CourseLiveClassesAdapter.STATE_BUFFERING);
            }

            @Override
            public void onLoaded(String s) {

            }

            @Override
            public void onAdStarted() {
            }

            @Override
            public void onVideoStarted() {
                adapter.updatePlayingState(CourseLiveClassesAdapter.STATE_PLAYING);
            }

            @Override
            public void onVideoEnded() {
                if (youtubeHandlerCheck) {
                    youtubeHandler.removeCallbacks(youtubeRunnable);
                    youtubeHandlerCheck = false;
                }
                onNextAutoPlay();

                adapter.updatePlayingState(CourseLiveClassesAdapter.STATE_FINISH);
            }

            @Override
            public void onError(YouTubePlayer.ErrorReason errorReason) {
                Log.d(TAG, "onError: " + errorReason.toString());
                Toast.makeText(CourseLiveClassActivity.this, errorReason.toString(), Toast.LENGTH_LONG).show();
            }
        });

        if (!wasRestored) {
            player.loadVideo(mediaUrl);

            player.setPlaybackEventListener(new YouTubePlayer.PlaybackEventListener() {
                @Override
                public void onPlaying() {
                    // Every onPlaying builds a new runnable and a new Handler; pausing, stopping,
                    // seeking and buffering remove the pending poll.
                    youtubeRunnable = new Runnable() {
                        @Override
                        public void run() {
                            try {
                                int duration = 0;
                                duration = player.getCurrentTimeMillis();
                                // Whole seconds of playback: 45,678 ms gives floor(45.678) = 45,
                                // and 45 * 1000 / 1000 stays 45.
                                int time = (int) Math.floor((double) duration / 1000) * 1000 / 1000;
                                Log.d("Duration: ", time + " : " + duration);

                                // Show the next pending question once playback passes its cue time
                                if (!cueStack.isEmpty()) {
                                    int topQue = cueStack.peek();
                                    // The test is strict, so a cue at 30 fires once the time reads
                                    // 31; the player pauses and the cue is popped. Polling repeats
                                    // each second only while cues remain.
                                    if (time > topQue) {
                                        showQuestionDialog(topQue);
                                        player.pause();
                                        cueStack.pop();
                                    }
                                    youtubeHandler.postDelayed(this, 1000);
                                }
                            } catch (IllegalStateException e) {
                                Log.d("IllegalStateException: ", "CourseLiveClassActivity");
                            }
                        }
                    };

                    youtubeHandler = new Handler();
                    youtubeHandler.postDelayed(youtubeRunnable, 1000);
                }

                @Override
                public void onPaused() {
                    if (null != youtubeHandler) {
                        youtubeHandler.removeCallbacks(youtubeRunnable);
                    }
                }

                @Override
                public void onStopped() {
                    if (null != youtubeHandler) {
                        youtubeHandler.removeCallbacks(youtubeRunnable);
                    }
                }

                @Override
                public void onBuffering(boolean b) {
                    if (null != youtubeHandler) {
                        if (b) {
                            youtubeHandler.removeCallbacks(youtubeRunnable);
                        }
                    }
                }

                @Override
                public void onSeekTo(int i) {
                    if (null != youtubeHandler) {
                        youtubeHandler.removeCallbacks(youtubeRunnable);
                    }
                }
            });
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        CourseQuiz quiz;
        // A finished quiz has its status posted with the course id; an assignment result is only
        // read when it reports a submission and carries the assignment.
        if (requestCode == REQUEST_QUIZ && resultCode == RESULT_OK) {
            quiz = data.getParcelableExtra("quiz");
            CourseStatusCallHelper.postCourseChapterQuizStatus(CourseLiveClassActivity.this, courseToken, profileId, groupId, course.getId(), quiz);
            CourseChapterStatus status = new CourseChapterStatus();
            status.setStatus(4);
        } else if (requestCode == REQUEST_ASSIGNMENT && resultCode == RESULT_OK) {

            boolean isSubmitted = data.getBooleanExtra("isSubmitted", false);

            if (!isSubmitted) return;

            CourseAssignmentPdfLinkProject assignment =
                    data.getParcelableExtra("KEY_ASSIGNMENT");

            if (assignment == null) return;

            CourseChapterStatus status = new CourseChapterStatus();
            status.setStatus(3);
        }
    }

    @Override
    public void onInitializationFailure(YouTubePlayer.Provider provider, YouTubeInitializationResult result) {
        Log.d(TAG, "onInitializationFailure: " + result);
        // A recoverable failure shows the library's own error dialog under RECOVERY_REQUEST; any
        // other failure shows its text in a toast.
        if (result.isUserRecoverableError()) {
            result.getErrorDialog(CourseLiveClassActivity.this, RECOVERY_REQUEST).show();
        } else {
            Toast.makeText(CourseLiveClassActivity.this, result.toString(), Toast.LENGTH_LONG).show();
        }
    }


    @Override
    public void onConfigurationChanged(@NotNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        changeConfiguration(newConfig);
    }

    private void changeConfiguration(Configuration config) {
        // The video test comes first, so after a switch to the web player (prevMode MODE_VIDEO)
        // the native full-screen methods still run. Any orientation other than portrait counts as
        // full screen.
        if (mode == MODE_VIDEO || prevMode == MODE_VIDEO) {
            if (config.orientation == Configuration.ORIENTATION_PORTRAIT) {
                exitVimeoFullScreen();

            } else {
                enterVimeoFullScreen();
            }
        } else if (mode == MODE_VIDEO_BACKUP || prevMode == MODE_VIDEO_BACKUP) {
            if (config.orientation == Configuration.ORIENTATION_PORTRAIT) {
                exitBackupWebViewFullScreen();

            } else {
                enterBackupWebViewFullScreen();
            }
        }
    }

    /**
     * Remembers the container's layout for the exit path before replacing it with match_parent,
     * which requires the container's parent to be a FrameLayout. It also sets the full-screen and
     * keep-screen-on flags and hides the action bar and system UI.
     */
    private void enterVimeoFullScreen() {
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        videoLayoutParams =
                (FrameLayout.LayoutParams) nativePlayerContainer.getLayoutParams();
        if (getSupportActionBar() != null) {
            getSupportActionBar().hide();
        }

        nativePlayerContainer.setLayoutParams(new FrameLayout.LayoutParams
                (FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            hideSystemUi();
        }
        isFullScreen = true;
    }

    /**
     * Leaves the web view's layout as it is, hides the lecture details panel and locks landscape,
     * unlike the sensor landscape used elsewhere.
     */
    private void enterBackupWebViewFullScreen() {
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        if (getSupportActionBar() != null) {
            getSupportActionBar().hide();
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            hideSystemUi();
        }
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        consLiv.setVisibility(View.GONE);
        isFullScreen = true;
    }

    /**
     * Only undoes full screen if enterVimeoFullScreen saved the container's layout; otherwise
     * isFullScreen is left unchanged.
     */
    private void exitVimeoFullScreen() {
        if (videoLayoutParams != null) {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN |
                    WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
            if (getSupportActionBar() != null) {
                getSupportActionBar().show();
            }

            nativePlayerContainer.setLayoutParams(videoLayoutParams);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                showSystemUi();
            }
            if (linearLayoutManager != null) {
                linearLayoutManager.setScrollSpeed(0.0f);
                linearLayoutManager.setScrollSpeed(110.0f);

            }
            isFullScreen = false;
        }
    }

    private void exitBackupWebViewFullScreen() {
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        if (getSupportActionBar() != null) {
            getSupportActionBar().show();
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            showSystemUi();
        }
        consLiv.setVisibility(View.VISIBLE);
        isFullScreen = false;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The close icon in the toolbar follows the same path as the back button, including
        // leaving full screen first.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * JavaScript must stay enabled for the init and playVimeo calls made after the page loads. The
     * settings also turn off zoom and the wide viewport, enable DOM storage, use a hardware layer
     * on KitKat and later, and allow mixed content in compatibility mode on Lollipop and later.
     */
    private void setWebViewSettings(WebView webView) {
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setLoadWithOverviewMode(true);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {

            webSettings.setMediaPlaybackRequiresUserGesture(true);
        }

        webSettings.setUseWideViewPort(false);

        webSettings.setSupportZoom(false);
        webSettings.setBuiltInZoomControls(false);

        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);

        webSettings.setDomStorageEnabled(true);

        webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);

        webView.setScrollBarStyle(View.SCROLLBARS_INSIDE_INSET);
        webView.setScrollbarFadingEnabled(true);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            webView.setLayerType(View.LAYER_TYPE_HARDWARE, null);
        } else {
            webView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
    }

    public int getNavigationMode() {
        return mode;
    }

    /**
     * Sets mode and prevMode to the same value, so the mode remembered from before the web player
     * switch is lost.
     */
    public void setNavigationMode(@NavigationMode int mode) {
        this.prevMode = mode;
        this.mode = mode;
    }

    /**
     * Always marks the ended lecture as watched first. Autoplay then continues only if the
     * preference is on, a next lecture exists and the adapter does not report it as LIVE_FUTURE.
     */
    private void onNextAutoPlay() {

        LiveVideoHelper.setWatchedStatus(getApplicationContext(), liveLecture.getId());
        if (!SharedPref.isLiveVideoAutoplay(getApplicationContext()) || getNextLiveLecture() == null)
            return;

        final CourseLiveLectures nextLecture = getNextLiveLecture();
        if (adapter.getLiveVideoStatus(nextLecture) == CourseLiveClassesAdapter.LIVE_FUTURE) return;

        // Five seconds with a tick each second; with 3,999 ms left the text reads "Next : <name>
        // in 3 sec". When it finishes, the overlay is hidden and the play-next button is clicked
        // in code.
        countDownTimer = new CountDownTimer(5000, 1000) {

            @Override
            public void onTick(long millisUntilFinished) {
                String nextText = "Next : " + nextLecture.getNm() + " in " + millisUntilFinished / 1000 + " sec";
                ((TextView) findViewById(getTickingTextViewId())).setText(nextText);
            }

            @Override
            public void onFinish() {
                findViewById(getVideoEndLayoutId()).setVisibility(View.GONE);
                playNextWhenEnd.performClick();
                cancel();
            }
        }.start();
        findViewById(getVideoEndLayoutId()).setVisibility(View.VISIBLE);

        playNextWhenEnd =
                findViewById(getNextWhenEndId());
        currentTopicTextView.setText(liveLecture.getNm());
        // Cancel hides the overlay and stops the countdown, so the current lecture stays on
        // screen.
        findViewById(R.id.idCancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                findViewById(getVideoEndLayoutId()).setVisibility(View.GONE);
                if (countDownTimer != null)
                    countDownTimer.cancel();
            }
        });

        // Play-next finishes this activity and starts a new one with the next lecture in the same
        // chapter.
        playNextWhenEnd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
                Intent intent = CourseLiveClassActivity.newInstance(CourseLiveClassActivity.this,
                        profileId,
                        groupId,
                        course,
                        courseContent,
                        getNextLiveLecture(),
                        courseToken,
                        group,
                        contentId,
                        chapter,
                        MODE_LECTURE_CODE_VIDEO);
                startActivity(intent);
            }
        });

    }

    /**
     * Finds the current lecture by id, ignoring case, and returns the one after it. For [A, B, C],
     * current B gives C, while current C, or an id not in the list, gives null.
     */
    private CourseLiveLectures getNextLiveLecture() {
        for (int i = 0; i < liveLectures.size(); i++) {
            CourseLiveLectures liveLecture = liveLectures.get(i);
            if (i == liveLectures.size() - 1 && this.liveLecture.getId().equalsIgnoreCase(liveLecture.getId()))
                return null;

            if (this.liveLecture.getId().equalsIgnoreCase(liveLecture.getId()) && i < liveLectures.size() - 1)
                return liveLectures.get(i + 1);
        }
        return null;
    }

    @OnClick(R.id.layout_res_down)
    void onBtnLiveResourceClick() {
        ArrayList<Others> othersList = new ArrayList<>();
        // Only MODE_VIDEO collects resources, matching the lecture's pdf ids against
        // courseContent's others map and skipping unknown ids. After the switch to the web player,
        // mode is MODE_VIDEO_BACKUP and the sheet opens with an empty list.
        if (mode == MODE_VIDEO) {
            liveLecture.getLnk();
            List<String> pdfs = liveLecture.getPdf();
            if (courseContent.getData().getOthers() != null && liveLecture.getPdf() != null) {
                for (String pdfId : pdfs) {
                    Others others = courseContent.getData().getOthers().get(pdfId);
                    if (others != null) {
                        othersList.add(others);
                    }
                }
            }
        }
        CourseResourcesLiveLectureFragment.openSheet(getSupportFragmentManager(), profileId, groupId, course,
                courseContent, courseToken, group, contentId, mode, othersList);
    }

    /**
     * Empty media source and player event callbacks; this screen reacts to playback only through
     * onPlayerStateChangedCallBack.
     */
    @Override
    public void onDownstreamFormatChanged(int windowIndex, @Nullable MediaSource.MediaPeriodId mediaPeriodId,
                                          MediaSourceEventListener.MediaLoadData mediaLoadData) {
    }

    @Override
    public void onLoadCanceled(int windowIndex, @Nullable MediaSource.MediaPeriodId mediaPeriodId,
                               MediaSourceEventListener.LoadEventInfo loadEventInfo,
                               MediaSourceEventListener.MediaLoadData mediaLoadData) {
    }

    @Override
    public void onLoadCompleted(int windowIndex, @Nullable MediaSource.MediaPeriodId mediaPeriodId,
                                MediaSourceEventListener.LoadEventInfo loadEventInfo,
                                MediaSourceEventListener.MediaLoadData mediaLoadData) {
    }

    @Override
    public void onLoadError(int windowIndex, @Nullable MediaSource.MediaPeriodId mediaPeriodId,
                            MediaSourceEventListener.LoadEventInfo loadEventInfo,
                            MediaSourceEventListener.MediaLoadData mediaLoadData, IOException error,
                            boolean wasCanceled) {
    }

    @Override
    public void onLoadStarted(int windowIndex, @Nullable MediaSource.MediaPeriodId mediaPeriodId,
                              MediaSourceEventListener.LoadEventInfo loadEventInfo,
                              MediaSourceEventListener.MediaLoadData mediaLoadData) {
    }

    @Override
    public void onMediaPeriodCreated(int windowIndex, MediaSource.MediaPeriodId mediaPeriodId) {
    }

    @Override
    public void onMediaPeriodReleased(int windowIndex, MediaSource.MediaPeriodId mediaPeriodId) {
    }

    @Override
    public void onReadingStarted(int windowIndex, MediaSource.MediaPeriodId mediaPeriodId) {
    }

    @Override
    public void onRepeatModeChanged(int repeatMode) {
    }

    @Override
    public void onSeekProcessed() {
    }

    @Override
    public void onShuffleModeEnabledChanged(boolean shuffleModeEnabled) {
    }

    @Override
    public void onTimelineChanged(Timeline timeline, Object manifest, int reason) {
    }

    @Override
    public void onUpstreamDiscarded(int windowIndex, MediaSource.MediaPeriodId mediaPeriodId,
                                    MediaSourceEventListener.MediaLoadData mediaLoadData) {
    }

    /**
     * Bridge the web page player calls through the AndroidFunction object when playback reaches a
     * question cue.
     */
    public class JavaScriptInterface {
        Context mContext;

        /**
         * Instantiate the interface and set the context
         */
        JavaScriptInterface(Context c) {
            mContext = c;
        }

        @JavascriptInterface
        public void getQues(String quesJsonString) {
            JSONObject quesJson;
            try {
                quesJson = new JSONObject(quesJsonString);
                Log.d("JsonArray: ", "getQues2: " + quesJson);
                int position = quesJson.getInt("time");
                showQuestionDialog(position);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Shows a description passed in through fragment arguments, so it is rebuilt from the same
     * arguments when the fragment is recreated; a null description shows "No description".
     */
    public static class CourseAboutFragment extends BaseFragment {

        private static final String ARG_DESC = "ARG_DESC";

        public static CourseAboutFragment newInstance(String description) {
            CourseAboutFragment fragment = new CourseAboutFragment();
            Bundle args = new Bundle();
            args.putString(ARG_DESC, description);
            fragment.setArguments(args);
            return fragment;
        }

        @Override
        public View onCreateView(@NotNull LayoutInflater inflater, ViewGroup container,
                                 Bundle savedInstanceState) {

            View root = inflater.inflate(R.layout.fragment_course_resources, container, false);

            TextView courseAboutTextView = root.findViewById(R.id.course_about_text);
            String description = getArguments().getString(ARG_DESC);
            courseAboutTextView.setText(description == null ? "No description" : description);

            return root;
        }
    }

    /**
     * Rows for the speed sheet: labels come from the activity's speeds array, values from the
     * matching value array, and the current speed is read once when the adapter is built.
     * exoPlayer must not be null at that point.
     */
    public class SpeedControlAdapter extends ArrayAdapter<String> {
        Context context;
        String[] speedsValue;
        PlaybackParameters playbackParameters;

        public SpeedControlAdapter(Context context) {
            super(context, R.layout.video_speed_listview, speeds);

            this.context = context;
            speedsValue = getResources().getStringArray(R.array.video_speed_values);
            playbackParameters = exoPlayer.getPlaybackParameters();
        }

        @Override
        public View getView(int position, View view, ViewGroup parent) {
            LayoutInflater inflater = getLayoutInflater();
            // Each row is inflated anew, ignoring the recycled view passed in.
            View v = inflater.inflate(R.layout.video_speed_listview, null, true);
            TextView speedText = (TextView) v.findViewById(R.id.idSpeedItem);
            speedText.setText(speeds[position]);
            ImageView ticker = (ImageView) v.findViewById(R.id.idPlaybackTick);
            // The Float from valueOf is unboxed for the test, so values are compared, not
            // references: "1.5" against a current speed of 1.5 keeps the tick visible, and every
            // other row hides it.
            if (Float.valueOf(speedsValue[position]) != playbackParameters.speed) {
                ticker.setVisibility(View.INVISIBLE);
            }

            return v;
        }
    }
}
