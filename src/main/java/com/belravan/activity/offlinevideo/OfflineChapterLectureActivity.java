/*
 * Lists the downloaded chapters and lectures of one course, which arrives as an Intent extra, and
 * lets the user open a lecture for playback, expand or collapse chapters, and delete selected
 * lectures or all downloads. The chapters list is refilled from OfflineCoursesDataHelper on
 * create, on every resume, on swipe refresh, on OfflineLecturesDonwloadedEvent and shortly after a
 * deletion. Delete mode is a flag that swaps the toolbar menu; resetViews passes the flag to the
 * adapter, which collects selections in its delete map. EventBus registration runs from onStart to
 * onStop, so events arrive only while the screen is started.
 */
package com.belravan.activity.offlinevideo;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.belravan.Belravan;
import com.belravan.R;
import com.belravan.activity.course.CourseDetailActivity;
import com.belravan.adapter.offlinevideo.OfflineChapterLectureAdapter;
import com.belravan.eventbus.offlinevideo.OfflineLecturesDonwloadedEvent;
import com.belravan.fragments.offlinevideo.OfflineDialogPrompt;
import com.belravan.fragments.offlinevideo.OfflineResolutionSheet;
import com.belravan.fragments.offlinevideo.OfflineSettingsSheet;
import com.belravan.helper.SnappyDBHelper;
import com.belravan.helper.encryptionhelper.InitialiazeEncryption;
import com.belravan.helper.offlinevideo.OfflineCoursesDataHelper;
import com.belravan.helper.offlinevideo.OfflineHelperFunction;
import com.belravan.model.course.Course;
import com.belravan.model.course.CourseChapterLecture;
import com.belravan.model.offlinevideo.OfflineDeleteModel;
import com.belravan.model.offlinevideo.OfflineOtherDetails;

import de.greenrobot.event.EventBus;

import icepick.State;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class OfflineChapterLectureActivity extends AppCompatActivity implements SwipeRefreshLayout.OnRefreshListener, OfflineChapterLectureAdapter.OfflineChapterLectureListener {
    private static final String TAG = "OfflineChapterLectureAc";
    public static final String KEY_COURSE = "KEY_COURSE";

    /**
     * Given to the adapter in initRecyclerView, then cleared and refilled in place by
     * getDownloadChapters, which notifies the adapter after each refill.
     */
    ArrayList<CourseChapterLecture> chapters = new ArrayList<>();
    OfflineChapterLectureAdapter adapter;
    @State
    Course course;
    /**
     * True while the user is picking lectures to delete. It chooses which menu
     * onPrepareOptionsMenu inflates, resetViews passes it to the adapter, and a back press or a
     * confirmed delete clears it.
     */
    private boolean inDeleteMode;
    /**
     * Starts true and is flipped by the toolbar toggle. getDownloadChapters re-applies it after
     * every reload, so a refresh keeps the user's choice, and when it is true the collapse icon is
     * shown.
     */
    private boolean isExpandToggle = true;

    @BindView(R.id.swiperefresh)
    SwipeRefreshLayout swipeLayout;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.recyclerview)
    RecyclerView recyclerView;
    @BindView(R.id.idNoDownloadedVid)
    FrameLayout noDownloadedVid;
    @BindView(R.id.btn_no_down)
    Button btnNoDownloads;

    /**
     * The course travels as a Parcelable extra under KEY_COURSE, which onCreate reads back.
     */
    public static Intent newInstance(Context context, Course course) {
        Intent intent = new Intent(context, OfflineChapterLectureActivity.class);
        intent.putExtra(KEY_COURSE, course);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_offline_chapter_lecture);
        ButterKnife.bind(this);
        // The extra must be present, because the course is dereferenced for the title and handed
        // to the adapter right below.
        course = (Course) getIntent().getParcelableExtra(KEY_COURSE);

        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(course.getName());
        swipeLayout.setOnRefreshListener(this);
        swipeLayout.setColorSchemeResources(R.color.feedBlue, R.color.warm_grey, R.color.light_sage);
        btnNoDownloads.setText("Go to offline Courses");
        // The adapter must exist before getDownloadChapters runs, because that method notifies it
        // and sets its expand state.
        initRecyclerView();

        getDownloadChapters();


    }

    private void initRecyclerView() {
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(this);
        recyclerView.setHasFixedSize(true);
        recyclerView.setOverScrollMode(View.OVER_SCROLL_ALWAYS);
        recyclerView.setLayoutManager(mLayoutManager);
        recyclerView.setItemAnimator(null);
        adapter = new OfflineChapterLectureAdapter(chapters, course, this, this);
        recyclerView.setAdapter(adapter);
    }

    /**
     * Refills the shared list from storage, stops the swipe spinner, redraws, re-applies the
     * expand state and shows the empty view when no chapters remain. On a first launch it runs at
     * least twice, once from onCreate and once from onResume.
     */
    private void getDownloadChapters() {
        chapters.clear();
        for (CourseChapterLecture chapter : OfflineCoursesDataHelper.getChapters(course)) {
            chapters.add(chapter);
        }
        swipeLayout.setRefreshing(false);
        adapter.notifyDataSetChanged();
        adapter.setExpandToggle(isExpandToggle);
        toggleEmptyState();
    }

    private void toggleEmptyState() {
        if (chapters.isEmpty()) {
            noDownloadedVid.setVisibility(View.VISIBLE);
        } else {
            noDownloadedVid.setVisibility(View.GONE);
        }
    }

    /**
     * Invalidating the menu makes onPrepareOptionsMenu run again, which swaps the toggle icon.
     */
    private void expandToggle(boolean expand) {
        adapter.setExpandToggle(expand);
        invalidateOptionsMenu();
    }


    @Override
    public void onRefresh() {
        getDownloadChapters();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloading on each resume makes the list reflect downloads or deletions made while the
        // screen was paused.
        onRefresh();
    }

    /**
     * EventBus calls this on the main thread by its method-name convention, but only while the
     * activity is registered between onStart and onStop.
     */
    public void onEventMainThread(OfflineLecturesDonwloadedEvent event) {
        onRefresh();
    }

    @OnClick(R.id.btn_no_down)
    void onNoDownloadClick() {
        // The empty-state button closes this screen and returns to whatever launched it.
        finish();
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        // Every invalidateOptionsMenu rebuilds the menu, so it is cleared first to keep inflated
        // items from piling up. menu_drop_delete is inflated outside delete mode and menu_delete
        // inside it.
        menu.clear();
        getMenuInflater().inflate(!inDeleteMode ? R.menu.menu_drop_delete : R.menu.menu_delete, menu);
        if (!inDeleteMode)
            menu.findItem(R.id.action_expand_toggle).setIcon(ContextCompat.getDrawable(this, isExpandToggle ? R.drawable.ic_offline_collapse : R.drawable.ic_offline_expand));
        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Supplies the first menu. onPrepareOptionsMenu then clears it and inflates the menu that
        // fits the current mode.
        getMenuInflater().inflate(R.menu.menu_drop_delete, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                break;
            case R.id.action_expand_toggle:
                // The stored flag is flipped before it is applied, so later reloads in
                // getDownloadChapters keep the same state.
                isExpandToggle = !isExpandToggle;
                expandToggle(isExpandToggle);
                OfflineHelperFunction.hapticFeedBack(this);
                break;
            case R.id.action_menu_delete:
                deleteSelectedItems();
                break;
            case R.id.action_option_delete:
                // Enters delete mode. resetViews then swaps the menu and gives the adapter a
                // fresh, empty delete map.
                inDeleteMode = true;
                OfflineHelperFunction.hapticFeedBack(this);
                resetViews();
                break;
            case R.id.action_option_settings:
                showOfflineSettings();
                break;
        }
        // Every case breaks to this line, so the superclass also sees each item, including home.
        return super.onOptionsItemSelected(item);
    }

    private void deleteSelectedItems() {

        // The adapter fills the delete map as the user selects lectures. When the map is empty, a
        // message appears instead of the confirm dialog.
        if (adapter.getDeleteMap().isEmpty())
            Belravan.showErrorSnackBar(this, "Nothing selected.\nPlease select and try again!");
        else {
            OfflineDialogPrompt.openDialog(getSupportFragmentManager(), TAG,
                    getResources().getString(R.string.offline_delete_selection),
                    getResources().getString(R.string.offline_chapter_deleted),
                    getResources().getString(R.string.text_delete_video),
                    getResources().getString(R.string.delete_all_string),
                    R.drawable.ic_delete,
                    OfflineDialogPrompt.RED_OUTLINE,
                    new OfflineDialogPrompt.DialogListener() {
                        @Override
                        public void onContinue() {
                            // Each entry carries its own course, chapter and lecture, so lectures
                            // are deleted through OfflineCoursesDataHelper one at a time. This
                            // loop has to run before resetViews, which replaces the map with an
                            // empty one.
                            for (Map.Entry<String, OfflineDeleteModel> entry : adapter.getDeleteMap().entrySet()) {
                                OfflineDeleteModel deleteModel = entry.getValue();
                                Log.d("deleteSelectedItems: ", deleteModel.getLecture().getNm());
                                OfflineCoursesDataHelper.deleteLecture(deleteModel.getCourse(), deleteModel.getChapter(), deleteModel.getLecture());
                            }
                            // Leaving delete mode before the reload restores the normal menu and
                            // drops the selections.
                            inDeleteMode = false;
                            resetViews();
                            Belravan.showErrorSnackBar(OfflineChapterLectureActivity.this, "Deleted Successfully!");
                            // The reload is posted to run 200 ms later rather than at once.
                            refreshData();
                        }
                    });
        }
    }


    @Override
    public void onOfflineChapterLectureClick(int adapterPosition, CourseChapterLecture courseChapter, CourseChapterLecture courseChapterLecture) {

        // Loads the profile and group ids saved for this course under a key built from
        // "OfflineSnappyKey" plus the course id. For course id 42, the string passed to the key
        // builder is "OfflineSnappyKey42".
        OfflineOtherDetails otherDetails = SnappyDBHelper.getObject(OfflineCoursesDataHelper.generateOfflineSnappyKey("OfflineSnappyKey" + course.getId()), OfflineOtherDetails.class);

        // Without the saved details the lecture cannot be opened, so only an error snackbar is
        // shown.
        if (otherDetails == null) {
            OfflineHelperFunction.showSnackBar(this, "Error Occurred");
            return;
        }
        String profileId = otherDetails.getProfileId();
        String groupId = otherDetails.getGroupId();
        // Opens the course detail screen in video mode at the clicked lecture, passing the offline
        // course content read from storage.
        startActivity(CourseDetailActivity.newInstance(
                OfflineChapterLectureActivity.this,
                profileId,
                groupId,
                course,
                OfflineCoursesDataHelper.getOfflineCourseContent(course),
                null,
                null,
                courseChapterLecture.getId(),
                CourseDetailActivity.MODE_VIDEO
        ));
        // Records the parent chapter's id on the clicked lecture object.
        courseChapterLecture.setChapterId(courseChapter.getId());
    }

    @Override
    public void onBackPressed() {
        // A back press in delete mode only leaves that mode and discards the selection. Only a
        // back press outside delete mode closes the screen.
        if (inDeleteMode) {
            inDeleteMode = false;
            resetViews();
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Callers must set inDeleteMode before calling this, since the adapter reads the flag here and
     * the menu reads it when it is prepared again. The fresh map drops earlier selections, and the
     * redraw shows every row in the new mode.
     */
    private void resetViews() {
        invalidateOptionsMenu();
        adapter.setInDeleteMode(inDeleteMode);
        adapter.setDeleteMap(new HashMap<>());
        adapter.notifyDataSetChanged();
    }

    private void showOfflineSettings() {
        // The settings sheet has two actions: delete all downloads after a confirmation that shows
        // the encrypted video folder's size in MB, or open the download quality picker.
        OfflineSettingsSheet.openSheet(getSupportFragmentManager(), "file", TAG, new OfflineSettingsSheet.SettingsSheetListener() {
            @Override
            public void onDeleteAll() {
                OfflineDialogPrompt.openDialog(getSupportFragmentManager(), TAG,
                        getString(R.string.offline_delete_all_data),
                        "Size: " + OfflineHelperFunction.getOfflineDownloadsFolderSize(new File(InitialiazeEncryption.VIDEO_ENCRYPT_FILE_PATH)) + " MB",
                        getString(R.string.text_delete_videos),
                        getString(R.string.text_delete),
                        R.drawable.ic_delete,
                        OfflineDialogPrompt.RED_OUTLINE,
                        new OfflineDialogPrompt.DialogListener() {
                            @Override
                            public void onContinue() {
                                // Calls the helper's delete-all and then reloads after the delay.
                                // If nothing remains, toggleEmptyState shows the empty view.
                                OfflineCoursesDataHelper.deleteAllOfflineDownloads();
                                OfflineHelperFunction.showSnackBar(OfflineChapterLectureActivity.this, "Deleted Successfully!");
                                refreshData();
                            }
                        });

            }

            @Override
            public void onQuality() {
                // Opens the resolution sheet titled "Download Quality" over the helper's list of
                // video resolutions.
                OfflineResolutionSheet.openDialog(getSupportFragmentManager(), TAG, "Download Quality", OfflineHelperFunction.getVideoResolutionList(), null, null);
            }
        });
    }

    private void refreshData() {
        // The no-argument Handler uses the current thread's Looper, which is the main thread here,
        // so onRefresh runs on the UI thread 200 ms later.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                onRefresh();
            }
        }, 200);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Each register here is paired with the unregister in onStop, so the activity is
        // subscribed only while started.
        EventBus.getDefault().register(this);

    }

    @Override
    public void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
    }


}
