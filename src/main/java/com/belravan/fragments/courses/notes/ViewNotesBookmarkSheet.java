/*
 * Shows a bottom sheet listing bookmarked notes for the current lecture or for the whole course,
 * ordered by each note's updatedAt time. Setup binds the views, builds the adapter over the shared
 * noteList and starts a load. With a network, the load first authenticates the course to get a
 * course token. It then either fetches lecture notes into the local note database and re-reads
 * them, or fetches course notes straight into noteList. Offline, lecture notes come only from the
 * database and course notes show a no-connection message. The spinners reload or re-sort, and
 * edits or deletes from the option sheet update the database and noteList and queue a server job.
 */
package com.belravan.fragments.courses.notes;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.belravan.Belravan;
import com.belravan.R;
import com.belravan.adapter.course.notes.CourseNotesBookmarkAdapter;
import com.belravan.controllers.ServerInterface;
import com.belravan.db.Note;
import com.belravan.db.NoteDatabase;
import com.belravan.db.NoteSuccessModel;
import com.belravan.eventbus.note.OnNoteItemClickEvent;
import com.belravan.exception.GeneralException;
import com.belravan.exception.GenericException;
import com.belravan.fragments.offlinevideo.NotesOptionSheet;
import com.belravan.interfaces.ServerCallListener;
import com.belravan.jobs.DeleteBookmarkNoteJob;
import com.belravan.jobs.UpdateBookmarkNoteJob;
import com.belravan.model.HTTPStatusCodes;
import com.belravan.model.SharedPref;
import com.belravan.model.course.Course;
import com.belravan.model.course.CourseAuth;
import com.belravan.model.course.CourseChapterLecture;
import com.belravan.tokenSecurity.TokenSecurityUtility;
import com.belravan.utility.CustomLog;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

import de.greenrobot.event.EventBus;

import android.os.AsyncTask;
import io.reactivex.android.schedulers.AndroidSchedulers;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.TimeZone;

import retrofit2.Call;
import retrofit2.Response;

/**
 * Implements the adapter's NotesListener, so option taps on a row arrive in onNotesOptionClick
 * with that row's Note.
 */
public class ViewNotesBookmarkSheet extends BottomSheetDialogFragment implements CourseNotesBookmarkAdapter.NotesListener {
    private static final String TAG = "AddNotesVideoSheet";
    /**
     * Response code checked in the course authentication callback; when it matches, the progress
     * bar is hidden and no notes are fetched.
     */
    private static final int COURSE_NOT_SUBSCRIBED = 250;

    /**
     * Bundle keys written by openDialog and read back in onCreate.
     */
    public static final String ARG_LEC = "arg_lec";
    public static final String ARG_COURSE = "arg_course";
    public static final String ARG_GROUP_ID = "arg_group_id";
    public static final String ARG_PROFILE_ID = "arg_profile_id";

    @BindView(R.id.img_close)
    ImageView imgClose;
    @BindView(R.id.txt_course)
    TextView txtCourse;
    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;
    @BindView(R.id.layout_nothing)
    ConstraintLayout layoutNothing;
    @BindView(R.id.txt_nothing)
    TextView txtNothing;
    @BindView(R.id.progress_bar)
    ProgressBar progressBar;
    @BindView(R.id.spinner_type)
    Spinner spinnerType;
    @BindView(R.id.spinner_sort)
    Spinner spinnerSort;


    Course course;
    CourseChapterLecture lecture;

    CourseNotesBookmarkAdapter adapter;

    private String profileId;
    private String groupId;

    Context context;
    NoteDatabase noteDatabase;

    private String courseToken;

    /**
     * The one list instance handed to the adapter in initRecyclerView; every load clears and
     * refills it, and every sort reorders it in place, so the adapter only needs
     * notifyDataSetChanged.
     */
    List<Note> noteList = new ArrayList<>();

    /**
     * Arbitrary tags that are only compared with each other; spinner position 0 selects
     * SORT_ASCENDING (oldest first).
     */
    private int SORT_ASCENDING = 123;
    private int SORT_DESCENDING = 321;

    /**
     * Spinner position 0 selects TYPE_LECTURE_NOTES and any other position selects
     * TYPE_COURSE_NOTES.
     */
    private int TYPE_LECTURE_NOTES = 1;
    private int TYPE_COURSE_NOTES = 2;

    /**
     * Current selections are kept in fields so that each later reload re-applies the chosen sort.
     */
    private int notesType = TYPE_LECTURE_NOTES;
    private int notesSort = SORT_ASCENDING;

    /**
     * The sheet needs non-null course and lecture arguments, because setupDialog reads the course
     * name and the lecture name without null checks.
     */
    public static void openDialog(FragmentManager fragmentManager, Course course, CourseChapterLecture lecture, String groupId, String profileId) {
        Bundle arguments = new Bundle();
        arguments.putParcelable(ARG_LEC, lecture);
        arguments.putParcelable(ARG_COURSE, course);
        arguments.putString(ARG_GROUP_ID, groupId);
        arguments.putString(ARG_PROFILE_ID, profileId);

        ViewNotesBookmarkSheet dialog = new ViewNotesBookmarkSheet();
        dialog.setArguments(arguments);
        dialog.show(fragmentManager, "AddNotesVideoSheet");
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        super.onCancel(dialog);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(BottomSheetDialogFragment.STYLE_NORMAL, R.style.DialogStyleFloat);
        // Without arguments, all four fields stay null.
        if (getArguments() != null) {
            lecture = getArguments().getParcelable(ARG_LEC);
            course = getArguments().getParcelable(ARG_COURSE);
            groupId = getArguments().getString(ARG_GROUP_ID);
            profileId = getArguments().getString(ARG_PROFILE_ID);
        }
    }

    /**
     * Order matters: views must be bound before anything touches them, and the adapter must exist
     * before the first load, because every load path ends in adapter.notifyDataSetChanged.
     */
    @SuppressLint("RestrictedApi")
    @Override
    public void setupDialog(Dialog dialog, int style) {
        super.setupDialog(dialog, style);
        View contentView = View.inflate(getContext(), R.layout.course_sheet_notes_bookmark, null);
        dialog.setContentView(contentView);
        ButterKnife.bind(this, contentView);
        // The application context is kept for string lookups and server calls that complete after
        // the request is sent.
        context = getActivity().getApplicationContext();
        noteDatabase = NoteDatabase.getInstance(getActivity());
        // Forces the sheet fully open with no peek height; the listener is never removed, so this
        // runs again on every layout pass.
        contentView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                FrameLayout bottomSheet = ((BottomSheetDialog) getDialog()).findViewById(R.id.design_bottom_sheet);
                BottomSheetBehavior behavior = BottomSheetBehavior.from(bottomSheet);

                behavior.setState(BottomSheetBehavior.STATE_EXPANDED);
                behavior.setPeekHeight(0);
            }
        });

        initRecyclerView();
        getBookmarkedNotes(notesType);
        txtCourse.setText(course.getName());
        spinnerListeners();
    }

    private void spinnerListeners() {
        spinnerType.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Switching the type starts a full reload, from the network or the database, not
                // just a re-filter of noteList.
                notesType = position == 0 ? TYPE_LECTURE_NOTES : TYPE_COURSE_NOTES;
                getBookmarkedNotes(notesType);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        spinnerSort.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Only reorders the notes already loaded; nothing is fetched.
                notesSort = position == 0 ? SORT_ASCENDING : SORT_DESCENDING;
                sortNotesList(notesSort);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
    }

    /**
     * Sorts noteList in place by updatedAt converted to seconds. For example, notes at 200 and 100
     * seconds end up as 100, 200 in ascending order and as 200, 100 in descending order. Each
     * comparison parses both strings again. Unparseable timestamps become -1, so they come first
     * in ascending order and last in descending order. The method always returns true.
     */
    private boolean sortNotesList(int sortType) {
        Collections.sort(noteList, (a, b) -> {
            if (sortType == SORT_ASCENDING) {
                Long firstNote = iso8601StringToUnixTime(a.getUpdatedAt());
                Long secondNote = iso8601StringToUnixTime(b.getUpdatedAt());
                return firstNote.compareTo(secondNote);
            } else {
                Long firstNote = iso8601StringToUnixTime(a.getUpdatedAt());
                Long secondNote = iso8601StringToUnixTime(b.getUpdatedAt());
                return secondNote.compareTo(firstNote);
            }
        });
        adapter.notifyDataSetChanged();
        return true;
    }

    /**
     * Accepts only the exact millisecond pattern ending in a literal Z and reads it as GMT. It
     * returns whole seconds because the integer division drops the milliseconds; for example, a
     * parsed value of 1500 ms gives 1.
     */
    public static Long iso8601StringToUnixTime(String iso8601string) {
        TimeZone utc = TimeZone.getTimeZone("GMT");
        String pattern = "yyyy-MM-dd'T'HH:mm:ss.SSS'Z'";
        SimpleDateFormat sdf = new SimpleDateFormat(pattern);
        sdf.setTimeZone(utc);
        // Sentinel kept when parsing throws ParseException, so callers receive -1 instead of an
        // exception.
        long unixTime = -1;
        try {
            unixTime = sdf.parse(iso8601string).getTime() / 1000;
        } catch (ParseException e) {
        }
        return unixTime;
    }

    /**
     * Hides the empty view first so a previous message does not linger. Course notes cannot be
     * read offline, because the database path filters to this lecture only.
     */
    private void getBookmarkedNotes(int notesType) {
        layoutNothing.setVisibility(View.GONE);
        if (Belravan.isNetworkAvailable((ConnectivityManager) getActivity().getSystemService(Context.CONNECTIVITY_SERVICE))) {
            getAuthenticationForCourse(notesType);
            // Runs after getAuthenticationForCourse has already hidden the list, so the list is
            // shown again next to the progress bar while the request is in flight.
            recyclerView.setVisibility(View.VISIBLE);
        } else {
            if (notesType == TYPE_COURSE_NOTES) {
                recyclerView.setVisibility(View.GONE);
                layoutNothing.setVisibility(View.VISIBLE);
                txtNothing.setText("No Internet Connection");
            } else {
                getDataFromDatabase();
                recyclerView.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Reads all stored notes on the main thread and keeps only those whose lecId equals this
     * lecture's id, ignoring case. It then applies the current sort and shows the empty message
     * when nothing matches.
     */
    private void getDataFromDatabase() {
        noteDatabase.getNoteDao().getAll().observeOn(AndroidSchedulers.mainThread())
                .subscribe(notes -> {
                    noteList.clear();
                    for (Note note : notes) {
                        if (note.getLecId().equalsIgnoreCase(lecture.getId())) {
                            noteList.add(note);
                        }
                    }
                    sortNotesList(notesSort);
                    layoutNothing.setVisibility(noteList != null && noteList.size() > 0 ? View.GONE : View.VISIBLE);
                    txtNothing.setText("No bookmarks saved.");
                    adapter.notifyDataSetChanged();
                });
    }

    /**
     * Turning off the item animator makes notifyDataSetChanged refreshes swap rows without
     * animation.
     */
    private void initRecyclerView() {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setHasFixedSize(true);
        recyclerView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setItemAnimator(null);
        adapter = new CourseNotesBookmarkAdapter(getContext(), lecture.getNm(), noteList, this);
        recyclerView.setAdapter(adapter);
    }

    @OnClick(R.id.img_close)
    void onCloseClick() {
        dismiss();
    }

    /**
     * The edit path reopens the add-note sheet with the note's millis and text. On save it changes
     * the note's text, writes it to the database and queues an update job. Its chapter id comes
     * from the lecture passed back by that sheet, because the callback parameter hides the field.
     * The delete path uses this sheet's own lecture for the chapter id.
     */
    @Override
    public void onNotesOptionClick(int position, Note note) {
        NotesOptionSheet.openDialog(getFragmentManager(), new NotesOptionSheet.DialogListener() {
            @Override
            public void onEdit() {
                AddNotesBookamrkVideoSheet.openDialog(getFragmentManager(), TAG, ViewNotesBookmarkSheet.this.lecture, note.getMillis(), note.getNoteString(), new AddNotesBookamrkVideoSheet.AddNotesListener() {
                    @Override
                    public void onSave(CourseChapterLecture lecture, long millis, String noteString) {
                        note.setNoteString(noteString);
                        noteDatabase.getNoteDao().update(note);
                        // Queues the server update with the millis returned from the edit sheet,
                        // along with the note's own lecture and id.
                        Belravan.getInstance().getJobManager().addJob(new UpdateBookmarkNoteJob(groupId, profileId, course.getId(), lecture.getChapterId(),
                                note.getLecId(), millis, noteString, note.get_id()));
                        adapter.notifyDataSetChanged();
                    }

                    @Override
                    public void onCancel() {

                    }
                });
            }

            @Override
            public void onDelete() {
                // Removes the note from the database and from noteList, then queues a delete job
                // carrying the note's fields so the server copy is removed as well.
                noteDatabase.getNoteDao().delete(note);
                noteList.remove(note);
                Belravan.getInstance().getJobManager().addJob(new DeleteBookmarkNoteJob(groupId, profileId, course.getId(), ViewNotesBookmarkSheet.this.lecture.getChapterId(),
                        note.getLecId(), note.getMillis(), note.getNoteString(), note.get_id()));
                adapter.notifyDataSetChanged();
            }
        });
    }

    /**
     * Shows the progress bar and requests a course token. On success it stores the token and
     * fetches notes for the requested type. The progress bar is hidden on code 250, on a missing
     * body or data, and on a generic failure. onFailedCustom and onNoNetworkFound leave it
     * unchanged. A token refresh repeats the whole authentication with the same type.
     */
    private void getAuthenticationForCourse(int notesType) {
        toggleRecyclerViewProgressBar(true);
        String path = context.getString(R.string.COURSE_AUTHENTICATION);
        String at = TokenSecurityUtility.getAccessToken(context);
        String accountId = SharedPref.getAccountId(context);
        String deviceUniqueId = Belravan.getInstance().getDeviceUniqueId(accountId);
        Call<CourseAuth> call = Belravan.getCourseServer().authenticateCourse(path, at, course.getId(), accountId, groupId, profileId, deviceUniqueId, "A");

        ServerInterface.doServerCall(context, call, new ServerCallListener() {
            @Override
            public void onSuccess(Response response) {
                if (response.code() == COURSE_NOT_SUBSCRIBED) {
                    toggleRecyclerViewProgressBar(false);
                    return;
                }

                CourseAuth courseAuth = (CourseAuth) response.body();
                if (courseAuth == null || courseAuth.getData() == null) { toggleRecyclerViewProgressBar(false); return; }

                // The token is kept in a field and also passed on to the fetch methods.
                courseToken = courseAuth.getData().getAt();
                if (notesType == TYPE_LECTURE_NOTES) {
                    getAllBookmarksNotes(context, courseToken, profileId, groupId, course.getId(), lecture.getId());
                } else {
                    getAllNotesBookmarksForCourse(context, courseToken, profileId, groupId, course.getId(), lecture.getId());
                }
            }

            @Override
            public void onTokenRefreshed() {
                getAuthenticationForCourse(notesType);
            }

            @Override
            public void onGenericFailure(GenericException e) {
                Log.d(TAG, "onGenericFailure: " + e.getMessage());
                toggleRecyclerViewProgressBar(false);
            }

            @Override
            public void onFailedCustom(GeneralException e) {
                Log.d(TAG, "onFailedCustom: " + e.getMessage());
            }

            @Override
            public void onNoNetworkFound() {

            }

            @Override
            public void onSpecialSuccess(String successMessage) {

            }
        });
    }

    /**
     * Uses the same service call as the lecture fetch with the GET_COURSE_BOOKMARK path. It
     * replaces noteList directly with the server data and never writes to the database, so offline
     * reloads do not see these notes. A token refresh restarts authentication for course notes.
     */
    private void getAllNotesBookmarksForCourse(Context context, String courseToken, String profileId, String groupId, String courseId, String lectureId) {

        // Returns without hiding the progress bar when context or lecture is missing.
        if (context == null) return;
        if (lecture == null) return;

        String path = context.getString(R.string.GET_COURSE_BOOKMARK);
        String accountId = SharedPref.getAccountId(context);

        ServerInterface.doServerCall(context, Belravan.getCourseServer().getAllNotesBookmarks(path, courseToken, accountId, courseId, lectureId), new ServerCallListener() {
            @Override
            public void onSuccess(Response response) {
                // Only a successful response whose code equals HTTPStatusCodes.SUCCESS fills the
                // list; any other code leaves the list and the progress bar as they are.
                if (response.isSuccessful() && response.code() == HTTPStatusCodes.SUCCESS) {
                    noteList.clear();
                    NoteSuccessModel notesModel = (NoteSuccessModel) response.body();
                    toggleRecyclerViewProgressBar(false);
                    for (Note note : notesModel.getData()) {
                        noteList.add(note);
                    }

                    sortNotesList(notesSort);
                    adapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onTokenRefreshed() {
                getAuthenticationForCourse(TYPE_COURSE_NOTES);
            }

            @Override
            public void onGenericFailure(GenericException e) {
                Log.d(TAG, "onGenericFailure: " + e.getMessage());
            }

            @Override
            public void onFailedCustom(GeneralException e) {
                CustomLog.getInstance().d(TAG, "onFailedCustom: " + e.getError().getMessage());
                toggleRecyclerViewProgressBar(false);

            }

            @Override
            public void onNoNetworkFound() {
                progressBar.setVisibility(View.GONE);
            }

            @Override
            public void onSpecialSuccess(String successMessage) {

            }
        });
    }

    /**
     * Fetches this lecture's notes with the GET_BOOKMARKS path. It does not fill noteList itself:
     * it writes the data to the database, and the later database reload filters and sorts what is
     * shown. A token refresh restarts authentication for lecture notes.
     */
    private void getAllBookmarksNotes(Context context, String courseToken, String profileId, String groupId, String courseId, String lectureId) {

        if (context == null) return;
        if (lecture == null) return;

        String path = context.getString(R.string.GET_BOOKMARKS);
        String accountId = SharedPref.getAccountId(context);

        ServerInterface.doServerCall(context, Belravan.getCourseServer().getAllNotesBookmarks(path, courseToken, accountId, courseId, lectureId), new ServerCallListener() {
            @Override
            public void onSuccess(Response response) {
                if (response.isSuccessful() && response.code() == HTTPStatusCodes.SUCCESS) {
                    NoteSuccessModel notesModel = (NoteSuccessModel) response.body();
                    // The progress bar is hidden right after the background write is started,
                    // before the reload from the database finishes.
                    updateNotesDatabase(notesModel.getData());
                    toggleRecyclerViewProgressBar(false);
                }
            }

            @Override
            public void onTokenRefreshed() {
                getAuthenticationForCourse(TYPE_LECTURE_NOTES);
            }

            @Override
            public void onGenericFailure(GenericException e) {
                Log.d(TAG, "onGenericFailure: " + e.getMessage());
            }

            @Override
            public void onFailedCustom(GeneralException e) {
                CustomLog.getInstance().d(TAG, "onFailedCustom: " + e.getError().getMessage());
                toggleRecyclerViewProgressBar(false);

            }

            @Override
            public void onNoNetworkFound() {
                progressBar.setVisibility(View.GONE);
            }

            @Override
            public void onSpecialSuccess(String successMessage) {

            }
        });
    }

    // Replaces the stored notes of the fetched lectures, then reloads the list from the database
    private void updateNotesDatabase(List<Note> notes) {
        // Database work runs off the main thread. All deletes finish before any insert: with two
        // fetched notes for lecture L, both deletes for L run first and then both notes are
        // inserted. Interleaving the steps would delete the first inserted note. A lecture with no
        // fetched notes is never deleted, so an empty response keeps its local rows.
        new AsyncTask<String, String, String>() {
            @Override
            protected String doInBackground(String... strings) {
                for (Note note : notes) {
                    noteDatabase.getNoteDao().deleteById(note.getLecId());
                }
                for (Note note : notes) {
                    noteDatabase.getNoteDao().insert(note);
                }
                return null;
            }

            @Override
            protected void onPostExecute(String s) {
                super.onPostExecute(s);

                // Runs on the main thread after the writes, so the reload sees the inserted rows.
                getDataFromDatabase();
            }
        }.execute();
    }

    /**
     * Keeps the progress bar and the list mutually exclusive.
     */
    private void toggleRecyclerViewProgressBar(boolean show) {
        progressBar.setVisibility(show ? View.VISIBLE : View.GONE);
        recyclerView.setVisibility(show ? View.GONE : View.VISIBLE);
    }


    /**
     * Dismisses the sheet once this callback reports the hidden state.
     */
    private BottomSheetBehavior.BottomSheetCallback mBottomSheetBehaviorCallback = new BottomSheetBehavior.BottomSheetCallback() {
        @Override
        public void onStateChanged(@NonNull View bottomSheet, int newState) {
            if (newState == BottomSheetBehavior.STATE_HIDDEN) {
                dismiss();
            }
        }

        @Override
        public void onSlide(@NonNull View bottomSheet, float slideOffset) {
        }
    };

    /**
     * EventBus delivers this on the main thread by its method name. Any note item click event
     * closes the sheet, but only while it is registered between onStart and onStop.
     */
    public void onEventMainThread(OnNoteItemClickEvent event) {
        getDialog().dismiss();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Registration is paired with onStop, so events arrive only while the sheet is started.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
    }

}
